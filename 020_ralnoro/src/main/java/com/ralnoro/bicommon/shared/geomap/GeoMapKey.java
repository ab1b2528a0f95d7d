package com.ralnoro.bicommon.shared.geomap;

import java.util.List;

public class GeoMapKey {
	public GeoMapKey() {
	}

}
