// Stand-in for the sweet alert dialog library (offary.amitsoftware.com.sweetalert.SweetAlertDialog): the plain alert (normal, error, success or warning type),
// a small android.app.Dialog built in code; written from this app's callers.
package offary.amitsoftware.com.sweetalert;

import android.content.Context;

public class SweetAlertDialog extends SweetDialogBase<SweetAlertDialog> {

    public interface OnSweetClickListener extends Listener<SweetAlertDialog> {
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context, alertType);
    }
}
