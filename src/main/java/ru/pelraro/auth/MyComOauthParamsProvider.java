/*
 * Gives the mycom client's params with only the email scope.
 */
package ru.pelraro.auth;

import android.content.Context;

import ru.pelraro.OauthParams;

public class MyComOauthParamsProvider implements OauthParamsProvider {
    @Override
    public OauthParams getOauthParams(String accountType, Context context) {
        return OauthParamsProviders.create(context, "mycom", "email");
    }
}
