package com.ralnoro.analytics.crm.flow.report;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CellSizingRowData;
import com.ralnoro.analytics.crm.flow.CellSizingTableData;
import com.ralnoro.analytics.crm.flow.MANode;
import com.ralnoro.analytics.crm.flow.client.CellSizingReportDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDOHelper;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDescriptionDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.ci.services.common.report.render.CellProperties;
import com.ralnoro.ci.services.common.report.render.FontProperties;
import com.ralnoro.ci.services.common.report.render.RenderUtils;
import com.ralnoro.ci.services.common.report.render.Renderer;
import com.ralnoro.ci.services.common.report.render.TableProperties;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Creates the Cell Sizing Report for a flow diagram document.
 * 
 */
public class CellSizingReportBuilder extends FlowReportBuilder
{
    /**
     * Class name.
     */
    private static final String CLASS_NAME = CellSizingReportBuilder.class.getName();
    
    /**
     * Logger for this class.
     */
    private static final Logger logger = Logger.getLogger(CLASS_NAME);
    
    /**
     * New line character.
     */
    private static final String CR = "\n";
    
    /**
     * Number of pixels to indent a row in a table. 
     */
    private static final int INDENTED_ROW = 20;
    
    /**
     * Default row color for tables.
     */
    private static final String DEFAULT_ROW_COLOR = "#D3D3D3";
    
    /**
     * Row color for tables (for rows that have cell nodes).
     */
    private static final String CELL_ROW_COLOR = "#CDDAF1";

    /**
     * Whether a node with multiple inputs (other than Prioritize) has been found downstream.
     */
    private boolean _downstreamNodeHasMultipleInputs = false;
    
    /**
     * Whether an ancestor of the current cell is an exclude node, i.e. a node that drops population members.
     */
    private boolean _cellAncestorNodeIsExclude = false;
    
    /**
     * Contains the initial node for this report. 
     */
    private MANode _initialNode = null;
    
    /**
     * Contains all of the ancestors for each node. 
     */
    private HashMap<String, LinkedHashSet<String>> _ancestorMap = new HashMap<String, LinkedHashSet<String>>();
    
    /**
     * Contains all of the descendants for each node.
     */
    private HashMap<String, LinkedHashSet<String>> _descendantMap = new HashMap<String, LinkedHashSet<String>>();
    
    /**
     * Creates a <code>CellSizingReportBuilder</code> instance.
     */
    public CellSizingReportBuilder(CIFlow ciFlow, Renderer renderer)
    {
        super(ciFlow, renderer);
    }
    
    /**
     * Gets the report data for the specified Cell Sizing Report DO.
     * @param reportDO The Cell Sizing Report DO.
     * @return The report data, never null.
     */
    private List getReportData(CellSizingReportDO reportDO) throws ApplicationException
    {
        // Create list of tables for the report, one table per selected cell
        List tableList = new ArrayList();
        
        // Get the Cells for the flow
        Iterator cellIter = getCellNodes().listIterator();

        // While there are cells
        while (cellIter.hasNext())
        {
            // Get next cell node
            MANode cellNode = (MANode) cellIter.next();
            
            // Each cell is handled on its own: a failure is reported with the cell name and the
            // loop moves on. getTableForCell adds the table to tableList first, so a cell that
            // fails part way still leaves its partly filled table in the list.
            try
            {
                // The initial node is set for every cell, selected or not, before the selection
                // check. isDownstreamFromInitialNode returns false while none is set.
                setInitialNode( cellNode );
                
                // Get the report data for the cell
                if (reportDO.getCellIdList().contains(cellNode.getNodeID()))
                {
                    // Only cells whose ids are in the report's cell id list get a table. If none
                    // are selected the list stays empty and addToReport reports no data.
                    getReportDataForCell(cellNode, tableList);
                }
            }
            catch (Throwable th)
            {
                // Create an error string
                String prefix = FlowResources.getResource("report.problem.noInfoForCell.fmt", new Object[] { cellNode.getNodeName() });
                
                handleThrowable(th, prefix);
            }
        }

        // Return a list of the cell tables
        return tableList;
    }
    
    /**
     * Gets the report table for the specified cell node. 
     * @param cellNode The marketing cell node.
     * @param tableList The list where each table retrieved will be added.
     */
    private void getReportDataForCell(MANode cellNode, List tableList) throws ApplicationException
    {
        // Get the table for the cell
        CellSizingTableData table = getTableForCell(tableList, cellNode);
        
        if (table != null)
        {
            // The flags and both caches hold state for one cell only, so they are cleared before
            // each cell.
            resetFlags();
            // A cached ancestor set is returned without calling checkCellAncestorNodeForExclude.
            // Without this clear, the exclude flag would not be recomputed for the next cell.
            _ancestorMap.clear();
            _descendantMap.clear();
            
            // Get the ancestor ids for the cell 
            LinkedHashSet <String>ancestorIds = getAncestorIds(cellNode);
            // The cell row and every ancestor row are inserted at this same index. Each ancestor's
            // group and logic rows go at the indexes that follow it. Example: with rowIndex 0, an
            // ancestor with two groups takes index 0 and its groups take 1 and 2.
            int rowIndex = table.getNumRows();

            // Add cell node to table
            boolean nodeAddedToTable = false;
            // The ancestor walk above must run before this call. It sets
            // _cellAncestorNodeIsExclude, which addNodeToTable reads to decide whether to compute
            // a dropped count, even for the cell's own row.
            nodeAddedToTable = addNodeToTable(cellNode, table, rowIndex);
            
            // For each ancestor
            for (String nodeId : ancestorIds)
            {
                // Get the node from the id
                MANode node = getMAFlow().getMANodeReference(nodeId);

                // Add node to table
                nodeAddedToTable = addNodeToTable(node, table, rowIndex);
                
                // Group and logic rows are numbered from the node's own index, so the first one
                // goes at rowIndex + 1. When addNodeToTable returns false because the node is
                // already in the table, none of them are added again.
                int groupIndex = rowIndex;
                
                // If the node was added to the table 
                if (nodeAddedToTable)
                {
                    // Get the group descriptions for the node
                    List groups = node.getNodeGroupDescriptions();

                    // Get the group descriptions as an iterator
                    Iterator groupIter = groups.listIterator();
                    
                    // For each group
                    while (groupIter.hasNext())
                    {
                        // Get the next group description DO
                        NodeGroupDescriptionDO group = (NodeGroupDescriptionDO) groupIter.next();
                        
                        // Add the group after the node
                        addGroupToTable(node.getNodeID(), group, table, ++ groupIndex);
                    }
                    if(isLogicNode(node))
                    {
                        // Logic nodes also get one criteria row per input node, placed after the
                        // node's groups. A null input list adds no rows.
                        List inputNodes = node.getInputNodeDOs();
                        if(inputNodes != null)
                        {
                            // Get the input nodes as an iterator
                            Iterator inputNodeIter = inputNodes.iterator();
                            
                            // For each Operand
                            while (inputNodeIter.hasNext())
                            {
                                // Get the next logic node
                                NodeDO nodeDO = (NodeDO) inputNodeIter.next();
    
                                // Add the node to the table
                                addLogicNodeCriteriaToTable(nodeDO, table, ++groupIndex);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Gets the report table to which the cell information will be added.
     * @param tableList The list of report tables. Each new table added will be added to this list.
     * @param cellNode The cell to get the table for.
     * @return The new Cell Sizing Table.
     */
    private CellSizingTableData getTableForCell(List tableList, MANode cellNode)
    {
        // Create a new table
        CellSizingTableData newTable = new CellSizingTableData();
        
        // Add table to the table list
        tableList.add(newTable);
        
        // Return the new table
        return newTable;
    }

    /**
     * Add a node to the table. Nodes are only added if they haven't been added already.
     * @param node the node to add.
     * @param table the table to add the node to.
     * @param rowIndex the row index at which the node is inserted.
     * @return nodeAddedToTable whether the node was added to the table or not.
     */
    private boolean addNodeToTable(MANode node, CellSizingTableData table, int rowIndex) throws ApplicationException {
        // Returns false when the table already contains the node. A shared ancestor reached along
        // several paths therefore gets one row, and its groups and logic rows are added once.
        boolean nodeAddedToTable = false;
        
        // If the table doesn't contain the node.
        if (!table.containsNode(node)) {
            getCIFlow().getLog().debug("starting cell sizing report for node " + node.getNodeName()); 
            
            nodeAddedToTable = true;
            // The exclude column stays empty for node types other than 1, 17, 11 and 18. Type 18
            // gets a value here, but isExcludeNode does not count it as an exclude node.
            String excludeCriteria = "";
            long totalCount = node.getTotalCount();
            
            // -1 means no dropped count and is shown as an empty cell, as is a total count of -1.
            long droppedCount = -1;
            
            // Determine if the exclude criteria is yes or no.
            if (node.getNodeType() == 1
                    || node.getNodeType() == 17
                    || node.getNodeType() == 11
                    || node.getNodeType() == 18) {
                excludeCriteria = node.getNodeDO().isExclude() ?
                                  FlowResources.getResource("CellSizingReport.excludeCriteriaColValueYes.txt") :
                                  FlowResources.getResource("CellSizingReport.excludeCriteriaColValueNo.txt");
            }
            
            // If an ancestor of the cell is an exclude node and the node qualifies for a dropped count,
            // compute the dropped count.
            if (isCellAncestorNodeIsExclude()
                    && addDroppedCountToTable(node)) {
                // Get the input node
                MANode inputNode = node.getOnlyInputNode();
                
                // Verify that inputNode isn't null and both the inputNode's totalCount
                // and the node's totalCount are known (not -1).
               if (inputNode != null
                       && inputNode.getTotalCount() != -1
                       && totalCount != -1) {
                   // Computed only when an ancestor is an exclude node, the node has at most one
                   // input, and both counts are known. Example: an input count of 1000 and a node
                   // count of 850 give 150.
                   droppedCount = inputNode.getTotalCount() - totalCount;
       
                   // Debug text is built only when debug logging is enabled.
                   if (logger.isDebugEnabled()) {
                       StringBuilder logBuf = buildLogMsg("addNodeToTable()").append(CR);
                       logBuf.append("table.getLastRowName(): ").append(table.getLastRowName()).append(CR);
                       logBuf.append("node.getNodeName(): ").append(node.getNodeName()).append(CR);
                       logBuf.append("inputNode.getTotalCount() - totalCount: ").append(
                               droppedCount).append(CR);
                       logger.debug(logBuf.toString());
                   }
               }
            }
            
            if (logger.isDebugEnabled()) {
                StringBuilder logBuf = buildLogMsg("addNodeToTable()").append(CR);
                logBuf.append("table.getLastRowName(): ").append(table.getLastRowName()).append(CR);
                logBuf.append("node.getNodeName(): ").append(node.getNodeName()).append(CR);
                logBuf.append("_cellAncestorNodeIsExclude: ").append(_cellAncestorNodeIsExclude).append(CR);
                logBuf.append("droppedCount: ").append(droppedCount).append(CR);
                logger.debug(logBuf.toString());
            }
            
            // Create a cell sizing row data object with the appropriate values.
            CellSizingRowData row = new CellSizingRowData(node.getNodeID(),
                                                          node.getNodeName(),
                                                          totalCount == -1 ? "" :
                                                              TextFormatter.formatNumber(totalCount),
                                                          node.getNodeType() == 10,
                                                          excludeCriteria,
                                                          droppedCount == -1 ? "" :
                                                              TextFormatter.formatNumber(droppedCount));
            table.addRow(rowIndex, row);
        }
        
        if (logger.isDebugEnabled()) {
            StringBuilder logBuf = buildLogMsg("addNodeToTable()").append(CR);
            logBuf.append("table.getLastRowName(): ").append(table.getLastRowName()).append(CR);
            logBuf.append("node.getNodeName(): ").append(node.getNodeName()).append(CR);
            logBuf.append("node.getNodeType(): ").append(node.getNodeType()).append(CR);
            logBuf.append("nodeAddedToTable: ").append(nodeAddedToTable).append(CR);
            logger.debug(logBuf.toString());
        }        
        
        return nodeAddedToTable;
    }

    /**
     * Add a group to the table.
     * @param nodeId The id of the node.
     * @param group The group to add.
     * @param table The table to add the group to.
     */
    private void addGroupToTable(String nodeId, NodeGroupDescriptionDO group, CellSizingTableData table, int rowIndex)
    {
        long count = group.getCount();
        // A group count of -1 renders as an empty cell. Group counts use Long.toString, not
        // TextFormatter.formatNumber as node counts do.
        CellSizingRowData rowData = new CellSizingRowData (nodeId, group.getDescription(), count == -1 ? "" : Long.toString(count), 
                                                           false, true, "", "");
        table.addRow(rowIndex, rowData);
    }

    /**
     * Add the criteria of a logic node's input to the table.
     * @param node The input node of a logic node.
     * @param table The table to add the row to.
     */
    private void addLogicNodeCriteriaToTable(NodeDO node, CellSizingTableData table, int rowIndex)
    {
        // The "_logic" suffix keeps this row's id distinct from the input node's own id, which may
        // also appear in the table as an ancestor row.
        CellSizingRowData rowData = new CellSizingRowData (node.getId() + "_logic", node.getNodeName(), "", 
                                                           false, true, "", "");
        table.addRow(rowIndex, rowData);
    }

    /**
     * Checks if the node is a logic node.
     * @param node the node to check.
     */
    private boolean isLogicNode(MANode node)
    {
        int nodeType = node.getNodeType();
        return (nodeType == 4 || nodeType == 5 || nodeType == 6);
    }
    /**
     * Renders the tables to the report.
     * @param tables The list of tables.
     */
    private void renderTables(List<CellSizingTableData> tables)
    {
        FontProperties headerFont = this.getColumnHeaderFontProperties();
        FontProperties cellFont = this.getDefaultFontProperties();
       
        if (logger.isDebugEnabled()) 
        {
            StringBuilder logBuf = buildLogMsg("renderTables()").append(CR);
            logBuf.append("tablesList: ").append(tables).append(CR);
            logger.debug(logBuf.toString());
        }
        
        // For each table 
        for (Object tableDataAsObject : tables)
        {
            CellSizingTableData tableData = (CellSizingTableData) tableDataAsObject;
            
            // The last row's name labels the table and, if rendering fails, appears in the error
            // message.
            String comments = tableData.getLastRowName();
            
            // A failure in one table is reported, and the remaining tables are still rendered.
            try
            {
                // Create Table Properties for the column headers
                getRenderer().beginTable(createTableProperties(4, comments));
                
                // Create Column Headers for Tables
                CellProperties columnHeaderCellProperties = this.getColumnHeaderCellProperties();
                // The header order here must match the order in which each row's four cells are
                // added below. It must also match the column count of 4 passed to
                // createTableProperties.
                getRenderer().addCellToTable(FlowResources.getResource("CellSizingReport.nodeColLabel.txt"),
                                             columnHeaderCellProperties, headerFont);
                getRenderer().addCellToTable(FlowResources.getResource("CellSizingReport.countColLabel.txt"),
                                             columnHeaderCellProperties, headerFont);
                getRenderer().addCellToTable(FlowResources.getResource("CellSizingReport.excludeCriteriaColLabel.txt"),
                                             columnHeaderCellProperties, headerFont);
                getRenderer().addCellToTable(FlowResources.getResource("CellSizingReport.droppedColLabel.txt"),
                                             columnHeaderCellProperties, headerFont);
                
                // Iterate over the entries
                for (Object rowDataAsObject : tableData.getRowData()) {
                    final String rowColor;
                    CellSizingRowData rowData = (CellSizingRowData)rowDataAsObject;

                    // Determine the row color
                    if (rowData.isCellNode()) {
                        rowColor = CELL_ROW_COLOR;
                    } else {
                        rowColor = DEFAULT_ROW_COLOR;
                    }

                    int indent = 0;

                    // Set indented spaces
                    if (rowData.getIndentRow()) {
                        indent = INDENTED_ROW;
                    }

                    // One CellProperties object is reused for all four cells of the row. The name
                    // cell is left aligned; after the switch below, the count, exclude and dropped
                    // cells all stay right aligned.
                    CellProperties cellProperties = new CellProperties(
                                                            CellProperties.CellAlignment.LEFT,
                                                            rowColor, indent);

                    // Add a Node name to a table row.
                    getRenderer().addCellToTable(rowData.getName(),
                                                 cellProperties, cellFont);

                    // Justify numbers to the right of the column.
                    cellProperties.setAlignment(
                            CellProperties.CellAlignment.RIGHT);
                    // Only the count column asks for the minimum column size. The flag is cleared
                    // again before the remaining cells.
                    cellProperties.setMinimumColumnSizeRequired(true);

                    // Add a Count string to a table row.
                    getRenderer().addCellToTable(rowData.getTotalCount(),
                                                 cellProperties, cellFont);

                    cellProperties.setMinimumColumnSizeRequired(false);

                    // Add an Exclude criteria string to a table row.
                    getRenderer().addCellToTable(rowData.getExcludeCriteria(),
                                                 cellProperties, cellFont);

                    // Add a Dropped count string to a table row.
                    getRenderer().addCellToTable(rowData.getDroppedCount(),
                                                 cellProperties, cellFont);

                    if (logger.isDebugEnabled()) {
                        StringBuilder logBuf = buildLogMsg("renderTables()").append(CR);
                        logBuf.append("tableData.getLastRowName(): ").append(
                                comments).append(CR);
                        logBuf.append("rowData.getName(): ").append(
                                rowData.getName()).append(CR);
                        logBuf.append("rowData.getTotalCount(): ").append(
                                rowData.getTotalCount()).append(CR);
                        logBuf.append("rowData.getExcludeCriteria(): ").append(
                                rowData.getExcludeCriteria()).append(CR);
                        logBuf.append("rowData.getDroppedCount() ").append(
                                rowData.getDroppedCount()).append(CR);
                        logger.debug(logBuf.toString());
                    }
                }
            }
            catch (Throwable th)
            {
                // Create an error string
                String prefix = FlowResources.getResource("report.problem.noInfoForTable.fmt", new Object[] { comments });
            
                handleThrowable(th, prefix);
            }    
        }
    }
    
    /**
     * Gets a list of the cell nodes for the diagram, sorted by cell name.
     * 
     * @return The list of cell name <code>MANode</code> instances.
     */
    private List getCellNodes() throws ApplicationException
    {
        // Create a listing of cell nodes
        List cellNodes = new ArrayList();
        
        // Get the nodes for the flow
        Iterator iter = getCIFlow().getNodeReferenceList().listIterator();
        
        // For each node
        while (iter.hasNext())
        {
            // Get the node
            MANode maNode = (MANode) iter.next();
            
            // Is it a marketing cell?
            if (MarketingCellNodeDataDOHelper.isMarketingCell(maNode.getNodeType()))
            {
                // Add the cell node to the list
                cellNodes.add(maNode);
            }
        }
        
        // Sort the list by cell name
        Collections.sort(cellNodes, new CellSizingReportBuilder.NodeNameComparator());
        
        return cellNodes;
    }   

    /**
     * Gets a set of the specified node's ancestor ids. 
     * @param node The node to get the ancestor ids for. 
     * @return The set of ancestor ids.
     */
    private LinkedHashSet<String> getAncestorIds(MANode node) throws ApplicationException 
    {
         // Return cached ancestors
        if (_ancestorMap.containsKey(node.getNodeID()))
        {
            // The cached set itself is returned, not a copy, so callers must not modify it.
            // getReportDataForCell iterates it directly, and the recursive caller copies it with
            // addAll.
            return _ancestorMap.get(node.getNodeID());
        }

        // Cached ancestors for node were not found, determine the ancestor ids
        LinkedHashSet<String> result = new LinkedHashSet<String>();
        
        
        // For each parent id
        for (String parentNodeId : node.getInputNodeIDList())
        {
            // Check ancestor nodes for exclude node type.
            checkCellAncestorNodeForExclude(node); 
            
            // Get the parent node
            MANode parentNode = getMAFlow().getMANodeReference(parentNodeId);
            
            // If the parent node is not already in this list, yet not a root node.
            if (!isRootNode(parentNode) && 
                !result.contains(parentNode.getNodeID())) 
            {
                // Add the parent id
                result.add(parentNode.getNodeID());
                
                // Add the parent's ancestor nodes. Some parents may have inputs from the same node.
                LinkedHashSet<String> parentsAncestors = getAncestorIds(parentNode);
                // Ids are added depth first: each parent, then that parent's own ancestors. The
                // set's iteration order is therefore the order in which getReportDataForCell
                // inserts rows. Root nodes are neither listed nor searched.
                result.addAll(parentsAncestors);
            }
        }
        
        // The exclude check above tests the node whose inputs are being walked, and only when it
        // has at least one input. A cache hit skips that check, which holds within one cell
        // because the node was already checked when its set was first built.
        _ancestorMap.put(node.getNodeID(), result);
        
        return result;
    }
    
    /** 
     * Gets the length of the longest path from the given node back to the root nodes.
     * 
     * @param node The MANode object.
     * @return The path length.
     */
    private Integer getNodePathLength(MANode node) throws ApplicationException 
    {
        // The max path length
        int maxPathLen = 0;
        
        // Get the parent ids of the node
        Iterator iter = node.getInputNodeIDList().iterator();
        
        // While there are more parent nodes
        while (iter.hasNext())
        {
            // Get the parent node id
            String nodeId = (String) iter.next();
            
            // Get the node from the id
            MANode parent = getMAFlow().getMANodeReference(nodeId);
            
            // If the parent is not a root node
            if (!isRootNode(parent))
            {
                int len = getNodePathLength(parent).intValue() + 1;
                
                maxPathLen = Math.max(maxPathLen, len);
            }
        }
        
        return new Integer(maxPathLen);
    }
    
    /**
     * Compare nodes by name.
     */
    private class NodeNameComparator implements Comparator<MANode>
    {
        /**
         * Compares two nodes.
         */
        public int compare(MANode node1, MANode node2)
        {
            if (node1 == null || node2 == null)
            {
                // A null node makes the sort fail with IllegalArgumentException.
                throw new IllegalArgumentException();
            }
            
            return BaseDO.compareStrings(node1.getNodeName(), node2.getNodeName());
        }
    }
    
    public List addToReport(MAReportDO report, BaseDO reportDO) throws ApplicationException
    {
        // reportDO must be a CellSizingReportDO, or this cast throws ClassCastException.
        CellSizingReportDO czrDO = (CellSizingReportDO) reportDO;
        
        // Get the report data
        List tableList = getReportData(czrDO);
        
        // If there is data for the report
        if (tableList != null && !tableList.isEmpty())
        {
            // Render the report
            renderTables(tableList);
        }
        // If there is no data for the report
        else
        {
            // Reached only when no cell in the flow is selected. A selected cell that failed still
            // leaves a table, so it does not lead here.
            reportNoData("Report.noCells.txt");
        }
        
        return null;
    }

    public String getTitle(BaseDO reportDO) 
    {
        return FlowResources.getResource("CellSizingReport.sectionName.txt");
    }
    
    /**
     * Checks a node in the cell's ancestor tree for an exclude node type. Once an exclude node has been
     * found, the _cellAncestorNodeIsExclude flag stays set and further checks do not change it.
     * 
     * @param node the ancestor node to check.
     */
    private void checkCellAncestorNodeForExclude(MANode node) throws ApplicationException {
        if (logger.isDebugEnabled()) {
            StringBuilder logBuf = buildLogMsg("checkCellAncestorNodeForExclude() --1").append(CR);
            logBuf.append("_cellAncestorNodeIsExclude: ").append(_cellAncestorNodeIsExclude).append(CR);
            logBuf.append("node.getNodeName(): ").append(node.getNodeName()).append(CR);
            logBuf.append("node.getNodeType(): ").append(node.getNodeType()).append(CR);
            logger.debug(logBuf.toString());
        }   
        
        // Once set, the flag is cleared only by resetFlags. This guard keeps a later non-exclude
        // node from turning it off.
        if (!isCellAncestorNodeIsExclude()) {
            setCellAncestorNodeIsExclude(isExcludeNode(node));
        }
        
        if (logger.isDebugEnabled()) {
            StringBuilder logBuf = buildLogMsg("checkCellAncestorNodeForExclude() --2").append(CR);
            logBuf.append("_cellAncestorNodeIsExclude: ").append(_cellAncestorNodeIsExclude).append(CR);
            logBuf.append("node.getNodeName(): ").append(node.getNodeName()).append(CR);
            logBuf.append("node.getNodeType(): ").append(node.getNodeType()).append(CR);
            logger.debug(logBuf.toString());
        }   
        
    }   
    
    /**
     * Checks if the node has more than one input node and is not a Prioritize node.
     * @param node the node to check.
     * @returns whether the node has more than one input and is not Prioritize.
     */
    private boolean isFoundMultipleInputNodeOtherThanPrioritize(MANode node) {
        return (node.getInputNodeIDList().size() > 1) && (node.getNodeType() != 16);
    }
    
    /**
     * Checks if the node is of an exclude type (exclude nodes drop population members, thus they can affect 
     * child Node Counts).
     * @param node the node to check.
     * @returns the node is an exclude type
     */
    private boolean isExcludeNode(MANode node) throws ApplicationException {
        return (node.getNodeType() == 1 ||
                node.getNodeType() == 17  || 
                node.getNodeType() == 11);
    }
    
    /**
     * Checks if a node with multiple inputs (other than Prioritize) has been found downstream.
     * @returns _downstreamNodeHasMultipleInputs flag.
     */
    private boolean isDownstreamNodeHasMultipleInputs() {
        return _downstreamNodeHasMultipleInputs;
    }
    
    /**
     * Sets the flag when a node with multiple inputs (other than Prioritize) has been found downstream.
     * @param downstreamNodeHasMultipleInputs boolean value to set _downstreamNodeHasMultipleInputs to.
     */
    private void setDownstreamNodeHasMultipleInputs(boolean downstreamNodeHasMultipleInputs) {
        this._downstreamNodeHasMultipleInputs = downstreamNodeHasMultipleInputs;
    }
    
    /**
     * Gets the flag whether an ancestor (upstream) of the cell is an exclude node type (drops population members).
     */
    private boolean isCellAncestorNodeIsExclude() {
        return _cellAncestorNodeIsExclude;
    }
    
    /**
     * Sets the flag whether an ancestor (upstream) of the cell is an exclude node type (drops population members).
     * @param cellAncestorNodeIsExclude boolean value to set _cellAncestorNodeIsExclude to.
     */
    private void setCellAncestorNodeIsExclude(boolean cellAncestorNodeIsExclude) {
        this._cellAncestorNodeIsExclude = cellAncestorNodeIsExclude;
    }    
    
    /**
     * Reset flags for cells ancestor (upstream) Node Counts.
     */
    private void resetFlags() {
        setCellAncestorNodeIsExclude(false);
        setDownstreamNodeHasMultipleInputs(false);
        if (logger.isDebugEnabled()) {
            StringBuilder logBuf = buildLogMsg("resetFlags()").append(CR);
            logBuf.append("_cellAncestorNodeIsExclude: ").append(_cellAncestorNodeIsExclude).append(CR);   
            logger.debug(logBuf.toString());
        }
    }    

    /**
     * Determines whether a dropped count should be shown for the node. A node has no dropped count if it has
     * more than one input or if a node with multiple inputs (other than Prioritize) is found downstream of it.
     * @param initialNode the node to check.
     * @return true if the dropped count should be added to the table.
     */
    public boolean addDroppedCountToTable(MANode initialNode) throws ApplicationException {
        // Nodes with multiple inputs never have a dropped count.
        if (isExcludeNodeDroppedCounts(initialNode)) return false;

        // This flag must be cleared before each search, because isMultipleInputNodeDownstream
        // returns true at once while it is set. A hit left over from an earlier node would
        // otherwise suppress this node's dropped count.
        setDownstreamNodeHasMultipleInputs(false);
        
        // Start the search with the node's initial set of traversed nodes
        Set traversedNodes = initialNode.getInitialTraversedNodes(false);

        // Is there an output node path that goes from the node to a multiple input node, ignoring prioritize.
        return !isMultipleInputNodeDownstream(initialNode, traversedNodes);
    }
    
    /**
     * Given a node, determine if there is a node downstream, other than Prioritize, that has multiple inputs.
     * @param parentNode the node whose output nodes are checked for multiple inputs.
     * @param traversedNodes the set of traversed nodes, used for recursive calls
     * @return Whether a node with multiple inputs not previously traversed in this search exists downstream.
     */
    public boolean isMultipleInputNodeDownstream(MANode parentNode, Set traversedNodes) throws ApplicationException {
        // Check for recursive scenarios
        if (isDownstreamNodeHasMultipleInputs()) return true;

        boolean hasMultipleInputs = false;
        
        // Check each of the parent nodes outputs for other nodes with multiple inputs
        List outputNodes = parentNode.getOutputNodeIDList();

        for (Iterator i = outputNodes.iterator(); i.hasNext();) {
            String nodeId = (String) i.next();
            // Each output id is marked before it is visited, so within one search a node is
            // explored at most once. Ids already in the set, including those seeded by
            // getInitialTraversedNodes, are skipped.
            if (!traversedNodes.contains(nodeId)) {
                traversedNodes.add(nodeId);
            } else {
                continue;
            }    
            
            MANode node = getMAFlow().getMANodeReference(nodeId);
            
            // A node below the initial node (the cell) is neither tested for multiple inputs nor
            // searched further.
            if (isDownstreamFromInitialNode(node)) continue;
            
            hasMultipleInputs = isFoundMultipleInputNodeOtherThanPrioritize(node);
            
            // Multiple Input Node exists downstream
            if (hasMultipleInputs) {
                setDownstreamNodeHasMultipleInputs(true);
                
                // No point in further recursion
                break;
            }

            // A hit sets _downstreamNodeHasMultipleInputs before returning. From then on every
            // call in this search returns true at its first check. That keeps the overall result
            // true even after a later sibling overwrites hasMultipleInputs with its own
            // single-node test.
            hasMultipleInputs = isMultipleInputNodeDownstream(node, traversedNodes); 
        }
        
        return hasMultipleInputs;
    }
    
    /**
     * Checks if a node should not have a dropped count, which is the case when it has more than one input.
     * @param node the node to check if it should have the dropped count displayed.
     * @return if the node should not have the dropped count displayed.
     */
    private boolean isExcludeNodeDroppedCounts(MANode node) {
        return (node.getInputNodeIDList().size() > 1);
    }
    
    /**
     * Gets the initial node (hold single marketing cell node for the report only).
     */
    private MANode getInitialNode() {
        return _initialNode;
    }
    
    /**
     * Sets the initial node for this report (one marketing cell node for the report only). 
     * @param initialNode the initial node of this report used for traversing the downstream nodes.
     */
    private void setInitialNode(MANode initialNode) {
        this._initialNode = initialNode;
    }

    /**
     * Given a node, determine if it is downstream from the initial node. Returns false when no initial node is set.
     * @param node the node to check.
     * @return true if the node is among the initial node's descendants.
     */
    private boolean isDownstreamFromInitialNode(MANode node) throws ApplicationException  {
        
        if (node == null) return false;
        
        // getReportData sets the initial node for each cell before any table is built for it.
        if (getInitialNode() == null) return false;
        
        // Descendant sets are cached per cell in _descendantMap.
        LinkedHashSet<String> descendantIds = getDescendantIds(getInitialNode());
                
        // Does this node appear among the initial node's descendants
        return (descendantIds.contains(node.getNodeID()));
        
    }
    
    /**
     * Gets a set of the specified node's descendant ids.
     * @param node The node to get the descendant ids for. 
     * @return The set of descendant ids.
     */
    private LinkedHashSet<String> getDescendantIds(MANode node) throws ApplicationException 
    {
        // Return cached descendants
        if (_descendantMap.containsKey(node.getNodeID()))
        {
            // The cached set itself is returned; the recursive caller copies it with addAll.
            return _descendantMap.get(node.getNodeID());
        }

        // Cached descendants for node were not found, determine the descendant ids
        LinkedHashSet<String> result = new LinkedHashSet<String>();

        
        // For each child id
        for (String descendantNodeId : node.getOutputNodeIDList())
        {
            // Get the child node
            MANode descendantNode = getMAFlow().getMANodeReference(descendantNodeId);
            
            // If the descendant node is not already in this list
            if (!result.contains(descendantNodeId)) 
            {
                // Add the descendant id
                result.add(descendantNodeId);
                
                // Add the descendants descendant nodes. Some children may traverse the same node.
                result.addAll(getDescendantIds(descendantNode));
            }
        }

        // Unlike getAncestorIds, root nodes are not filtered here, and every output is followed.
        // The map is cleared for each cell in getReportDataForCell.
        _descendantMap.put(node.getNodeID(), result);
        
        return result;
    }   
    
    /**
     * @param columnCount the number of columns in the table.
     * @param comments comments for the table.
     * @return The default table properties to use for all cell sizing report tables.
     */
    protected TableProperties createTableProperties(int columnCount, String comments)
    {
        TableProperties result = new TableProperties();
         
        // The column count must equal the number of cells renderTables adds per row, which is 4.
        result.setColumns(columnCount);
        result.setComments(comments);
        result.setCellSpacing(1);
        result.setCellPadding(7);
        result.setRules(TableProperties.TableRules.GROUPS);
        result.setFrame(TableProperties.TableFrame.BOX);
        result.setBorder(1);
        result.setBorderColor(Color.BLACK);
        result.setBackgroundColor(RenderUtils.getColor("F0F0F0"));
        result.setMinimizeColumnWidths(true);
            
        return result;
    }
    
    /**
     * Creates a new buffer for a log message, starting with the given text.
     * @param msg the text the log message starts with.
     * @return the new buffer.
     */
    private StringBuilder buildLogMsg(String msg) {
        StringBuilder logMsgBuf = new StringBuilder(500);
        logMsgBuf.setLength(0);
        logMsgBuf.append(msg);
        return logMsgBuf;
    } 


}
