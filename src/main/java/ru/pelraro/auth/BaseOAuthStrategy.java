/*
 * The public authenticate fills in the subclass's extras and delegates to the subclass's
 * five-argument authenticate. finishAuth turns the result of an executed OAuthLoginCode into the
 * account manager bundle. createRequestParams aims requests at the OAuth host.
 */
package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.auth.request.OAuthLoginCode;
import ru.pelraro.mailbox.cmd.server.CommandStatus;
import ru.pelraro.mailbox.cmd.server.OAuthRequestParams;
import ru.pelraro.mailbox.cmd.server.ServerRequestParams;
import ru.pelraro.res.values.StringIds;

/**
 * Signs an account in for a client app, starting from an access token of the provider.
 */
public abstract class BaseOAuthStrategy {

    public Bundle authenticate(Context context, AuthAccount account, String accessToken, ClientApp clientApp) throws NetworkErrorException {
        return authenticate(context, account, getExtras(), accessToken, clientApp);
    }

    protected abstract Bundle authenticate(Context context, AuthAccount fullLogin, Bundle bundle, String token, ClientApp clientApp) throws NetworkErrorException;

    protected abstract Bundle getExtras();

    protected abstract OauthParamsProvider getProvider(ClientApp clientApp);

    /**
     * The tokens that the executed code command got, or error 22 when it got none.
     */
    protected Bundle finishAuth(Context context, AuthAccount account, Bundle bundle, OAuthLoginCode command, ClientApp clientApp) {
        Bundle result = new Bundle();
        CommandStatus<?> status = command.getResult();
        if (status instanceof CommandStatus.OK) {
            OAuthLoginCode.Result tokens = (OAuthLoginCode.Result) status.getData();
            // The login comes from the account passed in, not from the server's answer.
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.login);
            // This is the same key that Authenticator.getToken and LoginActivity read.
            result.putString("login_extra_access_token", tokens.getAccessToken());
            result.putString("login_extra_refresh_token", tokens.getRefreshToken());
        } else {
            result.putInt(AccountManager.KEY_ERROR_CODE, 22);
            // The message text comes from a string resource, not from the server.
            result.putString(AccountManager.KEY_ERROR_MESSAGE, context.getString(StringIds.oauthErrorMessage));
        }
        return result;
    }

    protected ServerRequestParams createRequestParams(Context context, Bundle extra) {
        // BaseAuthStrategy uses the oauthlogin path on the mail host, while these requests use the
        // oauth2 path on the OAuth host.
        return new OAuthRequestParams(context, "oauth2", R.string.oauth_host, R.string.request_sign_key);
    }
}
