package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SessionListItemDO;
import com.ralnoro.workspace.MessageUtil;

import java.util.Iterator;
import java.util.List;
import javax.swing.JOptionPane;

/**
 * Logs off each selected session except the one this client is using.
 */
public class LogoffSessionCommand extends AbstractCommand {

	protected void executeImpl(Object args) throws Exception {
		// args must be a List of SessionListItemDO.
		List items = (List) args;
		Iterator it = items.iterator();
		while (it.hasNext()) {
			SessionListItemDO item = (SessionListItemDO) it.next();
			SID sid = item.getSid();
			// Refusing the current session shows a message and carries on with the rest of the
			// list.
			if (!MASession.getSID().equals(sid)) {
				MASession.getSecurityManager().logout(sid);
			} else {
				// The current session cannot log itself off.
				MessageUtil.displayMessage(SMCResources
						.getString("Utilties.logoffSessionSIDError.txt"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
    }
    


}
