package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.business.impl.AbstractFilterCascade;

/**
 * The cascade of a filter cascade rule: a prompt whose values a dependent filter narrows.
 * It is written inside the element of the rule that holds it.
 */
public class FilterCascade extends AbstractFilterCascade
{
    @Override
    protected String getDefinitionElementName()
    {   return "FilterCascade";
    }
}
