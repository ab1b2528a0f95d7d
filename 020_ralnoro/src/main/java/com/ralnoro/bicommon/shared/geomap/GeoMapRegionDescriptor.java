package com.ralnoro.bicommon.shared.geomap;

public class GeoMapRegionDescriptor {
	private Object id;
	private Object mapName;

	public Object getId() {
		return id;
	}

	public Object getMapName() {
		return mapName;
	}

}
