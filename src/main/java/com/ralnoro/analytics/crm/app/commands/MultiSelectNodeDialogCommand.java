/*
 * Opens the multi-select node dialog for the DiagramNode passed as the argument and saves the
 * edits to its flow. executeThreaded updates the node in the flow and re-reads it. postExecute
 * then sets that fresh NodeDO on the same DiagramNode, which stays untouched when the dialog is
 * cancelled.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.diagram.DiagramNode;
import com.ralnoro.analytics.crm.app.multiselect.MultiSelectNodeDialog;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

/**
 * Brings up the MultiSelect NodeDialog to edit the node properties.
 */
public class MultiSelectNodeDialogCommand extends ThreadedCommand {

  private NodeDO _updatedNodeDO = null;

  public MultiSelectNodeDialogCommand() {
    super();
  }

  protected void executeThreaded(Object args) throws Exception {

    DiagramNode diagramNode = (DiagramNode)args;
    NodeDO modelNode = diagramNode.getModelNode();

    FlowInterface flow = diagramNode.getFlow();
    NodeDataDO nodeData = flow.getNodeData(modelNode.getId());

    MultiSelectNodeDialog dialog = new MultiSelectNodeDialog(getFrame(), flow, nodeData);

    if (showDialog(dialog)) {
      // Pulls the SQL panel's values from metadata before the updated node data is read from the
      // dialog.
      dialog.getSQLPanel().updateValuesFromMetaData();
      flow.updateNode(dialog.getUpdatedNodeData());
      AppLog.logDebug("Node {0} updated.", modelNode.getId());
      _updatedNodeDO = flow.getNode(modelNode.getId());
    }
  }

  protected void postExecute(Object args) throws Exception {
    if (_updatedNodeDO != null) {
      DiagramNode diagramNode = (DiagramNode)args;
      diagramNode.setModelNode(_updatedNodeDO);
    }
  }

}
