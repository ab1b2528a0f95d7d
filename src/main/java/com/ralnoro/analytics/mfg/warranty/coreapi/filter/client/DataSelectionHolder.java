/*
 * Carries a DataSelection and an InputFieldHolder together as one DTO. The constructor stores both
 * references as given, and the setters replace each one independently, with no null or consistency
 * checks.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;

/**
 * Holds a data selection together with its input field holder.
 */
public class DataSelectionHolder extends BaseDTO {
    private static final long serialVersionUID = 16448L;
    
    private DataSelection _dataSelection;
    private InputFieldHolder _fieldHolder;
    
    public DataSelectionHolder( DataSelection dataSelection, InputFieldHolder fieldHolder ) {
        this._dataSelection = dataSelection;
        this._fieldHolder = fieldHolder;
    }
    
    /**
     * Returns a shallow copy of the DTO.
     */
    public Object clone() {
        // super.clone() copies only the field references, so the clone shares the same
        // DataSelection and InputFieldHolder objects, and changes made to them through either copy
        // show in both.
        try {
            return super.clone();
        }
        catch( CloneNotSupportedException cnse ) {
            // Should never happen
            throw new Error( "Assertion failure" );
        }
    }
    
    public DataSelection getDataSelection() {
        return this._dataSelection;
    }
    
    public void setDataSelection( DataSelection dataSelection ) {
        this._dataSelection = dataSelection;
    }
    
    public InputFieldHolder getInputFieldHolder() {
        return this._fieldHolder;
    }
    
    public void setInputFieldHolder( InputFieldHolder fieldHolder ) {
        this._fieldHolder = fieldHolder;
    }

} // class
