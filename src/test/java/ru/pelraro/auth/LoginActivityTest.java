/*
 * Drives LoginActivity under Robolectric against the stub server through its intent extras: the
 * account type, the login and an optional access token. Each test watches the progress dialog, the
 * activities started, the toasts, the result and the lines logged under the "Analytics" tag.
 * Robolectric resets its dialog, toast and log records between tests, so the counts start from
 * zero.
 */
package ru.pelraro.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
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

import ru.pelraro.Commands;
import ru.pelraro.WithStubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends WithStubServer {

    private static final String LOGIN = "user@example.com";

    private final Context context = RuntimeEnvironment.getApplication();

    private LoginActivity start(String type, String token) {
        Intent intent = new Intent(context, LoginActivity.class)
                .putExtra("mailru_accountType", type)
                .putExtra("add_account_login", LOGIN)
                .putExtra("login_extra_access_token", token);
        // setup runs create, start and resume, so the activity's starting work begins here; the
        // main looper must then be idled to see the results.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static String dialogText(Dialog dialog) {
        // progress_text is the text view that CustomProgress reads, so this returns the dialog's
        // current step message.
        return ((TextView) dialog.findViewById(R.id.progress_text)).getText().toString();
    }

    private String lastAnalytics() {
        // Takes the newest Analytics line, which is the one the latest error wrote.
        return ShadowLog.getLogsForTag("Analytics").get(ShadowLog.getLogsForTag("Analytics").size() - 1).msg;
    }

    @Test
    public void withoutTokenStartsTheSignInIntent() throws Exception {
        LoginActivity activity = start("OAUTH", null);
        Dialog dialog = ShadowDialog.getLatestDialog(); // set when a dialog is shown
        // Right after setup, the dialog already shows the first message, before any result
        // arrives.
        assertEquals(context.getString(R.string.auth_progress_message), dialogText(dialog));

        Commands.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // This is the mail provider's client id, because OAUTH without a token uses that provider.
        assertEquals("com.my.mail.mail", started.getBundleExtra("login_extra_google_refresh_token").getString("oauth2_client_id"));
        // The dialog is dismissed once the sign-in intent has been started.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void seededTokenFinishesWithTheAccount() throws Exception {
        stub.seedToken("token-1", LOGIN);
        LoginActivity activity = start("OAUTH", "token-1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        Commands.idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(LOGIN, result.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
        assertNotNull(result.getStringExtra(AccountManager.KEY_AUTHTOKEN));
        // The dialog ends on the progress_sign_in step, the last message shown before the activity
        // finishes.
        assertEquals(context.getString(R.string.progress_sign_in), dialogText(dialog));
    }

    @Test
    public void refusedTokenOrNoServerShowsTheErrorAndTracksIt() throws Exception {
        start("OAUTH", "unknown");
        Commands.idleUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("invalid access token", ShadowToast.getTextOfLatestToast());
        // Error tracking logs the server's message as the Error value.
        assertEquals("Login_Error {Error=invalid access token}", lastAnalytics());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        stub.stop();
        stub = null;
        start("OAUTH", "token-1");
        // Toasts add up within the test, so the second failure is the second toast; without a
        // server the message falls back to auth_failed_message and tracking to
        // invalid_login_or_password.
        Commands.idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(context.getString(R.string.auth_failed_message), ShadowToast.getTextOfLatestToast());
        assertEquals("Login_Error {Error=invalid_login_or_password}", lastAnalytics());
    }

    @Test
    public void onlyOauthTypesStartSigningIn() throws Exception {
        start("IMAP", null);
        start(null, null);
        // Null means no dialog was shown at all in this test, so non-OAuth and missing types start
        // nothing and send no request.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(stub.requests().isEmpty());

        LoginActivity outlook = start("OUTLOOK_OAUTH", null);
        Commands.idleUntil(() -> shadowOf(outlook).peekNextStartedActivity() != null);
        assertEquals("com.my.mail.outlook", shadowOf(outlook).getNextStartedActivity()
                .getBundleExtra("login_extra_google_refresh_token").getString("oauth2_client_id"));
    }

    @Test
    public void loginHintFocusAndAnimationsOff() {
        Bundle arguments = new Bundle();
        arguments.putString("oauth2_login_hint", "hint@example.com");
        // This arguments bundle alone, with no type or token, only fills and focuses the login
        // field.
        Intent intent = new Intent(context, LoginActivity.class).putExtra("login_extra_google_refresh_token", arguments);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        EditText login = activity.findViewById(R.id.login);
        assertEquals("hint@example.com", login.getText().toString());
        assertTrue(login.isFocused());

        BaseAuthFragment fragment = (BaseAuthFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // By default the fragment supplies no animation and returns null.
        assertNull(fragment.onCreateAnimation(0, true, 0));
        // With the animator scale set to 0, the fragment returns an animation of zero length
        // instead.
        Settings.Global.putFloat(activity.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
        assertEquals(0, fragment.onCreateAnimation(0, true, 0).getDuration());
    }
}
