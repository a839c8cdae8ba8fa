/*
 * Sends a POST to the cgi-bin/clearfolder path, under the legacy MPOP auth handler, asking the
 * server to clear the folder whose id is in Params. The custom delegate reads a successful HTTP
 * response as a JSON array. It turns the object at index 2 into either an OK status carrying an
 * EmptyResult or an ERROR carrying the server's "Error" text. onPrepareConnection adds a Referer
 * header before the base preparation runs.
 */
package ru.pelraro.mailbox.cmd.server;

import android.content.Context;

import com.my.mail.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.content.MailboxContext;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@UrlPath(pathSegments = { "cgi-bin", "clearfolder" })
@LegacyProtocol(type = "LEGACY_MPOP", handler = AuthHandlers.LegacyMpop.class)
@LogConfig(logLevel = Level.I, logTag = "CleanFolder")
public class CleanFolder extends ServerCommand {

    private static final Log LOG = Log.getLog(CleanFolder.class);

    @Override
    protected NetworkCommand.Delegate getCustomDelegate() {
        // Replaces the default response handling with the delegate from createDelegate, which
        // inspects the JSON body instead of accepting any OK response.
        return createDelegate();
    }

    @Override
    protected Object onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        // buildResult yields an EmptyResult here, because success carries no data; it is
        // protected, so a subclass could supply another result.
        return buildResult(response);
    }

    public static class Params extends CommandParams {

        /**
         * These two constants are sent as fixed POST fields with every request alongside the
         * folder id, selecting the clear_folder function on the endpoint.
         */
        @Param(method = HttpMethod.POST, name = "ajax_call")
        private static final String AJAX_CALL = "1";
        @Param(method = HttpMethod.POST, name = "func_name")
        private static final String FUNC_NAME = "clear_folder";
        @Param(method = HttpMethod.POST, name = "folder")
        private final long mFolderId;

        public Params(MailboxContext context, long folderId) {
            super(context);
            mFolderId = folderId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            if (!super.equals(o)) {
                return false;
            }

            Params params = (Params) o;

            // The folder id is compared on top of the base params' equality, so requests for
            // different folders are never equal.
            return mFolderId == params.mFolderId;

        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            // Folds the 64-bit id into an int by XORing its high and low halves, so both halves
            // count; e.g. id 0x100000002 gives 0x100000002 ^ 0x1 = 0x100000003, which casts to 3.
            result = 31 * result + (int) (mFolderId ^ (mFolderId >>> 32));
            return result;
        }
    }

    public CleanFolder(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected void onPrepareConnection(HttpURLConnection connection) throws BadSessionException {
        // The Referer value comes from a string resource and is added before the base class
        // prepares the connection, which may throw BadSessionException.
        connection.addRequestProperty("Referer", getContext().getString(R.string.request_header_referer_url));
        super.onPrepareConnection(connection);
    }

    protected BaseServerCommand<Params, EmptyResult>.ServerDelegate createDelegate() {
        return new ResponseDelegate() {
            @Override

            protected CommandStatus<?> onResponseOk(NetworkCommand.Response response) {
                JSONArray result;
                JSONObject info;
                String errorMsg;
                CommandStatus<?> status;
                try {
                    result = new JSONArray(response.getBody());
                    // Index 2 of the array holds the status object; a body that is not an array,
                    // has fewer than three items or has a non-object there throws JSONException
                    // and becomes an ERROR below.
                    info = result.getJSONObject(2);
                    errorMsg = null;

                    // isNull is true both for a missing key and for JSON null, so only a present,
                    // non-null Error value marks the request as failed.
                    if (!info.isNull("Error")) {
                        errorMsg = info.getString("Error");
                    }

                    status = (errorMsg == null) ? new CommandStatus.OK<Object>(buildResult(response)) : new CommandStatus.ERROR<Object>(errorMsg);
                } catch (JSONException e) {
                    status = new CommandStatus.ERROR<JSONException>(e);
                } catch (PostExecuteException e) {
                    status = new CommandStatus.ERROR<PostExecuteException>(e);
                }
                return status;
            }
        };
    }

    protected EmptyResult buildResult(NetworkCommand.Response response) throws PostExecuteException {
        return new EmptyResult();
    }
}
