/*
 * Receiver of progress values of type T, called on whichever thread reports them.
 */
package ru.pelraro.mailbox.cmd;

public interface ProgressObserver<T> {
    void updateProgress(T progress);
}
