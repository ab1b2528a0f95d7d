/*
 * Names a position in a portfolio hierarchy by a list of key strings, plus a cube number and a row
 * window given by a start row and a maximum row count. The constructors chain to the four-argument
 * one. Where a value is not given, they fill in an empty key, cube 0, start row 1 and maxRows -1.
 */
package com.ralnoro.analytics.riskhp.mid.requests;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PortfolioRequest implements Serializable
{
    private static final long serialVersionUID = -7309376681642058778L;
    
    private List<String> key;
    private int cube;
    private int startRow;
    private int maxRows;
    
    public PortfolioRequest()
    {
        // By default row numbering starts at 1, and maxRows is -1 when no row limit is passed.
        this(new ArrayList<String>(0), 0, 1, -1);
    }

    public PortfolioRequest(int startRow)
    {
        this(new ArrayList<String>(0), 0, startRow, -1);
    }

    public PortfolioRequest(int startRow, int maxRows)
    {
        this(new ArrayList<String>(0), 0, startRow, maxRows);
    }

    public PortfolioRequest(List<String> key)
    {
        this(key, 0, 1, -1);
    }

    public PortfolioRequest(List<String> key, int startRow)
    {
        this(key, 0, startRow, -1);
    }

    public PortfolioRequest(List<String> key, int cube, int startRow, int maxRows)
    {
        this.key = key;
        this.cube = cube;
        this.startRow = startRow;
        this.maxRows = maxRows;
    }

    public void setKey(List<String> key)
    {
        this.key = key;
    }
    
    public List<String> getKey()
    {
        return key;
    }

    /**
     * Copies the key into a new array sized to the list, so the key must not be null here.
     */
    public String[] getKeyArray()
    {
        return key.toArray(new String[key.size()]);
    }

    public void setCube(int cube) 
    {
        this.cube = cube;
    }

    public int getCube() 
    {
        return cube;
    }

    public void setStartRow(int startRow) 
    {
        this.startRow = startRow;
    }

    public int getStartRow() 
    {
        return startRow;
    }

    public void setMaxRows(int maxRows) 
    {
        this.maxRows = maxRows;
    }

    public int getMaxRows() 
    {
        return maxRows;
    }

    public String toString()
    {
    	StringBuffer sb = new StringBuffer();
        sb.append("key [");
        // A null key prints as "top level" and an empty list as "key []". Example: key ["A","B"],
        // cube 2, startRow 1, maxRows 50 gives "key ['A' 'B'] cube=2 startRow=1 maxRows=50".
        if (key != null)
        {
            for (int i = 0; i < key.size(); i++)
            {
                if (i > 0)
                    sb.append(" ");
                sb.append("'" + key.get(i) + "'");
            }
        }
        else
        {
            sb.append("top level");
        }
        sb.append("] cube=").append(cube);
        sb.append(" startRow=").append(startRow);
        sb.append(" maxRows=").append(maxRows);
        return sb.toString();
    }

}
