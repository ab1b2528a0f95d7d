package com.ralnoro.analytics.forecasting.client.api.modelspecs;

import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.model.support.Transform;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmAutoregression;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmBlockSeason;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmCycle;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmIrregular;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmLevel;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmSeason;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmSlope;
import com.ralnoro.analytics.forecasting.client.api.models.Ucm;
import com.ralnoro.analytics.forecasting.client.api.models.xmlsupport.TSUCMDependent;
import com.ralnoro.analytics.forecasting.client.api.models.xmlsupport.TSUCMDeplag;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * @see ModelSpecification
 * 
 */
public class UCMModelSpecification extends ModelSpecification implements
		Serializable {
	/**
	 * This class adds no fields of its own, so its serialized state is the superclass state.
	 */
	private static final long serialVersionUID = 1L;

	public UCMModelSpecification(Ucm model) {
		super(model);
	}

	private Ucm model() {
		// The constructor accepts only a Ucm, so this cast holds only while the stored forecast
		// model is the one handed to super. Every method below goes through this accessor.
		return (Ucm) getForecastModel();
	}

	/**
	 * Add a predictor to the model
	 * 
	 * @param predictor -
	 *            predictor to add
	 */
	public void addPredictor(Predictor predictor) {
		model().addPredictor(predictor);

	}

	/**
	 * Remove all event predictors.
	 */
	public void removeAllEvents() {
		// This does the same as removeAllEventPredictors, since both make the same model call.
		model().removeAllEventPredictors();
	}

	/**
	 * Remove the event predictor with the given name, if there is one.
	 * 
	 * @param eventName
	 *            -- name of event
	 */
	public void removeEventNamed(String eventName) {
		// The lookup goes through the model's predictor list, so the name rules are the model's
		// own.
		Predictor removeThis = getPredictorNamed(eventName);
		// Only an event predictor is removed. A name that matches no predictor, or matches a
		// non-event predictor, leaves the model unchanged.
		if(removeThis != null && removeThis.isEvent())
		    removePredictor(removeThis);
	}

	/**
	 * Remove the given predictor
	 * 
	 * @param p --
	 *            predictor to remove.
	 */
	public void removePredictor(Predictor p) {
		model().removePredictor(p);

	}

	/**
	 * Returns an array of all event predictors in the model
	 * 
	 * @return The Event Predictor/Predictor listed
	 */
	public Predictor[] getEventPredictors() {
		// Event predictors are converted to an array by the shared helper.
		// getIndependentVariablePredictors and getPredefinedVariablePredictors use the same path.
		return asPredictorArray(model().getEventPredictors());
	}

	/*
	 * Returns an array of the predictors.
	 */
	public Predictor[] getPredictors() {
		List predictors = getPredictorList();
		// The array is presized to the list, so an empty list yields a zero-length array, not
		// null. The list is raw, so any element that is not a Predictor makes toArray throw
		// ArrayStoreException.
		return (Predictor[]) predictors.toArray(new Predictor[predictors.size()]);
	}

	/**
	 * This returns the model's own list as given, with no copy made here.
	 */
	private List getPredictorList() {
		return model().getPredictors();
	}

	/**
	 * removes the predefined variable predictors from the model
	 */
	public void removeAllPredefinedVariablePredictors() {
		model().removeAllPredefinedPredictors();
	}


	/**
	 * removes independent variables from the model
	 */
	public void removeAllIndependentVariablePredictors() {
		model().removeAllIndependentVariablePredictors();

	}

	/**
	 * Removes all the event predictors
	 */
	public void removeAllEventPredictors() {
		// This is the same operation as removeAllEvents.
		model().removeAllEventPredictors();
	}

	/**
	 * retrieves a predictor given its name
	 * @param predictorName String that identifies a predictor by name
	 * @return the predictor
	 */
	public Predictor getPredictorNamed(String predictorName) {
		return model().getPredictorNamed(predictorName);
	}

	/**
	 * @return the Independent Variable Predictors/Predictor listed
	 */
	public Predictor[] getIndependentVariablePredictors() {
		return asPredictorArray(model().getIndependentVariablePredictors());
	}

	/**
	 * @return the Predefined Variable Predictors/Predictor listed
	 */
	public Predictor[] getPredefinedVariablePredictors() {
		return asPredictorArray(model().getPredefinedVariablePredictors());
	}

	/**
	 * public void addBlockSeason(UcmBlockSeason blockSeason) Append a season
	 * block to the list of season blocks
	 * 
	 * @param blockSeason -
	 *            the blockSeason to add
	 */
	public void addBlockSeason(UcmBlockSeason blockSeason) {
		model().addBlockSeason(blockSeason);
	}

	/**
	 * public void addCycle(UcmCycle cycle) Append a cycle to the list of cycles
	 * 
	 * @param cycle -
	 *            cycle to add
	 */
	public void addCycle(UcmCycle cycle) {
		model().addCycle(cycle);
	}

	/**
	 * <p>
	 * Adds a season predictor to the model
	 * </p>
	 * 
	 * @param season
	 */
	public void addSeason(UcmSeason season) {
		model().addSeason(season);
	}

	/**
	 * public String createLabel() Creates a label for the model
	 * 
	 * @return String label
	 */
	public String createLabel() {
		return model().createLabel();
	}

	/**
	 * public boolean equals(Object obj) Compare the underlying model with
	 * another object
	 * 
	 * @param obj
	 * @return true/false
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Equality is decided entirely by the wrapped model; another specification is compared by its model.
		// Keep this in step with hashCode, which also delegates to the model.
		if (obj == this)
			return true;
		if (obj instanceof UCMModelSpecification)
			return model().equals(((UCMModelSpecification) obj).model());
		return model().equals(obj);
	}

	/**
	 * public UcmAutoregression getAutoreg() Retrieve the Autoregression element
	 * of the model
	 * 
	 * @return UcmAutoregression autoreg
	 */
	public UcmAutoregression getAutoreg() {
		return model().getAutoreg();
	}

	/**
	 * public List getBlockSeasons() Retrieve a list of block seasons
	 * 
	 * @return List of the blockSeason elements in the model
	 */
	public List getBlockSeasons() {
		return model().getBlockSeasons();
	}

	/**
	 * public List getCycles() Retrieve the list of cycle predictors of the
	 * model
	 * 
	 * @return List cycleList
	 */
	public List getCycles() {
		return model().getCycles();
	}

	/**
	 * <p>
	 * Returns TSUCMDependent object associated with this model.
	 * </p>
	 * 
	 * @return TSUCMDependent object
	 */
	public TSUCMDependent getDependent() {
		return model().getDependent();
	}

	/**
	 * <p>
	 * Get the TSUCM deplag object for this model.
	 * </p>
	 * 
	 * @return TSUCMDeplag object.
	 */
	public TSUCMDeplag getDeplag() {
		return model().getDeplag();
	}

	/**
	 * @return Returns the irregular.
	 */
	public UcmIrregular getIrregular() {
		return model().getIrregular();
	}

	/**
	 * <p>
	 * Returns UcmLevel object for this model.
	 * </p>
	 * 
	 * @return UcmLevel object
	 */
	public UcmLevel getLevel() {
		return model().getLevel();
	}

	/**
	 * public String getNote() Retrieve the "Note" attribute value
	 * 
	 * @return String note
	 */
	@Override
	public String getNote() {
		return model().getNote();
	}

	/**
	 * public int getNumIndependent() Retrieve the count of independent
	 * variables in this model
	 * 
	 * @return Integer numIndependent
	 */
	public int getNumIndependent() {
		return model().getNumIndependent();
	}

	/**
	 * public SASName getSASName() Retrieve the SASName value
	 * 
	 * @return SASName sASName
	 */
	@Override
	public SASName getSASName() {
		return model().getSASName();
	}

	/**
	 * public String getSASNameString() Delegate to the model
	 * 
	 * @return String model().getSASNameString()
	 */
	public String getSASNameString() {
		return model().getSASNameString();
	}

	/**
	 * public List getSeasons() Retrieve the list of season predictors of the
	 * model
	 * 
	 * @return List
	 */
	public List getSeasons() {
		return model().getSeasons();
	}

	/**
	 * <p>
	 * Get the slope element for this model.
	 * </p>
	 * 
	 * @return UcmSlope object for this model
	 */
	public UcmSlope getSlope() {
		return model().getSlope();
	}

	/**
	 * public String getSourceKeyword() Retrieve the value of the keyword
	 * attribute in this element
	 * 
	 * @return String getSourceKeyword
	 */
	public String getSourceKeyword() {
		return model().getSourceKeyword();
	}

	/**
	 * public String getSpecType() Retrieve the spec type identifier(XML
	 * specType identifier)
	 * 
	 * @return String specType
	 */
	public String getSpecType() {
		return model().getSpecType();
	}

	/**
	 * Retrieve the System-generated name
	 * 
	 * @return String systemName
	 */
	@Override
	public String getSystemName() {
		return model().getSystemName();
	}

	/**
	 * <p>
	 * Retrieve the "Name" attribute of the specification
	 * </p>
	 * 
	 * @return String value of modelName
	 */
	@Override
	public String getUserName() {
		return model().getUserName();
	}

	/**
	 * public double getVersion() Get value of Version attribute
	 * 
	 * @return double version
	 */
	public double getVersion() {
		return model().getVersion();
	}

	/**
	 * Hash on the underlying model
	 * 
	 * @return int model().hashCode()
	 */
	@Override
	public int hashCode() {
		// Must stay consistent with equals. Both use the wrapped model, so equal specifications
		// hash alike.
		return model().hashCode();
	}

	/**
	 * Return the fully-specified status of the model
	 * 
	 * @return boolean will return true if the model is fully specified
	 */
	public boolean isFullySpecified() {
		return model().isFullySpecified();
	}

	/**
	 * public void removeAllBlockSeasons() Remove all block seasons that may
	 * have been associated with this specification object.
	 */
	public void removeAllBlockSeasons() {
		model().removeAllBlockSeasons();
	}

	/**
	 * public void removeAllCycles() Remove all cycle predictors that may have
	 * been associated with this specification object.
	 */
	public void removeAllCycles() {
		model().removeAllCycles();
	}

	/**
	 * public void removeAllSeasons() Remove all season predictors that may have
	 * been associated with this specification object.
	 */
	public void removeAllSeasons() {
		model().removeAllSeasons();
	}

	/**
	 * public void removeBlockSeason(UcmBlockSeason blockSeason) Remove a season
	 * block from current list
	 * 
	 * @param blockSeason
	 */
	public void removeBlockSeason(UcmBlockSeason blockSeason) {
		model().removeBlockSeason(blockSeason);
	}

	/**
	 * public void removeCycle(UcmCycle cycle) Remove the specified cycle
	 * 
	 * @param cycle -
	 *            cycle element
	 */
	public void removeCycle(UcmCycle cycle) {
		model().removeCycle(cycle);
	}

	/**
	 * public void removeSeason(UcmSeason season) Remove the specified season
	 * predictor
	 * 
	 * @param season -
	 *            season predictor element
	 */
	public void removeSeason(UcmSeason season) {
		model().removeSeason(season);
	}

	/**
	 * public void setDeplag(TSUCMDeplag deplag) Set TSUCMDeplag object
	 * 
	 * @param deplag
	 */
	public void setDeplag(TSUCMDeplag deplag) {
		model().setDeplag(deplag);
	}

	/**
	 * public void setNote(String note) setNote(String) -- Specify or remove a
	 * "Note" attribute value
	 * 
	 * @param note
	 */
	@Override
	public void setNote(String note) {
		model().setNote(note);
	}

	/**
	 * public void setNumIndependent(int numIndependent) Update the
	 * numIndependent attribute
	 * 
	 * @param numIndependent -
	 *            new value
	 */
	public void setNumIndependent(int numIndependent) {
		// The count is stored as given. It is not recomputed from the independent predictors, so
		// it can disagree with getIndependentVariablePredictors().length.
		model().setNumIndependent(numIndependent);
	}

	/**
	 * public void setSpecName(File file) setSpecName(File) -- Name the spec
	 * after an input data file.
	 * 
	 * @param file -
	 *            the input file containing the sas dataset
	 */
	public void setSpecName(File file) {
		model().setSpecName(file);
	}

	/**
	 * public void setVersion(double version) Set spec version
	 * 
	 * @param version -
	 *            double
	 */
	public void setVersion(double version) {
		// Version changes go through the model, so getVersion reflects whichever overload was
		// called last.
		model().setVersion(version);
	}

	/**
	 * public void setVersion(String version) Set specification version
	 * 
	 * @param version -
	 *            String represenation of version
	 */
	public void setVersion(String version) {
		// The string overload delegates straight to the model. Parsing, and whatever happens on a
		// malformed value, is decided there.
		model().setVersion(version);        
	}
	
	/**
     * <p> set a log transformation on the dependent variable</p>
     */
    public void setLogTransformation(){
        Transform transform = Transform.createLogTransform();
        // Each transformation setter replaces whatever transform the dependent already holds, so
        // only the most recent call takes effect. getDependent() must be non-null here, or this
        // throws NullPointerException.
        this.model().getDependent().setTransform(transform);
    }
    
    /**
     * <p> set no transformation on the dependent variable</p>
     */
    public void setNoneTransformation(){
    	Transform transform = Transform.createNoneTransform();
        // An explicit "none" transform is stored in place of the previous one, which is not the
        // same as leaving the transform unset.
        this.model().getDependent().setTransform(transform);
        
    }
    
    /**
     * <p> set a square root transformation on the dependent variable</p>
     */
    public void setSqrtTransformation(){
    	Transform transform = Transform.createSqrtTransform();
        this.model().getDependent().setTransform(transform);
        
    }
    
    /**
     * <p> set a logistic transformation on the dependent variable</p>
     */
    public void setLogisticTransformation(){
    	Transform transform = Transform.createLogisticTransform();
        this.model().getDependent().setTransform(transform);
        
    }
    
    /**
     * <p> set a Box-Cox transformation on the dependent variable</p>
     * @param boxcoxParamter -- boxcox paramter
     */
    public void setBoxcoxTransformation(double boxcoxParamter){
    	// The parameter is passed to the factory unchecked, so any range rule for it is enforced,
    	// if at all, in Transform.
    	Transform transform = Transform.createBoxCoxTransform(boxcoxParamter);
        this.model().getDependent().setTransform(transform);
        
    }
    
    /**
     * Returns the transform most recently set on the dependent, through any of the setters above
     * or through setDependent-side changes. It has the same non-null dependent requirement as the
     * setters.
     */
    public Transform getTransform(){
    	return this.model().getDependent().getTransform();
    }
    

}
