/*
 * Stand-in for the platform query engine's query object type (com.ralnoro.iquery.intelligentquery.IntelligentQueryInterface):
 * the type that 020's create-table data selection extends; no member is called yet.
 */
package com.ralnoro.iquery.intelligentquery;

public interface IntelligentQueryInterface {
}
