package com.ralnoro.analytics.ph.common.exp.toDS2;

import com.ralnoro.analytics.ph.RTDMLocalizableException;

public class ArrayLiteralNotSupportedException extends
        RTDMLocalizableException
{
    /** Serialization UID. */
    static final long serialVersionUID = -1;
    
    /**
     * Constructor.
     * 
     * @param msg The message.
     */
    public ArrayLiteralNotSupportedException(String msg)
    {
        this(msg, null);
    }
    
    /**
     * Constructor.
     * 
     * @param msg The message.
     * @param cause The cause of this exception.
     */
    public ArrayLiteralNotSupportedException(String msg,
            Throwable cause)
    {
        // The base message is left null; the caller's text reaches the localized message only as
        // its first argument.
        super(ArrayLiteralNotSupportedException.class, null, cause);
        
        setMessageArguments(new Object[] { msg });
    }
}
