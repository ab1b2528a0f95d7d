/*
 * Definition manager for decision events, public type "CIDecisionEvent". Events can sit in a fixed
 * system folder in the foundation repository as well as in the business-context folder. The
 * concise list merges both, with system-folder events first. Three helpers load, delete or unlock
 * one event by GUID directly in the foundation repository, doing nothing (load returns null) when
 * the GUID matches nothing.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;

import java.util.ArrayList;
import java.util.List;

public class EventPersistenceManager extends DefinitionPersistenceManager {

  public EventPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException  {
    super(persistenceSessionDO);
  }

  @Override
  protected String getPublicType() {
    return "CIDecisionEvent";
  }  

  /**
   * This method is a convenience method used to load an existing definition by ID from the foundation repository before it is migrated.
   */
  public BaseDO loadPreMigratedDefinitionByID(String guid, boolean readOnly)
  throws ApplicationException {
    // Uses the full object template, not the concise one, because the whole definition is loaded.
    MASmartObjectIOInterface mi = MAOMRQueries.getMIFromGUID(guid, getMetadataObjectType(),
        getFullObjectOMRTemplate(), getFoundationRepository());
    if (mi == null) {
      return null;
    } else {
      return loadObjectByMI(mi, readOnly);   
    }
  }
  
  public void deletePreMigratedDefinitionByID(String guid) throws ApplicationException {
    MASmartObjectIOInterface mi = MAOMRQueries.getMIFromGUID(guid, getMetadataObjectType(), getFullObjectOMRTemplate(), getFoundationRepository());
    if (mi != null) {
      try {
        // Deletes only the metadata object; attachments are not touched here.
        mi.delete();
      } catch(Exception e) {
        throw new ApplicationException("Unable to delete event from system folder",e);
      }  
    }
  }
  
  public void releasePreMigratedDefinitionByID(String guid) throws ApplicationException {
    MASmartObjectIOInterface mi = MAOMRQueries.getMIFromGUID(guid, getMetadataObjectType(), getFullObjectOMRTemplate(), getFoundationRepository());
    if (mi != null) {
      try {
        // Releases the lock directly on the object, without the check-in used elsewhere in this
        // manager.
        mi.unlockObject();
      } catch(Exception e) {
        throw new ApplicationException("Unable to release event from system folder",e);
      }  
    }
  }  
  
  @SuppressWarnings("rawtypes")
  @Override
  public List getConciseInfoList() throws ApplicationException {
      List allEvents = new ArrayList();
	  // first get the events from the system folder
	  List eventsFromSystemFolder = getConciseInfoList(true);
	  if (eventsFromSystemFolder != null && eventsFromSystemFolder.size() > 0) {
		  allEvents.addAll(eventsFromSystemFolder);
	  }
	  // next get all the events from the business context folder
	  String currentBCId = getPersistenceSessionDO().getBusinessContext().getId();
	  // The same query the base class runs for the current context; events found in both places
	  // are not merged, so one can appear twice.
	  List eventsFromBCFolder = MAOMRQueries.getConciseInfoListFromBC(getRepository(), getMetadataObjectType(), 
          getPublicType(), getConciseFilterOMRTemplate(), currentBCId);
	  if (eventsFromBCFolder !=  null && eventsFromBCFolder.size() > 0) {
		  allEvents.addAll(eventsFromBCFolder);
	  }
	  
	  return allEvents;
  }
  
  @Override
  protected String getPreviousVersionFolderNameFromObject(BaseDO defDO){
	  // A fixed path whatever the object, so every "old folder" query in the base class reads this
	  // system folder.
	  return "System\\Applications\\SAS Customer Intelligence\\Configuration\\Events";
  }
  
}
