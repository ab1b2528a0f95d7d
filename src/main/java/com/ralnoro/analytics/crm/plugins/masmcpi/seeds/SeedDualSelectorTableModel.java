package com.ralnoro.analytics.crm.plugins.masmcpi.seeds;

import com.ralnoro.analytics.crm.app.export.ExportDualSelectorTableModel;
import com.ralnoro.analytics.crm.app.utils.IconHelper;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;

/**
 * This class extends the ExportDualSelectorTableModel class so that node information
 * can be retrieved as a line item through the method 'convertRowData'.
 */
@SuppressWarnings("serial")
public class SeedDualSelectorTableModel extends ExportDualSelectorTableModel {


    /**
     * Default constructor.
     *
     * @param iconHelper the IconHelper object
     */
    public SeedDualSelectorTableModel( IconHelper iconHelper ) {
        super( iconHelper );
    }

    /**
     * Override method in case needed in future.
     * @param rowData
     * @return the converted row data
     */
    protected Object convertRowData(Object rowData)
    {
        Object obj = super.convertRowData(rowData) ;
        return obj;
    }

    /**
     * Get ExportDefinitionLineItemDO from the row data.
     * @param data
     * @return the line item
     */
    public ExportDefinitionLineItemDO getNodeAsLineItem( Object data )
    {
        // Requires convertRowData to yield an ExportDefinitionLineItemDO, or the cast fails.
        return (ExportDefinitionLineItemDO)convertRowData(data) ;
    }
    /**
     * Changes a row in the table.
     * This method is called when a cell value is modified by the user.
     * The call is ignored if the row is out of range or the value is null.
     *
     * @param value    The new value to be put in the cell.
     * @param rowIndex The row to be changed.
     * @param columnIndex  The column to be changed.
     */
    public void setValueAt( Object value, int rowIndex, int columnIndex )
    {
        if ( rowIndex < 0 || rowIndex >= getRowCount() || value == null ) return;

        ExportDefinitionLineItemDO row = (ExportDefinitionLineItemDO) getRowObject( rowIndex );
        String stringValue = value.toString();

        // Perform the appropriate action depending on column number.
        switch ( columnIndex )
        {
            // Column 0 edits both the field key text and the row's name.
            case 0:
                row.getExportFieldKey().setText( stringValue );
                row.setName(stringValue);
                break;
            case 1:
                row.setOutputColumnName( stringValue );
                break;
            case 2:
                row.setFormat( stringValue );
                break;
            case 3:
                // A blank position is stored as 0.
                if ( stringValue == null || stringValue.trim().equals( "" ))
                {
                    row.setFieldPosition( 0 );
                }
                else
                {
                    try
                    {
                        row.setFieldPosition( Integer.parseInt( stringValue ));
                    }
                    catch ( java.lang.NumberFormatException ex )
                    {
                        // Non-numeric input leaves the previous position unchanged.
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }
}
