// Stand-in for Fast Android Networking (com.androidnetworking): the error handed to onError, written from this app's callers.
package com.androidnetworking.error;

/**
 * errorCode is 0 when the request never reached the server, otherwise the HTTP status.
 * errorBody is the response body text, null when no response came.
 */
public class ANError extends Exception {

    private final int errorCode;
    private final String errorBody;

    public ANError(int errorCode, String errorBody, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }
}
