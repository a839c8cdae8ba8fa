/*
 * Sends a GET to cgi-bin/folderlogin with ajax=1 and logout_all_folders=1, under the legacy MPOP
 * auth handler. The response body is not read, and the command yields an EmptyResult.
 */
package ru.pelraro.mailbox.cmd.server;

import android.content.Context;

import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.content.MailboxContext;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@UrlPath(pathSegments = { "cgi-bin", "folderlogin" })
@LegacyProtocol(type = "LEGACY_MPOP", handler = AuthHandlers.LegacyMpop.class)
@LogConfig(logLevel = Level.D, logTag = "FolderLogoutCommand")
public class FoldersLogoutCommand extends ServerCommand {

    private static final Log LOG = Log.getLog(FoldersLogoutCommand.class);

    public static class Params extends CommandParams {

        /**
         * Both constants are sent as fixed query parameters; the constructor adds no per-call
         * values beyond what the base params hold.
         */
        @Param(method = HttpMethod.GET, name = "ajax")
        private static final String AJAX = String.valueOf(1);
        @Param(method = HttpMethod.GET, name = "logout_all_folders")
        private static final String LOGOUT_ALL = String.valueOf(1);

        public Params(MailboxContext context) {
            super(context);
        }
    }

    @Override
    protected Object onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        // buildResult ignores the response and returns a new EmptyResult; it is protected, so a
        // subclass could supply another result.
        return buildResult(response);
    }

    public FoldersLogoutCommand(Context context, Params params) {
        super(context, params);
    }

    protected EmptyResult buildResult(NetworkCommand.Response response) throws PostExecuteException {
        return new EmptyResult();
    }
}
