/*
 * Copies every node selected in the project view into the same project and then refreshes the
 * view. The selection is read through runSyncSWT. A data node whose definition is a composite data
 * selection type is copied with its children, and every other node is copied alone.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectProxy;

import java.util.Iterator;
import java.util.List;

/**
 * This command is used to copy nodes in a project
 *
 */
public class CopyProjectNodeCommand extends ThreadedCommand {

  /**
   * Set inside the runnable so the selection is still available after runSyncSWT returns.
   */
  private List _selNodes;
  
  public CopyProjectNodeCommand() {
  }

  @Override
  protected void execute() throws Exception {
    final ProjectView view = (ProjectView) AppUtil.findView("WrtyAnl.ProjectView");
    if (view == null) {
      throw new IllegalStateException("Project view not found.");
    }
    AppUtil.runSyncSWT(new Runnable() {
      public void run() {
        _selNodes = view.getSelectedNodes();
      }
    });
    
    ProjectProxy project = view.getProject();
    Iterator iter = _selNodes.iterator();
    while (iter.hasNext()) {
      // Reset for each node so that one composite node's setting does not carry over to the next
      // node.
      boolean includeChildren = false;
      ProjectNodeDescriptor node = (ProjectNodeDescriptor)iter.next();
      
      // The definition type is cast to DataFilterType only inside this data-node branch. Other
      // node types skip the check and are copied without children.
      if(ProjectNodeType.DATA_NODE.equals(node.getNodeType())) {
          
          // To include children we need to have a composite filter type
        
          DataFilterType filterType = (DataFilterType)node.getDefinitionType();
          if(DataFilterType.isCompositeDataSelectionType(filterType))
            includeChildren = true;
      }
      
      // Copies go one node at a time, in the order the selection list returns them.
      project.copyNode(node.getNodeId(), includeChildren);
    } 
    
    view.refresh();
  }
}
