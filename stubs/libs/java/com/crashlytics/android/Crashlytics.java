// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics): a Fabric kit that logs locally only;
// written from this app's callers.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static void log(String message) {
        Log.d("Crashlytics", String.valueOf(message));
    }
}
