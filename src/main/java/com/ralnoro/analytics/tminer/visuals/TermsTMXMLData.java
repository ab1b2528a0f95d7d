/*
 * Builds a working copy of the terms table and the SAS SQL queries that list terms, each joined to
 * its top-level parent, for the terms viewer. postInit reads the sort properties, creates the copy
 * with createNewDs, then builds the data query with setSQL and wraps it in the row-count query.
 * setWhere turns the keepTerms/dropTerms properties and the expanded-parent list into
 * m_parentWhere, and getExpandedClause refreshes expandedParents as it does so; setSQL reads both,
 * so setWhere must run before setSQL. containsLinks, set by setViewVariablesArray, decides whether
 * LINKS appears in both the copy and the queries.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class TermsTMXMLData extends TMXMLData{

	/**
	 * Keys of parent rows whose children are shown; getExpandedClause joins them with commas into
	 * expandedParents.
	 */
	protected Vector expandedParentsList;
	protected String expandedParents;
	protected String sasCode;
	public static String ICON_COLUMN_NAME = "ICONDISP";
	public static String ROLE_COLUMN_NAME = "ROLESTRING";
	public static String ATTRIBUTE_COLUMN_NAME = "ATTRIBUTESTRING";
	public static String WEIGHT_COLUMN_NAME = "WEIGHT";
	public static String KEEP_COLUMN_NAME = "KEEP";
	public static String LINK_COLUMN_NAME = "LINKS";
	public static String PARENT_KEEP_COLUMN_NAME = "j.parent_keep";
	/**
	 * Filter on the joined parent's keep flag plus the expanded-parent clause; setSQL wraps it as
	 * " and (...)".
	 */
	protected String m_parentWhere;
	/**
	 * Data query before its order by; setRowCountQuery counts over it.
	 */
	protected String m_QueryWoOrder;
	private boolean containsLinks;
	public static String KEY_COLUMN_NAME = "KEY";
	public static String NUMDOCS_COLUMN_NAME = "NUMDOCS";
	public static String TERMS_COLUMN_NAME = "TERM";
	public static String PARENT_COLUMN_NAME = "PARENT";
	public static String FREQ_COLUMN_NAME = "FREQ";
	/**
	 * Secondary sort " PARENT_NUMDOCS desc", added only while initQuery is true, i.e. when sorting
	 * by keep.
	 */
	protected String initOrderby;
	
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");
	private HashMap m_parentColumnMap;
	protected boolean initQuery;
	String newDataSetName;

	public TermsTMXMLData(Node viewManagerNode, int viewerIndex) throws Exception{
		super(viewManagerNode, viewerIndex);
	}
	
	protected void postInit() throws Exception{
		String oldDs=super.getDatasetName();
		// Derived dataset name, e.g. source "TERMS" gives "TERMS_new"; queries read this copy,
		// never the source.
		this.newDataSetName = super.getDatasetName()+"_new";
		this.expandedParentsList = new Vector();

		// field m_parentColumnMap is used to "parentize" the m_orderby to make query work w/ with whole hierarchy structure
		m_parentColumnMap = new HashMap(); 
		// Keys are upper case because setOrderby upper-cases the column before lookup; the values
		// are the parent_* columns built in setSQL's inner select.
		m_parentColumnMap.put("TERM", "PARENT_TERM");
		m_parentColumnMap.put("FREQ", "PARENT_FREQ");
		m_parentColumnMap.put("NUMDOCS", "PARENT_NUMDOCS");
		m_parentColumnMap.put("KEEP", "PARENT_KEEP");
		m_parentColumnMap.put("ROLE", "PARENT_ROLE");
		m_parentColumnMap.put("ATTRIBUTE", "PARENT_ATTRIBUTE");		
	    
		String orderby = null;
    	String orderdir = null;
    	orderby = TextMiningUtility.getStringProperty("termSortColumn",true);
    	orderdir = TextMiningUtility.getStringProperty("termSortDirection",true);
    	// Any direction other than DESC, including a missing property, sorts ascending.
    	if(orderdir != null && orderdir.equalsIgnoreCase("DESC"))
    		setOrderDirection(-1);    		
    	else
    		setOrderDirection(1);
		setOrderby(orderby);
		
		// Tested after setOrderby, which resets initQuery; a "keep" sort maps to PARENT_KEEP and
		// turns initQuery on.
		if(m_orderby != null && m_orderby.equalsIgnoreCase(m_parentColumnMap.get(KEEP_COLUMN_NAME).toString()))
			initQuery=true;
		else
			initQuery=false;
		
		// NUMDOCS is always in the map, so this yields " PARENT_NUMDOCS desc".
		initOrderby = (m_parentColumnMap.get(NUMDOCS_COLUMN_NAME)==null) ? NUMDOCS_COLUMN_NAME : m_parentColumnMap.get(NUMDOCS_COLUMN_NAME).toString();
		initOrderby = " " + initOrderby + " desc";

        // Order matters: setSQL queries the new dataset, and setRowCountQuery wraps the
        // m_QueryWoOrder that setSQL sets.
        this.createNewDs(oldDs);
        setSQL();
    	setRowCountQuery();
	}
	
	private void createNewDs(String oldDs) throws Exception
    {
    	// _ispar is '+' for a term starting with '+' (other than a bare '+'), blank for a
    	// top-level row and '.' otherwise; such a term loses its first two characters, e.g. "+
    	// run" becomes "run"; parent_id is the row's own key when parent is missing, else its
    	// parent, so each row has the key of its top-level parent.
    	this.sasCode= "options compress=yes; \n" + 
    			"proc sql; \n" + 
    			"create table \n" + 
    			this.newDataSetName + " as \n" + 
    			"select \n" +
    			"case when (substr(term,1,1)='+' and trim(term) ne '+') then '+' when parent=. then ' ' else '.' end as _ispar, \n" +
    			"case when (substr(term,1,1)='+' and trim(term) ne '+') then substr(term,3) else term end as TERM, \n" +
    			"numdocs format F8., freq format F8., "+(containsLinks?"links, ":"")+"keep, role, "+ 
    			"weight informat=best7., attribute, key, parent, \n" + 
    			"keep as parent_keep, \n" +
    			"case when parent=. then key else parent end as parent_id \n" + 
    			"from " + oldDs + " ; " +
    			"quit;";
    	MiningWorkspace ws = WorkspaceAction.getWorkspace();
    	ws.submitSASCode(this.sasCode);
    	logger.debug("sascode = " + this.sasCode);
    }
	
	/**
	 * Returns the derived dataset; code here calls super.getDatasetName() when it needs the source
	 * table.
	 */
	protected String getDatasetName(){
		logger.debug("newDataSetName= "+newDataSetName);
		return this.newDataSetName;
	}
	
	/**
	 * Duplicates are allowed; super.updateData skips this class's override, so the derived dataset
	 * is not rebuilt.
	 */
	public void addExpandedParent(Object expandedParentName) throws Exception{
		expandedParentsList.add(expandedParentName);
		super.updateData("");
	}
	
	protected String getWhere(){
		return m_where;
	}
	
	/**
	 * Vector.remove drops only the first equal element, so the value must equal the one added.
	 */
	protected void removeExpandedParent(Object expandedParentName) throws Exception{
		expandedParentsList.remove(expandedParentName);
		super.updateData("");
	}
	
	/**
	 * Both parameters are ignored. Both flags "Y" keeps either value; one "Y" keeps that value;
	 * both set but neither "Y" gives parent_keep='Y' and parent_keep='N', which matches no row;
	 * otherwise no keep filter. E.g. keep=Y, drop=N, nothing expanded gives "( j.parent_keep='Y')
	 * and  (i.parent = . )".
	 */
	protected void setWhere(String where, int type){
		String parentKeepClause= null;
		String parentDropClause= null;
		String parentUpdateClause= null;
		String keep= null;
		String drop= null;
		//Get entries in the wb table
		try{
		 keep = TextMiningUtility.getStringProperty("keepTerms",false);
		 drop = TextMiningUtility.getStringProperty("dropTerms",false);
		}catch(Exception e){
			// After a failure the flags that were not read stay null, which can leave no keep
			// filter.
			TextMiningUtility.handleException(e);
		}
		if (keep != null && keep.equals("Y")) {
			parentKeepClause = PARENT_KEEP_COLUMN_NAME + "='Y'";
		}
		if (drop != null && drop.equals("Y")) {
			parentDropClause = PARENT_KEEP_COLUMN_NAME + "='N'";
		}

		// construct where clause using entries from the wb table
		if (parentKeepClause != null && parentDropClause != null) {
			parentUpdateClause = " " + parentKeepClause + " or "+ parentDropClause;
		}
		else if (parentKeepClause != null) {
			parentUpdateClause = " " + parentKeepClause;
		}
		else if (parentDropClause != null){
			parentUpdateClause = " "+ parentDropClause;
		}
		else if(keep !=null && drop!= null){
				parentUpdateClause = PARENT_KEEP_COLUMN_NAME +"='Y'"+ " and "+ PARENT_KEEP_COLUMN_NAME +"='N'";
		}
		
		if(parentUpdateClause!=null){
			m_parentWhere = parentUpdateClause;
		}else{
			m_parentWhere = null;
		}
		String expandedClause = getExpandedClause();
		if(m_parentWhere!=null&&!m_parentWhere.trim().equals(""))
			m_parentWhere = "(" + m_parentWhere + ")" + " and " +expandedClause;
		else
			m_parentWhere = expandedClause;
		logger.debug("m_parentWhere = " + m_parentWhere);
	}

	/**
	 * A null column leaves m_orderby as it was; unknown names pass through unchanged, e.g. "freq"
	 * becomes "PARENT_FREQ" but "weight" stays "weight". The unmapped name goes to
	 * setSortableOrderby, which getFindParentTerm uses.
	 */
	protected void setOrderby(String orderby)
    {	
		initQuery=false;
    	if(orderby == null)
    		return;
    	else{
    		this.setSortableOrderby(orderby);
    	    m_orderby = (m_parentColumnMap.get(orderby.toUpperCase())==null)?orderby: m_parentColumnMap.get(orderby.toUpperCase()).toString();
    	}
    }
	
	protected void setWhere(Node viewerNode){
		setWhere("",1);
	}	
    
	/**
	 * The inner select joins each row i to the top-level row j whose key is its parent_id, and a
	 * top-level row takes its own values; so sorts and filters on parent_* columns act on the
	 * parent, and a group of children stays together.
	 */
	protected void setSQL(){
		logger.debug("m_orderby = " + m_orderby);
		logger.debug("m_parentColumnMap = " + m_parentColumnMap);
		String orderby = m_orderby;
		logger.debug("orderby = " + orderby);
		if(orderby!=null&&!orderby.equals(""))
			if(getStringOrderDirection()!=null) orderby = orderby + " " + getStringOrderDirection();
		String parentClause = "";
		//m_parentWhere is installed in this.setWhere().
		if(m_parentWhere!=null&&!m_parentWhere.trim().equals(""))
			parentClause = " and (" + m_parentWhere + ")";
		logger.debug("parentClause = " + parentClause);
		if(expandedParents!=null&&!expandedParents.trim().equals("")){
			// An expanded parent still marked '+' gets '-' as its icon; this branch is used only
			// when getExpandedClause left a non-empty key list.
			super.m_query = "select case when key in (\n" 
			+ expandedParents 
			+ ") and _ispar='+' then '-' else _ispar end as ICONDISP" 
			+ ", term, freq, "+(containsLinks?"links, ":"")+"numdocs, keep, weight format=best7., role, attribute, parent, key from \n" +
			"(select i._ispar, i.term, i.numdocs, i.freq, "+(containsLinks?"i.links, ":"")+"i.keep, i.role, i.attribute, \n" + 
			"case when i.parent=. then i.weight else j.weight end as weight format=best7., \n" +
			"i.key, i.parent, i.parent_id, \n" + 
			"case when i.parent=. then i.term else j.term end as parent_term, \n" +
			"case when i.parent=. then i.freq else j.freq end as parent_freq, \n" +
			"case when i.parent=. then i.keep else j.keep end as parent_keep, \n" +
			"case when i.parent=. then i.numdocs else j.numdocs end as parent_numdocs, \n" +
			"case when i.parent=. then i.role else j.role end as parent_role, \n" +
			"case when i.parent=. then i.attribute else j.attribute end as parent_attribute \n"+			
			"from " + this.newDataSetName + " as i, \n" + 
			this.newDataSetName + " (where= (parent=.)) as j \n" + 
			"where i.parent_id = j.key " + parentClause + ") \n" ;
		}else{
			super.m_query = "select _ispar as ICONDISP, term, freq, "+(containsLinks?"links, ":"")+"numdocs, keep, weight format=best7., role, attribute, parent, key from \n" +
			"(select i._ispar, i.term, i.numdocs, i.freq, "+(containsLinks?"i.links, ":"")+"i.keep, i.role, i.attribute, \n" + 
			"case when i.parent=. then i.weight else j.weight end as weight format=best7., \n" +
			"i.key, i.parent, i.parent_id, \n" + 
			"case when i.parent=. then i.term else j.term end as parent_term, \n" +
			"case when i.parent=. then i.freq else j.freq end as parent_freq, \n" +
			"case when i.parent=. then i.keep else j.keep end as parent_keep, \n" +
			"case when i.parent=. then i.numdocs else j.numdocs end as parent_numdocs, \n" +
			"case when i.parent=. then i.role else j.role end as parent_role, \n" +
			"case when i.parent=. then i.attribute else j.attribute end as parent_attribute \n" +
			"from " + this.newDataSetName + " as i, " + this.newDataSetName + " (where= (parent=.)) as j \n" + 
			"where i.parent_id = j.key" + parentClause + ") \n" ;
		}
		// Saved before the order by is added, because the row-count query wraps it as a subquery.
		m_QueryWoOrder = m_query;
		if(orderby!=null&&!orderby.trim().equals("")){
			// role and attribute sorts are followed by the parent term in the same direction
			if(orderby.equalsIgnoreCase("parent_role asc") || orderby.equalsIgnoreCase("parent_attribute asc"))
			{	
				orderby+=",PARENT_TERM asc";
			}	
			else
				if(orderby.equalsIgnoreCase("parent_role desc") || orderby.equalsIgnoreCase("parent_attribute desc"))
				{	
					orderby+=",PARENT_TERM desc";
				}
			// After the chosen sort, rows are ordered by parent_id and then parent; SAS sorts a
			// missing value lowest, so each top-level row comes before its children.
			super.m_query += " order by \n" + orderby + (initQuery?", "+initOrderby:"") + ", parent_id, parent" + "\n";
		}else{
			m_query += " order by parent_id, parent\n";
		}
		m_query = TextMiningUtility.getWrappedString(m_query, 80);
		logger.debug("Terms Query is = " + m_query);
	}
	
	/**
	 * Returns {term, key} of the first parent whose child term starts with the search text, or two
	 * nulls when nothing matches or the query fails. A matching top-level term returns itself,
	 * since its parent_id is its own key.
	 */
	public String[] getFindParentTerm(String _findTerm){
		String findTerm = _findTerm;
		String[] terms = new String[2];
		//update search term with special characters if any..
        if(findTerm.indexOf("'")!= -1){
        	// Single quotes are doubled so the text stays inside the SQL string literal, e.g.
        	// O'Neil becomes O''Neil.
        	findTerm = findTerm.replaceAll("'","''");
        }
		
		super.m_query = "select distinct parent.term,parent.key from " 
		              + "(select term,parent_id from "+this.newDataSetName+" where term like '"+findTerm+"%') as child"
		              + " , "+this.newDataSetName+" as parent"
		              + " where parent.key = child.parent_id order by "+getSortableOrderby()+" "
		              + getStringOrderDirection()+", parent.parent_id; quit;";	
		
		// Overwrites the shared query fields; they keep this search until setSQL runs again.
		m_QueryWoOrder = m_query;
		logger.debug("Terms Query is = " + m_query);
		
		ResultSet rs = null;
		try
		{
			MiningWorkspace ws = WorkspaceAction.getWorkspace();
			rs = ws.submitSQLQuery(m_query);
			if(rs != null && rs.next())
			{
				terms[0] = rs.getString(1).trim();
				terms[1] = String.valueOf(rs.getInt(2));
			}
		}
		catch(Exception e)
		{
			TextMiningUtility.handleException(e);
		}
		finally{
			try {
				logger.debug(" in the finally block");
				if(rs != null)
					rs.close();
				rs=null;
			} catch (SQLException e) {
				TextMiningUtility.handleException(e);
			}
		}
		return terms;
	}

	protected void updateData(String returnXML)throws Exception
	{	
		// The source name is read before the base update, and the copy is rebuilt from it
		// afterwards.
		String oldDs=super.getDatasetName();
		// Null skips the base update and only rebuilds the derived dataset.
		if (returnXML==null){
			this.createNewDs(oldDs);	
			return;
		}
		super.updateData(returnXML);
		this.createNewDs(oldDs);	
	}
	
	protected void setRowCountQuery()
    {
    	// Must follow setSQL; before that m_QueryWoOrder is null.
    	this.m_rowCountQuery="Select count(*) from ("+m_QueryWoOrder+")";
    	logger.debug("countQuery= "+m_rowCountQuery);
    }
	
	protected String getRowCountQuery(){
		return this.m_rowCountQuery;
	}
	
	protected void setViewVariablesArray(Node viewerNode){
		super.setViewVariablesArray(viewerNode);
		if(m_arrViewVariables == null || m_arrViewVariables.length == 0)
			return;
		for(int i = 0; i < m_arrViewVariables.length; i++){
			if(m_arrViewVariables[i].equalsIgnoreCase(LINK_COLUMN_NAME)){
				// Set only, never cleared, so once LINKS has been seen the column stays in the
				// copy and the queries.
				this.containsLinks = true;
			}
		}
	}
	
	//This method fetches expandedParents for a viewer
	protected String getExpandedClause(){
		// A list that is not yet created gives top-level rows only and leaves expandedParents as
		// it was.
		String expandedClause = null;
		if(expandedParentsList == null) return "(i.parent = . )";
		StringBuffer temp = new StringBuffer();
		int i = 0;
		int noOfExpandedParents = expandedParentsList.size();
		for(i = 0; i< noOfExpandedParents; i++ ){
			temp.append(expandedParentsList.get(i).toString());
			temp.append(",");
		}
		logger.debug("temp = " + temp);
		//delete the last comma
		if(i>0){
			temp.delete(temp.length()-1 ,temp.length());
		}
        logger.debug("exp temp = " + temp);
		// Side effect read by setSQL; an empty list sets "", which selects the query without the
		// '-' icon.
		this.expandedParents = temp.toString();
		if(noOfExpandedParents > 0 ){
			// E.g. keys 12 and 40 give " (i.parent = . or j.parent_id in (12,40) )": top-level
			// rows plus the children of those parents.
			expandedClause = " (i.parent = . or j.parent_id in ("+ this.expandedParents + ") )";
		}
		else{expandedClause = " (i.parent = . )"; }
		return expandedClause;
	}
	
	public boolean needsLockOnModel(TMAction action){
    	// A null action needs a lock; types 11, 21 and 54 do not, and every other type does.
    	if(action == null){return true;}
    	switch(action.m_type){
    	case 11:
    	case 21:
    	case 54:
    		return false;
    	default:
    		return true;
    	}
    }	
	
}
