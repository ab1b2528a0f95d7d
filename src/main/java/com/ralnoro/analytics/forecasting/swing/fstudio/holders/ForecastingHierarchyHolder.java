package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevel;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideProcessor;

import java.util.ArrayList;

/**
 * Holds the ForecastingHierarchy of a hierarchical forecasting project and
 * gives access to its units as ForecastableUnitHolders.
 */
public class ForecastingHierarchyHolder extends AbstractDomainHolder
{
	/**
	 * Set to null by cleanup(). Every method except cleanup() dereferences it, so none of them may
	 * be called after cleanup().
	 */
	private ForecastingHierarchy hierarchy;
	
/**
 * Only to be instantiated from the Factory
 */
	ForecastingHierarchyHolder(ForecastingHierarchy hierarchy) 
	{
		this.hierarchy = hierarchy;
	}
	
	ForecastingHierarchy getHierarchy() {
		return this.hierarchy;
	}
	
	/**
	 * Determines if there are any overrides present in the hierarchy.
	 * @return boolean - true if at least one override is present
	 * @throws ForecastingHierarchyException 
	 */
	public boolean isAnyOverridePresent() throws ForecastingHierarchyException {
		OverrideProcessor processor = hierarchy.getOverrideProcessor();
		return processor.isAnyOverridePresent(0);
	}	
	
	/**
	 * Returns an ArrayList of accessible ForecastableUnitHolders matching the hierarchyFilter criteria.
	 * @param hierarchyFilter filter criteria
	 * @return ArrayList - list of unit holders matching filter
	 * @throws ForecastingException 
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ArrayList getFilteredForecastableUnitHolders(HierarchyFilter hierarchyFilter) throws ForecastingException {
		ArrayList unitHolderList = new ArrayList();
		// A null list gives an empty result, never null. Null entries and inaccessible units are
		// dropped, and the remaining units keep their list order.
		ArrayList unitList = hierarchy.toList(hierarchyFilter);
		if (unitList != null) {
			int total_units = unitList.size();
			for (int i = 0; i < total_units; i++) {
				ForecastableUnit unit = (ForecastableUnit)unitList.get(i);
				if(unit != null && unit.isAccessible()) {
					// Holders come from DomainHolderMap rather than being built here, so callers
					// get whatever holder the map keeps for each unit.
					ForecastableUnitHolder unitHolder = DomainHolderMap.getUnitHolder(unit);
					unitHolderList.add(unitHolder);
				}
			}
		}
		return unitHolderList;
	}
		
	/**
	 * Returns an ArrayList of accessible ForecastableUnitHolders matching the hierarchyFilters criteria.
	 * @param hierarchyFilters array of filter criteria
	 * @return ArrayList - list of unit holders matching filter
	 * @throws ForecastingException 
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ArrayList getFilteredForecastableUnitHolders(HierarchyFilter[] hierarchyFilters) throws ForecastingException {
		ArrayList unitHolderList = new ArrayList();
		// Same rules as the single-filter overload: null list gives an empty result, and null or
		// inaccessible units are skipped.
		ArrayList unitList = hierarchy.toList(hierarchyFilters);
		if (unitList != null) {
			int total_units = unitList.size();
			for (int i = 0; i < total_units; i++) {
				ForecastableUnit unit = (ForecastableUnit)unitList.get(i);
				if(unit != null && unit.isAccessible()) {
					ForecastableUnitHolder unitHolder = DomainHolderMap.getUnitHolder(unit);
					unitHolderList.add(unitHolder);
				}
			}
		}
		return unitHolderList;
	}
	
	/**
	 * Returns an ArrayList of ForecastableUnitHolders matching the hierarchyFilters criteria.
	 * @param hierarchyFilters array of filter criteria
	 * @return ArrayList - list of unit holders matching filter
	 * @throws ForecastingException 
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ArrayList toList(HierarchyFilter[] hierarchyFilters) throws ForecastingException {
		ArrayList unitHolderList = new ArrayList();
		// Unlike getFilteredForecastableUnitHolders, this keeps inaccessible units. Only null
		// entries are dropped.
		ArrayList unitList = hierarchy.toList(hierarchyFilters);
		if (unitList != null) {
			int total_units = unitList.size();
			for (int i = 0; i < total_units; i++) {
				ForecastableUnit unit = (ForecastableUnit)unitList.get(i);
				if(unit != null) {
					ForecastableUnitHolder unitHolder = DomainHolderMap.getUnitHolder(unit);
					unitHolderList.add(unitHolder);
				}
			}
		}
		return unitHolderList;
	}
	
	/**
	 * Returns an ArrayList of ForecastableUnitHolders for all accessible units in the hierarchy.
	 * @return ArrayList - list of unit holders
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ArrayList getFilteredForecastableUnitHolders() throws ForecastingException {
		ArrayList unitHolderList = new ArrayList();
		// With no filter, every unit the hierarchy lists is a candidate. Accessibility is still
		// checked below.
		ArrayList unitList = hierarchy.toList();
		if (unitList != null) {
			int total_units = unitList.size();
			for (int i = 0; i < total_units; i++) {
				ForecastableUnit unit = (ForecastableUnit)unitList.get(i);
				if(unit != null && unit.isAccessible()) {
					ForecastableUnitHolder unitHolder = DomainHolderMap.getUnitHolder(unit);
					unitHolderList.add(unitHolder);
				}
			}
		}
		return unitHolderList;
	}
	
	/**
	 * Returns holders for the accessible units of the named level. If no level or no unit array
	 * comes back, the result is empty rather than null.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ArrayList getFilteredForecastableUnitHoldersByLevel(String level) 
	throws ForecastableUnitException, ForecastingException {
		ArrayList unitHolderList = new ArrayList();
		HierarchyLevel hierarchyLevel = hierarchy.getHierarchyLevel(level);
		if (hierarchyLevel != null) {
			// Units are read from the level itself, not through hierarchy.toList, so no filter is
			// applied.
			ForecastableUnit[] units = hierarchyLevel.getForecastableUnits();
			if (units != null) {
				int total_units = units.length;
				for (int i = 0; i < total_units; i++) {
					ForecastableUnit unit = units[i];
					if(unit != null && unit.isAccessible()) {
						ForecastableUnitHolder unitHolder = DomainHolderMap.getUnitHolder(unit);
						unitHolderList.add(unitHolder);
					}					
				}
			}	
		}

		return unitHolderList;
	}

	/**
	 * Currently does nothing.
	 */
	public void updateStatisticsOfFit() throws ForecastingHierarchyException {
	}

	/**
	 * Currently does nothing.
	 */
	public void updateStatisticsOfFit(int typeOfStatisticsOfFit)
			throws ForecastingHierarchyException {
	}

	/**
	 * Currently does nothing.
	 */
	public void updateDescriptiveStatistics() throws ForecastingHierarchyException {
	}
	
	/**
	 * Returns an array of hierarchy filters for a set of model selection lists.
	 * @param mslNames array of model selection list names to include
	 * @return HierarchyFilter[] - list of filters
	 */
	public HierarchyFilter[] getUnitKeyFiltersByModelSelectionListNames(String[] mslNames)
	throws ForecastingHierarchyException {
		return hierarchy.getUnitKeyFiltersByModelSelectionListNames(mslNames);
	}

	public void updateOverrides() throws ForecastingHierarchyException {
        hierarchy.updateOverrides();
    } 
	
	public void updateNotes() throws ForecastingHierarchyException {
        hierarchy.updateNotes();
    }
	
	/**
	 * Currently does nothing.
	 */
	public void updateExceptionNames() throws ForecastingHierarchyException {
	}

    /**
     * Returns the holder of the root unit
     */
	public ForecastableUnitHolder getTreeRoot() throws ForecastingException {
		// The root goes straight to DomainHolderMap with no null or accessibility check, unlike
		// the list methods.
		return DomainHolderMap.getUnitHolder(hierarchy.getTreeRoot());
	}
	 
	/**
	 * @return the levels of the hierarchy
	 */
	public HierarchyLevel[] getHierarchyLevels() 
	throws ForecastingHierarchyException {
		return hierarchy.getHierarchyLevels();
	}
	
	 /**
	 * Releases the reference to the hierarchy.
	 */
	public void cleanup() {
		// Only the reference is dropped. The hierarchy object itself is not closed or changed
		// here.
		hierarchy = null;
	}
}
