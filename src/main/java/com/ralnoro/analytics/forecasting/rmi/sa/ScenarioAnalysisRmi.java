package com.ralnoro.analytics.forecasting.rmi.sa;

import com.ralnoro.analytics.forecasting.Forecast;
import com.ralnoro.analytics.forecasting.ForecastPointException;
import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.SASNameException;
import com.ralnoro.analytics.forecasting.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.modelspecs.selectionlist.ModelSelectionList;
import com.ralnoro.analytics.forecasting.rmi.ForecastableUnitRmi;
import com.ralnoro.analytics.forecasting.rmi.project.ForecastingProjectRmi;
import com.ralnoro.analytics.forecasting.sa.InputForecast;
import com.ralnoro.analytics.forecasting.sa.InputForecastPoint;
import com.ralnoro.analytics.forecasting.sa.ScenarioAnalysis;
import com.ralnoro.analytics.forecasting.sa.ScenarioAnalysisException;
import com.ralnoro.apps.session.RemoteSession;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 *
 * Meta data for a Scenario Analysis associated with a particular Model By
 * Variable.
 *
 */

public class ScenarioAnalysisRmi implements ScenarioAnalysis, Serializable {

    private RemoteScenarioAnalysisRmi delegate;
    private RemoteSession remoteSession;
    private String name;
    private String description;
    private String currentModel;
    private String systemNote;
    /*
     * modifiedFutureInputForecasts holds the InputForecasts of this
     * ScenarioAnalysis, keyed by upper-case input variable name, including any
     * user-modified predictions.
     */
    private Map<String, InputForecastRmi> modifiedFutureInputForecasts;

    /**
     * Not serialized. After deserialization, setOwner must be called before any method that
     * reaches the owner.
     */
    private transient ForecastableUnitRmi owner;
    protected String[] controllableInputNames;
    private boolean isScoreGenerated =  false;

    /* keep track of whether the current state of ScenarioAnalysis is saved or not */
    private boolean isSaved = false;

    /* keep track of the saved name of the scenario in order to check if the name has changed or not */
    private String savedName;

   public static final String SCORE_FILE_NAME = "_HPFSCOR";

    /**
     * PERSISTENCE_FILE_NAME - name used when saving and reading a ScenarioAnalysis
     */
    public static final String PERSISTENCE_FILE_NAME = "SCENARIO";

    /* Names of the columns of the persisted scenario data */
    public static final String SADEPENDENTNAME = "_DEPEND_";
    public static final String SANAME = "_NAME_";
    public static final String SADESCRIPTION = "_DESC_";
    public static final String SACURRENTMODEL = "_MODEL_";
    public static final String SASTATUS = "_STATUS_";

    public ScenarioAnalysisRmi() {
        super();
    }

    public ScenarioAnalysisRmi(RemoteSession remoteSession, RemoteScenarioAnalysisRmi delegate) {
        super();
        this.remoteSession = remoteSession;
        this.delegate = delegate;
    }

    /**
     * Each call creates the score again and re-reads the input forecasts from the server. Callers
     * such as getForecastForCurrentModel and saveInputForecast pay that cost on every call.
     */
    public void initializeScoreIfNecessary() throws ScenarioAnalysisException {
        DataSpecification ds = owner.getCreator().getCreator();
        InputVariable[] inputVariables = ds.getInputVariables();
        // Fails with code 228 before any score is created. retrieveInputForecasts, called below,
        // returns null when it finds no input variables.
        if ((inputVariables == null) || (inputVariables.length == 0)) {
            throw new ScenarioAnalysisException(
                    "Score file can not be created for a project without input variables.",
                    228, null);
        }

        // With no model chosen yet, the owner's baseline fitted model becomes the current model. A
        // model chosen earlier must still be in the model selection list, or the call fails with
        // code 233.
        if (currentModel == null) {
            try {
                currentModel = owner.getBaselineFittedModel().getSASName();
            } catch (ForecastingException e) {
                throw new ScenarioAnalysisException(e);
            }
        } else {
        	if (!this.modelExistsInMSL(this.currentModel)) {
    			throw new ScenarioAnalysisException(
    			"The last model used with this scenario no longer exists, please choose another model by editing the scenario.",
    					233, null);
    		}
        }

        // create the score file, which also yields the controllable inputs of the current model
        controllableInputNames = owner.createScore(currentModel);
        // Set on every successful creation. setCurrentModelName clears it when the model changes.
        isScoreGenerated =  true;

        Map<String, InputForecastRmi> retrievedInputForecasts = retrieveInputForecasts();
        // On the first call the retrieved forecasts are adopted as they are, since there are no
        // user edits to keep.
        if (modifiedFutureInputForecasts == null) {
        	modifiedFutureInputForecasts = retrievedInputForecasts;
        } else {
	            Set<String> keys = retrievedInputForecasts.keySet();
	            Iterator iterator = keys.iterator();
	            // for each key
	            String inputName;
	            while (iterator.hasNext()) {
	                inputName = (String) iterator.next();
	                InputForecastRmi ifR = retrievedInputForecasts.get(inputName);
	                InputForecastRmi ifM = modifiedFutureInputForecasts.get(inputName);
	                // if both are not null then they both have the same variable name and we don't want to overwrite the results
	                if (ifR != null && ifM != null) {
	                	// copy the user-modified predictions into the newly retrieved forecasts
		                for (int i = 0; i < ifM.count(); i++) {
		                	try {
		                		InputForecastPoint ifpM = ifM.getForecastPointAt(i);
			                	if (ifpM.isPredictionModified()) {
			                		 double timeIDValue = ifpM.getTimeIDValue();
			                		// Points are matched by time ID value rather than by position,
			                		// because the retrieved forecast may hold a different set or
			                		// order of points than the modified one.
			                		InputForecastPoint ifpR = ifR.getForecastPointAt(timeIDValue);
			                		if (ifpR != null) {
			                			ifpR.setUserPrediction(ifpM.getUserPrediction());
			                		} else {
			                			System.out.println("TODO: Predictions for input: "+inputName+" should not be empty!");
			                		}
			                	} 
 		                } catch (ForecastPointException e) {
		                		throw new ScenarioAnalysisException(e);
		                	}
	
	                	} 
	                } 
	            } 
	            // The freshly retrieved map replaces the old one, so an input present only in the
	            // old map is dropped. User edits survive only through the copy loop above.
	            modifiedFutureInputForecasts = retrievedInputForecasts;
 
        }
    }

    public void setOwner(ForecastableUnitRmi owner) throws ScenarioAnalysisException {
        this.owner = owner;
    }

    /**
     * Returns the remote delegate, failing if none is set.
     */
    private RemoteScenarioAnalysisRmi getDelegate() throws ScenarioAnalysisException {
        // Without a delegate no remote call can be made, so the call fails at once.
        if (delegate == null) {
            throw new ScenarioAnalysisException();
        }
        return delegate;
    }

    /**
     * Sets the delegate property value.
     *
     * @param delegate the value to set.
     */
    public void setDelegate(RemoteScenarioAnalysisRmi delegate) throws ScenarioAnalysisException {
        this.delegate = delegate;
    }
        
    /**
     * Checks whether a model is in the model selection list of the owner.
     * 
     * @param modelName
     * @return true if the model exists
     * @throws ScenarioAnalysisException
     */
    private boolean modelExistsInMSL (String modelName) throws ScenarioAnalysisException {
        boolean modelExists = false;
        ModelSelectionList msl;
        try {
            msl = owner.openModelSelectionList();
        } catch (ForecastableUnitException e) {
            throw new ScenarioAnalysisException (e);
        }
        String[] modelNames = msl.getModelNames();
		if (modelNames != null) {
            for (int i = 0; i < modelNames.length; i++) {
            	// Names are compared trimmed and ignoring case, so " ARIMA1" matches "arima1".
            	if (modelNames[i].trim().equalsIgnoreCase(modelName.trim())) {
            		modelExists = true;
            		break;
            	}
            }
		}
        return modelExists;		
    }
    
    /**
     * 
     * @return HPF data directory of the currently opened project
     */
    private String getDir() {
    	String dir = null;
    	// A session failure leaves dir null rather than raising an error.
    	try {	ForecastingProjectRmi fp = (ForecastingProjectRmi)owner.getCreator().getCreator().getForecastingSession().getCurrentProject();     
			dir = fp.getPersistenceLocation();			
		} catch (ForecastingSessionException e) {
			// directory is not available, null is returned
		}
		return dir;
		
    }
    
	/**
	 * Saves the current ScenarioAnalysis instance using its current name. If the
	 * name has changed since the last save, the previously saved instance is
	 * deleted once the save under the new name has succeeded.
	 * 
	 * @throws ScenarioAnalysisException
	 */
	public void save() throws ScenarioAnalysisException {
		// if our saved name is not equal to our name then we had a name change and the old one needs to be deleted
		String oldSavedName = null;
		if (savedName != null && !this.getName().equals(savedName)) {
			oldSavedName = savedName;
		}		
		saveAs(this.getName());
		if (oldSavedName != null) {
			// delete the old saved instance only after the save under the new name succeeded
			owner.deleteScenarioAnalysis(oldSavedName);
		}
	}
	
	
	/**
	 * Saves the current ScenarioAnalysis instance using the name specified by scenarioAnalysisNewName,
	 * and sets that name on this instance.
	 */
	public void saveAs (String scenarioAnalysisNewName) throws ScenarioAnalysisException {
        ForecastableUnitRmi fUnit = owner;
        String libName = fUnit.getLibName();
        ByVariableValue[] byVariableValues = fUnit.getByVariableValues();

        DependentVariable dependentVariable = null;
        
        String dependentVariableName = null;
		try {
			dependentVariable = fUnit.getDependentVariable();
	        dependentVariableName = dependentVariable.getSystemName();
		} catch (ForecastableUnitException e) {
			throw new ScenarioAnalysisException(e);
		}

        String timeIDName = fUnit.getCreator().getCreator().getTimeID().getSystemName(); 
        InputVariable[] inputVariables = fUnit.getCreator().getCreator().getInputVariables();
        String[] inputNames = new String[inputVariables.length];
        for (int i = 0; i < inputVariables.length; i++) {
            // The remote save receives system names, not display names.
            inputNames[i] = inputVariables[i].getSystemName();
        }

        try {
        	getDelegate().save(getRemoteSession(), libName, this, scenarioAnalysisNewName, byVariableValues,
                    dependentVariableName, timeIDName, inputNames);
        } catch (RemoteException e) {
            throw new ScenarioAnalysisException(e);
        }
        // Reached only after the remote save succeeds. On a RemoteException, name, savedName and
        // isSaved keep their previous values.
        isSaved = true;
        this.name = scenarioAnalysisNewName;
        // we always save as the last name specified
        savedName = scenarioAnalysisNewName;
 	}
	
    public void saveInputForecast(String inputVariableName, InputForecast modifiedInputForecast) throws ScenarioAnalysisException {
	        // put the modified InputForecast back in the list
	    	initializeScoreIfNecessary();
	    	// The key is upper-cased to match the keys from retrieveInputForecasts. This put
	    	// follows the re-initialization above, so the given forecast replaces the merged entry
	    	// for that input.
	    	this.modifiedFutureInputForecasts.put(inputVariableName.toUpperCase(), (InputForecastRmi)modifiedInputForecast);
            // Any edited input marks the scenario as unsaved until the next save or saveAs.
            isSaved = false;
	    }

   public void setName(String name) throws ScenarioAnalysisException {
        try {
            // Built only to validate the name. An invalid name throws before any field changes.
            new SASName(name);
        } catch (SASNameException e) {
            throw new ScenarioAnalysisException(e);
        }
        // The first name ever given counts as the saved name. A later rename followed by save()
        // therefore deletes the entry stored under that first name.
        if (this.name == null) {
        	savedName = name;
        }
        this.name = name;
        isSaved = false;
    }

    /**
     * Returns the remote session used to talk to the server, failing if none
     * is set.
     *
     */
    public RemoteSession getRemoteSession() throws ScenarioAnalysisException {
        if (remoteSession == null) {
            throw new ScenarioAnalysisException();
        }
        return remoteSession;
    }

    public void setRemoteSession(RemoteSession remoteSession) {
        this.remoteSession = remoteSession;
    }

    public String getCurrentModelName() throws ScenarioAnalysisException {
        return currentModel;
    }

    public String getDescription() throws ScenarioAnalysisException {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getSystemNote() {
        return systemNote;
    }



    public void setCurrentModelName(String currentModelName) throws ScenarioAnalysisException {
		// Choosing the same model again, ignoring case, keeps the score state. Only isSaved is
		// reset.
		if (currentModel == null || !currentModel.equalsIgnoreCase(currentModelName)) {
			// the model must be in the model selection list
			if (!modelExistsInMSL (currentModelName)) {
				throw new ScenarioAnalysisException("Model :" + currentModelName
						+" does not exists in model selection list", 0, null);
			}
			// cant rely just on the fact that there are no controllable input names because there could actually be a model with none
			this.isScoreGenerated =  false;
			this.controllableInputNames = null;
			// Clearing the controllable inputs makes openInputForecast run
			// initializeScoreIfNecessary again for the new model.
			this.currentModel = currentModelName;			
		}
        isSaved = false;
    }




    public void setDescription(String description) throws ScenarioAnalysisException {
        this.description = description;
        isSaved = false;
    }




    public Map<String, InputForecastRmi> getModifiedFutureInputForecasts() {
        return modifiedFutureInputForecasts;
    }




    public void setModifiedFutureInputForecasts(Map<String, InputForecastRmi> modifiedFutureInputForecasts) {
        this.modifiedFutureInputForecasts = modifiedFutureInputForecasts;
    }

    public void setSystemNote(String systemNote) {
        this.systemNote = systemNote;
    }

    public com.ralnoro.analytics.forecasting.Forecast getForecastForCurrentModel(int periods) throws ScenarioAnalysisException {
        // A mask of 0 is passed as the default.
        return getForecastForCurrentModel(periods, 0);
    }

    public com.ralnoro.analytics.forecasting.Forecast getForecastForCurrentModel(int periods, int mask) throws ScenarioAnalysisException {

    	initializeScoreIfNecessary();

        Forecast forecast = null;
        if (modifiedFutureInputForecasts == null) {
   			throw new ScenarioAnalysisException(
   					new IllegalArgumentException("Input values may not be null"));
        }
            // check each input name has non-null values
            Set<String> names = modifiedFutureInputForecasts.keySet();
            Iterator<String> iterator = names.iterator();
            while (iterator.hasNext()) {
                String name = iterator.next();
                // Every input must have a forecast. A single null entry aborts the request before
                // the remote call.
                if (modifiedFutureInputForecasts.get(name) == null) {
        			throw new ScenarioAnalysisException(
        					new IllegalArgumentException("Missing values for input: " + name));
                }
            }

        try {
            // Any failure of the remote call, checked or not, is wrapped in a
            // ScenarioAnalysisException.
            forecast = delegate.getForecastForCurrentModel(remoteSession, getControllableInputNames(), periods, modifiedFutureInputForecasts, mask);
            return forecast;
        } catch (Exception ex) {
			throw new ScenarioAnalysisException(ex);
		}
    }


    public String[] getControllableInputVariablesForCurrentModel() throws ScenarioAnalysisException {
        initializeScoreIfNecessary();
        return this.controllableInputNames;
    }

    public InputForecast openInputForecast(String inputVariableName) throws ScenarioAnalysisException {
    	// Initialization runs only when the map or the controllable inputs are missing. Otherwise
    	// the cached forecasts are returned without recreating the score.
    	if (modifiedFutureInputForecasts == null || controllableInputNames == null)
    	{
    		this.initializeScoreIfNecessary();
    	}
        	
    	// The lookup trims and upper-cases the name. An input that is not in the map yields null.
    	InputForecast inputForecast = modifiedFutureInputForecasts.get(inputVariableName.trim().toUpperCase());
    	return inputForecast;
    }

    public void reset() throws ScenarioAnalysisException {
        // cycle through all the InputForecasts and reset them to their original values
        Set<String> keys = modifiedFutureInputForecasts.keySet();
        Iterator iterator = keys.iterator();
        // for each key
        while (iterator.hasNext()) {
            String name = (String) iterator.next();
            InputForecast iForecast = modifiedFutureInputForecasts.get(name);
            // Each input restores its own original values. The map itself keeps the same entries.
            iForecast.reset();
        }
        isSaved = false;
    }

    public Map<String, InputForecastRmi> retrieveInputForecasts() throws ScenarioAnalysisException {
        InputVariable[] inputVariables = owner.getCreator().getCreator().getInputVariables();
        String[] inputNames = new String[inputVariables.length];
        for (int i = 0; i < inputVariables.length; i++) {
            inputNames[i] = inputVariables[i].getSystemName();
        }

        Map<String, InputForecastRmi> ifMap = null;
        // With no input variables the map stays null, and null is returned.
        if (inputNames.length > 0) {
            // A LinkedHashMap keeps the inputs in the order of the data specification.
            // getInputVariables returns names in that order.
            ifMap = new LinkedHashMap<String, InputForecastRmi>();
        }
        // query the future values of each input from work.outindep
        try {
            String timeIdName = owner.getCreator().getCreator().getTimeID().getSystemName();

            for (int i = 0; i < inputNames.length; i++) {
                StringBuffer sb = new StringBuffer();
                // One query per input. The owner's where clause narrows work.outindep to this
                // unit's rows for that input.
                sb.append("select X,").append(timeIdName).append(" from work.outindep ");
                sb.append(owner.getWhereStatement(true, true, inputNames[i]));

                InputForecastRmi inputForecastRmi = delegate.getInputForecast(remoteSession, sb.toString());

                // Keys are upper-cased system names. Every lookup into this map must use the same
                // form.
                ifMap.put(inputNames[i].toUpperCase(), inputForecastRmi);
            }
                return ifMap;
            } catch (Exception e) {
            	throw new ScenarioAnalysisException(e);
            }
    }

    public String[] getControllableInputNames() {
        return controllableInputNames;
    }

    public void setControllableInputNames(String[] controllableInputNames) {
        this.controllableInputNames = controllableInputNames;
    }

    public String getCurrentModel() {
        return currentModel;
    }

    public void setCurrentModel(String currentModel) {
        this.currentModel = currentModel;
    }

    public String[] getInputVariables() throws ScenarioAnalysisException {
    	
        String[] inputVariableNames = null;
        
        if (modifiedFutureInputForecasts == null)
        {
    		initializeScoreIfNecessary();
        }
        
        // cycle through all of the InputForecasts and get the names
        Set<String> keys = modifiedFutureInputForecasts.keySet();
        // Returns the upper-cased keys, not the original spelling of the variable names.
        inputVariableNames = keys.toArray(new String[0]);
        return inputVariableNames;
    }

	/**
	 * This method determines if the current ScenarioAnalysis instance has been
	 * changed since the last time it was saved. Therefore, if the current
	 * ScenarioAnalysis instance has never been saved, or it was saved but then
	 * edited in some way, then this method will return false. Otherwise, after
	 * a successful save, this method will return true.
	 * @return true if the current ScenarioAnalysis instance has been saved and
	 * not changed since; false otherwise.
	 * @throws ScenarioAnalysisException
	 */
	public boolean isSaved()  throws ScenarioAnalysisException {

		return this.isSaved;
	}

    public void setIsSaved(boolean isSaved) {
        this.isSaved = isSaved;

    }


}
