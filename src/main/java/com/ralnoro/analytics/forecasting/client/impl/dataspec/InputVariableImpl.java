/*
 * Holds an input variable's independent role and its REQUIRED setting, and tells the owning data
 * specification about changes. Both setters clear the owner's saved flag and, once the owner's
 * current project is past stage 1, call setStages on it with stage 1. REQUIRED is kept as one of a
 * fixed list of option strings, matched ignoring case and surrounding spaces, and stored in the
 * list's own spelling.
 */
package com.ralnoro.analytics.forecasting.client.impl.dataspec;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariableException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.impl.project.ForecastingProjectImpl;

import java.io.Serializable;

public class InputVariableImpl extends DataVariableImpl 
	implements InputVariable, Serializable {

	private static final long serialVersionUID = 1L;
	private int independentRole = 22;
    private String required;
	
	public InputVariableImpl()
	{
		super();
	}
	
	public InputVariableImpl(DataVariable dataVariable)
		throws DataVariableException
	{
		super(dataVariable);
	}
	
	public int getIndependentRole()
	{
		return independentRole;
	}

	public void setIndependentRole(int independentRole)
		throws DataVariableException
	{
		// The role is assigned before the owner update, so it stays changed even when that update
		// fails and its DataSpecificationException is rethrown wrapped in a DataVariableException.
		this.independentRole = independentRole;
		try {
			updateOwner();
	    } catch ( DataSpecificationException e ) {
	    	throw new DataVariableException(e);
	    }
	}

	private void updateOwner()
		throws DataSpecificationException
	{
		DataSpecificationImpl owner =
			(DataSpecificationImpl) getOwner();
		if( owner != null ) {
			owner.clearSavedFlag();
			ForecastingProjectImpl project = owner.getCurrentProject();
			if( project != null ) {
				try {
					int projectStage = project.getStage();
					if( projectStage > 1 )
						project.setStages(
							new int[] { 1 },
							true, false
						);
				}
				catch ( ForecastingProjectException e ) {
					throw new DataSpecificationException(e);
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable#getREQUIRED()
	 */
	public String getREQUIRED() {
		// An unset value reads as "NO", and the getter stores that default.
		if (required == null) required = "NO";
		return required;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable#setREQUIRED(java.lang.String)
	 */
	public void setREQUIRED(String required) throws DataSpecificationException
	{
		String[] listOfRequiredOptions = getREQUIREDOptionsList();
        boolean found = false;
        for( int i = 0; i < listOfRequiredOptions.length; ++i ) {
            // Null input fails here with a NullPointerException from trim; a match swaps in the
            // list's spelling, so " maybe(negative) " becomes "MAYBE(NEGATIVE)".
            if( listOfRequiredOptions[i].equalsIgnoreCase( required.trim() ) ) {
                found = true;
                required = listOfRequiredOptions[i];
                break;
            }
        }
        if( ! found ) throw new DataSpecificationException( 
            "Can not set hierarchy options on the delegate", 
            217, null
        );
		// Validation and the owner update both happen before the assignment, so a rejected value
		// or a failed update leaves the previous setting in place.
		try {
			updateOwner();
	    } catch ( DataSpecificationException e ) {
	    	throw new DataVariableException(e);
	    }
		this.required = required;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable#getREQUIREDOptionsList()
	 */
	public String[] getREQUIREDOptionsList() {
        // A new array is built on each call, so a caller may change the returned array without
        // affecting the list setREQUIRED checks against.
        String[] listOfRequiredOptions = new String[] {
		    "NO", "MAYBE", "YES", "YES(POSITIVE)", "YES(NEGATIVE)",
		    "MAYBE(POSITIVE)", "MAYBE(NEGATIVE)", 
		};
		return listOfRequiredOptions;
	}

}
