/*
 * Session-bean facade that creates, loads, saves, deletes and lists business contexts and a few
 * related lookups. Most methods get the persistence session from the SID through MASessionHelper,
 * build a fresh BusinessContextPersistenceManager for that call, delegate to it, and pass any
 * exception to SystemCheck.handleExceptionForEJB. The load and get paths repair stale state as
 * they read: a root data folder that no longer validates is rewritten, and load and loadByName
 * also give an uncoded context (code -1) a number from the "BusinessContextCode" sequence and save
 * it. Saving sets the context on the MA user only while subject details are gathered, then
 * notifies listeners and clears the inbound cache for that context. Reads merge the system default
 * notifications into the context through populateNotifications.
 */
package com.ralnoro.analytics.crm.bctx.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextBundleDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.bctx.client.DomainObjects;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.custdata.client.MetadataGenerateDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDetailsDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.client.UrlDataPatternsDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.ejb.AbstractSessionBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.IBProcessManager;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.FolderTreeDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.ma.ejb.SequenceGenerator;
import com.ralnoro.analytics.crm.notification.ejb.NotificationHelper;
import com.ralnoro.analytics.crm.notification.ejb.NotificationLocal;
import com.ralnoro.analytics.crm.notification.ejb.NotificationLocalFactory;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.persistencemanagers.BusinessContextPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CommunicationDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.EventPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.ExportDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.ExtractDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.MetadataGenerationPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.ProcessPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.ReplyDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.ResponsePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.SeedListPersistenceManager;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.CICommonNotificationHTTPOSTClient;
import com.ralnoro.analytics.crm.util.SystemCheck;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Business Context Facade.
 */


public class BusinessContextBean  extends AbstractSessionBean implements	BusinessContextInterface {

    /**
     * Fixed serialization version; changing it makes instances serialized under the old value
     * unreadable.
     */
    private static final long serialVersionUID = 3L;

	/**
	 * @ejb:interface-method
	 */
	public boolean createDefaultContextFromDefaults(SID sid) throws ApplicationException {
		
		// Returns false when a default already exists and true otherwise, so callers can tell
		// whether this call created one.
		try {
        	// pull values from the system environments object to continue to support old default business context behavior
        	// we will not create a new default business context if the old default is still in place ("ci_default_context_53")
        	// note that this is the ID of the default business context for 5.3 (used for 5.3->6.0 migrations)
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();            
            BusinessContextPersistenceManager persistor = new BusinessContextPersistenceManager(psdo);
            
			// do nothing if there is already a default context
            BusinessContextDO context = persistor.getBusinessContextDOByName("Default Business Context");
            // Either check is enough to skip creation: a context named "Default Business Context",
            // or any object under the fixed legacy ID, even if that one now has another name.
            if (context != null || persistor.loadObjectByID("ci_default_context_53", true) != null) {
            	// we already have a default context -- do nothing
            	return false;
            }

            // newBusinessContext supplies a fresh UUID, the environment's root data folder path
            // and the default notifications; save then assigns a code if the context's code is -1.
            context = newBusinessContext(sid);
            context.setName("Default Business Context");
            context.setDescription("The default system context");
            
            // no information map by default
            
            // save the same context
            save(sid, context);
            
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error creating default context from environment values", e);
        }
        return true;
    }
	
	/**
	 * @ejb:interface-method
	 */
	public void save(SID sid, BusinessContextBundleDO bctxBundle) throws ApplicationException {
        
    	try {
    		
    		// if this is a new context, then we need to give it a code
    		BusinessContextDO bctx = bctxBundle.getBusinessContext();
    		// A code of -1 marks a context that has none yet; any other value is kept unchanged.
    		if (bctx.getCode() == -1) {
    			// generate a new bc code
		    	int proposedCode = (int) SequenceGenerator.getSequenceGenerator("BusinessContextCode", 1).getNextNumber(sid);
		    	// Codes above 99 are not applied: the context is saved with -1 and a warning is
		    	// logged. Example: the sequence returns 100, so the warning names 100 and the code
		    	// stays -1, which later load calls treat as uncoded.
		    	if (proposedCode > 99) {
			    	getLog().warn("Cannot set business context code.  Tried to set code as " + proposedCode);
		    	} else {
		    		bctx.setCode(proposedCode);
				}
    		}

            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();            
            BusinessContextPersistenceManager persistor = new BusinessContextPersistenceManager(psdo);
            // Persists the whole bundle; the two bundle parts beyond the context may be null when
            // called through save(SID, BusinessContextDO).
            persistor.saveBusinessContext(bctxBundle);
            // Re-reads the context from the bundle so the following steps use what the bundle
            // holds after the save.
            bctx = bctxBundle.getBusinessContext();
        
            // update our SID to accurately reflect the business context we want Model-Manager-related methods to use
            MASessionHelper.getMAUser(sid).setBusinessContext(bctx);
            
            // The finally block clears the context set on the MA user even when subject lookup
            // throws, so it does not stay bound to the SID for later calls. Passing a null manager
            // makes the helper fetch its own.
            try {
            // pull subjects for the newly saved business context and add them to the notification data           
		    populateSubjectDetailsForBusinessContext(sid, bctx, null);   
            } finally {
		    // get rid of the business context from sid
		    MASessionHelper.getMAUser(sid).setBusinessContext(null);
            }
		    
            // notify listeners of the save
            CICommonNotificationHTTPOSTClient cicommonClient = CICommonNotificationHTTPOSTClient.getInstance();
            // Reached only after the save and subject population succeeded; an exception earlier
            // skips both the notification and the cache clearing.
            cicommonClient.notifyBusinessContextChanges(sid, bctx);
            
            // clear the inbound cache for this context
            IBProcessManager.getInstance().clearCache(bctxBundle.getBusinessContext().getId());
    		
        } catch (Exception e) {
            // Covers persistence, sequence, subject, notification and cache failures alike, all
            // reported under the one message.
            SystemCheck.handleExceptionForEJB(sid, "Error saving business context", e);
        }
    }
	
	/**
	 * @ejb:interface-method
	 */
	public void save(SID sid, BusinessContextDO bctx) throws ApplicationException {
		// Wraps the context in a bundle whose other two parts are null, so code assignment,
		// notification and cache clearing run exactly as for a full bundle.
		save(sid, new BusinessContextBundleDO(bctx, null, null));
	}
	
	/**
	 * @ejb:interface-method
	 */
	public BusinessContextBundleDO load(SID sid, String contextId, boolean readOnly) throws ApplicationException {
    	
     	BusinessContextBundleDO bundle = null;
	    	
    	try {
    		
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();            
            BusinessContextPersistenceManager persistor = new BusinessContextPersistenceManager(psdo);
            // readOnly is passed straight through; it also decides below whether repairs are saved
            // through a second, writable copy.
            bundle = persistor.loadObjectByID(contextId, readOnly);
            // A missing ID becomes an OBJECT_DOES_NOT_EXIST UserException, which the outer catch
            // hands to handleExceptionForEJB.
            if (bundle == null) {
            	throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
            }

            BusinessContextDO bcDO = bundle.getBusinessContext();
            FolderDO existingRootDataFolder = bcDO.getRootDataFolder();
            // validateRootDataFolder returns the folder that is valid now for this context, or
            // null when none is.
            FolderDO rootDataFolder = persistor.validateRootDataFolder(bcDO);
            boolean bUpdateRootDataFolder = false;
            // A repair is needed when no folder validates or when the valid one differs, by
            // FolderDO.equals, from the folder the context currently refers to.
            if (null == rootDataFolder || ! rootDataFolder.equals(existingRootDataFolder)) {
            	bUpdateRootDataFolder = true;
            }
            
            boolean bUpdateCode = false;
            if (bundle.getBusinessContext().getCode() == -1) {
            	bUpdateCode = true;
            }
            
        	// if the contexts rootdatafolderpath is null then automatically save the bundle
        	// note that this may be the result of a folder that is no longer valid
            if (bUpdateRootDataFolder || bUpdateCode) {
            	
        		BusinessContextBundleDO bundleForUpdate;
        		// For a read-only load a separate writable copy is loaded and saved, leaving the
        		// caller's read-only bundle out of the save; a writable load saves the bundle it
        		// already holds.
        		if (readOnly) {
                    // try and reload the object in a separate transaction, so that we don't screw up subsequent uses of the bundle
                	bundleForUpdate = persistor.loadObjectByID(contextId, false);
        		}
                else {
                     bundleForUpdate = bundle;
                }

                if (bUpdateCode) {
                	// Unlike save, this path applies the sequence value without the upper limit of
                	// 99.
                	bundleForUpdate.getBusinessContext().setCode((int) SequenceGenerator.getSequenceGenerator("BusinessContextCode", 1).getNextNumber(sid));
				}
            	if (bUpdateRootDataFolder) {
					// The path becomes the validated folder's full path name, or null when nothing
					// validated.
					bundleForUpdate.getBusinessContext().setRootDataFolderPath((null==rootDataFolder)?null:rootDataFolder.getFullPathName());
					// This clears the metadata id on both the bundle being saved and the one
					// returned.
					if (null == rootDataFolder) {
						// With no valid folder the metadata ID is cleared on both the saved copy
						// and the context being returned, which may be different objects when
						// readOnly is true.
						bundleForUpdate.getBusinessContext().setRootDataFolderPathMetadataId(null);
						bcDO.setRootDataFolderPathMetadataId(null);
					}
            	}
            	try {
					persistor.saveBusinessContext(bundleForUpdate);
					getLog(sid).debug("Setting business context code to " + bundleForUpdate.getBusinessContext().getCode() + " for " + bundleForUpdate.getBusinessContext().getName());
					getLog(sid).debug("Setting root data folder path to " + bundleForUpdate.getBusinessContext().getRootDataFolderPath() + " for " + bundleForUpdate.getBusinessContext().getName());
					// overwrite specific updated values on the returned bundle
					bundle.getBusinessContext().setCode(bundleForUpdate.getBusinessContext().getCode());
					bundle.getBusinessContext().setRootDataFolderPath(bundleForUpdate.getBusinessContext().getRootDataFolderPath());
					// A writable load reloads the bundle after the save so the returned object
					// matches what is now stored in the same session.
					if (! readOnly) {
		            	// if we were already in a transactional context, refresh the bundle within our transaction
		            	bundle = persistor.loadObjectByID(contextId, readOnly);
					}
				} catch (Exception e) {
					// this will probably be the result of updating our business context code
					// reset the code and log the failure instead of throwing
					bundleForUpdate.getBusinessContext().setCode(-1);
					getLog(sid).error("Unable to initialize business context code for " + bundleForUpdate.getBusinessContext().getName());
					getLog(sid).debug(e.getMessage());
				}
            }

            // Add possible notification overrides if the model-manager side had event(s) or profile field(s) that are new to
            // CI: param notificationDefault has the list of default events and params.
            populateNotifications(bundle.getBusinessContext());
            
        } catch (Exception e) {
            // The message includes the requested ID so the failing context can be identified.
            SystemCheck.handleExceptionForEJB(sid, "Error loading business context " + contextId, e);
        }
        return bundle;
    }
	
	/**
	 * @ejb:interface-method
	 */
	public BusinessContextBundleDO loadByName(SID sid, String name, boolean readOnly) throws ApplicationException {
    	
     	BusinessContextBundleDO bundle = null;
     	BusinessContextBundleDO bundleForUpdate = null;
	    	
    	try {
    		
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();            
            BusinessContextPersistenceManager persistor = new BusinessContextPersistenceManager(psdo);
            // Same lookup by name instead of by ID, with readOnly passed through.
            bundle = persistor.loadObjectByName(name, readOnly);
		    // Unlike load, an unknown name returns null rather than raising OBJECT_DOES_NOT_EXIST,
		    // and the notification merge is skipped.
		    if (null == bundle) return bundle;
		    
		    // Starts as the same object; it is replaced by a writable reload only when readOnly is
		    // true.
		    bundleForUpdate = bundle;
		    
            BusinessContextDO bcDO = bundle.getBusinessContext();
            
            FolderDO existingRootDataFolder = bcDO.getRootDataFolder();
            FolderDO rootDataFolder = persistor.validateRootDataFolder(bcDO);

            boolean bUpdateRootDataFolder = false;
            if (null == rootDataFolder || ! rootDataFolder.equals(existingRootDataFolder)) {
            	bUpdateRootDataFolder = true;
            }

            boolean bUpdateCode = false;
            if (bundle.getBusinessContext().getCode() == -1) {
            	bUpdateCode = true;
            }
            
        	// if the contexts rootdatafolderpath is null then automatically save the bundle
        	// note that this may be the result of a folder that is no longer valid
            if (bUpdateRootDataFolder || bUpdateCode) {
            	
            	// The reload by name is writable, so the save below runs on a bundle that can be
            	// persisted.
            	if (readOnly) {
            		// always load the bundle again with persistence
            		bundleForUpdate = persistor.loadObjectByName(name, false);
            	}

				if (bUpdateCode) {
					// The new code comes from the same sequence used by save and load, with no
					// upper limit applied here.
					int code = (int) SequenceGenerator.getSequenceGenerator("BusinessContextCode", 1).getNextNumber(sid);
					bundleForUpdate.getBusinessContext().setCode(code);		    		
				}
				
				if (bUpdateRootDataFolder) {
					bundleForUpdate.getBusinessContext().setRootDataFolderPath((null==rootDataFolder)?null:rootDataFolder.getFullPathName());
					// Only bcDO, the context of the bundle first loaded, has its metadata ID
					// cleared on this path.
					if (null == rootDataFolder) bcDO.setRootDataFolderPathMetadataId(null);
				}
				
				try {
					// if there is a root data folder path, we need to save it - related to the Model Manager client
					// the Model Manager client constructs a business context without a rootDataFolderPath
					persistor.saveBusinessContext(bundleForUpdate);
					getLog(sid).debug("Setting business context code to " + bundleForUpdate.getBusinessContext().getCode() + " for " + bundleForUpdate.getBusinessContext().getName());
					
            		// A writable load reloads by name after the save so the returned bundle
            		// reflects the stored state.
            		if (! readOnly) {
            			bundle = persistor.loadObjectByName(name, readOnly);
            		}
				} catch (Exception e) {
					// this will probably be the result of updating our business context code
					// reset the code and log the failure instead of throwing
					bundleForUpdate.getBusinessContext().setCode(-1);
					getLog(sid).error("Unable to initialize business context code for " + bundleForUpdate.getBusinessContext().getName());
					getLog(sid).debug(e.getMessage());
				}
            }

            // Add possible notification overrides if the model-manager side had event(s) or profile field(s) that are new to
            // CI: param notificationDefault has the list of default events and params.
            populateNotifications(bundle.getBusinessContext());
            
        } catch (Exception e) {
            // The message includes the requested name so the failing context can be identified.
            SystemCheck.handleExceptionForEJB(sid, "Error loading business context " + name, e);
        }
        return bundle;
	}
	
	/**
	 * @ejb:interface-method
	 */
	public BusinessContextDO getBusinessContext(SID sid, String bctxId) throws ApplicationException {		    	
     	BusinessContextDO context = null;
    	try {    		
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();            
            BusinessContextPersistenceManager persistor = new BusinessContextPersistenceManager(psdo);
            // Always loads read-only; the repairs below change only the returned object and
            // nothing is saved.
            BusinessContextBundleDO bundle = persistor.loadObjectByID(bctxId, true);
            if (bundle == null) {
            	throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
            }
            
            context = bundle.getBusinessContext();
            // Unlike load, this path repairs only the folder path and metadata ID; an uncoded
            // context keeps -1.
            FolderDO rootDataFolder = persistor.validateRootDataFolder(context);
            FolderDO existingRootDataFolder = context.getRootDataFolder();
            if (null == rootDataFolder || ! rootDataFolder.equals(existingRootDataFolder)) {
                context.setRootDataFolderPath((null==rootDataFolder)?null:rootDataFolder.getFullPathName());
            }

			// The metadata ID is cleared whenever no root data folder validates, whether or not
			// the path changed.
			if (null == rootDataFolder) context.setRootDataFolderPathMetadataId(null);

            // Adds the system default notifications to the context's own before it is returned.
            populateNotifications(context);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error attempting to get Business Context " + bctxId, e);
        }
        return context;    
    }
	
	/**
	 * @ejb:interface-method
	 */
	public BusinessContextDO getBusinessContextByName(SID sid, String name) throws ApplicationException {

		// Returns null for an unknown name instead of raising, and then no repair or notification
		// merge takes place.
		BusinessContextDO context = null;
		
		try {
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			BusinessContextPersistenceManager persistor = new BusinessContextPersistenceManager(psdo);
			context = persistor.getBusinessContextDOByName(name);
			if (null == context) return context;
			
			// Same folder repair as getBusinessContext, applied only to the returned object and
			// not saved.
			FolderDO rootDataFolder = persistor.validateRootDataFolder(context);
			FolderDO existingRootDataFolder = context.getRootDataFolder();
			if (null == rootDataFolder || ! rootDataFolder.equals(existingRootDataFolder)) {
				context.setRootDataFolderPath((null==rootDataFolder)?null:rootDataFolder.getFullPathName());
			}

			if (null == rootDataFolder) context.setRootDataFolderPathMetadataId(null);

			populateNotifications(context);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error attempting to get Business Context " + name, e);
		}
		return context;
	}

	/**
	 * Replaces the context's notification defaults with the merge of the system defaults and its
	 * current list, filtered with EVENTS_BUSINESSCONTEXT; a null context or an unavailable
	 * notification service leaves it unchanged.
	 */
	public void populateNotifications(BusinessContextDO context) throws ApplicationException {
		if (null == context) return;
		
        NotificationLocal notification = NotificationLocalFactory.getLocalNotification();
        if (null != notification) {
        	context.setNotificationDefault(NotificationHelper.mergeNotificationLists(notification.getDefaultNotifications(), context.getNotificationDefault(), null, 
					NotificationHelper.Filter.EVENTS_BUSINESSCONTEXT));
		}
	}

	/**
	 * @ejb:interface-method
	 */
	public void delete(SID sid, String bctxId) throws ApplicationException {	    	
    	try {
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();            
            BusinessContextPersistenceManager persistor = new BusinessContextPersistenceManager(psdo);
            // The persistor returns the deleted context's code, which is the only value needed for
            // the notification.
            int bctxCode = persistor.deleteBusinessContext(bctxId);
            
	        // A negative code sends no deletion notification; zero and above do.
	        if (bctxCode >= 0) {
		        // Fire off the internal event notification if the delete worked.
		        CICommonNotificationHTTPOSTClient cicommonClient = CICommonNotificationHTTPOSTClient.getInstance();
		        cicommonClient.notifyBusinessContextDeleted(sid, bctxCode);
	        }            
        } catch (Exception e) {
            // The message includes the ID that was passed in.
            SystemCheck.handleExceptionForEJB(sid, "Error deleting business context " + bctxId, e);
        }	    
    }

	/**
	 * @ejb:interface-method
	 */
	public List getAll(SID sid) throws ApplicationException {
		
		List contexts = null;
		
		try {
        
            // pull all business contexts from the persistence layer
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();            
            BusinessContextPersistenceManager persistor = new BusinessContextPersistenceManager(psdo);
    	    // The list holds whatever the persistor returns; this method adds no notification
    	    // merge or folder repair.
    	    contexts = persistor.getAllBusinessContexts();
    	    
	    } catch (Exception e) {
	        SystemCheck.handleExceptionForEJB(sid, "Error listing all business contexts", e);
	    }
	    return contexts;
	}

	/**
	 * @ejb:interface-method
	 */
	public List getAllConcise(SID sid) throws ApplicationException {
		
		List contexts = null;
		
		try {
	        // pull all business contexts from the persistence layer
	        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();            
	        BusinessContextPersistenceManager persistor = new BusinessContextPersistenceManager(psdo);
	        // Concise entries come from the persistor's concise list, not from full bundles.
	        contexts = persistor.getConciseInfoList();
		
		} catch (Exception e) {
	        SystemCheck.handleExceptionForEJB(sid, "Error listing concise business contexts", e);
	    }
	    return contexts;
	}

	/**
	 * @ejb:interface-method
	 */
	public void deleteAll(SID sid, boolean deleteSystemDefault) throws ApplicationException {}

	/**
	 * @ejb:interface-method
	 */
	public BusinessContextDO getSystemDefault(SID sid) throws ApplicationException { return null;}

	/**
	 * @ejb:interface-method
	 */
	public void release(SID sid, BusinessContextDO bcDO) throws ApplicationException {
		
			try {
				
	            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();            
	            BusinessContextPersistenceManager persistor = new BusinessContextPersistenceManager(psdo);
	            // Releases the lock held on the object with this ID; a null bcDO fails inside the
	            // try and reaches handleExceptionForEJB.
	            persistor.releaseObject(bcDO.getId());
	            
			} catch (Exception e) {
		        SystemCheck.handleExceptionForEJB(sid, "Error releasing lock on business context", e);
		    }
	}
	
	/**
	 * Gets all domain object wrappers related to the given information map.
	 *
	 * @ejb:interface-method
	 */
	public DomainObjects getDomainObjectsByInfoMap(SID sid, String infoMapUrl) throws ApplicationException {
		
		// Checked before the try, so a null URL raises CodingException directly to the caller
		// instead of going through handleExceptionForEJB.
		if (infoMapUrl == null) {
			throw new CodingException("infoMapUrl is null");
		}
		
		DomainObjects domainObjects = new DomainObjects();
        try {
 		    
		    String businessContextId = "";
		    
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();            
            SeedListPersistenceManager seedListPersistor = new SeedListPersistenceManager(psdo);
            // Seed lists come back already filtered by the information map URL.
            List seeds = seedListPersistor.getFilteredConciseInfoList(infoMapUrl, false);
		    
            ExportDefinitionPersistenceManager exportDefPersistor = new ExportDefinitionPersistenceManager(psdo);
            // An empty subject is passed, so filtering is by URL alone.
            List expDefs = exportDefPersistor.getFilteredConciseInfoList(infoMapUrl, false, "" /*subjectId*/, false);
            
            ExtractDefinitionPersistenceManager extractDefPersistor = new ExtractDefinitionPersistenceManager(psdo);
            List extractDefs = extractDefPersistor.getFilteredConciseInfoList(infoMapUrl, false);
            
            CampaignDefinitionPersistenceManager campDefPersistor = new CampaignDefinitionPersistenceManager(psdo);
            // Campaign and communication definitions, responses, events, processes and reply
            // definitions are returned unfiltered. Only seed lists, export and extract definitions
            // are filtered by the persistors, and metadata generations are filtered below.
            List campDefs = campDefPersistor.getConciseInfoList();
            
            CommunicationDefinitionPersistenceManager commDefPersistor = new CommunicationDefinitionPersistenceManager(psdo);
            List commDefs = commDefPersistor.getConciseInfoList();
            
            ResponsePersistenceManager responsePersistor = new ResponsePersistenceManager(psdo);
            List responses = responsePersistor.getConciseInfoList();
            
            MetadataGenerationPersistenceManager metaGenPersistor = new MetadataGenerationPersistenceManager(psdo);
            List metaGens = metaGenPersistor.getConciseInfoList();
		    
            // don't filter these.  Just leave in
            EventPersistenceManager eventPersistor = new EventPersistenceManager(psdo);
			List events = eventPersistor.getConciseInfoList();	

            ProcessPersistenceManager processPersistor = new ProcessPersistenceManager(psdo);
			List processes = processPersistor.getConciseInfoList();	
            
            ReplyDefinitionPersistenceManager replyDefPersistor = new ReplyDefinitionPersistenceManager(psdo);
            List replyDefinitions = replyDefPersistor.getConciseInfoList();
            
            // filter by infomap
            // don't add if it does not pass
            
     	    DataPatternManagerLocal dpMgr = DataPatternManagerLocalFactory.getDataPatternManager();
            // Keeps a metadata generation only when the data pattern manager resolves its folder
            // and information map name to a URL equal to infoMapUrl. Example: a definition whose
            // folder and name resolve to a different URL, or to null, is removed.
            Iterator itr = metaGens.iterator();
            while (itr.hasNext()) {
                MetadataGenerateDO definition = (MetadataGenerateDO)itr.next();
                String infoMapFolder = definition.getFolderName();
                String infoMapName = definition.getInfoMapName();
                String candidate = dpMgr.validateInformationMap(sid, infoMapFolder, infoMapName);
                // Removal goes through the iterator so the list can shrink while it is traversed
                // without a ConcurrentModificationException.
                if (!infoMapUrl.equals(candidate)) {
                	// remove it from the list
                	itr.remove();
                }
            }            
            
            domainObjects.setSeedLists(seeds);
            domainObjects.setExportDefinitions(expDefs);
            domainObjects.setExtractDefinitions(extractDefs);
            domainObjects.setCampaignDefinitions(campDefs);
            domainObjects.setCommunicationDefinitions(commDefs);
            domainObjects.setResponseListItems(responses);
            // Statuses are set to null explicitly rather than looked up.
            domainObjects.setStatuses(null);
            domainObjects.setMetaGenerates(metaGens);      
            domainObjects.setEvents(events);
            domainObjects.setProcesses(processes);    
            domainObjects.setReplyDefinitions(replyDefinitions);
     	    
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting domain objects", e);
        }		
		return domainObjects;
	}	
	
	/**
	 * @ejb:interface-method
	 */
	public BusinessContextDO newBusinessContext(SID sid) throws ApplicationException {
		// Each new context gets a freshly generated UUID and an empty name, to be filled in by the
		// caller.
		BusinessContextDO bctx = new BusinessContextDO();
		bctx.setId(new UUID().getUUID());
		bctx.setName("");
		try {
	    	// set the root data folder
	    	setDefaultAttributesForContext(bctx, sid);
	    	NotificationLocal notification = NotificationLocalFactory.getLocalNotification();
	    	// The defaults are taken as they are, without the merge populateNotifications performs
	    	// on loaded contexts.
	    	if (null != notification) bctx.setNotificationDefault(notification.getDefaultNotifications());
		} catch (Exception e) {
	        // Reached on an environment or notification failure; the partly set context is
	        // returned only if the handler returns.
	        SystemCheck.handleExceptionForEJB(sid, "Error initializing new business context", e);
		}
    	
    	return bctx;
	}
	
	/**
	 * @ejb:interface-method
	 */
	public int countBusinessContextsForDefinition(SID sid, String definitionId) throws ApplicationException {
	    	int count = 0;
	    	try {
		    	PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
                BusinessContextPersistenceManager persistor = new BusinessContextPersistenceManager(psdo);
                // Counting is left to the persistor; the result is 0 unless it returns a value.
                count = persistor.countBusinessContextsForDefinition(definitionId);
		    		
	    	} catch (Exception e) {
		        SystemCheck.handleExceptionForEJB(sid, "Error counting business contexts referenced by definition " + definitionId, e);
		    }	    	
	    	return count;
	} 
	
	/**
	 * Reads the system environment through MAConfig and sets only the path; the root folder's
	 * metadata ID is left as it is.
	 */
	private void setDefaultAttributesForContext(BusinessContextDO context, SID sid) throws ApplicationException {
		// set the root data folder path from the system environment
		MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
		EnvironmentDataDO envData = maConfig.getSystemEnvironment(sid);
		context.setRootDataFolderPath(envData.getBusinessContextDataFolderPath());
	}

	/**
	 * @ejb:interface-method
	 */
	public void rename(SID sid, String oldBctxName, String newBctxName) throws ApplicationException {

		
	}

	/**
	 * Get the concise info for all the primary (non-tag) domain objects. Used for reporting.
	 *
	 * @ejb:interface-method
	 */
	public DomainObjects getDomainMAVeryConciseInfoDOsByInfoMap(SID sid, String infoMapUrl) throws ApplicationException {
		try {
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();            
            BusinessContextPersistenceManager persistor = new BusinessContextPersistenceManager(psdo);
			// The persistor builds the DomainObjects for the URL; nothing here filters it further.
			return persistor.getDefinitions(infoMapUrl);
		} catch (Exception e) {
	        SystemCheck.handleExceptionForEJB(sid, "Problem retrieving domain objects.", e);
	    }
	    // Reached only if handleExceptionForEJB returns; the caller then gets an empty
	    // DomainObjects rather than null.
	    return new DomainObjects();
	}

    /**
     * Get subject details as well
     * @ejb:interface-method
     */
	public List getAllWithSubjects(SID sid)throws ApplicationException {
		List retValue = new ArrayList();
		try {
		    getLog(sid).debug("Getting all business contexts with subject details.");
			// Builds on getAll, so the contexts listed are those the persistor returns.
			List bcList = getAll(sid);
			getLog(sid).debug("Number of business contexts available " + bcList.size());
			// The security and data pattern managers are fetched once and reused for every context
			// in the loop.
			SecurityManagerInterface securityMgr = SecurityManagerFactory.getInstance().getSecurityManager();
			DataPatternManagerLocal dp = DataPatternManagerLocalFactory.getDataPatternManager();
			for (Iterator it = bcList.iterator(); it.hasNext();) {
				String name = null;
				try {
				    // Put all the information available, including subject detail in the return object. 
					BusinessContextDO bc = (BusinessContextDO) it.next();
					name = bc.getName();
					// The session is switched to each context in turn before its subjects are
					// read.
					securityMgr.switchBusinessContext(sid, bc.getId());
					populateSubjectDetailsForBusinessContext(sid, bc, dp);
					retValue.add(bc);
				} catch (ApplicationException e) {
				    getLog(sid).error("Problem getting subject information for business context " + name + ". Skipping it.");
				}
			}
			getLog(sid).debug("Returning " + retValue.size() + " business contexts with subject details.");
		}catch(Exception e) {
		    SystemCheck.handleExceptionForEJB(sid, "Error getting business contexts with subjects.", e);
		}
		// Holds only the contexts whose subjects were filled in, in the order getAll returned
		// them.
		return retValue;
	}
	
	private void populateSubjectDetailsForBusinessContext(SID sid,
			BusinessContextDO bc, DataPatternManagerLocal dp)throws ApplicationException {
		// A null manager is replaced by a lookup, so callers that hold one can pass it to save
		// repeated fetches.
		if (dp == null)dp = DataPatternManagerLocalFactory.getDataPatternManager();	    
		// Subjects come from the data patterns of the context's information map URL.
		UrlDataPatternsDO dpdo = dp.getDataPatternsForInformationMap(sid, bc.getInformationMapUrl());
		List subjectList = dpdo.getSubjects();
		Iterator subIt = subjectList.iterator();
		List subjectDetailsList = new ArrayList();
		// For each subject, reads its metadata and its "keys" variable list and combines them into
		// one SubjectDetailsDO, keeping subject order.
		while (subIt.hasNext()) {
		    SubjectDO subject = (SubjectDO) subIt.next();
            SubjectMetaData subjectMeta = dp.getSubjectMetaData(sid, subject.getId());
            List keys = dp.getVariableList(sid, "keys", subject.getId());
            SubjectDetailsDO details = new SubjectDetailsDO(subject, subjectMeta, keys);
            subjectDetailsList.add(details);
		}
		// Replaces the context's subjects list; a map with no subjects yields an empty list.
		bc.setSubjects(subjectDetailsList);
	}

	/**
	 * Get the full folder tree for calculated items
	 *
	 * @ejb:interface-method
	 */
	public List<FolderTreeDO> getCalculatedItemCategories(SID sid)  throws ApplicationException {
		// No try/catch here, so persistence errors reach the caller directly instead of through
		// handleExceptionForEJB.
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();            
        // Uses the business context bound to the persistence session, not one passed in by the
        // caller.
        String contextId = psdo.getBusinessContext().getId();
        BusinessContextPersistenceManager persistor = new BusinessContextPersistenceManager(psdo);
        return persistor.getCalculatedItemsFolderTree(contextId);		
	}
	
	/**
	 * Create a new category folder for calculated items
	 *
	 * @ejb:interface-method
	 */
	public void createCalculatedItemCategory(SID sid, FolderDO newCategory) throws ApplicationException {
		
	    PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();            
        BusinessContextPersistenceManager persistor = new BusinessContextPersistenceManager(psdo);
        // The calculated-items folder of the session's current context is the root for every
        // category path.
        FolderDO rootFolder = persistor.getCalculatedItemsFolder(psdo.getBusinessContext().getId());
        // Prepend the parent folder
        StringBuffer parentFolder = new StringBuffer(rootFolder.getFullPathName());
        // A non-empty parent is appended after a backslash. Example: root path "\Calc" with parent
        // "Sales" gives "\Calc\Sales"; a null or empty parent leaves just "\Calc".
        if(null != newCategory.getParentFolder() && !newCategory.getParentFolder().equals("")) {
            parentFolder.append("\\").append(newCategory.getParentFolder());
        }
        FolderDO parentFolderDO = new FolderDO(parentFolder.toString());
        // Creates the category under that parent folder with the type "CICategory".
        OMRFolderUtil.createFolder(psdo, parentFolderDO, newCategory, "CICategory");
	}
	
	/**
	 * Delete category
	 *
	 * @ejb:interface-method
	 */
	public void deleteCalculatedItemCategory(SID sid, FolderDO category) throws ApplicationException {
	    PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();            
        BusinessContextPersistenceManager persistor = new BusinessContextPersistenceManager(psdo);
        // Resolves the same root folder as createCalculatedItemCategory, so both methods build
        // matching parent paths.
        FolderDO rootFolder = persistor.getCalculatedItemsFolder(psdo.getBusinessContext().getId());     
        // Prepend the parent folder
        StringBuffer parentFolder = new StringBuffer(rootFolder.getFullPathName());
        // Same path rule as for creation: a null or empty parent means the category sits directly
        // under the root.
        if(null != category.getParentFolder() && !category.getParentFolder().equals("")) {
            parentFolder.append("\\").append(category.getParentFolder());
        }
        // Deletes by parent path and category name; as with creation, errors are not routed
        // through handleExceptionForEJB.
        OMRFolderUtil.deleteCategory(psdo, parentFolder.toString(), category.getName());
	}

}
