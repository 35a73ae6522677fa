// Stand-in for xUtils 2's HttpException (com.lidroid.xutils), which no registry serves: the failure
// HttpUtils reports.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(Throwable cause) {
        super(cause);
    }
}
