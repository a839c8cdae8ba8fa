/*
 * Declaration order matters: Log compares levels by it, and V is the lowest.
 */
package ru.pelraro.util.log;

/**
 * Log levels from the most to the least verbose.
 */
public enum Level {
    V, D, I, E
}
