package com.elvodex.billing;

/**
 * Thrown by AESObfuscator for a check string that its key did not make.
 */
public class ValidationException extends Exception {
    public ValidationException(String message) {
        super(message);
    }
}
