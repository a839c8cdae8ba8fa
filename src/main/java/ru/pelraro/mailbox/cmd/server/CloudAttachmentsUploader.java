/*
 * Uploads a list of attachments to cloud storage as one bundle and yields the bundle's cloud link.
 * As a command group it runs a chain of steps: one create-bundle request gives a file id and a
 * link. Then, for each attachment in order, it hashes the file, asks the server how much of that
 * hash is already stored, uploads from that offset if needed and adds the file to the bundle.
 * onExecuteCommand reacts to each finished step by queuing the next, so mEntry, mHashInfo and
 * mFileId describe only the attachment in progress. A failure or a cancellation clears the
 * remaining commands and keeps that status as the final result.
 */
package ru.pelraro.mailbox.cmd.server;

import android.content.Context;

import com.my.mail.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import ru.pelraro.mailbox.cmd.BaseCommand;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.MailboxCommand;
import ru.pelraro.mailbox.cmd.ProgressObserver;
import ru.pelraro.mailbox.cmd.attachments.UploadProgressInfo;
import ru.pelraro.mailbox.content.Attach;
import ru.pelraro.mailbox.content.MailAttacheEntry;
import ru.pelraro.mailbox.content.MailboxContext;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "CloudAttachmentsUploader")
public class CloudAttachmentsUploader extends CommandGroup implements ProgressObserver {
    private static final Log LOG = Log.getLog(CloudAttachmentsUploader.class);

    private final Context mContext;
    private final MailboxContext mMailboxContext;
    @Nullable
    private final ProgressObserver<UploadProgressInfo.Progress> mProgressListener;
    /**
     * Attachments not yet started, taken from the head one at a time by startNextAttachment.
     */
    private final Queue<MailAttacheEntry> mPendingEntries;

    private MailAttacheEntry mEntry;
    private AttachmentHash mHashInfo;
    private String mFileId;
    private String mCloudLink;

    /**
     * Current command of each step; onExecuteCommand compares a finished command against these by
     * identity to tell which step completed.
     */
    private BaseCommand mCreateCommand;
    private BaseCommand mInfoCommand;
    private UploadCommand mUploadCommand;
    private BaseCommand mBundleCommand;

    /**
     * Stays null while every step succeeds and is set only by finishWithStatus;
     * onExecutionComplete reports it in place of the link.
     */
    @Nullable
    private Object mFinalResult;

    /**
     * mCurrentProgress is the latest value from the running upload; mProgressBase sums the final
     * progress of attachments already added to the bundle.
     */
    private float mCurrentProgress;
    private float mProgressBase;

    public CloudAttachmentsUploader(Context context, MailboxContext mailboxContext, List<MailAttacheEntry> entries,
                                    @Nullable ProgressObserver<UploadProgressInfo.Progress> progressListener) {
        mContext = context;
        mMailboxContext = mailboxContext;
        mProgressListener = progressListener;
        mPendingEntries = new ArrayDeque<MailAttacheEntry>(entries);

        // Only bundle creation is queued at construction; each later step is added from
        // onExecuteCommand once the step before it finishes.
        mCreateCommand = new CommandWrapper(mContext, mMailboxContext, new CreateCloudBundle(mContext, mMailboxContext));
        addCommand(mCreateCommand);
    }

    @Override
    @CheckForNull
    @Nullable
    protected <T> T onExecuteCommand(MailboxCommand<?, T> command, ExecutorSelector resolver) {
        Object result = super.onExecuteCommand(command, resolver);

        // Cancellation is checked before the step dispatch, so a cancelled group stores CANCELLED
        // and queues nothing more, whichever command just finished.
        if (isCancelled()) {
            finishWithStatus(new CommandStatus.CANCELLED());
        } else if (command == mCreateCommand) {
            if (result instanceof CommandStatus.OK) {
                CreateCloudBundle.Result data = (CreateCloudBundle.Result) ((CommandStatus.OK<?>) result).getData();
                // The file id from creation is the starting id for info requests; the link becomes
                // the final OK result.
                mFileId = data.getFileId();
                mCloudLink = data.getCloudLink();
                startNextAttachment();
            } else {
                finishWithStatus(result);
            }
        } else if (command == mInfoCommand) {
            if (result instanceof CommandStatus.OK) {
                GetCloudAttachmentInfo.Result info = (GetCloudAttachmentInfo.Result) ((CommandStatus.OK<?>) result).getData();
                long uploadedSize = info.getUploadedSize();
                // A file id returned by the info request replaces the current one and is used by
                // later upload requests.
                if (info.getFileId() != null) {
                    mFileId = info.getFileId();
                }
                // Server size compared with local size: e.g. 400 of 1000 bytes resumes the upload
                // at offset 400, while 1000 of 1000 skips the upload and goes straight to the
                // bundle step.
                if (uploadedSize != mHashInfo.getSize()) {
                    startUpload(uploadedSize);
                } else {
                    addToBundle();
                }
            } else if (result instanceof UploadCloudRequest.CHUNK_NOT_FOUND) {
                // When the server reports no stored chunk for this hash, the upload starts from
                // the beginning.
                startUpload(0L);
            } else {
                finishWithStatus(result);
            }
        } else if (command == mUploadCommand) {
            if (result instanceof CommandStatus.OK) {
                addToBundle();
            } else {
                // A failed upload asks for file info again rather than re-uploading directly, so
                // the retry resumes from what the server kept. The counter lives on mHashInfo, so
                // each attachment gets three retries (at attempts 0, 1 and 2) before a fourth
                // failure ends the group.
                if (mHashInfo.getAttempts() < 3) {
                    mHashInfo.incrementAttempts();
                    requestFileInfo();
                } else {
                    finishWithStatus(result);
                }
            }
        } else if (command == mBundleCommand) {
            if (result instanceof CommandStatus.OK) {
                // Adds the finished file's progress to the base so the next file's progress is
                // reported on top of it.
                mProgressBase += mCurrentProgress;
                mCurrentProgress = 0;
                startNextAttachment();
            } else {
                finishWithStatus(result);
            }
        }

        // The step's own result is passed back unchanged; the group's outcome is set separately in
        // onExecutionComplete.
        return (T) result;
    }

    private void requestFileInfo() {
        GetCloudAttachmentInfo.Params params = new GetCloudAttachmentInfo.Params(mMailboxContext, mHashInfo.getHash(), mFileId);
        mInfoCommand = new CommandWrapper(mContext, mMailboxContext, new GetCloudAttachmentInfo(mContext, params));
        addCommand(mInfoCommand);
    }

    private void startUpload(long offset) {
        // The uploader itself is passed as the progress observer, which is what makes
        // updateProgress here receive this upload's progress.
        mUploadCommand = new UploadCommand(mContext, mMailboxContext, this);

        UploadCloudRequest.Params params = new UploadCloudRequest.Params(mMailboxContext, mFileId, mEntry, mHashInfo.getHash(), offset, mHashInfo.getSize());
        UploadCloudRequest request = new UploadCloudRequest(mContext, params, mUploadCommand);
        // start stores the request before the command is queued; getFileName depends on that
        // request being set.
        mUploadCommand.start(request);

        addCommand(mUploadCommand);
    }

    private void addToBundle() {
        AddToCloudBundle.Params params = new AddToCloudBundle.Params(mMailboxContext, mEntry.getFullName(), mHashInfo.getHash(),
                mHashInfo.getSize(), mCloudLink);

        mBundleCommand = new CommandWrapper(mContext, mMailboxContext, new AddToCloudBundle(mContext, params));
        addCommand(mBundleCommand);


    }

    private <T> void finishWithStatus(T status) {
        // Removing all queued commands stops the chain, so no later step runs after a failure.
        removeAllCommands();
        mFinalResult = status;
    }

    private void startNextAttachment() {
        // poll returns null once the queue is empty, and then no command is added. With
        // mFinalResult still null, onExecutionComplete reports OK with the cloud link; an empty
        // input list reaches this right after bundle creation.
        MailAttacheEntry entry = mPendingEntries.poll();
        if (entry != null) {
            mEntry = entry;
            // Hashing reads the whole file here on the calling thread; a null result means the
            // stream could not be opened or read.
            mHashInfo = AttachmentHash.compute(mContext, entry);
            if (mHashInfo == null) {
                finishWithStatus(new CommandStatus.SIMPLE_ERROR(mContext.getString(R.string.attach_was_not_found)));
            } else {
                requestFileInfo();
            }
        }
    }

    @Override
    public void updateProgress(Object progress) {
        setProgress((Float) progress);
    }

    public void setProgress(Float progress) {
        mCurrentProgress = progress;

        if (mProgressListener != null) {
            // The current command is read as the UploadCommand so the report can carry that
            // attachment's full name.
            String fileName = ((UploadCommand) getCurrentCommand()).getFileName();
            // The reported value is the base plus the current file's progress, truncated to long;
            // e.g. base 100 and current 40.7 give 140.
            UploadProgressInfo.Progress value = new UploadProgressInfo.Progress((long) (mProgressBase + mCurrentProgress), fileName);
            mProgressListener.updateProgress(value);
        }
    }

    @Override
    protected void onExecutionComplete() {

        // A null final result means no step failed, so the bundle's cloud link becomes the group's
        // result.
        if (mFinalResult == null) {
            setResult(new CommandStatus.OK<>(mCloudLink));
        } else {
            setResult(mFinalResult);
        }

    }

    public static class Result extends CommandStatus.OK<List<Attach>> {

    }

    /**
     * Wraps a single UploadCloudRequest in a progress-reporting group and keeps the request so the
     * file name can be read while it runs.
     */
    private static class UploadCommand extends ProgressCommandGroup<Float> {

        private UploadCloudRequest request;

        protected UploadCommand(Context context, MailboxContext mailboxContext, ProgressObserver<Float> progressObserver) {
            super(context, mailboxContext, false, progressObserver);
        }

        public void start(UploadCloudRequest request) {
            this.request = request;
            addCommand(request);
        }

        public String getFileName() {
            return request.getEntry().getFullName();
        }
    }

    /**
     * Content hash and byte size of one attachment, plus a counter of upload retries made for it.
     */
    private static class AttachmentHash {
        private final String mHash;
        private final long mSize;
        private int mAttempts;

        private AttachmentHash(String hash, long size) {
            mHash = hash;
            mSize = size;
        }

        private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

        // SHA-1 over "mrCloud", the file content and the decimal file size
        @Nullable
        public static AttachmentHash compute(Context context, MailAttacheEntry entry) {
            AttachmentHash info = null;
            InputStream stream = null;
            try {
                stream = entry.getInputStreamBlocking(context);
                // A null stream is logged and leaves info null, which the caller treats as an
                // attachment that was not found.
                if (stream == null) {
                    LOG.e("Unable to get file stream");
                } else {
                    MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                    // The ASCII prefix's length equals its UTF-8 byte count, so the whole prefix
                    // is hashed; the same holds for the decimal size string below.
                    sha1.update("mrCloud".getBytes("UTF-8"),0,"mrCloud".length());
                    // The file is read in 512 KB chunks. The size is counted from the bytes
                    // actually read, and that count is both hashed and later compared with the
                    // server's uploaded size.
                    byte[] readBuffer = new byte[512*1024];
                    int bytesRead;
                    long size = 0;
                    while ((bytesRead = stream.read(readBuffer)) != -1) {
                        sha1.update(readBuffer, 0, bytesRead);
                        size += bytesRead;
                    }

                    String sizeString = Long.toString(size);
                    sha1.update(sizeString.getBytes("UTF-8"), 0, sizeString.length());

                    String hash = toHex(sha1.digest());

                    info = new AttachmentHash(hash, size);
                }
            } catch (NoSuchAlgorithmException | IOException | SecurityException e) {
                LOG.e("Unable to get file hash", e);
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        LOG.e("Unable to close file stream", e);
                    }
                }
            }

            return info;
        }

        public int getAttempts() {
            return mAttempts;
        }

        public void incrementAttempts() {
            mAttempts++;
        }

        public String getHash() {
            return mHash;
        }

        public long getSize() {
            return mSize;
        }


        private static String toHex(byte[] bytes) {
            // Two uppercase hex digits per byte, high nibble first; masking with 0xFF turns a
            // negative byte such as -85 into 171 (0xAB), giving 'A' then 'B'.
            char[] chars = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                int b = bytes[i] & 0xFF;
                chars[i * 2] = HEX_DIGITS[b >>> 4];
                chars[i * 2 + 1] = HEX_DIGITS[b & 0x0F];
            }
            return new String(chars);
        }
    }
}
