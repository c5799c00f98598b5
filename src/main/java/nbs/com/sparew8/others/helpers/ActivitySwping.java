/*
 * Static helpers that open another screen from a context, one of them also finishing the calling
 * activity so it drops out of the back stack.
 */
package nbs.com.sparew8.others.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivitySwping {
    //go to another activity
    public static void goTOAnotherActivity(Context context, Class<?> cls){
        Intent intent=new Intent(context,cls);
        context.startActivity(intent);

    }
    //go another activity and finish
    public static void goTOAnotherActivityAndFinish(Activity activity, Class<?> cls){

        Intent intent=new Intent(activity,cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // finish only marks the activity to close, so the intent on the next line still starts
        // from it.
        activity.finish();
        activity.startActivity(intent);
    }



}
