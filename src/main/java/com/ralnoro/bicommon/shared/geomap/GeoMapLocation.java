/*
 * A point on the map, with latitude and longitude each held as an untyped Object.
 */
package com.ralnoro.bicommon.shared.geomap;

public class GeoMapLocation {
	private Object latitude;
	private Object longitude;

	public Object getLatitude() {
		return latitude;
	}

	public Object getLongitude() {
		return longitude;
	}

}
