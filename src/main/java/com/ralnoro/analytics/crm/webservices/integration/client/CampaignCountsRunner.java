package com.ralnoro.analytics.crm.webservices.integration.client;

import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignRLInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts both as the entry point and as the worker. Each public updateCounts builds a new runner
 * that holds the inputs, so the instance it is called on keeps no state. A runner either reuses a
 * user and campaign that are already open, or logs in and opens them itself.
 */
public class CampaignCountsRunner extends MarketingIntegrationBaseStory implements Runnable {
	CredentialsType _credentials = null;
	CampaignRLInputType _campaignRL = null;
	MAUser _mauser = null;
	CampaignInterface _ci = null;
	String _campaignName = null;
	Boolean _runAsync = false;

	/**
	 * empty constructor
	 */
	public CampaignCountsRunner() {
		// keep empty
	}

	/**
	 * private constructor used to build the instance of this object
	 * 
	 * @param credentials
	 *            the credentials to login with
	 * @param campaignRL
	 *            the campaign input parameters
	 */
	private CampaignCountsRunner(CredentialsType credentials, CampaignRLInputType campaignRL) {
		_credentials = credentials;
		_campaignRL = campaignRL;
		// campaignRL must not be null; its campaign name is read here.
		_campaignName = campaignRL.getCampaignName();
	}

	/**
	 * private constructor used to build the instance of this object
	 * 
	 * @param mauser
	 *            the already logged in user
	 * @param ciJavaSessionHolderId
	 *            the session holder id
	 * @param ci
	 *            the already opened campaign interface
	 * @param campaignRL
	 *            the campaign input parameters
	 */
	private CampaignCountsRunner(MAUser mauser, String ciJavaSessionHolderId, CampaignInterface ci,
			CampaignRLInputType campaignRL) {
		_mauser = mauser;
		// Stored so that closing the user session later targets this session holder.
		this.setCiJavaSessionHolderId(ciJavaSessionHolderId);
		_ci = ci;
		_campaignRL = campaignRL;
		_campaignName = campaignRL.getCampaignName();
	}

	/**
	 * call this method to initiate running the counts in the campaign.
	 * 
	 * @param mauser
	 *            the already logged in user
	 * @param ciJavaSessionHolderId
	 *            the session holder id
	 * @param ci
	 *            the already opened campaign interface
	 * @param campaignRL
	 *            the campaign input parameters
	 * @param runAsync
	 *            flag to identify if the campaign should be run asynchronously
	 * @throws MarketingExceptionHolder
	 *             deployment exception details
	 */
	public void updateCounts(MAUser mauser, String ciJavaSessionHolderId, CampaignInterface ci,
			CampaignRLInputType campaignRL, Boolean runAsync) throws MarketingExceptionHolder {
		CampaignCountsRunner runner = new CampaignCountsRunner(mauser, ciJavaSessionHolderId, ci,
				campaignRL);

		// update the counts if at all possible
		updateCounts(runner, runAsync);
	}

	/**
	 * call this method to initiate running the counts in the campaign.
	 * 
	 * @param credentials
	 *            the credentials to login with
	 * @param campaignInput
	 *            the campaign input parameters
	 * @param runAsync
	 *            flag to identify if the campaign should be run asynchronously
	 * @throws MarketingExceptionHolder
	 *             deployment exception details
	 */
	public void updateCounts(CredentialsType credentials, CampaignInputType campaignInput,
			Boolean runAsync) throws MarketingExceptionHolder {
		// Only the business context, campaign name and folder are carried over from campaignInput.
		CampaignRLInputType campaignRL = new CampaignRLInputType();
		campaignRL.setBusinessContextName(campaignInput.getBusinessContextName());
		campaignRL.setCampaignName(campaignInput.getCampaignName());
		campaignRL.setFolder(campaignInput.getFolder());
		updateCounts(credentials, campaignRL, runAsync);
	}

	/**
	 * call this method to initiate running the counts in the campaign.
	 * 
	 * @param credentials
	 *            the credentials to login with
	 * @param campaignRL
	 *            the campaign input parameters
	 * @param runAsync
	 *            flag to identify if the campaign should be run asynchronously
	 * @throws MarketingExceptionHolder
	 *             deployment exception details
	 */
	public void updateCounts(CredentialsType credentials, CampaignRLInputType campaignRL,
			Boolean runAsync) throws MarketingExceptionHolder {
		CampaignCountsRunner runner = new CampaignCountsRunner(credentials, campaignRL);

		// update the counts if at all possible
		updateCounts(runner, runAsync);
	}

	/**
	 * call this to run the counts for a campaign
	 * 
	 * @param runner
	 *            the runner holding the campaign inputs
	 * @param runAsync
	 *            flag to identify if the counts should be run asynchronously
	 * @throws MarketingExceptionHolder
	 *             deployment exception details
	 */
	public void updateCounts(CampaignCountsRunner runner, Boolean runAsync)
			throws MarketingExceptionHolder {
		MarketingIntegrationLog.logTrace(">> Into CampaignCountsRunner.updateCounts()");

		// check if we are running asynchronously, if so create a thread to run the counts
		// if not just run them here
		if (runAsync) {
			runner._runAsync = true;

			// since we are leaving this thread let's close campaign so we don't leave the
			// references dangling
			runner.saveChangesAndCloseAll();

			// After the close above, _ci and _mauser are null, so runCounts on the new thread
			// always logs in and opens the campaign itself. If the current group has no parent,
			// the thread joins the current thread's group.
			ThreadGroup parentGroup = Thread.currentThread().getThreadGroup().getParent();

			// Thread name is the prefix plus campaign name plus epoch millis, with spaces removed.
			// For example, "Spring Promo" at 1700000000000 gives
			// "runCampaignCountsSpringPromo1700000000000".
			StringBuffer buf = new StringBuffer("runCampaignCounts");
			buf.append(runner._campaignName);
			Date now = new Date();
			buf.append(now.getTime()); // "The difference, measured in milliseconds, between the
										// current time and midnight, January 1, 1970 UTC."
			Thread thread = new Thread(parentGroup, runner, buf.toString().replaceAll(" ", ""));

			MarketingIntegrationLog.logTrace(">> async call so calling thread.start()");
			thread.start();
		} else {
			MarketingIntegrationLog.logTrace(">> sync call so calling runner.runCounts()");
			// Runs on the caller's thread. A user and campaign passed in by the caller stay open
			// and remain the caller's to close.
			runner.runCounts();
		}

		MarketingIntegrationLog.logTrace("<< Out of CampaignCountsRunner.updateCounts()");
	}

	@Override
	public void run() {
		// On the worker thread a failure has no caller to reach, because updateCounts has already
		// returned.
		try {
			runCounts();
		} catch (MarketingExceptionHolder meh) {
			logWarning(meh);
		}
	}

	/**
	 * Runs the counts for the campaign.</br> Obtain the campaign name and folder from the
	 * campaign input. Iterate over the nodes, run the counts on each node and save the campaign.
	 * 
	 * @throws MarketingExceptionHolder
	 *             deployment exception details
	 */
	private void runCounts() throws MarketingExceptionHolder {

		MarketingIntegrationLog.logTrace(">> Into CampaignCountsRunner.runCounts()");

		// reset variables each time that we initiate this method call
		MAUser mauser = null;
		CampaignInterface ci = null;
		String campaignName = null;
		FolderDO folder = null;
		String businessContextName = null;
		String folderName = null;
		ProblemReport pr = new ProblemReport();
		// Lets the finally block close only the campaign and session that this call opened.
		boolean userAndCampaignOpenedHere = false;

		try {
			// User credentials do NOT log in if the ma user and campaign interface already passed
			// to us.
			businessContextName = _campaignRL.getBusinessContextName();
			campaignName = _campaignRL.getCampaignName();
			folderName = _campaignRL.getFolder();
			// Both must be set to reuse them; if only one is set, a fresh login and campaign open
			// are done.
			if ((_mauser != null) && (_ci != null)) {
				mauser = _mauser;
				ci = _ci;
			} else {
				mauser = loginAndSwitchBusinessContextByName(businessContextName);

				userAndCampaignOpenedHere = true;

				// get the folder object from folder input variable
				folder = validateFolderParameter(mauser, folderName, businessContextName);

				// open the campaign
				ci = getCampaignInterface(mauser, campaignName, folder, false, true);
			}

			FlowInterface fi = getFlowInterface(ci);

			// get the communication, select and cell nodes and run counts on all of them
			List<NodeDataDO> nodes = new ArrayList<NodeDataDO>();
			// Nodes are run in this order: communication, then select, then cell.
			nodes.addAll(getCommunicationNodes(fi));
			nodes.addAll(getSelectNodes(fi));
			nodes.addAll(getCellNodes(fi));

			int numberUpdateCounts = 0;
			for (NodeDataDO nodeDataDO : nodes) {
				String nodeName = null;
				// A failure on one node is recorded in pr and the loop goes on with the remaining
				// nodes. nodeName stays null if getNodeName itself throws.
				try {
					nodeName = nodeDataDO.getNodeName();
					String nodeId = nodeDataDO.getNodeId();
					fi.runNodeSync(nodeId);
					numberUpdateCounts++;
					MarketingIntegrationLog.logTrace("Campaign " + _campaignName
							+ " succeeded running counts on node " + nodeName);
				} catch (UserException e) {
					MAProblem problem = new MAProblem(null, null, null, null, e);
					ProblemReport.addProblem(problem, pr);
					MarketingIntegrationLog.logTrace("Campaign " + _campaignName
							+ " failed running counts on node " + nodeName);
					logWarning(e);
				} catch (Exception e) {
					MAProblem problem = new MAProblem(null, null, null, null, e);
					ProblemReport.addProblem(problem, pr);
					MarketingIntegrationLog.logTrace("Campaign " + _campaignName
							+ " failed running counts on node " + nodeName);
					logWarning(e);
				}
			} // end for each node object

			// save the campaign one last time if update counts was run at least once
			if (numberUpdateCounts > 0) {
				ci.saveCampaign();
			}

			// check to see if there were any problems accumulated and if so throw Meridian
			// userException so that it can be converted correctly.
			if ((pr.getProblemList() != null) && (pr.getProblemList().size() > 0)) {
				// Carries every node failure collected above in a single exception.
				throw new UserException(pr);
			}
		} catch (ApplicationException e) {
			MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
		} catch (RemoteException e) {
			MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
		} finally {
			// The session is closed in a nested finally, so it is closed even when closeCampaign
			// throws. An exception thrown here replaces any exception already leaving the try
			// block.
			if (userAndCampaignOpenedHere) {
				try {
					if (ci != null) {
						ci.closeCampaign();
					}
				} catch (ApplicationException e) {
					MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
				} catch (RemoteException e) {
					MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
				} finally {
					// close down the session on the MA server
					closeUserSession(mauser, this.getCiJavaSessionHolderId());
				}
			}

			MarketingIntegrationLog.logTrace("<< Out of CampaignCountsRunner.runCounts()");
		}
	}

	/**
	 * save and close the campaign interface and close the user session so that the caller can
	 * let go of this object.
	 */
	protected void saveChangesAndCloseAll() throws MarketingExceptionHolder {
		// Does nothing unless both the campaign and the user are set.
		if ((_ci != null) && (_mauser != null)) {
			try {
				FlowInterface fi = getFlowInterface(_ci);

				// Saves only when the flow has unsaved changes, so closing does not rewrite an
				// unchanged campaign.
				if (fi.isFlowModified()) {
					_ci.saveCampaign();
				}

				_ci.closeCampaign();
				_ci = null;
			} catch (ApplicationException e) {
				MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
			} catch (RemoteException e) {
				MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
			} finally {
				// close down the session on the MA server
				this.closeUserSession(_mauser, getCiJavaSessionHolderId());
				// Always cleared, even if closing the campaign failed. A later call then finds
				// _mauser null and does nothing.
				_mauser = null;
			}
		}
	}
}
