/*
 * Lets a sender pick an origin city, a destination city and a delivery date, and writes each
 * choice into the static Activity_Sender.senderParametersDTO as soon as it is made. onCreateView
 * binds the three controls, then calls ReAssignDate so a rebuilt view shows what the DTO already
 * holds. The city buttons open ShowDialog, which lists the cities of Activity_Home.ArrayOfCities,
 * sorted and searchable, without the city chosen for the other end. Tapping a row closes the
 * dialog and updates the button, the matching field and the DTO. The date icon opens a
 * DatePickerDialog whose result goes to both the date label and the DTO.
 */
package nbs.com.sparew8.Screens.Sender.Fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import jp.wasabeef.recyclerview.animators.LandingAnimator;

import nbs.com.sparew8.R;
import nbs.com.sparew8.Screens.Sender.Activity.Activity_Sender;
import nbs.com.sparew8.Screens.Sender.LayoutAdapter.FilterPopUpAdapter;
import nbs.com.sparew8.Screens.home.Activity.Activity_Home;
import nbs.com.sparew8.others.Models.CityDTO;
import nbs.com.sparew8.others.utils.CollectionUtils;
import nbs.com.sparew8.others.utils.Utils;

public class SChooseDestinationFragment extends Fragment{

    /**
     * FromCity and ToCity mirror the DTO's cities so ShowDialog can exclude the other end. Cities
     * is the list one dialog searches over, and filteredareas is the list its adapter currently
     * shows.
     */
    Button FromBtn,ToBtn;
    ImageView DateBtn;
    CityDTO FromCity;
    CityDTO ToCity;
    List<CityDTO> filteredareas=new ArrayList<>();
    List<CityDTO> Cities =new ArrayList<>();
    AlertDialog alertDialog ;
    public SChooseDestinationFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        // Every view is looked up here before ReAssignDate runs, because ReAssignDate writes into
        // dateTV, FromBtn and ToBtn and would fail on unbound fields.
        View view=inflater.inflate(R.layout.fragment_choosedestination,container,false);
        FromBtn=(Button)view.findViewById(R.id.FromBtn);
        ToBtn=(Button)view.findViewById(R.id.ToBtn);
        DateBtn=(ImageView)view.findViewById(R.id.DateBtn);

        dateTV=(TextView) view.findViewById(R.id.dateTV);

        FromBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SChooseDestinationFragment.this.ShowDialog(true);
            }
        });

        ToBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SChooseDestinationFragment.this.ShowDialog(false);
            }
        });

        DateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateTimePicker();
            }
        });

        // Runs on every view creation, so returning to this fragment shows the choices that were
        // already stored in the shared DTO.
        ReAssignDate();

        return view;
    }
    TextView dateTV;
    Calendar date;

    public void showDateTimePicker()
    {
        final Calendar currentDate = Calendar.getInstance();
        // date is recreated each time the picker opens, so a cancelled picker leaves the DTO and
        // the label unchanged.
        date = Calendar.getInstance();

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, the same as Calendar.MONTH, so choosing 5 March gives
                // (year, 2, 5). Only hours and minutes are zeroed; seconds and milliseconds keep
                // the values they had when the picker opened.
                date.set(year, monthOfYear, dayOfMonth);
                date.set(Calendar.HOUR_OF_DAY, 0);
                date.set(Calendar.MINUTE, 0);

                String formattedDate= Utils.FormatDate(date.getTime());

                dateTV.setText(Utils.convertDateToNewString(date.getTime()));

                // The same instant is stored twice: as a string from Utils.FormatDate for the DTO,
                // and as a Date, which ReAssignDate reads back for display.
                Activity_Sender.senderParametersDTO.setDelivaryDate(formattedDate);
                Activity_Sender.senderParametersDTO.DateDeliveryDate=date.getTime();
            }
        }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE));
        // Past dates cannot be picked
        datePickerDialog.getDatePicker().setMinDate(new Date().getTime());
        // The picker opens on today's date, which currentDate supplies as the initial year, month
        // and day.
        datePickerDialog.show();
    }


    /**
     * Refills the labels and the chosen cities from the shared senderParametersDTO when the view
     * is rebuilt, so the exclusion in ShowDialog still applies. It checks
     * the string date but shows DateDeliveryDate; onDateSet always sets both together.
     */
    void ReAssignDate()
    {
        if (Activity_Sender.senderParametersDTO.getDelivaryDate() != null)
        {
            dateTV.setText(Utils.convertDateToNewString(Activity_Sender.senderParametersDTO.DateDeliveryDate));
        }

        if(Activity_Sender.senderParametersDTO.getFromCity()!=null)
        {
            FromBtn.setText(Activity_Sender.senderParametersDTO.getFromCity().getName());
            FromCity = Activity_Sender.senderParametersDTO.getFromCity();
        }


        if(Activity_Sender.senderParametersDTO.getToCity()!=null)
        {
            ToBtn.setText(Activity_Sender.senderParametersDTO.getToCity().getName());
            ToCity = Activity_Sender.senderParametersDTO.getToCity();
        }
    }

    /**
     * Opens a searchable city list. With isFrom true the choice becomes the origin and the chosen
     * destination is left out; with isFrom false the reverse. This keeps one city from being both
     * ends. The exclusion reads FromCity and ToCity, set by a selection or restored by ReAssignDate.
     */
    void ShowDialog(final Boolean isFrom)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view=inflater.inflate(R.layout.dialog_filtercity,null);

        // Cities starts as the shared list from Activity_Home. The exclusion below replaces it
        // with a filtered result only when the other end is already chosen.
        Cities =Activity_Home.ArrayOfCities;

        if(isFrom)
        {
            if(ToCity!=null)
            {
                Cities = (List<CityDTO>) CollectionUtils.filter(Cities, new CollectionUtils.Predicate<CityDTO>() {
                    @Override
                    public boolean apply(CityDTO type) {
                        // Keeps every city whose id differs from the chosen destination's, so at
                        // most the city with that id is dropped.
                        return type.getId()!=ToCity.getId();
                    }
                });


            }

        }else
        {
            if(FromCity!=null)
            {
                Cities = (List<CityDTO>) CollectionUtils.filter(Cities, new CollectionUtils.Predicate<CityDTO>() {
                    @Override
                    public boolean apply(CityDTO type) {
                        return type.getId()!=FromCity.getId();
                    }
                });
            }
        }


       // filteredareas and Cities now point at the same list. When no city is chosen yet, both are
       // Activity_Home.ArrayOfCities itself, so the sort below reorders that shared list in place.
       filteredareas=Cities;



        final SearchView searchView=(SearchView)view.findViewById(R.id.searchview);

        // The search starts collapsed to an icon, with focus and keyboard cleared, so the dialog
        // opens on the full list. Tapping the field expands it through the click listener below.
        searchView.setIconified(true);
        searchView.clearFocus();
        Utils.hideSoftKey(getActivity());

        final RecyclerView recyclerView=(RecyclerView) view.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        LandingAnimator landingAnimator=new LandingAnimator(new OvershootInterpolator(1f));
        recyclerView.setItemAnimator(landingAnimator);
        // Rows take one second to animate in, out or to a new position, but changes have zero
        // duration.
        recyclerView.getItemAnimator().setAddDuration(1000);
        recyclerView.getItemAnimator().setRemoveDuration(1000);
        recyclerView.getItemAnimator().setMoveDuration(1000);
        recyclerView.getItemAnimator().setChangeDuration(0);


        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding the search also installs a new adapter over the current filteredareas.
                // Its delegate behaves the same way as the one created below.
                searchView.onActionViewExpanded();
                FilterPopUpAdapter adapter = new FilterPopUpAdapter(getActivity(),filteredareas,isFrom,new FilterPopUpAdapter.CitySelectedDelegate() {
                    @Override
                    public void onCitySelectListener(CityDTO cityDTO, Boolean isFrom) {
                        // alertDialog is assigned only after all adapters are built, but the
                        // delegate reads it when a row is tapped, by which time the dialog exists.
                        // Each ShowDialog call overwrites the field with its own dialog.
                        SChooseDestinationFragment.this.alertDialog.dismiss();
                        // This isFrom is the value the adapter passes back, which shadows the
                        // outer parameter. The adapter is given the outer value when it is
                        // created.
                        if(isFrom)
                        {
                            SChooseDestinationFragment.this.FromBtn.setText(cityDTO.getName());
                            FromCity = cityDTO;
                            Activity_Sender.senderParametersDTO.setFromCity(cityDTO);
                        }else
                        {
                            ToBtn.setText(cityDTO.getName());
                            ToCity = cityDTO;
                            Activity_Sender.senderParametersDTO.setToCity(cityDTO);
                        }

                    }
                });
                recyclerView.setAdapter(adapter);
            }
        });


        // The sort is case-insensitive and ignores surrounding spaces, so " berlin" comes before
        // "Bern". Because filteredareas and Cities are the same list here, later searches over
        // Cities keep this order.
        Collections.sort(filteredareas, new Comparator<CityDTO>() {
            @Override
            public int compare(CityDTO city1, CityDTO city2) {
                return city1.getName().trim().compareToIgnoreCase(city2.getName().trim());
            }
        });

        // This adapter is the one shown when the dialog opens. Selecting a row stores the city
        // both in the field used for the next exclusion and in the shared DTO.
        FilterPopUpAdapter adapter = new FilterPopUpAdapter(getActivity(),filteredareas,isFrom,new FilterPopUpAdapter.CitySelectedDelegate() {
            @Override
            public void onCitySelectListener(CityDTO cityDTO, Boolean isFrom) {
                SChooseDestinationFragment.this.alertDialog.dismiss();
                if(isFrom)
                {
                    SChooseDestinationFragment.this.FromBtn.setText(cityDTO.getName());
                    FromCity = cityDTO;
                    Activity_Sender.senderParametersDTO.setFromCity(cityDTO);
                }else
                {
                    ToBtn.setText(cityDTO.getName());

                    ToCity = cityDTO;
                    Activity_Sender.senderParametersDTO.setToCity(cityDTO);
                }

            }
        });


        recyclerView.setAdapter(adapter);


        // Each change of the query rebuilds filteredareas from Cities, so deleting characters
        // brings rows back. Submitting does nothing extra.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {

               // The first pass keeps every city when the query is blank; otherwise it keeps
               // cities whose name starts with the query, ignoring case. Only the blank check
               // trims the query, so "ca " with a trailing space matches no "Cairo".
               filteredareas=(ArrayList<CityDTO>) CollectionUtils.filter(Cities,new CollectionUtils.Predicate<CityDTO>() {
                    @Override
                    public boolean apply(CityDTO type) {
                        if(newText.trim().length()==0)
                        {
                            return true;
                        }

                        if(type.getName().toLowerCase().startsWith(newText.toLowerCase())) {
                            return true;
                        }
                        return false;
                    }
                });

                // The second pass appends cities whose name did not match but whose country name
                // starts with the query. For "ca", "Cairo" comes from the first pass and
                // "Toronto", with country "Canada", is appended after it.
                filteredareas.addAll(CollectionUtils.filter(Cities,new CollectionUtils.Predicate<CityDTO>() {
                    @Override
                    public boolean apply(CityDTO type) {

                        // Cities already matched by name are in the list
                        if (newText.trim().length() == 0) {
                            return false;
                        }
                        if (type.getName().toLowerCase().startsWith(newText.toLowerCase())) {
                            return false;
                        }
                        // Cities without a country name can only match through their name.
                        if(type.getCountryName() != null) {
                            if (type.getCountryName().toLowerCase().startsWith(newText.toLowerCase())) {
                                return true;
                            }
                        }
                        return false;
                    }
                }));


                // A fresh adapter replaces the old one on every keystroke, and its delegate works
                // the same way as the one for the initial list.
                FilterPopUpAdapter adapter = new FilterPopUpAdapter(getActivity(),filteredareas,isFrom,new FilterPopUpAdapter.CitySelectedDelegate() {
                    @Override
                    public void onCitySelectListener(CityDTO cityDTO, Boolean isFrom) {
                        SChooseDestinationFragment.this.alertDialog.dismiss();
                        if(isFrom)
                        {
                            SChooseDestinationFragment.this.FromBtn.setText(cityDTO.getName());
                            FromCity = cityDTO;
                            Activity_Sender.senderParametersDTO.setFromCity(cityDTO);
                        }else
                        {
                            ToBtn.setText(cityDTO.getName());
                            ToCity = cityDTO;
                            Activity_Sender.senderParametersDTO.setToCity(cityDTO);
                        }

                    }
                });
                recyclerView.setAdapter(adapter);
                // Returning false leaves the SearchView's own handling of the change in place.
                return false;
            }
        });
        // The dialog must be created before the animator and listeners below, because they all
        // work on its window and the dialog itself.
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.getWindow().getDecorView();
        // The dialog's window grows from nothing to full size while fading in over 400 ms. The
        // animation starts just before show is called.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(alertDialog.getWindow().getDecorView(),
                PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f),
                PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f));
        animator.setDuration(400);
        animator.start();


        // Cancelling and dismissing add no behaviour, so closing without a choice leaves the
        // fields and the DTO as they were.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialogInterface)
            {
            }
        });

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        alertDialog.show();
        // Allow the search field to bring up the keyboard
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Asks for the keyboard to be shown when the dialog window takes focus, so typing into the
        // search can begin at once.
        alertDialog.getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
