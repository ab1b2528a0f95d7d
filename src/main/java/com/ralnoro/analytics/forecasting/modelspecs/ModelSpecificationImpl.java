package com.ralnoro.analytics.forecasting.modelspecs;

import com.ralnoro.analytics.forecasting.ParameterEstimate;
import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.models.ForecastModel;
import com.ralnoro.analytics.forecasting.models.visitors.GenerateModelSpecVisitor;
import com.ralnoro.analytics.forecasting.models.visitors.IsValidVisitor;
import com.ralnoro.analytics.forecasting.modelspec.ModelMetaDataBinding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Model specification backed by an underlying forecast model. */
public class ModelSpecificationImpl extends XmlBasedRepositoryEntity implements
		ModelSpecification {
	/** The standard SAS System Name */
	private String systemName;

	/** Names of variables */
	private String[] variableNames;

	/** Information about where this model originated */
	private ModelMetaDataBinding modelMetaDataBinding;

	/** List of transformed events associated with this specification */
	private ArrayList listOfEvents = new ArrayList();

	/** Parameter estimates associated with this specification */
	private ArrayList parameterEstimates = new ArrayList();

	/** Was this flagged for intermittent forecasting */
	private boolean intermittentFlag = false;

	/** min number of non missing obs needed to identify this specification */
	private int minNumberOfObs;

	/**
	 * Holds all naming, note and family state. It is null only when the protected no-argument
	 * constructor was used and setForecastModel has not yet been called. Methods that dereference
	 * it without a check throw NullPointerException while it is null.
	 */
	private ForecastModel forecastModel;

	/** Hook for subclasses that set the model later */
	protected ModelSpecificationImpl() {
	}

	/**
	 * Construct a model specification from one of the system models.
	 */
	public ModelSpecificationImpl(final ForecastModel model) {
		// InvalidModel is an Error, so callers are not forced to catch it.
		if (null == model)
			throw new InvalidModel(this);
		forecastModel = model;
	}

	/** Names of variables */
	public String[] getVariableNames() {
		return this.variableNames;
	}

	/**
	 * Did an algorithm generate the model or did a user?
	 */
	public boolean isAutomaticalyGenerated() {
		boolean ans;
		// A missing model counts as not automatically generated.
		if (null == forecastModel)
			ans = false;
		else
			ans = forecastModel.isAutomaticalyGenerated();
		return ans;
	}

	/**
	 * Is this one of the hpf default models?
	 */
	public boolean isHpfDfltModel() {
		boolean ans;
		if (null == forecastModel)
			ans = false;
		else {
			// known default model names are tagged as HPFDFLT
			String name = forecastModel.getSASNameString();
			// Side effect: a read-only default name on a model not yet tagged gets its creation
			// source set to HPFDFLT. After that, the model's own isHpfDfltModel also answers true.
			// The name match ignores case.
			if (isReadOnlyHack(name)
					&& !this.forecastModel.isHpfDfltModel())
				this.forecastModel.setCreationSource("HPFDFLT");
			ans = this.forecastModel.isHpfDfltModel();
		}
		return ans;
	}

	/**
	 * Get the information about where this model originated from.
	 */
	public ModelMetaDataBinding getModelDataBinding() {
		return this.modelMetaDataBinding;
	}

	/**
	 * Information about where this model originated from.
	 */
	public void setModelDataBinding(final ModelMetaDataBinding modelDataBindinig) {
		this.modelMetaDataBinding = modelDataBindinig;
	}

	/** Return The names of the parameter estimates */
	public String[] getParameterNames() {
		// Names come back in insertion order, and an estimate added twice appears twice.
		String[] names = new String[parameterEstimates.size()];
		int i = 0;
		Iterator iter = parameterEstimates.iterator();
		while (iter.hasNext()) {
			ParameterEstimate parameterEstimate = (ParameterEstimate) iter
					.next();
			names[i] = parameterEstimate.getComponent();
			i++;
		}
		return names;
	}

	/** Return one parameter estimate by name, null if no Parameter by that name */
	public ParameterEstimate getParameterEstimate(final String componentName) {
		ParameterEstimate parameterEstimate = null;
		Iterator iter = parameterEstimates.iterator();
		while (iter.hasNext()) {
			ParameterEstimate currentParameterEstimate = (ParameterEstimate) iter
					.next();
			// The match is case-insensitive, and the first estimate added wins when names repeat.
			// A null componentName matches nothing and yields null.
			if (currentParameterEstimate.getComponent().equalsIgnoreCase(
					componentName)) {
				parameterEstimate = currentParameterEstimate;
				break;
			}
		}
		return parameterEstimate;
	}

	/**
	 * Add a parameterEstimate to this object.
	 */
	public void addParameterEstimate(final ParameterEstimate parameterEstimate) {
		// There is no duplicate check, so getParameterEstimate only ever returns the earliest of
		// equal names.
		parameterEstimates.add(parameterEstimate);
	}

	/**
	 * Was this flagged for intermittent forecasting?
	 */
	public boolean isIntermittent() {
		return this.intermittentFlag;
	}

	/**
	 * Flag this as intermittent forecasting model specification?
	 */
	public void setIntermittent(final boolean intermittentFlag) {
		this.intermittentFlag = intermittentFlag;
	}

	/** Get the minimum number of non missing obs required to identify this specification. */
	public int getMinNumberOfObs() {
		return this.minNumberOfObs;
	}

	/**
	 * Set the minimum number of non missing observations required to
	 * identify this specification.
	 * 
	 * @param numOfObs
	 *            The minimum number of non missing observations required to
	 *            identify this specification.
	 */
	public void setMinNumberOfObs(final int numOfObs) {
		this.minNumberOfObs = numOfObs;
	}

	/** Returns the system name, taken from the model when there is one */
	public String getSystemName() {
		// The model is the source of truth. The cached field is refreshed on each read and is only
		// used when there is no model.
		if (forecastModel != null)
			systemName = forecastModel.getSystemName();
		return systemName;
	}

	/** Sets the system name, on the model too when there is one */
	public void setSystemName(final String systemName) {
		// Written to both places so getSystemName stays consistent whether or not a model is
		// present.
		if (forecastModel != null)
			forecastModel.setSystemName(systemName);
		this.systemName = systemName;
	}

	/**
	 * Get the application specific name.
	 */
	public String getUserName() {
		return forecastModel.getUserName();
	}

	/**
	 * Application specific name of this ModelSpecification.
	 */
	public void setUserName(final String userName) {
		forecastModel.setUserName(userName);
	}

	/** Informational note associated with this ModelSpecification */
	public String getNote() {
		return forecastModel.getNote();
	}

	/**
	 * Set summary information associated with this ModelSpecification.
	 */
	public void setNote(final String note) {
		forecastModel.setNote(note);
	}

	public SASName getSASName() {
		return forecastModel.getSASName();
	}

	public void setSASName(final SASName sasName) {
		forecastModel.setSASName(sasName);
	}

	/**
	 * Request the underlying model.
	 * 
	 * @return the underlying model
	 */
	public ForecastModel getForecastModel() {
		return forecastModel;
	}

	public boolean isIdm() {
		return forecastModel.isIdm();
	}

	public boolean isEsm() {
		return forecastModel.isEsm();
	}

	public boolean isArima() {
		return forecastModel.isArima();
	}

	public boolean isUcm() {
		return forecastModel.isUcm();
	}

	public boolean isExternalModel() {
		return forecastModel.isExternalModel();
	}

	/**
	 * Replace the underlying model.
	 */
	protected void setForecastModel(final ForecastModel forecastModel) {
		this.forecastModel = forecastModel;
	}

	/** Ask the model if it meets is validation test */
	public boolean isValid() {
		// Validity is computed fresh by visiting the model on each call; nothing is cached.
		ForecastModel model = getForecastModel();
		IsValidVisitor visitor = new IsValidVisitor();
		model.accept(visitor);
		return visitor.isValid();
	}

	public boolean isSeasonal() {
		return getForecastModel().isSeasonal();
	}

	/** Extract an array of predictors */
	protected Predictor[] asPredictorArray(final List list) {
		// The typed target array makes the result a Predictor[]. An element that is not a
		// Predictor raises ArrayStoreException.
		return (Predictor[]) list.toArray(new Predictor[list.size()]);
	}

	public void setSASName(final String sasname) {
		this.forecastModel.setSASName(sasname);

	}

	public String toString() {
		return displayName();

	}

	public void setCreatedByForecastStudio() {
		forecastModel.setCreatedByForecastStudio();
	}

	public String getSasNameString() {
		return getSASName().toString();
	}

	public String toSas() {
		return toSasForRepositoryNamed(null);
	}

	public String toSasForRepositoryNamed(String repoName) {

		String repoNameToUse = repoName;

		// A null repository name falls back to work.temp, and toSas always takes this path.
		if (null == repoNameToUse)
			repoNameToUse = "work.temp";

		ForecastModel model = getForecastModel();
		GenerateModelSpecVisitor visitor = new GenerateModelSpecVisitor(
				repoNameToUse);
		model.accept(visitor);
		// The visitor's code is followed by a run statement on its own line, e.g. "...\nrun;".
		return visitor.getCodeString() + "\nrun;";

	}

	/** Whether the name is one of the known read-only default models. */
	private boolean isReadOnlyHack(final String modelName) {
		boolean ans = false;
		for (int i = 0; i < _readOnlyModelArray.length; i++) {
			if (_readOnlyModelArray[i].equalsIgnoreCase(modelName)) {
				ans = true;
				break;
			}
		}
		return ans;
	}

	/**
	 * Compared ignoring case by isReadOnlyHack.
	 */
	private static String[] _readOnlyModelArray = { "ADDWINTERS", "DAMPTREND",
			"DOUBLE", "LINEAR", "LOGADDWINTERS", "LOGDAMPTREND", "LOGDOUBLE",
			"LOGLINEAR", "LOGSEASONAL", "LOGSIMPLE", "LOGWINTERS", "LSMADWN",
			"LSMDAMP", "LSMDOUB", "LSMLIN", "LSMSEAS", "LSMSIMP", "LSMWINT",
			"SEASONAL", "SIMPLE", "WINTERS", "SMADWN", "SMDAMP", "SMDOUB",
			"SMLIN", "SMSEAS", "SMSIMP", "SMWINT" };

	public String getModelFamilyname() {
		return getForecastModel().getModelTypeLabel();
	}

	public boolean isCloneable() {
		// getSasNameString needs a SAS name on the model; a null one throws NullPointerException.
		if (getSasNameString().equalsIgnoreCase("ESMBEST")
				|| getSasNameString().equalsIgnoreCase("_ESMBEST"))
			return false;
		else
			return true;
	}

}
