/*
 * Completion callback that CommandTask runs on the chosen executor; it gets no result.
 */
package ru.pelraro.mailbox.cmd;

public interface ResultCallback<R> {
    void onComplete();
}
