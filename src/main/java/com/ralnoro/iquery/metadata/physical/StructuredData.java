package com.ralnoro.iquery.metadata.physical;

import com.ralnoro.iquery.metadata.StructureOfData;

/**
 * A physical resource that knows whether its data is relational or OLAP (a table or cube that does not
 * say so is relational).
 */
public interface StructuredData {

    StructureOfData getStructure();
}
