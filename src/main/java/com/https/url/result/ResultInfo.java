package com.https.url.result;

/**
 * The server's answer: code 1 is success, message explains any other code, data is the payload.
 */
public class ResultInfo<T> {
    public int code;
    public String message;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
