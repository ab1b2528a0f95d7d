/*
 * Lets a user edit the message news items of a MessagesDetailsPanel. execute opens an
 * EditMessageNewsDialog through AppUtil.runSyncSWT, filled with the panel's current news and user.
 * Only on OK is the edited list passed to the message manager's updateNews and then set on the
 * panel in a second runSyncSWT call.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.admin.EditMessageNewsDialog;
import com.ralnoro.analytics.mfg.warranty.app.admin.MessagesDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.message.client.MessageManagerProxy;

import java.util.List;

public class EditMessageNewsCommand extends ThreadedCommand
{

	private MessagesDetailsPanel _panel;
	private EditMessageNewsDialog _dialog;
	private List _news;
	
	/**
	 * Primary constructor
	 */
	public EditMessageNewsCommand(MessagesDetailsPanel panel)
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
				// The dialog is stored in the _dialog field because execute reads it outside this
				// runnable, right after runSyncSWT returns.
				_dialog = new EditMessageNewsDialog(AppUtil.getActiveShell(), _panel.getNews(), _panel.getUser());
				_dialog.open();
			}
		});
		
		// If necessary, update the message News.
		if (_dialog.returnIsOK())
		{
			_news = _dialog.getNews();
			MessageManagerProxy messageManager = WarrantyAnalysisApplication.getInstance().getMessageManager();
			messageManager.updateNews(_news);
			
			// update the panel to reflect the change.
			AppUtil.runSyncSWT(new Runnable() {
				public void run()
				{
					// The same list object that was sent to updateNews is set here, so the panel
					// shows exactly what was saved.
					_panel.setNews(_news);
				}
			});
		}
	}

}
