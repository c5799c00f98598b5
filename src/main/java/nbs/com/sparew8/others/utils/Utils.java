package nbs.com.sparew8.others.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import nbs.com.sparew8.Screens.Login.Activity_Login;
import nbs.com.sparew8.Screens.Login.Activity_Register;

import offary.amitsoftware.com.sweetalert.SweetAlertDialog;
import offary.amitsoftware.com.sweetalert.SweetAlertDialogFailed;

public class Utils {

    /**
     * The one date format the API reads and writes, e.g. 2026-12-24T00:00:00.
     */
    public static final String API_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * How dates are shown to the user, e.g. 24 Dec 2026, 24 Dec 2026 14:30 and 14:30.
     */
    public static final String DISPLAY_DATE_FORMAT = "dd MMM yyyy";
    public static final String DISPLAY_DATE_TIME_FORMAT = "dd MMM yyyy HH:mm";
    public static final String DISPLAY_TIME_FORMAT = "HH:mm";

    // ---------------------------------------------------------------- dates

    /**
     * Writes a date in the API format.
     */
    public static String FormatDate(Date date) {
        return format(date, API_DATE_FORMAT);
    }

    /**
     * Same as FormatDate: the API format, "" for a null date.
     */
    public static String convertDateToString(Date date) {
        return FormatDate(date);
    }

    /**
     * Parses an API date and drops its time of day, so "2026-12-24T15:30:00" gives 24 Dec 2026
     * 00:00. Anything after the seconds (e.g. ".123") is ignored. The display form ("24 Dec 2026",
     * which the models' date getters give and Activity_Orders sorts by) is read too. Returns null
     * for null or unparsable text.
     */
    public static Date convertStringToDate(String date) {
        Date parsed = parse(date, date != null && date.indexOf('T') < 0 ? DISPLAY_DATE_FORMAT : API_DATE_FORMAT);
        return parsed != null ? removeTime(parsed) : null;
    }

    /**
     * Parses an API date keeping its time of day. Returns null for null or unparsable text.
     */
    public static Date convertStringToDateWithTime(String date) {
        return parse(date, API_DATE_FORMAT);
    }

    /**
     * The display form of a date, e.g. "24 Dec 2026"; "" for a null date.
     */
    public static String convertDateToNewString(Date date) {
        return format(date, DISPLAY_DATE_FORMAT);
    }

    /**
     * The display form of a date and time, e.g. "24 Dec 2026 14:30"; "" for a null date.
     */
    public static String convertDateToNewStringWithTime(Date date) {
        return format(date, DISPLAY_DATE_TIME_FORMAT);
    }

    /**
     * The time of day alone, e.g. "14:30"; "" for a null date.
     */
    public static String convertDateToTimeString(Date date) {
        return format(date, DISPLAY_TIME_FORMAT);
    }

    /**
     * The same day at 00:00:00.000.
     */
    public static Date removeTime(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    private static String format(Date date, String pattern) {
        if (date == null)
            return "";
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    private static Date parse(String date, String pattern) {
        if (date == null)
            return null;
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    // ---------------------------------------------------------------- json

    /**
     * Parses a JSON array into a list, e.g.
     * toList(json, new TypeToken&lt;List&lt;CityDTO&gt;&gt;() {}).
     */
    public static <T> List<T> toList(String json, TypeToken<List<T>> typeToken) {
        return new Gson().fromJson(json, typeToken.getType());
    }

    // ---------------------------------------------------------------- pop-ups

    /**
     * An error pop-up with the given message and an OK button that closes it.
     */
    public static void ShowErrorDialog(Context context, String message) {
        ShowErrorPopUp(context, "Error", message);
    }

    /**
     * An error pop-up with a title and a message; OK closes it.
     */
    public static void ShowErrorPopUp(Context context, String title, String message) {
        new SweetAlertDialogFailed(context, SweetAlertDialogFailed.ERROR_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .setConfirmText("OK")
                .show();
    }

    /**
     * Shown when a request never reached the server.
     */
    public static void NoInternetConnection(Context context) {
        ShowErrorPopUp(context, "No Internet Connection", "Please check your connection and try again");
    }

    /**
     * A success pop-up. OK closes it and then runs the listener; back does not close it, so the
     * listener always runs.
     */
    public static void ShowSuccessPopUp(Context context, String title, String message,
                                        final SweetAlertDialog.OnSweetClickListener listener) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        if (listener != null)
                            listener.onClick(sweetAlertDialog);
                    }
                });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Asks to confirm: "Yes" closes the pop-up and runs the listener, "No" only closes it.
     */
    public static void ShowAlertPopUpWithListener(Context context, String title, String message,
                                                  final SweetAlertDialogFailed.OnSweetClickListener listener) {
        ShowAlertPopUpWithBothListener(context, title, message, listener, null);
    }

    /**
     * Asks to confirm: "Yes" closes the pop-up and runs confirmListener, "No" closes it and runs
     * cancelListener (when given).
     */
    public static void ShowAlertPopUpWithBothListener(Context context, String title, String message,
                                                      final SweetAlertDialogFailed.OnSweetClickListener confirmListener,
                                                      final SweetAlertDialogFailed.OnSweetClickListener cancelListener) {
        new SweetAlertDialogFailed(context, SweetAlertDialogFailed.WARNING_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .setConfirmText("Yes")
                .setCancelText("No")
                .setConfirmClickListener(new SweetAlertDialogFailed.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialogFailed sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        if (confirmListener != null)
                            confirmListener.onClick(sweetAlertDialog);
                    }
                })
                .setCancelClickListener(new SweetAlertDialogFailed.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialogFailed sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        if (cancelListener != null)
                            cancelListener.onClick(sweetAlertDialog);
                    }
                })
                .show();
    }

    /**
     * For a guest who tried something that needs an account: "Register" opens the sign-up
     * screen, "Login" the login screen.
     */
    public static void ShowRegisterPopUp(final Context context) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Login Required")
                .setContentText("You have to register or login first")
                .setConfirmText("Register")
                .setCancelText("Login")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        context.startActivity(new Intent(context, Activity_Register.class));
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        context.startActivity(new Intent(context, Activity_Login.class));
                    }
                })
                .show();
    }

    // ---------------------------------------------------------------- views

    /**
     * A copy of the drawable tinted with the colour resource; the shared drawable is untouched.
     */
    public static Drawable ChangeDrawableColor(Context context, int drawableRes, int colorRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
        drawable.setColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * Paints a RatingBar's filled and half stars with color (e.g. "#c1272d"). With
     * tintEmptyStars the empty stars get the same colour, faded, instead of their own.
     */
    public static void ChangeRatingStarsColor2(RatingBar ratingBar, String color, boolean tintEmptyStars) {
        int starColor = Color.parseColor(color);
        Drawable progress = ratingBar.getProgressDrawable();
        if (progress instanceof LayerDrawable) {
            LayerDrawable stars = (LayerDrawable) progress;
            Drawable filled = stars.findDrawableByLayerId(android.R.id.progress);
            Drawable half = stars.findDrawableByLayerId(android.R.id.secondaryProgress);
            Drawable empty = stars.findDrawableByLayerId(android.R.id.background);
            if (filled != null)
                filled.setColorFilter(starColor, PorterDuff.Mode.SRC_ATOP);
            if (half != null)
                half.setColorFilter(starColor, PorterDuff.Mode.SRC_ATOP);
            if (tintEmptyStars && empty != null)
                empty.setColorFilter(Color.argb(64, Color.red(starColor), Color.green(starColor), Color.blue(starColor)), PorterDuff.Mode.SRC_ATOP);
        } else if (progress != null) {
            progress.setColorFilter(starColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Closes the soft keyboard of the activity's window.
     */
    public static void hideSoftKey(Activity activity) {
        if (activity == null)
            return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null)
            view = activity.getWindow().getDecorView();
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Makes a touch on view, or on any view inside it that is not an EditText, close the
     * keyboard. The touch still reaches the view.
     */
    public static void onClickAway(final Activity activity, View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKey(activity);
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                onClickAway(activity, group.getChildAt(i));
            }
        }
    }
}
