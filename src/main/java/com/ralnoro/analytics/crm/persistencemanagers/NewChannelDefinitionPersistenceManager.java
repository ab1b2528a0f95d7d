/*
 * Manages channel definitions as one aggregate persisted object, and also moves channels stored by
 * the previous release into the current form. The base class gets its settings from the overrides:
 * description, public type, lock name suffix, cache key, cache listener and class map. They also
 * report that channels are not business-context specific and do not support locking. For
 * migration, getDataObjectsFromPreviousRelease reads the old channels, createNewDataObjects turns
 * each source channel into a one-element list of new channels, and getRequiredDataObjects supplies
 * the default set. validateOperation blocks creating a channel whose code is already in use.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.client.RetrievalResult;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.migration.MigrationFromOldToNewPersistenceInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NewChannelDefinitionPersistenceManager extends AggregateObjectPersistenceManager<ChannelDefinitionDO> implements
      MigrationFromOldToNewPersistenceInterface<ChannelDefinitionDO>
{

   /**
    * The same key is passed to the static listener when the class loads and is returned by
    * getCacheKey, so changing it changes both.
    */
   private static String CACHE_KEY = "ChannelDefinition";
   /**
    * Static, so every instance of this manager hands the same map to the base class through
    * getClassMap.
    */
   private static ClassPersistenceManagerAllBCsMap<ChannelDefinitionDO> myClassMap = 
      new ClassPersistenceManagerAllBCsMap<ChannelDefinitionDO>();
   /**
    * Built once when the class loads and shared by all instances through getCacheListener.
    */
   private static AggregateObjectCacheListener listener = new AggregateObjectCacheListener(CACHE_KEY, false);

   /**
    * Constructor.
    * 
    * @param sessionDO A PersistenceSessionDO, which provides the session state.
    */
   public NewChannelDefinitionPersistenceManager(PersistenceSessionDO sessionDO, Boolean createBcMaps)
         throws ApplicationException {
      super(sessionDO, createBcMaps);
   }

   @Override
   protected String getDescription()
   {
      return "Channels";
   }
   
   @Override
   protected String getObjectString()
   {
      return "CIChannel";
   }

   @Override
   protected String getLockHolderNameSuffix()
   {
      return "ChannelDefinitionLocks";
   }

   @Override
   protected boolean isBCSpecific()
   {
     return false;
   }

   @Override
   protected String getCacheKey()
   {
      return CACHE_KEY;
   }

   @Override
   protected AggregateObjectCacheListener getCacheListener()
   {
      return listener;
   }
   
   /**
    * Reads Group objects with public type CINodeDefinition from the foundation repository, loading
    * notes, trees and extensions. It converts them to ChannelDefinitionDO through the base class
    * and logs what was retrieved.
    */
   public RetrievalResult<ChannelDefinitionDO> getDataObjectsFromPreviousRelease() throws ApplicationException
   {
      // Get the channels of the previous release.
      List<MASmartObjectIOInterface> miList = MAOMRQueries.getMIList(
            getPersistenceSessionDO().getFoundationRepository(), "Group", "CINodeDefinition",
            "<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>", null, false, true);
      RetrievalResult<ChannelDefinitionDO> retrievedChannels = getDataObjectsFromMIList(ChannelDefinitionDO.class, miList);
      getLog().info("channels retrieved from previous release: " + retrievedChannels.getRetrievedObjects());
            
      return retrievedChannels;
   }

   @Override
   protected ClassPersistenceManagerAllBCsMap<ChannelDefinitionDO> getClassMap()
   {
      return myClassMap;
   }
   
   @Override
   protected boolean supportsLocking()
   {
     return false;
   }
   
   @Override
   public List<ChannelDefinitionDO> getRequiredDataObjects() throws ApplicationException
   {
      // The required channel list comes from DefaultNodeDefinitions, not from any repository.
      return DefaultNodeDefinitions.getCopyChannels();
   }

   @Override
   public List<ChannelDefinitionDO> createNewDataObjects(ChannelDefinitionDO sourceObject,
         List<ChannelDefinitionDO> objectsFromPreviousRelease)
         throws ApplicationException {
      // CloneNotSupportedException is rethrown unchecked, so callers only ever see
      // ApplicationException or a runtime failure.
      try
      {
         ChannelDefinitionDO channel = (ChannelDefinitionDO)sourceObject.clone();
         // A name equal to the channel code only triggers a warning; the channel is still
         // returned. For example, a channel with name "EM" and code "EM" is logged and kept.
         if (channel.getName().equals(channel.getChannelCd()))
         {
            getLog().warn("channel name matches code: " + channel);
         }
         List<ChannelDefinitionDO> result = new ArrayList<ChannelDefinitionDO>();
         result.add(channel);
         return result;
      }
      catch (CloneNotSupportedException ex)
      {
         // should never happen
         throw new RuntimeException(ex);
      }
   }
   

   @Override
   protected void validateOperation(ChannelDefinitionDO newLockableDO, ChannelDefinitionDO oldLockableDO, 
         Collection<ChannelDefinitionDO> existingDOs, AggregateObjectPersistenceManager.Operation operation) 
               throws ApplicationException {
      
   
      // Only CREATE is checked; every other operation passes, and so does an empty existingDOs.
      if (operation == AggregateObjectPersistenceManager.Operation.CREATE) {
         for(ChannelDefinitionDO channel : existingDOs) {
            // Codes are compared with case-sensitive equals. A new code "EM" against an existing
            // "EM" throws CHANNEL_COLLISION, but "em" does not.
            if (newLockableDO.getChannelCd().equals(channel.getChannelCd())) {
               // The error arguments are, in order, the new code, the new name, the existing code
               // and the existing name.
               Serializable[] errArgs = {newLockableDO.getChannelCd(), newLockableDO.getName(), channel.getChannelCd(), channel.getName()};
               throw new UserException(ErrorCode.CHANNEL_COLLISION, errArgs);
            }

         }
      }
   }

}
