package com.ralnoro.analytics.mo.storedprocess;

/**
 * The values of a measure filter rule as the stored process takes them: the value, the end value and the ids of the values.
 */
public class MeasureFilterRuleValues implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private String value;
    private String endValue;
    private String valueIds;

    public String getValue ()
    {
        return value;
    }

    public void setValue (String value)
    {
        this.value = value;
    }

    public String getEndValue ()
    {
        return endValue;
    }

    public void setEndValue (String endValue)
    {
        this.endValue = endValue;
    }

    public String getValueIds ()
    {
        return valueIds;
    }

    public void setValueIds (String valueIds)
    {
        this.valueIds = valueIds;
    }

}
