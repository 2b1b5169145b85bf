package com.ironsource.mediationsdk.logger;

/** Stand-in for IronSource's error. */
public final class IronSourceError {
    public static final int ERROR_CODE_INVALID_REQUEST = 510;
    private final int code;
    private final String message;

    public IronSourceError(int code, String message) {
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
