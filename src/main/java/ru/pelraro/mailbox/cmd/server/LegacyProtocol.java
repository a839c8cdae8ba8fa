/*
 * Marks a command class with the handler that ServerCommand instantiates to prepare each
 * connection. Inherited, so a subclass of an annotated command uses the same handler; runtime
 * retention lets getAnnotation find it.
 */
package ru.pelraro.mailbox.cmd.server;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How a server command authenticates its request: the handler prepares the connection.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LegacyProtocol {
    String type();

    Class<? extends AuthHandlers.Handler> handler();
}
