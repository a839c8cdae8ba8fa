/*
 * Base of every HTTP command. onExecute builds the url and opens the connection, lets subclasses
 * add headers and a body, reads the whole response as text and hands the code and body to a
 * delegate, whose status becomes the result. Subclasses supply buildUri and the default delegate,
 * and may override the custom delegate and the prepare and body hooks. The opened connection is
 * disconnected in every case, and IOException and BadSessionException come back as statuses rather
 * than being thrown.
 */
package ru.pelraro.mailbox.cmd.server;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.pelraro.mailbox.cmd.BaseCommand;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * One HTTP exchange. The delegate turns the response into the command's status; an I/O failure
 * gives ERROR with the IOException, a missing session ERROR with the BadSessionException, and no
 * request is sent then.
 */
@LogConfig(logLevel = Level.D, logTag = "NetworkCommand")
public abstract class NetworkCommand<P> extends BaseCommand<P, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(NetworkCommand.class);

    public NetworkCommand(Context context, P params) {
        super(context, params);
    }

    protected abstract Uri buildUri();

    /**
     * Used only when getCustomDelegate returns null.
     */
    protected abstract Delegate getDefaultDelegate();

    protected Delegate getCustomDelegate() {
        return null;
    }

    protected void onPrepareConnection(HttpURLConnection connection) throws BadSessionException {
    }

    /**
     * Writes the request body, if any. Nothing is written by default, so the request is a GET.
     */
    protected void onWriteBody(HttpURLConnection connection) throws IOException {
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        try {
            Uri uri = buildUri();
            // Only the path is logged, so query values do not reach the log.
            LOG.d("Request " + uri.getPath());
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            try {
                // Headers are set before onWriteBody because they cannot change once the output
                // stream is opened; getResponseCode then sends the request.
                onPrepareConnection(connection);
                onWriteBody(connection);
                int code = connection.getResponseCode();
                // Codes from 400 up read the error stream, which may be null; the body is then the
                // empty string, never null.
                InputStream stream = code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
                Response response = new Response(code, stream == null ? "" : read(stream));
                Delegate delegate = getCustomDelegate();
                // When there is a custom delegate, it sees every code first.
                return (delegate != null ? delegate : getDefaultDelegate()).onResponse(response);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            LOG.e("Request failed", e);
            return new CommandStatus.ERROR<IOException>(e);
        } catch (BadSessionException e) {
            LOG.e("Request not sent", e);
            return new CommandStatus.ERROR<BadSessionException>(e);
        }
    }

    /**
     * Collects all bytes before decoding, so a multi-byte UTF-8 character split across two
     * 8192-byte reads still decodes correctly; the stream is closed even if reading fails.
     */
    private static String read(InputStream stream) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toString("UTF-8");
        } finally {
            stream.close();
        }
    }

    public interface Delegate {
        CommandStatus<?> onResponse(Response response);
    }

    /**
     * Immutable pair of code and body, handed to the delegate.
     */
    public static class Response {

        private final int mCode;
        private final String mBody;

        public Response(int code, String body) {
            mCode = code;
            mBody = body;
        }

        public int getCode() {
            return mCode;
        }

        public String getBody() {
            return mBody;
        }
    }
}
