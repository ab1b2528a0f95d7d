/*
 * Builds one VariableItem child per entry of a TreeMap of sparse variable records, in the map's
 * key order. updateMap swaps in a new map for the next createItems. hasChildren answers true even
 * for an empty map, so RiskItemTreeModel.isLeaf treats this node as a branch.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.InheritanceType;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

@SuppressWarnings("serial")
public class VariableGroupItem extends RiskItem {

	/**
	 * Each key is cast to a String and each value to an Object[] record; a null map yields no
	 * children.
	 */
	TreeMap _variables = null;

	public VariableGroupItem(Object source, TreeMap myVars) {
		super(source);
		_variables = myVars;
	}

	public boolean hasChildren() {
		return true;
	}
	public List createItems() {
		List items = new ArrayList();
		Object[] sparseData = null;
		VariableItem item = null;
		try {
			if(_variables==null) {
				return items;
			}
			Iterator varsNames = _variables.keySet().iterator();
			Environment env = getEnvironment();
			// A missing environment also yields an empty list.
			if(env==null) {
				return items;
			}
			while (varsNames.hasNext()) {
				String varNameUp = (String) varsNames.next();
				// Record slots used: 0 is the name, 2 the VarObjectType, 7 the label and 9 the
				// value passed to InheritanceType.lookup.
				sparseData = (Object[]) this._variables.get(varNameUp);
				item = new VariableItem(env, (String)sparseData[0], (VarObjectType)sparseData[2]);
				item.setInheritance(InheritanceType.lookup(sparseData[9]));
				item.setLabel((String)sparseData[7]);
				item.setParent(this);
				items.add(item);
			}
			return items;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	public void refresh() {
		super.refresh();
	}

	/**
	 * Stores the given reference; children are rebuilt only on the next createItems.
	 */
	public void updateMap(TreeMap map) {
		_variables = map;
	}
}
