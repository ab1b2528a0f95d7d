package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.ui.components.GlassPanelUtilities;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.util.EventObject;

/** 
 * Class <code>TableViewCommand</code> provides a wrapper for the slow
 * running <code>ViewTableCommand</code> and provides glass panes while it is running.
 */
public class TableViewCommand extends RiskItemCommand
{
	/** 
	* Constructor creates a new <code>TableViewCommand</code>.
	*/
	public TableViewCommand()
	{
		super();
		// The listener is attached to the wrapped ViewTableCommand, so its start and finish
		// callbacks switch the busy glass pane on and off around the slow run.
		CommandListener l = new CommandListener(1)
		{
			/** 
			 * Method commandStarted informs the class that the 
			 * viewTableCommand has started.
			 * @param command The sending command
			 * @param event The message passed to listeners
			 */
			protected void commandStarted(Command command, PropertyChangeEvent event)
			{
				TableViewCommand.this.viewTableCommandStarted(command, event);
			}
			/** 
			 * Method commandFinished informs the class that the 
			 * viewTableCommand has finished.
			 * @param command The sending command
			 * @param event The message passed to listeners
			 */
			protected void commandFinished(Command command, PropertyChangeEvent event)
			{
				TableViewCommand.this.viewTableCommandFinished(command, event);
			}
		};
		// Registered once here, so every run of the wrapped command reports back to this wrapper.
		_command.addPropertyChangeListener(l);
	}

	/** 
	* Method canDoCommand returns a boolean indicating if the command
	* can be initiated.
	* @param event The event that leads to the presence of the command
	* @param context The object for whom the command is being asked
	* @return boolean indicating if the command can be initiated
	* @throw Exception
	*/
	protected boolean canDoCommand(EventObject event, Object context) throws Exception
	{
		return _command.canDoCommand(event, context);
	}

	/** 
	* Method doCommand executes the command
	* @param event The event that leads to the execution of this command
	* @param context The object for which the command was initiated
	* @throw Exception
	*/
	protected void doCommand(EventObject event, Object context) throws Exception
	{
		// The name is copied onto the wrapped command at each run, so a setDataSetName call made
		// after construction takes effect on the next run.
		_command.setDataSetName(_datasetName);
		// The busy state is not set here; it is driven by the listener callbacks from the wrapped
		// command.
		CommandDispatcher.dispatchCommand(_command, event, context, 1);
	}

	/** 
	* Method getDataSetName returns the name of the dataset being viewed
	* @return String 
	*/
	public  String getDataSetName()
	{
		return _datasetName;
	}

	/** 
	* Method setDataSetName sets the name of the dataset being viewed
	* @param datasetName String name
	*/
	public  void setDataSetName(String datasetName)
	{
		_datasetName = datasetName;
	}

	/** 
	* Method viewTableCommandFinished informs the class that the 
	* viewTableCommand has finished.
	* @param command The sending command
	* @param event The message passed to listeners
	*/
	protected void viewTableCommandFinished(Command command, EventObject event)
	{
		// A finish with no matching start, or a second finish, does nothing.
		if (null != _c)
		{
			GlassPanelUtilities.setBusy(_c, false);
			// Cleared so the window is not held after the run and a repeated finish is ignored.
			_c = null;
		}
	}

	/** 
	* Method viewTableCommandStarted informs the class that the 
	* viewTableCommand has started.
	* @param command The sending command
	* @param event The message passed to listeners
	*/
	protected void viewTableCommandStarted(Command command, EventObject event)
	{
		// The sending command must be a RiskItemCommand, or this throws ClassCastException; the
		// window is remembered so the finish clears the same component.
		_c = ((RiskItemCommand)command).getRiskItemPrompt().getWindow();
		GlassPanelUtilities.setBusy(_c, true);
	}

	/** 
	 * Method createRiskItemPrompt returns no prompt for this command.
	 * @return null
	 */
	protected RiskItemPrompt createRiskItemPrompt()
	{
		// This wrapper has no prompt of its own; the busy window comes from the wrapped command's
		// prompt.
		return null;
	}

	/** 
	 * Command that may be executed
	 */
	private ViewTableCommand _command = new ViewTableCommand();
	/** 
	 * Component that is busy and should display the busy glass pane 
	 */
	private Component _c;
	/** 
	 * The dataset being browsed
	 */
	private String _datasetName;
}
