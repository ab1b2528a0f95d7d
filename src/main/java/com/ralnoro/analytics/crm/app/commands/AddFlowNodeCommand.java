package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.diagram.DiagramModelAdapter;
import com.ralnoro.analytics.crm.app.diagram.DiagramNode;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

/**
 * Command used to add a node to a flow.
 */
public class AddFlowNodeCommand extends ThreadedCommand
{
// =================================== Member Variables ==================================

  private DiagramModelAdapter _modelAdapter;
  private NodeDO _modelNode;
  private boolean _success = false;
  private boolean _removeNode = false;


// ======================================= Methods ======================================

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
   */
  protected void executeThreaded(Object args) throws Exception
  {
    // The diagram node is already on the diagram when this runs, so every failure path must either
    // remove it or refresh the diagram.
    DiagramNode diagramNode = (DiagramNode)args;
    FlowInterface flow = _modelAdapter.getFlow();
    _success = false;
    _removeNode = false;

    try
    {

      int nodeType = diagramNode.getModelNodeType();

      // A disallowed type marks the node for removal and returns with _success false, so
      // postExecute removes it without events and shows the window.
      if(!AppHelper.isNodeTypeAllowed(nodeType, flow.getFlowDO(), false))
      {
        _removeNode = true;
        AppHelper.showUserError(ErrorCode.INVALID_DIAGRAM_NODE);
        return;
      }

      String nodeDefId = diagramNode.getNodeDefinitionId();
      NodeDataDO sourceNodeData = diagramNode.getSourceNodeData();

      // Source data takes precedence: it is copied even when a definition id is also set. Having
      // neither throws, and the catch below refreshes the diagram.
      if(nodeDefId != null && sourceNodeData == null)
      {
        _modelNode = flow.createAndAddNode(nodeDefId);
        AppLog.logDebug("created new node: " + _modelNode.getId());
      }
      else if (sourceNodeData != null)
      {
        _modelNode = flow.copyAndAddNode(sourceNodeData);
        AppLog.logDebug("copied node: " + _modelNode.getId());
      }
      else
      {
        throw new IllegalStateException("Node added with invalid state.");
      }
      // setNodeLocation returns the node that replaces _modelNode, positioned at the diagram
      // node's x and y.
      _modelNode = flow.setNodeLocation(_modelNode.getId(), diagramNode.getX(), diagramNode.getY());

      // Set last, so postExecute binds the diagram node only when every flow call succeeded.
      _success = true;
    }
    catch(Exception e)
    {
      //refresh the diagram since the diagram node was already added to it.  This will
      //ensure the diagram and model are in sync.
      AppLog.logWarn("Exception thrown while updating flow.  Refreshing the diagram.");
      _modelAdapter.refreshDiagram(e);
    }
  }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#postExecute(java.lang.Object)
   */
  protected void postExecute(Object args)
  {
    // On failure the diagram node stays unbound, but the diagram window is still shown.
    if(_success)
    {
      DiagramNode diagramNode = (DiagramNode)args;

      diagramNode.setFlow(_modelAdapter.getFlow());
      diagramNode.setModelNode(_modelNode);

      _modelAdapter.getPFDView().clearSelections();
      _modelAdapter.getPFDView().selectPrimitive(diagramNode);
    }
    else if(_removeNode)
    {
      removeNode((DiagramNode)args);
    }
    showDiagramWindow();
  }

  /**
   * Set's the diagram model adapter associated with this node.
   * @param modelAdapter
   */
  public void setModelAdapter(DiagramModelAdapter modelAdapter)
  {
    _modelAdapter = modelAdapter;
  }

  /**
   * Shows the window that contains the diagram.
   */
  private void showDiagramWindow()
  {
    WindowManager winMgr = WindowManager.getInstance();
    winMgr.showWindow(winMgr.getWindow(_modelAdapter.getPFDView()));
  }

  /**
   * Removes the node from the diagram without generating any events.
   *
   * @param node The node to remove.
   */
  private void removeNode(DiagramNode node)
  {
    // Events are off only around this removal, so it raises no diagram events.
    _modelAdapter.setEventsEnabled(false);
    _modelAdapter.getPFDModel().removePrimitive(node);
    _modelAdapter.setEventsEnabled(true);
  }

}
