/*
 * Renames the object behind the selected tree item and refreshes the tree, enabled only for item
 * types and inheritance states that allow a rename. The rename dialog comes from
 * createRiskItemPrompt. doCommand later reads that same dialog back to get the item, the object
 * and the chosen name. canDoCommand narrows the inherited check down to model, function and newly
 * created objects.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.InheritanceType;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RenamePrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.FittedModelItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.FunctionItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.ModelSpecificationItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

/**
 * A general, default rename command for most objects.
 */
public class RenameDefaultCommand extends RenameCommand {

	@Override
	protected void doCommand(EventObject event, Object context) throws Exception {
		// The cast holds because createRiskItemPrompt below always builds a RenamePrompt.
		RenamePrompt prompt = (RenamePrompt) getRiskItemPrompt();
		RiskItem item = prompt.getRiskItem();
		RiskObject object = prompt.getRiskObject();
		String name = prompt.getSelectedName();
		object.rename(name);

		// re-paint the object in the tree
		RiskItem parent = item.getParent();
		// A top-level item has no parent, so nothing in the tree is refreshed for it.
		if (parent != null) {
			parent.refresh();
		}
	}

	/**
	 * Ensure the user can rename this type of object. Removes a number of
	 * objects from consideration
	 */
	protected boolean canDoCommand(EventObject event, Object context) throws Exception {
		// The inherited check must pass first; the rules below only narrow it further.
		if (!super.canDoCommand(event, context)) {
			return false;
		}
		RiskItem item = getRiskItem();
		if (item == null) {
			return false;
		}
		if (item instanceof FittedModelItem || item instanceof ModelSpecificationItem) {
			// FittedModel and ModelSpecification can always be renamed
			return true;
		}
		if (item instanceof FunctionItem) {
			return true;
		}
		// Most items carry their inheritance on the tree item itself; the wrapped object's status
		// is only consulted when the item has none.
		InheritanceType type = item.getInheritance();
		if (type == null) {
			Object ro = item.getObject();
			if (ro != null && ro instanceof RiskObject) {// assume all
															// RiskObjects have
															// Inheritance status
				try {
					// A failed lookup is swallowed and leaves the type null, which denies the
					// rename.
					type = InheritanceType.lookup(((RiskObject) ro).getInheritanceStatus());
				} catch (Exception w) {
				}
			}
		}
		// Only NEW objects may be renamed; a null type, or any other type, returns false.
		return InheritanceType.NEW.equals(type);
	}

	@Override
	protected RiskItemPrompt createRiskItemPrompt() {
		// The already allocated names for the item's type are handed to the dialog along with the
		// item.
		return new RenamePrompt(MainView.getView(), getRiskItem(), getAllocatedNames(), 0);
	}
}
