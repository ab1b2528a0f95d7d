/*
 * Wraps the random walk specification held by a model context, so that a dialog can read and
 * change its log transform, drift, trend and seasonal flags and then validate, save or cancel. The
 * constructor casts the context's specification to RandomWalkSpecification and keeps that
 * reference, and every flag accessor delegates to it. validateSpec turns an Error raised during
 * validation into a checked Exception with a localized prefix. saveToContext hands the
 * specification to the context, and the cancel methods mark the context cancelled or refresh its
 * table.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.randomwalk.models;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.RandomWalkSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.RandomCurveMovingModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultProjectContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

import java.util.ResourceBundle;

public class RandomWalkModel extends RandomCurveMovingModel {
	
	private ModelContext context;
	private RandomWalkSpecification randomwalkSpecification;
	ResourceBundle rb;
	
	public RandomWalkModel(ModelContext context) {
		
		// The cast throws ClassCastException if the context holds another kind of specification,
		// so a random walk specification must be set on the context before construction.
		super(context, (RandomWalkSpecification)context.getModelSpecification());
		this.context = context;
		// Read once here, so a specification set on the context later is not seen by this model's
		// accessors.
		randomwalkSpecification = (RandomWalkSpecification)this.context.getModelSpecification();
		// Loaded per instance; validateSpec takes its error prefix from this bundle.
		rb = ResourceBundle
				.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.randomwalk.resources");

	}

	public void setLogTranform(boolean transform)
	{
		this.randomwalkSpecification.setLogTransform(transform);
	}
	
	public boolean isLogTranform()
	{
		return this.randomwalkSpecification.isLogTransform();
	}
	
	public void setDrift(boolean drift)
	{
		this.randomwalkSpecification.setDrift(drift);
	}
	
	public boolean isDrift()
	{
		return this.randomwalkSpecification.isDrift();
	}
	
	
	public void setTrend(boolean trend)
	{
		this.randomwalkSpecification.setTrend(trend);
	}
	
	public boolean isTrend()
	{
		return this.randomwalkSpecification.isTrend();
	}

	public void setSeasonal(boolean season)
	{
		this.randomwalkSpecification.setSeasonal(season);
	}
	
	public boolean isSeasonal()
	{
		return this.randomwalkSpecification.isSeasonal();
	}
	
	public boolean isEditable()
	{
		return context.isModelEditable(randomwalkSpecification);
	}
	
	public boolean validateSpec()  throws Exception
	{
		boolean flag=false;
		
		ModelSpecification modelSpec = (ModelSpecification) this.randomwalkSpecification;
	
		try
		{
		  // A null specification leaves flag false, so validation reports invalid rather than
		  // throwing.
		  if(null!=modelSpec)
			flag=modelSpec.isValid();
		  return flag;
		}
		catch(Error exp)
		{
		// The Error's message is appended to the localized prefix and rethrown as a checked
		// Exception, while runtime exceptions from isValid pass through unchanged.
		throw new Exception(rb.getString("MovingAverageModelDialog.validatorError.txt")
				+ exp.getLocalizedMessage());
		}
		
	}

	public boolean isSeriesPositive() throws ForecastingException{
		return context.isSeriesPositive();
	}

	public void setContextCancelled() {
		
		this.context.setCancelled(true);

	}
	
	public boolean saveToContext() throws ForecastingException {

		com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification modelSpec = (com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification) this.randomwalkSpecification;
		
		// The returned flag is whatever the context reports for adding the specification.
		return this.context.addModelSpecification(modelSpec);		

	}
	
	public ModelContext getModelContext() {

		return this.context;

	}

	public String getModelspecSasName() {

		return this.randomwalkSpecification.getSasNameString();

	}

	/**
	 * For any other context type this method does nothing with modelName.
	 */
	public void refreshAfterCancel(String modelName) {
		
		// 30003 is the context type of a default project context
		if(this.context.getContextType() == 30003){
			((DefaultProjectContext) this.context).refreshTableAfterCancel(modelName);
		}
		
	}

}
