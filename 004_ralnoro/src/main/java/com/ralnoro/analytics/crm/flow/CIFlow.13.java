package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.DeletedMarketingCellNode;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.CIFlowID;
import com.ralnoro.analytics.crm.flow.client.CIFlowInterface;
import com.ralnoro.analytics.crm.flow.client.CIFlowType;
import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.client.ResponseNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base for flows: checks whether a clipboard node may be pasted here, maps copied node ids to
 * pasted ids, handles node warnings, and keeps lists of deleted nodes and packages.
 */
public abstract class CIFlow implements CIFlowInterface, FlowEventListener
{

  private List<DeletedNodeDataDO> _deletedNodeDataDOList = null;//the list of DeletedNodeDataDO information about deleted nodes
  private List<DeletedPackageDO> _deletedPackageDOList = null;//the list of DeletedPackageDO information about deleted packages in calculated item list

  /**
   * Return a name with any trailing ' (<999>)' removed (if there is one).
   */
  private String removeSuffix(String groupNameWithSuffix)
  {
    final int lparenLoc = groupNameWithSuffix.lastIndexOf("(");
    if (lparenLoc == -1)
      return groupNameWithSuffix;

    final int rparenLoc = groupNameWithSuffix.indexOf(")", lparenLoc);
    // The ")" must be the last character, so "A (3) b" is returned whole; with no ")" after "(",
    // indexOf gives -1, which never equals the last index.
    if (rparenLoc != groupNameWithSuffix.length() - 1)
      return groupNameWithSuffix;

    // The text between the parentheses must parse as an int, so a signed value such as " (-2)"
    // also counts as a suffix, while " (x)" or a digit string too large for an int leaves the name
    // unchanged.
    final String maybeNum = groupNameWithSuffix.substring(lparenLoc + 1, rparenLoc);
    try {
      Integer.valueOf(maybeNum);
    } catch (NumberFormatException ne) {
      return groupNameWithSuffix;
    }
    // The cut assumes one space before "(", so "Report (3)" becomes "Report": "(" sits at 7, ")"
    // at 9 is the last character, and substring(0, 6) drops the space.
    return groupNameWithSuffix.substring(0, lparenLoc - 1); // copy before "(", and minus space

  }

  /**
   * Find the real, new (ResponseNodeDataDO) pasted response node from true copy response node.
   */
  private ResponseNodeDataDO findPasteResponseNode(String copyResponseNodeId, CINodePasteSortBuffer sortBuffer,
      Map<CINodeID, CINodeID> copy2pasteCINodeIdMap) throws ApplicationException
  {
    CINodeClipboardEntry clipEntry = sortBuffer.getValidClipboardEntry(copyResponseNodeId);
    NodeDataDO nodeDataDO = clipEntry.getNodeDataDO();
    if (!(nodeDataDO instanceof ResponseNodeDataDO)) // validationError
      return null;
    ResponseNodeDataDO copyRespDataDO = (ResponseNodeDataDO)nodeDataDO;
    final List<String> inputNodes = copyRespDataDO.getInputNodes();
    if (inputNodes == null || inputNodes.isEmpty())
      return null;

    // The first input of a response node is taken as its communication node; other inputs are not
    // looked at.
    CINodeClipboardEntry copyCommEntry = sortBuffer.getValidClipboardEntry(inputNodes.get(0)); // [0] copyCommunicationUuid
    if (copyCommEntry == null) // validationError
      return null;

    // The pasted communication node is found through the copy-to-paste id map built for this
    // paste.
    CINodeID pasteCommCINodeId = copy2pasteCINodeIdMap.get(new CINodeID(copyCommEntry.getNodeID()));
    // response nodes of this flow
    List<MANode> respNodes = getNodeReferenceList(12);
    // A match needs two things: the candidate's first input is the pasted communication node, and
    // its response item code equals the copied node's code. The first such node in list order is
    // returned.
    for (MANode aRespNode : respNodes) {
      if (!(aRespNode instanceof MAResponseNode))
        continue;
      MAResponseNode respNode = (MAResponseNode)aRespNode;

      List<String> respInputNodes = respNode.getInputNodeIDList();
      if (respInputNodes == null || respInputNodes.isEmpty() || !respInputNodes.get(0).equals(pasteCommCINodeId.getUuid()))
        continue;

      // A respNode that inputs from pasteCommNode, the one that the true copy respNode inputs from:
      ResponseNodeDataDO respNDDO = (ResponseNodeDataDO)respNode.getNodeDataDO();
      String pasteRespCode = respNDDO.getResponseItem().getCode();
      String copyRespCode = copyRespDataDO.getResponseItem().getCode();
      if (!copyRespCode.equals(pasteRespCode))
        continue;

      // A respNode: input from pasteCommNode, copied-code == pasted-code
      return respNDDO;
    }
    return null;
  }

  /**
   * Filter out hidden nodes
   * 
   * @param level0NodeEntries list of level 0 node entries
   */
  private List<CINodeClipboardEntry> filterListForHiddenNodes(List<CINodeClipboardEntry> level0NodeEntries)
  {

    //cover null or empty list
    if ((level0NodeEntries == null) || (level0NodeEntries.size() == 0))
    {
      return level0NodeEntries;
    }

    //filter out hidden nodes
    List<CINodeClipboardEntry> filteredList = new ArrayList<CINodeClipboardEntry>(level0NodeEntries.size());
    // Entry order is kept; a null or empty input is returned as the same instance, any other input
    // as a new list.
    for (CINodeClipboardEntry entry : level0NodeEntries)
    {
      NodeDO nodeDO = entry.getNodeDO();
      if (!nodeDO.isHiddenNode())
      {
        filteredList.add(entry);
      }
      // else ignore hidden node
    }

    return filteredList;
  }

  /**
   * Update stored node ids based on the old->new node id map.
   * 
   * @param nodesToBeUpdated The node ids that need to be updated.
   * @param old2NewNodeIDMap a map containing old node ids mapped to new node ids
   * @return the list of updated node ids
   * @throws ApplicationException
   */
  protected List<CINodeID> updateOldNodeList(List<CINodeID> nodesToBeUpdated,
      Map<CINodeID, CINodeID> old2NewNodeIDMap) throws ApplicationException
  {

    // A null or empty input is returned as the same instance, not as a new list.
    if (null != nodesToBeUpdated && nodesToBeUpdated.size() != 0)
    {

      List<CINodeID> updatedList = new ArrayList<CINodeID>(nodesToBeUpdated.size());
      for (CINodeID oldNodeID : nodesToBeUpdated)
      {
        // An id that is neither in the map nor present in this flow is dropped, so the result can
        // be shorter than the input; order is kept.
        CINodeID newNodeID = updateCopiedNodeID(oldNodeID, old2NewNodeIDMap);
        if (newNodeID != null)
        {
          updatedList.add(newNodeID);
        }
      }
      return updatedList;
    }
    else
    {
      return nodesToBeUpdated;
    }
  }

  /**
   * Update stored node id based on the copied node id map. If id is not
   * presently found in the map assume it is part of the current flow and return
   * it as is.
   * 
   * @param old2NewNodeIDMap a map containing old node ids mapped to new node ids
   * @return the updated node id, else null if not found
   * @throws ApplicationException application exception
   */
  protected CINodeID updateCopiedNodeID(CINodeID oldNodeID,
      Map<CINodeID, CINodeID> old2NewNodeIDMap) throws ApplicationException
  {

    // The map wins over the current flow: a copied id always resolves to its pasted id, even if
    // the old node still exists here.
    CINodeID newNodeID = old2NewNodeIDMap.get(oldNodeID);
    if (newNodeID != null)
    {
      return newNodeID;
    }
    // else check if this id still exists - i.e. it was not copied

    if (getNode(oldNodeID.toString()) != null)
    { // if it was not pasted we will get back the same id
      return oldNodeID;
    }
    return null;
  }

  /**
   * Auto generate cellcode
   */
  public boolean isAutoGenerateCellCode() throws ApplicationException
  {
    return getBusinessContextDO().isAutoGenerateCellCodes();
  }

  /**
   * Get the business context interface object
   * 
   * @return BusinessContextDO - business context data object
   */
  public BusinessContextDO getBusinessContextDO() 
      throws ApplicationException
  {
    return getMASession().getBusinessContext();
  }

  /**
   * Update Name Reference map with paste node
   * 
   * @param origCopyNodeName String - name of the copied node
   * @param pasteNodeName String - name of the new node
   * @param ciNode - the node to which the name is associated
   */
  public void updateNameReferenceMapDuringPaste(String origCopyNodeName,
      String pasteNodeName, CINode ciNode)
  {
    getNameReferenceMap().put(pasteNodeName, ciNode);
    getNameReferenceMap().remove(origCopyNodeName);
  }

  /**
   * Prepare the flow data object before saving.
   */
  @Override
  public void prepareFlowForSave(FlowDO flowDO) throws ApplicationException
  {
    flowDO.setHeadNodeID(getHeadNodeID());
  }

  /**
   * Get the list of input variables required by the CIFlow This needs to be
   * overridden by the specific implementation
   * 
   * @return List<IBVariableDO> List of input variables
   * @throws ApplicationException in case of error
   */
  @Override
  public List<IBVariableDO> getStartNodeInputVariables() throws ApplicationException
  {
    // CIFlow default returns nothing for other flow type.
    return null;
  }

  /**
   * Get the CIFlowID
   * 
   * @return the CIFlowID
   * @throws ApplicationException in case of ibFlow failure.
   */
  protected CIFlowID getCIFlowID() throws ApplicationException
  {
    CIFlowType ciFlowType = null;
    String flowType = getFlowType();
    // Determine the correct enumeration
    if ("maFlow".equals(flowType))
    {
      if (isFlowCampaign())
        ciFlowType = CIFlowType.SELECTION_CAMPAIGN;
      else
        ciFlowType = CIFlowType.SELECTION_DIAGRAM;
    }
    else if ("ibFlow".equals(flowType))
    {
      if (isFlowCampaign())
      {
        // This assumes a flow reporting type "ibFlow" is an IBFlow; otherwise the cast throws
        // ClassCastException.
        String campaignType = ((IBFlow)this).getDecisionCampaignType();
        if ("decisionCampaign".equals(campaignType))
        {
          ciFlowType = CIFlowType.DECISION_CAMPAIGN_NONTREATMENT;
        }
        else if ("decisionTreatmentCampaign".equals(campaignType))
        {
          ciFlowType = CIFlowType.DECISION_CAMPAIGN_TREATMENT;
        }
        else
        {
          StringBuilder stb = new StringBuilder();
          stb.append("Unknown campaign type in campaign ");
          stb.append(getName());
          stb.append(": ");
          stb.append(campaignType);
          throw new ApplicationException(stb.toString());
        }
      }
      else
      {//diagram

        ciFlowType = CIFlowType.DECISION_DIAGRAM;
      }
    }

    // For a flow type other than "maFlow" or "ibFlow" the type stays null and the id is built with
    // a null type.
    return new CIFlowID(getId(), ciFlowType);
  }

  /**
   * Given one node descriptor and return a MAProblem indicating error if the
   * node cannot be pasted to this flow. This will usually depend on, but not
   * limited to, the type of the node.
   * 
   * @param nodeDescriptor clipboard entry for node to be pasted
   * @param clipBoard clipboard instance
   * 
   * @return ProblemReport encapsulating any error that occurred.
   */
  public ProblemReport canNodeBePasted(CINodeClipboardEntry nodeDescriptor, CICopyPasteClipboard clipBoard)
      throws ApplicationException
  {

    // This stays null when no check fails; each failed check is chained onto it, so one node can
    // collect more than one problem.
    ProblemReport pr = null;

    //NodeDO is null, bizarre case - add necessary to avoid NPE
    if (nodeDescriptor.getNodeDO() == null)
    {
      // A clipboard entry without a NodeDO gets an ignorable problem instead of going on to the
      // type checks below.
      pr = ProblemReport.addProblem(new MAProblem("ignorableException", "Ignore me"), pr);
      return pr;
    }

    //check individual node type
    int nodeType = nodeDescriptor.getNodeType();
    switch (nodeType)
    {
      case 11:
      {
        //not to link to the same flow
        if (getFlowID().equals(((LinkNodeDataDO)nodeDescriptor.getNodeDataDO()).getFlowId()))
        {
          Serializable[] args = new Serializable[1];
          args[0] = nodeDescriptor.getNodeName();
          pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.LINK_SAME_DIAGRAM, 
              null, nodeDescriptor.getNodeName(), args), pr);
        }
        break;
      }
      case 19:
      { 
        //prohibit Test/Split node to be pasted into a diagram or a optimize campaign
        if (!isFlowCampaign())
        {
          Serializable[] args = new Serializable[1];
          args[0] = nodeDescriptor.getNodeName();
          pr = ProblemReport.addProblem(new MAProblem("userException", 
              ErrorCode.PASTE_TESTSPLIT_DIAGRAM, null,
              nodeDescriptor.getNodeName(), args), pr);
          // This break means the optimize-group check below is reached only for campaigns, so one
          // node of this type gets at most one problem here.
          break;
        }
        // This is a campaign, so check here if is member of Optimize Group.
        if (getCampaignDO().isMemberOfOptimizeGroup())
        {
          Serializable[] args = new Serializable[1];
          args[0] = nodeDescriptor.getNodeName();
          pr = ProblemReport.addProblem(new MAProblem("userException", 
              ErrorCode.PASTE_TESTSPLIT_OPTIMIZE_CAMP, null,
              nodeDescriptor.getNodeName(), args), pr);
        }
        break;
      }
      case 51:
      {
        CIFlowID copiedFromCIFlowID = clipBoard.getCopiedFromFlowID();
        // The source flow comes from the clipboard, not the entry: a node copied from a treatment
        // campaign is refused in any flow that is not one.
        if (copiedFromCIFlowID.isTreatmentCampaign() && !getCIFlowID().isTreatmentCampaign())
        {
          Serializable[] args = new Serializable[1];
          args[0] = nodeDescriptor.getNodeName();
          args[0] = nodeDescriptor.getNodeName();
          pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.PASTE_TREATMENT_START, 
              null, nodeDescriptor.getNodeName(), args), pr);
        }
        break;      
      }
      case 60:
      {
        if (getCIFlowID().isTreatmentCampaign())
        {
          Serializable[] args = new Serializable[1];
          args[0] = nodeDescriptor.getNodeName();
          pr = ProblemReport.addProblem(new MAProblem("userException", 
              ErrorCode.PASTE_CONFIRM_CONTACT, null, nodeDescriptor.getNodeName(), args), pr);
        }
        break;
      }
      case 61:
      {
        if (getCIFlowID().isTreatmentCampaign())
        {
          Serializable[] args = new Serializable[1];
          args[0] = nodeDescriptor.getNodeName();
          pr = ProblemReport.addProblem(new MAProblem("userException", 
              ErrorCode.PASTE_UPDATE_RESPONSE_HISTORY, null,
              nodeDescriptor.getNodeName(), args), pr);
        }
        break;
      }
      case 63:
      {
        if (getCIFlowID().isTreatmentCampaign())
        {
          Serializable[] args = new Serializable[1];
          args[0] = nodeDescriptor.getNodeName();
          pr = ProblemReport.addProblem(new MAProblem("userException", 
              ErrorCode.PASTE_IBTESTSPLIT_TREATMENT_CAMP, null,
              nodeDescriptor.getNodeName(), args), pr);
        }
        break;
      }
      case 65:
      {
        // Both checks here run, so a node can get both the restricted and the treatment problem at
        // once.
        if (getCampaign().getDefinition().isRestrictedCampaign())
        {
          Serializable[] args = new Serializable[1];
          args[0] = nodeDescriptor.getNodeName();
          pr = ProblemReport.addProblem(new MAProblem("userException", 
              ErrorCode.PASTE_STAGE_RESTRICTED_CAMP,
              null, nodeDescriptor.getNodeName(), args), pr);
        }
        if (getCIFlowID().isTreatmentCampaign())
        {
          Serializable[] args = new Serializable[1];
          args[0] = nodeDescriptor.getNodeName();
          pr = ProblemReport.addProblem(new MAProblem("userException", 
              ErrorCode.PASTE_STAGE_TREATMENT_CAMP, null,
              nodeDescriptor.getNodeName(), args), pr);
        }
        break;
      }
      case 66:
      {
        if (getCampaign().getDefinition().isRestrictedCampaign())
        {
          Serializable[] args = new Serializable[1];
          args[0] = nodeDescriptor.getNodeName();
          pr = ProblemReport.addProblem(new MAProblem("userException", 
              ErrorCode.PASTE_REMOVE_STAGED_RESTRICTED_CAMP,
              null, nodeDescriptor.getNodeName(), args), pr);
        }         
        break;
      }
      case 101:
      {
        if (!isFlowCampaign())
        {
          Serializable[] args = new Serializable[1];
          args[0] = nodeDescriptor.getNodeName();
          pr = ProblemReport.addProblem(new MAProblem("userException", 
              ErrorCode.PASTE_COMM_DIAGRAM, null,
              nodeDescriptor.getNodeName(), args), pr);
        }
        break;
      }
      default:
        break;
    } // end switch node type

    
    return pr;
  }

  /**
   * get the deleted node data DO list
   * 
   * @return list of DeletedNodeDataDO
   */
  public List<DeletedNodeDataDO> getDeletedNodeDataDOList()
  {
    return _deletedNodeDataDOList;
  }

  /**
   * set the deleted node data DO list
   * 
   * @param deletedNodeDataDOList list of DeletedNodeDataDO
   */
  public void setDeletedNodeDataDOList(List<DeletedNodeDataDO> deletedNodeDataDOList)
  {
    _deletedNodeDataDOList = deletedNodeDataDOList;
  }

 /**
  * get the deleted package DO list
  *
  * @return list of DeletedPackageDO 
  */
 public List<DeletedPackageDO> getDeletedPackageDOList()
  {
    return _deletedPackageDOList;
 }
  
  
  /**
   * Remove non Marketing cells from the _deletedNodeDataDOList
   */
  public void removeNonMarketingCellsFromDeletedNodeDataDOList()
  {
    if (null != _deletedNodeDataDOList)
    {
      Iterator<DeletedNodeDataDO> iter = _deletedNodeDataDOList.iterator();
      while (iter.hasNext())
      {
        // Only DeletedMarketingCellNode entries survive, and the list is edited in place through
        // the iterator.
        if (!(iter.next() instanceof DeletedMarketingCellNode)) // remove anything not a deleted Marketing Cell
        {
          iter.remove();
        }
      }
      // An emptied list becomes null, so callers see null for "nothing deleted", never an empty
      // list.
      if (_deletedNodeDataDOList.size() == 0)
      { // Set to null if there is nothing to return.
        _deletedNodeDataDOList = null;
      }
    }
  }
  
  /**
   * Set the deleted package DO list.
   *
   * @param deletedPackageDOList list of DeletedPackageDO
   */
 public void setDeletedPackageDOList(List<DeletedPackageDO> deletedPackageDOList)
 {
    _deletedPackageDOList = deletedPackageDOList;
  }
 
 
  
  
  

  /**
   * Returns whether or not the retain-duplicate-actionCodes flag is 'on' for
   * this flow.
   * 
   * @return true if the retain-duplicate-actionCodes flag is to be stored.
   * @throws ApplicationException an application exception
   */
  public boolean isRetainCodesDuringPaste() throws ApplicationException
  {
    // In some cases the business context may be null.
    if (getBusinessContextDO() == null)
    {
      // With no business context, codes are not retained during paste.
      return false;
    }
    else
    {
      return getBusinessContextDO().isRetainCodesDuringPaste();
    }  
  }

  /**
   * Determine if this is an abandoned test cell.
   * @param ciNodeClipboardEntry testing for abandoned cell
   * @param abandonedCellList list of nodes identified as abandoned cells.
   * @return true if ciNodeClipboardEntry represents an abandoned cell.
   */
  public static boolean isAbandonedCell(CINodeClipboardEntry ciNodeClipboardEntry, List<CINodeID> abandonedCellList)
  {
    if (ciNodeClipboardEntry == null || abandonedCellList == null)
      return false;
    int nodeType = ciNodeClipboardEntry.getNodeType(); 
    // only cell node types can be abandoned cells
    if (nodeType != 10 && nodeType != 56)
       return false;
    CINodeID testCINodeID = new CINodeID(ciNodeClipboardEntry.getNodeID());
    for (CINodeID ciNodeID : abandonedCellList)
    {
      if (testCINodeID.equals(ciNodeID))
        return true;
    }
    return false;
  }

  /**
   * @return list of ids of modified nodes if hidden modification is switched on for that node
   * @throws ApplicationException in case of error
   */
  @Override
  public  List<CINodeID> getHiddenChangeNodeIDs()
      throws ApplicationException
  {
    // Never null: a flow with no nodes or no flagged nodes yields an empty list.
    List<CINodeID> hiddenChangeNodeIDList = new ArrayList<CINodeID>();

    List<CINode> nodeReferenceList = getNodeReferenceList();

    if (nodeReferenceList != null)
    {
      for (CINode ciNode : nodeReferenceList)
      {
        if (ciNode.isHiddenModificationFlag())
          hiddenChangeNodeIDList.add(ciNode.getCINodeID());
      }
    }
    return hiddenChangeNodeIDList;
  }
  
  /** clear hidden modification bit for all nodes
   * @param clearValidationWarningOnly - if clear all warnings (false), or only
   *            clear validation warnings (true)
   * @throws ApplicationException - on failure
   */
  public void clearNodeWarningMessages(boolean clearValidationWarningOnly) throws ApplicationException
  {
      List<CINode> nodeReferenceList = getNodeReferenceList();

      if (nodeReferenceList != null)
      {
         for (CINode ciNode : nodeReferenceList)
         {
            // The validation-only path drops just the "validationWarning" problems and leaves the
            // hidden flag and the flow's modified state alone.
            if (clearValidationWarningOnly)
            {
               if (ProblemReport.hasProblems(ciNode.getWarningMessages()))
               {
                  List<MAProblem> problemList = new ArrayList<MAProblem>();
                  for (MAProblem maProblem : ciNode.getWarningMessages().getProblemList())
                  {
                     if (!"validationWarning".equals(maProblem.getType()))
                     {
                        problemList.add(maProblem);
                     }
                  }
                  ciNode.getWarningMessages().setProblemList(problemList);
               }

            }
            else
            {
               // This only changes a node that has problems; then it also clears the hidden flag,
               // marks the flow modified and fires its own event 100.
               clearWarningMessagesForNode(ciNode.getCINodeID());
               // The hidden flag is cleared and the flow marked modified for every node on this
               // path, even one with no warnings.
               ciNode.setHiddenModificationFlag(false);
               setFlowModified(true);
            }
         }
      }
      // Event 106 is fired once per call, in both modes, even when the flow has no nodes.
      WebAppContext.getTaskManagerBean()
         .fireFlowEvent(getMASession().getSessionId(), 106,
            getId());

   }

  /** Get consolidated (combined) node warning messages
   * @return messages
   */
   public ProblemReport getAllNodeWarningMessages() throws ApplicationException
   {
      // Never null: with no nodes or no warnings the report is empty.
      ProblemReport warnings = new ProblemReport();
      List<CINode> nodeReferenceList = getNodeReferenceList();

      if (nodeReferenceList != null)
      {
         for (CINode ciNode : nodeReferenceList)
         {
            ProblemReport.addAll(ciNode.getWarningMessages(), warnings);
         }
      }
      return warnings;
   }

   /** Clear all the messages for the given nde
    * @param ciNodeID -the node to clear
    * @throws ApplicationException any application errors
    */
   public void clearWarningMessagesForNode(CINodeID ciNodeID) throws ApplicationException
   { 
     if (ciNodeID == null)
       return;

     CINode ciNode = getNodeReference(ciNodeID);

     // A node without problems is left untouched, and no event is fired for it.
     if (null != ciNode && ProblemReport.hasProblems(ciNode.getWarningMessages()))
     {
       ciNode.setWarningMessages(null);
       ciNode.setHiddenModificationFlag(false);
       setFlowModified(true);
       WebAppContext.getTaskManagerBean().fireFlowEvent(
           getMASession().getSessionId(),
           100,
           getFlowID(), 
           ciNodeID.getUuid());
     }
   }

  /**
   * Return the CINode for the given CNodeID
   * @param ciNodeID - the ciNodeID to look up
   * @return the CINode for this CINodeID, null if the id is not found or the id is null.
   */
  public CINode getNodeReference(CINodeID ciNodeID) throws ApplicationException
  {
    if (ciNodeID == null)
      return null;
    // Lookup by the id's uuid; a null id gives null instead of throwing.
    return getNodeReference(ciNodeID.getUuid());
  }


  /**
   * get group name and cleanup if node groups already exist when highwater mark is not set
   */
   private void fixupNodeGroupHighwaterMark() throws ApplicationException
   {
      FlowDO flowDO = getFlowDO();
      // This runs only when no high-water mark was stored (0) but groups exist, so a stored mark
      // is never lowered or recomputed.
      if (flowDO.getMaxNodeGroupNbr() == 0 && flowDO.getNodeGroupList() != null
         && flowDO.getNodeGroupList().size() > 0)
      {
         // get the default group name
         String defaultName = FlowResources.getResource("flow.defaultGroupName.fmt");
         // Everything before the last "{" in the format is the name prefix; with a format like
         // "Group {0}", a group named "Group 7" gives "7" and raises the mark to 7.
         int i = defaultName.lastIndexOf("{");
         defaultName = defaultName.substring(0, i);
         for (Iterator iter = flowDO.getNodeGroupList().iterator(); iter.hasNext();)
         {
            NodeGroupDO nodeGroupDO = (NodeGroupDO)iter.next();
            String name = nodeGroupDO.getGroupName();
            if (name.startsWith(defaultName))
            {
               String nbrStr = name.substring(defaultName.length());
               Integer nbr;
               try
               {
                  nbr = Integer.valueOf(nbrStr);
                  // A name whose tail is not an int leaves the mark unchanged, and only a larger
                  // value replaces it, so the mark ends as the largest numbered default name.
                  if (nbr > flowDO.getMaxNodeGroupNbr())
                  {
                     flowDO.setMaxNodeGroupNbr(nbr);
                  }
               }
               catch (NumberFormatException e)
               {
                  // at least we can ignore this
               }
               continue;
            }
         }
      }
   }
   
   /** get the campaign definition id for the flow
    * @return the campaign definition id (or null if not campaign)
    * @throws ApplicationException
    */
   public String getCampaignDefinitionID() throws ApplicationException
   {
     if (getCampaign() != null)
       return getCampaign().getDefinitionID();
     else
       return null;
   }
   
   /** check if the campaign definition ID passed in is the same as this flow's campaign definition id
    * @param campDefID the id to check 
    * @return true if they match
    * @throws ApplicationException
    */
   protected boolean isCampDefIDSame(String campDefID) throws ApplicationException
   {
     String thisCampDefID = getCampaignDefinitionID();
     // Both ids null counts as a match; only one null never does.
     if (thisCampDefID == null)
       return campDefID == null;
     if (campDefID == null)
       return thisCampDefID == null;
     return thisCampDefID.equals(campDefID);
   }

   /**
    * Get the calculated item definitions.
    * 
    * @return the calculated item definition list, or null if there is none
    * @throws ApplicationException
    */
   public List<CalculatedItemDO> getCalculatedItemDefinitionList()
       throws ApplicationException
   {
     List<CalculatedItemDO> cidefs = null;
     FlowDO flowDO = getFlowDOBrief();
     // A missing or empty list is reported as null, never as an empty list.
     if (flowDO != null && flowDO.getCalculatedDataItemList() != null
             && flowDO.getCalculatedDataItemList().size() > 0)
       cidefs = flowDO.getCalculatedDataItemList();      
     return cidefs;
   }
   
   /**
    * Returns null by default.
    */
   public ProblemReport checkDeployAvailable(SID sid) 
       throws ApplicationException
   {
     return null;
   }
   
}
