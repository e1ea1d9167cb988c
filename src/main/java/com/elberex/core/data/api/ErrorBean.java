package com.elberex.core.data.api;

/**
 * The error part of a server answer: a numeric code, a readable message and an optional log
 * with details (for the access code: the attempts left and the time of the block).
 */
public class ErrorBean<E> {

    private int code;
    private String message;
    private E log;

    public ErrorBean() {
    }

    public ErrorBean(int code, String message, E log) {
        this.code = code;
        this.message = message;
        this.log = log;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public E getLog() {
        return log;
    }

    @Override
    public String toString() {
        return "ErrorBean{code=" + code + ", message='" + message + "', log=" + log + "}";
    }
}
