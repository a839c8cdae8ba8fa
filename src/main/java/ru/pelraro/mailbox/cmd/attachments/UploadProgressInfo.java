/*
 * Holds the nested Progress value, an immutable pair of a byte count and a file name set once in
 * the constructor.
 */
package ru.pelraro.mailbox.cmd.attachments;

public class UploadProgressInfo {

    /**
     * Bytes uploaded so far and the file being uploaded.
     */
    public static class Progress {

        /**
         * A long, so counts above 2 GB fit.
         */
        private final long mBytes;
        private final String mFileName;

        public Progress(long bytes, String fileName) {
            mBytes = bytes;
            mFileName = fileName;
        }

        public long getBytes() {
            return mBytes;
        }

        public String getFileName() {
            return mFileName;
        }
    }
}
