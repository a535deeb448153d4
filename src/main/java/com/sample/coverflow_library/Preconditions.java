/*
 * Throws IllegalArgumentException carrying the given message when reference is null, otherwise
 * returns silently.
 */
package com.sample.coverflow_library;

public class Preconditions {
    public static void checkNotNull(final Object reference,
                                    final String message) {
        if (reference == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
