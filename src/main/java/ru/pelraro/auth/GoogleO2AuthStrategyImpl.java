/*
 * Points the login step at a fixed HTTPS address on the Google accounts host, with no user agent,
 * no platform parameters and no signing.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import ru.pelraro.mailbox.cmd.server.ServerRequestParams;

public class GoogleO2AuthStrategyImpl extends GoogleO2AuthStrategy {
    public GoogleO2AuthStrategyImpl(OauthParamsProvider provider) {
        super(provider);
    }

    @Override
    protected ServerRequestParams createRequestParams(Context context, Bundle extra) {
        return new GoogleAuthUrlParams();
    }

    private static class GoogleAuthUrlParams implements ServerRequestParams {
        private final Uri.Builder urlBuilder;

        public GoogleAuthUrlParams() {
            // The builder is made once per instance and getUrlBuilder returns that same object, so
            // path segments a caller appends stay on it.
            urlBuilder = new Uri.Builder();
            urlBuilder.scheme("https").authority("accounts.google.com").appendPath("o").appendPath("oauth2");
        }

        @Override
        public Uri.Builder getUrlBuilder() {
            return urlBuilder;
        }

        @Override
        public String getUserAgent() {
            return null;
        }

        @Override
        public void getPlatformSpecificParams(Uri.Builder builder) {

        }

        @Override
        public void sign(Uri.Builder builder, RequestSigner encoder) {

        }
    }
}
