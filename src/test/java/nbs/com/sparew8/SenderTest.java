/*
 * Robolectric tests that drive the sender wizard as a user would: open Home and wait for its city
 * and shipment-unit lists, tap the sender tile, then walk the destination, type and search steps
 * and open one trip's details. Before the screens open, helpers post trips, orders and ratings
 * through the inherited call, so the search and details screens read that data back.
 * Activity_Sender.senderParametersDTO is a static shared by every step, so openSender replaces it
 * first. After each click the helpers run the main looper with idle, because fragment transactions
 * and dialog work are posted rather than run at once.
 */
package nbs.com.sparew8;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import nbs.com.sparew8.Screens.Login.Activity_Register;
import nbs.com.sparew8.Screens.Orders.Activity.Activity_Orders;
import nbs.com.sparew8.Screens.Sender.Activity.Activity_Reviews;
import nbs.com.sparew8.Screens.Sender.Activity.Activity_Sender;
import nbs.com.sparew8.Screens.Sender.Fragment.SChooseDestinationFragment;
import nbs.com.sparew8.Screens.Sender.Fragment.SChooseTypeFragment;
import nbs.com.sparew8.Screens.Sender.Fragment.SSchedulePickUpFragment;
import nbs.com.sparew8.Screens.Sender.Fragment.SSearchShipmentsFragment;
import nbs.com.sparew8.Screens.home.Activity.Activity_Home;
import nbs.com.sparew8.others.Models.CityDTO;
import nbs.com.sparew8.others.Models.SenderParametersDTO;
import nbs.com.sparew8.others.Models.TravelerParametersDTO;
import nbs.com.sparew8.others.Models.UserDTO;
import nbs.com.sparew8.others.helpers.HorizontalStepView;
import nbs.com.sparew8.others.utils.PrefManager;
import nbs.com.sparew8.others.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the sender flow, from Home's sender tile. */
public class SenderTest extends AppTest {

    // ---- the jobs

    @Test
    public void destinationTakesTwoDifferentCitiesFoundByNameThenCountryAndADate() {
        Activity_Sender sender = openSender();
        assertTrue(fragment(sender) instanceof SChooseDestinationFragment);
        // The first step has no earlier step, so the back control is INVISIBLE (it still takes its
        // space), not GONE.
        assertEquals(View.INVISIBLE, sender.findViewById(R.id.backLayout).getVisibility());

        // "j": Jeddah by its name, then the cities of Jordan
        assertEquals(Arrays.asList("Jeddah", "Amman", "Aqaba", "Irbid"), cityRows(sender, R.id.FromBtn, "j"));
        // pick taps the row named Amman in the dialog cityRows left open and asserts that the tap
        // closed the dialog.
        pick("Amman");
        assertEquals("Amman", ((TextView) sender.findViewById(R.id.FromBtn)).getText().toString());
        // the origin is not offered as the destination
        assertEquals(Arrays.asList("Jeddah", "Aqaba", "Irbid"), cityRows(sender, R.id.ToBtn, "j"));
        // A null sender keeps the ToBtn dialog open and only retypes the query; as with "j", rows
        // that match by name come before rows that match otherwise.
        assertEquals(Arrays.asList("Abu Dhabi", "Dubai", "London", "New York"), cityRows(null, 0, "u"));
        pick("Dubai");

        DatePickerDialog picker = openDatePicker(sender);
        // Both sides go through Utils.removeTime, so only the day of the picker's minimum is
        // compared with today, not the time of day.
        assertEquals(Utils.removeTime(new Date()).getTime(), Utils.removeTime(new Date(picker.getDatePicker().getMinDate())).getTime());
        // days(10) is local midnight ten days ahead; pickDate sets it and confirms with the
        // positive button.
        pickDate(picker, days(10));
        assertEquals(Utils.convertDateToNewString(days(10)), ((TextView) sender.findViewById(R.id.dateTV)).getText().toString());

        // idle after the click runs the posted fragment transaction, so fragment() then sees the
        // type step.
        sender.findViewById(R.id.nextLayout).performClick();
        idle();
        assertTrue(fragment(sender) instanceof SChooseTypeFragment);
        // Each step writes its choices into this static object, which the later steps and searches
        // read.
        SenderParametersDTO p = Activity_Sender.senderParametersDTO;
        assertEquals("Amman", p.getFromCity().getName());
        assertEquals("Dubai", p.getToCity().getName());
        // Only the first ten characters of the two formatted strings are compared, so any later
        // time part is ignored.
        assertEquals(Utils.FormatDate(days(10)).substring(0, 10), p.getDelivaryDate().substring(0, 10));
        // The type step (index 1) is current and step 0 is marked done.
        assertSteps(sender, 1, 1);

        // the system back key goes back a step as the back button does
        sender.onBackPressed();
        assertTrue(fragment(sender) instanceof SChooseDestinationFragment);
        // Going back also clears the done mark: step 0 is current and nothing is selected.
        assertSteps(sender, 0, 0);
        // getCreatedFromResId comes from Robolectric's drawable shadow; it shows the sender
        // background is set again from that resource.
        assertEquals(R.drawable.senderbg_xxxhdpi, shadowOf(sender.findViewById(R.id.senderback).getBackground()).getCreatedFromResId());
    }

    @Test
    public void nextIsRefusedWhileTheStepIsIncomplete() {
        Activity_Sender sender = openSender();
        // With nothing chosen, next shows a warning dialog and stays on the step.
        sender.findViewById(R.id.nextLayout).performClick();
        assertTrue(dialogText().contains("You have to choose your destination"));
        // Each warning is dismissed before the next click, so the next dialogText reads a fresh
        // warning.
        ShadowDialog.getLatestDialog().dismiss();

        // An empty query lists every city; pick then chooses from that full list.
        cityRows(sender, R.id.FromBtn, "");
        pick("Cairo");
        sender.findViewById(R.id.nextLayout).performClick();
        // One city alone still gives the destination warning, so both cities are required.
        assertTrue(dialogText().contains("You have to choose your destination"));
        ShadowDialog.getLatestDialog().dismiss();

        cityRows(sender, R.id.ToBtn, "");
        pick("Doha");
        sender.findViewById(R.id.nextLayout).performClick();
        // With both cities chosen the date is checked next, and the wizard stays on the first
        // step.
        assertTrue(dialogText().contains("You have to choose delivery date"));
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(fragment(sender) instanceof SChooseDestinationFragment);

        pickDate(openDatePicker(sender), days(3));
        // no shipment units came from the API: the type step is refused too
        Activity_Home.ArrayOfShipUnits = new ArrayList<>();
        sender.findViewById(R.id.nextLayout).performClick();
        idle();
        // The unit control reads the now empty Home list, so it shows a notice instead of a unit
        // menu.
        fragment(sender).getView().findViewById(R.id.kg).performClick();
        assertTrue(dialogText().contains("No Shipment Units Yet"));
        ShadowDialog.getLatestDialog().dismiss();
        // With no unit chosen, next on the type step is refused with its own message.
        sender.findViewById(R.id.nextLayout).performClick();
        assertTrue(dialogText().contains("You have to choose shipment unit"));
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(fragment(sender) instanceof SChooseTypeFragment);

        // back to the destination: the chosen cities stay, and still exclude each other
        sender.findViewById(R.id.backLayout).performClick();
        idle();
        assertTrue(fragment(sender) instanceof SChooseDestinationFragment);
        assertSteps(sender, 0, 0);
        // The destination fragment is rebuilt from the shared parameters, so the origin still
        // reads Cairo.
        assertEquals("Cairo", ((TextView) fragment(sender).getView().findViewById(R.id.FromBtn)).getText().toString());
        // Doha is the chosen destination, so the origin dialog leaves it out even though "d"
        // matches it.
        assertFalse(cityRows(sender, R.id.FromBtn, "d").contains("Doha"));
        // This dismissal only tidies up, because cityRows resets the recorded dialogs before it
        // opens the next one.
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(cityRows(sender, R.id.ToBtn, "c").contains("Cairo"));
    }

    @Test
    public void typeSizeUnitAndWeightAreKept() {
        Activity_Sender sender = openSender();
        // chooseDestination leaves the wizard on the type step with a date eight days ahead.
        chooseDestination(sender, "Amman", "Riyadh", 8);
        View type = fragment(sender).getView();
        SenderParametersDTO p = Activity_Sender.senderParametersDTO;
        assertEquals("Kg", ((TextView) type.findViewById(R.id.kg)).getText().toString());
        // Kg is the default unit and writes unit id 5 into the parameters before anything is
        // tapped.
        assertEquals(5, p.getShipmentunitId());

        // The paper type writes type 2 and hides the height field, since a sheet has no height.
        type.findViewById(R.id.paperLayout).performClick();
        assertEquals(2, p.getSelectedType());
        assertEquals(View.INVISIBLE, type.findViewById(R.id.height1).getVisibility());
        type.findViewById(R.id.otherLayout).performClick();
        // The other type hides the whole size choice (GONE); choosing box (type 1) brings it back.
        assertEquals(View.GONE, type.findViewById(R.id.smallLayout).getVisibility());
        type.findViewById(R.id.boxLayout).performClick();
        assertEquals(1, p.getSelectedType());
        assertEquals(View.VISIBLE, type.findViewById(R.id.smallLayout).getVisibility());

        type.findViewById(R.id.mediumLayout).performClick();
        assertTrue(((RadioButton) type.findViewById(R.id.mediumRadio)).isChecked());
        // The medium preset fills all three sides with "50" as strings.
        assertEquals(Arrays.asList("50", "50", "50"), Arrays.asList(p.getLength(), p.getWidth(), p.getHeight()));
        // tapping the chosen size clears it
        type.findViewById(R.id.mediumLayout).performClick();
        assertFalse(((RadioButton) type.findViewById(R.id.mediumRadio)).isChecked());
        // Clearing a size writes -1 as the chosen size and empties the side strings.
        assertEquals(-1, p.getChosenSize());
        assertEquals("", p.getLength());

        type.findViewById(R.id.cm).performClick();
        // The length-unit control opens an alert list, and item 1 is inch; the size label length1
        // is then checked in that unit.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("inch", ((TextView) type.findViewById(R.id.cm)).getText().toString());
        assertEquals("9.8", ((TextView) type.findViewById(R.id.length1)).getText().toString());

        // Choosing custom checks its radio; text typed in the three fields goes straight into the
        // parameters with no further tap.
        type.findViewById(R.id.customLayout).performClick();
        ((EditText) type.findViewById(R.id.customLength)).setText("30");
        ((EditText) type.findViewById(R.id.customWidth)).setText("20");
        ((EditText) type.findViewById(R.id.customHeight)).setText("10");
        assertTrue(((RadioButton) type.findViewById(R.id.customRadio)).isChecked());
        assertEquals(Arrays.asList("30", "20", "10"), Arrays.asList(p.getLength(), p.getWidth(), p.getHeight()));

        type.findViewById(R.id.kg).performClick();
        // Item 1 of the weight-unit list is Lb, which writes unit id 6.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Lb", ((TextView) type.findViewById(R.id.kg)).getText().toString());
        assertEquals(6, p.getShipmentunitId());
        ((EditText) type.findViewById(R.id.weight)).setText("4");
        assertEquals("4", p.getWeight());

        sender.findViewById(R.id.nextLayout).performClick();
        idle();
        assertTrue(fragment(sender) instanceof SSearchShipmentsFragment);
        // The search is step 2, with steps 0 and 1 done.
        assertSteps(sender, 2, 2);
        // The search is the last step, so next is hidden there.
        assertEquals(View.INVISIBLE, sender.findViewById(R.id.nextLayout).getVisibility());
        settle();

        // back and on again: the unit and the custom size stay for the search
        sender.findViewById(R.id.backLayout).performClick();
        idle();
        type = fragment(sender).getView();
        // Going back rebuilds the type step with the inch unit and the custom side still filled
        // in.
        assertEquals("inch", ((TextView) type.findViewById(R.id.cm)).getText().toString());
        assertEquals("30", ((EditText) type.findViewById(R.id.customLength)).getText().toString());
        sender.findViewById(R.id.nextLayout).performClick();
        idle();
        settle();
        // The trip there and back leaves the custom 30 x 20 x 10 in the parameters, so the search
        // runs with it.
        assertEquals(Arrays.asList("30", "20", "10"), Arrays.asList(p.getLength(), p.getWidth(), p.getHeight()));
    }

    @Test
    public void searchListsTheFittingTripsAndSearchesAgainForPageSizeAndShowAll() throws Exception {
        // The traveller's token signs the posted trips; the name is later used to pick out this
        // traveller's rows.
        UserDTO traveller = signIn("10060301", "Search Traveller");
        String auth = traveller.getToken();
        // Arguments: origin id, destination id, days until arrival, side, weight, type, price.
        // Each trip has its own price, and rowsOf returns that price, so the price works as the
        // trip's label in the asserts.
        postTrip(auth, 9, 13, 5, "60", "10", 1, 31);
        postTrip(auth, 9, 13, 5, "30", "10", 1, 32);      // too small
        postTrip(auth, 9, 13, 5, "60", "2", 1, 33);       // too light
        postTrip(auth, 9, 13, 5, "60", "10", 2, 34);      // paper only
        postTrip(auth, 9, 13, 20, "60", "10", 1, 35);     // arrives after the delivery date
        postTrip(auth, 10, 13, 5, "60", "10", 1, 36);     // from another city
        // Ten more trips to the same destination, priced 40 to 49, arriving in four days; they
        // give show-all more rows than one page holds.
        for (int k = 0; k < 10; k++)
            postTrip(auth, 12, 13, 4, "60", "10", 1, 40 + k);
        // Clears the saved preferences before the sender flow is opened.
        PrefManager.clear(RuntimeEnvironment.getApplication());

        Activity_Sender sender = openSender();
        chooseDestination(sender, "Cairo", "Beirut", 10);
        View type = fragment(sender).getView();
        type.findViewById(R.id.boxLayout).performClick();
        // Box with the medium preset asks for 50 x 50 x 50, and the weight asked for is 3.
        type.findViewById(R.id.mediumLayout).performClick();
        ((EditText) type.findViewById(R.id.weight)).setText("3");
        sender.findViewById(R.id.nextLayout).performClick();
        idle();
        settle();
        View search = fragment(sender).getView();
        assertEquals("Cairo", ((TextView) search.findViewById(R.id.FromCity)).getText().toString());
        assertEquals("Show all trips to : Beirut", ((TextView) search.findViewById(R.id.goingtoCity)).getText().toString());
        RecyclerView list = search.findViewById(R.id.emptyrecycler);
        // Only trip 31 fits. Trip 32 has side 30 < 50, 33 carries weight 2 < 3, 34 is type 2
        // against box type 1, 35 arrives on day 20 after the day-10 delivery, and 36 starts
        // elsewhere. The ten trips priced 40 to 49 start from city 12, so they also drop out.
        assertEquals(Arrays.asList("31"), rowsOf(list, "Search Traveller"));
        assertEquals(View.GONE, search.findViewById(R.id.emptydata).getVisibility());

        // all trips to Beirut by the date, whatever their origin and size
        search.findViewById(R.id.goingtoCityLayout).performClick();
        settle();
        assertTrue(Activity_Sender.senderParametersDTO.isShowAll);
        // Show-all ignores origin, size, weight and type but keeps the date: trips 31 to 34, 36
        // and the ten 40s make fifteen. The default page holds ten of them.
        assertEquals(10, rowsOf(list, "Search Traveller").size());
        // The adapter has one item more than the ten rows that have a traveller name; rows() skips
        // any item without travelerName.
        assertEquals(11, list.getAdapter().getItemCount());
        search.findViewById(R.id.pageLimitBtnLayout).performClick();
        // chooseFromPopup picks "20" from the page-size popup, which starts a new search.
        chooseFromPopup("20");
        settle();
        assertEquals("20", ((TextView) search.findViewById(R.id.pageLimitBtn)).getText().toString());
        // A page of 20 now holds all fifteen matches; trip 35 is still out because it arrives
        // after the delivery date.
        assertEquals(15, rowsOf(list, "Search Traveller").size());
    }

    @Test
    public void aSearchWithoutMatchesShowsTheEmptyView() {
        Activity_Sender sender = openSender();
        // Delivery today (0 days); no trips are posted for this pair.
        chooseDestination(sender, "London", "New York", 0);
        // The other type needs no size, and the weight is left empty.
        fragment(sender).getView().findViewById(R.id.otherLayout).performClick();
        sender.findViewById(R.id.nextLayout).performClick();
        idle();
        settle();
        View search = fragment(sender).getView();
        assertEquals(View.VISIBLE, search.findViewById(R.id.emptydata).getVisibility());
        // With no results the empty view is shown and the list is GONE instead.
        assertEquals(View.GONE, search.findViewById(R.id.emptyrecycler).getVisibility());
    }

    @Test
    public void shipmentDetailsAllReviewsAndTheOrder() throws Exception {
        UserDTO traveller = signIn("10060401", "Details Traveller");
        // Trip with side 40, weight 12, type 1 and price 25; rateTraveller then gives it one
        // delivered order rated 4.
        String trip = postTrip(traveller.getToken(), 4, 11, 6, "40", "12", 1, 25);
        UserDTO earlier = signIn("10060402", "Earlier Sender");
        rateTraveller(trip, earlier, traveller, 4, "Careful and on time");
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // A 40 x 30 PNG, sent as Base64 as the earlier sender's profile image, gives the review
        // row a picture to load.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        call("api/Users/UpdateProfile", "{\"Id\":\"" + earlier.getId() + "\",\"Image64\":\""
                + Base64.getEncoder().encodeToString(photo.toByteArray()) + "\"}", null);
        // This sender signs in last and places the order below; the GetSenderOrders check with
        // this token confirms it.
        UserDTO me = signIn("10060403", "Ordering Sender");

        Activity_Sender sender = openSender();
        SSchedulePickUpFragment details = openTrip(sender, "Riyadh", "Kuwait City", "Details Traveller");
        View v = details.getView();
        assertEquals("Details Traveller", text(v, R.id.travelerName));
        assertEquals("25", text(v, R.id.shipmentPrice));
        assertEquals("Riyadh", text(v, R.id.FromCity));
        // Type 1 lists all three sides, which come from postTrip's single size value.
        assertEquals("Max 40 x 40 x 40", text(v, R.id.sizeDimentions));
        // Weight 12 is shown with Kg, the unit for id 5 that postTrip sends.
        assertEquals("12 Kg", text(v, R.id.perType));
        assertEquals("Pick up at the gate", text(v, R.id.notes));
        // The average over the single rating of 4 stars.
        assertEquals(4f, ((android.widget.RatingBar) v.findViewById(R.id.rating)).getRating(), 0.01);
        assertEquals(View.VISIBLE, v.findViewById(R.id.lastReviewLayout).getVisibility());
        assertEquals("Earlier Sender", text(v, R.id.reviewname));
        assertEquals("Careful and on time", text(v, R.id.reviewMessage));
        assertPictureLoads(v.findViewById(R.id.reviewImage));
        assertEquals(View.VISIBLE, v.findViewById(R.id.CheckBoxAtPickUp).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.CheckBoxAtDelivery).getVisibility());
        Fragment map = details.getChildFragmentManager().findFragmentById(R.id.map);
        // The map fragment shows postTrip's latitude and longitude with six decimals: 24.7136 and
        // 46.6753 become "24.713600, 46.675300".
        assertTrue(texts(map.getView()).contains("24.713600, 46.675300"));

        v.findViewById(R.id.AllReviewsLayout).performClick();
        // Robolectric records the started intent but does not start the activity, so it is built
        // here from that intent.
        Intent all = nextStarted(sender);
        assertEquals(Activity_Reviews.class.getName(), all.getComponent().getClassName());
        Activity_Reviews reviews = Robolectric.buildActivity(Activity_Reviews.class, all).setup().get();
        settle();
        RecyclerView rows = reviews.findViewById(R.id.recyclerView);
        // layout makes the RecyclerView create its rows so that texts can read them.
        layout(rows);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(texts(rows).contains("Careful and on time"));

        assertEquals(View.VISIBLE, v.findViewById(R.id.SchedulePickUpLayout).getVisibility());
        v.findViewById(R.id.SchedulePickUpLayout).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        // The terms dialog shows Activity_Home.TermOfUse as HTML turned into text.
        assertEquals(android.text.Html.fromHtml(Activity_Home.TermOfUse).toString(), text(terms.getWindow().getDecorView(), R.id.termsContent));
        View confirm = terms.findViewById(R.id.save);
        // Confirm stays disabled until the terms box is checked.
        assertFalse(confirm.isEnabled());
        ((CheckBox) terms.findViewById(R.id.checkbox)).setChecked(true);
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        settle();

        JsonArray mine = call("api/Orders/GetSenderOrders", null, me.getToken()).getAsJsonArray("Data");
        assertEquals(1, mine.size());
        assertEquals(trip, mine.get(0).getAsJsonObject().get("ShipmentId").getAsString());
        // The weight 3 comes from openTrip; removing ".0" accepts both "3" and "3.0" from the API.
        assertEquals("3", mine.get(0).getAsJsonObject().get("Weight").getAsString().replace(".0", ""));
        String contact = dialogText();
        assertTrue(contact.contains("Your order has been sent to Details Traveller"));
        Dialog connections = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, connections.findViewById(R.id.phone).getVisibility());
        assertEquals(View.VISIBLE, connections.findViewById(R.id.email).getVisibility());
        // Phone and email show because postTrip fills them; Facebook is GONE because postTrip
        // sends an empty one.
        assertEquals(View.GONE, connections.findViewById(R.id.facebook).getVisibility());
        // Once ordered, the schedule button goes and the reviews block appears with the average
        // shown as "4.0 / 5".
        assertEquals(View.GONE, v.findViewById(R.id.SchedulePickUpLayout).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.ReviewsLayout).getVisibility());
        assertEquals("4.0 / 5", text(v, R.id.shipmentRatingAverage));

        connections.findViewById(R.id.GoToMyOrders).performClick();
        assertEquals(Activity_Orders.class.getName(), nextStarted(sender).getComponent().getClassName());
        // Going to the orders screen also finishes the wizard.
        assertTrue(sender.isFinishing());
    }

    @Test
    public void aGuestIsAskedToRegisterAndAnOrderedTripOpensRequested() throws Exception {
        UserDTO traveller = signIn("10060501", "Guest Trip Traveller");
        // A type-3 trip with price 0 arriving in three days; its traveller has no ratings.
        String trip = postTrip(traveller.getToken(), 5, 8, 3, "40", "12", 3, 0);
        // Clears the saved preferences so the sender flow runs with no one signed in.
        PrefManager.clear(RuntimeEnvironment.getApplication());

        Activity_Sender sender = openSender();
        View v = openTrip(sender, "Jeddah", "Abu Dhabi", "Guest Trip Traveller").getView();
        assertEquals(View.GONE, v.findViewById(R.id.lastReviewLayout).getVisibility());
        // For this trip's type the size shows two sides only.
        assertEquals("Max 40 x 40", text(v, R.id.sizeDimentions));
        v.findViewById(R.id.SchedulePickUpLayout).performClick();
        assertTrue(dialogText().contains("You have to register or login first"));
        // button searches the dialog's views depth-first for the Button labelled Register.
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Register").performClick();
        assertEquals(Activity_Register.class.getName(), nextStarted(sender).getComponent().getClassName());
        // The guest's attempt created no order on the trip.
        assertEquals(0, call("api/Shipments/GetById/" + trip, null, null).getAsJsonObject("Data").getAsJsonArray("Orders").size());

        // once this sender has ordered it, the trip opens with the request already sent
        UserDTO me = signIn("10060502", "Returning Sender");
        // The order is created straight through the API, without the wizard.
        call("api/Orders/Create", "{\"ShipmentId\":\"" + trip + "\",\"SenderId\":\"" + me.getId() + "\",\"ShipmentUnitId\":5,\"ShipmentType\":3,\"Weight\":\"1\"}", null);
        // openSender replaces the static parameters, so nothing carries over from the first
        // wizard.
        Activity_Sender again = openSender();
        View requested = openTrip(again, "Jeddah", "Abu Dhabi", "Guest Trip Traveller").getView();
        assertEquals(View.GONE, requested.findViewById(R.id.SchedulePickUpLayout).getVisibility());
        assertEquals(View.VISIBLE, requested.findViewById(R.id.ReviewsLayout).getVisibility());
    }

    // ---- steps as a user takes them

    /** Home loads its lists; its sender tile opens the wizard. */
    private static Activity_Sender openSender() {
        Activity_Sender.senderParametersDTO = new SenderParametersDTO();
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class).setup().get();
        // Home fills static city and unit lists from the API; the destination and type steps read
        // them, so nothing proceeds until both are non-empty.
        waitFor(() -> !Activity_Home.ArrayOfCities.isEmpty() && !Activity_Home.ArrayOfShipUnits.isEmpty());
        settle();
        home.findViewById(R.id.sender).performClick();
        // Robolectric does not start the next activity, so the wizard is built by hand from the
        // intent Home sent.
        Intent intent = nextStarted(home);
        assertEquals(Activity_Sender.class.getName(), intent.getComponent().getClassName());
        Activity_Sender sender = Robolectric.buildActivity(Activity_Sender.class, intent).setup().get();
        // idle runs the posted transaction that shows the first step.
        idle();
        return sender;
    }

    /**
     * Picks both cities with empty queries and a date inDays ahead, then moves on to the type
     * step.
     */
    private static void chooseDestination(Activity_Sender sender, String from, String to, int inDays) {
        cityRows(sender, R.id.FromBtn, "");
        pick(from);
        cityRows(sender, R.id.ToBtn, "");
        pick(to);
        pickDate(openDatePicker(sender), days(inDays));
        sender.findViewById(R.id.nextLayout).performClick();
        idle();
    }

    /** Destination, 3 Kg of any type, then the row of the traveller's trip in the results. */
    private static SSchedulePickUpFragment openTrip(Activity_Sender sender, String from, String to, String traveller) {
        chooseDestination(sender, from, to, 10);
        ((EditText) fragment(sender).getView().findViewById(R.id.weight)).setText("3");
        sender.findViewById(R.id.nextLayout).performClick();
        idle();
        settle();
        RecyclerView list = fragment(sender).getView().findViewById(R.id.emptyrecycler);
        // Only rows laid out in the 1080 x 8000 area exist as children, so only those are
        // searched.
        layout(list);
        for (int k = 0; k < list.getChildCount(); k++) {
            View row = list.getChildAt(k);
            // Rows without a travelerName view are skipped, as they are not trip rows.
            if (row.findViewById(R.id.travelerName) != null && text(row, R.id.travelerName).equals(traveller)) {
                row.performClick();
                idle();
                settle();
                return (SSchedulePickUpFragment) fragment(sender);
            }
        }
        throw new AssertionError(traveller + " is not listed");
    }

    /** Opens the city dialog of the button (or keeps the one open) and types the query. */
    private static List<String> cityRows(Activity_Sender sender, int button, String query) {
        if (sender != null) {
            // Clearing the recorded dialogs makes getLatestDialog return the one this click opens,
            // not an older one.
            ShadowDialog.reset();
            fragment(sender).getView().findViewById(button).performClick();
            idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SearchView) dialog.findViewById(R.id.searchview)).setQuery(query, false);
        RecyclerView list = dialog.findViewById(R.id.my_recycler_view);
        // Laying the list out creates its row views; pick later scans these same children.
        layout(list);
        List<String> names = new ArrayList<>();
        for (int k = 0; k < list.getChildCount(); k++)
            names.add(((TextView) list.getChildAt(k).findViewById(R.id.tvName)).getText().toString());
        return names;
    }

    private static void pick(String city) {
        // Expects the dialog that cityRows opened and laid out; it fails if no row has exactly
        // that name.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.my_recycler_view);
        for (int k = 0; k < list.getChildCount(); k++) {
            View row = list.getChildAt(k);
            if (((TextView) row.findViewById(R.id.tvName)).getText().toString().equals(city)) {
                row.performClick();
                idle();
                assertFalse(dialog.isShowing());
                return;
            }
        }
        throw new AssertionError(city + " is not offered");
    }

    /**
     * Clicking the date button shows a DatePickerDialog, which becomes the latest recorded dialog.
     */
    private static DatePickerDialog openDatePicker(Activity_Sender sender) {
        fragment(sender).getView().findViewById(R.id.DateBtn).performClick();
        return (DatePickerDialog) ShadowDialog.getLatestDialog();
    }

    private static void pickDate(DatePickerDialog picker, Date day) {
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        // Calendar months start at 0, as DatePicker months do, so the month is passed on
        // unchanged.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void chooseFromPopup(String title) {
        // Robolectric's application shadow records the last PopupWindow shown; its first ListView
        // holds the menu.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = find(popup.getContentView(), ListView.class);
        for (int k = 0; k < items.getAdapter().getCount(); k++)
            if (items.getAdapter().getItem(k).toString().equals(title)) {
                items.performItemClick(items.getChildAt(k), k, items.getItemIdAtPosition(k));
                idle();
                return;
            }
        throw new AssertionError(title + " is not in the menu");
    }

    // ---- reading the screen

    private static Fragment fragment(Activity_Sender sender) {
        // idle first, so any pending fragment transaction is committed before contentView is read.
        idle();
        return sender.getSupportFragmentManager().findFragmentById(R.id.contentView);
    }

    /** Step cells of the indicator: the one at `current` is current, those before it are done. */
    private static void assertSteps(Activity_Sender sender, int current, int reached) {
        HorizontalStepView steps = sender.findViewById(R.id.step_view);
        for (int k = 0; k < 4; k++) {
            View cell = steps.getChildAt(2 * k);
            assertEquals("step " + k + " current", k == current, cell.isActivated());
            assertEquals("step " + k + " done", k < reached, cell.isSelected());
        }
    }

    /** "name price" of each listed trip, each row bound as the list binds it. */
    private static List<String> rows(RecyclerView list) {
        // Each position is bound into a new holder, so items the screen never laid out also count.
        // Each entry reads "name price", such as "Search Traveller 31".
        idle();
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int k = 0; k < adapter.getItemCount(); k++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(k));
            adapter.bindViewHolder(holder, k);
            if (holder.itemView.findViewById(R.id.travelerName) != null)
                rows.add(text(holder.itemView, R.id.travelerName) + " " + text(holder.itemView, R.id.shipmentPrice));
        }
        return rows;
    }

    /**
     * Keeps the rows of one traveller and drops the name and its space, so "Search Traveller 31"
     * becomes "31".
     */
    private static List<String> rowsOf(RecyclerView list, String traveller) {
        List<String> mine = new ArrayList<>();
        for (String row : rows(list))
            if (row.startsWith(traveller + " ")) mine.add(row.substring(traveller.length() + 1));
        return mine;
    }

    private static void layout(View v) {
        idle();
        // Exact specs of 1080 x 8000 give lists room to lay out many rows at once.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 8000);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static View button(View v, String label) {
        // Depth-first from v itself; returns the first Button whose text equals label, or null.
        if (v instanceof android.widget.Button && ((TextView) v).getText().toString().equals(label)) return v;
        if (v instanceof ViewGroup)
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                View found = button(((ViewGroup) v).getChildAt(k), label);
                if (found != null) return found;
            }
        return null;
    }

    private static <T> T find(View v, Class<T> type) {
        // Depth-first from v itself; returns the first view of the given type, or null.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                T found = find(((ViewGroup) v).getChildAt(k), type);
                if (found != null) return found;
            }
        return null;
    }

    private static void idle() {
        // Runs the tasks due now on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Date days(int n) {
        // Local midnight n days from now; days(0) is the start of today.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, n);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    // ---- data at the stand-in

    /** A trip posted by the signed-in traveller as the traveller flow sends it; returns its id. */
    private static String postTrip(String auth, int from, int to, int arrivesInDays, String size, String weight, int type, double price) throws Exception {
        TravelerParametersDTO t = new TravelerParametersDTO();
        // Only the ids are set; the API is sent ids, not names.
        t.departualCity = city(from);
        t.destinationCity = city(to);
        Calendar leaves = Calendar.getInstance();
        // The trip leaves two hours from now, so it has not yet departed.
        leaves.add(Calendar.HOUR_OF_DAY, 2);
        Calendar arrives = Calendar.getInstance();
        arrives.add(Calendar.DAY_OF_MONTH, arrivesInDays);
        // Arrival is n days ahead with the hour set to 0; minutes and seconds keep their current
        // values.
        arrives.set(Calendar.HOUR_OF_DAY, 0);
        t.departualDate = Utils.FormatDate(leaves.getTime());
        t.destinationDate = Utils.FormatDate(arrives.getTime());
        // One size value serves as all three sides.
        t.width = t.height = t.length = size;
        t.weight = weight;
        t.selectedType = type;
        t.Description = "Pick up at the gate";
        t.Price = price;
        t.Negotiable = false;
        t.Transportation = 1;
        t.PaymentTime = 1;
        // Unit 5 is the id the type step shows as Kg.
        t.shipmentunitId = 5;
        t.Latitude = "24.7136";
        t.Longitude = "46.6753";
        t.Phone = "0020100200300";
        t.Email = "trips@mail.test";
        t.Facebook = "";
        // Returns the new trip's id from Data.Id; the tests use it to order on the trip and to
        // look it up.
        return call("api/Shipments/Create", t.toJson().toString(), auth).getAsJsonObject("Data").get("Id").getAsString();
    }

    private static CityDTO city(int id) {
        CityDTO c = new CityDTO();
        c.setId(String.valueOf(id));
        return c;
    }

    /** An order of the sender on the trip, delivered, then the traveller rated by the sender. */
    private static void rateTraveller(String trip, UserDTO by, UserDTO traveller, int stars, String review) throws Exception {
        // A rating needs an order, so the order is created, accepted, picked up and confirmed
        // received before the rating is sent.
        JsonObject order = call("api/Orders/Create", "{\"ShipmentId\":\"" + trip + "\",\"SenderId\":\"" + by.getId()
                + "\",\"ShipmentUnitId\":5,\"ShipmentType\":1,\"Weight\":\"1\"}", null).getAsJsonObject("Data");
        // The same order-id body is reused for the three status calls.
        String id = "{\"OrderId\":\"" + order.get("Id").getAsString() + "\"}";
        call("api/Orders/AcceptOrder", id, null);
        call("api/Orders/PickUpOrder", id, null);
        call("api/Orders/ConfirmReceivingBySender", id, null);
        call("api/Ratings/RateTraveler", "{\"OrderId\":\"" + order.get("Id").getAsString() + "\",\"RatingById\":\"" + by.getId()
                + "\",\"RatingToId\":\"" + traveller.getId() + "\",\"Value\":" + stars + ",\"Review\":\"" + review + "\"}", null);
    }
}
