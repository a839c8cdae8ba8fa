/*
 * An empty class that has no fields, constructors or methods of its own.
 */
package ru.pelraro.mailbox.content;

public class Attach {
}
