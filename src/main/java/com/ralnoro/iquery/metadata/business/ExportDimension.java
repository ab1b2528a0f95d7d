package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.physical.Dimension;

import java.util.List;

/**
 * The export view of a dimension of a cube: its hierarchies.
 */
public interface ExportDimension extends ExportObject<Dimension, ExportDimension> {

    List<ExportHierarchy> getHierarchies() throws MetadataException;
}
