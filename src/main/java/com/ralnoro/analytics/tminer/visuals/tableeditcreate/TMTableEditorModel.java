/*
 * Extends the table editor model with two find codes and with open, commit, close, row, cell, sort
 * and filter members that throw the client's application and platform exceptions. The dialog
 * builds an implementation of it and reads descriptors and row count through it.
 */
package com.ralnoro.analytics.tminer.visuals.tableeditcreate;

import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel;

public interface TMTableEditorModel extends TableEditorModel {

    /**
     * Find request codes; FIND and REPEAT_FIND keep distinct values, 1 and 2.
     */
    public static final int FIND = 1;

    public static final int REPEAT_FIND = 2;

    /*
     * The table editor model's members that the data model calls, narrowed to the client's
     * exceptions that the text-miner models throw.
     */
    void open() throws ApplicationException, PlatformException;

    void commitChanges() throws ApplicationException, PlatformException;

    void close(boolean commit) throws ApplicationException, PlatformException;

    void addRow() throws ApplicationException, PlatformException;

    void deleteRow(int row) throws ApplicationException, PlatformException;

    /**
     * Cells are addressed by observation id and column name, in a string form and a numeric form.
     */
    void setCellValue(String obsId, String columnName, String newValue) throws ApplicationException, PlatformException;

    void setCellValue(String obsId, String columnName, double newValue) throws ApplicationException, PlatformException;

    void sort(String columnId, boolean descending) throws ApplicationException, PlatformException;

    void filter(String whereCondition, String sortColumn, boolean sortOrder) throws ApplicationException, PlatformException;

    /**
     * Further members that each implementation must supply.
     */
    abstract void addRow(String obsID)throws ApplicationException,PlatformException;

    abstract void reload() throws ApplicationException, PlatformException;
  
    abstract String getColumnName();
    
    abstract boolean isLastRow(int index);
    
    abstract void setNextPageAndRefresh();
}
