// Stand-in for the sweet alert dialog library (offary.amitsoftware.com.sweetalert.SweetAlertDialogFailed): the failure / confirm alert (error or warning type),
// a small android.app.Dialog built in code; written from this app's callers.
package offary.amitsoftware.com.sweetalert;

import android.content.Context;

public class SweetAlertDialogFailed extends SweetDialogBase<SweetAlertDialogFailed> {

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialogFailed sweetAlertDialog);
    }

    private OnSweetClickListener confirmClickListener;
    private OnSweetClickListener cancelClickListener;

    public SweetAlertDialogFailed(Context context, int alertType) {
        super(context, alertType);
    }

    public SweetAlertDialogFailed setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    public SweetAlertDialogFailed setCancelClickListener(OnSweetClickListener listener) {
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
