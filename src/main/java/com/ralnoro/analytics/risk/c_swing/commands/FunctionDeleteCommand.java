/*
 * Deletes an SAS function chosen in the item tree. The command is enabled only when the parent's
 * checks pass, a risk item exists and its nearest enclosing package, if there is one, is writable.
 * Running it hands the function's ETS entity to a delete helper, which validates and then submits.
 * getAction separately builds the editor's delete action for a given selection.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionEtsEntity;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionFactory;
import com.ralnoro.analytics.risk.c_shared.models.Function_SAS;
import com.ralnoro.analytics.risk.c_swing.components.FEMEDeleteHelper;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.PackageItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

public class FunctionDeleteCommand extends DeleteDefaultCommand {

	protected boolean canDoCommand(EventObject event, Object context) throws Exception {
		if (!super.canDoCommand(event, context)) {
			return false;
		}
		RiskItem item = getRiskItem();
		if (item == null)
			return false;
		PackageItem pkg = getPackage(item);
		if (pkg != null && pkg.isWritable() == false)
			return false;
		return true;
	}

	/**
	 * Starts at the item itself and walks up through its parents, stopping at the first
	 * PackageItem; the result is null when there is no package ancestor.
	 */
	protected PackageItem getPackage(RiskItem ri) {
		PackageItem pkg = null;
		RiskItem lookup = ri;
		while (lookup != null) {
			if (lookup instanceof PackageItem) {
				pkg = (PackageItem) lookup;
				break;
			}
			lookup = lookup.getParent();
		}
		return pkg;
	}

	protected void doCommand(EventObject event, Object context) throws Exception {
		RiskItem item = getRiskItem();
		Function_SAS object = null;
		// Only objects whose class is Function_SAS are used; any other object leaves object null,
		// so the command returns without doing anything.
		if (ClassOp.isA(item.getObjectClass(), Function_SAS.class)) {
			object = (Function_SAS) item.getObject();
		}
		if (object == null) {
			return;
		}

		FEMEDeleteHelper deleteUtil = new FEMEDeleteHelper(object.getETSFunctionEntity(), MainView.getView().getComponent(), false);

		// Nothing is submitted unless the helper's validateInput returns true.
		if (deleteUtil.validateInput()) {
			deleteUtil.submit();
		}
	}

	protected RiskItemPrompt createRiskItemPrompt() {
		return null;
	}

	public ActionEtsEntity getAction(Object e) {
		ActionEtsEntity a = new ActionFactory().createDeleteAction(null, null);
		a.setSelected(e, false);
		return a;
	}
}
