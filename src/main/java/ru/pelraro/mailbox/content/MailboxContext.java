/*
 * Immutable holder of a mailbox's login and session; the tests build one from an account's auth
 * token to make signed-in requests.
 */
package ru.pelraro.mailbox.content;

/**
 * The signed-in mailbox: its login and the session that server requests carry.
 */
public class MailboxContext {

    private final String mLogin;
    private final String mSession;

    public MailboxContext(String login, String session) {
        mLogin = login;
        mSession = session;
    }

    public String getLogin() {
        return mLogin;
    }

    public String getSession() {
        return mSession;
    }
}
