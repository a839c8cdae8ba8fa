/*
 * Fans progress values out to observers registered with addObserver; notifyObservers calls them in
 * order of registration on the caller's thread.
 */
package ru.pelraro.mailbox.cmd;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each progress value on to every observer added so far.
 */
public class CommandObservable<T> {

    /**
     * Copy-on-write, so an observer added during a notification only gets the next value, and one
     * added twice is called twice.
     */
    private final List<ProgressObserver<T>> mObservers = new CopyOnWriteArrayList<ProgressObserver<T>>();

    public void addObserver(ProgressObserver<T> observer) {
        mObservers.add(observer);
    }

    public void notifyObservers(T progress) {
        for (ProgressObserver<T> observer : mObservers) {
            observer.updateProgress(progress);
        }
    }
}
