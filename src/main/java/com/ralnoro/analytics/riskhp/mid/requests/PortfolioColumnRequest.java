/*
 * Requests portfolio columns by index, along with a cap on the number of values and a flag for
 * dropping filtered entries.
 */
package com.ralnoro.analytics.riskhp.mid.requests;

import java.io.Serializable;

public class PortfolioColumnRequest implements Serializable 
{
    private static final long serialVersionUID = 6585662030249148320L;
    
    private int[] indexes;
    /**
     * Defaults to 200 values and to dropping filtered entries; neither constructor changes these
     * defaults.
     */
    private int maxValues = 200;
    private boolean dropFiltered = true;
    
    public PortfolioColumnRequest() {
    }
    
    public PortfolioColumnRequest(int[] indexes)
    {
        this.indexes = indexes;
    }

	public int getMaxValues()
	{
		return maxValues;
	}

	public void setMaxValues(int maxValues)
	{
		this.maxValues = maxValues;
	}

	public boolean isDropFiltered()
	{
		return dropFiltered;
	}

	public void setDropFiltered(boolean dropFiltered)
	{
		this.dropFiltered = dropFiltered;
	}

	public void setIndexes(int[] indexes) 
    {
        this.indexes = indexes;
    }

    public int[] getIndexes() 
    {
        return indexes;
    }

    /**
     * Prints only the indexes, comma-separated after a leading space, as in " indexes [0,5]".
     * maxValues and dropFiltered are not shown, and null indexes print as " indexes []".
     */
    public String toString()
    {
    	StringBuffer sb = new StringBuffer();
        sb.append(" indexes [");
        if (indexes != null)
        {
            for (int i = 0; i < indexes.length; i++)
            {
                if (i > 0)
                    sb.append(",");
                sb.append(indexes[i]);
            }
        }
        sb.append("]");
        return sb.toString();
    }

}
