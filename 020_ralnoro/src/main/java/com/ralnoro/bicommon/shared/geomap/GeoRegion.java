package com.ralnoro.bicommon.shared.geomap;

public class GeoRegion {
	public GeoRegion() {
	}

}
