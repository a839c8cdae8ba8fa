/*
 * Drives CloudAttachmentsUploader against the in-process stub server with real files and checks
 * what the server ends up holding. Each test gets a fresh session and writes its attachment bytes
 * into a temporary folder. It then runs the uploader, either through
 * Commands.runThroughCallbackTask or synchronously on the default executor. Results are read back
 * from the stub: the bundle is looked up by the link that an OK status carries as its data. The
 * request log counts how many "POST /cloud/upload" calls were made. Progress is collected through
 * the ProgressObserver passed to the uploader.
 */
package ru.pelraro.mailbox.cmd.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.my.mail.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.Commands;
import ru.pelraro.WithStubServer;
import ru.pelraro.mailbox.cmd.CommandExecutors;
import ru.pelraro.mailbox.cmd.ProgressObserver;
import ru.pelraro.mailbox.cmd.attachments.UploadProgressInfo;
import ru.pelraro.mailbox.content.MailAttacheEntry;
import ru.pelraro.mailbox.content.MailboxContext;

@RunWith(RobolectricTestRunner.class)
public class CloudAttachmentsUploaderTest extends WithStubServer {

    /**
     * A fresh directory for each test, so the attachment Uris point at real files that other tests
     * cannot see.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private MailboxContext mailbox;

    /**
     * A new session for every test; the stub answers 403 "bad session" to cloud calls whose
     * session it has never opened.
     */
    @Before
    public void openSession() {
        mailbox = new MailboxContext("user@example.com", stub.openSession("user@example.com"));
    }

    /**
     * The generator is seeded with the size, so the same size always gives the same bytes and
     * different sizes give different contents. The stub keys held files by content hash, so each
     * test file here has its own key.
     */
    private static byte[] bytes(int size) {
        byte[] content = new byte[size];
        new Random(size).nextBytes(content);
        return content;
    }

    /**
     * The entry's declared size is the real file length; resumesSkipsAndRetriesUploads builds one
     * entry by hand to declare a smaller size.
     */
    private MailAttacheEntry entry(String name, byte[] content) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), content);
        return new MailAttacheEntry(Uri.fromFile(file), name, content.length);
    }

    /**
     * The observer may be null, as most calls in resumesSkipsAndRetriesUploads pass.
     */
    private CommandStatus<?> upload(ProgressObserver<UploadProgressInfo.Progress> observer, MailAttacheEntry... entries) {
        return (CommandStatus<?>) new CloudAttachmentsUploader(context, mailbox, Arrays.asList(entries), observer)
                .executeSync(CommandExecutors.getDefault());
    }

    /**
     * Counts only chunk uploads, not info or bundle calls, and the count builds up over a test:
     * resumesSkipsAndRetriesUploads checks running totals of 1, 1, 2 and 6.
     */
    private long uploads() {
        return stub.requests().stream().filter("POST /cloud/upload"::equals).count();
    }

    @Test
    public void uploadsEveryAttachmentIntoOneBundle() throws Exception {
        byte[] first = bytes(600 * 1024);
        byte[] second = bytes(1000);
        // A synchronized list, because the observer may be called from a thread other than the
        // test's.
        List<UploadProgressInfo.Progress> progress = Collections.synchronizedList(new ArrayList<>());
        CloudAttachmentsUploader uploader = new CloudAttachmentsUploader(context, mailbox,
                Arrays.asList(entry("first.bin", first), entry("second.txt", second)), progress::add);

        CommandStatus<?> status = (CommandStatus<?>) Commands.runThroughCallbackTask(uploader).getResult();

        assertTrue(status instanceof CommandStatus.OK);
        // The stub keeps each bundle in insertion order, so this also checks that first.bin was
        // added before second.txt.
        List<String> names = new ArrayList<>(stub.bundle((String) status.getData()).keySet());
        assertEquals(Arrays.asList("first.bin", "second.txt"), names);
        assertArrayEquals(first, stub.bundle((String) status.getData()).get("first.bin"));
        assertArrayEquals(second, stub.bundle((String) status.getData()).get("second.txt"));
        // reduce((a, b) -> b) keeps the last matching event, i.e. the final progress for
        // first.bin.
        UploadProgressInfo.Progress lastOfFirst = progress.stream().filter(p -> p.getFileName().equals("first.bin")).reduce((a, b) -> b).get();
        UploadProgressInfo.Progress last = progress.get(progress.size() - 1);
        assertEquals(first.length, lastOfFirst.getBytes());
        assertEquals("second.txt", last.getFileName());
        // Progress is cumulative across files: 600 * 1024 = 614400 for first.bin, then 614400 +
        // 1000 = 615400 after second.txt.
        assertEquals(first.length + second.length, last.getBytes());
    }

    @Test
    public void resumesSkipsAndRetriesUploads() throws Exception {
        byte[] partly = bytes(200_000);
        // The server already holds 150_000 of the 200_000 bytes, so a resumed upload sends only
        // the last 50_000 from offset 150_000. A single progress event of 200_000 shows that the
        // held bytes count towards progress.
        stub.holdFile(partly, 150_000);
        List<Long> sent = new ArrayList<>();
        assertTrue(upload(p -> sent.add(p.getBytes()), entry("partly.bin", partly)) instanceof CommandStatus.OK);
        assertEquals(Arrays.asList(200_000L), sent);
        assertEquals(1, uploads());

        byte[] whole = bytes(4000);
        // A file the server holds in full needs no chunk upload, so the count stays at 1.
        stub.holdFile(whole, whole.length);
        assertTrue(upload(null, entry("whole.bin", whole)) instanceof CommandStatus.OK);
        assertEquals(1, uploads());

        byte[] grown = bytes(5000);
        stub.holdFile(grown, 3000);
        entry("grown.bin", grown);
        // The entry declares 3000 bytes, which matches what the server holds, but the file on disk
        // has 5000. The test expects the uploader to go by the file, send the remaining 2000 in
        // one more request and bundle all 5000 bytes.
        MailAttacheEntry stale = new MailAttacheEntry(Uri.fromFile(new File(folder.getRoot(), "grown.bin")), "grown.bin", 3000);
        CommandStatus<?> status = upload(null, stale);
        assertTrue(status instanceof CommandStatus.OK);
        assertArrayEquals(grown, stub.bundle((String) status.getData()).get("grown.bin"));
        assertEquals(2, uploads());

        // Every upload fails with 500 "upload failed" while the count lasts. The total rising from
        // 2 to 6 means four attempts before the ERROR, whose data is the server's body. Six
        // failures are still armed after this.
        stub.failNextUploads(10);
        CommandStatus<?> failed = upload(null, entry("failing.bin", bytes(3000)));
        assertTrue(failed instanceof CommandStatus.ERROR);
        assertEquals("upload failed", failed.getData());
        assertEquals(6, uploads());
    }

    @Test
    public void missingOrCancelledUpload() throws Exception {
        // No file exists at this path, so the result is a SIMPLE_ERROR carrying the localized
        // not-found string rather than a server error.
        CommandStatus<?> missing = upload(null, new MailAttacheEntry(Uri.fromFile(new File(folder.getRoot(), "gone")), "gone", 10));
        assertTrue(missing instanceof CommandStatus.SIMPLE_ERROR);
        assertEquals(context.getString(R.string.attach_was_not_found), missing.getData());

        // A one-element array lets the observer lambda reach the uploader that is still being
        // constructed.
        CloudAttachmentsUploader[] uploader = new CloudAttachmentsUploader[1];
        uploader[0] = new CloudAttachmentsUploader(context, mailbox,
                Arrays.asList(entry("one.bin", bytes(2000)), entry("two.bin", bytes(2000))), p -> uploader[0].cancel());
        assertTrue(uploader[0].executeSync(CommandExecutors.getDefault()) instanceof CommandStatus.CANCELLED);
        // Cancelling on the first progress event must stop the uploader before any file is added
        // to the bundle.
        assertFalse(stub.requests().contains("POST /cloud/bundle/add"));
    }
}
