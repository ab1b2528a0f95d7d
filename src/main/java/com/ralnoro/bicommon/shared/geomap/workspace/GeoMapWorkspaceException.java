/*
 * Unchecked exception for geo map workspace failures, with no message or cause.
 */
package com.ralnoro.bicommon.shared.geomap.workspace;

public class GeoMapWorkspaceException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
