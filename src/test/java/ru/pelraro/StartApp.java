/*
 * Runs the login screen by hand against the stub server and prints what happened. Seeding comes
 * first, so the stub knows the tokens before the activity begins signing in. After setup, the main
 * looper is drained until the activity finishes, a toast appears or another activity starts, or 10
 * s pass. Then the dialog, toast, started intent, result and Analytics log lines are printed.
 */
package ru.pelraro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import ru.pelraro.auth.LoginActivity;
import stub.MailStubServer;

/**
 * The app's start, not a test (no assertions; left out of the test run): LoginActivity in
 * Robolectric, its host, against the stub server, with the intent extras and the stub's seeded
 * login=token pairs from system properties. Prints what the screen shows and does.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MailStubServer stub = Commands.startStub();
        for (String pair : System.getProperty("seed", "").split(",")) {
            if (pair.contains("=")) {
                stub.seedToken(pair.substring(pair.indexOf('=') + 1), pair.substring(0, pair.indexOf('=')));
            }
        }
        // An unset login or token property gives a null extra; the account type defaults to OAUTH.
        Intent intent = new Intent(context, LoginActivity.class)
                .putExtra("mailru_accountType", System.getProperty("accountType", "OAUTH"))
                .putExtra("add_account_login", System.getProperty("login"))
                .putExtra("login_extra_access_token", System.getProperty("token"));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        System.out.println("Login field: '" + ((EditText) activity.findViewById(R.id.login)).getText() + "'");
        Commands.idleUntil(() -> activity.isFinishing() || ShadowToast.shownToastCount() > 0
                || shadowOf(activity).peekNextStartedActivity() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            System.out.println("Progress dialog: '" + ((TextView) dialog.findViewById(R.id.progress_text)).getText()
                    + "', showing now: " + dialog.isShowing());
        }
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            Bundle params = started.getBundleExtra("login_extra_google_refresh_token");
            // keySet unparcels the bundle if it is still parcelled, so the print lists its
            // entries.
            params.keySet();
            System.out.println("Started: " + started.getComponent().getClassName() + " with " + params);
        }
        if (activity.isFinishing()) {
            Bundle result = shadowOf(activity).getResultIntent().getExtras();
            // Called for the same reason as above, so the result's entries are printed.
            result.keySet();
            System.out.println("Finished with result " + shadowOf(activity).getResultCode() + ": " + result);
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            System.out.println("Analytics: " + item.msg);
        }
        stub.stop();
    }
}
