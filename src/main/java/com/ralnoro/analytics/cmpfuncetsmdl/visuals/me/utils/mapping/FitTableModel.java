package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.mapping;

import com.ralnoro.analytics.cmpfuncetsmdl.data.VariableMetaData;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsAbstractTableModel;
import com.ralnoro.workspace.WsStringTableColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * The variables of an input dataset (name and label), one row a variable, as the fit wizard's
 * dataset and variable pages and the mapping tab show them. setRowData takes the variables;
 * moveDataToModel puts them into the rows.
 */
public class FitTableModel extends WsAbstractTableModel implements FitMappingTableModel
{
    public static final int NAME_COLUMN = 0;
    public static final int LABEL_COLUMN = 1;

    private VariableMetaData[] _rowData = new VariableMetaData[0];

    public FitTableModel()
    {
        super();
        m_aColumns = new WsAbstractTableColumn[] {
            new WsStringTableColumn(NAME_COLUMN, "Name", 75),
            new WsStringTableColumn(LABEL_COLUMN, "Label", 150) };
        setEditable(false);
    }

    public void setRowData(VariableMetaData[] variables)
    {
        _rowData = (variables == null) ? new VariableMetaData[0] : variables;
    }

    public void moveDataToModel()
    {
        m_lData.clear();
        for (int i = 0; i < _rowData.length; i++)
        {
            List row = new ArrayList();
            row.add(_rowData[i].getName());
            row.add(_rowData[i].getLabel());
            m_lData.add(row);
        }
        fireTableDataChanged();
    }

    /** @return the variable shown at the model row, or null */
    public VariableMetaData getRow(int iRow)
    {
        return (iRow >= 0 && iRow < _rowData.length) ? _rowData[iRow] : null;
    }

    /** @return the row of the variable of that name (case ignored), or -1 */
    public int getRowIndex(VariableMetaData variable)
    {
        String name = (variable == null) ? null : variable.getName();
        for (int i = 0; i < _rowData.length; i++)
            if (_rowData[i].getName() != null && _rowData[i].getName().equalsIgnoreCase(name))
                return i;
        return -1;
    }

    public void cleanup()
    {
        _rowData = new VariableMetaData[0];
        m_lData.clear();
    }

    public int getVarNameColumn()
    {
        return NAME_COLUMN;
    }

    public int getVarDescriptionColumn()
    {
        return LABEL_COLUMN;
    }
}
