/*
 * Lets a screen ask its host activity whether animations should run.
 */
package ru.pelraro.auth;

public interface AnimatedActivity {
    boolean isAnimationEnabled();
}
