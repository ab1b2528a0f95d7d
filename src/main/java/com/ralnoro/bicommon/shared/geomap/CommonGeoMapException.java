/*
 * Unchecked exception for geo map failures; with only the default constructor, it carries no
 * message.
 */
package com.ralnoro.bicommon.shared.geomap;

public class CommonGeoMapException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
