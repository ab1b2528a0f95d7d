package com.ralnoro.iquery.metadata.expr;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.BusinessModelResourceReferencer;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;
import com.ralnoro.iquery.metadata.business.impl.ReadingContext;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.impl.AbstractExpression;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.serverprop.ServerProperties;

import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * An expression that is a string of text.
 * 
 * <p>
 * The StringExpression also contains the type of the expression which
 * specifies whether the result of the expression would be a boolean, number,
 * date, etc.
 * 
 * @see InvalidExpression
 */
@SASScope
(value="ALL")
@SubjectToChange
public class StringExpression extends AbstractExpression 
implements ExpressionInterface, BusinessModelResourceReferencer, NonCalculatedValue {

    // Holds 0 until it is set or read; writeDefinition writes whatever value is held.
    private int _expressionType;

    private String _text;
    

    
    /**
     * Returns the expression string.
     * 
     */
    public String getText() throws MetadataException {
        return _text;
    }
    
    /**
     * Returns the same value as {@link #getText()}, or an empty string if
     * that fails.
     */
    @SASScope
    public String getVisualText() {
        // Starts as "" so that a failing getText() yields an empty string; a null text is still
        // returned as null.
        String rval = "";
        try {
        	rval = getText();
        } catch (MetadataException e) {
        	// the empty string is returned
        }
        return rval;
    }
    
    /**
     * Sets the expression text, like {@link #setText(String)}.
     */   
    @SASScope
    public void setVisualText(String visualText) {
    	// Visual text, value text and text all share the one field, so setting any of them changes
    	// what all three getters return.
    	_text = visualText;
    }

    
    /**
     * Returns the same value as {@link #getText()}, or an empty string if
     * that fails.
     */
    @SASScope
    public String getValueText() {
        String rval = "";
        try {
        	rval = getText();
        } catch (MetadataException e) {
        	// the empty string is returned
        }
        return rval;
    }
    
    /**
     * Sets the expression text, like {@link #setText(String)}.
     */   
    @SASScope
    public void setValueText(String valueText) {
    	_text = valueText;
    }

    /**
     * Sets the textual representation of the expression.
     * 
     * <p>
     * See the documentation for {@link StringExpressionUtil} for some details
     * about writing expressions.
     * 
     * @see #getText()
     */
    public void setText(String text) {
    	_text = text;
    }
    
    
    /**
     * Returns the type of this expression.
     * 
     * @return The integer of this expression type.
     */
    public int getExpressionType() {
        return _expressionType;
    }
    
    
    public void setExpressionType(int expressionType) {
        _expressionType = expressionType;
    }


    /** Not used. */
    @SASScope
    protected void replaceDirectReferences(Object oldObject, Object newObject) {
    }
    

    /**
     * Does nothing for this expression type.
     *
     * @param inputResources Ignored.
     */
    @SASScope
    public void setResources(List<ExpressionInterface> inputResources) {
    }
    
    /** Delegates to the recursive variant with <code>recursive</code> set to true. */
    @SASScope
    public void replaceResource(BusinessModelResource oldResource,
                                BusinessModelResource newResource,
                                BusinessModel model) throws MetadataException {
        replaceResource(oldResource, newResource, model, true);
    }

    
    /** Does nothing, as the expression holds no resource references. */
    @SASScope
    public void replaceResource(BusinessModelResource oldResource,
                                BusinessModelResource newResource,
                                BusinessModel model,
                                boolean recursive) throws MetadataException {
    }
    
    
    /** 
     * Returns the underlying text of the string expression.
     * 
     */
    @SASScope
    public String toString() {
    	// Returns the raw field, so this is null when no text has been set.
    	return _text;
    }


    
    
    /**
     * {@inheritDoc}
     * 
     * @param other {@inheritDoc}
     */
    @SASScope
    public boolean equals(Object other) {
        boolean rval = false;
        if (other == this) {
            rval = true;
        } else {
            try {
                // Equal only when both the expression type and the text match; a MetadataException
                // from either getText() makes the pair unequal instead of propagating.
                rval = other instanceof StringExpression
                    && ((StringExpression) other).getExpressionType() == getExpressionType()
                    && (((StringExpression) other).getText() == null
                        ? getText() == null
                        : ((StringExpression) other).getText().equals(getText()));
            } catch (MetadataException e) {
                rval = false;
            }
        }
        return rval;
    }

    /** {@inheritDoc} */
    @SASScope
    public int hashCode() {
    	int hashCode;

    	// Use the hash code of the expression text, so that two equal
        // StringExpressions have the same hash code.
        try {
        	// The expression type is left out of the hash, which keeps it consistent with equals:
        	// equal objects always share their text, and two expressions that differ only in type
        	// just collide.
        	String text = getText();
        	hashCode = text == null ? 0 : text.hashCode();
        } catch (MetadataException e) {
        	// Falls back to the identity hash only when getText() throws, the same case in which
        	// equals reports false for any other object.
        	hashCode = super.hashCode();
        }
        
        return hashCode;
    }
 
    

    /**
     * Determines whether the expression uses an aggregate function.
     *
     * @param serverProperties The ServerProperties used to recognize the
     * aggregate functions.  If null, <code>false</code> is returned.
     * @return <code>true</code> if the expression uses an aggregate
     * function, otherwise <code>false</code>.
     * @throws MetadataException
     */
    public boolean containsAggregateFunction(ServerProperties serverProperties) throws MetadataException {
    	if (serverProperties == null) {
    		return false;
    	}
    	
        // A null ServerProperties answers false without reading the text, so no MetadataException
        // can come from this path.
        return serverProperties.containsAggregateFunction(getText());
    }

    
    /** 
     * A StringExpression is a calculated item.
     * 
     * @return true  A StringExpression is a calculated item.
     */
    public boolean isCalculatedItem() {
        // Always true, whatever the text or type.
        return true;
    }
    
    
    /** Adds the superclass reasons; the text and expression type checks add none. */
    @SASScope
    protected void accumulateReasonsItemItselfIsUnusable(List<Reason> reasons) {
        super.accumulateReasonsItemItselfIsUnusable(reasons);
        if (_text == null) {
            // TODO  add text unspecified reason
        }
        if (_expressionType == 0) {
        	// TODO add expression type unspecified reason
        }
    }

    /**
     * Returns "StringExpr".
     */
    @SASScope
    protected String getDefinitionElementName() {
        return "StringExpr";
    }
    
    /** 
     * Implementation of the IQModelItem.writeDefinition() method.
     * 
     * @param thisElement  The element to write the definition to.
     * @param writingContext See {@link WritingContext}
     * @throws MetadataException  If a problem occurs.
     */
    @SASScope
    protected void writeDefinition(Element thisElement, WritingContext writingContext) 
    throws MetadataException {
        IQModelImplUtilities.setAttr(thisElement, "text", _text);
        IQModelImplUtilities.setExpressionTypeAttr(thisElement, "exprType", _expressionType);
    }
    

    /** See {@link com.ralnoro.iquery.metadata.impl.AbstractIQModelItem#consumeAttributes(AttributesProvider)}. */
    @SASScope
    public void consumeAttributes(AttributesProvider attrsProvider)
    throws SAXException {
        super.consumeAttributes(attrsProvider);
       // These attribute names must match the ones written in writeDefinition, or a written
       // expression will not read back. The superclass attributes are consumed first.
       _text = attrsProvider.consumeAttr("text");
       _expressionType = attrsProvider.consumeExpressionTypeAttr("exprType");
    }

    
    /**
     * Implementation of the IQModelItem.readDefinition() method.
     * Reads V1 understandings of StringExpressions
     * 
     * <p>Unless you are modifying the Information Access model, it will
     * generally not be useful for a user to use or subclass this method.
     * 
     * @param thisElement         The DOM element to read the definition from.
     * @param readingContext      Current model reading context.
     * @throws  MetadataException If a problem occurs.
     */
    @SASScope
    protected void readDefinitionV1(Element thisElement, ReadingContext readingContext)
    throws MetadataException {
    	_expressionType = IQModelImplUtilities.getIntAttr(thisElement, "exprType", 0);
        // The V1 format stores the text under "valTxt", not "text", and a missing "exprType"
        // yields 0, the value treated as an unspecified type.
        _text = IQModelImplUtilities.getAttr(thisElement, "valTxt");
    }
    
    
    /** @see com.ralnoro.iquery.metadata.business.ModelItem#accumulateDirectlyReferencedItemsInDownwardDefinition(List)
     * StringExpressions have no direct references to other objects.
     */
    @SASScope
    protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList) {
        
    }

}
