/*
 * Deletes the tag currently selected in a SelectFieldInfoTagPanel through the field-info-tag
 * manager, then refreshes that panel. The command argument is the panel itself. The preExecute and
 * cleanup hooks block and unblock input on the dialog that encloses the panel, found through
 * getTopLevelAncestor.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.app.udf.SelectFieldInfoTagPanel;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.solutions.app.visuals.WindowManager;

import java.awt.Dialog;

import javax.swing.JComponent;

public class DeleteFieldInfoTagCommand extends ThreadedCommand {

	/*
	 * @see .ThreadedCommand#preExecute(java.lang.Object)
	 */
	protected void preExecute(Object command) throws Exception {
		// The cast needs the panel's top-level ancestor to be a Dialog; a panel hosted in a frame
		// throws ClassCastException here.
		WindowManager.setInputBlocked(true, (Dialog)((JComponent)command).getTopLevelAncestor());
	}

	/*
	 * @see .ThreadedCommand#executeThreaded(java.lang.Object)
	 */
	protected void executeThreaded(Object command) throws Exception {
		final FieldInfoTagInterface fit = MASession.getFieldInfoTagManager();
		final SelectFieldInfoTagPanel panel = (SelectFieldInfoTagPanel)command;
		final FieldInfoTagDO tag = panel.getSelectedTag();
		// With no selection the command fails before any server call, so nothing is removed.
		if (tag == null) {
			throw new IllegalStateException("No tag selected to delete.");
		}
		final String key = tag.getId();
		fit.deleteFieldInfoTag(MASession.getSID(),key);
		// The refresh runs only after the delete call returns, so the panel's list drops the
		// removed tag.
		panel.doRefresh();
	}
	
	/*
	 * @see .ThreadedCommand#cleanup(java.lang.Object)
	 */
	protected void cleanup(Object command) {
		WindowManager.setInputBlocked(false, (Dialog)((JComponent)command).getTopLevelAncestor());
	}
}
