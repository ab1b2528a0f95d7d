/*
 * Carries a DecisionTreeException inside a checked exception so decision tree calls can throw it,
 * with or without a separate Throwable cause.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.exception.DecisionTreeException;

public class DecisionTreeExceptionHolder  extends Exception {
    private static final long serialVersionUID = 1L;
    
    /**
     * Null unless supplied through one of the two typed constructors or the setter.
     */
    private DecisionTreeException decisionTreeException;

    public DecisionTreeExceptionHolder() {
        super();
    }

    public DecisionTreeExceptionHolder(Throwable cause) {
        super(cause);
    }

    public DecisionTreeExceptionHolder(DecisionTreeException decisionTreeException) {
        // Delegates with a null cause, which leaves both getCause() and getMessage() null.
        this(decisionTreeException, null);
    }
    
    public DecisionTreeExceptionHolder(DecisionTreeException decisionTreeException, Throwable cause) {
        super(cause);
        this.decisionTreeException = decisionTreeException;
    }	
	
    public DecisionTreeException getDecisionTreeException() {
        return decisionTreeException;
    }

    public void setDecisionTreeException(
            DecisionTreeException decisionTreeException) {
        this.decisionTreeException = decisionTreeException;
    }
}
