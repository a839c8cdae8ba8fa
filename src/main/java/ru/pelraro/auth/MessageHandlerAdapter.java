/*
 * Empty visitor base, so LoginActivity overrides only visitAuthenticate and ignores every other
 * id. Message.accept calls exactly one visit method per message.
 */
package ru.pelraro.auth;

/**
 * Visits a message by its id; each visit does nothing unless overridden.
 */
public class MessageHandlerAdapter {

    public void visitAuthenticate(Message message) {
    }

    public void visitStarted(Message message) {
    }

    public void visitSuccess(Message message) {
    }

    public void visitError(Message message) {
    }

    public void visitFailed(Message message) {
    }

    public void visitCancelled(Message message) {
    }
}
