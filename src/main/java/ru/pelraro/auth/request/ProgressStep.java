/*
 * Maps each sign-in step to a string resource id, fixed at construction and read back through
 * getMessageRes.
 */
package ru.pelraro.auth.request;

import com.my.mail.R;

/**
 * A step of signing in, with the text that the progress dialog shows for it.
 */
public enum ProgressStep {
    SIGN_IN(R.string.progress_sign_in);

    private final int messageRes;

    ProgressStep(int messageRes) {
        this.messageRes = messageRes;
    }

    public int getMessageRes() {
        return messageRes;
    }
}
