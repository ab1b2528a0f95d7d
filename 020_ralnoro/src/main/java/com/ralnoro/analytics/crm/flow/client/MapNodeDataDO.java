package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.sql.client.ExecExtractVarInfoID;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;

import java.util.ArrayList;
import java.util.List;

/**
 * The field defaults below match what resetRefinement restores: "Any", no duplicate removal,
 * "ascending", a record limit of 1, no sort var and no SQL expression. The "sAsSubjectNotDefined"
 * subject defaults are not restored by that reset.
 */
public class MapNodeDataDO extends NodeDataDO
	/**
	 * MapNodeDataDO is used to hold user entered data for map nodes. 'Map Nodes' have gone by many names including
	 * Segment Nodes, Cell Selection Nodes and Subject Selection Nodes.
	 */
{
	//////////////////////
	// INSTANCE VARIABLES
	//////////////////////
	private static final long serialVersionUID = 2L;
	/** The name of the mapping whose subject matter to begin considering */
	private String _fromSubjectId = "sAsSubjectNotDefined";
	/** The name of the mapping whose subject matter to consider */
	private String _toSubjectId = "sAsSubjectNotDefined";
	/** Rule for considering subject matter */
	private String _subjectRule = "Any";
	/** How to handle duplicates */
	private boolean _removeDups = false;
	/** Sort type: ascending or descending */
	private String _sortType = "ascending";
	/** The line items belonging to this MapNodeData. */
	private List _lineItems = new ArrayList();
	/** The var ref we'll use for sorting the output of this mapping */
	private VarRefDO _sortVarRef;
	/** Number of records to output during a sort operation */
	private int _recordLimit = 1;
	/**
	 * Optional custom SQL, where null means none. It is compared in isLikeOldNodeDataDO and
	 * scanned for variable references in getReferencedVarRefDO.
	 */
	private SQLExpressionDO _SQLExpression;
	/** Validation Flag - if true then cell had invalid field references */
	private boolean _containsInvalidFieldReference = false;

	////////////////
	// CONSTRUCTORS
	////////////////
	public MapNodeDataDO() {
	}

	/**
	 * @param nodeID
	 *            Node ID.
	 */
	public MapNodeDataDO(String nodeID) {
		super(nodeID);
	}

	/**
	 * @param nodeID
	 *            Node ID.
	 * @param nodeName
	 *            Node name.
	 */
	public MapNodeDataDO(String nodeID, String nodeName) {
		this(nodeID);
		setNodeName(nodeName);
	}

	///////////////////
	// ACCESSOR METHODS
	///////////////////
	/**
	 * Returns the subject we are mapping from
	 * 
	 * @return The name of the subject we are mapping from.
	 */
	public String getFromSubjectId() {
		return (_fromSubjectId);
	}

	/**
	 * Set the subject we are mapping from.
	 * 
	 * @param subjectId
	 *            The name of the subject we are mapping from.
	 */
	public void setFromSubjectId(String subjectId) {
		// The value goes through massageSubject, so the stored subject may differ from the
		// argument.
		_fromSubjectId = massageSubject(subjectId);
	}

	/**
	 * Returns the subject we are mapping to
	 * 
	 * @return The name of the subject we are mapping to.
	 */
	public String getToSubjectId() {
		return (_toSubjectId);
	}

	/**
	 * Set the subject we are mapping to.
	 * 
	 * @param subjectId
	 *            The name of the subject we are mapping to.
	 */
	public void setToSubjectId(String subjectId) {
		_toSubjectId = massageSubject(subjectId);
	}

	/**
	 * Returns the subject's business rule, ANY, ALL or SOME.
	 * 
	 * @return The rule ANY, ALL or SOME
	 */
	public String getSubjectRule() {
		return (_subjectRule);
	}

	/**
	 * Set the subject's business rule, ANY, ALL or SOME
	 * 
	 * @param rule
	 *            The rule to set, ANY, ALL or SOME
	 */
	public void setSubjectRule(String rule) {
		_subjectRule = rule;
	}

	/**
	 * Returns the Remove Duplicate flag. True to remove duplicates False otherwise.
	 * 
	 * @return True to remove duplicates False otherwise.
	 */
	public boolean getRemoveDups() {
		return (_removeDups);
	}

	/**
	 * Set the remove duplicate flag. True to remove duplicates, False otherwise.
	 * 
	 * @param removeDups
	 *            True to remove duplicates, False otherwise.
	 */
	public void setRemoveDups(boolean removeDups) {
		_removeDups = removeDups;
	}

	/**
	 * The sort type. "ascending" or "descending".
	 * 
	 * @return The sort type.
	 */
	public String getSortType() {
		return (_sortType);
	}

	/**
	 * The sort type. "ascending" or "descending".
	 * 
	 * @param type
	 *            The sort type.
	 */
	public void setSortType(String type) {
		_sortType = type;
	}

	/**
	 * Get a list of MapItemDO marketingCell nodes
	 * 
	 * @return The list of MapItemDO.
	 */
	@Deprecated
	public List getLineItems() {
		return _lineItems;
	}

	/**
	 * Set the list of MapItemDO marketingCell nodes
	 * 
	 * @param list
	 *            A list of MapItemDO.
	 */
	@Deprecated
	public void setLineItems(List list) {
		// The list is stored by reference, not copied.
		_lineItems = list;
	}

	/**
	 * Returns the field on which to order the results.
	 * 
	 * @return the field on which to order the results.
	 * @see #setSortVarRef
	 */
	public VarRefDO getSortVarRef() {
		return _sortVarRef;
	}

	/**
	 * Sets the field on which to order the results.
	 * 
	 * @param varRef
	 *            the field on which to order the results.
	 * @see #getSortVarRef
	 */
	public void setSortVarRef(VarRefDO varRef) {
		_sortVarRef = varRef;
	}

	/**
	 * Get the number of records to emit for a sort operation. Defaults to 1.
	 * 
	 * @return the number of records to output during a sort operation
	 * @see #setRecordLimit
	 */
	public int getRecordLimit() {
		return _recordLimit;
	}

	/**
	 * Set the number of records to emit for a sort operation.
	 * 
	 * @param limit
	 *            the number of records to limit the output to during a sort operation
	 * @see #getRecordLimit
	 */
	public void setRecordLimit(int limit) {
		_recordLimit = limit;
	}

	/**
	 * set the sql expression
	 * 
	 */
	public void setSQLExpression(SQLExpressionDO expr) {
		_SQLExpression = expr;
	}

	/**
	 * Returns the sql expression
	 * 
	 * @return the sql Expression
	 */
	public SQLExpressionDO getSQLExpression() {
		return _SQLExpression;
	}

	/**
	 * Compares this object with the one supplied and returns it status as to whether the supplied instance is like this
	 * one or not. Similar to {@link #equals} but doesn't care about ID, just compares domain settings.
	 * 
	 * @param refreshNodeDataDO
	 *            the instance to compare
	 * @return <code>false</code> is this instance does not like the one supplied, true otherwise
	 */
	@Override
	public boolean isLikeOldNodeDataDO(NodeDataDO refreshNodeDataDO) {
		if (refreshNodeDataDO == null) {
			return (false);
		}
		// The cast assumes the argument is a MapNodeDataDO; any other subtype throws
		// ClassCastException.
		MapNodeDataDO refreshDO = ((MapNodeDataDO) refreshNodeDataDO);
		// Subject ids and the rule are compared with equals on this side, so they must be non-null
		// here. Sort type and sort var use areEqual instead. Line items are not compared.
		if (!this.getFromSubjectId().equals(refreshDO.getFromSubjectId())) {
			return (false);
		}
		if (!this.getToSubjectId().equals(refreshDO.getToSubjectId())) {
			return (false);
		}
		if (!this.getSubjectRule().equals(refreshDO.getSubjectRule())) {
			return (false);
		}
		if (this.getRemoveDups() != refreshDO.getRemoveDups()) {
			return (false);
		}
		if (!areEqual(this.getSortType(), refreshDO.getSortType())) {
			return (false);
		}
		if (!areEqual(this.getSortVarRef(), refreshDO.getSortVarRef())) {
			return (false);
		}
		if (this.getRecordLimit() != refreshDO.getRecordLimit()) {
			return (false);
		}
		// If both are null, they are equal
		if ((null == _SQLExpression) && (null != refreshDO.getSQLExpression())
				|| (null == refreshDO.getSQLExpression()) && (null != _SQLExpression)) {
			return (false);
		}
		if ((null != _SQLExpression) && !_SQLExpression.isLikeOld(refreshDO.getSQLExpression())) {
			return (false);
		}
		// After the map-specific fields match, the base class makes the final decision.
		return super.isLikeOldNodeDataDO(refreshNodeDataDO);
	}

	//////////////////
	// PUBLIC METHODS
	//////////////////
	public synchronized boolean isContainsInvalidFieldReference() {
		return _containsInvalidFieldReference;
	}

	public synchronized void setContainsInvalidFieldReference(boolean containsInvalidFieldReference) {
		_containsInvalidFieldReference = containsInvalidFieldReference;
	}

	/**
	 * Restores refinement settings to their defaults and replaces the sort-by list with a new
	 * empty one. Subjects and line items are left unchanged.
	 */
	public void resetRefinement() {
		setRemoveDups(false);
		setSubjectRule("Any");
		setSQLExpression(null);
		setRecordLimit(1);
		setSortType("ascending");
		setSortVarRef(null);
		setContainsInvalidFieldReference(false);
		setSortByList(new ArrayList());
	}

	/**
	 * Overrides super to add in variables referenced in custom SQL.
	 * 
	 * @see NodeDataDO#getReferencedVarRefDO()
	 */
	@Override
	public List<VarRefDO> getReferencedVarRefDO() throws ApplicationException {
		List<VarRefDO> varids = super.getReferencedVarRefDO();
		if (null != getSQLExpression()) {
			ExecExtractVarInfoID execIf = new ExecExtractVarInfoID();
			getSQLExpression().executeOnNodes(execIf);
			List<VarRefDO> ids = execIf.getVarRefDOList();
			// The base list may be null; in that case the SQL-derived list is returned as is.
			// Otherwise the SQL references are appended to the list returned by the base class,
			// which changes that list.
			if (null == varids) {
				varids = ids;
			} else {
				varids.addAll(ids);
			}
		}
		return varids;

	}

	/**
	 * Method updates the MapNodeData based on the parameter. Used for updates when a copied node is pasted.
	 * 
	 * @param copiedNodeData
	 *            data that is updated by user on the UI screen.
	 */
	public void updateDataForNodePaste(MapNodeDataDO copiedNodeData) {

		// Copies settings, but not identity, from the copied node. The line items list, sort var
		// and SQL expression become shared references, not copies. Subject ids pass through
		// massageSubject again, and the sort-by list is not copied.
		this.setContainsInvalidFieldReference(copiedNodeData.isContainsInvalidFieldReference());
		this.setFromSubjectId(copiedNodeData.getFromSubjectId());
		this.setLineItems(copiedNodeData.getLineItems());
		this.setRecordLimit(copiedNodeData.getRecordLimit());
		this.setRemoveDups(copiedNodeData.getRemoveDups());
		this.setSortType(copiedNodeData.getSortType());
		this.setSortVarRef(copiedNodeData.getSortVarRef());
		this.setSQLExpression(copiedNodeData.getSQLExpression());
		this.setSubjectRule(copiedNodeData.getSubjectRule());
		this.setToSubjectId(copiedNodeData.getToSubjectId());
	}

	//////////////////////
	// ABSTRACT OVERRIDES
	//////////////////////

	@Override
	public NodeDataVO toNodeDataVO(SID sid, String rootDataFolder) throws ApplicationException {
		// Always throws, so a map node cannot be converted to a VO through this method.
		throw new RuntimeException("unimplemented");
	}
}
