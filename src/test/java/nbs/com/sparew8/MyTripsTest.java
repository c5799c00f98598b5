/*
 * Holds two kinds of helpers plus the tests of My Activity and the trip screen. The static set-up
 * helpers talk to the API server directly and are shared with MyRequestTest. postTrip and order
 * create data, move applies an order action as a given user, and onTrip and forSender read an
 * order back as the traveller's trip and the sender's list report it. The screen helpers open My
 * Activity, lay out lists so their rows exist, and tap views and dialog buttons. Each test
 * registers fresh users, builds the state it needs, makes one of them the app's current user with
 * UserDTO.SetUserDTO, and only then opens the screen.
 */
package nbs.com.sparew8;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import nbs.com.sparew8.Screens.Orders.Activity.Activity_MyTrips;
import nbs.com.sparew8.Screens.Orders.Activity.Activity_Orders;
import nbs.com.sparew8.others.Models.CityDTO;
import nbs.com.sparew8.others.Models.CreateOrderDTO;
import nbs.com.sparew8.others.Models.MyOrderDTO;
import nbs.com.sparew8.others.Models.TravelerParametersDTO;
import nbs.com.sparew8.others.Models.UserDTO;
import nbs.com.sparew8.others.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 and 14: My Activity's lists, and a trip with the actions on its orders. */
public class MyTripsTest extends AppTest {

    // ---- set-up at the stand-in, shared with MyRequestTest

    /** A trip from Amman to Aqaba posted by the traveller, arriving in `days` days (negative: past); its id. */
    static String postTrip(UserDTO traveller, int days) throws Exception {
        // Leaves the traveller as the app's current user, so callers that need another user set it
        // again afterwards.
        UserDTO.SetUserDTO(traveller);
        TravelerParametersDTO t = new TravelerParametersDTO();
        t.setDepartualCity(city("1", "Amman"));
        t.setDestinationCity(city("3", "Aqaba"));
        // Departure is one day before arrival, so days 0 gives a trip arriving today and days -2
        // gives one that arrived two days ago.
        t.setDepartualDate(day(days - 1));
        t.setDestinationDate(day(days));
        t.setPrice(150.0);
        t.setWeight("10");
        t.setShipmentunitId(5);
        t.setTransportation(6);
        t.setSelectedType(1);
        t.setLatitude("31.95");
        t.setLongitude("35.91");
        // These three contact channels are the only ones set, and MyRequestTest checks that the
        // screen offers exactly these.
        t.setWhatsApp("00962791234567");
        t.setMobile("00962791234568");
        t.setEmail("trips@mail.test");
        // Trip ids come back as strings, while order() reads order ids as ints.
        return call("api/Shipments/Create", t.toJson().toString(), traveller.getToken())
                .getAsJsonObject("Data").get("Id").getAsString();
    }

    static String day(int days) {
        // The long literal keeps the product in long arithmetic; with int, 25 days would be
        // 2,160,000,000 ms, which overflows past 2,147,483,647.
        return Utils.FormatDate(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    private static CityDTO city(String id, String name) {
        CityDTO city = new CityDTO();
        city.setId(id);
        city.setName(name);
        return city;
    }

    /** The sender's order on the trip; its id. */
    static int order(UserDTO sender, String trip) throws Exception {
        CreateOrderDTO create = new CreateOrderDTO();
        create.setShipmentId(trip);
        create.setSenderId(sender.getId());
        create.setMessage("Two books");
        // The order uses unit 5, the same unit the trip was posted with.
        create.setShipmentUnitId(5);
        create.setShipmentType(1);
        create.setWeight("2");
        // The sender's token authorizes the order, and the returned id is read as an int.
        return call("api/Orders/Create", create.toJson().toString(), sender.getToken()).getAsJsonObject("Data").get("Id").getAsInt();
    }

    /** An order action at the stand-in, e.g. "AcceptOrder". */
    static void move(String action, int order, UserDTO by) throws Exception {
        // The order id goes as a JSON string. call() throws if the server replies with a false
        // Status, so a refused move fails the test at once.
        call("api/Orders/" + action, "{\"OrderId\":\"" + order + "\"}", by.getToken());
    }

    /** The order as the traveller's trip gets it. */
    static JsonObject onTrip(String trip, int order) throws Exception {
        // The trip is fetched without a token and its Orders array is searched for the id; a
        // missing order fails the test.
        for (JsonElement o : call("api/Shipments/GetById/" + trip, null, null).getAsJsonObject("Data").getAsJsonArray("Orders"))
            if (o.getAsJsonObject().get("Id").getAsInt() == order) return o.getAsJsonObject();
        throw new AssertionError("order " + order + " is not on trip " + trip);
    }

    /** The order as its sender's request list gets it. */
    static JsonObject forSender(UserDTO sender, int order) throws Exception {
        // Searches the list the server returns for the sender's own token.
        for (JsonElement o : call("api/Orders/GetSenderOrders", null, sender.getToken()).getAsJsonArray("Data"))
            if (o.getAsJsonObject().get("Id").getAsInt() == order) return o.getAsJsonObject();
        throw new AssertionError("order " + order + " is not in the sender's list");
    }

    // ---- screens

    /** My Activity as the drawer opens it, once both lists have arrived. */
    static Activity_Orders myActivity() {
        Activity_Orders orders = Robolectric.buildActivity(Activity_Orders.class, new Intent()).setup().get();
        // The lists load asynchronously, so idle runs what setup posted and settle waits until the
        // progress dialog has gone.
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        return orders;
    }

    /** The rows of a list, laid out tall enough to hold them all. */
    static List<View> rows(View list) {
        // A RecyclerView only creates rows for the height it has, so 8000 pixels makes room for
        // every row these tests use; a short list would return only some of them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<View> rows = new ArrayList<>();
        // Rows come in layout order, headers included.
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) rows.add(((ViewGroup) list).getChildAt(i));
        return rows;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps a view the user can see. */
    static void tap(View parent, int id) {
        View v = parent.findViewById(id);
        // performClick runs the listener even on a hidden view, so this check keeps the tests to
        // what a user could tap.
        assertEquals("shown", View.VISIBLE, v.getVisibility());
        v.performClick();
    }

    static void tap(Activity screen, int id) {
        tap(screen.getWindow().getDecorView(), id);
    }

    static void tap(Dialog dialog, int id) {
        tap(dialog.getWindow().getDecorView(), id);
    }

    /** Clicks the button with this text in the dialog shown last. */
    static void press(String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        Button b = find(d.getWindow().getDecorView(), label);
        // The failure message carries the dialog's text to show what was on screen instead.
        if (b == null) throw new AssertionError("no button " + label + " in: " + dialogText());
        b.performClick();
        // Runs the work the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Button find(View v, String label) {
        // Only a visible Button with exactly this text matches, and the first one found in
        // depth-first order wins.
        if (v instanceof Button && v.getVisibility() == View.VISIBLE && ((Button) v).getText().toString().equals(label)) return (Button) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), label);
                if (b != null) return b;
            }
        return null;
    }

    /** Opens the signed-in traveller's only trip from My Activity, as a tap on its row does. */
    private static Activity_MyTrips openTrip() {
        Activity_Orders orders = myActivity();
        List<View> rows = rows(orders.findViewById(R.id.recyclerView));
        // Row 0 is a header and the traveller has only this trip, so row 1 is that trip.
        rows.get(1).performClick();
        Intent intent = nextStarted(orders);
        assertEquals(Activity_MyTrips.class.getName(), intent.getComponent().getClassName());
        Activity_MyTrips trip = Robolectric.buildActivity(Activity_MyTrips.class, intent).setup().get();
        // The trip's orders load after setup, so the screen is returned only once its progress
        // dialog is gone.
        settle();
        return trip;
    }

    /** The order rows the trip screen shows now. */
    private static List<View> orderRows(Activity_MyTrips trip) {
        return rows(trip.findViewById(R.id.emptyrecycler));
    }

    private static List<String> statuses(Activity_MyTrips trip) {
        List<String> all = new ArrayList<>();
        // Statuses follow the list's order, which in these tests is the order in which the orders
        // were placed.
        for (View row : orderRows(trip)) all.add(text(row, R.id.shipmentStatus));
        return all;
    }

    /** Confirms the success pop-up, then waits for the refresh it starts. */
    private static void ok(String message) {
        // Callers settle before this, since the success dialog appears only after the reply; the
        // settle after OK waits for the refresh that pressing it starts.
        assertTrue(dialogText(), dialogText().contains(message));
        press("OK");
        settle();
    }

    // ---- Activity_Orders

    @Test
    public void myActivityListsRequestsNewestFirstAndTripsSplitByToday() throws Exception {
        // Set-up: another user posts trips arriving in 3 and 10 days. The user under test posts
        // trips that arrived two days ago, arrive in 6 days and arrive today, and orders on both
        // of the other user's trips.
        UserDTO other = signIn("10090001", "Karim Nabil");
        String soon = postTrip(other, 3), later = postTrip(other, 10);
        UserDTO me = signIn("10090002", "Huda Samir");
        postTrip(me, -2);
        postTrip(me, 6);
        postTrip(me, 0);
        order(me, soon);
        order(me, later);
        UserDTO.SetUserDTO(me);

        Activity_Orders orders = myActivity();
        assertEquals(View.VISIBLE, orders.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.GONE, orders.findViewById(R.id.tv_empty).getVisibility());
        List<View> rows = rows(orders.findViewById(R.id.recyclerView));
        // Eight rows: a header and two requests, a header and the trips arriving today and in 6
        // days, and a header and the trip from two days ago.
        assertEquals(8, rows.size());
        assertEquals("My Requests :", text(rows.get(0), R.id.headername));
        // The first request is the one on the 10-day trip, the order placed last, so requests run
        // newest first.
        assertEquals(Utils.convertDateToNewString(new Date(System.currentTimeMillis() + 10 * 86400000L)), text(rows.get(1), R.id.shipmentDate));
        assertEquals("Karim Nabil", text(rows.get(1), R.id.travelerName));
        assertEquals("New Request", text(rows.get(2), R.id.shipmentStatus));
        assertEquals("Upcoming Trips :", text(rows.get(3), R.id.headername));
        // A trip arriving today counts as upcoming and comes before the 6-day one.
        assertEquals(Utils.convertDateToNewString(new Date()), text(rows.get(4), R.id.shipmentDate));
        assertEquals("Requests", text(rows.get(4), R.id.requestsLabel));
        assertEquals(Utils.convertDateToNewString(new Date(System.currentTimeMillis() + 6 * 86400000L)), text(rows.get(5), R.id.shipmentDate));
        assertEquals("Completed Trips :", text(rows.get(6), R.id.headername));
        // Completed trips label their count as Reviews, where upcoming ones say Requests.
        assertEquals("Reviews", text(rows.get(7), R.id.requestsLabel));

        rows.get(1).performClick();
        rows.get(7).performClick();
        // nextStarted returns the latest start first, so the trip tapped second comes out before
        // the request.
        Intent trip = nextStarted(orders), request = nextStarted(orders);
        assertEquals("Karim Nabil", ((MyOrderDTO) request.getSerializableExtra("myrequest")).getTravelers().getDisplayName());
        // The default of true means a missing extra would also fail this check.
        assertFalse(trip.getBooleanExtra("isComing", true));

        // signIn makes the new user current, so each My Activity below belongs to that user. One
        // request is enough to show the list, and a user with nothing sees the empty message.
        order(signIn("10090003", "Lina Fares"), soon);
        assertEquals(View.VISIBLE, myActivity().findViewById(R.id.recyclerView).getVisibility());
        signIn("10090004", "Rami Adel");
        orders = myActivity();
        assertEquals(View.GONE, orders.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.VISIBLE, orders.findViewById(R.id.tv_empty).getVisibility());
    }

    // ---- Activity_MyTrips

    @Test
    public void ordersAreFilteredByTheSegmentedControl() throws Exception {
        UserDTO traveller = signIn("10090101", "Nader Aziz");
        String trip = postTrip(traveller, 4);
        // Three orders end in three statuses: one left new, one accepted, and one accepted and
        // then picked up by its sender.
        order(signIn("10090102", "Amal One"), trip);
        int accepted = order(signIn("10090103", "Amal Two"), trip);
        move("AcceptOrder", accepted, traveller);
        UserDTO third = signIn("10090104", "Amal Three");
        int picked = order(third, trip);
        move("AcceptOrder", picked, traveller);
        move("PickUpOrder", picked, third);
        UserDTO.SetUserDTO(traveller);

        Activity_MyTrips screen = openTrip();
        // The title reads Upcoming Trip because the trip arrives in 4 days.
        assertEquals("Upcoming Trip", screen.getSupportActionBar().getTitle());
        assertEquals("Amman", text(screen.getWindow().getDecorView(), R.id.FromCity));
        assertEquals(Arrays.asList("New Request", "Accepted", "PickedUp"), statuses(screen));
        // With a picked-up order the delete option is hidden; in the other tests, where no order
        // is picked up, it is shown.
        assertEquals(View.GONE, screen.findViewById(R.id.deletelayout).getVisibility());
        tap(screen, R.id.rb_new_request);
        assertEquals(Arrays.asList("New Request"), statuses(screen));
        tap(screen, R.id.rb_pickup);
        assertEquals(Arrays.asList("PickedUp"), statuses(screen));
        tap(screen, R.id.rb_delivering);
        // No order is being delivered, so this filter leaves an empty list and its message shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_empty).getVisibility());
        tap(screen, R.id.rb_all);
        assertEquals(3, statuses(screen).size());
    }

    @Test
    public void acceptingAndRejectingChangeTheOrdersAsTheirSendersSeeThem() throws Exception {
        UserDTO traveller = signIn("10090201", "Nader Aziz");
        String trip = postTrip(traveller, 4);
        UserDTO first = signIn("10090202", "Amal One"), second = signIn("10090203", "Amal Two");
        int one = order(first, trip), two = order(second, trip);
        UserDTO.SetUserDTO(traveller);

        Activity_MyTrips screen = openTrip();
        // Rows are fetched again after each action because the list refreshes and rebinds them.
        tap(orderRows(screen).get(0), R.id.btnAccept);
        settle();
        ok("The order has been accepted successfully");
        assertEquals(Arrays.asList("Accepted", "New Request"), statuses(screen));
        // An accepted row then offers confirming the pick-up.
        assertEquals(View.VISIBLE, orderRows(screen).get(0).findViewById(R.id.btnConfirmPickUp).getVisibility());
        tap(orderRows(screen).get(1), R.id.btnReject);
        settle();
        ok("Order has been rejected");
        assertEquals(Arrays.asList("Accepted", "Rejected"), statuses(screen));
        // Statuses as each sender's list reports them: 3 for the accepted order and 2 for the
        // rejected one.
        assertEquals(3, forSender(first, one).get("Status").getAsInt());
        assertEquals(2, forSender(second, two).get("Status").getAsInt());
        UserDTO.SetUserDTO(first);
        assertEquals("Accepted", text(rows(myActivity().findViewById(R.id.recyclerView)).get(1), R.id.shipmentStatus));
    }

    @Test
    public void anAcceptedOrderIsDeclinedWithAReasonOrCancelled() throws Exception {
        UserDTO traveller = signIn("10090301", "Nader Aziz");
        String trip = postTrip(traveller, 4);
        UserDTO first = signIn("10090302", "Amal One"), second = signIn("10090303", "Amal Two");
        int one = order(first, trip), two = order(second, trip);
        move("AcceptOrder", one, traveller);
        move("AcceptOrder", two, traveller);
        UserDTO.SetUserDTO(traveller);

        Activity_MyTrips screen = openTrip();
        tap(orderRows(screen).get(0), R.id.btnConfirmPickUp);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Save stays disabled until the terms box is ticked, and submit stays disabled until a
        // reason is typed.
        assertFalse(dialog.findViewById(R.id.save).isEnabled());
        tap(dialog, R.id.btn_decline);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_reasons).getVisibility());
        assertFalse(dialog.findViewById(R.id.btn_submit_reasons).isEnabled());
        ((EditText) dialog.findViewById(R.id.et_reasons)).setText("The parcel is too big");
        tap(dialog, R.id.btn_submit_reasons);
        settle();
        ok("Order has been declined");
        assertEquals(Arrays.asList("Rejected", "Accepted"), statuses(screen));
        // The typed reason comes back to the sender as the order's RejectedMessage.
        assertEquals("The parcel is too big", forSender(first, one).get("RejectedMessage").getAsString());

        // Cancelling the second accepted order asks for confirmation first.
        tap(orderRows(screen).get(1), R.id.btnCancell);
        press("Yes");
        settle();
        ok("Order has been cancelled");
        assertEquals(Arrays.asList("Rejected", "Cancelled"), statuses(screen));
        assertEquals(1, forSender(second, two).get("Status").getAsInt());
    }

    @Test
    public void endingTheTransactionDeliversTheOrderAndClosesTheTrip() throws Exception {
        UserDTO traveller = signIn("10090401", "Nader Aziz");
        String trip = postTrip(traveller, 4);
        UserDTO sender = signIn("10090402", "Amal One");
        int one = order(sender, trip);
        move("AcceptOrder", one, traveller);
        move("PickUpOrder", one, sender);
        UserDTO.SetUserDTO(traveller);

        Activity_MyTrips screen = openTrip();
        View row = orderRows(screen).get(0);
        // A picked-up order shows that it is waiting for receipt and offers ending the
        // transaction.
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnWaitingReceiving).getVisibility());
        tap(row, R.id.btnConfirmDelivery);
        press("No");
        // Answering No shows a message instead and leaves the order at status 4.
        assertTrue(dialogText().contains("Please contact the sender"));
        press("OK");
        assertEquals(4, forSender(sender, one).get("Status").getAsInt());

        tap(row, R.id.btnConfirmDelivery);
        press("Yes");
        settle();
        ok("The transaction has been ended.");
        // Ending the transaction sets the order to 5 and closes the trip screen.
        assertTrue(screen.isFinishing());
        assertEquals(5, forSender(sender, one).get("Status").getAsInt());
    }

    @Test
    public void aRowReusedWhileScrollingStillOffersEndingTheTransaction() throws Exception {
        UserDTO traveller = signIn("10090801", "Nader Aziz");
        String trip = postTrip(traveller, 4);
        // Six new orders come first, so the picked-up order placed last sits at adapter position
        // 6.
        for (int i = 2; i < 8; i++) order(signIn("1009080" + i, "Amal " + i), trip);
        UserDTO sender = signIn("10090808", "Amal Eight");
        int last = order(sender, trip);
        move("AcceptOrder", last, traveller);
        move("PickUpOrder", last, sender);
        UserDTO.SetUserDTO(traveller);

        Activity_MyTrips screen = openTrip();
        RecyclerView list = screen.findViewById(R.id.emptyrecycler);
        // At only 300 pixels tall the list holds a few rows, so scrolling 100 pixels at a time
        // makes it reuse views bound for new orders to show position 6.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        while (list.findViewHolderForAdapterPosition(6) == null) list.scrollBy(0, 100);
        View row = list.findViewHolderForAdapterPosition(6).itemView;
        assertEquals("PickedUp", text(row, R.id.shipmentStatus));
        // The reused row must show the picked-up status together with the end-transaction button.
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnConfirmDelivery).getVisibility());
    }

    @Test
    public void deletingTheTripCancelsItsOrdersAndClosesIt() throws Exception {
        UserDTO traveller = signIn("10090501", "Nader Aziz");
        String trip = postTrip(traveller, 4);
        UserDTO sender = signIn("10090502", "Amal One");
        int one = order(sender, trip);
        UserDTO.SetUserDTO(traveller);

        Activity_MyTrips screen = openTrip();
        // Deleting asks for confirmation, and after it the screen closes.
        tap(screen, R.id.deletelayout);
        press("Yes");
        settle();
        ok("Shipment has been cancelled");
        assertTrue(screen.isFinishing());
        // The trip's order is cancelled with it at status 1, and the traveller's My Activity is
        // left empty.
        assertEquals(1, forSender(sender, one).get("Status").getAsInt());
        assertEquals(View.VISIBLE, myActivity().findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void theSenderIsRatedOnceTheOrderIsDelivered() throws Exception {
        UserDTO traveller = signIn("10090601", "Nader Aziz");
        String trip = postTrip(traveller, 4);
        UserDTO sender = signIn("10090602", "Amal One");
        int one = order(sender, trip);
        move("AcceptOrder", one, traveller);
        move("PickUpOrder", one, sender);
        move("ConfirmReceivingBySender", one, sender);
        UserDTO.SetUserDTO(traveller);

        Activity_MyTrips screen = openTrip();
        assertEquals(Arrays.asList("Delivered"), statuses(screen));
        // An empty review is refused on the field itself, and the dialog stays open until Cancel.
        rate(orderRows(screen).get(0), "");
        assertEquals("Please enter your review", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.review)).getError());
        press("Cancel");
        rate(orderRows(screen).get(0), "Friendly and on time");
        settle();
        ok("Your review has been sent");
        JsonObject rating = call("api/Ratings/GetUserRatingsTo?userId=" + sender.getId(), null, null).getAsJsonArray("Data").get(0).getAsJsonObject();
        // The server stores the four stars and the traveller's name as the rater.
        assertEquals(4, rating.get("Value").getAsInt());
        assertEquals("Nader Aziz", rating.get("RatingByName").getAsString());

        rate(orderRows(screen).get(0), "Again");
        settle();
        // A second rating of the same order is refused with the server's message.
        assertTrue(dialogText().contains("You have already rated this order."));
    }

    /** Opens the rating dialog of the row, gives 4 stars and saves the review. */
    static void rate(View row, String review) {
        tap(row, R.id.btnRateNow);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating)).setRating(4);
        ((EditText) dialog.findViewById(R.id.review)).setText(review);
        tap(dialog, R.id.save);
    }

    @Test
    public void movesFromAStatusChangedMeanwhileAreRefusedAndShown() throws Exception {
        UserDTO traveller = signIn("10090701", "Nader Aziz");
        String trip = postTrip(traveller, 4);
        UserDTO first = signIn("10090702", "Amal One"), second = signIn("10090703", "Amal Two");
        int one = order(first, trip), two = order(second, trip);
        move("AcceptOrder", two, traveller);
        UserDTO.SetUserDTO(traveller);

        Activity_MyTrips screen = openTrip();
        // The delete option shows while no order is picked up.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.deletelayout).getVisibility());
        // Both changes happen at the server after the screen has loaded, so the screen still shows
        // the old statuses.
        move("CancelOrder", one, first);
        move("PickUpOrder", two, second);
        tap(orderRows(screen).get(0), R.id.btnAccept);
        settle();
        assertTrue(dialogText().contains("This order is cancelled, so it cannot be accepted."));
        press("OK");
        // After the refusal the rows keep the statuses they had.
        assertEquals(Arrays.asList("New Request", "Accepted"), statuses(screen));

        tap(screen, R.id.deletelayout);
        press("Yes");
        settle();
        assertTrue(dialogText().contains("cannot be cancelled"));
        assertFalse(screen.isFinishing());
        // The refused delete leaves the trip's status at 0.
        assertEquals(0, call("api/Shipments/GetById/" + trip, null, null).getAsJsonObject("Data").get("Status").getAsInt());
    }
}
