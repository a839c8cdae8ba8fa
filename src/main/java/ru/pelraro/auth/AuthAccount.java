/*
 * Pairs a login with its account type name, such as OAUTH or OUTLOOK_OAUTH.
 */
package ru.pelraro.auth;

public class AuthAccount {

    public final String login;
    public final String accountType;

    public AuthAccount(String login, String accountType) {
        this.login = login;
        this.accountType = accountType;
    }
}
