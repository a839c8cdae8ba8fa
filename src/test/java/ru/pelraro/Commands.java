/*
 * Test helpers that start the stub server and run commands through CommandCallbackTask, draining
 * the Robolectric main looper while polling for a result.
 */
package ru.pelraro;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.my.mail.R;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.RuntimeEnvironment;

import stub.MailStubServer;

import ru.pelraro.auth.CommandCallbackTask;
import ru.pelraro.mailbox.cmd.CommandCompleteListener;
import ru.pelraro.mailbox.cmd.MailboxCommand;

/** Runs commands the way the app does and waits, boundedly, for the main looper to hear of them. */
public final class Commands {

    /** Starts the stub server on the port that the mail host resource names. */
    public static MailStubServer startStub() throws IOException {
        // The port comes from the mail_host resource, so the app's requests reach this stub.
        return MailStubServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.mail_host)).getPort());
    }

    public static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The wait is at most 500 rounds of 20 ms, about 10 s. It returns when done turns true or
        // the rounds run out, and it does not fail, so callers must assert afterwards.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Returns the command handed to the listener on the main thread, or null after 10 s. */
    public static MailboxCommand<?, ?> runThroughCallbackTask(MailboxCommand<?, ?> command) throws InterruptedException {
        AtomicReference<MailboxCommand<?, ?>> reported = new AtomicReference<>();
        CommandCompleteListener listener = completed -> {
            // Only a report made on the main looper is recorded, so a callback on another thread
            // leaves null and the caller's assertion fails.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                reported.set(completed);
            }
        };
        new CommandCallbackTask<>(command, listener).execute();
        idleUntil(() -> reported.get() != null);
        return reported.get();
    }
}
