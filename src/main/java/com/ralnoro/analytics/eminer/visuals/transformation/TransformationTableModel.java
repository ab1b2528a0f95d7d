package com.ralnoro.analytics.eminer.visuals.transformation;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for transformation properties table
 */
public class TransformationTableModel extends AbstractTableModel {

    // Column headings used in transformation view table
    private String[] _columnNames = null;

    // Use to store transformation properties
    private ArrayList _transformationSet;

    /**
     * Creates the model for the given transformations; the column names
     * argument is not used.
     */
    public TransformationTableModel(ArrayList transformationSet, ArrayList columnNames) {
        // There are nine fixed headings, and their order has to match the column indexes given to
        // Transformation.getColumnValueAt. The list is kept as given, not copied, so the caller
        // and the model share it.
        _columnNames = new String[]{RB.getString("properties.TransformationProperties.name.txt"),
                RB.getString("properties.TransformationProperties.type.txt"),
                RB.getString("properties.TransformationProperties.length.txt"),
                RB.getString("properties.TransformationProperties.format.txt"),
                RB.getString("properties.TransformationProperties.level.txt"),
                RB.getString("properties.TransformationProperties.formula.txt"),
                RB.getString("properties.TransformationProperties.label.txt"),
                RB.getString("properties.TransformationProperties.role.txt"),
                RB.getString("properties.TransformationProperties.report.txt")
        };
        
        // Rows of the table
        _transformationSet = transformationSet;
    }
    
        /**
              * Transform Table model constructor
              */
	   public TransformationTableModel(ArrayList transformationSet)
	   {
           _columnNames = new String[]{RB.getString("properties.TransformationProperties.name.txt"),
                   RB.getString("properties.TransformationProperties.type.txt"),
                   RB.getString("properties.TransformationProperties.length.txt"),
                   RB.getString("properties.TransformationProperties.format.txt"),
                   RB.getString("properties.TransformationProperties.level.txt"),
                   RB.getString("properties.TransformationProperties.formula.txt"),
                   RB.getString("properties.TransformationProperties.label.txt"),
                   RB.getString("properties.TransformationProperties.role.txt"),
                   RB.getString("properties.TransformationProperties.report.txt")
           };
           
           // Rows of the table
           _transformationSet = transformationSet;
	
	   }
    
    
    /*
     *Returns the number of columns.
     *
     *@see javax.swing.table.TableModel#getColumnCount()
     */ 
    public int getColumnCount() {
        return _columnNames.length;
    }

    /*
     *Returns the number of rows.
     *
     *@see javax.swing.table.TableModel#getRowCount()
     */ 
    public int getRowCount() {
        return _transformationSet.size();
    }

 
    /*Returns the name of the column.
      *
      *@see javax.swing.table.TableModel#getColumnName(int)
      */ 
    @Override
    public String getColumnName(int column) {
           return _columnNames[column];
       }
   
    /**
     *Returns the value for the cell at columnIndex and rowIndex.
     *
     *@see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int row, int col) {
    	   // An empty table returns null for every cell, but a non-empty one still throws for a
    	   // row out of range.
    	   if (getRowCount() == 0) {
            return null;
           }
           
        Transformation tf = (Transformation)_transformationSet.get(row);
        return tf.getColumnValueAt(col);
    }

    /**
     *Returns the transformation at the given row, or null if the row is out of range
     */
    public Object getValueAt(int row){
    	  Transformation tf = null;
    	  // Out-of-range rows, including negative ones, return null instead of throwing.
    	  if( row >= 0 && row < _transformationSet.size() ){
    		  tf = (Transformation)_transformationSet.get(row);
    	  }
       return tf;
    }
    
    /**
     *set the status of every transformation to the initial value
     * 
     */
    public void setInitialTransformationStatus(){
    	 Transformation trf = null;
    	  
    	  for(int i = 0;i < _transformationSet.size();i++){
    		  trf = (Transformation)_transformationSet.get(i);
    		  // Status -1 marks every row as initial. A later edit in the property dialog turns -1
    		  // into 1.
    		  trf.setStatus(-1);
    	  }
    	fireTableDataChanged();
    }

    /*The table will not be editable
     *@see javax.swing.table.TableModel#isCellEditable(int, int)
     */ 
    @Override
    public boolean isCellEditable(int row, int column) {
    	return false;
    }

	public void add(Object element) {
        _transformationSet.add(element);
        _transformationSet.trimToSize();
        fireTableDataChanged();
    }

    public void addAt(Object element, int index) {
            // An index equal to the last row appends at the end instead of inserting before the
            // last row. With 3 rows, index 2 puts the element at position 3, while index 1 puts it
            // at position 1.
            if (index == getRowCount() - 1) {
                    _transformationSet.add(element);
            }
            else {
                    _transformationSet.add(index, element);
            }
            _transformationSet.trimToSize();
            fireTableDataChanged();
    }


    /**
     * column is ignored and the whole row is replaced. row must be in range, or remove throws.
     * Listeners get a delete event for the row and then a full refresh.
     */
    public void editValueAt(Object value, int row, int column) {
    		// Replaces the whole row by removing and re-adding it
    		_transformationSet.remove(row);
            fireTableRowsDeleted(row,row);
            _transformationSet.add(row,value);
            _transformationSet.trimToSize();
            fireTableDataChanged();
    }

    public void remove(int index) {
            // A negative index is ignored, but an index past the end throws.
            if (index >= 0) {
                    _transformationSet.remove(index);
                    _transformationSet.trimToSize();
                    fireTableDataChanged();
            }
    }
  
}
