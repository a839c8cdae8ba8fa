/*
 * Immutable message with an id, a bundle and an optional payload, where accept dispatches it to
 * the visit method for its id.
 */
package ru.pelraro.auth;

import android.os.Bundle;

/**
 * A message between the sign-in screen and its host, with its data and an optional payload.
 */
public class Message {

    public enum Id {
        AUTHENTICATE, STARTED, SUCCESS, ERROR, FAILED, CANCELLED
    }

    private final Id id;
    private final Bundle data;
    private final Object payload;

    public Message(Id id, Bundle data) {
        // Builds a message with no payload. LoginActivity sends a payload only with STARTED and
        // ERROR.
        this(id, data, null);
    }

    public Message(Id id, Bundle data, Object payload) {
        this.id = id;
        this.data = data;
        this.payload = payload;
    }

    public Bundle getData() {
        return data;
    }

    /**
     * STARTED carries the progress observable here, and ERROR carries the error message text.
     */
    public Object getPayload() {
        return payload;
    }

    public void accept(MessageHandlerAdapter handler) {
        switch (id) {
            case AUTHENTICATE:
                handler.visitAuthenticate(this);
                break;
            case STARTED:
                handler.visitStarted(this);
                break;
            case SUCCESS:
                handler.visitSuccess(this);
                break;
            case ERROR:
                handler.visitError(this);
                break;
            case FAILED:
                handler.visitFailed(this);
                break;
            // Every id not listed above, which is only CANCELLED, goes to visitCancelled.
            default:
                handler.visitCancelled(this);
        }
    }
}
