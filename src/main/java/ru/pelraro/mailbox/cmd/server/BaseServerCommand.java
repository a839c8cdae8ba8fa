/*
 * Turns a params object into an HTTP request. buildUri starts from the request params' url or the
 * mail host, then adds the class's UrlPath, the GET fields, the platform params and a signature.
 * onWriteBody sends the POST fields as a form. Fields are found by reflection on the params class
 * and its superclasses. The default delegate maps 200 to onPostExecuteRequest and other codes to
 * ERROR. When request params are given, they also supply the User-Agent and take part in the MD5
 * signing.
 */
package ru.pelraro.mailbox.cmd.server;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A request to the mail host, or to the url of the given request params, followed by the
 * {@link UrlPath} segments. The params' {@link Param} fields, static or not, go into the query
 * (GET) or the form body (POST).
 */
public abstract class BaseServerCommand<P, R> extends NetworkCommand<P> {

    /**
     * BigInteger with signum 1 reads the 16 digest bytes as a positive number and drops leading
     * zeros; %032x pads them back, so a digest starting with byte 0x0a still gives 32 hex digits
     * beginning with 0a.
     */
    private static final ServerRequestParams.RequestSigner MD5_SIGNER = new ServerRequestParams.RequestSigner() {
        @Override
        public String sign(String text) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
                return String.format("%032x", new BigInteger(1, digest));
            } catch (NoSuchAlgorithmException | IOException e) {
                throw new IllegalStateException(e);
            }
        }
    };

    private final ServerRequestParams mRequestParams;

    public BaseServerCommand(Context context, P params) {
        this(context, params, null);
    }

    public BaseServerCommand(Context context, P params, ServerRequestParams requestParams) {
        super(context, params);
        mRequestParams = requestParams;
    }

    protected abstract R onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException;

    @Override
    protected Uri buildUri() {
        Uri.Builder builder = mRequestParams != null ? mRequestParams.getUrlBuilder()
                : Uri.parse(getContext().getString(com.my.mail.R.string.mail_host)).buildUpon();
        // Read from the runtime class, so each subclass names its own path; a class without
        // UrlPath keeps the base url as it is.
        UrlPath path = getClass().getAnnotation(UrlPath.class);
        if (path != null) {
            for (String segment : path.pathSegments()) {
                builder.appendPath(segment);
            }
        }
        appendParams(HttpMethod.GET, builder);
        if (mRequestParams != null) {
            mRequestParams.getPlatformSpecificParams(builder);
            // Signing comes last so that the signature covers every query parameter already added,
            // the platform ones included.
            mRequestParams.sign(builder, MD5_SIGNER);
        }
        return builder.build();
    }

    @Override
    protected void onPrepareConnection(HttpURLConnection connection) throws BadSessionException {
        if (mRequestParams != null && mRequestParams.getUserAgent() != null) {
            connection.setRequestProperty("User-Agent", mRequestParams.getUserAgent());
        }
    }

    @Override
    protected void onWriteBody(HttpURLConnection connection) throws IOException {
        Uri.Builder form = new Uri.Builder();
        if (appendParams(HttpMethod.POST, form)) {
            // Uri.Builder percent-encodes each pair, so the form body reads like a query; for
            // example, a value "a b" is sent as a%20b.
            byte[] body = form.build().getEncodedQuery().getBytes("UTF-8");
            // Must be set before getOutputStream, and HttpURLConnection then sends the request as
            // POST; with no POST fields nothing is written and the request stays a GET.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
        }
    }

    private boolean appendParams(HttpMethod method, Uri.Builder builder) {
        boolean appended = false;
        // Walks from the params' runtime class up to Object, so Param fields declared in a
        // superclass are sent too; within one class, the order follows getDeclaredFields.
        for (Class<?> type = getParams().getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                Param param = field.getAnnotation(Param.class);
                if (param != null && param.method() == method) {
                    // Needed because the Param fields are private.
                    field.setAccessible(true);
                    try {
                        // For a static field, get ignores the instance passed in; a null value
                        // goes out as the text null.
                        builder.appendQueryParameter(param.name(), String.valueOf(field.get(getParams())));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    // Becomes true as soon as one field of this method matches; onWriteBody relies
                    // on this to skip an empty body.
                    appended = true;
                }
            }
        }
        return appended;
    }

    @Override
    protected NetworkCommand.Delegate getDefaultDelegate() {
        return new ResponseDelegate();
    }

    /**
     * HTTP 200 goes to {@link #onResponseOk}; any other code is an ERROR with the body the server
     * sent.
     */
    public abstract class ServerDelegate implements NetworkCommand.Delegate {
        @Override
        public CommandStatus<?> onResponse(NetworkCommand.Response response) {
            // Only exactly 200 counts as success, so 201 or 204 also become ERROR carrying their
            // body.
            if (response.getCode() == HttpURLConnection.HTTP_OK) {
                return onResponseOk(response);
            }
            return new CommandStatus.ERROR<String>(response.getBody());
        }

        protected abstract CommandStatus<?> onResponseOk(NetworkCommand.Response response);
    }

    public class ResponseDelegate extends ServerDelegate {
        @Override
        protected CommandStatus<?> onResponseOk(NetworkCommand.Response response) {
            try {
                // A non-static inner class, so it can call this command's onPostExecuteRequest; a
                // parse failure becomes an ERROR carrying the exception rather than a String body.
                return new CommandStatus.OK<R>(onPostExecuteRequest(response));
            } catch (PostExecuteException e) {
                return new CommandStatus.ERROR<PostExecuteException>(e);
            }
        }
    }
}
