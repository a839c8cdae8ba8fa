package ru.pelraro.mailbox.cmd;

import java.util.concurrent.Executor;

/**
 * Gives the executor that a command runs on.
 */
public interface ExecutorSelector {
    Executor getExecutor(MailboxCommand<?, ?> command);
}
