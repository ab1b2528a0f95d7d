/*
 * Derives a table's layout from its child content items. The column count and optional per-column
 * width percentages come from the first child that has content type 8, has children, and whose
 * first child is type 9 or 15. The header count comes from the leading type-8 children made only
 * of type 15 items. getColumnCount does the scan and, when any cell in that row has a non-zero
 * width, fills the cached percentage array through scanRowForColumnWidths. Failures are rethrown
 * as a plain Exception with a message naming the method.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client;

import java.util.List;

public class ContentItemTable extends ContentItem
{
    /**
     * Stays null until getColumnCount sees a non-zero cell width; each such call replaces it with
     * a newly computed array.
     */
    private float[] _columnWidthsAsPercentages = null;
    
    
    public ContentItemTable() 
    {
        super(7);
    }
    
    /**
     * Builds the array on demand by running the column count scan. The result is still null when
     * there is no qualifying row or that row has only zero widths, so callers must handle null.
     */
    public float[] getColumnWidthPercentages() throws Exception
    {
        
        try
        {
            if(_columnWidthsAsPercentages == null)
            {
                this.getColumnCount();
            }
            
        }
        catch(Exception e)
        {
            throw new Exception("Failed to get table column widths", e);
        }
        
        return _columnWidthsAsPercentages;
    }
    
    public int getColumnCount() throws Exception
    {
        int columnCount = 0;
        
        try
        {
            
            // A null or empty table gives zero columns and leaves the width array as it was.
            if((this._content != null) && (this._content.size() > 0))
            {
                boolean hasColumnWidths = false;
                List firstRowItems = null;
                // Type-8 items with no children, or whose first child is neither type 9 nor 15,
                // are skipped; the loop stops at the first match.
                for(int i=0; i<this._content.size(); i++)
                {
                    ContentItem rowItem = (ContentItem)_content.get(i);
                    
                    if((rowItem.getConType() == 8)
                            &&((rowItem).getContentItemCount() != 0))
                    {
                        List rowItems = rowItem.getContentItems();
                        ContentItem probeItem = (ContentItem)rowItems.get(0);
                        if((probeItem.getConType()==9)
                                ||
                           (probeItem.getConType()==15)
                           )
                        {
                            firstRowItems = rowItems;
                            break;
                        }
                    }
                    
                }
                // Each cell adds its span, with -1 counting as one column: spans -1, 2, -1 give 4
                // columns. A cell that is not a ContentItemTableCell fails the cast and surfaces
                // as the wrapped exception.
                for(int i=0; firstRowItems != null && i<firstRowItems.size(); i++)
                {
                    ContentItemTableCell firstRowCell = (ContentItemTableCell)firstRowItems.get(i);
                    int colSpan = firstRowCell.getColSpan();
                    if(colSpan == -1)
                    {
                      columnCount++;
                    }
                    else
                    {
                        columnCount += colSpan;
                    }
                    
                    if(firstRowCell._width != 0.0f)
                    {
                        hasColumnWidths = true;
                    }
                }
                
                // Widths are distributed only when at least one cell has one; an all-zero row
                // keeps whatever array an earlier call built, or null.
                if(hasColumnWidths)
                {
                    this.scanRowForColumnWidths(firstRowItems, columnCount);
                }
                
            }
        }
        catch(Exception e)
        {
            throw new Exception("Failed to get table column count", e);
        }
        
        
        return columnCount;
    }
    
    /**
     * Fills the percentage array from the cell widths, splitting a spanning cell's width evenly
     * across its columns, then shares what is left of 100 among the columns still at zero. Example
     * with 4 columns: widths 20 (span -1), 0 (span -1) and 30 (span 2) give [20, 0, 15, 15] with
     * 50 remaining, so the one open column gets 50. Any IllegalArgumentException thrown here is
     * caught and wrapped by getColumnCount.
     */
    private void scanRowForColumnWidths( List firstRowItems, int columnCount )
    {
        float percentageRemaining = 100.0f;
        int actualWidthCount = 0;
        _columnWidthsAsPercentages = new float[columnCount];
        
        for(int colIdx = 0, widthIdx=0; firstRowItems != null && colIdx<firstRowItems.size(); colIdx++)
        {
            ContentItemTableCell rowCell = (ContentItemTableCell)firstRowItems.get(colIdx);
            int colSpan = rowCell.getColSpan();
            
            float widthValue = rowCell._width;
            
            if(colSpan == -1)
            {
                if(widthValue != 0.0f)
                {
                    _columnWidthsAsPercentages[widthIdx] = widthValue;
                    actualWidthCount++;
                    percentageRemaining -= widthValue;
                }
                widthIdx++;
            }
            else
            {
                if(widthValue != 0.0f)
                {
                    float splitWidthValue = widthValue/colSpan;
                    
                    for(int subColIdx=0; subColIdx<colSpan; subColIdx++)
                    {
                        _columnWidthsAsPercentages[widthIdx+subColIdx] = splitWidthValue;
                    }
                    
                    actualWidthCount += colSpan;
                    percentageRemaining -= widthValue;
                }
                widthIdx += colSpan;
            }
        }
        
        // A cell given width 0 counts as unspecified. Any slot still at zero gets the equal share,
        // and specified widths that reach 100 while a slot is open are rejected.
        if(actualWidthCount < columnCount)
        {
            //evenly divide remaining width amongst remaining columns
            if(percentageRemaining <= 0.0f)
            {
                throw new IllegalArgumentException("Column widths for table (with some unspecified widths) exceed 100%");
            }
            
            int columnCountRemaining = columnCount-actualWidthCount;
            
            float percentageForEachColumnRemaining = percentageRemaining / columnCountRemaining;
            for(int columnIdx = 0; columnIdx < _columnWidthsAsPercentages.length; columnIdx++)
            {
                if(_columnWidthsAsPercentages[columnIdx] == 0.0f)
                {
                    _columnWidthsAsPercentages[columnIdx] =  percentageForEachColumnRemaining;
                }
            }
        }
        else if((percentageRemaining) < 0.0f)
        {
            throw new IllegalArgumentException("Column widths for table exceed 100%");
        }
    }
    
    /**
     * Counts leading type-8 items whose children are all type 15. Non-type-8 items and empty
     * type-8 items are skipped, and counting stops at the first type-8 item that holds any other
     * type. Example: [all-15, other item, all-15, mixed, all-15] gives 2.
     */
    public int getHeaderRowCount() throws Exception
    {
        int headerRowCount = 0;
        
        try
        {
            if((this._content != null) && (this._content.size() > 0))
            {
                for(int rowIdx=0; rowIdx < this._content.size(); rowIdx++)
                {
                    ContentItem rowItem = (ContentItem)_content.get(rowIdx);
                    
                    if( (rowItem.getConType() == 8)
                            &&((rowItem).getContentItemCount() != 0) )
                    {
                        List rowItems = rowItem.getContentItems();
                        boolean allColumnsAreHeaders = true;
                        for(int cellIdx = 0; rowItems != null && cellIdx < rowItems.size(); cellIdx++)
                        {
                            ContentItemTableCell rowCell = (ContentItemTableCell)rowItems.get(cellIdx);
                            if(rowCell.getConType() != 15)
                            {
                                allColumnsAreHeaders = false;
                                break;
                            }
                        }
                        if(!allColumnsAreHeaders)
                        {
                            break;
                        }
                        else
                        {
                            headerRowCount++;
                        }
                       
                    }
                    
                }
            }
            
            
        }
        catch(Exception e)
        {
            throw new Exception("Failed to get table header row count", e);
        }
        
        return headerRowCount;
    }
}
