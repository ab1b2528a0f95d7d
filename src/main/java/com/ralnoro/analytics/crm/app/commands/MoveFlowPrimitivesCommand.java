/*
 * Persists new diagram positions of moved primitives to the flow model. executeThreaded accepts a
 * PFDSelectionList, whose primitives are copied into a list, or a List of PFDPrimitive, and passes
 * each one to movePrimitive. That method writes a node's x,y through the flow, lets a note update
 * its own model, and recurses into the children of a group. setModelAdapter must be called before
 * executing, since moveNode reads the flow from _modelAdapter.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.diagram.DiagramHelper;
import com.ralnoro.analytics.crm.app.diagram.DiagramModelAdapter;
import com.ralnoro.analytics.crm.app.diagram.DiagramNode;
import com.ralnoro.analytics.crm.app.diagram.DiagramNote;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.graphics.components.pfd.PFDCollapsableNodeGroup;
import com.ralnoro.graphics.components.pfd.PFDGroupNode;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;
import com.ralnoro.graphics.components.pfd.PFDSelectionList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *  This is called to persist new locations of flow primitives:
 *  - DiagramNode  - updates flow node location
 *  - DiagramNote  - updates model note locations
 *  - PFDCollapsableNodeGroup  - look at contained primitives to make updates
 */
public class MoveFlowPrimitivesCommand extends ThreadedCommand {

  private DiagramModelAdapter _modelAdapter;

  public MoveFlowPrimitivesCommand() {
  }

  protected void executeThreaded(Object args) throws Exception {
    List primitives;
    if (args instanceof PFDSelectionList) {
      primitives = new ArrayList();
      PFDSelectionList selList = (PFDSelectionList) args;
      int num = selList.getNumPrimitives();
      for (int i=0; i<num; i++) {
        primitives.add(selList.getPrimitive(i));
      }
    }
    else if (args instanceof List) {
      primitives = (List) args;
    }
    else {
      // Any other argument, including null, is rejected before anything is persisted.
      throw new IllegalArgumentException("args not a List or PFDSelectionList");
    }

    Iterator iter = primitives.iterator();
    while (iter.hasNext()) {
      PFDPrimitive p = (PFDPrimitive) iter.next();
      movePrimitive(p);
    }
  }

  /**
   * Primitives of any other type are skipped. Both group kinds are resolved to a
   * PFDCollapsableNodeGroup, and a group nested inside a group is walked recursively.
   */
  private void movePrimitive(PFDPrimitive p) throws Exception {
    if (p instanceof DiagramNode) {
      moveNode((DiagramNode) p);
    }
    else if (p instanceof DiagramNote) {
      ((DiagramNote) p).updateModel();
    }
    else if (p instanceof PFDCollapsableNodeGroup ||  p instanceof PFDGroupNode) {
      PFDCollapsableNodeGroup group = DiagramHelper.getPFDCollapsableNodeGroup(p);
      moveNodeGroup(group);
    }
  }

  private void moveNode(DiagramNode diagramNode) throws Exception {
    FlowInterface flow = _modelAdapter.getFlow();
    int x = diagramNode.getX();
    int y = diagramNode.getY();
    String nodeId = diagramNode.getNodeId();

    // A failed update triggers a diagram refresh and returns normally, so the remaining primitives
    // are still processed.
    try {
      flow.setNodeLocation(nodeId, x, y);
    }
    catch (Exception e) {
      // refresh diagram when an error occurs to resync
      AppLog.logWarn("Exception thrown while updating flow.  Refreshing the diagram.");
      _modelAdapter.refreshDiagram(e);
      return;
    }
    AppLog.logDebug("node {0} moved to {1},{2}.", nodeId, Integer.toString(x), Integer.toString(y));

  }

  private void moveNodeGroup(PFDCollapsableNodeGroup group) throws Exception {
    List children = group.getGroupPrimitives();
    // A group with no child list contributes nothing.
    if (children != null) {
      Iterator iter = children.iterator();
      while (iter.hasNext()) {
        PFDPrimitive p = (PFDPrimitive) iter.next();
        movePrimitive(p);
      }
    }
  }

  /**
   *  Sets the modelAdapter attribute of the MoveFlowPrimitivesCommand object
   *
   * @param  modelAdapter  The new modelAdapter value
   */
  public void setModelAdapter(DiagramModelAdapter modelAdapter) {
    _modelAdapter = modelAdapter;
  }

}
