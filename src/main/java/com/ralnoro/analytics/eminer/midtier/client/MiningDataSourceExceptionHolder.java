/*
 * Holds a MiningDataSourceException inside a checked exception so the data source calls can throw
 * it, alongside an optional Throwable cause.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException;

public class MiningDataSourceExceptionHolder extends Exception {
    private static final long serialVersionUID = 1L;
    
    /**
     * Remains null when the holder comes from the no-argument or Throwable-only constructor, until
     * the setter assigns it.
     */
    private MiningDataSourceException miningDataSourceException;

    public MiningDataSourceExceptionHolder() {
        super();
    }

    public MiningDataSourceExceptionHolder(Throwable cause) {
        super(cause);
    }

    public MiningDataSourceExceptionHolder(MiningDataSourceException miningDataSourceException) {
        // Forwards a null cause to the two-argument constructor, so getCause() and getMessage()
        // are both null afterwards.
        this(miningDataSourceException, null);
    }
    
    public MiningDataSourceExceptionHolder(MiningDataSourceException miningDataSourceException, Throwable cause) {
        super(cause);
        this.miningDataSourceException = miningDataSourceException;
    }	
	
    public MiningDataSourceException getMiningDataSourceException() {
        return miningDataSourceException;
    }

    public void setMiningDataSourceException(
            MiningDataSourceException miningDataSourceException) {
        this.miningDataSourceException = miningDataSourceException;
    }
}
