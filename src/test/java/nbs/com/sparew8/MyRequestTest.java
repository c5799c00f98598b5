/*
 * Exercises Activity_MyRequest, the sender's view of one order, in each order status. request()
 * builds the state directly at the API server with MyTripsTest's helpers: a traveller's trip, a
 * sender's order on it, and a list of order actions, each made by the user allowed to make it.
 * open() then reaches the screen through My Activity's row. Each test taps buttons, answers
 * dialogs, and checks both the screen and the order's status as the server reports it. Every test
 * passes its own number prefix so the users it registers don't clash on the one shared server.
 */
package nbs.com.sparew8;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import nbs.com.sparew8.Screens.Orders.Activity.Activity_Map;
import nbs.com.sparew8.Screens.Orders.Activity.Activity_MyRequest;
import nbs.com.sparew8.Screens.Orders.Activity.Activity_Orders;
import nbs.com.sparew8.Screens.home.Activity.Activity_Home;
import nbs.com.sparew8.others.Models.UserDTO;

import static nbs.com.sparew8.MyTripsTest.forSender;
import static nbs.com.sparew8.MyTripsTest.move;
import static nbs.com.sparew8.MyTripsTest.myActivity;
import static nbs.com.sparew8.MyTripsTest.onTrip;
import static nbs.com.sparew8.MyTripsTest.order;
import static nbs.com.sparew8.MyTripsTest.postTrip;
import static nbs.com.sparew8.MyTripsTest.press;
import static nbs.com.sparew8.MyTripsTest.rows;
import static nbs.com.sparew8.MyTripsTest.tap;
import static nbs.com.sparew8.MyTripsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: one of my requests, and every action on it by status. */
public class MyRequestTest extends AppTest {

    private UserDTO traveller, sender;
    private String trip;
    private int order;

    /** A trip by a new traveller and a new sender's order on it, moved through the given actions; the sender signed in. */
    private void request(String number, String... actions) throws Exception {
        // Appending 1 and 2 to the prefix gives the two users different phone numbers.
        traveller = signIn(number + "1", "Tariq Mansour");
        trip = postTrip(traveller, 5);
        sender = signIn(number + "2", "Dina Hamed");
        order = order(sender, trip);
        // AcceptOrder is signed with the traveller's token and every other action with the
        // sender's token.
        for (String action : actions) move(action, order, action.equals("AcceptOrder") ? traveller : sender);
        // Leaves the app acting as the sender, whose requests My Activity lists.
        UserDTO.SetUserDTO(sender);
    }

    /** Opens the request from My Activity, as a tap on its row does. */
    private static Activity_MyRequest open() {
        Activity_Orders orders = myActivity();
        // Row 0 is the list's header, so row 1 is the only request. Building the activity from the
        // started intent gives it the same extras a real tap would.
        rows(orders.findViewById(R.id.recyclerView)).get(1).performClick();
        Intent intent = nextStarted(orders);
        assertEquals(Activity_MyRequest.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Activity_MyRequest.class, intent).setup().get();
    }

    /**
     * Both GONE and INVISIBLE count as not shown.
     */
    private static boolean shown(Activity_MyRequest screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void ok(String message) {
        // The success dialog appears only after the reply, hence the wait; the full dialog text
        // serves as the failure message.
        settle();
        assertTrue(dialogText(), dialogText().contains(message));
        press("OK");
    }

    @Test
    public void aNewRequestIsCancelledAfterConfirming() throws Exception {
        request("1009810");
        Activity_MyRequest screen = open();
        assertEquals("Tariq Mansour", text(screen.getWindow().getDecorView(), R.id.travelerName));
        // The trip was posted with a price of 150.0, which the screen shows without decimals.
        assertEquals("150", text(screen.getWindow().getDecorView(), R.id.shipmentPrice));
        assertTrue(shown(screen, R.id.btnPending) && shown(screen, R.id.btnCancel));
        assertFalse(shown(screen, R.id.btnConfirmPickUp) || shown(screen, R.id.btnTracking) || shown(screen, R.id.btnRateNow));

        tap(screen, R.id.btnCancel);
        // Answering No sends nothing, so the order keeps status 0 at the server.
        press("No");
        assertEquals(0, onTrip(trip, order).get("Status").getAsInt());
        tap(screen, R.id.btnCancel);
        press("Yes");
        ok("Order has been cancelled");
        assertTrue(screen.isFinishing());
        // After the confirmed cancel, the server reports status 1 for the order.
        assertEquals(1, onTrip(trip, order).get("Status").getAsInt());
    }

    @Test
    public void theAcceptedPickUpIsConfirmedWithTheTermsBox() throws Exception {
        request("1009820", "AcceptOrder");
        Activity_MyRequest screen = open();
        assertTrue(shown(screen, R.id.btnPickUpLocation) && shown(screen, R.id.btnCancel));
        tap(screen, R.id.btnConfirmPickUp);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The terms dialog shows TermOfUse rendered from HTML, and its save button stays disabled
        // until the box is ticked.
        assertEquals(Html.fromHtml(Activity_Home.TermOfUse).toString(), text(dialog.getWindow().getDecorView(), R.id.termsContent));
        assertFalse(dialog.findViewById(R.id.save).isEnabled());
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        tap(dialog, R.id.save);
        ok("Order has been picked up");

        assertTrue(shown(screen, R.id.btnTracking) && shown(screen, R.id.btnConfirmReceiving));
        assertFalse(shown(screen, R.id.btnCancel) || shown(screen, R.id.btnConfirmPickUp));
        // The pick-up moves the order to status 4, and only then do tracking and confirm-receiving
        // appear.
        assertEquals(4, onTrip(trip, order).get("Status").getAsInt());
    }

    @Test
    public void theAcceptedPickUpIsDeclinedWithAReason() throws Exception {
        request("1009830", "AcceptOrder");
        Activity_MyRequest screen = open();
        tap(screen, R.id.btnConfirmPickUp);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog, R.id.btn_decline);
        // Tapping decline turns the dialog's cancel button into a Back button.
        assertEquals("Back", text(dialog.getWindow().getDecorView(), R.id.cancel));
        ((EditText) dialog.findViewById(R.id.et_reasons)).setText("I changed my mind");
        tap(dialog, R.id.btn_submit_reasons);
        ok("Order has been declined");

        assertEquals("Rejected", text(screen.getWindow().getDecorView(), R.id.btnPending));
        assertFalse(shown(screen, R.id.btnTracking) || shown(screen, R.id.btnConfirmReceiving) || shown(screen, R.id.btnCancel));
        // A declined pick-up leaves status 2, and the pending button then reads Rejected.
        assertEquals(2, onTrip(trip, order).get("Status").getAsInt());
    }

    @Test
    public void thePickUpLocationShowsOnTheMap() throws Exception {
        request("1009840", "AcceptOrder");
        Activity_MyRequest screen = open();
        tap(screen, R.id.btnPickUpLocation);
        Intent intent = nextStarted(screen);
        assertEquals(Activity_Map.class.getName(), intent.getComponent().getClassName());
        Activity_Map map = Robolectric.buildActivity(Activity_Map.class, intent).setup().get();
        // Runs the work the map screen posted while starting, before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The trip's latitude 31.95 and longitude 35.91 appear here with six decimals each.
        assertTrue(texts(map.findViewById(R.id.map)).contains("31.950000, 35.910000"));
        tap(map, R.id.cancel);
        assertTrue(map.isFinishing());
    }

    @Test
    public void trackingDetailsShowTheQrCodeAndShare() throws Exception {
        request("1009850", "AcceptOrder", "PickUpOrder");
        Activity_MyRequest screen = open();
        tap(screen, R.id.btnTracking);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The receiving code is read from the sender's order list so the dialog can be compared
        // with what the server holds.
        String code = forSender(sender, order).get("ReceivingCode").getAsString();
        assertEquals(String.valueOf(order), text(dialog.getWindow().getDecorView(), R.id.trackingNo));
        assertEquals(code, text(dialog.getWindow().getDecorView(), R.id.receivingCode));
        assertNotNull(((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.qrcode)).getDrawable()).getBitmap());
        tap(dialog, R.id.share);
        Intent share = nextStarted(screen);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text puts the order id and the code on two lines, and sharing also closes the
        // dialog.
        assertEquals("Tracking No: " + order + "\nReceiving Code: " + code, share.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theTravellerIsContactedByTheChannelsGiven() throws Exception {
        request("1009860");
        Activity_MyRequest screen = open();
        // postTrip gave a messaging number, a mobile number and an email and nothing else, so
        // these two icons are hidden.
        assertFalse(shown(screen, R.id.facebook) || shown(screen, R.id.phone));

        assertEquals("com.whatsapp", contact(screen, R.id.whatsapp).getComponent().getPackageName());
        // The mobile icon dials the trip's mobile number through a tel: URI.
        assertEquals("tel:00962791234568", contact(screen, R.id.mobile).getData().toString());
        // The email intent comes wrapped in a chooser, so the mail itself is its EXTRA_INTENT.
        Intent mail = contact(screen, R.id.email).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("trips@mail.test", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /** Taps a contact icon and the OK of the bottom sheet it opens; the intent started. */
    private static Intent contact(Activity_MyRequest screen, int icon) {
        tap(screen, icon);
        // Lets the bottom sheet opened by the icon appear before its OK is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tap(screen, R.id.ok);
        // Advances the looper clock by two seconds so the work delayed after OK runs; the missing
        // OK button then shows that the sheet has closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, screen.findViewById(R.id.ok));
        return nextStarted(screen);
    }

    @Test
    public void receivingIsConfirmedThenTheTravellerIsRatedOnce() throws Exception {
        request("1009870", "AcceptOrder", "PickUpOrder");
        Activity_MyRequest screen = open();
        tap(screen, R.id.btnConfirmReceiving);
        ok("Order has received");
        // Confirming receipt sets status 5, after which only Rate Now remains among these buttons.
        assertEquals(5, onTrip(trip, order).get("Status").getAsInt());
        assertTrue(shown(screen, R.id.btnRateNow));
        assertFalse(shown(screen, R.id.btnTracking) || shown(screen, R.id.btnConfirmReceiving));

        rate(screen, "Careful with the parcel");
        ok("Your review has been sent");
        assertEquals("Careful with the parcel", call("api/Ratings/GetUserRatingsTo?userId=" + traveller.getId(), null, null)
                .getAsJsonArray("Data").get(0).getAsJsonObject().get("RatingText").getAsString());
        // A second rating of the same order is refused with the server's message.
        rate(screen, "Once more");
        settle();
        assertTrue(dialogText().contains("You have already rated this order."));
    }

    /**
     * Gives five stars and the review, then saves.
     */
    private static void rate(Activity_MyRequest screen, String review) {
        tap(screen, R.id.btnRateNow);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating)).setRating(5);
        ((EditText) dialog.findViewById(R.id.review)).setText(review);
        tap(dialog, R.id.save);
    }

    @Test
    public void movesFromAStatusChangedMeanwhileAreRefusedAndShown() throws Exception {
        request("1009880", "AcceptOrder");
        Activity_MyRequest screen = open();
        // The traveller rejects the order after the screen has loaded, so the screen still offers
        // the accepted order's actions.
        move("RejectOrder", order, traveller);
        tap(screen, R.id.btnConfirmPickUp);
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkbox)).setChecked(true);
        tap(ShadowDialog.getLatestDialog(), R.id.save);
        settle();
        // The server's refusal is shown as it comes.
        assertTrue(dialogText().contains("This order is rejected, so it cannot be picked up."));
        press("OK");
        tap(screen, R.id.btnCancel);
        press("Yes");
        settle();
        assertTrue(dialogText().contains("This order is rejected, so it cannot be cancelled."));
        assertFalse(screen.isFinishing());
        // Neither refused action closes the screen or changes its buttons.
        assertTrue(shown(screen, R.id.btnConfirmPickUp));
    }
}
