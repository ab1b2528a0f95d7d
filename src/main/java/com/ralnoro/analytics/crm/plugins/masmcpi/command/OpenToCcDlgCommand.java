package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.admin.BusinessContextDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.sharing.ToCcDialog;
import com.ralnoro.solutions.app.visuals.WindowManager;

import java.util.List;

/**
 * An <code>OpenToCcDlgCommand</code> is responsible for
 * displaying the To/Cc dialog.
 */
public class OpenToCcDlgCommand extends ThreadedCommand {

	// The dialog to update when the recipients have been updated.
	BusinessContextDialog _dialog;

	// used to pass in the parent for the dialog also block input while
	// commands in progress.
	public OpenToCcDlgCommand(Object args) {

		
		// The argument list must hold the parent BusinessContextDialog at index 0. Input to it
		// stays blocked until postExecute.
		List params = (List) args;
		_dialog = (BusinessContextDialog) params.get(0);
		WindowManager.setInputBlocked(true, _dialog);
	}

	@Override
	protected void executeThreaded(Object args) throws Exception {

		// Expected layout: 0 parent dialog, 1 notification or null, 2 and 4 non-null Booleans;
		// index 3 is not read. A null Boolean fails on unboxing.
		List params = (List) args;
		_dialog = (BusinessContextDialog) params.get(0);
		NotificationEventDO notif = (NotificationEventDO) params.get(1);
		boolean editable = (Boolean) params.get(2);
		
		List usersAndGroups = MASession.getConfigManager().getAllUsersAndGroups(MASession.getSID());

		boolean isTo = (Boolean) params.get(4); //isTo or CC

		String notifName = "";
		String eventName = "";

		// A null notification opens the dialog with empty names and no preset recipients.
		if (notif != null) {
			notifName = notif.getName();
			eventName = notif.getType();
		}

		ToCcDialog dlg = new ToCcDialog(_dialog, usersAndGroups, isTo,
				notifName, eventName);

		if (notif != null) {
			dlg.setToList(notif.getToList());
			dlg.setCcList(notif.getCcList());
		}
		
		// The panel is updated only when the dialog is confirmed. A cancel leaves the existing
		// To/Cc lists unchanged.
		if (showDialog(dlg)) {
			_dialog.getNotificationsPanel().setFields(dlg.getToList(),
					dlg.getCcList());
		}

	}

	@Override
	protected void postExecute(Object args) throws Exception {
		WindowManager.setInputBlocked(false, _dialog);
	}

	@Override
	protected void cleanup(Object args) {
		WindowManager.setInputBlocked(false, _dialog);
	}

}
