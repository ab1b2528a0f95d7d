/*
 * Stand-in for the platform query engine's physical schema (com.ralnoro.iquery.metadata.physical.Schema): the schema
 * in which 020's create-table data selection creates its table; its label, and whether it is unresolved.
 */
package com.ralnoro.iquery.metadata.physical;

public interface Schema extends com.ralnoro.iquery.metadata.business.ModelItem {

    String getLabel();

    boolean isUnresolved();
}
