/*
 * Base class that holds the success flag and message; the result wrappers extend it and add a
 * typed result.
 */
package com.cyrolin.vokol.android.model.wrappers;

/**
 * The success flag and message that every API response carries beside its result.
 */
public class ApiResponseWrapper {

    /**
     * Starts false, so a wrapper whose flag is never set reads as unsuccessful.
     */
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The wrapper subclasses append this string after their own result part.
     */
    @Override
    public String toString() {
        return "ApiResponseWrapper{" +
                "success=" + success +
                ", message='" + message + '\'' +
                '}';
    }
}
