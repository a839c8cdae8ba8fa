/*
 * Adds authentication to BaseServerCommand: before each request it runs the User-Agent step, then
 * the handler named by the class's LegacyProtocol, with the params' mailbox context.
 */
package ru.pelraro.mailbox.cmd.server;

import android.content.Context;

import java.net.HttpURLConnection;

/**
 * A server command run for one mailbox. Its {@link LegacyProtocol} handler puts the mailbox's
 * session into the request.
 */
public abstract class ServerCommand<P extends CommandParams, R> extends BaseServerCommand<P, R> {

    public ServerCommand(Context context, P params) {
        super(context, params);
    }

    @Override
    protected void onPrepareConnection(HttpURLConnection connection) throws BadSessionException {
        super.onPrepareConnection(connection);
        // A command without the annotation sends no session; the handler is created anew for every
        // request.
        LegacyProtocol protocol = getClass().getAnnotation(LegacyProtocol.class);
        if (protocol != null) {
            try {
                protocol.handler().newInstance().onPrepareConnection(connection, getParams().getMailboxContext());
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
