package com.ralnoro.iquery.metadata.physical;

/**
 * A physical resource read from the metadata server (a model object's resources are asked for by this type).
 */
public interface OMAResource extends PhysicalResource {
}
