/*
 * Wraps an EnterpriseMinerException in a checked exception so the server-level calls can throw it,
 * optionally together with a plain Throwable cause.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.exception.EnterpriseMinerException;

public class EnterpriseMinerExceptionHolder extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Left null by the no-argument and Throwable-only constructors, and it can be replaced later
     * through the setter.
     */
    private EnterpriseMinerException enterpriseMinerException;

    public EnterpriseMinerExceptionHolder() {
        super();
    }

    public EnterpriseMinerExceptionHolder(Throwable cause) {
        super(cause);
    }

    public EnterpriseMinerExceptionHolder(EnterpriseMinerException enterpriseMinerException) {
        // Chains to the two-argument constructor with a null cause, so getCause() and getMessage()
        // return null.
        this(enterpriseMinerException, null);
    }
    
    public EnterpriseMinerExceptionHolder(EnterpriseMinerException enterpriseMinerException, Throwable cause) {
        super(cause);
        this.enterpriseMinerException = enterpriseMinerException;
    }	
	
    public EnterpriseMinerException getEnterpriseMinerException() {
        return enterpriseMinerException;
    }

    public void setEnterpriseMinerException(
            EnterpriseMinerException enterpriseMinerException) {
        this.enterpriseMinerException = enterpriseMinerException;
    }
    
}
