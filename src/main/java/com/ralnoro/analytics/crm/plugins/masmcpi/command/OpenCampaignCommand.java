/*
 * Abstract threaded command that opens a campaign definition dialog. preExecute lists business
 * contexts and picks the progress text. executeThreaded loads a definition by id, or asks the
 * subclass for a default one when the argument is null. postExecute warns when the definition is
 * read-only, opens the dialog in view-only mode in that case, and refreshes the node when the
 * dialog returns 1. Subclasses supply createDefaultDefinition and may use getUsersAndGroups.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.campaign.CampaignDefinitionDialog2;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SwingUtil;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

public abstract class OpenCampaignCommand extends ThreadedCommand {
	private CampaignDefinitionDO definition = null;
	private CampaignDefinitionDialog2 dlg = null;
	private String _progressMessage;
	/**
	 * Taken from the session when the command is constructed, so the session must be set up before
	 * the command is created.
	 */
	protected MAConfigInterface _manager = MASession.getConfigManager();
	private NodeInterface _node = null;
	private boolean _newDefintion = false;
	private boolean _inbound = false;
  private List _contextList;

	public void setNode(NodeInterface node) {
		_node = node;
	}

	public void setInbound(boolean inbound) {
		_inbound = inbound;
	}

	protected void preExecute(Object args) throws Exception {
    _contextList = getBusinessContexts();
		if (args == null) {
			_progressMessage = SMCResources
					.getString("Common.creatingNewDefinition.txt");
		} else {
			_progressMessage = SMCResources
					.getString("Common.openingDefinition.txt");
		}
	}

	protected boolean showProgressBar() {
		return true;
	}

	protected String getProgressBarMessage() {
		return _progressMessage;
	}

	protected void executeThreaded(Object args) throws Exception {
		if (args == null) {
			definition = createDefaultDefinition();
			_newDefintion = true;
		} else {
			String id = (String) args;
			definition = _manager.loadCampaignDefinition(MASession.getSID(), id, false);
		}
	}

	protected void postExecute(Object args) throws Exception {

		String lockedBy = definition.getLockedBy() == null ? "" : definition.getLockedBy().toString();
		boolean viewOnly = false;

		// A read-only definition shows either the lock owner or a no-permission message. Because
		// lockedBy is compared to "" with equals, any non-null lock value that is not an empty
		// string selects the locked message.
		if (definition.getIsReadOnly()) {
			if (definition.getLockedBy() != null
					&& !definition.getLockedBy().equals("")) {
				MessageUtil.displayMessage(SMCResources.getMessageString(
						"Common.lockedDefintion.fmt", lockedBy));
			} else {
				MessageUtil.displayMessage(SMCResources
						.getString("Common.noPermModifyDefinition.txt"));
			}

			viewOnly = true;
		}

		dlg = new CampaignDefinitionDialog2(
				Workspace.getWorkspace(), definition, viewOnly, _newDefintion,
				_inbound, _contextList);
		dlg.setVisible(true);
		if (1 == dlg.getReturnValue()) {
			_node.refresh();
		}
	}

	protected void cleanup(Object args) {
		SwingUtil.disposeWindow(dlg);
	}

	protected abstract CampaignDefinitionDO createDefaultDefinition()
			throws RemoteException, ApplicationException;
	
	
	/**
	 * If read is true the user is owner. If owner edit is true.
	 */
	protected List getUsersAndGroups() throws Exception {
		// Same ownership marking as in OpenBusinessContextCommand, except that other entries also
		// lose edit and the inherited and editable flags are left untouched.
		List usersAndGroups = _manager.getUsersAndGroups(MASession.getSID());
		String userName = MASession.getUserName();
		if (userName != null) {
			Iterator itr = usersAndGroups.iterator();
			boolean found = false;
			while (itr.hasNext()) {
				UserAndGroupDO ug = (UserAndGroupDO) itr.next();
				if (ug.getName().equals(userName)) {
					ug.setRead(true);
					ug.setEdit(true);
					found = true;
				} else {
					ug.setRead(false);
					ug.setEdit(false);
				}
			}
			if (!found) {
				throw new Exception(userName + " not in users and groups");
			}
		}
		return usersAndGroups;
	}
	
  /**
   * Returns the full context list unfiltered, read-only contexts included, unlike the list built
   * in OpenAToolCommand.
   */
  private List getBusinessContexts() {
    ListBusinessContextsCommand cmd = new ListBusinessContextsCommand();
    cmd.execute();
    return cmd.getList();
  }	
	
}
