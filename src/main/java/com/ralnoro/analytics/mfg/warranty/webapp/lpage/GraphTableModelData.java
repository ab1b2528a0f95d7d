/*
 * Pairs a cell value with the SASFormat used to display it. Equality and the hash code depend only
 * on the data, so two wrappers around equal values but with different formats count as equal.
 * Renderers read the format, comparators compare getData, and toString shows the data.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage;

import com.ralnoro.text.SASFormat;

public class GraphTableModelData
{
    private Object data;
    private SASFormat format;
    
    /**
     * @return Returns the data.
     */
    public Object getData ()
    {
        return data;
    }
    /**
     * @param data The data to set.
     */
    protected void setData (Object data)
    {
        this.data = data;
    }
    /**
     * @return Returns the format.
     */
    public SASFormat getFormat ()
    {
        return format;
    }
    /**
     * @param format The format to set.
     */
    protected void setFormat (SASFormat format)
    {
        this.format = format;
    }
    
    /**
     * @param data
     * @param format
     */
    public GraphTableModelData (Object data, SASFormat format)
    {
        super ();
        this.data = data;
        this.format = format;
    }
    
    public boolean equals (Object anotherObject)
    {
        boolean result = false;

        if (this == anotherObject)
        {
            result = true;
        }
        else
        {
            // Requires the exact same class, so a subclass instance is never equal to a plain
            // instance.
            if (anotherObject != null && anotherObject.getClass() == this.getClass())
            {
                GraphTableModelData data1 = (GraphTableModelData) anotherObject;

                Object anotherObjectData = data1.getData();
                // Null-safe comparison of the wrapped data; the format is ignored.
                if (this.getData() == null ? anotherObjectData == null : this.getData().equals(anotherObjectData)) {
                    result = true;
                }
                else
                {
                    // Reached only with two distinct instances, so Object.equals yields false
                    // here.
                    result = super.equals (anotherObject);
                }
            }
            else
            {
                result = false;
            }
        }

        return result;
    }

    public int hashCode ()
    {
        // Consistent with equals, which looks at the data only.
        Object thisData = this.getData();
        return thisData == null ? 0 : thisData.hashCode();
    }

    public String toString ()
    {
        if (data != null) return data.toString ();
        // When the data is null, this falls back to Object's default text of class name and hash.
        return super.toString ();
    }

}
