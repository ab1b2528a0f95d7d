/*
 * Declares the backing store that a table editor reads and edits: column descriptors, cell values
 * by row and column index, row addition and deletion, and writes that address rows by their ObsID
 * value. TableEditorDataModel calls open before reading counts and values, and close with a commit
 * flag when done; its sort and filter calls are followed by a refresh that re-reads the row count.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;

import java.util.ArrayList;

public interface TableEditorModel {    

    public void open() throws ApplicationException,PlatformException;

    public void commitChanges() throws ApplicationException,PlatformException;
    
    public void close(boolean commit)
    	throws ApplicationException,PlatformException;
	
    public void setDataset(String dataset);
    
    public ArrayList getColumnDescriptors();
    
    public ArrayList getActionDescriptors();
    
    public ColumnDescriptor getColumnDescriptor(int index);
    
    public ColumnDescriptor getColumnDescriptor(String columnName);
    
    public Choice[] getChoices(String column,int[] rows);
    
    public Choice[] getChoices(int column,int row,int[] rows);

    public Object getValueAt(int row,int column);

    public int getColumnCount();
    
    public int getRowCount();
    
    public void addRow() throws ApplicationException,PlatformException;

    public void deleteRow(int row) throws ApplicationException,PlatformException;

    public void setCellValue(String obsId, String columnName, String newValue) throws ApplicationException,PlatformException;

    public void setCellValue(String obsId, String columnName, double newValue) throws ApplicationException,PlatformException;

    /**
     * The array forms write one value to every row whose ObsID is listed; the double forms receive
     * NaN from TableEditorDataModel for a null, empty or "." entry.
     */
    public void setCellValue(String[] obsId, String columnName, String newValue) throws ApplicationException,PlatformException;

    public void setCellValue(String[] obsId, String columnName, double newValue) throws ApplicationException,PlatformException;

    public void sort(String columnId, boolean descending) throws ApplicationException,PlatformException;
    
    public void dispose();
    
    /**
     * sortOrder is true for ascending as TableEditorDataModel passes it, and a blank clause from
     * TableEditorDataFilter arrives as null.
     */
    public void filter(String whereCondition, String sortColumn, boolean sortOrder) throws ApplicationException,PlatformException;
    
    public void closeResultset();
}
