/*
 * Lets any command run as a BaseCommand whose params are a mailbox context. onExecute runs the
 * wrapped command on this thread with the same selector and returns that command's result, which
 * for a network command is its CommandStatus. cancel flags both the wrapper and the wrapped
 * command.
 */
package ru.pelraro.mailbox.cmd.server;

import android.content.Context;

import ru.pelraro.mailbox.cmd.BaseCommand;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.MailboxCommand;
import ru.pelraro.mailbox.content.MailboxContext;

/**
 * Runs the wrapped command for the mailbox and gives its status as its own result.
 */
public class CommandWrapper extends BaseCommand<MailboxContext, Object> {

    private final MailboxCommand<?, ?> mCommand;

    public CommandWrapper(Context context, MailboxContext mailboxContext, MailboxCommand<?, ?> command) {
        super(context, mailboxContext);
        mCommand = command;
    }

    @Override
    protected Object onExecute(ExecutorSelector selector) {
        return mCommand.executeSync(selector);
    }

    @Override
    public void cancel() {
        super.cancel();
        mCommand.cancel();
    }
}
