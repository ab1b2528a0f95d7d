package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CellTypeList;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCellsAvailableForLinking;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCellsAvailableForLinkingOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.TreeNodeType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.NodeConciseInfoDOComparator;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * Retrieve the list of cells available for linking in the context specified in the data area of the service call.
 */
public class ListCellsAvailableForLinkingOperation extends MarketingIntegrationBaseStory {
	
  /**
   * Checked and unchecked failures alike leave this method as a MarketingExceptionHolder. The
   * session is closed on every path.
   */
  public ListCellsAvailableForLinkingOutput execute(ListCellsAvailableForLinking listCellsAvailableForLinkingOperation) throws MarketingExceptionHolder {

    StopWatch stopWatch = new StopWatch();
    stopWatch.start();

    MarketingIntegrationLog.logTrace(">> Into ListCellsAvailableForLinking:execute");
    
    MAUser mauser = null;
    String businessContextName = null;

    ListCellsAvailableForLinkingOutput ret = new ListCellsAvailableForLinkingOutput();
    try {
      validateListCellsAvailableForLinkingParameters(listCellsAvailableForLinkingOperation);

      businessContextName = listCellsAvailableForLinkingOperation.getBusinessContextName();

      //login
      mauser = loginAndSwitchBusinessContextByName(businessContextName);

      //find all nodes of the requested type
      FolderDO rootDataFolder = null;
      // Only one node type is requested; the capacity of 2 just sizes the list.
      List<Integer> nodeTypes = new ArrayList<Integer>(2);
      nodeTypes.add(new Integer(10));
      List<NodeConciseInfoDO> nodes = getFlowMgr(mauser).getNodesConciseInfo(mauser.getSessionId(), rootDataFolder, nodeTypes);

      String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);

      //build the return
      ret = getReturnValue(nodes, bcRootDataFolderPath);
    }
    catch (Exception e) {
      // Rethrown as is, so an exception already in the service's form is not wrapped a second
      // time.
      if (e instanceof MarketingExceptionHolder) {
        throw (MarketingExceptionHolder) e;
      }
      else {
        MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
      }
    }
    finally {
      // Runs even when validation or login failed, in which case mauser is still null.
      closeUserSession(mauser, getCiJavaSessionHolderId());

      stopWatch.stop();
      MarketingIntegrationLog.logTrace("<< Out of ListCellsAvailableForLinking:execute in " + stopWatch.toString());
    }

    return ret;
  }

  /**
   * Build the tree of cells, with folder paths relative to the business context root.
   * 
   * @param nodes
   * @param bcRootDataFolderPath
   * @return
   */
  private ListCellsAvailableForLinkingOutput getReturnValue(List<NodeConciseInfoDO> nodes, String bcRootDataFolderPath)
      throws MarketingExceptionHolder {
    ListCellsAvailableForLinkingOutput ret = new ListCellsAvailableForLinkingOutput();

    CellTypeList cellTypeList = new CellTypeList();
    TreeNodeType rootNode = new TreeNodeType();
    ret.setTreeNodes(rootNode);

    // A null node list still gives an output with an empty root node, never a null tree.
    if (null == nodes) {
      //if there is no node list don't bother processing it
      return ret;
    }

    /*
     * sort the list of cells. This is optional but the order returned by the server can vary, we ensure a consistent order so the service calls return
     * the same data order every time.
     */
    boolean sort = true;
    if (sort) {
      NodeConciseInfoDOComparator comparator = new NodeConciseInfoDOComparator();
      // Sorts in place, so the list from getNodesConciseInfo is reordered and must be modifiable.
      Collections.sort(nodes, comparator);
    }

    for (NodeConciseInfoDO ncido : nodes) {
      String name = ncido.getName();

      // work out the folder path, chopping off everything up to and including the bc root.
      String chopPrefix = bcRootDataFolderPath;
      // getFolderDO() is dereferenced directly, so every node must carry a folder. A null chopped
      // path is turned into an empty string below.
      String folderPath = FolderDO.chopPrefix(chopPrefix, ncido.getFolderDO().getFullPathName());
      if (folderPath == null) {
        folderPath = "";
      }
      String code = ncido.getNodeCode();

      String description = ncido.getDescription();
      String campaignOrDiagramName = ncido.getFlowName();
      if (campaignOrDiagramName == null) {
        campaignOrDiagramName = "";
      }
      // Cells are grouped under a level named for their campaign or diagram. For example, folder
      // "Cells" and flow "Camp1" give "Cells\Camp1". An empty folder gives "\Camp1", and a missing
      // flow name gives "Cells\".
      String fullPath = folderPath + "\\" + campaignOrDiagramName;
      // add the node to the tree structure
      TreeNodeType newTreeNode = MarketingIntegrationHelper.addTreeNode(rootNode, fullPath, name, "\\");

      // set a value on the new tree node.
      MarketingIntegrationHelper.setTreeNodeNamedValue(newTreeNode, "CampaignOrDiagramName", campaignOrDiagramName);
      MarketingIntegrationHelper.setTreeNodeNamedValue(newTreeNode, "CellName", name);
      // Holds only the folder path, without the campaign or diagram level that was added to
      // fullPath.
      MarketingIntegrationHelper.setTreeNodeNamedValue(newTreeNode, "CellFolder", folderPath);
      MarketingIntegrationHelper.setTreeNodeNamedValue(newTreeNode, "CellCode", code);
      MarketingIntegrationHelper.setTreeNodeNamedValue(newTreeNode, "CellDescription", description);

    }

    return ret;
  }

  /**
   * Only the business context name is checked here.
   */
  private void validateListCellsAvailableForLinkingParameters(ListCellsAvailableForLinking listCellsAvailableForLinkingOperation) throws MarketingExceptionHolder {

    ProblemReport problems = null;

    String businessContextName = listCellsAvailableForLinkingOperation.getBusinessContextName();

    if (problems != null) {
      MarketingExceptionHolder meh = getMarketingExceptionHolder(problems);
      throw (meh);
    }

    // Validate the business context.
    validateBusinessContextName(businessContextName);
  }
}
