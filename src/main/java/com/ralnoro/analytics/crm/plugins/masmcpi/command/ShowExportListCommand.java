/*
 * Shows the export definition picker and, when the user confirms, loads the full definition for
 * the chosen entry; callers check isOKPressed before using getSelectedItem.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.communication.SelectExportDefinitionDialog;
import com.ralnoro.workspace.WAStandardDialog;

import java.util.List;

/**
 * ShowExportListCommand 
 */
public class ShowExportListCommand extends AbstractCommand{

	private boolean 		isOKPressed 	= false;
	private ExportDefinitionDO	    selectedItem;
    /**
     * Taken from the session when the command is constructed, so a session export manager must
     * exist by then.
     */
    private ExportManagerInterface 	manager 		= MASession.getExportManager();
	
	protected void executeImpl(Object args) throws Exception
	{
		// Expects a list with the parent dialog at index 0 and the URL string at index 1.
		List argsList = (List) args;
		WAStandardDialog parent = (WAStandardDialog) argsList.get(0);
		String imapUrl = (String) argsList.get(1);
		
		SelectExportDefinitionDialog dlg = new SelectExportDefinitionDialog(parent, imapUrl);
        
        dlg.show();
		isOKPressed = (dlg.getReturnValue() == 1);
    	if (isOKPressed)
		{
    		ExportDefinitionConciseInfoDO selectedDef = (ExportDefinitionConciseInfoDO) dlg.getSelectedItem();
            // The picker returns a concise entry, so the full definition is fetched from the
            // manager by its id; selectedItem stays null when the dialog is not confirmed.
            selectedItem = manager.getExportDefinition(MASession.getSID(), selectedDef.getId(), false);
		}
	}
    
    public ExportDefinitionDO getSelectedItem()
    {
        return selectedItem;
    }


	public boolean isOKPressed()
	{
		return isOKPressed;
	}

  
}
