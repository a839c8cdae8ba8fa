/*
 * Server command that queries cloud/info with the file's hash and file id as GET parameters, plus
 * the session cookie. A custom delegate checks for 404 before the usual 200 test, so a missing
 * file gets its own status instead of an ERROR. A 200 body is parsed into the byte count the cloud
 * holds and, if present, the file id.
 */
package ru.pelraro.mailbox.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

import ru.pelraro.mailbox.content.MailboxContext;

/**
 * Asks how many bytes of a file the cloud holds. A file it does not know gives
 * {@link UploadCloudRequest.CHUNK_NOT_FOUND}.
 */
@UrlPath(pathSegments = { "cloud", "info" })
@LegacyProtocol(type = "LEGACY_MPOP", handler = AuthHandlers.LegacyMpop.class)
public class GetCloudAttachmentInfo extends ServerCommand<GetCloudAttachmentInfo.Params, GetCloudAttachmentInfo.Result> {

    public GetCloudAttachmentInfo(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected NetworkCommand.Delegate getCustomDelegate() {
        // Extends ResponseDelegate, so every code except 404 falls back to the normal 200 check
        // and JSON parsing.
        return new ResponseDelegate() {
            @Override
            public CommandStatus<?> onResponse(NetworkCommand.Response response) {
                if (response.getCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    return new UploadCloudRequest.CHUNK_NOT_FOUND();
                }
                return super.onResponse(response);
            }
        };
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        try {
            JSONObject json = new JSONObject(response.getBody());
            // size is required, and a body without it gives ERROR; file_id is optional and becomes
            // null when absent. Example: {"size":4096} gives Result 4096 with a null file id.
            return new Result(json.getLong("size"), json.optString("file_id", null));
        } catch (JSONException e) {
            throw new PostExecuteException(e);
        }
    }

    public static class Params extends CommandParams {

        /**
         * GET fields, so both become query parameters such as ?hash=h&file_id=f, and onWriteBody
         * sends no body.
         */
        @Param(method = HttpMethod.GET, name = "hash")
        private final String mHash;
        @Param(method = HttpMethod.GET, name = "file_id")
        private final String mFileId;

        public Params(MailboxContext context, String hash, String fileId) {
            super(context);
            mHash = hash;
            mFileId = fileId;
        }
    }

    public static class Result {

        private final long mUploadedSize;
        private final String mFileId;

        public Result(long uploadedSize, String fileId) {
            mUploadedSize = uploadedSize;
            mFileId = fileId;
        }

        public long getUploadedSize() {
            return mUploadedSize;
        }

        public String getFileId() {
            return mFileId;
        }
    }
}
