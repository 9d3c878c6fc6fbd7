/*
 * Two int codes, 0 and -1, mark a request result as success or failure.
 */
package com.taltanor.common.http;

/**
 * 功能描述:http请求状态码
 */
public class ErrorCodeConstant {
    public static final int SUCCESS = 0;
    public static final int FAILED = -1;
}
