package com.ralnoro.analytics.forecasting.overrides;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.HierarchyLevel;
import com.ralnoro.analytics.forecasting.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Holds the overridden units of one hierarchy level. Identity comes from the level's trimmed,
 * upper-cased libname, while ordering comes only from the number of by variables.
 */
public class OverriddenHierarchyLevel implements Serializable, Comparable {
	OverrideProcessor creator;
	HierarchyLevel level;
	/**
	 * Maps a unit key (OverriddenForecastableUnit.toString()) to its wrapper, so there is at most
	 * one wrapper per key.
	 */
	Map units;
	
	public OverriddenHierarchyLevel(OverrideProcessor creator, HierarchyLevel hierLevel) {
		this.creator = creator;
		this.level = hierLevel;
		this.units = new HashMap();
	}
	
	/**
	 * Add a Forecastable Unit (wrapped by an OverriddenForecastableUnit) to the Map of unit objects 
	 * @param fUnit - a ForecastableUnit 
	 * @return wrapped object that contains the ForecastableUnit
	 */
	public OverriddenForecastableUnit addUnit(ForecastableUnit fUnit) {
		OverriddenForecastableUnit ofunit = new OverriddenForecastableUnit(this,fUnit);   
		// When the key is already present, the stored wrapper is returned and the new one is
		// dropped, so repeated adds of a unit yield the same object.
		if (this.units.containsKey(ofunit.toString())){
		    ofunit = (OverriddenForecastableUnit)this.units.get(ofunit.toString());
		} else {	
		    units.put(ofunit.toString(),ofunit);
		}
		return ofunit; 
	}
	
	/**
	 * Remove the specified Forecastable Unit from the Map of unit objects
	 * @param fUnit - ForecastableUnit object
	 */
	public void removeUnit(ForecastableUnit fUnit) {
		// The wrapper here exists only to compute the lookup key.
		OverriddenForecastableUnit ofunit = new OverriddenForecastableUnit(this,fUnit);
		String key = ofunit.toString();
		if (this.units.containsKey(key)){
		    ofunit = (OverriddenForecastableUnit)this.units.get(key);
		    // Clearing before removal resets the unit's statistical override count, so a removed
		    // unit keeps no stale count.
		    ofunit.clear();
		    units.remove(key);
		} 
	}
	
	/**
	 * Get all units (OverriddenForecastableUnit objects) in a sorted Set from the Map
	 * @return set of OverriddenForecastableUnit objects
	 */
	public Set getUnits() {
		// Returns a fresh copy sorted by unit key, so changes to the returned set do not touch the
		// map.
		return new TreeSet(this.units.values());
	}
	
	/**
	 * Clear/reset the Map of units
	 */
	public void clear() {
		// Each unit's override count is reset before the map is emptied.
		Iterator iter = this.units.values().iterator();
		
		while (iter.hasNext() ){
			OverriddenForecastableUnit ofu = (OverriddenForecastableUnit)iter.next();
			ofu.clear();
		}
		
		this.units.clear();
	}

	/**
	 * Get the count of units (ForecastableUnit objects) in the hierarchy level
	 * @return int count of the units
	 */
	public int size(){
		return this.units.size();
	}

	/**
	 * Check if two overridden hierarchy levels are equal
	 * @return true if they are equal; else false
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof OverriddenHierarchyLevel)) return false;
		return toString().equals(((OverriddenHierarchyLevel)obj).toString());
	}
	
	/**
	 * Get hash code for the hierarchy
	 * @return hash code for the hierarchy
	 */
	public int hashCode() {
		return toString().hashCode();
	}
	
	/**
	 * Level libname as String 
	 * @return the level's libname, trimmed and upper-cased
	 */
	public String toString() {
		// A null level, or a failed libname lookup, yields an empty string, so all such levels
		// share one identity.
		StringBuffer sb = new StringBuffer();
		try {
			if (null != level)
				sb.append(level.getLibName().trim().toUpperCase());
		} catch (HierarchyLevelException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	
	/**
	 * Get the Hierarchy level that is overridden
	 * @return HierarchyLevel
	 */
	public HierarchyLevel getLevel(){
		return this.level;
	}

	/**
	 * Get the depth of the hierarchy
	 * @return depth of the hierarchy
	 */
	public int getDepth(){
		// Depth is the number of by variables. It is 0 for a null level, a null array or a failed
		// lookup.
		int myDepth = 0;
		
		try {
			if (null == level){
				return myDepth;
			}
			
			ByVariable[] myBy = level.getByVariables();
			if (myBy == null) {
				return myDepth;
			} else {
				myDepth = myBy.length;
			}
		} catch (HierarchyLevelException e) {
				e.printStackTrace();
		}
		return myDepth;
	}

	/**
	 * Compare two hierarchies (this and input object)
	 * @return rc = -1 or 1 if the caller and containee is less or greater (respectively)
	 *         rc = 0 if input and caller are equal
	 */
	public int compareTo(Object o) {
		// Compares depth only. Two different levels of equal depth compare as 0, so a sorted set
		// keeps just one of them.
		OverriddenHierarchyLevel ohl = (OverriddenHierarchyLevel) o; 
		int myDepth = getDepth();
		int oDepth = ohl.getDepth();

		int rc = 0;
		if (myDepth < oDepth){ 	//	Fewer by variables besides dependent variable
			rc = -1;		//	"less than" 
		} else if (myDepth > oDepth){
			rc = 1; 		//	"greater than"
		}
		return rc;
	}

	/**
	 * Get the OverrideProcessor creator for this object
	 * @return Override Processor
	 */
	public OverrideProcessor getCreator(){
		return this.creator;
	}
	
	/**
	 * Get the Forecastable Unit of interest
	 * @return the forecastable unit represented by the input 'key' 
	 * @throws HierarchyLevelException
	 */
	public ForecastableUnit getUnit(String key) throws HierarchyLevelException{
		ForecastableUnit matchingUnit = null;
		
		// An unknown key gives null.
		OverriddenForecastableUnit ofu = (OverriddenForecastableUnit) this.units.get(key) ;
		if (ofu != null)
			matchingUnit = ofu.getUnit();

		return matchingUnit;
	}

	/**
	 * Ignores case but does not trim, unlike toString, which trims before upper-casing.
	 */
	public boolean equalsLevel(HierarchyLevel level) throws HierarchyLevelException{
		return this.level.getLibName().equalsIgnoreCase(level.getLibName());
	}

	
}
