/*
 * Edits a report-link node. It builds the dialog from the node's current data, asks for a report
 * export first when none is set, then shows the dialog and updates the node in the flow if the
 * user clicks OK. The refreshed node is kept in a field so postExecute can pass it to the diagram
 * node. cleanup disposes the dialog whenever one was created.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.DiagramNode;
import com.ralnoro.analytics.crm.app.diagram.ReportLinkNodeDialog;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;

import javax.swing.SwingUtilities;

public class ReportLinkNodeDialogCommand extends ThreadedCommand
{
    private ReportLinkNodeDialog _dialog;
    /**
     * Stays null unless OK was clicked, so postExecute leaves the diagram node alone after a
     * cancel or when no export was chosen.
     */
    private NodeDO _updatedNodeDO = null;

    @Override
    protected void executeThreaded(Object args) throws Exception
    {
        DiagramNode diagramNode = (DiagramNode) args;

        FlowInterface flow = diagramNode.getFlow();
        ReportLinkNodeDataDO nodeData = (ReportLinkNodeDataDO) flow.getNodeData(diagramNode.getNodeId());
        _dialog = new ReportLinkNodeDialog(getFrame(), flow, nodeData);
        _dialog.pack();
        _dialog.refreshDialog(nodeData);
        
         if (nodeData.getReportExportId() == null)
         {
             ChangeReportExportCommand reportExportCmd = new ChangeReportExportCommand();
             reportExportCmd.execute(_dialog);
         }
         // The node data is read back from the dialog because the export command may have filled
         // in the export id. A node that still has no id skips the dialog entirely.
         nodeData = (ReportLinkNodeDataDO) _dialog.getUpdatedNodeData();
         if (nodeData.getReportExportId() != null)
         {
             Runnable r = new Runnable()
             {
                 public void run()
                 {
                     _dialog.setLocationRelativeTo(getFrame());
                     _dialog.setVisible(true);
                 }
             };
             // invokeAndWait runs the positioning and setVisible on the Swing event thread and
             // blocks this thread until that runnable has finished.
             SwingUtilities.invokeAndWait(r);

             if (_dialog.okClicked())
             {
                 flow.updateNode(_dialog.getUpdatedNodeData());
                 // The node is fetched again after the update so the diagram receives the version
                 // the flow now holds.
                 _updatedNodeDO = flow.getNode(nodeData.getNodeId());
             }
         }
    }
    
    @Override
    protected void postExecute(Object args)
    {
        if (_updatedNodeDO != null)
        {
            DiagramNode diagramNode = (DiagramNode) args;
            diagramNode.setModelNode(_updatedNodeDO);
            
        }
    }

    @Override
	protected void cleanup(Object args)
    {
        if (_dialog != null)
        {
            _dialog.dispose();
        }
    }
}
