package com.ralnoro.iquery.metadata.expr.relational;

import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.expr.ConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

import java.util.List;

/**
 * Base of the simple conditions of relational queries (comparison, between, in, like, contains): the checks that their
 * subexpressions are there and that the prompts they use can be used.
 */
public abstract class RelationalConditionalExpression extends ConditionalExpression
{
    /** Adds the reason of the message key where the subexpression is missing. */
    protected void nullSubexpressionNotAllowed(List<Reason> reasons, ExpressionInterface subexpression, String msgKey)
    {
        reasons.addAll(getReasonsExprIsUnusableAsExpressionArg(subexpression, msgKey));
    }

    /** Adds the reasons why the prompts that the condition uses cannot be used (none here). */
    protected void accumulateReasonsPromptsAreUnusable(List<Reason> reasons)
    {
    }

    @Override
    protected void accumulateReasonsItemItselfIsUnusable(List<Reason> reasons)
    {
        super.accumulateReasonsItemItselfIsUnusable(reasons);
        accumulateReasonsPromptsAreUnusable(reasons);
    }
}
