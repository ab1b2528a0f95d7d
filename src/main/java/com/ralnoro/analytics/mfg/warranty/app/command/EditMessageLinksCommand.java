/*
 * Lets a user edit the message links of a MessagesDetailsPanel. execute opens an
 * EditMessageLinksDialog through AppUtil.runSyncSWT, filled with the panel's current links and
 * user. Only when the dialog returns OK are the edited links sent to the message manager and then
 * written back to the panel in a second runSyncSWT call.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.admin.EditMessageLinksDialog;
import com.ralnoro.analytics.mfg.warranty.app.admin.MessagesDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.message.client.MessageManagerProxy;

import java.util.List;

public class EditMessageLinksCommand extends ThreadedCommand {

	private MessagesDetailsPanel _panel;
	private EditMessageLinksDialog _dialog;
	private List _links;
	
	/**
	 * Primary constructor
	 */
	public EditMessageLinksCommand(MessagesDetailsPanel panel)
	{
		_panel = panel;
	}	
	
	/**
	 * @see com.ralnoro.analytics.mfg.warranty.app.command.ThreadedCommand#execute()
	 */
	protected void execute() throws Exception
	{

		AppUtil.runSyncSWT(new Runnable() {
			public void run()
			{
				// _dialog is assigned here but read by execute after runSyncSWT returns, so the
				// returnIsOK check below depends on this runnable having finished.
				_dialog = new EditMessageLinksDialog(AppUtil.getActiveShell(), _panel.getLinks(), _panel.getUser());
				_dialog.open();
			}
		});
		
		// If necessary, update the message links.
		if (_dialog.returnIsOK())
		{
			_links = _dialog.getLinks();
			MessageManagerProxy messageManager = WarrantyAnalysisApplication.getInstance().getMessageManager();
			messageManager.updateLinks(_links);
			
			// update the panel to reflect the change.
			AppUtil.runSyncSWT(new Runnable() {
				public void run()
				{
					// The panel is updated only after updateLinks returns, so if that call throws,
					// the panel keeps its old links.
					_panel.setLinks(_links);
				}
			});
		}
	}

}
