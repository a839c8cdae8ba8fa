/*
 * Named providers for each backend. Authenticator uses only getMailProvider and
 * getOutlookProvider, chosen by account type.
 */
package ru.pelraro.auth;

public interface OauthParamsProviderSet {
    OauthParamsProvider getMailProvider();

    OauthParamsProvider getCloudProvider();

    OauthParamsProvider getCloudTestProvider();

    OauthParamsProvider getMyComProvider();

    OauthParamsProvider getMailRuProvider();

    OauthParamsProvider getOutlookProvider();

    OauthParamsProvider getOutlookTestProvider();
}
