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

/**
* Encapsulates the specific optimization logic and returns modified SQL trees based
 * upon input arguments.  Results should be repeatable based upon inputs.
* </p>
 */
public class SQLOptimizeContext implements SQLOptimizeContextInterface
{
   /**
    * Phase that will perform work on this data
    */
   private int _phase = 0;

   /**
    * Reference, should never be null for Instances, but may be null for testcases.
    */
   private SID _sid;

   /**
    * Created on first use by getLog().
    */
   private Log _logger = null;

   /**
    * Stays null until the first table is created, and getCreatedTables() returns that null.
    */
   private List _createdTables = null;

   /**
    * Phase 1 only builds wrapper tables when this is positive; see shouldCreateExTables().
    */
   private int _maxItemsForInQuery = -1;
   private boolean _madeChanges = false;

   /**
    * True only for the single-argument constructor, which limits logic nodes to phase 0.
    */
   private final boolean _isCollapseOnly;

   public boolean isMadeChanges()
   {
      return _madeChanges;
   }

   public void resetMadeChanges()
   {
      this._madeChanges = false;
   }

   public void markChangesMade()
   {
      this._madeChanges = true;
   }


   /**
    * Full constructor allowing all optimization phases.
    *
    * @param sid the required reference
    * @param maxItemsForInQuery the Max number of modifiable items to allow in a Qr IN Query
    *
    * @throws ApplicationException declared for construction failures
    */
   SQLOptimizeContext(SID sid, int maxItemsForInQuery) throws ApplicationException
   {
      _sid = sid;
      _maxItemsForInQuery = maxItemsForInQuery;
      _isCollapseOnly = false;
   }

   /**
    * A simple constructor that limits the class to the Collapse optimization methods.  Throws
    * coding exceptions if a logic node is optimized in any other phase.
    *
    * @param sid the required reference
    */
   SQLOptimizeContext(SID sid)
   {
      // _maxItemsForInQuery stays -1 here, so phase 1 leaves every node unchanged.
      this._sid = sid;
      this._isCollapseOnly = true;
   }

   /**
    * Push to a new phase in the context, some (or most) information might be reset!
    *
    * @param phase the new phase will be one of those provided in the constraints below
    *
    * @see com.ralnoro.analytics.crm.sql.client.SQLOptimizeConstraints
    */
   public void setOptimizationPhase(int phase)
   {
      // The change flag is per phase, so isMadeChanges() reports only work done since this call.
      resetMadeChanges();

      _phase = phase;
   }

   /**
    * Retrieve the optimization phase.
    */
   public int getOptimizationPhase()
   {
      return _phase;
   }

   /**
    * Verify that the identified variable (by ID) is an aggregate over time for the
    * subject data.
    *
    * @param varInfoID the vars info ID to check
    */
   public boolean isAggregateVar(String varInfoID)
   {
      // Any failure during the lookup is logged and treated as a non-aggregate variable.
      try
      {
        VarInfoDO varInfo =
              DataPatternManager.getInstance().getVarInfoDO(_sid, varInfoID); 
         return varInfo.isAggregate();
      }
      catch (Exception e)
      {
         getLog().warn("Unable to check isAggregateVar on " + varInfoID + ":" + e);
      }

      return false;
   }

   /**
    * Retrieve the logger, will create lazily if needed.
    *
    * @return a logger, never null
    */
   private Log getLog()
   {
      if (null == _logger)
      {
         _logger = new Log(this.getClass().getName(), _sid);
      }

      return _logger;
   }

   /**
    * If we create new tables, retain the names in the Context object.  The data is retrieved in
    * getCreatedTables.
    *
    * @param fullTableName the new name is created here.
    *
    * @see com.ralnoro.analytics.crm.sql.client.SQLOptimizeContextInterface#getCreatedTables()
    */
   private void addCreatedTable(String fullTableName)
   {
      if (null == _createdTables)
      {
         _createdTables = new ArrayList();
      }

      _createdTables.add(fullTableName);
   }

   /**
    * Retrieve the list of tables created as part of the optimization process, calling this method is
    * not required to successfully optimize a SQL Node list.
    *
    * @return a list of fully qualified table/files created or null if no tables were created.
    *
    * @see SQLOptimizeContextInterface#getCreatedTables()
    */
   public List getCreatedTables()
   {
      return _createdTables;
   }

   /**
    * Optimize the specific node and return it back reducing the node tree in most cases.
    *
    * @param node the node to optimize
    *
    * @see com.ralnoro.analytics.crm.sql.client.SQLOptimizeContextInterface#optimizeNode(com.ralnoro.analytics.crm.sql.client.AbstractNodeDO)
    */
   public AbstractNodeDO optimizeNode(AbstractNodeDO node) throws ApplicationException
   {
      // Phase 1 only turns filters into wrapper tables. Without a positive limit the whole subtree
      // can be skipped.
      if (1 == getOptimizationPhase() && ! shouldCreateExTables())
      {
         // nothing to do here, short out.
         return node;
      }

      // Post-order walk: children are optimized first, so the checks below see the already reduced
      // children.
      ListIterator iter = node.getChildren().listIterator();

      // Recurse all the way down till we get a node that can't be optimized.
      while ( iter.hasNext() )
      {
         AbstractNodeDO child = (AbstractNodeDO) iter.next();
         AbstractNodeDO newChild = optimizeNode( child );

         // A replacement takes the child's slot in place, and its parent is pointed back at this
         // node.
         if ( child != newChild )
         {
            newChild.setParent(node);

            iter.set(newChild);
         }
      }

      // Nodes that are neither logic nor filter, such as tables, come back unchanged once their
      // children are done.
      if ( node.isLogicNode() )
      {
         node = optimizeLogicNode( (LogicNodeDO) node );
      }
      else if ( node.isFilterNode() )
      {
         node = optimizeFilterNode( (FilterNodeDO) node );
      }

      return node;
   }

   /**
    * Optimize a single logic node, returns the node that takes it's place (mostly themselves).
    *
    * @param node the logic node container
    *
    * @return recast node-of-importance (order is: table, logic, filter, other)
    * @throws ApplicationException on an invalid phase or node structure
    */
   private AbstractNodeDO optimizeLogicNode(LogicNodeDO node) throws ApplicationException
   {
      if (_isCollapseOnly && 0 != getOptimizationPhase())
      {
         throw new CodingException("The simple optimization constructor only allows the COLLAPSE_LOGIC phase!");
      }

      AbstractNodeDO rv = node;

      // Phase 0 collapses, phase 2 marks tables for SELECT IN, and phase 4 applies the complex
      // reductions. Phases 1 and 3 only touch filter nodes, so logic nodes pass through them
      // unchanged, as they do for any unknown phase.
      switch(getOptimizationPhase())
      {
         case 0:

            if ("not".equals(node.getType()))
            {
               // One child, check out the type of children!
               if(node.getChildCount()!=1)
                  throw new CodingException("Assumption Invalid: NOT only has one child, actual children: " + node.getChildCount());

               AbstractNodeDO child = node.getChildAt(0);

               // A child carrying its own rule is left alone, because the NOT's rule would
               // overwrite it below.
               if (! child.hasRule())
               {
                  if (child.isLogicNode())
                  {
                     // Double negative, swap it out for the child node!
                     LogicNodeDO lChild = (LogicNodeDO) child;
                     if (lChild.getType().equals("not"))
                     {
                        // NOT(NOT(x)) becomes x.
                        rv = lChild.getChildAt(0);
                     }
                  }
                  else if (child.tryNegateOperation())
                  {
                     // Negation applied, swap it out for the child
                     rv = child;
                  }
               }

               // The replacement takes over the NOT's parent and rule so it can sit in the NOT's
               // slot.
               if (node != rv)
               {
                  // move the value out of the negate
                  rv.setParent( node.getParent() );
                  rv.setRule( node.getRule() );
               }
            }
            else
            {
               // Non-Negate, only handle trivial re-parenting
               List newChildren = new ArrayList();

               // Flattens same-operator children that carry no rule: and(and(b, c), a) becomes
               // and(a, b, c). The grandchildren are appended only after this loop, so the list is
               // not changed while it is being walked, and they land at the end.
               for ( ListIterator iter = node.getChildren().listIterator(); iter.hasNext(); )
               {
                  Object child = iter.next();

                  if ( child instanceof LogicNodeDO )
                  {
                     LogicNodeDO lChild = (LogicNodeDO) child;

                     // If same operator and no conditions, merge this level and the next
                     if ( ! lChild.hasRule() && node.getType().equals( lChild.getType() ) )
                     {
                        // Add sources and children to this product
                        node.addAllSources(lChild.getSources());

                        newChildren.addAll(lChild.getChildren());

                        // Remove child
                        iter.remove();
                     }
                  }
               }

               // Now, add all the grandkids to the kids
               Iterator iter1 = newChildren.iterator();

               while ( iter1.hasNext() )
               {
                  node.addNode((AbstractNodeDO) iter1.next());
               }

               // Under "or", later filters on the same variable are folded into the first one
               // through combineWith. A merged source is removed.
               if ( "or".equals( node.getType() ) )
               {
                  // combine child nodes
                  for ( int oIndex = 0; oIndex < node.getChildren().size(); oIndex++ )
                  {
                     AbstractNodeDO child = node.getChildAt( oIndex );

                     if ( child.isFilterNode() )
                     {
                        FilterNodeDO combineTarget = (FilterNodeDO) child;

                        // combine the old nodes that are the same variable.
                        int iIndex = oIndex + 1;
                        while ( iIndex < node.getChildren().size() )
                        {
                           AbstractNodeDO combineSource = node.getChildAt( iIndex );

                           if ( combineSource.isFilterNode()
                                && combineTarget.combineWith( (FilterNodeDO) combineSource ) )
                           {
                              // Remove the source
                              node.getChildren().remove( iIndex );
                           }
                           else
                           {
                              // The index advances only when nothing was removed, because a
                              // removal shifts the next child into the current index.
                              iIndex++;
                           }
                        }
                     }
                  }
               }

               // A single remaining child replaces this node. The child's own rule wins over the
               // node's rule.
               if ( node.getChildCount() == 1 )
               {
                  // rollup children
                  rv = node.getChildAt( 0 );

                  rv.setParent(node.getParent());

                  if ( node.hasRule() && ! rv.hasRule() )
                  {
                     // keep the rule of the replaced node
                     rv.setRule( node.getRule() );
                  }
               }

            }
            break;

         case 2:
            // True when this node is the root or sits directly under a set operator.
            boolean thisNodeInTable = (node.getParent() == null)
                                      || (node.getParent().isLogicNode()
                                          && LogicNodeDO.isSetOp(((LogicNodeDO) node.getParent()).getType()));

            /*

             AND
               /\
              /  \
             O1   O2
            /\     /\
           /  \   /  \
          A    B C    D

            If we can find a signature that looks like this, then:
            Report on A, B, C, D.

            In other words, if we can push our analysis down at least two levels
            without interuption do so.
             */

            List tables = new ArrayList();

            // Table children that are not NOT IN are pulled out of the "or". Inside a table
            // context they are joined by a union. Otherwise they are put back and forced into
            // SELECT IN below.
            if ( "or".equals( node.getType() ) )
            {
               // Roots are "or" and not in an insert.

               // Collapse all the tables at this level into a single one
               for ( ListIterator iter = node.getChildren().listIterator(); iter.hasNext(); )
               {
                  AbstractNodeDO lnode = (AbstractNodeDO) iter.next();

                  if ( lnode.isTableNode()
                       && ! ((SQLTableSet) lnode).isNotIn() )
                  {
                     // found one
                     tables.add(lnode);
                     // ListIterator.remove() keeps the walk valid while tables are pulled out.
                     iter.remove();
                  }
               }

               if ( ! tables.isEmpty() )
               {
                  if ( thisNodeInTable )
                  {
                     // Convert to a union
                     if ( node.getChildren().size() < 2 )
                     {
                        // Convert to union opereator and insert
                        // children.
                        node.setType( "union" );
                        node.getChildren().addAll( tables );
                     }
                     else
                     {
                        // Add a union operator and insert the children.
                        LogicNodeDO unionNode = new LogicNodeDO( "union" );

                        unionNode.addNode( node );

                        for ( Iterator iter = tables.iterator(); iter.hasNext(); )
                        {
                           unionNode.addNode( (AbstractNodeDO) iter.next() );
                        }

                        rv = unionNode;
                     }

                     // Source and clear tables
                     rv.addSource("OPTIMIZER");
                     // A null list skips the SELECT IN marking at the end.
                     tables = null;
                  }
                  else
                  {
                     // Re-insert the tables into the current
                     // node for analysis
                     node.getChildren().addAll( tables );
                  }
               }
            }
            else if ( "and".equals( node.getType() ) )
            {
               // Looking for tables, user variables and operations
               boolean hasAggregate = false;

               // Breadth-first search through nested logic nodes that will not produce a table of
               // their own. It collects tables and notes whether any filter variable is an
               // aggregate. Aggregate lookups stop after the first hit.
               LinkedList processQueue = new LinkedList( node.getChildren() );

               while ( ! processQueue.isEmpty() )
               {
                  AbstractNodeDO anode = (AbstractNodeDO) processQueue.removeFirst();

                  if ( anode.isTableNode() )
                  {
                     tables.add( anode );
                  }
                  else if ( anode.isFilterNode() )
                  {
                     if ( ! hasAggregate )
                     {
                        FilterNodeDO filterNode = (FilterNodeDO) anode;

                        if ( isAggregateVar( filterNode.getVarRef().getVarInfoId() ) )
                        {
                           hasAggregate = true;
                        }
                     }
                  }
                  else if ( anode.isLogicNode() )
                  {
                     LogicNodeDO logicNode = (LogicNodeDO) anode;
                     if ( ! logicNode.willProduceTable() )
                     {
                        processQueue.addAll( anode.getChildren() );
                     }
                  }
               }

               // In a table context the tables are never forced into SELECT IN. With an aggregate
               // present they are also barred from further optimization.
               if ( thisNodeInTable )
               {
                  if ( hasAggregate )
                  {
                     // Current node already is in a table,
                     // and it uses variables that may be aggregates,
                     // don't do the replacement of tables in filters.
                     for ( Iterator iter = tables.iterator(); iter.hasNext(); )
                     {
                        SQLTableSetInterface tableSet = (SQLTableSetInterface) iter.next();

                        tableSet.setForbidOptimization(true);
                     }
                  }

                  tables = null;
               }
            }

            // Reached by "or" tables put back outside a table context and by "and" tables outside
            // a table context.
            if ( null != tables )
            {
               // Now set up for replacement with the SELECT 1/0 IN construct.
               for ( Iterator iter = tables.iterator(); iter.hasNext(); )
               {
                  SQLTableSetInterface tableSet = (SQLTableSetInterface) iter.next();

                  tableSet.setForceSelectIn(true);
               }
            }
            break;


         case 4:

            // Complex optimization can be disabled by a control property
            if ( null != ControlProperties.getProperty("sas.ci.sql.optimization.complex.disable") )
            {
               return rv;
            }

            /* Rules applied here:
             *  1. A symmetric operator (and, or, intersect, union) with exactly one unique child is reduced to the child.
             *  2. Duplicate children of a symmetric operator are removed.
             *  3. Common sub-expressions of "and" children under an "or" are factored out into a new "and".
             */

            int logLevel = 7;

            //********* Generic Support Section
            boolean logDetailed = getLog().isDebugEnabled(logLevel);    // Detailed log only!
            // The shared builder and node logger exist only when detailed logging is on, and every
            // use is guarded by logDetailed.
            StringBuilder logBuffer = (logDetailed) ? getSharedBuilder() : null;
            EncodedNodeLogger logger = ((logDetailed) ? new EncodedNodeLogger(null, logBuffer) : null);
            boolean changesMade = false;

            // The finally block marks the changes and logs the result on every exit, including
            // exceptions thrown mid-rewrite.
            try  // Must catch exit!!!!
            {
               // Any optimizer that changes at least one change can mark this log set into motion.
               if (logDetailed)
               {
                  logBuffer.setLength(0);
                  logger.logMessage("\nEnhanced Optimization Candidate:");
                  node.logTreeFrom(logger);
               }
               //********* END: Generic Support Section

               //********* Symmetric Operator Section
               //
               if (MAUtil.inList(node.getType(), "and", "or", "intersect", "union"))  // Logical symmetric only!
               {
                  // Table replacement is skipped for "or".
                  if (! "or".equals(node.getType()))
                  {
                     // Cheap (logically) replacements
                     replaceTargetedTables(node);
                  }

                  // Remove duplicate children
                  if ((null != node.getChildren()) && (! node.getChildren().isEmpty()))
                  {
                     // The TreeSet removes children that compare equal, so duplicates are decided
                     // by compareTo. The surviving children also take the set's sorted order when
                     // written back below.
                     Set<AbstractNodeDO> children = new TreeSet<AbstractNodeDO>(node.getChildren());

                     if (children.size() == 1)
                     {
                        // Only one unique child
                        changesMade = true;
                        AbstractNodeDO onlyChild = children.iterator().next();
                        // Short circuit, but make sure no rules get lost along the way!
                        if ("Any".equals(node.getRule()) || "Any".equals(onlyChild.getRule()))
                        {
                           rv = onlyChild;

                           if ("Any".equals(onlyChild.getRule()))
                           {
                              onlyChild.setRule(node.getRule());
                           }
                        }
                        // Else: ignore the single child, and keep this node!!!
                     }

                     // Also covers a single unique child that was not short-circuited, such as
                     // and(A, A) with two rules, which becomes and(A).
                     if ((rv == node) && (children.size() < node.getChildren().size()))  // Avoid this if we
                     {                                                                   // short circuited
                        // Replace with the updated, unique, children only
                        changesMade = true;
                        node.setChildren(new ArrayList<AbstractNodeDO>(children));
                     }
                  }
               }

               if (logDetailed)
               {
                  if (changesMade)
                  {
                     logger.logMessage("Logic Rules Reduced the number of children.");
                  }
               }
               //
               //********* END: Symmetric Operator Section



               // Examine the "OR" and look for common sub-expressions among its children
               if ((rv == node) && "or".equals(node.getType()))  // Anyone changed our node so early?
               {
                  /*
                   *
                   *  Example! (A op B op C) OR (B || C) => (B || C)
                   *
                   */

                  // Step one, find the shared candidate terms
                  Set<AbstractNodeDO> optimizationCandidates = new TreeSet<AbstractNodeDO>();

                  Iterator<AbstractNodeDO> iter = node.children();
                  while (iter.hasNext())
                  {
                     AbstractNodeDO child = iter.next();
                     if (null == child) continue;

                     if ("Any".equals(child.getRule())  // Simple logic
                         && ! child.isTableNode() && ! child.isFilterNode()
                         && (! child.isLogicNode() || "and".equals(((LogicNodeDO) child).getType())))
                     {
                        // Only an "and" can reach this point as a logic node, because the test
                        // above rejects every other operator here.
                        if (child.isLogicNode())  // Side effect, this is an "and"
                        {
                           if (null == child.getChildren())
                           {
                              // Empty logic replaces the children list
                              optimizationCandidates.clear();
                              break;
                           }
                           else
                           {
                              // Now, the trivial good case (first time).
                              if (optimizationCandidates.isEmpty())
                              {
                                 // Add all children
                                 optimizationCandidates.addAll(child.getChildren());
                                 continue;  // get a new child
                              }
                              else
                              {
                                 // keep only candidates shared with this child
                                 Collection c = child.getChildren();
                                 Iterator<AbstractNodeDO> optIter = optimizationCandidates.iterator();
                                 while (optIter.hasNext())
                                 {
                                    AbstractNodeDO testNode = optIter.next();
                                    if (! c.contains(testNode))
                                    {
                                       // Brilliantly simple, remove from the set
                                       optIter.remove();
                                    }
                                 }

                                 if (! optimizationCandidates.isEmpty())
                                 {
                                    // Great, we have a non-empty set to continue with!
                                    continue;
                                 }
                                 else
                                 {
                                    break;      // Empty set means we can't continue!
                                 }
                              }
                           }
                        }
                        else
                        {
                           // Other node type, zap the list and stop processing
                           optimizationCandidates.clear();
                           // A non-logic, non-table, non-filter child cannot be analysed, so
                           // nothing is factored out.
                           break;                                   // <-------------------------------
                        }
                     }
                     else
                     {
                        boolean okToReplaceOR = ("Any".equals(node.getRule())  // Rules are sane, Any has no contagion
                                                 || "Any".equals(child.getRule()));
                        if (okToReplaceOR)
                        {
                           // Start tracking, an optimization candidate by class AND id!!!
                           if (optimizationCandidates.isEmpty())
                           {
                              optimizationCandidates.add(child);
                              continue;
                           }
                           else if (optimizationCandidates.contains(child))
                           {
                              // Replace the current content with this single candidate
                              optimizationCandidates.clear();
                              optimizationCandidates.add(child);
                              continue;
                           }
                           else
                           {
                              // Not a common substructure (at least one child without a match)
                              optimizationCandidates.clear();
                           }
                        }
                        else
                        {
                           // Can't use this rule ever again!
                           optimizationCandidates.clear();    // Remove a partial match (or start a new one)
                        }
                        break;    // look outside the Iterator
                     }
                  }

                  // Example: (A and B) or (A and C) gives the candidates {A}. Each "and" shrinks
                  // to B and C, is removed, and those are lifted into the "or", so the result is
                  // and(or(B, C), A). Example: A or (A and C) gives A.
                  if (! optimizationCandidates.isEmpty())
                  {
                     changesMade = true;
                     // Okay, detect a level 1 or level 2 case now!
                     AbstractNodeDO simpleTarget = null;
                     if (optimizationCandidates.size() == 1)
                     {
                        // Level 1--- A OR (A && C) (l1) => A
                        simpleTarget = optimizationCandidates.iterator().next();
                     }
                     // else- Level 1 ---A OR (B && C) (l1) => (A && C) (l2) //(L2 more complex!)

                     // This time around we have to remove these parts on the level 1 nodes
                     Set<AbstractNodeDO> newChildren = null;   // Only created if needed!?
                     Iterator<AbstractNodeDO> iter1 = node.children();
                     while (iter1.hasNext())
                     {
                        AbstractNodeDO child = iter1.next();
                        if (null == child) continue;

                        // When a child is itself the single candidate, that term covers the whole
                        // "or", so all children are dropped.
                        if ((null != simpleTarget) && simpleTarget.equals(child))
                        {
                           // Level 1 detected, only one possible result!
                           node.setChildren(new ArrayList<AbstractNodeDO>(0));
                           // This will cause a short circuit in the rest of the code.
                           newChildren = null;
                           break;                                         /////////////////////////////
                        }

                        // After the shared terms are removed, an "and" left empty means the shared
                        // terms cover the whole "or". An "and" with one child left is removed, and
                        // that child is lifted into the "or".
                        if (child.isLogicNode())  // Side-effect, is "and", which has been proven now
                        {
                           // Test/Remove optimization candidates from this set
                           child.getChildren().removeAll(optimizationCandidates);

                           if (child.getChildCount() == 0)
                           {
                              // The shared terms alone satisfy this branch, so they cover the "or"
                              node.setChildren(new ArrayList<AbstractNodeDO>(0));
                              newChildren = null;
                              break;
                           }

                           // Level one reduction? (remove the child if no children)
                           if (child.getChildCount() <= 1)
                           {
                              if (null == newChildren)
                              {
                                 // Save up array creation (better run time)
                                 newChildren = new TreeSet<AbstractNodeDO>();
                              }

                              // Optimize a node not a tree!
                              newChildren.addAll(child.getChildren());
                              iter1.remove();
                           }
                        }
                     }

                     // The lifted children are added only after the walk, so the iterator is not
                     // disturbed.
                     if (null != newChildren)
                     {
                        node.getChildren().addAll(newChildren);
                     }

                     // Now, we need a new top level to AND together the optimization candidates and this level (sans the
                     // optimization candidates).  But first we have to see if we detected an issue with optimization level 1.
                     if ((node.getChildCount() == 0) && (null != simpleTarget))
                     {
                        if (logDetailed)
                        {
                           logger.logMessage("Reduction to a single child detected: (A&B) OR A => A");
                        }

                        rv = simpleTarget;
                     }
                     else
                     {
                        // Make new root out of logical operators on the second level tree
                        LogicNodeDO newRoot = new LogicNodeDO();
                        newRoot.setType("and");
                        newRoot.addSource("OPTIMIZER");

                        rv = newRoot;

                        // The new root is an "and" over whatever is left plus the shared terms. A
                        // single leftover child is attached directly, and more than one keeps this
                        // "or" as the holder.
                        if (node.getChildCount() != 0)
                        {
                           // Re-parent my neighbor(s) under the root!
                           if (node.getChildCount() == 1)
                           {
                              AbstractNodeDO child = node.children().next();
                              child.setParent(newRoot);
                              newRoot.addNode(child);
                           }
                           else
                           {
                              node.setParent(newRoot);
                              newRoot.addNode(node);  // Keep the original "OR" node intact
                           }
                        }

                        // Re-parent the candidates under the root
                        for (AbstractNodeDO optNode : optimizationCandidates)
                        {
                           optNode.setParent(newRoot);
                           newRoot.addNode(optNode);
                        }
                     }

                     // Kindly give this node our rules
                     if ("Any".equals(rv.getRule()))
                     {
                        rv.setRule(node.getRule());  // "Any" implies my rule set
                     }

                     node.setRule("Any");

                     if (logDetailed)
                     {
                        logger.logMessage("Logic Rules reparented duplicates.");
                     }
                  }
               }  // end special logic combining OR
            }
            finally
            {
               if (changesMade)
               {
                  if (logDetailed)
                  {
                     logger.logMessage("Resulting Node:");
                     rv.logTreeFrom(logger);

                     getLog().debug(logLevel, logger.toString());

                  }

                  markChangesMade();
               }
            }
            break;
         default:
            // Unknown phase!
            break;
      }

      return rv;
   }

   /**
    * Test to see if we should try to mark up tables for creation.
    */
   private boolean shouldCreateExTables()
   {
      // Any value of zero or below disables wrapper tables.
      return (0 < _maxItemsForInQuery);
   }

   /**
    * Optimize a single filter node, returns the node that takes it's place (mostly the same node).
    *
    * @param node the node to evaluate or replace.
    *
    * @return the new node object or just the Node passed in
    */
   private AbstractNodeDO optimizeFilterNode(FilterNodeDO node) throws ApplicationException
   {
            // Phase 3 splits a Timestamp range into two comparisons using the first two values.
            // Example: inRange [t1, t2] becomes and(var >= t1, var <= t2), and notInRange wraps
            // that "and" in a "not". The source and the "Any" rule are set before cloning, so both
            // halves carry them. The original rule moves to the outermost new node.
            if (3 == getOptimizationPhase())
            {
               AbstractNodeDO rNode = node;

      // This phase only looks at Timestamp inRange/notInRange nodes.
               if ((("inRange".equals(node.getOperator())) || ("notInRange".equals(node.getOperator())))
                   && node.getVarRef().getType().equals("Date") && node.getVarRef().getSubType().equals("Timestamp"))
      {
                  boolean isNegated = ("notInRange".equals(node.getOperator()));

                  // Mark up a replacement node and then transform it into the proper form.
            node.addSource("OPTIMIZER");
            String rootRule = node.getRule();
            node.setRule("Any");

                  LogicNodeDO lNode = new LogicNodeDO("and");
            lNode.addAllSources(node.getSources());

                  try
                  {
                     // Clone Filter and make new ranges.
                     FilterNodeDO lowNode = (FilterNodeDO) node.clone();

                     // First node is inclusive
                     lowNode.setOperator("greaterThanEquals");
                     lowNode.setValues(lowNode.getValues().subList(0, 1));

                     // Original becomes less than or equal
                     node.setOperator("lessThanEquals");
                     node.setValues(node.getValues().subList(1, 2));

                     lNode.addNode(lowNode);
                     lNode.addNode(node);
                  }
                  catch(CloneNotSupportedException e)
                  {
                     throw new ApplicationException(e);
                  }

         if (isNegated)
         {
            // Wrap the range in a negation
            rNode = new LogicNodeDO("not");
            rNode.addAllSources(node.getSources());
            rNode.addNode(lNode);
         }
         else
         {
            rNode = lNode;
         }

                  // transfer the original rule to the new node(s)
                  rNode.setRule(rootRule);
               }

               return rNode;
            }
            else if (shouldCreateExTables() && (1 == getOptimizationPhase()))
            {
               // A filter that already sits under a table node stays as is.
               if ((node.getParent() != null) && node.getParent().isTableNode())
               {
                  // TableNodes stand alone, no changes needed here!
                  return node;
               }

               if ( ! node.needsWrapperTable(_maxItemsForInQuery) )
               {
                  // There is no need for a special table
                  return node;
               }

               // The generated name is also recorded in the created-tables list.
               MATableSet maTableSet = new MATableSet(_sid, createSelectTableName(), node.getSubjectId());
               SQLTableSet newNode = new SQLTableSet(maTableSet);

               newNode.setGeneratedDataFilter(node);

               newNode.setRule(node.getRule());
               maTableSet.setVariableId( node.getVarRef().getVarInfoId() );

               List varInfoList = new ArrayList(1);
               varInfoList.add( maTableSet.getVariableId() );
               maTableSet.setupVariablesForOutput(varInfoList);

               // This lets us build the SQL sub selects as in conditions
               maTableSet.setUseReplacementKey(true);

               // A negated filter becomes a NOT IN table. Phase 2 leaves NOT IN tables out of its
               // union step.
               if ( node.needsWrapperNegation() )
               {
                  maTableSet.setIsNotIn(true);
               }

               return newNode;
      }

      return node;
   }

   /**
    * Return a generated selection table name (FULLY QUALIFIED).
    *
    * @return a white space free string suitable for a file or table name in SAS.
    */
   private String createSelectTableName()
   {
      // Layout is "MATables.S", then the sequence number padded to nine digits, then the shared
      // UUID text. Example: number 42 gives "MATables.S000000042" followed by the UUID.
      String newTableName = "MATables.S" + MAUtil.leadingZeros(SelectionSequence.getNextNumberBounded(1000000000), 9) + getUUID().getUUID();

      // Save the name away
      addCreatedTable(newTableName);

      return newTableName;
   }

   /**
    * Shared UUID for all selections optimizations, created lazily on first use.
    */
   static UUID getUUID()
   {
      // Double-checked creation under the sequence's monitor. Concurrent first callers create only
      // one UUID, which every instance then shares.
      if (null == SelectionUUID)
      {
         // Not yet used/initialized
         synchronized(SelectionSequence)
         {
            // mult-thread check
            if (null == SelectionUUID)
            {
               SelectionUUID = new UUID();
            }
         }
      }

      return SelectionUUID;
   }

   /**
    * The sequence for unique selections made in the program.
    */
   private static Sequence SelectionSequence = new Sequence();

   /**
    * A globally unique identifier for selections made in this program.  Use getUUID() method
    * to retrieve it, it's lazy initialized.
    */
   private static volatile UUID SelectionUUID = null;

   /**
    * Work buffer for StringBuilder, use only from one method at a time!
    */
   private StringBuilder _privateBuilder = null;

   /**
    * Retrieves an unrestricted stringbuilder at any point, but only use the builder
    * in a single thread from a single method.  Exit the method and a new use might
    * be made.  Throw the value away when you exit, this is only a shared work area.
    *
    * @return a stringbuilder that may already contain a value!
    */
   private StringBuilder getSharedBuilder()
   {
      // Held per instance and never synchronized, so it must stay on one thread.
      if (null == _privateBuilder)
      {
         // lazy init
         _privateBuilder = new StringBuilder(1024);
      }

      return _privateBuilder;
   }

   /**
    * Replaces table children of a root logic node with their generating node, when that
    * generating node has a rule.  Only the direct children of the root are inspected.
    */
   private void replaceTargetedTables(AbstractNodeDO node)
   {
      if (null == node)
      {
         return;
      }

      // There is little to do here
      if ((node instanceof LogicNodeDO) && node.isRootNode())
      {
         LogicNodeDO root = (LogicNodeDO) node;

         // Start with the top node's children
         ListIterator<AbstractNodeDO> childIter = root.getChildren().listIterator();
         while (childIter.hasNext())
         {
            AbstractNodeDO child = childIter.next();

            if (child.isTableNode())
            {
               SQLTableSet t = (SQLTableSet) child;

               // Only a table whose generating node has its own rule is swapped, and the
               // replacement keeps the table's position.
               if (t.hasGenerationExpression() && t.getGenerationNode().hasRule())
               {
                  // Swap the table for its generating node
                  childIter.set(t.getGenerationNode());
               }
            }
         }
      }
   }
}
