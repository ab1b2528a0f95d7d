package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.CompositeDataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * UI filter-related utilities.
 * 
 */
public final class DataFilterUtil {

    /**
	 * Private constructor to prohibit instantiation.
	 */
    private DataFilterUtil() {
        super();
    }

	/**
	 * Returns the valid data type options for each of the given data sources.
	 * @param proxy FilterWorkspaceProxy - the proxy that communicates with the server
	 * @param dataSources List of DataSource
	 * @param dsType DataSelectionType
	 * @return Map - Key = data source, Value = List of DataType objects
	 * @exception Exception
	 */
    public static Map getDataTypes(FilterWorkspaceProxy proxy, List dataSources, DataSelectionType dsType) throws Exception {
		// Makes one server call per data source. A repeated source keeps only the last result. An
		// empty list gives an empty map, and any failure throws instead of returning a partial
		// map.
		Map rval = new HashMap();
		Iterator iter = dataSources.iterator();
		while (iter.hasNext()) {
			DataSource dataSource = (DataSource)iter.next();
			List dataTypes = proxy.getDataTypes(dataSource, dsType);
			rval.put(dataSource, dataTypes);
		}

		return rval;
	}
	
	/**
	 * Get all data filters in the given list except the following:
	 * - DataSelectionDefinitions that should be hidden from all
	 * user interaction
	 * - Filters with attached subsetting data selection definitions
	 * @param filters List of DataFilterDescriptor
	 * @return List of DataFilterDescriptor
	 */
	public static List getNonSubsettingDataFilters(List filters) {
		// Keeps input order and drops hidden filters and those with a subset component. The input
		// list is not changed.
		List rval = new ArrayList();
		Iterator iter = filters.iterator();
		while (iter.hasNext()) {
			DataFilterDescriptor desc = (DataFilterDescriptor)iter.next();
			if (!WorkspaceFlag.FILTER_WORKSPACE_HIDDEN.equals(desc.getWorkspaceFlag()) 
				&& !isSubsettingDataFilter(desc)) {	
				rval.add(desc);
			}
		}
		return rval;
	}
	
	/**
	 * Get data filters by a single filter type
	 * @param filters List of DataFilterDescriptor
	 * @param type DataFilterType
	 * @return List of DataFilterDescriptor
	 */
	public static List getDataFiltersByDataFilterType(List filters, DataFilterType type) {
		// type must be non-null, because equals is called on it. Descriptors with a null type are
		// skipped.
		List rval = new ArrayList();
		Iterator iter = filters.iterator();
		while (iter.hasNext()) {
			DataFilterDescriptor desc = (DataFilterDescriptor)iter.next();
			if (type.equals(desc.getType())) {
				rval.add(desc);
			}
		}
		return rval;
	}
	
	/**
	 * Get data filters by multiple filter types
	 * @param filters List of DataFilterDescriptor
	 * @param types List of DataFilterType
	 * @return List of DataFilterDescriptor
	 */
	public static List getDataFiltersByDataFilterTypes(List filters, List types) {
		// A descriptor is added once for each matching entry in types, so a repeated type adds it
		// twice. Result order follows filters.
		List rval = new ArrayList();
		Iterator itr1 = filters.iterator();
		while (itr1.hasNext()) {
			DataFilterDescriptor desc = (DataFilterDescriptor)itr1.next();
			Iterator itr2 = types.iterator();
			while (itr2.hasNext()) {
				DataFilterType type = (DataFilterType)itr2.next();
				if (type.equals(desc.getType())) {
					rval.add(desc);
				}
			}
		}
		return rval;
	}

	/**
	 * Determine if a data filter has an assigned subsetting
	 * data filter.
	 * @param filterDesc
	 * @return boolean
	 */
	public static boolean isSubsettingDataFilter(DataFilterDescriptor filterDesc) {
		// A null descriptor gives false.
		return (filterDesc != null && filterDesc.getSubsetDataSelectionComponentId() != null);
	}
	
	/**
	 * Determine if a data filter has an assigned subsetting 
	 * data filter.
	 * @param filter
	 * @return boolean
	 */
	public static boolean isSubsettingDataFilter(DataFilter filter) {
		// Assumes every filter whose type is a composite data selection type is a
		// CompositeDataSelection. Otherwise the cast throws ClassCastException. A null filter
		// gives false.
		return (filter != null 
			&& DataFilterType.isCompositeDataSelectionType(filter.getType())
				&& (((CompositeDataSelection)filter).getSubsetDataSelectionComponentId() != null));
	}
	
	/**
	 * Determine if a data filter is based on another data selection
	 * @param filter
	 * @return boolean
	 */
	public static boolean isBasedOnDataFilter(DataFilter filter) {
		// A null filter gives false.
		return (filter != null
			&& filter.getBasedOnDataSelectionId() != null);
	}
}
