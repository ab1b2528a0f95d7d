package com.ralnoro.iquery.metadata.physical;

/**
 * A schema that holds cubes (an OLAP schema).
 */
public interface CubeContainer {
}
