/*
 * Robolectric tests that drive the account screens against a local API server. Each test builds an
 * activity, fills its fields with type, submits with send and then checks field errors, the text
 * of the last dialog, which activity was started next, and what PrefManager and the UserDTO
 * singleton hold. Stored preferences and the singleton outlive a single step, so tests clear them
 * before a flow that must start as a guest. The call helper goes straight to the server to set up
 * accounts or to confirm results the screens cannot show.
 */
package nbs.com.sparew8;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

import nbs.com.sparew8.Screens.Login.Activity_Activation;
import nbs.com.sparew8.Screens.Login.Activity_Contactus;
import nbs.com.sparew8.Screens.Login.Activity_Faqs;
import nbs.com.sparew8.Screens.Login.Activity_ForgetPW;
import nbs.com.sparew8.Screens.Login.Activity_Login;
import nbs.com.sparew8.Screens.Login.Activity_Register;
import nbs.com.sparew8.others.Models.UserDTO;
import nbs.com.sparew8.others.utils.Constants;
import nbs.com.sparew8.others.utils.PrefManager;
import nbs.com.sparew8.others.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 to 7: register, activation, login, forgot password, contact us and FAQ. */
public class AccountTest extends AppTest {

    /**
     * Application context, used for PrefManager reads and writes and for the cache folder.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sets the text directly, so no key events or input filters run; the id must name a TextView
     * or a subclass such as EditText.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * TextView.getError gives null when the field carries no error.
     */
    static CharSequence error(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getError();
    }

    /** Clicks the button of the dialog shown last that reads text. */
    static void press(String text) {
        // A dialog must already have been shown, or d is null and this throws.
        Dialog d = ShadowDialog.getLatestDialog();
        if (!press(d.getWindow().getDecorView(), text)) throw new AssertionError("no button " + text + " in " + dialogText());
        waitFor(() -> true);
    }

    /**
     * Depth-first search in child order; only a visible Button whose text matches exactly counts,
     * and performClick returns false when the button has no click listener, so that case reads as
     * not found too.
     */
    private static boolean press(View v, String text) {
        if (v instanceof Button && ((Button) v).getText().toString().equals(text) && v.getVisibility() == View.VISIBLE)
            return v.performClick();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                if (press(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * Every screen tested here uses the view with id login as its submit control.
     */
    static void send(Activity a) {
        a.findViewById(R.id.login).performClick();
        waitFor(() -> true);
        settle();
    }

    @Test
    public void guestRegistersFromThePopUpThenActivatesThePhone() throws Exception {
        // A bare Activity is enough to host the pop-up, since ShowRegisterPopUp needs only a
        // Context to start the next screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.ShowRegisterPopUp(host);
        press("Register");
        // Builds the register screen from the intent the pop-up started, as the app would.
        Activity_Register register = Robolectric.buildActivity(Activity_Register.class, nextStarted(host)).setup().get();
        type(register, R.id.userName, "Sara Nabil");
        type(register, R.id.mobileNumber, "10050001");
        type(register, R.id.email, "10050001@mail.test");
        // The password holds &, + and =, which the form-encoded token call below must escape as
        // %26, %2B and %3D.
        type(register, R.id.password, "se&cr+t=9");
        send(register);
        assertTrue(register.isFinishing());
        assertEquals(Activity_Activation.class.getName(), nextStarted(register).getComponent().getClassName());
        assertFalse(PrefManager.isLoggedUser(context));
        // The stored number is the 0020 prefix joined to the typed digits: 0020 + 10050001 gives
        // 002010050001.
        assertEquals("002010050001", UserDTO.getInstance().getPhoneNumber());

        Activity_Activation activation = Robolectric.buildActivity(Activity_Activation.class).setup().get();
        settle();
        assertTrue(dialogText().contains("The activation code was sent"));
        press("OK");
        String code = api.lastCode("002010050001");

        send(activation);
        assertEquals("Please Enter Activation Code", error(activation, R.id.mobileNumber));
        // Picks a code that cannot be the real one: 4321 when the real code is 1234, 1234
        // otherwise.
        type(activation, R.id.mobileNumber, code.equals("1234") ? "4321" : "1234");
        send(activation);
        assertTrue(dialogText().contains("The activation code is not correct."));
        assertFalse(PrefManager.isLoggedUser(context));
        press("OK");

        // The activation screen reads its code from the field with id mobileNumber.
        type(activation, R.id.mobileNumber, code);
        send(activation);
        assertTrue(dialogText().contains("Your account has been activated"));
        assertTrue(PrefManager.isLoggedUser(context));
        assertEquals("Sara Nabil", PrefManager.getUserParsed(context).getDisplayName());
        press("OK");
        assertTrue(activation.isFinishing());
        // Logging in through the API with the typed password proves the server kept it unchanged,
        // and the user info then shows the phone as confirmed.
        JsonObject token = call("token", "username=002010050001&password=se%26cr%2Bt%3D9&grant_type=password", null);
        JsonObject me = call("api/Users/GetCurrentUserInfo", null, "bearer " + token.get("access_token").getAsString());
        assertTrue(me.getAsJsonObject("Data").get("PhoneNumberConfirmed").getAsBoolean());
    }

    @Test
    public void registerChecksItsFieldsAndShowsTheServersRefusal() {
        // Registers 10050002 so that number is taken, then clears preferences so the register
        // screen opens as a guest.
        signIn("10050002", "Omar Zaki");
        PrefManager.clear(context);
        Activity_Register register = Robolectric.buildActivity(Activity_Register.class).setup().get();
        // Each submit reveals only the next failing field: the name first, then the email format,
        // then the password.
        send(register);
        assertEquals("Please Enter Display Name", error(register, R.id.userName));
        type(register, R.id.userName, "Hala Samir");
        type(register, R.id.mobileNumber, "10050003");
        // Fails because the domain does not end in a dot and a label of two or more letters.
        type(register, R.id.email, "hala@mail");
        send(register);
        assertEquals("Please Enter A Valid Email\nexample@email.com", error(register, R.id.email));
        type(register, R.id.email, "10050003@mail.test");
        send(register);
        assertEquals("Please Enter Password", error(register, R.id.password));

        type(register, R.id.password, "secret1");
        // The taken number first, then a fresh number with the taken email, to reach both server
        // refusals.
        type(register, R.id.mobileNumber, "10050002");
        send(register);
        assertTrue(dialogText().contains("This mobile number is already registered."));
        press("OK");
        type(register, R.id.mobileNumber, "10050003");
        type(register, R.id.email, "10050002@mail.test");
        send(register);
        assertTrue(dialogText().contains("This email is already registered."));
        // A refusal leaves the screen open and starts no other activity.
        assertFalse(register.isFinishing());
        assertNull(nextStarted(register));
    }

    @Test
    public void loginSavesAConfirmedUserAndSendsAnUnconfirmedOneToActivation() throws Exception {
        signIn("10050004", "Rami Fouad");
        PrefManager.clear(context);
        // Resets the singleton so the later check of UserDTO.getInstance reflects only this test's
        // login.
        UserDTO.SetUserDTO(null);
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        send(login);
        assertEquals("Please Enter Mobile Number", error(login, R.id.mobileNumber));
        type(login, R.id.mobileNumber, "10050004");
        send(login);
        assertEquals("Please Enter Password", error(login, R.id.password));
        type(login, R.id.password, "wrong1");
        send(login);
        assertTrue(dialogText().contains("The user name or password is incorrect."));
        press("OK");

        type(login, R.id.password, "secret1");
        send(login);
        assertTrue(login.isFinishing());
        assertNull(nextStarted(login));
        assertTrue(PrefManager.isLoggedUser(context));
        UserDTO saved = PrefManager.getUserParsed(context);
        assertEquals("Rami Fouad", saved.getDisplayName());
        assertEquals("002010050004", saved.getPhoneNumber());
        // The stored user text must not contain the password.
        assertFalse(PrefManager.getUser(context).contains("secret1"));
        call("api/Users/GetCurrentUserInfo", null, saved.getToken());
        // Setting the country must leave the saved user in place.
        PrefManager.setCountry(context, "Egypt");
        assertEquals("Egypt", PrefManager.getCountry(context));
        assertEquals("Rami Fouad", PrefManager.getUserParsed(context).getDisplayName());

        login.findViewById(R.id.forgetPassword).performClick();
        assertEquals(Activity_ForgetPW.class.getName(), nextStarted(login).getComponent().getClassName());

        PrefManager.clear(context);
        // Registering through the API leaves this Jordanian account unconfirmed, so logging in
        // must lead to activation.
        call("api/Users/Register", "{\"DisplayName\":\"Lina\",\"PhoneNumber\":\"0096210050005\",\"CountryCode\":\"00962\","
                + "\"Email\":\"10050005@mail.test\",\"Password\":\"secret1\"}", null);
        Activity_Login second = Robolectric.buildActivity(Activity_Login.class).setup().get();
        second.findViewById(R.id.ccp).performClick();
        AlertDialog countries = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = countries.getListView().getAdapter();
        // Walks the country list to the first entry starting with Jordan; without one, getItem
        // eventually fails past the end.
        int jordan = 0;
        while (!items.getItem(jordan).toString().startsWith("Jordan")) jordan++;
        shadowOf(countries).clickOnItem(jordan);
        // The picker shows +962, while the account was registered under 0096210050005.
        assertEquals("+962", ((TextView) second.findViewById(R.id.ccp)).getText().toString());
        type(second, R.id.mobileNumber, "10050005");
        type(second, R.id.password, "secret1");
        send(second);
        assertTrue(second.isFinishing());
        // An unconfirmed user is not saved as logged in, but the singleton still holds the account
        // for the activation screen.
        assertEquals(Activity_Activation.class.getName(), nextStarted(second).getComponent().getClassName());
        assertFalse(PrefManager.isLoggedUser(context));
        assertEquals("Lina", UserDTO.getInstance().getDisplayName());
    }

    @Test
    public void deleteCacheEmptiesTheCacheFolder() throws Exception {
        // A nested folder and a top-level file, so deleteCache is shown removing both levels,
        // including the folder itself.
        File pictures = new File(context.getCacheDir(), "pictures");
        assertTrue(pictures.mkdirs());
        new FileOutputStream(new File(pictures, "a.jpg")).close();
        new FileOutputStream(new File(context.getCacheDir(), "b.tmp")).close();
        PrefManager.deleteCache(context);
        assertFalse(pictures.exists());
        assertFalse(new File(context.getCacheDir(), "b.tmp").exists());
    }

    @Test
    public void forgotPasswordSendsANewOneToAKnownNumberOnly() throws Exception {
        signIn("10050006", "Nour Adel");
        Activity_ForgetPW forget = Robolectric.buildActivity(Activity_ForgetPW.class).setup().get();
        send(forget);
        assertEquals("Please Enter Mobile Number", error(forget, R.id.mobileNumber));
        // No test registers this number, so the server refuses it.
        type(forget, R.id.mobileNumber, "10059999");
        send(forget);
        assertTrue(dialogText().contains("This mobile number is not registered."));
        press("OK");

        type(forget, R.id.mobileNumber, "10050006");
        send(forget);
        assertTrue(dialogText().contains("Check your mail for a password reset"));
        press("OK");
        assertTrue(forget.isFinishing());
        // Logging in with the last code the server sent this number shows that code became the new
        // password.
        call("token", "username=002010050006&password=" + api.lastCode("002010050006") + "&grant_type=password", null);
    }

    @Test
    public void contactUsTakesAGuestsDetailsOrTheAccountsAndChecksTheEmail() {
        Activity_Contactus guest = Robolectric.buildActivity(Activity_Contactus.class).setup().get();
        type(guest, R.id.name, "Walk In");
        type(guest, R.id.email, "walk.in@mail");
        send(guest);
        // Error texts are compared exactly, including line breaks and trailing spaces.
        assertEquals("Please enter a valid email\nexample@email.com", error(guest, R.id.email));
        type(guest, R.id.email, "walk.in@mail.test");
        type(guest, R.id.subject, "Hello");
        send(guest);
        assertEquals("Please Enter Your Message ", error(guest, R.id.message));
        type(guest, R.id.message, "Do you ship to Irbid?");
        send(guest);
        assertTrue(dialogText().contains("Thank you for contacing SpareW8!"));
        press("OK");
        assertTrue(guest.isFinishing());

        signIn("10050007", "Maya Hadi");
        Activity_Contactus member = Robolectric.buildActivity(Activity_Contactus.class).setup().get();
        // For a signed-in user the name and email come from the account, and the email field
        // cannot take focus.
        assertEquals("Maya Hadi", ((TextView) member.findViewById(R.id.name)).getText().toString());
        assertEquals("10050007@mail.test", ((TextView) member.findViewById(R.id.email)).getText().toString());
        assertFalse(member.findViewById(R.id.email).isFocusable());
        type(member, R.id.subject, "Trip");
        type(member, R.id.message, "My trip is late.");
        send(member);
        assertTrue(dialogText().contains("Thank you for contacing SpareW8!"));
    }

    @Test
    public void faqListsTheQuestionsOrSaysThereAreNone() throws Exception {
        Activity_Faqs faqs = Robolectric.buildActivity(Activity_Faqs.class).setup().get();
        settle();
        ExpandableListView list = faqs.findViewById(R.id.exp_faqs);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, faqs.findViewById(R.id.tv_no_faqs).getVisibility());
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        list.expandGroup(0);
        // A ListView creates its row views only during layout, so measuring and laying it out is
        // needed before its shown text can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        String shown = texts(list);
        // Group 0 is expanded, so its answer follows its question.
        assertTrue(shown, shown.startsWith("How do I send a parcel?\nChoose Sender, pick the destination"));
        assertTrue(shown, shown.contains("How does the receiver confirm delivery?"));

        JsonObject data = ApiServer.loadData();
        data.add("Faq", new JsonArray());
        // A second server whose FAQ list is empty, on port 0 so any free port is used.
        ApiServer none = new ApiServer(data).listen(0);
        String url = Constants.FAQS;
        try {
            // Constants.FAQS is a shared static, so the finally block restores it and stops this
            // server before other tests run.
            Constants.FAQS = none.baseUrl() + "api/Settings/GetFaq";
            Activity_Faqs empty = Robolectric.buildActivity(Activity_Faqs.class).setup().get();
            settle();
            assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_no_faqs).getVisibility());
            assertEquals(View.GONE, empty.findViewById(R.id.exp_faqs).getVisibility());
        } finally {
            Constants.FAQS = url;
            none.stop();
        }
    }
}
