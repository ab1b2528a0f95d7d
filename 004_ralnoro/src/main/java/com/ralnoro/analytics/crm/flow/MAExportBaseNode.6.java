package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.flow.client.ExportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.RefinementNodeDO;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Base for export and communication nodes. It builds, reports, reloads and prunes the
 * per-input-node refinement node lists kept in their node data.
 */
public abstract class MAExportBaseNode extends MANonSQLNode {

	 /**
 	* addRefinementAttributes is used during document generation.
 	* It obtains the collection of refinement node lists per input node, and steps through
 	* them to add the selected refinement nodes to the report.
 	*/
  public NodeAttributeList addRefinementAttributes(NodeDataDO nodeDataDO, NodeAttributeList nodeAttrs) throws ApplicationException {

    List<InputNodeDescriptorDO> refinementNodeList = null;

    // communication nodes report one level deeper
    int startLevel = 0;
    
    if (nodeDataDO != null) {
      if (this instanceof MACommunicationNode) {
        // Communication nodes are expected to hold CommunicationDO, and all other subclasses
        // ExportNodeDataDO; any other data type fails this cast.
        refinementNodeList = ((CommunicationDO) nodeDataDO).getRefinementNodeList();
        startLevel = 1;
      }
      else {
        refinementNodeList = ((ExportNodeDataDO) nodeDataDO).getRefinementNodeList();
        // Without a stored list, a fresh candidate list is built with nothing selected and is not
        // stored back. With nothing selected, this node adds no refinement lines to the report.
        if (refinementNodeList == null)
          refinementNodeList = updateRefinementNodeList(null);
      }
      
      if (refinementNodeList != null) {
        for (InputNodeDescriptorDO  inputNodeDescriptorDO : refinementNodeList) {
          // The header for an input node is written once, just before its first selected
          // refinement node. Input nodes with no selection produce no lines at all.
          boolean displayHeader = true;
          List<RefinementNodeDO> subRefinementNodeList = inputNodeDescriptorDO.getRefinementNodeList();

          if (subRefinementNodeList != null) {
            for (RefinementNodeDO refNodeDO : subRefinementNodeList) {
              if (refNodeDO.isSelected()) {
                if (displayHeader) {
                  // Levels go header, then +1, then +2. For a communication node that is levels 1,
                  // 2 and 3.
                  nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RefineOutput.txt"), inputNodeDescriptorDO.getNodeName(), startLevel, true);
                  displayHeader = false;
                }

                nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RefineUsing.txt"), refNodeDO.getNodeName(), startLevel+1, true);

                nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RefineSubject.txt"), getSubjectName(refNodeDO.getSubjectID()), startLevel+2, true);

                String nodeTypeName = FlowUtility.getNameFromNodeType(refNodeDO.getNodeType(), getMAFlow());
                nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RefineType.txt"), nodeTypeName, startLevel+2, true);
                
                nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.RefineUpstream.txt"), refNodeDO.isUpstream(), startLevel+2, true);
              }
            }
          }
        }
      }
    }
    
    return nodeAttrs;
  }


    /**
   *  This method returns a NodeAttributeList with attributes describing the
   *  sorting that will be applied to output of this export node.
   */
  public NodeAttributeList addSortAttributes(NodeAttributeList nodeAttrs, ExportDefinitionDO expDefDO) throws ApplicationException {
    List lineItems = expDefDO.getLineItems();
    if (lineItems != null) {
      // The Sort By heading is added whenever line items exist, even if none has sort type 1 or 2.
      nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SortBy.txt"), "", 1, true);
      ListIterator lineItemIterator = lineItems.listIterator();
      
      while (lineItemIterator.hasNext()) {
        ExportDefinitionLineItemDO exportDefinitionLineItemDO = (ExportDefinitionLineItemDO) lineItemIterator.next();
        int value = exportDefinitionLineItemDO.getSortType();
        // 1 = ascending, 2 = descending; other sort types are not reported
        if (value == 1 || value == 2) {
          // Because of the guard above, "default" is always replaced before use.
          String sortType = "default";
          nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SortVariable.txt"), exportDefinitionLineItemDO.getName(), 2, true);
          if (value == 1)
            sortType = "ascending";
          else if (value == 2)
            sortType = "descending";
          nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SortOrder.txt"), FlowUtility.convertValue("SortOrder.", sortType), 2, true);
        }
      }
    }
    return nodeAttrs;
  }

  public NodeAttributeList addSeedAttributes(NodeAttributeList nodeAttrs, ExportDO expDO) throws ApplicationException
  {
    // by default no seed attributes are added
    return nodeAttrs;
  }
  
  /**
   * Loop through the list of input node IDs, and get the refinement node DOs from
   * each one.  Build the refinement node list and return it.  Refinement nodes that
   * were selected in oldRNList are selected again in the new list.
   */
  protected List<InputNodeDescriptorDO> updateRefinementNodeList(List oldRNList) throws ApplicationException {
    List inputNodes = getInputNodeIDList();
    List<InputNodeDescriptorDO> newRefinementList = null;
    
    // make sure that we have a list...
    if (inputNodes ==null)
      return null;
    // iterate through the previous refinement node list and build a map of it
    // in one pass to avoid repeatedly iterating over the lists.
    // the goal of this is to reconstruct the selected state on reload
    Map<String, Set<String>>  mKeyInputNode= new HashMap<String, Set<String>>();
    // Builds a map from input node ID to the IDs of its selected refinement nodes. A null
    // refinement ID is stored as "", and line 195 does the same, so the two sides still match.
    if (null != oldRNList){
    	for ( InputNodeDescriptorDO nodeDescriptor: (List<InputNodeDescriptorDO>) oldRNList){
    		List<RefinementNodeDO> inputNodeRefList = nodeDescriptor.getRefinementNodeList();
    		Set<String> selectedRefinementNodes = new HashSet<String>();
    		if (null != inputNodeRefList){
    			for (RefinementNodeDO refNode : inputNodeRefList){
    				if (null != refNode && refNode.isSelected())
    					selectedRefinementNodes.add(null == refNode.getNodeID()?"":refNode.getNodeID());
    			}
    		}
    		// Input nodes with nothing selected get no entry. Their lookup at line 192 yields
    		// null, and all their refinement nodes end up unselected.
    		if (!selectedRefinementNodes.isEmpty())
    			mKeyInputNode.put(nodeDescriptor.getNodeID(),selectedRefinementNodes);
    	}
    }
    // get a list of the refinement nodes that are already on the path to this node
 	List<RefinementNodeDO> nonBranchRefinementNodes = getMAFlow().getNonBranchRefinementNodes(getNodeID());
    // This filters the shared path list in place, once, before the loop copies it for each input
    // node.
    reduceToCompatibleRefinementNodes(nonBranchRefinementNodes);
    // Now put together the list of all of the input nodes and their refinement nodes
    if (inputNodes != null) {
      Iterator nodeIterator = inputNodes.iterator();
      while (nodeIterator.hasNext()) {
        String nodeID = (String)nodeIterator.next();

        MANode inputNode = getMAFlow().getMANodeReference(nodeID); 

        // skip missing input nodes and refinement nodes (node type 1002)
        if(inputNode!=null && inputNode.getNodeType()!=1002)
        {
          NodeDataDO inputNodeDataDO = inputNode.getNodeDataDO();
          // get the non-linear path nodes
          List refinementNodeDOList= new ArrayList();
          // Fills refinementNodeDOList in place; the input node's own candidates come before the
          // appended path nodes.
          inputNode.getRefinementNodeDOList(refinementNodeDOList, inputNode.getInitialTraversedNodes(false));
            
          reduceToCompatibleRefinementNodes(refinementNodeDOList);
          
          // copy the non-branch nodes so we don't add the same objects to multiple refinement node lists
          if(nonBranchRefinementNodes!=null)
          {
            refinementNodeDOList.addAll(copyRefinementNodeDOList(nonBranchRefinementNodes));
          }
          InputNodeDescriptorDO inputNodeDescriptorDO = new InputNodeDescriptorDO(inputNode.getNodeID(), inputNode.getNodeName(), inputNodeDataDO.getNodeCode(),
                                                                        inputNodeDataDO.getNodeDescription(), refinementNodeDOList);
          // Returns null rather than an empty list when no input node qualifies.
          if (newRefinementList == null)
            newRefinementList = new ArrayList();
          newRefinementList.add(inputNodeDescriptorDO);

        }
      }
    }
    
    // Now lets reapply the selected marks to the new list. If the input node and refinement node combination
    // is selected in the old list, lets select it again in the new list.
    if(newRefinementList != null){
    	for ( InputNodeDescriptorDO inputNodeDescriptorDO : newRefinementList){
    		List<RefinementNodeDO> inputNodeRefList = inputNodeDescriptorDO.getRefinementNodeList();
    		if (null != inputNodeRefList){
    			Set<String> selectedNodes = mKeyInputNode.get(inputNodeDescriptorDO.getNodeID());
    			for (RefinementNodeDO refNodeDO : inputNodeRefList){
    				boolean isSelected = (null != selectedNodes) && 
    				        selectedNodes.contains(null == refNodeDO.getNodeID()?"":refNodeDO.getNodeID());
    				// Every flag is overwritten, including those on nodes copied from the shared
    				// path list. A refinement node not present before therefore always comes out
    				// unselected.
    				refNodeDO.setSelected(isSelected);

    			}
    		}
    		
    	}
    }
    
    return newRefinementList;
  }

  /*
   * returns the selected state of a refinement node of an input node in the old list
   */
  private boolean isRefNodeSelectedInOldList(String inputNodeID, String refNodeID, List oldRNList){
	  if (null != oldRNList && null != refNodeID){
		  Iterator inputNodeListIterator = oldRNList.iterator();
		  while (inputNodeListIterator.hasNext()) {
			  InputNodeDescriptorDO inputNodeDescriptorDO = (InputNodeDescriptorDO) inputNodeListIterator.next();
	          if ((null != inputNodeID && inputNodeID.equals(inputNodeDescriptorDO.getNodeID()))
	        		  || (null == inputNodeID && null == inputNodeDescriptorDO.getNodeID())){
	        	  List inputNodeRefList = inputNodeDescriptorDO.getRefinementNodeList();
	        	  if (inputNodeRefList != null) {
	        		  Iterator inputNodeRefIterator = inputNodeRefList.iterator();
	        		  while (inputNodeRefIterator.hasNext()) {
	        			  RefinementNodeDO refNodeDO = (RefinementNodeDO) inputNodeRefIterator.next();
	        			  if (refNodeID.equals(refNodeDO.getNodeID())) {
	        				  return refNodeDO.isSelected();
	        			  }
	        		  }
	        	  	}
	          	}
	        }
	        return false;
	  }else{
		  return false;
	  }
  }
  

    /**
   * prepareNodeForSave is called during a save operation. It prunes the
   * refinement node list to the selected refinement nodes.
   */
  @Override
  protected void prepareNodeForSave() throws ApplicationException {

    NodeDataDO nddo=getNodeDataDO();
    List refinementNodeList=null;
    // Only CommunicationDO and ExportNodeDataDO carry refinement lists. Any other type is logged
    // and rejected before the base save runs.
    if (nddo instanceof CommunicationDO)
      refinementNodeList=((CommunicationDO)getNodeDataDO()).getRefinementNodeList();
    else if (nddo instanceof ExportNodeDataDO)
      refinementNodeList=((ExportNodeDataDO)getNodeDataDO()).getRefinementNodeList();
    else {
      StringBuffer stb = new StringBuffer();
      stb.append("Invalid NodeDataDO Type in node ");
      stb.append(nddo.getNodeName());
      stb.append(", type is ");
      stb.append(nddo.getClass().getName());
      getLog().error(stb);
      throw new ApplicationException(stb.toString());
    }
    // null is OK.  Non-Null needs to be pruned to only selected refinement nodes
    if (refinementNodeList != null) {
      // The candidate list is replaced by pruned copies. If nothing is selected this stores null.
      List newRefinementNodeList = getSelectedRefinementList(refinementNodeList);
      if (nddo instanceof CommunicationDO)
        ((CommunicationDO)nddo).setRefinementNodeList(newRefinementNodeList);
      else if (nddo instanceof ExportNodeDataDO)
        ((ExportNodeDataDO)nddo).setRefinementNodeList(newRefinementNodeList);
    }
    // The base save runs after pruning, so the saved data holds only selected refinement nodes.
    super.prepareNodeForSave();
  }
  


  @Override
  public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {
    problemReport = super.reloadSetup(problemReport);
    // Runs after the base reload, so the candidates are rebuilt from the reloaded flow and node
    // data.
    regenerateRefinementNodeLists();

    return problemReport;
  }

  /**
   * regenerateRefinementNodeLists redoes the list of refinement node candidates.
   * Note that this carries along any previously selected nodes.
   */
  protected void regenerateRefinementNodeLists() throws ApplicationException {
    NodeDataDO nddo = getNodeDataDO();
    List oldRefNodeList=null;
    if (nddo instanceof CommunicationDO)
      oldRefNodeList = ((CommunicationDO) nddo).getRefinementNodeList();
    else if (nddo instanceof ExportNodeDataDO)
      oldRefNodeList = ((ExportNodeDataDO) nddo).getRefinementNodeList();
    else {
      StringBuffer stb = new StringBuffer();
      stb.append("Invalid NodeDataDO Type in node ");
      stb.append(nddo.getNodeName());
      stb.append(", type is ");
      stb.append(nddo.getClass().getName());
      getLog().error(stb);
      throw new ApplicationException(stb.toString());
    }

    // Only an existing list is regenerated and keeps its selections. A null list stays null.
    if (oldRefNodeList != null) {
      if (nddo instanceof CommunicationDO)
        ((CommunicationDO)nddo).setRefinementNodeList(updateRefinementNodeList(oldRefNodeList));
      else if (nddo instanceof ExportNodeDataDO)
        ((ExportNodeDataDO)nddo).setRefinementNodeList(updateRefinementNodeList(oldRefNodeList));
    }
  }

  /**
   * getSelectedRefinementList copies the input list, pruned to the selected refinement nodes.
   * The list defaults to null, and only has objects added to it if at least one
   * refinement node is selected. Input node descriptors without selected refinement nodes are dropped.
   */
  protected List getSelectedRefinementList(List refinementList) throws ApplicationException {
    // Stays null unless some refinement node is selected, so callers must accept null for "no
    // selection".
    List newRefinementNodeList = null;
    if (refinementList != null) {
      Iterator refinementListIterator = refinementList.iterator();
      while (refinementListIterator.hasNext()) {
        InputNodeDescriptorDO inputNodeDescriptorDO = (InputNodeDescriptorDO) refinementListIterator.next();
        InputNodeDescriptorDO newInputNodeDescriptorDO = null;
        List newRefinementNodeDOList=null;
        List refinementNodeDOList = inputNodeDescriptorDO.getRefinementNodeList();
        if (refinementNodeDOList != null) {
          Iterator refinementNodeDOListIterator = refinementNodeDOList.iterator();
          while (refinementNodeDOListIterator.hasNext()) {
            RefinementNodeDO refinementNodeDO = (RefinementNodeDO) refinementNodeDOListIterator.next();
            if (refinementNodeDO.isSelected()) {
              // at least one node is selected, so make new descriptor objects;
              // we defer the instantiation of the lists until we discover a selected node
              if (newRefinementNodeList == null)
                newRefinementNodeList = new ArrayList();
              if(newRefinementNodeDOList==null)
                newRefinementNodeDOList = new ArrayList();
              // The descriptor is cloned once per input node, on its first selected entry. It is
              // then given a new list so it does not share the original's list.
              if(newInputNodeDescriptorDO==null) {
                try {
                  newInputNodeDescriptorDO = (InputNodeDescriptorDO) inputNodeDescriptorDO.clone();
                } catch (CloneNotSupportedException e) {
                    throw new ApplicationException("Unable to clone InputNodeDescriptorDO: ", e);
                }
                newInputNodeDescriptorDO.setRefinementNodeList(newRefinementNodeDOList);
                newRefinementNodeList.add(newInputNodeDescriptorDO);
              }
              RefinementNodeDO newRefinementNodeDO=null;
              try {
                // Selected nodes are cloned, so the pruned list holds no objects from the full
                // candidate list.
                newRefinementNodeDO = (RefinementNodeDO) refinementNodeDO.clone();
              } catch (CloneNotSupportedException e) {
                throw new ApplicationException("Unable to clone InputNodeDescriptorDO: ", e);
              }
              newRefinementNodeDOList.add(newRefinementNodeDO);
            }
          }
        }
      }
    }
    return newRefinementNodeList;
  }
  
  /**
   * Strips the candidate list to compatible nodes: null entries and nodes whose
   * subject uses a different engine than the output subject are removed.
	*/
  private void reduceToCompatibleRefinementNodes(List <RefinementNodeDO> list ) throws ApplicationException
  {
    if(null == list) return;
    // This output subject ID, in any letter case, skips all filtering. So does missing metadata
    // below, and in both cases null entries also stay in the list.
    if ("sAsSubjectNotDefined".equalsIgnoreCase(getOutputSubjectID()))
    	return;
    
    DataPatternManagerBean dpm = WebAppContext.getDataPatternManagerBean();
    SubjectMetaData mySubject = dpm.getSubjectMetaData(getSID(), getOutputSubjectID());
    if (null == mySubject)
      return;
    
    // Caches subject ID to compatibility. It is seeded with this node's own subject as compatible,
    // so same-subject nodes never trigger a metadata lookup.
    Map<String,Boolean> goodBadSubject = new HashMap<String,Boolean>();
    goodBadSubject.put(mySubject.getSubjectId(),Boolean.TRUE);
    
    // A null engine on this subject becomes "", but a target subject's null engine never matches,
    // so those targets are removed even when both engines are unset.
    String testEngine =null == mySubject.getEngine()?"":mySubject.getEngine();
    
    Iterator <RefinementNodeDO>iter = list.iterator();
    while(iter.hasNext())
    {
      RefinementNodeDO rn = iter.next();
      if (null == rn){
    	  iter.remove();
    	  continue;
      }
      
      
      Boolean b = goodBadSubject.get(rn.getSubjectID());
      
      // not cached 
      if (null == b && null != rn.getSubjectID()){
    	  SubjectMetaData targetSubject = dpm.getSubjectMetaData(getSID(), rn.getSubjectID());
    	  if (null != targetSubject){
    		  b = testEngine.equalsIgnoreCase(targetSubject.getEngine());
    		  goodBadSubject.put(rn.getSubjectID(),b);
    	  }
      }
      
      // different engines
      if (null != b && !b)
      {
        iter.remove();
      }
    }
  }
  
  
  @Override
  public void updateReferencedItemIDs(java.util.Map<String,String> itemIDs) throws ApplicationException {
    // This node's export line items are remapped before the base class handles its own references.
    updateCalcItemIDs(itemIDs, getExportDOList());
    super.updateReferencedItemIDs(itemIDs);
  }  
  
  public abstract  List<ExportDO> getExportDOList() throws ApplicationException;

  
  /**
   * For field line items whose variable ID appears in the map, the VarInfoDO is replaced with the
   * one for the new ID. Unmapped IDs and non-field items are left alone, and a null list or map
   * does nothing.
   */
  protected void updateCalcItemIDs(Map calcItemIDMap, List DOList) throws ApplicationException
  {
    if (DOList == null || calcItemIDMap == null)
      return;

    DataPatternManagerBean dataPatternManagerBean = WebAppContext.getDataPatternManagerBean();
    // walk list of export DO's for this node and find any references
    // to calc item IDs in the map
    Iterator DOIter = DOList.iterator();
    while(DOIter.hasNext())
    {
      ExportDO exportDO = (ExportDO) DOIter.next();
      List exportDefinitionDOLineItemList = exportDO.getLineItems();
      if(exportDefinitionDOLineItemList != null)
      {
        Iterator lineItemIter = exportDefinitionDOLineItemList.iterator();
        while(lineItemIter.hasNext())
        {
          ExportDefinitionLineItemDO lineItemDO = (ExportDefinitionLineItemDO) lineItemIter.next();
          if(lineItemDO.isFieldDataItem())
          {
            String fieldID = lineItemDO.getVarID();
            String newFieldID = (String) calcItemIDMap.get(fieldID);
            if(newFieldID != null)
            {
              VarInfoDO varInfoDO = dataPatternManagerBean.getVarInfo(getSID(), newFieldID);
              lineItemDO.getExportFieldKey().getVarRefDO().setVarInfoDO(varInfoDO);
            }
          }
        }
      }
    }    
  }
  
}
