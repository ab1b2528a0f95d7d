/*
 * Adds a column span and a data type to a ContentItem, and passes an optional width string to the
 * inherited handleWidthSpec.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

public class ContentItemTableCell extends ContentItem
{
    public static final int DATATYPE_TEXT = 1;
    public static final int DATATYPE_INTEGER = 2;
    public static final int DATATYPE_FLOATING = 3;
    
    /**
     * -1 means no span; ContentItemTable counts such a cell as one column.
     */
    private int _colSpan = -1;
    private int _dataType = DATATYPE_TEXT;
    
    
    public ContentItemTableCell( int conType, String colWidth, int colSpan, int dataType ) throws WarrantyException 
    {
        super(conType);
        _colSpan = colSpan;
        // A null width skips handleWidthSpec entirely.
        if(colWidth != null)
        {
            this.handleWidthSpec(colWidth);
        }
        _dataType = dataType;
    }
    
    public ContentItemTableCell( int conType, String colWidth, int colSpan ) throws WarrantyException 
    {
        super(conType);
        _colSpan = colSpan;
        if(colWidth != null)
        {
            this.handleWidthSpec(colWidth);
        }
        // This overload always uses DATATYPE_TEXT.
        _dataType = DATATYPE_TEXT;
    }
    
    public int getColSpan()
    {
        return _colSpan;
    }
    
    public int getDataType()
    {
        return _dataType;
    }
}
