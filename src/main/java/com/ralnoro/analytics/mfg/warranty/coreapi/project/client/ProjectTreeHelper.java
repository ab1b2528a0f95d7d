package com.ralnoro.analytics.mfg.warranty.coreapi.project.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.ReportGroupType;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;

import java.util.List;

/**
 * Provides utilities that assume the structure of a ProjectTree to extract information 
 * 
 */
public class ProjectTreeHelper
{

  private ProjectTreeHelper()
  {
  }

  /**
   * Assumes the root's direct children are the top-level data nodes. Returns the data node that is
   * nodeId itself, or whose subtree holds nodeId, and returns null when none matches.
   */
  public static ProjectNodeDescriptor getParentDataNode(Tree projectTree, ID nodeId)
  {
    ProjectNodeDescriptor root = (ProjectNodeDescriptor)projectTree.getRoot();
    int nTopLevelDataNodes = projectTree.getChildCount(root);

    for(int i = 0; i < nTopLevelDataNodes; i++)
    {
      // loop through the children of this dataNode in project tree
      // either (1) the data node -or- (2) someone who has a child matching nodeId
      ProjectNodeDescriptor parentDataNode = (ProjectNodeDescriptor)projectTree.getChild(root, i);
      if(parentDataNode.getNodeId().equals(nodeId))
        return parentDataNode;
      List children = projectTree.subTree(parentDataNode).asList();
      int nChildren = children.size();
      for(int j = 0; j < nChildren; j++)
      {
        ProjectNodeDescriptor child = (ProjectNodeDescriptor)children.get(j);
        if(child.getNodeId().equals(nodeId))
          return parentDataNode;
      }
    }
    return null;
  }
  
  public static ProjectNodeDescriptor getProjectNode(Tree projectTree, ID nodeId)
  {
    // Linear scan of the whole tree; returns the first node with a matching id, or null.
    List nodes = projectTree.asList();
    int len = nodes.size();
    for(int i = 0; i < len; i++)
    {
      ProjectNodeDescriptor node = (ProjectNodeDescriptor)nodes.get(i);
      if(node.getNodeId().equals(nodeId))
        return node;
    }
    return null;
  }
  
  /**
   * @param node
   * @return true iff node is a dataNode containing an alert node
   */
  public static boolean isAlertDataSelectionNode(Tree projectTree, ProjectNodeDescriptor node)
  {
    boolean isAlertDSNode = false;
    if((projectTree != null) && (node != null))
    {
      if(ProjectNodeType.DATA_NODE.equals(node.getNodeType()))
      {
        ProjectNodeDescriptor n;
        // Checks direct children only and stops at the first alert analysis child.
        for(int i = 0, len = projectTree.getChildCount(node); i < len && !isAlertDSNode; i++)
        {
          n = (ProjectNodeDescriptor)projectTree.getChild(node, i);
          isAlertDSNode = isAlertAnalysisNode(n);
        }
      }
    }
    
    return isAlertDSNode;
  }
  
  /**
   * @param node
   * @return true iff node is the analysis node for an alert
   */
  public static boolean isAlertAnalysisNode(ProjectNodeDescriptor node)
  {
    boolean isAlertAnalNode = false;
    
    if(node != null)
    {
      if(ProjectNodeType.ANALYSIS_NODE.equals(node.getNodeType()))
      {
        AnalysisType atype = (AnalysisType)node.getDefinitionType();
        if(atype != null)
        {
          ReportGroupType rptGroup = atype.getReportGroup();
          // An analysis node counts as an alert only when its type's report group is EIDRILLTO. A
          // null type or group gives false.
          isAlertAnalNode = (rptGroup != null) && ReportGroupType.EIDRILLTO.equals(rptGroup);
        }
      }
    }
    return isAlertAnalNode;
  }
  
  /**
   * @param projectTree
   * @param node
   * @return true iff node is an alert
   */
  public static boolean isAlertNode(Tree projectTree, ProjectNodeDescriptor node)
  {
    // The data-node check runs first; the analysis-node check is only a fallback.
    boolean isAlertNode = isAlertDataSelectionNode(projectTree, node);
    if(!isAlertNode)
      isAlertNode = isAlertAnalysisNode(node);
      
    return isAlertNode;
  }

}
