/*
 * Chooses where a Param field goes: into the url query for GET, into the form body for POST.
 */
package ru.pelraro.mailbox.cmd.server;

public enum HttpMethod {
    GET, POST
}
