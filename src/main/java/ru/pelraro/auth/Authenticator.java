/*
 * Reads the account type and name from the command's params, picks the mail or Outlook params
 * provider from the config, and hands both to a GoogleAuthStrategy. The config carries the
 * provider set and the progress observable that the strategy notifies. LoginActivity runs this
 * command on a background task.
 */
package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.pelraro.auth.request.ProgressStep;
import ru.pelraro.mailbox.cmd.BaseCommand;
import ru.pelraro.mailbox.cmd.CommandObservable;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Signs in the account that an AUTHENTICATE message names, with the strategy for its type. The
 * result is the account manager's bundle, or null when the server could not be reached.
 */
@LogConfig(logLevel = Level.D, logTag = "Authenticator")
public class Authenticator extends BaseCommand<Bundle, Bundle> {

    private static final Log log = Log.getLog(Authenticator.class);

    public enum Type {
        OAUTH, OUTLOOK_OAUTH
    }

    private final Config config;
    private final Bundle options;

    public Authenticator(Context context, Config config, Bundle data, Bundle options) {
        super(context, data);
        this.config = config;
        this.options = options;
    }

    /**
     * Reads the access token that LoginActivity.authenticate copies into the options under the
     * same key.
     */
    public static String getToken(Bundle options) {
        return options.getString("login_extra_access_token");
    }

    /**
     * Opens the app's sign-in screen.
     */
    public static Intent createIntent(String packageName) {
        return new Intent().setClassName(packageName, LoginActivity.class.getName());
    }

    @Override
    protected Bundle onExecute(ExecutorSelector selector) {
        // Enum valueOf throws IllegalArgumentException for a name other than OAUTH or
        // OUTLOOK_OAUTH, and NullPointerException when the key is missing.
        Type type = Type.valueOf(getParams().getString("mailru_accountType"));
        // OAUTH takes the mail provider, and every other type, which can only be OUTLOOK_OAUTH,
        // takes the Outlook provider.
        OauthParamsProvider provider = type == Type.OAUTH
                ? config.getProviders().getMailProvider() : config.getProviders().getOutlookProvider();
        // The account type stored is the enum name, for example OAUTH.
        AuthAccount account = new AuthAccount(getParams().getString(AccountManager.KEY_ACCOUNT_NAME), type.toString());
        try {
            return new GoogleAuthStrategy(config, provider).authenticate(getContext(), account, options);
        } catch (NetworkErrorException e) {
            log.e("Authentication failed", e);
            // Null is how LoginActivity.onCommandComplete learns that the server was unreachable,
            // and it then reports FAILED.
            return null;
        }
    }

    public static class Config {

        private final OauthParamsProviderSet providers;
        private final CommandObservable<ProgressStep> progress;

        public Config(OauthParamsProviderSet providers, CommandObservable<ProgressStep> progress) {
            this.providers = providers;
            this.progress = progress;
        }

        public OauthParamsProviderSet getProviders() {
            return providers;
        }

        public CommandObservable<ProgressStep> getProgress() {
            return progress;
        }
    }
}
