/*
 * Reports the count held on one communication node of a campaign flow. execute validates the
 * input, logs in and switches to the named business context, then resolves the folder, the
 * campaign id and the campaign interface. It scans the flow's communication nodes for the one
 * whose name is the requested node name followed by " Communication", reads that node's count from
 * the flow and returns it as a BigInteger. Whether the lookup succeeds or fails, the finally block
 * releases the user's cache entry and, once a campaign id was resolved, the campaign's entry, then
 * closes any one-time logon.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations.moribund;

import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCommunicationCountInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCommunicationCountOutputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.TargetNodeType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;

import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class GetCommunicationCountOperation extends MarketingIntegrationBaseStory {
    /**
     * This is an implementation of the GetCommunicationCount operation in the Marketing Automation Integration Web service
     *
     * @param getCommunicationCountInput    - input parameter containing information for get communication count operation
     * @return                              - GetCommunicationCountOutputType communication count if successfull or
     *                                        SOAPFault if any exception occurs
     */
    public GetCommunicationCountOutputType execute(GetCommunicationCountInputType getCommunicationCountInput) throws
            MarketingExceptionHolder {
        MarketingIntegrationLog.logTrace(">> Into GetCommunicationCount:execute");
        GetCommunicationCountOutputType cot = new GetCommunicationCountOutputType();
        new OperationStatus();
        // Validation runs before login, so incomplete input fails without opening a session or
        // touching the cache.
        validateGetCommunicationCount(getCommunicationCountInput);
        String businessContextName = getCommunicationCountInput.getBusinessContextName();
        TargetNodeType targetCell = getCommunicationCountInput.getTargetNode();
        String campaignName = targetCell.getCampaignOrDiagramName();
        String nodeName = targetCell.getNodeName();
        String folder = targetCell.getFolder();
        MAUser mauser = loginAndSwitchBusinessContextByName(businessContextName);
        // Stays null until the campaign lookup succeeds; the finally block reads it to decide
        // whether a campaign cache entry exists to release.
        String campaignId = null;
        try {
            //Check the folder path passed in exists
            FolderDO folderDO = validateFolderParameter(mauser, folder, businessContextName);
            campaignId = getFlowIdFromFlowName(mauser, campaignName, folderDO, nodeName, null, true, false);
            //Get Campaign Interface
            CampaignInterface campaign = getCampaignInterface(mauser, campaignId, campaignName, folderDO, true);
            //Ok we have the campaign in cache.
            FlowInterface flow = campaign.getFlow();
            //Get communications (node type 101)
            List nodeList = flow.getNodeList(101);
            // Holds the first matching node, or null when the flow has no communication nodes or
            // none of them matches.
            CommunicationDO cDOWeWant = null; //might have lots of communication nodes
            if (nodeList != null) {
                for (int i = 0; i < nodeList.size(); i++) {
                    CommunicationDO cDO = (CommunicationDO)nodeList.get(i);
                    // The match is exact and case-sensitive against the node name plus a fixed
                    // suffix: for a node name of "Email", only a node named "Email Communication"
                    // matches. The first match wins because of the break.
                    if (cDO.getName().equals(nodeName + " " + "Communication")) {
                        cDOWeWant = cDO;
                        break;
                    }
                }
            }
            // A missing node is reported as a user error naming both the node and the campaign,
            // and the finally block still releases the cached artefacts.
            if (null == cDOWeWant) {
                UserException e = null;
                Object[] args = null;
                String errorTxt = null;
                args = new Object[] { nodeName, campaignName };
                errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCommunicationNodeParameter.fmt", args);
                e = new UserException(errorTxt);
                throw getMarketingExceptionHolder(e);
            }
            String id = cDOWeWant.getId();
            // The count is read from the node that the flow returns for this id, not from the list
            // entry found above.
            NodeDO node = flow.getNode(id);
            long count1 = node.getCount();
            BigInteger count = BigInteger.valueOf(count1);
            cot.setCommunicationCount(count);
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
            //Remove the object from cache
            List<String> artefactsInCache = new ArrayList<String>();
            // The user's entry is always released because the login above always created or reused
            // it.
            String key = getUserArtefactKey(getCredentials());
            artefactsInCache.add(key);
            // The campaign entry is released only when an id was resolved, so a failed campaign
            // lookup skips the folder processing and key building.
            if (null != campaignId) {
                String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);
                //Process the passed in folder, prepend the rootDataFolderPath and make into a FolderDO
                String folderPath = processFolderParameter(folder, bcRootDataFolderPath).getFullPathName();
                // The key must be built from the same folder path that was used when the campaign
                // was cached, or the usage count of the cached campaign would not be decremented.
                key = buildArtefactKey("campaign", mauser.getUserId(), campaignId, folderPath, true);
                artefactsInCache.add(key);
            }
            decrementUsageCountAndCloseAnyOneTimeLogOn(artefactsInCache, mauser);
            MarketingIntegrationLog.logTrace("<< Out of GetCommunicationCount:execute");
        }
        return cot;
    }

    /**
     * Method to validate the incoming input type and fail if any of the values are missing
     * @param getCommunicationCountInput    - the get communication count input to be validated
     * @throws MarketingExceptionHolder
     */
    private void validateGetCommunicationCount(GetCommunicationCountInputType getCommunicationCountInput) throws
            MarketingExceptionHolder {
        String businessContextName = getCommunicationCountInput.getBusinessContextName();
        TargetNodeType targetNode = getCommunicationCountInput.getTargetNode();
        validateBusinessContextName(businessContextName);
        // A missing target node is reported before any of its fields are read, because the checks
        // that follow call methods on it.
        if (null == targetNode) {
            throwMissingParameterException("TargetNode");
        }
        // All three node fields are required, including Folder. The business context check runs
        // first, so its error is reported ahead of any node field error.
        validateMandatoryParameter(targetNode.getCampaignOrDiagramName(), "CampaignOrDiagramName");
        validateMandatoryParameter(targetNode.getNodeName(), "NodeName");
        validateMandatoryParameter(targetNode.getFolder(), "Folder");
    }
}
