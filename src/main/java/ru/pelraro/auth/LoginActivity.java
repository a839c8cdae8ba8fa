/*
 * Hosts LoginScreenFragment, receives its AUTHENTICATE message and runs an Authenticator on a
 * CommandCallbackTask, with this activity as the completion listener. The screen first gets a
 * STARTED message carrying the progress observable. It then gets the outcome as FAILED, CANCELLED,
 * ERROR or SUCCESS through sendToScreen. The task is kept so that its listener can be cleared on
 * destroy.
 */
package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import ru.pelraro.auth.request.ProgressStep;
import ru.pelraro.mailbox.cmd.CommandCompleteListener;
import ru.pelraro.mailbox.cmd.CommandObservable;
import ru.pelraro.mailbox.cmd.MailboxCommand;

/**
 * The app's start: hosts the sign-in screen, runs its AUTHENTICATE requests and tells it how they
 * went.
 */
public class LoginActivity extends FragmentActivity implements MessageHandler, AnimatedActivity, CommandCompleteListener {

    private static final String FRAGMENT_TAG = "login";

    private CommandCallbackTask<Bundle, Bundle> task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation. After a configuration change the fragment manager restores
        // the fragment, and adding another would show two.
        if (savedInstanceState == null) {
            LoginScreenFragment fragment = new LoginScreenFragment();
            // The arguments are the OAuth bundle from GoogleAuthStrategy.buildAuthBundle, or null
            // when the intent lacks that extra.
            fragment.setArguments(getIntent().getBundleExtra("login_extra_google_refresh_token"));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, FRAGMENT_TAG).commit();
        }
    }

    @Override
    protected void onDestroy() {
        if (task != null) {
            task.clearListener();
        }
        super.onDestroy();
    }

    @Override
    public boolean isAnimationEnabled() {
        // An animator scale of 0 means animations are off system-wide. An unset value counts as 1,
        // so animations stay on.
        return Settings.Global.getFloat(getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f;
    }

    @Override
    public void onMessageHandle(Message message) {
        message.accept(new MessageHandlerAdapter() {
            @Override
            public void visitAuthenticate(Message message) {
                authenticate(message.getData());
            }
        });
    }

    private void authenticate(Bundle data) {
        // The extra bundle is copied so that adding the token below leaves the caller's bundle
        // unchanged.
        Bundle options = data.getBundle("extra_bundle") != null ? new Bundle(data.getBundle("extra_bundle")) : new Bundle();
        String token = getIntent().getStringExtra("login_extra_access_token");
        if (token != null) {
            options.putString("login_extra_access_token", token);
        }
        CommandObservable<ProgressStep> progress = new CommandObservable<ProgressStep>();
        Authenticator authenticator = new Authenticator(this, new Authenticator.Config(new AuthStrategyFactory(), progress), data, options);
        // STARTED is sent before the task runs, so the screen can subscribe in time for the first
        // progress step.
        sendToScreen(new Message(Message.Id.STARTED, null, progress));
        task = new CommandCallbackTask<Bundle, Bundle>(authenticator, this);
        task.execute();
    }

    @Override
    public void onCommandComplete(MailboxCommand<?, ?> command) {
        Bundle result = (Bundle) command.getResult();
        // Null means Authenticator caught a NetworkErrorException.
        if (result == null) {
            sendToScreen(new Message(Message.Id.FAILED, null));
        } else if (result.containsKey(AccountManager.KEY_INTENT)) {
            startActivity((Intent) result.getParcelable(AccountManager.KEY_INTENT));
            sendToScreen(new Message(Message.Id.CANCELLED, result));
        } else if (result.containsKey(AccountManager.KEY_ERROR_MESSAGE)) {
            sendToScreen(new Message(Message.Id.ERROR, result, result.getString(AccountManager.KEY_ERROR_MESSAGE)));
        } else {
            // setResult comes before finish so that the caller receives the sign-in bundle.
            setResult(RESULT_OK, new Intent().putExtras(result));
            sendToScreen(new Message(Message.Id.SUCCESS, result));
            finish();
        }
    }

    /**
     * Needs the fragment added under FRAGMENT_TAG in onCreate. Without it the call throws
     * NullPointerException.
     */
    private void sendToScreen(Message message) {
        ((MessageHandler) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG)).onMessageHandle(message);
    }
}
