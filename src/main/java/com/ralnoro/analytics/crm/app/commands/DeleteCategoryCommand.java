/*
 * Deletes the calculated item category chosen in a SelectCategoryDialog, with the dialog set to
 * waiting before the work. If no category is selected, executeThreaded does nothing, but cleanup
 * still refreshes the dialog and clears the waiting state.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.calcdataitem.SelectCategoryDialog;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

public class DeleteCategoryCommand extends ThreadedCommand {
    
    @Override
	protected void preExecute(Object args) 
    {
    	setDialogWaitingState(args, true);
	}
    
    @Override
    protected void executeThreaded(Object args) throws Exception 
    {
	    SelectCategoryDialog dialog = (SelectCategoryDialog)args;
		FolderDO category = dialog.getSelectedCategory();
		if (category != null)
		{
			BusinessContextInterface bcIntf = BusinessContextFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
			String categoryName = category.getName();
			// Name and parent folder are read only for the debug log; the delete call takes the
			// whole FolderDO.
			String parentFullName = category.getParentFolder();
			
			AppLog.logDebug("deleting category - parent: " + parentFullName + "  category: " + categoryName);
			bcIntf.deleteCalculatedItemCategory(this.getSID(), category);	
		}
    }

    @Override
    protected void cleanup(Object args) 
    {
		SelectCategoryDialog dialog = (SelectCategoryDialog)args;
		// The dialog is refreshed before the waiting state is cleared, so it is reloaded before it
		// becomes usable again.
		dialog.refresh();
    	setDialogWaitingState(args, false);
    }
}
