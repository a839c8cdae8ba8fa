/*
 * Server command that POSTs a file's name, hash, size and the bundle link to cloud/bundle/add
 * under the mail host, with the mailbox session sent as a cookie. All its params are POST fields,
 * so the url has no query and the fields go into a form body. Any 200 answer becomes OK with an
 * EmptyResult, and the body is not read.
 */
package ru.pelraro.mailbox.cmd.server;

import android.content.Context;

import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.content.MailboxContext;

/**
 * Adds a fully uploaded file, by its hash, to the bundle behind the link.
 */
@UrlPath(pathSegments = { "cloud", "bundle", "add" })
@LegacyProtocol(type = "LEGACY_MPOP", handler = AuthHandlers.LegacyMpop.class)
public class AddToCloudBundle extends ServerCommand<AddToCloudBundle.Params, EmptyResult> {

    public AddToCloudBundle(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }

    public static class Params extends CommandParams {

        @Param(method = HttpMethod.POST, name = "name")
        private final String mFullName;
        @Param(method = HttpMethod.POST, name = "hash")
        private final String mHash;
        /**
         * Sent as decimal text through String.valueOf; for example, size 1048576 goes out as
         * size=1048576.
         */
        @Param(method = HttpMethod.POST, name = "size")
        private final long mSize;
        @Param(method = HttpMethod.POST, name = "link")
        private final String mCloudLink;

        /**
         * The mailbox context reaches ServerCommand through getMailboxContext, which supplies the
         * session cookie; it is not itself a form field.
         */
        public Params(MailboxContext context, String fullName, String hash, long size, String cloudLink) {
            super(context);
            mFullName = fullName;
            mHash = hash;
            mSize = size;
            mCloudLink = cloudLink;
        }
    }
}
