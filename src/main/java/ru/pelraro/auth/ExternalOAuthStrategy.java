/*
 * Sign-in backed by an external OAuth token. Without a token it returns a bundle built by the
 * subclass; with one it runs a request built by the subclass through runCommand. The result then
 * gets the extra access token and the account name from the options.
 */
package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import ru.pelraro.mailbox.cmd.MailboxCommand;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "ExternalOAuthStrategy")
public abstract class ExternalOAuthStrategy extends BaseAuthStrategy {

    private static final Log log = Log.getLog(ExternalOAuthStrategy.class);

    private final OauthParamsProvider provider;

    public ExternalOAuthStrategy(Authenticator.Config configuration, OauthParamsProvider provider) {
        super(configuration);
        this.provider = provider;
    }

    public OauthParamsProvider getProvider() {
        return provider;
    }

    protected Bundle applyAccessToken(String token, Bundle bundle) throws NetworkErrorException {
        // An empty or null token leaves the bundle unchanged; otherwise the bundle is changed in
        // place and the same instance is returned.
        if (!TextUtils.isEmpty(token)) {
            bundle.putString("login_extra_access_token", token);
        }
        return bundle;
    }

    protected abstract MailboxCommand<?, ?> createRequest(AuthAccount fullLogin, Context context, String accessToken, Bundle options);

    @Override
    public Bundle authenticate(Context context, AuthAccount fullLogin, Bundle options) throws NetworkErrorException {
        String token = Authenticator.getToken(options);
        // For example, options with no token or an empty one go to buildAuthBundle, and no request
        // is created.
        if (TextUtils.isEmpty(token)) {
            return buildAuthBundle(context, fullLogin);
        } else {
            return finishAuth(context, fullLogin, options, createRequest(fullLogin, context, token, options));
        }
    }

    protected Bundle finishAuth(Context context, AuthAccount account, Bundle options, MailboxCommand<?, ?> request) throws NetworkErrorException {
        String token = Authenticator.getToken(options);
        Bundle bundle = runCommand(context, account, token, request);
        // This copies the login_extra_access_token value from the options, not the token read
        // above.
        bundle = applyAccessToken(options.getString("login_extra_access_token"), bundle);
        // containsKey is checked, so a key that is present with a null value copies null into the
        // result.
        if (options.containsKey(AccountManager.KEY_ACCOUNT_NAME)) {
            bundle.putString(AccountManager.KEY_ACCOUNT_NAME, options.getString(AccountManager.KEY_ACCOUNT_NAME));
        }
        return bundle;
    }

    public abstract Bundle buildAuthBundle(Context context, AuthAccount fullLogin);
}
