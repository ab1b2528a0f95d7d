package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.risk.c_shared.models.TransitionMatrix;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

/**
 * Open the current transition matrix
 */
public class TransitionMatrixOpenCommand extends DataSourceOpenCommand {

	/**
	 * A dynamic transition matrix has no data set to open, so the user
	 * is informed instead
	 * @see com.ralnoro.analytics.risk.c_swing.commands.OpenCommand#createRiskItemPrompt()
	 */
	protected RiskItemPrompt createRiskItemPrompt() {
	
		RiskItem riskItem = getRiskItem();
		// The item must hold a TransitionMatrix: any other object fails the cast, and a null
		// object fails at isDynamic.
		TransitionMatrix tm = (TransitionMatrix) riskItem.getObject();
		if(tm.isDynamic()) {
			UserMessage.showInformationDialog(MainView.getView().getComponent(), 
					ResourceManager.getResource(TransitionMatrixOpenCommand.class, "nodataset.info.txt"));
			// Null after the message means no prompt is opened for a dynamic matrix.
			return null;
		}
		return super.createRiskItemPrompt();
	}
}
