package com.ralnoro.analytics.dtree.model;

import org.apache.log4j.Logger;

/**
 * Pairs an int with a string. The int also serves as a boolean, where only 1 means true.
 */
public class NameValuePair
{
    protected String sval;
    protected int ival;

    private static Logger logger =
      Logger.getLogger("com.ralnoro.analytics.dtree.model.NameValuePair.java");
    
    /**
     * NameValuePair Constructor
     *
     * @param i        int
     * @param s        String
     */
    public NameValuePair(int i, String s)
    {
        // A null string is logged and rejected here and in the setter, so sval is never null after
        // either call.
        if(s==null)
        {
            logger.error(RB.getString("NameValuePair-nullStringValue.txt"));
            throw new NullPointerException();
        }
        sval = s;
        ival = i;
    }

    /**
     * NameValuePair Constructor
     *
     */
    public NameValuePair()
    {
        // The default int of 1 makes getBooleanValue return true.
        sval = "";
        ival = 1;
    }

    /**
     * Returns the <code>String</code> value.
     *
     * @return String        the String value
     */
    public String toString()
    {
        return sval;
    }

    /**
     * Gets a <code>String</code> value.
     *
     * @return String        the String value
     */
    public String getStringValue()
    {
        if (sval == null)
            sval = "";
        return sval;
    }

    /**
     * Sets a <code>String</code> value.
     *
     * @param str The String value.
     * @throws NullPointerException Thrown if passed string is null.
     */
    public void setStringValue(String str)
    {
        if(str==null)
        {
            logger.error(RB.getString("NameValuePair-nullStringValue.txt"));
            throw new NullPointerException();
        }
        sval = str;
    }

    /**
     * Gets an <code>int</code> value.
     *
     * @return int        the int value
     */
    public int getIntValue()
    {
        return ival;
    }

    /**
     * Gets a <code>double</code> value.
     *
     * @return double the double value
     */
    public double getDoubleValue()
    {
        return (double) ival;
    }

    /**
     * Gets a <code>boolean</code> value.
     *
     * @return boolean        the boolean value
     */
    public boolean getBooleanValue()
    {
        // Only exactly 1 reads as true. Any other value, such as 2 or -1, reads as false.
        if (ival == 1)
            return true;
        else
            return false;
    }

    /**
     * Sets a <code>boolean</code> value.
     *
     * @param val The boolean value.
     */
    public void setBooleanValue(boolean val)
    {
        if (val == true)
        {
            ival = 1;
        }
        else
        {
            ival = 0;
        }
    }
}
