/*
 * Supplies a request's url builder and user agent; the void methods add to the builder passed in,
 * and sign uses a RequestSigner that turns text into a signature.
 */
package ru.pelraro.mailbox.cmd.server;

import android.net.Uri;

/**
 * Where and how a request goes: its url, user agent, platform params and signature.
 */
public interface ServerRequestParams {

    Uri.Builder getUrlBuilder();

    String getUserAgent();

    void getPlatformSpecificParams(Uri.Builder builder);

    void sign(Uri.Builder builder, RequestSigner signer);

    interface RequestSigner {
        String sign(String text);
    }
}
