package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.sql.SQLTableSet;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a query that optimization was done on in order to decrease processing time.
 * 
 */
class FastPathQuery
{
	/**
	 * Built once per query: the variable list, filter and member names below feed every SQL string
	 * this class produces.
	 */
	private SID _sid;
	private String _subjectId;
	private MADataPatternBaseInterface _filter;
	private String _member;
	private List<String> _varList = new ArrayList<String>(0);
	private String _memberForCount;
	private String _sql;
	private String _sqlForCount;
	private String _matablesLibname;
	private boolean _countStar;

	/**
	 * Never reset, so aliases stay unique for the life of the instance. A first query uses table0,
	 * table1 and so on, and a second generateQuery call continues from the next number.
	 */
	private int _aliasIndex = 0;

	private Log _log = null;

	public FastPathQuery(SID sid, String subjectId, MADataPatternBaseInterface filter, String member)
	throws ApplicationException
	{
		setSid(sid);
		setSubjectId(subjectId);
		setFilter(filter);
		setMember(member);
		// The variable list must be filled before any SQL is generated, since every SELECT clause
		// and join condition is built from it.
		populate();
	}

	public void setSid(SID _sid) {
		this._sid = _sid;
	}

	public SID getSid() {
		return _sid;
	}

	public void setSubjectId(String _subjectId) {
		this._subjectId = _subjectId;
	}

	public String getSubjectId() {
		return _subjectId;
	}

	public void setFilter(MADataPatternBaseInterface _filter) {
		this._filter = _filter;
	}

	public MADataPatternBaseInterface getFilter() {
		return _filter;
	}

	public void setMember(String member) 
	{
		this._member = member;
	}

	public String getMember() 
	{
		return _member;
	}

	public void setMemberForCount(String memberForCount) 
	{
		this._memberForCount = memberForCount;
	}

	public String getMemberForCount() 
	{
		return _memberForCount;
	}

	public void setVarList(List<String> varList)
	{
		this._varList = varList;
	}

	public List<String> getVarList() 
	{
		return _varList;
	}

	public void setSql(String sql)
	{
		this._sql = sql;
	}

	public String getSql()
	{
		return _sql;
	}

	public void setSqlForCount(String _sqlForCount)
	{
		this._sqlForCount = _sqlForCount;
	}

	public String getSqlForCount()
	{
		return _sqlForCount;
	}

	public String getMatablesLibname() {
		return _matablesLibname;
	}

	public void setMatablesLibname(String matablesLibname) {
		this._matablesLibname = matablesLibname;
	}

	private void setCountStar(boolean b) 
	{
		_countStar = b;
	}

	private boolean isCountStar() 
	{
		return _countStar;
	}

	public void populate()
	throws ApplicationException
	{
		// A null variable list yields an empty list rather than null, so the loops over getVarList
		// never see null.
		List<DataPatternVar> subjectVarsList = DataPatternManager.getInstance().getOutputVariableList(getSid(), getSubjectId());
		List<String> varList	= null;
		if (null == subjectVarsList)
			varList = new ArrayList<String>(0);
		else
		{
			varList = new ArrayList<String>(subjectVarsList.size());
			for (DataPatternVar dpVar : subjectVarsList)
			{
				varList.add(dpVar.getSasName());
			}
		}
		setVarList(varList);
	}

	/**
	 * Build the FastPath SQL query.
	 * 
	 * @param isGetData
	 * @param countStar
	 * @param supportGettingCount
	 * @return
	 * @throws ApplicationException
	 */
	public String generateQuery(boolean isGetData, boolean countStar, boolean supportGettingCount) 
	throws ApplicationException
	{
		// Set before the SQL is built, because buildFastPathSQL_R reads the count flag and the
		// member names while writing the root.
		setCountStar(countStar);

		if (getMember() == null)
		{
			// set memberForCount since we won't be using "getMember" below
			setMemberForCount("WORK.MACOUNT");
		}

		// if incoming filter is actually a MATableSet instance, then convert it to SQLExpressionDO
		// first so that we can optimize it.
		if (getFilter() instanceof MATableSet)
		{
			// The conversion must happen before the DataPatternFilterInterface check below, so a
			// table-set filter reaches the optimized path instead of the error at the end.
			SQLExpressionDO sqlExpr = new SQLExpressionDO();
			SQLTableSet tableSet = new SQLTableSet((MATableSet)getFilter());
			sqlExpr.setRootNode(tableSet);
			// replace the filter now with the SQLExpressionDO based one.
			DataPatternFilterInterface newFilter = new DataPatternFilter(getSid(), sqlExpr);
			setFilter(newFilter);
		}

		if (getFilter() instanceof DataPatternFilterInterface)
		{
			// The cast is to the class, not the interface, so filters reaching this point are
			// expected to be DataPatternFilter instances.
			DataPatternFilter dpf = (DataPatternFilter)getFilter();
			if (dpf.getSQLExpression() == null)
			{
				throw new CodingException("!SQLExpression DPPS are no longer supported");
			}
			// at this point, we have an SQLExpression
			getLog().info("Applying further optimization to a Fast Path Query.");
			// let's do some further optimization while we know it's fast path
			SQLExpressionDO sqlExpr = dpf.getSQLExpression();
			// Optimizing first means both the logged expression and the generated SQL reflect the
			// optimized tree.
			SQLExpressionDOCore.optimizeForFastPath(getSid(), sqlExpr);
			SQLExpressionDOCore.logSQLExpression(getSid(), sqlExpr, "FASTPATH", true);
			buildFastPathSQL(sqlExpr);
			// a separate count query is built for the same underlying query statement
			if (getMember() == null)
			{
				// With no member, the created table already holds either the rows or, when
				// count-star was requested, a single COUNT1 row, so the count query reads it as
				// is.
				setSqlForCount("SELECT * FROM " + getMemberForCount());
			}
			else
			{
				setMemberForCount(getMember());
				if (isCountStar())
				{
					// With a member, counting is done here by the count query rather than inside
					// the created table.
					setSqlForCount("SELECT count(*) FROM " + getMember());
				}
				else
				{
					setSqlForCount("SELECT * FROM " + getMember());
				}
			}
		}
		else
		{
			throw new CodingException("FastPathQuery must have a compatible filter!");
		}

		return getSql();
	}

	/**
	 * Top level method for building the no duplicates filter SQL.
	 * 
	 * @param rootExpression
	 * @throws ApplicationException
	 */
	private void buildFastPathSQL(SQLExpressionDO rootExpression)
	throws ApplicationException 
	{
		// The builder must start empty. The recursive step treats an empty builder as the root and
		// writes the PROC SQL header and terminator only then.
		StringBuilder builder = new StringBuilder(10240);
		buildFastPathSQL_R(builder, rootExpression.getRootNode(), 0);
		// store the result
		setSql(builder.toString());
	}

	/**
	 * Build a table alias for use within this particular SQL query.
	 * @return
	 */
	private String getNextAlias() 
	{
		// Example: with _aliasIndex at 2 this returns "table2" and leaves the index at 3.
		return "table" + (_aliasIndex++);
	}

	/**
	 * Recursively build the SQL.
	 * 
	 * @param builder StringBuilder to append to
	 * @param targetNode Current node being worked on
	 * @param indentLevel How far to indent these operations
	 */
	private void buildFastPathSQL_R(StringBuilder builder, AbstractNodeDO targetNode, int indentLevel)
	throws ApplicationException
	{
		//
		// Sanity checks
		//
		if (null == builder)
			throw new CodingException("null StringBuilder passed!");
		if (null == targetNode)
			throw new CodingException("null targetNode");
		if (targetNode.isFilterNode())
			throw new CodingException("FilterNodeDO is not allowed in a FastPathQuery!");

		//
		// Starting up?
		//
		boolean needsOuterParen = false;
		boolean isRootNode = false;
		// Only the very first recursive call sees an empty builder, because the header is appended
		// at once. Nested calls therefore never write a second CREATE TABLE.
		if (builder.length() == 0)
		{
			isRootNode = true;
			if (null != getMatablesLibname()) 
			{
				builder.append(getMatablesLibname()).append('\n');
			}
			builder.append("PROC SQL;\nCREATE TABLE ");
			if (null == getMember())
			{
				builder.append(getMemberForCount()).append(" AS\n");

				// If requested, the created table holds only the count of the result rows.
				if (isCountStar())
				{
					builder.append("SELECT count(*) AS COUNT1 FROM (\n");
					// This sub-select is closed and aliased after the node body, once the whole
					// tree has been written.
					needsOuterParen = true;
				}
			} 
			else
			{
				builder.append(getMember()).append(" AS\n");
			}
		}

		//
		// Is it a table node?
		//
		if (targetNode.isTableNode()) 
		{
			appendIndent(builder, indentLevel);
			// We only append a SELECT clause around a table node when it is at the root level.
			String alias = null;
			// A table nested under a logic node is emitted as a bare name, since the parent has
			// already written the SELECT and alias around it.
			if (isRootNode)
			{
				alias = getNextAlias();
				appendSelectClause(builder, alias, true); 
			}
			SQLTableSet tNode = (SQLTableSet)targetNode;
			builder.append(tNode.getTableSet().getTableName());
			if (null != alias)
				builder.append(' ').append(alias);
		}

		//
		// Is it a logic node?
		//
		else if (targetNode.isLogicNode())
		{
			LogicNodeDO lNode = (LogicNodeDO)targetNode;
			// Matching is case-insensitive. Any other type, such as "and", is built as a chain of
			// inner joins.
			boolean isUnion = "or".equalsIgnoreCase(lNode.getType()) ||
			"union".equalsIgnoreCase(lNode.getType());
			List<AbstractNodeDO> children = lNode.getChildren();
			// A logic node with null or no children contributes no SQL at all.
			if (null != children && !children.isEmpty()) 
			{
				int childIndent = indentLevel + 1;
				// For both AND and OR the children are processed in turn; the difference
				// is how they are glued together (UNION or INNER JOIN).
				boolean needsGlue = false;
				// it's an "OR" node so it is a union
				if (isUnion)
				{
					for (AbstractNodeDO childNode : children)
					{
						if (needsGlue)
						{
							// need a new line after the previous child
							builder.append('\n');
							appendIndent(builder, indentLevel);
							// UNION without ALL removes duplicate rows, so these sub-selects need
							// no DISTINCT.
							builder.append("UNION\n");
						}
						// Each child gets its own sub-select with its own alias.
						String tableAlias = getNextAlias();
						if (childNode.isTableNode())
						{
							appendIndent(builder, childIndent);
							appendSelectClause(builder, tableAlias, false);
							builder.append('\n');
							buildFastPathSQL_R(builder, childNode, childIndent);
							builder.append(' ').append(tableAlias);
						} 
						else
						{
							appendIndent(builder, indentLevel);
							appendSelectClause(builder, tableAlias, false);
							builder.append("(\n");
							buildFastPathSQL_R(builder, childNode, childIndent);
							builder.append('\n');
							appendIndent(builder, indentLevel);
							builder.append(") ").append(tableAlias);
						}
						// Yes, we need a glue next time through.
						needsGlue = true;
					}
				}
				// It's an AND
				else
				{
					String lastAlias;
					// The first alias names the first child and is also the one the outer SELECT
					// DISTINCT reads its columns from.
					String alias = getNextAlias();
					appendIndent(builder, indentLevel);
					appendSelectClause(builder, alias, true); 
					lastAlias = null;
					for (AbstractNodeDO childNode : children)
					{
						if (needsGlue)
						{
							builder.append('\n');
							appendIndent(builder, childIndent);
							builder.append("INNER JOIN ");
							// Each joined child gets a fresh alias, and appendJoinCondition ties
							// it only to the previous child. Example with three children and one
							// variable X: table1, then INNER JOIN ... table2 ON table1.X=table2.X,
							// then INNER JOIN ... table3 ON table2.X=table3.X.
							alias = getNextAlias();
						} 
						// a nested first child starts on a new line
						else if (null != lNode.getParent())
						{
							builder.append('\n');
							appendIndent(builder, indentLevel);
						}
						//
						// Now work on the child SQL.  A table child is referenced directly,
						// any other child becomes a parenthesized sub-query.
						//
						if (childNode.isTableNode()) 
						{
							// A table child is written inline after FROM or INNER JOIN, so no
							// indent is used. Being non-root, the call emits only the table name.
							buildFastPathSQL_R(builder, childNode, 0);
						}
						else
						{
							builder.append("(\n");
							// Joined sub-queries are indented one extra level so they sit under
							// their INNER JOIN line.
							buildFastPathSQL_R(builder, childNode, needsGlue ? (childIndent + 1) : childIndent);
							builder.append(')');
						}
						builder.append(' ').append(alias);
						// Since this is an AND node, this child has siblings and their contents needs to
						// be joined with an inner join
						if (needsGlue)
						{
							appendJoinCondition(builder, lastAlias, alias);
						}
						// Yeah, once we've done one pass through the loop you've guaranteed that you have 
						// siblings
						needsGlue = true;
						lastAlias = alias;
					}
				}
			}
		}
		//
		// We've got a type that we don't understand.
		//
		else
		{
			throw new CodingException("Unexpected Node type: " + targetNode.getClass().getName());
		}

		if (needsOuterParen) 
		{
			// Closes the count(*) sub-select opened at the root and gives that inline view its own
			// alias.
			builder.append("\n) ").append(getNextAlias()); 
		}

		// At the end of everything, we need to end the statement.
		if (isRootNode) 
		{
			// Only the root call ends the statement, so nested calls leave the text open for their
			// parent.
			builder.append(";\nQUIT;\n");
		}
	}

	/**
	 * Append a join criteria 
	 * @param builder
	 * @param leftTableAlias
	 * @param rightTableAlias
	 */
	private void appendJoinCondition(StringBuilder builder, String leftTableAlias, String rightTableAlias)
	{
		// Every variable must match between the two aliases. Example: vars A and B with table1 and
		// table2 give " ON table1.A=table2.A AND table1.B=table2.B".
		builder.append(" ON ");
		boolean first = true;
		for (String var : getVarList()) 
		{
			if (first)
				first = false;
			else
				builder.append(" AND ");
			builder.append(leftTableAlias).append('.').append(var)
			.append('=').append(rightTableAlias).append('.').append(var);
		}
	}

	/**
	 * Append a SELECT clause.<br>
	 * The DISTINCT keyword is only output when requested.
	 * 
	 * @param builder
	 * @param tableAlias
	 * @param distinct
	 */
	private void appendSelectClause(StringBuilder builder, String tableAlias, boolean distinct)
	{
		// Example: alias table0, vars A and B, and distinct true give "SELECT DISTINCT table0.A,
		// table0.B FROM ".
		builder.append("SELECT ");
		if (distinct)
			builder.append("DISTINCT ");
		boolean first = true;
		for (String var : getVarList()) 
		{
			if (first)
				first = false;
			else
				builder.append(", ");
			builder.append(tableAlias).append('.').append(var);
		}
		builder.append(" FROM ");
	}

	/**
	 * Append 4 spaces for every indentLevel
	 * 
	 * @param builder
	 * @param indentLevel
	 */
	private void appendIndent(StringBuilder builder, int indentLevel)
	{
		// A zero or negative level appends nothing.
		while (indentLevel-- > 0)
		{
			builder.append("    ");
		}
	}

	/**
	 * @return the _log
	 */
	public Log getLog() 
	{
		// Created on first use from the current SID, so setSid must have run first.
		if (_log == null) 
		{
			LoggingService ls = LoggingService.getInstance();
			String className = getClass().getName();
			_log = ls.getLog(getSid(), className);
		}
		return _log;
	}
}
