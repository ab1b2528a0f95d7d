/*
 * Receives, for each source value, the region descriptor that ISubdivisionManager.getChoropleths
 * finds.
 */
package com.ralnoro.bicommon.shared.geomap;

public interface IRegionDescriptorCallback {

	public void handleRegionDescriptor(Object sourceValue, GeoMapRegionDescriptor regionDescriptor);
}
