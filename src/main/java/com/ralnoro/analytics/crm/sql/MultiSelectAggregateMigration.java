package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Splits an expression into its aggregate and non-aggregate parts, when possible.
 */
public class MultiSelectAggregateMigration implements SQLExprExecInterface
{
   /**
    * States an expression/node can have
    */
   enum AggregateState
   {
      /**
       * Column is an aggregate
       */
      AGGREGATE,

      /**
       * Column is not an aggregate
       */
      NON_AGGREGATE,

      /**
       * Column is both
       */
      BOTH
   }

   // Instance members
   private SID _sid;

   // Flag indicating that this expression has at least one aggregate
   private boolean _hasAggregates;

   // A mapping of expression objects to their state in the tree
   private Map<AbstractNodeDO, AggregateState> _nodeState;

   // The results expressions classified here
   private SQLExpressionDO _nonAggregateExpr;
   private SQLExpressionDO _aggregateExpr;

   // The target expression
   private SQLExpressionDO _targetExpr;

   /**
    * Works on a clone of expr. Collapsing and classification run on that clone, and the aggregate
    * part returned later may be that clone itself.
    */
   public MultiSelectAggregateMigration(SID sid, SQLExpressionDO expr) throws ApplicationException
   {
      super();

      _hasAggregates = false;
      _nodeState = new HashMap<AbstractNodeDO, AggregateState>();

      _nonAggregateExpr = null;
      _aggregateExpr = null;

      _sid = sid;

      try
      {
         _targetExpr = (SQLExpressionDO) expr.clone();
      }
      catch (CloneNotSupportedException e)
      {
         // Can't really happen
         throw new ApplicationException(e);
      }

      // At this point I need to collapse
      SQLExpressionDOCore.collapseExpression(_sid, _targetExpr);
   }

   /**
    * Only filter nodes are classified directly. A logic node gets its state from the filters
    * beneath it through propagation. Any node that is neither filter nor logic is treated as a
    * coding error.
    */
   public void executeOn(AbstractNodeDO node) throws ApplicationException
   {
      AggregateState varState;

      if (node.isFilterNode())
      {
         FilterNodeDO fdo = (FilterNodeDO)node;
         varState = getVarAggregateState(fdo);
         propagateAggregateState(node,varState);
      }
      else if ( ! node.isLogicNode() )
      {
         // Bad input type!
         throw new CodingException("Wrong type for ExecTestAggregateMigration");
      }
   }

   /**
    * The lookup uses this instance's SID. A variable reporting isAggregate() is AGGREGATE and
    * anything else is NON_AGGREGATE.
    */
   private AggregateState getVarAggregateState(FilterNodeDO node) throws ApplicationException
   {
       VarInfoDO vdo =DataPatternManager.getInstance().getVarInfoDO(_sid, node.getVarRef().getVarInfoId());

      return vdo.isAggregate() ? AggregateState.AGGREGATE
              : AggregateState.NON_AGGREGATE;
   }

   public boolean isAbort()
   {
      // Never abort
      return false;
   }

   /**
    * Records the state on the node and then on every ancestor up to the root. A logic node seen
    * again with a different state becomes BOTH and stays BOTH. Example: an "and" over one
    * aggregate filter and one plain filter is AGGREGATE after the first and BOTH after the second.
    */
   private void propagateAggregateState(AbstractNodeDO node, AggregateState state)
   {
      if (AggregateState.AGGREGATE == state)
      {
         // The expression has at least one aggregate variable
         _hasAggregates = true;
      }

      // Only logic nodes merge states; any other node's entry is overwritten.
      if ( (node instanceof LogicNodeDO) && (_nodeState.containsKey(node)) )
      {
         // build up states
         AggregateState oldst = _nodeState.get(node);

         if ( (AggregateState.BOTH != oldst) && (oldst != state) )
         {
            // new state conflicts with old, add both
            _nodeState.put(node, AggregateState.BOTH);
         }
      }
      else
      {
         // just store the current state
         _nodeState.put(node, state);
      }

       // go to the parent and repeat
       if (null != node.getParent())
       {
          propagateAggregateState(node.getParent(), state);
       }
   }

   /**
    * Returns true when a split exists. A fully aggregate root yields only an aggregate part, and
    * the non-aggregate part stays null. A mixed "and" root yields both parts when every direct
    * child is pure. A mixed root of any other type, or no aggregates at all, returns false.
    */
   public boolean createMigratedStructures() throws ApplicationException
   {
      boolean migrated = false;
      _targetExpr.executeOnNodes(this);

      if (_hasAggregates)
      {
         // Only logic nodes can reach BOTH, so the cast below holds whenever this test passes.
         if (_nodeState.get(_targetExpr.getRootNode()) == AggregateState.BOTH)
         {
            // They will be the subnodes under the root node
            if ("and".equals(((LogicNodeDO) _targetExpr.getRootNode()).getType()))
            {
               List<AbstractNodeDO> aggregate = new ArrayList<AbstractNodeDO>();
               List<AbstractNodeDO> nonAggregate = new ArrayList<AbstractNodeDO>();

               // Assume the split works until a mixed child turns up.
               migrated = true;
               for (AbstractNodeDO node : _targetExpr.getRootNode().getChildren())
               {
                  if (AggregateState.BOTH == _nodeState.get(node))
                  {
                     // mixed child, cannot be split
                     migrated = false;
                     break;
                  }
                  else if (AggregateState.AGGREGATE == _nodeState.get(node))
                  {
                     aggregate.add(node);
                  }
                  else
                  {
                     // non-aggregate
                     nonAggregate.add(node);
                  }
               }

               if (migrated)
               {
                  _aggregateExpr = SQLExpressionDOCore.buildLogicalExpression(null,
                                                                       "and",
                                                                       aggregate);

                  _nonAggregateExpr = SQLExpressionDOCore.buildLogicalExpression(null,
                                                                          "and",
                                                                          nonAggregate);
               }
            }
         }
         else if (_nodeState.get(_targetExpr.getRootNode()) == AggregateState.AGGREGATE)
         {
            // The whole collapsed clone is the aggregate part.
            _aggregateExpr = _targetExpr;
            migrated = true;
         }
      }

      return migrated;
   }

   public SQLExpressionDO getAggregateExpr()
   {
      return _aggregateExpr;
   }

   public SQLExpressionDO getNonAggregateExpr()
   {
      return _nonAggregateExpr;
   }
}
