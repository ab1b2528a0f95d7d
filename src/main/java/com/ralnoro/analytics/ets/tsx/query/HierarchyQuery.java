package com.ralnoro.analytics.ets.tsx.query;

import com.ralnoro.analytics.ets.tsx.hierarchy.Unit;

/**
 * Identifies a query based on the hierarchy.
 */
public interface HierarchyQuery extends IndividualQuery {

	/**
	 * Adds a new unit to the results.
	 * If the unit is at a higher level than the hierarchy level that it was opened for, it 
	 * will have no effect.<br>
	 * If the unit was excluded using {@link #removeUnit(Unit)}, this method will override it 
	 * and add it.
	 * @param unit
	 * @throws QueryException
	 */
	public void addUnit(Unit unit) throws QueryException;
	
	/**
	 * Excludes a unit from the results.
	 * If the unit is after the first level below the hierarchy level that it was opened for, 
	 * it will have no effect.<br>
	 * If the unit was added by using {@link #addUnit(Unit)}, this method will override it 
	 * and remove it.
	 * @param unit
	 * @throws QueryException
	 */
	public void removeUnit(Unit unit) throws QueryException;
	
	/**
	 * Adds all nodes in the "branch" of the specified unit (unit itself included) for this query.
	 * If the specified unit is at a higher level than the hierarchy level that it was opened 
	 * for, it will have no effect. <br>
	 * This operation is recursive in nature as all child nodes will be added as well. This method
	 * will override the {@link #removeFromBranch(Unit)} operation.
	 * @param unit
	 * @throws QueryException
	 */
	public void addFromBranch(Unit unit) throws QueryException;

	/**
	 * Counterpart of addFromBranch. addFromBranch is documented to override this call, so a branch
	 * added after being removed comes back. Per-unit addUnit and removeUnit likewise override each
	 * other.
	 */
	public void removeFromBranch(Unit unit) throws QueryException;
}
