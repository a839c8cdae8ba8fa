/*
 * Immutable description of an attachment: a content uri, a file name, and a size taken as given to
 * the constructor, not measured from the content.
 */
package ru.pelraro.mailbox.content;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * An attachment to send: where its bytes are, its file name and its size.
 */
public class MailAttacheEntry {

    private final Uri mUri;
    private final String mFullName;
    private final long mFileSizeInBytes;

    public MailAttacheEntry(Uri uri, String fullName, long fileSizeInBytes) {
        mUri = uri;
        mFullName = fullName;
        mFileSizeInBytes = fileSizeInBytes;
    }

    public String getFullName() {
        return mFullName;
    }

    public long getFileSizeInBytes() {
        return mFileSizeInBytes;
    }

    /**
     * Opens the uri; blocks while the content is fetched.
     */
    public InputStream getInputStreamBlocking(Context context) throws FileNotFoundException {
        // The stream is opened through the ContentResolver, which throws FileNotFoundException
        // when the uri cannot be opened; the caller must close the returned stream.
        return context.getContentResolver().openInputStream(mUri);
    }
}
