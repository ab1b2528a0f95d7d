/*
 * Builds the SQL for a text-mining table view from an XML report data model: it reads the id
 * variable, where clause, file key and view-variable list, then builds a SELECT query and a
 * matching row-count query. The constructor runs parseReportDataModel and then postInit. postInit
 * applies a sort column and direction read from properties chosen by model type, then builds both
 * queries. updateData re-reads the where clause and columns from a returned XML string and
 * rebuilds both queries, keeping the earlier ordering. The where, column and order fields are
 * shared mutable state, so setSQL and setRowCountQuery must run after any of them change.
 * register() notifies every XMLDataRegisterListener added to listenerList.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.apps.session.util.XML;

import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TMXMLData 
{

	protected String 		   m_idVariable;
	protected String 		   m_where;
	protected String           m_orderby; 
	protected String           m_sortableOrderby;
	protected int              m_orddir= 0;      // -1 = descending, 0 = none, 1 = ascending
	/**
	 * Column names read from the VIEWVARIABLES children, with the id variable appended when
	 * absent; m_viewVariables holds the comma-joined select list built from it.
	 */
	protected String[]		   m_arrViewVariables;
	protected String           m_viewVariables;
	protected String		   m_fileKey;
	protected String 		   m_datasetName;
	
	/**
	 * For values 1, 2 and 3 this selects the TERM, DOCUMENT or CLUSTER element and the matching
	 * sort properties; 2 also makes every column name carry the dataset name as a prefix.
	 */
	protected int modelType;
	
	public static String DOC_KEY_COLUMN_NAME = "_DOCUMENT_";

	/**
	 * Null until setSQL runs; rebuilt by each setSQL call.
	 */
	protected String m_query = null;
	protected String m_rowCountQuery = null;
	
	
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");

	protected EventListenerList listenerList = new EventListenerList();
	
	protected String getId() {
			return m_idVariable;
	}
	
	protected String getDatasetName() {
		return m_datasetName;
}
	
	
	
	protected String getViewVariables() {
		return m_viewVariables;	
	}
	
	protected String[] getViewVariablesArray(){
		return m_arrViewVariables;
	}
	
	protected String getWhere() {
		return m_where;	
	}
	
	protected String getOrderby() {
		return m_orderby;	
	}
	
	protected String getSortableOrderby(){
		return m_sortableOrderby;
	}

	/**
	 * A null column is ignored, so the previous order column is kept; otherwise the sortable order
	 * column is set to the same value.
	 */
	protected void setOrderby(String orderby) {
		if(orderby == null)
			return;

		m_orderby = orderby;
		setSortableOrderby(orderby);
	}

	protected void setSortableOrderby(String orderby) {
		m_sortableOrderby = orderby;
	}

	protected int getOrderDirection(){
		return m_orddir;
	}
	
	protected void setOrderDirection(int orddir){
		m_orddir = orddir;
	}


	/**
	 * Values other than -1 and 1 give null, and setSQL then appends no direction.
	 */
	protected String getStringOrderDirection(){
		switch(m_orddir)
		{
		case -1:
			return "desc";
		case 0:
			return null;
		case 1:
			return "asc";
		default: 
			return null;
		}
	}

	protected String getSQL()
	{
		return m_query;
	}

	/**
	 * Example: columns "a, b", dataset D, where "x=1", order "a", direction -1 gives "Select a, b
	 * from D where x=1  order by a desc" before wrapping. An empty where counts as no where
	 * clause.
	 */
	protected void setSQL()
	{
		
		logger.debug("\n\nWhere is: " + m_where + "\n\n");
		
		if(m_where == null || m_where.equals("")) {
			m_query = "Select " + m_viewVariables + " from " + m_datasetName + " ";
			logger.debug("\n\nQuery is: \n\n" + m_query + "\n\n");
		} else {
			m_query = "Select " + m_viewVariables + " from " + m_datasetName + " where " + m_where + " ";
			logger.debug("\n\nQuery is: \n\n" + m_query + "\n\n");
		}
			
		logger.debug("\n\nOrder by is: " + m_orderby + "\n\n");
		
		String orderby = m_orderby;
		
		// The direction is added only when there is a non-empty order column, so a direction
		// without a column adds nothing.
		if(m_orderby != null && !m_orderby.equals("") && getStringOrderDirection() != null){
			orderby = m_orderby + " " + getStringOrderDirection();
		}
		
		if(orderby == null || orderby.equals(""))
		{
			logger.debug("\n\nQuery is: \n\n" + m_query + "\n\n");
		}
		else
		{
			m_query += " order by " + orderby;
			logger.debug("\n\nQuery is: \n\n" + m_query + "\n\n");
		}
		
		// The finished query goes to TextMiningUtility.getWrappedString with width 80 after the
		// order clause is added.
		m_query = TextMiningUtility.getWrappedString(m_query,80);
		logger.debug("Query in setSQL is = " + m_query);
	}
	
	/**
	 * Uses the same where rule as setSQL but adds no ordering and no wrapping.
	 */
	protected void setRowCountQuery()
	{
		if(m_where == null || m_where.equals(""))
		{
			m_rowCountQuery = "Select count(*) from " + m_datasetName;
			
		}
		else
		{
			m_rowCountQuery = "Select count(*) from " + m_datasetName + " where " + m_where;
		}
		
	}
	
	protected String getRowCountQuery()
	{
		return m_rowCountQuery;
	}
	
	/**
	 * postInit must come after parsing because setSQL needs the dataset name and column list that
	 * parsing fills in.
	 */
	public TMXMLData(Node node, int type) throws Exception
	{
		modelType = type;
		parseReportDataModel(node);
		postInit();
	}
	
	protected TMXMLData() throws Exception {
	
	}
	
	protected void postInit() throws Exception {
		
		String orderby = null;
		String orderdir = null;
		
		switch(modelType) {
		case 1:
			orderby = TextMiningUtility.getStringProperty("termSortColumn", true);
			orderdir = TextMiningUtility.getStringProperty("termSortDirection", true);
			break;
		case 2:
			orderby = TextMiningUtility.getStringProperty("documentsSortColumn", true);
			orderdir = TextMiningUtility.getStringProperty("documentsSortDirection", true);
			break;
		case 3:
			orderby = TextMiningUtility.getStringProperty("clustersSortColumn", true);
			orderdir = TextMiningUtility.getStringProperty("clustersSortDirection", true);
			break;
		default:
			break;
		}
		
		// Any non-null direction other than DESC (case-insensitive) becomes ascending; a null
		// direction leaves the order direction as it was, 0 for a new object.
		if(orderdir != null) {
			if (orderdir.equalsIgnoreCase("DESC")) {
				setOrderDirection(-1);
			}else {
				setOrderDirection(1);
			}
		}
		
		// For a model type outside 1 to 3 the column is null, and setOrderby then keeps any
		// existing order.
		setOrderby(orderby);
		setSQL();
		setRowCountQuery();
	}
	
	/**
	 * Only the where clause and columns change here; the order column and direction set earlier
	 * still apply when setSQL rebuilds the query.
	 */
	protected void updateData(String returnList) throws Exception {
		
		if(returnList == null)
			return;
		
		setWhere(returnList, modelType);
		setViewVariablesArray(returnList, modelType);
		if (modelType == 2) {
			setDocumentTableViewVariables();
		}
		else {
			setViewVariables();
		}
		setSQL();
		setRowCountQuery();		
	}

	protected void parseReportDataModel(Node node) throws Exception{

    	logger.debug("\n\nReportDataModel is: \n\n" + node);
    	node.normalize();
    	
    	NamedNodeMap attrs = node.getAttributes();
    	
    	// Get the primary key of the view
    	m_idVariable = XML.getAttribute(attrs,"IDVariable");
    	
    	//Needs to set the where clause before setting the SQL
    	setWhere(node);
    	
    	// Get the file key of the viewer; it is used to look up the dataset this viewer is based on.
    	Node keys = XML.findNode(node, "Keys");
    	Node key = XML.findNode(keys, "KEY");
    	NamedNodeMap keyAttrs = key.getAttributes();
    	m_fileKey = XML.getAttribute(keyAttrs, "NAME");
    	logger.debug("File Key is: " + m_fileKey); 
    	
    	setViewVariablesArray(node);
    	
    	//Get the name of the dataset populating this table view. 
    	m_datasetName = TabularView.getDatasetName(m_fileKey);
    	
    	// m_datasetName is set just above, and the document view needs it to prefix each column.
    	if (modelType == 2) {
    		setDocumentTableViewVariables();
    	}
    	else {
    		setViewVariables();
    	}
   	
    	// The exception fires only when no VIEWVARIABLES element was found, because that is the
    	// one case where setViewVariablesArray leaves the array null.
    	String viewvarnull = MessageFormat.format(TabularView.RB_2.getString("messages.tm.viewvarsnull.txt"), m_fileKey);
    	if(m_arrViewVariables == null)
    		throw new Exception(viewvarnull);

	
	}
	
	protected void setViewVariablesArray(String returnList, int viewer)
	{
		Document returnDoc;
		Node node = null;
		Node EntireNode;
		logger.debug("\n\nInto setViewVariables() ");
		
		// Reduces to: returnList is non-null and not empty. Unlike setWhere it does not trim, so a
		// blank string still goes to the parser.
		if (! (returnList != null && (returnList == null || !returnList.equals("")))) {
			return;
		}
		
		try {
			returnDoc=XML.parse(returnList);
		}
		catch(Throwable t){
			logger.error("Unable to parse returned XML", t);
			// Errors are rethrown unchanged; any other parse failure is wrapped in an
			// IllegalArgumentException.
			if (t instanceof Error)
				throw (Error) t;
			throw new IllegalArgumentException("Unable to parse returned XML", t);
		}
		
		EntireNode = returnDoc.getDocumentElement();
	 
	    switch(viewer){
	    case 1:
	    	node=XML.findNode(EntireNode,"TERM");
	    	break;
	    
	    case 2:
	    	node=XML.findNode(EntireNode,"DOCUMENT");
	    	break;
	    	
	    case 3:
	    	node=XML.findNode(EntireNode,"CLUSTER");
	    	break;
	    }
	    
	    // A viewer other than 1 to 3, or a missing element, leaves the current columns unchanged.
	    if(node == null) {
	    	return;
	    }
	
	    setViewVariablesArray(node);
	}
	
	/**
	 * Example: children with Name "term" and "freq" and id variable "_id" give ["term", "freq",
	 * "_id"]. Text nodes between the elements are skipped. If there is no VIEWVARIABLES element,
	 * the previous array is kept.
	 */
	protected void setViewVariablesArray(Node ViewerNode)
	{
		NodeList variablesNodeList = null;
		Node viewVariablesNode;
		Node variable;
		NamedNodeMap     attributes;
		ArrayList list;
		String[] arrViewVariables = new String[1];
		
		viewVariablesNode=XML.findNode(ViewerNode,"VIEWVARIABLES");
		// If no view variables can be found then return, because the table viewer can not function
		// without them. 
		if(viewVariablesNode == null)
			return;
		
		if(viewVariablesNode!= null && viewVariablesNode.hasChildNodes())
			variablesNodeList = viewVariablesNode.getChildNodes();
		
		list = new ArrayList();
		
		if(variablesNodeList != null)
		{
			for (int j=0; j<variablesNodeList.getLength(); j++){
				variable = variablesNodeList.item(j);
				if(variable.getNodeType() == Node.ELEMENT_NODE){
					attributes = variable.getAttributes();
					
					list.add(XML.getAttribute(attributes,"Name"));
		
					logger.debug(list.get(list.size()-1).toString());
			
				}
			}
		}
			
		if(!list.contains(m_idVariable))
			list.add(m_idVariable);

		// The list always holds at least the id variable, so a one-element list fills the given
		// array and longer lists get a new array.
		arrViewVariables=(String[])list.toArray(arrViewVariables);
				
		if(arrViewVariables != null)
			m_arrViewVariables=arrViewVariables;
		
	}
	
	protected void setWhere(String returnXml, int viewer)
	{
		Document returnDoc;
		Node EntireNode;
		Node node = null;
		
		if (! (returnXml != null && !returnXml.trim().equals(""))) {
			return;
		}
		
		try {
			returnDoc=XML.parse(returnXml);
		}
		catch(Throwable t){
			logger.error("Unable to parse returned XML", t);
			if (t instanceof Error)
				throw (Error) t;
			throw new IllegalArgumentException("Unable to parse returned XML", t);
		}
		
		EntireNode = returnDoc.getDocumentElement();
	    
	    switch(viewer){
	    case 1:
	    	node=XML.findNode(EntireNode,"TERM");
	    	break;
	    
	    case 2:
	    	node=XML.findNode(EntireNode,"DOCUMENT");
	    	break;
	    	
	    case 3:
	    	node=XML.findNode(EntireNode,"CLUSTER");
	    	break;
	    }
	    
	    if(node == null)
	    	return;
	
	    setWhere(node);
	}
	
	/**
	 * Whenever the node is non-null, m_where is replaced by the node's Where attribute, so the old
	 * clause is not carried over.
	 */
	protected void setWhere(Node node)
	{
		NamedNodeMap     attributes;
		String where;
    	if(node!=null){
    		   attributes = node.getAttributes();
    		   where= XML.getAttribute(attributes,"Where");
    		   m_where = where;
    		   logger.debug("Where= "+m_where);
    	}
	}

	public boolean checkModelType(int type)
	{
		logger.debug("Passed modelType = " + type);
		logger.debug("Actual modelType: " + modelType);
		
		// Types 4, 9 and 15 match any model; every other type must equal this model's type.
		if(type == 4)
		{
			return true;
		}
		
		if(type == 9)
		{
			return true;
		}
		
		if(type == 15)
		{
			return true;
		}
		
		if(modelType == type)
			return true;
		
		// If not one of the above conditions then return false.
		return false;
	}
	
	/**
	 * Example: ["a", "b"] gives "a, b". m_viewVariables is assigned inside the loop, so an empty
	 * array leaves the previous value in place.
	 */
	protected void setViewVariables()
	{
		StringBuffer strBufferVars = new StringBuffer();
		
		if (m_arrViewVariables != null) {
			for (int i=0; i<m_arrViewVariables.length; i++){
			   if (i==m_arrViewVariables.length-1){
				   strBufferVars=strBufferVars.append(m_arrViewVariables[i]);
			   } else {
			     strBufferVars=strBufferVars.append(m_arrViewVariables[i]+", ");
			   }
				   m_viewVariables=strBufferVars.toString();
		    }
		}		
	}
	
	/**
	 * Example: dataset D and ["id", "text"] give "D.id, D.text".
	 */
	protected void setDocumentTableViewVariables()
	{
		
		StringBuffer strBufferVars = new StringBuffer();
		
		if (m_arrViewVariables != null) {
			
			// Each column is qualified with the dataset name.
			for (int i=0; i<m_arrViewVariables.length; i++){
			   if (i==m_arrViewVariables.length-1){
				   strBufferVars=strBufferVars.append(m_datasetName + "." + m_arrViewVariables[i]);
			   } else {
			     strBufferVars=strBufferVars.append(m_datasetName + "." + m_arrViewVariables[i]+", ");
			   }
				   m_viewVariables=strBufferVars.toString();
		    }
		}
		
	}

	public void addXMLDataRegisterListener(XMLDataRegisterListener listener) {
		listenerList.add(XMLDataRegisterListener.class, listener);		
	}
	
	public void removeXMLDataRegisterListener(XMLDataRegisterListener listener) {
		listenerList.remove(XMLDataRegisterListener.class, listener);
	}
	
	private void fireXMLDataRegisterEvent(XMLDataRegisterEvent event) {
		Object[] listeners = listenerList.getListenerList();
		  
		// Each listener occupies two elements - the first is the listener class
		// and the second is the listener instance
		for(int i= listeners.length- 2; i>= 0; i -=2) {
			if(listeners[i]== XMLDataRegisterListener.class) {
				
				XMLDataRegisterListener listener = ((XMLDataRegisterListener) listeners[i+1]);
							
				listener.dataAdded(event);
			}            
		}
	}
	
	public void register() {

		fireXMLDataRegisterEvent(new XMLDataRegisterEvent(this));
	}
	 
	protected String getFileKey()throws Exception {
		return m_fileKey;
	}

	/**
	 * A null action needs a lock; action types 11, 21, 33 and 54 do not; every other type does.
	 */
	public boolean needsLockOnModel(TMAction action)
	{
		if(action == null)
			return true;
		
		switch(action.m_type)
		{
		case 11:
			return false;
			
		case 21:
			return false;
			
		case 33:
			return false;
			
		case 54:
			return false;
		}
		
		return true;
		
	}
	
	/**
	 * Only the array is replaced; the select list and queries stay stale until setViewVariables()
	 * and setSQL run again.
	 */
	public void setViewVariables(String[] viewVariables) 
	{
		m_arrViewVariables = viewVariables;
	}
}
