/*
 * Annotation naming the path segments of a server command's url; it is read at run time, and
 * because it is @Inherited a subclass without its own gets its superclass's.
 */
package ru.pelraro.mailbox.cmd.server;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The path segments that a server command appends to its host.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface UrlPath {
    String[] pathSegments();
}
