/*
 * Adds an Android Context, given at construction, to MailboxCommand so that subclasses can read
 * resources such as the mail host.
 */
package ru.pelraro.mailbox.cmd;

import android.content.Context;

public abstract class BaseCommand<P, R> extends MailboxCommand<P, R> {

    private final Context mContext;

    protected BaseCommand(Context context, P params) {
        super(params);
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
