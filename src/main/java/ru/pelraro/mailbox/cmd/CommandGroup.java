/*
 * Lets several commands run as one MailboxCommand: callers queue them with addCommand, then one
 * run drains the queue, running each command synchronously through onExecuteCommand with the
 * group's selector. mCurrentCommand tracks which command is running, so cancel called from another
 * thread can reach it. Subclasses hook into each command's run and into the end of the whole run.
 */
package ru.pelraro.mailbox.cmd;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Runs its queue of commands in order on the calling thread. Commands may be added while it runs.
 * Unless {@link #onExecutionComplete()} sets another, the result is the last command's result.
 */
public class CommandGroup extends MailboxCommand<Void, Object> {

    /**
     * A concurrent queue, so other threads may add or clear while the loop polls; a command added
     * mid-run is taken by a later poll of the same loop.
     */
    private final Queue<MailboxCommand<?, ?>> mCommands = new ConcurrentLinkedQueue<MailboxCommand<?, ?>>();
    /**
     * Volatile so that cancel on another thread sees the command the loop set last; it still holds
     * the last command after the loop ends.
     */
    private volatile MailboxCommand<?, ?> mCurrentCommand;

    public CommandGroup() {
        super(null);
    }

    public void addCommand(MailboxCommand<?, ?> command) {
        mCommands.add(command);
    }

    public void removeAllCommands() {
        mCommands.clear();
    }

    public MailboxCommand<?, ?> getCurrentCommand() {
        return mCurrentCommand;
    }

    @Override
    protected Object onExecute(ExecutorSelector selector) {
        MailboxCommand<?, ?> command;
        // poll removes each command as it is taken, so a second run only sees commands added after
        // the first one. Example: with A and B queued, the result after the loop is B's.
        while ((command = mCommands.poll()) != null) {
            mCurrentCommand = command;
            // Each result overwrites the one before, so with an empty queue the result stays as it
            // was, which is null on a fresh group.
            setResult(onExecuteCommand(command, selector));
        }
        onExecutionComplete();
        // Returning getResult means the setResult call in executeSync keeps whatever
        // onExecutionComplete set.
        return getResult();
    }

    /**
     * Default runs the command on this thread with the group's selector; subclasses override it to
     * wrap or check each command.
     */
    protected <T> T onExecuteCommand(MailboxCommand<?, T> command, ExecutorSelector selector) {
        return command.executeSync(selector);
    }

    protected void onExecutionComplete() {
    }

    @Override
    public void cancel() {
        super.cancel();
        // The group is flagged first, then the command running now; commands still waiting in the
        // queue are not cancelled here.
        MailboxCommand<?, ?> current = mCurrentCommand;
        if (current != null) {
            current.cancel();
        }
    }
}
