package com.ralnoro.iquery.metadata.expr;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;
import com.ralnoro.iquery.metadata.business.impl.ReadingContext;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.impl.AbstractExpression;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.serverprop.ConnectionType;
import com.ralnoro.iquery.strategies.sas.oma.relational.DataSelectionProcessorAbstract;
import com.ralnoro.iquery.util.Preconditions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * This implements a basic chronological value expression, i.e. a fixed timestamp value, date or time. The
 * time or date value is kept in the expression to millisecond precision and is persisted accordingly.
 * 
 */
@SASScope("ALL")
@SubjectToChange
public abstract class AbstractTimeValueExpression
	extends AbstractExpression
	implements ExpressionInterface
{
	/** Raised when the expression's value changes */
	public static final String EVENT_VALUE_CHANGED = "Value changed";
	
    /**
     * The stored Date is never handed out or taken in directly, except through _trustedSetValue.
     * The constructor, setValue and getValue all copy it, so callers cannot change it behind the
     * expression.
     */
    @SASScope
	protected Date _chronoValue;

    /**
     * This optional value is used for SAS legacy compatibility. When it is set, the generated query text
     * is this double value instead of the formatted chronological value.
     */
    @SASScope
    protected Double _explicitDoubleValue;
	
    @SASScope("ALL")
    @SubjectToChange
    protected AbstractTimeValueExpression() {
    	super();
    }
    
    /**
     * Creates an expression holding a copy of the specified date; a null date leaves the value unset.
     */
    @SASScope("ALL")
    @SubjectToChange
    protected AbstractTimeValueExpression(Date value) {
    	// The date is cloned so that later changes to the caller's Date do not affect this
    	// expression.
    	if (value == null) _chronoValue = null;
    	else _chronoValue = (Date)value.clone();
    }

    /**
     * Creates a date, time or timestamp value expression for the specified expression type. The value cannot be null!
     * Returns null for any other expression type.
     */
    public static AbstractTimeValueExpression newValue(Date value, int expressionType) {
    	
    	// A null value fails here, although the constructors themselves accept null.
    	Preconditions.ensureNonNull(value);

    	AbstractTimeValueExpression out = null;
    	
    	// Type 4 gives a date, 5 a time and 6 a timestamp. Any other code returns null.
    	if (expressionType == 4) {
    		out = new DateValueExpression(value);
    	}
    	else if (expressionType == 5) {
    		out = new TimeValueExpression(value);
    	}
    	else if (expressionType == 6) {
    		out = new TimestampValueExpression(value);
    	}
    	
    	return out;

    }

    
    /**
     * Returns the value of this expression.
     * 
     * @return The value of this expression.
     */
    public Date getValue() {
    	
    	// Returns a copy, so changing the result leaves this expression unchanged.
    	return _chronoValue == null ? null : (Date)_chronoValue.clone();

    }

    /**
     * Note we don't clone value here.
     * @param date the new value
     */
    @SASScope
    protected void _trustedSetValue(Date date) {
		// Stores the caller's reference as is and fires no event. The caller must not change the
		// Date afterwards.
		_chronoValue = date; 
	}
	
    
    /**
     * Sets the value for this expression.
     * @param value The value for this expression.
     */
    public void setValue(Date value) {
    
    	// A non-null value is rebuilt from its milliseconds by the subclass, so the stored object
    	// is of the subclass's own kind. The event fires even when the value is cleared.
    	if (value == null) _chronoValue = null;
    	else _chronoValue = newCoreObject(value.getTime());
    	fireChangeEvent(EVENT_VALUE_CHANGED);
    }
    
    @Override
	@SASScope
	public Object clone() throws CloneNotSupportedException {
		// super.clone is shallow, so the Date is copied to keep clone and original independent.
		// The Double is immutable and is shared as is.
		AbstractTimeValueExpression clone = (AbstractTimeValueExpression) super.clone();
		if (_chronoValue != null) clone._chronoValue = (Date) _chronoValue.clone();
		return clone;
	}

    public Double getExplicitDoubleValue() {
    	return _explicitDoubleValue;
    }
    
    public void setExplicitDoubleValue(Double doubleValue) {
		
    	// There is no change check, so every call fires the event.
    	_explicitDoubleValue = doubleValue; 
    	fireChangeEvent(EVENT_VALUE_CHANGED);
	}

    
    /**
     * @param dataSelectionProcessor
     * @return generated expression text
     * @throws MetadataException
     */
    public String generateQueryText(DataSelectionProcessorAbstract dataSelectionProcessor) throws MetadataException {
    
    	// Find my context's DataSelection.
    	DataSelection dataSelection = dataSelectionProcessor.getDataSelection();
    	// TSSQL processors get IOM_TSSQL and all others get IOM. This choice can change the
    	// pattern used below.
    	ConnectionType connectionType = getConnectionType(dataSelectionProcessor);
    	
    	String queryText = generateQueryText(dataSelection, connectionType);
        
    	return queryText;
    }
    

	/**
     * @param dataSelection
     * @return generated {@link AbstractTimeValueExpression expression} text
     * @throws MetadataException
     */
    public String generateQueryText(@Nonnull DataSelection dataSelection, @Nonnull ConnectionType connectionType) throws MetadataException {

    	Preconditions.ensureNonNull(dataSelection);
		Preconditions.ensureNonNull(connectionType);

		String queryText;

	    // If an explicit legacy double value is assigned then we use that...
	    if (_explicitDoubleValue != null) {
	    	// An explicit double wins even when a date is also set. For example, a value of 21000
	    	// gives the text "21000.0".
	    	queryText = "" + _explicitDoubleValue.doubleValue();
		}
	    else {
	    	// And if we have no value assigned either, we throw a fit...
	    	if (_chronoValue == null) {
	            // With neither a double nor a date, no text can be made.
	            throw new MetadataException(IQModelImplUtilities.getMessageFormatter("AbstractTimeValueExpression.IllDefined.txt"));
	    	}

	    	// Prep the formatter...
	    	SimpleDateFormat formatter = getFormatter();
	    	// Secondly apply the pattern peculiar to the type of chronological value...
	    	String pattern = getPattern(dataSelection, connectionType);
	    	// The pattern is applied on every call because it depends on this data selection and
	    	// connection type.
	    	formatter.applyPattern(pattern);
	    	// Create the string from the value based on above expressions...
	    	queryText = formatter.format(_chronoValue);
		}

		return queryText;

	}
	
	@SASScope
	protected abstract String getPattern(DataSelection dataSelection, ConnectionType connectionType) throws MetadataException;

	@SASScope
	protected abstract SimpleDateFormat getFormatter();
    
	/**
	 * {@inheritDoc}
	 */
	@SASScope
	@Override
	public void replaceResource (BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model)
		throws MetadataException
	{
		replaceResource(oldResource, newResource, model, true);
	}

	/**
	 * {@inheritDoc}
	 */
	@SASScope
	@Override
	public void replaceResource (BusinessModelResource oldResource, BusinessModelResource newResource,
			BusinessModel model, boolean recursive) throws MetadataException {}

	/**
	 * {@inheritDoc}
	 */
	@SASScope
    @Override
	protected void writeDefinition (Element thisElement, WritingContext writingContext) throws MetadataException {
		// Set the value as an XML timestamp.
    	if (_chronoValue != null) {
    		// Each attribute is written only when set, so a missing one reads back as null.
    		String xmlTimestamp = writingContext.getXMLTimestampToMillisecond(_chronoValue);
    		IQModelImplUtilities.setAttr(thisElement, "timestamp", xmlTimestamp);
    	}
        if (_explicitDoubleValue != null) {
            IQModelImplUtilities.setDoubleAttr(thisElement, "explicitDoubleValue", _explicitDoubleValue);
        }
	}

	@Override
	@SASScope
	public void consumeAttributes(AttributesProvider attrsProvider) throws SAXException {
		super.consumeAttributes(attrsProvider);
		// A missing timestamp clears the value. A present one is rebuilt from milliseconds by the
		// subclass.
		Date timestamp = attrsProvider.consumeTimestampAttr("timestamp", null);
	    if (timestamp != null) {
	    	_chronoValue = newCoreObject(timestamp.getTime());
		} else {
			_chronoValue = null;
		}
		_explicitDoubleValue = attrsProvider.consumeDoubleAttr("explicitDoubleValue", null);
	}
	
	abstract Date newCoreObject (long dateInMillis);

	/**
	 * {@inheritDoc}
	 */
    @SASScope
    @Override
	protected void readDefinitionV1 (Element thisElement, ReadingContext readingContext) throws MetadataException {
		// The older format stores raw Java milliseconds. When that attribute is missing,
		// _chronoValue is left as it was, unlike in consumeAttributes.
		Long longTimeObject = IQModelImplUtilities.getLongAttr(thisElement, "javaLongTimeValue");
	    if (longTimeObject != null) {
	    	long longTimeValue = longTimeObject.longValue();
	    	_chronoValue = newCoreObject(longTimeValue);
	    }
	
        _explicitDoubleValue = IQModelImplUtilities.getDoubleAttr (thisElement, "explicitDoubleValue");
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
    public boolean equals(Object obj) {
		
		boolean out = false;
		
		if (obj == null) return false;

		// The classes must match exactly, so a date and a timestamp expression are never equal.
		// Values are compared by their millisecond time, and _explicitDoubleValue is ignored.
		if (obj.getClass() == this.getClass()) {
			AbstractTimeValueExpression objtv = (AbstractTimeValueExpression) obj;
			if ((objtv._chronoValue == null && this._chronoValue == null) || (objtv._chronoValue != null && this._chronoValue != null 
				&& objtv._chronoValue.getTime() == this._chronoValue.getTime())) {
				out = true;
			}
		}
		
		return out;
    }

    /**
     * {@inheritDoc}
     */
	@SASScope
	@Override
    public int hashCode() {
        // 113 is the hash when no value is set. Like equals, this ignores _explicitDoubleValue.
        int hashCode = 113;
        if (_chronoValue != null) hashCode += _chronoValue.hashCode();
        return hashCode;
    }
    
    
    /**
	 * @return a string representing the chronological value as a string
     */
    @Override
    @SASScope
	public String toString() {
    	
    	String out = null;
    	
    	if (_chronoValue == null) {
    		// An unset value shows as "-". A double is appended in parentheses, e.g. "-(1.0)".
    		out = "-";
    	} else {
    		out = _chronoValue.toString();
    	}
    	
    	if (_explicitDoubleValue != null) {
    		out = out +'(';
    		out = out + _explicitDoubleValue.toString();
    		out = out + ')';
    	}
    	
    	return out;
    }
    
    
    /*  = = = = = = = = = =  ↓↓↓↓↓  "This item can hold other objects" methods ↓↓↓↓↓  = = = = = = = = = =  */
	/**
	 * {@inheritDoc}
	 */	
	@SASScope
	@Override
	protected void accumulateReasonsItemItselfIsUnusable(List<Reason> reasons) {

		super.accumulateReasonsItemItselfIsUnusable(reasons);

        // Only the date is checked, so an explicit double alone does not make the item usable.
        if (_chronoValue == null) {
            String errorMessageKey = "AbstractTimeValueExpression.IllDefined.fmt.txt";
            reasons.add(new Reason(this, 2, 4, errorMessageKey, getDefinitionElementName()));
		}
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@SASScope
	@Override
	protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList) {
	}
	

	/**
	 * {@inheritDoc}
	 */
	@SASScope
	@Override
	protected void replaceDirectReferences (Object oldObject, Object newObject) {
	}
    /*  = = = = = = = = = =  ↑↑↑↑↑  "This item can hold other objects" methods ↑↑↑↑↑  = = = = = = = = = =  */


	/**
	 * @param dataSelectionProcessor
	 * @return the TSSQL connection type if the processor uses TSSQL, else the IOM connection type
	 * @throws MetadataException
	 */
	@SASScope
	protected ConnectionType getConnectionType(DataSelectionProcessorAbstract dataSelectionProcessor)
			throws MetadataException {
		ConnectionType connectionType;
		try {
	    	// GenerationException from the processor is wrapped so callers only deal with
	    	// MetadataException.
	    	connectionType = dataSelectionProcessor.isTSSQL() ? ConnectionType.IOM_TSSQL : ConnectionType.IOM;
		} catch (GenerationException e) {
			throw new MetadataException(e);
		}
		return connectionType;
	}

}
