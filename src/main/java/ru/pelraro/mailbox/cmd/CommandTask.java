/*
 * Wraps a command as the Runnable that MailboxCommand.execute hands to an executor, and collects
 * completion callbacks for it. run executes the command, then marks the task done and releases the
 * queued notifications. observe either queues a notification or, once the task is done, fires it
 * at once. Each notification only posts the callback to its own executor; cancel forwards to the
 * command.
 */
package ru.pelraro.mailbox.cmd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Runs one command and, once it is done, calls each observer's callback on that observer's
 * executor. An observer added after the command is done is called at once.
 */
public class CommandTask<R> implements Runnable {

    private final MailboxCommand<?, R> mCommand;
    private final ExecutorSelector mSelector;
    /**
     * Guarded by this task's lock together with mDone; it holds the notifications queued before
     * completion.
     */
    private final List<Runnable> mNotifications = new ArrayList<Runnable>();
    /**
     * Only read or written under the lock, so it needs no volatile.
     */
    private boolean mDone;

    CommandTask(MailboxCommand<?, R> command, ExecutorSelector selector) {
        mCommand = command;
        mSelector = selector;
    }

    @Override
    public void run() {
        // Runs on the executor's thread; the result stays in the command, because the callbacks
        // take no argument.
        mCommand.executeSync(mSelector);
        List<Runnable> notifications;
        // Setting done and taking the snapshot in one locked block means each observe call either
        // lands in the snapshot or sees done, so no callback is lost or run twice.
        synchronized (this) {
            mDone = true;
            notifications = new ArrayList<Runnable>(mNotifications);
            mNotifications.clear();
        }
        // Runs outside the lock, so an executor that runs tasks inline does not run callbacks
        // while holding it.
        for (Runnable notification : notifications) {
            notification.run();
        }
    }

    public CommandTask<R> observe(final Executor executor, final ResultCallback<R> callback) {
        Runnable notification = new Runnable() {
            @Override
            public void run() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete();
                    }
                });
            }
        };
        synchronized (this) {
            // Once the task is done the queue is skipped, and the notification posts the callback
            // straight away from the calling thread.
            if (!mDone) {
                mNotifications.add(notification);
                return this;
            }
        }
        notification.run();
        return this;
    }

    public void cancel() {
        mCommand.cancel();
    }
}
