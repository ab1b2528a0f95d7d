package com.ralnoro.apps.session.storedprocess;

import com.ralnoro.apps.session.PlatformException;

/**
 * Exception generated for all SAS stored process task errors
 */
public class StoredProcessException
    extends PlatformException
{
    /**
     * Every constructor only delegates to PlatformException. StoredProcess rethrows
     * RemoteException, and PlatformException from result wrapping, as this type.
     */
    static final long serialVersionUID = 1L;
    
    //
    // ctors
    //
    
    /**
     * Creates a <code>StoredProcessException</code> with the specified
     * detail message and cause.
     * @param message the detail message.
     * @param cause the cause.
     */
    public StoredProcessException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * Creates a <code>StoredProcessException</code> with the specified cause.
     * @param cause the cause.
     */
    public StoredProcessException(Throwable cause)
    {
        super(cause);
    }
    
    /**
     * Creates a <code>StoredProcessException</code> with the specified
     * detail message.
     * @param message the detail message.
     */
    public StoredProcessException(String message)
    {
        super(message);
    }
    
    /**
     * Creates a <code>StoredProcessException</code>.
     */
    public StoredProcessException()
    {
        super();
    }
    
}
