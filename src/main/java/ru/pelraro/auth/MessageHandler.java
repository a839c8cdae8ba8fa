/*
 * Receives messages passed between LoginActivity and its sign-in fragment.
 */
package ru.pelraro.auth;

public interface MessageHandler {
    void onMessageHandle(Message message);
}
