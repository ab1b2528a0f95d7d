/*
 * Runs the counts of a campaign's nodes as a web service operation. The request is validated, the
 * user logs in and switches to the named business context, the campaign is found in the given
 * folder, and its flow's nodes are checked for states that block a run. If none block it,
 * CampaignCountsRunner updates the counts either synchronously or asynchronously, and a status
 * text is chosen to match. The finally block closes the campaign and the user session for
 * synchronous runs and for any failure before the counts start. An asynchronous run that reached
 * the runner leaves both open here.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.CampaignCountsRunner;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignRLInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.RunCampaignNodes;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.RunCampaignNodesOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class RunCampaignNodesOperation extends MarketingIntegrationBaseStory { 

    public RunCampaignNodesOutput execute(RunCampaignNodes runCampaignNodes) throws MarketingExceptionHolder {
        logMethodEntry();

        
        RunCampaignNodesOutput returnValue = new RunCampaignNodesOutput();

        MAUser mauser = null;
        Boolean runAsync = null;
        String businessContextName = null;
        String campaignName = null;
        String folder = null;
        String campaignId = null;
        // Starts true and is set to false only just before the runner is called. The finally block
        // reads it to decide whether an asynchronous run still needs cleanup.
        Boolean exceptionBeforeCountsRun = true;
        CampaignInterface ci = null;

        try {
            
            //Mandatory Inputs Check
            validateRunCampaignNodesInputTypeParameters(runCampaignNodes);

            CampaignRLInputType campaignRL = runCampaignNodes.getCampaignRL();
            businessContextName = campaignRL.getBusinessContextName();
            campaignName = campaignRL.getCampaignName();
            folder = campaignRL.getFolder();
            // Set only after validation succeeds, so a null value in the finally block means
            // nothing was opened yet.
            runAsync = runCampaignNodes.isRunAsync();

            mauser = loginAndSwitchBusinessContextByName(businessContextName);
            
            FolderDO folderDO = validateFolderParameter(mauser, folder, businessContextName);
            //check flow exists in folder
            
            boolean throwException = true;
            campaignId = getFlowIdFromFlowName(mauser, campaignName, folderDO, true, false, throwException);
            
            boolean doLock = false;
            ci = getCampaignInterface(mauser, campaignId, campaignName, folderDO, doLock);
            ci.getCampRefData();
            FlowInterface flowInterface = ci.getFlow();
            // Returns an empty string when no node blocks the run; otherwise it returns one line
            // per blocking node.
            String errmsg = checkNodeStates(mauser, flowInterface);
            
            // A non-empty message becomes a UserException wrapped in a MarketingExceptionHolder.
            // Because exceptionBeforeCountsRun is still true, the finally block closes the
            // campaign and session even when runAsync is true.
            if (errmsg.length() > 0) {
                
                UserException e = new UserException(errmsg);
                MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                throw meh;
                
            }
            
            //get flow details from flow interface
            flowInterface.getFlowDOBrief();

            
            exceptionBeforeCountsRun = false;

            CampaignCountsRunner runner = new CampaignCountsRunner();
            // The asynchronous flag is passed through to the runner together with the open
            // campaign and the session holder id.
            runner.updateCounts(mauser, getCiJavaSessionHolderId(), ci, campaignRL, runAsync.booleanValue());

            //NOW FINISHED WITHOUT ANY PROBLEM
            OperationStatus os = new OperationStatus();
            String successTxt = null;
            // An asynchronous run reports that counts are still running, not that they have
            // completed.
            if(runAsync.booleanValue()) {
                successTxt = MarketingIntegrationResources.getResource("Status.Complete.CountsRunning.txt");
            } else {
                successTxt = MarketingIntegrationResources.getResource("Status.Complete.txt");
            }
            os.setStatusText(successTxt);
            os.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);
            returnValue.setOperationStatus(os);

        }
        catch (RemoteException e) {
            // Remote and application failures are both rethrown as MarketingExceptionHolder, so
            // callers see a single exception type.
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
        catch (ApplicationException e) {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
        finally {
            // runAsync is only null when validation failed, before any login took place
            if (runAsync != null && (!runAsync.booleanValue() || exceptionBeforeCountsRun.booleanValue())) {
                try {
                    // ci is still null if the failure came before the campaign interface was
                    // obtained.
                    if(ci != null) {
                        ci.closeCampaign();
                    }
                }
                catch (RemoteException e) {
                    MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                    throw meh;
                }
                catch (ApplicationException e) {
                    MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                    throw meh;
                }
                finally {
                    // Kept in an inner finally so the session is closed even when closeCampaign
                    // throws.
                    closeUserSession(mauser, getCiJavaSessionHolderId());
                }
            }                    
        }

        logMethodExit();
        return returnValue;
    }
    
    /**
     * Collects the link, cell and communication nodes into one list and reports states 1, 2 and 5;
     * any other state adds nothing. For example, a single node "A" in state 1 yields "Node A is
     * already running\n".
     */
    private String checkNodeStates(MAUser mauser, FlowInterface fi) throws MarketingExceptionHolder {
        StringBuffer sbErr = new StringBuffer();
        List<LinkNodeDataDO> linkNodes =  getLinkNodes(mauser, fi);
        List<CellNodeDataDO> cellNodes =  getCellNodes(fi);
        List<CommunicationDO> communications = getCommunicationNodes(fi);
        List<NodeDataDO> nodes =  new ArrayList<NodeDataDO>();
        nodes.addAll(linkNodes);
        nodes.addAll(cellNodes);
        nodes.addAll(communications);
        
        for (NodeDataDO node : nodes) {

            switch (node.getNodeState()) {
                case 1:
                    sbErr.append("Node " + node.getNodeName() + " is already running\n");
                    break;
                case 2:
                    sbErr.append("Node " + node.getNodeName() + " is not ready\n");
                    break;
                case 5:
                    sbErr.append("Node " + node.getNodeName() + " is locked by execution of a downstream node\n");
                    break;
            }
            
        }
        return sbErr.toString();
    }

    /**
     * Checks are made in this order: campaign name, RunAsync, then business context. The first
     * missing value therefore decides which exception is thrown.
     */
    private void validateRunCampaignNodesInputTypeParameters(RunCampaignNodes runCampaignNodes) throws MarketingExceptionHolder {
        ProblemReport problems = null;
        CampaignRLInputType campaignRL = runCampaignNodes.getCampaignRL();
        String  businessContextName = campaignRL.getBusinessContextName();
        String campaignName = campaignRL.getCampaignName();
        Boolean runAsync = runCampaignNodes.isRunAsync();

        if (problems != null) {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(problems);
            throw meh;
        }
        validateMandatoryParameter(campaignName,"CampaignName");
        validateMandatoryParameter(runAsync,"RunAsync");
        validateBusinessContextName(businessContextName);
        
    }

}
