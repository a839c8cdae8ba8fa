/*
 * Builds every OauthParams from a client name and scope, and holds three nested providers for the
 * mailru, cloud and outlook-test clients.
 */
package ru.pelraro.auth;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.OauthParams;

public class OauthParamsProviders {

    /**
     * The params of one OAuth client: id, secret and redirect uri are named after it, and its
     * endpoints are on the OAuth host.
     */
    static OauthParams create(Context context, String client, String scope) {
        // The host string is used as given, so the endpoints are the host followed by /oauth2/auth
        // and /oauth2/token.
        String host = context.getString(R.string.oauth_host);
        // For client cloud, the id ends in .cloud, the secret is cloud-secret and the redirect uri
        // ends in /oauth2redirect/cloud.
        return new OauthParams("com.my.mail." + client, client + "-secret", "com.my.mail:/oauth2redirect/" + client,
                host + "/oauth2/auth", host + "/oauth2/token", scope);
    }

    public static class MailRuOauthParamsProvider implements OauthParamsProvider {
        @Override
        public OauthParams getOauthParams(String accountType, Context context) {
            return create(context, "mailru", "userinfo mail.imap");
        }
    }

    public static class CloudOauthParamsProvider implements OauthParamsProvider {
        @Override
        public OauthParams getOauthParams(String accountType, Context context) {
            return create(context, "cloud", "cloud");
        }
    }

    public static class TestOauthParamsProvider implements OauthParamsProvider {
        @Override
        public OauthParams getOauthParams(String accountType, Context context) {
            // Uses the same scope as the outlook client and differs from
            // OutlookOauthParamsProvider only in the client name.
            return create(context, "outlook-test", "openid email offline_access");
        }
    }
}
