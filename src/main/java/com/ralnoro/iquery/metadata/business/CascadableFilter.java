package com.ralnoro.iquery.metadata.business;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

/**
 * This interface is to be implemented by filters that can be cascaded.
 * A cascadable filter can have one or more {@code CascadeRule} in its CascadeRuleSet.
 * One single rule can have several dependent items (affected prompts).
 */
@SASScope("ALL")
public interface CascadableFilter extends ModelItem
{
   /**
    * Gets the expression for this filter against which cascading rules are evaluated.
    *
    * @return the expression this filter is based on
    */
   public ExpressionInterface getExpression();
}
