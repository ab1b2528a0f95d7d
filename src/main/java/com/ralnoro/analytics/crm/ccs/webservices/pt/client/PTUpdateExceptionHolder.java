/*
 * Checked exception that pairs its message with a serializable PTUpdateException bean, so a
 * failure reaches callers both as the exception text and as a structured fault object.
 */
package com.ralnoro.analytics.crm.ccs.webservices.pt.client;

public class PTUpdateExceptionHolder extends Exception {
    /**
     * Serial Version Id
     */
    private static final long serialVersionUID = 1L;

    private PTUpdateException PTUpdateException;

    public PTUpdateExceptionHolder() {
    }

    public PTUpdateExceptionHolder(Throwable cause) {
        super(cause);
    }

    public PTUpdateExceptionHolder(String message) {
        this(message, null);
    }

    /**
     * Only this constructor, also reached through the message-only one, builds the
     * PTUpdateException bean; the no-argument and cause-only constructors leave it null until
     * setPTUpdateException is called.
     */
    public PTUpdateExceptionHolder(String message, Throwable cause) {
        super(message, cause);
        final PTUpdateException faultInfo = new ObjectFactory().createPTUpdateException();
        faultInfo.setMessage(message);
        this.PTUpdateException = faultInfo;
    }

    public PTUpdateException getPTUpdateException() {
        return PTUpdateException;
    }

    public void setPTUpdateException(PTUpdateException PTUpdateException) {
        this.PTUpdateException = PTUpdateException;
    }
}
