/*
 * Sends each token pair to listeners as a broadcast intent with the given action, carrying the
 * account and both tokens as extras.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

/**
 * Broadcasts each pair with its action, the account and the "tk" and "sk" tokens.
 */
public class BroadcastTokenPairSink implements TokenPairSink {

    private final Context context;

    public BroadcastTokenPairSink(Context context) {
        this.context = context;
    }

    @Override
    public void send(Account account, String action, Pair<String, String> pair) {
        // pair.first goes out as tk and pair.second as sk, the same order TokenPairs.create uses.
        context.sendBroadcast(new Intent(action)
                .putExtra("account", account)
                .putExtra("tk", pair.first)
                .putExtra("sk", pair.second));
    }
}
