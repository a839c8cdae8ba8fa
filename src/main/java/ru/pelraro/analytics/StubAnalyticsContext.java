/*
 * A context wrapper built with no base context to wrap.
 */
package ru.pelraro.analytics;

import android.content.ContextWrapper;

/**
 * Stands for a missing context: nothing is tracked through it.
 */
public class StubAnalyticsContext extends ContextWrapper {
    public StubAnalyticsContext() {
        super(null);
    }
}
