/*
 * Makes tk/sk pairs with tk first and sk second.
 */
package ru.pelraro.auth;

import android.util.Pair;

public class TokenPairs {
    public static Pair<String, String> create(String tk, String sk) {
        return Pair.create(tk, sk);
    }
}
