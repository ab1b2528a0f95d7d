package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import java.io.Serializable;

/**
 * SortColumnInfo class is used to define sortable columns on a table.  All the column names on the table
 * can potentially be sorted.  See also
 * ColumnSortOrder.  Also order represents the order of sort.  For example, the sortable columns     
 * with order 1 will have first priority for sorting, next sortColumns with order 2, and so on.  
 * @see ColumnSortOrder.
 * 
 */
public final class SortColumnInfo implements Comparable, Serializable
{
	private String _columnName;
    private SortDirection _direction;
    private int _order;
    
    /**
     * Values are stored without checks, so the name and direction may be null.
     */
    public SortColumnInfo(String colName, SortDirection direction, int order)
    {
        setColumnName(colName);
        setDirection(direction);
        setOrder(order);    
    }

    /**
     * Setters are protected, so outside the package and subclasses the values are fixed after
     * construction.
     */
    protected void setDirection(SortDirection direction)
    {
        _direction = direction;
    }
    
    public SortDirection getDirection()
    {
        return _direction;
    }
    
    protected void setOrder(int order)
    {
        _order = order;
    }
    
    public int getOrder()
    {
        return _order;
    }

    protected void setColumnName(String columnName)
    {
        _columnName = columnName;
    }
    
    public String getColumnName()
    {
        return _columnName;
    }
    
    /**
     * Orders by the order number alone, lower first: orders 2, 1, 3 sort to 1, 2, 3. Equal orders
     * compare as 0 even for different columns, so a sorted set keeps only one of them.
     */
    public int compareTo(Object another)
    {
    	int result = 0;
        if (another instanceof SortColumnInfo)
        {
           // Compares the ints directly instead of subtracting, so extreme values cannot overflow.
           if(this.getOrder() < ((SortColumnInfo)another).getOrder())
        	result = -1; 
            else 
              if (this.getOrder() > ((SortColumnInfo)another).getOrder())
            	  result = 1;
              else 
            	  result = 0;
            
            return result;
        }
        else
        {
            // Any other type, including null, throws ClassCastException, and null is reported as
            // "null".
            String className = null;
            if (another != null) className = another.getClass().getName();
            throw new ClassCastException(" Expected ["+getClass().getName()+"] Found ["+className+"]");
        }
    }
    
}
