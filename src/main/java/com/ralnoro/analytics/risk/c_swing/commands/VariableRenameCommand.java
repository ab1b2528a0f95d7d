package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_swing.components.RenamePrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.VariableDefinitionGroupItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.VariableItem;

import java.util.EventObject;
import java.util.List;

/**
 * Command to rename a Variable object.
 */
public class VariableRenameCommand extends RenameDefaultCommand {

	// Returns a list of strings representing names that have already been allocated
	protected List getAllocatedNames() {
		// Get the environment
		RiskItem item = getRiskItem();
		// Allocated names come from the environment of the selected item.
		Environment env = item.getEnvironment();

		// Ask server for names that have already been allocated
		try {
			// Failures from the server call are wrapped in an unchecked exception, because this
			// method declares none.
			List names = env.getVariables().getVariableNames();
			return names;
		} catch (Exception exe) {
			throw new RuntimeException(exe);
		}
	}
	
    /**
     * The same system-variable refusals apply as for duplication.
     */
    protected boolean canDoCommand(EventObject event, Object context) throws Exception {
        // Default processing may deny execution.
        if (! super.canDoCommand(event, context)) return false;


        // Non-editable system variables cannot be renamed
        RiskItem item = getRiskItem();
        if (item instanceof VariableItem) {
            VariableItem varItem = (VariableItem) item;
            if (VarObjectType.SYSTEM.equals(varItem.getVarObjectTypeEnum())) return false;
        }

        // Check for namespace for explicitly designated system variable
        Object object = item.getObject();
        if (object != null && object instanceof Variable) {
            Variable var = (Variable) object;
            if (var.isSystemVariable()) return false;
        }
       
        return true;
    }

	// Insure the variable root selection refreshes
	protected void doCommand(EventObject event, Object context) throws Exception {
		// The prompt must be a RenamePrompt. A null resulting object leaves the tree unchanged.
		RenamePrompt prompt = (RenamePrompt) getRiskItemPrompt();
		Variable variable = (Variable) prompt.getResultingRiskObject();
		if (variable != null) {
			VariableDefinitionGroupItem.refreshVariableRoot();
			VariableDefinitionGroupItem.setVariableItem(
					true, false, true, 
					variable.getVariableObjectTypeEnum(), variable.getName());
		}
	}
	
}
