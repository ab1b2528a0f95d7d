package com.ralnoro.bicommon.shared.geomap;

import com.ralnoro.services.user.UserContextInterface;
import java.util.List;

public class ISubdivisionManager {
	private List<String> allCountries;

	public List<String> getAllCountries() {
		return allCountries;
	}

}
