/*
 * Callback contract that is handed the finished command, so a listener can read that command's
 * result.
 */
package ru.pelraro.mailbox.cmd;

public interface CommandCompleteListener {
    void onCommandComplete(MailboxCommand<?, ?> command);
}
