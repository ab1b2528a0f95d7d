package com.ralnoro.iquery.metadata.physical;

/**
 * The lookup of a column's values in other languages (a multi-lingual support table): the query container
 * and the strategies keep one for each column that has such a lookup, by the column's name.
 */
public interface MLSLookup {
}
