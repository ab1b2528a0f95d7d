package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.workspace.MessageUtil;

import java.util.Iterator;
import java.util.List;
import javax.swing.JOptionPane;

/**
 * Clears the counts for each campaign/diagram specified.  This
 * command *must* be executed in Progress mode.
 */
public class ClearCountsCommand extends ProgressCommand {

    /**
     * Expects args as an Object[] holding the business context at index 0 and a List of
     * CampaignConciseInfoDO or FlowConciseInfoDO items at index 1. Each item is handled on its
     * own, so a lock or failure on one is reported and the loop moves on to the next.
     */
    protected void executeProgress(Object args) throws Exception {
        Object[] params = (Object[])args;
        List flows = (List)params[1];

        BusinessContextDO context = (BusinessContextDO)params[0];

        Iterator its = flows.iterator();
        // Any read-only item or any exception sets this to false. The summary success message
        // shows only while it stays true, so an empty list still ends with that message.
        boolean allClearedOk = true;

        while (its.hasNext()) {
            Object item = its.next();

            String flowId = "";
            String name = "";
            FolderDO folder = null;
            if (item instanceof CampaignConciseInfoDO) {
                CampaignConciseInfoDO campaign = (CampaignConciseInfoDO)item;
                flowId = campaign.getId();
                folder = campaign.getFolderDO();
                name = campaign.getName();
            } else if (item instanceof FlowConciseInfoDO) {
                FlowConciseInfoDO flow = (FlowConciseInfoDO)item;

                flowId = flow.getId();
                folder = flow.getFolderDO();
                name = flow.getName();
            }

            FlowInterface flow = null;
            CampaignInterface camp = null;

            try {
                // The context switch happens for each item and is undone in the finally block, so
                // every item starts from the system default context.
                if (!context.isSystemDefault()) {
                    MASession.getSecurityManager().switchBusinessContext(MASession.getSID(), context.getId());
                }

                List users = null;
                String lockedBy = null;
                boolean isReadOnly = false;

                // A campaign is loaded whole and its flow is taken from it. The reset below then
                // acts on the campaign's own diagram, which is saved through saveCampaign rather
                // than saveFlow.
                if (item instanceof CampaignConciseInfoDO) {
                    ConsoleLog.logDebug("Loading Campaign.");
                    camp = MASession.getCampaignManager().loadCampaign(MASession.getSID(),
                                                                       flowId, folder, false);
                    users = camp.getFlow().getFlowDO().getUserRoles();
                    flow = camp.getFlow();
                    lockedBy = camp.getCampRefData().lockedBy();
                    isReadOnly =  camp.getCampRefData().isReadOnly();
                } else {
                    ConsoleLog.logDebug("Loading Diagram.");
                    flow = MASession.getFlowManager().loadFlow(MASession.getSID(),
                                                               flowId, folder, false);
                    users = flow.getFlowDO().getUserRoles();
                    isReadOnly =  flow.getFlowDO().isReadOnly();
                    lockedBy = flow.getFlowDO().lockedBy();
                }

                // Read-only with a lock owner is reported as locked by that user. Read-only
                // without one is reported as missing permissions. In neither case is the diagram
                // reset.
                if (isReadOnly) {
                    if (lockedBy != null) {
                        MessageUtil.displayMessage(SMCResources.getMessageString("Admin.clearCountsReadOnly.fmt",
                                                                                 name,
                                                                                 lockedBy), JOptionPane.ERROR_MESSAGE);
                    } else {
                        MessageUtil.displayMessage(SMCResources.getMessageString("Admin.clearCountsNoPermissions.fmt",
                                                                                 name), JOptionPane.ERROR_MESSAGE);
                    }
                    allClearedOk = false;
                } else {
                    ConsoleLog.logDebug("Attempting Clear Counts.");
                    flow.resetDiagram();

                    if (item instanceof CampaignConciseInfoDO) {
                        camp.saveCampaign();
                    } else {
                        flow.saveFlow();
                    }
                    ConsoleLog.logDebug("Save ok.");
                }
            }catch (Exception e) {
                ConsoleLog.logError("Couldn't clear counds on campaign/diagram.", e);
                MessageUtil.displayMessage(SMCResources.getMessageString("Utilities.clearNodeFailed.fmt",
                                                                         name), JOptionPane.ERROR_MESSAGE);
                allClearedOk = false;
            } finally {
                // Only one of camp and flow is closed, because a loaded campaign supplied the
                // flow. Close errors are only logged, so they never replace the item's outcome or
                // skip the context switch below.
                if (camp != null) {
                    try {
                        camp.closeCampaign();
                    } catch (Exception e) {
                        ConsoleLog.logError("Could not close campaign.", e);
                    }
                } else if (flow != null) {
                    try {
                        flow.closeFlow();
                    } catch (Exception e) {
                        ConsoleLog.logError("Could not close diagram.", e);
                    }
                }

                // This runs even when the switch, load or save failed, so one item cannot leave
                // the session in its business context for the next item.
                if (!context.isSystemDefault()) {
                    MASession.getSecurityManager().switchToSystemDefaultBusinessContext(MASession.getSID());
                }
            }
        }

        if (allClearedOk) {
            MessageUtil.displayMessage(SMCResources.getString("Utilities.clearNodeAllSuccessful.txt"),
                                       JOptionPane.INFORMATION_MESSAGE);
        }
    }

    public String getProgressMessage() {
        return SMCResources.getString("ClearCounts.progress.txt");
    }
}
