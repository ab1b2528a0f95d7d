/*
 * Checked exception that can carry an ExceptionWithMessage payload besides the usual message and
 * cause. Only the constructors that take a message build this payload, copying the message into it
 * through the generated ObjectFactory. The no-argument and cause-only constructors leave it null
 * until setExceptionWithMessage is called.
 */
package com.ralnoro.analytics.crm.webservices.integration.client;

import com.ralnoro.analytics.crm.webservices.integration.client.domain.ExceptionWithMessage;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ObjectFactory;

public class MarketingExceptionHolder extends Exception {

    private static final long serialVersionUID = 1L;

    private ExceptionWithMessage exceptionWithMessage;


    public MarketingExceptionHolder() {
    }


    public MarketingExceptionHolder(Throwable cause) {
        super(cause);
    }


    /**
     * Delegates with a null cause, so the payload is still built from the message.
     */
    public MarketingExceptionHolder(String exceptionMessage) {
        this(exceptionMessage, null);
    }


    public MarketingExceptionHolder(String exceptionMessage, Throwable cause) {
        super(exceptionMessage, cause);
        ObjectFactory of = new ObjectFactory();
        ExceptionWithMessage exceptionWithMessage = of
                .createExceptionWithMessage();
        exceptionWithMessage.setExceptionMessage(exceptionMessage);
        this.exceptionWithMessage = exceptionWithMessage;
    }


    public ExceptionWithMessage getExceptionWithMessage() {
        return exceptionWithMessage;
    }


    public void setExceptionWithMessage(
            ExceptionWithMessage exceptionWithMessage) {
        this.exceptionWithMessage = exceptionWithMessage;
    }

}
