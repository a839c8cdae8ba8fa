/*
 * Base params class holding the mailbox a command acts for; ServerCommand reads the mailbox
 * context from it to authenticate the request. Equality goes by exact class and mailbox context.
 */
package ru.pelraro.mailbox.cmd.server;

import ru.pelraro.mailbox.content.MailboxContext;

/**
 * Params of a command run for one mailbox.
 */
public class CommandParams {

    private final MailboxContext mMailboxContext;

    public CommandParams(MailboxContext mailboxContext) {
        mMailboxContext = mailboxContext;
    }

    public MailboxContext getMailboxContext() {
        return mMailboxContext;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so params of two different subclasses never
        // compare equal, even for the same mailbox.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CommandParams params = (CommandParams) o;
        // Subclass fields are not compared, so two params of one class with the same mailbox are
        // equal whatever else they hold.
        return mMailboxContext == null ? params.mMailboxContext == null : mMailboxContext.equals(params.mMailboxContext);
    }

    @Override
    public int hashCode() {
        // Gives 0 for a null context, matching equals, which treats two null contexts as equal.
        return mMailboxContext == null ? 0 : mMailboxContext.hashCode();
    }
}
