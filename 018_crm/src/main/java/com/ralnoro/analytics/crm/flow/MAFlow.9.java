package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.DeletedCommunicationDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.CommunicationSKHelper;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.MAFlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.util.MAUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @see MAFlowInterface
 */
public class MAFlow extends CIFlow implements MAFlowInterface {
    private Map<VarRefDO, Set<CINodeID>> _nodeIDsByCalcItemID;
/**
    * Internal function that is used to update the calculated item references maps
    * @param nodeID the ID of the node within this flow that is being updated
    * @param before the list of calculated items referenced by the node prior to the update
    * @param after the list of calculated items referenced by the node after the update
    * @throws ApplicationException if unable to register a reference to a calculated item.
    */
    public void updateCalcItemReferences(CINodeID nodeID, Set<VarRefDO> before, Set<VarRefDO> after)
                    throws ApplicationException {
        Set<VarRefDO> removed = null;
        Set<VarRefDO> added = null;
        
        // When one side is null or empty, the other set itself becomes added or removed without a
        // copy. The iterator removals below then shrink the caller's before or after set.
        if (null == before || before.isEmpty()) {               
            if (null != after && !after.isEmpty()) added = after;
        } else if (null == after || after.isEmpty()) {
           removed = before;
        } else {
            // Two set differences: removed is before minus after, and added is after minus before.
            // A set stays null when it has no entries.
            for (VarRefDO item : before) {
                if (!after.contains(item)) {
                    if (null == removed) removed = new HashSet<VarRefDO>();
                    removed.add(item);
                } 
            }
            for (VarRefDO item : after) {
                if (!before.contains(item)) {
                    if (null == added) added = new HashSet<VarRefDO>();
                    added.add(item);
                }
            }
        }       
        
        final Map<VarRefDO, Set<CINodeID>> nodeIDsByCalcItemID = getNodeIDsByCalcItemID();

        // The lock is the map itself, not this flow. Keep every read and write of the map, and the
        // notifications that follow, inside it so they stay consistent.
        synchronized(nodeIDsByCalcItemID) {
            if (null != added) {
                try {
                    Iterator<VarRefDO> iter = added.iterator();
                    while (iter.hasNext()) {
                        VarRefDO item = iter.next();
                        Set<CINodeID> nodes = nodeIDsByCalcItemID.get(item);
                        if (null == nodes || nodes.isEmpty()) {
                            nodes = new HashSet<CINodeID>();
                            // The key is a clone, not the caller's VarRefDO object. A
                            // CloneNotSupportedException is rethrown unchecked as a
                            // CodingException.
                            nodeIDsByCalcItemID.put((VarRefDO)item.clone(), nodes);
                        } else {
                            // Another node already references this item, so it is dropped from
                            // added. After the loop, added holds only items that are new to the
                            // whole flow, and only those are reported below.
                            iter.remove();
                        }
                        nodes.add(nodeID);
                    }
                } catch (CloneNotSupportedException e) {
                    throw new CodingException(e);
                }
            }
            
            if (null != removed) {
                Iterator<VarRefDO> iter = removed.iterator();
                while (iter.hasNext()) {
                    VarRefDO item = iter.next();
                    Set<CINodeID> nodes = nodeIDsByCalcItemID.get(item);
                    if (null != nodes) {
                        nodes.remove(nodeID);
                        // A node set that becomes empty is treated like a missing one, so the map
                        // entry goes away.
                        if (nodes.isEmpty()) nodes = null;
                    }
                    if (null == nodes) {
                        nodeIDsByCalcItemID.remove(item);
                    } else {
                        // Other nodes still reference this item, so it stays in the map and is
                        // dropped from removed. Only items that no node references are reported as
                        // removed.
                        iter.remove();
                    }
                }
            }

            // DataPatternManager is told only about flow-level changes, using the pruned added and
            // removed sets. Item ids are taken from getVarInfoId.
            if (null != added && !added.isEmpty()) {
                // The capacity is twice the item count. For example, 3 refs give an initial
                // capacity of 6.
                Set<String> itemIDs = new HashSet<String>(added.size() * 2);
                for (VarRefDO ref : added) itemIDs.add(ref.getVarInfoId());
                DataPatternManager.getInstance().updateSessionCalcItemReferences(getSessionId(), getFlowID(), itemIDs, true);
            }
            if (null != removed && !removed.isEmpty()) {
                Set<String> itemIDs = new HashSet<String>(removed.size() * 2);
                for (VarRefDO ref : removed) itemIDs.add(ref.getVarInfoId());
                DataPatternManager.getInstance().updateSessionCalcItemReferences(getSessionId(), getFlowID(), itemIDs, false);
            }

        }

        //We have to check for existing dummy varinfo and create if necessary.
        if (null != after && !after.isEmpty()) {
            // The check covers every item in after, not only the added ones. If after was pruned
            // above, the list holds only what remains in it.
            List<VarRefDO> itemsToCheck = new ArrayList<VarRefDO>(after);
            DataPatternManager.getInstance().createDummyVarInfoDO(getSID(), getFlowID(), itemsToCheck);
        }
    }

    /**
     * Get a set of VarRefDOs that represent the Calculated Items referenced by the specified node.
     * @param nodeData the node to get the references for.
     * @return the set for the specified node. 
     */
    public Set<VarRefDO> getCalcItemReferences(NodeDataDO nodeData) throws ApplicationException {
    	final Set<VarRefDO> rv = new HashSet<VarRefDO>();
    	if (null == nodeData) return rv;
    	
    	List<VarRefDO> referencedItems = nodeData.getReferencedVarRefDO();

    	//Comm Nodes and Mail Revisions can reference varinfo in their scoring stuff.  Include
    	//that in the returned results.
        if (nodeData instanceof CommunicationDO) {
        	List<VarRefDO> combinedItems = new ArrayList<VarRefDO>();
        	if (null != referencedItems) combinedItems.addAll(referencedItems);

        	referencedItems = ((CommunicationDO)nodeData).getScoreVarRefDO();
        	if (null != referencedItems) combinedItems.addAll(referencedItems);
        	
        	// An empty combined list becomes null so the return on the next check applies.
        	referencedItems = combinedItems.isEmpty() ? null : combinedItems;
        }

    	if (null == referencedItems) return rv;
		for (VarRefDO ref : referencedItems) {
		    try {
		        // A ref whose lookup throws, or which is not a calculated item, is left out of the
		        // result.
		        VarInfoDO varInfo = getVarInfo(getSID(), ref.getVarInfoId(), null);
		        if (null != varInfo && varInfo.isCalculatedItem()) rv.add(ref);
		    } catch (Exception e) {}
    	}
    	return rv;
    }

    /**
     * Get a set of VarRefDOs that represent the Calculated Items referenced by the specified node.
     * @param ciNode the ciNode to get the references for.
     * @return the set for the specified node. 
     */
    public Set<VarRefDO> getCalcItemReferences(CINode ciNode) throws ApplicationException {
    	Set<VarRefDO> rv = new HashSet<VarRefDO>();
		if (null == ciNode) return rv;
		NodeDataDO targetDO = ciNode.getNodeDataDO();
		// The result is the union of the refs from the current node data and from the refreshed
		// node data.
		if (null != targetDO) rv.addAll(getCalcItemReferences(targetDO));
		targetDO = ciNode.getRefreshedNodeDataDO();
		if (null != targetDO) rv.addAll(getCalcItemReferences(targetDO));
		return rv;
    }


    /**
     * Get the Map of Calculated Item references to informs we need to keep up to date.
     * @return the new or in place Map.
     */
    private synchronized Map<VarRefDO, Set<CINodeID>> getNodeIDsByCalcItemID() {
        // This lazy creation runs under this flow's monitor, so concurrent callers share one map.
        if (null == _nodeIDsByCalcItemID) _nodeIDsByCalcItemID = new HashMap<VarRefDO, Set<CINodeID>>();
        return _nodeIDsByCalcItemID;
    }
    
    @Override
    public void updateNode(CINode ciNode, NodeDataDO nodeData) throws ApplicationException {
    	// Take the snapshot before the update. The finally block reconciles the references even if
    	// the superclass update throws.
    	Set<VarRefDO> beforeUpdate = getCalcItemReferences(ciNode);
        try {
            super.updateNode(ciNode, nodeData);
        } finally {
            if (null != ciNode) {
            	Set<VarRefDO> afterUpdate = getCalcItemReferences(ciNode);
                updateCalcItemReferences(ciNode.getCINodeID(), beforeUpdate, afterUpdate);
            }
        }
    }
    
    @Override
    public void prepareFlowForSave(FlowDO flowDO) throws ApplicationException {
        super.prepareFlowForSave(flowDO);
        // Refresh the references before the map keys are turned into the saved list of unqualified
        // ids.
        updateAllCalcItemReferences();
        final Map<VarRefDO, Set<CINodeID>> referencedItems = getNodeIDsByCalcItemID();
        List<String> calculatedItemsReferenced = new ArrayList<String>(referencedItems.size());
        for (VarRefDO ref: referencedItems.keySet()) {
            String varId = MAUtil.getUnqualifiedCalcItemId(ref.getVarInfoId());
            calculatedItemsReferenced.add(varId);
        }
        flowDO.setCalculatedItemsReferenced(calculatedItemsReferenced);
    }   

    @Override
    public void removeNode(String nodeID) throws ApplicationException {
       super.removeNode(nodeID);
        // References are dropped only if the superclass actually removed the node.
        if (null == getNodeReference(nodeID)) {
            Set<VarRefDO> before = new HashSet<VarRefDO>();
            CINodeID ciNodeID = new CINodeID(nodeID);
            for (Map.Entry<VarRefDO, Set<CINodeID>> entry : getNodeIDsByCalcItemID().entrySet()) {
                if (entry.getValue() != null && entry.getValue().contains(ciNodeID)) {
                    before.add(entry.getKey());
                }
            }
            if (!before.isEmpty()) {
                updateCalcItemReferences(ciNodeID, before, null);
            }    
        } 
              
    }
    
    /**
     * Gets a list of calculated items that are referenced by this flow (and, by extension,
     * are "in use" therein.)
     * @return the list
     * @throws ApplicationException if troubles arise.
     */
    public List<CalculatedItemDO> getAllReferencedBCCalculatedItems() throws ApplicationException {
        Map<VarRefDO, Set<CINodeID>> nodeIDsByCalcItemID = getNodeIDsByCalcItemID();
        Set<VarRefDO> items = null;
        // The keys are copied under the lock, so the DataPatternManager lookups run without
        // holding it.
        synchronized(nodeIDsByCalcItemID) {items = new HashSet<VarRefDO>(nodeIDsByCalcItemID.keySet());}
        
        List<CalculatedItemDO> allItemsList = DataPatternManager.getInstance().getCalculatedItems(getSID());
        List<CalculatedItemDO> returnItems = new ArrayList<CalculatedItemDO>((null == allItemsList) ? 0 : allItemsList.size());
        
        if (null != allItemsList) {
            Map<String, CalculatedItemDO> allItemMap = new HashMap<String, CalculatedItemDO>();
            // The map is keyed by qualified id, so VarRefDO ids are looked up as qualified ids.
            for (CalculatedItemDO item : allItemsList) allItemMap.put(item.getQualifiedId(), item);
            for (VarRefDO i : items) {
                CalculatedItemDO cdo = allItemMap.get(i.getVarInfoId());
                if (null == cdo) continue;
                getAllReferencedBCCalcItemsHelper(cdo, allItemMap, returnItems);
            }
        }
        return returnItems;
    }
    
    private void getAllReferencedBCCalcItemsHelper(CalculatedItemDO target, Map<String, CalculatedItemDO> allItemMap, List<CalculatedItemDO> outputList) {
        if (null == target) return;
        if (!allItemMap.containsKey(target.getQualifiedId())) return;
        outputList.add(target);
        // Removing an item from the map marks it visited. This keeps each item once in the output
        // and stops recursion through cyclic references. The output is in depth-first pre-order.
        allItemMap.remove(target.getQualifiedId());
        List<String> refIds = target.getCalculatedItemsReferenced();
        // get returns null for ids that were already visited or are unknown, and the helper
        // returns early on null.
        if (null != refIds) for (String id : refIds) getAllReferencedBCCalcItemsHelper(allItemMap.get(id), allItemMap, outputList);
    }

   
    public void addNodeToDeletedNodeDataDOList(CommunicationDO communicationDO) throws ApplicationException {
    	
    	 if (communicationDO == null) {
             return;
         }
    	
    	 if (getDeletedNodeDataDOList() == null) {
             setDeletedNodeDataDOList(new ArrayList<>());
         }
    	
    	 // The highest published occurrence is recorded together with the deleted communication.
    	 int maxOccurrencePublished = CommunicationSKHelper.getMaxPublishedOccurrence(communicationDO);
    	 getDeletedNodeDataDOList().add(new DeletedCommunicationDO(communicationDO, maxOccurrencePublished));
    }
    
    /**
     * check if the target campaign or comm exists (or at least that we have visibility to it)
     * @param nodeID the ID of the link node
     * @return true if the link node exists and its target has no problems
     * @throws ApplicationException
     */
    public boolean isLinkTargetViewable(CINodeID nodeID) throws ApplicationException{
    	boolean result = true;
    	MANode  maNode = getMANodeReference(nodeID.getUuid());
    	MALinkNode linkNode = null;
    	if (maNode != null){
    		// Any node found here is cast to MALinkNode, so a node of another kind throws
    		// ClassCastException.
    		linkNode = (MALinkNode)maNode;
    		ProblemReport pr = new ProblemReport();
    		pr = linkNode.doesTargetExist(pr);
    		if (ProblemReport.hasProblems(pr)){
    			result  = false;
    		}
    	}else
    		result = false;
    	return result;
    }
    
    // Marks the given nodes dirty when they are communication nodes (node type 101).
    private void  markCommDescendantsDirty(List<String> nodeIds) throws ApplicationException{
    	if (nodeIds == null) {
            return;
        }
        
         for (String nodeID: nodeIds) {
        	 MANode  maNode = getMANodeReference(nodeID);
        	 if (maNode != null && maNode.getNodeType()==101){
        		 maNode.markDirty(true);
             }
         }
    }
}
