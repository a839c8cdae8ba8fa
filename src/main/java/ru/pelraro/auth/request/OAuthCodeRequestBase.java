/*
 * Base for requests that send an access token with two client ids as POST fields and take the code
 * string from the JSON reply. Subclasses only choose the request params and how Params is filled.
 */
package ru.pelraro.auth.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.mailbox.cmd.server.BaseServerCommand;
import ru.pelraro.mailbox.cmd.server.HttpMethod;
import ru.pelraro.mailbox.cmd.server.NetworkCommand;
import ru.pelraro.mailbox.cmd.server.Param;
import ru.pelraro.mailbox.cmd.server.PostExecuteException;
import ru.pelraro.mailbox.cmd.server.ServerRequestParams;

/**
 * Trades an access token for a one-time OAuth code for the client app; the code is the result.
 */
public abstract class OAuthCodeRequestBase extends BaseServerCommand<OAuthCodeRequestBase.Params, String> {

    /**
     * Protected, so only subclasses such as GoogleOAuthCodeRequest supply the params.
     */
    protected OAuthCodeRequestBase(Context context, ServerRequestParams requestParams, Params params) {
        super(context, params, requestParams);
    }

    @Override
    protected String onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        try {
            // A reply without a code key, or one that is not a JSON object, fails with
            // JSONException, which is rethrown as PostExecuteException.
            return new JSONObject(response.getBody()).getString("code");
        } catch (JSONException e) {
            throw new PostExecuteException(e);
        }
    }

    public static class Params {

        @Param(method = HttpMethod.POST, name = "access_token")
        private final String accessToken;
        @Param(method = HttpMethod.POST, name = "client_id")
        private final String clientId;
        /**
         * The provider's client id, sent next to the client app's own id in client_id.
         */
        @Param(method = HttpMethod.POST, name = "provider_client_id")
        private final String providerClientId;

        public Params(String accessToken, String clientId, String providerClientId) {
            this.accessToken = accessToken;
            this.clientId = clientId;
            this.providerClientId = providerClientId;
        }
    }
}
