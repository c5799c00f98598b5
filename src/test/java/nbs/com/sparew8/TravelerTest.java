/*
 * Robolectric tests drive the trip-posting wizard of Activity_Traveler end to end, starting from
 * Home's traveller tile, and then check through NetworkManager what the server stored and what a
 * sender's search returns. open() builds the screen, and each test then moves through the steps
 * with next(). The tests fill each step through views: city search dialogs, date and time pickers,
 * pop-up lists found across windows, the map camera and the contact dialog. Some tests skip the
 * early steps by writing into the static Activity_Traveler.travelerParametersDTO with
 * chosenTrip(). open() has to run first, because it fills Activity_Home.ArrayOfCities, which
 * cityNamed reads, and it sets the static controller.
 */
package nbs.com.sparew8;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.nbs.ccp.CountryCodePicker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import nbs.com.sparew8.Screens.EditProfile.Activity_EditProfile;
import nbs.com.sparew8.Screens.Login.Activity_Login;
import nbs.com.sparew8.Screens.Login.Activity_Register;
import nbs.com.sparew8.Screens.Traveler.Activity.Activity_Traveler;
import nbs.com.sparew8.Screens.home.Activity.Activity_Home;
import nbs.com.sparew8.others.Models.CityDTO;
import nbs.com.sparew8.others.Models.SenderParametersDTO;
import nbs.com.sparew8.others.Models.TravelerParametersDTO;
import nbs.com.sparew8.others.Models.UserDTO;
import nbs.com.sparew8.others.Networking.NetworkManager;
import nbs.com.sparew8.others.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the traveller flow, from Home's traveller tile to the posted trip. */
public class TravelerTest extends AppTest {

    /**
     * Reassigned by every open() and kept so that a test can pause and resume the traveller screen
     * to make it re-read the signed-in user.
     */
    private static ActivityController<Activity_Traveler> controller;

    /** Home as the app starts it (cities and units loaded), then its traveller tile. */
    private static Activity_Traveler open() {
        // Both static lists are emptied before Home starts, so the waitFor below can only pass
        // once Home has loaded them again, not on lists left over from an earlier test.
        Activity_Home.ArrayOfCities = new ArrayList<>();
        Activity_Home.ArrayOfShipUnits = new ArrayList<>();
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class).setup().get();
        waitFor(() -> !Activity_Home.ArrayOfCities.isEmpty() && !Activity_Home.ArrayOfShipUnits.isEmpty());
        settle();
        // Home asks for the location permission; the user allows it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        started(home);
        home.findViewById(R.id.traveler).performClick();
        Intent intent = nextStarted(home);
        // The screen is built from the intent Home actually sent, so it gets the same extras as
        // when the tile is tapped in the app.
        controller = Robolectric.buildActivity(Activity_Traveler.class, intent).setup();
        // Runs the work that setup queued on the main looper, such as fragment transactions, so
        // the first step is in place before the test reads it.
        idle();
        return controller.get();
    }

    private static void idle() {
        // Runs all tasks queued on the main looper up to now, including results that the
        // networking layer has already posted there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The wizard swaps the fragment in contentView for each step, so every helper looks it up
     * again instead of keeping a reference.
     */
    private static Fragment step(Activity_Traveler a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.contentView);
    }

    private static void click(Activity_Traveler a, int id) {
        step(a).getView().findViewById(id).performClick();
        idle();
    }

    private static String next(Activity_Traveler a) {
        // nextLayout belongs to the activity, not to the step fragment, so it is found on the
        // activity.
        a.findViewById(R.id.nextLayout).performClick();
        idle();
        // The callers treat an empty string as the step being accepted, and otherwise read the
        // refusal message from it.
        return dialogText();
    }

    /** Opens the city dialog of a button, searches, taps the city named pick; returns the names listed. */
    private static List<String> city(Activity_Traveler a, int button, String query, String pick) {
        click(a, button);
        Dialog d = ShadowDialog.getLatestDialog();
        ((SearchView) d.findViewById(R.id.searchview)).setQuery(query, false);
        RecyclerView list = d.findViewById(R.id.my_recycler_view);
        // Without a measure and layout pass the RecyclerView creates no child rows, so
        // getChildCount would be 0; 1080 x 1600 px stands in for a phone screen, and only rows
        // that fit are listed.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        List<String> names = new ArrayList<>();
        View picked = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            String name = ((TextView) list.getChildAt(i).findViewById(R.id.tvName)).getText().toString();
            names.add(name);
            if (name.equals(pick)) picked = list.getChildAt(i);
        }
        // If no listed row matches pick, picked is still null and the test fails here with a
        // NullPointerException.
        picked.performClick();
        idle();
        // Tapping a city is expected to close the dialog as well as store the choice.
        assertFalse(d.isShowing());
        return names;
    }

    /** Opens a date button's date picker, sets day and time, and confirms both pickers. */
    private static void date(Activity_Traveler a, int button, Calendar c) {
        click(a, button);
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are 0-based, as updateDate expects, so the values pass through
        // unchanged.
        day.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the date is expected to open the time picker at once, so it is the latest
        // dialog now.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the item with this title in the pop-up list showing now (a menu or a dialog's list). */
    private static void choose(String title) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        // Windows are scanned from the last added, so a pop-up on top is tried before the
        // activity's own window.
        for (int w = names.length - 1; w >= 0; w--) {
            ListView list = find(windows.getRootView(names[w]), ListView.class);
            if (list == null) continue;
            // The same layout pass as in city(); without it the ListView has no children to match.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1600);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(title)) {
                    // performItemClick passes the position and id the way a real tap does, so the
                    // list's item listener fires.
                    list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                    idle();
                    return;
                }
            }
        }
        // Reached only when no shown list in any window has the title.
        throw new AssertionError("no list item " + title);
    }

    /** Presses the button with this text in the dialog shown last. */
    private static void press(String label) {
        // Searches the whole decor view of the latest dialog, including the buttons an AlertDialog
        // adds itself.
        Button b = button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        if (b == null) throw new AssertionError("no button " + label);
        b.performClick();
        idle();
    }

    private static Button button(View v, String label) {
        // isShown skips buttons that are laid out but hidden, such as a dialog's unused negative
        // or neutral button; the first match in depth-first order wins.
        if (v instanceof Button && v.isShown() && ((TextView) v).getText().toString().equals(label))
            return (Button) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), label);
                if (b != null) return b;
            }
        return null;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // isShown also checks ancestors, so views inside a hidden group are passed over even
        // though the loop still descends into them.
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(Activity_Traveler a, int id) {
        return ((TextView) step(a).getView().findViewById(id)).getText().toString();
    }

    /**
     * Gives a time days ahead at hour:30:00.000; for example, at(2, 9) is two days from now at
     * 09:30, which is the "09:30" the summary shows. Seconds and milliseconds are zeroed so that
     * separate calls give equal dates.
     */
    private static Calendar at(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 30);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static GoogleMap map(Fragment holder) {
        // One-element array so the anonymous callback can hand the map back to this method.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) holder.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // getMapAsync answers through a callback, so the map is read only once waitFor sees it has
        // arrived.
        waitFor(() -> map[0] != null);
        return map[0];
    }

    @Test
    public void aUserPostsATripThatSendersFindAndThatIsListedAsTheirs() throws Exception {
        // The returned user is needed later by trips(), which reads this user's trips.
        UserDTO user = signIn("10070001", "Samir Nabil");
        Activity_Traveler a = open();

        // Partial queries are typed, and the full name is tapped among the rows they leave.
        city(a, R.id.FromBtn, "Amm", "Amman");
        city(a, R.id.ToBtn, "Irb", "Irbid");
        date(a, R.id.DepartureDateBtn, at(2, 9));
        date(a, R.id.DestinationDateBtn, at(4, 18));
        click(a, R.id.TransportationBtn);
        choose("Car");
        assertEquals("Amman", text(a, R.id.FromBtn));
        assertEquals("Irbid", text(a, R.id.ToBtn));
        assertEquals("Car", text(a, R.id.TransportationBtn));
        assertEquals(Utils.convertDateToNewStringWithTime(at(4, 18).getTime()), text(a, R.id.DestinationDateBtn));
        assertEquals("", next(a));

        // Box, then medium size, then Kg as the weight unit: the summary later shows "Box", "Max
        // 50 x 50 x 50 cm" and "7Kg".
        click(a, R.id.boxLayout);
        click(a, R.id.mediumLayout);
        click(a, R.id.kg);
        choose("Kg");
        ((EditText) step(a).getView().findViewById(R.id.weight)).setText("7");
        assertEquals("Kg", text(a, R.id.kg));
        assertEquals("", next(a));

        GoogleMap map = map(step(a));
        // Moving the camera sets the pick-up point, and 291 and 292 check these coordinates on the
        // stored trip.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.95, 35.91), 16));
        idle();
        ((EditText) step(a).getView().findViewById(R.id.locationNote)).setText("By the north gate");
        assertEquals("", next(a));

        assertEquals("Box", text(a, R.id.typeLabel));
        assertEquals("Max 50 x 50 x 50 cm", text(a, R.id.dimentionLabel));
        assertEquals("7Kg", text(a, R.id.weightLabel));
        click(a, R.id.cashRadio);
        ((EditText) step(a).getView().findViewById(R.id.price)).setText(".");
        ((EditText) step(a).getView().findViewById(R.id.price)).setText("12.5");
        // Ticking payment at delivery leads to PaymentTime 2 at 296; in the last test it is not
        // ticked, and 1 is sent.
        click(a, R.id.CheckBoxAtDelivery);
        assertEquals("", next(a));

        assertEquals("Amman", text(a, R.id.departurecity));
        assertEquals("Irbid", text(a, R.id.arrivalcity));
        assertEquals(Utils.convertDateToNewString(at(2, 9).getTime()), text(a, R.id.departuredate));
        assertEquals("09:30", text(a, R.id.departuretime));
        assertEquals("18:30", text(a, R.id.arrivaltime));
        assertEquals("$ 12.5", text(a, R.id.price));
        assertEquals(31.95, map(step(a)).getCameraPosition().target.latitude, 1e-9);
        // The guest prompt is hidden because a user signed in before the screen opened.
        assertEquals(View.GONE, step(a).getView().findViewById(R.id.guestLayout).getVisibility());
        click(a, R.id.post);

        Dialog contact = ShadowDialog.getLatestDialog();
        assertEquals("10070001", ((EditText) contact.findViewById(R.id.mobileNumber)).getText().toString());
        assertEquals("10070001@mail.test", ((EditText) contact.findViewById(R.id.email)).getText().toString());
        // Both country pickers start at 20 for this user; the stored numbers at 297 and 298 are
        // "00" + "20" + "10070001".
        assertEquals(20, ((CountryCodePicker) contact.findViewById(R.id.ccp)).getSelectedCountryCodeAsInt());
        assertEquals(20, ((CountryCodePicker) contact.findViewById(R.id.ccpwhatsapp)).getSelectedCountryCodeAsInt());
        // Ticks WhatsApp on top of the mobile number, which is why SMS and Email stay empty at 299
        // and 300.
        contact.findViewById(R.id.ch_whatsapp).performClick();
        contact.findViewById(R.id.post).performClick();
        settle();
        assertTrue(dialogText().contains("Trip has been broadcasted"));
        press("OK");
        assertTrue(a.isFinishing());

        JSONObject mine = trips(user);
        // The user is new, so the only trip is the one just posted.
        assertEquals(1, mine.getJSONArray("Data").length());
        JSONObject trip = mine.getJSONArray("Data").getJSONObject(0);
        assertEquals(Utils.FormatDate(at(2, 9).getTime()), trip.getString("FromDate"));
        assertEquals(Utils.FormatDate(at(4, 18).getTime()), trip.getString("ToDate"));
        assertEquals(6, trip.getInt("Transportation"));
        assertEquals(1, trip.getInt("ShipmentType"));
        // "50" matches the medium box's "Max 50 x 50 x 50 cm" shown in the summary.
        assertEquals("50", trip.getString("Length"));
        assertEquals("7", trip.getString("Weight"));
        assertEquals(5, trip.getInt("ShipmentUnitId"));
        assertEquals("cm", trip.getString("MeasurementUnit"));
        assertEquals(31.95, trip.getDouble("Latitude"), 1e-9);
        assertEquals(35.91, trip.getDouble("Longitude"), 1e-9);
        assertEquals("By the north gate", trip.getString("Description"));
        assertFalse(trip.getBoolean("Negotiable"));
        assertEquals(12.5, trip.getDouble("Price"), 1e-9);
        assertEquals(2, trip.getInt("PaymentTime"));
        assertEquals("002010070001", trip.getString("Mobile"));
        assertEquals("002010070001", trip.getString("WhatsApp"));
        assertEquals("", trip.getString("SMS"));
        assertEquals("", trip.getString("Email"));

        // A second user signs in to search as a sender, so the trip is looked up from someone
        // other than its traveller.
        signIn("10070002", "Hala Sender");
        SenderParametersDTO search = new SenderParametersDTO();
        search.setFromCity(cityNamed("Amman"));
        search.setToCity(cityNamed("Irbid"));
        assertTrue(found(a, search, trip));
    }

    /** Whether a sender's search, due in a week, lists the trip. */
    private static boolean found(Activity_Traveler a, SenderParametersDTO search, JSONObject trip) throws Exception {
        // The delivery date is a week ahead, after the trip's arrival on day 4.
        search.setDelivaryDate(Utils.FormatDate(at(7, 0).getTime()));
        final JSONObject[] found = new JSONObject[1];
        NetworkManager network = new NetworkManager(a);
        network.setCustomObjectListener(listener(found));
        network.SearchShipments(search, "10");
        waitFor(() -> found[0] != null);
        JSONArray shipments = found[0].getJSONObject("Data").getJSONArray("Shipments");
        boolean listed = false;
        // The loop ORs over every shipment and matches by Id, so the order of the results does not
        // matter.
        for (int i = 0; i < shipments.length(); i++) listed |= shipments.getJSONObject(i).getInt("Id") == trip.getInt("Id");
        return listed;
    }

    @Test
    public void largeInInchIsPostedAsShownAndFoundByAMediumSearchInCm() throws Exception {
        UserDTO user = signIn("10070031", "Laila Fares");
        Activity_Traveler a = open();
        // Fills step 1 directly, so the first next() passes it without touching the city or date
        // buttons.
        chosenTrip();
        next(a);
        click(a, R.id.boxLayout);
        click(a, R.id.largeLayout);
        click(a, R.id.cm);
        choose("inch");
        click(a, R.id.kg);
        choose("Kg");
        // The weight field is left empty here, and the step is still accepted.
        next(a);
        next(a);
        // 39.4 is 100 cm in inches rounded to one decimal; the posted trip keeps 39.4 and "inch"
        // exactly as shown.
        assertEquals("Max 39.4 x 39.4 x 39.4 inch", text(a, R.id.dimentionLabel));
        ((EditText) step(a).getView().findViewById(R.id.price)).setText("20");
        next(a);
        click(a, R.id.post);
        // Posts the contact dialog with its prefilled values unchanged.
        ShadowDialog.getLatestDialog().findViewById(R.id.post).performClick();
        settle();

        JSONObject trip = trips(user).getJSONArray("Data").getJSONObject(0);
        assertEquals("39.4", trip.getString("Length"));
        assertEquals("39.4", trip.getString("Width"));
        assertEquals("39.4", trip.getString("Height"));
        assertEquals("inch", trip.getString("MeasurementUnit"));
        signIn("10070032", "Kamal Fares");
        SenderParametersDTO search = new SenderParametersDTO();
        search.setFromCity(cityNamed("Dubai"));
        search.setToCity(cityNamed("Doha"));
        // A 50 cm parcel fits within the large box's 39.4 inch (about 100 cm), so the trip is
        // found; with a length of 101 cm it is not.
        search.setLength("50");
        search.setWidth("50");
        search.setHeight("50");
        assertTrue(found(a, search, trip));
        search.setLength("101");
        assertFalse(found(a, search, trip));
    }

    @Test
    public void withoutLocationPermissionThePickUpPointStillFollowsTheMap() {
        Activity_Traveler a = open();
        // Permission is denied only after open(), which granted it, so the location step now runs
        // without it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        chosenTrip();
        // Type, size and unit are written directly into the shared parameters, so two next() calls
        // reach the location step without filling the shipment step.
        Activity_Traveler.travelerParametersDTO.setSelectedType(1);
        Activity_Traveler.travelerParametersDTO.setChoosenSize(0);
        Activity_Traveler.travelerParametersDTO.setShipmentunitId(5);
        next(a);
        next(a);
        map(step(a)).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(25.25, 55.3), 16));
        idle();
        // The coordinates are stored as strings, so 25.25 is compared as "25.25".
        assertEquals("25.25", Activity_Traveler.travelerParametersDTO.getLatitude());
        assertEquals("55.3", Activity_Traveler.travelerParametersDTO.getLongitude());
    }

    @Test
    public void eachStepRefusesMissingOrWrongChoicesWithItsMessage() {
        Activity_Traveler a = open();
        assertTrue(next(a).contains("You have to choose your departure and destination"));
        press("OK");

        // The search is matched without regard to case: "amm" still finds "Amman".
        assertEquals(Arrays.asList("Amman"), city(a, R.id.FromBtn, "amm", "Amman"));
        assertEquals(Arrays.asList("Kuwait City"), city(a, R.id.ToBtn, "Kuwait", "Kuwait City"));
        click(a, R.id.ToBtn);
        Dialog cities = ShadowDialog.getLatestDialog();
        ((SearchView) cities.findViewById(R.id.searchview)).setQuery("Kuwait", false);
        ((SearchView) cities.findViewById(R.id.searchview)).setQuery("", false);
        // Clearing the query lists every city but one, because the city already chosen as the
        // departure is left out of the destination list.
        assertEquals(Activity_Home.ArrayOfCities.size() - 1,
                ((RecyclerView) cities.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());
        // Dismissed without a pick, so the destination stays Kuwait City until the next line.
        cities.dismiss();
        // "Jord" matches several cities (Irbid and Aqaba among them), but Amman is still absent
        // because it is the departure.
        List<String> byCountry = city(a, R.id.ToBtn, "Jord", "Aqaba");
        assertFalse(byCountry.contains("Amman"));
        assertTrue(byCountry.containsAll(Arrays.asList("Irbid", "Aqaba")));
        assertTrue(next(a).contains("You have to choose departure and arrival date"));
        press("OK");

        date(a, R.id.DepartureDateBtn, at(3, 12));
        String arrival = text(a, R.id.DestinationDateBtn);
        // An arrival before the departure on the same day (08:30 against 12:30) is refused, and
        // the arrival button keeps its earlier text.
        date(a, R.id.DestinationDateBtn, at(3, 8));
        assertTrue(dialogText().contains("You have to select valid date"));
        press("OK");
        assertEquals(arrival, text(a, R.id.DestinationDateBtn));
        // Both are 12:30: the picker accepts an equal time, but next() refuses it with the
        // ordering message.
        date(a, R.id.DestinationDateBtn, at(3, 12));
        assertTrue(next(a).contains("Arrival date can't be before Departure date"));
        press("OK");
        // a refused departure is not kept: the arrival after the kept one is taken
        date(a, R.id.DepartureDateBtn, at(3, 14));
        assertTrue(dialogText().contains("You have to select valid date"));
        press("OK");
        // 13:30 follows the kept 12:30 departure, since the 14:30 departure was refused.
        date(a, R.id.DestinationDateBtn, at(3, 13));
        // the departure picker still offers earlier days
        click(a, R.id.DepartureDateBtn);
        DatePickerDialog departure = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The departure is on day 3, yet the picker's minimum date stays before day 2.
        assertTrue(departure.getDatePicker().getMinDate() < at(2, 12).getTimeInMillis());
        departure.dismiss();
        assertEquals("", next(a));

        assertTrue(next(a).contains("You have to choose shipment type"));
        press("OK");
        click(a, R.id.otherLayout);
        // Choosing "other" hides the small size option.
        assertEquals(View.GONE, step(a).getView().findViewById(R.id.smallLayout).getVisibility());
        assertTrue(next(a).contains("Select Package Specifications"));
        press("OK");
        // A unit alone is not enough: the step still asks for a size.
        click(a, R.id.kg);
        choose("Lb");
        assertTrue(next(a).contains("You have to choose shipment size"));
        press("OK");

        a.findViewById(R.id.backLayout).performClick();
        idle();
        // Going back keeps the destination and the arrival chosen earlier, and the departure still
        // stays out of the destination list.
        assertEquals("Aqaba", text(a, R.id.ToBtn));
        assertEquals(Utils.convertDateToNewStringWithTime(at(3, 13).getTime()), text(a, R.id.DestinationDateBtn));
        assertFalse(city(a, R.id.ToBtn, "Jord", "Aqaba").contains("Amman"));
    }

    /** What the earlier steps store, for tests about the later ones. */
    private static void chosenTrip() {
        // Step 1's state lives in this static object, so writing it here is what that step would
        // store. Each date is kept both as a Date and as the string Utils.FormatDate gives, which
        // is the form the server's FromDate and ToDate are compared in. The trip runs from day 5
        // at 07:30 to 11:30.
        TravelerParametersDTO t = Activity_Traveler.travelerParametersDTO;
        t.setDepartualCity(cityNamed("Dubai"));
        t.setDestinationCity(cityNamed("Doha"));
        t.DepartureDate = at(5, 7).getTime();
        t.DestinationDate = at(5, 11).getTime();
        t.setDepartualDate(Utils.FormatDate(t.DepartureDate));
        t.setDestinationDate(Utils.FormatDate(t.DestinationDate));
    }

    @Test
    public void theSummaryAsksGuestsToLogInAndIncompleteProfilesToGoToTheirProfile() {
        Activity_Traveler a = open();
        chosenTrip();
        next(a);
        click(a, R.id.paperLayout);
        click(a, R.id.smallLayout);
        click(a, R.id.kg);
        choose("Kg");
        next(a);
        next(a);
        next(a);
        assertEquals("Paper", text(a, R.id.typeLabel));
        assertEquals("Max 25 x 25 cm", text(a, R.id.dimentionLabel));
        // With no price entered, the summary shows "Negotiable " with a trailing space.
        assertEquals("Negotiable ", text(a, R.id.price));
        View summary = step(a).getView();
        assertEquals(View.VISIBLE, summary.findViewById(R.id.guestLayout).getVisibility());
        assertEquals(View.GONE, summary.findViewById(R.id.loggedLayout).getVisibility());
        click(a, R.id.loginlay);
        click(a, R.id.registerlay);
        // Both taps are expected to start screens, the login screen first and then the register
        // screen.
        assertEquals(Arrays.asList(Activity_Login.class.getName(), Activity_Register.class.getName()), started(a));

        UserDTO user = signIn("10070011", "Rana Odeh");
        // Removing Email from a Gson copy of the user gives a user whose profile is not complete,
        // while the original object stays as it was.
        JsonObject noEmail = new Gson().toJsonTree(user).getAsJsonObject();
        noEmail.remove("Email");
        UserDTO.SetUserDTO(new Gson().fromJson(noEmail, UserDTO.class));
        // Pause and resume make the summary re-read the current user; the same view object is
        // checked afterwards.
        controller.pause().resume();
        assertEquals(View.VISIBLE, summary.findViewById(R.id.loggedLayout).getVisibility());
        assertEquals(View.GONE, summary.findViewById(R.id.guestLayout).getVisibility());
        assertEquals(View.GONE, summary.findViewById(R.id.post).getVisibility());
        click(a, R.id.goToProfile);
        assertEquals(Arrays.asList(Activity_EditProfile.class.getName()), started(a));

        // Restores the full user, whose email is set, so the post button comes back.
        UserDTO.SetUserDTO(user);
        controller.pause().resume();
        assertEquals(View.VISIBLE, summary.findViewById(R.id.post).getVisibility());
        assertEquals(View.GONE, summary.findViewById(R.id.goToProfile).getVisibility());
    }

    @Test
    public void theLocationStepKeepsTheChosenCentreAndNoteWhenComingBack() {
        Activity_Traveler a = open();
        chosenTrip();
        Activity_Traveler.travelerParametersDTO.setSelectedType(1);
        Activity_Traveler.travelerParametersDTO.setChoosenSize(0);
        Activity_Traveler.travelerParametersDTO.setShipmentunitId(5);
        next(a);
        next(a);
        LocationManager locations = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider enabled, simulated fixes reach the screen's location updates.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        GoogleMap map = map(step(a));
        // A fix that arrives before the user has moved the map sets the stored point, here to
        // 25.2.
        shadowOf(locations).simulateLocation(fix(25.2, 55.27));
        idle();
        assertEquals("25.2", Activity_Traveler.travelerParametersDTO.getLatitude());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(25.25, 55.3), 16));
        idle();
        ((EditText) step(a).getView().findViewById(R.id.locationNote)).setText("Terminal 3 arrivals");
        next(a);

        a.findViewById(R.id.backLayout).performClick();
        idle();
        map = map(step(a));
        // A new fix after coming back must not move the centre the user chose: both the camera and
        // the stored point stay at 25.25, 55.3.
        shadowOf(locations).simulateLocation(fix(25.1, 55.1));
        idle();
        assertEquals(25.25, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals("25.25", Activity_Traveler.travelerParametersDTO.getLatitude());
        assertEquals("55.3", Activity_Traveler.travelerParametersDTO.getLongitude());
        assertEquals("Terminal 3 arrivals", text(a, R.id.locationNote));
    }

    private static Location fix(double latitude, double longitude) {
        // A GPS fix at the given coordinates, stamped with the current time.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    @Test
    public void aNegotiableTripIsSentWithItsCustomSizeAndOnlyTheChosenChannels() throws Exception {
        UserDTO user = signIn("10070021", "Omar Haddad");
        Activity_Traveler a = open();
        chosenTrip();
        next(a);
        click(a, R.id.otherLayout);
        click(a, R.id.customLayout);
        ((EditText) step(a).getView().findViewById(R.id.customLength)).setText("40");
        ((EditText) step(a).getView().findViewById(R.id.customWidth)).setText("30");
        ((EditText) step(a).getView().findViewById(R.id.customHeight)).setText("20");
        click(a, R.id.cm);
        choose("inch");
        click(a, R.id.kg);
        choose("Lb");
        next(a);
        // Going back and forth checks that the unit and the custom sizes survive leaving the step.
        a.findViewById(R.id.backLayout).performClick();
        idle();
        assertEquals("inch", text(a, R.id.cm));
        assertEquals("40", text(a, R.id.customLength));
        next(a);
        next(a);
        click(a, R.id.cashRadio);
        ((EditText) step(a).getView().findViewById(R.id.price)).setText("30");
        // Choosing negotiable after a price of 30 was typed makes the trip go out with Price 0.
        click(a, R.id.negotiableRadio);
        next(a);
        assertEquals("Max 30 x 40 x 20 inch", text(a, R.id.dimentionLabel));
        click(a, R.id.post);

        Dialog contact = ShadowDialog.getLatestDialog();
        EditText mobile = contact.findViewById(R.id.mobileNumber);
        // An empty mobile number is refused in the dialog itself: the error is shown, the dialog
        // stays open and no trip is stored.
        mobile.setText("");
        contact.findViewById(R.id.post).performClick();
        idle();
        assertEquals("Please Enter Mobile Number", mobile.getError().toString());
        assertTrue(contact.isShowing());
        assertEquals(0, trips(user).getJSONArray("Data").length());

        mobile.setText("799000111");
        contact.findViewById(R.id.ch_sms).performClick();
        contact.findViewById(R.id.ch_mail).performClick();
        ((EditText) contact.findViewById(R.id.sms)).setText("799000222");
        contact.findViewById(R.id.post).performClick();
        settle();
        assertFalse(contact.isShowing());

        JSONObject trip = trips(user).getJSONArray("Data").getJSONObject(0);
        assertEquals(user.getId(), trip.getString("TravelerId"));
        assertEquals(3, trip.getInt("ShipmentType"));
        assertEquals("40", trip.getString("Length"));
        assertEquals("30", trip.getString("Width"));
        assertEquals("20", trip.getString("Height"));
        assertEquals("inch", trip.getString("MeasurementUnit"));
        // The inch unit gives ShipmentUnitId 6, while cm gives 5 in the first test.
        assertEquals(6, trip.getInt("ShipmentUnitId"));
        assertEquals(5, trip.getInt("WeightUnitId"));
        assertTrue(trip.getBoolean("Negotiable"));
        assertEquals(0, trip.getDouble("Price"), 0);
        assertEquals(1, trip.getInt("PaymentTime"));
        // No means of transport was chosen in this flow, and 0 is sent.
        assertEquals(0, trip.getInt("Transportation"));
        assertEquals("0020799000111", trip.getString("Mobile"));
        assertEquals("0020799000222", trip.getString("SMS"));
        assertEquals("10070021@mail.test", trip.getString("Email"));
        assertEquals("", trip.getString("WhatsApp"));
    }

    private static CityDTO cityNamed(String name) {
        // Needs open() to have run, since it fills ArrayOfCities; a missing name fails with that
        // name as the message.
        for (CityDTO c : Activity_Home.ArrayOfCities) if (c.getName().equals(name)) return c;
        throw new AssertionError(name);
    }

    private static NetworkManager.MyCustomObjectListener listener(final JSONObject[] into) {
        return new NetworkManager.MyCustomObjectListener() {
            @Override
            public void onObjectReady(JSONObject response, String key) {
                into[0] = response;
            }

            @Override
            public void onFailed(String error) {
                // A failed request fails the test instead of looking like an empty answer.
                throw new AssertionError(error);
            }
        };
    }

    /** The user's upcoming trips, as My Activity asks for them. */
    private static JSONObject trips(UserDTO user) {
        // The given user becomes the current user, so any later call in the same test runs as this
        // user.
        UserDTO.SetUserDTO(user);
        final JSONObject[] mine = new JSONObject[1];
        // A plain new Activity serves as the context, since the traveller screen may already be
        // finishing.
        NetworkManager network = new NetworkManager(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        network.setCustomObjectListener(listener(mine));
        network.GetMyTrips();
        waitFor(() -> mine[0] != null);
        return mine[0];
    }
}
