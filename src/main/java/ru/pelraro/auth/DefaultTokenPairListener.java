/*
 * Forwards the tk and sk pair from each form-field callback to a TokenPairSink, tagged with a
 * fixed account and an action string that tells the three events apart.
 */
package ru.pelraro.auth;

import android.accounts.Account;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "DefaultTokenPairListener")
public class DefaultTokenPairListener implements GoogleAuthStrategy.FormFieldsCallback {
    private static final Log log = Log.getLog(DefaultTokenPairListener.class);

    private final TokenPairSink pairSink;
    private final Account account;

    public DefaultTokenPairListener(TokenPairSink pairSink, Account account) {
        this.pairSink = pairSink;
        this.account = account;
    }

    @Override
    public void onSent(String tk, String sk) {
        sendEvent(tk, sk, "ru.pelraro.security.sent");
    }

    @Override
    public void onMoved(String tk, String sk) {
        sendEvent(tk, sk, "ru.pelraro.security.move");
    }

    @Override
    public void onBounced(String tk, String sk) {
        sendEvent(tk, sk, "ru.pelraro.security.bounce");
    }

    /**
     * Every event goes through here; for example, onMoved sends the account, the move action and a
     * pair created from tk and sk.
     */
    private void sendEvent(String tk, String sk, String action) {
        pairSink.send(account, action, TokenPairs.create(tk, sk));
    }
}
