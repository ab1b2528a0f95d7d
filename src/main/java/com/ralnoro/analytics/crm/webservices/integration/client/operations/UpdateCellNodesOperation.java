/*
 * Applies a web-service request that changes properties of cell nodes in one campaign.
 * ValidatedData turns the request into NodeUpdate objects and gathers every field and duplicate
 * error into one list, which is reported in a single call. execute then logs in, switches to the
 * business context, resolves the folder and campaign, and applies the updates in two passes
 * through doTheUpdates. It saves and, in nested finally blocks, closes the campaign and then the
 * user session. A renamed cell first gets a random temporary name and receives its final name only
 * in the second pass.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignRLInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CellNodeUpdate;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCellNodes;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCellNodesInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCellNodesOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationValidationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class UpdateCellNodesOperation extends MarketingIntegrationBaseStory {
    /**
     * Holds one request entry with its names trimmed. A null "new" field means that property is
     * left unchanged on the cell. Validation problems are added to the caller's error list instead
     * of being thrown here.
     */
    private class NodeUpdate {
        private String _nodeName = null;
        private String _newNodeName = null;
        private String _tempNodeName = null;
        private String _newDescription = null;
        private Boolean _newAvailableForLinking = null;
        private String _newCode = null;
        private Boolean _newRepresentsAControlGroup = null;

        public String getNodeName() {
            return _nodeName;
        }

        public String getNewNodeName() {
            return _newNodeName;
        }

        /**
         * True only when both names are set, the new name is non-empty and it differs from the
         * current name. For example, renaming "North" to "North" gives false, so no temporary name
         * is applied for it.
         */
        public boolean isNewNodeName() {
            return _nodeName != null && _newNodeName != null && _newNodeName.length() > 0
                            && !_nodeName.equals(_newNodeName);
        }

        public String getTempNodeName() {
            return _tempNodeName;
        }

        public String getNewDescription() {
            return _newDescription;
        }

        public Boolean isNewAvailableForLinking() {
            return _newAvailableForLinking;
        }

        public String getNewCode() {
            return _newCode;
        }

        public Boolean isNewRepresentsAControlGroup() {
            return _newRepresentsAControlGroup;
        }

        private NodeUpdate() {
        }

        /**
         * With a null update every field stays null, including the node name. No error is recorded
         * for that null entry here.
         */
        public NodeUpdate(CellNodeUpdate update, List<String> errorStrings) throws MarketingExceptionHolder {
            if (update != null) {
                _nodeName = update.getNodeName();
                if (_nodeName == null || _nodeName.trim().length() == 0) {
                    errorStrings.add(MarketingIntegrationResources.getResource("CellNode.NodeNameNotDefined.txt"));
                } else {
                    _nodeName = _nodeName.trim();
                }
                if (update.getDescription() != null) {
                    _newDescription = update.getDescription().trim();
                }
                // The raw new name is compared with the already trimmed node name before being
                // trimmed itself. So "North" renamed to " North " sets _newNodeName to "North",
                // yet isNewNodeName() is false, and no rename happens.
                if (update.getNewNodeName() != null && !update.getNewNodeName().equals(_nodeName)) {
                    _newNodeName = update.getNewNodeName().trim();
                    if (_newNodeName.length() == 0) {
                        String[] args = new String[] { _nodeName };
                        errorStrings.add(MarketingIntegrationResources.getResource("CellNode.Update.BlankNameNotAllowed",
                                        args));
                    }
                    // The temporary name is created here whenever a new name was given, including
                    // a blank one. The blank case has already been added as an error above.
                    _tempNodeName = MarketingIntegrationHelper.getRandomName(_newNodeName, 10, 30);
                }

                // A null result means the request did not set this member, so the field stays null
                // and the cell keeps its current value.
                Boolean updateAvailableForLinking = MarketingIntegrationHelper.getBooleanMember(update,
                                "AvailableForLinking");
                if (updateAvailableForLinking != null) {
                    _newAvailableForLinking = updateAvailableForLinking;
                }

                String code = update.getCode();
                // A code that is blank after trimming is recorded as an error rather than clearing
                // the code. A non-blank code is checked under the label "Cell Code" and is kept
                // even if that check adds errors.
                if (code != null) {
                    code = code.trim();
                    if (code.length() > 0) {
                        MarketingIntegrationValidationHelper.validateCodeBasic(code, "Cell Code", errorStrings);
                        _newCode = code;
                    } else {
                        String[] args = new String[] { _nodeName };
                        errorStrings.add(MarketingIntegrationResources.getResource("CellNode.Update.BlankCodeNotAllowed",
                                        args));
                    }
                }

                // Same rule as AvailableForLinking: null leaves the control-group flag unchanged.
                Boolean representsAControlGroup = MarketingIntegrationHelper.getBooleanMember(update,
                                "RepresentsAControlGroup");
                if (representsAControlGroup != null) {
                    _newRepresentsAControlGroup = representsAControlGroup;
                }
            }
        }

        /**
         * Check if there actually is something to update for this node
         */
        public boolean containsUpdate() {
            // Any non-null new value counts as an update, including a trimmed new name equal to
            // the current one (see the constructor).
            boolean update = false;
            if (_newAvailableForLinking != null || _newCode != null || _newDescription != null || _newNodeName != null
                            || _newRepresentsAControlGroup != null) {
                update = true;
            }
            return update;
        }
    }

    /**
     * Validates the whole request in its constructor. The campaign-reference, per-node and
     * duplicate-name errors all go into one list, which is raised together at the end, so the
     * caller sees every problem at once.
     */
    private class ValidatedData {
        private String _businessContextName = null;
        private String _campaignName = null;
        private String _campaignFolder = null;
        List<NodeUpdate> _nodeUpdates = null;

        private ValidatedData() {
        }

        public ValidatedData(UpdateCellNodes updateCellNodes) throws MarketingExceptionHolder {
            // Get and check parameters - Business Context should always be
            // provided

            // updateCellNodes is not allowed to be null
            validateMandatoryParameter(updateCellNodes, "UpdateCellNodes");

            UpdateCellNodesInputType updateCellNodesInput = updateCellNodes.getUpdateCellNodesInput();
            // updateCellNodesInput is not allowed to be null
            validateMandatoryParameter(updateCellNodesInput, "updateCellNodesInput");

            List<String> errorStrings = new ArrayList<String>();

            CampaignRLInputType campaignRL = updateCellNodesInput.getCampaignRL();
            // The campaign fields are still read when the reference has errors, so that node
            // validation can add its own messages to the same list.
            errorStrings.addAll(MarketingIntegrationValidationHelper.validateCampaignRL(campaignRL));
            if (campaignRL != null) {
                _businessContextName = campaignRL.getBusinessContextName();
                _campaignName = campaignRL.getCampaignName();
                // Campaign folder, can be null
                _campaignFolder = campaignRL.getFolder();
            }

            _nodeUpdates = getNodeUpdates(updateCellNodesInput, errorStrings);

            List<String> cellNames = new ArrayList<String>();
            List<String> newCellNames = new ArrayList<String>();
            // Names are compared with equals after trimming, so the check is case-sensitive. Given
            // entries "North" (rename to "East") and "North" (new description), the second one
            // adds a "multiple" error for "North". Entries with no name are all recorded as null,
            // so two of them also count as duplicates.
            for (NodeUpdate nodeUpdate : _nodeUpdates) {
                String cellName = nodeUpdate.getNodeName();
                if (cellNames.contains(cellName)) {
                    String[] args = new String[] { cellName };
                    errorStrings.add(MarketingIntegrationResources.getResource("CellNode.Update.multiple.fmt", args));
                }
                cellNames.add(cellName);

                String newCellName = nodeUpdate.getNewNodeName();
                // Entries without a rename add null to newCellNames, but the null check skips
                // them, so only real new names can clash.
                if (newCellName != null && newCellNames.contains(newCellName)) {
                    String[] args = new String[] { newCellName };
                    errorStrings.add(MarketingIntegrationResources
                                    .getResource("CellNode.Update.multipleNew.fmt", args));
                }
                newCellNames.add(newCellName);

                // An entry whose fields are all null, such as one with only a node name, is
                // reported as having nothing to update.
                if (!nodeUpdate.containsUpdate() && cellNames.contains(cellName)) {
                    String[] args = new String[] { cellName };
                    errorStrings.add(MarketingIntegrationResources.getResource("CellNode.Update.noUpdate.fmt", args));
                }
            }

            // The single point where all collected validation messages are handed on for
            // reporting.
            MarketingIntegrationValidationHelper.throwValidationExceptions(errorStrings);
        }

        public String getBusinessContextName() {
            return _businessContextName;
        }

        public String getCampaignName() {
            return _campaignName;
        }

        public String getCampaignFolder() {
            return _campaignFolder;
        }

        public List<NodeUpdate> getNodeUpdates() {
            return _nodeUpdates;
        }

        /**
         * Method to validate the input data and create the NodeUpdate data
         * objects.
         */
        private List<NodeUpdate> getNodeUpdates(UpdateCellNodesInputType updateCellNodes, List<String> errorStrings)
                        throws MarketingExceptionHolder {
            List<NodeUpdate> updates = new ArrayList<NodeUpdate>();

            // Each entry becomes a NodeUpdate, even an invalid one. Whether any errors exist is
            // decided only by the list.
            List<CellNodeUpdate> CellNodeUpdates = updateCellNodes.getCellNodeUpdates();
            if (CellNodeUpdates != null) {
                for (CellNodeUpdate CellNodeUpdate : CellNodeUpdates) {
                    NodeUpdate nodeUpdate = new NodeUpdate(CellNodeUpdate, errorStrings);
                    updates.add(nodeUpdate);
                }
            }

            // A null list and an empty list both give the same "not defined" error, and both leave
            // updates empty.
            if (CellNodeUpdates == null || CellNodeUpdates.isEmpty()) {
                errorStrings.add(MarketingIntegrationResources.getResource("CellNode.Updates.NotDefined.txt"));
            }

            return updates;
        }
    }

    // The MAIN method
    public UpdateCellNodesOutput execute(UpdateCellNodes updateCellNodes) throws MarketingExceptionHolder {
        // Timing covers validation, the updates, saving and the cleanup in the finally blocks. Its
        // result appears only in the exit trace.
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        MarketingIntegrationLog.logTrace(">> Into UpdateCellNodesOperation:execute");
        // The output gets an OperationStatus only on the success path. On failure an exception is
        // thrown instead of returning it.
        UpdateCellNodesOutput ret = new UpdateCellNodesOutput();

        MAUser mauser = null;
        CampaignInterface ci = null;

        try {
            // VALIDATION STAGE
            ValidatedData validatedData = new ValidatedData(updateCellNodes);

            // BUSINESS CONTEXT
            String businessContextName = validatedData.getBusinessContextName();
            // mauser is assigned before any later step can fail, so the inner finally can close
            // the session. If validation fails, closeUserSession receives a null user.
            mauser = loginAndSwitchBusinessContextByName(businessContextName);

            // CAMPAIGN
            String campaignName = validatedData.getCampaignName();

            // FOLDER - The folder where the campaign is stored
            String folder = validatedData.getCampaignFolder();
            FolderDO folderDO = validateFolderParameter(mauser, folder, businessContextName);

            // ci is kept in the outer variable so the finally block can close the campaign that
            // was opened here.
            ci = getCampaignInterface(mauser, campaignName, folderDO, "selectionCampaign", false, true);

            doTheUpdates(mauser, ci, validatedData.getNodeUpdates());
            // Saving happens only after every node update has gone through. A node that is not
            // found stops the loop before doSave.
            doSave(ci);

            OperationStatus os = new OperationStatus();
            String successTxt = MarketingIntegrationResources.getResource("Status.Complete.txt");
            os.setStatusText(successTxt);
            os.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);
            ret.setOperationStatus(os);

        } catch (Exception e) {
            // Exceptions already in the service's own form pass through unchanged. Any other
            // exception is converted by the helper.
            if (e instanceof MarketingExceptionHolder) {
                throw (MarketingExceptionHolder) e;
            }
            MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
        } finally {

            // Make sure we exit cleanly - close campaign
            try {
                // The campaign is closed only if it was obtained. Under Java's finally rules, an
                // exception raised while closing replaces any exception already leaving the try
                // block.
                if (ci != null) {
                    try {
                        ci.closeCampaign();
                    } catch (RemoteException e) {
                        MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
                    } catch (ApplicationException e) {
                        MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
                    }
                }
            } catch (Exception e) {
                if (e instanceof MarketingExceptionHolder) {
                    throw (MarketingExceptionHolder) e;
                }
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            } finally {
                // Close the UserSession
                closeUserSession(mauser, getCiJavaSessionHolderId());
                stopWatch.stop();
            }
        }
        // Reached only on a normal return, so failed calls leave no exit trace.
        MarketingIntegrationLog.logTrace("<< Out of UpdateCellNodesOperation:execute" + stopWatch.toString());
        return ret;
    }

    /**
     * The first pass applies every property change and gives renamed cells a temporary name. The
     * second pass sets the final names. With cells A and B and a request to swap their names, pass
     * one yields tempA and tempB and pass two renames them to B and A. No cell takes its final
     * name while another cell could still hold it.
     */
    private void doTheUpdates(MAUser mauser, CampaignInterface ci, List<NodeUpdate> nodeUpdates)
                    throws MarketingExceptionHolder {
        FlowInterface fi = getFlowInterface(ci);
        // Put all simple updates through
        for (NodeUpdate nodeUpdate : nodeUpdates) {
            String nodeName = nodeUpdate.getNodeName();
            // We want the cell (node type 10) - get it
            NodeDataDO nodeDataDO = getNodeByNameAndType(fi, nodeName, 10);
            // A lookup result that is not a CellNodeDataDO, including null, stops the operation
            // with "not found" for that name. Nodes handled before it have already had updateNode
            // called.
            if (nodeDataDO instanceof CellNodeDataDO) {
                CellNodeDataDO cellNode = (CellNodeDataDO) nodeDataDO;

                if (nodeUpdate.getNewCode() != null) {
                    cellNode.setCode(nodeUpdate.getNewCode());
                }
                if (nodeUpdate.getNewDescription() != null) {
                    cellNode.setNodeDescription(nodeUpdate.getNewDescription());
                }
                // The temporary name is stored, not the final one. A cell that is only being
                // renamed still gets updateNode in this pass.
                if (nodeUpdate.isNewNodeName()) {
                    cellNode.setNodeName(nodeUpdate.getTempNodeName());
                }
                if (nodeUpdate.isNewAvailableForLinking() != null) {
                    cellNode.setCellAvailableForLinking(nodeUpdate.isNewAvailableForLinking());
                }
                if (nodeUpdate.isNewRepresentsAControlGroup() != null) {
                    cellNode.setControlGroup(nodeUpdate.isNewRepresentsAControlGroup());
                }
                updateNode(cellNode, fi);
            } else {
                String[] args = new String[] { nodeName };
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues("CellNode.NotFound.fmt",
                                args);
            }
        }
        // Now do any renamed ones
        for (NodeUpdate nodeUpdate : nodeUpdates) {
            if (nodeUpdate.isNewNodeName()) {
                String tempNodeName = nodeUpdate.getTempNodeName();
                String newName = nodeUpdate.getNewNodeName();
                // The cell is found again by its temporary name, because pass one has already
                // replaced its original name.
                NodeDataDO nodeDataDO = getNodeByNameAndType(fi, tempNodeName, 10);
                if (nodeDataDO == null) {
                    String errorTxt = "Temp cell " + tempNodeName + " not found while renaming "
                                    + nodeUpdate.getNodeName() + " to " + newName;
                    MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(errorTxt);
                }
                // Reached with a non-null node only because the helper above throws when the
                // temporary cell is missing.
                nodeDataDO.setNodeName(newName);
                updateNode(nodeDataDO, fi);
            }
        }
    }
}
