/*
 * Request params for commands that sign their query. The constructor reads the base url and the
 * key from string resources and uses the package name as the User-Agent. BaseServerCommand then
 * adds the path and fields to the builder, calls getPlatformSpecificParams, and calls sign last.
 */
package ru.pelraro.mailbox.cmd.server;

import android.content.Context;
import android.net.Uri;

/**
 * The url is the primary resource followed by the name; the query is signed with the key that the
 * secondary resource holds.
 */
public class OAuthRequestParams implements ServerRequestParams {

    private final Uri.Builder mUrlBuilder;
    private final String mKey;
    private final String mUserAgent;

    public OAuthRequestParams(Context context, String name, int primaryRes, int secondaryRes) {
        mUrlBuilder = Uri.parse(context.getString(primaryRes)).buildUpon().appendPath(name);
        mKey = context.getString(secondaryRes);
        mUserAgent = context.getPackageName();
    }

    @Override
    public Uri.Builder getUrlBuilder() {
        // Returns the held builder itself, so whatever buildUri appends stays on it.
        return mUrlBuilder;
    }

    @Override
    public String getUserAgent() {
        return mUserAgent;
    }

    @Override
    public void getPlatformSpecificParams(Uri.Builder builder) {
        builder.appendQueryParameter("mp", "android");
    }

    @Override
    public void sign(Uri.Builder builder, RequestSigner signer) {
        // Example: a query hash=h&mp=android gets sig set to the MD5 hex of that text followed by
        // the key.
        builder.appendQueryParameter("sig", signer.sign(builder.build().getEncodedQuery() + mKey));
    }
}
