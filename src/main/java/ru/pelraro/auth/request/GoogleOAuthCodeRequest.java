/*
 * Builds the code request params from two OAuth configs: the client app supplies client_id and the
 * provider supplies provider_client_id.
 */
package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.OauthParams;
import ru.pelraro.mailbox.cmd.server.OAuthRequestParams;

/**
 * Asks the goauth endpoint for a code for the client app, given the provider's access token.
 */
public class GoogleOAuthCodeRequest extends OAuthCodeRequestBase {

    public GoogleOAuthCodeRequest(Context context, OAuthRequestParams requestParams, OauthParams clientParams,
                                  String accessToken, OauthParams providerParams) {
        // Only the client ids of both configs are sent, together with the access token.
        super(context, requestParams, new Params(accessToken, clientParams.getClientId(), providerParams.getClientId()));
    }
}
