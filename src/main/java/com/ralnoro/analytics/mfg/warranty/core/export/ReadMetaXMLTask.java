/*
 * Reads the "<analysis ID>_metag.xml" catalog entry, parses it as XML and walks it depth-first.
 * During the walk it builds PDFTableMetadata entries for views and paged tables, fills in their
 * columns, hidden columns and where clauses, and collects file ID to file name mappings. Both
 * result lists belong to the caller and are only appended to. A stack of ancestor element names
 * decides what a Column or Var element means, and the table entry in force is passed down the
 * recursion. The whole parse is bracketed by a job-log comment block.
 */
package com.ralnoro.analytics.mfg.warranty.core.export;

import com.ralnoro.analytics.mfg.queue.wsps.sascat.TaskWspsSasCatalog;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.XMLUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parse data from the meta XML entry.  This task retrieves and parses the metag.xml entry from SAS catalog.
 * 
 * It sets up some of the data references from the applicable views to the PDF table metadata's,
 * including the columns and hidden columns of each table, and collects the file mappings.
 *
 */
public class ReadMetaXMLTask extends TaskWspsSasCatalog
{
	private PDFExportContext exportContext;
	private IdHolder analysisIdHolder;
	private List<DataFileToXmlFileMapping> fileMappings;

	// Collection of table metadata, filled while parsing.
	private List<PDFTableMetadata> tablesMetadata;
	
	/**
	 * Set by a PagedTableView element and then read by the Table elements under it; the value
	 * carries over to later paged tables until another PagedTableView replaces it.
	 */
	private String pagedTableViewName;
	
	/**
	 * Node names of the ancestors of the nodes being visited, with the innermost last; it is
	 * pushed and popped around each recursion.
	 */
	private List<String> parseStack = new ArrayList<>();
	
	public ReadMetaXMLTask(PDFExportContext exportContext, IdHolder analysisIdHolder,
			List<DataFileToXmlFileMapping> fileMappings, List<PDFTableMetadata> tablesMetadata)
	{
		super(null);
		this.exportContext = exportContext;
		this.analysisIdHolder = analysisIdHolder;
		this.fileMappings = fileMappings;
		this.tablesMetadata = tablesMetadata;
	}
	
	@Override
	public void execute() throws QueuingException
	{
		try
		{
			PDFExportUtil.writeJobCommentBlockStart(exportContext, this, "Parse Meta XML File");
		
			// With no analysis ID nothing is read, but the comment block is still opened and, in
			// the finally clause, closed.
			if ( analysisIdHolder.getId() != null )
			{
				String catalogEntry = analysisIdHolder.getId() + "_metag.xml";
				
				// The catalog is addressed by the ID's internal representation.
				
				if (getCatalogEntryExists("userrl", analysisIdHolder.getId().getInternalRep(), catalogEntry))
				{
					String xmlStr = readCatalogEntry("userrl", analysisIdHolder.getId().getInternalRep(), catalogEntry);
					
					Document xmlDoc = XMLUtil.parse(xmlStr, false);
					
					NodeList nodes = xmlDoc.getChildNodes();
					
					PDFTableMetadata tableMeta = null;
					recurseSearchMetaXML(nodes, tableMeta);
				}
			}
			
		}
		catch ( Exception e )
		{
			// Any failure in the lookup, read or parse is wrapped with the analysis ID; the
			// finally clause still closes the log block.
			throw new QueuingException("Failed to generate artifact metag.xml for analysis " + analysisIdHolder.getId(), e);
		}
		finally {
			PDFExportUtil.writeJobCommentBlockEnd(exportContext, this);
		}
	}
	
	/**
	 * The tableMeta parameter is a local copy. Setting it here affects later siblings and every
	 * node's descendants, but never the caller's level, so a table entry stays in force only
	 * inside the element that contains it.
	 */
	private void recurseSearchMetaXML(NodeList nodes, PDFTableMetadata tableMeta) 
	{	
		for(int nodeIdx=0; nodeIdx<nodes.getLength(); ++nodeIdx) 
		{
			Node node = nodes.item(nodeIdx);
			if(node instanceof Element)
			{
				Element element = (Element)node;
				String name = element.getNodeName();
				//jmp charts
				if(name.equalsIgnoreCase("SilkGraphicView") ||
						name.equalsIgnoreCase("EmergingIssuesView"))
				{
					// Build table metadata holder with data reference to the view.
					String dataRef = element.getAttribute("dataRef");
					// The data reference is stored without the "<internal ID>_" prefix when it has
					// one, so names compare the same way as the paged table names.
					String targetPrefix = analysisIdHolder.getId().getInternalRep() + "_";
					
					if(dataRef.startsWith(targetPrefix)) {
						dataRef = dataRef.substring(targetPrefix.length());
					}

					String viewName = element.getAttribute("rbViewName");
					
					// Views without a name get no table metadata.
					if(!QueueClientUtil.isEmpty(viewName)) {
						
						PDFExportUtil.writeJobComment(exportContext, this, "Found view: " + viewName +
								" with logical dataRef=" + dataRef, 1);

						tableMeta = addTableMetadataWithRelations(dataRef, viewName);
					}
					else {
						tableMeta = null;
					}
				}
				else if(name.equalsIgnoreCase("StandardTableView")) // JMP Monitor Table View
				{
					String fileRef = element.getAttribute("fileRef");
					
					String targetPrefix = analysisIdHolder.getId().getInternalRep() + "_";
					if(fileRef.startsWith(targetPrefix)) {
						fileRef = fileRef.substring(targetPrefix.length());
					}
					
					String viewName = element.getAttribute("rbViewName");
					
					PDFExportUtil.writeJobComment(exportContext, this,
							"Found view: " + viewName + " with logical fileRef=" + fileRef, 1);
					
					// StandardTableView always gets an entry, even with an empty view name. The
					// where clause is always set as well; DOM getAttribute returns "" for an
					// absent attribute.
					tableMeta = addTableMetadataWithRelations(fileRef, viewName);
					
					String whereClause = element.getAttribute("whereClause");
					tableMeta.setWhereClause(whereClause);
				}
				else if(name.equalsIgnoreCase("PagedTableView"))
				{
					// Only the view name is kept here; the table entries come from the Table
					// elements nested below this view.
					pagedTableViewName = element.getAttribute("rbViewName");
				}
				else if(name.equalsIgnoreCase("Table") &&
						PDFExportUtil.inContext(parseStack, "PagedTableView"))
				{
					//jmp tables
					String tableName = element.getAttribute("metaXMLIdName");
					tableName = getPagedTableName(tableName);
					
					PDFExportUtil.writeJobComment(exportContext, this,
							"Found table within view: " + tableName + 
							" for paged table view=" + pagedTableViewName, 1);
					
					// A paged table gets hasColumns set at once, so Column children of the Table
					// are added without a ColumnOrder element.
					tableMeta = addTableMetadataWithRelations(tableName, pagedTableViewName);
					PDFExportUtil.writeJobComment(exportContext, this, "Column order", 2);
					tableMeta.setHasColumns(true);
				}
				else if(name.equalsIgnoreCase("File")) 
				{
					String fileId = element.getAttribute("id");
					String fileName = element.getAttribute("name");
					
					PDFExportUtil.writeJobComment(exportContext, this,
							"Found file mapping, fileId=" + fileId + " fileName=" + fileName + name, 1);
					
					// Each File element adds one mapping, with no check for duplicates.
					fileMappings.add(new DataFileToXmlFileMapping(fileId, fileName));
				}
				else if(name.equalsIgnoreCase("HiddenColumnVariables")) {
					
					if(tableMeta != null) {
						PDFExportUtil.writeJobComment(exportContext, this, "Hidden columns", 2);
						
						tableMeta.setHasHiddenColumns(true);
					}
				}
				else if(name.equalsIgnoreCase("Var") &&
						PDFExportUtil.inContext(parseStack, "HiddenColumnVariables"))
				{
					// Var elements count as hidden columns only under HiddenColumnVariables, and
					// only after that element set the flag on the current table.
					if(tableMeta != null && tableMeta.hasHiddenColumns()) {
						String hiddenColName = element.getTextContent();
						
						PDFExportUtil.writeJobComment(exportContext, this, hiddenColName, 3);
						
						tableMeta.addHiddenColumn(hiddenColName);
					}
				}
				else if(name.equalsIgnoreCase("ColumnOrder")) {
					if(tableMeta != null) {
						PDFExportUtil.writeJobComment(exportContext, this, "Column order", 2);
						tableMeta.setHasColumns(true);
					}
				}
				else if(name.equalsIgnoreCase("Column") &&
						(PDFExportUtil.inContext(parseStack, "ColumnOrder") || PDFExportUtil.inContext(parseStack, "Table")))
				{
					// Specifically add columns (if we're behind a parent, it will conveniently refer to what the parent has
				    //  for the columns, just in the case the parent has columns).  A parent will be set only if we're dealing with
					//  the same artifact.
					String colName = element.getAttribute("name");
					// The column is added to the order only when hasColumns is set, but an
					// isVisible of "false" marks it hidden either way.
					if(tableMeta != null && tableMeta.hasColumns()) {
						PDFExportUtil.writeJobComment(exportContext, this, colName, 3);
						tableMeta.addColumn(colName);
					}
					
					String isVisibleStr = element.getAttribute("isVisible");
					if(tableMeta != null && isVisibleStr != null && isVisibleStr.equalsIgnoreCase("false"))
					{
						tableMeta.addHiddenColumn(colName);
					}
				}
			}
			
			// Non-element nodes such as the document node are descended as well, so their names
			// also go on the parse stack.
			NodeList children = node.getChildNodes();
			if(children != null && children.getLength() > 0) 
			{
				parseStack.add(node.getNodeName());
				recurseSearchMetaXML(children, tableMeta);
				parseStack.remove(parseStack.size() - 1);
			}
		}
		
	}
	
	/**
	 * Removes the internal ID and then one underscore directly after it. With an internal ID "R1",
	 * "R1_T" becomes "T" and "R1T" becomes "T"; a name without the prefix is returned unchanged.
	 */
	private String getPagedTableName(String tableName) 
	{
		String targetPrefix = analysisIdHolder.getId().getInternalRep();
		
		if(tableName.startsWith(targetPrefix)) {
			tableName = tableName.substring(targetPrefix.length());
			if(tableName.charAt(0) == '_') {
				tableName = tableName.substring(1);
			}
		}
		
		return tableName;
	}

	/**
	 * Every call appends a new entry. When an earlier entry has the same artifact
	 * (case-insensitive), the first such entry becomes the parent. That parent had no match when
	 * it was added, so it has no parent itself, and all data for the artifact collects in one
	 * root.
	 */
	private PDFTableMetadata addTableMetadataWithRelations(String fileRef, String viewName)
	{
		PDFTableMetadata newTableMetadata = new PDFTableMetadata(fileRef, viewName);
		
		// Stick this table metadata into the meta data collection, with the first entry for the same artifact as parent.
		
		boolean found = false;
		int tabCnt = tablesMetadata.size();
		for(int tabIdx=0; !found && tabIdx<tabCnt; ++tabIdx) 
		{
			PDFTableMetadata test = tablesMetadata.get(tabIdx);
			if(test.getArtifact().equalsIgnoreCase(fileRef)) 
			{
				found = true;
				newTableMetadata.setParent(test);
			}
		}
		
		tablesMetadata.add(newTableMetadata);
		
		return newTableMetadata;
	}
}
