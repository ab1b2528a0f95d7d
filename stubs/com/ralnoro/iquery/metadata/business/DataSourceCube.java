/*
 * Stand-in for the platform query engine's data source that is a cube (com.ralnoro.iquery.metadata.business.DataSourceCube), a type that
 * 020's business model names; its cube, dimensions and measures.
 */
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.physical.Cube;
import com.ralnoro.iquery.metadata.physical.Dimension;
import com.ralnoro.iquery.metadata.physical.Measure;
import java.util.List;

public interface DataSourceCube extends DataSource {
    Cube getCube();

    List<Dimension> getDimensions() throws MetadataException;

    List<Measure> getMeasures() throws MetadataException;
}
