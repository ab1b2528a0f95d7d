package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.custdata.datapattern.InformationMapPoolInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLOptimizeContextInterface;
import com.ralnoro.analytics.crm.sql.client.SQLTableSetInterface;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.Sequence;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.InformationMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Context object needed to provide the optimizer with access to resources and
 * data.
 */
public class SQLOptimizeContext implements SQLOptimizeContextInterface {
    /**
     * Phases used here: 0 collapses logic, 1 wraps large filters in tables, 2 marks tables for
     * forced IN or nesting, 3 splits timestamp ranges, 4 applies logic rules.
     */
    private int _phase = 0;
    private SID _sid;
    private Log _logger = null;
    private List _allDataItems = null;
    private List _createdTables = null;
    private int _maxItemsForInQuery = -1;
    private boolean _madeChanges = false;
    private final boolean _isCollapseOnly;
    private StringBuilder _privateBuilder = null;

    /**
     * Check if this optimizing pass has made changes.
     *
     * @return true if needs another pass, false otherwise
     */
    public boolean isMadeChanges() {
        return this._madeChanges;
    }

    /**
     * Reset the made changes flag;
     */
    public void resetMadeChanges() {
        this._madeChanges = false;
    }

    /**
     * Set the made changes flag.
     */
    public void markChangesMade() {
        this._madeChanges = true;
    }

    /**
     * Constructor for SQL Optimization
     *
     * @param sid - user ID
     * @param infoMap - information map to use, or null
     * @param maxItemsForInQuery - max size for in value sets
     * @throws ApplicationException
     */
    SQLOptimizeContext(SID sid, InformationMap infoMap, int maxItemsForInQuery)
            throws ApplicationException {

        this._sid = sid;
        this._maxItemsForInQuery = maxItemsForInQuery;

        // Determine the DataItems to use
        if (null == infoMap) {
            // Without a given map, one is borrowed from the session's pool only long enough to
            // read the data items. The list is kept after the map goes back.
            MASessionInterface session = MASessionHelper.getMASession(sid);
            InformationMapPoolInterface pool = null;
            try {
                pool = session.getInformationMapPool();
                infoMap = pool.acquireInformationMap(this);
                this._allDataItems = infoMap.getObjects(false, DataItem.class);
            } finally {
                // Release only what was acquired. If acquisition throws, infoMap is still null and
                // nothing is released.
                if ((null != pool) && (null != infoMap)) {
                    pool.releaseInformationMap(this, infoMap);
                }
            }
        } else {
            this._allDataItems = infoMap.getObjects(false, DataItem.class);
        }

        // Extended Phases supported, so don't do simple collapse.
        this._isCollapseOnly = false;
    }

    /**
     * Constructor for SQL Optimization where no Information Map is available;
     * supports simple collapse only.
     *
     * @param sid - user ID
     */
    SQLOptimizeContext(SID sid) {
        this._sid = sid;
        this._isCollapseOnly = true;
    }

    /**
     * Set the current optimizing phase. This phase is so you can determine how
     * to handle extra callbacks from the Optimizer.
     *
     * @param phase - the phase the optimizer is running
     */
    public void setOptimizationPhase(int phase) {
        // Starting a phase clears the change flag, so isMadeChanges reports only changes made in
        // that phase.
        this.resetMadeChanges();
        this._phase = phase;
    }

    /**
     * Get the current optimizing phase.
     *
     * @return the current phase
     */
    public int getOptimizationPhase() {
        return this._phase;
    }

    /**
     * Check if the given var ID is an aggregate variable.
     *
     * @param varInfoID - variable ID
     * @return true if Aggregate
     */
    public boolean isAggregateVar(String varInfoID) {
        boolean rv = false;

        try {
            // Matching is case-insensitive and scans every data item. Any matching aggregate item
            // makes the result true. On InvalidIDException a warning is logged and the result
            // found so far is returned.
            for (Iterator iter = this._allDataItems.iterator(); iter.hasNext();) {
                DataItem dataItem = (DataItem) iter.next();
                String dataItemID = dataItem.getID();
                if (varInfoID.equalsIgnoreCase(dataItemID)) {
                    if (dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) {
                        rv = true;
                    }
                }
            }
        } catch (InvalidIDException e) {
            this.getLog().warn(
                    "Unable to check isAggregateVar on " + varInfoID + ":" + e);
        }

        return rv;
    }

    private Log getLog() {
        if (null == this._logger) {
            this._logger = new Log(this.getClass().getName(), this._sid);
        }
        return this._logger;
    }

    /**
     * Add a created table name to the list for use from this context.
     *
     * @param fullTableName - new table name
     */
    private void addCreatedTable(String fullTableName) {
        // The list is created only when the first table name is generated, so getCreatedTables
        // returns null until then.
        if (null == this._createdTables) {
            this._createdTables = new ArrayList();
        }
        this._createdTables.add(fullTableName);
    }

    /**
     * Get a list of table names created during this context's usage.
     *
     * @return List of table names, or null.
     */
    public List getCreatedTables() {
        // This returns the context's own list, which keeps growing as later names are added.
        return this._createdTables;
    }

    /**
     * This method handles the optimizing pass over the entire tree. It recurses
     * into the children and should always be entered at the top of the tree.
     *
     * @param node - Node to be processed for sub-nodes.
     * @return Optimized node.
     * @throws ApplicationException If there are problems in the table names.
     */
    public AbstractNodeDO optimizeNode(AbstractNodeDO node)
            throws ApplicationException {
        // optimize the children before their parents as a rule, so
        // get the children first.
        if ((1 == this.getOptimizationPhase()) && !this.shouldCreateExTables()) {
            // No tables will be created, so we skip it.
            return node;
        }
        // Children are optimized before their parent. A replacement is re-parented and swapped in
        // place through the ListIterator, keeping the order.
        for (ListIterator iter = node.getChildren().listIterator(); iter.hasNext();) {
            AbstractNodeDO child = (AbstractNodeDO) iter.next();
            AbstractNodeDO newChild = this.optimizeNode(child);
            if (child != newChild) {
                newChild.setParent(node);
                iter.set(newChild);
            }
        }

        // Now process the current node for optimization
        if (node.isLogicNode()) {
            node = this.optimizeLogicNode((LogicNodeDO) node);
        } else if (node.isFilterNode()) {
            node = this.optimizeFilterNode((FilterNodeDO) node);
        }

        return node;
    }

    /**
     * Optimize a logical node.
     *
     * @param node LogicNode to be processed for sub-nodes.
     * @return Optimized node.
     * @throws ApplicationException
     */
    private AbstractNodeDO optimizeLogicNode(LogicNodeDO node)
            throws ApplicationException {
        // The SID-only constructor leaves no data items, so only phase 0 may run logic nodes.
        if (this._isCollapseOnly && (this.getOptimizationPhase() != 0)) {
            throw new CodingException(
                    "The simple optimization constructor only allows the COLLAPSE_LOGIC phase!");
        }

        AbstractNodeDO rv = node;

        switch (this.getOptimizationPhase()) {
        case 0: // Collapse Logic Nodes
        {
            // NOT must have exactly one child. A child carrying a rule is left untouched.
            if ("not".equals(node.getType())) {
                if (node.getChildCount() != 1) {
                    throw new CodingException(
                            "Assumption Invalid: NOT only has one child, actual children: "
                            + node.getChildCount());
                }
                AbstractNodeDO child = node.getChildAt(0);
                if (!child.hasRule()) {
                    if (child.isLogicNode()) {
                        LogicNodeDO lChild = (LogicNodeDO) child;
                        if (lChild.getType().equals("not")) {
                            // (NOT(NOT(a))) = a
                            rv = lChild.getChildAt(0);
                        }
                    } else if (child.tryNegateOperation()) {
                        rv = child;
                    }
                }
                // The replacement takes the NOT's parent and rule. This overwrites any rule of a
                // grandchild promoted from NOT(NOT(a)).
                if (node != rv) {
                    rv.setParent(node.getParent());
                    rv.setRule(node.getRule());
                }
                // NOT nodes skip flattening and root elision.
                break;
            }
            // Same-type logic children without rules are merged, e.g. and(a, and(b,c)) becomes
            // and(a,b,c). Because children are optimized first, one level per node suffices. The
            // merged grandchildren are gathered here and appended after the loop, so the iterator
            // is not invalidated; they end up after the existing children.
            List newChildren = new ArrayList();
            for (ListIterator iter = node.getChildren().listIterator(); iter.hasNext();) {
                Object child = iter.next();
                if (child instanceof LogicNodeDO) {
                    LogicNodeDO lChild = (LogicNodeDO) child;

                    // Don't do anything with a rule here as we may orphan
                    // expectations on rules by changing it.
                    if (!lChild.hasRule()
                            && (node.getType().equals(lChild.getType()))) {
                        // We are the same type, so we can flatten these two.
                        node.addAllSources(lChild.getSources());
                        newChildren.addAll(lChild.getChildren());
                        iter.remove();
                    }
                }
            }
            for (Iterator iter = newChildren.iterator(); iter.hasNext();) {
                AbstractNodeDO nChild = (AbstractNodeDO) iter.next();
                node.addNode(nChild);
            }
            if ("or".equals(node.getType())) {
                // Each filter absorbs later filters it can combine with. On removal the inner
                // index stays put, and the size is re-read each time because the list shrinks.
                for (int oIndex = 0; oIndex < node.getChildren().size(); oIndex++) {
                    AbstractNodeDO child = node.getChildAt(oIndex);
                    if (child.isFilterNode()) {
                        FilterNodeDO combineTarget = (FilterNodeDO) child;
                        for (int iIndex = oIndex + 1; iIndex < node.getChildren().size(); ) {
                            AbstractNodeDO combineSource = node.getChildAt(iIndex);
                            if (combineSource.isFilterNode() &&
                                    combineTarget.combineWith((FilterNodeDO) combineSource)) {
                                node.getChildren().remove(iIndex);
                            } else {
                                iIndex++;
                            }
                        }
                    }
                }
            }
            // Elide Roots if possible
            if (node.getChildCount() == 1) {
                // A single remaining child replaces the node. It inherits the node's rule only if
                // it has none of its own.
                rv = node.getChildAt(0);
                rv.setParent(node.getParent());
                if (node.hasRule() && !rv.hasRule()) {
                    rv.setRule(node.getRule());
                }
            }
            break;
        }

        case 2: // Mark all Children for forced in table wrapping.
            // A node sits in a table when it is the root or its parent is a set operation. Only
            // then can tables be lifted out into a union or left unforced.
            boolean thisNodeInTable = ((node.getParent() == null)
                    || (node.getParent().isLogicNode() && LogicNodeDO.isSetOp(((LogicNodeDO) node.getParent()).getType())));
            List tables = new ArrayList();
            // For an OR, table children that are not NOT IN tables are pulled out first.
            if ("or".equals(node.getType())) {
                // Handle forcing any children out of this node.
                for (ListIterator iter = node.getChildren().listIterator(); iter.hasNext();) {
                    AbstractNodeDO lnode = (AbstractNodeDO) iter.next();
                    if (lnode.isTableNode()) {
                        if (!((SQLTableSet) lnode).isNotIn()) {
                            tables.add(lnode);
                            iter.remove();
                        }
                    }
                }
                if (!tables.isEmpty()) {
                    if (thisNodeInTable) {
                        // With fewer than two children left, the OR itself turns into the union.
                        // Otherwise a new union wraps the OR and the lifted tables.
                        if (node.getChildren().size() < 2) {
                            node.setType("union");
                            node.getChildren().addAll(tables);
                        } else {
                            LogicNodeDO unionNode = new LogicNodeDO("union");
                            unionNode.addNode(node);
                            for (Iterator iter = tables.iterator(); iter.hasNext();) {
                                unionNode.addNode((AbstractNodeDO) iter.next());
                            }
                            rv = unionNode;
                        }
                        rv.addSource("OPTIMIZER");
                        // Lifted tables were placed in a union, so they are not forced to
                        // select-in below.
                        tables = null;
                    } else {
                        // No unions needed, push the tables into this level.
                        node.getChildren().addAll(tables);
                    }
                }
            } else if ("and".equals(node.getType())) {
                // Make sure any tables below ourself are forced in tables
                boolean hasAggregate = false;
                // Breadth-first walk of the AND's descendants. It descends only through logic
                // nodes that will not produce their own table, and it collects tables while
                // looking for an aggregate filter.
                LinkedList processQueue = new LinkedList(node.getChildren());
                while (!processQueue.isEmpty()) {
                    AbstractNodeDO anode = (AbstractNodeDO) processQueue.removeFirst();
                    if (anode.isTableNode()) {
                        tables.add(anode);
                    } else if (anode.isFilterNode()) {
                        /*
                         * Need to make sure that filter is an aggregate, not
                         * just a normal filter that should appear outside the
                         * cluster.
                         */
                        if (!hasAggregate) {
                            FilterNodeDO filterNode = (FilterNodeDO) anode;
                            if (this.isAggregateVar(filterNode.getVarRef().getVarInfoId())) {
                                hasAggregate = true;
                            }
                        }
                    } else if (anode.isLogicNode()) {
                        LogicNodeDO logicNode = (LogicNodeDO) anode;
                        if (!logicNode.willProduceTable()) {
                            // Nesting tables stop us from reaching deeper,
                            // especially in the "and" case.
                            // Add all the child of this node in for recursive
                            // processing.
                            processQueue.addAll(anode.getChildren());
                        }
                    }
                }
                if (thisNodeInTable) {
                    // Inside a table, an aggregate filter forbids optimizing the collected tables
                    // so they stay nested. Either way they are not forced to select-in.
                    if (hasAggregate) {
                        // We need to nest this level using nest tables.
                        for (Iterator iter = tables.iterator(); iter.hasNext();) {
                            SQLTableSetInterface tableSet = (SQLTableSetInterface) iter.next();
                            tableSet.setForbidOptimization(true);
                        }
                    }
                    // No unions needed below us.
                    tables = null;
                }
            }
            // Tables still listed here are not in a union, so they must be selected with IN.
            if (null != tables) {
                for (Iterator iter = tables.iterator(); iter.hasNext();) {
                    SQLTableSetInterface tableSet = (SQLTableSetInterface) iter.next();
                    tableSet.setForceSelectIn(true);
                }
            }
            break;

        case 4: // Logic Rules Phase for first Expression type
        {
            // The mere presence of this property turns phase 4 off, whatever its value.
            if (ControlProperties.getProperty("sas.ci.sql.optimization.complex.disable") != null) {
                // Optimization Disabled.
                return rv;
            }

            final int logLevel = Log.DEBUGLEVEL_HIGH;
            final boolean logDetailed = this.getLog().isDebugEnabled(logLevel);
            // Detailed logging reuses the context's one buffer, cleared just below before each
            // candidate is logged.
            final StringBuilder logBuffer = logDetailed ? this.getSharedBuilder() : null;
            final EncodedNodeLogger logger = logDetailed ? new EncodedNodeLogger(null, logBuffer) : null;
            boolean changesMade = false;
            try {
                if (logDetailed) {
                    logBuffer.setLength(0);
                    logger.logMessage("\nEnhanced Optimization Candidate:");
                    node.logTreeFrom(logger);
                }

                if (("and".equals(node.getType()) || "or".equals(node.getType())
                        || "intersect".equals(node.getType()) || "union".equals(node.getType()))
                        && (null != node.getChildren()) && !node.getChildren().isEmpty()) {
                    // The TreeSet drops children that compare equal and keeps the rest in sorted
                    // order. For example and(A,B,A) becomes and(A,B).
                    Set<AbstractNodeDO> children = new TreeSet<AbstractNodeDO>(node.getChildren());
                    // When all children are equivalent, the node is replaced only if one of the
                    // two rules is "Any". A child that was "Any" inherits the node's rule;
                    // otherwise it keeps its own.
                    if (children.size() == 1) {
                        changesMade = true;
                        AbstractNodeDO onlyChild = children.iterator().next();
                        if ("Any".equals(node.getRule()) || "Any".equals(onlyChild.getRule())) {
                            // We can change the rule.
                            rv = onlyChild;
                            if ("Any".equals(onlyChild.getRule())) {
                                onlyChild.setRule(node.getRule());
                            }
                        }
                    }
                    // Reached only when the node was not replaced. The duplicate-free set replaces
                    // the original children.
                    if ((rv == node) && (children.size() < node.getChildren().size())) {
                        changesMade = true;
                        // Reset children with the reduced equivalent set.
                        node.setChildren(new ArrayList<AbstractNodeDO>(children));
                    }
                }

                if (logDetailed && changesMade) {
                    logger.logMessage("Logic Rules Reduced the number of children.");
                }
                // Absorption pass over an OR. Candidates are the children shared by every "and"
                // child. (A&B) OR (A&C) gives {A} and becomes A AND (B OR C). (A&B) OR A gives {A}
                // and becomes A. A terminal child may join only when it is the first candidate or
                // already one, and only if its rule or the OR's rule is "Any".
                if ((rv == node) && "or".equals(node.getType())) {
                    Set<AbstractNodeDO> optimizationCandidates = new TreeSet<AbstractNodeDO>();
                    for (Iterator<AbstractNodeDO> iter = node.children(); iter.hasNext();) {
                        final AbstractNodeDO child = iter.next();
                        if (null == child) {
                            continue;
                        }
                        if (!"Any".equals(child.getRule()) || child.isTableNode()
                                || child.isFilterNode() || (child.isLogicNode()
                                && !"and".equals(((LogicNodeDO) child).getType()))) {
                            // We are a node that can't be eliminated.
                            boolean okToReplaceOR = "Any".equals(node.getRule()) || "Any".equals(child.getRule());
                            if (okToReplaceOR) {
                                // We could throw out equivalent references in the parent if this is the ONLY
                                // child to seriously slice at it.
                                if (optimizationCandidates.isEmpty()) {
                                    optimizationCandidates.add(child);
                                    continue;
                                } else if (optimizationCandidates.contains(child)) {
                                    optimizationCandidates.clear();
                                    optimizationCandidates.add(child);
                                    continue;
                                }
                            }
                            optimizationCandidates.clear();
                            break;
                        }
                        if (child.isLogicNode()) {
                            if (null == child.getChildren()) {
                                optimizationCandidates.clear();
                                break;
                            }
                            if (optimizationCandidates.isEmpty()) {
                                optimizationCandidates.addAll(child.getChildren());
                            } else {
                                // Reduce the Set to just the equivalent items.
                                Collection c = child.getChildren();
                                for (Iterator<AbstractNodeDO> optIter = optimizationCandidates.iterator();
                                        optIter.hasNext();) {
                                    AbstractNodeDO testNode = optIter.next();
                                    if (!c.contains(testNode)) {
                                        optIter.remove();
                                    }
                                }
                                if (optimizationCandidates.isEmpty()) {
                                    // no longer applicable.
                                    break;
                                }
                            }
                        } else {
                            // Terminals cancel out any need for optimization.
                            optimizationCandidates.clear();
                            break;
                        }
                    }
                    // A single shared candidate is a simple target. A child equal to it empties
                    // the OR so the whole node reduces to that target.
                    if (!optimizationCandidates.isEmpty()) {
                        changesMade = true;
                        AbstractNodeDO simpleTarget = null;
                        if (optimizationCandidates.size() == 1) {
                            simpleTarget = optimizationCandidates.iterator().next();
                        }
                        // Exclude equivalent nodes from the available child Nodes.
                        Set<AbstractNodeDO> newChildren = null;
                        for (Iterator<AbstractNodeDO> nChildren = node.children(); nChildren.hasNext();) {
                            final AbstractNodeDO child = nChildren.next();
                            if (null == child) {
                                continue;
                            }
                            if ((null != simpleTarget) && simpleTarget.equals(child)) {
                                /* The child is the simple equivalent, so
                                 * clear out all children and let them be
                                 * eliminated in the logic below.
                                 */
                                node.setChildren(new ArrayList<AbstractNodeDO>(0));
                                newChildren = null;
                                break;
                            }
                            if (child.isLogicNode()) {
                                // Try to remove all applicable nodes as children.
                                child.getChildren().removeAll(optimizationCandidates);

                                // An "and" left with no child means the shared nodes alone satisfy
                                // it, so they cover the whole OR.
                                if (child.getChildCount() == 0) {
                                    node.setChildren(new ArrayList<AbstractNodeDO>(0));
                                    newChildren = null;
                                    break;
                                }

                                // Once the shared nodes are removed, an "and" left with one child
                                // is dropped. Its remaining child is lifted into the OR after the
                                // loop, because adding during iteration would break the iterator.
                                if (child.getChildCount() <= 1) {
                                    // We can eliminate this (no longer needed) intermediate node.
                                    // Promote any remaining children.
                                    if (null == newChildren) {
                                        newChildren = new TreeSet<AbstractNodeDO>();
                                    }
                                    newChildren.addAll(child.getChildren());
                                    nChildren.remove(); // Rid ourself of this node.
                                }
                            }
                        }
                        if (null != newChildren) {
                            node.getChildren().addAll(newChildren);
                        }

                        if ((node.getChildCount() == 0) && (null != simpleTarget)) {
                            /*
                             * We have reduced the equivalence set used in the OR's AND clauses, so we just have the
                             *  "leaf".
                             */
                            if (logDetailed) {
                                logger.logMessage("Reduction to a single child detected: (A&B) OR A => A");
                            }
                            rv = simpleTarget;
                        } else {
                            // Need a new parent as we can't be a member of the set.
                            LogicNodeDO newRoot = new LogicNodeDO();
                            newRoot.setType("and");
                            newRoot.addSource("OPTIMIZER");
                            rv = newRoot;

                            if (node.getChildCount() != 0) {
                                if (node.getChildCount() == 1) {
                                    // Promote this single node for efficiency.
                                    AbstractNodeDO child = (AbstractNodeDO) node.children().next();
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
                        // The new root takes over the OR's rule unless it already has a specific
                        // one. The OR itself becomes "Any", since its rule now lives above it.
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
                // Finish out any logging requested.
                if (changesMade) {
                    if (logDetailed) {
                        logger.logMessage("Resulting Node:");
                        rv.logTreeFrom(logger);
                        this.getLog().debug(logLevel, logger.toString());
                    }
                    this.markChangesMade();
                }
            }
        }
        break;

        default: // other phases do nothing here.
        }
        return rv;
    }

    /**
     * Check if real tables should be created.
     *
     * @return true or false
     */
    private boolean shouldCreateExTables() {
        // Zero or a negative limit, including the default -1, disables phase 1 table creation.
        return 0 < this._maxItemsForInQuery;
    }

    /**
     * Optimize filters into in list, if needed.
     */
    private AbstractNodeDO optimizeFilterNode(FilterNodeDO node)
            throws ApplicationException {
        if (this.getOptimizationPhase() == 3) {
            AbstractNodeDO rNode = node;
            // Timestamp ranges are rewritten as two bounded comparisons.
            if (("inRange".equals(node.getOperator())
                    || "notInRange".equals(node.getOperator()))
                    && node.getVarRef().getType().equals("Date")
                    && node.getVarRef().getSubType().equals("Timestamp")) {
                boolean isNegated = ("notInRange".equals(node.getOperator()));

                // The source is added before the sources are copied, so the new AND and NOT nodes
                // carry it too.
                node.addSource("OPTIMIZER");
                String rootRule = node.getRule();
                // The leaf becomes "Any" because its rule moves to the new root at the end.
                node.setRule("Any");

                LogicNodeDO lNode = new LogicNodeDO("and");
                lNode.addAllSources(node.getSources());
                try {
                    // The clone becomes the lower bound and the original node the upper bound.
                    FilterNodeDO lowNode = (FilterNodeDO) node.clone();
                    // Split the range operators into their equivalent
                    // greaterThanEquals and lessThanEquals so we don't lose
                    // data.
                    lowNode.setOperator("greaterThanEquals");
                    lowNode.setValues(lowNode.getValues().subList(0, 1));
                    node.setOperator("lessThanEquals");
                    node.setValues(node.getValues().subList(1, 2));

                    lNode.addNode(lowNode);
                    lNode.addNode(node);
                } catch (CloneNotSupportedException e) {
                    throw new ApplicationException(e);
                }
                if (isNegated) {
                    // Negate the whole node if we ourself were a negated
                    // Range
                    rNode = new LogicNodeDO("not");
                    rNode.addAllSources(node.getSources());
                    ((LogicNodeDO) rNode).addNode(lNode);
                } else {
                    rNode = lNode;
                }
                rNode.setRule(rootRule);
            }
            return rNode;
        } else if (this.shouldCreateExTables() && (this.getOptimizationPhase() == 1)) {
            // In phase 1, filters already under a table node, or small enough per
            // needsWrapperTable, stay as they are.
            if (node.getParent() != null && node.getParent().isTableNode()) {
                return node;
            }
            if (!node.needsWrapperTable(this._maxItemsForInQuery)) {
                return node;
            }

            // Lift down to an in table.
            MATableSet maTableSet = new MATableSet(
                    this._sid, this.createSelectTableName(), node.getSubjectId());
            SQLTableSet newNode = new SQLTableSet(maTableSet);
            newNode.setGeneratedDataFilter(node);
            newNode.setRule(node.getRule());
            maTableSet.setVariableId(node.getVarRef().getVarInfoId());
            List varInfoList = new ArrayList(1);
            varInfoList.add(maTableSet.getVariableId());
            maTableSet.setupVariablesForOutput(varInfoList);
            maTableSet.setUseReplacementKey(true);
            if (node.needsWrapperNegation()) {
                maTableSet.setIsNotIn(true);
            }
            return newNode;
        }
        return node;   // Do Nothing
    }

    /**
     * Code to create a temporary table name.
     *
     * @return A new temporary table name.
     */
    private String createSelectTableName() {
        // The name is "MATables.S", then the sequence number padded to 9 digits, then the UUID
        // shared by all contexts. For example, number 42 gives "MATables.S000000042" followed by
        // that UUID. Every name is recorded in the created-table list.
        String newTableName = "MATables.S"
                + MAUtil.leadingZeros(
                        SelectionSequence.getNextNumberBounded(1000000000), 9)
                + getUUID().getUUID();
        this.addCreatedTable(newTableName);

        return newTableName;
    }
    /**
     * Sequence used for creating unique filter selection tables.
     */
    private static Sequence SelectionSequence = new Sequence();
    private static volatile UUID SelectionUUID = null;

    /**
     * The UUID is created once, lazily. The lock is taken only while it is still null, with a
     * second check inside so only one instance is kept.
     */
    static UUID getUUID() {
        if (null == SelectionUUID) {
            synchronized (SelectionSequence) {
                if (null == SelectionUUID) {
                    SelectionUUID = new UUID();
                }
            }
        }
        return SelectionUUID;
    }

    private StringBuilder getSharedBuilder() {
        if (null == this._privateBuilder) {
            this._privateBuilder = new StringBuilder(1024);
        }
        return this._privateBuilder;
    }
}
