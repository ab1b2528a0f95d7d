/*
 * Swaps the report export on the Report Link node being edited. A nested SelectReportExportCommand
 * asks the user for an export; if one is chosen, the flow sets it on the node by node id and
 * returns the updated node data. That data is kept in _nodeData and applied to the dialog in
 * postExecute, and a null value means no change.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.ReportLinkNodeDialog;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;

/**
 * Selects a new Report Export for the Report Link Node currently being edited.
 * <p>
 * Requires:
 * <ul>
 * <li>Report Link Dialog currently shown
 * </ul>
 */
public class ChangeReportExportCommand extends ThreadedCommand
{
    /**
     * Set by executeThreaded only when an export was chosen, and read by postExecute.
     */
    private ReportLinkNodeDataDO _nodeData = null;
    
    protected void preExecute(Object args)
    {
        ReportLinkNodeDialog reportLinkDialog = (ReportLinkNodeDialog)args;
        reportLinkDialog.setWaitingState(true);
    }
    
    protected void executeThreaded(Object args) throws Exception
    {
        SelectReportExportCommand reportExportCmd =
            new SelectReportExportCommand();
        // The nested command gets no argument, and its selection is read right after execute
        // returns; a null selection leaves _nodeData null.
        reportExportCmd.execute(null);
        ReportExportConciseInfoDO selReportExport =
            reportExportCmd.getSelectedReportExport();
        
        if (selReportExport != null) {
            ReportLinkNodeDialog reportLinkDialog = (ReportLinkNodeDialog)args;
            ReportLinkNodeDataDO reportLinkData =
                (ReportLinkNodeDataDO)reportLinkDialog.getUpdatedNodeData();
            
            // The change goes through the flow by node id, and the node data it returns is what
            // the dialog is refreshed with.
            _nodeData = reportLinkDialog.getFlow().setReportLinkNodeReportExport(
                reportLinkData.getNodeId(), selReportExport);
        }
    }
    
    protected void postExecute(Object args)
    {
        if (_nodeData != null) {
            ReportLinkNodeDialog reportLinkDialog = (ReportLinkNodeDialog)args;
            reportLinkDialog.refreshDialog(_nodeData);
        }
    }
    
    protected void cleanup(Object args)
    {
        ReportLinkNodeDialog reportLinkDialog = (ReportLinkNodeDialog)args;
        reportLinkDialog.setWaitingState(false);
    }
    
    /**
     * Overrides the base hook to answer false for this command.
     */
    protected boolean changeAppWorkingState()
    {
        return false;
    }
}
