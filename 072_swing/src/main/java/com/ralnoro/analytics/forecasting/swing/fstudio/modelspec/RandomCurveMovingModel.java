package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.SASNameException;
import com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

import java.awt.Component;

/**
 * This class represents the random curve moving model. It wraps a model
 * specification and its model context; subclasses save it to the context.
 * 
 */

public abstract class RandomCurveMovingModel {

	// Comprises data models
	private ModelContext context;
	/**
	 * May be null; every accessor below then returns null or does nothing instead of throwing.
	 */
	private ModelSpecification modelSpec;
	private String helpId;

	/**
	 * The context must not be null: setHelpId and setParentWindow call it without a check. The
	 * specification may be null.
	 */
	public RandomCurveMovingModel(ModelContext context,
			ModelSpecification modelSpec) {
		this.context = context;
		this.modelSpec = modelSpec;
	}

	/**
	 * This method is used to set the help-id for the help files.
	 * 
	 * @param helpId
	 *            a string containing the help-id for the topic.
	 */
	public void setHelpId(String helpId) {
		this.helpId = helpId;
		// The id is kept here and also pushed to the context, so getHelpId returns the last value
		// set through this method.
		context.setHelpID(helpId);
	}

	/**
	 * This method returns the current help-id set for the help files.
	 * 
	 * @return a string containing the help-id for the topic.
	 */
	public String getHelpId() {
		return helpId;
	}

	/**
	 * This method is used to set the parent window for the current component.
	 * 
	 * @param comp
	 *            the parent window (Component) for the current component.
	 */
	public void setParentWindow(Component comp) {
		context.setParentWindow(comp);
	}

	/**
	 * This method gets the SAS code generated from the user selected inputs
	 * 
	 * @return a string containing the generated SAS code, or null if there is
	 *         no model specification.
	 */
	public String getSASCode() {
		if (modelSpec != null)
			return modelSpec.toSas();
		else
			return null;
	}

	/**
	 * This method returns the name of the model system name (such as WINTERS)
	 * 
	 * @return a string containing the system name of the model.
	 */
	public String getSystemName() {
		if (modelSpec != null)
			return modelSpec.getSystemName();
		else
			return null;
	}

	/**
	 * This method returns the SAS Name of the model (such as ARIMA0).
	 * 
	 * @return a string containing the SAS name of the model.
	 */
	public String getSASName() {
		if (modelSpec != null)
			return modelSpec.getSASName().toString();
		else
			return null;
	}

	/**
	 * This method sets a SAS name for the model. Prior to doing so, it validates
	 * the string passed to ensure that it is a valid SAS name.
	 * 
	 * @param name
	 *            a string containing the model name.
	 * @throws SASNameException
	 *             thrown when the user specifies an invalid SAS name.
	 */
	public void setSASName(String name) throws SASNameException {
		// With no model specification the SASName is never built, so an invalid name raises no
		// SASNameException and is dropped.
		if (modelSpec != null)
			modelSpec.setSASName(new SASName(name));
	}

	/**
	 * This method returns the name that a user provides to the model.
	 * 
	 * @return a string containing the user name of the model.
	 */
	public String getUserName() {
		if (modelSpec != null)
			return modelSpec.getUserName();
		else
			return null;
	}

	/**
	 * This method sets a user definable name for the model.
	 * 
	 * @param name
	 *            a string containing the new user name.
	 */
	public void setUserName(String name) {
		if (modelSpec != null)
			modelSpec.setUserName(name);
	}

	/**
	 * Saves the model specification to the model context.
	 * 
	 * @return true if the save succeeded, false otherwise.
	 * @throws ForecastingException
	 *             if the model cannot be saved.
	 */
	public abstract boolean saveToContext() throws ForecastingException;
}
