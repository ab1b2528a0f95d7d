/*
 * Exposes the moving-average specification held by a ModelContext to an editing dialog. Every
 * accessor fetches the specification from the context on each call and forwards to it, so edits
 * land directly in the context's object. saveToContext then hands that same object back to the
 * context, while setContextCancelled and refreshAfterCancel handle the cancel path. The
 * constructor requires the context to already hold a MovingAverageSpecification, because it casts
 * it for the superclass.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.movingaverage.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.MovingAverageSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.RandomCurveMovingModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultProjectContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

import java.util.ResourceBundle;

public class MovingAverageModel extends RandomCurveMovingModel {

	private ModelContext context;
	/**
	 * Moving-average resource bundle, used here only to build the validation failure message.
	 */
	ResourceBundle rb;
	

//------------------------------------------------------------------------------------------	
	public MovingAverageModel(ModelContext context) {
		// The cast throws ClassCastException if the context holds any other kind of specification,
		// so the context must be prepared before this model is built.
		super( context, (MovingAverageSpecification)context.getModelSpecification() );
		this.context =context;
		this.rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.movingaverage.resources");
		
	}
//------------------------------------------------------------------------------------------
	protected MovingAverageSpecification getModelSpecification()
	{
		// Read from the context on every call rather than cached, so a specification replaced in
		// the context is picked up by all later accessors.
		return (MovingAverageSpecification)context.getModelSpecification();
	}
	
//---------------------------------------------------------------------
	public void setLogTransform(boolean isLogTransform)
	{
		getModelSpecification().setLogTransform( isLogTransform);
		
	}
//---------------------------------------------------------------------
	public boolean isLogTransform()
	{
		return getModelSpecification().isLogTransform();
	}
	
//	---------------------------------------------------------------------
	public void setTimePeriods(int period) throws ForecastingException
	{
		getModelSpecification().setTimePeriods(period);
	
	}
//---------------------------------------------------------------------------
	public int getTimePeriods()
	{
		int timeperiod = getModelSpecification().getTimePeriods();

		// A stored value below 1 is reported as 3 without changing the specification: 0 or -2
		// gives 3, while 5 gives 5.
		if (timeperiod < 1) timeperiod =3;
		return timeperiod;  	
	}
	
//------------------------------------------------------------------------
	public void setContextCancelled() {
		context.setCancelled(true);
	}
	
public boolean isEditable()
{
	return context.isModelEditable(getModelSpecification());
}
//-----------------------------------------------------------------------------------------	
	public boolean validateSpec() throws Exception {
		// Stays false when the context holds no specification.
		boolean flag = false;
		
		ModelSpecification modelSpec = getModelSpecification();		
		try 
		{
			if (modelSpec != null) {
				flag = modelSpec.isValid();
			}
			
		} 
		catch (Error exp) 
		{
			// Only Error subclasses are caught here; they are rethrown as a checked Exception
			// whose message is the localized prefix followed by the error's own message, while
			// exceptions from isValid pass through unchanged.
			throw new Exception(rb.getString("MovingAverageModelDialog.validatorError.txt")	+ exp.getLocalizedMessage());
		}
		return flag;
	}



//---------------------------------------------------------------------------
public boolean isSeriesPositive() throws ForecastingException
{
	return context.isSeriesPositive();		
}
//------------------------------------------------------------------------

@Override
public boolean saveToContext() throws ForecastingException {
	// Returns whatever the context reports for adding the current specification.
	return context.addModelSpecification(getModelSpecification());
						
}


//------------------------------------------------------------------------
	public ModelContext getModelContext() {
		return context;
	}
//	--------------------------------------------------------------------------
	public String getModelpSpecSasName() {
		return getModelSpecification().getSasNameString();
	}
//	------------------------------------------------------------------------
	public void refreshAfterCancel(String modelName) {
		// 30003: project context type
		if (context.getContextType()==30003)
		{
			((DefaultProjectContext)context).refreshTableAfterCancel(modelName);
		}
		
	}
}
