/* Stand-in for the platform's query transfer web service client (outside code, not available): called members only. */
package com.ralnoro.svcs.querytransfer.client;

import com.ralnoro.svcs.querytransfer.client.domain.ExceptionWithMessage;

/** The fault of the query transfer web service. */
public class ReportExceptionHolder extends Exception {
    private ExceptionWithMessage exceptionWithMessage;
    public ReportExceptionHolder() { }

    public ReportExceptionHolder(String message, ExceptionWithMessage exceptionWithMessage) {
        super(message);
        this.exceptionWithMessage = exceptionWithMessage;
    }

    public ExceptionWithMessage getExceptionWithMessage() {
        return exceptionWithMessage;
    }
    public void setExceptionWithMessage(ExceptionWithMessage exceptionWithMessage) {
        this.exceptionWithMessage = exceptionWithMessage;
    }
}
