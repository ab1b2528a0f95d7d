package com.ralnoro.iquery.metadata.expr;

import com.ralnoro.iquery.metadata.business.BusinessModel;

/**
 * A string expression made for a business model (an information map, a data selection): its text
 * (such as <code>count(*)</code>) is read against that model's resources.
 */
public class ResourceAwareStringExpression extends StringExpression
{
    private BusinessModel _businessModel;

    public ResourceAwareStringExpression(BusinessModel businessModel, String text)
    {
        _businessModel = businessModel;
        setText(text);
    }

    /** The model whose resources the text names. */
    public BusinessModel getBusinessModel()
    {
        return _businessModel;
    }
}
