package com.ralnoro.iquery.metadata.physical;

/**
 * A physical resource read from the content repository's file system (a model object's resources are
 * asked for by this type).
 */
public interface JFSResource extends PhysicalResource {
}
