/*
 * Checked exception for HTTP failures; each of its four constructors passes a message, a cause,
 * both or neither unchanged to Exception.
 */
package com.pridalio.android.paycologin.http;

/**
 * HttpException
 * Http 통신시 발생하는 예외
 */

public class HttpException extends Exception
{
    private static final long serialVersionUID = 213334397944733037L;

    public HttpException() {
        super();
    }

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }
}
