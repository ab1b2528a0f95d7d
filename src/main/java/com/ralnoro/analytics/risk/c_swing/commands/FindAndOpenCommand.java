/*
 * Reads the find toolbar's selected object type and, when one is chosen, its selected name, both
 * through the main window builder that Command exposes statically.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;

import java.util.EventObject;

public class FindAndOpenCommand extends Command {

	public FindAndOpenCommand() {
	}

	public FindAndOpenCommand(EventObject event, Object context) {
	    super(event, context);
	}

	@Override
	protected void doCommand(EventObject event, Object context) throws Exception {
		// A null selection means no object type is chosen, so the name combo box is never read.
		Object selection = Command.getMainWindowBuilder()
			.getFindTool().getToolbarFindObjectTypeJComboBox().getSelectedItem();
		if (selection != null) {
			// The cast assumes the find name combo box holds String items; any other item type
			// throws ClassCastException.
			String name = (String)getMainWindowBuilder().getFindTool()
				.getToolBarFindNameJComboBox().getSelectedItem();
			if (name != null && !(selection instanceof VarObjectType) && selection instanceof ObjectType) {
			}
		}
	}
}
