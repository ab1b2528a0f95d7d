package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.Date;

/**
 * This class represents a value for a variable on which data have been
 * grouped; for example, a particular name in a variable called "Last Name".
 * It provides counts and percentages for that value.
 *
 */
public class DiscreteValueDO extends BaseDO
{
    private static final long serialVersionUID = 1L;
    
    /** The count, not adjusted */
    private long _count;
    /** The percentage for that count */
    private int _percent; 
    /** A varval which is formatted for human display */
    private String _formattedValue;
    /** Object of the raw value which might be used by some operations */
    private Object _value;

    /** The count, adjusted by any conditional filter */
    private long _conditionalCount;
    /** The percentage for that conditional count */
    private int _conditionalPercent;

    /**
     * Default constructor.
     */
    public DiscreteValueDO() {
        // Both conditional fields start at -1 so that "not set" differs from a real zero. The
        // plain count and percent start at 0.
        _conditionalCount = -1;
        _conditionalPercent = -1;
    }

    /**
     * Gets the count of instances of this particular variable value.
     * 
     * @return Returns the count
     */
    public long getCount()
    {
    	return _count;
    }

    /**
     * Sets the count of instances of this particular variable value.
     * 
     * @param count The count to set
     */
    public void setCount(long count)
    {
    	_count = count;
    }

    /**
     * Gets the percentage of the total for the values for this variable represented by this value.
     * 
     * @return Returns the percent
     */
    public int getPercent()
    {
    	return _percent;
    }

    /**
     * Sets the percentage of the total for the values for this variable represented by this value.
     * 
     * @param percent The percent to set
     */
    public void setPercent(int percent)
    {
    	_percent = percent;
    }

    /**
     * Gets the value formatted for human display.
     * 
     * @return Returns the formatted value
     */
    public String getFormattedValue()
    {
    	return _formattedValue;
    }

    /**
     * Sets the value formatted for human display.
     * 
     * @param value The value to set
     */
    public void setFormattedValue(String value)
    {
    	_formattedValue = value;
    }

    /**
     * Gets the raw value.
     * 
     * @return Returns unformatted value
     */
    public Object getValue()
    {
        return _value;
    }

    /**
     * Sets the raw value.
     * 
     * @param value raw value to set
     */
    public void setValue(Object value)
    {
        _value = value;
    }

    /**
     * Gets the count of instances of this particular variable value.
     * 
     * @return Returns the count
     */
    public long getConditionalCount()
    {
        return _conditionalCount;
    }

    /**
     * Sets the count of instances of this particular variable value.
     * 
     * @param count The count to set
     */
    public void setConditionalCount(long count)
    {
        _conditionalCount = count;
    }

    /**
     * Gets the percentage of the total for the values for this variable represented by this value.
     * 
     * @return Returns the percent
     */
    public int getConditionalPercent()
    {
        return _conditionalPercent;
    }

    /**
     * Sets the percentage of the total for the values for this variable represented by this value.
     * 
     * @param percent The percent to set
     */
    public void setConditionalPercent(int percent)
    {
        _conditionalPercent = percent;
    }

    /**
     * Provides for a deep clone of an instance of a DiscreteValueDO.
     * 
     * @return an Object which is the clone.
     */
    public Object clone()
    {
        DiscreteValueDO dvdo = null;

        try
        {
            // Field values are copied from this object; the finally block then sets each field
            // explicitly.
            dvdo = (DiscreteValueDO) super.clone();
        }
        catch (CloneNotSupportedException cnse)
        {
            // Fallback when cloning is refused: a fresh instance whose fields the finally block
            // fills.
            dvdo = new DiscreteValueDO();
        }
        finally
        {
            // This runs on both paths, so the clone path and the fallback path end with the same
            // field values.
            dvdo.setConditionalCount(this.getConditionalCount());
            dvdo.setConditionalPercent(this.getConditionalPercent());
            dvdo.setCount(this.getCount());
            dvdo.setFormattedValue(this.getFormattedValue());
            dvdo.setPercent(this.getPercent());

            Object val = this.getValue();
            if (val == null)
            {
                dvdo.setValue(null);
            }
            else if (val instanceof Date)
            {
                // Date is mutable, so it is cloned; otherwise changing the copy's date would
                // change the original's.
                Date newVal = (Date)((Date)val).clone();
                dvdo.setValue(newVal);
            }
            else if (val instanceof Double)
            {
                // Double and String are immutable; these new instances still keep the copy off the
                // original's reference.
                Double newVal = new Double(((Double)val).doubleValue());
                dvdo.setValue(newVal);
            }
            else if (val instanceof String)
            {
                String newVal = new String((String)val);
                dvdo.setValue(newVal);
            }
        }

        return dvdo;
    }

}
