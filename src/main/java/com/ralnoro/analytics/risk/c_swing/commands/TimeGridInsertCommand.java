package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

/** 
 * Class <code>TimeGridInsertCommand</code> extends the InsertCommand class 
 * and inserts new time grids into the time grid group of the
 * configuration tree.
 */
public class TimeGridInsertCommand extends InsertCommand
{
	/** 
	* Constructor creates a <code>TimeGridInsertCommand</code>.
	*/
	public TimeGridInsertCommand()
	{
		super();
	}

	/** 
	 * Method getInsertionPoint returns the object to which the new object will 
	 * be made a child.
	 * @return RiskItem
	 */
	protected RiskItem getInsertionPoint()
	{
		// New time grids are inserted under the TimeGridGroup of the configuration tab.
		return getGroup(MainWindowBuilder.getConfigurationTabName(), "TimeGridGroup");
	}

	/**
	 * Method getNewObjectType returns the object type for the newly created object.
	 */
	protected String getNewObjectType()
	{
		// The object type name given to the inserted item.
		return "TimeGrid";
	}
}
