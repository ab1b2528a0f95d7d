/*
 * Stores a hierarchical query as a persistable bean: the base bean fields plus two jagged arrays
 * of by-variable name/value pairs, one for units and one for branches. `populateBean` flattens
 * each unit's by-group into a row, which `HierarchyQueryImpl.getUnits` later turns back into units
 * through the hierarchy. The getters and setters expose both arrays in bean style.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.query;

import com.ralnoro.analytics.ets.tsx.hierarchy.ByGroup;
import com.ralnoro.analytics.ets.tsx.hierarchy.ByVariableValue;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.UnitException;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.UnitImpl;
import com.ralnoro.analytics.ets.tsx.query.QueryException;

import java.util.ArrayList;

public class HierarchyQueryImplPersistenceBean extends IndividualQueryImplPersistenceBean {

	/**
	 * One row per unit in list order, one entry per by-variable of that unit's by-group.
	 */
	ByVariablePersistenceBean[][] unitByVarDesc;
	ByVariablePersistenceBean[][] branchByVarDesc;

	/**
	 * Leaves both arrays null until the setters fill them.
	 */
	public HierarchyQueryImplPersistenceBean() {
		super();
	}

	public HierarchyQueryImplPersistenceBean(HierarchyQueryImpl query) throws QueryException {
		super(query);		
	}

	// unit 1: [var1 1][var2 1]
	// unit 2: [var3 2]
	// unit 3: [var4 1][var5 1][var6 1]
	protected void populateBean() throws QueryException {
		// The base fields are filled first; `query` is assumed to be a `HierarchyQueryImpl`, and
		// hierarchy failures are wrapped as `QueryException`.
		super.populateBean();
		HierarchyQueryImpl hQuery = (HierarchyQueryImpl)query;
		try {
			ArrayList<UnitImpl> units = hQuery.getUnits();
			this.unitByVarDesc = initUnitByVarDesc(units);
			ArrayList<UnitImpl> branches = hQuery.getBranches();
			this.branchByVarDesc = initUnitByVarDesc(branches);
		} catch (HierarchyException he) {
			throw new QueryException("Failed to get the hierarchy information", he);
		}
	}

	/**
	 * Builds one row per unit in list order, keeping each by-variable's name and value; for
	 * example, a unit with region=East and store=12 becomes [(region, East), (store, 12)]. An
	 * empty list yields a zero-length array, and the preserved order makes the restored units
	 * match the saved order.
	 */
	private ByVariablePersistenceBean[][] initUnitByVarDesc(ArrayList<UnitImpl> units) throws UnitException, HierarchyException {
		int numUnits = units.size();
		int unitIndex = 0;
		ByVariablePersistenceBean[][] byVarDesc = new ByVariablePersistenceBean[numUnits][];
		for (UnitImpl unit : units) {
			ByGroup byGroup = unit.getByGroup();
			ByVariableValue[] byVarVals = byGroup.getByVariableValues();
			ByVariablePersistenceBean[] byVars = new ByVariablePersistenceBean[byVarVals.length];
			for (int i = 0; i < byVarVals.length; i++) {
				byVars[i] = new ByVariablePersistenceBean(byVarVals[i].getByVariable().getName(), byVarVals[i].getValue());
			}
			byVarDesc[unitIndex++] = byVars;
		}

		return byVarDesc;
	}

	public ByVariablePersistenceBean[][] getUnitByVarDesc() {
		return unitByVarDesc;
	}

	public void setUnitByVarDesc(ByVariablePersistenceBean[][] units) {
		this.unitByVarDesc = units;
	}

	public ByVariablePersistenceBean[][] getBranchByVarDesc() {
		return branchByVarDesc;
	}

	public void setBranchByVarDesc(ByVariablePersistenceBean[][] branches) {
		this.branchByVarDesc = branches;
	}

}
