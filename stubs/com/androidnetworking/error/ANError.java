// Stand-in for Fast Android Networking (com.androidnetworking), which no registry serves: a failed
// request, with the HTTP status and body when the server answered, else the cause.
package com.androidnetworking.error;

public class ANError extends Exception {

    private final int errorCode;
    private final String errorBody;
    private final String errorDetail;

    /** The server answered with a status outside 2xx. */
    public ANError(int errorCode, String errorBody) {
        super("HTTP " + errorCode);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
        // The library's detail names the kind of error; here it is "HTTP" and the status.
        this.errorDetail = "HTTP " + errorCode;
    }

    /** No usable answer: the connection failed or the body could not be parsed. */
    public ANError(Throwable cause) {
        super(cause);
        this.errorCode = 0;
        this.errorBody = null;
        this.errorDetail = String.valueOf(cause);
    }

    /** The HTTP status, or 0 when there was no answer. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
