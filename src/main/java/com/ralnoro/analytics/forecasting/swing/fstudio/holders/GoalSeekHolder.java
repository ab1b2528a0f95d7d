/*
 * Wraps a goal-seeking analysis for the Swing studio and forwards its name, model, input and save
 * calls to it. The holder also caches the modified forecast holder from the last fetch and keeps a
 * flag recording whether goal seek has run since the last reset. Running and resetting both
 * refetch the forecast without the cache, so the cached getter returns the current results
 * afterwards. Holders sort by analysis name.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.gs.GoalSeekingAnalysis;
import com.ralnoro.analytics.forecasting.client.api.gs.GoalSeekingAnalysisException;

public class GoalSeekHolder extends AbstractDomainHolder implements
      Comparable<GoalSeekHolder>
{
   /**
    * Every delegating method uses this field, so once cleanup has set it to null, no other method
    * should be called.
    */
   private GoalSeekingAnalysis _analysis;
   /**
    * Stays null until the first cached fetch, and is replaced on each uncached fetch made by
    * runGoalSeek or reset.
    */
   private ModifiedForecastHolder lastrunGoalSeekForecastHolder;
   /**
    * Set to true only by runGoalSeek. Set back to false by reset and by
    * setGoalSeekRunNeedsToRunStatus.
    */
   private boolean ranGoalSeek=false;
   
   public GoalSeekHolder(GoalSeekingAnalysis goalSeekingAnalysis)
   {
      _analysis = goalSeekingAnalysis;
   }

   public String getName()
   {
      return _analysis.getName();
   }

   public void setName(String Name) throws GoalSeekingAnalysisException
   {
      _analysis.setName(Name);
   }

   public String getCurrentModelName() throws GoalSeekingAnalysisException  
   {
      return _analysis.getCurrentModelName();
   }

   public void setCurrentModelName(String currentModelName) throws GoalSeekingAnalysisException  
   {
      _analysis.setCurrentModelName(currentModelName);
   }

   public String getDescription() throws GoalSeekingAnalysisException
   {
      return _analysis.getDescription();
   }

   public void setDescription(String description) throws GoalSeekingAnalysisException
   {
      _analysis.setDescription(description);

   }

   public String getSystemNote()
   {
      return _analysis.getSystemNote();
   }

   public String[] getControllableInputVariables() throws GoalSeekingAnalysisException
   {
      return _analysis.getControllableInputVariablesForCurrentModel();
   }

   public void setEnabledControllableInputVaribales(String[] enabledInputs)
         throws GoalSeekingAnalysisException
   {
      _analysis.setEnabledControllableInputVariables(enabledInputs);
   }

   public String[] getInputVariables() throws GoalSeekingAnalysisException
   {
      return _analysis.getInputVariables();
   }

   public void setModifiedForecast(ModifiedForecastHolder modifiedForecast)
         throws GoalSeekingAnalysisException
   {
      _analysis.saveModifiedForecast(modifiedForecast.getModifiedForecast());
   }

   public InputForecastHolder getInputForecastFor(String inputName)
         throws ForecastingException
   {
     
      return DomainHolderMap.getGoalSeekInputForecast(this._analysis,
            inputName);
   }

   /**
    * Return the ModfiedForecasts for the current model and get from cached
    * value.
    */
   public ModifiedForecastHolder getModifiedForecastForCurrentModel()
         throws ForecastingException
   {
      return getModifiedForecastHolderForCurrentModel(true, false);
   }

   /**
    * With getCached true, this fetches the forecast only when nothing is cached and leaves the run
    * flag alone. With getCached false, it always refetches and sets the flag to the opposite of
    * isReset. For example, (false, false) marks the goal seek as run.
    */
   public ModifiedForecastHolder getModifiedForecastHolderForCurrentModel(
         boolean getCached, boolean isReset) throws ForecastingException
   {
      if (getCached)
      {
         if (this.lastrunGoalSeekForecastHolder == null)
         {
            this.lastrunGoalSeekForecastHolder = DomainHolderMap
                  .getModifiedGoalSeekForecast(_analysis);
         }
         return this.lastrunGoalSeekForecastHolder;
      }
      // This replaces the cache even if it is already set, so results computed after the last
      // fetch become visible.
      this.lastrunGoalSeekForecastHolder = DomainHolderMap
            .getModifiedGoalSeekForecast(_analysis);
      if(isReset){
         ranGoalSeek=false;
      }else{
         ranGoalSeek=true;
      }
      return this.lastrunGoalSeekForecastHolder;
   }

   public void runGoalSeek(int periods) throws GoalSeekingAnalysisException, ForecastingException
   {
         _analysis.run(periods);
         // Without this refresh, getModifiedForecastForCurrentModel would keep returning the
         // holder cached before this run.
         getModifiedForecastHolderForCurrentModel(false,false);
   }

   public void save() throws GoalSeekingAnalysisException
   {
      _analysis.save();
   }

   public void reset() throws GoalSeekingAnalysisException, ForecastingException
   {
      // The analysis is rolled back before the refetch, so the refreshed cache holds the last
      // saved state and the run flag is cleared.
      _analysis.resetModifiedForecastToLastSavedState();
      getModifiedForecastHolderForCurrentModel(false, true);
   }

   public GoalSeekHolder saveAs(String scenarioAnalysisNewName)
         throws ForecastingException
   {
      // The returned holder wraps the analysis produced by saveAs, while this holder keeps its
      // original one.
      return DomainHolderMap.getGoalSeekAnalysis(_analysis
            .saveAs(scenarioAnalysisNewName));
   }

   public void cleanup()
   {
      _analysis = null;

   }

   public boolean isSaved() throws GoalSeekingAnalysisException
   {
      return _analysis.isSaved();
   }

   public boolean isSaveRequired() throws GoalSeekingAnalysisException
   {
      return !_analysis.isSaved();
   }

   public String toString()
   {
      return _analysis.getName();
   }

   public void setGoalSeekRunNeedsToRunStatus()
   {
       ranGoalSeek = false;
   }

   public boolean hasGoalSeekBeenRun()
   {
      return ranGoalSeek;
   }

   public int compareTo(GoalSeekHolder anotherGoalSeek)
   {
      // Uses case-sensitive String ordering, so "Zeta" sorts before "alpha".
      return this.getName().compareTo(anotherGoalSeek.getName());
   }

}
