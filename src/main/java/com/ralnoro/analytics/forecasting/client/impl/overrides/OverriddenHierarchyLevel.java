/*
 * Groups overridden forecastable units under one hierarchy level, keyed by each unit's string key
 * so each key is held at most once. removeUnit and clear reset each dropped unit's statistical
 * override count before removing it. Levels are equal by their trimmed, upper-cased library name
 * but sort only by depth, the number of by variables, so levels order from shallow to deep.
 */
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
	OverrideProcessor creator;
	HierarchyLevel level;
	/**
	 * Maps each unit's key string to its OverriddenForecastableUnit; getUnit(String) expects that
	 * same key.
	 */
	Map units;
	
	public OverriddenHierarchyLevel(OverrideProcessor creator, HierarchyLevel hierLevel) {
		this.creator = creator;
		this.level = hierLevel;
		units = new HashMap();
	}
	public OverriddenForecastableUnit addUnit(ForecastableUnit fUnit) {
		OverriddenForecastableUnit ofunit = new OverriddenForecastableUnit(this,fUnit);

		// Lookup is by key, so adding a different ForecastableUnit object with an existing key
		// returns the earlier wrapper and leaves the map unchanged.
		if(units.containsKey(ofunit.toString())) {
			//already exists
			ofunit = (OverriddenForecastableUnit)units.get(ofunit.toString());
		}
		else {
			units.put(ofunit.toString(),ofunit);
		}
		return ofunit;
	}
	
	public void removeUnit(ForecastableUnit fUnit) {
		OverriddenForecastableUnit ofunit = new OverriddenForecastableUnit(this,fUnit);
		String key = ofunit.toString();
		if(units.containsKey(key)) {
			//exists
			ofunit = (OverriddenForecastableUnit)units.get(key);
			//clear it before removing it
			ofunit.clear();
			units.remove(key);
		}
		return ;
	}
	public Set getUnits() {
		// Returns a new TreeSet sorted by unit key through OverriddenForecastableUnit.compareTo,
		// so changing the returned set does not touch the map.
		return new TreeSet(units.values());
	}
	
	public void clear() {
		Iterator iter = units.values().iterator();
		OverriddenForecastableUnit ofu;
		while(iter.hasNext()) {
			ofu = (OverriddenForecastableUnit)iter.next();
			ofu.clear();
		}
		units.clear();
	}
	public int size() {
		return units.size();
	}
	
	//use equals and hashCode to compare two objects
	public boolean equals(Object obj){
		boolean rc = false;
		if(!(obj instanceof OverriddenHierarchyLevel))
			return false;
		else if(toString().equals(((OverriddenHierarchyLevel) obj).toString())) 
			rc = true;
		else
			rc = false;
		return rc;
	}
	public int hashCode(){
		return this.toString().hashCode();
	}
	
	public String toString(){
		StringBuffer sb = new StringBuffer();
		try {
			if(level!=null)
				sb.append(level.getLibName().trim().toUpperCase());
		} catch (HierarchyLevelException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	public HierarchyLevel getLevel() {
		return level;
	}

	/**
	 * A null level, a null by-variable array or a failed lookup all give depth 0.
	 */
	public int getDepth() {
		int rc = 0;
		try {
			if(level == null){
				return 0; //same as ROOT unit comparison
			}
			ByVariable[] myBy = level.getByVariables();
			if(myBy == null){
				return 0; //same as ROOT unit comparison
			}
			rc = myBy.length;
		} catch (HierarchyLevelException e) {
			e.printStackTrace();
		}
		return rc;
	}

	/**
	 * Only depth is compared, so different levels with the same number of by variables return 0;
	 * depths 2 and 3 give -1.
	 */
	public  int compareTo(Object o) {
		OverriddenHierarchyLevel ohl = (OverriddenHierarchyLevel)o;
		int myDepth = this.getDepth();
		int oDepth = ohl.getDepth();
		int rc = 0;
		if(myDepth < oDepth) {
			rc = -1;
		}
		else if(myDepth > oDepth) {
			rc = 1;
		}
		return rc;
	}
	
	public OverrideProcessor getCreator() {
		return creator;
	}
	public ForecastableUnit getUnit(String key) throws HierarchyLevelException {
		ForecastableUnit matchingUnit = null;
		OverriddenForecastableUnit ofu = (OverriddenForecastableUnit)units.get(key);
		if(ofu != null)
			matchingUnit = ofu.getUnit();
		return matchingUnit;
	}
	
	/**
	 * Checks whether this levelobject holds the hierarchy level passed in. Returns true if it does, else returns false.
	 * 
	 * @param level
	 * @return
	 * @throws HierarchyLevelException
	 */
	public boolean equalsLevel(HierarchyLevel level) throws HierarchyLevelException {
		// Compares library names ignoring case but, unlike toString, without trimming them.
		if(this.level.getLibName().equalsIgnoreCase(level.getLibName()))
			return true;
		else
			return false;
	}
}
