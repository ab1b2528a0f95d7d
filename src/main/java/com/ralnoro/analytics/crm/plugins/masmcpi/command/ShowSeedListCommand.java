/*
 * Shows the seed list picker and, on confirmation, loads the full seed list for the chosen entry;
 * the dialog is disposed even if reading the result or loading fails.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.communication.SelectSeedListDialog;
import com.ralnoro.workspace.WAStandardDialog;

import java.util.List;

/**
 * ShowSeedListCommand 
 */
public class ShowSeedListCommand extends AbstractCommand
{
	private boolean 			isOKPressed 	= false;
	private SeedListDO			selectedItem;
    /**
     * Fetched from the session when the command is constructed.
     */
    private ExportManagerInterface manager      = MASession.getExportManager();

	protected void executeImpl(Object args) throws Exception
	{
		// Index 0 holds the parent dialog and index 1 the URL string passed to the picker.
		List argsList = (List)args;
		WAStandardDialog parent = (WAStandardDialog)argsList.get(0);
		String imapUrl = (String) argsList.get(1);
		// get the seed lists
		SelectSeedListDialog dlg = new SelectSeedListDialog(parent, imapUrl);
		dlg.setVisible(true);
		try
		{
		// Only return value 1 counts as OK; any other value leaves selectedItem null on a fresh
		// command.
		isOKPressed = (dlg.getReturnValue() == 1);
		if (isOKPressed)
		{
			SeedListConciseInfoDO seedList = (SeedListConciseInfoDO)dlg.getSelectedItem();
			// get the real one
			selectedItem = manager.loadSeedList(MASession.getSID(), seedList.getId(), true);		
		}
		}
		finally
		{
        dlg.dispose();
		}
	}
	
    public SeedListDO getSelectedItem()
    {
        return selectedItem;
    }


	public boolean isOKPressed()
	{
		return isOKPressed;
	}
}
