// Stand-in for Firebase Crash (com.google.firebase.crash.FirebaseCrash): logs locally only; written from this app's callers.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

    private FirebaseCrash() {
    }

    public static void log(String message) {
        Log.d("FirebaseCrash", String.valueOf(message));
    }
}
