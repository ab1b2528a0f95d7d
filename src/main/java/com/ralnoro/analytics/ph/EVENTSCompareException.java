/*
 * Reports one data item whose expected test value differs from the produced value, and keeps the
 * name and both values for callers as well as in the message.
 */
package com.ralnoro.analytics.ph;

/**
 * A test's expected value of a data item differs from the value the event produced.
 */
public class EVENTSCompareException extends RTDMException
{
    private static final long serialVersionUID = 1L;

    private final String _itemName;
    private final String _expectedValue;
    private final String _actualValue;

    public EVENTSCompareException(String itemName, String expectedValue, String actualValue)
    {
        // For example, item score with expected 5 and actual 7 gives "Data item score: expected 5,
        // actual 7".
        super("Data item " + itemName + ": expected " + expectedValue + ", actual " + actualValue);
        _itemName = itemName;
        _expectedValue = expectedValue;
        _actualValue = actualValue;
    }

    public String getItemName()
    {
        return _itemName;
    }

    public String getExpectedValue()
    {
        return _expectedValue;
    }

    public String getActualValue()
    {
        return _actualValue;
    }
}
