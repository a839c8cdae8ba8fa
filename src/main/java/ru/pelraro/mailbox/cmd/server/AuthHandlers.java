/*
 * Defines how a command's connection is authenticated. ServerCommand creates the handler class
 * named in a command's LegacyProtocol and calls onPrepareConnection before any body is written.
 * Throwing BadSessionException there stops the request, and NetworkCommand turns it into an ERROR
 * status.
 */
package ru.pelraro.mailbox.cmd.server;

import java.net.HttpURLConnection;

import ru.pelraro.mailbox.content.MailboxContext;

public class AuthHandlers {

    public interface Handler {
        void onPrepareConnection(HttpURLConnection connection, MailboxContext mailboxContext) throws BadSessionException;
    }

    /**
     * Sends the mailbox session as the Mpop cookie. Without a session no request may go out.
     */
    public static class LegacyMpop implements Handler {
        @Override
        public void onPrepareConnection(HttpURLConnection connection, MailboxContext mailboxContext) throws BadSessionException {
            // Checked before the connection is touched, so a missing context and a missing session
            // fail the same way.
            if (mailboxContext == null || mailboxContext.getSession() == null) {
                throw new BadSessionException("No session");
            }
            // addRequestProperty adds to any Cookie header set earlier rather than replacing it.
            connection.addRequestProperty("Cookie", "Mpop=" + mailboxContext.getSession());
        }
    }
}
