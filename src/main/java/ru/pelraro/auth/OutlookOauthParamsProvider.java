/*
 * Gives the outlook client's params with the openid, email and offline_access scopes.
 */
package ru.pelraro.auth;

import android.content.Context;

import ru.pelraro.OauthParams;

public class OutlookOauthParamsProvider implements OauthParamsProvider {
    @Override
    public OauthParams getOauthParams(String accountType, Context context) {
        return OauthParamsProviders.create(context, "outlook", "openid email offline_access");
    }
}
