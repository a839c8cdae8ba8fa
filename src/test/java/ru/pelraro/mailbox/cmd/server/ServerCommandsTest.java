/*
 * Runs CleanFolder and FoldersLogoutCommand against the stub server and checks the server state
 * they leave behind. It also checks how CleanFolder reports failures: error bodies from the
 * server, malformed JSON and a missing session all become CommandStatus.ERROR. Each test opens its
 * own session and seeds folders with addFolder. It reads the outcome back through messages and
 * unlockedFolders.
 */
package ru.pelraro.mailbox.cmd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.Commands;
import ru.pelraro.WithStubServer;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.MailboxCommand;
import ru.pelraro.mailbox.content.MailboxContext;

@RunWith(RobolectricTestRunner.class)
public class ServerCommandsTest extends WithStubServer {

    private final Context context = RuntimeEnvironment.getApplication();
    private MailboxContext mailbox;

    @Before
    public void openSession() {
        mailbox = new MailboxContext("user@example.com", stub.openSession("user@example.com"));
    }

    /**
     * Takes the mailbox context as a parameter so the error cases can pass a session the server
     * does not know, or none at all.
     */
    private CommandStatus<?> clean(MailboxContext mailboxContext, long folder) throws Exception {
        MailboxCommand<?, ?> done = Commands.runThroughCallbackTask(new CleanFolder(context, new CleanFolder.Params(mailboxContext, folder)));
        return (CommandStatus<?>) done.getResult();
    }

    @Test
    public void cleanFolderEmptiesTheFolder() throws Exception {
        stub.addFolder("user@example.com", 5, false, "first", "second");
        // Folder 6 is seeded to prove that only the requested folder is emptied.
        stub.addFolder("user@example.com", 6, false, "kept");
        CommandStatus<?> status = clean(mailbox, 5);
        assertTrue(status instanceof CommandStatus.OK);
        assertTrue(status.getData() instanceof EmptyResult);
        assertEquals(Collections.emptyList(), stub.messages("user@example.com", 5));
        assertEquals(Arrays.asList("kept"), stub.messages("user@example.com", 6));
    }

    @Test
    public void foldersLogoutLocksTheUnlockedFolders() throws Exception {
        stub.addFolder("user@example.com", 7, true, "secret");
        // unlockFolder returns true only for a password-protected folder that is not yet unlocked
        // in this session, so this also proves folder 7 starts locked.
        assertTrue(stub.unlockFolder(mailbox.getSession(), 7));
        MailboxCommand<?, ?> done = Commands.runThroughCallbackTask(
                new FoldersLogoutCommand(context, new FoldersLogoutCommand.Params(mailbox)));
        CommandStatus<?> status = (CommandStatus<?>) done.getResult();
        assertTrue(status instanceof CommandStatus.OK);
        assertTrue(status.getData() instanceof EmptyResult);
        assertEquals(Collections.emptySet(), stub.unlockedFolders(mailbox.getSession()));
    }

    @Test
    public void cleanFolderErrors() throws Exception {
        // The stub answers 200 with an AjaxResponse whose Error is "unknown folder", and the
        // command passes that string on as the ERROR data.
        CommandStatus<?> unknownFolder = clean(mailbox, 99);
        assertTrue(unknownFolder instanceof CommandStatus.ERROR);
        assertEquals("unknown folder", unknownFolder.getData());

        // "expired" was never opened as a session, so the stub answers 403 with body "bad
        // session", which becomes the data.
        CommandStatus<?> refused = clean(new MailboxContext("user@example.com", "expired"), 5);
        assertTrue(refused instanceof CommandStatus.ERROR);
        assertEquals("bad session", refused.getData());

        CleanFolder command = new CleanFolder(context, new CleanFolder.Params(mailbox, 5));
        // Feeds the response delegate a JSON object where an array is expected, without any
        // request, and expects the parse failure itself as the data.
        CommandStatus<?> notArray = command.createDelegate().onResponse(new NetworkCommand.Response(200, "{\"Error\":null}"));
        assertTrue(notArray instanceof CommandStatus.ERROR);
        assertTrue(notArray.getData() instanceof JSONException);

        int sent = stub.requests().size();
        // A null session gives BadSessionException with the request count unchanged, so the check
        // runs before anything is sent.
        CommandStatus<?> noSession = clean(new MailboxContext("user@example.com", null), 5);
        assertTrue(noSession instanceof CommandStatus.ERROR);
        assertTrue(noSession.getData() instanceof BadSessionException);
        assertEquals(sent, stub.requests().size());
    }
}
