// Stand-in for the sweet alert dialog library (offary.amitsoftware.com.sweetalert): the shared body of
// SweetAlertDialog, SweetAlertDialogProgress and SweetAlertDialogFailed, an android.app.Dialog built in code
// (type mark or spinner, title TextView, content TextView, cancel and confirm Buttons); written from this app's callers.
package offary.amitsoftware.com.sweetalert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds in code a Dialog holding a type mark, a spinner, title and content texts, and cancel and
 * confirm buttons, then shows or hides each one from its fields. Each text setter stores its value
 * and calls refresh. refresh picks the mark's symbol and colour from alertType, hides empty texts,
 * hides both buttons for the progress type, and keeps cancel hidden until showCancel is set. The D
 * type parameter lets the setters return the subclass, so calls can be chained. A button click
 * runs its listener if one is set, and otherwise dismisses the dialog.
 */
public abstract class SweetDialogBase<D extends SweetDialogBase<D>> extends Dialog {

    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;

    private final TextView markView;
    private final ProgressBar progressBar;
    private final TextView titleView;
    private final TextView contentView;
    private final Button cancelButton;
    private final Button confirmButton;

    private int alertType;
    private String titleText;
    private String contentText;
    private String confirmText = "OK";
    private String cancelText = "Cancel";
    private boolean showCancel;

    SweetDialogBase(Context context, int alertType) {
        super(context);
        Context c = getContext();

        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(20);
        root.setPadding(pad, pad, pad, pad);
        root.setMinimumWidth(dp(280));

        markView = new TextView(c);
        markView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        markView.setTypeface(Typeface.DEFAULT_BOLD);
        markView.setGravity(Gravity.CENTER);
        root.addView(markView, wrap());

        progressBar = new ProgressBar(c);
        progressBar.setIndeterminate(true);
        root.addView(progressBar, wrap());

        titleView = new TextView(c);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.rgb(0x57, 0x57, 0x57));
        titleView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleParams = wrap();
        titleParams.topMargin = dp(10);
        root.addView(titleView, titleParams);

        contentView = new TextView(c);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setTextColor(Color.rgb(0x79, 0x79, 0x79));
        contentView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams contentParams = wrap();
        contentParams.topMargin = dp(8);
        root.addView(contentView, contentParams);

        LinearLayout buttons = new LinearLayout(c);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams buttonsParams = wrap();
        buttonsParams.topMargin = dp(16);
        root.addView(buttons, buttonsParams);

        cancelButton = new Button(c);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClicked();
            }
        });
        buttons.addView(cancelButton, wrap());

        confirmButton = new Button(c);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClicked();
            }
        });
        LinearLayout.LayoutParams confirmParams = wrap();
        confirmParams.leftMargin = dp(10);
        buttons.addView(confirmButton, confirmParams);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(dp(6));
            window.setBackgroundDrawable(background);
        }

        this.alertType = alertType;
        refresh();
    }

    /** A button's listener; each dialog names its own as OnSweetClickListener. */
    public interface Listener<D> {
        void onClick(D dialog);
    }

    private Listener<D> confirmClickListener;
    private Listener<D> cancelClickListener;

    public D setConfirmClickListener(Listener<D> listener) {
        confirmClickListener = listener;
        return self();
    }

    public D setCancelClickListener(Listener<D> listener) {
        cancelClickListener = listener;
        return self();
    }

    /** A click on confirm: the listener if one is set, otherwise the dialog closes. */
    private void onConfirmClicked() {
        if (confirmClickListener != null) {
            confirmClickListener.onClick(self());
        } else {
            dismissWithAnimation();
        }
    }

    /** A click on cancel: the listener if one is set, otherwise the dialog closes. */
    private void onCancelClicked() {
        if (cancelClickListener != null) {
            cancelClickListener.onClick(self());
        } else {
            dismissWithAnimation();
        }
    }

    @SuppressWarnings("unchecked")
    final D self() {
        return (D) this;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    private static LinearLayout.LayoutParams wrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    private void refresh() {
        switch (alertType) {
            case ERROR_TYPE:
                markView.setText("\u2715");
                markView.setTextColor(Color.rgb(0xF2, 0x74, 0x74));
                break;
            case SUCCESS_TYPE:
                markView.setText("\u2713");
                markView.setTextColor(Color.rgb(0xA5, 0xDC, 0x86));
                break;
            case WARNING_TYPE:
                markView.setText("!");
                markView.setTextColor(Color.rgb(0xF8, 0xBB, 0x86));
                break;
            default:
                markView.setText("");
                break;
        }
        boolean progress = alertType == PROGRESS_TYPE;
        markView.setVisibility(alertType == ERROR_TYPE || alertType == SUCCESS_TYPE || alertType == WARNING_TYPE ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
        titleView.setText(titleText);
        titleView.setVisibility(isEmpty(titleText) ? View.GONE : View.VISIBLE);
        contentView.setText(contentText);
        contentView.setVisibility(isEmpty(contentText) ? View.GONE : View.VISIBLE);
        confirmButton.setText(confirmText);
        confirmButton.setVisibility(progress ? View.GONE : View.VISIBLE);
        cancelButton.setText(cancelText);
        cancelButton.setVisibility(showCancel && !progress ? View.VISIBLE : View.GONE);
    }

    public D setTitleText(String text) {
        titleText = text;
        refresh();
        return self();
    }

    public D setContentText(String text) {
        contentText = text;
        refresh();
        return self();
    }

    public D setConfirmText(String text) {
        confirmText = text;
        refresh();
        return self();
    }

    /** Setting a non-empty cancel text also shows the cancel button. */
    public D setCancelText(String text) {
        cancelText = text;
        if (!isEmpty(text)) {
            showCancel = true;
        }
        refresh();
        return self();
    }

    /** Closes the dialog (there is no closing animation in this stand-in). */
    public void dismissWithAnimation() {
        dismiss();
    }
}
