/*
 * Base class that gives each test a running stub server in stub; a test that stops it early sets
 * stub to null, so stopStub skips a second stop.
 */
package ru.pelraro;

import org.junit.After;
import org.junit.Before;

import stub.MailStubServer;

/** Starts the stub server before each test and stops it after, unless the test has stopped it. */
public abstract class WithStubServer {

    protected MailStubServer stub;

    @Before
    public void startStub() throws Exception {
        stub = Commands.startStub();
    }

    @After
    public void stopStub() {
        if (stub != null) {
            stub.stop();
        }
    }
}
