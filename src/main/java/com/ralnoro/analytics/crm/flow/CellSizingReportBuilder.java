package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.CellSizingReportDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDOHelper;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDescriptionDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Class provides routines for building a Cell Sizing Report. This report
 * provides an output node count total for flow nodes leading in to
 * marketing cells. A node count is given (or blank if not applicable)
 * for each node and the complete flow path is displayed.
 */
public class CellSizingReportBuilder extends FlowReportBuilder
{
	/**
	 * Column labels are read from FlowResources only once, when the class is initialized, and are
	 * then built into TABLE_TEMPLATE.
	 */
	private static final String NODE_COLUMN_LABEL = FlowResources.getResource("CellSizingReport.nodeColLabel.txt");
	private static final String COUNT_COLUMN_LABEL = FlowResources.getResource("CellSizingReport.countColLabel.txt");
	private static final String EXCLUDE_CRITERIA_COLUMN_LABEL = FlowResources.getResource("CellSizingReport.excludeCriteriaColLabel.txt");
	private static final String DROPPED_COUNT_COLUMN_LABEL = FlowResources.getResource("CellSizingReport.droppedColLabel.txt");
	private static final String EXCLUDE_CRITERIA_YES_VALUE = FlowResources.getResource("CellSizingReport.excludeCriteriaColValueYes.txt");
	private static final String EXCLUDE_CRITERIA_NO_VALUE = FlowResources.getResource("CellSizingReport.excludeCriteriaColValueNo.txt");
	
	// Tokens for HTML templates of output content
	private static final String TOKEN_INSERT_ROWS = "@INSERT_ROWS@";
	private static final String TOKEN_ROW_COLOR = "@ROW_COLOR@";
	private static final String TOKEN_ROW_STYLE = "@ROW_STYLE@";
	private static final String TOKEN_NODE_NAME = "@NODE_NAME@";
	private static final String TOKEN_NODE_COUNT = "@NODE_COUNT@";
	private static final String TOKEN_EXCLUDE_CRITERIA = "@EXCLUDE_CRITERIA@";
	private static final String TOKEN_DROPPED_COUNT = "@DROPPED_COUNT@";
	
	// HTML output templates
 	private static final String TABLE_TEMPLATE = 
  	"<TABLE cellspacing=1 cellpadding=7 rules=GROUPS frame=BOX border=1 bgcolor=\"#F0F0F0\" bordercolor=\"#000000\">" +
  	"  <TR>" +
  	"    <TD ALIGN=CENTER bgcolor=\"#B0B0B0\">" +
  	"      <font  face=\"sansserif\" size=\"4\" color=\"#0033AA\">" +
  	"        <b>" + NODE_COLUMN_LABEL + "</b></font>"+
  	"    </TD> " +
  	"    <TD ALIGN=CENTER bgcolor=\"#B0B0B0\">" +
  	"      <font  face=\"sansserif\" size=\"4\" color=\"#0033AA\">" +
  	"        <b>" + COUNT_COLUMN_LABEL + "</b>" +
  	"      </font>" +
  	"    </TD>" +
  	"    <TD ALIGN=CENTER bgcolor=\"#B0B0B0\">" +
  	"      <font  face=\"sansserif\" size=\"4\" color=\"#0033AA\">" +
  	"        <b>" + EXCLUDE_CRITERIA_COLUMN_LABEL + "</b>" +
  	"      </font>" +
  	"    </TD>" +
  	"    <TD ALIGN=CENTER bgcolor=\"#B0B0B0\">" +
  	"      <font  face=\"sansserif\" size=\"4\" color=\"#0033AA\">" +
  	"        <b>" + DROPPED_COUNT_COLUMN_LABEL + "</b>" +
  	"      </font>" +
  	"    </TD>" +
  	"  </TR>" +
  	TOKEN_INSERT_ROWS +  
  	"</TABLE>" +
  	"<br>";       
	
	private static final String ROW_TEMPLATE =
	"<TR>" +
  "   <TD ALIGN=LEFT bgcolor=\"" + TOKEN_ROW_COLOR + "\"" +
  "    style=\"" + TOKEN_ROW_STYLE + "\">" +
  "    <font  face=\"sansserif\" size=\"3\" color=\"#000000\">" +
  TOKEN_NODE_NAME +
  "    </font>" +
  "  </TD>" +
  "   <TD ALIGN=RIGHT bgcolor=\"" + TOKEN_ROW_COLOR + "\"" +
  "    style=\"" + TOKEN_ROW_STYLE + "\">" +
  "    <font  face=\"sansserif\" size=\"3\" color=\"#000000\">" +
  TOKEN_NODE_COUNT +
  "    </font>" +
  "  </TD>" +
  "  <TD ALIGN=RIGHT bgcolor=\"" + TOKEN_ROW_COLOR + "\"" +
  "    style=\"" + TOKEN_ROW_STYLE + "\">" +
  "    <font  face=\"sansserif\" size=\"3\" color=\"#000000\">" +
  TOKEN_EXCLUDE_CRITERIA +
  "    </font>" +
  "  </TD>" +
  "  <TD ALIGN=RIGHT bgcolor=\"" + TOKEN_ROW_COLOR + "\"" +
  "    style=\"" + TOKEN_ROW_STYLE + "\">" +
  "    <font  face=\"sansserif\" size=\"3\" color=\"#000000\">" +
  TOKEN_DROPPED_COUNT +
  "    </font>" +
  "  </TD>" +
	"</TR>";
	
	/**
	 * Only rows whose getIndentRow() is true get this style; all other rows get an empty style.
	 */
	private static final String STYLE_INDENTED_ROW = "padding-left: 20px;";
	
	private static final String DEFAULT_ROW_COLOR = "#D3D3D3";
	
	/**
	 * Used only for rows built with the cell flag set, which addNodeToTable sets for node type 10.
	 */
	private static final String CELL_ROW_COLOR = "#CDDAF1";
	
	/** flag telling of downstream multi-input node was found before finding cell **/
	private boolean _downstreamNodeHasMultipleInputs = false;
	
	/** flag telling cell ancestor node is exclude firs node found before finding
	    another multi-input node **/
	private boolean _cellAncestorNodeIsExclude = false;
	
	/**
	 * Holds the cell currently being examined. isDownstreamFromInitialNode reads it to leave that
	 * cell's own descendants out of the downstream search.
	 */
	private MANode _initialNode;
	
	public CellSizingReportBuilder(CIFlow ciFlow)
	{
		super(ciFlow);
	}
	
	/**
	 * Return List of CellSizingTableData objects for a given report.
	 * 
	 * @param reportDO Report instance data object.
	 * @return List of objects.
	 * @throws ApplicationException
	 */
  private List getReportData(CellSizingReportDO reportDO) throws ApplicationException
  {
  	List tableList = new ArrayList();
  	
  	// get all marketing cells in the flow, sorted by descending path length
  	// from the start of the flow
  	Iterator cellIter = getCellNodes().listIterator();
  	
  	while (cellIter.hasNext())
  	{
  		MANode cellNode = (MANode) cellIter.next();
  		
  		// Set before the selection check, so it tracks every cell in the sorted list, whether or
  		// not the cell is selected.
  		setInitialNode(cellNode);
  		
  		if (reportDO.getCellIdList().contains(cellNode.getNodeID()))
  		{
  			// getTableForCell always appends and returns a new table, so this is never null.
  			// Output tables follow the sorted cell order.
  			CellSizingTableData table = getTableForCell(tableList, cellNode);
  			
  			if (table != null)
  			{
  				// Both flags are kept per cell. They must be cleared before buildAncestorList,
  				// which may set the exclude flag again.
  				resetFlags();
  				List ancestors = new ArrayList();
	  			// Must run before any addNodeToTable call, because it sets the exclude flag that
	  			// addNodeToTable reads for dropped counts.
	  			buildAncestorList(cellNode, ancestors);
	  			
	  			// Always 0 for a new table. Every node row is inserted at this index, ahead of the
	  			// rows already there. For cell C with ancestors B then A, the rows end up as A, B,
	  			// C, so the table reads from the flow start down to the cell.
	  			int rowIndex = table.getNumRows();
	  				  			
	  			// add the starting (marketing cell node) to the table
	  			boolean nodeAddedToTable = false;
	  			nodeAddedToTable = addNodeToTable(cellNode, table, rowIndex);
	  			
	  			Iterator iter = ancestors.listIterator();
	  			while (iter.hasNext())
	  			{
	  				MANode node = (MANode) iter.next();
	  				// On converging paths an ancestor can appear in the list more than once. The
	  				// repeat returns false, so its group rows are not added twice.
	  				nodeAddedToTable = addNodeToTable(node, table, rowIndex);
	  				
	  				int groupIndex = rowIndex;

	  				// Obtain node group summary info and add it to the table.
		  			if (nodeAddedToTable)
		  			{
		  				List groups = node.getNodeGroupDescriptions();
		  				Iterator groupIter = groups.listIterator();
		  				while (groupIter.hasNext())
		  				{
		  					NodeGroupDescriptionDO group = (NodeGroupDescriptionDO) groupIter.next();
		  					// Group rows go directly below their node row. They carry the node's
		  					// id, so they also count in containsNode.
		  					addGroupToTable(node.getNodeID(), group, table, ++groupIndex);		
		  				}
		  				
		  				// add information for each logic node criteria box associated to the current node
		  				if (isLogicNode(node))
		  				{
		  					List inputNodes = node.getInputNodeDOs();
		  					
		  					if (inputNodes != null)
		  					{
		  						Iterator inputNodeIter = inputNodes.iterator();
		  						
		  						while (inputNodeIter.hasNext())
		  						{
		  							NodeDO nodeDO = (NodeDO) inputNodeIter.next();
		  							groupIndex++;
		  							// These rows follow the group rows. The "_logic" suffix keeps
		  							// their ids from matching the input node's own id, so that
		  							// node can still get its own row when it is reached as an
		  							// ancestor.
		  							addLogicNodeCriteriaToTable(nodeDO, table, groupIndex);
		  						}
		  					}
		  				}
		  			}
	  			}
  			}
  		}
  	}
  	  	
  	// at this point, each table object in the list represents one marketing
  	// cell from which a table of flow nodes leading in to it can be contructed.
  	
  	return tableList;
  }
  
  /**
   * Obtain and initialized CellSizingTableData data object for the
   * marketing cell's reporting data.
   * 
   * @param tables List of existing tables associated to report
   * @param cellNode Marketing cell node for table.
   * @return CellSizingTableData instance.
   */
  private CellSizingTableData getTableForCell(List tables, MANode cellNode)
  {
  	CellSizingTableData newTable = new CellSizingTableData();
  	tables.add(newTable);
  	return newTable;
  }
  
  /**
   * Add data for a given node to a specified table row. If the
   * node id already exists in the table, the data is not re-added to the table.
   * 
   * @param node Node reference.
   * @param table Table to receive the node data.
   * @param rowIndex Table row index of where the data is to inserted.
   * @return true if node was actually addeed to table.
   * @throws ApplicationException
   */
  private boolean addNodeToTable(MANode node, CellSizingTableData table, int rowIndex) throws ApplicationException
  {
  	boolean nodeAddedToTable = false;
  	
  	// Matches on node id, so a node reached again through another path keeps its first row.
  	if (!table.containsNode(node))
  	{
  		nodeAddedToTable = true;
  		
  		String excludeCriteria = "";
  		long totalCount = node.getTotalCount();
  		// -1 marks a count that is not available. It is shown as a blank cell.
  		long droppedCount = -1;
  		
			// node types that carry an exclude setting
			if (node.getNodeType() == 1 ||
					node.getNodeType() == 17 ||
					node.getNodeType() == 11 || 
					node.getNodeType() == 18)
			{
				excludeCriteria = node.getNodeDO().isExclude()? EXCLUDE_CRITERIA_YES_VALUE :EXCLUDE_CRITERIA_NO_VALUE;
			}
			
			// The flag is already final here, because buildAncestorList ran in full before any row
			// was added.
			if (isCellAncestorNodeIsExclude() && addDroppedCountToTable(node))
			{
				MANode inputNode = node.getOnlyInputNode();
				// Needs a single input and known counts on both sides. For example, an input total
				// of 1,000 and a node total of 750 give a dropped count of 250.
				if (inputNode != null && inputNode.getTotalCount() != -1 && totalCount != -1)
				{
					droppedCount = inputNode.getTotalCount() - totalCount;
				}
			}  					
  			
    	CellSizingRowData row = new CellSizingRowData(
    		node.getNodeID(), node.getNodeName(),
    		totalCount == -1? "" : TextFormatter.formatNumber(totalCount),
    	  (node.getNodeType() == 10), 
    	  excludeCriteria, 
    	  droppedCount == -1? "" : TextFormatter.formatNumber(droppedCount)
    	  );
		  table.addRow(rowIndex, row);	
  	}
  	
  	return nodeAddedToTable;
  }
  
  /**
   * Add data for a logic node plan group to a table.
   * 
   * @param nodeId Node id of logic node.
   * @param group Description for node group.
   * @param table Table where data is to be added.
   * @param rowIndex Index where data is to be added within the table.
   */
  private void addGroupToTable(String nodeId, NodeGroupDescriptionDO group, 
  		CellSizingTableData table, int rowIndex)
  {
  	long count = group.getCount();
  	CellSizingRowData rowData = new CellSizingRowData(nodeId, group.getDescription(),
  		count == -1? "" : Long.toString(count), false, true, "", "");
  	table.addRow(rowIndex, rowData);
  }
  
  /**
   * Add information for a logic node criteria box.
   * 
   * @param node NodeDO object.
   * @param table Table where data is to be added.
   * @param rowIndex Index where data is to be added within the table.
   */
  private void addLogicNodeCriteriaToTable(NodeDO node, CellSizingTableData table, int rowIndex)
  {
  	CellSizingRowData rowData = new CellSizingRowData(node.getId()+"_logic", node.getNodeName(),
  			"", false, true, "", "");
  	table.addRow(rowIndex, rowData);
  }
   
   
  /**
   * Returns true if node type of given node is a logic node type.
   * @param node Node reference.
   * @return boolean flag.
   */
  private boolean isLogicNode(MANode node)
  {
  	int nodeType = node.getNodeType();
  	return nodeType == 4 ||
  		nodeType == 5 ||
  		nodeType == 6;
  }
    
  /**
   * Build HTML content for the report.
   * 
   * @param tables List of CellSizingTableData objects.
   * @return HTML content.
   */
  private String buildHtml(List tables)
  {
  	StringBuffer tablesHtml = new StringBuffer();
  	
  	Iterator iter = tables.listIterator();
  	while (iter.hasNext())
  	{
  		CellSizingTableData table = (CellSizingTableData) iter.next();
  		tablesHtml.append(createTableHtml(table));
  	}
  	
  	return tablesHtml.toString();
  }
  
  /**
   * Create HTML for a cell table of information.
   * 
   * @param table CellSizingTableData object.
   * @return HTML content.
   */
  private String createTableHtml(CellSizingTableData table)
  {
  	StringBuffer rowsHtml = new StringBuffer();
  	Iterator iter = table.getRowData().listIterator();
  	
  	while (iter.hasNext())
  	{
  		CellSizingRowData rowData = (CellSizingRowData) iter.next();
  		rowsHtml.append(createRowHtml(rowData));
  	}
  	
  	return replaceToken(TABLE_TEMPLATE, TOKEN_INSERT_ROWS, rowsHtml.toString());
  }
  
  /**
   * Create HTML content for a single node row.
   * 
   * @param rowData CellSizingRowData object.
   * @return HTML content.
   */
  private String createRowHtml(CellSizingRowData rowData)
  {
  	String row = ROW_TEMPLATE;
  	row = replaceToken(row, TOKEN_NODE_NAME, replaceSpecialChars(rowData.getName()));
  	row = replaceToken(row, TOKEN_NODE_COUNT, rowData.getTotalCount());
  	row = replaceToken(row, TOKEN_EXCLUDE_CRITERIA, rowData.getExcludeCriteria());
  	row = replaceToken(row, TOKEN_DROPPED_COUNT, rowData.getDroppedCount());
  	String rowColor = rowData.isCellNode()? CELL_ROW_COLOR : DEFAULT_ROW_COLOR;
  	row = replaceToken(row, TOKEN_ROW_COLOR, rowColor);
  	String rowStyle = rowData.getIndentRow()? STYLE_INDENTED_ROW : "";
  	row = replaceToken(row, TOKEN_ROW_STYLE, rowStyle);
  	
		return row;
  }
  
  /**
   * Returns a list of marketing cell nodes contained in the current flow
   * sorted by descending path length from the start of the flow.
   * 
   * @return List of MANode references.
   * @throws ApplicationException 
   */
  private List getCellNodes() throws ApplicationException
  {
  	List cellNodes = new ArrayList();
  	
  	// get all marketing cells in the flow
  	Iterator iter = getCIFlow().getNodeReferenceList().listIterator();
  	while (iter.hasNext())
  	{
  		MANode maNode = (MANode) iter.next();
  		if (MarketingCellNodeDataDOHelper.isMarketingCell(maNode.getNodeType()))
  		{
  			cellNodes.add(maNode);
  		}
  	}
  	
  	// Collections.sort is stable, so cells with equal path lengths keep their order from the node
  	// reference list.
  	Collections.sort(cellNodes, new NodePathComparator());
  	
  	return cellNodes;
  }
  
  /**
   * Add MANode ancestors of the given MANode to the specified list.
   * @param node MANode reference.
   * @param ancestors List of MANode references.
   * @throws ApplicationException 
   */
  private void buildAncestorList(MANode node, List ancestors) throws ApplicationException
  {
  	// Depth-first, with parents listed before their own ancestors. Root nodes are neither listed
  	// nor followed. There is no visited set, so the input links must not form a cycle.
  	Iterator parentIter = node.getInputNodeIDList().listIterator();
  	while (parentIter.hasNext())
  	{
  		// Track whether an exclude node lies on the cell's ancestor path;
  		// needed for the dropped node count.
  	 	checkCellAncestorNodeForExclude(node);
  		
  	  String parentNodeId = (String) parentIter.next();
  		MANode parentNode = getMAFlow().getMANodeReference(parentNodeId);
  		if (!isRootNode(parentNode))
  		{
  			ancestors.add(parentNode);
  			buildAncestorList(parentNode, ancestors);
  		}
  	}
  }
  
  /**
   * Return length of node path from start of graph to given node.
   * @param node
   * @return Integer node path length for given node.
   * @throws ApplicationException
   */
  private Integer getNodePathLength(MANode node) throws ApplicationException
  {
  	// Gives the longest chain of non-root ancestors. For cell C, B and A, where A's only input is
  	// a root: A is 0, B is 1 and C is 2.
  	int maxPathLen = 0;
  	
  	Iterator iter = node.getInputNodeIDList().iterator();
  	while (iter.hasNext())
  	{
  		String nodeId = (String) iter.next();
  		MANode parent = getMAFlow().getMANodeReference(nodeId);
  		if (!isRootNode(parent))
  		{
  			int len = getNodePathLength(parent).intValue() + 1;
  			maxPathLen = Math.max(maxPathLen, len);
  		}
  	}
  	
  	return new Integer(maxPathLen);
  }
    
  /**
   * Inner class provides comparison functions for MANode
   * objects.
   */
  private class NodePathComparator implements Comparator
  {
  	/**
  	 * Compares two MANode objects based on their path length
   	 * from the beginning of the flow graph.
  	 */
  	public int compare(Object o1, Object o2)
  	{
  		if (o1 == null || o2 == null)
  		{
  			// compare cannot throw the checked ApplicationException. Failures are therefore raised
  			// as ClassCastException, which Collections.sort passes out of getCellNodes.
  			throw new ClassCastException();
  		}
  		
  		Integer nodePathLen1 = null;
  		Integer nodePathLen2 = null;
  		
  		try
  		{
  			nodePathLen1 = getNodePathLength((MANode) o1);
  			nodePathLen2 = getNodePathLength((MANode) o2);
  		}
  		catch (ApplicationException ae)
  		{
  			throw new ClassCastException();
  		}
  		
  		// reverse the order so that longer node paths come first
  		return nodePathLen2.compareTo(nodePathLen1);
  	}  	
  }

	/**
	 * Obtain the resource content for this Cell Sizing report.
	 *
	 * @param	report	Report DO data
	 * @param	reportDO	Real report object.
	 * @return	List of report resource content objects.
	 * @throws	ApplicationException
	 */
	public List fetchResources( MAReportDO report, BaseDO reportDO )
		throws	ApplicationException
	{
		// Any other report type fails here with ClassCastException.
		CellSizingReportDO czrDO = (CellSizingReportDO) reportDO;
	  List tableList = getReportData(czrDO); 
	   	
	  List resources = new ArrayList();
	  // A single HTML string that holds one table for each selected cell.
	  resources.add(buildHtml(tableList));
	  return resources;
	}
	
	/**
	 * Set flag to indicate cell ancestor node is exclude node.
	 * @param node
	 * @throws ApplicationException
	 */
	private void checkCellAncestorNodeForExclude(MANode node) throws ApplicationException
	{
		// Once the flag is true it stays true until resetFlags.
		if (!isCellAncestorNodeIsExclude())
		{
			setCellAncestorNodeIsExclude(isExcludeNode(node));
		}
	}
	
	/**
	 * Returns true if node has more than one input node and is not a
	 * Prioritize node.
	 * @param node MANode object.
	 * @return true if there are more the one input nodes.
	 */
	private boolean isFoundMultipleInputNodeOtherThanPrioritize(MANode node)
	{
		return node.getInputNodeIDList().size() > 1 &&  node.getNodeType() !=  16;
	}
	
	/**
	 * Return true if nodes is an exclude node type.
	 * @param node MANode object.
	 * @return true if node is an exclude node type.
	 * @throws ApplicationException
	 */
	private boolean isExcludeNode(MANode node) throws ApplicationException
	{
		return node.getNodeType() == 1  ||
		   node.getNodeType() == 17  ||
		   node.getNodeType() == 11;		
	}


	private boolean isDownstreamNodeHasMultipleInputs()
	{
		return _downstreamNodeHasMultipleInputs;
	}


	private void setDownstreamNodeHasMultipleInputs(boolean value)
	{
		_downstreamNodeHasMultipleInputs = value;
	}


	private boolean isCellAncestorNodeIsExclude()
	{
		return _cellAncestorNodeIsExclude;
	}


	private void setCellAncestorNodeIsExclude(boolean value)
	{
		_cellAncestorNodeIsExclude = value;
	}
	
	private void resetFlags()
	{
		setCellAncestorNodeIsExclude(false);
		setDownstreamNodeHasMultipleInputs(false);
	}
	
	/**
	 * Returns true if node has a single input node and no downstream
	 * path that includes a multi-input node other than Prioritize.
	 * @param initialNode 
	 * @throws ApplicationException
	 */
	public boolean addDroppedCountToTable(MANode initialNode) throws ApplicationException
	{
		// A dropped count needs exactly one input. A node with several inputs gets none.
		if (isExcludeNodeDroppedCounts(initialNode)) return false;
		
		// The downstream flag would otherwise carry a result over from the previous node.
		setDownstreamNodeHasMultipleInputs(false);
		
		Set traversedNodes = initialNode.getInitialTraversedNodes(false);
		// if we found multiple input node downstream, return false else true
		return !isMultipleInputNodeDownstream(initialNode, traversedNodes);
	}
	
	/**
	 * Returns true if a multi-input node other than Prioritize is found
	 * downstream.
	 * @param parentNode MANode reference
	 * @param traversedNodes Set of traversed node ids
	 * @return boolean
	 * @throws ApplicationException
	 */
	public boolean isMultipleInputNodeDownstream(MANode parentNode, Set traversedNodes) throws  ApplicationException
	{
		// Once a multi-input node has been found, every later call returns true at once, including
		// calls for sibling branches.
		if (isDownstreamNodeHasMultipleInputs()) return true;
		
		boolean hasMultipleInputs = false;
		List outputNodes = parentNode.getOutputNodeIDList();
		Iterator i = outputNodes.iterator();
		
		while (i.hasNext())
		{
			String nodeId =  (String) i.next();
			
			if (traversedNodes.contains(nodeId)) continue;
			
			// Marked as visited before the checks below. A node that is skipped is therefore never
			// explored through another path.
			traversedNodes.add(nodeId);

		  MANode node = getMAFlow().getMANodeReference(nodeId);
		  // The initial cell's descendants are skipped, and their outputs are not followed. The
		  // cell itself is not among its own descendants, so it is still checked.
		  if (isDownstreamFromInitialNode(node)) continue;
		  
		  // Multi-input nodes of type 16 do not count.
		  hasMultipleInputs = isFoundMultipleInputNodeOtherThanPrioritize(node);
		  if (hasMultipleInputs)
		  {
		  	setDownstreamNodeHasMultipleInputs(true);
		  	break;
		  }
		  else hasMultipleInputs = isMultipleInputNodeDownstream(node, traversedNodes);
		}
		
		return hasMultipleInputs;
	}

	/**
	 * Returns true if node has multiple input nodes.
	 * @param node MANode
	 * @return boolean true if node has more than one input node.
	 */
	private boolean isExcludeNodeDroppedCounts(MANode node)
	{
		return node.getInputNodeIDList().size() > 1;
	}

	private MANode getInitialNode()
	{
		return _initialNode;
	}

	private void setInitialNode(MANode initialNode)
	{
		_initialNode = initialNode;
	}
	
	/**
	 * Return true if the given node is a decendent off the given initial node.
	 * @param node MANode object.
	 * @return boolean
	 * @throws ApplicationException
	 */
	private boolean isDownstreamFromInitialNode(MANode node) throws  ApplicationException
	{
		if (node == null) return false;
		
		if (getInitialNode() == null) return false;
		
		// The descendant list is rebuilt on every call. The lookup uses List.contains, which
		// compares with equals.
		List descendants = new ArrayList();
		
  	buildDescendantList(getInitialNode(), descendants);
		return descendants.contains(node);
	}
	
  private void buildDescendantList(MANode node, List descendants) throws 
    ApplicationException
  {
  	// Collects every node reachable through output links, depth-first. A node reached by two paths
  	// is added twice. The output links must not form a cycle.
  	Iterator iter = node.getOutputNodeIDList().listIterator();
  	while (iter.hasNext())
  	{
  		String ancestorNodeId = (String) iter.next();
  		MANode ancestorNode = getMAFlow().getMANodeReference(ancestorNodeId);
  		descendants.add(ancestorNode);
			buildDescendantList(ancestorNode, descendants);
  	}
  }
}
