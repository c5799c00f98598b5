/*
 * Tests the receiver screen end to end: helpers first build server state through call, then the
 * tests drive Activity_Receiver from its code-entry fragment to its order-details fragment. That
 * state is a trip posted by a traveller and orders on it from new senders, accepted and optionally
 * picked up. Results are checked on the screen's dialogs, on whether it finishes, and on the order
 * status in the sender's order list. Setup must sign the traveller in before trip(), which posts
 * with the current UserDTO token, and each order() signs in a new sender.
 */
package nbs.com.sparew8;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import nbs.com.sparew8.Screens.Receiver.Activity.Activity_Receiver;
import nbs.com.sparew8.Screens.Receiver.Fragment.REnterCodeFragment;
import nbs.com.sparew8.Screens.Receiver.Fragment.ROrderDetailsFragment;
import nbs.com.sparew8.Screens.home.Activity.Activity_Home;
import nbs.com.sparew8.others.Models.CityDTO;
import nbs.com.sparew8.others.Models.CreateOrderDTO;
import nbs.com.sparew8.others.Models.TravelerParametersDTO;
import nbs.com.sparew8.others.Models.UserDTO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 11: the receiver flow, from Home's receiver tile. */
public class ReceiverTest extends AppTest {

    /** A trip from Amman to Cairo posted by the signed-in traveller; its id. */
    private static String trip() throws Exception {
        // Posts with the token of whoever UserDTO.getInstance() holds, so callers run this right
        // after signing the traveller in.
        TravelerParametersDTO trip = new TravelerParametersDTO();
        trip.setDepartualCity(city("1", "Amman"));
        trip.setDestinationCity(city("9", "Cairo"));
        trip.setDepartualDate("2030-05-19T10:00:00");
        trip.setDestinationDate("2030-05-20T18:00:00");
        trip.setPrice(25.0);
        trip.setWeight("10");
        trip.setShipmentunitId(5);
        trip.setTransportation(1);
        return call("api/Shipments/Create", trip.toJson().toString(), UserDTO.getInstance().getToken())
                .getAsJsonObject("Data").get("Id").getAsString();
    }

    private static CityDTO city(String id, String name) {
        CityDTO city = new CityDTO();
        city.setId(id);
        city.setName(name);
        return city;
    }

    /** A new sender's order on the trip, accepted by its traveller and, if asked, picked up; "auth" is the sender's. */
    private static JsonObject order(String trip, UserDTO traveller, String number, boolean pickedUp) throws Exception {
        // Each call signs in a fresh account under the given number to act as sender.
        UserDTO sender = signIn(number, "Salma Fawzy");
        CreateOrderDTO create = new CreateOrderDTO();
        create.setShipmentId(trip);
        create.setSenderId(sender.getId());
        create.setMessage("Two books");
        create.setShipmentUnitId(5);
        create.setShipmentType(1);
        create.setWeight("2");
        JsonObject order = call("api/Orders/Create", create.toJson().toString(), sender.getToken()).getAsJsonObject("Data");
        // The same OrderId body serves acceptance, sent as the traveller, and pickup, sent as the
        // sender.
        String id = "{\"OrderId\":\"" + order.get("Id").getAsString() + "\"}";
        call("api/Orders/AcceptOrder", id, traveller.getToken());
        if (pickedUp) call("api/Orders/PickUpOrder", id, sender.getToken());
        // The sender's token rides on the returned order under auth, so statusForSender can later
        // query as that sender.
        order.addProperty("auth", sender.getToken());
        return order;
    }

    /** The status of the order as its sender's My Activity gets it. */
    private static int statusForSender(JsonObject order) throws Exception {
        // Scans the sender's list for the entry whose Id equals the order's; an order missing from
        // the list fails the test.
        JsonArray list = call("api/Orders/GetSenderOrders", null, order.get("auth").getAsString()).getAsJsonArray("Data");
        for (JsonElement e : list)
            if (e.getAsJsonObject().get("Id").equals(order.get("Id"))) return e.getAsJsonObject().get("Status").getAsInt();
        throw new AssertionError("order not listed");
    }

    private static Activity_Receiver receiverFromHomeTile() {
        // Home's static city and shipment-unit lists are given empty values before Home is built.
        Activity_Home.ArrayOfCities = new ArrayList<>();
        Activity_Home.ArrayOfShipUnits = new ArrayList<>();
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class).setup().get();
        settle();
        home.findViewById(R.id.receiver).performClick();
        // The receiver is built from the intent Home's tile actually started, so it begins exactly
        // as Home launches it.
        Intent intent = nextStarted(home);
        return Robolectric.buildActivity(Activity_Receiver.class, intent).setup().get();
    }

    private static Fragment shown(Activity_Receiver receiver) {
        // The container shows one step at a time, so this is the step currently on screen.
        return receiver.getSupportFragmentManager().findFragmentById(R.id.contentView);
    }

    private static void enter(Activity_Receiver receiver, String trackingNo, String code) {
        View step = shown(receiver).getView();
        ((EditText) step.findViewById(R.id.trackingNo)).setText(trackingNo);
        ((EditText) step.findViewById(R.id.receivingCode)).setText(code);
        step.findViewById(R.id.proceed).performClick();
        settle();
    }

    private static ROrderDetailsFragment details(Activity_Receiver receiver) {
        // The details step replaces the code step only after proceed's work completes, so this
        // polls until that fragment is both current and resumed, when its view can be read.
        waitFor(() -> shown(receiver) instanceof ROrderDetailsFragment && shown(receiver).isResumed());
        return (ROrderDetailsFragment) shown(receiver);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void dismissDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // On the first pass no dialog may exist yet, hence the null check.
        if (d != null) d.dismiss();
    }

    /** Clicks the visible OK button of the dialog shown last. */
    private static void clickOk() {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static boolean click(View v) {
        // A hidden view hides its whole subtree, so an invisible OK is never pressed; the search
        // stops at the first visible Button labelled exactly OK.
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof Button && "OK".contentEquals(((Button) v).getText())) return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (click(((ViewGroup) v).getChildAt(i))) return true;
        return false;
    }

    @Test
    public void receiverConfirmsAPickedUpOrderAndTheSenderSeesItDelivered() throws Exception {
        UserDTO traveller = signIn("10080001", "Tarek Nabil");
        String trip = trip();
        JsonObject earlier = order(trip, traveller, "10080002", true);
        // The first order is confirmed by its sender and rated 4, giving the traveller a rating
        // for the details step to show.
        call("api/Orders/ConfirmReceivingBySender", "{\"OrderId\":\"" + earlier.get("Id").getAsString() + "\"}", earlier.get("auth").getAsString());
        call("api/Ratings/RateTraveler", "{\"Value\":4,\"Review\":\"On time\",\"RatingById\":\"" + UserDTO.getInstance().getId()
                + "\",\"RatingToId\":\"" + traveller.getId() + "\",\"OrderId\":" + earlier.get("Id") + "}", earlier.get("auth").getAsString());
        JsonObject order = order(trip, traveller, "10080003", true);

        Activity_Receiver receiver = receiverFromHomeTile();
        assertTrue(shown(receiver) instanceof REnterCodeFragment);
        enter(receiver, order.get("Id").getAsString(), order.get("ReceivingCode").getAsString());

        View view = details(receiver).getView();
        assertEquals("Tarek Nabil", text(view, R.id.travelerName));
        assertEquals("Amman ----> Cairo", text(view, R.id.fromToCity));
        // The shown date is the trip's destination date, and the price 25.0 appears without
        // decimals.
        assertEquals("20 May 2030", text(view, R.id.shipmentDate));
        assertEquals("25", text(view, R.id.shipmentPrice));
        // The single earlier rating of 4 gives four stars and makes the rank visible.
        assertEquals(4.0f, ((RatingBar) view.findViewById(R.id.rating)).getRating(), 0.01);
        assertEquals(View.VISIBLE, view.findViewById(R.id.travelerRank).getVisibility());

        view.findViewById(R.id.confirm).performClick();
        settle();
        assertTrue(dialogText().contains("Order receiving has been confirmed"));
        // The success dialog sits over a running screen, and only its OK finishes the screen.
        assertFalse(receiver.isFinishing());
        clickOk();
        assertTrue(receiver.isFinishing());
        assertEquals(5, statusForSender(order));
    }

    @Test
    public void emptyFieldsAndAWrongCodeStayOnTheCodeStep() throws Exception {
        UserDTO traveller = signIn("10080011", "Tarek Nabil");
        JsonObject order = order(trip(), traveller, "10080012", true);
        String id = order.get("Id").getAsString();
        int code = order.get("ReceivingCode").getAsInt();
        // Built directly, without the intent Home sends.
        Activity_Receiver receiver = Robolectric.buildActivity(Activity_Receiver.class).setup().get();

        // Three incomplete pairs: both empty, code missing, tracking number missing; each must
        // give the same required-fields message.
        String[][] entries = {{"", ""}, {id, ""}, {"", String.valueOf(code)}};
        for (String[] entry : entries) {
            dismissDialog();
            enter(receiver, entry[0], entry[1]);
            assertTrue(dialogText().contains("You have to enter tracking no. & receiving code"));
        }
        // A wrong code for the right order, then the right code for an unknown tracking number.
        // The wrong code is code + 1, or 1000 when code is 9999, so it never equals the real one
        // and stays within 1000 to 9999; for example, 4821 becomes 4822.
        String[][] wrong = {{id, String.valueOf(code == 9999 ? 1000 : code + 1)}, {"99999", String.valueOf(code)}};
        for (String[] entry : wrong) {
            dismissDialog();
            enter(receiver, entry[0], entry[1]);
            assertTrue(dialogText().contains("The tracking number or the receiving code is not correct."));
            assertTrue(shown(receiver) instanceof REnterCodeFragment);
        }
        // No attempt changed the order, so its status is still the one it had after pickup.
        assertEquals(4, statusForSender(order));
    }

    @Test
    public void confirmingAnOrderNotPickedUpShowsTheServerMessageAndKeepsTheScreen() throws Exception {
        UserDTO traveller = signIn("10080021", "Tarek Nabil");
        // False leaves the order accepted but not picked up.
        JsonObject order = order(trip(), traveller, "10080022", false);
        Activity_Receiver receiver = Robolectric.buildActivity(Activity_Receiver.class).setup().get();
        enter(receiver, order.get("Id").getAsString(), order.get("ReceivingCode").getAsString());

        details(receiver).getView().findViewById(R.id.confirm).performClick();
        settle();
        // The server's refusal is shown, the screen stays, and the status stays what it was after
        // acceptance.
        assertTrue(dialogText().contains("This order is accepted, so it cannot be delivered."));
        assertFalse(receiver.isFinishing());
        assertEquals(3, statusForSender(order));
    }
}
