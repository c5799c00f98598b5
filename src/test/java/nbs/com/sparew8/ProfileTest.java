/*
 * Drives the profile edit screen under Robolectric against the server reached through the
 * inherited call helper. Each test signs a user in, builds Activity_EditProfile and changes fields
 * through its views and dialogs. It saves with send, then checks the dialog text, what PrefManager
 * and the UserDTO singleton keep, and what GetCurrentUserInfo and a token request return. The
 * first test reopens the screen and Home to see saved values and the picture come back, and the
 * last recreates the screen while its date picker is open.
 */
package nbs.com.sparew8;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import nbs.com.sparew8.Screens.EditProfile.Activity_EditProfile;
import nbs.com.sparew8.Screens.home.Activity.Activity_Home;
import nbs.com.sparew8.others.Models.UserDTO;
import nbs.com.sparew8.others.utils.PrefManager;

import static nbs.com.sparew8.AccountTest.error;
import static nbs.com.sparew8.AccountTest.press;
import static nbs.com.sparew8.AccountTest.send;
import static nbs.com.sparew8.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: edit profile. */
public class ProfileTest extends AppTest {

    /**
     * Application context used for the PrefManager reads and for registering the picked image's
     * stream with the content resolver.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The cast means id must name a TextView or a subclass such as EditText; the text comes back
     * as a plain String.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A RecyclerView creates its item views only during layout, so the list is measured at a fixed
     * 1080 width and up to 1920 tall, then laid out at its measured height; this gives
     * getChildAt(0) a row to read and click.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    @Test
    public void profileLoadsEditsAPhotoAndSavesThenSignsInWithTheNewPassword() throws Exception {
        signIn("10050101", "Karim Saleh");
        Activity_EditProfile edit = Robolectric.buildActivity(Activity_EditProfile.class).setup().get();
        settle();
        assertEquals("Karim Saleh", text(edit, R.id.userName));
        assertEquals("10050101", text(edit, R.id.mobileNumber));
        assertEquals("+20", text(edit, R.id.ccp));
        assertEquals("10050101@mail.test", text(edit, R.id.email));
        // The password is not shown back: the field starts empty for a user who signed in with
        // one.
        assertEquals("", text(edit, R.id.password));
        assertEquals("10050101", text(edit, R.id.whatsapp));
        assertEquals("", text(edit, R.id.BirthDate));

        edit.findViewById(R.id.natclicked).performClick();
        Dialog nationalities = ShadowDialog.getLatestDialog();
        View dialogView = nationalities.getWindow().getDecorView();
        ((SearchView) dialogView.findViewById(R.id.searchview)).setQuery("jor", false);
        RecyclerView list = dialogView.findViewById(R.id.my_recycler_view);
        layout(list);
        assertEquals(1, list.getAdapter().getItemCount());
        // The row's texts start with the nationality and then the country, one per line.
        assertTrue(texts(list.getChildAt(0)).startsWith("Jordanian\nJordan\n"));
        // Picking a row closes the dialog and copies the nationality into the form.
        list.getChildAt(0).performClick();
        assertFalse(nationalities.isShowing());
        assertEquals("Jordanian", text(edit, R.id.nationality));

        edit.findViewById(R.id.BirthDate).performClick();
        waitFor(() -> true);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker date = findDatePicker(picker.getWindow().getDecorView());
        // DatePicker months are zero-based, so 4 is May, which the field shows as 17 May 1990.
        date.updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals("17 May 1990", text(edit, R.id.BirthDate));

        edit.findViewById(R.id.editimage).performClick();
        Dialog source = ShadowDialog.getLatestDialog();
        source.findViewById(R.id.re2).performClick();
        // The re2 entry starts an image-capture activity for result; the test answers it itself
        // with a 40x30 bitmap in the data extra, the shape a camera thumbnail result takes.
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));

        type(edit, R.id.password, "secret2");
        type(edit, R.id.firstAddress, "5 Nile St");
        // Saving must show the success dialog, and its OK closes the screen.
        send(edit);
        assertTrue(dialogText().contains("Profile Updated Successfully"));
        press("OK");
        assertTrue(edit.isFinishing());

        UserDTO saved = PrefManager.getUserParsed(context);
        assertTrue(PrefManager.isLoggedUser(context));
        // The stored user string must not hold the password; matching the substring secret also
        // catches secret2.
        assertFalse(PrefManager.getUser(context).contains("secret"));
        // The in-memory singleton, unlike the stored string, does keep the new password.
        assertEquals("secret2", UserDTO.getInstance().getPassword());
        JsonObject me = call("api/Users/GetCurrentUserInfo", null, saved.getToken()).getAsJsonObject("Data");
        assertEquals("5 Nile St", me.get("Address1").getAsString());
        assertEquals("Jordanian", me.getAsJsonObject("Nationality").get("Name").getAsString());
        // Only the date prefix is compared, so the server's time part does not matter; the full
        // value is the failure message.
        assertTrue(me.get("BirthDate").getAsString(), me.get("BirthDate").getAsString().startsWith("1990-05-17T"));
        assertTrue(me.has("Photo"));
        // The login is 00, the +20 country code shown in ccp, then the number, so 10050101 becomes
        // 002010050101; this request uses the new password.
        call("token", "username=002010050101&password=secret2&grant_type=password", null);

        // A fresh screen must show the saved date and nationality with an empty password field,
        // and both the avatar and Home's drawer image must load the uploaded photo.
        Activity_EditProfile again = Robolectric.buildActivity(Activity_EditProfile.class).setup().get();
        settle();
        assertEquals("17 May 1990", text(again, R.id.BirthDate));
        assertEquals("Jordanian", text(again, R.id.nationality));
        assertEquals("", text(again, R.id.password));
        assertPictureLoads(again.findViewById(R.id.avatar));
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class).setup().get();
        assertPictureLoads(HomeTest.drawer(home).findViewById(R.id.profileImage));
    }

    @Test
    public void aGalleryPhotoAndANewNumberAreSavedButAFieldErrorOrAnEmailInUseStopsTheSave() throws Exception {
        signIn("10050102", "Dina Aziz");
        // Two accounts exist so the second, the one the screen edits, can try the first one's
        // email.
        UserDTO before = signIn("10050103", "Samy Aziz");
        Activity_EditProfile edit = Robolectric.buildActivity(Activity_EditProfile.class).setup().get();
        settle();
        // This password is kept through the failed attempts and is the one the final token request
        // signs in with.
        type(edit, R.id.password, "secret1");
        // A single space counts as an empty display name and gives a field error.
        type(edit, R.id.userName, " ");
        send(edit);
        assertEquals("Please Enter Display Name", error(edit, R.id.userName));
        type(edit, R.id.userName, "Samy A.");
        // This address fails the email format check, which also shows as a field error rather than
        // a dialog.
        type(edit, R.id.email, "samy@mail");
        send(edit);
        assertEquals("Please Enter A Valid Email\nexample@email.com", error(edit, R.id.email));
        // A well-formed email owned by the first account passes the field checks but the server
        // refuses it. The screen stays open and the stored token is unchanged, so nothing was
        // saved locally.
        type(edit, R.id.email, "10050102@mail.test");
        send(edit);
        assertTrue(dialogText().contains("This email is already registered."));
        press("OK");
        assertFalse(edit.isFinishing());
        assertEquals(before.getToken(), PrefManager.getUserParsed(context).getToken());

        edit.findViewById(R.id.editimage).performClick();
        // The re3 entry opens the gallery with ACTION_PICK for result.
        ShadowDialog.getLatestDialog().findViewById(R.id.re3).performClick();
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A real 20x20 PNG is registered under a content Uri, so the screen can open and decode
        // the picked image through the content resolver.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(context.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));

        // The email goes back to the user's own address so the save can pass, this time with a new
        // number.
        type(edit, R.id.email, "10050103@mail.test");
        type(edit, R.id.mobileNumber, "10050104");
        send(edit);
        assertTrue(dialogText().contains("Profile Updated Successfully"));
        UserDTO saved = PrefManager.getUserParsed(context);
        // The typed local number is stored and sent with the 0020 prefix, so 10050104 becomes
        // 002010050104.
        assertEquals("002010050104", saved.getPhoneNumber());
        assertEquals("Samy A.", saved.getDisplayName());
        JsonObject me = call("api/Users/GetCurrentUserInfo", null, saved.getToken()).getAsJsonObject("Data");
        assertEquals("002010050104", me.get("PhoneNumber").getAsString());
        assertTrue(me.has("Photo"));
        // The login now uses the new number with the password typed at the start.
        call("token", "username=002010050104&password=secret1&grant_type=password", null);
    }

    @Test
    public void aRotationClosesTheBirthDatePickerAndTheNewScreenTakesADate() {
        signIn("10050105", "Lina Fares");
        ActivityController<Activity_EditProfile> controller = Robolectric.buildActivity(Activity_EditProfile.class).setup();
        settle();
        // Opens the birth date picker before recreate stands in for a rotation.
        controller.get().findViewById(R.id.BirthDate).performClick();
        waitFor(() -> true);
        controller.recreate();
        settle();
        Activity_EditProfile edit = controller.get();
        // After recreation the picker fragment tagged date_picker_frag must be gone, not restored.
        assertNull(edit.getSupportFragmentManager().findFragmentByTag("date_picker_frag"));
        edit.findViewById(R.id.BirthDate).performClick();
        waitFor(() -> true);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January; the day shows zero-padded as 09.
        findDatePicker(picker.getWindow().getDecorView()).updateDate(1992, 0, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals("09 Jan 1992", text(edit, R.id.BirthDate));
    }

    /**
     * Depth-first search of a view tree that returns the first DatePicker found, or null when the
     * tree holds none.
     */
    private static DatePicker findDatePicker(View v) {
        if (v instanceof DatePicker) return (DatePicker) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                DatePicker found = findDatePicker(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }
}
