/*
 * Builds the Google variant of the OAuth code request for the two-step flow in its parent class.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.os.Bundle;

import ru.pelraro.auth.request.GoogleOAuthCodeRequest;
import ru.pelraro.auth.request.OAuthCodeRequestBase;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "GoogleO2AuthStrategy")
public class GoogleO2AuthStrategy extends ExternalO2AuthStrategy {

    private static final Log log = Log.getLog(GoogleO2AuthStrategy.class);

    public GoogleO2AuthStrategy(OauthParamsProvider provider) {
        super(provider);
    }

    @Override
    OAuthCodeRequestBase createOAuthRequest(Context context, AuthAccount account, String accessToken, ClientApp clientApp, Bundle bundle) {
        // The request gets two parameter sets for the same account type, one from the client app's
        // provider and one from the provider this strategy was built with, plus the access token.
        return new GoogleOAuthCodeRequest(context, createGoogleAuthRequestParams(context), clientApp.getOauthParamsProvider().getOauthParams(account.accountType, context),
                accessToken, getProvider().getOauthParams(account.accountType, context));
    }
}
