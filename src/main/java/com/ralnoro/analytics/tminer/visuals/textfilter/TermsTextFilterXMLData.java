/*
 * Builds the SAS SQL for a term table in which child terms are listed under their parent terms,
 * and tracks which parents the user has expanded. postInit maps each sortable column to a
 * parent-level alias and reads the sort settings from properties. It then calls setSQL and
 * setRowCountQuery. setWhere, through getExpandedClause, fills m_parentWhere and expandedParents,
 * and setViewVariablesArray sets containsLinks; setSQL reads all three, so they must be set before
 * it runs. getFindParentTerm runs a separate lookup that reuses the m_query field.
 */
package com.ralnoro.analytics.tminer.visuals.textfilter;

import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.tminer.visuals.TMAction;
import com.ralnoro.analytics.tminer.visuals.TMXMLData;
import com.ralnoro.analytics.tminer.visuals.TextMiningUtility;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class TermsTextFilterXMLData extends TMXMLData {
	protected Vector expandedParentsList; // holds a keys of all the parents to
											// be expanded.

	protected String expandedParents; // The parents keys that
										// exist as a string.

	protected String sasCode;

	public static String ICON_COLUMN_NAME = "ICONDISP";

	public static String ROLE_COLUMN_NAME = "ROLESTRING";

	public static String ATTRIBUTE_COLUMN_NAME = "ATTRSTRING";

	public static String WEIGHT_COLUMN_NAME = "WEIGHT";

	public static String KEEP_COLUMN_NAME = "KEEP";

	public static String LINK_COLUMN_NAME = "LINKS";

	/**
	 * Qualified with j, the alias of the top-level-rows subquery in setSQL, so the keep and drop
	 * filters test the parent's KEEP value.
	 */
	public static String PARENT_KEEP_COLUMN_NAME = "j.keep";

	protected String m_parentWhere;

	/**
	 * Query text before its ORDER BY clause, used by setRowCountQuery as the subquery of the
	 * count.
	 */
	protected String m_QueryWoOrder;

	/**
	 * Set by setViewVariablesArray when any view variable is LINKS; setSQL then selects the links
	 * column in both query forms.
	 */
	private boolean containsLinks;

	public static String KEY_COLUMN_NAME = "KEY";

	public static String NUMDOCS_COLUMN_NAME = "NUMDOCS";

	public static String TERMS_COLUMN_NAME = "TERM";

	public static String PARENT_COLUMN_NAME = "PARENT";

	/**
	 * Secondary sort appended when the table is sorted by PARENT_KEEP; postInit builds it as "
	 * PARENT_NUMDOCS desc".
	 */
	protected String initOrderby;

	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");

	private HashMap m_parentColumnMap; // a map of the column name to the
										// parent column alias with which the
										// query is written.

	protected boolean initQuery;

	/**
	 * Dataset name captured in postInit; getDatasetName returns it and every query here reads from
	 * it.
	 */
	String oldDs;

	public TermsTextFilterXMLData(final Node viewerNode, int viewer) throws Exception {
		super(viewerNode, viewer);

	}// constructor

	protected void postInit() throws Exception {
		oldDs = super.getDatasetName();
		expandedParentsList = new Vector();
		// These aliases match the parent_* columns computed in setSQL's inner select, so sorting
		// on them orders each child by its parent's value.
		m_parentColumnMap = new HashMap();
		m_parentColumnMap.put("TERM", "PARENT_TERM");
		m_parentColumnMap.put("FREQ", "PARENT_FREQ");
		m_parentColumnMap.put("NUMDOCS", "PARENT_NUMDOCS");
		m_parentColumnMap.put("KEEP", "PARENT_KEEP");
		m_parentColumnMap.put("ROLESTRING", "PARENT_ROLE");
		m_parentColumnMap.put("ATTRSTRING", "PARENT_ATTRIBUTE");
		String orderby = null;
		String orderdir = null;
		// When a property is missing, the sort defaults to KEEP descending.
		orderby = TextMiningUtility.getStringProperty("termSortColumn", true);
		if (orderby == null) {
			orderby = KEEP_COLUMN_NAME;
		}
		orderdir = TextMiningUtility.getStringProperty("termSortDirection", true);
		if (orderdir == null) {
			orderdir = "DESC";
		}
		if (orderdir != null && orderdir.equalsIgnoreCase("DESC")) {
			setOrderDirection(-1);
		} else {
			setOrderDirection(1);
		}

		setOrderby(orderby);
		// setOrderby clears initQuery, so this check must follow it. Example: with no
		// termSortColumn, KEEP maps to PARENT_KEEP, initQuery becomes true, and rows with the same
		// keep value are then sorted by numdocs.
		if (m_orderby != null && m_orderby.equalsIgnoreCase(m_parentColumnMap.get(KEEP_COLUMN_NAME).toString())) {
			initQuery = true;
		} else {
			initQuery = false;
		}
		// NUMDOCS is always mapped in the lines above, so this yields PARENT_NUMDOCS.
		initOrderby = m_parentColumnMap.get(NUMDOCS_COLUMN_NAME) == null ? NUMDOCS_COLUMN_NAME : m_parentColumnMap.get(NUMDOCS_COLUMN_NAME).toString();
		initOrderby = " " + initOrderby + " desc";
		setSQL();
		setRowCountQuery();
	}

	/**
	 * Returns the name captured in postInit rather than the superclass's current value.
	 */
	protected String getDatasetName() {
		return oldDs;
	}

	/*
	 * If we want to add any more parents to the list of all existing expanded
	 * parents
	 */
	public void addExpandedParent(Object expandKey) throws Exception {
		// Keys are later joined with toString into an SQL IN list. Duplicates are kept, and
		// removeExpandedParent drops only one occurrence per call.
		expandedParentsList.add(expandKey);
		super.updateData("");
	}

	protected String getWhere() {
		return m_where;
	}

	public void removeExpandedParent(Object expandKey) throws Exception {
		expandedParentsList.remove(expandKey);
		super.updateData("");
	}

	/**
	 * Neither argument is read. Because keep and drop are both fixed to "Y", the first branch
	 * applies and m_parentWhere is rebuilt from scratch on each call. Example with parents 3 and 7
	 * expanded: "( j.keep='Y' or j.keep='N') and  (i.parent = . or j.parent_id in (3,7) )".
	 */
	protected void setWhere(String returnXml, int viewer) {
		String parentKeepClause = null;
		String parentDropClause = null;
		String parentUpdateClause = null;
		String keep = null;
		String drop = null;
		try {
			 keep = "Y";
			 drop = "Y";
		} catch (Exception e) {
			TextMiningUtility.handleException(e);
		}
		if (keep != null && keep.equals("Y")) {
			parentKeepClause = PARENT_KEEP_COLUMN_NAME + "='Y'";
		}
		if (drop != null && drop.equals("Y")) {
			parentDropClause = PARENT_KEEP_COLUMN_NAME + "='N'";
		}
		if (parentKeepClause != null && parentDropClause != null) {
			parentUpdateClause = " " + parentKeepClause + " or " + parentDropClause;
		} else if (parentKeepClause != null) {
			parentUpdateClause = " " + parentKeepClause;
		} else if (parentDropClause != null) {
			parentUpdateClause = " " + parentDropClause;
		} else if (keep != null && drop != null) {
			parentUpdateClause = PARENT_KEEP_COLUMN_NAME + "='Y'" + " and " + PARENT_KEEP_COLUMN_NAME + "='N'";
		}
		if (parentUpdateClause != null)
			m_parentWhere = parentUpdateClause;
		// getExpandedClause also refreshes expandedParents, which setSQL reads for the icon
		// column.
		String expandedClause = getExpandedClause();

		if (m_parentWhere != null && !m_parentWhere.trim().equals("")) {
			m_parentWhere = "(" + m_parentWhere + ")" + " and " + expandedClause;
		} else {
			m_parentWhere = expandedClause;
		}

		logger.debug("m_parentWhere = " + m_parentWhere);

	}

	/**
	 * Clears initQuery on every call; callers that need it recompute it from m_orderby. Names are
	 * matched in upper case, so "role" becomes PARENT_ROLE, while unmapped names such as WEIGHT
	 * pass through unchanged. setSortableOrderby gets the unmapped name, and getFindParentTerm
	 * reads that name back.
	 */
	protected void setOrderby(String orderby) {
		initQuery = false;
		if (orderby == null) {
			return;
		}

		setSortableOrderby(orderby);

		m_orderby = m_parentColumnMap.get(orderby.toUpperCase()) == null ? orderby : m_parentColumnMap.get(orderby.toUpperCase()).toString();
	}

	/**
	 * The node is not consulted; the where clause is built from the defaults alone.
	 */
	protected void setWhere(Node viewerNode) {
		setWhere("", 1);
	}

	/**
	 * The inner select joins each row i to a top-level row j (parent missing, written parent=.) on
	 * i.parent_id = j.key. Each parent_* column takes the row's own value when the row is
	 * top-level and j's value otherwise, so sorting on them keeps children beside their parent.
	 */
	public void setSQL() {
		logger.debug("m_orderby = " + m_orderby);
		logger.debug("m_parentColumnMap = " + m_parentColumnMap);

		String orderby = m_orderby;
		logger.debug("orderby = " + orderby);
		if (orderby != null && !orderby.equals("") && getStringOrderDirection() != null) {
			orderby = orderby + " " + getStringOrderDirection();
		}
		String parentClause = "";
		if (m_parentWhere != null && !m_parentWhere.trim().equals("")) {
			parentClause = " and (" + m_parentWhere + ")";
		}
		logger.debug("parentClause = " + parentClause);
		// When parents are expanded, the icon column turns '+' into '-' for those keys so they
		// show as open.
		if (expandedParents != null && !expandedParents.trim().equals("")) {

			// First get the children of the expanded parents.
			m_query = "select case when key in (\n" + expandedParents + ") and _ispar='+' then '-' else _ispar end as " + ICON_COLUMN_NAME
					+ ", term, freq, " + (containsLinks ? "links, " : "") + "numdocs, keep, WEIGHT format=best7.," + " rolestring, attrstring, parent, key from \n"
					+ "(select i._ispar, i.term, i.numdocs, i.freq, " + (containsLinks ? "i.links, " : "") + "i.keep, i.rolestring, i.attrstring, \n"
					+ "i.WEIGHT, \n" + "i.key, i.parent, i.parent_id, \n" + "case when i.parent=. then i.term else j.term end as parent_term"
					+ ", \n" + "case when i.parent=. then i.freq else j.freq end as parent_freq" + ", \n"
					+ "case when i.parent=. then i.keep else j.keep end as parent_keep" + ", \n"
					+ "case when i.parent=. then i.numdocs else j.numdocs end as parent_numdocs" + ", \n"
					+ "case when i.parent=. then i.rolestring else j.rolestring end as parent_role" + ", \n"
					+ "case when i.parent=. then i.attrstring else j.attrstring end as parent_attribute" + " \n" + "from " + oldDs + " as i, \n"
					+ "(select * from " + oldDs + " where parent=.) as j \n" + "where i.parent_id = j.key " + parentClause + ") \n";

		} else {
			m_query = "select _ispar as " + ICON_COLUMN_NAME + ", term, freq, " + (containsLinks ? "links, " : "") + "numdocs, keep, WEIGHT format=best7.,"
					+ " rolestring, attrstring, parent, key from \n" + "(select i._ispar, i.term, i.numdocs, i.freq, " + (containsLinks ? "i.links, " : "")
					+ "i.keep, i.rolestring, i.attrstring, \n" + "i.WEIGHT, \n" + "i.key, i.parent, i.parent_id, \n"
					+ "case when i.parent=. then i.term else j.term end as parent_term" + ", \n" + "case when i.parent=. then i.freq else j.freq end as "
					+ "parent_freq" + ", \n" + "case when i.parent=. then i.keep else j.keep end as parent_keep" + ", \n"
					+ "case when i.parent=. then i.numdocs else j.numdocs end as parent_numdocs" + ", \n"
					+ "case when i.parent=. then i.rolestring else j.rolestring end as parent_role" + ", \n"
					+ "case when i.parent=. then i.attrstring else j.attrstring end as parent_attribute" + " \n" + "from " + oldDs + " as i, "
					+ "(select * from " + oldDs + " where parent=.) as j \n" + "where i.parent_id = j.key" + parentClause + ") \n";
		}
		// Snapshot taken before the ORDER BY clause is added, for the row-count query.
		m_QueryWoOrder = m_query;
		// Example: PARENT_ROLE with direction asc becomes "PARENT_ROLE asc,PARENT_TERM asc". The
		// trailing parent_id and parent keys are always appended, so rows are grouped by their
		// parent.
		if (orderby != null && !orderby.trim().equals("")) {
			// Sorting by role or attribute is refined by the parent term.
			if (orderby.equalsIgnoreCase("parent_role asc") || orderby.equalsIgnoreCase("parent_attribute asc")) {
				orderby = orderby + ",PARENT_TERM asc";
			} else if (orderby.equalsIgnoreCase("parent_role desc")
					|| orderby.equalsIgnoreCase("parent_attribute desc")) {
				orderby = orderby + ",PARENT_TERM desc";
			}
			// This can only set initQuery; it never clears it.
			if (m_orderby.equalsIgnoreCase(m_parentColumnMap.get(KEEP_COLUMN_NAME).toString())) {
				initQuery = true;
			}
			// if the keep column is sorted , then we need to append
			// ,numdocs desc to this.
			m_query = m_query + " order by \n" + orderby + (initQuery ? ", " + initOrderby : "") + ", parent_id, parent" + "\n";
		} else {
			m_query += " order by parent_id, parent\n";
		}
		m_query = TextMiningUtility.getWrappedString(m_query, 80);
		logger.debug("Terms Query is = " + m_query);
	}

	/**
	 * Returns the first matching parent as {term, key as text}. Both entries stay null when
	 * nothing matches or the query fails. When sorting by keep, the child term is matched anywhere
	 * in the text and ties are broken by numdocs; otherwise the term must match as a prefix.
	 */
	public String[] getFindParentTerm(String _findTerm) {
		String findTerm = _findTerm;
		if (m_orderby != null && m_orderby.equalsIgnoreCase(m_parentColumnMap.get(KEEP_COLUMN_NAME).toString())) {
			initQuery = true;
		} else {
			initQuery = false;
		}
		String[] terms = new String[2];
		// Double the single quotes so that the term can be used in a SQL literal

		if (findTerm.indexOf("'") != -1) {
			// Example: "O'Brien" becomes "o''brien", giving like 'o''brien%' under the prefix
			// match.
			findTerm = findTerm.replaceAll("'", "''");
		}
		if (initQuery) {
			m_query = "select distinct parent.term,parent.key from (select term,parent_id from " + oldDs + " where term like '%"
					+ findTerm.toLowerCase() + "%') as child" + " , " + oldDs + " as parent" + " where parent.key = child.parent_id" + " order by "
					+ getSortableOrderby() + " " + getStringOrderDirection() + ", numdocs desc" + ", parent.parent_id; quit;";
			initQuery = false;
		} else {
			m_query = "select distinct parent.term,parent.key from (select term,parent_id from " + oldDs + " where term like '" + findTerm.toLowerCase()
					+ "%') as child" + " , " + oldDs + " as parent" + " where parent.key = child.parent_id" + " order by " + getSortableOrderby() + " "
					+ getStringOrderDirection() + ", parent.parent_id; quit;";
		}
		// Overwrites the table's m_query and m_QueryWoOrder with this lookup query.
		m_QueryWoOrder = m_query;
		logger.debug("Terms Query is = " + m_query);
		ResultSet rs = null;
		try {
			rs = WorkspaceAction.getWorkspace().submitSQLQuery(m_query);
			if (rs != null) {
				if (rs.next()) {
					terms[0] = rs.getString(1).trim();
					terms[1] = String.valueOf(rs.getInt(2));
				}
			}
		} catch (Exception e) {
			TextMiningUtility.handleException(e);
		} finally {
			try {
				logger.debug(" in the finally block");
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (SQLException ex) {
				TextMiningUtility.handleException(ex);
			}

		}
		return terms;
	}

	/**
	 * A null list means there is nothing to apply; an empty string is still passed on.
	 */
	protected void updateData(String returnList) throws Exception {
		if (returnList == null) {
			return;
		}

		super.updateData(returnList);

	}

	/**
	 * Reads m_QueryWoOrder, so setSQL must run first; the count needs no ORDER BY.
	 */
	protected void setRowCountQuery() {
		m_rowCountQuery = "Select count(*) from (" + m_QueryWoOrder + ")";

		logger.debug("countQuery= " + m_rowCountQuery);
	}

	protected String getRowCountQuery() {
		return m_rowCountQuery;
	}

	/**
	 * Comparison ignores case. containsLinks is only ever set to true here, never reset.
	 */
	protected void setViewVariablesArray(Node viewerNode) {
		super.setViewVariablesArray(viewerNode);
		if (m_arrViewVariables == null || m_arrViewVariables.length == 0) {
			return;
		}

		for (int i = 0; i < m_arrViewVariables.length; i++) {
			if (m_arrViewVariables[i].equalsIgnoreCase(LINK_COLUMN_NAME)) {
				containsLinks = true;
			}
		}
	}

	/**
	 * Side effect: expandedParents becomes the comma-joined keys, for example "3,7". A null list
	 * returns the top-level-only clause and leaves expandedParents unchanged.
	 */
	protected String getExpandedClause() {
		String expandedClause = null;
		if (expandedParentsList == null) {
			return "(i.parent = . )";
		}
		StringBuffer temp = new StringBuffer();
		int i = 0;
		int noOfExpandedParents = expandedParentsList.size();
		for (i = 0; i < noOfExpandedParents; i++) {
			temp.append(expandedParentsList.get(i).toString());
			temp.append(",");
		}
		logger.debug("temp = " + temp);
		// Minus the last comma
		if (i > 0)
			temp.delete(temp.length() - 1, temp.length());
		logger.debug("exp temp = " + temp);

		expandedParents = temp.toString();
		if (noOfExpandedParents > 0) {
			expandedClause = " (i.parent = . or j.parent_id in (" + expandedParents
					+ ") )";
		} else {
			expandedClause = " (i.parent = . )";
		}
		return expandedClause;
	}

	/**
	 * Returns true for every action, including null.
	 */
	public boolean needsLockOnModel(TMAction action) {
		if (action == null) {
			return true;
		}
		return true;
	} // needsLockonModel

}
