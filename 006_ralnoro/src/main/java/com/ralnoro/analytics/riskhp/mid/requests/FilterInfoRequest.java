/*
 * Carries the parameters of a filter-information query: which kind of filter (one of the FILTER_
 * constants), which cube and portfolio, and the paging or search settings. Every field is a plain
 * property with no validation, and toString renders a one-line summary for logs.
 */
package com.ralnoro.analytics.riskhp.mid.requests;

import java.io.Serializable;

public class FilterInfoRequest implements Serializable
{
    private static final long serialVersionUID = -1379107669646454791L;

    public final static int FILTER_NONE       = 0;
    public final static int FILTER_CLASSVARS  = 1;
    public final static int FILTER_PORTFOLIO  = 2;
    public final static int FILTER_ALL        = -1;

    private int     type;
    /**
     * Defaults to -1 rather than 0; the other int fields start at 0.
     */
    private int     cube = -1;
    private String  portfolioKey;
    private int     index;
    private boolean update;
    private int     startRow;
    private int     pageSize;
    private String  searchString;
    private int     maxValues;
    private boolean dropFiltered;

    public void setType(int type)
    {
        this.type = type;
    }

    public int getType() 
    {
        return type;
    }

    public void setCube(int cube) 
    {
        this.cube = cube;
    }

    public int getCube() 
    {
        return cube;
    }

    public void setPortfolioKey(String portfolioKey) 
    {
        this.portfolioKey = portfolioKey;
    }

    public String getPortfolioKey() 
    {
        return portfolioKey;
    }

    public void setUpdate(boolean update) 
    {
        this.update = update;
    }

    public boolean getUpdate() 
    {
        return update;
    }

    public void setIndex(int index) 
    {
        this.index = index;
    }

    public int getIndex() 
    {
        return index;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public int getStartRow() {
        return startRow;
    }
    
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
    
    public int getPageSize() {
        return pageSize;
    }
    
    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }
    
    public String getSearchString() {
        return searchString;
    }

    public int getMaxValues() {
        return maxValues;
    }

    public void setMaxValues(int maxValues) {
        this.maxValues = maxValues;
    }

    public boolean isDropFiltered() {
        return dropFiltered;
    }

    public void setDropFiltered(boolean dropFiltered) {
        this.dropFiltered = dropFiltered;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        String typeStr = "";
        // FILTER_ALL, FILTER_NONE and any unlisted value all print as NONE.
        switch(type)
        {
            case FILTER_CLASSVARS:
                typeStr = "CLASSVARS";
                break;
            case FILTER_PORTFOLIO:
                typeStr = "PORTFOLIO";
                break;
            default:
                typeStr = "NONE";
                break;
        }
        sb.append("type=" + typeStr);
        sb.append(" cube=" + cube);
        sb.append(" portfolioKey=" + portfolioKey);
        sb.append(" index=" + index);
        // A search string takes precedence over paging: when it is set, the row range is not
        // printed at all.
        if (searchString != null)
        {
            sb.append(" (search='" + searchString + "')");
        }
        else
        {
            // The end of the range is start plus page size, so startRow 100 with pageSize 50
            // prints "100-150"; update chooses the SERVER label, otherwise CACHED.
            int lastRow = startRow + pageSize;
            if (update)
                sb.append(" (SERVER: " + startRow + "-" + lastRow + ")");
            else
                sb.append(" (CACHED: " + startRow + "-" + lastRow + ")");
        }
        
        return sb.toString();
    }

}
