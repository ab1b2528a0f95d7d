package com.ralnoro.analytics.cmpfunceditor.data;

import com.ralnoro.analytics.cmpfunceditor.datamodel.NavigationDataModel;

import java.beans.PropertyChangeEvent;

/**
 * Carries a library load status change. The source is either a library name or the navigation
 * model.
 */
public class FunctionLoadEvent extends PropertyChangeEvent
{
    // allows listeners to know what event this is; a field named like the enum below would hide
    // it in expressions such as FunctionLoadEvent.LIBRARY_LOAD_STATUS.LIBRARY_LOAD_STARTING
    public static final String LIBRARY_LOAD_STATUS_PROPERTY = "LIBRARY_FUNCTION_LOAD_STATUS";
    
    public enum LIBRARY_LOAD_STATUS
    {
        LIBRARY_LOOKUP_STARTING,
	    LIBRARY_LOOKUP_INPROGRESS,
        LIBRARY_LOOKUP_COMPLETE_SUCCESS,
        LIBRARY_LOOKUP_COMPLETE_FAILED,
	    LIBRARY_LOAD_STARTING,
	    LIBRARY_LOAD_INPROGRESS,
	    LIBRARY_LOAD_CONSOLIDATING,
	    LIBRARY_LOAD_CACHE,
	    LIBRARY_LOAD_COMPLETE_SUCCESS,
	    LIBRARY_LOAD_COMPLETE_FAILED
    }
    
	public FunctionLoadEvent( String libraryName, LIBRARY_LOAD_STATUS previousState, LIBRARY_LOAD_STATUS currentState )
    {
        // A null library name is rejected by EventObject with IllegalArgumentException.
        super( libraryName, LIBRARY_LOAD_STATUS_PROPERTY, previousState, currentState );
    }

	public FunctionLoadEvent( NavigationDataModel navigationDataModelImpl, LIBRARY_LOAD_STATUS previousState, LIBRARY_LOAD_STATUS currentState )
    {
        super(  navigationDataModelImpl, LIBRARY_LOAD_STATUS_PROPERTY, previousState, currentState );
    }
	
    /**
     * Returns the name of the Function related library that this event is for
     */
    public String getLibraryName()
    {
        Object source = super.getSource();
        
        if ( source instanceof String )
        {
            // Events raised by the navigation model have no library name and return null.
            return( (String)source );
        }
        else
            return( null );
    }

    /**
     * Returns the previous library load status
     */
    public LIBRARY_LOAD_STATUS getPreviousState()
    {
        // Returns null when the event was built with a null previous state.
        return( (LIBRARY_LOAD_STATUS)super.getOldValue() );
    }
    
    /**
     * Returns the current library status
     */
    public LIBRARY_LOAD_STATUS getCurrentState()
    {
        return( (LIBRARY_LOAD_STATUS)super.getNewValue() );
    }

    
    
}
