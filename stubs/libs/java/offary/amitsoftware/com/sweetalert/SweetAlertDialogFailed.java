// Stand-in for the sweet alert dialog library (offary.amitsoftware.com.sweetalert.SweetAlertDialogFailed): the failure / confirm alert (error or warning type),
// a small android.app.Dialog built in code; written from this app's callers.
package offary.amitsoftware.com.sweetalert;

import android.content.Context;

public class SweetAlertDialogFailed extends SweetDialogBase<SweetAlertDialogFailed> {

    public interface OnSweetClickListener extends Listener<SweetAlertDialogFailed> {
    }

    public SweetAlertDialogFailed(Context context, int alertType) {
        super(context, alertType);
    }
}
