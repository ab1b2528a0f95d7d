/*
 * Edits a link node's data in LinkNodeDialog. On the worker thread it loads the node's
 * LinkNodeDataDO and, when no cell is set, first runs ChangeLinkCellCommand against the dialog. It
 * shows the dialog on the Swing event thread only if a cell id then exists, and on OK it saves the
 * node and refetches it. postExecute puts the refreshed NodeDO on the diagram node, and cleanup
 * disposes of the dialog.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.DiagramNode;
import com.ralnoro.analytics.crm.app.diagram.LinkNodeDialog;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;

import javax.swing.SwingUtilities;

public class LinkNodeDialogCommand extends ThreadedCommand {
    private LinkNodeDialog _dialog;
    private NodeDO _updatedNodeDO = null;
    
    protected void executeThreaded(Object args) throws Exception {
        DiagramNode diagramNode = (DiagramNode) args;
        FlowInterface flow = diagramNode.getFlow();
        // The node's data must be a LinkNodeDataDO, or the cast fails.
        LinkNodeDataDO nodeData = (LinkNodeDataDO) flow.getNodeData(diagramNode.getNodeId());
        _dialog = new LinkNodeDialog(getFrame(),flow,nodeData);
        
        if(nodeData.getCellId() == null) {
            ChangeLinkCellCommand cellCmd = new ChangeLinkCellCommand();
            cellCmd.execute(_dialog);
        }
        
        // Reads the data back from the dialog, so a cell picked by ChangeLinkCellCommand counts.
        // If the cell is still null, the dialog is not shown and nothing is saved.
        nodeData = (LinkNodeDataDO) _dialog.getUpdatedNodeData();
        if(nodeData.getCellId() != null) {
            Runnable r = new Runnable() { 
                public void run() { 
                    _dialog.pack();
                    _dialog.setLocationRelativeTo(getFrame());
                    _dialog.setVisible(true); 
                } 
            }; 
            // Swing components must be handled on the event thread; invokeAndWait blocks this
            // worker thread until the Runnable has run there.
            SwingUtilities.invokeAndWait(r); 

            if(_dialog.okClicked()) {
                flow.updateNode(_dialog.getUpdatedNodeData());
                // Refetches the node by id so that postExecute installs the stored version rather
                // than the edited data object.
                _updatedNodeDO = flow.getNode(nodeData.getNodeId());
            }
        }    
    }
    
    protected void postExecute(Object args) {
        if(_updatedNodeDO != null) {
            DiagramNode diagramNode = (DiagramNode) args;
            diagramNode.setModelNode(_updatedNodeDO);
        }
    }
    
    protected void cleanup(Object args) {
        // _dialog is null only if the command failed before the dialog was built.
        if(_dialog != null) {
            _dialog.dispose();
        }
    }
}
