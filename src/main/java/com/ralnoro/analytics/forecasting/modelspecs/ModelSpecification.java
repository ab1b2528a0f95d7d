package com.ralnoro.analytics.forecasting.modelspecs;

import com.ralnoro.analytics.forecasting.ParameterEstimate;
import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.models.ForecastModel;
import com.ralnoro.analytics.forecasting.modelspec.ModelMetaDataBinding;

/**
 * Interface for access to model specifications. Used for generating, updating
 * and storing model specifications.
 */
public interface ModelSpecification {

	/** Return a list of independent variable names */
	public String[] getVariableNames();

	/** Did an algorithm generate the model or did a user? */
	public boolean isAutomaticalyGenerated();

	/** Is this one of the hpf default models? */
	public boolean isHpfDfltModel();

	/** Get the model data binding */
	public ModelMetaDataBinding getModelDataBinding();

	/** Set the model data binding */
	public void setModelDataBinding(ModelMetaDataBinding modelDataBindinig);

	/** Return The names of the parameter estimates */
	public String[] getParameterNames();

	/** Return one parameter estimate by name, null if no Parameter by that name */
	public ParameterEstimate getParameterEstimate(String componentName);

	/**
	 * Add a parameterEstimate to this object.
	 */
	public void addParameterEstimate(ParameterEstimate parameterEstimate);

	/**
	 * Was this flagged for intermittent forecasting?
	 */
	public boolean isIntermittent();

	/**
	 * Flag this as intermittent forecasting model specification?
	 */
	public void setIntermittent(boolean intermittentFlag);

	/**
	 * Get the minimum number of non missing observations required to identify
	 * this specification.
	 */
	public int getMinNumberOfObs();

	/**
	 * Set the minimum number of non missing observations required to identify this specification.
	 * @param numOfObs The minimum number of non missing observations required to identify this specification.
	 */
	public void setMinNumberOfObs(int numOfObs);

	/** Returns the standard SAS Model name */
	public String getSystemName();

	/** The standard SAS Model name associated with this specification */
	public void setSystemName(String systemName);

	/** Get the application specific name, a user can change this */
	public String getUserName();

	/**
	 * Application specific name of this ModelSpecification.
	 */
	public void setUserName(String userName);

	/**
	 * An informational note associated with this ModelSpecification.
	 */
	public String getNote();

	/**
	 * Note associated with this ModelSpecification.
	 */
	public void setNote(String note);

	/**
	 * Typed SAS name. getSasNameString returns it as a String.
	 */
	public SASName getSASName();

	public void setSASName(SASName sasName);

	/**
	 * Return the underlying model.
	 */
	public ForecastModel getForecastModel();

	/**
	 * Model-family tests. In ModelSpecificationImpl each one forwards to the underlying model.
	 */
	public boolean isIdm();

	public boolean isEsm();

	public boolean isArima();

	public boolean isUcm();

	public boolean isExternalModel();

	/** Ask the model if it meets is validation test */
	public boolean isValid();

	/**
	 * In ModelSpecificationImpl this forwards to the underlying model.
	 */
	public boolean isSeasonal();

	/**
	 * String overload of setSASName. In ModelSpecificationImpl both overloads write to the
	 * underlying model.
	 */
	public void setSASName(String sasName);

	public String toString();

	/**
	 * Set the createdByForecastStudio flag.
	 */
	public void setCreatedByForecastStudio();

	/** Return the object sas name, cast as a String */
	public String getSasNameString();

	/** Return sas code to represent this model specification */
	public String toSas();

	/** Return sas code to represent this model specification */
	public String toSasForRepositoryNamed(String repoName);

	/**
	 * Returns A String that is the family name this model is a member of.
	 */
	public String getModelFamilyname();

	/**
	 * In ModelSpecificationImpl this is false only for ESMBEST or _ESMBEST in any letter case, and
	 * true otherwise.
	 */
	public boolean isCloneable();
}
