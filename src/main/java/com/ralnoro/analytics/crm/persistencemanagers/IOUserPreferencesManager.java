package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.MAPersistenceManagerBase;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;

import java.util.List;

/**
 * 
 * This class provides a persistence-manager contextual interface to all the
 * user preferences tracked by the UserPreferencesCache class.
 */
public class IOUserPreferencesManager extends MAPersistenceManagerBase
{
   public IOUserPreferencesManager(PersistenceSessionDO pSessionDO) throws ApplicationException
   {
      super(pSessionDO);
   }   
   
   /**
    * Returns a list of the object names used by the user.
    * @return List of strings
    */
   public List getObjectHistory()
   {
      // Every call is keyed by the session's user, so a manager only reads or writes that user's
      // entries in the shared singleton cache.
      return UserPreferencesCache.getInstance().getAllObjects(getPersistenceSessionDO().getMAUser());
   }

   /**
    * @return The preferred business context name
    */
   public String getPreferredBusinessContext()  
   {
      return UserPreferencesCache.getInstance().getPreferredBusinessContext(getPersistenceSessionDO().getMAUser());
   }

   /**
    * Sets the preferred business context name
    */
   public void setPreferredBusinessContext(String pBcName)
   {
     // Writes go to the same singleton, so other managers for this user see the new value.
     UserPreferencesCache.getInstance().setPreferredBusinessContext(getPersistenceSessionDO().getMAUser(), pBcName);
   }

   /**
    * Remove the preferred business context name
    */
   public void removePreferredBusinessContext()
   {
     UserPreferencesCache.getInstance().removePreferredBusinessContext(getPersistenceSessionDO().getMAUser());
   }

}
