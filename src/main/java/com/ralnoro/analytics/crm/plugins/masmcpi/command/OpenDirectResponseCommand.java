package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.response.ResponseCommunicationReplyList;
import com.ralnoro.analytics.crm.plugins.masmcpi.response.ResponseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SwingUtil;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.util.List;
import java.util.Vector;

/**
 * <p>
 * This command opens a direct response definition, together with the
 * communications and replies that refer to it, or creates a new one.
 */
public class OpenDirectResponseCommand extends ThreadedCommand {

	private ResponseCommunicationReplyList definition = null;
	private ResponseDialog dlg = null;
	private List communications = null;
	private List replies = null;
	/**
	 * node variables used to get the node instance
	 */
	private NodeInterface node;
	/**
	 * progressMessage variable used to get the progress message
	 */
	private String progressMessage;

	/**
	 * The setNode method used to set the instance of node
	 * 
	 * @param node
	 *            is an instance of node
	 * 
	 * 
	 */
	public void setNode(NodeInterface node) {
		this.node = node;
	}

	/**
	 * The preExecute method used to pre execute the opening direct response.
	 * 
	 * @param args
	 *            the response id, or null for a new definition
	 * 
	 * 
	 */
	protected void preExecute(Object args) throws Exception {
		if (args == null) {
			progressMessage = SMCResources
					.getString("Common.creatingNewDefinition.txt");
		} else {
			progressMessage = SMCResources.getString("Common.openingDefinition.txt");
		}
	}

	/**
	 * The showProgressBar method used to returns the status of progress bar
	 * 
	 * 
	 */
	protected boolean showProgressBar() {
		return true;
	}

	/**
	 * The getProgressBarMessage method used to returns the progress message
	 * 
	 * 
	 */
	protected String getProgressBarMessage() {
		return progressMessage;
	}

	/**
	 * The executeThreaded method used to load the response definition and the
	 * communications and replies that refer to it.
	 * 
	 * @param args
	 *            the response id, or null for a new definition
	 * 
	 * 
	 */
	protected void executeThreaded(Object args) throws Exception {
		ResponseListItemDO responseDefinition = null;
		// args must be a String response id or null. Any other type fails this cast.
		String id = (String) args;

		MAConfigInterface manager = MASession
				.getConfigManager();
		// Communications and replies are loaded in both cases, because the dialog receives the
		// full lists.
		communications = manager
				.getAllCommunicationDefinitionsConciseInfo(MASession.getSID());
		replies = manager.getReplyDefinitionConciseInfo(MASession.getSID());
		
		if (id == null) {

			responseDefinition = manager.createResponse(MASession.getSID());
			definition = new ResponseCommunicationReplyList(
					responseDefinition);
		} else {
			responseDefinition = manager.loadResponse(
					MASession.getSID(), id, false);
			List selectedCommunications = new Vector();
			List selectedReplies = new Vector();

			// look for communications based on the response id.
			for (int comm = 0; comm < communications.size(); comm++) {
				CommunicationDefinitionConciseInfoDO communication = (CommunicationDefinitionConciseInfoDO) communications
						.get(comm);
				List responses = communication.getResponseIds();
				if (responses != null) {
					for (int resp = 0; resp < responses.size(); resp++) {						
						String responseId = (String) responses.get(resp);
						if (responseId.equals(id)) {
							selectedCommunications.add(communication.getId());
							break;
						}
					}
				}
			}
			
			//look for replies based on the response id
			for (int reply = 0; reply < replies.size(); reply++) {
				ReplyDefinitionConciseInfoDO r = (ReplyDefinitionConciseInfoDO) replies
						.get(reply);
				
				List responses = r.getResponseIds();
				if (responses != null) {
					for (int resp = 0; resp < responses.size(); resp++) {						
						String responseId = (String) responses.get(resp);
						if (responseId.equals(id)) {
							selectedReplies.add(r.getId());
							break;
						}
					}
				}
			}			

			definition = new ResponseCommunicationReplyList(
					responseDefinition, selectedCommunications,
					selectedReplies);
		}
	}

	/**
	 * The postExecute method used to post execute the opening direct response.
	 * 
	 * @param args
	 *            the response id, or null for a new definition
	 * 
	 * 
	 */
	protected void postExecute(Object args) throws Exception {
		// A read-only response shows the lock or permission message and then opens in view-only
		// mode, rather than not opening at all.
		Object lockedValue = definition.getResponse().getLockedBy();
		String lockedBy = "";
		if (lockedValue != null) {
			lockedBy = lockedValue.toString();
		}
		boolean viewOnly = false;
		if (definition.getResponse().getIsReadOnly()) {
			if (definition.getResponse().getLockedBy() != null
					&& !definition.getResponse().getLockedBy().equals("")) {
				MessageUtil.displayMessage(SMCResources.getMessageString("Common.lockedDefintion.fmt",
						lockedBy));
			} else {
				MessageUtil
						.displayMessage(SMCResources.getString("Common.noPermModifyDefinition.txt"));
			}
			viewOnly = true;
		}		
		
		dlg = new ResponseDialog(Workspace.getWorkspace(), definition,
				communications, replies, viewOnly);

		dlg.setVisible(true);
		// A return value of 1 refreshes the node, so setNode must have been called before the
		// command runs.
		if (dlg.getReturnValue() == 1) {
			node.refresh();
		}
	}

	/**
	 * The cleanUp method used to clean the resources.
	 * 
	 * @param args
	 *            the response id, or null for a new definition
	 * 
	 * 
	 */
	protected void cleanup(Object args) {
		SwingUtil.disposeWindow(dlg);
	}

}
