/*
 * Uploads the bytes from offset up to size of an attachment as the raw octet-stream body of a
 * cloud upload request. Params carries file_id, hash, offset and size as GET query parameters, and
 * keeps the entry only so its bytes can be read. onWriteBody opens the entry's stream, skips to
 * offset, copies in 64 KiB chunks and hands the observer each new absolute position, so progress
 * counts from offset, not from zero. The response body is not read, and CHUNK_NOT_FOUND is the
 * status for a hash the cloud does not know.
 */
package ru.pelraro.mailbox.cmd.server;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ProgressObserver;
import ru.pelraro.mailbox.content.MailAttacheEntry;
import ru.pelraro.mailbox.content.MailboxContext;

/**
 * Sends bytes offset..size of the entry and reports the bytes of the file uploaded so far.
 */
@UrlPath(pathSegments = { "cloud", "upload" })
@LegacyProtocol(type = "LEGACY_MPOP", handler = AuthHandlers.LegacyMpop.class)
public class UploadCloudRequest extends ServerCommand<UploadCloudRequest.Params, EmptyResult> {

    private final ProgressObserver<Float> mObserver;

    public UploadCloudRequest(Context context, Params params, ProgressObserver<Float> observer) {
        super(context, params);
        mObserver = observer;
    }

    public MailAttacheEntry getEntry() {
        return getParams().mEntry;
    }

    @Override
    protected void onWriteBody(HttpURLConnection connection) throws IOException {
        Params params = getParams();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        // The body must be exactly size - offset bytes; with offset 100 and size 300 that is 200
        // bytes, and the read cap below keeps the copy from going past it.
        connection.setFixedLengthStreamingMode(params.mSize - params.mOffset);
        InputStream in = params.mEntry.getInputStreamBlocking(getContext());
        try {
            long skipped = 0;
            // skip may pass over fewer bytes than asked, so it is repeated until the whole offset
            // has been passed.
            while (skipped < params.mOffset) {
                skipped += in.skip(params.mOffset - skipped);
            }
            OutputStream out = connection.getOutputStream();
            byte[] buffer = new byte[64 * 1024];
            long sent = params.mOffset;
            int count;
            // Each read is capped at what is left: with offset 0 and size 150000 the reads ask for
            // 65536, 65536 and then 18928 bytes; the loop also stops early if the stream ends.
            while (sent < params.mSize && (count = in.read(buffer, 0, (int) Math.min(buffer.length, params.mSize - sent))) != -1) {
                out.write(buffer, 0, count);
                sent += count;
                mObserver.updateProgress((float) sent);
            }
            out.close();
        } finally {
            // The output stream is closed inside the try; the input stream is closed here even
            // when copying throws.
            in.close();
        }
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }

    /**
     * The cloud knows no file with the hash asked for.
     */
    public static class CHUNK_NOT_FOUND extends CommandStatus<Void> {
        public CHUNK_NOT_FOUND() {
            super(null);
        }
    }

    public static class Params extends CommandParams {

        @Param(method = HttpMethod.GET, name = "file_id")
        private final String mFileId;
        @Param(method = HttpMethod.GET, name = "hash")
        private final String mHash;
        @Param(method = HttpMethod.GET, name = "offset")
        private final long mOffset;
        @Param(method = HttpMethod.GET, name = "size")
        private final long mSize;
        private final MailAttacheEntry mEntry;

        public Params(MailboxContext context, String fileId, MailAttacheEntry entry, String hash, long offset, long size) {
            super(context);
            mFileId = fileId;
            mEntry = entry;
            mHash = hash;
            mOffset = offset;
            mSize = size;
        }
    }
}
