/*
 * Static helpers that the auth strategies use to run a command synchronously and to build the
 * Google sign-in request.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.os.Bundle;

import ru.pelraro.OauthParams;
import ru.pelraro.auth.request.GoogleAuthRequest;
import ru.pelraro.mailbox.cmd.CommandExecutors;
import ru.pelraro.mailbox.cmd.MailboxCommand;
import ru.pelraro.mailbox.cmd.server.CommandStatus;
import ru.pelraro.mailbox.cmd.server.ServerRequestParams;

public class AuthCommands {

    /**
     * Runs the request on the calling thread and gives its status.
     */
    public static CommandStatus<?> execute(MailboxCommand<?, ?> command, Bundle options) {
        // executeSync runs on the default executors, and the cast assumes every command passed
        // here reports a CommandStatus.
        return (CommandStatus<?>) command.executeSync(CommandExecutors.getDefault());
    }

    public static GoogleAuthRequest createGoogleRequest(Context context, ServerRequestParams requestParams, String token,
                                                        OauthParams params, Bundle extra) {
        // Only the client id from the OAuth params goes into the request.
        return new GoogleAuthRequest(context, requestParams, token, params.getClientId());
    }
}
