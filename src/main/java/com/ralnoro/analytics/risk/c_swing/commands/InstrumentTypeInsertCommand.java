package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.InstrumentTypeGroupItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

/**
 * InsertCommands are supposed to be relatively generic commands
 * that dispatch other NewCommands.
 */
public class InstrumentTypeInsertCommand extends
		InsertCommand {

	/**
	 * @inheritDoc
	 */
	protected RiskItem getInsertionPoint() {
		// When the builder returns no such group, the insertion point is null and the command
		// stays disabled.
		return getGroup(MainWindowBuilder.getConfigurationTabName(), "InstrumentTypeGroup");
	}

	/**
	 * @inheritDoc
	 */
	protected String getNewObjectType() {
		return "InstrumentType";
	}

	/**
     * Overriding the InsertCommand with one we know about
     */
    protected NewCommand createNewCommand(Object context)
    {
        // The context argument is ignored. The new command always gets a fresh group item for the
        // session's current environment.
        RiskItem ri = new InstrumentTypeGroupItem(MainView.getView().getSession().getCurrentEnvironment());
        InstrumentTypeNewCommand itnc = new InstrumentTypeNewCommand();
        itnc.setContext(ri);
        return itnc;
    }

}
