/*
 * Keeps an inbound test split node's line items in step with its output cell nodes in the flow.
 * Line items are grouped by cell name. makeLineItemCellNamesUnique settles the names first.
 * updateCellExistence then builds name-keyed groups for the new and old node data, reuses or
 * creates one output cell per group, writes that cell's ID and code into every member, and
 * reorders the node's output list to follow line item order. updateLineItemsFromOutputCells goes
 * the other way, copying each referenced cell's current name and code into its line items. All
 * cells are looked up in, and added to, the CIFlow given to the constructor.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.CellLineItem;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.IBCellNode;
import com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.util.ListStringUtils;
import com.ralnoro.ci.services.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * IBTestSplitHelper contains the logic for grouping the line items into cells,
 * maintaining the line item list, and creating and linking the output cells for an
 * IBTestSplit node.
 */
public class IBTestSplitHelper extends NodeHelper implements
        IBTestSplitInterface {
    
   /**
    * IBTestSplitHelper constructor
    * @param ciFlow
    * @param ciNode 
    */
   public IBTestSplitHelper(CIFlow ciFlow, CINode ciNode) {
       super(ciFlow, ciNode);
   }
   
   /**
    * No validation is done for this node; the given problem report is returned unchanged.
    * 
    * @see com.ralnoro.analytics.crm.flow.NodeHelper#validateNodeIsExecutable(com.ralnoro.analytics.crm.flow.client.NodeDataDO, boolean, com.ralnoro.analytics.crm.error.client.ProblemReport,
    *      java.lang.String)
    */
   @Override
   public ProblemReport validateNodeIsExecutable(
           NodeDataDO nodeData,
           boolean logExceptions, 
           ProblemReport problemReport,
           String flowName)
           throws ApplicationException {

       return problemReport;
   }
   
   /**
    * Clears the node's line items.
    *
    */
   @Override
   public void initializeNode(NodeDataDO nodeData) throws ApplicationException {
       // Assumes nodeData is an IBTestSplitNodeDataDO with a non-null line item list; the list is
       // emptied in place and then set back on the same object.
       IBTestSplitNodeDataDO snddo = (IBTestSplitNodeDataDO) nodeData;

       List lineItems = snddo.getLineItemList();
       lineItems.clear();
       snddo.setLineItemList(lineItems);

   }

   /* 
	* @see com.ralnoro.analytics.crm.flow.IBTestSplitInterface#hasLineItemsChanged(com.ralnoro.analytics.crm.flow.client.NodeDataDO, com.ralnoro.analytics.crm.flow.client.NodeDataDO)
	*/
   @Override
   public boolean hasLineItemsChanged(NodeDataDO newNodeData, NodeDataDO oldNodeData)
   throws ApplicationException {
   
       // Reports no change for any pair of node data; neither argument is read.
       return false;
   }
   
   /* 
	* @see com.ralnoro.analytics.crm.flow.IBTestSplitInterface#updateLineItemsFromOutputCells(com.ralnoro.analytics.crm.flow.client.NodeDataDO)
	*/
   @Override
   public void updateLineItemsFromOutputCells(NodeDataDO nodeData)
   throws ApplicationException {
   
	   getLog().debug("Updating line item cell names", new Object[] { getNodeName(), getNodeId() });

       IBTestSplitNodeDataDO snddo = (IBTestSplitNodeDataDO) nodeData;
       List lineItems = snddo.getLineItemList();
       
       // A null list leaves the node untouched, and items without a cell ID are skipped, so only
       // items already linked to a cell are refreshed.
       if (lineItems != null) {
           
           Iterator i = lineItems.iterator();
           int index = 0;
           
           while(i.hasNext()) {
               IBTestSplitNodeLineItemDO snlido = (IBTestSplitNodeLineItemDO) i.next();
                   
               if (snlido.getCellID() != null) {
            
                   // Every cell ID must resolve to a node in the flow; the first unresolved one
                   // aborts the method after earlier items have already been updated.
                   CINode cellNode = getCIFlow().getNodeReference(snlido.getCellID());
            
                   if (cellNode == null) {
                       String errMess = "Unable to find cell for line item " + snlido.getCellName();
                       getLog().error(errMess);
                       throw new ApplicationException(errMess);
                   }
            
                   String cellName = cellNode.getNodeName();
                   String cellCode = cellNode.getNodeCode();
                   
                   // The cell node wins here: its current name and code overwrite the line item's,
                   // so a rename made on the cell shows up in the line item.
                   snlido.setCellName(cellName);
                   snlido.setCellCode(cellCode);
                   
                   String nCellName = StringUtil.normalize(cellName);
                   String nNodeId = StringUtil.normalize(getNodeId());
                   String nNodeName = StringUtil.normalize(getNodeName());
                   
                   // index counts only items that have a cell ID, so it differs from the list
                   // position when unlinked items come earlier.
                   getLog().debug("Line item " + index++ + " - cell name: " + nCellName + ", node id: " + nNodeId + ", node name: " + nNodeName);
               }                   
           }
       }                      
   }
   
   /* 
	* @see com.ralnoro.analytics.crm.flow.IBTestSplitInterface#makeLineItemCellNamesUnique(com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO, com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO, boolean)
	*/
   @Override
   public void makeLineItemCellNamesUnique(
		   IBTestSplitNodeDataDO newSnddo, 
		   IBTestSplitNodeDataDO oldSnddo, 
		   boolean allowGrouping)
   throws ApplicationException {
   
       if (newSnddo == null || oldSnddo == null) {
           String errMess = "Required param null in NodeHelper.makeLineItemCellNamesUnique()";
           getLog().error(errMess);
           throw new ApplicationException(errMess);
       }
       
       List newLineItems = newSnddo.getLineItemList();
       
       if (newLineItems != null) {
           Iterator i = newLineItems.iterator();
           // Maps a trimmed original name to the unique name generated for it during this call, so
           // later items with the same original name can share that name.
           Map oldNameToNewName = new HashMap();
           
           while(i.hasNext()) {
               IBTestSplitNodeLineItemDO snlido = (IBTestSplitNodeLineItemDO) i.next();
               // Every line item must carry a cell name, since it is trimmed before any lookup;
               // the trimmed form is what gets stored back.
               String currentName = snlido.getCellName().trim();
               
               String newName = null;
               
               // With grouping on, an earlier generated name is reused: two new items both named
               // "Test" that match no old item get one generated name between them and so form one
               // group; with grouping off each item gets its own makeNameUnique call.
               if (allowGrouping)
                   newName = (String) oldNameToNewName.get(currentName);
               
               if (newName == null) {
                   // A name that already named a group in the old data is kept, so existing groups
                   // keep their cells; only unseen names are made unique against the flow and
                   // recorded.
                   IBTestSplitNodeLineItemDO oldLineItem = oldSnddo.getLineItemByGroupName(currentName);
                   
                   if(oldLineItem == null) {
                       newName = getUniqueCellName (currentName);
                       oldNameToNewName.put(currentName, newName);
                   }
                   else
                       newName = currentName;
               }                   

               snlido.setCellName(newName);
           }
       }
   }
   
   /* 
	* @see com.ralnoro.analytics.crm.flow.IBTestSplitInterface#useExistingLineItemValues(com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO, com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO, java.util.List)
	*/
   @Override
   public List useExistingLineItemValues(
		   IBTestSplitNodeDataDO newSnddo, 
		   IBTestSplitNodeDataDO oldSnddo, 
		   List newLineItems)
   throws ApplicationException {
   
       // Returns the given list unchanged; neither node data object is consulted.
       return newLineItems;
   }

   /* 
	* @see com.ralnoro.analytics.crm.flow.IBTestSplitInterface#updateCellExistence(com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO, com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO)
	*/
   @Override
   public void updateCellExistence(
           IBTestSplitNodeDataDO newSnddo, 
           IBTestSplitNodeDataDO oldSnddo)
   throws ApplicationException {

       // Both maps are keyed by exact cell name, so a group here is all line items sharing one
       // name.
       Map newGroupMap = buildGroupMap(newSnddo);
       Map oldGroupMap = buildGroupMap(oldSnddo);
       Set newGroupNames = null;
       Set oldGroupNames = null;
       
       if (newGroupMap != null)
           newGroupNames = newGroupMap.keySet();
       else 
           newGroupNames = new HashSet();
       
       if (oldGroupMap != null)
           oldGroupNames = oldGroupMap.keySet();
       else 
           oldGroupNames = new HashSet();
       
       boolean resetCellCode = false;
       boolean markNodeDirty = false;
       
       if (newGroupNames != null) {
           
           Iterator i = newGroupNames.iterator();
           
           while (i.hasNext()) {
               
               String newGroupName = (String) i.next();
               String groupCellID = null;
               String groupCellCode = null;
               // Reset for each group so a cleared cell code for one group does not carry over to
               // the next.
               resetCellCode = false;
               
               // Check for match in old list
               
               if (oldGroupNames != null) {
                   
                   List oldLineItemList = (List) oldGroupMap.get(newGroupName);
                   List newLineItemList = (List) newGroupMap.get(newGroupName);
                   
                   if (oldLineItemList != null) {
                       // A group name also present in the old data keeps the old group's cell,
                       // taken from its first line item; the code prefers the new first item's and
                       // falls back to the old first item's when the new one has none.
                       groupCellID = ((IBTestSplitNodeLineItemDO)oldLineItemList.get(0)).getCellID();
                       groupCellCode = ((IBTestSplitNodeLineItemDO)newLineItemList.get(0)).getCellCode();
                       
                       if (groupCellCode == null)
                           groupCellCode = ((IBTestSplitNodeLineItemDO)oldLineItemList.get(0)).getCellCode();  
                   }
                   else {
                       // For a group that is new by name, its members may still carry a cell ID;
                       // that ID is reused only if all members agree on it and no item outside the
                       // group uses it.
                       groupCellID = getCellIDofGroup(newGroupName, newSnddo.getLineItemList());
                       
                       boolean cellIDPartOfGroup = groupCellID != null ? true : false;
                       
                       // If group "A" holds cell X but an item named "B" also points at X, the ID
                       // for "A" becomes null here and a fresh cell is created for it below.
                       groupCellID = checkForGroupSplit(newGroupName, groupCellID, newSnddo.getLineItemList());
                       
                       // If ID is reset, we also must remove the segment code
                       
                       if (groupCellID == null && cellIDPartOfGroup)
                           resetCellCode = true;
                       else 
                           resetCellCode = false;
                       
                       groupCellCode = getCellCodeofGroup(newGroupName, newSnddo.getLineItemList());
                       // Yields the code only while groupCellID is still set; a group whose ID was
                       // dropped or never found passes on null, and the new cell then supplies the
                       // code.
                       groupCellCode = checkForGroupCellCodeSplit(
                               newGroupName, groupCellID, groupCellCode, newSnddo.getLineItemList());
                   }
               }

               // If no cell was previously assigned, create one
               
               if (groupCellID == null) {

                   List groupList = (List) newGroupMap.get(newGroupName);
                   // The new cell takes its name and any code from the group's first line item;
                   // when the group lost a shared ID, that item's code is cleared first so the new
                   // cell does not inherit it.
                   IBTestSplitNodeLineItemDO snlido = (IBTestSplitNodeLineItemDO) groupList.get(0);
                   
                   if (resetCellCode)
                       snlido.setCellCode(null);
                   
                   // Create a new output cell for the group
                   
                   if (getNodeType() == 7) {
                       // Node type 7 yields an MACellNode and any other type an IBCellNode; both
                       // branches only read the new cell's ID and code.
                       MACellNode cellNode = (MACellNode)createOutputCellForLineItem(
				   				   snlido, 
                                   newSnddo.isOutputCellsAvailableForLinking());

				   groupCellID = cellNode.getNodeID();
                       groupCellCode = cellNode.getNodeCode();
                   } else {
                       IBCellNode cellNode = (IBCellNode)createOutputCellForLineItem(
				   				   snlido, 
                                   newSnddo.isOutputCellsAvailableForLinking());

				   groupCellID = cellNode.getNodeID();
                       groupCellCode = cellNode.getNodeCode();
                   }
               } 
               else {
                   
                   // An existing cell is renamed to the group name, so a name change on the line
                   // items carries over to the cell; a missing cell aborts the whole update.
                   CINode ciNode = (CINode)getCIFlow().getNodeReference(groupCellID);

                   if (ciNode == null) {
                      throw new ApplicationException("Unable to find output cell of split/branch"); 
                   }
                   else {
                       ciNode.setNodeName(newGroupName);            
                   }
               }
               
               // Update all of the line items to reference the group cell
               
               updateGroupCellID(newGroupName, groupCellID, newSnddo.getLineItemList());
               // Runs for every group, so all members end up with one ID and code; a null
               // groupCellCode is written too, blanking codes across the group.
               updateGroupCellCode(newGroupName, groupCellCode, newSnddo.getLineItemList());
           }
       }
       
       // Order the output cells to match the line item order
       sortOutputNodes(newSnddo.getLineItemList());
       
	   // Notify the UI that an update has taken place.
	   getCINode().signalUI(102); 

   }

   /* 
	* @see com.ralnoro.analytics.crm.flow.IBTestSplitInterface#buildGroupMap(com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO)
	*/
   @Override
   public Map buildGroupMap(IBTestSplitNodeDataDO snddo)
   throws ApplicationException {

       // Returns a map from cell name to that name's line items in list order; a null list gives
       // an empty map, and the result is never null.
       List lineItems = (List) snddo.getLineItemList();
       Map groupMap = new HashMap();
       
       if (lineItems != null) {
           
           for (int i=0; i < lineItems.size(); i++) {

               IBTestSplitNodeLineItemDO lineItemDO = (IBTestSplitNodeLineItemDO)lineItems.get(i);
               String testNodeName = lineItemDO.getCellName();
               // Names are compared exactly, not trimmed, so "A" and "A " form separate groups.
               List groupList = (List)groupMap.get(testNodeName);
               
               if (groupList != null) 
                   groupList.add(lineItemDO);
               else {
                   List aList = new ArrayList();
                   aList.add(lineItemDO);
                   groupMap.put(testNodeName, aList);
               }
           }
       }

       return groupMap;
   }

   /**
    * Returns the cell ID shared by the named group's items, or null if they differ. Leading null
    * IDs are passed over until one is found, after which any different or null ID ends the search
    * with null: IDs null, X, X give X; X, null give null.
    */
   private String getCellIDofGroup(String groupName, List lineItemList) {

       String cellID = null;
       
       if (groupName != null && lineItemList != null) {
           
           Iterator i = lineItemList.iterator();

           while (i.hasNext()) {

               IBTestSplitNodeLineItemDO lido = (IBTestSplitNodeLineItemDO) i.next();

               if (groupName.equals(lido.getCellName())) {
                   
                   if (cellID == null)
                       cellID = lido.getCellID();
                   else if (!cellID.equals(lido.getCellID()))
                       return null;
                   
               }
           }
       }

       return cellID;
   }

   /**
    * Works like getCellIDofGroup but returns a code: while IDs are still null each member's code
    * replaces the last, the code of the item whose ID is first taken is kept, and disagreeing IDs
    * give null.
    */
   private String getCellCodeofGroup(String groupName, List lineItemList) {

       String cellID = null;
       String cellCode = null;
       
       if (groupName != null && lineItemList != null) {
           
           Iterator i = lineItemList.iterator();

           while (i.hasNext()) {

               IBTestSplitNodeLineItemDO lido = (IBTestSplitNodeLineItemDO) i.next();

               if (groupName.equals(lido.getCellName())) {
                   if (cellID == null) {
                       cellCode = lido.getCellCode();
                       cellID = lido.getCellID();
                   }
                   else if (!cellID.equals(lido.getCellID()))
                       return null;
                   
               }
           }
       }

       return cellCode;
   }

   /**
    * Keeps cellID only if every line item holding that ID is named groupName; any item with the
    * same ID under another name, or any null argument, yields null.
    */
   private String checkForGroupSplit(String groupName, String cellID, List lineItems) {

       String newID = null;

       if (groupName == null || cellID == null || lineItems == null)
           return newID;

       Iterator i = lineItems.iterator();

       while (i.hasNext()) {
           IBTestSplitNodeLineItemDO lido = (IBTestSplitNodeLineItemDO) i.next();
           if (cellID.equals(lido.getCellID())) {
               if (!groupName.equals(lido.getCellName())) {
                   return newID;
               }
           }
       }

       newID = cellID;
       return newID;
   }
   
   /**
    * @param groupName - group name
    * @param cellID - cell id
    * @param cellCode - cell code
    * @param lineItems - list of line items
    * @return string value
    */
   private String checkForGroupCellCodeSplit(String groupName, String cellID, String cellCode, List lineItems) {

       // Applies the same ownership test as checkForGroupSplit but returns the given cellCode when
       // it passes; a null cellID yields null whatever the code.
       String newID = null;

       if (groupName == null || cellID == null || lineItems == null)
           return newID;

       Iterator i = lineItems.iterator();

       while (i.hasNext()) {
           IBTestSplitNodeLineItemDO lido = (IBTestSplitNodeLineItemDO) i.next();
           if (cellID.equals(lido.getCellID())) {
               if (!groupName.equals(lido.getCellName())) {
                   return newID;
               }
           }
       }

       newID = cellCode;
       return newID;
   }

   /* 
	* @see com.ralnoro.analytics.crm.flow.IBTestSplitInterface#createOutputCellForLineItem(com.ralnoro.analytics.crm.flow.client.CellLineItem, boolean)
	*/
   @Override
   public CINode createOutputCellForLineItem(CellLineItem lineItemDO, boolean availableForLinking) 
   throws ApplicationException {

       String cellName = null;
       String cellCode = null;
       
       IBTestSplitNodeLineItemDO lido = (IBTestSplitNodeLineItemDO) lineItemDO;
       cellName = lido.getCellName();
       cellCode = lido.getCellCode();
             
       // The node comes from createOutputCell already in state 100 and is named after the line
       // item's cell name.
       CINode node = createOutputCell();
   	   node.setNodeName(cellName);
   	   
   	   CellNodeDataDO cnddo = (CellNodeDataDO)node.getNodeDataDO();

	   BusinessContextDO bcDO = getCIFlow().getMASession().getBusinessContext();
	   
       // The node's own code is taken only when the business context enables auto-generation and
       // the line item's code is null or blank; otherwise the line item's code, possibly null, is
       // kept.
       if (bcDO.isAutoGenerateCellCodes() && 
               (cellCode == null || cellCode.trim().length() == 0))
       		cellCode = node.getNodeCode();
       
       // The chosen code goes into the line item as well as into the cell's node data.
       lido.setCellCode(cellCode);
       
   	   cnddo.setNodeCode(cellCode);
       cnddo.setCellAvailableForLinking(availableForLinking);
       node.setNodeDataDO(cnddo);
       // The node data is set before the node joins the flow; the node is then linked both ways,
       // with this node as its input and its ID added to this node's outputs.
       getCIFlow().addNode(node);
       node.addInputNode(getNodeId());            
       CINode ciNode = (CINode) getCINode();
       ciNode.addOutputNode(node.getNodeID());

       return node;
   }
   
   /**
    * Sets cellID on every item whose name equals groupName exactly; a null cellID is written as
    * well.
    */
   private void updateGroupCellID(String groupName, String cellID, List lineItemList) {

       if (groupName != null && lineItemList != null) {
           
           Iterator i = lineItemList.iterator();

           while (i.hasNext()) {

               IBTestSplitNodeLineItemDO lido = (IBTestSplitNodeLineItemDO) i.next();

               if (groupName.equals(lido.getCellName())) {
                   lido.setCellID(cellID);
               }
           }
       }

   }

   /**
    * Matches items the same way as updateGroupCellID, writing the cell code instead, null
    * included.
    */
   private void updateGroupCellCode(String groupName, String cellCode, List lineItemList) {

       if (groupName != null && lineItemList != null) {
           
           Iterator i = lineItemList.iterator();

           while (i.hasNext()) {

               IBTestSplitNodeLineItemDO lido = (IBTestSplitNodeLineItemDO) i.next();

               if (groupName.equals(lido.getCellName())) {
                   lido.setCellCode(cellCode);
               }
           }
       }

   }

   /**
    * Swaps entries in the list from getOutputNodeIDList so cells appear in the order of their
    * first line item. With outputs [C, A, B] and items pointing at A, A, B, C: A swaps into slot 0
    * giving [A, C, B], the second A is skipped, B swaps into slot 1 giving [A, B, C], and C is
    * already in place.
    */
   private void sortOutputNodes(List lineItemList) throws ApplicationException {
       
       if (lineItemList != null) {

           List outputCells = getCINode().getOutputNodeIDList();
           List processedCells = new ArrayList(outputCells.size());
           Iterator iter = lineItemList.iterator();
           int properLocation = -1;
           
           while (iter.hasNext()) {
               
               IBTestSplitNodeLineItemDO itemDO = (IBTestSplitNodeLineItemDO) iter.next();               
               String cellID = itemDO.getCellID();
               
               if (! ListStringUtils.listContainsString(processedCells, cellID)) {
                   properLocation++;
                   processedCells.add(cellID);
                   int currentLocation = ListStringUtils.findLocation(outputCells, cellID);
                   
                   if (currentLocation != properLocation) {
                       String temp = (String) outputCells.get(currentLocation);
                       outputCells.set(currentLocation, outputCells.get(properLocation));
                       outputCells.set(properLocation, temp);
                   }
               }
           }
       }
       
   }


    /* 
     * @see com.ralnoro.analytics.crm.flow.IBTestSplitInterface#setInitialNodeDataUpdateDone(com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO, boolean)
     */
    @Override
    public void setInitialNodeDataUpdateDone(IBTestSplitNodeDataDO snddo, boolean b) throws ApplicationException {

        // A null node data is ignored.
        if (snddo != null)
            snddo.setInitialNodeDataUpdateDone(b);
    }
    
    /**
     * Passes 10 as the second argument of makeNameUnique in an MA flow and 56 otherwise, the same
     * 56 that createOutputCell passes to createCINode.
     */
    private String getUniqueCellName(
   	        String currentName)
   	throws ApplicationException {

   	    String newName = null;
   	    
   	    if (getCIFlow().isMAFlow())
   	        newName = getCIFlow().makeNameUnique(
   	                currentName, 
					10);
   	    else
   	        newName = getCIFlow().makeNameUnique(
   	                currentName, 
					56);
   	    
   	    return newName;
   	}
   
   	/**
   	 * Creates a type-56 node through a new CINodeFactory and sets its state to 100; the caller
   	 * still names it, gives it data and adds it to the flow.
   	 */
   	private CINode createOutputCell()
   	throws ApplicationException {
   	
	   CINodeFactory cinf = new CINodeFactory();
   	   CINode node = cinf.createCINode(56, getCIFlow());
   	   node.setNodeState(100);

   	   return node;
   	}

}
