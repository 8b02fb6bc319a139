/*
 * Holds the envelope every API response is parsed into: a numeric business code, a message and a
 * typed payload. The is* helpers each compare the code against one constant, and only code 0
 * counts as success.
 */
package com.dalnolia.dispatcher.network;

/**
 * api的外层数据结构
 *
 */
public class ApiResult<T> {

    public static final int OK = 0;
    public static final int SIGN_ERROR = 8;
    public static final int FORBIDDEN = 403;
    public static final int TOKEN_ERROR = 5;
    public static final int NOT_FOUND = 404;

    // 响应业务状态
    public int code;

    // 响应消息
    public String msg;

    // 响应中的数据
    public T data;

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return code == OK;
    }

    public boolean isForbidden() {
        return code == FORBIDDEN;
    }

    public boolean isTokenError() {
        return code == TOKEN_ERROR;
    }

    public boolean isSignError() {
        return code == SIGN_ERROR;
    }

    public boolean isNotFound() {return code == NOT_FOUND;}

    public String getMessage() {
        return msg;
    }
}
