/*
 * Manages identifiers as one aggregate persisted object that is not business-context specific,
 * with a class map and cache listener shared by all instances. It also reads identifiers stored by
 * the previous release so they can be moved into this form.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.client.RetrievalResult;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.migration.MigrationFromOldToNewPersistenceInterface;

import java.util.List;

public class NewIdentifierPersistenceManager extends AggregateObjectPersistenceManager<IdentifierDO> implements
      MigrationFromOldToNewPersistenceInterface<IdentifierDO>
{

   /**
    * Passed to the static listener and returned by getCacheKey.
    */
   private static String CACHE_KEY = "Identifier";
   private static ClassPersistenceManagerAllBCsMap<IdentifierDO> myClassMap = 
      new ClassPersistenceManagerAllBCsMap<IdentifierDO>();
   private static AggregateObjectCacheListener listener = new AggregateObjectCacheListener(CACHE_KEY, false);

   public NewIdentifierPersistenceManager(PersistenceSessionDO sessionDO) throws ApplicationException {
      // The one-argument form always passes TRUE for createBcMaps.
      this(sessionDO, Boolean.TRUE); //default to use map of BC OMIs
   }
   
   /**
    * Constructor.
    * 
    * @param sessionDO A PersistenceSessionDO, which provides the session state.
    */
   public NewIdentifierPersistenceManager(PersistenceSessionDO sessionDO, Boolean createBcMaps)
         throws ApplicationException {
      super(sessionDO, createBcMaps);
   }

   @Override
   protected String getDescription()
   {
      return "Identifiers";
   }

   @Override
   protected boolean isBCSpecific()
   {
     return false;
   }
   
   @Override
   protected String getObjectString()
   {
      return "CIIdentifier";
   }

   @Override
   protected String getCacheKey()
   {
      return CACHE_KEY;
   }

   @Override
   protected String getLockHolderNameSuffix()
   {
      return "IdentifierLocks";
   }

   @Override
   protected AggregateObjectCacheListener getCacheListener()
   {
      return listener;
   }
   
   /**
    * Reads Group objects with public type CIIdentifier from a fixed System configuration folder in
    * the foundation repository, passing null as the target class to the base-class conversion.
    */
   public RetrievalResult<IdentifierDO> getDataObjectsFromPreviousRelease() throws ApplicationException
   {
      // Get the identifiers of the previous release.
      List<MASmartObjectIOInterface> miList = MAOMRQueries.getMIList(
            getPersistenceSessionDO().getFoundationRepository(), "Group", "CIIdentifier",
            "<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>",
            "System\\Applications\\SAS Customer Intelligence\\Configuration\\Identifiers",
            false, true);
      RetrievalResult<IdentifierDO> result = getDataObjectsFromMIList(null, miList);
      // Each migrated identifier's id is replaced by its name. For example, an identifier named
      // "Customer" ends up with id "Customer", so two identifiers with the same name get the same
      // id.
      for(IdentifierDO ident : result.getRetrievedObjects()) {
         ident.setId(ident.getName());      }
      return result;
   }

   @Override
   protected ClassPersistenceManagerAllBCsMap<IdentifierDO> getClassMap()
   {
      return myClassMap;
   }
   
}
