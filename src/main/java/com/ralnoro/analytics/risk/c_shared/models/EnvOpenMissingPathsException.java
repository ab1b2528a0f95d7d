/*
 * Signals that an object in the environment graph was missing when the graph was opened; each
 * shorter constructor passes null for the absent cause, error text or log text down the chain to
 * the four-argument constructor, which hands all four to SubmitException.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import java.util.HashMap;
import java.util.Map;

/**
 * Exception that occurs when an object in the environment graph is missing when opening an environment graph.
 */
public class EnvOpenMissingPathsException extends SubmitException {
    /**
     * A new empty raw map is created with each exception; this class itself never puts anything
     * into it.
     */
    protected Map map = new HashMap();

    public EnvOpenMissingPathsException(String msg, String errorText) {
        this(msg, null, errorText);
    }
    public EnvOpenMissingPathsException(String msg) {
        this(msg, (Throwable) null, (String) null);
    }   
    public EnvOpenMissingPathsException(String msg, Throwable t) {
        this(msg, t, null);
    }    
    public EnvOpenMissingPathsException(String msg, Throwable t, String errorText) {
        this(msg, t, errorText, null);
    }      
    public EnvOpenMissingPathsException(String msg, Throwable t, String errorText, String logText) {
        super(msg, t, errorText, logText);
    }      
}
