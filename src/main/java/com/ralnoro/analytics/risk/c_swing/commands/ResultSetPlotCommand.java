/*
 * Plots a stored dataset. It fetches the dataset's unformatted result set from the selected item's
 * environment, hands it to an inner PlotDatasetCommand and dispatches that command. A listener on
 * the inner command calls viewTableCommandFinished when the plot command finishes. setDataSetName
 * must be called before a run, because doCommand reads the name at that point.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.sql.ResultSet;
import java.util.EventObject;

public class ResultSetPlotCommand extends RiskItemCommand {

    private PlotDatasetCommand _command;
    private String _datasetName;
    private Component _oldGlassPane;

    public ResultSetPlotCommand()  {
        super();
        _command = new PlotDatasetCommand();
        CommandListener l = new CommandListener(1) {
            protected void commandFinished(Command command, PropertyChangeEvent event) {
                ResultSetPlotCommand.this.viewTableCommandFinished(command, event);
            }
        };
        _command.addPropertyChangeListener(l);
    }


    protected void doCommand(EventObject event, Object context) throws Exception {
    	// The dataset is resolved from the environment of the currently selected (or context)
    	// item.
    	ResultSet resultset = this.getRiskItem().getEnvironment().getUnformattedResultSet(getDataSetName());
    	_command.setResultSet(resultset);
    	CommandDispatcher.dispatchCommand(_command, event, context);
    }

    public String getDataSetName() {
        return _datasetName;
    }

    public void setDataSetName(String datasetName) {
        _datasetName = datasetName;
    }

    /**
     * This method is called after the PlotDatasetCommand is completed. It will always be
     * called after the PlotDatasetCommand has executed.
     * @param event
     */
    protected void viewTableCommandFinished(Command command, EventObject event) {
    }

    protected void commandStart(Command command, PropertyChangeEvent event) throws PropertyVetoException {
        super.commandStart(command, event);
    }

    /**
     * With no prompt, RiskItemCommand.commandStart shows no dialog and has no cancel code that
     * could veto the run.
     */
    protected RiskItemPrompt createRiskItemPrompt() {
        return null;
    }
}
