/*
 * Wraps a MiningDiagramException in a checked exception so diagram calls can throw it, with or
 * without an ordinary Throwable cause.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException;

public class MiningDiagramExceptionHolder  extends Exception {
    private static final long serialVersionUID = 1L;
    
    /**
     * Null unless given through one of the two typed constructors or set later through the setter.
     */
    private MiningDiagramException miningDiagramException;

    public MiningDiagramExceptionHolder() {
        super();
    }

    public MiningDiagramExceptionHolder(Throwable cause) {
        super(cause);
    }

    public MiningDiagramExceptionHolder(MiningDiagramException miningDiagramException) {
        // Supplies a null cause, so holders built this way return null from getCause() and
        // getMessage().
        this(miningDiagramException, null);
    }
    
    public MiningDiagramExceptionHolder(MiningDiagramException miningDiagramException, Throwable cause) {
        super(cause);
        this.miningDiagramException = miningDiagramException;
    }	
	
    public MiningDiagramException getMiningDiagramException() {
        return miningDiagramException;
    }

    public void setMiningDiagramException(
            MiningDiagramException miningDiagramException
            ) {
        this.miningDiagramException = miningDiagramException;
    }
}
