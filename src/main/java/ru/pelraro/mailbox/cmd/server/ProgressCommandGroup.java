/*
 * Combines a CommandGroup with a ProgressObserver, so the group itself can be handed to its
 * commands as their progress target and relay each value to one observer.
 */
package ru.pelraro.mailbox.cmd.server;

import android.content.Context;

import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ProgressObserver;
import ru.pelraro.mailbox.content.MailboxContext;

/**
 * A group whose commands report progress to it; it hands each value on to its observer at once,
 * on the reporting thread, whatever the flag says.
 */
public class ProgressCommandGroup<T> extends CommandGroup implements ProgressObserver<T> {

    private final ProgressObserver<T> mObserver;

    public ProgressCommandGroup(Context context, MailboxContext mailboxContext, boolean uiThread, ProgressObserver<T> observer) {
        // The group's own params stay null through CommandGroup's constructor; the observer must
        // not be null, or updateProgress throws NullPointerException.
        mObserver = observer;
    }

    @Override
    public void updateProgress(T progress) {
        mObserver.updateProgress(progress);
    }
}
