package com.ralnoro.iquery.metadata.expr;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;
import com.ralnoro.iquery.metadata.business.impl.ReadingContext;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.impl.AbstractExpression;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;

import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A constant expression is a sequence of characters, a numeric value, a date or time value, or a date-time value, enclosed in quotation marks.  
 * <p>
 * For example:
 * <pre>
 * 100
 * "ACME Corporation"
 * {d '2006-01-01'}
 * </pre>
 * A constant expression can also represent any of the special missing data types: <br>
 * <ul>
 *   <li><code>.</code> the default missing value for numeric data</li>
 *   <li><code>.A</code> through <code>.Z</code> and <code>._</code> the 27 special missing values for numeric data</li>
 *   <li><code>_BLANKOBJECT_</code> an empty string</li>
 *   <li><code>_MISSING_</code> an empty string in which the MISSING=B option is not in effect</li>
 * </ul>
 */

@SASScope("ALL")
@SubjectToChange
public class ConstantExpression extends AbstractExpression 
implements ConstantExpressionInterface
{
    /**
     * Event that's fired when the expression type of a <code>ConstantExpression</code> changes. The event id is
     * <code>EVENT_EXPRESSION_TYPE_CHANGED</code>, and the event data is <code>null</code>.
     * 
     * @see #getExpressionType()
     * @see #setExpressionType(int)
     */
	@SASScope("ALL")
    @SubjectToChange
    public static final String EVENT_EXPRESSION_TYPE_CHANGED = "Expression type changed";
    /**
     * Event that's fired when the Value of a <code>ConstantExpression</code> changes. The event id is
     * <code>EVENT_VALUE_CHANGED</code>, and the event data is <code>null</code>.
     * 
     * @see #getValue()
     * @see #setValue(String)
     */
	@SASScope("ALL")
    @SubjectToChange
    public static final String EVENT_VALUE_CHANGED = "Value changed";
	
	/**
	 * 0 means no type has been set, and accumulateReasonsItemItselfIsUnusable reports that case.
	 */
	private int _expressionType = 0;
	/**
	 * null means no value has been set. That state is also reported as unusable.
	 */
	private String _value; 
	
	//-------------------------------------------------------------------------
	
	 /**
	 * Constructs a <code>ConstantExpression</code> instance with no value and expression type of <code>0</code>.
	 */
	@SASScope("ALL")
	@SubjectToChange
	 public ConstantExpression() {
		// Leaves both fields at their defaults, so a fresh instance is unusable until value and
		// type are set.
		super();
		_value = null;
	}
	 
	 
	 /**
	 * Constructs a <code>ConstantExpression</code> instance.
	 * 
	 * @param value
	 * @param expressionType
	 */
	@SASScope("ALL")
	@SubjectToChange
	 public ConstantExpression(String value, int expressionType) {
		super();
		// Goes through the setters, so changeableCheck runs and change events may fire during
		// construction. The value is set before the type.
		setValue(value);
		setExpressionType(expressionType);
	}
	
	 
	/**
	 * Returns the expression type used when saving a <code>ConstantExpresssion</code> instance.
	 * 
	 * @return the expression type used when saving a <code>ConstantExpresssion</code> instance.
     * @see #getValue()
	 */
	@Override
	@SASScope("ALL")
	@SubjectToChange
	 public int getExpressionType() {
		return _expressionType;
	}
	
	
	/**
	 * Sets the expression type used when saving a <code>ConstantExpresssion</code> instance.
	 * 
	 * @param expressionType
	 */
	@Override
	@SASScope("ALL")
	@SubjectToChange
	 public void setExpressionType(int expressionType) {
        // The check comes before the comparison, so even a call that changes nothing is subject to
        // it.
        changeableCheck();
        if (_expressionType != expressionType) {
            _expressionType = expressionType;
            fireChangeEvent(EVENT_EXPRESSION_TYPE_CHANGED);
        }
	 }

	//-------------------------------------------------------------------------
	
	/**
	 * Returns the value currently identified with the <code>ConstantExpression</code> instance.
	 * 
	 * @return the value currently identified with the <code>ConstantExpression</code> instance.
     * @see #setValue(String)
	 */
	@Override
	@SASScope("ALL")
	@SubjectToChange
	public String getValue() {
		return _value;
	}

	
	/**
	 * Sets the value to be identified with the <code>ConstantExpression</code> instance.
	 * @param aValue
	 */
	@Override
	@SASScope("ALL")
	@SubjectToChange
	public void setValue(String aValue)
	{
        changeableCheck();
        // The change event fires only when the value actually differs, so repeating the current
        // value is silent.
        if (!IQModelImplUtilities.same(_value, aValue))
        {
            _value = aValue;
            fireChangeEvent(EVENT_VALUE_CHANGED);
       }
	}
	
	/**
	 * Returns <code>true</code> if this is a missing value the in the range <code>.A</code>, <code>._</code> or <code>.</code>.
	 * 
	 * @return <code>true</code> if this is a missing value, else <code>false</code>
	 */
	@SASScope("ALL")
	@SubjectToChange
	public boolean isMissing() {
		// Answers from the string value alone, regardless of the expression type.
		return QueryMissingValues.isMissing(_value);
	}

	//--------------------------------------------------------------------------------
	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.metadata.expr.ValueExpression#replaceResource(com.ralnoro.iquery.metadata.business.BusinessModelResource, 
	 * com.ralnoro.iquery.metadata.business.BusinessModelResource, com.ralnoro.iquery.metadata.business.BusinessModel)
	 */
	@Override
	@SASScope
	public void replaceResource(BusinessModelResource oldResource,
			BusinessModelResource newResource, BusinessModel model) throws MetadataException {
		// The three-argument form defaults to recursive replacement. For a constant, both forms do
		// nothing.
		replaceResource(oldResource, newResource, model, true);
	}

	/**
	 * @see com.ralnoro.iquery.metadata.expr.ExpressionInterface#replaceResource(com.ralnoro.iquery.metadata.business.BusinessModelResource, 
	 * com.ralnoro.iquery.metadata.business.BusinessModelResource, com.ralnoro.iquery.metadata.business.BusinessModel, boolean)
	 */
	@Override
	@SASScope
	public void replaceResource(BusinessModelResource oldResource,
			BusinessModelResource newResource, BusinessModel model,
			boolean recursive)  throws MetadataException{
			// do nothing cuz the value of a constant is just a constant !
		}
		
	//--------------------------------------------------------------------------------
	/**
	 * Standard default equality implementation.
	 * 
	 * @return <code>true</code> if <code>obj</code> is equal to this, otherwise <code>false</code>
	 * 
	 * @see Object#equals(java.lang.Object)
	 */
	@Override
	@SASScope
	public boolean equals(Object obj)
	{
        boolean result = super.equals(obj);
        // Adds value-based equality on top of the superclass result. Two distinct constants with
        // the same value and the same expression type are equal.
        if (!result && obj != null && obj instanceof ConstantExpression)
        {
			ConstantExpression lhs = this;
			ConstantExpression rhs = (ConstantExpression) obj;
            if (IQModelImplUtilities.same(lhs._value, rhs._value))
            {
            	if (rhs._expressionType == lhs._expressionType) {
            		result = true;
            	}
            }
        }
        return result;
	}
	
	/**
	 *  Returns the hashCode for this object, based on its value (String).
	 * 
	 * @return the hashCode
	 * 
	 * @see Object#hashCode()
	 */
	@Override
	@SASScope
	public int hashCode()
	{
	    // Uses exactly the two fields that equals compares, so equal constants hash alike.
	    // Example: type 2 with a null value gives (53*7+2)*7+0 = 2611.
	    int result = 53;
	    result = 7 * result + this._expressionType;
	    result = 7 * result + (_value == null ? 0 : _value.hashCode());
	    return result;
	}
	
	/**
	 * Returns the value identified with the <code>ConstantExpression</code> instance.
	 * 
	 * @return the String representation
	 */
				@Override
				@SASScope
	public String toString()
			{
	    // Returns null when no value has been set.
	    return _value;
	}
				//--------------------------------------------------------------------------------
			// Reasons 
			//
			// Functionality to support validation
			// The methods below allow this class to participate in the "extensible" validation
			// protocol. Together with similar methods implemented in other places they allow
			// each class to specialize the criteria for validation of each object, so that general
			// validation mechanisms will know what criteria to apply.
			//
			// Each object's determination as to whether it is in a valid state is made up of
			// two distinct aspects.
			// 1.- Whether the item itself is in a valid state. This in turn consists of
			// . - Whether it's "plugged in", i.e with all necessary links set to allow its
			// data to be retrieved
			// . - Whether it's internally consistent
			// 2.- Whether other objects in the same model are usable as values or arguments
			// The necessary number and types of those other objects can depend on the state
			// of the current object.
			//
			// In the following methods, the protocol calls for the class to state its criteria for both
			// of the above aspects of validity.
			//
			// In each of the following methods, the calling method is responsible for maintaining
			// valid state in the reasons List. This means that first the start state must be valid,
			// meaning that every reason in it must have the passed item as its target, and that
			// that reason must either not duplicate another reason in the List or be repeatable.
			// Secondly, the end state of the reasons list must also be valid in the same sense.
			// If the above situation obtains, then the calling method can prevent duplication of
			// reasons simply by removing all existing reasons for a given item and its properties,
			// before making calls on the declaring methods of the given item and its properties.

			//------------------------------------------------------------------------------------
			// getReasonsItemItselfIsUnusable and its helpers
			//

			/** 
			 * {@inheritDoc}
			 */
				@SASScope
	@Override
	protected void accumulateReasonsItemItselfIsUnusable(List<Reason> reasons)
			{
		// The checks are independent, so one call can add several reasons. For example, a new
		// instance gets both the null-value reason and the unset-type reason.
		super.accumulateReasonsItemItselfIsUnusable(reasons);
		
		// A constant expression must have a value
		if (_value == null)
		{
			reasons.add(new Reason(this, 2, 
					                33,
			    	               "ConstantExpression.HasNullValue.txt",
			                        (Object[])null));
		}
		
		if (_expressionType == 0)
		{
			reasons.add(new Reason(this, 2, 
					               34,
			    	               "ConstantExpression.HasNoExpressionTypeSet.txt",
			                       (Object[])null));
		}
        
        // Numeric constants that are not missing values must parse as a number
        if (_value != null && _expressionType == 2 && !isMissing())
        {
            // The missing-value test comes first because missing-value notation such as ".A" is
            // not a number. Double.parseDouble accepts "12.5", "1e3", "NaN", "Infinity" and
            // surrounding whitespace, but rejects "12,5" and the empty string.
            try
            {
                Double.parseDouble(_value);
            }
            catch (NumberFormatException nfe)
            {
                // The offending value is passed as the message argument.
                reasons.add(new Reason(this, 2, 
                				       73, 
                        			   "ConstantExpression.HasInvalidValue.fmt.txt", _value));
            }
        }
	}
			//------------------------------------------------------------------------------------
			// 'write' methods
	/*
	* @see com.ralnoro.iquery.metadata.impl.ModelObjectImpl#getDefinitionElementName()
			 */
				@SASScope
	@Override
	protected String getDefinitionElementName()
				{
		return "Constant";
	}
				
				@SASScope
	@Override
	protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException
				{
		// The attribute names "exprType" and "value" must match what consumeAttributes reads.
		IQModelImplUtilities.setExpressionTypeAttr(thisElement, "exprType", _expressionType);
		IQModelImplUtilities.setAttr(thisElement, "value", _value);
	}		
				
	@Override
	@SASScope
	public void consumeAttributes(AttributesProvider attrsProvider) throws SAXException
				{
		super.consumeAttributes(attrsProvider);
		// Both fields are assigned directly, bypassing the setters. No changeableCheck runs and no
		// change events fire while reading.
		_expressionType = attrsProvider.consumeExpressionTypeAttr("exprType");
		_value          = attrsProvider.consumeAttr("value");
	}
	
	//--------------------------------------------------------------------------------
			// V1 read methods
			
	/*
	* @see com.ralnoro.iquery.metadata.impl.ModelObjectImpl#readDefinitionV1(org.w3c.dom.Element)
			 */
				@SASScope
	@Override
	protected void readDefinitionV1(Element thisElement,
					                ReadingContext readingContext)
							    throws MetadataException
			{
		// The V1 format reads the value from "valTxt", not "value". A missing exprType falls back
		// to 0, the unset type.
		_expressionType = IQModelImplUtilities.getIntAttr(thisElement,
						                                  "exprType",
						                                  0);
		_value          = IQModelImplUtilities.getAttr(thisElement,
						                               "valTxt");
		}
		
	//--------------------------------------------------------------------------------
			// Hooks for common code

	/** Do nothing - no children */
	@Override
	@SASScope
	protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List resources)
	{
		// No children
	}
			
	/** Do nothing - no children */
	@Override
	@SASScope
	protected void replaceDirectReferences(Object oldObject, Object newObject)
				{
		// No children
			}

			}
