/*
 * Keeps an integer external role for a data variable, starting at 31, and reports each role change
 * to the owning data specification. Setting the role stores it, clears the owner's saved flag and,
 * when the owner's current project is past stage 2, calls setStages on that project with stage 2.
 */
package com.ralnoro.analytics.forecasting.client.impl.dataspec;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariableException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ExternalVariable;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.impl.project.ForecastingProjectImpl;

import java.io.Serializable;

public class ExternalVariableImpl extends DataVariableImpl 
	implements ExternalVariable, Serializable 
{

	private static final long serialVersionUID = 1L;
	private int externalRole = 31;

	public ExternalVariableImpl()
	{
		super();
	}

	public ExternalVariableImpl(DataVariable dataVariable)
		throws DataVariableException
	{
		super(dataVariable);
	}

	public int getExternalRole() {
		return externalRole;
	}

	public void setExternalRole(int externalRole) {
		this.externalRole = externalRole;
		// The new role is already stored when this runs; a DataSpecificationException is rethrown
		// unchecked as IllegalArgumentException because the setter declares no checked exception.
		try {
			updateOwner();
	    } catch ( DataSpecificationException e ) {
	    	throw new IllegalArgumentException(e);
	    }
	}
	
	private void updateOwner()
		throws DataSpecificationException {
		DataSpecificationImpl owner =
			(DataSpecificationImpl) getOwner();
		if( owner != null ) {
			owner.clearSavedFlag();
			ForecastingProjectImpl project = owner.getCurrentProject();
			if( project != null ) {
				try {
					int projectStage = project.getStage();
					// Only a stage above 2 triggers the call: a project at stage 3 gets
					// setStages({2}, true, false), while one at stage 2 or below is left alone.
					if( projectStage > 2 )
						project.setStages(
							new int[] { 2 },
							true, false
						);
			    }
			    catch ( ForecastingProjectException e ) {
			    	throw new DataSpecificationException(e);
			    }
			}
		}
	}

}
