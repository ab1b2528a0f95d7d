/*
 * Gives the inherited insert logic its target and type. New transition matrices go into the
 * "TransitionMatrixGroup" group on the configuration tab, with object type "TransitionMatrix".
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

public class TransitionMatrixInsertCommand extends InsertCommand {

    /**
     * @see com.ralnoro.analytics.risk.c_swing.commands.InsertCommand#getInsertionPoint()
     */
	protected RiskItem getInsertionPoint() {

		String tabName = MainWindowBuilder.getConfigurationTabName();
		String key = "TransitionMatrixGroup";

		return getGroup(tabName, key);
	}

	/**
	 * @see com.ralnoro.analytics.risk.c_swing.commands.InsertCommand#getNewObjectType()
	 */
	protected String getNewObjectType() {

		return "TransitionMatrix";
	}
}
