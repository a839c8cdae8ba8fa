/*
 * A dialog that shows the custom_progress layout, whose single text view reports progress; its
 * Listener feeds ProgressStep messages into that view from any thread.
 */
package ru.pelraro.registration.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.auth.request.ProgressStep;
import ru.pelraro.mailbox.cmd.ProgressObserver;

/**
 * A progress dialog with one line of text.
 */
public class CustomProgress extends Dialog {

    public CustomProgress(Context context) {
        super(context);
        setContentView(R.layout.custom_progress);
    }

    public TextView getTextView() {
        // The view is looked up again on every call rather than stored.
        return (TextView) findViewById(R.id.progress_text);
    }

    /**
     * Shows each step's text in the dialog, on the UI thread.
     */
    public static class Listener implements ProgressObserver<ProgressStep> {

        private final CustomProgress progress;

        public Listener(CustomProgress progress) {
            this.progress = progress;
        }

        @Override
        public void updateProgress(final ProgressStep step) {
            // post queues the update on the view's UI thread, so updateProgress may be called from
            // a worker thread; step is final so the runnable can capture it.
            progress.getTextView().post(new Runnable() {
                @Override
                public void run() {
                    progress.getTextView().setText(step.getMessageRes());
                }
            });
        }
    }
}
