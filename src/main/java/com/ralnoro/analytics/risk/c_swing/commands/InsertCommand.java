package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.CommandFactory;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

/**
 * An assistant command for dispatching new commands for placing an instance in the
 * UI tree. The insertion point is the item in the UI that serves as the context
 * in the dispatch of the new command.
 */
public abstract class InsertCommand extends CreationBaseCommand {

	/**
	 * Both fields are resolved in checkAssignments, kept between the enable check and execution,
	 * and cleared after every execution.
	 */
	private Object _context;
	private Command _command;

	/**
	 * New items go under the insertion point. The inherited group is used only when there is no
	 * insertion point.
	 */
	protected RiskItem getGroupNodeForItem()
	{
		RiskItem i = getInsertionPoint();
		if(i != null)
			return i;
		return super.getGroupNodeForItem();
	}

	protected boolean canDoCommand(EventObject event, Object context) throws Exception
	{
		if(!super.canDoCommand(event, context))
		{
			return false;
		}
		checkAssignments();

		// checkAssignments leaves _context null when there is no insertion point, which disables
		// the command.
		if(_context == null)
		{
			return false;
		}
		return (_command != null && _command.isExecutable(event, _context));
	}

	/**
	 * Resolves the insertion point and the new command to dispatch.
	 */
	protected void checkAssignments()
	{
		_context = getInsertionPoint();
		if(_context == null)
		{
			return; // not enough information to create the command
		}
		// The new command is created once and reused until doCommand clears it. The insertion
		// point is read again on every check.
		if(_command == null)
		{
			_command = createNewCommand(_context);
		}
		// The open-tab setting is copied on every check, so a later change here reaches the
		// dispatched command.
		if(_command instanceof CreationBaseCommand)
			((CreationBaseCommand)_command).setOpenTabOnCreate(getOpenTabOnCreate());
	}

	/**
	 * A method for retrieving a group type from our MainWindowBuilder.
	 * @param tabName The name of the tab that you want
	 * @param groupName The group type
	 * @return A RiskItem that reference a class (group collection).
	 */
	protected RiskItem getGroup(String tabName, String groupName)
	{
		MainWindowBuilder mwb = getMainWindowBuilder();
		return mwb.getGroup(tabName, groupName);
	}

	protected String getCommandSuffixName()
	{
		return "InsertCommand";
	}

	/**
	 * The insertion point is the context used when creating a new Command.
	 * @return
	 */
	protected abstract RiskItem getInsertionPoint();

	/**
	 * Creates the new command for the object type through the CommandFactory.
	 * @param context
	 * @return
	 */
	protected NewCommand createNewCommand(Object context)
	{
		String objectType = getNewObjectType();
		if(objectType == null)
		{
			return null;
		}
		// The factory key is the object type plus ".new", for example "InstrumentType.new". A
		// result that is not a NewCommand becomes null and disables this command.
		Command c = CommandFactory.createCommand(objectType + ".new", context);
		return (c instanceof NewCommand) ? (NewCommand) c : null;
	}

    /**
     * @return the new command to dispatch
     */
    public Command getNewCommand()
    {
        checkAssignments();
        return _command;
    }

	protected abstract String getNewObjectType();

	/**
	 * No prompt is used by this command.
	 */
	protected RiskItemPrompt createRiskItemPrompt()
	{
		return null;
	}

	/**
	 * Executes the new command on the insertion point.
	 */
	protected void doCommand(EventObject event, Object context) throws Exception
	{
		checkAssignments();
        try
        {
            _command.execute(event, _context);
        }
        finally
        {
            // Cleared even when execution throws, so the next use resolves a fresh insertion point
            // and command.
            _context = null;
            _command = null;
        }
	}

}
