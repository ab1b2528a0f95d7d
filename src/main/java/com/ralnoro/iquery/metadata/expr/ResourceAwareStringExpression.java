package com.ralnoro.iquery.metadata.expr;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.expr.parser.ExpressionIdentifier;
import com.ralnoro.iquery.metadata.expr.parser.ExpressionIdentifierList;

import java.util.List;

/**
 * A string expression made for a business model (an information map, a data selection): its text
 * (such as <code>count(*)</code>) is read against that model's resources. The text parsed by
 * {@link StringExpressionUtil} keeps its tokens, whose resource references are resolved.
 */
public class ResourceAwareStringExpression extends StringExpression
{
    private BusinessModel _businessModel;
    private ExpressionIdentifierList _identifiers;

    public ResourceAwareStringExpression(BusinessModel businessModel, String text)
    {
        this(businessModel, text, new ExpressionIdentifierList());
    }

    public ResourceAwareStringExpression(BusinessModel businessModel, String text, ExpressionIdentifierList identifiers)
    {
        _businessModel = businessModel;
        _identifiers = identifiers;
        setText(text);
    }

    /** The model whose resources the text names. */
    public BusinessModel getBusinessModel()
    {
        return _businessModel;
    }

    /** The tokens of the text. */
    public ExpressionIdentifierList getIdentifiers()
    {
        return _identifiers;
    }

    /** The text of the tokens, with the references of replaced resources rewritten. */
    public String getText() throws MetadataException
    {
        if (_identifiers.size() == 0)
            return super.getText();
        StringBuilder buf = new StringBuilder();
        for (ExpressionIdentifier identifier : _identifiers.getIdentifiers())
            buf.append(identifier.getText());
        return buf.toString();
    }

    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource,
                                BusinessModel model, boolean recursive) throws MetadataException
    {
        _identifiers.replaceResource(oldResource, newResource, recursive);
    }

    public boolean isCalculatedItem()
    {
        return _identifiers.size() == 0 || _identifiers.isCalculatedItem();
    }

    protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList)
    {
        intoList.addAll(_identifiers.getDirectlyReferencedItems());
    }

    public Object clone() throws CloneNotSupportedException
    {
        ResourceAwareStringExpression clone = (ResourceAwareStringExpression) super.clone();
        clone._identifiers = (ExpressionIdentifierList) _identifiers.clone();
        return clone;
    }
}
