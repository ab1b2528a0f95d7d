/*
 * Stand-in for the platform query engine's step of a data item or a query (a rank, a filter, a calculation ...) (com.ralnoro.iquery.metadata.business.step.StepInterface), a type that
 * 020's query interfaces name; its data item and compound steps listen to it (its listeners).
 */
package com.ralnoro.iquery.metadata.business.step;

public interface StepInterface extends com.ralnoro.iquery.metadata.PropertyChangeListenee, com.ralnoro.iquery.metadata.business.ModelItem,
        com.ralnoro.iquery.metadata.business.BusinessModelResourceReferencer {
}
