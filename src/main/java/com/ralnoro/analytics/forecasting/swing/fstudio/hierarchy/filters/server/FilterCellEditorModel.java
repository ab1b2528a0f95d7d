package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server;

import java.util.ArrayList;

import javax.swing.table.TableCellEditor;

/**
 * A maintenance of table cell editors.
 **/
public class FilterCellEditorModel {
    
    /**
     * The editor_list is an ArrayList of CellEditorData objects, one per row.
     * A TableCellEditor object is added to a CellEditorData object as needed.
     */
    private ArrayList editor_list = new ArrayList();
    
    /**
     * Creates a new instance of FilterCellEditorModel
     */
    public FilterCellEditorModel() {
    }
    /**
     * 
     * @param categoryCellEditor category TableCellEditor
     * @param propertyCellEditor property TableCellEditor
     * @param conditionCellEditor condition TableCellEditor
     * @param valueCellEditor value TableCellEditor
     */
    public void addEditorsForRowCells(TableCellEditor categoryCellEditor, TableCellEditor propertyCellEditor, TableCellEditor conditionCellEditor, TableCellEditor valueCellEditor){
       System.out.println( editor_list.size());

        // One entry per table row, where the list index is the row number. Callers must add and
        // remove entries in step with the table model's rows.
        editor_list.add(new CellEditorData(categoryCellEditor,propertyCellEditor, conditionCellEditor, valueCellEditor));
        
        System.out.println( editor_list.size());
    }
    
    /**
     * 
     * @param row row.
     * @param col column.
     * @param e cell editor.
     */
    public void addEditorForCell(int row, int col, TableCellEditor e) {
        // The row must already have an entry from addEditorsForRowCells. Columns 0 to 3 match the
        // CATEGORY to VALUE constants of FilterElementTableModel; any other column is ignored.
        CellEditorData cellEditorData = getCellEditorData(row);
        if (cellEditorData != null) {
            switch (col) {
                case 0:
                    cellEditorData.setCategoryCellEditor(e);
                    break;
                case 1:
                    cellEditorData.setPropertyCellEditor(e);
                    break;
                case 2:
                    cellEditorData.setConditionCellEditor(e);
                    break;
                case 3:
                    cellEditorData.setValueCellEditor(e);
                    break;
                default:
            }
        }
    }
    /**
     * 
     * @param row row to remove
     */
    public void removeEditorsForRowCells(int row){
        // Later rows shift down by one, so after removing row 1 of 3, the old row 2 is read as row
        // 1.
        editor_list.remove(row);
    }
    
    /**
     * remove all cell editors
     */
    public void removeAllEditorsForRowCells(){
        editor_list.clear();
    }
    
    /**
     * 
     * @param row row
     * @param col column
     * @return editor
     */
    public TableCellEditor getEditor(int row, int col) {
        // Returns null for an unknown column, for row -1, when there are no rows, or when no
        // editor was set. FilterElementTable then uses the table's default editor.
        TableCellEditor tableCellEditor = null;
        CellEditorData cellEditorData = getCellEditorData(row);
        if (cellEditorData != null ) {
            switch (col) {
                case 0:
                    tableCellEditor = cellEditorData.getCategoryCellEditor();
                    break;
                case 1:
                    tableCellEditor = cellEditorData.getPropertyCellEditor();
                    break;
                case 2:
                    tableCellEditor = cellEditorData.getConditionCellEditor();
                    break;
                case 3:
                    tableCellEditor = cellEditorData.getValueCellEditor();
                    break;
                default:
            }
        }
        return tableCellEditor;
    }
    
    /**
     * 
     * @param row row 
     * @return CellEditorData object at "row"
     */
    private CellEditorData getCellEditorData(int row) {
        // -1 is JTable's "no row" value. Any other row outside the list throws
        // IndexOutOfBoundsException from ArrayList.get.
        if (row == -1 || editor_list.isEmpty()) {
            return null;
        } else {
            return (CellEditorData) editor_list.get(row);
        }
    }
/**
 * Hold cell editor data for a given row.  A row has 4 cells; category, property, condition and value.  
 * Each of these cells can have a cell editor.
 */
   class CellEditorData  
     {
        /**
         * category cell editor
         */
    	private  TableCellEditor categoryCellEditor;
        /**
         * property cell editor
         */
    	private TableCellEditor propertyCellEditor;
        /**
         * condition cell editor
         */
    	private  TableCellEditor conditionCellEditor;
        /**
         * value cell editor
         */
    	private  TableCellEditor valueCellEditor;

        /**
         * Default constructor.
         */
    	public CellEditorData() {
    	}
        
        /**
         * Constructor that defines the 4 cell editors for a row.
         * @param categoryCellEditor category
         * @param propertyCellEditor property
         * @param conditionCellEditor condition
         * @param valueCellEditor value
         */
    	public CellEditorData(TableCellEditor categoryCellEditor, TableCellEditor propertyCellEditor, TableCellEditor conditionCellEditor, TableCellEditor valueCellEditor) {
            // Any editor may be null, meaning that cell uses the table's default editor.
            this.categoryCellEditor = categoryCellEditor;
            this.propertyCellEditor = propertyCellEditor;
            this.conditionCellEditor = conditionCellEditor;
            this.valueCellEditor = valueCellEditor;            
    	}
        
        /**
         * Gets category cell editor.
         * @return category cell editor.
         */
        public TableCellEditor getCategoryCellEditor() {
            return categoryCellEditor;
        }
        
        /**
         * Sets category cell editor.
         * @param categoryCellEditor category cell editor
         */
        public void setCategoryCellEditor(TableCellEditor categoryCellEditor) {
            this.categoryCellEditor = categoryCellEditor;
        }

        /**
         * Gets condition cell editor.
         * @return condition cell editor
         */
        public TableCellEditor getConditionCellEditor() {
            return conditionCellEditor;
        }
        
        /**
         * Sets condition cell editor.
         * @param conditionCellEditor condition cell editor
         */
        public void setConditionCellEditor(TableCellEditor conditionCellEditor) {
            this.conditionCellEditor = conditionCellEditor;
        }
        /**
         * Gets property cell editor.
         * @return property cell editor.
         */
        public TableCellEditor getPropertyCellEditor() {
            return propertyCellEditor;
        }
        
        /**
         * Sets property cell editor.
         * @param propertyCellEditor property cell editor.
         */
        public void setPropertyCellEditor(TableCellEditor propertyCellEditor) {
            this.propertyCellEditor = propertyCellEditor;
        }

        /**
         * Gets value cell editor.
         * @return value cell editor.
         */
        public TableCellEditor getValueCellEditor() {
            return valueCellEditor;
        }
        
        /**
         * Sets value cell editor.
         * @param valueCellEditor value cell editor.
         */
        public void setValueCellEditor(TableCellEditor valueCellEditor) {
            this.valueCellEditor = valueCellEditor;
        }
    }
}
