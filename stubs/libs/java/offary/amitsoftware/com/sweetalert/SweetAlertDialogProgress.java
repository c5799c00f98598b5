// Stand-in for the sweet alert dialog library (offary.amitsoftware.com.sweetalert.SweetAlertDialogProgress): the busy dialog (a spinner, no buttons),
// a small android.app.Dialog built in code; written from this app's callers.
package offary.amitsoftware.com.sweetalert;

import android.content.Context;

public class SweetAlertDialogProgress extends SweetDialogBase<SweetAlertDialogProgress> {

    public SweetAlertDialogProgress(Context context) {
        super(context, PROGRESS_TYPE);
    }
}
