/*
 * Keeps one record of three table cell editors per table row, for the property (column 0),
 * condition (column 1) and value (column 2) cells. A record's position in the list is its row
 * number, so rows must be added in table order through addEditorsForRowCells and removed in step
 * with the table. getEditor and addEditorForCell both look up the row record and then pick the
 * slot by column. Row -1 or an empty list gives no record, so the lookup returns null and a
 * replace does nothing.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.inputreport;

import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.FilterCellEditorModel;

import java.util.ArrayList;

import javax.swing.table.TableCellEditor;

public class InputReportCellEditorModel extends FilterCellEditorModel
{
    /**
     * Index i holds the editors for table row i; nothing stores the row number itself.
     */
    private ArrayList<InputReportCellEditorData> editor_list = new ArrayList<InputReportCellEditorData>();

    public InputReportCellEditorModel()
    {
        super();
    }

    /**
     * Appends, so the new record belongs to row editor_list.size() as it was before the call; any
     * of the three editors may be null.
     */
    public void addEditorsForRowCells(TableCellEditor propertyCellEditor,
                                      TableCellEditor conditionCellEditor, TableCellEditor valueCellEditor)
    {
        editor_list.add(new InputReportCellEditorData(propertyCellEditor, conditionCellEditor,
                                                      valueCellEditor));

    }

    /**
     * Replaces one slot of an existing row; no record is created for a missing row, and a column
     * other than 0, 1 or 2 is ignored.
     */
    public void addEditorForCell(int row, int col, TableCellEditor e)
    {
        // Null here means row -1 or an empty list; a row past the end of a non-empty list throws
        // IndexOutOfBoundsException instead.
        InputReportCellEditorData cellEditorData  = getCellEditorData(row);
        if (cellEditorData != null)
        {
            switch (col)
            {
            case 0:
            {
                cellEditorData.setPropertyCellEditor(e);
                break;
            }
            case 1:
            {
                cellEditorData.setConditionCellEditor(e);
                break;
            }
            case 2:
            {
                cellEditorData.setValueCellEditor(e);
                break;
            }
            }
        }

    }

    public void removeEditorsForRowCells(int row)
    {

        // ArrayList.remove(int) shifts later records down one place, keeping them aligned with the
        // table only if the same table row is removed too.
        editor_list.remove(row);

    }

    public void removeAllEditorsForRowCells()
    {

        editor_list.clear();
    }

    /**
     * Returns null for row -1, an empty list, a column outside 0 to 2, or a slot that was never
     * filled.
     */
    public TableCellEditor getEditor(int row, int col)
    {
        TableCellEditor tableCellEditor = null;
        InputReportCellEditorData cellEditorData = getCellEditorData(row);
        if (cellEditorData != null)
        {
            switch (col)
            {
            case 0:
            {
                tableCellEditor = cellEditorData.getPropertyCellEditor();
                break;
            }
            case 1:
            {
                tableCellEditor = cellEditorData.getConditionCellEditor();
                break;
            }
            case 2:
            {
                tableCellEditor = cellEditorData.getValueCellEditor();
                break;
            }
            }
        }
        return tableCellEditor;
    }

    private InputReportCellEditorData getCellEditorData(int row)
    {
        // Both cases return null rather than throwing, which is what lets callers pass -1.
        if (row == -1 || editor_list.isEmpty())
        {
            return null;
        }
        else
        {
            return editor_list.get(row);
        }
    }

    /**
     * Inner, non-static holder of the three editors for one row; each instance keeps a reference
     * to its enclosing model.
     */
    class InputReportCellEditorData
    {

        private TableCellEditor propertyCellEditor;
        private TableCellEditor conditionCellEditor;
        private TableCellEditor valueCellEditor;

        public InputReportCellEditorData(TableCellEditor propertyCellEditor,
                                         TableCellEditor conditionCellEditor, TableCellEditor valueCellEditor)
        {

            this.propertyCellEditor = propertyCellEditor;
            this.conditionCellEditor = conditionCellEditor;
            this.valueCellEditor = valueCellEditor;
        }

        /**
         * @return the conditionCellEditor
         */

        public TableCellEditor getConditionCellEditor()
        {
            return conditionCellEditor;
        }

        /**
         * @param conditionCellEditor
         *            the conditionCellEditor to set
         */
        public void setConditionCellEditor(TableCellEditor conditionCellEditor)
        {
            this.conditionCellEditor = conditionCellEditor;
        }

        /**
         * @return the propertyCellEditor
         */
        public TableCellEditor getPropertyCellEditor()
        {
            return propertyCellEditor;
        }

        /**
         * @param propertyCellEditor
         *            the propertyCellEditor to set
         */
        public void setPropertyCellEditor(TableCellEditor propertyCellEditor)
        {
            this.propertyCellEditor = propertyCellEditor;
        }

        /**
         * @return the valueCellEditor
         */
        public TableCellEditor getValueCellEditor()
        {
            return valueCellEditor;
        }

        /**
         * @param valueCellEditor
         *            the valueCellEditor to set
         */
        public void setValueCellEditor(TableCellEditor valueCellEditor)
        {
            this.valueCellEditor = valueCellEditor;
        }
    }

}
