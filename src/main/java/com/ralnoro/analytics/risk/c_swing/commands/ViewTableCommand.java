/*
 * Opens a TableViewerPrompt for the current risk item, enabled only when the main view has a
 * connected session. The prompt is built without a dataset name, and doCommand then passes it the
 * name held by this command.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.TableViewerPrompt;

import java.util.EventObject;

/**
 *	Command to display a table.
 */
public class ViewTableCommand extends RiskItemCommand{
	
	private String _datasetName;

	/**
	 * @return the _datasetName
	 */
	public String getDataSetName() {
		return _datasetName;
	}
	
	/**
	 * @param datasetName the _datasetName to set
	 */
	public void setDataSetName(String datasetName) {
		// Must be set before the command runs, since doCommand reads it; otherwise the prompt
		// receives null.
		_datasetName = datasetName;
	}

	protected boolean canDoCommand(EventObject event, Object context) throws Exception {
    	boolean status = false;
    	Session session = MainView.getView().getSession();
    	status = (session != null && session.isConnected()) 
                ? true
                : false;
    
    	return status;
	}
	
	protected RiskItemPrompt createRiskItemPrompt() {
		return new TableViewerPrompt(MainView.getView(), getRiskItem(), null);
	}

	protected void doCommand(EventObject event, Object context) throws Exception {
		TableViewerPrompt riskItemPrompt = (TableViewerPrompt)getRiskItemPrompt();
		riskItemPrompt.setDataSetName(getDataSetName());
	}
	
}
