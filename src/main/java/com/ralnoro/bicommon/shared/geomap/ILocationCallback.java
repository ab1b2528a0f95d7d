/*
 * Receives, for each source value, the location that ISubdivisionManager.getCentroids finds.
 */
package com.ralnoro.bicommon.shared.geomap;

public interface ILocationCallback {

	public void handleLocation(Object sourceValue, GeoMapLocation location);
}
