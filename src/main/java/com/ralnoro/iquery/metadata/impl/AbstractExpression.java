package com.ralnoro.iquery.metadata.impl;

import com.ralnoro.iquery.metadata.business.BusinessModelResourceReferencer;
import com.ralnoro.iquery.metadata.business.impl.AbstractModelItem;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

/**
 * Base of the query engine's expressions (texts, constants, conditions, time values ...): model items with an
 * expression type that refer to the model's resources.
 */
public abstract class AbstractExpression extends AbstractModelItem
implements ExpressionInterface, BusinessModelResourceReferencer
{
}
