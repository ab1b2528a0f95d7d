/*
 * Runs a project-like task in the background and then opens its batch reports. canDoCommand
 * enables the command only when the item's environment holds at least one object of the subclass's
 * type. doCommand takes the task from the subclass's RunProjectBasePrompt and dispatches it
 * through a TaskRunnerCommand. When that runner completes, taskCompleted refreshes the results
 * tree and dispatches a RunReportCommand for each batch result. Subclasses supply the object type
 * and the prompt.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Results;
import com.ralnoro.analytics.risk.c_shared.models.RunProjectBaseTask;
import com.ralnoro.analytics.risk.c_shared.models.TaskEvent;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.RunProjectBasePrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.ResultGroupItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.beans.PropertyChangeEvent;
import java.util.EventObject;

/**
 * RunProjectBaseCommand: Base class for running projects
 */

public abstract class RunProjectBaseCommand extends RiskItemCommand {
    /**
     * Environment of the selected item, stored again by canDoCommand on every check.
     */
    private Environment _env;
   
    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.risk.c_swing.commands.RiskItemCommand#canDoCommand(java.util.EventObject, java.lang.Object)
     */
    protected boolean canDoCommand(EventObject event, Object context) throws Exception {
        if (!super.canDoCommand(event, context))
            return (false);
        RiskItem item = getRiskItem();
        _env = item.getEnvironment();
        if (_env == null)
            return (false);
        try {
			// A count of zero disables the command; a RiskException is printed and rethrown
			// wrapped in a RuntimeException.
			int cnt = _env.getRiskObjectCount(this.getObjectTypeIOM(), false);
			return (cnt > 0);
		} catch (RiskException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
    }

    /**
     * Object type counted in canDoCommand, for example Project.OBJECT_TYPE in RunProjectCommand.
     */
    protected abstract String getObjectTypeIOM();

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.risk.c_swing.commands.RiskItemCommand#doCommand(java.util.EventObject, java.lang.Object)
     */
    protected void doCommand(EventObject event, Object context) throws Exception
    {
        // The cast requires the subclass's createRiskItemPrompt to return a RunProjectBasePrompt.
        RunProjectBasePrompt prompt = (RunProjectBasePrompt) getRiskItemPrompt();
        RunProjectBaseTask task = prompt.getRunProjectTask();
        
        TaskRunnerCommand command = new TaskRunnerCommand()
		{
        	/*
        	 * (non-Javadoc)
        	 * 
        	 * @see com.ralnoro.analytics.risk.c_swing.commands.TaskRunnerCommand#taskStarted(com.ralnoro.analytics.risk.c_shared.models.TaskEvent)
        	 */
        	protected void taskStarted(TaskEvent e)
			{
        		// Marks the main view's component busy when the task starts; the completion
        		// handler below clears it.
        		UIUtilities.setBusy(RunProjectBaseCommand.this.getView().getComponent(), true);
			}
        	
        	/*
        	 * (non-Javadoc)
        	 * 
        	 * @see com.ralnoro.analytics.risk.c_swing.commands.TaskRunnerCommand#taskCompleted(com.ralnoro.analytics.risk.c_shared.models.TaskEvent)
        	 */
        	protected void taskCompleted(TaskEvent e)
			{
        		// The runner's own completion handling runs first, then this command's report
        		// handling, and only then is the busy state cleared, so the view stays busy while
        		// reports are dispatched.
        		super.taskCompleted(e);
        		RunProjectBaseCommand.this.taskCompleted(e);
        		UIUtilities.setBusy(RunProjectBaseCommand.this.getView().getComponent(), false);
			}
		};
		
		// Forwards exceptions reported by the runner to this command's commandException.
		CommandListener l = new CommandListener(1)
		{
			@Override
			protected void commandException(Command command , PropertyChangeEvent event)
			{
				RunProjectBaseCommand.this.commandException(command, event);
			}			
		};
		command.addPropertyChangeListener(l);
		
        // The task is passed as the runner's dispatch context.
        CommandDispatcher.dispatchCommand(command, null, task, 2);
    }
        
    /**
     * Actions to perform when the task is completed. This can be overridden
     * to change the default behavior.
     * 
     * @param e TaskEvent
     */
    protected void taskCompleted(TaskEvent e)
    {
        // Nothing happens when the builder has no result group item.
        MainWindowBuilder builder = getMainWindowBuilder();
        ResultGroupItem analysisResults = ResultGroupItem.getResultGroupItem(builder);
        if(analysisResults != null)
        {
            analysisResults.refresh();
            RunProjectBaseTask task = (RunProjectBaseTask)e.getSource();
            // The results node is found by name: the output library upper-cased, so "work" becomes
            // "WORK", or else the output directory unchanged.
            if(task.getRunReports())
            {   
                RiskItem results =  new RiskItem();
                results.setObjectClass(Results.class);
                String outputLib =  task.getOutputLib();
                if(outputLib != null)
                    results.setName(outputLib.toUpperCase());
                else
                    results.setName(task.getOutputDirectory());
                
                results = analysisResults.find(results);
                if(results != null)
                {
                    // The results node is refreshed before the search so that a newly written
                    // report group can be found.
                    results.refresh();
                    RiskItem reports = new RiskItem();
                    reports.setObjectType("ReportGroup");
                    reports = results.find(reports);
                    if(reports != null && reports.getObjects() != null)
                        runBatchReports(reports.getObjects());
                }
            }
        }
    }

    /**
     * This method iterates through the given array of riskitems and executes a report command for
     * all batchresults.
     * 
     * 
     * @param reports
     */
    protected synchronized void runBatchReports(RiskItem[] reports)
    {
        // Only items of object type "BatchResult" get a RunReportCommand, each dispatched with
        // that item as context; other items are skipped.
        for(int i=0; i< reports.length; i++)
        {
            if(reports[i].getObjectType().equals("BatchResult"))
            {
                com.ralnoro.analytics.risk.c_swing.commands.Command command = new RunReportCommand();
                CommandDispatcher.dispatchCommand(command, null, reports[i], true);
            }
        }
        // After dispatching the reports, cascade the windows as a default action on the reports
        com.ralnoro.analytics.risk.c_swing.commands.Command command = new WindowCascadeCommand();
        // The cascade is dispatched once, after the loop, even when no report was dispatched.
        CommandDispatcher.dispatchCommand(command, null, null, 0, true);
    }
    
}
