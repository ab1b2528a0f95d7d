/*
 * Builds one PROC SQL statement that creates a table from a tree of table sets and logic nodes,
 * plus a follow-up query that reads that table back. The constructor stores its inputs and loads
 * the subject's output variable names, which every select list and join condition then uses in the
 * same order. generateQuery turns the filter into an SQL expression, optimizes it, and walks the
 * tree recursively into a single StringBuilder. "or" and "union" nodes become UNIONs of selects;
 * every other logic node becomes a chain of INNER JOINs on all output variables. getSql and
 * getSqlForCount hold results only after generateQuery has run.
 */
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
 * Fast Path Query generator.
 *
 * Builds a PROC SQL statement that creates a table from an SQL expression tree of table sets.
 * Logic nodes of type "or"/"union" become UNIONs, all other logic nodes become INNER JOINs
 * on the output variables of the subject.
 */
class FastPathQuery
{
	private SID _sid;
	private String _subjectId;
	private MADataPatternBaseInterface _filter;

	/**
	 * Table to create; when null, the statement creates the count table named in _memberForCount
	 * instead.
	 */
	private String _member;	
	private List<String> _varList;
	
	private String _memberForCount;
	private String _sql;
	private String _sqlForCount;	// required for getting the count
	private String _matablesLibname;
	private boolean _countStar;
	
	/**
	 * Never reset, so aliases stay unique across the whole tree and across repeated generateQuery
	 * calls on this instance.
	 */
	private int _aliasIndex;
	
	private Log _log;

	/**
	 * Constructor.
	 * @param member the fully-qualified table to create; can be null.
	 * @throws ApplicationException
	 */
	public FastPathQuery(SID sid, String subjectId, MADataPatternBaseInterface filter, String member) throws ApplicationException{
		_aliasIndex = 0;
		_varList = new ArrayList<String>(0);
		_log = null;
		
		setSid(sid);
		setSubjectId(subjectId);
		setFilter(filter);
		setMember(member);
		// Must come last, because it reads the sid and subject id set just above.
		populate();
	}

	public void setSid(SID sid){
		this._sid = sid;
	}
	
	public SID getSid(){
		return _sid;
	}
	
	public void setSubjectId(String subjectId){
		this._subjectId = subjectId;
	}
	
	public String getSubjectId(){
		return _subjectId;
	}
	
	public void setFilter(MADataPatternBaseInterface filter){
		this._filter = filter;
	}
	
	public MADataPatternBaseInterface getFilter(){
		return _filter;
	}

	public void setMember(String member){
		this._member = member;
	}
	
	public String getMember(){
		return _member;
	}

	public void setMemberForCount(String memberForCount){
		this._memberForCount = memberForCount;
	}
	
	public String getMemberForCount(){
		return _memberForCount;
	}

	
	public void setVarList(List<String> varList){
		this._varList = varList;
	}
	
	public List<String> getVarList(){
		return _varList;
	}

	public void setSql(String sql){
		this._sql = sql;
	}
	
	public String getSql(){
		return _sql;
	}

	public void setSqlForCount(String sqlForCount){
		this._sqlForCount = sqlForCount;
	}
	
	public String getSqlForCount(){
		return _sqlForCount;
	}
	
	public String getMatablesLibname() {
		return _matablesLibname;
	}

	public void setMatablesLibname(String matablesLibname) {
		this._matablesLibname = matablesLibname;
	}

	private void setCountStar(boolean b) {
		this._countStar = b;		
	}

	private boolean isCountStar() {
		return _countStar;
	}
	
	public void populate() throws ApplicationException{
		// Each output variable contributes its SAS name, in list order; a null list leaves the
		// variable list empty.
		List<DataPatternVar> subjectVarsList = DataPatternManager.getInstance().getOutputVariableList(getSid(), getSubjectId());
		List<String> varList = null;
		if(null == subjectVarsList){
			varList = new ArrayList<String>(0);
		} else {
			varList = new ArrayList<String>(subjectVarsList.size());
			for(DataPatternVar dpVar : subjectVarsList){
				varList.add( dpVar.getSasName());				
			}
		}
		setVarList(varList);
	}
	
	/**
	 * @param countStar true to use count(*); false to return all rows.
	 * @return the SQL that if submitted would create a sas table
	 * @throws ApplicationException
	 */
	public String generateQuery(boolean isGetData, boolean countStar, boolean supportGettingCount) throws ApplicationException {
		// With a target member, countStar only changes the follow-up query; the count(*) wrapper
		// in the main SQL is used only when member is null.
		setCountStar(countStar);

		if(getMember() == null){
			setMemberForCount("WORK.MACOUNT");
		}
			
		// A bare table set is wrapped as the root of a one-node expression, so it follows the same
		// path as a full filter.
		if(getFilter() instanceof MATableSet){
			SQLExpressionDO sqlExpr = new SQLExpressionDO();
			SQLTableSet tableSet = new SQLTableSet((MATableSet)getFilter());
			sqlExpr.setRootNode(tableSet);
			DataPatternFilterInterface newFilter = new DataPatternFilter(getSid(), sqlExpr);
			setFilter(newFilter);
		}
		
		if(getFilter() instanceof DataPatternFilterInterface){
			DataPatternFilter dpf = (DataPatternFilter)getFilter();
			if(dpf.getSQLExpression() == null)
				throw new CodingException("!SQLExpression DPPS are no longer supported"); // the old mechanism is no longer supported
			else{
				getLog().info("Applying further optimization to a Fast Path Query.");
				SQLExpressionDO sqlExpr = dpf.getSQLExpression();
				
				// The expression is optimized and logged before its root node is handed to the
				// builder.
				SQLExpressionDOCore.optimizeForFastPath(getSid(), sqlExpr);
				SQLExpressionDOCore.logSQLExpression(getSid(), sqlExpr, "FASTPATH", true);

				buildFastPathSQL(sqlExpr);
			}
			
			// With no member, the count table already holds either the single COUNT1 row or all
			// rows, so it is read back as is. With a member, e.g. countStar=true and member
			// LIB.OUT, the query becomes "SELECT count(*) FROM LIB.OUT".
			if(getMember() == null){
				setSqlForCount("SELECT * FROM " + getMemberForCount());
			} else {
				setMemberForCount(getMember());
					
				if(isCountStar()){
					setSqlForCount("SELECT count(*) FROM " + getMember());
				} else {
					setSqlForCount("SELECT * FROM " + getMember());
				}
			}
			return getSql();
		} else
			throw new CodingException("FastPathQuery must have a compatible filter!");
	}
	
	private void buildFastPathSQL(SQLExpressionDO rootExpression) throws ApplicationException{
		// The builder starts empty, which is how the recursive method recognises the root call and
		// writes the header.
		StringBuilder builder = new StringBuilder(1024*10); // Initial capacity of 10K
		buildFastPathSQL_R(builder, rootExpression.getRootNode(), 0);
		setSql(builder.toString());
	}
		
	private String getNextAlias(){
		// Post-increment, so the first alias is "table0", then "table1", and so on.
		return "table" + _aliasIndex++;
	}
	
	private void buildFastPathSQL_R(StringBuilder builder, AbstractNodeDO targetNode, int indentLevel) throws ApplicationException{
		if(null == builder) throw new CodingException("null StringBuilder passed!");
		if(null == targetNode) throw new CodingException("null targetNode");
		if(targetNode.isFilterNode()) throw new CodingException("FilterNodeDO is not allowed in a FastPathQuery!");
		
		boolean needsOuterParen = false;
		boolean isRootNode = false;
		// Only the first call sees an empty builder, because the header is written before anything
		// else.
		if(builder.length() == 0){
			isRootNode = true;
			if(null != getMatablesLibname()){
				builder.append(getMatablesLibname()).append('\n');
			}
			builder.append("PROC SQL;\nCREATE TABLE ");
			if(null == getMember()){
				builder.append(getMemberForCount()).append(" AS\n");
				// The whole query is wrapped as a subquery here; the parenthesis is closed near
				// the end of this call with a fresh alias.
				if(isCountStar()){
					builder.append("SELECT count(*) AS COUNT1 FROM (\n");
					needsOuterParen = true;
				}				
			}
			else{
				builder.append(getMember()).append(" AS\n");
			}
		}
		
		if(targetNode.isTableNode()){
			appendIndent(builder, indentLevel);
			String alias = null;
			// A lone root table has no join to supply a select, so a DISTINCT select is added,
			// e.g. "SELECT DISTINCT table0.ID FROM T table0".
			if(isRootNode){
				// We need to include a select clause if we don't have a join.
				alias = getNextAlias();
				appendSelectClause(builder, alias, true);
			}
			
			SQLTableSet tNode = (SQLTableSet)targetNode;

			builder.append(tNode.getTableSet().getTableName());
			if(null != alias){
				builder.append(' ').append(alias);
			}
		} else {
			if(!targetNode.isLogicNode()) throw new CodingException("Unexpected Node type: " + targetNode.getClass().getName());
			LogicNodeDO lNode = (LogicNodeDO)targetNode;

			boolean isUnion = "or".equalsIgnoreCase(lNode.getType()) || "union".equalsIgnoreCase(lNode.getType());
			List<AbstractNodeDO> children = lNode.getChildren();
			if(null != children && !children.isEmpty()){				
				int childIndent = indentLevel+1;
				boolean needsGlue = false;
				if(isUnion){
					for(AbstractNodeDO childNode : children){					
						if(needsGlue){
							builder.append('\n');
							appendIndent(builder, indentLevel);
							builder.append("UNION\n");
						}
	
						// The alias is taken before recursing, so numbers rise in the order
						// children are visited.
						String tableAlias = getNextAlias();
						// A table child gets its select on its own line and the bare table name
						// from the recursive call; any other child becomes a parenthesized
						// subquery with the alias after it.
						if(childNode.isTableNode()){
							appendIndent(builder, childIndent);
							appendSelectClause(builder, tableAlias, false);
							builder.append('\n');
							
							buildFastPathSQL_R(builder, childNode, childIndent);
							
							builder.append(' ').append(tableAlias);
						} else {
							appendIndent(builder, indentLevel);
							appendSelectClause(builder, tableAlias, false);
							builder.append("(\n");
							
							buildFastPathSQL_R(builder, childNode, childIndent);
							
							builder.append('\n');
							appendIndent(builder, indentLevel);
							builder.append(") ").append(tableAlias);
						}
						needsGlue = true;
					}
				} else {
					// We are doing a join... as a result, we will not be able to build a where clause as all of our children will either be 
					//   (a) a subquery, requiring an alias, or
					//   (b) a table name, also requiring an alias
					// It seems reasonable to preemptively stick in an alias, just in case. Otherwise, we'd have to buffer previous peers.
					String alias = getNextAlias();
					// One DISTINCT select covers the join. For children A, B, C and variable ID
					// the result is "SELECT DISTINCT table0.ID FROM A table0 INNER JOIN B table1
					// ON table0.ID=table1.ID INNER JOIN C table2 ON table1.ID=table2.ID"; each
					// condition links a child to the one just before it.
					appendIndent(builder, indentLevel);
					appendSelectClause(builder, alias, true);
					
					String lastAlias = null;
					for(AbstractNodeDO childNode : children){					
						if(needsGlue){	// if we had multiple children, then we'll need to InnerJoin each subsequent one
							builder.append('\n');
							appendIndent(builder, childIndent);
							builder.append("INNER JOIN ");
							alias = getNextAlias();
						}
						else if(null != lNode.getParent()){
							builder.append('\n');
							appendIndent(builder, indentLevel);
						}
						
						if(childNode.isTableNode()){
							// Indent 0 is passed because the surrounding text already positions
							// the table name.
							buildFastPathSQL_R(builder, childNode, 0);
						} else {
							builder.append("(\n");
							// Joined subqueries sit one level deeper than the first child because
							// they follow an INNER JOIN keyword.
							buildFastPathSQL_R(builder, childNode, needsGlue ? (childIndent+1) : childIndent);
							builder.append(')');
						}
						builder.append(' ').append(alias);
						if(needsGlue){
							appendJoinCondition(builder, lastAlias, alias);
						}
						
						needsGlue = true;
						lastAlias = alias;
					} // end of for loop
				} // end of if-else block
			} // if we have children
		} // end of if-else block
		
		// Closes the count(*) wrapper opened at the root; a subquery in FROM needs an alias.
		if(needsOuterParen)
			builder.append("\n) ").append(getNextAlias());
		
		// Only the root call ends the statement, so nested calls never add a semicolon.
		if(isRootNode)
			builder.append(';');	
	}
	
	/**
	 * Every output variable must match, joined with AND, e.g. "table0.ID=table1.ID AND
	 * table0.SEQ=table1.SEQ".
	 */
	private void appendJoinCondition(StringBuilder builder, String leftTableAlias, String rightTableAlias){
		builder.append(" ON ");
		boolean first = true;
		for(String var : getVarList()){
			if(first) first = false;
			else builder.append(" AND ");
			
			builder.append(leftTableAlias).append('.').append(var).append('=').append(rightTableAlias).append('.').append(var);
		}
	}
	
	/**
	 * Ends with " FROM ", so the caller must write the table name or subquery next.
	 */
	private void appendSelectClause(StringBuilder builder, String tableAlias, boolean distinct){
		builder.append("SELECT ");
		if(distinct)
			builder.append("DISTINCT ");
		
		boolean first = true;
		for(String var : getVarList()){
			if(first) first = false;
			else builder.append(", ");
			builder.append(tableAlias).append('.').append(var);
		}
		builder.append(" FROM ");
	}
	
	private void appendIndent(StringBuilder builder, int indentLevel){
		// Four spaces per level; zero or a negative level writes nothing.
		while(indentLevel-- > 0)
			builder.append("    ");
	}
	
	/**
	 * The log is created on first use; the thread identifier is enabled only when the service
	 * returns a log.
	 */
	public Log getLog(){
		if(_log == null){
			LoggingService ls = LoggingService.getInstance();		
			String className = this.getClass().getName();
			_log = ls.getLog(getSid(), className);	
			if(null != _log)
				_log.enablePrependThreadIdentifier();
				
		}

		return _log;		
	}
}
