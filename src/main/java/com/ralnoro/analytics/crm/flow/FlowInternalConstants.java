package com.ralnoro.analytics.crm.flow;

/**
 * Provides constants specific to flows. These constants are
 * used by other objects in this package to indicate things like
 * whether an operation should be synchronous or asynchronous.
 */
public interface FlowInternalConstants
{
    
    /**
     * Indicates that an operation should be executed as a blocking (synchronous) call
     */
    boolean EXECUTE_SYNC = false;
    
    /**
     * Indicates that an operation should be executed as a non-blocking (asynchronous) call
     */
    boolean EXECUTE_ASYNC = true;
    
    /**
     * Indicates that an operation should be executed only if deemed necessary. The exact
     * semantics of this vary depending on how this constant is used.
     */
    boolean EXECUTE_CONDITIONAL = true;
    
    /**
     * Indicates that something should be executed regardless of whether it appears
     * necessary or not
     */
    boolean EXECUTE_UNCONDITIONAL = false;
    
    /**
     * Indicates that a node or flow operation should produce tables
     */
    boolean PRODUCE_TABLES = true;

    /**
     * Indicates that a node or flow operation should not produce tables
     */
    boolean NO_TABLES = false;
}
