/*
 * Base fragment for login screens that packs credentials and an account type into a Bundle and
 * sends an AUTHENTICATE Message to the hosting activity, then receives the outcome back through
 * onMessageHandle. A private visitor dispatches incoming messages to the handleAuth hooks, which
 * drive a lazily created progress dialog, toasts and analytics events. The host activity must
 * implement MessageHandler, and may also implement AnimatedActivity and ErrorDismissListener to
 * switch off transitions and hear about errors. Subclasses override the hooks, the analytics
 * prefix and onProgressCancelled.
 */
package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.LinkedHashMap;
import java.util.Map;

import ru.pelraro.analytics.Analytics;
import ru.pelraro.analytics.AnalyticsTracker;
import ru.pelraro.analytics.StubAnalyticsContext;
import ru.pelraro.auth.Authenticator.Type;
import ru.pelraro.auth.request.ProgressStep;
import ru.pelraro.mailbox.cmd.CommandObservable;
import ru.pelraro.registration.ui.CustomProgress;
import ru.pelraro.res.values.StringIds;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "BaseAuthFragment")
public abstract class BaseAuthFragment extends Fragment implements MessageHandler {

    private static final Log log = Log.getLog(LoginScreenFragment.class);

    /**
     * Set in onAttach and cleared in onDetach, so sending a request while detached fails with a
     * NullPointerException.
     */
    private MessageHandler callbacks;
    private CustomProgress progress;
    /**
     * True between onStop and the next onStart, and false at first.
     */
    private boolean stopped = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Because of this cast, a host activity that does not implement MessageHandler fails with
        // ClassCastException at attach time.
        callbacks = (MessageHandler) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    public MessageHandler getCallbacks() {
        return callbacks;
    }

    /**
     * Type.valueOf throws IllegalArgumentException for a name that matches no Type constant; the
     * login comes from the activity's add_account_login extra and the password is left null.
     */
    protected void authenticateAs(String type) {
        authenticate(
                getActivity().getIntent().getStringExtra("add_account_login"),
                null,
                Type.valueOf(type));
    }

    public void authenticate(String fullLogin, String password, Type type) {
        sendAuthRequest(fullLogin, password, type, null);
    }

    /**
     * The type is stored by its toString form next to AccountManager's account-name and password
     * keys; extraBundle may be null and is stored as such.
     */
    protected void sendAuthRequest(String fullLogin, String password, Type type, Bundle extraBundle) {
        Bundle data = new Bundle();
        data.putString(AccountManager.KEY_ACCOUNT_NAME, fullLogin);
        data.putString(AccountManager.KEY_PASSWORD, password);
        data.putString("mailru_accountType", type.toString());
        data.putBundle("extra_bundle", extraBundle);
        getCallbacks().onMessageHandle(new Message(Message.Id.AUTHENTICATE, data));
    }

    protected boolean isOAuthType(String accountType) {
        // A null accountType gives false, because equals(null) returns false.
        return Type.OAUTH.toString().equals(accountType) || Type.OUTLOOK_OAUTH.toString().equals(accountType);
    }

    protected void authenticateFromIntent() {
        String accountType = getActivity().getIntent().getStringExtra("mailru_accountType");
        // Only the two OAuth types start authentication automatically; any other type, or a
        // missing one, does nothing.
        if (isOAuthType(accountType)) {
            authenticateAs(accountType);
        }
    }

    protected void focusAndShowKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation;

        FragmentActivity activity = getActivity();
        // When the host turns animations off, an empty Animation with zero duration replaces the
        // transition, so the fragment appears and disappears at once.
        if (activity instanceof AnimatedActivity && !((AnimatedActivity) activity).isAnimationEnabled()) {
            animation = new Animation() {};
            animation.setDuration(0);
        } else {
            animation = super.onCreateAnimation(transit, enter, nextAnim);
        }
        return animation;
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onStop() {
        // The dialog is dismissed before the fragment stops, so it is not left showing over a
        // stopped screen.
        hideProgress();
        super.onStop();
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    @Override
    public void onMessageHandle(Message message) {
        message.accept(new AuthMessageHandler());
    }

    @Analytics
    protected void handleAuthError(String error) {
        log.d("onAuthError()");
        hideProgress();
        // A null error falls back to the default auth error string, but the analytics argument
        // below still records it as the text null through String.valueOf.
        if (error != null) {
            showError(error);
        } else {
            showError(getResources().getString(StringIds.authErrorDefault));
        }
        ContextWrapper context;
        if (isAdded()) {
            context = getActivity();
        } else {
            context = new StubAnalyticsContext();
        }
        // With the default prefix this gives Login_Error.
        String event = getAnalyticsPrefix() + "_Error";
        Map<String, String> args = new LinkedHashMap<String, String>();
        args.put("Error", String.valueOf(error));
        // When the fragment is not added there is no activity, so a stub context is chosen and
        // tracking is skipped.
        if (!(context instanceof StubAnalyticsContext)) {
            AnalyticsTracker.getInstance(context).track(event, args);
        }
    }

    @Analytics
    protected void handleAuthFailed() {
        log.d("onAuthFailed()");
        hideProgress();
        showGenericError();
        ContextWrapper context;
        if (isAdded()) {
            context = getActivity();
        } else {
            context = new StubAnalyticsContext();
        }
        // Unlike handleAuthError, this event name stays Login_Error whatever getAnalyticsPrefix
        // returns, and the error argument is a fixed string.
        Map<String, String> args = new LinkedHashMap<String, String>();
        args.put("Error", "invalid_login_or_password");
        if (!(context instanceof StubAnalyticsContext)) {
            AnalyticsTracker.getInstance(context).track("Login_Error", args);
        }
    }

    protected void handleAuthSuccess(Bundle data) {
        log.d("onAuthSucceeded()");
    }

    protected void handleAuthStarted(CommandObservable<ProgressStep> observable) {
        log.d("onAuthStarted()");
        showProgress(observable);
    }

    protected void handleAuthCancelled() {
        log.d("onAuthCancelled()");
        hideProgress();
    }

    protected String getAnalyticsPrefix() {
        return "Login";
    }

    protected void showProgress(CommandObservable<ProgressStep> observable) {
        // The dialog is built once and then reused, so the cancel listener is set only on first
        // use; cancelling the dialog reaches onProgressCancelled.
        if (progress == null) {
            progress = new CustomProgress(getActivity());
            progress.getTextView().setText(StringIds.authProgressMessage);
            progress.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    log.d("Auth cancelled");
                    onProgressCancelled();
                }
            });
        }

        // Each call with an observable registers one more listener that forwards progress steps to
        // the same dialog.
        if (observable != null) {
            observable.addObserver(new CustomProgress.Listener(progress));
        }
        progress.show();
    }

    public void hideProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    /**
     * Never returns null: missing arguments and a missing oauth2_login_hint key both give an empty
     * string.
     */
    protected String getLoginHint() {
        String hint;
        if (getArguments() != null) {
            hint = getArguments().getString("oauth2_login_hint");
            if (hint == null) {
                hint = "";
            }
        } else {
            hint = "";
        }
        return hint;
    }

    public void showGenericError() {
        showError(getResources().getString(StringIds.authFailedMessage));
    }

    protected void showError(String msg) {
        // The host activity is told before the toast appears, if it implements
        // ErrorDismissListener.
        notifyErrorDismissed();
        showToast(msg);
    }

    protected void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void notifyErrorDismissed() {
        if (getActivity() instanceof ErrorDismissListener) {
            ((ErrorDismissListener) getActivity()).onErrorDismissed();
        }
    }

    /**
     * Empty hook, called when the user cancels the progress dialog.
     */
    protected void onProgressCancelled() {
    }

    public interface AuthHandler {
        boolean tryHandle(Context context, String fullLogin, String password, Type type, String loginType);
    }

    /**
     * Returns false for every request.
     */
    public static class NoOpAuthHandler implements AuthHandler {
        @Override
        public boolean tryHandle(Context context, String fullLogin, String password, Type type, String loginType) {
            return false;
        }
    }

    public interface ErrorDismissListener {
        void onErrorDismissed();
    }

    /**
     * Maps each message kind to its hook; the started payload must be a CommandObservable and the
     * error payload a String, or the casts throw ClassCastException.
     */
    private class AuthMessageHandler extends MessageHandlerAdapter {

        @Override
        public void visitSuccess(Message message) {
            handleAuthSuccess(message.getData());
        }

        @Override
        public void visitStarted(Message message) {
            handleAuthStarted((CommandObservable) message.getPayload());
        }

        @Override
        public void visitCancelled(Message message) {
            handleAuthCancelled();
        }

        @Override
        public void visitError(Message message) {
            handleAuthError((String) message.getPayload());
        }

        @Override
        public void visitFailed(Message message) {
            handleAuthFailed();
        }
    }
}
