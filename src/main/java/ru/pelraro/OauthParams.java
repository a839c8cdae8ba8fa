/*
 * Immutable holder of one OAuth client's settings, set once by the constructor and read through
 * getters. OauthParamsProviders.create builds every instance shown here. The strategies and
 * requests read the id, secret and redirect uri from it when talking to the server.
 */
package ru.pelraro;

/**
 * What an OAuth client needs to sign in: its id and secret, redirect uri, endpoints and scope.
 */
public class OauthParams {

    private final String clientId;
    /**
     * Sent as client_secret when OAuthLoginCode trades a code for tokens.
     */
    private final String secretId;
    private final String redirectUri;
    private final String authUrl;
    private final String tokenUrl;
    private final String scope;

    public OauthParams(String clientId, String secretId, String redirectUri, String authUrl, String tokenUrl, String scope) {
        this.clientId = clientId;
        this.secretId = secretId;
        this.redirectUri = redirectUri;
        this.authUrl = authUrl;
        this.tokenUrl = tokenUrl;
        this.scope = scope;
    }

    public String getClientId() {
        return clientId;
    }

    public String getSecretId() {
        return secretId;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public String getTokenUrl() {
        return tokenUrl;
    }

    public String getScope() {
        return scope;
    }
}
