// Stand-in for the sweet alert dialog library (offary.amitsoftware.com.sweetalert.SweetAlertDialogProgress): the busy dialog (a spinner, no buttons unless its type is changed),
// a small android.app.Dialog built in code; written from this app's callers.
package offary.amitsoftware.com.sweetalert;

import android.content.Context;

public class SweetAlertDialogProgress extends SweetDialogBase<SweetAlertDialogProgress> {

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialogProgress sweetAlertDialog);
    }

    private OnSweetClickListener confirmClickListener;
    private OnSweetClickListener cancelClickListener;

    public SweetAlertDialogProgress(Context context) {
        this(context, PROGRESS_TYPE);
    }

    public SweetAlertDialogProgress(Context context, int alertType) {
        super(context, alertType);
    }

    public SweetAlertDialogProgress setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    public SweetAlertDialogProgress setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    @Override
    void onConfirmClicked() {
        if (confirmClickListener != null) {
            confirmClickListener.onClick(this);
        } else {
            dismissWithAnimation();
        }
    }

    @Override
    void onCancelClicked() {
        if (cancelClickListener != null) {
            cancelClickListener.onClick(this);
        } else {
            dismissWithAnimation();
        }
    }
}
