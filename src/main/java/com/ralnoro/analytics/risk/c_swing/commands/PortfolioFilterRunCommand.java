/*
 * Runs instrument pricing for a selected portfolio filter by handing the work to a
 * PriceInstrumentsCommand kept for the command's lifetime. The command is enabled only if three
 * checks pass in order: the parent check, the delegate's own executability for the same risk item,
 * and the item wrapping a PortfolioFilter.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioFilter;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

public class PortfolioFilterRunCommand extends RunCommand
{
	/**
	 * Created once in the constructor and reused for every check and run of this command.
	 */
	private PriceInstrumentsCommand _command;
	
	public PortfolioFilterRunCommand()
	{
		super();
		_command = new PriceInstrumentsCommand();
	}

	@Override
	protected boolean canDoCommand(EventObject event, Object context) throws Exception
	{
		if (!super.canDoCommand(event, context))
		{
			return false;
		}
		RiskItem item = getRiskItem();
		// The delegate is asked first, so any condition PriceInstrumentsCommand imposes also
		// disables this command.
		if (!_command.isExecutable(event, item))
		{
			return false;
		}
		// The class is checked before the cast, so an item of another type gives null and disables
		// the command instead of throwing.
		PortfolioFilter pf = ClassOp.isA(item.getObjectClass(), PortfolioFilter.class) ? (PortfolioFilter) item.getObject() : null;
		return pf != null;
	}

	@Override
	protected void doCommand(EventObject event, Object context) throws Exception
	{
		// The delegate gets the same event and current risk item that passed canDoCommand.
		_command.execute(event, getRiskItem());
	}

	@Override
	protected RiskItemPrompt createRiskItemPrompt()
	{
		return null;
	}
}
