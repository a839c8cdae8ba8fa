/*
 * Delivers an account's token pair for a named action.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.util.Pair;

public interface TokenPairSink {
    void send(Account account, String action, Pair<String, String> pair);
}
