package nbs.com.sparew8;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import apiserver.ApiServer;
import nbs.com.sparew8.others.Models.UserDTO;
import nbs.com.sparew8.others.utils.PrefManager;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the API stand-in runs in-process on a free port and the app's API
 * setting points at it before any app class reads it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        if (api == null) {
            api = ApiServer.start(0);
            System.setProperty("sparew8.api.url", api.baseUrl());
        }
    }

    /**
     * Registers a user straight at the stand-in (phone "0020" + number, password "secret1"),
     * confirms the phone, and saves the login as Activity_Login does.
     */
    protected static UserDTO signIn(String number, String name) {
        String phone = "0020" + number;
        try {
            call("api/Users/Register", "{\"DisplayName\":\"" + name + "\",\"PhoneNumber\":\"" + phone
                    + "\",\"CountryCode\":\"0020\",\"Email\":\"" + number + "@mail.test\",\"Password\":\"secret1\"}", null);
            JsonObject token = call("token", "username=" + phone + "&password=secret1&grant_type=password", null);
            String auth = token.get("token_type").getAsString() + " " + token.get("access_token").getAsString();
            String id = call("api/Users/GetCurrentUserInfo", null, auth).getAsJsonObject("Data").get("Id").getAsString();
            call("api/Users/SendSMSMobileConfirmation?userId=" + id, null, null);
            call("api/Users/ConfirmMobileNumber", "{\"UserId\":\"" + id + "\",\"MobileVerificationCode\":\"" + api.lastCode(id) + "\"}", null);
            JsonObject data = call("api/Users/GetCurrentUserInfo", null, auth).getAsJsonObject("Data");
            UserDTO user = new Gson().fromJson(data, UserDTO.class);
            user.setToken(auth);
            user.setToken_type(token.get("token_type").getAsString());
            user.setPassword("secret1");
            user.setPhoneNumber(phone);
            UserDTO.SetUserDTO(user);
            PrefManager.setIsLoggedIn(RuntimeEnvironment.getApplication(), new Gson().toJson(user, UserDTO.class), 1);
            return user;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** One request to the stand-in: a POST when there is a body, else a GET. */
    protected static JsonObject call(String path, String body, String auth) throws Exception {
        Request.Builder request = new Request.Builder().url(api.baseUrl() + path);
        if (auth != null) request.header("Authorization", auth);
        if (body != null) request.post(RequestBody.create(MediaType.parse("application/json"), body));
        try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (json.has("Status") && !json.get("Status").getAsBoolean()) throw new AssertionError(json.toString());
            return json;
        }
    }

    /** Runs the main looper until the condition holds, as replies come in from the stand-in. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) fail("timed out waiting");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the picture the view loads from the stand-in: it must come, not the error placeholder. */
    protected static void assertPictureLoads(ImageView view) {
        com.bumptech.glide.request.Request load = (com.bumptech.glide.request.Request) view.getTag();
        waitFor(() -> load.isComplete() || load.isFailed());
        assertTrue(load.isComplete());
    }

    /** Waits until no request of the app is in flight (its progress dialog is gone). */
    protected static void settle() {
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.getClass().getSimpleName().equals("SweetAlertDialogProgress")) return false;
            }
            return true;
        });
    }

    /** The texts of the dialog shown last, if it is showing. */
    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return "";
        return texts(d.getWindow().getDecorView());
    }

    protected static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), b);
        }
    }

    protected static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The screens of the app that the activity started, in order (system requests left out). */
    protected static List<String> started(Activity a) {
        List<String> names = new ArrayList<>();
        Intent i;
        while ((i = shadowOf(a).getNextStartedActivity()) != null) {
            if (i.getComponent() != null) names.add(0, i.getComponent().getClassName());
        }
        return names;
    }
}
