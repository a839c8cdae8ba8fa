/*
 * Decides whether native sign-in is offered: Google Play services must report SUCCESS and the
 * use_native_signin_pref preference must be true.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

class NativeSignInChecker {
    public static boolean isNativeSignInAvailable(Context context) {
        // Short-circuit: the preference is read only when Play services is available.
        return isGooglePlayAvailable(context)
                && isNativeSignInEnabled(context);
    }

    private static boolean isGooglePlayAvailable(Context context) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        return availability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    private static boolean isNativeSignInEnabled(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // An unset preference counts as true, so native sign-in is on by default.
        return sp.getBoolean("use_native_signin_pref", true);
    }
}
