/*
 * Supplies the default ExecutorSelector, which ignores the command it is asked about and always
 * returns one process-wide cached thread pool.
 */
package ru.pelraro.mailbox.cmd;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommandExecutors {

    /**
     * A cached pool starts a new thread when none is idle, so commands handed over together run in
     * parallel rather than one after another.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private static final ExecutorSelector DEFAULT = new ExecutorSelector() {
        @Override
        public Executor getExecutor(MailboxCommand<?, ?> command) {
            return POOL;
        }
    };

    /**
     * Runs every command on a shared background pool.
     */
    public static ExecutorSelector getDefault() {
        return DEFAULT;
    }
}
