/*
 * Names a map region by its identifier and the map that holds it.
 */
package com.ralnoro.bicommon.shared.geomap;

public class GeoMapRegionDescriptor {
	private String id;
	private String mapName;

	public String getId() {
		return id;
	}

	public String getMapName() {
		return mapName;
	}

}
