/*
 * Stand-in for the platform query engine's the governing limits of a business model (com.ralnoro.iquery.metadata.business.Governing), a type that
 * 020's business model names; its row limits.
 */
package com.ralnoro.iquery.metadata.business;

public interface Governing {
    /** The most rows a query may give out (-1 for no limit). */
    int getOutputObservations();

    /** The most rows a query may read (-1 for no limit). */
    int getInputObservations();

    /** The most seconds a query may run (-1 for no limit). */
    int getExecutionTimeLimit();
}
