package com.ralnoro.analytics.crm.sql.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.util.client.UppercaseTreeMap;

/**
 * Holds the root of an SQL node tree. Every tree operation except isLikeOld does nothing when the
 * root is null.
 */
public class SQLExpressionDO extends BaseDO
{
	private static final long serialVersionUID = 1L;
	
	private AbstractNodeDO _rootNode;
	
	public SQLExpressionDO()
	{
		super();
	}
	@Override
	public Object clone() throws CloneNotSupportedException 
	{
		// The root is replaced with its clone, so the copy does not hold this instance's root
		// reference.
		SQLExpressionDO cObj = (SQLExpressionDO)super.lightCopy();
		if (null != _rootNode)
		{
			cObj.setRootNode((AbstractNodeDO) _rootNode.clone());
		}
		
		return cObj;
	}

	public AbstractNodeDO getRootNode() {
		return _rootNode;
	}
	public void setRootNode(AbstractNodeDO rootNode) {
		this._rootNode = rootNode;
	}
	
	/**
	 * Optimize the SQL expression using the optimization context passed in.
	 * 
	 * @param context
	 * @throws ApplicationException
	 */
	public void optimize(SQLOptimizeContextInterface context) throws ApplicationException 
	{
		// create optimized tree element
		if (null != _rootNode)
		{
			// The context may return a different root. It must not return null, because setParent
			// is called on the result.
			_rootNode = context.optimizeNode(_rootNode);
			
			// in case the node doesn't actually return a different reference, 
			// always set parent to null on optimized node
			_rootNode.setParent(null);
		}
	}
	
	/**
	 * Convenience method to traverse this tree and determine which route of returning data is most efficient.
	 * 
	 * @return True if the query on this filter is a fast path query
	 */
	public boolean isFastPathQuery()
	{
		if (null != _rootNode)
		{
			return _rootNode.isFastPathQuery();
		}
		// An expression with no tree is never treated as a fast path query.
		return false;
	}
	
	/**
	 * Sets the table subject to use for the query on all nodes of the tree.
	 */
	public void setTableSubjectForQuery(String subjectID) throws ApplicationException
	{
		if (null != _rootNode)
		{
			_rootNode.setTableSubjectForQuery(subjectID);
		}
	}
	
	/**
	 * Set whether or not all rules using uploaded tables should have upload timestamp
	 * injected into the clause.
	 * 
	 * @param isUploadTS True if the clause was requested.
	 */
	public void setUploadTS(boolean isUploadTS)
	{
		if (null != _rootNode)
		{
			_rootNode.setUploadTS(isUploadTS);
		}
	}
	
	/**
	 * Generates unique upload table names throughout the tree, using the given map
	 * of names already in use.
	 * 
	 * @throws ApplicationException
	 */
	public void generateUniqueUploadTableNames(UppercaseTreeMap mappedNames)  
		throws ApplicationException
	{
		if (null != _rootNode)
		{
			_rootNode.generateUniqueUploadTableNames(mappedNames);
		}

	}
	
	
	/**
	 * Accessor method to a batch update on the node's rule values.
	 * 
	 * @param execIf The interface containing the single SQLNodeExecution method to be executed on each Node.
	 */
	public void executeOnNodes(SQLExprExecInterface execIf) throws ApplicationException
	{		
		if (null != _rootNode)
		{
			_rootNode.executeOnNodes(execIf);
		}
	}

	/**
	 * True if the root node of this expression is alike to the root node of the given one.
	 */
	public boolean isLikeOld(SQLExpressionDO newSQL){
		// Unlike the other methods, this one has no null check, so a null root here, or a null
		// newSQL, throws NullPointerException.
		AbstractNodeDO newNode = newSQL.getRootNode();
		AbstractNodeDO oldNode = getRootNode();
		
		boolean isAlike = oldNode.isLikeOld(newNode);
		return isAlike;		
	}
	
	/**
	 * Debug method to print the whole tree of nodes.
	 */
	public void logNodeTree(SQLExpressionLogInterface logger)
	{
		// The header line is logged even when the tree is empty.
		logger.logMessage("Logging SQLExpressionDO");
		if (null != _rootNode)
		{
			_rootNode.logTreeFrom(logger);
		}
	}

	/**
	 * @return a deep copy of the expression (its root node cloned too), as an SQLExpressionDO
	 */
	public SQLExpressionDO castClone() throws ApplicationException {
		try {
			return (SQLExpressionDO) clone();
		} catch (CloneNotSupportedException e) {
			throw new ApplicationException(e);
		}
	}
}
