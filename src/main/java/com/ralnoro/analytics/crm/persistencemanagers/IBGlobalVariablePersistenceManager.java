package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;

import java.util.List;

/**
 * Persistence Manager for Global Variables.
 */
public class IBGlobalVariablePersistenceManager extends DefinitionPersistenceManager
{

   /**
    * The session passed in supplies the repositories and business context used by every lookup
    * below.
    */
   public IBGlobalVariablePersistenceManager(PersistenceSessionDO pSessionDO) throws ApplicationException
   {
      super(pSessionDO);
   }

   /**
    * @return "CIDecisionGlobalVariable"
    */
   @Override
   protected String getPublicType()
   {
      return "CIDecisionGlobalVariable";
   }
   
   /**
    * Load an Global Variable object that is stored in the System folder
    */
   public BaseDO loadPreMigratedDefinitionByID(String pObjectID, boolean pCheckLocked)
         throws ApplicationException
   {
      // The lookup goes to the foundation repository, not the session repository, because
      // pre-migrated global variables live in its System folder.
      MASmartObjectIOInterface intobjfil = MAOMRQueries.getMIFromGUID(pObjectID,  getMetadataObjectType(),   getFullObjectOMRTemplate(), getFoundationRepository());      
      // An unknown id yields null rather than an exception, so callers must check the result.
      if( intobjfil == null )  {
         return null;
      }
      return loadObjectByMI(intobjfil, pCheckLocked);     
   }

   /**
    * Delete an Global Variable object that is stored in the System folder
    */
   public void deletePreMigratedDefinitionByID(String pObjectID) throws ApplicationException
   {
      MASmartObjectIOInterface intobjfil = MAOMRQueries.getMIFromGUID(pObjectID,  getMetadataObjectType(),  getFullObjectOMRTemplate(),  getFoundationRepository());      
      // An id with no matching object is a silent no-op, so deleting twice does not fail.
      if( intobjfil != null )  {
         try
         {
            intobjfil.delete();
         } catch (Exception e)
         {
            // Any failure from the metadata delete is wrapped so callers only ever see
            // ApplicationException.
            throw new ApplicationException("Unable to delete global variable from system folder", e);
         }
      } 
   }
   
   
   /**
    * Release an Global Variable object that is stored in the System folder
    */
   public void releasePreMigratedDefinitionByID(String pObjectID) throws ApplicationException
   {
      MASmartObjectIOInterface intobjfil = MAOMRQueries.getMIFromGUID(pObjectID,  getMetadataObjectType(),  getFullObjectOMRTemplate(),  getFoundationRepository());      
      // Releasing means unlocking; as with delete, an unknown id does nothing.
      if( intobjfil != null )  {
         try
         {
            intobjfil.unlockObject();
         } catch (Exception e)
         {
            throw new ApplicationException("Unable to release global variable from system folder", e);
         }
      } 
   }


   @Override
   public List getConciseInfoList() throws ApplicationException
   {
      BusinessContextDO bcDO = getPersistenceSessionDO().getBusinessContext();

      // With no business context, or for a type that keeps no BC association, the list comes from
      // the previous-versions folder of the foundation repository.
      if (bcDO == null || !MALWDefinitionIO.maintainsBCAssociation(getPublicType()))
      {
         // Don't know which folder global variables might be in (BC or previous versions folder)
         // so we'll get the global variables that are in the previous versions folder.
         return MAOMRQueries.getConciseInfoList(getFoundationRepository(), getMetadataObjectType(), getPublicType(), getConciseFilterOMRTemplate(), getPreviousVersionFolderNameFromObject(null), isFolderConfigurable());
      } else
      {
         // Otherwise only definitions associated with the current business context's id are
         // returned, read from the session repository.
         return MAOMRQueries.getConciseDefinitionsAssocWithBC(getRepository(), getFolderNameFromObject(null), getPublicType(), bcDO.getId());
      }
   }

   
   /**
    * @copyDoc DefinitionPersistenceManager#getPreviousVersionFolderNameFromObject(BaseDO)
    */
   @Override
   protected String getPreviousVersionFolderNameFromObject(BaseDO pObject)
   {
      // Always the same folder whatever object is passed; the doubled backslashes are Java escapes
      // for single separators.
      return "System\\Applications\\SAS Customer Intelligence\\Configuration\\Global Variables";
   }

}
