/*
 * Declares a class with no declared fields or methods, so its instances carry no data.
 */
package ru.pelraro.mailbox.cmd;

public class EmptyResult {
}
