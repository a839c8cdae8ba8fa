/*
 * Runs a mailbox command on the default command executor and reports completion to a listener on
 * the UI thread executor. The listener is held through a weak reference, so it may be collected
 * while the command runs, and it then gets no callback.
 */
package ru.pelraro.auth;

import java.lang.ref.WeakReference;

import ru.pelraro.mailbox.cmd.CommandCompleteListener;
import ru.pelraro.mailbox.cmd.CommandExecutors;
import ru.pelraro.mailbox.cmd.CommandTask;
import ru.pelraro.mailbox.cmd.MailboxCommand;
import ru.pelraro.mailbox.cmd.ResultCallback;
import ru.pelraro.mailbox.cmd.UiThreadExecutor;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "CallbackTask")
public class CommandCallbackTask<P, R> {

    private static final Log log = Log.getLog(CommandCallbackTask.class);

    private CommandTask<R> task;
    private final MailboxCommand<P, R> command;
    private WeakReference<CommandCompleteListener> listenerRef;

    public CommandCallbackTask(MailboxCommand<P, R> command, CommandCompleteListener callback) {
        this.command = command;
        listenerRef = new WeakReference<CommandCompleteListener>(callback);
    }

    public void execute() {
        task = command.execute(CommandExecutors.getDefault())
                .observe(UiThreadExecutor.getInstance(), new ResultCallback<R>() {
                    @Override
                    public void onComplete() {
                        CommandCompleteListener listener = listenerRef.get();
                        // Completion is dropped when the command was cancelled or when the
                        // listener has been collected or cleared.
                        if (!command.isCancelled() && listener != null) {
                            listener.onCommandComplete(command);
                        }
                    }
                });
    }

    /**
     * After this call, no completion callback is delivered even if the command finishes.
     */
    public void clearListener() {
        if (listenerRef != null) {
            listenerRef.clear();
        }
    }

    public void cancel() {
        // Before execute has been called there is no task, so this does nothing.
        if (task != null) {
            task.cancel();
        }
    }
}
