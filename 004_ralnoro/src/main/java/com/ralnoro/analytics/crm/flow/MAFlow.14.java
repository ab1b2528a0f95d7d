package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.DeletedCommunicationDO;
import com.ralnoro.analytics.crm.cm.client.DeletedMarketingCellNode;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.ejb.IdTracker;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.MAFlowInterface;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.time.StopWatch;

public class MAFlow extends CIFlow implements MAFlowInterface {

    private Map<VarRefDO,Set<CINodeID>> _nodeIDsByCalcItemID;

    /**
     * Rebuilds the calculated item references for every node in the flow.
     */
    public void updateAllCalcItemReferences() throws ApplicationException {
        // A StopWatch is only created when debug logging is on.
        StopWatch timing = getLog().isDebugEnabled()? new StopWatch(): null;
        if(null != timing) timing.start();

        //restructure reference tracking map (go from nodes-by-calc-item to calc-items-by-node)
        //  also a working copy - elements will be removed as processed, and anything left over belongs to nodes that no longer exist
        Map<CINodeID,Set<VarRefDO>> existingReferences = new HashMap<CINodeID,Set<VarRefDO>>();
        // This inverts the tracking map, so {A:[n1,n2], B:[n2]} becomes {n1:{A}, n2:{A,B}}. The
        // result is a working copy, and the shared map is not changed here.
        for(Map.Entry<VarRefDO,Set<CINodeID>> entry : getNodeIDsByCalcItemID().entrySet()) {
            for(CINodeID nodeID : entry.getValue()) {
                VarRefDO calcItemRef = entry.getKey();
                Set<VarRefDO> entries= existingReferences.get(nodeID);    
                if(null == entries) {
                    entries = new HashSet<VarRefDO>();
                    existingReferences.put(nodeID,entries);
                }                    
                entries.add(calcItemRef);
            }
        }

        //for each node in flow, get list of calc items they reference
        List<CINode> nodes = getNodeReferenceList();
        if (null != nodes) {
            for (CINode n : nodes ) {
                CINodeID nodeID = new CINodeID(n.getNodeID());
                Set<VarRefDO> oldRefs = existingReferences.get(nodeID);

                Set<VarRefDO> newRefs = getCalcItemReferences(n.getNodeDataDO());

                updateCalcItemReferences(nodeID, oldRefs, newRefs);
                // Each node still in the flow is taken out of the working copy, so only nodes that
                // are gone remain.
                existingReferences.remove(nodeID);
            }            
        }

        //anything remaining in the working map, is a node that doesn't exist anymore. Clean it out.
        for(Map.Entry<CINodeID,Set<VarRefDO>> entry : existingReferences.entrySet()) {
            // A null after releases every reference a vanished node still held.
            updateCalcItemReferences(entry.getKey(),entry.getValue(),null);
        }

        if(null != timing) {
            timing.stop();
            getLog().debug("Time taken updating calculated item references: "+timing.toString());
        }
    }
    

    /**
     * Frees all the reference-holds on active BC calculated items
     */
    public void freeCalcItemReferences() throws ApplicationException {
        // The ids are copied while holding the map lock, and the DataPatternManager call is made
        // after the lock is released.
        Map<VarRefDO,Set<CINodeID>> nodeIDsByCalcItemID = getNodeIDsByCalcItemID();
        // The capacity is twice the entry count, so the set does not rehash under the default load
        // factor.
        Set<String> itemIDs = new HashSet<String>(nodeIDsByCalcItemID.size()*2);
        synchronized(nodeIDsByCalcItemID){
            for(VarRefDO ref : nodeIDsByCalcItemID.keySet()){
                itemIDs.add(ref.getVarInfoId());
            }
        }
        if(!itemIDs.isEmpty()) DataPatternManager.getInstance().updateSessionCalcItemReferences(getSessionId(), getFlowID(), itemIDs, false);
    }

    /**
     * Updates the calculated item references held for a node, given its references before and after a change.
     */
    public void updateCalcItemReferences(CINodeID nodeID, Set<VarRefDO> before, Set<VarRefDO> after) throws ApplicationException {
        //figure out what new items have been added and what items have been removed

        Set<VarRefDO> removed = null;
        Set<VarRefDO> added = null;
        // A null set and an empty set are treated alike. If only after has items they are all
        // additions, and if only before has items they are all removals.
        if(null == before || before.isEmpty()) {
            if(null != after && !after.isEmpty())
                added = after;
        } else if(null == after || after.isEmpty()) {
            removed = before;
        } else
        {
            //(before and after aren't empty): need to go through each list and see what's missing
            for(VarRefDO item : before) {
                if(!after.contains(item)) {
                    if(null == removed) removed = new HashSet<VarRefDO>();
                    removed.add(item);
                }
            }
            for(VarRefDO item : after) {
                if(!before.contains(item)) {
                    if(null == added) added = new HashSet<VarRefDO>();
                    added.add(item);
                }
            }
        }

        //process reference addition first, then removal; only items that are newly (un)referenced stay in the sets
        Map<VarRefDO,Set<CINodeID>> nodeIDsByCalcItemID = getNodeIDsByCalcItemID();
        synchronized (nodeIDsByCalcItemID) {
            if(null != added ) {
                try{
                    Iterator<VarRefDO> iter = added.iterator();
                    while(iter.hasNext()) {
                        VarRefDO item = iter.next();

                        Set<CINodeID> nodes = nodeIDsByCalcItemID.get(item);
                        // The item already has at least one referencing node, so it is dropped
                        // from added and this node only joins the existing set. For example, if n1
                        // already holds A and n2 now adds A, no reference notice is sent for A.
                        if(null != nodes && !nodes.isEmpty())
                            iter.remove();
                        else {
                            nodes = new HashSet<CINodeID>();
                            // The map key is a clone, not the caller's instance, so the map does
                            // not share the object held by the node data.
                            nodeIDsByCalcItemID.put((VarRefDO)item.clone(),nodes);
                        }
                        nodes.add(nodeID);
                    }
                }catch(CloneNotSupportedException e){
                    throw new CodingException(e);
                }
            }
            if(null != removed) {
                Iterator<VarRefDO> iter = removed.iterator();
                while(iter.hasNext()) {
                    VarRefDO item = iter.next();
                    Set<CINodeID> nodes = nodeIDsByCalcItemID.get(item);
                    if(null != nodes) {
                        nodes.remove(nodeID);
                        // An emptied node set is treated like a missing one, so the key is removed
                        // rather than left mapping to an empty set.
                        if(nodes.isEmpty()) nodes = null;
                    }                        

                    if(null == nodes) {
                        nodeIDsByCalcItemID.remove(item);
                    }
                    else {
                        //item is still referenced by something else
                        iter.remove();
                    }
                }
            }

            if(null != added && !added.isEmpty()){
                Set<String> itemIDs = new HashSet<String>(added.size()*2);
                for(VarRefDO ref : added){
                    itemIDs.add(ref.getVarInfoId());
                }
                // true marks the items as newly referenced by this session and flow; false below
                // releases them.
                DataPatternManager.getInstance().updateSessionCalcItemReferences(getSessionId(), getFlowID(), itemIDs, true);
            }
            if(null != removed && !removed.isEmpty()){
                Set<String> itemIDs = new HashSet<String>(removed.size()*2);
                for(VarRefDO ref : removed){
                    itemIDs.add(ref.getVarInfoId());
                }
                DataPatternManager.getInstance().updateSessionCalcItemReferences(getSessionId(), getFlowID(), itemIDs, false);
            }
            
        }

        //in addition to keeping track of which items have been referenced, make sure that the current calculated-item references are valid,
        // creating placeholders where needed.
        if( null == after || after.isEmpty()) return;
        List<VarRefDO> itemsToCheck = new ArrayList<VarRefDO>( after );
        DataPatternManager.getInstance().createDummyVarInfoDO(getSID(), getFlowID(), itemsToCheck);
    }
    
    public void updateAllSeedListReferences() throws ApplicationException {
        LinkedHashMap<String, List<String>> map = getAllSeedListIdsAsMap();
        
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()) {
            String nodeID = it.next();
            // Each node's tracked seed lists are replaced with a set built from its current id
            // list.
            HashSet<String> seedListIds = new HashSet<String>(map.get(nodeID));
            IdTracker.getInstance(IdTracker.UseType.SEED_LISTS).putBaseObjectsInUse(getSessionId().getSID(), nodeID, seedListIds);            
        }
    } 
    
    

    public void updateSeedListReferences(String nodeID) throws ApplicationException {
        CINode   ciNode      = this.getNodeReference(nodeID);
        if(ciNode!=null){
            NodeDataDO nodeDataDO = ciNode.getNodeDataDO();
            // Only communication node data carries seed lists. Seed list tracking for other node
            // types is left unchanged.
            if(nodeDataDO!=null && nodeDataDO instanceof CommunicationDO){
                Set<String> baseObjectsInUseAccordingToFlow = new HashSet<String>( ( (CommunicationDO)nodeDataDO ).getSeedListIds() );
                IdTracker.getInstance(IdTracker.UseType.SEED_LISTS).putBaseObjectsInUse(getSessionId().getSID(), nodeID, baseObjectsInUseAccordingToFlow); 
            }
        } 
    }     
    

    /**
     * Get a list of calculated item references in a NodeDataDO object.
     * References whose variable cannot be looked up are skipped.
     * @param nodeData
     * @return set of calculated item references
     * @throws ApplicationException
     */
    public Set<VarRefDO> getCalcItemReferences(NodeDataDO nodeData) throws ApplicationException {
        Set<VarRefDO> rv = new HashSet<VarRefDO>();

        if(null == nodeData) return rv;

        List<VarRefDO> referencedItems = nodeData.getReferencedVarRefDO();
        // Communication nodes also list scoring variables, which are merged with the plain
        // references. If both lists are empty the merged list becomes null and an empty set is
        // returned.
        if( nodeData instanceof CommunicationDO) {
            //Scoring variables are also defined on Comm nodes.
            List<VarRefDO> combinedItems = new ArrayList<VarRefDO>();
            if(null != referencedItems ) combinedItems.addAll( referencedItems );
            referencedItems = ((CommunicationDO)nodeData).getScoreVarRefDO();
            if(null != referencedItems ) combinedItems.addAll( referencedItems );
            referencedItems = combinedItems.isEmpty()? null: combinedItems;
        }

        if(null == referencedItems) return rv;

        for(VarRefDO ref : referencedItems) {
            // An item whose variable lookup throws is skipped, so one bad reference does not stop
            // the rest. Only calculated items are kept.
            try {
                VarInfoDO varInfo = getVarInfo(getSID(),ref.getVarInfoId(),null);
                if(null != varInfo && varInfo.isCalculatedItem() ) {
                    rv.add(ref);
                }
            }catch(Exception e){
                //suppress error and move to the next item
            }
        }

        return rv;
    }

    public Set<VarRefDO> getCalcItemReferences(CINode ciNode) throws ApplicationException { 
        Set<VarRefDO> rv = new HashSet<VarRefDO>();
        if(null == ciNode) return rv;

        NodeDataDO targetDO = ciNode.getNodeDataDO();
        if(null != targetDO) rv.addAll(getCalcItemReferences(targetDO));

        //also include the references of the refreshed node data
        targetDO = ciNode.getRefreshedNodeDataDO();
        // The result is the union of the current and the refreshed node data, so references from
        // either one keep their items held.
        if(null != targetDO) rv.addAll(getCalcItemReferences(targetDO));

        return rv;
    }

    /**
     * The map is created lazily and only while holding this object's lock. Code that reads or
     * changes it synchronizes on the map itself.
     */
    private synchronized Map<VarRefDO,Set<CINodeID>> getNodeIDsByCalcItemID() {
        if(null == _nodeIDsByCalcItemID) _nodeIDsByCalcItemID = new HashMap<VarRefDO,Set<CINodeID>>();
        return _nodeIDsByCalcItemID;
    }

    @Override
    public void updateNode(CINode ciNode, NodeDataDO nodeData) throws ApplicationException {
        if(ciNode instanceof MANode){ 
            MANode maNode = (MANode)ciNode; 
            // Repairing runs before any snapshot, so a repair problem throws UserException before
            // the tracking state is touched.
            ProblemReport problemReport = maNode.repairInvalidVarInfoIDs(null,nodeData,null);      
            if(ProblemReport.hasProblems(problemReport)){
                throw new UserException(problemReport);
            }      
        }

        //keep copy of the references before and after the method is invoked.
        Set<VarRefDO> beforeUpdate = getCalcItemReferences(ciNode);
        try {
            super.updateNode(ciNode, nodeData);
        } finally {
            //keep the reference tracking up to date even if the update failed
            if (null != ciNode) {
                Set<VarRefDO> afterUpdate = getCalcItemReferences(ciNode);
                updateCalcItemReferences(ciNode.getCINodeID(), beforeUpdate, afterUpdate);
                
                updateSeedListReferences(ciNode.getNodeID());
            }
        }
    }
    
    /**
     * This method will update the calculated items referenced for this node.
     * Use this method if the node open is canceled.
     */
    @Override
    public void cancelUpdateNode(String nodeID) throws ApplicationException {

        MANode ciNode = getMANodeReference(nodeID);
        
        //keep copy of the references before and after the method is invoked.
        if (null == ciNode)return;

        Set<VarRefDO> before = getCalcItemReferences(ciNode);
        super.cancelUpdateNode(nodeID);
        Set<VarRefDO> after = getCalcItemReferences(ciNode);
        updateCalcItemReferences(ciNode.getCINodeID(), before, after);
        
        updateSeedListReferences(nodeID);
    }

    @Override
    public void prepareFlowForSave(FlowDO flowDO) throws ApplicationException {
        //update the calculated item references prior to saving the flow
        super.prepareFlowForSave(flowDO);
        // Recalculation follows super.prepareFlowForSave so the saved list reflects node data as
        // the superclass leaves it.
        updateAllCalcItemReferences();
        
        //set the calculated items also
        Map<VarRefDO,Set<CINodeID>> referencedItems = getNodeIDsByCalcItemID();
        List<String> calculatedItemsReferenced = new ArrayList<String>(referencedItems.size());
        // Ids are stored unqualified in the FlowDO.
        for(VarRefDO ref : referencedItems.keySet()) calculatedItemsReferenced.add(MAUtil.getUnqualifiedCalcItemId(ref.getVarInfoId()));
        flowDO.setCalculatedItemsReferenced(calculatedItemsReferenced);
    }

    @Override
    public void removeNode(String nodeID) throws ApplicationException {
        super.removeNode(nodeID);
        
        // References are released only if super.removeNode actually removed the node. Seed list
        // tracking below is cleared either way.
        if(null == getNodeReference(nodeID)) {
            //deletion successful. Remove references to active BC calculated items
            Set<VarRefDO> before = new HashSet<VarRefDO>();
            CINodeID ciNodeID = new CINodeID(nodeID);
            for(Map.Entry<VarRefDO,Set<CINodeID>> entry : getNodeIDsByCalcItemID().entrySet()) {
                if(entry.getValue() != null && entry.getValue().contains(ciNodeID)) {
                    before.add(entry.getKey());
                }
            }

            if (!before.isEmpty()) {
                updateCalcItemReferences(ciNodeID,before,null);                
            }
        }
        
        IdTracker.getInstance(IdTracker.UseType.SEED_LISTS).removeObject(getSessionId().getSID(), nodeID);
    }


    /**
     * get a list of all active BC calculated items referenced by the diagram
     */
    public List<CalculatedItemDO> getAllReferencedBCCalculatedItems() throws ApplicationException
    {
        Map<VarRefDO,Set<CINodeID>> nodeIDsByCalcItemID = getNodeIDsByCalcItemID();
        Set<VarRefDO> items = null;
        // Iterating this copy keeps the lock short and protects against concurrent reference
        // changes.
        synchronized(nodeIDsByCalcItemID) { items = new HashSet<VarRefDO>(nodeIDsByCalcItemID.keySet());  } //create a copy, in case the references change while processing is in progress

        //get all the active BC calculated items
        List<CalculatedItemDO> allItemsList = DataPatternManager.getInstance().getCalculatedItems(getSID());

        List<CalculatedItemDO> returnItems = new ArrayList<CalculatedItemDO>(null == allItemsList? 0: allItemsList.size());

        if(null != allItemsList) {

            //convert the active BC calculated items to a map. Will need to follow references between calculated items
            Map<String,CalculatedItemDO> allItemMap = new HashMap<String,CalculatedItemDO>();
            for(CalculatedItemDO item : allItemsList) {
                // The map is keyed by qualified id. The helper removes entries as it visits them,
                // so it also serves as the pending set.
                allItemMap.put(item.getQualifiedId(), item);
            }

            for(VarRefDO i : items) {
                CalculatedItemDO cdo = allItemMap.get(i.getVarInfoId());
                if (null == cdo) continue; //item wasn't present in the map, not a problem.
                getAllReferencedBCCalcItemsHelper(cdo, allItemMap, returnItems);
            }
        }
        
        return returnItems;
    }

    private void getAllReferencedBCCalcItemsHelper(CalculatedItemDO target, Map<String,CalculatedItemDO> allItemMap, List<CalculatedItemDO> outputList) {
        if(null == target) return; //unknown reference, continue processing
        // An item that is absent was already emitted or is unknown. This makes each item appear
        // once, and reference cycles end. For example, if A refs B and B refs A, starting at A
        // gives [A, B].
        if(!allItemMap.containsKey(target.getQualifiedId()) ) return; //item already processed
        // Items are emitted depth first, with a referencing item before the items it references.
        outputList.add( target);
        allItemMap.remove(target.getQualifiedId()); //remove it from the pending list of items to process
        List<String> refIds = target.getCalculatedItemsReferenced();
        if(null != refIds){
            for(String id : refIds)
                getAllReferencedBCCalcItemsHelper( allItemMap.get(id), allItemMap, outputList);
        }
    }

	/**
	 * Adds a deleted communication node to the list of deleted node data.
	 */
	public void addNodeToDeletedNodeDataDOList( CommunicationDO communicationDO ) throws ApplicationException {
		if( communicationDO == null ) {
			return;
		}

		if( getDeletedNodeDataDOList() == null ){
			setDeletedNodeDataDOList( new ArrayList<>() );
		}
	     int maxOccurrencePublished = communicationDO.getMaxPublishedOccurrence();
	     List<Long> occurrenceNbrs = communicationDO.getOccurrenceSKNbrList();
	
	     List<Long> futureOccurrenceNbrs = communicationDO.getFuturePublishedOccurrenceSKNbrList();
	     // Future published occurrence numbers are appended to the occurrence list, creating the
	     // list if needed. With no future occurrences the list is passed on as returned, possibly
	     // null.
	     if (futureOccurrenceNbrs != null && !futureOccurrenceNbrs.isEmpty()) {
	    	 if (occurrenceNbrs == null) {
	    		 occurrenceNbrs = new ArrayList<Long>();
	    	 }
	    	 occurrenceNbrs.addAll(futureOccurrenceNbrs);
	     }
	     
	    getDeletedNodeDataDOList().add( new DeletedCommunicationDO(communicationDO, maxOccurrencePublished, occurrenceNbrs) );

	}
	
	/**
	 * Adds a deleted marketing cell node to the list of deleted node data.
	 */
	public void addNodeToDeletedNodeDataDOList( MarketingCellNodeDataDO marketingCellNodeDataDO ) throws ApplicationException {
		if( marketingCellNodeDataDO == null ) {
			return;
		}

		if( getDeletedNodeDataDOList() == null ){
			setDeletedNodeDataDOList( new ArrayList<>() );
		}

	    getDeletedNodeDataDOList().add( new DeletedMarketingCellNode(marketingCellNodeDataDO) );

	}
	
	/**
	 * Adds the deleted packages that are not new and not yet listed to the list of deleted packages.
	 */
	@Override
	public void addPackagesToDeletedPackageDOList( List<DeletedPackageDO> deletedPackages ) throws ApplicationException {
		if(deletedPackages != null && deletedPackages.size() > 0){
			List<DeletedPackageDO> allDeleted = getDeletedPackageDOList();
			if(allDeleted == null){
				allDeleted = new ArrayList<DeletedPackageDO>();
				setDeletedPackageDOList(allDeleted);
			}
			for(DeletedPackageDO deletedPackage : deletedPackages){
				// Packages still in the new publish state are skipped, and duplicates are detected
				// with contains, which uses equals.
				if(deletedPackage != null && !deletedPackage.isPackagePublishStateNew() && !allDeleted.contains(deletedPackage)){
					allDeleted.add(deletedPackage);
				}
			}
		}
	}
	
	/**
	 * determines if the link node target refers to an existing (e.g. not deleted) node of the flow and if so, returns true
	 * @param nodeID
	 * @return
	 * @throws ApplicationException
	 */
	@Override
	public boolean isLinkTargetViewable(CINodeID nodeID) throws ApplicationException
	{
	    boolean result = true;
	    MANode maNode = getMANodeReference(nodeID.getUuid());
	    MALinkNode linkNode = null;
	    if(maNode != null){
	       // The node must be an MALinkNode, and any other node type fails this cast. A missing
	       // node or a target check that reports problems gives false.
	       linkNode = (MALinkNode)maNode;
	       ProblemReport pr = new ProblemReport();
	       pr = linkNode.doesTargetExist(pr);
	       if(ProblemReport.hasProblems(pr)){
	           result = false;
	       }
	    }else{
	        result = false;
	    }
	    return result;
	}
	
	private void markCommDescendantsDirty( List<String> nodeIds ) throws ApplicationException {
	    if( nodeIds == null ) {
	        return;
	    }

	    for( String nodeID : nodeIds ) {
	        MANode maNode = getMANodeReference( nodeID );
	        if( maNode == null ) {
	            continue;
	        }
	        int nodeType = maNode.getNodeType();
	        // 101: communication node type
	        if( nodeType == 101 ) { 
	            maNode.markDirty( true );
	        }
	    }
	}

	public String getControlGroupColumnName() throws ApplicationException {
	    // The flow id is used as the control group column name.
	    return getFlowID();
	}
	
	
    private boolean isNodeCommDownstreamExecutionStopper( MANode maNode ) {
        if(maNode == null) {
            // A missing node counts as a stopper.
            return true;
        }
        //logic, communication and prioritize nodes stop execution of nodes further downstream,
        //as do code nodes with more than one input.
        
        if( maNode instanceof MALogicNode || maNode instanceof MACommunicationNode 
            || maNode instanceof MAPrioritizeNode ) {
            return true;
        }
        if( maNode instanceof MACodeNode && maNode.getInputNodeIDList() != null 
            && maNode.getInputNodeIDList().size() > 1 ) {
            return true;
        }
        return false;
                
    }
	
	public ProblemReport deleteCampaignExecutionOccurrences(ProblemReport pr) throws ApplicationException, RemoteException
	{
	    return getCampaign().deleteCampaignExecutionOccurrences(pr);
	}
		
	    
	public BusinessContextDO getContext() throws ApplicationException {
	    BusinessContextDO bcDO = getMASession().getBusinessContext();
	    return bcDO;
	}
	
	@Override
	public List<NodeDataDO> updateSelectNodesWithCustomDetailAndTagValues(String customDetailPageId) throws ApplicationException{
	    List<Integer> nodeTypes = Arrays.asList(new Integer[] {new Integer(17)}) ;
	    List<String> nodeIds = getNodesOfType(nodeTypes);
	    MultiSelectNodeDataDO updatedNodeDO = null;
	    List<NodeDataDO> selectNodeData = new ArrayList<NodeDataDO>();
	    String customDetailPage = null;
        CampaignDefinitionDO campDef = this.getCampaignDefinition();
        if(campDef!=null){
            List<CustomDetailPageDO> customDetailPageDOs = campDef.getCustomDetailPages();
            if(customDetailPageDOs!=null){
                for(CustomDetailPageDO pageDO : customDetailPageDOs){
                    if(pageDO.getPageId()!=null && pageDO.getPageId().equals(customDetailPageId)){
                        customDetailPage = pageDO.getPageLabel();
                        break;
                    }
                }
          
                // The page is matched by id, but nodes are checked against its label. With no
                // campaign definition, no pages or no matching page, the list comes back empty.
                if(nodeIds!=null && customDetailPage!=null){
                    for(String nodeId : nodeIds){
                        MAMultiSelectNode node = (MAMultiSelectNode)this.getMANodeReference(nodeId);
                        // Only select nodes that use the page's custom details or tags get updated
                        // data in the result.
                        if(node.containsCustomDetailsOrTags(customDetailPage)){
                            selectNodeData.add(node.updateNodeDataWithCustomDetailAndTagValues());
                        }
                                   
                    }
                    
                }        
                
                return selectNodeData;
            }else{
                return selectNodeData;
            }
        }else{
            return selectNodeData;
        }
    
	}
}
