/*
 * Stand-in for the platform query engine's step of a data item or a query (a rank, a filter, a calculation ...) (com.ralnoro.iquery.metadata.business.step.StepInterface), a type that
 * 020's query interfaces name; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business.step;

public interface StepInterface {
}
