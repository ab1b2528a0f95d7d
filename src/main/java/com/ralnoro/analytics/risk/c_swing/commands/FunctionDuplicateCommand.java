/*
 * Duplicates an SAS function. The selected item's function entity is loaded into a copy helper,
 * whose panel is shown in an OK/Cancel confirmation dialog, and the copy is submitted only on OK.
 * getAction separately builds the editor's duplicate action for a given selection.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionEtsEntity;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionFactory;
import com.ralnoro.analytics.risk.c_shared.models.Function_SAS;
import com.ralnoro.analytics.risk.c_swing.components.FEMECopyHelper;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

import javax.swing.JOptionPane;

public class FunctionDuplicateCommand extends DuplicateDefaultCommand {

	/**
	 * Adds no checks of its own beyond the parent's, unlike the delete and rename commands, which
	 * also require a writable package.
	 */
	protected boolean canDoCommand(EventObject event, Object context) throws Exception {
		if (!super.canDoCommand(event, context)) {
			return false;
		}
		return true;
	}

	protected void doCommand(EventObject event, Object context) throws Exception {
		RiskItem item = getRiskItem();
		Object riskObject = item.getObject();

		// A null object or one that is not Function_SAS ends the command without any message.
		if (riskObject == null || ! (riskObject instanceof Function_SAS))
			return;

		FEMECopyHelper duplicateMoveUtil = new FEMECopyHelper (  ((Function_SAS)riskObject).getETSFunctionEntity()  );
		// The helper is also passed as the dialog's last argument; any answer other than OK
		// discards the copy.
		int ret = UserMessage.showConfirmationDialog(MainView.getView().getComponent(), duplicateMoveUtil.getJPanel(), duplicateMoveUtil.getTitle(), JOptionPane.OK_CANCEL_OPTION,-1,false,duplicateMoveUtil);
		if (ret==JOptionPane.OK_OPTION){
			duplicateMoveUtil.submit();
		}
	}

	protected RiskItemPrompt createRiskItemPrompt() {
		return null;
	}

	public ActionEtsEntity getAction(Object e){
		ActionEtsEntity a = new ActionFactory().createDuplicateAction(null, null);
		a.setSelected(e, false);
		return a;
	}
}
