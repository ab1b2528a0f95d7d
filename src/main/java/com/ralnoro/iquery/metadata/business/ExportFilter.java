package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;

/**
 * The export view of a filter: the text of its expression.
 */
public interface ExportFilter extends ExportObject<FilterItem, ExportFilter> {

    String getText() throws MetadataException;
}
