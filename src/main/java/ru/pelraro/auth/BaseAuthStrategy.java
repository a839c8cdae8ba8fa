/*
 * Subclasses build the request and read its outcome in onCommandResult. runCommand sits between
 * those steps: it reports the SIGN_IN progress step, runs the command on the calling thread and
 * turns an I/O failure into NetworkErrorException. The shared RequestHandler maps the Google
 * sign-in result to account manager keys, and createRequestParams points requests at the mail
 * host.
 */
package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;

import com.my.mail.R;

import java.io.IOException;

import ru.pelraro.auth.request.GoogleAuthRequest;
import ru.pelraro.auth.request.ProgressStep;
import ru.pelraro.mailbox.cmd.MailboxCommand;
import ru.pelraro.mailbox.cmd.server.CommandStatus;
import ru.pelraro.mailbox.cmd.server.OAuthRequestParams;
import ru.pelraro.mailbox.cmd.server.ServerRequestParams;

/**
 * Signs an account in to the mail server with one request and turns its answer into the
 * account manager's bundle.
 */
public abstract class BaseAuthStrategy {

    protected final Authenticator.Config config;
    /**
     * Holds no state of its own, and subclasses call it from onCommandResult.
     */
    protected final RequestHandler requestHandler = new RequestHandler();

    public BaseAuthStrategy(Authenticator.Config config) {
        this.config = config;
    }

    public abstract Bundle authenticate(Context context, AuthAccount fullLogin, Bundle options) throws NetworkErrorException;

    public abstract void onCommandResult(MailboxCommand<?, ?> command, Bundle result);

    /**
     * Runs the request on the calling thread. A request that did not reach the server throws.
     */
    protected Bundle runCommand(Context context, AuthAccount account, String token, MailboxCommand<?, ?> command) throws NetworkErrorException {
        // Observers hear SIGN_IN before the request starts, even when the request then fails.
        config.getProgress().notifyObservers(ProgressStep.SIGN_IN);
        CommandStatus<?> status = AuthCommands.execute(command, null);
        // Only an IOException in the status data counts as a network failure, and any other
        // failure goes on to onCommandResult as a server answer.
        if (status.getData() instanceof IOException) {
            throw new NetworkErrorException((IOException) status.getData());
        }
        Bundle result = new Bundle();
        onCommandResult(command, result);
        return result;
    }

    protected ServerRequestParams createRequestParams(Context context, Bundle extra) {
        // Requests go to the mail host under the oauthlogin path, with the request sign key
        // resource.
        return new OAuthRequestParams(context, "oauthlogin", R.string.mail_host, R.string.request_sign_key);
    }

    protected class RequestHandler {
        /**
         * OK gives the login and the session as auth token; else the server's reason.
         */
        public void handleRequest(GoogleAuthRequest request, Bundle result) {
            CommandStatus<?> status = request.getResult();
            if (status instanceof CommandStatus.OK) {
                GoogleAuthRequest.Result data = (GoogleAuthRequest.Result) status.getData();
                result.putString(AccountManager.KEY_ACCOUNT_NAME, data.getLogin());
                result.putString(AccountManager.KEY_AUTHTOKEN, data.getSession());
            } else {
                result.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_BAD_AUTHENTICATION);
                // String.valueOf writes "null" when the failed status carries no data.
                result.putString(AccountManager.KEY_ERROR_MESSAGE, String.valueOf(status.getData()));
            }
        }
    }
}
