/*
 * Request-type codes that HttpHelper switches on: POST is 1 and GET is 2.
 */
package com.privanor.net;

public class HttpConstant {
    public static final int POST = 1;
    public static final int GET = 2;
}
