/*
 * Sends the authorization-code grant as POST fields under the token path segment and parses the
 * JSON reply into an access token and a refresh token. Params copies the client id, secret and
 * redirect uri out of an OauthParams at construction. BaseOAuthStrategy.finishAuth reads the
 * Result into the account manager bundle.
 */
package ru.pelraro.auth.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.OauthParams;
import ru.pelraro.mailbox.cmd.server.BaseServerCommand;
import ru.pelraro.mailbox.cmd.server.HttpMethod;
import ru.pelraro.mailbox.cmd.server.NetworkCommand;
import ru.pelraro.mailbox.cmd.server.Param;
import ru.pelraro.mailbox.cmd.server.PostExecuteException;
import ru.pelraro.mailbox.cmd.server.ServerRequestParams;
import ru.pelraro.mailbox.cmd.server.UrlPath;

/**
 * Exchanges a one-time code for the client's access and refresh tokens.
 */
@UrlPath(pathSegments = { "token" })
public class OAuthLoginCode extends BaseServerCommand<OAuthLoginCode.Params, OAuthLoginCode.Result> {

    public OAuthLoginCode(Context context, ServerRequestParams requestParams, OauthParams params, String code) {
        super(context, new Params(params, code), requestParams);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        try {
            JSONObject json = new JSONObject(response.getBody());
            // Both keys are required, so a reply without refresh_token fails the whole command
            // with PostExecuteException even if an access token came back.
            return new Result(json.getString("access_token"), json.getString("refresh_token"));
        } catch (JSONException e) {
            throw new PostExecuteException(e);
        }
    }

    public static class Params {

        /**
         * Fixed for every request, since this command only trades a code.
         */
        @Param(method = HttpMethod.POST, name = "grant_type")
        private static final String GRANT_TYPE = "authorization_code";
        @Param(method = HttpMethod.POST, name = "code")
        private final String code;
        @Param(method = HttpMethod.POST, name = "client_id")
        private final String clientId;
        @Param(method = HttpMethod.POST, name = "client_secret")
        private final String clientSecret;
        @Param(method = HttpMethod.POST, name = "redirect_uri")
        private final String redirectUri;

        /**
         * The authorization-code grant requires the client id and redirect uri to match the ones
         * the code was issued to.
         */
        public Params(OauthParams params, String code) {
            this.code = code;
            this.clientId = params.getClientId();
            this.clientSecret = params.getSecretId();
            this.redirectUri = params.getRedirectUri();
        }
    }

    public static class Result {

        private final String accessToken;
        /**
         * finishAuth writes it under login_extra_refresh_token.
         */
        private final String refreshToken;

        public Result(String accessToken, String refreshToken) {
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }
    }
}
