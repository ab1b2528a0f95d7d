/*
 * Runs counts on the nodes returned by the communication, select and cell node lookups of one
 * campaign flowchart, either on the calling thread or on a new background thread. An instance
 * built from a launcher story receives updateCounts calls. Each call builds a fresh runner that
 * carries either caller-supplied user and campaign handles, or credentials plus the campaign's
 * location. runCounts reuses supplied handles or logs in and opens the campaign itself, runs each
 * node, saves if any node ran, and closes only what it opened. For async runs the supplied
 * campaign is saved and closed first so that the new thread can open it.
 */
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

public class CampaignCountsRunner extends MarketingIntegrationBaseStory implements Runnable {

    CredentialsType _credentials = null;
    CampaignRLInputType _campaignRL = null;

    /**
     * _mauser and _ci are set together only by the handle-based constructor. runCounts reuses them
     * only when both are non-null, and saveChangesAndCloseAll clears them after closing.
     */
    MAUser _mauser = null;
    CampaignInterface _ci = null;

    String _campaignName = null;

    Boolean _runAsync = false;

    /**
     * This instance holds no campaign input of its own. Each updateCounts call builds a separate
     * runner and passes this instance as the previous session.
     */
    public CampaignCountsRunner(MarketingIntegrationBaseStory launcher) {
        setUserNameAndPasswordFromPreviousSession(launcher);
    }

    /**
     * Credentials-based runner: _mauser and _ci stay null, so runCounts logs in and opens the
     * campaign itself. campaignRL must be non-null because its name is read here.
     */
    private CampaignCountsRunner(CredentialsType credentials, CampaignRLInputType campaignRL, MarketingIntegrationBaseStory previous) {
        _credentials = credentials;
        _campaignRL = campaignRL;

        _campaignName = campaignRL.getCampaignName();

        setUserNameAndPasswordFromPreviousSession(previous);
    }

    /**
     * Handle-based runner: it reuses a logged-in user and an open campaign, which runCounts leaves
     * open unless the async path has already closed them.
     */
    private CampaignCountsRunner(MAUser mauser, String ciJavaSessionHolderId, CampaignInterface ci, CampaignRLInputType campaignRL,
            MarketingIntegrationBaseStory previous) {
        _mauser = mauser;
        setCiJavaSessionHolderId(ciJavaSessionHolderId);
        _ci = ci;
        _campaignRL = campaignRL;

        _campaignName = campaignRL.getCampaignName();

        setUserNameAndPasswordFromPreviousSession(previous);
    }

    public void updateCounts(MAUser mauser, String ciJavaSessionHolderId, CampaignInterface ci, CampaignRLInputType campaignRL,
            Boolean runAsync) throws MarketingExceptionHolder {
        CampaignCountsRunner runner = new CampaignCountsRunner(mauser, ciJavaSessionHolderId, ci, campaignRL, this);

        updateCounts(runner, runAsync);
    }

    /**
     * Copies only the business context, campaign name and folder into a new RL input, then
     * delegates to the RL overload.
     */
    public void updateCounts(CredentialsType credentials, CampaignInputType campaignInput, Boolean runAsync)
            throws MarketingExceptionHolder {
        CampaignRLInputType campaignRL = new CampaignRLInputType();
        campaignRL.setBusinessContextName(campaignInput.getBusinessContextName());
        campaignRL.setCampaignName(campaignInput.getCampaignName());
        campaignRL.setFolder(campaignInput.getFolder());

        updateCounts(credentials, campaignRL, runAsync);
    }

    public void updateCounts(CredentialsType credentials, CampaignRLInputType campaignRL, Boolean runAsync)
            throws MarketingExceptionHolder {
        CampaignCountsRunner runner = new CampaignCountsRunner(credentials, campaignRL, this);

        updateCounts(runner, runAsync);
    }

    /**
     * runAsync is unboxed, so null throws NullPointerException. In async mode this returns as soon
     * as the thread starts, and node failures are only logged by run(). In sync mode runCounts'
     * exceptions reach the caller.
     */
    public void updateCounts(CampaignCountsRunner runner, Boolean runAsync) throws MarketingExceptionHolder {
        MarketingIntegrationLog.logTrace(">> Into CampaignCountsRunner.updateCounts()");
        if (runAsync) {
            runner._runAsync = true;

            // close the current campaign so it can get opened by the other
            // thread.
            // otherwise, it could not get the lock and failed to open the
            // campaign.
            runner.saveChangesAndCloseAll();

            // The worker thread is placed in the parent of the current thread's group.
            ThreadGroup parentGroup = Thread.currentThread().getThreadGroup().getParent();
            StringBuffer buf = new StringBuffer("runCampaignCounts");
            buf.append(runner._campaignName);
            Date now = new Date();
            buf.append(now.getTime());

            // The name is runCampaignCounts followed by the campaign name and the current time in
            // milliseconds, with spaces removed. For example, campaign "Spring Offer" at 42 ms
            // gives runCampaignCountsSpringOffer42.
            Thread thread = new Thread(parentGroup, runner, buf.toString().replaceAll(" ", ""));
            MarketingIntegrationLog.logTrace(">> async call so calling thread.start()");
            thread.start();
        } else {
            MarketingIntegrationLog.logTrace(">> sync call so calling runner.runCounts()");
            runner.runCounts();
        }
        MarketingIntegrationLog.logTrace("<< Out of CampaignCountsRunner.updateCounts()");
    }

    /**
     * Thread entry for async runs. Only MarketingExceptionHolder is caught here, so any other
     * exception ends the thread uncaught.
     */
    public void run() {
        try {
            runCounts();
        } catch (MarketingExceptionHolder e) {
            // this runs in its own thread, so there is no caller to report to
            logWarning(e);
        }
    }

    private void runCounts() throws MarketingExceptionHolder {
        MarketingIntegrationLog.logTrace(">> Into CampaignCountsRunner.runCounts()");
        MAUser mauser = null;
        CampaignInterface ci = null;

        String campaignName = null;
        FolderDO folder = null;
        String businessContextName = null;
        String folderName = null;
        ProblemReport pr = new ProblemReport();
        // Set right after login and before the folder and campaign lookups, so the finally block
        // still closes the user session when those lookups fail.
        boolean userAndCampaignOpenedHere = false;
        try {
            businessContextName = _campaignRL.getBusinessContextName();
            campaignName = _campaignRL.getCampaignName();
            folderName = _campaignRL.getFolder();

            // Both handles must be present to be reused. Otherwise a new login is made and a lone
            // supplied handle is ignored.
            if (_mauser != null && _ci != null) {
                mauser = _mauser;
                ci = _ci;
            } else {
                mauser = loginAndSwitchBusinessContextByName(businessContextName);
                userAndCampaignOpenedHere = true;

                folder = validateFolderParameter(mauser, folderName, businessContextName);
                ci = getCampaignInterface(mauser, campaignName, folder, false, true);
            }

            FlowInterface fi = getFlowInterface(ci);

            // gather the nodes whose counts are run
            List<NodeDataDO> nodes = new ArrayList<NodeDataDO>();
            // The lists are concatenated in this order without removing duplicates, so a node
            // returned by more than one lookup runs more than once.
            nodes.addAll(getCommunicationNodes(fi));
            nodes.addAll(getSelectNodes(fi));
            nodes.addAll(getCellNodes(fi));
            int numberUpdateCounts = 0;
            for (NodeDataDO nodeDataDO : nodes) {
                String nodeName = null;
                // A failing node is recorded in pr and logged, and the loop goes on with the next
                // node.
                try {
                    nodeName = nodeDataDO.getNodeName();
                    String nodeId = nodeDataDO.getNodeId();
                    fi.runNodeSync(nodeId);
                    numberUpdateCounts++;

                    MarketingIntegrationLog
                            .logTrace("Campaign " + _campaignName + " succeeded running counts on node " + nodeName);
                } catch (UserException e) {
                    MAProblem problem = new MAProblem(null, null, null, null, e);
                    ProblemReport.addProblem(problem, pr);
                    MarketingIntegrationLog.logTrace("Campaign " + _campaignName + " failed running counts on node " + nodeName);
                    logWarning(e);
                } catch (Exception e) {
                    MAProblem problem = new MAProblem(null, null, null, null, e);
                    ProblemReport.addProblem(problem, pr);
                    MarketingIntegrationLog.logTrace("Campaign " + _campaignName + " failed running counts on node " + nodeName);
                    logWarning(e);
                }
            }
            // Saves when at least one node ran, even if others failed. With three nodes and one
            // failure, the campaign is saved and then a UserException carrying one problem is
            // thrown.
            if (numberUpdateCounts > 0) {
                ci.saveCampaign();
            }

            // All node failures collected above are reported together in one UserException, after
            // the save.
            if (pr.getProblemList() != null && pr.getProblemList().size() > 0) {
                throw new UserException(pr);
            }
        } catch (ApplicationException e) {
            MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
        } catch (RemoteException e) {
            MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
        } finally {
            // Handles supplied by the caller are never closed here, only a session this method
            // opened. closeUserSession sits in an inner finally so it runs even when closeCampaign
            // fails.
            if (userAndCampaignOpenedHere)
                try {
                    if (ci != null) {
                        ci.closeCampaign();
                    }
                } catch (ApplicationException e) {
                    MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
                } catch (RemoteException e) {
                    MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
                } finally {
                    closeUserSession(mauser, getCiJavaSessionHolderId());
                }
            MarketingIntegrationLog.logTrace("<< Out of CampaignCountsRunner.runCounts()");
        }
    }

    /**
     * Does nothing unless both handles are set, which holds only for the handle-based runner.
     * Saves only when the flow reports changes, then closes the campaign. _ci is cleared only if
     * the close succeeds, while the session is closed and _mauser cleared in finally. Afterwards
     * runCounts sees null handles and logs in on its own.
     */
    protected void saveChangesAndCloseAll() throws MarketingExceptionHolder {
        if (_ci != null && _mauser != null) {
            try {
                FlowInterface fi = getFlowInterface(_ci);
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
                closeUserSession(_mauser, getCiJavaSessionHolderId());
                _mauser = null;
            }
        }
    }
}
