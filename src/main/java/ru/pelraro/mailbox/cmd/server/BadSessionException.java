/*
 * Checked exception a handler throws when there is no session; NetworkCommand reports it as an
 * ERROR status.
 */
package ru.pelraro.mailbox.cmd.server;

public class BadSessionException extends Exception {
    public BadSessionException(String message) {
        super(message);
    }
}
