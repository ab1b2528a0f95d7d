package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper methods to simplify creation and handling of MarketingCellNodes.
 *
 */
public class MarketingCellNodeCoreHelper
{
   // class name suffixes of the marketing cell node types
   private static String[] marketingCellNodeNameList =
   {
     "MALinkNode",
     "MACellNode",
     "MAReportLinkNode"
   };

   /**
    * Immediate downstream from the marketingCellNode is a communication. Therefore, marketingCellNode could be
    * a communication cell. Guaranteed to return false for non MarketingCellNode types.
    */
   public static boolean isActualMarketingCellNode(CINode ciNode) throws ApplicationException
   {
     // Null throws, other node types return false, and a marketing cell node qualifies only if at
     // least one output resolves to an MACommunicationNode.
     if(ciNode == null)
       throw new ApplicationException("MarketingCellNodeHelper#isMarketingCell called with null MANode parameter");

     if(!(ciNode instanceof MarketingCellNode))
       return false;

     // must have communication node immediately downstream to be an actual marketing cell node
     if(ciNode.getOutputNodeIDList() != null)
     {
       for(String id : ciNode.getOutputNodeIDList())
       {
         // Unresolved IDs yield null, which fails instanceof and is skipped.
         CINode downstreamNode = ciNode.getNodeReference(id);
         if(downstreamNode instanceof MACommunicationNode)
           return true;
       }
     }

     return false;
   }

   /**
     * ciNode is a MarketingCellNode whose NodeDataDO knows whether or not it's a marketing cell
     */
    public static boolean isPotentialMarketingCellNode(CINode ciNode) throws ApplicationException
    {
      if(ciNode == null)
        throw new ApplicationException("MarketingCellNodeHelper#isMarketingCell called with null MANode parameter");

      if(!(ciNode instanceof MarketingCellNode))
        return false;

      if(ciNode.getNodeDataDO() == null)
        return false;

      // For MACellNode the answer comes from the flow's layout (a communication node directly
      // downstream), not from the stored flag.
      if(ciNode instanceof MACellNode)
        return isActualMarketingCellNode(ciNode);

      // The cast requires this node's data object to be a MarketingCellNodeDataDO.
      return ((MarketingCellNodeDataDO)ciNode.getNodeDataDO()).isMarketingCell();
    }

    /**
     * Called when the cell code changes. Keep cell code in sync with any MarketingOutputNode
     * outputs.
     */
    public static void updateCellCodeOfMarketingOutputNodes(CINode marketingCellNode) throws ApplicationException
    {
      validatePotentialMarketingCellNode(marketingCellNode);

      List<String> outputNodeIDList = marketingCellNode.getOutputNodeIDList();
      if(outputNodeIDList == null)
        return;

      for(String nodeID : outputNodeIDList)
      {
        CINode ciNode = marketingCellNode.getNodeReference(nodeID);
        // Each MarketingOutputNode receives this cell's UUID along with the current code.
        // Unresolved IDs and other node types are skipped.
        if(ciNode != null && (ciNode instanceof MarketingOutputNode))
        {
          ((MarketingOutputNode)ciNode).updateCellCode(
              marketingCellNode.getCINodeID().getUuid(),
              ((MarketingCellNode)marketingCellNode).getNodeCode());
        }
      }
    }

    /**
     * If a new cell code is to be generated, ciNode must qualify to be a marketing cell
     */
    public static void generateCellCodeIfAutogen(CINode ciNode) throws ApplicationException
    {
      validatePotentialMarketingCellNode(ciNode);

      CIFlow ciFlow = ciNode.getCIFlow();
      MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();

      BusinessContextDO bcDO = ciFlow.getMASession().getBusinessContext();
      // With no business context or autogeneration off, the existing code is left as it is rather
      // than cleared.
      if(bcDO == null || !bcDO.isAutoGenerateCellCodes())
        return;

      ciNode.getNodeDataDO().setNodeCode(maConfig.getNextCellCode(ciFlow.getSID()));
    }

    /**
     * If cell is to have a cell code, generate one from maConfig. Else set to null.
     */
    public static void generateCellCode(CINode ciNode, MAConfigLocal maConfig) throws ApplicationException
    {
      // Unlike generateCellCodeIfAutogen, this clears the code to null when there is no business
      // context or autogeneration is off. It uses the caller's maConfig.
      validatePotentialMarketingCellNode(ciNode);

      String code = null;
      BusinessContextDO bcDO = ciNode.getCIFlow().getMASession().getBusinessContext();
      if(bcDO != null && bcDO.isAutoGenerateCellCodes())
        code = maConfig.getNextCellCode(ciNode.getCIFlow().getSID());

      ciNode.getNodeDataDO().setNodeCode(code);
    }

    /**
     * For flows saved before 5.4, finish initializing cell surrogate keys and cell codes.
     *
     * @param ciNode a potential marketing cell node
     * @return null
     */
    public static ProblemReport checkNodeForMigration(CINode ciNode) throws ApplicationException
    {
      validatePotentialMarketingCellNode(ciNode);

      // Only node data older than 5.4 is touched. A code is generated only if it is null or empty.
      // A surrogate key is generated only if none exists, and generateNewSurrogateKeys then
      // assigns one only to marketing cells. Requires the node data object to be set. Always
      // returns null.
      if(ciNode.getNodeDataDO().isPreviousTo("5.4"))
      {
        // if config says to generate cell codes & none exists, generate one
        if(ciNode.getNodeCode() == null || ciNode.getNodeCode().length() == 0)
          generateCellCodeIfAutogen(ciNode);

        // need to initialize surrogate key
        if(((MarketingCellNode)ciNode).getSurrogateKeyNbr() == null)
          generateNewSurrogateKeys(ciNode);
      }
      return null;
    }

    /**
     * No validation here. ciNode must be a MarketingCellNode whose node data object is already
     * set.
     */
    public static void setCellSurrogateKey(CINode ciNode, Long sk) throws ApplicationException
    {
      MarketingCellNodeDataDO cnddo = ((MarketingCellNode)ciNode).getMarketingCellNodeDataDO();
      cnddo.setSurrogateKeyNbr(sk);
    }

    /**
     * Generates a new SK for this cell.
     * Generate cell SK only if node is actual cell or ciNode is defined to have SK.
     */
    public static void generateNewSurrogateKeys(CINode ciNode) throws ApplicationException
    {
      validatePotentialMarketingCellNode(ciNode);

      // A non-cell without a key keeps null. A node that already has a key gets it replaced by a
      // fresh one. Every call here draws a new key from config.
      if(((MarketingCellNode)ciNode).isMarketingCell() || ((MarketingCellNode)ciNode).getSurrogateKeyNbr() != null)
      {
        MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
        Long cellSK = maConfig.getNextSK(FlowConst.SKCELL, ciNode.getCIFlow().getSID());
        ((MarketingCellNode)ciNode).setSurrogateKeyNbr(cellSK);
      }
    }

    /**
     * Unlike setCellSurrogateKey, this validates the node and throws if no data object exists yet.
     */
    public static void setSurrogateKeyNbr(CINode ciNode, Long sk) throws ApplicationException
    {
      validatePotentialMarketingCellNode(ciNode);
      MarketingCellNodeDataDO mcnddo = ((MarketingCellNode)ciNode).getMarketingCellNodeDataDO();
      if(mcnddo != null)
        mcnddo.setSurrogateKeyNbr(sk);
      else
        throw new ApplicationException("Attempt to set surrogate key of node " + ciNode.getNodeName() + " before it has a NodeDataDO");
    }

    // Private static methods

    private static void validatePotentialMarketingCellNode(CINode ciNode) throws ApplicationException
    {
      if(ciNode == null)
        throw(new ApplicationException("Invalid null parameter to MarketingCellNodeHelper method"));

      if(!(ciNode instanceof MarketingCellNode))
        throw(new ApplicationException("MarketingCellNodeHelper method called for non-Marketing Cell ciNode, " + ciNode.getNodeName()));
    }

    private static void validateMarketingOutputNode(CINode ciNode) throws ApplicationException
    {
      if(ciNode == null)
        throw(new ApplicationException("Invalid null parameter to MarketingCellNodeHelper method"));

      if(!(ciNode instanceof MarketingOutputNode))
        throw(new ApplicationException("MarketingCellNodeHelper method called for non-Marketing Output ciNode, " + ciNode.getNodeName()));
    }

    /**
     * If referenced by a link node and the MAFlow is marked as "behave dynamic", the ancestors are
     * dirtied first. Runs the node if it is dirty or has no member table, unless it is in a task sequence.
     *
     * @param maNode
     * @param userID
     * @param requestorNodeID
     * @param async
     * @param maTasks
     * @param forceExecution
     * @param produceExports
     * @param refByLinkNode node is referenced by a link node
     * @returns a MemberTableDescriptor
     * @throws ApplicationException
     */
    public static MemberTableDescriptor getMemberTableDescriptor(
        MANode maNode,
        String userID,
        String requestorNodeID,
        boolean async,
        TaskSequence maTasks,
        boolean forceExecution,
        boolean produceExports,
        boolean refByLinkNode) throws ApplicationException
    {
      validatePotentialMarketingCellNode(maNode);

      MAFlow maFlow = maNode.getMAFlow();
      Log log = maNode.getLog();

      // Ancestors are dirtied only when all three hold: the request comes from a link node, the
      // flow has its 'behave dynamic' flag set, and this node is outside a task sequence. This
      // happens before isDirty is read below, so any dirtying it does to this node is seen there.
      if(refByLinkNode && maFlow.isCellsDynamicWhenRefdByLink() && !maNode.isInTaskSequence())
      {
        if((log != null) && log.isDebugEnabled())
        {
          StringBuffer stb = new StringBuffer(80);
          stb.append("In Marketing Cell node ");
          stb.append(maNode.getNodeName());
          stb.append(", diagram ");
          stb.append(maFlow.getName());
          stb.append(", being referenced by link node & 'behave dynamic' is set so initiating flush of tables.");

          log.debug(stb.toString());
        }

        maFlow.dirtyAncestorsForLinkRef(maTasks);
      }

      String tableName = null;
      List precursorTaskList = null;

      MemberTableDO memberTableDO = maNode.getMemberTableDO();
      boolean isDirty = maNode.isDirty();

      if(memberTableDO != null)
      {
        tableName = memberTableDO.getTableName();
        precursorTaskList = memberTableDO.getPrecursorTaskList();
      }
      else
        memberTableDO = new MemberTableDO();

      // The node is run only when it is dirty or has no table name. Otherwise the cached table
      // name and its stored precursor tasks are returned unchanged.
      if(isDirty || tableName == null)
      {
        // Inside a task sequence the node is never run here. If it has no table name, it gets a
        // fresh member table from the flow so a name can be returned. If it is dirty but already
        // named, the old name is kept.
        if(!maNode.isInTaskSequence())
        {
          precursorTaskList = maNode.run(
              userID,
              async,
              maTasks,
              forceExecution,
              produceExports);

          // This should have resolved dirtyness & set this node's memberTableDO
          memberTableDO = maNode.getMemberTableDO();
          // Storing run's precursor tasks on the member table lets later calls that skip the run
          // read them back at the top of this method.
          memberTableDO.setPrecursorTaskList(precursorTaskList);
          tableName = memberTableDO.getTableName();
        }
        else if(tableName == null)
        {
          maNode.setMemberTableDO(maFlow.getNewMemberTableDO());
          memberTableDO = maNode.getMemberTableDO();
          tableName = memberTableDO.getTableName();
        }
      }

      if((log != null) && log.isDebugEnabled())
      {
        StringBuffer stb = new StringBuffer(80);
        stb.append("In cell ");
        stb.append(maNode.getNodeName());
        stb.append(" returning member table name ");
        stb.append(tableName);
        stb.append(" in getMemberTable");

        log.debug(stb);
      }

      memberTableDO.setTableName(tableName);

      MemberTableDescriptor memberTableDescriptor = new MemberTableDescriptor(
          memberTableDO,
          precursorTaskList,
          false);

      // The TS is rebuilt from the final member table on every call, including when the cached
      // table is reused.
      DataPatternBaseAndPrecedence dpbap = maNode.createTS(memberTableDO);
      maNode.setTS(dpbap);

      return memberTableDescriptor;
    }

  /**
   * Returns the tracking code of the cell.
   * Returns null if none exists.
   */
  public static String getTrackingCode(CINode ciNode) throws ApplicationException
  {
    validatePotentialMarketingCellNode(ciNode);

    if(ciNode.getNodeDataDO() == null)
      return null;
    return ((MarketingCellNode)ciNode).getTrackingCode();
  }

  // Determines if the cell is available for linking
  public static boolean isCellAvailableForLinking(CINode ciNode) throws ApplicationException
  {
    validatePotentialMarketingCellNode(ciNode);

    // link nodes or report links must be marketing cells to be available for linking
    if(((ciNode instanceof MAReportLinkNode) || (ciNode instanceof MALinkNode)) &&
      ciNode.getNodeDataDO() != null &&
      !((MarketingCellNodeDataDO)ciNode.getNodeDataDO()).isMarketingCell())
        return false;

    if(ciNode.getNodeDataDO() != null)
      return (((MarketingCellNode)ciNode).getMarketingCellNodeDataDO()).isCellAvailableForLinking();
    return false;
  }

  /**
   * Returns the unique key associated with the cell. Returns null if no key exists.
   */
  public static Long getSurrogateKeyNbr(CINode ciNode) throws ApplicationException
  {
    validatePotentialMarketingCellNode(ciNode);

    if(ciNode.getNodeDataDO() != null)
      return ((MarketingCellNode)ciNode).getMarketingCellNodeDataDO().getSurrogateKeyNbr();
    return null;
  }

  /* Return true if the node is a control group
  */
  public static boolean isControlGroup(CINode ciNode) throws ApplicationException
  {
    validatePotentialMarketingCellNode(ciNode);

    if(ciNode.getNodeDataDO() != null)
      return ((MarketingCellNode)ciNode).getMarketingCellNodeDataDO().isControlGroup();
    return false;
  }

  /**
   * Returns list of ancestor link nodes' NodeDataDO's. Returns null if the node has no NodeDataDO.
   */
  public static List<NodeDataDO> getAncestorLinkNodes(CINode ciNode) throws ApplicationException
  {
    validatePotentialMarketingCellNode(ciNode);

    if(ciNode.getNodeDataDO() != null)
      return ((MarketingCellNode)ciNode).getMarketingCellNodeDataDO().getAncestorLinkNodes();
    return null;
  }

  /**
   * Marketing communication code.
   *
   * Returns null if none exists.
   */
  public static String getCommunicationCode(CINode ciNode) throws ApplicationException
  {
    validatePotentialMarketingCellNode(ciNode);

    if(ciNode.getNodeDataDO() == null)
      return null;
    return ((MarketingCellNode)ciNode).getMarketingCellNodeDataDO().getCommunicationCode();
  }

  public static void generateAncestorLinkNodeList(CINode ciNode) throws ApplicationException
  {
    validatePotentialMarketingCellNode(ciNode);

    // Link and report link nodes do not record ancestor link nodes.
    if((ciNode instanceof MALinkNode) || (ciNode instanceof MAReportLinkNode))
      return;

    // Two ancestor searches are run and the second's results are appended to the first, so the
    // stored list holds both kinds.
    AncestorSearchDescriptor ancestorSearchDescriptor =
      ciNode.getSelectedAncestorNodeDataDOList(new AncestorSearchDescriptor(), 11);
    AncestorSearchDescriptor ancestorSearchDescriptorReportLink =
      ciNode.getSelectedAncestorNodeDataDOList(new AncestorSearchDescriptor(), 18);
    ancestorSearchDescriptor.append(ancestorSearchDescriptorReportLink);

    if(((MarketingCellNode)ciNode).getMarketingCellNodeDataDO() != null &&
       ancestorSearchDescriptor != null)
    {
      ((MarketingCellNode)ciNode).getMarketingCellNodeDataDO().setAncestorLinkNodes(
          ancestorSearchDescriptor.getNodeDataDOList());
    }
  }

  /**
   * If the cell has no SK and the downstream node is a MarketingOutputNode, restore the cached SK
   * or generate a new one.
   */
  public static void updateSKIfNewNodeIsCampaignOutputNode(
      CINode marketingCellNode,
      String downstreamNodeID) throws ApplicationException
  {
    validatePotentialMarketingCellNode(marketingCellNode);

    // Runs only while the cell has no surrogate key. A key cached by
    // cacheSKIfOnlyCampaignOutputNodeRemoved takes priority and is cleared after use, so the same
    // key is never restored twice. Otherwise a new key is drawn from config.
    MarketingCellNodeDataDO cnddo = (MarketingCellNodeDataDO)marketingCellNode.getNodeDataDO();
    if(cnddo.getSurrogateKeyNbr() == null)
    {
      // The downstream node is resolved through the flow, not the node. A null or non-output node
      // leaves the key unchanged.
      CINode downstreamNode = marketingCellNode.getCIFlow().getNodeReference(downstreamNodeID);
      if((downstreamNode != null) && (downstreamNode instanceof MarketingOutputNode))
      {
        if(cnddo.getCachedSurrogateKeyNbr() != null)
        {
          cnddo.setSurrogateKeyNbr(cnddo.getCachedSurrogateKeyNbr());
          cnddo.setCachedSurrogateKeyNbr(null);
        }
        else
          cnddo.setSurrogateKeyNbr(MAConfigLocalFactory.getMAConfig().getNextSK(
              (FlowConst.SKCELL),
              (marketingCellNode.getCIFlow().getSID())));
      }
    }
  }

  public static boolean isDownstreamNodeMarketingOutputNode(CINode marketingCellNode, String downstreamNodeID) throws ApplicationException
  {
    validatePotentialMarketingCellNode(marketingCellNode);

    CINode downstreamNode = marketingCellNode.getCIFlow().getNodeReference(downstreamNodeID);
    return((downstreamNode != null) && (downstreamNode instanceof MarketingOutputNode));
  }

  /**
   * If containing object is not a marketing cell, the downstream node must NOT be a
   * MarketingOutputNode.
   */
  public static boolean isValidOutputNode(CINode marketingCellNode, String downstreamNodeID) throws ApplicationException
  {
    validatePotentialMarketingCellNode(marketingCellNode);

    MarketingCellNodeDataDO mcnddo = ((MarketingCellNode)marketingCellNode).getMarketingCellNodeDataDO();

    if(mcnddo == null)
      return false;

    // Same as isMarketingCell() || !isDownstreamNodeMarketingOutputNode(...). A marketing cell may
    // feed any node. A non-marketing cell may feed anything except a MarketingOutputNode. A node
    // with no data object accepts nothing.
    return(mcnddo.isMarketingCell() || !mcnddo.isMarketingCell() && !isDownstreamNodeMarketingOutputNode(marketingCellNode, downstreamNodeID));
  }

  /**
   * If no downstream MarketingOutputNode remains, save the existing surrogate key and set it to null.
   */
  public static void cacheSKIfOnlyCampaignOutputNodeRemoved(CINode marketingCellNode) throws ApplicationException
  {
    validatePotentialMarketingCellNode(marketingCellNode);

    // Returns as soon as any output is a MarketingOutputNode. A null output list or unresolved IDs
    // count as having none.
    List<String> outputNodeList = marketingCellNode.getOutputNodeIDList();
    if(outputNodeList != null)
    {
      for(String outputNodeID : outputNodeList)
      {
        CINode downstreamNode = marketingCellNode.getNodeReference(outputNodeID);
        if((downstreamNode != null) && (downstreamNode instanceof MarketingOutputNode))
          return;
      }
    }

    MarketingCellNodeDataDO cnddo = ((MarketingCellNode)marketingCellNode).getMarketingCellNodeDataDO();
    if(cnddo.getSurrogateKeyNbr() != null)
    {
      // The key is moved, not copied: the live key becomes null and the cached one holds the value
      // until updateSKIfNewNodeIsCampaignOutputNode restores it.
      cnddo.setCachedSurrogateKeyNbr(cnddo.getSurrogateKeyNbr());
      cnddo.setSurrogateKeyNbr(null);
    }
  }

  public static Long getCachedSurrogateKeyNbr(CINode marketingCellNode) throws ApplicationException
  {
    validatePotentialMarketingCellNode(marketingCellNode);

    return ((MarketingCellNode)marketingCellNode).getMarketingCellNodeDataDO().getCachedSurrogateKeyNbr();
  }

  public static void setAncestorLinkNodes(CINode marketingCellNode, List<NodeDataDO> ancestorLinkNodeDOList) throws ApplicationException
  {
    validatePotentialMarketingCellNode(marketingCellNode);

    ((MarketingCellNode)marketingCellNode).getMarketingCellNodeDataDO().setAncestorLinkNodes(
        ancestorLinkNodeDOList);
  }

  public static void setCellAvailableForLinking(CINode marketingCellNode, boolean availableForLinking) throws ApplicationException
  {
    validatePotentialMarketingCellNode(marketingCellNode);

    ((MarketingCellNode)marketingCellNode).getMarketingCellNodeDataDO().setCellAvailableForLinking(availableForLinking);
  }

  public static void setCachedSurrogateKeyNbr(CINode marketingCellNode, Long surrogateKey) throws ApplicationException
  {
    validatePotentialMarketingCellNode(marketingCellNode);

    ((MarketingCellNode)marketingCellNode).getMarketingCellNodeDataDO().setCachedSurrogateKeyNbr(surrogateKey);
  }

  public static void setCommunicationCode(CINode marketingCellNode, String communicationCode) throws ApplicationException
  {
    validatePotentialMarketingCellNode(marketingCellNode);

    ((MarketingCellNode)marketingCellNode).getMarketingCellNodeDataDO().setCommunicationCode(communicationCode);
  }

  public static void setControlGroup(CINode marketingCellNode, boolean isControlGroup) throws ApplicationException
  {
    validatePotentialMarketingCellNode(marketingCellNode);

    ((MarketingCellNode)marketingCellNode).getMarketingCellNodeDataDO().setControlGroup(isControlGroup);
  }

  public static void setMarketingCell(CINode marketingCellNode, boolean isMarketingCell) throws ApplicationException
  {
    validatePotentialMarketingCellNode(marketingCellNode);

    ((MarketingCellNode)marketingCellNode).getMarketingCellNodeDataDO().setMarketingCell(isMarketingCell);
  }
  
  /**
   * Returns null, not an empty list, when there are no input IDs. Throws on the first input that
   * is unresolved or not a MarketingCellNode. log must be non-null for that second case.
   */
  public static List<MarketingCellNode> getMarketingCellNodeList(CINode marketingOutputNode, Log log) throws ApplicationException
  {
    validateMarketingOutputNode(marketingOutputNode);

    List<MarketingCellNode> marketingCellNodeDataDOList = null;
    List<String> inputNodeIDs = marketingOutputNode.getInputNodeIDList();
    if(inputNodeIDs != null)
    {
      for(String nodeID : inputNodeIDs)
      {
        CINode marketingCellNode = marketingOutputNode.getNodeReference(nodeID);
        if(marketingCellNode == null)
        {
          throw(new ApplicationException(
              "Unable to resolve link to input marketing cell in node " + marketingOutputNode.getNodeName()));
        }

        if(!(marketingCellNode instanceof MarketingCellNode))
        {
          StringBuilder errMess = new StringBuilder(120);
          errMess.append("In communication node ");
          errMess.append(marketingOutputNode.getNodeName());
          errMess.append(", input node ");
          errMess.append(marketingCellNode.getNodeName());
          errMess.append(" is not a MarketingCellNode");
          log.error(errMess);

          throw(new ApplicationException(errMess));
        }

        if(marketingCellNodeDataDOList == null)
          marketingCellNodeDataDOList = new ArrayList<MarketingCellNode>();
        marketingCellNodeDataDOList.add((MarketingCellNode)marketingCellNode);
      }
    }

    return marketingCellNodeDataDOList;
  }

  /**
   * Suffix match on the class name, so both simple and fully qualified names match. className must
   * not be null.
   */
  public static boolean isMarketingCell(String className)
  {
    for(String mcnddo : marketingCellNodeNameList)
    {
      if(className.endsWith(mcnddo))
        return true;
    }

    return false;
  }

  /**
   * copyCNDDO is the copied node data; marketingCellNode holds the pasted node data.
   * <p/>
   * 1. Cell code is kept if the business context says so, else generated if autogeneration is on,
   * else cleared.
   * 2. When pasting into a campaign flow, control group, marketing cell and available-for-linking
   * flags are copied.
   * 3. Otherwise marketing cell and control group are cleared; available-for-linking is copied only
   * for CellNodeDataDO.
   */
  public static void updatePastedNodeFromOldNode(
      CINode marketingCellNode,
      MarketingCellNodeDataDO copyCNDDO)
  throws ApplicationException
  {
    validatePotentialMarketingCellNode(marketingCellNode);

    CIFlow ciFlow = marketingCellNode.getCIFlow();
    // With no flow or business context the pasted node is left entirely unchanged.
    if(ciFlow == null)
      return;

    BusinessContextDO bcDO = ciFlow.getBusinessContextDO();
    if(bcDO == null)
      return;

    MarketingCellNodeDataDO pasteCNDDO = (MarketingCellNodeDataDO)marketingCellNode.getNodeDataDO();

    // Maintain cell code value on a paste
    if(bcDO.isRetainCodesDuringPaste())
      pasteCNDDO.setNodeCode(copyCNDDO.getNodeCode());
    // generate new cell code for a paste
    else if(marketingCellNode.getCIFlow().isAutoGenerateCellCode())
    {
      MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
      pasteCNDDO.setNodeCode(maConfig.getNextCellCode(marketingCellNode.getSID()));
    }
    else
      pasteCNDDO.setNodeCode(null);

    // if pasting into a campaign flow, maintain flags regardless of their origins
    if(ciFlow.isFlowCampaign())
    {
      pasteCNDDO.setControlGroup(copyCNDDO.isControlGroup());
      pasteCNDDO.setMarketingCell(copyCNDDO.isMarketingCell());
      pasteCNDDO.setCellAvailableForLinking(copyCNDDO.isCellAvailableForLinking());
    }
    else
    {
      // Outside a campaign flow a pasted node can never be a marketing cell or control group,
      // whatever the source was.
      pasteCNDDO.setMarketingCell(false);
      pasteCNDDO.setControlGroup(false);

      // cell nodes keep their available-for-linking flag
      if(pasteCNDDO instanceof CellNodeDataDO)
        pasteCNDDO.setCellAvailableForLinking(copyCNDDO.isCellAvailableForLinking());
      else
        pasteCNDDO.setCellAvailableForLinking(false);
    }
  }

  /**
   * Add to NodeAttributeList information pertaining to a MarketingCellNode.
   *
   * @param nodeAttrs a NodeAttributeList
   * @return NodeAttributeList
   */
  public static NodeAttributeList getDocReportAttributes(
      CINode marketingCellNode,
      NodeAttributeList nodeAttrs) throws ApplicationException
  {
    validatePotentialMarketingCellNode(marketingCellNode);

    // MACellNode has its own layout. Other types are reported only in campaign flows. Code,
    // linking and control group appear only when the stored marketing cell flag is set.
    if(marketingCellNode instanceof MACellNode)
      nodeAttrs = getCellNodeDocReportAttributes(marketingCellNode, nodeAttrs);
    else if(((MANode)marketingCellNode).getMAFlow().isFlowCampaign())
    {
      MarketingCellNodeDataDO marketingCellNodeDataDO =
          ((MarketingCellNode)marketingCellNode).getMarketingCellNodeDataDO();

      // The flag shown is the computed potential-cell state, not the stored flag.
      nodeAttrs.add(
          FlowResources.getResource("MarketingCellNodeDocReport.MarketingCellFlag.txt"),
          isPotentialMarketingCellNode(marketingCellNode));
      if(marketingCellNodeDataDO.isMarketingCell())
      {
        nodeAttrs.add(
            FlowResources.getResource("MarketingCellNodeDocReport.Code.txt"),
            marketingCellNodeDataDO.getNodeCode(),
            1);

        // Linking availability and control group are reported only for MA flows.
        if(((MANode)marketingCellNode).getCIFlow().isMAFlow())
        {
          nodeAttrs.add(
              FlowResources.getResource("MarketingCellNodeDocReport.AvailableForLinking.txt"),
              marketingCellNodeDataDO.isCellAvailableForLinking(),
              1);
          nodeAttrs.add(
              FlowResources.getResource("MarketingCellNodeDocReport.ControlGroup.txt"),
              marketingCellNodeDataDO.isControlGroup(),
              1);
        }
      }
    }

    return nodeAttrs;
  }

  private static NodeAttributeList getCellNodeDocReportAttributes(
      CINode marketingCellNode,
      NodeAttributeList nodeAttrs) throws ApplicationException
  {
    MarketingCellNodeDataDO marketingCellNodeDataDO =
        ((MarketingCellNode)marketingCellNode).getMarketingCellNodeDataDO();

    // For cell nodes, linking availability is reported in MA flows, the flag and control group
    // only in MA campaign flows, and the code is always reported.
    if(((MANode)marketingCellNode).getCIFlow().isMAFlow())
    {
      if(((MANode)marketingCellNode).getCIFlow().isFlowCampaign())
      {
        nodeAttrs.add(
            FlowResources.getResource("MarketingCellNodeDocReport.MarketingCellFlag.txt"),
            isPotentialMarketingCellNode(marketingCellNode));
        nodeAttrs.add(
            FlowResources.getResource("MarketingCellNodeDocReport.ControlGroup.txt"),
            marketingCellNodeDataDO.isControlGroup(),
            1);
      }
      nodeAttrs.add(
          FlowResources.getResource("MarketingCellNodeDocReport.AvailableForLinking.txt"),
          marketingCellNodeDataDO.isCellAvailableForLinking(),
          1);
    }

    nodeAttrs.add(
        FlowResources.getResource("MarketingCellNodeDocReport.Code.txt"),
        marketingCellNodeDataDO.getNodeCode(),
        1);

    return nodeAttrs;
  }

  /**
    * Marks ancestors dirty if the MAFlow's cells behave dynamically when referenced by a link,
    * then returns the count of the node.
    *
    * @param marketingCellNode
    * @param userID
    * @param requestorNodeID
    * @param async
    * @param maTasks
    * @param forceExecution
    * @returns the count
    * @throws ApplicationException
    */
    public static long getCountForLink(
        CINode marketingCellNode,
        String userID,
        String requestorNodeID,
        boolean async,
        TaskSequence maTasks,
        boolean forceExecution) throws ApplicationException
    {
      validatePotentialMarketingCellNode(marketingCellNode);

      // now dirty tables so they will rebuild when link nodes reference this node
      if(((MANode)marketingCellNode).getMAFlow() != null
          && ((MANode)marketingCellNode).getMAFlow().isCellsDynamicWhenRefdByLink())
        ((MANode)marketingCellNode).markAncestorsDirty(maTasks);

      return ((MANode)marketingCellNode).getCount(userID, requestorNodeID, async, maTasks, forceExecution);
    }

    public static void validatePotentialDownstreamNode(CINode marketingCellNode, String downstreamNodeID) throws ApplicationException
    {
      validatePotentialMarketingCellNode(marketingCellNode);

      // Every rejected connection throws. Report link nodes get their own error code, and every
      // other node type gets the link node code.
      if(!isValidOutputNode(marketingCellNode, downstreamNodeID))
      {
        if(marketingCellNode.getLog().isErrorEnabled())
        {
          StringBuilder stb = new StringBuilder();
          stb.append("User attempted to make invalid node connection from Link node ");
          stb.append(marketingCellNode.getNodeName());
          stb.append(" to node ");

          // A null downstream ID leaves the message ending after "to node".
          if(downstreamNodeID != null)
          {
            CINode downstreamNode = marketingCellNode.getNodeReference(downstreamNodeID);
            if(downstreamNode != null)
              stb.append(downstreamNode.getNodeName());
            else
            {
              stb.append("with invalid nodeID ");
              stb.append(downstreamNodeID);
            }
          }

          marketingCellNode.getLog().error(stb);
        }

        if(marketingCellNode instanceof MAReportLinkNode)
          throw(new UserException(ErrorCode.INVALID_OUTPUT_FROM_REPORTLINKNODE));
        else
          throw(new UserException(ErrorCode.INVALID_OUTPUT_FROM_LINKNODE));
      }
    }

    public static void validatePotentialMarketingCellNodeConnections(CINode marketingCellNode, NodeDataDO nddo) throws ApplicationException
    {
      validatePotentialMarketingCellNode(marketingCellNode);

      // Any data object that is not a MarketingCellNodeDataDO, including null, is logged and
      // rejected before the flag comparison casts it.
      if((nddo == null) || !(nddo instanceof MarketingCellNodeDataDO))
      {
        StringBuilder errMsg = new StringBuilder();
        errMsg.append("Null or invalid NodeDataDO passed to MarketingCellNodeCoreHelper#validatePotentialMarketingCellNodeConnections(CINode, NodeDataDO: ");
        if(nddo == null)
          errMsg.append("NULL");
        else
          errMsg.append(nddo.toString());
        marketingCellNode.getLog().error(errMsg);
        
        throw(new ApplicationException(errMsg));
      }

      // if the marketing cell state is unchanged, no node disconnections needed
      if(((MarketingCellNodeDataDO)nddo).isMarketingCell() == ((MarketingCellNode)marketingCellNode).isMarketingCell())
        return;

      List<String> outputNodeIDList = marketingCellNode.getOutputNodeIDList();
      if(outputNodeIDList == null)
        return;

      // disconnect from all output nodes and notify the UI
      List<String> nodesToRemove = new ArrayList<String>(outputNodeIDList.size());
      for(String outputNodeID : outputNodeIDList)
        nodesToRemove.add(outputNodeID);

      for(String outputNodeID : nodesToRemove)
        marketingCellNode.getCIFlow().removeNodeLink(marketingCellNode.getNodeID(), outputNodeID);

      // The UI is signalled once, after all links have been removed.
      marketingCellNode.signalUI(102);
    }
}
