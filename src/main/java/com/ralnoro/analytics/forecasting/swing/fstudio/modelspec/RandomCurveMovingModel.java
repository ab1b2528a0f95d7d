/*
 * Ties a ModelSpecification to a ModelContext, and subclasses supply saveToContext. The name and
 * SAS code accessors forward to the specification, returning null or doing nothing when it is
 * null. The help id is both stored here and pushed into the context.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

import java.awt.Component;

public abstract class RandomCurveMovingModel {

	private ModelContext context;
	// Data model
	private ModelSpecification modelSpec;
	/**
	 * Kept here and also pushed to the context by setHelpId.
	 */
	private String helpId;

	abstract public boolean saveToContext() throws ForecastingException;

	public RandomCurveMovingModel(ModelContext context, ModelSpecification modelSpec) {
		this.context = context;
		this.modelSpec = modelSpec;
	}

	public void setHelpId(String helpId) {
		this.helpId = helpId;
		context.setHelpID(helpId);
	}

	public String getHelpId() {
		return helpId;
	}

	public void setParentWindow(Component comp) {
		context.setParentWindow(comp);
	}

	public String getSASCode() {
		if (modelSpec != null) {
			return modelSpec.toSas();
		}
		return null;
	}

	public String getSystemName() {
		if (modelSpec != null) {
			return modelSpec.getSystemName();
		}
		return null;
	}

	public String getSASName() {
		if (modelSpec != null) {
			// Assumes getSASName is non-null whenever a specification exists.
			return modelSpec.getSASName().toString();
		}
		return null;
	}

	public void setSASName(String name) throws SASNameException {
		if (modelSpec != null) {
			// The name is wrapped in SASName, whose SASNameException reaches the caller; with no
			// specification the name is dropped.
			modelSpec.setSASName(new SASName(name));
		}
	}

	public String getUserName() {
		if (modelSpec != null) {
			return modelSpec.getUserName();
		}
		return null;
	}

	public void setUserName(String name) {
		if (modelSpec != null) {
			modelSpec.setUserName(name);
		}
	}

}
