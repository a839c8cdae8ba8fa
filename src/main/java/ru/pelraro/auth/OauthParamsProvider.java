/*
 * Supplies OAuth client params for an account type and context.
 */
package ru.pelraro.auth;

import android.content.Context;

import ru.pelraro.OauthParams;

public interface OauthParamsProvider {
    OauthParams getOauthParams(String accountType, Context context);
}
