package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.gs.GoalSeekingAnalysis;

/**
 * Builds GoalSeekHolder instances through AbstractDomainHolderFactory.getHolder, which calls
 * createNewInstance.
 */
public class GoalSeekHolderFactory extends AbstractDomainHolderFactory
{

   public GoalSeekHolderFactory()
   {

   }

   /**
    * Return a GoalSeekHolder for the given name.
    * 
    * @param unit
    *           The current ForecastableUnit
    * @param goalSeekName
    *           The GoalSeek Name
    * @return The GoalSeekHolder
    * @throws ForecastingException
    */
   public GoalSeekHolder getGoalSeek(ForecastableUnit unit, String goalSeekName)
         throws ForecastingException
   {
      GoalSeekHolder goalSeekHolder = null;
      GoalSeekingAnalysis gsAnalysis = unit
            .openGoalSeekingAnalysis(goalSeekName);
      // Returns null, not an exception, when the unit opens no analysis with that name.
      if (gsAnalysis != null)
      {
         goalSeekHolder = getGoalSeekHolder(gsAnalysis);
      }
      return goalSeekHolder;
   }

   /**
    * Return a GoalSeekHolder for the given GoalSeek.
    * 
    * @param goalSeek
    *           The goalSeek
    * @return The GoalSeekHolder
    * @throws ForecastingException
    */
   public GoalSeekHolder getGoalSeek(GoalSeekingAnalysis goalSeek)
         throws ForecastingException
   {
      GoalSeekHolder goalSeekHolder = null;
      // A null analysis yields a null holder.
      if (goalSeek != null)
      {
         goalSeekHolder = getGoalSeekHolder(goalSeek);
      }
      return goalSeekHolder;
   }

   /**
    * Create a new GoalSeek with the given goalSeekName and return a new
    * GoalSeekHolder containing this new GoalSeek.
    * 
    * @param unit
    *           The current ForecastableUnit
    * @param goalSeekName
    *           The goalSeek Name
    * @return The GoalSeekHolder
    * @throws ForecastingException
    */
   public GoalSeekHolder createGoalSeek(ForecastableUnit unit,
         String goalSeekName) throws ForecastingException
   {
      GoalSeekHolder goalSeekHolder = null;
      GoalSeekingAnalysis gsAnalysis = unit.createGoalSeekingAnalysis(goalSeekName);
      if (gsAnalysis != null)
      {
         goalSeekHolder = getGoalSeekHolder(gsAnalysis);
      }
      return goalSeekHolder;
   }

   /**
    * Return an array with all GoalSeekHolders contained in given unit.
    * 
    * @param unit
    *           The current ForecastableUnit
    * @return The GoalSeekHolder array
    * @throws ForecastingException
    */
   public GoalSeekHolder[] getAllGoalSeeks(ForecastableUnit unit)
         throws ForecastingException
   {
      // Returns null, not an empty array, when the unit has no analyses. An entry is null when its
      // name opens no analysis.
      GoalSeekHolder[] goalSeeks = null;
      String[] gsNames = unit.getGoalSeekingAnalysisNames();
      if (gsNames != null && gsNames.length > 0)
      {
         goalSeeks = new GoalSeekHolder[gsNames.length];
         for (int i = 0; i < gsNames.length; i++)
         {
            goalSeeks[i] = getGoalSeek(unit, gsNames[i]);
         }
      }
      return goalSeeks;
   }

   /**
    * Reports to the base factory that caching is not supported.
    */
   @Override
   public boolean cachingSupported()
   {
      return false;
   }

   /**
    * Every analysis gets the same key, so the key never tells two analyses apart.
    */
   public Object computeKey(Object domainObject) {
      return "GoalSeekHolder";
   }

   public DomainHolder createNewInstance(Object domainObject)
   {
      GoalSeekingAnalysis goalSeek = null;
      if (domainObject instanceof GoalSeekingAnalysis)
      {
         goalSeek = (GoalSeekingAnalysis) domainObject;
      }
      else
      {
         // instanceof is false for null, so null also lands here.
         throw new ClassCastException("Expecting a GoalSeek object");
      }
      return new GoalSeekHolder(goalSeek);
   }

   /**
    * Returns DomainHolder of type GoalSeekHolder for given GoalSeeking Analysis
    * domain object
    * 
    * @param gsAnalysis
    *           GoalSeekingAnalysis instance
    * @return
    * @throws ForecastingException
    */
   private GoalSeekHolder getGoalSeekHolder(GoalSeekingAnalysis gsAnalysis)
         throws ForecastingException
   {
      // A null holder passes through as null. A holder of any other type throws
      // ClassCastException.
      DomainHolder domainHolder = super.getHolder(gsAnalysis);
      GoalSeekHolder gsHolder = null;
      if (domainHolder != null)
      {
         if (domainHolder instanceof GoalSeekHolder)
         {
            gsHolder = (GoalSeekHolder) domainHolder;
         }
         else
         {
            throw new ClassCastException(
                  "Expecting a GoalSeekHolder object");
         }
      }
      return gsHolder;
   }
}
