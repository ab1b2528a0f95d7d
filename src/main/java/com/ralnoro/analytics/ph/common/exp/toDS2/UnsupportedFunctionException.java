package com.ralnoro.analytics.ph.common.exp.toDS2;

import com.ralnoro.analytics.ph.RTDMLocalizableException;

public class UnsupportedFunctionException extends RTDMLocalizableException
{
    /** Serialization UID. */
    static final long serialVersionUID = -1;
    
    /**
     * Constructor.
     * 
     * @param fnName The function name.
     */
    public UnsupportedFunctionException(String fnName)
    {
        // The empty message still gets a hyphen prefix below and becomes "-".
        this(fnName, "");
    }
    
    /**
     * Constructor.
     * 
     * @param fnName The function name.
     * @param msg The message.
     */
    public UnsupportedFunctionException(String fnName, String msg)
    {
        this(fnName, msg, null);
    }
    
    /**
     * Constructor.
     * 
     * @param fnName The function name.
     * @param msg The message.
     * @param cause The cause of this exception.
     */
    public UnsupportedFunctionException(String fnName, String msg, Throwable cause)
    {
        super(UnsupportedFunctionException.class, null, cause);
        
        // A non-null message gets a leading hyphen, so "bad args" becomes "-bad args"; a null
        // message is passed on as null.
        if (null != msg)
        {
            msg = "-" + msg;
        }
        
        setMessageArguments(new Object[] { fnName, msg });
    }
}
