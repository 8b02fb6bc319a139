/*
 * Maps any throwable to one fixed network-error message.
 */
package com.dalnolia.dispatcher.util;

/**
 * 统一的异常处理工具类
 */
public class ExceptionUtil {

    public static String getMessage(Throwable e) {
        return "网络异常";
    }

}
