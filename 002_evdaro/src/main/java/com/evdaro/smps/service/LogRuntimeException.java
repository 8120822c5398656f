/*
 * Unchecked exception offering the four standard RuntimeException constructors, each passing its
 * message and cause unchanged to the superclass.
 */
package com.evdaro.smps.service;

public class LogRuntimeException extends RuntimeException {
    public LogRuntimeException() {
        super();
    }

    public LogRuntimeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public LogRuntimeException(String detailMessage) {
        super(detailMessage);
    }

    public LogRuntimeException(Throwable throwable) {
        super(throwable);
    }
}
