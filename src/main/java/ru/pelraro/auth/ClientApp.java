/*
 * Wraps the params provider for one client app so it can be passed through
 * BaseOAuthStrategy.authenticate.
 */
package ru.pelraro.auth;

/**
 * An app that signs in through this one, with the OAuth params of its own client.
 */
public class ClientApp {

    private final OauthParamsProvider oauthParamsProvider;

    public ClientApp(OauthParamsProvider oauthParamsProvider) {
        this.oauthParamsProvider = oauthParamsProvider;
    }

    public OauthParamsProvider getOauthParamsProvider() {
        return oauthParamsProvider;
    }
}
