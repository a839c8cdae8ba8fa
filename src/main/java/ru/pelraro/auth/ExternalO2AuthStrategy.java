/*
 * Two-step OAuth sign-in: a request built by the subclass first exchanges an external access token
 * for a code, then OAuthLoginCode trades that code for a login, and finishAuth turns the result
 * into the returned Bundle. The strategy's own provider comes from the constructor and is returned
 * for any client app.
 */
package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;

import ru.pelraro.auth.request.OAuthCodeRequestBase;
import ru.pelraro.auth.request.OAuthLoginCode;
import ru.pelraro.mailbox.cmd.server.CommandStatus;
import ru.pelraro.mailbox.cmd.server.OAuthRequestParams;
import ru.pelraro.res.values.StringIds;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "ExternalO2AuthStrategy")
public abstract class ExternalO2AuthStrategy extends BaseOAuthStrategy {

    private static final Log log = Log.getLog(ExternalO2AuthStrategy.class);

    private final OauthParamsProvider provider;

    public ExternalO2AuthStrategy(OauthParamsProvider provider) {
        this.provider = provider;
    }

    @Override
    protected Bundle authenticate(Context context, AuthAccount fullLogin, Bundle bundle, String token, ClientApp clientApp) throws NetworkErrorException {
        CommandStatus status = AuthCommands.execute(createOAuthRequest(context, fullLogin, token, clientApp, bundle), bundle);
        Bundle result;
        // Only an OK status carries the code, read as a String from its data; the login command
        // uses the client app's provider params for this account type.
        if (status instanceof CommandStatus.OK) {
            String code = (String)status.getData();
            OAuthLoginCode command = new OAuthLoginCode(context, createRequestParams(context, bundle),
                    clientApp.getOauthParamsProvider().getOauthParams(fullLogin.accountType, context), code);
            AuthCommands.execute(command, bundle);
            result = finishAuth(context, fullLogin, bundle, command, clientApp);
        } else {
            // Any other status gives an error Bundle with code 22 and a localized OAuth error
            // message instead of a login.
            result = new Bundle();
            result.putInt(AccountManager.KEY_ERROR_CODE, 22);
            result.putString(AccountManager.KEY_ERROR_MESSAGE, context.getString(StringIds.oauthErrorMessage));
        }
        return result;
    }

    @Override
    protected Bundle getExtras() {
        return null;
    }

    @Override
    protected OauthParamsProvider getProvider(ClientApp clientApp) {
        return getProvider();
    }

    public OauthParamsProvider getProvider() {
        return provider;
    }

    abstract OAuthCodeRequestBase createOAuthRequest(Context context, AuthAccount account, String accessToken, ClientApp clientApp, Bundle bundle);

    /**
     * Shared helper for Google subclasses, built from goauth and two string resource ids.
     */
    OAuthRequestParams createGoogleAuthRequestParams(Context context) {
        return new OAuthRequestParams(context, "goauth", StringIds.goauthPrimaryRes, StringIds.goauthSecondaryRes);
    }
}
