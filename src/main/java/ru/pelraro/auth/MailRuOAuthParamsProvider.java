/*
 * Gives the cloud-test client's params with the cloud scope, through OauthParamsProviders.create.
 */
package ru.pelraro.auth;

import android.content.Context;

import ru.pelraro.OauthParams;

public class MailRuOAuthParamsProvider implements OauthParamsProvider {
    @Override
    public OauthParams getOauthParams(String accountType, Context context) {
        return OauthParamsProviders.create(context, "cloud-test", "cloud");
    }
}
