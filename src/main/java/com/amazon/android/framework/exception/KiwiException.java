package com.amazon.android.framework.exception;

/**
 * A failure that Kiwi reports to the user with a prompt.
 */
public class KiwiException extends Exception {
    public KiwiException(String message) {
        super(message);
    }
}
