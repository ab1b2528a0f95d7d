/*
 * Finds the tree group where a new variable definition is inserted. It looks up the
 * "VariableDefinitionGroup" on the configuration tab, then scans that group's child groups for one
 * whose object type matches the string ID of the VarObjectType a subclass supplies. A missing
 * group, an empty child list or no match all yield null.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

public abstract class VariableInsertCommand extends InsertCommand {
    protected RiskItem getInsertionPoint() {
		// Subclasses must return a non-null type here, or this line throws before any lookup.
		String objTypeStr = getVarObjectType().getStrID();

        RiskItem configGroup = getGroup(MainWindowBuilder.getConfigurationTabName(), "VariableDefinitionGroup");
        if (configGroup == null) {
        	return configGroup;
        }
        
        // Find the correctly typed insertion group.
        RiskItem[] children = configGroup.getGroups();
        if (children == null || children.length == 0) {
        	return null;
        }
        
        for (int c = 0; c < children.length; c++) {
        	// The comparison ignores case, and a child with a null object type never matches; the
        	// first matching child wins.
        	if (objTypeStr.equalsIgnoreCase(children[c].getObjectType())) {
        		return children[c];
        	}
        }
        
        return null;
	}
	
	// Returns that type of variable definition group for which the item will be inserted.
	protected abstract VarObjectType getVarObjectType();
}
