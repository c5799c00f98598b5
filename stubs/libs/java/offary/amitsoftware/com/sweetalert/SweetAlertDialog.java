// Stand-in for the sweet alert dialog library (offary.amitsoftware.com.sweetalert.SweetAlertDialog): the plain alert (normal, error, success or warning type),
// a small android.app.Dialog built in code; written from this app's callers.
package offary.amitsoftware.com.sweetalert;

import android.content.Context;

public class SweetAlertDialog extends SweetDialogBase<SweetAlertDialog> {

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private OnSweetClickListener confirmClickListener;
    private OnSweetClickListener cancelClickListener;

    public SweetAlertDialog(Context context, int alertType) {
        super(context, alertType);
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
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
