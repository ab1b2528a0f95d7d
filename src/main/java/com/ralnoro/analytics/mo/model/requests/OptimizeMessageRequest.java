package com.ralnoro.analytics.mo.model.requests;

import com.ralnoro.analytics.mo.model.scheduler.SchedulingInfo;
import com.ralnoro.analytics.mo.model.user.User;

import java.io.Serializable;
import java.util.Locale;

/**
 * Optimize message request for a given sas security context key. 
 */
public class OptimizeMessageRequest implements Serializable, IMessageRequest
{
   private static final long serialVersionUID = 1L;
   /**
    * Defaults to an empty string rather than null; the setter stores null as given.
    */
   private String securityContextKey = "";
   /**
    * User and SchedulingInfo objects are serialized with the request, so they must be serializable
    * at run time or writing fails with NotSerializableException.
    */
   private User  user;
   /**
    * Both ids are zero until set; nothing here checks that they refer to existing data.
    */
   private int   inputDataId;
   private int   scenarioId;
   /**
    * Set independently of schedulingInfo. Nothing here keeps the two consistent, so schedulingInfo
    * may be null while this is true.
    */
   private boolean scheduled;
   private SchedulingInfo schedulingInfo;
   /**
    * Null until set.
    */
   private Locale locale;
   
   // whether to save the solution at the end of the run
   private boolean promoteSolution;
   
   // solution data set name
   private String solutionDataSetName = "";
   
   // solution data set description
   private String solutionDataSetDescription = "";
   
   /**
    * @return Returns the user.
    */
   public User getUser()
   {
      return user;
   }
   /**
    * @param user The user to set.
    */
   public void setUser(User user)
   {
      this.user = user;
   }
   /**
    * @return Returns the securityContextKey.
    */
   public String getSecurityContextKey()
   {
      return securityContextKey;
   }
   /**
    * @param securityContextKey The securityContextKey to set.
    */
   public void setSecurityContextKey(String securityContextKey)
   {
      this.securityContextKey = securityContextKey;
   }

   /**
    * @return Returns the inputDataId.
    */
   public int getInputDataId()
   {
      return inputDataId;
   }
   /**
    * @param inputDataId The inputDataId to set.
    */
   public void setInputDataId(int inputDataId)
   {
      this.inputDataId = inputDataId;
   }
   /**
    * @return Returns the scenarioId.
    */
   public int getScenarioId()
   {
      return scenarioId;
   }
   /**
    * @param scenarioId The scenarioId to set.
    */
   public void setScenarioId(int scenarioId)
   {
      this.scenarioId = scenarioId;
   }
   /**
    * @return Returns the scheduled.
    */
   public boolean isScheduled()
   {
      return scheduled;
   }
   /**
    * @param scheduled The scheduled to set.
    */
   public void setScheduled(boolean scheduled)
   {
      this.scheduled = scheduled;
   }
   /**
    * @return Returns the schedulingInfo.
    */
   public SchedulingInfo getSchedulingInfo()
   {
      return schedulingInfo;
   }
   /**
    * @param schedulingInfo The schedulingInfo to set.
    */
   public void setSchedulingInfo(SchedulingInfo schedulingInfo)
   {
      this.schedulingInfo = schedulingInfo;
   }
   
   /**
    * @return the locale
    */
   public Locale getLocale()
   {
      return locale;
   }
   /**
    * @param locale the locale to set
    */
   public void setLocale(Locale locale)
   {
      this.locale = locale;
   }
   /**
    * @return the promoteSolution
    */
   public boolean isPromoteSolution()
   {
      return promoteSolution;
   }
   /**
    * @param promoteSolution the promoteSolution to set
    */
   public void setPromoteSolution(boolean promoteSolution)
   {
      this.promoteSolution = promoteSolution;
   }
   /**
    * @return the solutionDataSetName
    */
   public String getSolutionDataSetName()
   {
      return solutionDataSetName;
   }
   /**
    * @param solutionDataSetName the solutionDataSetName to set
    */
   public void setSolutionDataSetName(String solutionDataSetName)
   {
      // The name and description default to empty strings and are carried whether or not
      // promoteSolution is set.
      this.solutionDataSetName = solutionDataSetName;
   }
   /**
    * @return the solutionDataSetDescription
    */
   public String getSolutionDataSetDescription()
   {
      return solutionDataSetDescription;
   }
   /**
    * @param solutionDataSetDescription the solutionDataSetDescription to set
    */
   public void setSolutionDataSetDescription(String solutionDataSetDescription)
   {
      this.solutionDataSetDescription = solutionDataSetDescription;
   }
}
