/*
 * Deletes a variable item through the inherited default delete, but refuses system variables.
 * canDoCommand rejects an item whose variable object type is SYSTEM, or whose object is a Variable
 * that reports itself as a system variable. doCommand deletes the item, then refreshes the
 * variable root and clears the Configuration tree's selection.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.VariableDefinitionGroupItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.VariableItem;

import java.util.EventObject;

import javax.swing.JTree;

/**
 * Delete the current item
 */
public class VariableDeleteCommand extends DeleteDefaultCommand {

	protected boolean canDoCommand(EventObject ev, Object context)
		throws Exception {
		
		if (!super.canDoCommand( ev, context)) return false;
		
		RiskItem item = getRiskItem();
		
		if (item instanceof VariableItem) {
			//if var object type is SYSTEM it's a system variable
			if (VarObjectType.SYSTEM.equals(((VariableItem)item).getVarObjectTypeEnum())) {
				return false;
			}
		}
		
		// This object check runs even when the item is not a VariableItem, so any item that wraps
		// a system Variable is refused too.
		Object o = item.getObject();
		
		if(o != null && o instanceof Variable) {
			
			Variable var = (Variable) o;
			if (var.isSystemVariable()) {
			 return false;
			}
		}
		
		return true;
	}
    /**
     * @see com.ralnoro.analytics.risk.c_swing.commands.Command#doCommand(
     * 		java.util.EventObject, java.lang.Object)
     */
	protected void doCommand(EventObject ev, Object context) throws Exception {
		
		super.doCommand(ev, context);

		// refresh the root
		VariableDefinitionGroupItem.refreshVariableRoot();
		
		// clear the selection model for the tree
		MainWindowBuilder builder = getMainWindowBuilder();
		JTree tree = builder.getTree("Configuration");
		// If no Configuration tree is found, the delete and the refresh still stand, and only the
		// selection reset is skipped.
		if(tree != null) {
			tree.getSelectionModel().clearSelection();
		}
	}
}
