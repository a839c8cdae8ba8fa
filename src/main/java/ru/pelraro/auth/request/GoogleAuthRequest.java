/*
 * A server command whose params are two POST fields and whose result is parsed from the JSON
 * response body. GoogleAuthStrategy creates it through AuthCommands, and the RequestHandler in
 * BaseAuthStrategy reads the login and session from its Result.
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
 * Signs in to the mail server with an OAuth access token: gives the account's login and a session.
 */
public class GoogleAuthRequest extends BaseServerCommand<GoogleAuthRequest.Params, GoogleAuthRequest.Result> {

    public GoogleAuthRequest(Context context, ServerRequestParams requestParams, String accessToken, String clientId) {
        super(context, new Params(accessToken, clientId), requestParams);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        try {
            // A body that is not a JSON object, or that lacks login or session, throws
            // JSONException, which is passed on as PostExecuteException.
            JSONObject json = new JSONObject(response.getBody());
            return new Result(json.getString("login"), json.getString("session"));
        } catch (JSONException e) {
            throw new PostExecuteException(e);
        }
    }

    /**
     * The Param annotations mark each field as a POST field with the name given, here access_token
     * and client_id.
     */
    public static class Params {

        @Param(method = HttpMethod.POST, name = "access_token")
        private final String accessToken;
        @Param(method = HttpMethod.POST, name = "client_id")
        private final String clientId;

        public Params(String accessToken, String clientId) {
            this.accessToken = accessToken;
            this.clientId = clientId;
        }
    }

    public static class Result {

        /**
         * RequestHandler stores the session as the account manager's auth token.
         */
        private final String login;
        private final String session;

        public Result(String login, String session) {
            this.login = login;
            this.session = session;
        }

        public String getLogin() {
            return login;
        }

        public String getSession() {
            return session;
        }
    }
}
