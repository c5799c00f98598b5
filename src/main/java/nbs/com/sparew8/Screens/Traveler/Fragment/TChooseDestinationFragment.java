/*
 * Collects the first half of a traveler's trip: the departure and destination cities, the
 * departure and arrival date-times, and the transport mode. Each choice is written into the shared
 * Activity_Traveler.travelerParametersDTO as soon as it is made and is also shown on its button.
 * onCreateView wires the five buttons, then calls ReAssignDate so values already in the DTO
 * reappear when the view is rebuilt. Cities are picked in an alert dialog that lists
 * Activity_Home.ArrayOfCities minus the city chosen for the other end. Dates are picked with a
 * date picker chained into a time picker, with range limits and an order check that read this
 * fragment's own departureDate and arrivalDate fields.
 */
package nbs.com.sparew8.Screens.Traveler.Fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import jp.wasabeef.recyclerview.animators.LandingAnimator;

import nbs.com.sparew8.R;
import nbs.com.sparew8.Screens.Traveler.Activity.Activity_Traveler;
import nbs.com.sparew8.Screens.Traveler.LayoutAdapter.TFilterPopUpAdapter;
import nbs.com.sparew8.Screens.home.Activity.Activity_Home;
import nbs.com.sparew8.others.Models.CityDTO;
import nbs.com.sparew8.others.utils.CollectionUtils;
import nbs.com.sparew8.others.utils.Utils;

public class TChooseDestinationFragment extends Fragment {
    Button DepartureDateBtn, DestinationDateBtn, FromBtn, ToBtn, TransportationBtn;
    AlertDialog alertDialog;
    /**
     * Both start null and are set only by showDateTimePicker, never by ReAssignDate, so in a new
     * fragment instance the pickers open on the current time even when the DTO already holds
     * dates.
     */
    Calendar departureDate, arrivalDate;
    Date DepartureDate = new Date(), DestinationDate = new Date();
    CityDTO DepartureCity, DestinationCity;
    /**
     * filteredareas is the list the city dialog currently shows; Cities is the dialog's base list,
     * with the other end's city removed.
     */
    List<CityDTO> filteredareas = new ArrayList<CityDTO>();
    List<CityDTO> Cities = new ArrayList<CityDTO>();

    /**
     * A fresh Calendar for each picker session, filled first by the date callback and then by the
     * time callback; it then becomes the stored departureDate or arrivalDate object itself.
     */
    Calendar date;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_travelerchoosedestination, container, false);
        FromBtn = (Button) view.findViewById(R.id.FromBtn);
        ToBtn = (Button) view.findViewById(R.id.ToBtn);
        DepartureDateBtn = (Button) view.findViewById(R.id.DepartureDateBtn);
        DestinationDateBtn = (Button) view.findViewById(R.id.DestinationDateBtn);
        TransportationBtn = (Button) view.findViewById(R.id.TransportationBtn);

        // From picks the departure city (check = true) and To picks the destination (check =
        // false), so each dialog leaves out the city chosen for the opposite button.
        FromBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialog(true);
            }
        });

        ToBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialog(false);
            }
        });

        // The departure button passes false and the destination button passes true as the
        // isDestDate flag.
        DepartureDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateTimePicker(false);
            }
        });

        DestinationDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateTimePicker(true);
            }
        });

        TransportationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(v);
            }
        });

        // Must run after the findViewById calls, because it writes the DTO's stored values onto
        // these buttons.
        ReAssignDate();

        return view;
    }

    /**
     * Each button keeps its layout text unless the DTO already holds a value for it. The cities
     * are also restored to the fields that ShowDialog leaves out of each list.
     */
    void ReAssignDate() {
        if (Activity_Traveler.travelerParametersDTO.getDestinationDate() != null) {
            DestinationDateBtn.setText(Activity_Traveler.travelerParametersDTO.getDestinationDateOtherFormat());
        }

        if (Activity_Traveler.travelerParametersDTO.getDepartualDate() != null) {
            DepartureDateBtn.setText(Activity_Traveler.travelerParametersDTO.getDepartualDateOtherFormat());
        }

        if (Activity_Traveler.travelerParametersDTO.getDepartualCity() != null) {
            FromBtn.setText(Activity_Traveler.travelerParametersDTO.getDepartualCity().getName());
            DepartureCity = Activity_Traveler.travelerParametersDTO.getDepartualCity();
        }

        if (Activity_Traveler.travelerParametersDTO.getDestinationCity() != null) {
            ToBtn.setText(Activity_Traveler.travelerParametersDTO.getDestinationCity().getName());
            DestinationCity = Activity_Traveler.travelerParametersDTO.getDestinationCity();
        }
    }

    /**
     * Shows the transport menu anchored on the tapped button; a choice stores a fixed code in the
     * DTO, for example train stores 3 and other stores 0.
     */
    private void showPopup(View v) {
        PopupMenu popup = new PopupMenu(getActivity(), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.transportation_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // The title is set before the id is checked, so an item outside the switch still
                // changes the button text, while the DTO keeps its old code and false is returned.
                TransportationBtn.setText(item.getTitle());
                switch (item.getItemId()) {
                    case R.id.other:
                        Activity_Traveler.travelerParametersDTO.setTransportation(0);
                        return true;

                    case R.id.airplane:
                        Activity_Traveler.travelerParametersDTO.setTransportation(1);
                        return true;

                    case R.id.ship:
                        Activity_Traveler.travelerParametersDTO.setTransportation(2);
                        return true;

                    case R.id.train:
                        Activity_Traveler.travelerParametersDTO.setTransportation(3);
                        return true;

                    case R.id.lorry:
                        Activity_Traveler.travelerParametersDTO.setTransportation(4);
                        return true;

                    case R.id.bus:
                        Activity_Traveler.travelerParametersDTO.setTransportation(5);
                        return true;

                    case R.id.car:
                        Activity_Traveler.travelerParametersDTO.setTransportation(6);
                        return true;

                    case R.id.motocycle:
                        Activity_Traveler.travelerParametersDTO.setTransportation(7);
                        return true;

                    default:
                        return false;
                }
            }
        });
        setForceShowIcon(popup);
        popup.show();
    }

    /**
     * Uses reflection to find a field named mPopup among the fields declared on the popup's
     * runtime class, not its superclasses, and calls a public setForceShowIcon(boolean) on the
     * object that field holds, so the menu items draw their icons. Any failure, such as the field
     * or method not existing, is caught and printed, and the menu then shows without icons.
     */
    public static void setForceShowIcon(PopupMenu popupMenu) {
        try {
            for (Field field : popupMenu.getClass().getDeclaredFields()) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> menuPopupHelperClass = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = menuPopupHelperClass.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the city chooser. A true check means the pick is the departure city and the current
     * destination is left out; false works the other way round. The list is sorted by trimmed name
     * ignoring case and handed to TFilterPopUpAdapter. The adapter's callback dismisses the dialog
     * and sets the button, the local field and the DTO, branching on its isDepartureCity argument.
     */
    void ShowDialog(final Boolean check) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.dialog_filtercity, null);

        // With nothing to exclude, Cities is the same list object held in
        // Activity_Home.ArrayOfCities, so the sort below reorders that shared list in place.
        Cities = Activity_Home.ArrayOfCities;
        if (check) {
            if (DestinationCity != null) {
                Cities = (List<CityDTO>) CollectionUtils.filter(Cities,
                        new CollectionUtils.Predicate<CityDTO>() {
                            @Override
                            public boolean apply(CityDTO type) {
                                // Example: if the destination has id 7, the From list holds every
                                // city whose id is not 7.
                                return type.getId() != TChooseDestinationFragment.this.DestinationCity.getId();
                            }
                        });
            }
        } else {
            if (DepartureCity != null) {
                Cities = (List<CityDTO>) CollectionUtils.filter(Cities,
                        new CollectionUtils.Predicate<CityDTO>() {
                            @Override
                            public boolean apply(CityDTO type) {
                                return type.getId() != TChooseDestinationFragment.this.DepartureCity.getId();
                            }
                        });
            }
        }
        // filteredareas and Cities now point to the same list, so the sort further down also
        // orders Cities. Later search results therefore keep alphabetical order within the name
        // group and within the country group.
        filteredareas = Cities;

        final SearchView searchView = (SearchView) dialogView.findViewById(R.id.searchview);
        // The search field starts collapsed with no focus and the keyboard hidden; a tap expands
        // it.
        searchView.setIconified(true);
        searchView.clearFocus();
        Utils.hideSoftKey(getActivity());
        final RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);

        // Items land with an overshoot; adds, removes and moves take 1000 ms each, while changes
        // are instant.
        LandingAnimator landingAnimator = new LandingAnimator(new OvershootInterpolator(1f));
        recyclerView.setItemAnimator(landingAnimator);
        recyclerView.getItemAnimator().setAddDuration(1000);
        recyclerView.getItemAnimator().setRemoveDuration(1000);
        recyclerView.getItemAnimator().setMoveDuration(1000);
        recyclerView.getItemAnimator().setChangeDuration(0);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // A tap expands the field and installs a new adapter over whatever filteredareas holds at
        // that moment, which after typing is the last search result.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.onActionViewExpanded();
                TFilterPopUpAdapter adapter = new TFilterPopUpAdapter(getActivity(), filteredareas, check, new TFilterPopUpAdapter.CitySelectedDelegate() {
                    @Override
                    public void onCitySelectListener(CityDTO city, Boolean isDepartureCity) {
                        // alertDialog is read when a city is tapped, after it was created further
                        // down, so this dismisses the dialog this call opened unless a later
                        // ShowDialog call replaced the field.
                        alertDialog.dismiss();
                        if (isDepartureCity) {
                            FromBtn.setText(city.getName());
                            DepartureCity = city;
                            Activity_Traveler.travelerParametersDTO.setDepartualCity(city);
                        } else {
                            ToBtn.setText(city.getName());
                            DestinationCity = city;
                            Activity_Traveler.travelerParametersDTO.setDestinationCity(city);
                        }
                    }
                });
                recyclerView.setAdapter(adapter);
            }
        });
        // Trimming and ignoring case means, for example, "berlin " sorts before "Cairo".
        Collections.sort(filteredareas, new Comparator<CityDTO>() {
            @Override
            public int compare(CityDTO o1, CityDTO o2) {
                return o1.getName().trim().compareToIgnoreCase(o2.getName().trim());
            }
        });
        // This first adapter shows the whole sorted list before any query is typed; the click and
        // search adapters repeat the same selection callback.
        TFilterPopUpAdapter adapter = new TFilterPopUpAdapter(getActivity(), filteredareas, check,
                new TFilterPopUpAdapter.CitySelectedDelegate() {
                    @Override
                    public void onCitySelectListener(CityDTO city, Boolean isDepartureCity) {
                        alertDialog.dismiss();
                        if (isDepartureCity) {
                            FromBtn.setText(city.getName());
                            DepartureCity = city;
                            Activity_Traveler.travelerParametersDTO.setDepartualCity(city);
                        } else {
                            ToBtn.setText(city.getName());
                            DestinationCity = city;
                            Activity_Traveler.travelerParametersDTO.setDestinationCity(city);
                        }
                    }
                });
        recyclerView.setAdapter(adapter);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing extra; returning false leaves the SearchView's default
                // handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                // Matching is a case-insensitive prefix test against Cities, which already leaves
                // out the other end's city, so a search can never bring it back. Name matches come
                // first and country-name matches follow, each city once. Cities with no country name
                // never match by country.
                filteredareas = (ArrayList<CityDTO>) CollectionUtils.filter(Cities,
                        new CollectionUtils.Predicate<CityDTO>() {
                            @Override
                            public boolean apply(CityDTO type) {
                                // A blank or all-space query matches every city, so clearing the
                                // field brings back the full list.
                                if (newText.trim().length() == 0) {
                                    return true;
                                }
                                // Only the query is lower-cased, not trimmed. For example, "ca"
                                // matches "Cairo" and "CASABLANCA", but "ca " matches neither.
                                if (type.getName().toLowerCase().startsWith(newText.toLowerCase())) {
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        });
                filteredareas.addAll(CollectionUtils.filter(Cities,
                        new CollectionUtils.Predicate<CityDTO>() {
                            @Override
                            public boolean apply(CityDTO type) {
                                // Cities already matched by name (all of them for a blank query) are in the list.
                                if (newText.trim().length() == 0 || type.getName().toLowerCase().startsWith(newText.toLowerCase())) {
                                    return false;
                                }
                                if (type.getCountryName() == null) {
                                    return false;
                                }
                                return type.getCountryName().toLowerCase().startsWith(newText.toLowerCase());
                            }
                        }));

                // Each keystroke builds a new adapter over the fresh list instead of updating the
                // old one.
                TFilterPopUpAdapter adapter = new TFilterPopUpAdapter(getActivity(), filteredareas, check, new TFilterPopUpAdapter.CitySelectedDelegate() {
                    @Override
                    public void onCitySelectListener(CityDTO city, Boolean isDepartureCity) {
                        alertDialog.dismiss();
                        if (isDepartureCity) {
                            FromBtn.setText(city.getName());
                            DepartureCity = city;
                            Activity_Traveler.travelerParametersDTO.setDepartualCity(city);
                        } else {
                            ToBtn.setText(city.getName());
                            DestinationCity = city;
                            Activity_Traveler.travelerParametersDTO.setDestinationCity(city);
                        }
                    }
                });

                recyclerView.setAdapter(adapter);

                return false;
            }
        });

        alertDialogBuilder.setView(dialogView);
        alertDialog = alertDialogBuilder.create();
        alertDialog.getWindow().getDecorView();
        // Grows and fades the dialog window in over 400 ms, from zero scale and zero alpha to full
        // size and opacity.
        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(alertDialog.getWindow().getDecorView(),
                PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f),
                PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f));
        scaleDown.setDuration(400);
        scaleDown.start();
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        alertDialog.show();
        // Let the search field inside the dialog take focus and bring up the keyboard
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Opens a date picker and, once a day is picked, a 12-hour time picker; isDestDate true sets
     * the arrival, false sets the departure. The picked moment, with seconds and milliseconds
     * zeroed, goes into this fragment's Calendar field. If the order check passes, it also goes
     * into the DTO, both as a Date and as a Utils.FormatDate string.
     */
    public void showDateTimePicker(final Boolean isDestDate) {
        Calendar currentDate;
        // The pickers open at the other end's chosen date (the departure for the destination
        // picker, the arrival for the departure picker), or at the current time when that end is
        // unset.
        if (isDestDate) {
            if (departureDate != null) {
                currentDate = departureDate;
            } else {
                currentDate = Calendar.getInstance();
            }
        } else {
            if (arrivalDate != null) {
                currentDate = arrivalDate;
            } else {
                currentDate = Calendar.getInstance();
            }
        }
        // A new Calendar per call leaves the one already stored in departureDate or arrivalDate
        // untouched, so it can be put back if the new pick fails the check.
        date = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int dayOfMonth) {
                // Only year, month and day are set here; hour and minute still hold the call-time
                // values until the time callback overwrites them. If the time dialog is cancelled,
                // nothing is stored.
                date.set(year, month, dayOfMonth);
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        date.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        date.set(Calendar.MINUTE, minute);
                        date.set(Calendar.SECOND, 0);
                        date.set(Calendar.MILLISECOND, 0);
                        // previous is captured before the overwrite so a failing pick can be
                        // undone; it is null if that end had no date yet.
                        final Calendar previous = isDestDate ? arrivalDate : departureDate;
                        if (isDestDate) {
                            arrivalDate = date;
                        } else {
                            departureDate = date;
                        }
                        // The order is checked only once both dates exist. If departure falls
                        // after arrival, an error shows, the field gets back its earlier date, and
                        // neither the DTO nor the button is updated.
                        if (departureDate != null) {
                            boolean differentSelectedDate = false;
                            if (arrivalDate != null) {
                                differentSelectedDate = true;
                            }
                            // Example: the departure is set to 10:00 on some day, then the arrival
                            // is picked as 09:00 on the same day. The date picker allows that day,
                            // but 10:00 is after 09:00, so the arrival is rejected.
                            if (departureDate.after(arrivalDate) & differentSelectedDate) {
                                Utils.ShowErrorDialog(getActivity(), "You have to select valid date");
                                if (isDestDate) arrivalDate = previous; else departureDate = previous;
                                return;
                            }
                        }

                        // The DTO keeps the Date, which later sets the destination picker's lower
                        // bound, and the formatted string; the button text comes from the DTO's
                        // other-format getter, not from d.
                        String d = Utils.FormatDate(date.getTime());

                        if (isDestDate) {
                            Activity_Traveler.travelerParametersDTO.DestinationDate = date.getTime();
                            Activity_Traveler.travelerParametersDTO.setDestinationDate(d);
                            DestinationDateBtn.setText(Activity_Traveler.travelerParametersDTO.getDestinationDateOtherFormat());
                        } else {
                            Activity_Traveler.travelerParametersDTO.DepartureDate = date.getTime();
                            Activity_Traveler.travelerParametersDTO.setDepartualDate(d);
                            DepartureDateBtn.setText(Activity_Traveler.travelerParametersDTO.getDepartualDateOtherFormat());
                        }

                    }
                }, currentDate.get(Calendar.HOUR_OF_DAY), currentDate.get(Calendar.MINUTE), false).show();
            }
        }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE));
        // The lower bound is now. For the destination it is the departure: one chosen in this
        // fragment, or else the DTO's stored departure date.
        Date startDate = new Date();
        if (isDestDate && Activity_Traveler.travelerParametersDTO.DepartureDate != null) {
            startDate = Activity_Traveler.travelerParametersDTO.DepartureDate;
        }
        if (isDestDate) {
            if (departureDate != null) {
                startDate = departureDate.getTime();
            }
            // setMinDate limits whole days only; an earlier time on the same day gets past the
            // picker and is caught by the order check in the time callback.
            datePickerDialog.getDatePicker().setMinDate(startDate.getTime());
        } else {
            datePickerDialog.getDatePicker().setMinDate(startDate.getTime());
            if (arrivalDate != null) {
                // Only an arrival chosen in this fragment caps the departure picker; an arrival
                // stored only in the DTO sets no maximum.
                datePickerDialog.getDatePicker().setMaxDate(arrivalDate.getTime().getTime());
            }
        }
        datePickerDialog.show();
    }
}
