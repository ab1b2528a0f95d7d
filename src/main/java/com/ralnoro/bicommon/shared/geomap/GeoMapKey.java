package com.ralnoro.bicommon.shared.geomap;

import java.util.ArrayList;
import java.util.List;

/**
 * What geographic values are looked up in: the geographic role and the regions it is limited to.
 */
public class GeoMapKey {
	private String geoRole;
	private List<GeoRegion> geoRegionList = new ArrayList<GeoRegion>();

	public GeoMapKey() {
	}

	public GeoMapKey(String geoRole, List<GeoRegion> geoRegionList) {
		this.geoRole = geoRole;
		if (geoRegionList != null) {
			this.geoRegionList.addAll(geoRegionList);
		}
	}

	public String getGeoRole() {
		return geoRole;
	}

	public List<GeoRegion> getGeoRegionList() {
		return geoRegionList;
	}
}
