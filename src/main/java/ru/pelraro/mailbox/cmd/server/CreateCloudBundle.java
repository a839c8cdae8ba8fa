/*
 * Server command that calls cloud/bundle/create for a mailbox. Its params have no Param fields, so
 * the request is a GET with no query, carrying only the session cookie. A 200 body must be a JSON
 * object with the string fields file_id and link.
 */
package ru.pelraro.mailbox.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.mailbox.content.MailboxContext;

/**
 * Creates an empty cloud bundle: its file id and the link that shares it.
 */
@UrlPath(pathSegments = { "cloud", "bundle", "create" })
@LegacyProtocol(type = "LEGACY_MPOP", handler = AuthHandlers.LegacyMpop.class)
public class CreateCloudBundle extends ServerCommand<CommandParams, CreateCloudBundle.Result> {

    public CreateCloudBundle(Context context, MailboxContext mailboxContext) {
        super(context, new CommandParams(mailboxContext));
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        try {
            // A body that is not JSON or lacks either key throws JSONException, which becomes
            // PostExecuteException and so an ERROR status. Example: {"file_id":"f1","link":"l1"}
            // gives a Result with f1 and l1.
            JSONObject json = new JSONObject(response.getBody());
            return new Result(json.getString("file_id"), json.getString("link"));
        } catch (JSONException e) {
            throw new PostExecuteException(e);
        }
    }

    // Immutable pair that the caller reads from the data of the OK status.
    public static class Result {

        private final String mFileId;
        private final String mCloudLink;

        public Result(String fileId, String cloudLink) {
            mFileId = fileId;
            mCloudLink = cloudLink;
        }

        public String getFileId() {
            return mFileId;
        }

        public String getCloudLink() {
            return mCloudLink;
        }
    }
}
