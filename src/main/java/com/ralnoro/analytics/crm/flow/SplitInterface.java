/*
 * Declares the operations a split node handler offers over split node data. They cover validating
 * a node before it runs and initializing it, comparing new node data against an older copy, and
 * keeping line items, output cells and attached nodes in step. They also report split settings.
 * The interface holds no state and fixes no call order; both belong to the class that implements
 * it.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.CellLineItem;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;

import java.util.List;
import java.util.Map;

public interface SplitInterface
{
   /**
    * Takes the report to add to and also returns a ProblemReport, so a caller can keep working
    * with the returned reference.
    */
   public ProblemReport validateNodeIsExecutable(NodeDataDO newNodeData, boolean newNodeHasBeenExecuted, ProblemReport report, String parseLogFilterNodeDescriptionNFT) throws ApplicationException;

   public void initializeNode(NodeDataDO newNodeData) throws ApplicationException;

   public boolean hasLineItemsChanged(NodeDataDO newNodeData, NodeDataDO oldNodeData) throws ApplicationException;

   public void updateLineItemsFromOutputCells(NodeDataDO newNodeData) throws ApplicationException;

   public String getSplitType(NodeDataDO newNodeData) throws ApplicationException;

   /**
    * Receives both the new and the previous split node data, so unique names can be worked out
    * against the names the node had before.
    */
   public void makeLineItemCellNamesUnique(SplitNodeDataDO nodeData, SplitNodeDataDO oldNodeData, 
                                           boolean onlySuffixChangedNames) 
   throws ApplicationException; 

   public void deleteAttachedNodeQuietly(CINode splitNFTAfterNode) throws ApplicationException;
   
   public void deleteAttachedNode(CINode splitNFTAfterNode) throws ApplicationException;

   /**
    * Returns a raw List, so its element type is not fixed here and callers must cast each element
    * they read.
    */
   public List useExistingLineItemValues(SplitNodeDataDO nodeData,
                                         SplitNodeDataDO oldNodeData,
                                         List removedLineItems,
                                         String errId) throws ApplicationException;
   
   /**
    * The split type is passed as an int code and the inherited properties as a raw Map with no
    * declared key or value types.
    */
   public List createLineItemListFromHiddenNode(NodeDataDO ndd, int splitType, String errId,
                                                Map inheritedFromProps)
   throws ApplicationException;
   
   public SelectNodeDataDO setFilterNodeVar(String ruleString, String errId) throws ApplicationException;

   /**
    * Overloaded for two node data types. Java picks the variant from the static types of the
    * arguments, so SplitNodeDataDO references reach this one and MultiSelectNodeDataDO references
    * reach the next.
    */
   public void updateCellExistence(SplitNodeDataDO newSplitNodeData, SplitNodeDataDO splitNFTAfterPrevData) throws ApplicationException;
   
   public void updateCellExistence(MultiSelectNodeDataDO newSplitNodeData, MultiSelectNodeDataDO splitNFTAfterPrevData) throws ApplicationException;
   
   public Map buildGroupMap(SplitNodeDataDO nodeData) throws ApplicationException;
   
   public CINode createOutputCellForLineItem(CellLineItem lineItem, boolean checkForExistence) throws ApplicationException;
   
   public void setInitialNodeDataUpdateDone(SplitNodeDataDO nodeData, boolean isUpdateDone) throws ApplicationException;
   
   /**
    * Compares input lists to see if the line item priorities have changed.
    * @param items1
    * @param items2
    * @param isPrioritiesChanged
    * @throws ApplicationException
    */
   public boolean hasSelectNodeLineItemPrioritiesChanged(List items1, List items2, boolean isPrioritiesChanged) 
   throws ApplicationException;

   /**
    * Returns a long, so the count is not limited to int range.
    */
   public long getSplitMaxRemainderCount() throws ApplicationException;
}
