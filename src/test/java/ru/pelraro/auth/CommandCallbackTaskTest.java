/*
 * Tests that CommandCallbackTask runs its command off the main thread and reports completion on
 * it, and that calling cancel or clearListener before completion stops the report. ThreadCommand
 * returns the thread it ran on and blocks on gate until the test opens it; ran signals that it has
 * finished.
 */
package ru.pelraro.auth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.Commands;
import ru.pelraro.mailbox.cmd.CommandCompleteListener;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.MailboxCommand;

@RunWith(RobolectricTestRunner.class)
public class CommandCallbackTaskTest {

    /** Records the thread it ran on; waits for the gate so a test can act while it runs. */
    static class ThreadCommand extends MailboxCommand<Void, Thread> {
        final CountDownLatch gate = new CountDownLatch(1);
        final CountDownLatch ran = new CountDownLatch(1);

        ThreadCommand(boolean open) {
            // No params are needed, because the command only records its thread.
            super(null);
            if (open) {
                gate.countDown();
            }
        }

        @Override
        protected Thread onExecute(ExecutorSelector selector) {
            try {
                // The 5 s bound keeps a test from hanging if the gate is never opened, and the
                // interrupt flag is restored afterwards.
                gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ran.countDown();
            return Thread.currentThread();
        }
    }

    @Test
    public void runsOffTheMainThreadAndReportsOnIt() throws Exception {
        ThreadCommand command = new ThreadCommand(true);
        assertSame(command, Commands.runThroughCallbackTask(command));
        // The result is the worker thread, which must differ from the main looper's thread.
        assertNotEquals(Looper.getMainLooper().getThread(), command.getResult());
    }

    @Test
    public void cancelledOrClearedTaskDoesNotReport() throws Exception {
        for (boolean cancel : new boolean[] { true, false }) {
            ThreadCommand command = new ThreadCommand(false);
            AtomicBoolean called = new AtomicBoolean();
            CommandCompleteListener listener = c -> called.set(true); // held, so only clearListener() drops it
            CommandCallbackTask<Void, Thread> task = new CommandCallbackTask<>(command, listener);
            task.execute();
            if (cancel) {
                // This happens while the command is still held at the gate, so completion comes
                // after it.
                task.cancel();
            } else {
                task.clearListener();
            }
            command.gate.countDown();
            command.ran.await(5, TimeUnit.SECONDS);
            // ran only shows that onExecute returned; the sleep lets the task post its result
            // before the looper is drained.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(called.get());
            // Using listener here keeps it reachable through the check, so assertFalse cannot pass
            // just because the listener was collected.
            assertNotNull(listener);
        }
    }
}
