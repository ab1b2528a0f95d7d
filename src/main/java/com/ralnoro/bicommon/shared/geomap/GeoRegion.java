package com.ralnoro.bicommon.shared.geomap;

/**
 * A region of a geographic role: its type and its identifier.
 */
public class GeoRegion {
	private String regionType;
	private String regionId;

	public GeoRegion() {
	}

	public GeoRegion(String regionType, String regionId) {
		this.regionType = regionType;
		this.regionId = regionId;
	}

	public String getRegionType() {
		return regionType;
	}

	public String getRegionId() {
		return regionId;
	}
}
