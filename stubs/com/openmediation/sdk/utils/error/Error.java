package com.openmediation.sdk.utils.error;

/** Stand-in for OpenMediation's error. */
public class Error {
    public static final int INVALID_REQUEST = 202;
    private final int code;
    private final String message;

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
