package com.ralnoro.analytics.forecasting.client.impl.overrides;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevel;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideProcessor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class OverriddenHierarchyLevel implements Serializable, Comparable {
	
	private static final long serialVersionUID = 1L;
	
	// the creator
	OverrideProcessor creator;
	
	// the level
	HierarchyLevel level;
	
	// the forecastable units
	Map units;

	public OverriddenHierarchyLevel(OverrideProcessor _creator, HierarchyLevel hierLevel) {
		creator = _creator;
		level = hierLevel;
		// Keyed by each unit's toString key, so a level holds at most one entry per key.
		units = new HashMap();
	}

	/**
	 * @param fUnit
	 * @return the overridden unit kept for this level
	 */
	public OverriddenForecastableUnit addUnit(ForecastableUnit fUnit) {
		OverriddenForecastableUnit ofunit = new OverriddenForecastableUnit(this, fUnit);
		// A unit already held under the same key is kept and returned; the new wrapper is
		// discarded, so repeated adds never replace the stored instance.
		if (units.containsKey(ofunit.toString())) {
			ofunit = (OverriddenForecastableUnit)units.get(ofunit.toString());
		} else {
			units.put(ofunit.toString(), ofunit);
		}
		return ofunit;
	}

	/**
	 * @param fUnit
	 */
	public void removeUnit(ForecastableUnit fUnit) {
		OverriddenForecastableUnit ofunit = new OverriddenForecastableUnit(this,fUnit);
		final String k = ofunit.toString();
		if( units.containsKey( k ) ) {
			ofunit = (OverriddenForecastableUnit)units.get( k );
			// The stored instance has its override count reset to zero before removal. A key not
			// held leaves the level unchanged.
			ofunit.clear();
			units.remove( k );
		}	
	}
	
	/**
	 * gets all of the forecastable units for this level that are overridden
	 * 
	 * @return
	 */
	public Set getUnits() {
		// A new sorted copy ordered by unit key; changes to it do not affect this level.
		return new TreeSet(units.values());
	}

	/**
	 * Clear all of the forecastable units contained in the level and remove them from this level.
	 *
	 */
	public void clear() {		
		// Every unit's override count is zeroed before the map is emptied.
		Iterator iter = units.values().iterator();
		while (iter.hasNext()) {
			OverriddenForecastableUnit ofu = (OverriddenForecastableUnit)iter.next();
			ofu.clear();
		}
		units.clear();
	}

	/**
	 * @return the number of overridden units
	 */
	public int size() {
		return units.size();
	}

	public boolean equals(Object obj) {
		if ( !(obj instanceof OverriddenHierarchyLevel) )
			return false;
		// Levels compare equal when their library-name keys match.
		return toString().equals(obj.toString());
	}

	public int hashCode() {
		return toString().hashCode();
	}

	/**
	 * Key is the library name, trimmed and upper-cased. It is empty when there is no level or the
	 * name lookup throws.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		try {
			if ( level != null )
				sb.append(level.getLibName().trim().toUpperCase());
		} catch (HierarchyLevelException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * @return the hierarchy level
	 */
	public HierarchyLevel getLevel() {
		return level;
	}
	
	/**
	 * Depth is the number of by variables. It is 0 when there is no level, no by variables, or the
	 * lookup throws.
	 */
	public int getDepth() {
		try{
			if( level == null ){
				return 0;
			}
			ByVariable[] myBy = level.getByVariables();
			if( myBy == null ){
				return 0;
			}
			return myBy.length;
		}catch(HierarchyLevelException hie){
			hie.printStackTrace();
			return 0;
		}
	}

	/**
	 * Ordering uses depth only, so levels of equal depth compare as 0. A sorted set keeps one
	 * level per depth.
	 */
	public int compareTo(Object o) {
		OverriddenHierarchyLevel ohl = (OverriddenHierarchyLevel)o;
		int myDepth = getDepth();
		int oDepth = ohl.getDepth();
		int rc = 0;
		if( myDepth < oDepth ){
			rc = -1;
		}else if( myDepth > oDepth ){
			rc = 1;
		}
		return rc;
	}

	/**
	 * @return the overrideProcessor
	 */
	public OverrideProcessor getCreator() {
		return creator;
	}

	/**
	 * Given the key, get the forecastable unit for an overridden hierarchy level
	 * @param key the forecastable unit key
	 * @return the forecastable unit or null
	 * @throws HierarchyLevelException
	 */
	public ForecastableUnit getUnit(String key) throws HierarchyLevelException {
		ForecastableUnit matchingUnit = null;
		
		// check the overridden units
		OverriddenForecastableUnit ofu = (OverriddenForecastableUnit)units.get(key);
	
		// get the forecastable unit
		if (ofu != null) {
			matchingUnit = ofu.getUnit();
		}
		
		return matchingUnit;
	}

	/**
	 * Given a hierarchy level, determine if that level is equal to 'this'. Equality is determined by if the levels
	 * have the same library name, ignoring case.
	 * @param level the possible equals level
	 * @return true if they are equal; otherwise; false
	 * @throws HierarchyLevelException 
	 */
	public boolean equalsLevel(com.ralnoro.analytics.forecasting.client.api.HierarchyLevel level) throws HierarchyLevelException {
		// Names are compared ignoring case but without trimming, whereas toString trims.
		return this.level.getLibName().equalsIgnoreCase(level.getLibName());
	}
}
