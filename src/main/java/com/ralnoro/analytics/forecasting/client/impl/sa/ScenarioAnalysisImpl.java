/*
 * Holds one what-if scenario for a forecastable unit: the chosen model, a description and note,
 * and per-input future forecasts a user may edit. It calls midtier services to build scores, fetch
 * input values, forecast and persist. initializeScoreIfNecessary is the lazy gate most operations
 * pass through: it picks a model, asks the owner to create a score, queries current input values
 * and carries user edits onto them. Setters that change the model or inputs clear isScoreGenerated
 * so the next gated call rebuilds the score. save stores the scenario and snapshots the inputs so
 * resetInputForecastsToLastSavedState can restore them.
 */
package com.ralnoro.analytics.forecasting.client.impl.sa;

import com.ralnoro.analytics.forecasting.client.api.DescriptiveStatistics;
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
import com.ralnoro.analytics.forecasting.client.api.modelspecs.selectionlist.ModelSelectionList;
import com.ralnoro.analytics.forecasting.client.api.sa.InputForecast;
import com.ralnoro.analytics.forecasting.client.api.sa.InputForecastPoint;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysis;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysisException;
import com.ralnoro.analytics.forecasting.client.impl.FittedModelImpl;
import com.ralnoro.analytics.forecasting.client.impl.ForecastImpl;
import com.ralnoro.analytics.forecasting.client.impl.ForecastableUnitImpl;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingSessionImpl;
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

public class ScenarioAnalysisImpl implements ScenarioAnalysis, Serializable
{
   private static final long serialVersionUID = 1L;


   // Private members
   private String name;
   private String description;
   /**
    * SAS name of the model used for scoring; null until set or until initializeScoreIfNecessary
    * fills it from the baseline fitted model.
    */
   private String currentModel;
   private String systemNote;
   /**
    * Working input forecasts keyed by upper-cased input name, in the order the retrieval query
    * returned them; edits by the user land here.
    */
   private Map<String, InputForecastImpl> modifiedFutureInputForecasts;
   /**
    * Deep copy of the inputs taken after each successful save, used only as the restore point for
    * resetInputForecastsToLastSavedState; null before the first save.
    */
   private Map<String, InputForecastImpl> unModifiedFutureInputForecasts;
   
   /**
    * Transient, so it is not serialized: after deserialization setOwner must be called before any
    * method that reaches the session, services or data specification.
    */
   private transient ForecastableUnitImpl owner;
   /**
    * Names returned by owner.createScore for the current model; cleared whenever the score is
    * invalidated so it is refilled on the next gated call.
    */
   protected String[] controllableInputNames;
   /**
    * Gate for initializeScoreIfNecessary; false forces a new score and a fresh retrieval of input
    * values the next time it runs.
    */
   private boolean isScoreGenerated = false;
   private String scoreName;
   /**
    * Cleared by each mutating call and set only when save completes without an exception.
    */
   private boolean isSaved = false;
   /**
    * Name under which the scenario is currently stored; save compares it with name to detect a
    * rename.
    */
   private String savedName;

   public static final String PERSISTENCE_FILE_NAME = "SCENARIO";
   
   // Constants
   public static final String SADEPENDENTNAME = "_DEPEND_";
   public static final String SANAME = "_NAME_";
   public static final String SADESCRIPTION = "_DESC_";
   public static final String SACURRENTMODEL = "_MODEL_";
   public static final String SASTATUS = "_STATUS_";
   
   

   /**
    * Builds a short name from the last five characters of s, for example "score67890123" gives
    * "_SC90123". Inputs of eight characters or fewer, or null, append nothing, so the builder is
    * returned with no characters.
    */
   public static final synchronized String getSCORE_FILE_NAME(String s)
   {
	   StringBuilder sb = new StringBuilder();
	   if ((s != null)
	         && (s.length() > 8))
	   {
		   sb.append("_SC").append(
				   s.substring(s.length() - 5));
	   }
	   return sb.toString();
   }

   
   /**
    * Reaches the midtier through the session; needs owner to be set.
    */
   private RemoteServiceArray services()
   {
      return getSession().getMidtierServices();
   }

   private ForecastingSessionImpl getSession()
   {
      // The owner's creator's creator is the data specification (the same chain is used as a
      // DataSpecification elsewhere here); its session is cast to the implementation type to get
      // the services and session key.
      return (ForecastingSessionImpl) owner.getCreator()
            .getCreator().getForecastingSession();
   }

   /**
    * Idempotent until isScoreGenerated is cleared; fails with code 228 when the data specification
    * has no input variables and with code 233 when the remembered model is no longer in the model
    * selection list.
    */
   public void initializeScoreIfNecessary() throws ScenarioAnalysisException
   {
      if(!isScoreGenerated)
      {
         DataSpecification ds = (owner.getCreator().getCreator());
         InputVariable[] inputVariables = ds.getInputVariables();
         if(inputVariables == null || inputVariables.length == 0)
         {
            throw new ScenarioAnalysisException("Score file can not be created for a project" +
                  " without input variables.", 
                  228,
                  null);
         }
         // when first time or after redo all, current model and input names will be null
         if(currentModel == null)
         {
            try
            {
               // Defaults to the baseline fitted model; a ForecastingException there is wrapped so
               // callers only see ScenarioAnalysisException.
               currentModel = owner.getBaselineFittedModel().getSASName();
            }
            catch (ForecastingException e)
            {
               throw new ScenarioAnalysisException(e);
            }
         } 
         else
         {
            if(!modelExistsInMSL(currentModel))
            {
               // current model does't exists in the project
               throw new ScenarioAnalysisException(
                     "The last model used with this scenario no longer exists, please choose another model by editing the scenario.",
                     233,
                     null);
            }
         }
         // generate a new scoreFile.
         scoreName = Long.toString(System.currentTimeMillis());
         // Keeps only the last eight digits of the millisecond clock, for example 1234567890123
         // becomes "score67890123", so two scores created within the same millisecond get the same
         // name.
         scoreName = "score" + scoreName.substring(scoreName.length() - 8);
         // The owner builds the score for the model and reports which inputs are controllable;
         // this must run before the retrieval below, which reads the inputs back.
         controllableInputNames = owner.createScore(currentModel, scoreName);
         
         // Once we reach here, we have input variables and input forecasts for these input variables from InMemory data
         // Thease will be either from Forecast Studio (current data) or from previously saved scores.
         // the modifiedFutureInputForecasts does not have upto date data if user has made any modifications
         Map<String, InputForecastImpl> retrievedInputForecasts = retrieveInputForecasts();
         
         // A null working map means there are no earlier edits to preserve, as on first use or
         // after a reset with no saved snapshot.
         if(modifiedFutureInputForecasts == null)
         {
            // first time, so accept the retieved values
            modifiedFutureInputForecasts = retrievedInputForecasts;
         }
         else
         {
            // combine the data. basically copy the modifications to retieved Input
            Set<String> keys = retrievedInputForecasts.keySet();
            Iterator iterator = keys.iterator();
            while(iterator.hasNext())
            {
               String inputName = (String) iterator.next();
               InputForecastImpl ifR = retrievedInputForecasts.get(inputName);
               InputForecastImpl ifM = modifiedFutureInputForecasts.get(inputName);

               // Inputs present in only one map are not merged; since the retrieved map replaces
               // the working map afterwards, inputs that exist only in the old working map are
               // dropped.
               if ((ifR != null) && (ifM != null))
               {
                  for (int i = 0; i < ifM.count(); i++)
                  {
                     try
                     {
                        InputForecastPoint ifpM = ifM.getForecastPointAt(i);
                        // Only points flagged as modified carry over; all other points keep the
                        // freshly retrieved prediction.
                        if (ifpM.isPredictionModified()) 
                        {
                           double timeIDValue = ifpM
                                 .getTimeIDValue();
                           // Matches by time ID value rather than position, so edits survive when
                           // the retrieved series starts or ends at a different period.
                           InputForecastPoint ifpR = ifR
                                 .getForecastPointAt(timeIDValue);
                           // Edited points whose time ID is no longer in the retrieved series are
                           // discarded.
                           if (ifpR != null) 
                           {
                              ifpR.setUserPrediction(ifpM.getUserPrediction());
                           }
                        }
                     } 
                     catch (ForecastPointException e) 
                     {
                        throw new ScenarioAnalysisException(e);
                     }
                  }
               }
            }
            
            // assign the combined forecest to modifiedInputForecast variable
            modifiedFutureInputForecasts = retrievedInputForecasts;
         }
         // Set only after the score and merge finished; any exception above leaves the flag false
         // so the whole sequence is retried next time.
         isScoreGenerated = true;
      }
   }
   
   
   /**
    * Must be called before any other method that uses owner, including after deserialization.
    */
   public void setOwner(ForecastableUnitImpl owner)throws ScenarioAnalysisException
   {
      this.owner = owner;
   }
   

   /**
    * Opens the owner's model selection list and compares names trimmed and case-insensitively, so
    * " Arima " matches "ARIMA"; a list with null names yields false.
    */
   private boolean modelExistsInMSL(String modelName) throws ScenarioAnalysisException
   {
      boolean modelExists = false;
      ModelSelectionList msl;
      try
      {
         msl = owner.openModelSelectionList();
      }
      catch (ForecastableUnitException e)
      {
         throw new ScenarioAnalysisException(e);
      }
      String[] modelNames = msl.getModelNames();
      if((modelNames != null))
      {
         for(int i = 0; i < modelNames.length; i++)
         {
            if(modelNames[i].trim().equalsIgnoreCase(modelName.trim()))
            {
               modelExists = true;
               break;
            }
         }
      }
      return modelExists;
   }



  /**
   * Saves the ScenarioAnalysis to persistent storage.
   * 
   * @throws ScenarioAnalysisException
   *                 If there is an exception reported by the server.
   */
   @Override
   public void save() throws ScenarioAnalysisException
   {	
	   // On a rename, the copy stored under the old name is deleted after saving under the new
	   // name. savedName then holds the new name, so a later rename deletes that copy.
	   String oldSavedName = null;
	   // A rename is detected by name differing from savedName; the old stored copy is deleted
	   // only after the new save succeeds, so a failed save keeps it.
	   if (savedName != null && !this.getName().equals(savedName)) {
		   oldSavedName = savedName;
	   }
	   
	   
	   String scenarioAnalysisNewName = getName();
	   ForecastableUnitImpl fUnit = owner;
      String libName = fUnit.getLibName();

      ByVariableValue[] byVariableValues = fUnit.getByVariableValues();

      DependentVariable dependentVariable = null;
      String dependentVariableName = null;
      try
      {
         dependentVariable = fUnit.getDependentVariable();
         dependentVariableName = dependentVariable.getSystemName();
      }
      catch (ForecastableUnitException e)
      {
         throw new ScenarioAnalysisException(e);
      }
      
      String timeIDName = fUnit.getCreator().getCreator().getTimeID().getSystemName();
      // All input names from the data specification are sent, not just the controllable ones
      // returned by the score.
      InputVariable[] inputVariables = fUnit.getCreator().getCreator().getInputVariables();
 		String[] inputNames = new String[inputVariables.length];
 		for (int i = 0; i < inputVariables.length; i++) {
 			inputNames[i] = inputVariables[i].getSystemName();
 		}

      try
      {
          // The remote call stores the model, text fields and working input forecasts under the
          // current name for this unit's BY-group values, dependent variable and time ID.
          services().scenarioAnalysis.save(
      			this.getSession().getSessionKey(), 
      			libName,  
      			currentModel,
      			description,
      			systemNote,
      			modifiedFutureInputForecasts, 
      			scenarioAnalysisNewName,
      			byVariableValues,
      			dependentVariableName,
      			timeIDName, 
      			inputNames);
         // Snapshots the inputs just written so a later reset returns exactly to this saved state;
         // it runs only when the remote save did not throw.
         createUnModifiedFutureInputForecastsMap();
      }
      catch (CheckedExceptionWrapper e)
      {
         throw new ScenarioAnalysisException(e);
      }
      if (oldSavedName != null) {
         owner.deleteScenarioAnalysis(oldSavedName);
      }
      isSaved = true;
      // Recording the new name here makes the next rename delete this copy.
      savedName = scenarioAnalysisNewName;
   }
   

   @Override
   public ScenarioAnalysisImpl saveAs(String scenarioAnalysisNewName) throws ScenarioAnalysisException
   {
	   // The owner creates and registers the new scenario under the given name; this one keeps its
	   // own name and state.
	   ScenarioAnalysisImpl newScenarioAnalysisImpl = owner.createScenarioAnalysis(scenarioAnalysisNewName);
	   newScenarioAnalysisImpl.setCurrentModel(this.getCurrentModel());
	   newScenarioAnalysisImpl.setDescription(this.getDescription());
	   newScenarioAnalysisImpl.setSystemNote(this.getSystemNote());
	   // Both setters clear the new scenario's score flag, so it will build its own score when
	   // first used.
	   newScenarioAnalysisImpl.setControllableInputNames(this.getControllableInputNames());
	   // Passes the same map object, so until the reopen below both scenarios refer to one working
	   // map.
	   newScenarioAnalysisImpl.setModifiedFutureInputForecasts(this.modifiedFutureInputForecasts);
	   
	   newScenarioAnalysisImpl.save();
	   
	   // Returns the copy as reopened by the owner after saving rather than the object built
	   // above.
	   newScenarioAnalysisImpl = (ScenarioAnalysisImpl) owner.openScenarioAnalysis(scenarioAnalysisNewName);
	   
	   return newScenarioAnalysisImpl;
   }



   /**
    * Save the prediction updates on an input forecast. The method will change the
    * internal state of the object associated with this ScenarioAnalysis.
    * 
    * @param inputVariableName
    *          An input variable name.
    * @param modifiedInputForecast
    *          Updated results.
    * @throws ScenarioAnalysisException
    *           If there is an exception reported by the server.
    */
   @Override
   public void saveInputForecast(String inputVariableName, InputForecast modifiedInputForecast) throws ScenarioAnalysisException
   {
      // Ensures the working map exists and is merged before the entry is replaced.
      this.initializeScoreIfNecessary();
      // The key is upper-cased to match the keys produced by retrieveInputForecasts; the argument
      // must be an InputForecastImpl or the cast fails.
      modifiedFutureInputForecasts.put(inputVariableName.toUpperCase(), (InputForecastImpl) modifiedInputForecast);
      isSaved = false;
   }
   
   
   

   /** 
    * Sets the name of the scenario analysis.
    * @param name - the name of the scenario analysis
    * @throws ScenarioAnalysisException if the name is not a valid SAS name
    */
   @Override
   public void setName(String name) throws ScenarioAnalysisException
   {
       try
       {
          // Constructed only to validate the name; an invalid name throws before any field
          // changes.
          new SASName(name);
       }
       catch (SASNameException e)
       {
          throw new ScenarioAnalysisException(e);
       }
       // Only the first name ever set is recorded as savedName, so save treats it as the stored
       // name; later calls leave savedName behind and save then deletes the copy under it.
       if(this.name == null)
       {
          savedName = name;
       }
      this.name = name;
      isSaved = false;
   }
   

   /**
    * returns the current Model name used for this scenario.
    * @return - String: the name of the current model
    * @throws ScenarioAnalysisException
    */
   @Override
   public String getCurrentModelName() throws ScenarioAnalysisException
   {
      return currentModel;
   }
   

   /**
    * returns the current description for the scenario analysis
    * 
    * @return - String: the description
    * @throws ScenarioAnalysisException 
    */
   @Override
   public String getDescription() throws ScenarioAnalysisException
   {
      return description;
   }

   /**
    * Returns the name of this scenario.
    * 
    * @return - String
    */
   @Override
   public String getName()
   {
      return name;
   }
   
   @Override
   public String getSystemNote()
   {
      return systemNote;
   }

   /**
    * Sets the current Model.
    * 
    * @param currentModelName
    *          - the name of the active model
    */
   @Override
   public void setCurrentModelName(String currentModelName) throws ScenarioAnalysisException
   {
	  // Picking the same model again, ignoring case, keeps the existing score; only a different
	  // name is validated and invalidates it.
	  if (currentModel == null || !currentModel.equalsIgnoreCase(currentModelName))
	  {
	      // Validate if the model exists in the model selection list
	      if (!modelExistsInMSL(currentModelName)) {
	          // If not, throw an error message
	          throw new ScenarioAnalysisException("Model :" + currentModelName + " does not exists in model selection list", 0, null);
	      } else {
	    	  // Clearing these makes the next gated call build a score for the new model and
	    	  // refill the controllable names.
	    	  isScoreGenerated = false;
	    	  controllableInputNames = null;
	    	  currentModel = currentModelName;
	      }		  
   
	  }
	  // Marked unsaved even when the model did not change.
	  isSaved = false;
   }

   /**
    * Sets the current description for the scenario analysis.
    * 
    * @param description
    *          - Set the input description for the scenario analysis.
    */
   @Override
   public void setDescription(String description) throws ScenarioAnalysisException
   {
      this.description = description;
      isSaved = false;
   }
   
   public Map<String, InputForecastImpl> getModifiedFutureInputForecasts()
   {
	   return modifiedFutureInputForecasts;
   }
 /**
  * Assigns the given map without copying; no score invalidation happens here.
  */
 public void setModifiedFutureInputForecasts(Map<String, InputForecastImpl> modifiedFutureInputForecasts)
   {
	   this.modifiedFutureInputForecasts = modifiedFutureInputForecasts;
   }
   

   public void setSystemNote(String systemNote)
   {
      this.systemNote = systemNote;
   }
   

   @Override
   public Forecast getForecastForCurrentModel(int periods)
         throws ScenarioAnalysisException
   {
      // Uses a mask of 0.
      return getForecastForCurrentModel(periods, 0);
   }

   @Override
   public Forecast getForecastForCurrentModel(int periods, int mask)
         throws ScenarioAnalysisException
   {
      // Gating first guarantees the score exists and the working map has been merged.
      this.initializeScoreIfNecessary();
      // Extra periods are requested to cover points between the data end and the multi-step
      // horizon, then removed below.
      int numberOfTrailingMissing = this.getNumberOfTrailingMissing();
      Forecast forecast = null;
      if(modifiedFutureInputForecasts == null)
      {
         throw new ScenarioAnalysisException(new IllegalArgumentException("Input values may not be null"));
      }
      else
      {
         // Get the input names
         Set<String> names = modifiedFutureInputForecasts.keySet();
         // Get an iterator
         Iterator<String> iterator = names.iterator();
         // Check that every input has values
         while(iterator.hasNext()) 
         {
            String name = iterator.next();
            // Each input key must map to a non-null forecast before the server is called.
            if(modifiedFutureInputForecasts.get(name) == null)
            {
               throw new ScenarioAnalysisException(
                     new IllegalArgumentException("Missing values for input: " + name));
            }
         }
      }
      
      try
      {
         // Example: periods 12 with 3 trailing missing asks the server for 15 points from the
         // current score.
         forecast = services().scenarioAnalysis.getForecastForCurrentModel(
               getSession().getSessionKey(),
               getControllableInputNames(), periods + numberOfTrailingMissing, 
               modifiedFutureInputForecasts, mask, scoreName);
         
         // remove the forecast points for the data which are forecasted for the missing scoring inputs
         if(numberOfTrailingMissing > 0)
         {
            Forecast f = new ForecastImpl();
            int length = (int) forecast.count();
            // Drops the leading numberOfTrailingMissing points; with 15 returned and 3 to skip,
            // points 3 through 14 are kept, giving 12.
            for(int i = numberOfTrailingMissing; i < length; i++)
            {
               ForecastPoint fp = forecast.getForecastPointAt(i);
               f.addForecastPoint(fp);
            }
            forecast = f;
         }
      }
      catch (Exception ex)
      {
         // Any failure, including a server or point-access error, is wrapped in
         // ScenarioAnalysisException.
         throw new ScenarioAnalysisException(ex);
      }
      return forecast;
   }
   
   /**
    * Counts baseline statistical forecast points whose time ID lies strictly after the descriptive
    * statistics end and strictly before the multi-step horizon; points exactly on either bound are
    * not counted.
    */
   private int getNumberOfTrailingMissing() throws ScenarioAnalysisException 
   {
      //forecast.NormalizedTimeIDValue >dataend and forecast.NormalizedTimeIDValue<multiStepHorizon.
      int number = 0;
      try
      {
         DescriptiveStatistics ds = owner.getDescriptiveStatistics();
         double end = ds.getEnd();
         double multiStepHorizon = ds.getMultiStepHorizon();
         FittedModelImpl fittedModel = (FittedModelImpl) owner.getBaselineFittedModel();
         Forecast statisticalForecastal = fittedModel.getStatisticalForecast();
         int length = (int) statisticalForecastal.count();
         for (int i=0;  i<length; i++)
         {
            ForecastPoint fp = statisticalForecastal.getForecastPointAt(i);
            double timeIDValue = fp.getTimeIDValue();
            if((timeIDValue > end) && (timeIDValue < multiStepHorizon))
            {
               number ++;
            }
         }
      }
      catch (ForecastableUnitException e1)
      {
         throw new ScenarioAnalysisException(e1);
      }
      catch (ForecastPointException e2)
      {
         throw new ScenarioAnalysisException(e2);
      }
      return number;
   }

   /**
    * Get a list of controllable input variables.
    * 
    * @return String[]
    * @throws ScenarioAnalysisException
    */
   @Override
   public String[] getControllableInputVariablesForCurrentModel() throws ScenarioAnalysisException
   {
      this.initializeScoreIfNecessary();
      return controllableInputNames;
   }

   /**
    * Opens and returns an input forecast for a specified name.
    * 
    * @param inputVariableName
    *          - the input variable name
    * @return - InputForecast, or null if the name is not an input in the scenario
    * @throws ScenarioAnalysisException
    */
   @Override
   public InputForecast openInputForecast(String inputVariableName)
         throws ScenarioAnalysisException
   {
      // Skips the gate when the map and controllable names are already present, even if the score
      // flag was cleared.
      if(modifiedFutureInputForecasts == null || controllableInputNames == null)
   	  {
         this.initializeScoreIfNecessary();
   	  }
      // Lookup is trimmed and upper-cased; an unknown name returns null.
      InputForecast inputForecast = modifiedFutureInputForecasts.get(
    		  inputVariableName.trim().toUpperCase());
      return inputForecast;
   }
   
   /**
    * Undo all the changes applied to all the input forecasts and return to last saved state
    * 
    * @throws ScenarioAnalysisException
    */
   @Override
   public void resetInputForecastsToLastSavedState() throws ScenarioAnalysisException
   {
	   // Works on a deep copy so edits after the reset cannot alter the saved snapshot; with no
	   // snapshot yet the working map becomes null and the next gated call takes the retrieved
	   // values as is.
	   modifiedFutureInputForecasts = createDeepCopyOfModifiedInputs(unModifiedFutureInputForecasts);
	   // Invalidates the score so the restored edits are merged onto fresh values on the next
	   // gated call.
	   isScoreGenerated = false;
	   controllableInputNames = null;
	   isSaved = false;
   }
   
   /**
    * Stores a copy of the current input forecasts as the last saved state.
    * 
    * @throws ScenarioAnalysisException 
    */
   public void createUnModifiedFutureInputForecastsMap() throws ScenarioAnalysisException
   {
	   // Called after each successful save; copies the working map so later edits do not reach the
	   // snapshot.
	   unModifiedFutureInputForecasts = createDeepCopyOfModifiedInputs(modifiedFutureInputForecasts);
   }

   /**
    * Returns null for a null source; otherwise each point is rebuilt with its copy constructor and
    * its user prediction is set again, keeping keys in the source order.
    */
   private LinkedHashMap<String, InputForecastImpl> createDeepCopyOfModifiedInputs(Map<String, InputForecastImpl> source) throws ScenarioAnalysisException
   {
	   LinkedHashMap<String, InputForecastImpl> target = null;
	   
	   if(source == null)
	   {
		   target = null;
	   }
	   else
	   {
		   target = new LinkedHashMap<String, InputForecastImpl>();
		   
		   Set<String> keys = source.keySet();
	       Iterator<String> iterator = keys.iterator();
	       while(iterator.hasNext())
	       {
	    	   String key = iterator.next();
	    	   InputForecastImpl sourceInputForecastImpl = source.get(key); 
	    	   
	    	   InputForecastImpl targetInputForecastImpl = new InputForecastImpl();
	    	   
	    	   ArrayList sourceInputForecastPoints = sourceInputForecastImpl.getForecastPoints();
	    	   Iterator iterator2 = sourceInputForecastPoints.iterator();
	    	   while(iterator2.hasNext()) {
	    		   InputForecastPointImpl sourcePoint = (InputForecastPointImpl) iterator2.next();
	    		   InputForecastPointImpl targetPoint = new InputForecastPointImpl(sourcePoint);
	    		   targetPoint.setUserPrediction(sourcePoint.getUserPrediction());
	    		   
	    		   targetInputForecastImpl.addForecastPoint(targetPoint);
	    	   }           
	    	   target.put(key,  targetInputForecastImpl);
	       }
	   }
	   
	   return target;
   }

   /**
    * Removes the changes that have been made to all input forecasts,
    * resetting them to the baseline case.
    * @throws ScenarioAnalysisException
    */
   @Override
   public void removeAllChangesToInputForecasts() throws ScenarioAnalysisException
   {
       // Requires the working map to exist; each input forecast is reset in place.
       Set<String> keys = modifiedFutureInputForecasts.keySet();
       Iterator iterator = keys.iterator();
       while(iterator.hasNext())
       {
           String key = (String)iterator.next();
           InputForecast iForecast = modifiedFutureInputForecasts.get(key);
           iForecast.reset();
       }
       // Invalidates the score so the next gated call rebuilds it and merges the reset forecasts
       // onto fresh retrieved values.
       isScoreGenerated = false;
   	   controllableInputNames = null;
       isSaved = false;
   }

   /**
    * Reads the current input values from the session's outindep table and groups rows into one
    * forecast per input name, returned under upper-cased keys in query order.
    */
   public Map<String, InputForecastImpl> retrieveInputForecasts() throws ScenarioAnalysisException
   {
      InputVariable[] inputVariables = owner.getCreator().getCreator().getInputVariables();
 		String[] inputNames = new String[inputVariables.length];
 		for (int i = 0; i < inputVariables.length; i++) {
 			inputNames[i] = inputVariables[i].getSystemName();
 		}
 		
 		Map<String, InputForecastImpl> ifMap = null;
      // With no input variables the map stays null.
      if (inputNames.length > 0)
      {
    	  ifMap  = new LinkedHashMap<String, InputForecastImpl>();
      }
      try
      {
    	  String timeIdName = owner.getCreator().getCreator().getTimeID().getSystemName();
 	      StringBuffer sb = new StringBuffer();
 	      owner.getForecastingSession().getCurrentProject(); 
 	      // Selects name, value and time ID columns filtered by the owner's where clause for this
 	      // unit and the given inputs.
 	      sb.append("select _name_, X, ").append(timeIdName).append(" from work.outindep ");
 	      sb.append(owner.getWhereStatement(true, true, inputNames));
 	      String sKey = this.getSession().getSessionKey();
 	      String q = sb.toString();
 	      DataType[] outputTypes = { DataType.STRING, DataType.DOUBLE };
 	      boolean saveColumns = false;
 	      SQLResults results = services().query.submitQuery(sKey, q, outputTypes, DataType.DOUBLE, saveColumns);
 	      
 	      Object dataObject = results.data;
 	      BasicResultsHolder brh = (BasicResultsHolder)dataObject;
 	    		  
 	      Object [][] valueObjects = brh.value;
 	      
 	      String varName = null;
 	      InputForecastImpl inputForecastRmi = null;
 	      // Rows for one input must arrive consecutively: a new forecast starts when the name
 	      // changes, ignoring case, and the finished one is stored; a name seen again later
 	      // replaces its earlier entry.
 	      for(Object [] row : valueObjects)
          {
                  String rowName = ((String)(row[0])).trim();
                  if(varName == null)
                  {
                	  inputForecastRmi = new InputForecastImpl();
                     varName = rowName;
                  }
                  else if(!(varName.equalsIgnoreCase(rowName)))
                  {
                	  ifMap.put(varName.toUpperCase(), inputForecastRmi);
                     varName = rowName;
                     inputForecastRmi = new InputForecastImpl();
                  }
                  
                  InputForecastPointImpl fp = new InputForecastPointImpl();
                  // Null values become NaN so the unboxing below does not fail on missing values.
                  if(row[1] == null)
                  {
                     row[1] = Double.NaN;
                  }
                  if(row[2] == null)
                  {
                     row[2] = Double.NaN;
                  }
                  
                  fp.setPrediction(((Double) row[1]).doubleValue());
                  fp.setTimeIDValue(((Double) row[2]).doubleValue());
                  
                  inputForecastRmi.addForecastPoint(fp);
          	}
 	      // The last group is stored after the loop because no name change follows it; with no
 	      // rows the map stays empty.
 	      if(inputForecastRmi != null)
 	      {
 	          ifMap.put(varName.toUpperCase(), inputForecastRmi);
 	      }
   	}
   	catch(Exception e)
   	{
       	throw new ScenarioAnalysisException(e);
   	}
      return ifMap; 
   }

   public String[] getControllableInputNames()
   {
      return controllableInputNames;
   }

   /**
    * Clearing the score flag makes the next gated call recreate the score, which replaces these
    * names.
    */
   public void setControllableInputNames(String[] controllableInputNames)
   {
      this.controllableInputNames = controllableInputNames;
      isScoreGenerated = false;
   }

   public String getCurrentModel()
   {
      return currentModel;
   }

   /**
    * Unlike setCurrentModelName, this does not check the model selection list; it only invalidates
    * the score.
    */
   public void setCurrentModel(String currentModel)
   {
      this.currentModel = currentModel;
      isScoreGenerated = false;
   }
   
   @Override
   public String[] getInputVariables() throws ScenarioAnalysisException
   {
	   String [] inputVariableNames = null;
	   // Only a missing working map triggers the gate; the names come from its keys, upper-cased
	   // and in retrieval order.
	   if(this.modifiedFutureInputForecasts == null)
       {
           this.initializeScoreIfNecessary();
       }
	   
	   Set<String> keys = this.modifiedFutureInputForecasts.keySet();
	   inputVariableNames = keys.toArray(new String[0]);
	   return inputVariableNames;

   }

@Override
public boolean isSaved() throws ScenarioAnalysisException
{
	return isSaved;
}
   
/**
 * Sets the flag directly without saving anything.
 */
public void setIsSaved(boolean isSaved)
{
   this.isSaved = isSaved;
}

}
