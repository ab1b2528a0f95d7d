package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.file.OpenSaveDialog;
import com.ralnoro.analytics.crm.app.report.ReportOptionsDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;

import java.util.ArrayList;
import java.util.List;

/**
 * Create A Flow Report.
 * <br><b>Pre-conditions</b>
 *  <ol>
 *   <li>Must have a flow (current, or loaded/opened)</li>
 *  </ol>
 * <br><b>Post-conditions</b>
 *  <ol>
 *   <li>A report dialog is displayed.  If an okay pressed, then a report is
 *       generated.</li>
 *  </ol>
 */

public class CreateReportCommand extends ThreadedCommand
{
    // whether a report was created
    private boolean _reportCreated = false;

    // object loaded (only used for cleanup)
    private Object _loadedObject = null;

    // whether a flow was loaded
    private boolean _flowLoaded = false;

    // whether a campaign was loaded
    private boolean _campLoaded = false;

    /**
     * @see ThreadedCommand#executeThreaded
     */
    protected void executeThreaded(Object args) throws Exception
    {
        // The flags are reset at the start of each run, so the finally block closes only what this
        // run loaded.
        _reportCreated = false;
        _flowLoaded = false;
        _campLoaded = false;

        try
        {
            // get the current flow
            FlowInterface flow = AppHelper.getCurrentFlow();
            if (flow == null)
            {
                // flow not available, load one now
                flow = loadFlow();
                // A null here means the open dialog was cancelled. Nothing was loaded, so the
                // finally block closes nothing.
                if (flow == null)
                {
                    // user cancelled
                    return;
                }
            }
            else
            {
                // flow available, make sure it is saved
                 if (!flow.getFlowDOBrief().isSaved() &&
                      Message.confirm("Diagram.reportSavePrompt.txt"))
                {
                    // Saving runs only when the flow is unsaved and the user confirms the prompt.
                    SaveCommand cmd = new SaveCommand();
                    cmd.execute(flow);
                }
                // The check is repeated because the user may decline or the save may not finish. A
                // report is built only from a saved flow.
                if (!flow.getFlowDOBrief().isSaved())
                {
                    // user decided not to save, that is ok, but we still can
                    // not generate a report
                    return;
                }
            }

            // create the report
            MAReportDO report = createReport(flow);
            if (report != null)
            {
                // show the report to the user
                ShowReportCommand cmd = new ShowReportCommand();
                cmd.execute(report);
                _reportCreated = true;
            }
        }
        finally
        {
            // close the flow/campaign if opened
            if (_campLoaded)
            {
                // This runs on return or exception and closes only an object loaded by loadFlow.
                // The current flow from AppHelper is never closed here. For a campaign, the
                // campaign is closed rather than its flow.
                String campId = ((CampaignInterface) _loadedObject).getCampRefData().getId();
                ((CampaignInterface) _loadedObject).closeCampaign();
                AppLog.logDebug("campaign closed: " + campId);
            }
            else if (_flowLoaded)
            {
                String flowId = ((FlowInterface) _loadedObject).getId();
                ((FlowInterface) _loadedObject).closeFlow();
                AppLog.logDebug("flow closed: " + flowId);
            }
        }
    }

    /**
     * @see ThreadedCommand#postExecute
     */
    protected void postExecute(Object args)
    {
        // The listeners are notified only when a report was actually produced and shown.
        if (_reportCreated)
        {
            // the report has been created, notify anyone that is interested
            AppHelper.fireReportListChangedEvent(this);
        }
    }

    /**
     * Performs the action of creating a report for a flow: presents option
     * dialog, and if not cancelled, generates report.
     *
     * @param flow flow to generate the report for
     *
     * @return the created report
     */
    protected MAReportDO createReport(FlowInterface flow) throws Exception
    {
        MAReportDO rval = null;

        // get the cell nodes
        List cellNodes = flow.getNodeList(99);
        // remember only those that are actually MC nodes for a campaign
        List marketingCellNodes = new ArrayList();
        // Node types 11 and 18 are kept only in campaign flows and only when they are marketing
        // cells. Every other type is always kept.
        for (int i = 0; i < cellNodes.size(); i++)
        {
            NodeDataDO nodeData = (NodeDataDO) cellNodes.get(i);
            switch(nodeData.getNodeType())
            {
                case 11:
                case 18:
                    // Because of the short-circuit, the cast to MarketingCellNodeDataDO is
                    // evaluated only for campaign flows.
                    if (flow.getFlowDOBrief().isCampaign() &&
                        ((MarketingCellNodeDataDO) nodeData).isMarketingCell())
                    {
                        marketingCellNodes.add(nodeData);
                    }
                    break;
                default:
                    marketingCellNodes.add(nodeData);
            }
        }

        ReportOptionsDialog dialog = new ReportOptionsDialog(getFrame(),
                                                             flow.getFlowType(),
                                                             flow,
                                                             marketingCellNodes);
        // set the default report name
        dialog.setName(flow.getFlowName());

        // A cancelled dialog returns null, and the caller then shows no report.
        if (showDialog(dialog))
        {
            rval = flow.createReport(dialog.getReportOptions());
        }

        return rval;
    }

    /**
     * Loads a flow, or a campaign (where the flow base is returned).
     *
     * @return flow base
     */
    private FlowInterface loadFlow() throws Exception
    {
        FlowInterface rval = null;

        // setup a selection dialog with the selectable object types
        int fileTypes = 0;
        // The three type flags combine to one mask, 1 | 2 | 4 = 7.
        fileTypes |= 1;
        fileTypes |= 2;
        fileTypes |= 4;
        OpenSaveDialog openDialog = new OpenSaveDialog(getFrame(),
                                                       "selectDiagram",
                                                       fileTypes);

        // show dialog
        if (showDialog(openDialog))
        {
            // get the selected object
            Object obj = openDialog.getCurrentSelection().getDetails();

            if (obj instanceof CampaignConciseInfoDO)
            {
                // campaign chosen
                String campId = ((CampaignConciseInfoDO) obj).getId();
                FolderDO folder = ((CampaignConciseInfoDO) obj).getFolderDO();

                // load the campaign
                CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(getMAApp().getMAUser());
                CampaignInterface campaign = campMgr.loadCampaign(getSID(),
                                                                  campId,
                                                                  folder,
                                                                  false);
                // The campaign itself is kept, not its flow, so that the campaign is what gets
                // closed later.
                _loadedObject = campaign;
                rval = campaign.getFlow();
                _campLoaded = true;
                AppLog.logDebug("campaign loaded: " + campId);
            }
            else if (obj instanceof FlowConciseInfoDO)
            {
                // flow chosen
                String flowId = ((FlowConciseInfoDO) obj).getId();
                FolderDO folder = ((FlowConciseInfoDO) obj).getFolderDO();

                // load the flow
                FlowManagerInterface flowMgr = FlowManagerFactory.getInstance().getBusinessInterfaceImpl(getMAApp().getMAUser());
                // For a plain flow, the loaded flow is both returned and recorded for closing.
                rval = flowMgr.loadFlow(getSID(), flowId, folder, false);
                _loadedObject = rval;
                _flowLoaded = true;
                AppLog.logDebug("flow loaded: " + flowId);
            }
            else
            {
                // This is reached only after OK with a selection that is neither a campaign nor a
                // flow.
                throw new IllegalStateException("Unknown object selected.");
            }
        }

        return rval;
    }

}// end CreateReportCommand class
