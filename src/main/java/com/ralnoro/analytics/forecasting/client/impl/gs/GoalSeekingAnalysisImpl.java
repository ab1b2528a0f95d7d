/*
 * Holds one goal-seeking analysis for a forecastable unit: the chosen model, user-edited future
 * values of the input variables, and a modified forecast of the dependent variable. It hands these
 * to the remote midtier services for scoring, forecasting, goal-seeking runs and persistence. Many
 * operations first call initializeScoreIfNecessary, which settles the model, creates a score on
 * the owner under a time-derived name and reloads input forecasts by query, carrying earlier user
 * edits into the fresh map. The transient owner must be set through setOwner before any call that
 * reaches the owner, session or services. Model, input and forecast changes clear the
 * isScoreGenerated and isSaved flags, save sets isSaved, and snapshots taken at save or open time
 * back the reset-to-last-saved methods.
 */
package com.ralnoro.analytics.forecasting.client.impl.gs;

import com.ralnoro.analytics.forecasting.client.api.DescriptiveStatistics;
import com.ralnoro.analytics.forecasting.client.api.FittedModelException;
import com.ralnoro.analytics.forecasting.client.api.Forecast;
import com.ralnoro.analytics.forecasting.client.api.ForecastPoint;
import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.gs.GoalSeekingAnalysis;
import com.ralnoro.analytics.forecasting.client.api.gs.GoalSeekingAnalysisException;
import com.ralnoro.analytics.forecasting.client.api.gs.GoalSeekingConstraints;
import com.ralnoro.analytics.forecasting.client.api.gs.GoalSeekingObjective;
import com.ralnoro.analytics.forecasting.client.api.gs.ModifiedForecast;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.selectionlist.ModelSelectionList;
import com.ralnoro.analytics.forecasting.client.api.sa.InputForecast;
import com.ralnoro.analytics.forecasting.client.api.sa.InputForecastPoint;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysisException;
import com.ralnoro.analytics.forecasting.client.impl.FittedModelImpl;
import com.ralnoro.analytics.forecasting.client.impl.ForecastImpl;
import com.ralnoro.analytics.forecasting.client.impl.ForecastableUnitImpl;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingSessionImpl;
import com.ralnoro.analytics.forecasting.client.impl.sa.InputForecastImpl;
import com.ralnoro.analytics.forecasting.client.impl.sa.InputForecastPointImpl;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteServiceArray;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHolder;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class GoalSeekingAnalysisImpl implements GoalSeekingAnalysis,
        Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    private String description;
    private String currentModel;
    private String systemNote;
    /**
     * Working input forecasts keyed by input name. Retrieval and saveInputForecast upper-case the
     * keys, while run stores keys exactly as the service returns them. Stays null until the first
     * score initialization, a setter or a reset assigns it.
     */
    private Map<String, InputForecastImpl> modifiedFutureInputForecasts1;
    /**
     * Deep-copied snapshot of the working inputs, taken after each successful save. It stays null
     * until the first save or an explicit call to createUnModifiedFutureInputForecastsMap.
     */
    private Map<String, InputForecastImpl> unModifiedFutureInputForecasts1;

    /**
     * Not serialized, so after deserialization it is null until setOwner is called. getSession,
     * services and most methods dereference it.
     */
    private transient ForecastableUnitImpl owner;

    // set when the score is generated in initializeScoreIfNecessary()
    protected String[] controllableInputNames;

    /**
     * Cleared by model changes, resets and the two plain setters, so that the next call needing
     * the score builds a new one. Only initializeScoreIfNecessary sets it, after the score and the
     * input retrieval have both succeeded.
     */
    private boolean isScoreGenerated = false;
    /**
     * Built in initializeScoreIfNecessary as "score" plus eight digits, and passed to the forecast
     * and run service calls so they use the score created for the current model.
     */
    private String scoreName;

    private boolean isSaved = false;
    /**
     * Name under which the analysis was last stored. setName seeds it with the first name given,
     * so save treats only later renames as a change that needs the old entry deleted.
     */
    private String savedName;

    /**
     * Baseline for resetModifiedForecastToLastSavedState, built by openModifiedForecast or
     * synchronizeRetrievedModifiedForecastWithModelForecast. It stays null until one of these
     * runs.
     */
    private ModifiedForecastImpl unModifiedStatisticalForecast;
    private ModifiedForecast modifiedStatisticalForecast;
    /**
     * Cached answer of the availability service; null means the service has not yet been asked.
     */
    private Boolean isORavailable = null;

    public static final String PERSISTENCE_FILE_NAME = "GoalSeeking";
    public static final String REQUESTEDSTATISTICALFORECAST = "_REQFORECAST_";
    public static final String FINALSTATISTICALFORECAST = "_FINFORECAST_";
    public static final String SADEPENDENTNAME = "_DEPEND_";
    public static final String SANAME = "_NAME_";
    public static final String SADESCRIPTION = "_DESC_";
    public static final String SACURRENTMODEL = "_MODEL_";
    public static final String SASTATUS = "_STATUS_";

    /**
     * Keeps the last five characters of names longer than eight characters behind a "_SC" prefix,
     * and appends nothing for null or shorter names. Example: "score67890123" has 13 characters,
     * substring(8) gives "90123", so the result is "_SC90123".
     */
    public final static synchronized String getSCORE_FILE_NAME(
            String scoreName) {
        StringBuilder s = new StringBuilder();
        if (scoreName != null && scoreName.length() > 8)
            s.append(
                    "_SC"
                            + scoreName.substring(scoreName.length() - 5));
        return s.toString();
    }

    private RemoteServiceArray services() {
        return getSession().getMidtierServices();
    }

    /**
     * Walks from the owner to its creator's creator, the data specification, and casts its session
     * to the implementation type. The owner must be set first.
     */
    private ForecastingSessionImpl getSession() {
        return (ForecastingSessionImpl) owner.getCreator().getCreator()
                .getForecastingSession();
    }

    /**
     * Builds the score only once until something clears isScoreGenerated. It requires input
     * variables, resolves the model, creates the score, then reloads the input forecasts and
     * merges earlier edits into them. Any failure leaves the flag clear, so the next call starts
     * over with a new score name.
     */
    public void initializeScoreIfNecessary()
            throws GoalSeekingAnalysisException {
        if (!isScoreGenerated) {
            DataSpecification ds = owner.getCreator().getCreator();
            InputVariable[] inputVariables = ds.getInputVariables();
            // Without input variables there is nothing to score. This check also guarantees that
            // retrieveInputForecasts returns a map below.
            if (inputVariables == null || inputVariables.length == 0)
                throw new GoalSeekingAnalysisException(
                        "Score file can not be created for a project without input variables.",
                        228,
                        null);

            // On first use the model defaults to the baseline fitted model. A model chosen earlier
            // must still be in the model selection list, or the score is not built.
            if (currentModel == null) {
                try {
                    currentModel = owner.getBaselineFittedModel().getSASName();
                } catch (ForecastingException e) {
                    throw new GoalSeekingAnalysisException(e);
                }
            } else if (!modelExistsInMSL(currentModel)) {
                throw new GoalSeekingAnalysisException(
                        "The last model used with this GoalSeeking no longer exists, please choose another model by editing the GoalSeeking.",
                        233,
                        null);
            }

            // The score name keeps the last eight digits of the millisecond clock. Example: a
            // clock text of 1234567890123 gives substring(5) = "67890123", so scoreName is
            // "score67890123".
            scoreName = Long.toString(System.currentTimeMillis());
            scoreName = "score"
                    + scoreName
                    .substring(scoreName.length() - 8);
            try {
                // The owner creates the score for the model and returns the controllable input
                // names, which later go to the forecast and run service calls.
                controllableInputNames = owner.createScore(currentModel,
                        scoreName);
            } catch (ScenarioAnalysisException e) {
                throw new GoalSeekingAnalysisException(e);
            }

            // The flag is set only after the input forecasts are retrieved. If retrieval throws,
            // the flag stays clear and the next call creates a new score.
            // This map is never null here. The check above guarantees at least one input variable,
            // and retrieveInputForecasts returns null only when there are none.
            Map<String, InputForecastImpl> retrievedInputForecasts = retrieveInputForecasts();

            // With no earlier map, the retrieved data is used as is. Otherwise, for each input
            // present in both maps, any old point that was modified by the user or has a non-NaN
            // limit has its user prediction and both limits copied onto the fresh point with the
            // same time ID. Inputs found only in the old map are dropped.
            if (modifiedFutureInputForecasts1 == null) {
                modifiedFutureInputForecasts1 = retrievedInputForecasts;
            } else {
                Set<String> keys = retrievedInputForecasts.keySet();
                Iterator iterator = keys.iterator();
                while (iterator.hasNext()) {
                    String inputName = (String) iterator.next();
                    InputForecastImpl ifR = retrievedInputForecasts
                            .get(inputName);
                    InputForecastImpl ifM = modifiedFutureInputForecasts1
                            .get(inputName);
                    if (ifR != null && ifM != null) {
                        for (int i = 0; i < ifM.count(); i++) {
                            try {
                                InputForecastPoint ifpM = ifM
                                        .getForecastPointAt(i);
                                if (ifpM.isPredictionModified()
                                        || !Double
                                        .isNaN(ifpM
                                                .getMinLimit())
                                        || !Double
                                        .isNaN(ifpM
                                                .getMaxLimit())) {
                                    double timeIDValue = ifpM
                                            .getTimeIDValue();
                                    // Looks up the matching point by time ID value, not by
                                    // position. The null check below skips edited points whose
                                    // time ID is absent from the freshly retrieved data.
                                    InputForecastPoint ifpR = ifR
                                            .getForecastPointAt(timeIDValue);
                                    if (ifpR != null) {
                                        ifpR.setUserPrediction(ifpM
                                                .getUserPrediction());
                                        ifpR.setMinLimit(ifpM
                                                .getMinLimit());
                                        ifpR.setMaxLimit(ifpM
                                                .getMaxLimit());
                                    }
                                }
                            } catch (ForecastPointException e) {
                                throw new GoalSeekingAnalysisException(e);
                            }
                        }
                    }
                }
                // The fresh map replaces the old one. Only user predictions and limits are carried
                // over; other state of the old InputForecastImpl objects is not copied.
                modifiedFutureInputForecasts1 = retrievedInputForecasts;
            }
            isScoreGenerated = true;
        }
    }

    /**   
     * 
     * @param owner Sets the forecastable unit that is the owner of this goal seeking analysis
     * @throws GoalSeekingAnalysisException 
     */
    public void setOwner(ForecastableUnitImpl owner)
            throws GoalSeekingAnalysisException {
        // Must be called after construction or deserialization, because owner is transient and
        // every service path goes through it.
        this.owner = owner;
    }

    /**
     * Compares trimmed names without regard to case. Example: " M1 " matches "m1". A selection
     * list whose name array is null yields false, and failure to open the list is rethrown
     * wrapped.
     */
    private boolean modelExistsInMSL(String modelName)
            throws GoalSeekingAnalysisException {
        boolean modelExists = false;
        ModelSelectionList msl;
        try {
            msl = owner.openModelSelectionList();
        } catch (ForecastableUnitException e) {
            throw new GoalSeekingAnalysisException(e);
        }
        String[] modelNames = msl.getModelNames();
        if (modelNames != null) {
            for (int i = 0; i < modelNames.length; i++) {
                if (modelNames[i].trim().equalsIgnoreCase(modelName.trim())) {
                    modelExists = true;
                    return modelExists;
                }//end if
                
            }//end for
            
        }
        return modelExists;
    }

    /**
     * Persists this goal seeking analysis
     */
    @Override
    public void save() throws GoalSeekingAnalysisException {
        // When the name changed since it was last saved, the entry stored under the earlier name
        // is deleted after saving under the new one. savedName is then set to the new name.
        String oldSavedName = null;
        // Example: an analysis saved as GS1 and then renamed GS2 gets oldSavedName GS1. It is
        // saved under GS2, GS1 is deleted, and savedName becomes GS2.
        if (savedName != null && !this.getName().equals(savedName)) {
            oldSavedName = savedName;
        }
        String GoalSeekingAnalysisNewName = getName();

        ForecastableUnitImpl fUnit = owner;
        String libName = fUnit.getLibName();
        ByVariableValue[] byVariableValues = fUnit.getByVariableValues();
        DependentVariable dependentVariable = null;
        String dependentVariableName = null;
        try {
            dependentVariable = fUnit.getDependentVariable();
            dependentVariableName = dependentVariable.getSystemName();
        } catch (ForecastableUnitException e) {
            throw new GoalSeekingAnalysisException(e);
        }
        String timeIDName = fUnit.getCreator().getCreator().getTimeID()
                .getSystemName();
        InputVariable[] inputVariables = fUnit.getCreator().getCreator()
                .getInputVariables();
        // System names of every input variable in the data specification go to the save service,
        // not only the controllable ones.
        String[] inputNames = new String[inputVariables.length];
        for (int i = 0; i < inputVariables.length; i++) {
            inputNames[i] = inputVariables[i].getSystemName();
        }

        try {
            // Sends the model, texts, working inputs and modified forecast to the save service
            // under the current name, together with the BY values, dependent, time ID and input
            // names that locate the unit.
            services()
                    .scenarioAnalysis
                    .save_GS(getSession().getSessionKey(), libName,
                            currentModel, description, systemNote,
                            modifiedFutureInputForecasts1,
                            modifiedStatisticalForecast,
                            GoalSeekingAnalysisNewName, byVariableValues,
                            dependentVariableName, timeIDName, inputNames);

            // The snapshot is taken only after the service call succeeds.
            // resetInputForecastsToLastSavedState therefore restores what was actually stored, and
            // a failed save leaves the previous snapshot in place.
            createUnModifiedFutureInputForecastsMap();
        } catch (CheckedExceptionWrapper e) {
            throw new GoalSeekingAnalysisException(e);
        }
        // The old entry is deleted only after saving under the new name has succeeded. A failure
        // earlier leaves the old entry stored.
        if (oldSavedName != null) {
            owner.deleteGoalSeekingAnalysis(oldSavedName);
        }

        isSaved = true;
        savedName = GoalSeekingAnalysisNewName;
    }

    /**
     * Creates a sibling analysis through the owner, copies this one's state into it, saves it, and
     * returns the instance re-opened from the owner, not the one that was filled in. The input map
     * and modified forecast are handed over as the same objects. Because setCurrentModel and
     * setControllableInputNames clear the score flag, the copy builds its own score when first
     * used.
     */
    @Override
    public GoalSeekingAnalysisImpl saveAs(
            String goalSeekingAnalysisNewName) throws GoalSeekingAnalysisException {

        GoalSeekingAnalysisImpl newGoalSeekingAnalysisImpl;

        newGoalSeekingAnalysisImpl = owner
                .createGoalSeekingAnalysis(goalSeekingAnalysisNewName);

        newGoalSeekingAnalysisImpl.setCurrentModel(getCurrentModel());
        newGoalSeekingAnalysisImpl.setDescription(getDescription());
        newGoalSeekingAnalysisImpl.setSystemNote(getSystemNote());
        newGoalSeekingAnalysisImpl
                .setControllableInputNames(getControllableInputNames());
        newGoalSeekingAnalysisImpl
                .setModifiedFutureInputForecasts(modifiedFutureInputForecasts1);
        newGoalSeekingAnalysisImpl
                .setModifiedStatisticalForecast(modifiedStatisticalForecast);
        newGoalSeekingAnalysisImpl.save();

        newGoalSeekingAnalysisImpl = (GoalSeekingAnalysisImpl) owner
                .openGoalSeekingAnalysis(goalSeekingAnalysisNewName);

        return newGoalSeekingAnalysisImpl;
    }

    @Override
    public void saveInputForecast(String inputVariableName,
                                  InputForecast modifiedInputForecast) throws GoalSeekingAnalysisException {
        // Initializing first makes sure the map exists and the score matches the current model
        // before the edit is stored.
        initializeScoreIfNecessary();
        // The key is upper-cased to match the keys produced by retrieval. The cast requires an
        // InputForecastImpl.
        modifiedFutureInputForecasts1.put(inputVariableName.toUpperCase(),
                (InputForecastImpl) modifiedInputForecast);
        isSaved = false;
    }

    /**
     * @param name The name of this goal seeking analysis
     * @throws GoalSeekingAnalysisException
     */
    @Override
    public void setName(String name) throws GoalSeekingAnalysisException {
        // The name-checking constructor is used only for validation. An invalid name is rethrown
        // wrapped, and the stored name and flags stay unchanged.
        try {
            new SASName(name);
        } catch (SASNameException e) {
            throw new GoalSeekingAnalysisException(e);
        }
        // The first name given also becomes savedName, so save does not try to delete an entry
        // under it. Example: naming a new analysis GS1 and then GS2 leaves savedName GS1 until the
        // next save.
        if (this.name == null)
            savedName = name;
        this.name = name;
        isSaved = false;
    }

    /**
     * @throws GoalSeekingAnalysisException
     * @return The name of the model currently being used 
     */
    @Override
    public String getCurrentModelName() throws GoalSeekingAnalysisException {
        return currentModel;
    }

    /**
     * @throws GoalSeekingAnalysisException
     * @return The description of this goal seeking analysis
     */
    @Override
    public String getDescription() throws GoalSeekingAnalysisException {
        return description;
    }

    /**
     * @return The name of this goal seeking analysis
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * @return The systemNote of this goal seeking analysis
     */
    @Override
    public String getSystemNote() {
        return systemNote;
    }

    /**
     * @param currentModelName Sets the current model 
     * @throws GoalSeekingAnalysisException
     */
    @Override
    public void setCurrentModelName(String currentModelName)
            throws GoalSeekingAnalysisException {
        // Reselecting the same model, compared without regard to case, keeps the existing score. A
        // different model must be in the model selection list, and choosing it clears the score
        // and the controllable names so the next use rebuilds them. isSaved is cleared in both
        // cases.
        if (currentModel == null
                || !currentModel.equalsIgnoreCase(currentModelName)) {
            if (!modelExistsInMSL(currentModelName))
                throw new GoalSeekingAnalysisException(
                        "Model :" + currentModelName
                                + " does not exists in model selection list",
                        0, null);

            isScoreGenerated = false;
            controllableInputNames = null;
            currentModel = currentModelName;
        }
        isSaved = false;
    }

    /**
     * @param description Sets the description of this goal seeking analysis
     * @throws GoalSeekingAnalysisException 
     */
    @Override
    public void setDescription(String description)
            throws GoalSeekingAnalysisException {
        this.description = description;
        isSaved = false;
    }

    public Map<String, InputForecastImpl> getModifiedFutureInputForecasts() {
        return modifiedFutureInputForecasts1;
    }

    public void setModifiedFutureInputForecasts(
            Map<String, InputForecastImpl> modifiedFutureInputForecasts) {
        // Stores the given map itself and leaves the flags untouched. saveAs uses it to hand its
        // map to a new analysis.
        modifiedFutureInputForecasts1 = modifiedFutureInputForecasts;
    }

    public ModifiedForecast getModifiedStatisticalForecast() {
        return modifiedStatisticalForecast;
    }

    public void setModifiedStatisticalForecast(
            ModifiedForecast modifiedStatisticalForecast) {
        this.modifiedStatisticalForecast = modifiedStatisticalForecast;
    }

    public void setSystemNote(String systemNote) {
        this.systemNote = systemNote;
    }

    /**
     * The horizon does not include the trailing missing values. The service is
     * asked for 'periods' plus the trailing missing count, and the leading
     * trailing missing points are dropped from the result.
     * @param periods The horizon for the forecast
     * @throws GoalSeekingAnalysisException
     * @return The forecast for the current model
     */
    @Override
    public Forecast getForecastForCurrentModel(int periods)
            throws GoalSeekingAnalysisException {
        // Delegates with a mask of 0.
        return getForecastForCurrentModel(periods, 0);
    }

    @Override
    public Forecast getForecastForCurrentModel(int periods, int mask)
            throws GoalSeekingAnalysisException {
        // Makes sure the score and input map exist, then asks the service for extra periods to
        // cover the trailing missing points of the history. Those leading points are removed so
        // the caller receives only the requested horizon.
        initializeScoreIfNecessary();
        int numberOfTrailingMissing = getNumberOfTrailingMissing();
        Forecast forecast = null;

        // Every input in the map must have a forecast object before anything is sent to the
        // service.
        if (modifiedFutureInputForecasts1 == null)
            throw new GoalSeekingAnalysisException(
                    new IllegalArgumentException("Input values may not be null"));

        Set<String> names = modifiedFutureInputForecasts1.keySet();
        Iterator<String> iterator = names.iterator();
        while (iterator.hasNext()) {
            String name = iterator.next();
            if (modifiedFutureInputForecasts1.get(name) == null)
                throw new GoalSeekingAnalysisException(
                        new IllegalArgumentException("Missing values for input: " + name));
        }

        try {
            // Example: periods 12 with 3 trailing missing points asks the service for 15 periods.
            forecast = services().scenarioAnalysis
                    .getForecastForCurrentModel(
                            getSession().getSessionKey(),
                            getControllableInputNames(),
                            periods + numberOfTrailingMissing,
                            modifiedFutureInputForecasts1, mask, scoreName);

            // Continuing the example, points 3 to 14 are copied into a new ForecastImpl, so 12
            // points are returned. With no trailing missing points, the service result is returned
            // unchanged.
            if (numberOfTrailingMissing > 0) {
                Forecast f = new ForecastImpl();
                int length = (int) forecast.count();
                for (int i = numberOfTrailingMissing; i < length; i++) {
                    ForecastPoint fp = forecast.getForecastPointAt(i);
                    f.addForecastPoint(fp);
                }
                forecast = f;
            }

        } catch (Exception ex) {
            throw new GoalSeekingAnalysisException(ex);
        }

        return forecast;
    }

    /**
     * Counts points of the baseline model's statistical forecast whose time ID lies strictly
     * between the series end and the multi-step horizon. Example: end 100 and horizon 104 with
     * points at 101, 102, 103 and 104 gives 3, because 104 is not below the horizon.
     */
    private int getNumberOfTrailingMissing()
            throws GoalSeekingAnalysisException {
        int number = 0;
        try {
            DescriptiveStatistics ds = owner.getDescriptiveStatistics();
            double end = ds.getEnd();
            double multiStepHorizon = ds.getMultiStepHorizon();
            FittedModelImpl fittedModel = (FittedModelImpl) owner
                    .getBaselineFittedModel();
            Forecast statisticalForecastal = fittedModel.getStatisticalForecast();
            int length = (int) statisticalForecastal.count();
            for (int i = 0; i < length; i++) {
                ForecastPoint fp = statisticalForecastal.getForecastPointAt(i);
                double timeIDValue = fp.getTimeIDValue();
                if (timeIDValue > end && timeIDValue < multiStepHorizon)
                    number++;
            }
        } catch (ForecastableUnitException e1) {
            throw new GoalSeekingAnalysisException(e1);
        } catch (ForecastPointException e2) {
            throw new GoalSeekingAnalysisException(e2);
        }
        return number;
    }

    /**
     * Returns the controllable input variable names for the current MODEL Note:
     * does not account for any forecasts that are temporarily disabled 
     * @throws GoalSeekingAnalysisException 
     * @return The system names of input variables for the model as a String[] 
     */
    @Override
    public String[] getControllableInputVariablesForCurrentModel()
            throws GoalSeekingAnalysisException {
        // The names come from createScore during initialization, so they match the current model.
        initializeScoreIfNecessary();
        return controllableInputNames;
    }

    /**
     * Opens the indicated input forecast and returns it as an InputForecast
     * @param inputVariableName The input variable name 
     * @throws GoalSeekingAnalysisException 
     * @return InputForecast which may be used to create and edit forecasts
     */
    @Override
    public InputForecast openInputForecast(String inputVariableName)
            throws GoalSeekingAnalysisException {
        // Initializes only when the map or the controllable names are missing, so an existing map
        // is read as it stands. The name is trimmed and upper-cased to match the stored keys, and
        // an unknown input yields null.
        if (modifiedFutureInputForecasts1 == null || controllableInputNames == null)
            initializeScoreIfNecessary();
        InputForecast inputForecast = modifiedFutureInputForecasts1.get(inputVariableName.trim().toUpperCase());
        return inputForecast;
    }

    /**
     * Removes all changes made to the InputForecasts since the last time they were saved.
     * @throws GoalSeekingAnalysisException
     */
    public void resetInputForecastsToLastSavedState()
            throws GoalSeekingAnalysisException {
        // Restores a deep copy, so edits made after this call do not alter the snapshot. When
        // nothing has been saved, the snapshot is null and the map becomes null, so the next
        // initialization takes freshly retrieved data as is.
        modifiedFutureInputForecasts1 = createDeepCopyOfModifiedInputs(unModifiedFutureInputForecasts1);
        isScoreGenerated = false;
        controllableInputNames = null;
        isSaved = false;
    }

    /**
     * Copies the retrieved or modified forecasts to unModifiedFutureInputForecasts1
     * @throws GoalSeekingAnalysisException
     */
    public void createUnModifiedFutureInputForecastsMap()
            throws GoalSeekingAnalysisException {
        // Deep-copies the current map, so later edits to the working forecasts leave the snapshot
        // untouched. A null working map gives a null snapshot.
        unModifiedFutureInputForecasts1 = createDeepCopyOfModifiedInputs(modifiedFutureInputForecasts1);
    }

    /**
     * Synchronize the retrieved modifiedForecast with the fittedModel's returned forecast when the models are different
     * @throws GoalSeekingAnalysisException
     */
    public void synchronizeRetrievedModifiedForecastWithModelForecast()
            throws GoalSeekingAnalysisException {
        // Rebuilds the modified forecast from the current model's statistical forecast together
        // with the existing modified forecast. After this call both fields refer to one object,
        // whereas openModifiedForecast builds two separate ones.
        String currentModelName = getCurrentModelName();
        Forecast statisticalForecast;
        try {
            statisticalForecast = owner.getFittedModelList()
                    .getFittedModel(currentModelName).getStatisticalForecast();
        } catch (FittedModelException e) {
            throw new GoalSeekingAnalysisException(e);
        } catch (ForecastableUnitException e) {
            throw new GoalSeekingAnalysisException(e);
        }

        //this will synchronize the retrieved modifiedForecast with the fittedModel's returned forecast
        unModifiedStatisticalForecast = new ModifiedForecastImpl(
                statisticalForecast, modifiedStatisticalForecast);
        modifiedStatisticalForecast = unModifiedStatisticalForecast;

    }

    /**
     * Returns null for a null source. Otherwise it builds new InputForecastImpl objects, inserted
     * in the source's iteration order, with each point copy-constructed and its user prediction
     * and limits set explicitly on the copy. The source lists must hold InputForecastPointImpl
     * objects, or the cast fails.
     */
    private LinkedHashMap<String, InputForecastImpl> createDeepCopyOfModifiedInputs(
            Map<String, InputForecastImpl> source)
            throws GoalSeekingAnalysisException {
        LinkedHashMap<String, InputForecastImpl> target = null;
        if (source == null) {
            target = null;
        }
        else {// Initialize by values other than null
            target = new LinkedHashMap<String, InputForecastImpl>();
            Set<String> keys = source.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                InputForecastImpl sourceInputForecastImpl = source.get(key);
                InputForecastImpl targetInputForecastImpl = new InputForecastImpl();
                ArrayList sourceInputForecastPoints = sourceInputForecastImpl
                        .getForecastPoints();

                // Add the deep copied forecast points to the target input forecast
                Iterator iterator2 = sourceInputForecastPoints.iterator();
                while (iterator2.hasNext()) {
                    InputForecastPointImpl sourcePoint = (InputForecastPointImpl) iterator2
                            .next();
                    InputForecastPointImpl targetPoint = new InputForecastPointImpl(
                            sourcePoint);
                    targetPoint.setUserPrediction(sourcePoint
                            .getUserPrediction());
                    targetPoint.setMinLimit(sourcePoint.getMinLimit());
                    targetPoint.setMaxLimit(sourcePoint.getMaxLimit());
                    targetInputForecastImpl.addForecastPoint(targetPoint);
                }
                target.put(key, targetInputForecastImpl);
            }

        }// end else
        return target;
    }//end of method

    /**
     * Resets all changes made to the InputForecasts 
     * @throws GoalSeekingAnalysisException  
     */
    public void removeAllChangesToInputForecasts()
            throws GoalSeekingAnalysisException {
        // Resets each input forecast object in place, so the map must already be loaded. Clearing
        // the score flag and names makes the next use rebuild the score and reload the inputs.
        Set<String> keys = modifiedFutureInputForecasts1.keySet();
        Iterator iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            InputForecast iForecast = modifiedFutureInputForecasts1.get(key);
            try {
                iForecast.reset();
            } catch (ScenarioAnalysisException e) {
                throw new GoalSeekingAnalysisException(e);
            }
        }
        isScoreGenerated = false;
        controllableInputNames = null;
        isSaved = false;
    }

    /**
     * Reads the future input values from work.outindep. The filter comes from the owner's where
     * statement for all input system names, and each row carries name, value X and time ID. The
     * map stays null when the specification has no input variables.
     */
    public Map<String, InputForecastImpl> retrieveInputForecasts()
            throws GoalSeekingAnalysisException {
        InputVariable[] inputVariables = owner.getCreator().getCreator()
                .getInputVariables();
        String[] inputNames = new String[inputVariables.length];
        for (int i = 0; i < inputVariables.length; i++) {
            inputNames[i] = inputVariables[i].getSystemName();
        }

        Map<String, InputForecastImpl> ifMap = null;
        if (inputNames.length > 0) {
            ifMap = new LinkedHashMap<String, InputForecastImpl>();
        }
        try {
            String timeIdName = owner.getCreator().getCreator().getTimeID()
                    .getSystemName();

            StringBuffer sb = new StringBuffer();
            owner.getForecastingSession().getCurrentProject();
            sb.append("select _name_, X, ").append(timeIdName).append(
                    " from work.outindep ");
            sb.append(owner.getWhereStatement(true, true, inputNames));

            String sKey = getSession().getSessionKey();
            String q = sb.toString();
            DataType[] outputTypes = {DataType.STRING, DataType.DOUBLE};
            boolean saveColumns = false;
            SQLResults results = services().query.submitQuery(
                    sKey, q, outputTypes, DataType.DOUBLE, saveColumns);
            Object dataObject = results.data;

            BasicResultsHolder basicResultsHolder = (BasicResultsHolder) dataObject;
            Object[][] valueObjects = basicResultsHolder.value;
            String varName = null;
            InputForecastImpl inputForecastRmi = null;
            // Consecutive rows with the same name, compared without regard to case, form one input
            // forecast, and a change of name stores the finished group. Example: rows (A,1,10),
            // (A,2,11), (B,5,10) give A with two points and B with one. If a name reappears after
            // another name, the later group replaces the earlier one under the same key.
            for (Object[] row : valueObjects) {
                String rowName = ((String) row[0]).trim();
                if (varName == null) {
                    inputForecastRmi = new InputForecastImpl();
                    varName = rowName;
                } else {
                    if (!varName.equalsIgnoreCase(rowName)) {
                        ifMap.put(varName.toUpperCase(), inputForecastRmi);
                        varName = rowName;
                        inputForecastRmi = new InputForecastImpl();
                    }
                }

                InputForecastPointImpl fp = new InputForecastPointImpl();

                // Missing value or time ID cells become NaN, so each point holds a number instead
                // of null.
                if (row[1] == null)
                    row[1] = Double.NaN;
                if (row[2] == null)
                    row[2] = Double.NaN;
                fp.setPrediction((Double) row[1]);
                fp.setTimeIDValue((Double) row[2]);
                inputForecastRmi.addForecastPoint(fp);
            }//end of for        
            // Stores the last group, which the loop never flushes. The forecast is still null only
            // when the query returned no rows.
            if (inputForecastRmi != null)
                ifMap.put(varName.toUpperCase(), inputForecastRmi);
        } catch (Exception e) {
            throw new GoalSeekingAnalysisException(e);
        }
        return ifMap;
    }

    public String[] getControllableInputNames() {
        return controllableInputNames;
    }

    /**
     * Clears the score flag so the score is rebuilt, but keeps the given names until then.
     */
    public void setControllableInputNames(String[] controllableInputNames) {
        this.controllableInputNames = controllableInputNames;
        isScoreGenerated = false;
    }


    public String getCurrentModel() {
        return currentModel;
    }

    /**
     * Unlike setCurrentModelName, this neither checks the model selection list nor clears the
     * controllable names; it only forces a new score.
     */
    public void setCurrentModel(String currentModel) {
        this.currentModel = currentModel;
        isScoreGenerated = false;
    }

    @Override
    public String[] getInputVariables() throws GoalSeekingAnalysisException {
        String[] inputVariableNames = null;
        // Initializes only when no map exists yet. The returned names are the map keys as stored,
        // in the map's iteration order.
        if (this.modifiedFutureInputForecasts1 == null)
            initializeScoreIfNecessary();

        Set<String> keys = this.modifiedFutureInputForecasts1.keySet();
        inputVariableNames = keys.toArray(new String[0]);
        return inputVariableNames;
    }

    @Override
    public boolean isSaved() throws GoalSeekingAnalysisException {
        return isSaved;
    }

    public void setIsSaved(boolean isSaved) {
        this.isSaved = isSaved;
    }

    /**
     * Counts points of the modified forecast at or beyond the multi-step horizon. Example: horizon
     * 104 with points at 103, 104 and 105 gives 2. It requires a non-null modified forecast.
     */
    private int calculatePeriods() throws GoalSeekingAnalysisException {
        int number = 0;
        try {
            DescriptiveStatistics ds = owner.getDescriptiveStatistics();
            double multiStepHorizon = ds.getMultiStepHorizon();
            int length = (int) modifiedStatisticalForecast.count();
            for (int i = 0; i < length; i++) {
                ForecastPoint fp = modifiedStatisticalForecast
                        .getForecastPointAt(i);
                double timeIDValue = fp.getTimeIDValue();
                if (timeIDValue >= multiStepHorizon)
                    number++;
            }
        } catch (ForecastableUnitException e1) {
            throw new GoalSeekingAnalysisException(e1);
        } catch (ForecastPointException e2) {
            throw new GoalSeekingAnalysisException(e2);
        }
        return number;
    }

    @Override
    public void run(int periods) throws GoalSeekingAnalysisException {
        // A run needs the availability check to pass and a modified forecast, which
        // openModifiedForecast or saveModifiedForecast provides. The score is then made current
        // before the working inputs and the target forecast go to the service.
        if (!isORAvailable())
            throw new GoalSeekingAnalysisException(
                    "Cannot run GoalSeeking without OR installation.",
                    0, null);
        if (modifiedStatisticalForecast == null)
            throw new GoalSeekingAnalysisException(
                    "Cannot run GoalSeeking withour modified forecast",
                    0, null);
        initializeScoreIfNecessary();
        ForecastableUnitImpl fUnit = owner;
        String libName = fUnit.getLibName();
        InputVariable[] inputVariables = fUnit.getCreator().getCreator()
                .getInputVariables();
        String[] inputNames = new String[inputVariables.length];
        for (int i = 0; i < inputVariables.length; i++) {
            inputNames[i] = inputVariables[i].getSystemName();
        }
        Map goalSeekingResultMap;
        try {
            goalSeekingResultMap = services().scenarioAnalysis.
                    run_GS(getSession().getSessionKey(), libName,
                            controllableInputNames, periods,
                            modifiedFutureInputForecasts1,
                            modifiedStatisticalForecast, 0,
                            scoreName);
            // A "PREDICT" key, compared without regard to case, replaces the modified forecast.
            // Every other key replaces the input forecast stored under that exact key, so entries
            // are overwritten in place and the map keeps no input outside the result.
            Set<String> keys = goalSeekingResultMap.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.equalsIgnoreCase("PREDICT")) {
                    modifiedStatisticalForecast = (ModifiedForecast) (goalSeekingResultMap
                            .get(key));
                }
                else {
                    InputForecastImpl inputForecast = (InputForecastImpl) goalSeekingResultMap
                            .get(key);
                    modifiedFutureInputForecasts1.put(key, inputForecast);
                }

            }//end while

        } catch (CheckedExceptionWrapper e) {
            throw new GoalSeekingAnalysisException(e);
        }
    }

    @Override
    public String[] getEnabledControllableInputVariables()
            throws GoalSeekingAnalysisException {
        ArrayList<String> enabledInputs = new ArrayList<String>();
        // Goes through getInputVariables, so the map is loaded first if needed. Each listed input
        // must have a non-null forecast object.
        String[] inputNames = getInputVariables();
        for (int i = 0; i < inputNames.length; i++) {
            String inputName = inputNames[i];
            System.out.println("Input: " + inputName);
            InputForecastImpl inputForecastImpl = modifiedFutureInputForecasts1
                    .get(inputName);
            if (inputForecastImpl.isEnabled())
                enabledInputs.add(inputName);
        }
        return enabledInputs.toArray(new String[0]);
    }

    @Override
    public void setEnabledControllableInputVariables(String[] enabledInputs)
            throws GoalSeekingAnalysisException {
        // Matching is case-insensitive, and every input not named is disabled. Example: inputs A,
        // B and C with {"b"} enable B and disable A and C, and an empty array disables all of
        // them.
        String[] inputNames = getInputVariables();
        try {
            for (int i = 0; i < inputNames.length; i++) {
                String inputName = inputNames[i];
                boolean goAndEnable = false;
                for (int j = 0; j < enabledInputs.length; j++) {
                    String enabledInput = enabledInputs[j];
                    if (inputName.equalsIgnoreCase(enabledInput)) {
                        goAndEnable = true;
                        break;
                    }
                }
                InputForecastImpl inputForecast = modifiedFutureInputForecasts1
                        .get(inputName);
                if (goAndEnable)
                    inputForecast.enable();
                else
                    inputForecast.disable();

            }
        } catch (ScenarioAnalysisException e) {
            throw new GoalSeekingAnalysisException(e);
        }

    }

    @Override
    public void resetModifiedForecastToLastSavedState()
            throws GoalSeekingAnalysisException {
        // Restores the snapshot object itself, not a copy. If no snapshot was ever built it
        // becomes null, and run then refuses to start until a forecast is opened again.
        modifiedStatisticalForecast = unModifiedStatisticalForecast;
        isScoreGenerated = false;
        controllableInputNames = null;
        isSaved = false;
    }

    @Override
    public void removeAllChangesToModifiedForecast()
            throws GoalSeekingAnalysisException {
        // Resets the current modified forecast in place, so it must be non-null. Unlike the other
        // resets, this leaves the score and isSaved flags untouched.
        modifiedStatisticalForecast.reset();

    }

    @Override
    public ModifiedForecast openModifiedForecast()
            throws GoalSeekingAnalysisException {
        // Built lazily from the current model's fitted statistical forecast. A forecast already
        // present, for example one restored or set by saveModifiedForecast, is returned as is.
        if (modifiedStatisticalForecast == null) {
            String currentModelName = getCurrentModelName();
            Forecast statisticalForecast;
            try {
                statisticalForecast = owner.getFittedModelList()
                        .getFittedModel(currentModelName).getStatisticalForecast();
            } catch (FittedModelException e) {
                throw new GoalSeekingAnalysisException(e);
            } catch (ForecastableUnitException e) {
                throw new GoalSeekingAnalysisException(e);
            }
            unModifiedStatisticalForecast = new ModifiedForecastImpl(
                    statisticalForecast);
            // Each field holds its own object built from the same statistical forecast.
            modifiedStatisticalForecast = new ModifiedForecastImpl(
                    statisticalForecast);
        }
        return modifiedStatisticalForecast;
    }

    @Override
    public void saveModifiedForecast(ModifiedForecast modifiedForecast)
            throws GoalSeekingAnalysisException {
        // Stores the caller's object as the modified forecast and marks the analysis unsaved. The
        // score is kept, because the model and the inputs are unchanged.
        this.modifiedStatisticalForecast = modifiedForecast;
        isSaved = false;
    }

    @Override
    public GoalSeekingObjective openGoalSeekingObjective()
            throws GoalSeekingAnalysisException {
        return null;
    }

    @Override
    public void saveGoalSeekingObjective(
            GoalSeekingObjective goalSeekingObjective)
            throws GoalSeekingAnalysisException {
    }

    @Override
    public GoalSeekingConstraints openGoalSeekingConstraints()
            throws GoalSeekingAnalysisException {
        return null;
    }

    @Override
    public void saveGoalSeekingConstraints(
            GoalSeekingConstraints goalSeekingConstraints)
            throws GoalSeekingAnalysisException {
    }

    @Override
    public boolean isORAvailable() throws GoalSeekingAnalysisException {
        // The service is asked at most once per instance after it succeeds. A failure leaves the
        // cache null, so the next call asks again. The cached value is not transient and is
        // serialized with the analysis.
        if (isORavailable == null) {
            boolean result = false;
            try {
                result = services().scenarioAnalysis.isORavailable(getSession().getSessionKey());
            } catch (CheckedExceptionWrapper e) {
                throw new GoalSeekingAnalysisException(e);
            }
            isORavailable = new Boolean(result);
        }
        return isORavailable.booleanValue();
    }

}
