package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLOptimizeContextInterface;
import com.ralnoro.analytics.crm.sql.client.SQLTableSetInterface;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.Sequence;
import com.ralnoro.analytics.crm.util.client.ControlProperties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.TreeSet;

public class SQLOptimizeContext implements SQLOptimizeContextInterface {
	/** The current phase of the optimization.*/
	private int _phase = 0;
	/** A SID */
	private SID _sid;
	/** A Log instance for internal logging. */
	private Log _logger = null;
	/** A list of tables that have been created during the optimization process.*/
    private List _createdTables = null;
    /** The maximum number of items allowed in a in-where clause.*/
    private int _maxItemsForInQuery = -1;
    /** A boolean indicating if any changes have been made to the queries.*/
	private boolean _madeChanges = false;
	/**
	 * The flag is set only by the one-argument constructor. In that case logic nodes accept only
	 * phase 0, and any other phase throws a CodingException.
	 */
	private final boolean _isCollapseOnly;
	/**
	 * A single buffer is reused for phase 4 debug output and cleared before each use, so one
	 * context must not log from two threads at once.
	 */
	private StringBuilder _privateBuilder = null;
	
	/**
	 * True if changes have been made to the query since the last call to {@link #resetMadeChanges()}
	 * or since the creation of the context instance.  False otherwise.
	 * 
	 * @return the madeChanges
	 */
	public boolean isMadeChanges() {
		return _madeChanges;
	}
	/**
	 * Resets the made changes flag, the {@link #isMadeChanges()} method will return 
	 * false until the next time {@link #markChangesMade()} is called.
	 */
	public void resetMadeChanges() {
		this._madeChanges = false;
	}
	/**
	 * Indicates that a change has been made to the query.
	 */
	public void markChangesMade() {
		this._madeChanges = true;
	}
	/** A sequence to use in the name generation of variable select tables.
	 * 
	 */
    private static Sequence SelectionSequence = new Sequence();
    /** A UUID instance used for creating unique names for the variable select table names.*/
    private static volatile UUID SelectionUUID = null;

    /**
     * Creates an optimization context for a specific server environment.
     * @param sid A SID.
     * @param maxItemsForInQuery The maximum number of items allowed in an in-where clause.
	 * @throws ApplicationException 
     */
	SQLOptimizeContext(SID sid, int maxItemsForInQuery) throws ApplicationException {
		this._sid = sid;
		this._maxItemsForInQuery = maxItemsForInQuery;
		_isCollapseOnly = false;
	}
	
	/**
	 * Creates a simple context for server agnostic operations.  The context will only
	 * allow node collapse operations.
	 * 
	 * @param sid A SID instance.
	 */
	SQLOptimizeContext(SID sid) {
		_sid = sid;
		_isCollapseOnly = true;
	}
	
	/**
	 * Sets the current phase of the optimization
	 * @param phase - defined from the constants in {@link SQLOptimizeContextInterface}
	 */
	public void setOptimizationPhase(int phase) {
		// Changing phase clears the change flag, so isMadeChanges reports only changes made in the
		// current phase.
		this.resetMadeChanges();
		this._phase = phase;
	}
	/**
	 * Returns the current phase of the optimization
	 * @return An integer with a value defined from the constants in {@link SQLOptimizeContextInterface}
	 */
	public int getOptimizationPhase() {
		return this._phase;
	}
	/**
	 * Checks to see if the variableInfoID is for a variable that is represented by 
	 * an aggregate variable.
	 * 
	 * @param varInfoID - the id of the variable.
	 * 
	 * @return true if the variable is an aggregate.
	 */
	public boolean isAggregateVar(String varInfoID) {
		try {
			// Any failure, including a missing variable, is logged and the variable is treated as
			// non-aggregate.
			VarInfoDO varInfo = DataPatternManager.getInstance().getVarInfoDO(this._sid, varInfoID);
			return varInfo.isAggregate();
		} catch (Exception e) {
			getLog().warn(
					"Unable to check isAggregateVar on " + varInfoID
							+ ":" + e);
			return false;
		}
	}
	private Log getLog() {
		if (null == this._logger) {
			this._logger = new Log(this.getClass().getName(), this._sid);
		}
		return this._logger;
	}
    private void addCreatedTable(String fullTableName) {
        if (null == this._createdTables) {
            this._createdTables = new ArrayList();
        }
        this._createdTables.add(fullTableName);
    }
    public List getCreatedTables() {
        // This returns null, not an empty list, until the first select table name is created.
        return this._createdTables;
    }
    
	/**
	 * Cleans up and optimizes the in-memory model for the queries.  
	 * @param node The root node of the query.
	 * @return The new root node of the query (or the original).
	 * @throws ApplicationException If there is a problem with the optimizations.
	 */
	public AbstractNodeDO optimizeNode(AbstractNodeDO node) throws ApplicationException {
		// In phase 1 only filter nodes that need variable select tables are
		// wrapped, so if we are not configured to handle variable select
		// tables just bail quickly.
		if (1 == this.getOptimizationPhase() && !shouldCreateExTables()) {
			return node;
		}
		
		
		// First submit all the node to the same method for some generic processing 
		ListIterator iter = node.getChildren().listIterator();
		// Children are optimized first, so this node sees already-collapsed subtrees. Each
		// replacement is written back through the iterator with its parent reset to this node.
		while (iter.hasNext()) {
			AbstractNodeDO child = (AbstractNodeDO) iter.next();
			AbstractNodeDO newChild = optimizeNode(child);
			if (child != newChild) {
				newChild.setParent(node);
				iter.set(newChild);
			}
		}
		
		// Pass off the processing to the logic node handler if we have a logic node.
		if (node.isLogicNode()) {
			node =  optimizeLogicNode((LogicNodeDO) node);
		} 
		// Otherwise pass off the processing to the filter node handler if we have a filter node.
		else if (node.isFilterNode()) {
			node = optimizeFilterNode((FilterNodeDO) node);
		}
		return node;
	}
	private AbstractNodeDO optimizeLogicNode(LogicNodeDO node) throws ApplicationException {
		if (this._isCollapseOnly && this.getOptimizationPhase() != 0) {
			throw new CodingException("The simple optimization constructor only allows the COLLAPSE_LOGIC phase!");
		}
		AbstractNodeDO rv = node;
		switch(this.getOptimizationPhase()) {
			case 0:
				if ("not".equals(node.getType())) {
					// NOT is required to have exactly one child. Any other count is a coding
					// error.
					if (node.getChildCount() != 1) {
						throw new CodingException("Assumption Invalid: NOT only has one child, actual children: " + node.getChildCount());
					}
					// Make sure we don't have an NOT - NOT
					AbstractNodeDO child = (AbstractNodeDO) node.getChildAt(0);
					// The child must be rule free (otherwise negating
					// would do the wrong thing).
					if (!child.hasRule()) {
						// Collapse the parent NOT IF we can negate the child
						// without changing the logic 
						if (child.isLogicNode()) {
							LogicNodeDO lChild = (LogicNodeDO) child;
							// NOT(NOT) replaces those two nodes with the grandchild node.
							if (lChild.getType().equals("not")) {
								rv = lChild.getChildAt(0);
							}
						}
						// Otherwise hand off the negation to the child
						// (NOT(leaf) --> leaf_negated).
						else if (child.tryNegateOperation()) {
							rv = child;
						}
					}
					if (node != rv) {
						rv.setParent(node.getParent());
						// The replacement takes the parent and the rule of the removed NOT,
						// overwriting its own rule.
						rv.setRule(node.getRule());
					}
					return rv;
				} else {
					// If the child is the same type of operator (and, or) then collapse
					// it, this is only safe if the children do not have rules.
					List newChildren = new ArrayList();
					ListIterator iter = node.getChildren().listIterator();
					while (iter.hasNext()) {
						Object child = iter.next();
						if (child instanceof LogicNodeDO) {
							LogicNodeDO lChild = (LogicNodeDO) child;
							// Flattening is allowed only for rule-free children of the same type.
							// For example, AND(AND(a,b),c) becomes AND(c,a,b), and the child's
							// sources are merged into this node.
							if(!lChild.hasRule() && node.getType().equals(lChild.getType())) {
								node.addAllSources(lChild.getSources());
								newChildren.addAll(lChild.getChildren());
								// Grandchildren are gathered and added after the loop, so the list
								// being iterated only shrinks through the iterator.
								iter.remove();
							}
						}
					}
					Iterator iter1 = newChildren.iterator();
					while (iter1.hasNext()) {
						node.addNode((AbstractNodeDO) iter1.next());
					}
					
					// Optimize "OR" nodes by combining filters where possible,
					// telling the filter whether it targets SQL Server.
					if ("or".equals(node.getType())) {
						// Brute force, O(N*N)
						for (int oIndex = 0; oIndex < node.getChildren().size(); oIndex++) {
							AbstractNodeDO child =  (AbstractNodeDO) node.getChildAt(oIndex);
							if (child.isFilterNode()) {
								FilterNodeDO combineTarget = (FilterNodeDO) child;
								boolean isSQLServer =  this.isSQLServer(child);
								int iIndex = oIndex + 1;
								// The inner index only advances when no combine happens. After a
								// removal the next source has shifted into slot iIndex. For
								// [F1,F2,F3] with F2 absorbed, F3 moves to index 1 and is tried
								// next.
								while (iIndex < node.getChildren().size()) {
									AbstractNodeDO combineSource = (AbstractNodeDO) node.getChildAt(iIndex);
									// Try to combine
									if (combineSource.isFilterNode() 
										&& combineTarget.combineWith((FilterNodeDO) combineSource, isSQLServer)) {
										// The combine source has been absorbed into the combine target.
										node.getChildren().remove(iIndex);
									}
									// If the combineSource could not be combined into the combineTarget,
									// try the next iteration.
									else {
										iIndex++;
									}
								}
							}
						}
					}
					
					// Remove any logic node that has only one leaf (now).
					if (node.getChildCount() == 1) {
						rv = node.getChildAt(0);
						rv.setParent(node.getParent());
						// The collapsed node's rule is copied down only when the surviving child
						// has none.
						if (node.hasRule() && !rv.hasRule()) {
							rv.setRule(node.getRule());
						}
					}
				}
				return rv;
			case 2:
				// Under OR nodes, table children are grouped into a union where possible;
				// under AND nodes, tables are flagged when aggregates are present.
				boolean thisNodeInTable = (node.getParent() == null) 
						|| (node.getParent().isLogicNode() 
								&& LogicNodeDO.isSetOp(((LogicNodeDO)node.getParent()).getType()));
				List tables  = new ArrayList();
	            if ("or".equals(node.getType())) {
	            	ListIterator iter = node.getChildren().listIterator();
	            	while (iter.hasNext()) {
	            		AbstractNodeDO lnode = (AbstractNodeDO) iter.next();
	            		// We only wrap positive In statements.
	    	             if (lnode.isTableNode() && !((SQLTableSet) lnode).isNotIn()) {
	    	            	 tables.add(lnode);
	    	            	 iter.remove();
	    	             }
	            	}
	            	if (!tables.isEmpty()) {
		            	 if (thisNodeInTable) {
			             	 // With fewer than two non-table children left, the OR itself becomes
			             	 // the union. For example, OR(F1,T1,T2) becomes UNION(F1,T1,T2), while
			             	 // OR(F1,F2,T1) becomes UNION(OR(F1,F2),T1).
			             	 if (node.getChildren().size() < 2) {
	            				 node.setType("union");
	            				 node.getChildren().addAll(tables);
			             	 } else {
			             		 LogicNodeDO unionNode = new LogicNodeDO("union");
			             		 unionNode.addNode(node);
			             		 Iterator iter1 = tables.iterator();
			             		 while (iter1.hasNext()) {
			             			 unionNode.addNode((AbstractNodeDO) iter1.next());
			             		 }
			             		 rv = unionNode;
			             	 }
			            	 rv.addSource("OPTIMIZER");
			            	 // Now the case is handled, don't process the tables
			            	 tables = null;
		            	 } else {
		            		 // When the parent is not a set operation, the tables are put back at
		            		 // the end of the list. They are then forced to a select-in below.
		            		 node.getChildren().addAll(tables);
		            	 }
	            	}
	            } else if ("and".equals(node.getType())) {
	            	// Deal with nested AND(T1 ,OR(T2, T3)) structures
	            	boolean hasAggregate = false;
					// This is a breadth-first walk below the AND. It descends through logic nodes
					// that will not produce their own table, collects tables at any depth, and
					// stops checking aggregates after the first one is found.
					LinkedList  processQueue = new LinkedList(node.getChildren());
					while (!processQueue.isEmpty()) {
						AbstractNodeDO anode = (AbstractNodeDO) processQueue.removeFirst();
						if (anode.isTableNode()) {
							tables.add(anode);
						} else if (anode.isFilterNode()) {
							if (!hasAggregate) {
								FilterNodeDO filterNode = (FilterNodeDO) anode;
								if (this.isAggregateVar(filterNode.getVarRef().getVarInfoId())) {
				            		hasAggregate = true;
				            	}
							}
						} else if (anode.isLogicNode()) {
							LogicNodeDO logicNode = (LogicNodeDO) anode;
							if (!logicNode.willProduceTable()) {
								processQueue.addAll(anode.getChildren());
							}
						}
					}
	            		
					if (thisNodeInTable) {
						// We have aggregates, forbid optimization of the tables
		            	 if (hasAggregate) {
		            		 // Aggregates anywhere under the AND forbid optimizing every table
		            		 // collected, including nested ones.
		            		 Iterator iter = tables.iterator();
		            		 while (iter.hasNext()) {
		            			 SQLTableSetInterface tableSet = (SQLTableSetInterface) iter.next();
		            			 tableSet.setForbidOptimization(true);
		            		 }
	            		 }
		            	 // Now the case is handled, don't process the tables
		            	 tables = null;
	            	 }
	            }
	            // Tables not handled above are forced to use a select-in.
	            if (null != tables) {
	            	Iterator iter = tables.iterator();
	            	while (iter.hasNext()) {
	            		SQLTableSetInterface tableSet = (SQLTableSetInterface) iter.next();
	            		tableSet.setForceSelectIn(true);
	            	}
	            }
	            return rv;
			case 4:
		    	// The mere presence of this property, with any value, disables phase 4.
		    	if (ControlProperties.getProperty("sas.ci.sql.optimization.complex.disable") != null) {
		    		return rv;
		    	}
				// Do the trivial case first to make the complex work easier.
            	int logLevel = 7;
            	// The tree is dumped only when level-7 debug logging is on.
            	boolean logDetailed = getLog().isDebugEnabled(logLevel);
            	StringBuilder logBuffer = logDetailed ? this.getSharedBuilder() : null;
            	EncodedNodeLogger logger = logDetailed ? new EncodedNodeLogger(null, logBuffer) : null;
            	boolean changesMade = false;
            	try {
	            	if (logDetailed) {
	            		logBuffer.setLength(0);
	            		logger.logMessage("\nEnhanced Optimization Candidate:");
	            		node.logTreeFrom(logger);
	            	}
	            	if (MAUtil.inList(node.getType(), "and", "or", "intersect", "union")) {
	            		// Targeted tables are not replaced under OR nodes.
	            		if (!"or".equals(node.getType())) {
	            			// Under OR nodes, targeted tables are never swapped for their
	            			// generation nodes.
	            			this.replaceTargetedTables(node);
	            		}
	            		
	            		if (null != node.getChildren() && !node.getChildren().isEmpty()) {
		            		// The TreeSet removes children that compare equal, so AND(A, A)
		            		// reduces to one A. The surviving children also come back in sort
		            		// order, not in their original order.
		            		Set<AbstractNodeDO> children = new TreeSet<AbstractNodeDO>(node.getChildren());
		            		if (children.size() == 1) {
		            			changesMade = true;
		            			AbstractNodeDO onlyChild = children.iterator().next();
		            			if ("Any".equals(node.getRule()) || "Any".equals(onlyChild.getRule())) {
		            				// The single distinct child replaces this node only when one
		            				// of the two rules is "Any". The child inherits the parent's
		            				// rule only if its own was "Any".
		            				rv = onlyChild;
		            				if ("Any".equals(onlyChild.getRule())) {
		            					onlyChild.setRule(node.getRule());
		            				}
		            			}
		            		}
		        			// Duplicates are dropped only when this node was not already replaced.
		        			// The kept children are stored in TreeSet order.
		        			if (rv == node && children.size() < node.getChildren().size()) {
		        				changesMade = true;
		            			node.setChildren(new ArrayList(children));
		            		}
		            	}
	            	}
	            	if (logDetailed && changesMade) {
	            		logger.logMessage("Logic Rules Reduced the number of children.");
	            	}
	            	
	            	// Optimization:
	            	// (A AND B) OR A => A
	            	// (A AND T1) OR (A AND T2) => A AND (T1 OR T2)
	            	if (rv == node && "or".equals(node.getType())) {
	            		Set<AbstractNodeDO> optimizationCandidates = new TreeSet<AbstractNodeDO>();
		            	Iterator<AbstractNodeDO> iter = node.children();
		            	// Step 1: walk the children of our current OR node.
		            	//         We are identifying payload that can be shared
		            	//         and thus would be nice to shift up a level.
		            	while (iter.hasNext()) {
		            		AbstractNodeDO child = iter.next();
		            		// Skip null nodes - they sometimes show up.
		            		if (null == child) {
		            			continue;
		            		}
		            		// Rule free AND children (or other non table, non filter
		            		// children) contribute their shared children as candidates.
		            		if ("Any".equals(child.getRule()) && !child.isTableNode() && !child.isFilterNode()
		            			&&(!child.isLogicNode() || "and".equals(((LogicNodeDO)child).getType()))) {
		            			if (child.isLogicNode()) {
		            				if (null == child.getChildren()) {
		            					// No children to share: throw away the current
		            					// candidates and stop.
		            					optimizationCandidates.clear();
		            				} else if (optimizationCandidates.isEmpty()) {
		            					// If the current optimization candidates are empty, prime the next round
		            					optimizationCandidates.addAll(child.getChildren());
		            					// Every path that does not continue reaches the break
		            					// below, so the scan runs only while candidates remain.
		            					// One child that cannot share them ends the whole round.
		            					continue;
		            				} else {
		            					// Keep only the candidates this child also has.
		            					Collection c = child.getChildren();
		            					Iterator<AbstractNodeDO> optIter = optimizationCandidates.iterator();
		            					while (optIter.hasNext()) {
		            						AbstractNodeDO testNode = optIter.next();
		            						if (!c.contains(testNode)) {
		            							optIter.remove();
		            						}
		            					}
		            					if (!optimizationCandidates.isEmpty()) {
		            						continue;
		            					}
		            					// If we exhaust all of the optimization candidates, nothing we can do
		            					// in this round.
		            				}
		            			} else {
		            				// If we have an OR case has a child that
		            				// cannot be moved up, then we can't move up
		            				// the target.
		            				optimizationCandidates.clear();
		            			}
		            		} else {	
		            			// A plain child can seed or confirm the candidates only if the OR
		            			// or the child has rule "Any". Otherwise the round is abandoned.
		            			boolean okToReplaceOR = "Any".equals(node.getRule()) || "Any".equals(child.getRule());
		            			if (okToReplaceOR) {
			            			// if this child can be represented by a
			            			// target then capture that
			            			if (optimizationCandidates.isEmpty()) {
			            				// If the optimization is empty, we can bootstrap
			            				// using the current child
			            				optimizationCandidates.add(child);
			            				continue;
			            			}  else if (optimizationCandidates.contains(child)) {
			            				// (A AND B) OR A ==>> A
			            				optimizationCandidates.clear();
			            				optimizationCandidates.add(child);
			            				continue;
			            			} else {
			            				// If we have an OR case has a child that
			            				// cannot be moved up, then we can't move up
			            				// the target.
			            				optimizationCandidates.clear();
			            			}
		            			} else {
		            				// Can't replace the OR condition, bail this round.
		            				optimizationCandidates.clear();
		            			}
		            		}
		            		// If we exhaust all of the optimization candidates, exit
			            	// the loop
		            		break;
		            	}
		            	// Worked example: OR(AND(A,T1), AND(A,T2)) leaves the candidates {A}. Each
		            	// AND loses A and keeps one child, so T1 and T2 move up into the OR, and
		            	// the result is AND(OR(T1,T2), A).
		            	if (!optimizationCandidates.isEmpty()) {
		            		changesMade = true;
		            		AbstractNodeDO simpleTarget = null;
		            		if (optimizationCandidates.size() == 1) {
		            			simpleTarget = optimizationCandidates.iterator().next();
		            		}
		            		// Remove the shared candidates from the children.
		            		Set<AbstractNodeDO> newChildren = null;
		            		Iterator<AbstractNodeDO> iter1 = node.children();
		            		while (iter1.hasNext()) {
		            			AbstractNodeDO child = iter1.next();
		            			// Handle null children
		            			if (null == child) {
		            				continue;
		            			}
		            			// For (A AND B) OR A the candidates shrink to {A}. The AND child
		            			// is reduced to B first, then the bare A empties the OR, and rv
		            			// becomes A. The break is required because iter1 walks the list
		            			// that was just replaced.
		            			if (null != simpleTarget && simpleTarget.equals(child)) {
		            				// A child equal to the single candidate absorbs the whole OR:
		            				// (A AND B) OR A => A
		            				node.setChildren(new ArrayList<AbstractNodeDO>(0));
		            				newChildren = null;
		            				break;
		            			} else if (child.isLogicNode()) {
		            				// A logic child that has at most one child left after removing
		            				// the candidates is replaced by its remaining children.
		            				child.getChildren().removeAll(optimizationCandidates);
		            				// An AND left empty by removeAll means the candidates alone
		            				// satisfy it, so they cover the whole OR. An AND left with one
		            				// child has that child lifted into the OR.
		            				if (child.getChildCount() == 0) {
		            					node.setChildren(new ArrayList<AbstractNodeDO>(0));
		            					newChildren = null;
		            					break;
		            				}
		            				if (child.getChildCount() <= 1) {
			            				if (null == newChildren) {
			            					newChildren = new TreeSet<AbstractNodeDO>();
			            				}
			            				newChildren.addAll(child.getChildren());
		            					iter1.remove();
		            				}
		            			}
		            		}
		            		if (null != newChildren) {
		            			node.getChildren().addAll(newChildren);
		            		} 
		            		
		            		if (node.getChildCount() == 0 && null != simpleTarget) {
		        				if (logDetailed) {
		        					logger.logMessage("Reduction to a single child detected: (A&B) OR A => A");
		        				}
		            			rv = simpleTarget;
		            		} else {
			            		// Wrap the remaining OR and the shared candidates in a new AND node.
			            		LogicNodeDO newRoot = new LogicNodeDO();
				            	newRoot.setType("and");
			            		newRoot.addSource("OPTIMIZER");		
			            		rv = newRoot;
			            		// If the OR node only has one child left, put it
			            		// straight into place.
		            			if (node.getChildCount() != 0) {
			            			if (node.getChildCount() == 1) {
			            				AbstractNodeDO child = node.children().next();
			            				child.setParent(newRoot);
					            		newRoot.addNode(child);
		            				} else {
					            		node.setParent(newRoot);
					            		newRoot.addNode(node);
		            				}
			            		}
			            		for (AbstractNodeDO optNode : optimizationCandidates) {
			            			optNode.setParent(newRoot);
			            			newRoot.addNode(optNode);
			            		}
		            		}
		            		// The OR's rule moves to the new root unless the root already has one.
		            		// The OR is then reset to "Any" so the rule is not applied twice.
		            		if ("Any".equals(rv.getRule())) {
		            			rv.setRule(node.getRule());
		            		}
	            			node.setRule("Any");
		            		if (logDetailed) {
		            			logger.logMessage("Logic Rules reparented duplicates.");
		            		}
		            	}
	            	}	
            	} finally {
            		// This block also runs when an exception escapes. Any change already made is
            		// still logged and marked.
            		if (changesMade) {
                    	if (logDetailed) {
                    		logger.logMessage("Resulting Node:");
                    		rv.logTreeFrom(logger);
                			getLog().debug(7, logger.toString());
                    	}
            			this.markChangesMade();
            		}
            	}
				break;
		}
		// For phases 1 and 3, and for any unhandled phase, a logic node is returned unchanged.
		return rv;
	}
	private boolean shouldCreateExTables() {
		// A limit of zero or less turns off variable select tables.
		return 0 < _maxItemsForInQuery;
	}
	
	
	/**
	 * Standard optimization for filter nodes - should they be wrapped, or if not it will just return the node that was passed in.
	 * The wrapping is to create a sub-query, the name is based off of a Sequence object to ensure uniqueness.
	 * 
	 * @param node The node to check and possibly wrap.
	 * @return Will return a handle to the filtered or original node or an extract node that was created during the process (on the first pass).
	 */
	private AbstractNodeDO optimizeFilterNode(FilterNodeDO node) throws ApplicationException {
		if (this.getOptimizationPhase() == 3) {
			AbstractNodeDO rNode = node;
			// Split a timestamp range into a low and a high bound filter.
			if(("inRange".equals(node.getOperator()) || "notInRange".equals(node.getOperator()))
				&& node.getVarRef().getType().equals("Date") && node.getVarRef().getSubType().equals("Timestamp")) {
				boolean isNegated = "notInRange".equals(node.getOperator());
				node.addSource("OPTIMIZER");
				String rootRule = node.getRule();
				// The rule is cleared before the clone so both bound filters carry "Any". The
				// original rule is set on the returned root.
				node.setRule("Any");
				LogicNodeDO lNode = new LogicNodeDO("and");
				lNode.addAllSources(node.getSources());
				try {
					FilterNodeDO lowNode = (FilterNodeDO) node.clone();
					lowNode.setOperator("greaterThanEquals");
					lowNode.setValues(lowNode.getValues().subList(0,1));
					node.setOperator("lessThanEquals");
					node.setValues(node.getValues().subList(1,2));
					lNode.addNode(lowNode);
					lNode.addNode( (AbstractNodeDO) node);
				} catch (CloneNotSupportedException e) {
					throw new ApplicationException(e);
				}
				if (isNegated) {
					rNode = new LogicNodeDO("not");
					rNode.addAllSources(node.getSources());
					rNode.addNode(lNode);
				} else {
					rNode = lNode;
				}
				rNode.setRule(rootRule);
			}
			return rNode;
		} else if (this.shouldCreateExTables() && this.getOptimizationPhase() == 1) {
	        // Only create a new table for large in clauses.
            // This creates a table that will be used by other parts of SQLGeneration.
	        if (node.getParent() != null && node.getParent().isTableNode()) {
	        	// A filter that already sits under a table node is not wrapped again.
	        	return node;
	        }
	        if (!node.needsWrapperTable(this._maxItemsForInQuery)) {
	        	return node;
	        }
	        MATableSet maTableSet = new MATableSet(this._sid, this.createSelectTableName(), 
	        		node.getSubjectId());
	        SQLTableSet newNode = new SQLTableSet(maTableSet);
	        newNode.setGeneratedDataFilter(node);
	        newNode.setRule(node.getRule());
	        maTableSet.setVariableId(node.getVarRef().getVarInfoId());
	        List varInfoList = new ArrayList(1);
	        varInfoList.add(maTableSet.getVariableId());
	        maTableSet.setupVariablesForOutput(varInfoList);
	        maTableSet.setUseReplacementKey(true); // table with replacement key is always used for variable selection table.
	        if (node.needsWrapperNegation()) { 
	        	// Negated filters produce a NOT IN table, which phase 2 leaves out of OR unions.
	        	maTableSet.setIsNotIn(true);
	        }
	        return newNode;
		}
		return node;
	}
    
    private String createSelectTableName() {
        // The name is a 9-digit zero-padded sequence number followed by the process-wide UUID. For
        // example, sequence 42 gives "MATables.S000000042" plus the UUID. The sequence is static,
        // so names are shared across contexts.
        String newTableName = "MATables.S" 
        	+ MAUtil.leadingZeros(SelectionSequence.getNextNumberBounded(1000000000), 9) 
        	+ getUUID().getUUID();
        // Add this table to a list of tables that have been created during 
        // the optimization process.
        this.addCreatedTable(newTableName);
        return newTableName;
    }
    static UUID getUUID() {
        // The UUID is created lazily with a double check, locked on SelectionSequence. One
        // instance is then reused for every context.
        if (null == SelectionUUID) {
            synchronized(SelectionSequence) {
                if (null == SelectionUUID) {
                    SelectionUUID = new UUID();
                }
            }
        }
        return SelectionUUID;
    }
    private StringBuilder getSharedBuilder() {
    	if (null == this._privateBuilder) { 
    		this._privateBuilder = new StringBuilder(1<<10);
    	}
    	return this._privateBuilder;
    }

	
	private void replaceTargetedTables(AbstractNodeDO node) {
		if (null == node) {
			return;
		}
		// Only a root logic node is processed. A table child whose generation node has a rule is
		// replaced in place by that node.
		if (node instanceof LogicNodeDO && node.isRootNode()) {
			LogicNodeDO root = (LogicNodeDO) node;
    		ListIterator<AbstractNodeDO> childIter = root.getChildren().listIterator();
    		while (childIter.hasNext()) {
    			AbstractNodeDO child = childIter.next();
    			if (child.isTableNode()) {
    				SQLTableSet t = (SQLTableSet) child;
    				// If the target set can be replaced with a node
    				if (t.hasGenerationExpression() 
    					&& t.getGenerationNode().hasRule()) {
    					childIter.set(t.getGenerationNode());
    				}
    			}
    		}
    	}
	}
	
	
	/**
	 * Tests whether the DB type is SQL server.  
	 * 
	 * It works by inspecting the LIBNAME statement that makes the db connection.  The engine is
	 * SQLSVR, or OLEDB with a PROVIDER=SQLNCL setting, or ODBC with a DATASRC=SQLSERVER setting.
	 * 
	 * @return boolean.  If SQL Server environment then true, otherwise false.
	 * 
	 * @throws ApplicationException on DB exceptions.
	 * */
	private boolean isSQLServer(AbstractNodeDO node) throws ApplicationException {
		boolean  isSQLServer = false;  // default 
		
		String dbType = this.getDBType(node);
		
		if (dbType != null) {
			if (dbType.equals("SQLSVR"))
				isSQLServer = true;
			else if (dbType.equals("OLEDB")) {
				String libStmt = this.getLibnameStmt(node);
				// Keep only letters and '=', and convert to uppercase.
				String allowedChars = MAUtil.getUpperCaseAlphas() + MAUtil.getLowerCaseAlphas() + "=";
				// Dropping digits, spaces and punctuation makes matching tolerant of formatting.
				// For example, "provider = sqlncli.1" becomes "PROVIDER=SQLNCLI", which contains
				// "PROVIDER=SQLNCL".
				libStmt = MAUtil.subsetString(libStmt, allowedChars).toUpperCase(); 
				if (libStmt.contains("PROVIDER=SQLNCL")) {
					isSQLServer = true;
				}
					
			}
			else if (dbType.equals("ODBC")) {
				// Keep only letters and '=', and convert to uppercase.
				String libStmt = this.getLibnameStmt(node);
				String allowedChars = MAUtil.getUpperCaseAlphas() + MAUtil.getLowerCaseAlphas() + "=";
				libStmt = MAUtil.subsetString(libStmt, allowedChars).toUpperCase(); 
				
				if (libStmt.contains("DATASRC=SQLSERVER")) {
					isSQLServer = true;
				}
				
			}
		}
		
		return isSQLServer;
	}
	
	private String getDBType(AbstractNodeDO node) throws ApplicationException {
		String type = ""; 
		String libNameStmt = getLibnameStmt(node);
		// This assumes runs of spaces are already collapsed. The engine is the third word and at
		// least four words are required, so "LIBNAME lib1 ODBC DATASRC=x" yields "ODBC".
		// Anything shorter yields "".
		String [] words  = libNameStmt.split(" ");
		if (words.length > 3) {
			String word0 = words[0];
			String word2 = words[2];
			if (word0 != null && word0.toUpperCase().contains("LIBNAME")) {
				if (word2 != null)
					type = word2.trim();
			}
		}
		return type;
	}
	
	/**
	 * This field is static, so a non-empty value replaces the libname statement for every node in
	 * every context.
	 */
	private static String _debugLibnameStatement = "";
	
	private String getLibnameStmt(AbstractNodeDO node) throws ApplicationException {
		String statement = "";
		if (node instanceof FilterNodeDO) {
			String subjectId = ((FilterNodeDO) node).getSubjectId(); 
			// Non-filter nodes and blank subjects give an empty statement unless the static
			// override is set.
			if (subjectId != null && subjectId.trim().length() > 0) {
				try {
					SID sid = this._sid;
					if (this._sid != null) {
						String libstmt = DataPatternManager.getInstance().getLibnameForSubject(this._sid, subjectId);
						if (libstmt != null)
							statement = libstmt;
						else statement = ""; // no libname
					}
				} catch (ApplicationException e) {
					throw e;
				}
					
			}
			
		}

		String debugLibnameStatement = SQLOptimizeContext._debugLibnameStatement;
		// indicates that the programmer would like to inject their own statement (by setting the debugLibnameStatement).
		SQLOptimizeContext._debugLibnameStatement = debugLibnameStatement;
		if (debugLibnameStatement.length() > 0) {
			statement = debugLibnameStatement;
		}
		if (statement == null)
			statement =	"";
		
		// Collapse runs of spaces, bounded by the statement length.
		int deadLoopCount = statement.length();
		int loopCount = 0;
		// Each pass halves the runs of spaces, so four spaces become one in two passes. The number
		// of passes is capped at the statement length.
		while (statement.contains("  ")) {
			statement = statement.replace("  ", " ");
			if (loopCount++ > deadLoopCount)
				break;
		}
		
		return statement;
	}
	
	
}
