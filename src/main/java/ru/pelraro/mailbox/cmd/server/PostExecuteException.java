/*
 * Thrown by onPostExecuteRequest; ResponseDelegate turns it into an ERROR status.
 */
package ru.pelraro.mailbox.cmd.server;

/**
 * A response that came back but could not be turned into a result.
 */
public class PostExecuteException extends Exception {
    public PostExecuteException(Throwable cause) {
        super(cause);
    }
}
