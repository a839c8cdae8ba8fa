/*
 * Base of all commands: it holds the params, the result and a cancel flag, all readable from any
 * thread. executeSync calls the subclass's onExecute and stores what it returns. execute wraps the
 * command in a CommandTask, hands that to the selector's executor and returns the task at once for
 * observing. cancel sets the flag that isCancelled reads; groups and wrappers also forward it.
 */
package ru.pelraro.mailbox.cmd;

/**
 * A unit of work with its params and, once run, its result. {@link #execute(ExecutorSelector)}
 * runs it on the executor that the selector gives; {@link #executeSync(ExecutorSelector)} runs it
 * on the calling thread.
 */
public abstract class MailboxCommand<P, R> {

    private final P mParams;
    /**
     * Volatile so that a result set on a pool thread is seen by a thread that reads it after a
     * callback.
     */
    private volatile R mResult;
    private volatile boolean mCancelled;

    protected MailboxCommand(P params) {
        mParams = params;
    }

    protected abstract R onExecute(ExecutorSelector selector);

    public R executeSync(ExecutorSelector selector) {
        setResult(onExecute(selector));
        return mResult;
    }

    public CommandTask<R> execute(ExecutorSelector selector) {
        CommandTask<R> task = new CommandTask<R>(this, selector);
        // If the executor runs tasks inline, the command has finished before the task is returned,
        // and observe then fires each callback at once.
        selector.getExecutor(this).execute(task);
        return task;
    }

    public P getParams() {
        return mParams;
    }

    public R getResult() {
        return mResult;
    }

    protected void setResult(R result) {
        mResult = result;
    }

    public void cancel() {
        mCancelled = true;
    }

    public boolean isCancelled() {
        return mCancelled;
    }
}
