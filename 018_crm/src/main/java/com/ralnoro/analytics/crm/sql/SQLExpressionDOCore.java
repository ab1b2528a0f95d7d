/*
 * Static helpers that build, inspect, log and optimize SQLExpressionDO node trees made of
 * FilterNodeDO, LogicNodeDO and SQLTableSet nodes. The inspection and refresh methods each create
 * a private visitor that implements SQLExprExecInterface, pass it to executeOnNodes, and then read
 * the result back from the visitor. The builders turn data-pattern filters, MATableSet objects and
 * select, multi-select or logic node data into trees, with buildLogicalNode as the shared step
 * that joins children under one logic node. optimizeExpression and optimizeForFastPath clone the
 * expression first and put the old root node back if any step throws. The table-collection methods
 * walk the tree recursively and gather table names or HoldingTableData into a caller-supplied list
 * without duplicates.
 */
package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternFilter;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar;
import com.ralnoro.analytics.crm.custdata.datapattern.HoldingTableData;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.custdata.datapattern.SASProgramSubmitInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.DataPatternBaseAndPrecedence;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.flow.client.LogicNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowBean;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.ExecExtractVarInfoID;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionLogInterface;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.text.SASDateTimeFormat;

import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/** A collection of utility methods that work on SQLExpressionDO objects. */
public final class SQLExpressionDOCore {

	/**
	 * Source tag added to logic nodes built by buildLogicDOFromDPF from a filter that has a
	 * logical operator.
	 */
	private static final String sourceDPF = "DPF";

	/**
	 * Adapts Log to SQLExpressionLogInterface so logNodeTree can write one indented debug line per
	 * call.
	 */
	private static class SQLExpressionLogger implements SQLExpressionLogInterface {

		private String _logContext = null;
		private Log    _logger = null;

		/**
		 * Creates a fresh Log for the class name and session, and optionally prefixes thread
		 * identifiers.
		 */
		public SQLExpressionLogger(SID sid, String className, String context, boolean withThreadID) {
			_logger = new Log(className, sid);
			if (withThreadID) {
				_logger.enablePrependThreadIdentifier();
			}
			_logContext = context;
		}

		/**
		 * Reuses the caller's Log. The className argument is not used by this constructor.
		 */
		public SQLExpressionLogger(Log log, String className, String context) {
			_logger = log;
			_logContext = context;
		}

		/**
		 * Writes the context, then two spaces per depth level, then the message. A negative depth
		 * counts as 0, and a context adds one extra level so tree lines sit beneath it. For
		 * example, context "X" with depth 2 gives "X", six spaces, then the message.
		 */
		public void logMessage(int depth, String message) {
			StringBuffer log = new StringBuffer();
			if (depth < 0) {
				depth = 0;
			}
			if (null != _logContext) {
				log.append(_logContext);
				depth++;
			}
			while (depth > 0) {
				log.append("  ");
				--depth;
			}
			log.append(message);
			_logger.debug(log);
		}

		public void logMessage(String message) {
			logMessage(0, message);
		}

	}

	/**
	 * Visitor that reloads each filter node's VarInfoDO through FlowBean and updates the node's
	 * VarRefDO when it differs. It records whether any node was updated.
	 */
	private static class ExecRefreshVarRefDO implements SQLExprExecInterface {

		private SID     _sid;
		private boolean _changedData = false;

		public ExecRefreshVarRefDO(SID sid) {
			_sid = sid;
		}

		/**
		 * Never asks the traversal to stop, because every filter node may need refreshing.
		 */
		public boolean isAbort() {
			return false;
		}

		public boolean hasChangedData() {
			return _changedData;
		}

		/**
		 * Nodes other than filters, filters without a var ref, and ids that FlowBean cannot
		 * resolve are all skipped. Once _changedData is set, it stays true.
		 */
		public void executeOn(AbstractNodeDO node) throws ApplicationException {
			if (node instanceof FilterNodeDO) {
				FilterNodeDO filterNode = (FilterNodeDO)node;
				VarRefDO varRef = filterNode.getVarRef();
				if (null == varRef) { return; }
				VarInfoDO varInfo = FlowBean.getVarInfoDO(_sid, varRef.getVarInfoId());
				if (null == varInfo) { return; }
				if (!varRef.sameAs(varInfo)) {
					varRef.setVarInfoDO(varInfo);
					_changedData = true;
				}
			}
		}

	}

	/**
	 * Visitor that looks for a filter node whose var ref has the given variable info id.
	 */
	private static class ExecContainsVarInfoID implements SQLExprExecInterface {

		private boolean _hasVarInfoID = false;
		private String  _varInfoID;

		public ExecContainsVarInfoID(String varInfoID) {
			_varInfoID = varInfoID;
		}

		public boolean hasVarInfoID() {
			return _hasVarInfoID;
		}

		/**
		 * Asks to stop as soon as a match is found, because later nodes cannot change the answer.
		 */
		public boolean isAbort() {
			return _hasVarInfoID;
		}

		public void executeOn(AbstractNodeDO node) {
			if (node instanceof FilterNodeDO) {
				VarRefDO refDO = ((FilterNodeDO)node).getVarRef();
				// _varInfoID is the receiver of equals, so it must not be null.
				if ((null != refDO) && _varInfoID.equals(refDO.getVarInfoId())) {
					_hasVarInfoID = true;
				}
			}
		}

	}

	/**
	 * Visitor that asks each node for a ProblemReport, where null means the node is sane.
	 */
	private static class ExecIsExpressionSane implements SQLExprExecInterface {

		private boolean       _isSane = true;
		private ProblemReport _pr;
		private final String  _nodeID;
		private final String  _nodeName;

		ExecIsExpressionSane(String nodeID, String nodeName) {
			_nodeID = nodeID;
			_nodeName = nodeName;
		}

		public boolean isAbort() {
			return (null != _pr);
		}

		/**
		 * Each call replaces _pr with the visited node's report. Keeping the first problem
		 * therefore relies on the traversal stopping once isAbort becomes true.
		 */
		public void executeOn(AbstractNodeDO node) {
			_pr = node.isSane(_nodeID, _nodeName);
		}

		public ProblemReport getPR() {
			return _pr;
		}

	}

	/**
	 * Builds its own logger from the session. The class name used for logging is the expression's
	 * runtime class.
	 */
	public static void logSQLExpression(SID sid, SQLExpressionDO expr, String context, boolean withThreadID) {
		SQLExpressionLogger log = new SQLExpressionLogger(sid, expr.getClass().getName(), context, withThreadID);
		expr.logNodeTree(log);
	}

	/**
	 * Same as above, but writes through a Log the caller already owns.
	 */
	public static void logSQLExpression(Log log, SQLExpressionDO expr, String context) {
		SQLExpressionLogger logger = new SQLExpressionLogger(log, expr.getClass().getName(), context);
		expr.logNodeTree(logger);
	}

	/**
	 * Returns false for a null expression. Otherwise it returns true only if at least one var ref
	 * was replaced.
	 */
	public static boolean refreshVarRefDO(SID sid, SQLExpressionDO expr)
		throws ApplicationException
	{
		if (null == expr) { return false; }
		ExecRefreshVarRefDO execIf = new ExecRefreshVarRefDO(sid);
		expr.executeOnNodes(execIf);
		return execIf.hasChangedData();
	}

	/**
	 * Returns false for a null expression.
	 */
	public static boolean containsVarInfoID(SQLExpressionDO expr, String varInfoID)
		throws ApplicationException
	{
		if (null == expr) { return false; }
		ExecContainsVarInfoID execIf = new ExecContainsVarInfoID(varInfoID);
		expr.executeOnNodes(execIf);
		return execIf.hasVarInfoID();
	}

	/** Executes and returns results */
	public static List generateExDataTables(SQLExpressionDO expr, SASProgramSubmitInterface pgmSvc)
		throws ApplicationException
	{
		// The visitor gathers table data during the traversal. generateTables must run after
		// executeOnNodes and before getCreatedTables is read.
		ExecGenerateTableData execIf = new ExecGenerateTableData(pgmSvc);
		expr.executeOnNodes(execIf);
		execIf.generateTables();
		return execIf.getCreatedTables();
	}

	/**
	 * Returns the variable info IDs referenced by the given expression.
	 */
	public static List extractVarInfoIDs(SQLExpressionDO expr)
		throws ApplicationException
	{
		ExecExtractVarInfoID execIf = new ExecExtractVarInfoID();
		expr.executeOnNodes(execIf);
		return execIf.getVarIDList();
	}

	/** Optimizes the expression. On failure the original root node is restored. */
	public static void optimizeExpression(SID sid, SQLExpressionDO expr, InformationMap infoMap, int maxItemsForInQuery)
		throws ApplicationException
	{
		// Stays null if clone itself throws, in which case the catch block has nothing to restore.
		SQLExpressionDO backupDO = null;
		try {
			// Keep a copy of the raw state.
			backupDO = (SQLExpressionDO)expr.clone();
			// Phase 3 runs once. Phases 0 and 4 then repeat as a pair while the context reports
			// changes. Because i is compared before it is incremented, the pair runs at most 1001
			// times.
			SQLOptimizeContext context = new SQLOptimizeContext(sid, infoMap, maxItemsForInQuery);
			context.setOptimizationPhase(3);
			expr.optimize(context);
			int i = 0;
			do {
				context.setOptimizationPhase(0);
				expr.optimize(context);
				context.setOptimizationPhase(4);
				expr.optimize(context);
			} while (context.isMadeChanges() && i++ < 1000);
			// Next 2 are not iterated.
			context.setOptimizationPhase(1);
			expr.optimize(context);
			context.setOptimizationPhase(2);
			expr.optimize(context);

		} catch (Exception e) {
			if (null != backupDO) {
				expr.setRootNode(backupDO.getRootNode());
			}
			if (e instanceof ApplicationException) {
				throw (ApplicationException)e;
			} else {
				throw new ApplicationException(e);
			}
		}

	}

	/** Converts the expression to set operations and then runs a single
	 * optimization pass. On failure the original root node is restored.
	 * @throws ApplicationException */
	public static void optimizeForFastPath(SID sid, SQLExpressionDO expr)
		throws ApplicationException
	{
		SQLExpressionDO backupDO = null;
		try {
			// Keep a copy of the raw state.
			backupDO = (SQLExpressionDO)expr.clone();
			// Converts the tree to set operations first, then runs a single phase-0 pass using a
			// context that has only a session.
			ExecConvertToSetOperations cvt = ExecConvertToSetOperations.getInstance();
			expr.executeOnNodes(cvt);
			SQLOptimizeContext context = new SQLOptimizeContext(sid);
			context.setOptimizationPhase(0);
			expr.optimize(context);

		} catch (Exception e) {
			if (null != backupDO) {
				expr.setRootNode(backupDO.getRootNode());
			}
			if (e instanceof ApplicationException) {
				throw (ApplicationException)e;
			} else {
				throw new ApplicationException(e);
			}
		}

	}

	/** Collapses the node tree with a single optimization pass.
	 * @throws ApplicationException */
	public static void collapseExpression(SID sid, SQLExpressionDO expr)
		throws ApplicationException
	{
		// Uses no information map and 1 as the in-query item limit. There is no backup here, so an
		// exception leaves expr as far as optimize got.
		SQLOptimizeContext context = new SQLOptimizeContext(sid, null, 1);
		context.setOptimizationPhase(0);
		expr.optimize(context);
	}

	/**
	 * A DataPatternFilter supplies the root node, and an MATableSet becomes an SQLTableSet. For
	 * any other type, the returned expression never has setRootNode called on it.
	 */
	public static SQLExpressionDO convertDPBToSQLExDO(MADataPatternBaseInterface baseIf)
		throws ApplicationException
	{
		SQLExpressionDO rv = new SQLExpressionDO();
		if (baseIf instanceof DataPatternFilter) {
			// This builds or uses an SQLExpressionDO inside the filter.
			DataPatternFilter dpf = (DataPatternFilter)baseIf;
			rv.setRootNode(buildAbstractDOFromDPF(dpf));
		} else if (baseIf instanceof MATableSet) {
			// MATableSet
			try {
				// Wraps a clone, so the new node does not share the caller's MATableSet.
				SQLTableSet tableSet = new SQLTableSet((MATableSet)baseIf.clone());
				rv.setRootNode(tableSet);
			} catch (CloneNotSupportedException e) {
				throw new ApplicationException(e);
			}
		}
		return rv;
	}

	/**
	 * Each child filter goes back through convertDPBToSQLExDO, so nested filters recurse.
	 * buildLogicalNode takes each child's root; it gets no session and no source. An empty filter
	 * list returns null, and in that case no DPF tag is added.
	 */
	private static AbstractNodeDO buildLogicDOFromDPF(DataPatternFilter dpf)
		throws ApplicationException
	{
		String operator = LogicNodeDO.convertOpFromMAOp(dpf.getLogicalOperator());
		AbstractNodeDO rv = null;
		List filters = dpf.getFilterList();
		List childNodes = new ArrayList(filters.size());
		Iterator iter = filters.iterator();
		while (iter.hasNext()) {
			SQLExpressionDO sqlExpr = convertDPBToSQLExDO((MADataPatternBaseInterface)iter.next());
			childNodes.add(sqlExpr);
		}
		rv = buildLogicalNode(null, null, operator, childNodes);
		if (null != rv) {
			rv.addSource(sourceDPF);
		}
		return rv;
	}

	private static AbstractNodeDO buildAbstractDOFromDPF(DataPatternFilter dpf)
		throws ApplicationException
	{
		// A null logical operator marks a leaf filter. Such a filter uses its own expression, or
		// builds one from its select or multi-select node data.
		if (dpf.getLogicalOperator() == null) {
			// This builds or uses an SQLExpressionDO inside the filter.
			SQLExpressionDO tempDO = dpf.getSQLExpression();
			// build the expression from the node data when the filter has none
			if (null == tempDO) {
				tempDO = buildNodeDataExpression(dpf.getSid(), dpf.isMultiSelect()
												? (NodeDataDO)dpf.getMultiSelectNodeDataDO()
												: (NodeDataDO)dpf.getSelectNodeDataDO());
			}
			return tempDO.getRootNode();
		} else {
			return buildLogicDOFromDPF(dpf);
		}
	}

	/** Takes one of List<SQLExpressionDO>, List<AbstractNodeDO>, List<DataPatternFilter>,
	 * List<NodeDataDO>, or List<DataPatternBaseAndPrecedence>.*/
	public static SQLExpressionDO buildLogicalExpression(NodeDataDO sourceDataDO, String operatorType, List childObjects)
		throws ApplicationException
	{
		// No session is passed, so NodeDataDO children cannot be built and lead to an
		// ApplicationException in buildLogicalNode.
		return buildLogicalExpression(null, sourceDataDO, operatorType, childObjects);
	}

	/** Takes one of List<SQLExpressionDO>, List<AbstractNodeDO>, List<DataPatternFilter>,
	 * List<NodeDataDO>, List<DataPatternBaseAndPrecedence>, or List<MATableSet>.*/
	public static SQLExpressionDO buildLogicalExpression(SID sid, NodeDataDO sourceDataDO, String operatorType, List childObjects)
		throws ApplicationException
	{
		// The root node is null when childObjects is null or empty.
		SQLExpressionDO rv = new SQLExpressionDO();
		rv.setRootNode(buildLogicalNode(sid, sourceDataDO, operatorType, childObjects));
		return rv;
	}

	/** Determines if SQL expression contains a pre-existing table. */
	public static boolean hasTableSet(SQLExpressionDO expr)
		throws ApplicationException
	{
		// The visitor's abort flag doubles as the answer: it is true once a table set has been
		// seen.
		ExecHasTableSet exec = new ExecHasTableSet();
		expr.executeOnNodes(exec);
		return exec.isAbort();
	}

	/**
	 * Turns each child object into a node, then returns either the single node or a LogicNodeDO
	 * holding all of them. A null or empty list returns null.
	 */
	private static AbstractNodeDO buildLogicalNode(
		SID sid,
		NodeDataDO sourceDataDO,
		String operator,
		List childObjects)
		throws ApplicationException
	{
		if ((null == childObjects) || childObjects.isEmpty()) {
			return null;
		} else {
			AbstractNodeDO rootNode = null;
			List childNodes = new ArrayList(childObjects.size());
			Iterator iter = childObjects.iterator();
			while (iter.hasNext()) {
				Object o = iter.next();
				AbstractNodeDO childNode = null;
				if (o instanceof SQLExpressionDO) {
					childNode = ((SQLExpressionDO)o).getRootNode();
				} else if (o instanceof AbstractNodeDO) {
					childNode = (AbstractNodeDO)o;
				} else if ((o instanceof NodeDataDO) && (null != sid)) {
					childNode = buildNodeDataExpression(sid, (NodeDataDO)o).getRootNode();
				} else {
					// Calling this means "unwrap" from DataPatternBaseAndPrecedence if that is what it is.
					if (o instanceof DataPatternBaseAndPrecedence) {
						o = ((DataPatternBaseAndPrecedence)o).getInterface();
					}
					if (o instanceof DataPatternFilter) {
						DataPatternFilter dpf = (DataPatternFilter)o;
						// A filter that is not an SQL expression leaves childNode null, which
						// triggers the exception below.
						if (dpf.isSQLExpression()) {
							childNode = dpf.getSQLExpression().getRootNode();
						}
					} else if (o instanceof MATableSet) {
						try {
							childNode = new SQLTableSet((MATableSet)((MATableSet)o).clone());
						} catch (CloneNotSupportedException e) {
							throw new ApplicationException(e);
						}
					}
				}
				// Every unsupported element type ends here. A null element reaches o.getClass()
				// and throws NullPointerException instead.
				if (null == childNode) {
					throw new ApplicationException(new InvalidClassException(o.getClass().getName()));
				}
				childNodes.add(childNode);
			}
			// The list is non-empty here, so this means exactly one child. That child is returned
			// unwrapped, and the operator and source are ignored.
			if (childNodes.size() <= 1) {
				rootNode = (AbstractNodeDO)childNodes.get(0);
			} else {
				rootNode = new LogicNodeDO(operator);
				if (null != sourceDataDO) {
					rootNode.addSource(createSourceString(sourceDataDO));
				}
				Iterator iter1 = childNodes.iterator();
				while (iter1.hasNext()) {
					AbstractNodeDO iNode = (AbstractNodeDO)iter1.next();
					rootNode.addNode(iNode);
				}
			}
			return rootNode;
		}
	}

	/**
	 * For example, node id N1 and name Age give "N1/Age".
	 */
	private static String createSourceString(NodeDataDO nodeDO) {
		return	(null == nodeDO)
					? "NO SOURCE"
					: nodeDO.getNodeId() + "/" + nodeDO.getNodeName();
	}

	/**
	 * Only Date-typed variables get a date type. A null result is what allows equal interval
	 * bounds to collapse into a single equals filter further down.
	 */
	private static String getDateOpFrom(VarInfoDO varDO, SelectNodeDataDO snddo) {
		if (varDO.getType().equals("Date")) {
			return snddo.getDateType();
		}
		return null;
	}

	public static SQLExpressionDO buildNodeDataExpression(SID sid, NodeDataDO dataDO, List childObjects)
		throws ApplicationException
	{
		try {
			String source = createSourceString(dataDO);
			SQLExpressionDO rv = null;
			// Works on clones of the stored expressions, so the tag and rule changes below do not
			// touch msDO's own copies.
			if (dataDO instanceof MultiSelectNodeDataDO) {
				try {
					MultiSelectNodeDataDO msDO = (MultiSelectNodeDataDO)dataDO;
					SQLExpressionDO nonAggregate = msDO.getSQLExpression();
					SQLExpressionDO aggregate = msDO.getAggregateSQLExpression();
					if (null != nonAggregate) {
						// get a deep copy
						nonAggregate = (SQLExpressionDO)nonAggregate.clone();
					}
					if (null != aggregate) {
						// likewise, deep copy
						aggregate = (SQLExpressionDO)aggregate.clone();
					}
					// at least one of the two expressions must be present
					if ((null == aggregate) && (null == nonAggregate)) {
						throw new IllegalStateException();
					}
					if (null == aggregate) {
						rv = nonAggregate;
					} else if (null == nonAggregate) {
						rv = aggregate;
					} else {
						// When both parts exist, their roots are joined under "and". No session is
						// needed because the children are already nodes.
						List iqAggregates = new ArrayList(2);
						// root nodes
						iqAggregates.add(nonAggregate.getRootNode());
						iqAggregates.add(aggregate.getRootNode());
						rv = buildLogicalExpression(dataDO, "and", iqAggregates);
					}
					// The exclude flag sets the rule on the combined root, not on each part.
					if (msDO.getExcludeFlag()) {
						rv.getRootNode().setRule("None");
					}
				} catch (CloneNotSupportedException e) {
					throw new ApplicationException(e);
				}
				// this sets the source to the "most distant" descendants.
				rv.getRootNode().addSourceRecursive(source);
			} else if (dataDO instanceof SelectNodeDataDO) {
				rv = new SQLExpressionDO();
				SelectNodeDataDO snddo = (SelectNodeDataDO)dataDO;
				List childNodes = new ArrayList();
				// One VarRefDO is shared by every filter node built for this select.
				VarInfoDO varInfo = FlowBean.getVarInfoDO(sid, snddo.getVarInfoId());
				VarRefDO varRef = new VarRefDO(varInfo);
				String dateType = getDateOpFrom(varInfo, snddo);
				boolean addMissingFilter = false;
				Iterator iter = snddo.getLineItems().iterator();
				while (iter.hasNext()) {
					Object obj = iter.next();
					// For discrete items, unselected ones are skipped. A Date becomes a SAS date
					// number, and a String or Double uses toString. Any other value, including
					// null, becomes "" and is treated as a request for the missing-value filter.
					if (obj instanceof DiscreteLineItemDO) {
						DiscreteLineItemDO castObj = (DiscreteLineItemDO)obj;
						if (!castObj.isSelected()) {
							continue;
						}
						Object value = castObj.getValue();
						String strValue =	(value instanceof Date)
												? Double.toString(SASDateTimeFormat.javaDateToSASDate(((Date)value).getTime()))
												: ((value instanceof String) || (value instanceof Double))
													? value.toString()
													: "";
						FilterNodeDO filterNode = null;
						if (0 == strValue.length()) {
							addMissingFilter = true;
							continue;
						} else if (childNodes.isEmpty()) {
							filterNode = new FilterNodeDO();
							filterNode.addSource(source);
							filterNode.setSubjectId(snddo.getSubjectID());
							filterNode.setOperator("equals");
							filterNode.setVarRef(varRef);
							childNodes.add(filterNode);
						} else {
							filterNode = (FilterNodeDO)childNodes.get(0);
							filterNode.setOperator("inList");
						}
						// The pattern flag overrides both equals and inList with "like" on that
						// same shared node.
						if (snddo.isPattern()) {
							// Gonna need to use a like op (can't mix inList with like).
							filterNode.setOperator("like");
						}
						filterNode.getValues().add(strValue);
					} else if (obj instanceof IntervalLineItemDO) {
						IntervalLineItemDO lineItem = (IntervalLineItemDO)obj;
						if (lineItem.isMissingGroup()) {
							addMissingFilter = true;
							continue;
						}
						List andChildren = new ArrayList(2);
						String lowerValue = null;
						boolean doingLower = true;
						for (int i = 0; i < 2; i++) {
							Object boundObj = doingLower ? lineItem.getLowerBound() : lineItem.getUpperBound();
							String value = null;
							if (boundObj instanceof Double) {
								value = boundObj.toString();
							} else if (boundObj instanceof Date) {
								value = Double.toString(SASDateTimeFormat.javaDateToSASDate(((Date)boundObj).getTime()));
							}
							// A bound that is neither Double nor Date adds no filter, which leaves
							// that side of the interval open.
							if (null == value) {
								;
							} else if (	(null == dateType)
										&& (null != lowerValue)
										&& lowerValue.equals(value)
										&& lineItem.isLowerBoundInclusive()
										&& lineItem.isUpperBoundInclusive())
							{
								((FilterNodeDO)andChildren.get(0)).setOperator("equals");
							} else {
								FilterNodeDO filterNode = new FilterNodeDO();
								filterNode.addSource(source);
								filterNode.setVarRef(varRef);
								filterNode.setSubjectId(snddo.getSubjectID());
								filterNode.setDateType(dateType);
								filterNode.getValues().add(value);
								if (doingLower) {
									lowerValue = value;
									filterNode.setOperator(lineItem.isLowerBoundInclusive()
																	? "greaterThanEquals"
																	: "greaterThan");
								} else {
									filterNode.setOperator(lineItem.isUpperBoundInclusive()
																	? "lessThanEquals"
																	: "lessThan");
								}
								andChildren.add(filterNode);
							}
							// Leaves the loop after the upper pass, and switches to the upper
							// bound after the lower pass.
							if (!doingLower) {
								// already did pass 2
								break;
							} else {
								// next is upper
								doingLower = false;
							}
						}
						AbstractNodeDO baseNode = null;

						// With both bounds open, this adds isNotMissing and also raises the
						// missing flag. The "or" below then holds both isNotMissing and isMissing.
						if (andChildren.isEmpty()) {
							addMissingFilter = true;
							FilterNodeDO filterNode = new FilterNodeDO();
							filterNode.addSource(source);
							filterNode.setSubjectId(snddo.getSubjectID());
							filterNode.setOperator("isNotMissing");
							filterNode.setVarRef(varRef);
							baseNode = filterNode;
						} else {
							// One bound yields that single filter, and two bounds yield an "and"
							// node.
							baseNode = buildLogicalNode(sid, dataDO, "and", andChildren);
						}
						if (null != baseNode) {
							childNodes.add(baseNode);
						}
					} else {
						// Other line item types end up wrapped in ApplicationException by the
						// outer catch.
						throw new InvalidClassException(obj.getClass().getName());
					}
				}
				// A single isMissing filter is appended, however many items asked for it.
				if (addMissingFilter) {
					FilterNodeDO filterNode = new FilterNodeDO();
					filterNode.addSource(source);
					filterNode.setVarRef(varRef);
					filterNode.setSubjectId(snddo.getSubjectID());
					filterNode.setOperator("isMissing");
					childNodes.add(filterNode);
				}
				// If no line item produced a node, buildLogicalNode returns null here.
				AbstractNodeDO rootNode = buildLogicalNode(sid, dataDO, "or", childNodes);
				// Exclusion wraps the tree in "not". When missing values were not selected, it is
				// further or-ed with isMissing so rows with a missing value still pass.
				if (snddo.getExcludeFlag()) {
					// only roll in an is missing if it is otherwise not included!
					LogicNodeDO notNode = new LogicNodeDO("not");
					notNode.addSource(source);
					notNode.addNode(rootNode);
					rootNode = notNode;
					if (!addMissingFilter) {
						LogicNodeDO orNode = new LogicNodeDO("or");
						orNode.addSource(source);
						orNode.addNode(notNode);
						FilterNodeDO filterNode = new FilterNodeDO();
						filterNode.addSource(source);
						filterNode.setVarRef(varRef);
						filterNode.setSubjectId(snddo.getSubjectID());
						filterNode.setOperator("isMissing");
						orNode.addNode(filterNode);
						rootNode = orNode;
					}
				}
				// The selected rule goes on the final root, including any not or or wrapper.
				rootNode.setRule(snddo.getSelectedRule());
				rv.setRootNode(rootNode);
			} else if (dataDO instanceof LogicNodeDataDO) {
				rv = new SQLExpressionDO();
				LogicNodeDataDO lDO = (LogicNodeDataDO)dataDO;
				String operator = LogicNodeDO.convertOpFromMAOp(lDO.getOperatorType());
				AbstractNodeDO rootNode = buildLogicalNode(sid, dataDO, operator, childObjects);
				rv.setRootNode(rootNode);
			} else {
				throw new InvalidClassException(dataDO.getClass().getName());
			}
			return rv;
		} catch (InvalidClassException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Passes no children, which only matters for LogicNodeDataDO; there the root node is null.
	 */
	public static SQLExpressionDO buildNodeDataExpression(SID sid, NodeDataDO dataDO)
		throws ApplicationException
	{
		return buildNodeDataExpression(sid, dataDO, null);
	}

	/**
	 * Adds the physical table names (or holding table data) referenced by the node tree to the list.
	 */
	public static void addAllNestedPhysTables(AbstractNodeDO node, SID sid, List list, boolean useHoldingData, boolean forUpload)
		throws ApplicationException
	{

		// Recurses depth first. list.contains keeps each name or HoldingTableData from being added
		// twice.
		if (null == node) {
			return;
		} else if (node.isFilterNode()) {
			FilterNodeDO fNode = (FilterNodeDO)node;
			// If sid is not null and this table isn't a holding table
			if (null != sid && !useHoldingData) {
				// get variable's dpVar to retrieve tablename
				String varInfoId = fNode.getVarRef().getVarInfoId();
				DataPatternVar dpVar = DataPatternManager.getInstance().getDataPatternVar(sid, varInfoId);
				// ignore variables that have a varUsedWithFilter associated with them
				if (null != dpVar && null != dpVar.getTableName() && null == dpVar.getVarUsedWithFilter()) {
					// retrieve physical table and add to tables list
					String physicalTableName = dpVar.getTableName().trim();
					if (!list.contains(physicalTableName)) {
						list.add(physicalTableName);
					}
				}
			}
		} else if (node.isTableNode()) {
			SQLTableSet tNode = (SQLTableSet)node;
			// If the node is marked as forbidUpload and this is checked for an upload, skip adding to list.
			if (!(tNode.isForbidUpload() && forUpload)) {
				if (useHoldingData) {
					Object keyItems = tNode.getTableSet().getHoldingTableItems();
					HoldingTableData ht = new HoldingTableData(keyItems,
															   tNode.getTableSet().getMemberName(),
															   tNode.getTableSet().getUploadTableName());
					if (!list.contains(ht)) {
						list.add(ht);
					}
				} else {
					// if table node, get table name from data and add to tables list
					String physicalTableName = tNode.getTableSet().getTableName().trim().toUpperCase();
					if (!list.contains(physicalTableName)) {
						list.add(physicalTableName);
					}
				}
			}
		} else {
			// Logic and other inner nodes contribute nothing themselves and only recurse into
			// their children.
			Iterator iter = node.children();
			while (iter.hasNext()) {
				addAllNestedPhysTables((AbstractNodeDO)iter.next(), sid, list, useHoldingData, forUpload);
			}
		}
	}

	/**
	 * Returns null, not an empty list, when the expression has no root node.
	 */
	public static List getPhysTablesFromQuery(SQLExpressionDO expr, SID sid)
		throws ApplicationException
	{
		List rList = null;
		if (null != expr.getRootNode()) {
			rList = new ArrayList();
			addAllNestedPhysTables(expr.getRootNode(), sid, rList, false, false);
		}
		return rList;
	}

	/**
	 * Passes a null session and holding mode, so only table-set nodes contribute.
	 */
	public static List getMAHoldingTables(SQLExpressionDO expr, boolean forUpload)
		throws ApplicationException
	{
		List rList = null;
		if (null != expr.getRootNode()) {
			rList = new ArrayList();
			addAllNestedPhysTables(expr.getRootNode(), null, rList, true, forUpload);
		}
		return rList;
	}

	/** Given perhaps partial node data (specifically, the node ID and name), check on whether
	 * the node is sane. This returns null on success, and non-null otherwise.*/
	public static ProblemReport isExpressionSane(SQLExpressionDO expr, String nodeID, String nodeName)
		throws ApplicationException
	{
		// A missing expression or root node is reported as EXECUTE_NO_VAR against the given node
		// id and name.
		if ((null == expr) || (null == expr.getRootNode())) {
			return	ProblemReport.addProblem(
							new MAProblem(	"userException",
											ErrorCode.EXECUTE_NO_VAR,
											nodeID,
											nodeName),
							null);
		} else {
			// Returns null when no visited node reported a problem.
			ExecIsExpressionSane exec = new ExecIsExpressionSane(nodeID, nodeName);
			expr.executeOnNodes(exec);
			return exec.getPR();
		}
	}

	/** Combines the refinement criteria with a logical and, collapses the result and splits
	 * the top level clauses into the table sets belonging to the indicated outsubject and
	 * the remaining criteria. */
	public static void splitRefinementCriteria(SID sid, NodeDataDO source, String outSubjectID, List refinementCriteria,
			List<AbstractNodeDO> destinationTables, List<AbstractNodeDO> destinationRefinementCriteria)
		throws ApplicationException
	{
		// No session is passed, so NodeDataDO criteria are rejected. The and-ed tree is collapsed
		// with one phase-0 pass before splitting.
		SQLExpressionDO expr = buildLogicalExpression(source, "and", refinementCriteria);
		collapseExpression(sid, expr);
		List<AbstractNodeDO> processNodes = null;
		AbstractNodeDO root = expr.getRootNode();
		// A top-level "and" is split into its children. Any other root is treated as a single
		// clause.
		if (root.isLogicNode() && "and".equals(((LogicNodeDO)root).getType())) {
			processNodes = root.getChildren();
		} else {
			processNodes = new ArrayList<AbstractNodeDO>(1);
			processNodes.add(root);
		}
		for (AbstractNodeDO node : processNodes) {
			boolean addToRemainder = true;
			// Only table sets whose subject matches outSubjectID go to destinationTables.
			// Everything else, including other subjects' table sets and nodes with no table set,
			// goes to the remaining criteria. outSubjectID must not be null.
			if (node.isTableNode()) {
				SQLTableSet ts = (SQLTableSet)node;
				if (null != ts.getTableSet()) {
					if (outSubjectID.equals(ts.getTableSet().getSubjectId())) {
						addToRemainder = false;
						destinationTables.add(ts);
					}
				}
			}
			if (addToRemainder) {
				destinationRefinementCriteria.add(node);
			}
		}
	}

}
