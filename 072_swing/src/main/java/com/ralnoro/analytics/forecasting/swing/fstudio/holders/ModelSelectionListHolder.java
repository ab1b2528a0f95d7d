package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.ForecastableUnitMissingModelsException;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.modelspec.ModelSpecException;
import com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.selectionlist.ModelSelectionList;

/**
 * Pairs a ModelSelectionList with the ForecastableUnit it was opened from. List edits go to msl,
 * while saving and the baseline fitted model go through the unit. Most methods forward to msl
 * unchanged.
 */
public class ModelSelectionListHolder extends AbstractDomainHolder {

    private ModelSelectionList msl;
    private ForecastableUnit unit;

    /**
     * Instantiates a new model selection list holder.
     * 
     * @param fcUnit
     *            the ForecastableUnit associated with the Model Selection List
     * @param verifyIntegrity
     *            whether to verify the integrity of the list when opening it
     * @throws ForecastableUnitException
     *         the forecastable unit exception
     */
    ModelSelectionListHolder(ForecastableUnit fcUnit, boolean verifyIntegrity) throws ForecastableUnitException {

        this.unit = fcUnit;
        // The list is opened while the holder is built. A failure to open propagates out of the
        // constructor, and no holder is created.
        this.msl = fcUnit.openModelSelectionList(verifyIntegrity);
    }

    /**
     * Gets the encapsulated Model Selection List.
     * 
     * @return the model selection list
     */
    ModelSelectionList getModelSelectionList() {
        return this.msl;
    }

    /**
     * Equivalent to ModelSelectionList.getModelNames()
     * 
     * Returns an array of ModelSpecification names that can be used in a call to ModelSelectionList.getModelSpecificationNamed.
     * 
     * @return an array of Strings listing the names of the ModelSpecifications in the model selection list.
     */
    public String[] getModelSpecNames() {

        return this.msl.getModelNames();
    }

    /**
     * returns the Baseline Fitted Model
     * 
     * @return the Baseline Fitted Model
     * @throws ForecastingException
     *         the forecasting exception
     */
    public FittedModelHolder getBaselineFittedModel() throws ForecastingException {
        // Reads the baseline from the unit's fitted model list, not from msl. It is therefore
        // independent of the list's own baseline setting and still works after cleanup().
        FittedModelListHolder fmlistHolder = DomainHolderMap.getFittedModelListHolder(unit);
        return fmlistHolder.getBaselineModel();
    }

    /**
     * Equivalent to ModelSelectionList.setBaseLineModel()
     * 
     * Designate the named model to be the system baseline model.
     * 
     * @param modelName
     *            the user name of the model designated as the system baseline model.
     */
    public void setModelAsBaseline(String modelName) {
        msl.setBaseLineModel(modelName);

    }

    /**
     * Turn off the baseline model. Equivalent to ModelSelectionList.setNoBaseLineModel()
     */
    public void setNoBaseLineModel() {
        msl.setNoBaseLineModel();

    }

    /**
     * Equivalent to ModelSelectionList.setLogTestOn() or ModelSelectionList.setLogTestOff()
     * 
     * @param on
     *            true to turn the log test on; false to turn it off
     */
    public void setLogTest(boolean on) {
        // A single boolean is mapped onto the list's two separate on and off calls.
        if (on) {
            msl.setLogTestOn();
        }
        else {
            msl.setLogTestOff();
        }
    }

    /**
     * Equivalent to ModelSelectionList.setSeasonTestOff()
     * 
     * Turn the season test off.
     */

    public void setSeasonTestOff() {
        // This holder offers no matching call to turn the season test back on.
        msl.setSeasonTestOff();
    }

    /**
     * Equivalent to ModelSelectionList.setIntermittent()
     * 
     * 
     * @param intermittent
     *            the flag governing automatic intermittent test.
     */
    public void setIntermittent(boolean intermittent) {
        msl.setIntermittent(intermittent);
    }

    /**
     * Equivalent to ModelSelectionList.getEventNames()
     * 
     * Return a list of the names of the events used for the given model in the Model Selection List.
     * 
     * @param modelName
     *            the model name
     * @return the event names
     */
    public String[] getEventNames(String modelName) {
        return msl.getEventNames(modelName);
    }

    /**
     * Equivalent to ModelSelectionList.addInput()
     * 
     * Add the predictor to the specified model
     * 
     * @param modelspec
     *            the model specification
     * @param predictor
     *            the predictor
     * @param input
     *            the input variable
     */
    public void addInput(ModelSpecification modelspec, Predictor predictor, InputVariable input) {
        msl.addInput(modelspec, predictor, input);
    }

    /**
     * Equivalent to ModelSelectionList.add(event, modelSpecification,section)
     * 
     * Add a event specification to the given model's specification in the specified section of the model
     * 
     * @param event
     *            the Event
     * @param modelspec
     *            the model specification
     * @param section
     *            the predictors section
     */
    public void add(ForecastingEvent event, ModelSpecification modelspec, Predictor section) {

        msl.add(event, modelspec, section);
    }

    /**
     * Equivalent to ModelSelectionList.add(modelSpecification)
     * 
     * @param modelspec
     *            the model specification
     */
    public void add(ModelSpecification modelspec) {
        msl.add(modelspec);
    }

    /**
     * Equivalent to ModelSelectionList.addOutlier(outlier,modelSpecification)
     * 
     * Add a outlier specification to the given model's specification
     * 
     * @param outlier
     *            the outlier
     * @param modelspec
     *            the model specification
     */

    public void addOutlier(String outlier, ModelSpecification modelspec) {
        msl.addOutlier(outlier, modelspec);
    }

    /**
     * Equivalent to ModelSelectionList.removeEventsFor(modelspec)
     * 
     * Remove all event specifications from the given model's specification
     * 
     * @param modelspec
     *            the model specification
     */
    public void removeEventsFor(ModelSpecification modelspec) {

        msl.removeEventsFor(modelspec);
    }

    /**
     * Equivalent to ModelSelectionList.removeOutliersFor(modelspec)
     * 
     * Remove all outlier specifications from the given model's specification
     * 
     * @param modelspec
     *            the model specification
     */
    public void removeOutliersFor(ModelSpecification modelspec) {

        msl.removeOutliersFor(modelspec);
    }

    /**
     * Equivalent to ModelSelectionList.removeInputs()
     * 
     * Removes the predictor variables from the models in the model selection list.
     * 
     */
    public void removeInputs() {
        msl.removeInputs();
    }

    /**
     * Equivalent to ModelSelectionList.getModelSpecificationNamed(userName)
     * 
     * Returns the named model specification.
     * 
     * @param userName
     *            the user name
     * @return the model specification
     * @throws ModelSpecException
     *         the model spec exception
     */
    public ModelSpecification getModelSpecification(String userName) throws ModelSpecException {
        return this.msl.getModelSpecificationNamed(userName);
    }

    /**
     * Equivalent to ModelSelectionList.removeModel(userName)
     * 
     * Remove the named model specification from the model selection list.
     * 
     * @param userName
     *            the user name
     */
    public void removeModel(String userName) {
        msl.removeModel(userName);
    }

    /**
     * Equivalent to ModelSelectionList.getSasNameString()
     * 
     * Returns the SASName of the Model Selection List
     * 
     * @return the sas name of Model Selection List
     */
    public String getSasName() {
        return this.msl.getSasNameString();
    }

    /**
     * Equivalent to ModelSelectionList.copy(modelspec,newName)
     * 
     * Returns a copy of another model specification under a new name.
     * 
     * @param modelspecToCopy
     *            the modelspec to copy
     * @param newName
     *            the new name for the copy
     * @return the model specification
     */
    public ModelSpecification copyModelSpecification(ModelSpecification modelspecToCopy, String newName) {
        return this.msl.copy(modelspecToCopy, newName);
    }

    /**
     * Equivalent to ForecastableUnit.saveModelSelectionList(msl,closeAfterSave)
     * 
     * Saves the Model Selection List through the forecastable unit
     * 
     */
    public void saveModelSelectionList() throws ForecastableUnitMissingModelsException, ForecastableUnitException {
        // Saving goes through the unit, which receives this holder's msl, and the second argument
        // is always true.
        unit.saveModelSelectionList(msl, true);

    }

    /**
     * Equivalent to ModelsRepository.getFullSasCode(modelSelectionList)
     * 
     * Returns a SAS_Code representing the Model Selection List in string form
     * 
     * @param repoHolder
     *            the models repository holder
     * @return A string of SAS_CODE representing the full Model Selection List
     */
    public String getFullSASCode(ModelsRepositoryHolder repoHolder) {
        // The code comes from the repository held by repoHolder, applied to this list. A null
        // repoHolder throws NullPointerException.
        return repoHolder.getModelsRepository().getFullSasCode(msl);
    }

    /**
     * returns true if the Model selection list has the baseline model
     * 
     * @exception java.lang.NullPointerException
     * 
     * @return true if the Model selection list has a baseline model
     */
    public boolean hasBaselineModel() {
        return this.msl.hasBaselineModel();
    }

    /**
     * set this persistent handle to null
     */
    public void cleanup() {
        // Only msl is cleared; unit stays set. Afterwards every method that uses msl throws
        // NullPointerException, while getBaselineFittedModel still works through the unit.
        this.msl = null;
    }

    /**
     * Equivalent to ModelSelectionList.getUserNameFor(modelSpecification);*
     * 
     * returns the user name of the model specification
     * 
     * @exception java.lang.NullPointerException
     * 
     * @param modelspec
     *            the model specficiation whose user name is required
     * @return the user name associated with the model spec
     */
    public String getUserNameFor(ModelSpecification modelspec) {
        return this.msl.getUserNameFor(modelspec);
    }

    /**
     * Equivalent to ModelSelectionList.getSystemNameFor(modelSpecification);*
     * 
     * returns the system name of the model specification
     * 
     * @exception java.lang.NullPointerException
     * @param modelspec
     *            the model spec whose system name is required
     * @return the system name associated with the model spec
     */
    public String getSystemNameFor(ModelSpecification modelspec) {

        return this.msl.getSystemNameFor(modelspec);

    }

    public void clearDirty()
    {

        // Like the other msl calls, this throws NullPointerException once cleanup() has run.
        this.msl.clearDirty();
    }
}
