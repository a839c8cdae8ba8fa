/*
 * Supplies a fresh OAuth parameter provider for each named account family, with a new instance on
 * every call, so callers never share provider state.
 */
package ru.pelraro.auth;

public class AuthStrategyFactory implements OauthParamsProviderSet {
    @Override
    public OauthParamsProvider getMailProvider() {
        return new MailOauthParamsProvider();
    }

    @Override
    public OauthParamsProvider getCloudProvider() {
        return new OauthParamsProviders.CloudOauthParamsProvider();
    }

    /**
     * The test variant here comes from the top-level MailRuOAuthParamsProvider class, not from the
     * nested OauthParamsProviders class that getMailRuProvider uses.
     */
    @Override
    public OauthParamsProvider getCloudTestProvider() {
        return new MailRuOAuthParamsProvider();
    }

    @Override
    public OauthParamsProvider getMyComProvider() {
        return new MyComOauthParamsProvider();
    }

    @Override
    public OauthParamsProvider getMailRuProvider() {
        return new OauthParamsProviders.MailRuOauthParamsProvider();
    }

    @Override
    public OauthParamsProvider getOutlookProvider() {
        return new OutlookOauthParamsProvider();
    }

    @Override
    public OauthParamsProvider getOutlookTestProvider() {
        return new OauthParamsProviders.TestOauthParamsProvider();
    }
}
