package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.physical.Hierarchy;

/**
 * The export view of a hierarchy of a dimension.
 */
public interface ExportHierarchy extends ExportObject<Hierarchy, ExportHierarchy> {
}
