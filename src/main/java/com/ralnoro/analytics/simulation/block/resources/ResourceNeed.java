package com.ralnoro.analytics.simulation.block.resources;

import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.entity.SearchClause;

/**
 * Defines need for resource
 *
 */
public class ResourceNeed {
	private double _units;
	private SearchClause _searchClause;
	private Port _resourcePort;
	/**
	 * These hint fields are package-private, so classes in this package can read them without the
	 * getters.
	 */
	boolean _isUnitsSplittable;
	boolean _isAllotmentSeparable;
	/**
	 * Defaults are one unit with both hints on. The search clause and port stay null until they
	 * are set.
	 */
	public ResourceNeed() {
        _units = 1.0;
        _isUnitsSplittable = true;
        _isAllotmentSeparable = true;
    }
	/**
	 * Sets units of measure needed to perform work
	 * @param units units of measure
	 */
	public void setUnits(double units) {
        // Zero units pass this check. NaN also passes, because NaN < 0 is false.
        if (units < 0)
            throw new IllegalArgumentException("Units value should not be negative");
        
        _units = units;
    }
	/**
	 * Gets units of measure needed to perform work
	 * @return units of measure
	 */
	public double getUnits() {
        return _units;
    }
	/**
	 * Sets hint whether units are splittable or not
	 * @param isSplittable true if units are splittable
	 */
	public void setUnitsSplittableHint(boolean isSplittable) {
        _isUnitsSplittable = isSplittable;
    }
	/**
	 * Retrieves hint whether units are splittable
	 * @return true if splittable
	 */
	public boolean getUnitsSplittableHint() {
        return _isUnitsSplittable;
    }
	/**
	 * Sets hint whether units are separable or not
	 * @param isSeparable true if units are separable
	 */
	public void setSeparable(boolean isSeparable) {
        _isAllotmentSeparable = isSeparable;
    }
	/**
	 * Retrieves hint whether units are separable
	 * @return true if separable
	 */
	public boolean isSeparable() {
        return _isAllotmentSeparable;
    }
	/**
	 * Sets search clause 
	 * @param clause search clause
	 */
	public void setClause(SearchClause clause) {
        _searchClause = clause;
    }
	/**
	 * Gets search clause
	 * @return search clause
	 */
	public SearchClause getClause() {
        return _searchClause;
    }
	/**
	 * Gets port to resource
	 * @return resource port
	 */
	protected Port getPort() {
        return _resourcePort;
    }
	/**
	 * The port is set only from this package or subclasses. Until then getPort returns null.
	 */
	protected void setPort(Port port) {
        _resourcePort = port;
    }
}
