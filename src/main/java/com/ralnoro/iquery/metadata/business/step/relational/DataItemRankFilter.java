package com.ralnoro.iquery.metadata.business.step.relational;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.IQueryServicesIllegalArgumentException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;
import com.ralnoro.iquery.metadata.business.impl.MonotonicIntegerToStringMapping;
import com.ralnoro.iquery.metadata.business.impl.ReadingContext;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.business.step.olap.BaseFilter;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.List;
import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A data item rank filter allows you to reduce a query's results set to particular values of a data item.  For example,
 * you might choose to show only the top five customers.
 */
@SASScope("ALL")
@SubjectToChange
public class DataItemRankFilter extends BaseFilter {
	
	/** Event fired when show top/bottom changes */
	public static final String EVENT_BY_RANK_ORDER_CHANGED = "By rank order changed";

	/** Event fired when count/percent/sum rank type changes */
	public static final String EVENT_BY_RANK_TYPE_CHANGED = "By rank type changed";

	/** Event fired when the value to display changes */
	public static final String EVENT_VALUE_CHANGED = "Value changed";
	
	/** What order ranks are given (TOP or BOTTOM). */
	private int _rankOrder;	

	/** Always count */
	private int _rankType;		
	
	/** The number of items to rank. */
	private int _value;			
	
	/** 
	 * If this is <tt>true</tt>, then the bottom (or top) rank will actually include all the
	 * items that tie with it for rank.  Else, ties will be broken somehow. 
	 */ 
	private boolean _includeTies = false; 
	


    /**
     * Create a rank filter from a rank order and a specified value,
     * with rank type defaulting to count and ties not being included.
     *
     * <p>
     * <b>Note:</b> In the US English locale the icon and label for this filtering
     *     step will be 'Show Top 5' if the rank order <i>rankOrder</i> is <code>TOP</code>
     *     and <I>value</I> is 5.
     *
     * @param rankOrder The rank order (TOP/BOTTOM) for the filter
     * @param value A value to pair with the rank order
    */
    public DataItemRankFilter(int rankOrder, int value) {
    	super();
    	// The constructors go through the setters so the same checks and change events apply. An
    	// invalid rankOrder throws before the object is returned.
    	setRankType(DataItemRankFilter.COUNT);
    	setRankOrder(rankOrder);
    	// setValue fires only when the value differs from the current 0, so a value of 0 fires no
    	// value event.
    	setValue(value);
    }
    

    /**
     * Create a rank filter from a rank order and a specified value, 
     * with rank type defaulting to count and using the specified option for including ties.
     *
     * <p>
     * <b>Note:</b> In the US English locale the icon and label for this filtering
     *     step will be 'Show Top 5' if the rank order <i>rankOrder</i> is <code>TOP</code>
     *     and <I>value</I> is 5.
     *
     * @param rankOrder The rank order (TOP/BOTTOM) for the filter
     * @param value A value to pair with the rank order
     * @param includeTies Whether items tying for the last rank are included
    */
    public DataItemRankFilter(int rankOrder, int value, boolean includeTies) {
    	super();
    	setRankType(DataItemRankFilter.COUNT);
    	// There is no setter for ties, so the field is assigned directly and no event fires for
    	// it.
    	_includeTies = includeTies;
    	setRankOrder(rankOrder);
    	setValue(value);
    }
    

    @SASScope
    public DataItemRankFilter() {
    	// The fields keep their int defaults of 0, which equal TOP and COUNT. Value is 0 and ties
    	// are off.
    	super();
    }
    

    
    /** @return <tt>true</tt> if ties are to be included in the rank; else <tt>false</tt>. */
    public boolean isIncludeTies() {
    	return _includeTies;
    }

    /**
     * Sets the rank order for the rank filter.
     *
     * @param rankOrder Accepts <code>TOP</code> or <code>BOTTOM</code> as valid values.
     * @throws IQueryServicesIllegalArgumentException Thrown when <i>rankOrder</i> is not <code>TOP</code> 
     *         or <code>BOTTOM</code>.
    */
    public void setRankOrder(int rankOrder) {
    	
    	// changeableCheck runs before validation, so it applies even to values that would be
    	// rejected.
    	changeableCheck();
    	
    	// Only indexes of RANK_ORDER_PERSISTENCE_VALUES are valid: 0 (TOP) and 1 (BOTTOM).
    	// Anything else throws and leaves _rankOrder unchanged.
    	if (rankOrder < 0 || rankOrder >= RANK_ORDER_PERSISTENCE_VALUES.length) {
    		MessageFormatter msg = IQModelImplUtilities.getMessageFormatter("DataItemRankBadRankOrder.txt");
        _logger.error(msg);
        throw new IQueryServicesIllegalArgumentException(msg);
    	}
    	
    	_rankOrder = rankOrder;
    	// Fires on every call, even when the order is unchanged, unlike setValue.
    	fireChangeEvent(EVENT_BY_RANK_ORDER_CHANGED);
    }

    /**
     * Gets the sort order for the rank filter.
     * @return Either <code>TOP</code> or <code>BOTTOM</code>.
    */
    public int getRankOrder() {
    	return _rankOrder;
    }

    /**
     * Sets the rank type (<code>COUNT</code>) for the rank filter.
     *
     * @param rankType Currently only accepts COUNT (default) as a valid value.
     *   If <I>rankType</I> is not <code>COUNT</code>, rank type will default to <code>COUNT</code> and an error will be logged
     *   to the log file.
    */
    public void setRankType(int rankType) {
    	changeableCheck();

    	// PERCENT and SUM are not accepted. Any value other than COUNT is logged and then replaced
    	// by COUNT rather than rejected.
    	if (rankType != COUNT) { 
    		if (_logger.isEnabledFor(Level.ERROR)) {
    			_logger.error(IQModelImplUtilities.getMessage("DataItemRankFilterNoSetRankType.txt"));
			}
    	}
    	
    	_rankType = COUNT;
		// Fires on every call, whatever was passed in.
		fireChangeEvent(EVENT_BY_RANK_TYPE_CHANGED);
    }
    
    
    /**
     * Gets the rank type (<code>COUNT</code>) for the rank filter.
     * @return Always <code>COUNT</code>.
     */
    public int getRankType() {
    	// Returns the constant, not _rankType, even when reading has set _rankType from persisted
    	// text.
    	return COUNT;
    }


    /** Set the value to display 
    * @param value The number of items to rank
    */
    public void setValue(int value) {
    	
    	changeableCheck();
    	
			// Only fire an event if anything changed.
    	if (_value != value) {
    		_value = value;
    		fireChangeEvent(EVENT_VALUE_CHANGED);
    	}
    }
    

    /** 
    * Returns the user specified value to display.
    * @return Value to display.
    */
    public int getValue() {
    	return _value;
    }

    
    
    /* = = = = = = = = = =   ↑↑↑↑    "Setter/Getter" methods    ↑↑↑↑    = = = = = = = = = =  */

    @Override
    @SASScope
    protected String getDefinitionElementName() {
    	return "DataItemRelationalRankFilter";
    }


    /**
     * {@inheritDoc}
     */
    @Override
    @SASScope
	protected void writeDefinition (Element thisElement, WritingContext writingContext) throws MetadataException {
    	super.writeDefinition(thisElement, writingContext);
    	// Rank order and type are stored as their text form, such as "TOP" or "COUNT", not as the
    	// int codes.
    	IQModelImplUtilities.setAttr(thisElement, "rankOrder", rankOrderPersistor.stringValue(_rankOrder));
    	IQModelImplUtilities.setAttr(thisElement, "rankType", rankTypePersistor.stringValue(_rankType));
    	IQModelImplUtilities.setIntAttr(thisElement, "rankValue", _value);
    	IQModelImplUtilities.setBooleanAttr(thisElement, "rankIncludeTies", _includeTies, false);
    }


	@Override
	@SASScope
	public void consumeAttributes(AttributesProvider attrsProvider) throws SAXException {
		super.consumeAttributes(attrsProvider);
		// Reading assigns the fields directly, bypassing the setters, so no changeableCheck, range
		// check or event runs. Missing attributes fall back to TOP, 0, COUNT and false.
		_rankOrder = attrsProvider.consumeIntWrittenAsString("rankOrder", rankOrderPersistor, TOP);
		_value = attrsProvider.consumeIntAttr("rankValue", 0);
		_rankType = attrsProvider.consumeIntWrittenAsString("rankType", rankTypePersistor, COUNT);
		_includeTies = attrsProvider.consumeBooleanAttr("rankIncludeTies", false);
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	@SASScope
	protected void readDefinitionV1 (Element thisElement, ReadingContext readingContext) throws MetadataException {
		
		super.readDefinitionV1(thisElement, readingContext);

    	String rankOrderStr = IQModelImplUtilities.getAttr(thisElement, "rankOrder");
    	// The older format uses the same fallbacks as consumeAttributes, so both readers give the
    	// same state for a missing attribute.
    	_rankOrder = rankOrderPersistor.intValue(rankOrderStr, TOP);
    	
    	String rankTypeStr = IQModelImplUtilities.getAttr(thisElement, "rankType");
    	_rankType = rankTypePersistor.intValue(rankTypeStr, COUNT);
    	
    	_value = IQModelImplUtilities.getIntAttr(thisElement, "rankValue", 0);
    	
    	_includeTies = IQModelImplUtilities.getBooleanAttr(thisElement, "rankIncludeTies", false);
 
	}
	

	
	//	----------------  all this code is to do with being an item that can hold other objects ---------------------------------------
	/**
	 * {@inheritDoc}
	 */
	@SASScope
	@Override
	protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List intoList) {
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
	 * {@inheritDoc}
	 */
    @SASScope
    @Override
	public String toString(Locale locale) {
    	
    	// Rank order and type go to the message as their int codes (TOP is 0, BOTTOM is 1). Ties
    	// are passed as 1 or 0.
    	MessageFormatter message = IQModelImplUtilities.getMessageFormatter(
    			"DataItemRankFilterRelational.toString.fmt.txt", actionTypeMessageFormatter(), _rankOrder, _value, _rankType, _includeTies ? 1 : 0);
    	return message.getMessage(locale);
    }


    
	/*     -----------------   static fields   ---------------------------------------    */

	/** What order ranks are given (TOP or BOTTOM). */
	public static final int TOP = 0;
	public static final int BOTTOM = 1;
	
	/** The different types of subsets included (percent, count, sum). */
	public static final int COUNT = 0;
	public static final int PERCENT = 1;
	public static final int SUM = 2;
	
	/**
	 * These two arrays are paired by index, and the length of the string array is the range check
	 * in setRankOrder. Adding an order means extending both arrays together.
	 */
	private static final String [] RANK_ORDER_PERSISTENCE_VALUES = {"TOP", "BOTTOM"};
	private static final int [] RANK_ORDER_MODEL_INT_VALUES = {TOP, BOTTOM};
	
	/**
	 * Only COUNT has a persisted form, matching setRankType, which always stores COUNT.
	 */
	private static final String [] RANK_TYPE_PERSISTENCE_VALUES = { "COUNT" };
	private static final int [] RANK_TYPE_MODEL_INT_VALUES = {COUNT};
	

	private static final MonotonicIntegerToStringMapping rankOrderPersistor = 
		new MonotonicIntegerToStringMapping(RANK_ORDER_PERSISTENCE_VALUES, RANK_ORDER_MODEL_INT_VALUES);
	private static final MonotonicIntegerToStringMapping rankTypePersistor = 
		new MonotonicIntegerToStringMapping(RANK_TYPE_PERSISTENCE_VALUES, RANK_TYPE_MODEL_INT_VALUES);

    private static final Logger _logger = Logger.getLogger(DataItemRankFilter.class);

}
