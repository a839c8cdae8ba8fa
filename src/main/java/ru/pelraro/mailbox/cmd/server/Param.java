/*
 * Read by reflection in BaseServerCommand.appendParams, which needs runtime retention; only fields
 * may carry it.
 */
package ru.pelraro.mailbox.cmd.server;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A params field sent as a query parameter (GET) or a form field (POST) under the given name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Param {
    HttpMethod method();

    String name();
}
