/*
 * Dialog fragment that lets the user pick a date no earlier than a bound the caller chooses, and
 * returns both the Date and its dd/MM/yyyy text. minDate defaults to the moment the fragment is
 * constructed. setMinDate must run before the dialog is built, because onCreateDialog reads the
 * bound once when it sets up the picker. Ok reads the picker, notifies the listener and dismisses,
 * while Cancel only dismisses.
 */
package nbs.com.sparew8.others.helpers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerDialogNext extends DialogFragment {
    /**
     * Captured at construction, so without setMinDate the earliest selectable day is the day the
     * fragment was created, not the day it is shown.
     */
    private Date minDate = new Date();
    // listener notified with the selected date
    OnDatePickerDoneButtonClickedListener listener;
    public void setOnDatePickerDoneButtonClickedListener(OnDatePickerDoneButtonClickedListener listener)
    {
        this.listener = listener;
    }

    // interface to listener data success
    public interface OnDatePickerDoneButtonClickedListener{
        public void OnDatePickerDoneButtonClicked(Date date, String dateSelected);
    }
    // key value for default data
    public static final String ARG_DEFAULT = "default";
    // hold the value default data
    private String defaultDate;
    //data picker
    private DatePicker datePicker;


    /**
     * Must not be null, since onCreateDialog calls getTime on it; a call made after the dialog is
     * built does not change that dialog.
     */
    public void setMinDate(Date date) {
        this.minDate = date;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // retained, so a rotation never rebuilds it without its caller's listener; the rotation
        // closes its dialog instead
        setRetainInstance(true);

    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance(); //today
        // A null or empty default takes this branch; a default that fails to parse is only logged,
        // leaving the calendar at the current time.
        if (TextUtils.isEmpty(defaultDate)) {
            SimpleDateFormat dateType = new SimpleDateFormat("dd/MM/yyyy");
            try {
                calendar.setTime(dateType.parse(new Date().toString()));
                Log.d("first", defaultDate + " -");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            SimpleDateFormat df;
            try {
                df = new SimpleDateFormat("dd/MM/yyyy");
                calendar.setTime(df.parse(defaultDate));
                Log.d("second", defaultDate + " -");
            } catch (ParseException e) {
                Log.d("third", defaultDate + " -");
            }
        }

        // Build a dialog around a DatePicker that starts from minDate and return it
        datePicker = new DatePicker(getActivity());
        datePicker.setCalendarViewShown(false);

        datePicker.setMinDate(minDate.getTime());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int i) {

                String strdate = datePicker.getDayOfMonth() + "/" + (datePicker.getMonth()+1) + "/" + datePicker.getYear();

                Calendar c = Calendar.getInstance();

                SimpleDateFormat dateType = new SimpleDateFormat("dd/MM/yyyy");
                // Only year, month and day are replaced, so the Date handed to the listener still
                // carries the current hour, minute and second.
                c.set(datePicker.getYear(), datePicker.getMonth(),  datePicker.getDayOfMonth());

              // Both arguments come from the same calendar, so picking day 5 of the third month
              // sends that Date and the text 05/03 followed by the four-digit year. The listener
              // must be set beforehand, because it is called with no null check.
              listener.OnDatePickerDoneButtonClicked(c.getTime(),dateType.format(c.getTime()));

                dismiss();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        }).setView(datePicker);

        return builder.create();
    }
}
