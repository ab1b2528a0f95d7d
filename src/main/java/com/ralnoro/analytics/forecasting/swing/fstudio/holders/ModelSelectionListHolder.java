package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitMissingModelsException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.selectionlist.ModelSelectionList;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.selectionlist.ModelSelectionListException;

/**
 * This holder manages and serves models.
 */
public class ModelSelectionListHolder extends AbstractDomainHolder {

    /**
     * Never cleared, so getBaselineFittedModel() keeps working after cleanup(), because it does
     * not read msl.
     */
    private ForecastableUnit unit;
    /**
     * Null after cleanup(); none of the methods that read msl check for null, so they then throw
     * NullPointerException.
     */
    private ModelSelectionList msl;

    /**
     * Package-private, so instances come from ModelSelectionListHolderFactory. The list is opened
     * here with the integrity flag passed through, so any failure to open it surfaces as
     * ForecastableUnitException from this constructor.
     */
    ModelSelectionListHolder(ForecastableUnit unit, boolean verifyIntegrity) throws ForecastableUnitException {
        this.unit = unit;
        msl = unit.openModelSelectionList(verifyIntegrity);
    }

    /**
     * Package-private, so other holders in this package can reach the underlying list directly.
     */
    ModelSelectionList getModelSelectionList() {
        return msl;
    }

    public String[] getModelSpecNames() {
        return msl.getModelNames();
    }

    /**
     * The baseline is read through the fitted-model list holder found for the same unit, not
     * through msl.
     */
    public FittedModelHolder getBaselineFittedModel() throws ForecastingException {
        FittedModelListHolder fmlistHolder = DomainHolderMap.getFittedModelListHolder(unit);
        return fmlistHolder.getBaselineModel();
    }

    /**
     * Makes a given model the baseline model.
     * 
     * @param modelName - the given model's name
     */
    public void setModelAsBaseline(String modelName) {
        msl.setBaseLineModel(modelName);
    }

    /**
     * Disables use of a baseline model.
     */
    public void setNoBaseLineModel() {
        msl.setNoBaseLineModel();
    }

    /**
     * Turns the log test on or off.
     */
    public void setLogTest(boolean on) {
        // The list has separate on and off calls, and this maps the flag onto them.
        if (on) {
            msl.setLogTestOn();
        } else {
            msl.setLogTestOff();
        }
    }

    /**
     * Disables seasonality tests.
     */
    public void setSeasonTestOff() {
        msl.setSeasonTestOff();
    }

    /**
     * Marks the data as intermittent.
     * 
     * @param intermittentFlag - true if data is intermittent; else false.
     */
    public void setIntermittent(boolean intermittentFlag) {
        msl.setIntermittent(intermittentFlag);
    }

    /**
     * Gets the event term names associated with a given model type.
     * 
     * @return the event term names associated with a given model type.
     */
    public String[] getEventNames(String modelSpecName) {
        return msl.getEventNames(modelSpecName);
    }

    /**
     * Adds an input to the list of inputs associated with a given model type.
     */
    public void addInput(ModelSpecification modelSpec, Predictor predictor, InputVariable inputVars) {
        msl.addInput(modelSpec, predictor, inputVars);
    }

    /**
     * Adds a model with a specified event.
     * 
     * @param event - the given event.
     */
    public void add(ForecastingEvent event, ModelSpecification modelSpec, Predictor predictor) {
        msl.add(event, modelSpec, predictor);
    }

    /**
     * Adds a model.
     */
    public void add(ModelSpecification modelSpec) {
        msl.add(modelSpec);
    }

    /**
     * Adds an outlier to a given model.
     * 
     * @param outlier - the outlier.
     * @param modelSpec - the model specification the outlier is added to.
     */
    public void addOutlier(String outlier, ModelSpecification modelSpec) {
        msl.addOutlier(outlier, modelSpec);
    }

    /**
     * Removes all events associated with a given model type.
     * 
     * @param modelSpec - the given model type.
     */
    public void removeEventsFor(ModelSpecification modelSpec) {
        msl.removeEventsFor(modelSpec);
    }

    /**
     * Removes the outliers of a given model.
     * 
     * @param modelSpec - the given model.
     */
    public void removeOutliersFor(ModelSpecification modelSpec) {
        msl.removeOutliersFor(modelSpec);
    }

    /**
     * Removes all inputs.
     */
    public void removeInputs() {
        msl.removeInputs();
    }

    /**
     * Gets a given model.
     * 
     * @param modelName The given model's name.
     * 
     * @return The given model.
     */
    public ModelSpecification getModelSpecification(String modelName) throws ModelSpecException {
        return msl.getModelSpecificationNamed(modelName);
    }

    /**
     * Removes a given model.
     */
    public void removeModel(String modelName) {
        msl.removeModel(modelName);
    }

    /**
     * Gets the name of the models selection list.
     * 
     * @return the name of the models selection list.
     */
    public String getSasName() {
        return msl.getSasNameString();
    }

    /**
     * Copies a given model specification under a new name within this model selection list.
     * 
     * @param origModelSpec the model spec to copy.
     */
    public ModelSpecification copyModelSpecification(ModelSpecification origModelSpec, String newModelName) {
        return msl.copy(origModelSpec, newModelName);
    }

    /**
     * Saves changes made to this model selection list.
     */
    public void saveModelSelectionList() throws ForecastableUnitMissingModelsException, ForecastableUnitException {
        // Writes msl back through the unit it was opened from. The add, remove and set methods of
        // this holder change only msl until this is called.
        unit.saveModelSelectionList(msl, true);
    }

    /**
     * Gets the selection list's full SAS code.
     */
    public String getFullSASCode(ModelsRepositoryHolder repo) {
        // The SAS code comes from the repository the caller passes, not from this holder, so the
        // result depends on that choice.
        return repo.getModelsRepository().getFullSasCode(msl);
    }

    /**
     * Exports this model selection list to a specified repository.
     * 
     * @param repoName - the name of the repository.
     */
    public void exportToRepositoryNames(String repoName) throws ModelSelectionListException {
        msl.exportToRepositoryNamed(repoName);
    }


    public boolean hasBaselineModel() {
        return msl.hasBaselineModel();
    }

    /**
     * Releases the reference to the ModelSelectionList this holder holds on to.
     */
    public void cleanup() {
        // Only the list reference is dropped; unit stays. After this, every method except
        // getBaselineFittedModel() throws NullPointerException.
        msl = null;
    }

    /**
     * Gets a given model's user name.
     * 
     * @param modelspec the given model.
     * 
     * @return the given model's user name.
     */
    public String getUserNameFor(ModelSpecification modelspec) {
        return msl.getUserNameFor(modelspec);
    }

    /**
     * Get the system (generated by the system) name for a given model.
     * 
     * @param modelspec - the given model.
     * 
     * @return the system (generated by the system) name for the given model.
     */
    public String getSystemNameFor(ModelSpecification modelspec) {
        return msl.getSystemNameFor(modelspec);
    }

    /**
     * Resets the list's dirty state without saving anything.
     */
    public void clearDirty() {
        msl.clearDirty();
    }

    /**
     * Gets the combination names that contain the specified model name.
     * 
     * @param modelName - the name of the model
     * 
     * @return the names of any combinations containing the specified model.
     */
    public String[] getCombinationNamesContainingModel(String modelName) throws ModelSpecException {

        return msl.getCombinationNamesContainingModel(modelName);
    }

}
