package com.ralnoro.bicommon.shared.geomap;

import com.ralnoro.services.user.UserContextInterface;
import java.util.List;

/**
 * The geographic subdivisions (countries, regions) of the geo map data sets: the locations and
 * region outlines that geographic values name.
 */
public interface ISubdivisionManager {

	public List<String> getAllCountries();

	/**
	 * Hands each value's location (its centre) to the callback.
	 */
	public void getCentroids(GeoMapKey geoMapKey, List<String> values, ILocationCallback callback,
			UserContextInterface userContext);

	/**
	 * Hands each value's region descriptor to the callback.
	 */
	public void getChoropleths(GeoMapKey geoMapKey, List<String> values, IRegionDescriptorCallback callback,
			UserContextInterface userContext);
}
