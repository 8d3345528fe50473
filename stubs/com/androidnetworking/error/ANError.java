// Stand-in for Android-Networking com.androidnetworking.error.ANError.
package com.androidnetworking.error;

public class ANError extends Exception {

    private String errorBody;
    private int errorCode = 0;
    private String errorDetail;

    public ANError(String errorDetail, Throwable throwable) {
        super(throwable);
        this.errorDetail = errorDetail;
    }

    public ANError(String errorDetail, int errorCode, String errorBody) {
        this.errorDetail = errorDetail;
        this.errorCode = errorCode;
        this.errorBody = errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }
}
