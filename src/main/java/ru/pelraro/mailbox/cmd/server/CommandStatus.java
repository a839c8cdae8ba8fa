/*
 * The status type tells the outcome and the data carries its detail. OK holds the parsed result or
 * null; ERROR holds the server's text or the exception that stopped the request; CANCELLED holds
 * nothing; SIMPLE_ERROR holds a message. Callers tell outcomes apart with instanceof on these
 * nested classes.
 */
package ru.pelraro.mailbox.cmd.server;

/**
 * The outcome of a server command, with the data that goes with it.
 */
public class CommandStatus<T> {

    private final T mData;

    public CommandStatus(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }

    public static class OK<T> extends CommandStatus<T> {
        public OK() {
            super(null);
        }

        public OK(T data) {
            super(data);
        }
    }

    public static class ERROR<T> extends CommandStatus<T> {
        public ERROR(T data) {
            super(data);
        }
    }

    public static class CANCELLED extends CommandStatus<Void> {
        public CANCELLED() {
            super(null);
        }
    }

    public static class SIMPLE_ERROR extends CommandStatus<String> {
        public SIMPLE_ERROR(String message) {
            super(message);
        }
    }
}
