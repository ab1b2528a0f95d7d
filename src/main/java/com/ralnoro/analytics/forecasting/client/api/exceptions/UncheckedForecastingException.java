package com.ralnoro.analytics.forecasting.client.api.exceptions;

/**
 * An unchecked exception that wraps a ForecastingException.
 * 
 */
public class UncheckedForecastingException extends RuntimeException {

    private static final long serialVersionUID=1L;

    /**
     * Never null after construction, and every accessor delegates to it. It is not passed to super
     * as the cause, so getCause on this exception does not return it. Use getForecastingException
     * instead.
     */
    private ForecastingException wrapped;

    /**
     * The default RuntimeException constructor is used. Message, key and code all come from the
     * wrapped exception.
     */
    public UncheckedForecastingException() {
        wrapped=new ForecastingException();
    }

    /**
     * Construct an exception as a wrapper for an existing exception
     * 
     * @param t  The existing exception to be wrapped
     */
    public UncheckedForecastingException(final Throwable t) {
        // The cause must be non-null, because the wrapped constructor reads its message.
        wrapped=new ForecastingException(t);
    }

    /**
     * Construct an exception with the given message and message key.
     * 
     * @param msg         The exception message 
     * @param messageKey  The message key
     * @param messageArgs The message arguments if any in the message, or null or empty array otherwise.
     */
    public UncheckedForecastingException(final String msg, final int messageKey, final String[] messageArgs) {
        wrapped=new ForecastingException(msg,messageKey,messageArgs);
    }

    /**
     * Construct an exception whose wrapped exception has the given message key and cause.
     * 
     * @param msg         The exception message 
     * @param messageKey  The message key
     * @param messageArgs The message arguments
     * @param t           The cause exception
     */
    public UncheckedForecastingException(final String msg, final int messageKey, final String [] messageArgs, final Throwable t) {
        wrapped=new ForecastingException(msg,messageKey,messageArgs,t);
    }

    /**
     * Construct an exception whose wrapped exception has the given message key, code and cause.
     * 
     * @param msg         The exception message 
     * @param messageKey  The message key
     * @param messageArgs The message arguments
     * @param code        Custom application code to be associated with this exception.
     * @param t           The cause exception
     */
    public UncheckedForecastingException(final String msg, final int messageKey, final String [] messageArgs, final int code, final Throwable t) {
        wrapped=new ForecastingException(msg,messageKey,messageArgs,code,t);
    }
    
    /**
     * Construct an exception with the given message, message key and code.
     * 
     * @param msg         The exception message 
     * @param messageKey  The message key
     * @param messageArgs The message arguments
     * @param code        Custom application code to be associated with this exception.
     */
    public UncheckedForecastingException(final String msg, final int messageKey, final String [] messageArgs, final int code) {
        wrapped=new ForecastingException(msg,messageKey,messageArgs,code);
    }

    /**
     * The message is taken from the wrapped exception, since this exception holds none of its own.
     */
    public String getMessage() {
        return wrapped.getMessage();
    }

    public String getLocalizedMessage() {
        return wrapped.getLocalizedMessage();
    }

    /**
     * Returns zero when no code was given to the wrapped exception.
     */
    public int getCode() {
        return wrapped.getCode();
    }
    
    public int getMessageKey() {
        return wrapped.getMessageKey();
    }
    
    /**
     * Returns the wrapped exception.
     * @return  the wrapped exception.
     */
    public ForecastingException getForecastingException() {
        return wrapped;
    }
}
