package com.ralnoro.analytics.tminer.visuals.tableeditcreate;

import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel;

/**
 * Table editor model adding rows by observation id, reloading, and paging forward.
 */
public interface TMTableEditorModel extends TableEditorModel {

    /**
     * FIND and REPEAT_FIND are distinct codes, 1 and 2.
     */
    public static final int FIND = 1;

    public static final int REPEAT_FIND = 2;

    abstract void addRow(String obsID)throws ApplicationException,PlatformException;

    abstract void reload() throws ApplicationException, PlatformException;
  
    abstract String getColumnName();
    
    abstract boolean isLastRow(int index);
    
    abstract void setNextPageAndRefresh();
}
