/*
 * Selects instrument variables either by an indicator code (ALL, NONE or some other value) or by
 * an explicit array of indexes. The index-array constructor sets the indicator to UNSET, while the
 * indicator constructor gives an empty index array.
 */
package com.ralnoro.analytics.riskhp.mid.requests;

import java.io.Serializable;

public class InstrumentVariableRequest implements Serializable 
{
    private static final long serialVersionUID = -5669453247708458724L;
    
    public static final int UNSET = -2;
    public static final int ALL = -1;
    public static final int NONE = 0;
    
    private int indicator;
    private int[] indexes;

    /**
     * Leaves the indicator at 0, which equals NONE, and the indexes null.
     */
    public InstrumentVariableRequest() {
    }
    
    /**
     * Gives an empty index array, not null.
     */
    public InstrumentVariableRequest(int indicator)
    {
        this.indicator = indicator;
        this.indexes = new int[0];
    }
    
    public InstrumentVariableRequest(int[] indexes)
    {
        this.indicator = UNSET;
        this.indexes = indexes;
    }

    public void setIndicator(int indicator) 
    {
        this.indicator = indicator;
    }

    public int getIndicator() {
        return indicator;
    }

    public void setIndexes(int[] indexes) 
    {
        this.indexes = indexes;
    }

    public int[] getIndexes() 
    {
        return indexes;
    }

    public String toString()
    {
    	StringBuffer sb = new StringBuffer();
        String indicatorStr = "indicator=" + indicator;
        // Other indicator values print as the bare number. Example: new
        // InstrumentVariableRequest(new int[]{4,7}) prints "indicator=-2(UNSET) indexes [4,7]".
        switch(indicator) {
            case UNSET:
                indicatorStr += "(UNSET)";
                break;
            case ALL:
                indicatorStr += "(ALL)";
                break;
            case NONE:
                indicatorStr += "(NONE)";
                break;
        }
        sb.append(indicatorStr);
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
