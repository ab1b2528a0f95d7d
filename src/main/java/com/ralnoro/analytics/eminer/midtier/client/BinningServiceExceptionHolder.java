/*
 * Wraps a BinningServiceException in a checked exception so the binning service calls can throw
 * it, with or without an ordinary Throwable cause.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.exception.BinningServiceException;

public class BinningServiceExceptionHolder  extends Exception {
    private static final long serialVersionUID = 1L;
    
    /**
     * Stays null when the holder is built with the no-argument or Throwable-only constructor, and
     * the setter can fill or replace it at any time.
     */
    private BinningServiceException binningServiceException;

    public BinningServiceExceptionHolder() {
        super();
    }

    public BinningServiceExceptionHolder(Throwable cause) {
        super(cause);
    }

    public BinningServiceExceptionHolder(BinningServiceException binningServiceException) {
        // Passes a null cause, so getCause() and getMessage() both return null for holders built
        // this way.
        this(binningServiceException, null);
    }
    
    public BinningServiceExceptionHolder(BinningServiceException binningServiceException, Throwable cause) {
        super(cause);
        this.binningServiceException = binningServiceException;
    }
	
	
    public BinningServiceException getBinningServiceException() {
        return binningServiceException;
    }

    public void setBinningServiceException(BinningServiceException binningServiceException) {
        this.binningServiceException = binningServiceException;
    }
}
