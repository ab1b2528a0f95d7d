package com.ralnoro.iquery.metadata.expr;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;
import com.ralnoro.iquery.metadata.business.impl.ReadingContext;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.serverprop.ConnectionType;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * An expression whose value is a {@link Timestamp}.
 */
@SASScope
(value="ALL")
@SubjectToChange
public final class TimestampValueExpression extends AbstractTimeValueExpression {

	/** 
	 * The pattern used to write the value of a timestamp as a SAS
	 * datetime literal, e.g. <code>'06FEB2008:00:00:00'DT</code>.
	 */
	private static final String SAS_DATETIME19_PATTERN = 
		"''ddMMMyyyy:HH:mm:ss'''DT'";
		
	/**
	 * The pattern used to write the value of a timestamp as an SQL
	 * timestamp literal, e.g. <code>TIMESTAMP '2008-03-02 16:00:00'</code>.
	 */
	private static final String SQL99_TIMESTAMP_PATTERN = 
		"'TIMESTAMP '''yyyy-MM-dd HH:mm:ss''";
	
	/**
	 * Default value of the "nanoseconds" XML attribute.
	 */
	private static final int NOXML_NANOS = 0;

	/** Creates an empty TimestampValueExpression, with no value. */
	public TimestampValueExpression() {
		super();
	}

	/**
	 * Create a TimestampValueExpression with a specified value.
	 * 
	 * @param timestampValue
	 *            The value for this expression.
	 */
	public TimestampValueExpression(Timestamp timestampValue) {
		super();
		setFromTimestamp(timestampValue);
	}
	
	/**
	 * Create a TimestampValueExpression with a specified value.  If the value
	 * is a Timestamp, its full precision is kept.
	 * 
	 * @param timestampValue
	 *            The value for this expression.
	 */
	public TimestampValueExpression(Date timestampValue) {
		super();
		if (timestampValue instanceof Timestamp) {
			setFromTimestamp((Timestamp)timestampValue);
		} else {
			setValue(timestampValue);
		}
	}

	
	/** Gets the value of this expression, as a Timestamp. */
	public Timestamp getTimestampValue() {
		return (Timestamp)getValue();
	}
	
	/**
	 * Sets the value of this expression.
	 * 
	 * @param timestamp
	 *            The value of this expression.
	 */
	public void setTimestampValue(Timestamp timestamp) {
		setFromTimestamp(timestamp);
		// setFromTimestamp fires nothing itself, so the event is raised here; the constructors
		// that use it fire no event.
		fireChangeEvent("Value changed");

	}
	
	/** 
	 * A Timestamp has more precision than java.util.Date - it also holds
	 * nanoseconds. The Timestamp is cloned into the internal value.
	 * 
	 * @see java.util.Date#clone()
	 */
	private void setFromTimestamp(Timestamp timestamp) {
		Date useTimestamp = null;
		if (timestamp!=null)
		{
			// The clone keeps the nanoseconds and stops later changes to the caller's Timestamp
			// from reaching this expression.
			useTimestamp = (Date)timestamp.clone();
		}
		_trustedSetValue(useTimestamp);
	}
	
	/** Clone the Timestamp into the _value object. */
	public void setValue(Date value) {
		if (value instanceof Timestamp) {
			_trustedSetValue((Timestamp)value.clone());	
			fireChangeEvent("Value changed");
		} else {
			super.setValue(value);
		}
	}

	/**
	 * Returns a Simple Date Format for Timestamps in the GMT time zone.
	 * <p>
	 * The format will be similar to:
	 * <pre>
     *   "Jan 5, 2004 11:13:24 AM"
     * </pre>
	 * @return The default formatter 
	 */
	@SASScope
	protected SimpleDateFormat getFormatter() {
		SimpleDateFormat rval = (SimpleDateFormat)DateFormat.getDateTimeInstance(
			DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.ENGLISH);
		// GMT and Locale.ENGLISH make the output independent of the default zone and locale. A new
		// formatter is built on each call, so callers never share one instance.
		TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT");
		rval.setTimeZone (gmtTimeZone);
		return rval;
	}
	
	/** 
	 * Returns the SQL timestamp pattern for IOM_TSSQL connections and the
	 * DATETIME19. pattern otherwise.
	 * 
	 * @see #SAS_DATETIME19_PATTERN
	 * @see #SQL99_TIMESTAMP_PATTERN
	 */
	@SASScope
	protected String getPattern(DataSelection dataSelection, ConnectionType serverType)
	    throws MetadataException
    {
	    String pattern;
	    // Every other connection type, including null, gets the DATETIME19 pattern. In both
	    // patterns, quoted text is literal and '' yields one quote character.
	    if (serverType == ConnectionType.IOM_TSSQL) {
	        pattern = SQL99_TIMESTAMP_PATTERN;
	    } else {
	        pattern = SAS_DATETIME19_PATTERN;
	    }
	    return pattern;
    }

	/**
	 * Creates a Timestamp for the given time in milliseconds.
	 * @see com.ralnoro.iquery.metadata.expr.AbstractTimeValueExpression#newCoreObject(long)
	 */
	Date newCoreObject(long dateTime) {
		// Creating a Timestamp here keeps the cast in getTimestampValue valid for values built
		// from milliseconds.
		return new Timestamp(dateTime);
	}

	/**
	 * Also writes the nanoseconds beyond millisecond precision as the
	 * "nanoseconds" attribute.
	 * 
	 * @see com.ralnoro.iquery.metadata.impl.AbstractExpression#writeDefinition(Element, WritingContext)
	 */
	@SASScope
	protected void writeDefinition(Element thisElement, WritingContext writingContext) 
	throws MetadataException {
		super.writeDefinition(thisElement, writingContext);
		Timestamp value = getTimestampValue();
		if (value!= null)
		{
			// Only the part below one millisecond is written, since the milliseconds travel with
			// the base value. For example, 123456789 nanos writes 456789; the result always lies
			// in 0..999999.
			int additionalNanos = value.getNanos() % 1000000;
			IQModelImplUtilities.setIntAttr(thisElement, "nanoseconds", additionalNanos,
					NOXML_NANOS);
		}
    }

	/**
	 * Also reads the "nanoseconds" attribute and adds it to the millisecond
	 * part of the value.
	 */
	@SASScope
    public void consumeAttributes(AttributesProvider attrsProvider)
    		throws SAXException {
		super.consumeAttributes(attrsProvider);
		Timestamp value = getTimestampValue();
		if (value!= null)
		{
			int additionalNanos = attrsProvider.consumeIntAttr("nanoseconds", NOXML_NANOS);
			long millis = value.getTime();
			// millisecond part within the second, also for times before 1970
			long nanos = ((millis%1000 + 1000) % 1000) * 1000000 + additionalNanos;
		    value.setNanos((int)nanos);
			// setValue stores a clone of the adjusted Timestamp and fires a change event.
			setValue(value);
		}
    }

	/**
	 * Reads the XML representation of the Timestamp Value.
	 * If a "nanos" attribute is present, it is set as the nanoseconds
	 * of the value.
	 * 
	 * <p>Unless you are modifying the Information Access model, it will
	 * generally not be useful or meaningful for a user to use or to
	 * subclass this method.
	 *   
	 * @see com.ralnoro.iquery.metadata.expr.AbstractTimeValueExpression#readDefinitionV1(Element, ReadingContext)
	 */
	@SASScope
    protected void readDefinitionV1(Element thisElement,
                                    ReadingContext readingContext)
        throws MetadataException {
		
	    super.readDefinitionV1(thisElement, readingContext);
	    {
			Timestamp value = getTimestampValue();
			if (value!=null)
			{
	            // The presence check keeps the value read by the superclass when "nanos" is
	            // absent, instead of zeroing it. Unlike "nanoseconds", "nanos" holds the full
	            // nanosecond field.
	            String nanosAttr = IQModelImplUtilities.getAttr(thisElement, "nanos");
	            if (nanosAttr != null) {
		            int nanos = IQModelImplUtilities.getIntAttr(thisElement, "nanos", 0);
		            value.setNanos(nanos);
		            setValue(value);
		        }
			}
	    }
    }
	
	/** Returns the datetime expression type.
	 * 
	 *  @see com.ralnoro.iquery.metadata.expr.ExpressionInterface#getExpressionType() */
	public int getExpressionType() {
		// 6 is the datetime code, the same one StringExpressionUtil.getDefaultSASFormatText maps
		// to the datetime default format.
		return 6;
	}

	/**
	 * Returns the text "TimestampValue" as the element name for this
	 * expression type. 
	 * 
	 * @see com.ralnoro.iquery.metadata.impl.AbstractExpression#getDefinitionElementName()
	 **/
	@SASScope	
	protected String getDefinitionElementName() {
		return "TimestampValue";
	}

}
