package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.brm.BRMUtil;
import com.ralnoro.analytics.crm.brm.model.RuleFlow;
import com.ralnoro.analytics.crm.brm.model.RuleFlowConcise;
import com.ralnoro.analytics.crm.brm.service.BRMServiceFactory;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.ExternalListRefDO;
import com.ralnoro.analytics.crm.cm.client.ImportVariableResultsDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.ObsidianHelper;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAsset;
import com.ralnoro.analytics.crm.flow.inbound.assets.activity.DSActiveSessionVariablesActivity;
import com.ralnoro.analytics.crm.flow.inbound.assets.resource.DSActiveSessionVariablesResource;
import com.ralnoro.analytics.crm.flow.inbound.client.BRMInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.HTTPConnectionResourceDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.InboundDO;
import com.ralnoro.analytics.crm.flow.inbound.client.MethodInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ResourceDO;
import com.ralnoro.analytics.crm.flow.inbound.client.WebServiceResourceDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.IBProcessManager;
import com.ralnoro.analytics.crm.ma.VariableFilter;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.MigrationResult;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.client.RetrievalResult;
import com.ralnoro.analytics.crm.persistencemanagers.EventPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.IBGlobalVariablePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.NewIdentifierPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.ProcessPersistenceManager;
import com.ralnoro.analytics.crm.rdm.ModelMetadataRetriever;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeHelper;
import com.ralnoro.analytics.crm.rdm.RDMMonitor;
import com.ralnoro.analytics.crm.rdm.RDMMonitorFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.DefaultNamesHelper;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.ci.services.common.persistence.repository.OmrUtil;
import com.ralnoro.ci.services.staging.persistence.PersistenceManager;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.text.SASCharacterFormat;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;
import com.ralnoro.text.SASNumericFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This class provides an API to access InboundAssets. It is designed to be called
 * by ejb's.
 */
public class InboundAssets implements InboundAssetsInterface {

    /**
     * Provides performance stopwatch
     */
    private StopWatch watch = null;

    /**
     * Created on first use by getLog and kept for the life of this instance.
     */
    private Log _log = null;

    /**
     * This default method name is placed in process definitions.
     * This is used regardless of the java/web/model type.
     */
    public final static String METHOD_NAME_EXECUTE = "execute";
    /**
     * Both constants are "execute". This one is written into the physical activity method name for
     * process types 0, 1, 7, 10 and 11 on save.
     */
    public final static String BRM_METHOD_NAME_EXECUTE = "execute";

    /**
     *  This method creates a new event.
     *
    */
    public EventDataDO createEvent(SID sid) throws ApplicationException {
        // A failed user lookup records "unknown" instead of failing the create. Other errors go to
        // SystemCheck.handleExceptionForEJB, and null is returned if that does not throw. Most
        // methods here follow the same pattern.
        try {
            EventDataDO event = new EventDataDO(new UUID().getUUID(), null);
            event.setName(DefaultNamesHelper.getDefaultDefinitionName(sid, event));
            try {
                event.setWhoModified(MASessionHelper.getMAUser(sid).getDisplayableUserName());
            } catch (ApplicationException e) {
                event.setWhoModified("unknown");
            }
            event.setDateModified(new Date());
            return event;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error creating event.", e);
            return null;
        }
    }
    
    /**
     * Creates a new IBGlobalVariableDO.
     */
    public IBGlobalVariableDO createGlobalVariable(SID sid) throws ApplicationException {
        try {
            IBGlobalVariableDO globalVariable = new IBGlobalVariableDO(new UUID().getUUID());            
            globalVariable.setName(DefaultNamesHelper.getDefaultDefinitionName(sid, globalVariable));            
            try {
                globalVariable.setWhoModified(MASessionHelper.getMAUser(sid).getDisplayableUserName());
            } catch (ApplicationException e) {
                globalVariable.setWhoModified("unknown");
            }
            globalVariable.setDateModified(new Date());
            return globalVariable;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error creating global variable", e);
            return null;            
        }
    }

    /**
     *  This method creates a new identifier.
     *
    @return IdentifierDO
     */
    public IdentifierDO createIdentifier(SID sid) throws ApplicationException {
        // No UUID is passed here, unlike events, global variables and processes.
        try {
            IdentifierDO identifier = new IdentifierDO();
            identifier.setName(DefaultNamesHelper.getDefaultDefinitionName(sid, identifier));
            try {
                identifier.setWhoModified(MASessionHelper.getMAUser(sid).getDisplayableUserName());
            } catch (ApplicationException e) {
                identifier.setWhoModified("unknown");
            }
            identifier.setDateModified(new Date());
            return identifier;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error creating identifier", e);
            return null;
        }
    }

    /**
    * This method creates a new process, using information from an external process definition.
    *
    @param physicalActivityName the name of the activity from which the ProcessDO will be created.
    @param physicalName the name of the method within the activity from which the ProcessDO will be created.
    @return ProcessDO a ProcessDO representing an external java or web activity method.
    */
    public ProcessDO createProcess(SID sid, String physicalActivityName, String physicalName, int processType) throws ApplicationException {
        try {
            if (getLog(sid).isDebugEnabled()) {
                startTimer();
            }
            ProcessDO process = null;
            RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
            process = dt.getActivityMethod(sid, physicalActivityName, physicalName, processType, false);
            if (process == null ) {
            	//Fall back to a default process carrying the requested names.
            	process = createProcess(sid);
            	process.setName(physicalActivityName);
            	process.setPhysicalActivityName(physicalActivityName);
            	process.setPhysicalName(physicalName);
            	process.setProcessType(processType);		
            }
            stopTimer("Time creating new process: ", sid);
            return process;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error creating process, physical activity name: " + physicalActivityName + ", physical name: " + physicalName, e);
            return null;
        }
    }

    /**
    * This method creates a new process, using information from an external process definition.
    *
    @param activityName the name of the activity from which the ProcessDO will be created.
    @param methodName the name of the method within the activity from which the ProcessDO will be created.
    @return ProcessDO a ProcessDO representing an external activity method.
    */
    public ProcessDO createProcessFromActivityMethod(SID sid, String activityName, String methodName, int processType) throws ApplicationException {
        try {
            if (getLog(sid).isDebugEnabled()) {
                startTimer();
            }
            ProcessDO process = null;
            RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
            // Unlike createProcess, a null from the design server is passed back as null.
            process = dt.getActivityMethod(sid, activityName, methodName, processType, false);
            stopTimer("Time creating new process: ", sid);
            return process;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error creating process from activity method, activity name: " + activityName + ", method name: " + methodName, e);
            return null;
        }
    }

    /**
    * This method creates a new process.
    *
    @return ProcessDO a ProcessDO with no variable specialization.
    */
    public ProcessDO createProcess(SID sid) throws ApplicationException {
        // No try block: only a failed user lookup is absorbed, and other errors reach the caller.
        ProcessDO process = new ProcessDO(new UUID().getUUID(), null, null, null, null);
        process.setName(DefaultNamesHelper.getDefaultDefinitionName(sid, process));
        try {
            process.setWhoModified(MASessionHelper.getMAUser(sid).getDisplayableUserName());
        } catch (ApplicationException e) {
            process.setWhoModified("unknown");
        }
        process.setDateModified(new Date());
        return process;
    }

    /**
    * This method creates a new web service resource.
    *
    @return WebServiceResourceDO
    */
    public WebServiceResourceDO createWebServiceResource(SID sid) throws ApplicationException {
        // Only the ID is set; there is no name or modifier.
        return new WebServiceResourceDO(new UUID().getUUID());
    }
        
    public void deleteEventFromCIPersistence(SID sid, String id) throws ApplicationException {
    	try {
    		if (getLog(sid).isDebugEnabled()) {
    			getLog(sid).debug("Deleting event, ID: " + id);
    			startTimer();
    		}
    		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
    		EventPersistenceManager persistor = new EventPersistenceManager(psdo);
    		// The read-only load only finds out where the event lives. An event found in neither
    		// place only logs a warning, and no error reaches the caller.
    		EventDataDO ciEventDO = (EventDataDO)persistor.loadObjectByID(id, true);    		
    		if (ciEventDO == null) {
    			//If the event was not found in the current release the notification
    			//that it was unable to find it in the current release will be given
    			//before it is deleted from the premigration list if found.
    			ciEventDO = (EventDataDO)persistor.loadPreMigratedDefinitionByID(id, true);
    			if (ciEventDO == null) {
    				getLog(sid).warn("Unable to find event with ID: " + id);		    		
    			} else {
    				persistor.deletePreMigratedDefinitionByID(id);
    			}
    		} else {
    			persistor.deleteObject(id);
    		}
    		stopTimer("Event, ID: " + id + " deleted in ", sid);
    	} catch (Exception e) {
    		SystemCheck.handleExceptionForEJB(sid, "Error deleting event.", e);
    	}
    }
    
    /**
     *  This method deletes an event.
     */
    @Override
    public void deleteEvent(SID sid, String physicalName) throws ApplicationException {
        // This deletes from the design server by physical name. deleteEventFromCIPersistence
        // removes the CI record by ID.
        try {
        	if (getLog(sid).isDebugEnabled()) {
        		getLog(sid).debug("Deleting event, name: " + physicalName);
                startTimer();
            }
        	RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
            dt.deleteEvent(sid, physicalName);
            stopTimer("Event, name: " + physicalName + " deleted in ", sid);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error deleting event, name: " + physicalName, e);
        }
    }
    
    public void deleteGlobalVariableFromCIPersistence(SID sid, String id) throws ApplicationException {
    	try {
    		if (getLog(sid).isDebugEnabled()) {
    			getLog(sid).debug("Deleting global variable, ID: " + id);
    			startTimer();
    		}
    		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
    		IBGlobalVariablePersistenceManager persistor = new IBGlobalVariablePersistenceManager(psdo);
    		// The same lookup order as for events applies: current release first, then the
    		// pre-migration list.
    		IBGlobalVariableDO ibGlobalVariable = (IBGlobalVariableDO)persistor.loadObjectByID(id, true);    		
    		if (ibGlobalVariable == null) {
    			//If the global variable was not found in the current release the notification
    			//that it was unable to find it in the current release will be given
    			//before it is deleted from the premigration list if found.    			
    			ibGlobalVariable = (IBGlobalVariableDO)persistor.loadPreMigratedDefinitionByID(id, true);
    			if (ibGlobalVariable == null) {
    				getLog(sid).warn("Unable to find global variable with ID: " + id);		    		
    			} else {
    				persistor.deletePreMigratedDefinitionByID(id);
    			}    			
    		} else {
    			persistor.deleteObject(id);
    		}
    		stopTimer("Global variable, ID: " + id + " deleted in ", sid);
    	} catch (Exception e) {
    		SystemCheck.handleExceptionForEJB(sid, "Error deleting global variable, ID: " + id, e);
    	}
    }
    	
    /**
     *  This method deletes a global variable.
     */
    public void deleteGlobalVariable(SID sid, String physicalName) throws ApplicationException {
        try {
        	if (getLog(sid).isDebugEnabled()) {
        		getLog(sid).debug("Deleting global variable, name: " + physicalName);
                startTimer();
            }
        	RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
            dt.deleteGlobalVariable(sid, physicalName);
            stopTimer("Global variable, name: " + physicalName + " deleted in ", sid);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error deleting global variable, name: " + physicalName, e);
        }
    }

    /**
     *  This method deletes an identifier.
     *
    @param id the name of the identifier
     */
    public void deleteIdentifier(SID sid, String id) throws ApplicationException {
    	try {
    		if (getLog(sid).isDebugEnabled()) {
    			getLog(sid).debug("Deleting identifier, ID: " + id);
    			startTimer();
    		}
    		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
    		NewIdentifierPersistenceManager persistor = new NewIdentifierPersistenceManager(psdo);
    		// The id parameter is passed on as a name.
    		persistor.deleteDataObjectByName(id);
    		stopTimer("Identifier, ID: " + id + " deleted in ", sid);
    	} catch (Exception e) {
    		SystemCheck.handleExceptionForEJB(sid, "Error deleting identifier.", e);
    	}
    }

    /**
     * This method deletes a process.
     *
     @param id String
    */
    public void deleteProcess(SID sid, String id, String physicalName, int processType, boolean tempProcess) throws ApplicationException {
    	try {
    		if (getLog(sid).isDebugEnabled()) {
    			getLog(sid).debug("Deleting process, ID: " + id);
    			startTimer();
    		}
    		ProcessDO process = null;
    		// A temporary process has no CI record, so it is neither loaded nor deleted there.
    		// process then stays null, and the design-server delete below runs for the listed
    		// types.
    		if ( !tempProcess ) {
    			//Load with the persist state check so that the persist state of the process is known.
    			process = loadProcess(sid, id, true, true);
    			IBProcessManager.getInstance().deleteProcess(sid, process);
    		}
    		//For RDM backed process types the activity is deleted from the RDM as well,
    		//unless the process is already marked as deleted from the RDM.
    		if((processType == 0 || processType == 6
    				|| processType == 1 || processType == 7
    				|| processType == 10 || processType == 11) &&
    				(process == null || !"persistStateDeleted".equals(process.getPersistState()))) {    			
    			// Types 1, 7 and 0 are dropped from the federation server as well. Types 6, 10 and
    			// 11 are removed only from the design server.
    			boolean dropFromFedServer = processType == 1 || processType == 7 || processType == 0;
    			deleteRTDMProcess(sid, physicalName, dropFromFedServer);
    		}
    		stopTimer("Process, ID: " + id + " deleted in ", sid);
    	} catch (Exception e) {
    		SystemCheck.handleExceptionForEJB(sid, "Error deleting process, physical name: " + physicalName, e);
    	}     
    }
    /**
    * This method deletes a process from the CI persistence engine only.
    *
    @param id String
   */
   public void deleteProcessFromCIPersistenceOnly(SID sid, String id) throws ApplicationException {
   		
   		// No try block here, so errors reach the caller directly. The design-server activity is
   		// left in place.
   		if (getLog(sid).isDebugEnabled()) {
   			getLog(sid).debug("Deleting process, ID: " + id);
   			startTimer();
   		}
   		ProcessDO process = loadProcess(sid, id, true, false);
   		IBProcessManager.getInstance().deleteProcess(sid, process);
   		
   		stopTimer("Process, ID: " + id + " deleted in ", sid);
   }

    /**
    * This method deletes a web service resource.
    *
    @param resource the resource to be deleted.	
    */
    public void deleteWebServiceResource(SID sid, WebServiceResourceDO resource) throws ApplicationException {
    	try {    		
    		if (getLog(sid).isDebugEnabled()) {
    			getLog(sid).debug("Deleting web service resource, URI: " + resource.getWsdlUri());
    			startTimer();
    		}
	        RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
	        dt.deleteWebServiceResource(sid, resource.getWsdlUri());
	        stopTimer("Web service resource, name: " + resource.getName() + " deleted in ", sid);
    	} catch (Exception e) {
    		SystemCheck.handleExceptionForEJB(sid, "Error deleting web service resource, name: " + resource.getName(), e);
    	}
    }

	/**
	* This method deletes a java or web service resource using the resource location/URI.
	*
	@param uri the URI (location)  of the resource to be deleted.
	*/
	public void deleteWebServiceResource(SID sid, String uri) throws ApplicationException {
		try {    		
			if (getLog(sid).isDebugEnabled()) {
				getLog(sid).debug("Deleting web service resource, URI: " + uri);
				startTimer();
			}
			RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
			dt.deleteWebServiceResource(sid, uri);
			stopTimer("Web service resource, uri: " + uri + " deleted in ", sid);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error deleting web service resource, uri: " + uri, e);
		}
	}

    /**
     *  This method returns a concise list of events on the RDM server design server.
     *
     @return List    A list of EventConciseDO objects.
     */
    public List<EventConciseDO> getEvents(SID sid) throws ApplicationException {
        try {        	
        	if (getLog(sid).isDebugEnabled()) {
        		startTimer();
        	}
        	RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
        	List<EventConciseDO> events = dt.getEventList(sid);
        	stopTimer("Time getting events from design server: ", sid);
        	return events;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting events from design server.", e);
        }
        return null;
    }

	public List<EventConciseDO> getEventsFromSystemFolder(SID sid) throws ApplicationException {
        try {
        	List<EventConciseDO> events = null;
        	if (getLog(sid).isDebugEnabled()) {
        		startTimer();
        	}
        	PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        	EventPersistenceManager persistor = new EventPersistenceManager(psdo);
        	events = persistor.getConciseInfoList();     	
        	stopTimer("Time getting events concise list: ", sid);
        	return events;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting events concise list.", e);
        }
        return null;
	}

    /**
     *  Global variable associations are not supported; this always returns null.
     *
    @param id String
    @return List   always null.
     */
    public List getGlobalVariableAssociations(SID sid, String id) throws java.rmi.RemoteException, ApplicationException {
        return null;
    }
    
    public List<IBGlobalVariableConciseInfoDO> getGlobalVariablesFromSystemFolder(SID sid) throws ApplicationException {
        try {
        	List<IBGlobalVariableConciseInfoDO> globalVariables = null;
        	if (getLog(sid).isDebugEnabled()) {
        		startTimer();
        	}
        	PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
    		IBGlobalVariablePersistenceManager persistor = new IBGlobalVariablePersistenceManager(psdo);	
    		globalVariables = persistor.getConciseInfoList();
    		if (getLog(sid).isDebugEnabled()) {
    			splitTimer("Time getting global variables from CI persistence: ", sid);
    		}
    		return globalVariables;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting global variables concise list.", e);
        }
        return null;
	}
    
    /**
    *  This method returns a concise list of global variables on the RDM server design server.
    *
    @return List    A list of IBGlobalVariableConciseInfoDO objects.
    */
   @SuppressWarnings("unchecked")
   @Override
   public List<IBGlobalVariableConciseInfoDO> getGlobalVariables(SID sid) throws ApplicationException {
       try {
    	   
    	   // A non-empty list from FlowContext is returned without calling the design server. A
    	   // null list means there is no request storage, so the result is not kept. An empty list
    	   // means storage is active but not yet filled, so the result is stored. An empty
    	   // design-server result stored there still counts as unfilled on the next call.
    	   List<IBGlobalVariableConciseInfoDO> globalVars = FlowContext.getGlobalVariables();
           if (globalVars != null && !globalVars.isEmpty()) {     
               return globalVars;
           } else {
               boolean storageActive = (globalVars!=null);
               
	    	   if (getLog(sid).isDebugEnabled()) {
	    		   startTimer();
	    	   }
	    	   RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
	    	   List<IBGlobalVariableConciseInfoDO> rdmGlobalVariables = dt.getGlobalVariableList(sid);	    	   
	    	   stopTimer("Time getting global variables from RDM Design Server: ", sid);	    	   

               if (storageActive) {
                   FlowContext.setGlobalVariables(rdmGlobalVariables);
               }

	    	   return rdmGlobalVariables;
           }
       } catch (Exception e) {
           SystemCheck.handleExceptionForEJB(sid, "Error getting global variables from RDM Design Server.", e);
       }
       return null;
   }

    /**
     * This method retrieves a repository's flow external names and versions.
     *
     * @param engineRepository the engine repository name
     * @return Map   external flow names mapped to their versions
     */
    public Map<String, String> getDeployedFlowVersions(SID sid, String engineRepository) throws ApplicationException {
        try {
        	RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
        	return dt.getFlowVersions(sid, engineRepository);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting global variables from RDM Design Server.", e);
        }
        return null;
    }
    
    /**
     * This method returns the list of active flow names from the RDM monitor service.
     *
     * @return List   a list of an active flow names
     */
    public List<String> getActivatedFlowNames(SID sid) throws ApplicationException {
        try {
        	RDMMonitor monitor = RDMMonitorFactory.getInstance(sid);
        	return monitor.getActiveFlowList(sid);
        } catch (Exception e) {
        	//Since Realtime Decision manager may not be configured, it
        	//should be safe to ignore any errors related to that service.
        	//We just won't display the flow names if there is an error.
            if (getLog(sid).isDebugEnabled()) {
                getLog(sid).debug("Error getting activated flow names from RDM Monitor Service.", new Object[] {e});
            }
        }
        return null;
    }

    /**
     *  Identifier associations are not supported; this always returns null.
     *
    @param id String
    @return List   always null.
     */
    public List getIdentifierAssociations(SID sid, String id) throws java.rmi.RemoteException, ApplicationException {
        return null;
    }

    /**
     *  This method returns a concise list of identifiers on the system.
     *
    @return List        A list of identifiers.
     */
    @Override
    public List<IdentifierDO> getIdentifiers(SID sid) throws ApplicationException {
        // Active session identifiers are left out. Obsidian identifiers are still added when
        // ObsidianHelper is enabled.
        return getIdentifiers(sid, false);
    }

	/**
    *  This method returns a list of identifiers on the system, with the option
    *  of including active session identifiers.  Generally this option is used
    *  when getting identifiers for event edit pages, or use in rule definitions.
    *
    @return List        A list of identifiers.
    */
    public List<IdentifierDO> getIdentifiers(SID sid, boolean includeActiveSessionIdentifiers) throws ApplicationException {
        try {
        	List<IdentifierDO> identifiers = null;
        	if (getLog(sid).isDebugEnabled()) {
        		startTimer();
        	}
        	PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        	NewIdentifierPersistenceManager persistor = new NewIdentifierPersistenceManager(psdo);
        	identifiers = persistor.getDataObjects(false);
        	// The persisted list is extended in place, and a null list is replaced by a new one.
        	// Obsidian identifiers are added afterwards, regardless of this flag.
        	if ( includeActiveSessionIdentifiers ){
            		identifiers = addActiveSessionIdentiers ( identifiers );
            	}
            
        	if (ObsidianHelper.isEnabled()) {
        		identifiers = addObsidianIdentifiers(identifiers);
        	}
        	
        	stopTimer("Time getting identifiers concise list: ", sid);
        	return identifiers;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting identifiers concise list.", e);
        }
        return null;
    }

    /**
     *  This method returns a concise list of processes on the RDM server.
     *
    @return List
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<ProcessConciseDO> getProcesses(SID sid) throws ApplicationException {
        return getProcesses(sid, false);
    }
    
    @Override
    public List<ProcessConciseDO> getProcesses(SID sid, boolean useOldFolder) throws ApplicationException {
        // With useOldFolder true the FlowContext cache is neither read nor written. Otherwise the
        // same null, empty and filled rules apply as in getGlobalVariables.
        try {
            boolean storageActive = false;
            if (!useOldFolder) {
                List<ProcessConciseDO> processes = FlowContext.getProcessConcises();
                if (processes != null && !processes.isEmpty()) {
                    return processes;
                } else {
                    storageActive = (processes !=null);
                }
            }
        	if (getLog(sid).isDebugEnabled()) {
        		startTimer();
        	}
        	IBProcessManager ibMan = IBProcessManager.getInstance();
        	List<ProcessConciseDO> processes = ibMan.getProcessesConciseInfo(sid, useOldFolder);        	
            
            if (storageActive) {
                FlowContext.setProcessConcises(processes);
            }        	
            
        	stopTimer("Time getting processes concise list: ", sid);
            return processes;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting processes concise list.", e);
        }
        return null;
    }

    /**
     *  This method returns the process node and Celebrus processes matching the input variable filter.
     *
    @return List
     */
    @Override
    public List getProcesses(SID sid, List inputVariableFilter) throws ApplicationException {
        try {
        	if (getLog(sid).isDebugEnabled()) {
        		startTimer();
        	}
        	IBProcessManager ibMan = IBProcessManager.getInstance();
        	// The PROCESS_NODE list must be non-null, since the CELEBRUS list is appended to it.
        	// Process node entries come first.
        	List<ProcessDO> processes = ibMan.getProcesses(sid, inputVariableFilter, ProcessDO.Usage.PROCESS_NODE);
            List<ProcessDO> celebrusProcesses = ibMan.getProcesses(sid, inputVariableFilter, ProcessDO.Usage.CELEBRUS);
            if(celebrusProcesses != null) {
                processes.addAll(celebrusProcesses);
            }
        	stopTimer("Time getting list of processes: ", sid);
        	return processes;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting processes.", e);
        }
        return null;
    }

    /**
     *  This method returns a concise list of processes.
     *
    @return List
     */
    public List<ProcessConciseDO> getProcesses(SID sid, ProcessDO.Usage usage) throws java.rmi.RemoteException, ApplicationException {
        try {
        	if (getLog(sid).isDebugEnabled()) {
        		startTimer();
        	}
        	IBProcessManager ibMan = IBProcessManager.getInstance();
        	List<ProcessConciseDO> processes = ibMan.getProcessesConciseInfo(sid, usage);
        	stopTimer("Time getting processes concise list: ", sid);
        	return processes;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting processes concise list.", e);
        }
        return null;
    }
	
    /**
     *  This method returns a list of available processes.
     *
    @return List
     */
    public List getAvailableProcesses(SID sid, int processType) throws ApplicationException {
        try {
        	if (getLog(sid).isDebugEnabled()) {
        		startTimer();
        	}       		
        	RDMDesignTime rdmDesignTime = RDMDesignTimeFactory.getInstance();            
        	List rdmProcesses = rdmDesignTime.getProcessMethodList(sid, processType);
        	stopTimer("Time getting available processes: ", sid);
        	return rdmProcesses;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting available processes.", e);
        }
        return null;
    }
	
    /**
     * Direct variant of getAvailableProcesses().  Rule flows are read from the BRM
     * service; other supported types are read directly from the design server.
     *
    @return List
     */
    public List getAvailableProcessesDirect(SID sid, int processType) throws ApplicationException {
        try {
        	if (getLog(sid).isDebugEnabled()) {
        		startTimer();
        	}        	
        	// Only types 7 and 1 are handled; any other type returns null without an error.
        	if (processType == 7){
        		List<RuleFlowConcise> ruleFlows = BRMServiceFactory.getInstance().getRuleFlowConciseList(sid);
        		List<ProcessConciseDO> processes = new ArrayList<ProcessConciseDO>();
        		for (RuleFlowConcise conciseRuleFlow : ruleFlows) {
        			ProcessConciseDO process = new ProcessConciseDO();
        			// The process ID is derived from the numeric rule flow ID by BRMUtil, while
        			// the external ID keeps that number as text, so 42 becomes "42".
        			process.setId(BRMUtil.getProcessId(conciseRuleFlow.getId()));
        			process.setExternalProcessId(Long.toString(conciseRuleFlow.getId()));
        			process.setName(conciseRuleFlow.getName());
        			process.setPhysicalName(conciseRuleFlow.getName());
        			// The display name and the physical name are both the rule flow name, under
        			// the fixed activity name "Rules".
        			process.setPhysicalActivityName("Rules");
        			process.setDescription(conciseRuleFlow.getDescription());
        			process.setWhoModified(conciseRuleFlow.getModifiedUser());
        			process.setDateModified(BRMUtil.getBRMTimeStampToDate(conciseRuleFlow.getModifiedTimeStamp()));
        			process.setProcessType(7);
        			processes.add(process);
        		}
        		return processes;        		
        	}
        	else if (processType == 1){
        		RDMDesignTime rdmDesignTime = RDMDesignTimeFactory.getInstance();            
        		List rdmProcesses = rdmDesignTime.getProcessMethodListDirect(sid, processType);
        		stopTimer("Time getting available processes: ", sid);
        		return rdmProcesses;
        	}
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting available processes.", e);
        }
        return null;
    }

    /**
    *  This method sets the activity methods of the process's web service resource.
    *
    @return ProcessDO the given process
    */
    public ProcessDO getProcessMethodNames(SID sid, ProcessDO process) throws ApplicationException {
    	// The resource must be a WebServiceResourceDO or null. The cast is outside the try, so any
    	// other type throws ClassCastException to the caller. The same process object is returned,
    	// with its resource changed.
    	WebServiceResourceDO webServiceResourceDO = (WebServiceResourceDO)process.getResource();
    	if (webServiceResourceDO != null) {
	    	try {
	    		if (getLog(sid).isDebugEnabled()) {
	    			startTimer();
	    		}
	    		RDMDesignTime rdmDesignTime = RDMDesignTimeFactory.getInstance();            
	    		List rdmActivityMethods = rdmDesignTime.getActivityMethods(sid, process.getPhysicalName());
	    		webServiceResourceDO.setActivityMethods(rdmActivityMethods);
	    		stopTimer("Time getting activity methods for process "+process.getPhysicalName()+" : ", sid);
	    	} catch (Exception e) {
	    		SystemCheck.handleExceptionForEJB(sid, "Error getting process activity methods, process name: " + process.getName(), e);
	    	}
    	}
    	return process;
    }

    /**
     *  This method returns a list of available resources.
     *
    @return List
     */
    public List getResources(SID sid, int processType) throws ApplicationException {
        try {
            if (getLog(sid).isDebugEnabled()) {
        		startTimer();
        	}       
            RDMDesignTime rdmDesignTime = RDMDesignTimeFactory.getInstance();            
            List resources = rdmDesignTime.getResources(sid, processType);
            stopTimer("Time getting resources for process type " + processType + " : ", sid);
            return resources;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting resources.", e);
        }
        return null;        
    }
    
	/**
	 * Returns the JDBC library resources from the design server.
	 */
	public List<ResourceDO> getLibraryResources(SID sid) throws ApplicationException{
		try {
			if (getLog(sid).isDebugEnabled()) {
				startTimer();
			}
			
			RDMDesignTime rdmDesignTime = RDMDesignTimeFactory.getInstance();            
			List<ResourceDO> libraryResources = rdmDesignTime.getJDBCLibraryResources(sid);
			stopTimer("Time getting library resources : ", sid);
			return libraryResources;		
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting JDBC library resources.", e);
		} 
		return null;
	}
	
    
    /**
     *  This method loads an event from the RDM design server by name.
     *
    @return EventDataDO
     */
    @Override
    public EventDataDO loadEvent(SID sid, String physicalName) throws ApplicationException{
        try {        	
            EventDataDO event = null;
            // Events are cached per request by physical name. A null value counts as a miss, so a
            // null stored after a failed lookup below leads to another design-server call next
            // time.
            Map<String, EventDataDO> events = FlowContext.getEvents();        	
            if (events != null) {
                event = (EventDataDO)events.get(physicalName);
                if (event != null){
                    return event;
                }
            }

            boolean storageActive = (events!=null);

            if (getLog(sid).isDebugEnabled()) {
                getLog(sid).debug("Loading event, name: " + physicalName);
                startTimer();
            }
            RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
            event = dt.getEvent(sid, physicalName);        	
            if (event != null) {
                stopTimer("Event, name: " + physicalName + " loaded in ", sid);
            } else {
            	stopTimer(sid);
            }
            
            if (storageActive) {
                events.put(physicalName, event);            
                FlowContext.setEvents(events);
            }
            
            return event;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting event from RDM Design Server.", e);
        }
        return null;
    } 
    
    /**
     * No try block, so errors reach the caller. The pre-migration lookup is always read-only,
     * whatever readOnly says.
     */
    public EventDataDO loadEventFromCIPersistence(SID sid, String id, boolean readOnly) throws ApplicationException {
    	if (getLog(sid).isDebugEnabled()) {
			getLog(sid).debug("Loading event, ID: " + id);
			startTimer();
		}
		EventDataDO ciEventDO = null;
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		EventPersistenceManager persistor = new EventPersistenceManager(psdo);
		ciEventDO = (EventDataDO)persistor.loadObjectByID(id, readOnly);
		
		if (ciEventDO == null) {
			//If the event was not found in the current release the notification
			//that it was unable to find it in the current release will be given
			//before it is looked for in the premigration list if found.
			ciEventDO = (EventDataDO)persistor.loadPreMigratedDefinitionByID(id, true);
			if (ciEventDO == null) {			
				getLog(sid).warn("Unable to find event with ID: " + id);
				return null;
			}
		}
		// A hit in the pre-migration list is logged as loaded as well.
		stopTimer("Event, ID: " + id + ", name: " + ciEventDO.getName() + " loaded in ", sid);
		return ciEventDO;
    }
   
    /**
     * This method loads a process, using the process name.
     *
    @param name The name of the process.
    @return ProcessDO
     */
    public ProcessDO loadProcessByName(SID sid, String name, boolean readOnly, boolean checkPersistState) throws ApplicationException {
    	if (getLog(sid).isDebugEnabled()) {
			getLog(sid).debug("Loading process, name: " + name);
			startTimer();
		}
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		ProcessPersistenceManager persistor = new ProcessPersistenceManager(psdo);
		ProcessDO processDO = null;
		try {
			// A UserException from persistence counts as not found and returns null with a
			// warning.
			processDO = (ProcessDO)persistor.loadObjectByName(name, readOnly);
		} catch (UserException ue) {
			getLog(sid).warn("Unable to find process with name: " + name);
			return null;
		}
		if (null == processDO) {
			stopTimer("Process, name: " + name + " not found", sid);
		} else {
			// Only selected variables are kept. Then the resource type is migrated, and then the
			// latest details are read from the external model or rule flow source.
			processDO.setInputVariableList(IBVariableDO.getSelectedVars(processDO.getInputVariableList()));
			processDO.setOutputVariableList(IBVariableDO.getSelectedVars(processDO.getOutputVariableList()));
			processDO = RDMDesignTimeHelper.migrateResourceType(processDO);
			processDO = obtainLatestInfoFromExternalProcess(sid, processDO);
			stopTimer("Process, ID: " + processDO.getId() + ", name: " +  processDO.getName() + " loaded in ", sid);
		}
		return processDO;
    }

    @Override
	public ProcessDO loadProcessByNameAndFolder(SID sid, String name, FolderDO folder, boolean readOnly, boolean checkPersistState)
			throws ApplicationException {
        // The cache key joins the folder path and the name with a backslash. For example, folder
        // "Root\Procs" and name "Score" give "Root\Procs\Score", and a null folder gives "\Score".
        String folderPathName = folder == null ? "" : folder.getFullPathName();
        Map<String, Object> processes = FlowContext.getProcessesByName();
        if (processes != null) {
            Object o = processes.get(folderPathName + "\\" + name);
            if (o != null) {
                //An empty string marks a cached lookup that found nothing.
                if ("".equals(o)) {
                    return null;
                } else {
                    return (ProcessDO)o;
                }
            }
        }
        
        boolean storageActive = (processes!=null);
        
		if (getLog(sid).isDebugEnabled()) {
			getLog(sid).debug("Loading process, name: " + name + ", folder: " + folderPathName);
            startTimer();
        }
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ProcessPersistenceManager persistor = new ProcessPersistenceManager(psdo);
        ProcessDO processDO = null;
        try {
            processDO = (ProcessDO)persistor.loadObjectByNameAndFolder(name, folder, readOnly);
        } catch (UserException ue) {
            //not found, processDO stays null
        }
        if (null == processDO) {
            stopTimer("Process, name: " + name + " not found, folder:" + folderPathName, sid);
        } else {
            processDO.setInputVariableList(IBVariableDO.getSelectedVars(processDO.getInputVariableList()));
            processDO.setOutputVariableList(IBVariableDO.getSelectedVars(processDO.getOutputVariableList()));
            // Unlike loadProcessByName, this does not call obtainLatestInfoFromExternalProcess, so
            // no model or rule flow lookup happens here.
            processDO = RDMDesignTimeHelper.migrateResourceType(processDO);
            stopTimer("Process, ID: " + processDO.getId() + ", name: " +  processDO.getName() + ", folder: " + folderPathName + " loaded in ", sid);
        }
        
        if (storageActive) {
            // A miss is stored as well, so a repeated lookup of a missing name in the same request
            // returns null without reaching persistence.
            processes.put(folderPathName + "\\" + name, (processDO != null ? processDO : ""));            
            FlowContext.setProcessesByName(processes);
        }        
        
        return processDO;
	}
    
    /**
     *  This method loads an IBGlobalVariableDO.  If the global variable cannot be found, then
     *  null is returned.
     *
     *  @param physicalName the name of the global variable to load.
     */
    public IBGlobalVariableDO loadGlobalVariable(SID sid, String physicalName) throws ApplicationException {
        try {
        	if (getLog(sid).isDebugEnabled()) {
        		getLog(sid).debug("Loading global variable, name: " + physicalName);
                startTimer();
            }
        	RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
            IBGlobalVariableDO globalVariable = dt.getGlobalVariable(sid, physicalName);            
            if (globalVariable != null) {
                stopTimer("Global variable, name: " + physicalName + " loaded in ", sid);
            } else {
            	stopTimer(sid);
            }
            return globalVariable;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting global variable from RDM Design Server.", e);
        }
        return null;
    }
    
    public IBGlobalVariableDO loadGlobalVariableFromCIPersistence(SID sid, String id, boolean readOnly) throws ApplicationException {
    	if (getLog(sid).isDebugEnabled()) {
			getLog(sid).debug("Loading global variable, ID: " + id);
			startTimer();
		}
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		IBGlobalVariablePersistenceManager persistor = new IBGlobalVariablePersistenceManager(psdo);
		IBGlobalVariableDO globalVariable = (IBGlobalVariableDO)persistor.loadObjectByID(id, readOnly);
		
		if (globalVariable == null) {
			//If the global variable was not found in the current release the notification
			//that it was unable to find it in the current release will be given
			//before it is looked for in the premigration list if found.
			globalVariable = (IBGlobalVariableDO)persistor.loadPreMigratedDefinitionByID(id, true);
		    if (globalVariable == null){
		    	getLog(sid).warn("Unable to find global variable with ID: " + id);
		        return null;
		    }
		}
		stopTimer("Global variable, ID: " + id + ", name: " + globalVariable.getName() + " loaded in ", sid);
		return globalVariable;		
	}
    /**
     *  This method loads an identifier variable by name.  If the identifier cannot be found 
     *  then null is returned.
     *
    @param name String
    @return IdentifierDO
     */
    @Override
    public IdentifierDO loadIdentifier(SID sid, String name, boolean readOnly) throws ApplicationException {
    	// Built-in identifier names come from the CmResources bundle in the current locale and are
    	// matched ignoring case. These names return in-memory identifiers without a persistence
    	// lookup, and readOnly has no effect on them.
    	Locale locale = LocaleHolder.get();
    	ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
    	  
    	//Built-in identifiers are kept in memory rather than persisted
    	if (resource.getResource("activeSessionID.notrans.txt").equalsIgnoreCase(name)) {
    		return VarHelper.getActiveSessionID();
    	} else if (resource.getResource("activeSessionKey.notrans.txt").equalsIgnoreCase(name)) {
    		return VarHelper.getActiveSessionKey();
    	} else if (resource.getResource("obsidian.datapicker.sid.identifier.notrans.txt").equalsIgnoreCase(name)) {
    		return VarHelper.getObsidianSessionIdentifier();
    	} else if (resource.getResource("obsidian.datapicker.vid.identifier.notrans.txt").equalsIgnoreCase(name)) {
    		return VarHelper.getObsidianVisitorIdentifier();
    	} else if (resource.getResource("obsidian.datapicker.cid.identifier.notrans.txt").equalsIgnoreCase(name)) {
    		return VarHelper.getObsidianCustomerIdentifier();
    	}
    	
		if (getLog(sid).isDebugEnabled()) {
			getLog(sid).debug("Loading identifier, Name: " + name);
			startTimer();
		}
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		NewIdentifierPersistenceManager persistor = new NewIdentifierPersistenceManager(psdo);
		IdentifierDO identifier = (IdentifierDO)persistor.loadDataObjectByName(name, readOnly);
		if (identifier == null) {
			getLog(sid).warn("Unable to find identifier with Name: " + name);
			return null;
		}
		stopTimer("Identifier, Name: " + name + " loaded in ", sid);
		return identifier;
    }
    
    @Override
    public ProcessDO loadProcess(SID sid, String id, boolean readOnly) throws ApplicationException {
    	return loadProcess(sid, id, readOnly, false);
    }

    /**
     * This method loads the process of the specified ID.
     *
     @param id String
     @param readOnly boolean
     @param checkPersistState boolean
     @return ProcessDO
    */
    @Override
    public ProcessDO loadProcess(SID sid, String id, boolean readOnly, boolean checkPersistState) throws ApplicationException {
    	try {

            // Processes are cached per request by ID in FlowContext. A cached process is returned
            // as it is, whatever readOnly and checkPersistState ask for. A null map means there is
            // no request storage, and then nothing is cached.
            ProcessDO process = null;
            Map<String, ProcessDO> processes = FlowContext.getProcesses();
            if (processes != null) {
                process = (ProcessDO)processes.get(id);
                if (process != null){
                    return process;
                }
            }

            boolean storageActive = (processes!=null);

            if (getLog(sid).isDebugEnabled()) {
        		getLog(sid).debug("Loading process, ID: " + id);
        		startTimer();
        	}
        	IBProcessManager ibMan = IBProcessManager.getInstance();
        	process = ibMan.loadProcess(sid, id, readOnly, checkPersistState);
    		if (process == null) {
    			getLog(sid).warn("Unable to find process with ID: " + id);
    			return null;
    		}
    		// The resource type is migrated before the process is cached, so cached copies are
    		// already migrated.
    		process = RDMDesignTimeHelper.migrateResourceType(process);
    		stopTimer("Process, ID: " + id + ", name: " +  process.getName() + " loaded in ", sid);
            if (storageActive) {
                processes.put(id, process);            
                FlowContext.setProcesses(processes);
            }
        	return process;
    	} catch (Exception e) {
    		SystemCheck.handleExceptionForEJB(sid, "Error loading process.", e);
    	}
    	return null;
    }
    
    /**
     * Loads a process using a request and response variable list that is not filtered by identifiers.
     * 
     @param id String
     @param readOnly boolean
     @return ProcessDO
     */
    public ProcessDO loadProcessAllVars(SID sid, String id, boolean readOnly) throws ApplicationException {
    	// This overload passes checkPersistState true, while loadProcess(sid, id, readOnly) passes
    	// false.
    	return loadProcessAllVars(sid, id, readOnly, true);
    }
    
    public ProcessDO loadProcessAllVars(SID sid, String id, boolean readOnly, boolean checkPersistState) throws ApplicationException {
    	try {        
        	if (getLog(sid).isDebugEnabled()) {
        		getLog(sid).debug("Loading process with all variables, ID: " + id);
        		startTimer();
        	}
        	// Not cached in FlowContext, unlike loadProcess.
        	ProcessDO process = IBProcessManager.getInstance().loadProcessAllVars(sid, id, readOnly, checkPersistState);
    		stopTimer("Process with all variables, ID: " + id + ", name: " + process.getName() + " loaded in ", sid);
    		process = RDMDesignTimeHelper.migrateResourceType(process);    		
    		process = obtainLatestInfoFromExternalProcess(sid, process);
    		return process;
    	} catch (Exception e) {
    		SystemCheck.handleExceptionForEJB(sid, "Error loading process variables.", e);
    	}
    	return null;
    }

    /**
     *  This method loads a resource by name.
     *
    @param name String
    @return ResourceDO
     */
    public ResourceDO loadResource(SID sid, String name, int processType) throws java.rmi.RemoteException, ApplicationException {
        try {
            if (getLog(sid).isDebugEnabled()) {
            	startTimer();
            }
            RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
            ResourceDO resource = dt.getResource(sid, name, processType);
            // A missing resource is logged only when debug logging is on, and null is returned.
            if (resource == null) {
            	if (getLog(sid).isDebugEnabled()) {
            		getLog(sid).warn("Resource could not be loaded: " + name);
            	}
            } else {
            	stopTimer("Resource, name: " + name + " loaded in ", sid);
            }
            return resource;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting resource, name: " + name, e);
        }
        return null;
    }

    /**
     * This method refreshes a process by rebuilding its variable lists
     * from the columns of its library table, keeping the settings of
     * matching previous variables.
     *
     @param process ProcessDO
     @return ProcessDO
    */
     public ProcessDO refreshProcess(SID sid, ProcessDO process) throws java.rmi.RemoteException, ApplicationException {
    	// The copy keeps the earlier names, descriptions, identifiers and selections, which are
    	// carried over below after the lists are rebuilt.
    	ProcessDO oldProcess = null;
    	try {
    		oldProcess = (ProcessDO)process.clone();
    	} catch (CloneNotSupportedException e) {
    	}
        try {
        	if (getLog(sid).isDebugEnabled()) {
        		startTimer();
        	}  
            List<IBVariableDO> inVars = new ArrayList<IBVariableDO>();
            List<IBVariableDO> outVars = new ArrayList<IBVariableDO>();
            MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
            List<ColumnAttributes> columnList = config.getLibnameTableColumns(sid, process.getLibName(), process.getTableName());
            
			Iterator<ColumnAttributes> it = columnList.iterator();
			while (it.hasNext()) {
				ColumnAttributes colAttr = (ColumnAttributes)it.next();
				// Column type "C" gives type 1 and anything else gives 3, both at level Nominal,
				// unless a format below overrides them.
				int colType =colAttr.getSasColumnType().equals("C") ? 1 : 3;
                String colLevel = "Nominal";
                // A non-empty format wins over the column type. Character gives 1 and Nominal,
                // datetime gives 4 and Interval, and numeric gives 3 and Interval. Any other
                // format class keeps the values above. Keep the datetime test before the numeric
                // one, so that a format matching both gets type 4.
                if(colAttr.getSasFormat() != null && colAttr.getSasFormat().length() >0) {
                    SASFormat sasFormat = SASFormat.getInstance(colAttr.getSasFormat());
                    if((Object) sasFormat instanceof SASCharacterFormat) {
                        colType = 1;
                        colLevel = "Nominal";
                    } else if((Object) sasFormat instanceof SASDateTimeFormat) {
                        colType = 4;    
                        colLevel = "Interval";
                    } else if((Object) sasFormat instanceof SASNumericFormat) {
                        colType = 3;
                        colLevel = "Interval";
                    }
                }
				IBVariableDO inVar = new IBVariableDO(colAttr.getColumnName(), colAttr.getDescription(), colType);
                inVar.setLevel(colLevel);
                inVar.setSelected(false);
				IBVariableDO outVar = new IBVariableDO(colAttr.getColumnName(),colAttr.getDescription(), colType);
                outVar.setLevel(colLevel);
                outVar.setSelected(false);
				// Earlier settings are kept only when the physical name matches and the type is
				// unchanged. A changed type starts again from the column defaults, unselected.
				IBVariableDO oldInVar = FlowUtility.findIBVariableByPhysicalName(inVar.getPhysicalName(), oldProcess.getInputVariableList());
				if(null != oldInVar && oldInVar.getType() == colType){
					inVar.setName(oldInVar.getName());
					inVar.setDescription(oldInVar.getDescription());
					inVar.setIdentifier(oldInVar.getIdentifier());
                    inVar.setSelected(oldInVar.getSelected());
				}
				IBVariableDO oldOutVar = null;
				// For an old process of type 3, the earlier output settings are taken from its
				// update variable list.
				if (oldProcess.getProcessType() == 3) {
					oldOutVar = FlowUtility.findIBVariableByPhysicalName(outVar.getPhysicalName(), oldProcess.getUpdateVariableList());
				} else {
					oldOutVar = FlowUtility.findIBVariableByPhysicalName(outVar.getPhysicalName(), oldProcess.getOutputVariableList());
				}
				if(null != oldOutVar && oldOutVar.getType() == colType ){
					outVar.setName(oldOutVar.getName());
					outVar.setDescription(oldOutVar.getDescription());
					outVar.setIdentifier(oldOutVar.getIdentifier());
					// Output variables also keep required and level. Input variables take their
					// level from the column.
					outVar.setRequired(oldOutVar.isRequired());
                    outVar.setLevel(oldOutVar.getLevel());
                    outVar.setSelected(oldOutVar.getSelected());
				}
				inVars.add(inVar);
				outVars.add(outVar);
			}
            // The lists are replaced whole, so variables whose columns no longer exist are
            // dropped. The process is changed in place and is not saved.
            process.setInputVariableList(inVars);
            process.setOutputVariableList(outVars);
            stopTimer("Time refreshing process: ", sid);
            return process;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error refreshing process, name: " + process.getName(), e);
        }
        return null;
    } 
      
     public void releaseEventFromCIPersistence(SID sid, String id) throws ApplicationException {
     	try {
     		if (getLog(sid).isDebugEnabled()) {
     			getLog(sid).debug("Releasing event, ID: " + id);
     		}
     		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
     		EventPersistenceManager persistor = new EventPersistenceManager(psdo);
     		// Release follows the same order as delete: current release first, then the
     		// pre-migration list. An event missing from both only logs a warning.
     		EventDataDO event = (EventDataDO)persistor.loadObjectByID(id, true);
			if (event == null) {
				//If the event was not found in the current release the notification
				//that it was unable to release it in the current release will be given
				//before the release is attempted on the premigration list entry if found.
				event = (EventDataDO)persistor.loadPreMigratedDefinitionByID(id, true);
				if (event == null) {			
					getLog(sid).warn("Unable to release event with ID: " + id);
				} else {
					persistor.releasePreMigratedDefinitionByID(id);
				}
			} else {
				persistor.releaseObject(id);
			}
     	} catch (Exception e) {
     		SystemCheck.handleExceptionForEJB(sid, "Error releasing event", e);
     	}	
    }
    
    public void releaseGlobalVariableFromCIPersistence(SID sid, String id) throws ApplicationException {
    	try {
    		if (getLog(sid).isDebugEnabled()) {
    			getLog(sid).debug("Releasing global variable, ID: " + id);
    		}
    		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
    		IBGlobalVariablePersistenceManager persistor = new IBGlobalVariablePersistenceManager(psdo);
    		IBGlobalVariableDO globalVariable = (IBGlobalVariableDO)persistor.loadObjectByID(id, true);    		
    		if (globalVariable == null) {
    			//If the global variable was not found in the current release the notification
    			//that it was unable to release it in the current release will be given
    			//before the release is attempted on the premigration list entry if found.
    			globalVariable = (IBGlobalVariableDO)persistor.loadPreMigratedDefinitionByID(id, true);
    			if (globalVariable == null) {
    				getLog(sid).warn("Unable to release global variable with ID: " + id);		    		
    			} else {
    				persistor.releasePreMigratedDefinitionByID(id);
    			}
    		} else {
    			persistor.releaseObject(id);
    		}    		
    	} catch (Exception e) {
    		SystemCheck.handleExceptionForEJB(sid, "Error releasing global variable", e);
    	}
    }
     
    /**
     *  This method releases an identifier.
     *
    @param name String
     */
    public void releaseIdentifier(SID sid, String name) throws ApplicationException {
    	try {
    		if (getLog(sid).isDebugEnabled()) {
    			getLog(sid).debug("Releasing identifier, Name: " + name);
    		}
    		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
    		NewIdentifierPersistenceManager persistor = new NewIdentifierPersistenceManager(psdo);
    		persistor.releaseDataObjectByName(name);
    	} catch (Exception e) {
    		SystemCheck.handleExceptionForEJB(sid, "Error releasing identifier", e);
    	}
    }

    /**
     *  This method releases a process.
     *
    @param id String
     */
    public void releaseProcess(SID sid, String id) throws ApplicationException {
    	try {
    		if (getLog(sid).isDebugEnabled()) {
    			getLog(sid).debug("Releasing process, ID: " + id);
    		}
    		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
    		ProcessPersistenceManager persistor = new ProcessPersistenceManager(psdo);
    		// Released by ID, with no pre-migration fallback.
    		persistor.releaseObject(id);
    	} catch (Exception e) {
    		SystemCheck.handleExceptionForEJB(sid, "Error releasing process", e);
    	}
    }
     
    /**
     *  This method saves an event to the design server and returns the reloaded event,
     *  or a ProblemReport if the save reported problems.
     *
     @param event EventDataDO
    */
    @Override
	public Object saveEvent(SID sid, EventDataDO event, boolean isUserGenerated) throws ApplicationException {   		
    	try {
    		if (event == null) {
                throw new ApplicationException("Tried to save null event.");
    		}
    		//Save any new identifiers needed beforehand
	   		//since the event could contain identifiers which do not
	   		//yet exist in the current users pool.    		
	    	List<IBVariableDO> vars = new ArrayList<IBVariableDO>();
	    	if (event.getRequestVars() != null) {
	    			vars.addAll(event.getRequestVars());
	    	}
	    	if (event.getReplyVars() != null) {
	    			vars.addAll(event.getReplyVars());
	    	}
	    	// Identifiers are written before validation and the design-server save, so they stay
	    	// even if the event is rejected afterwards. A type clash throws a UserException, which
	    	// goes to the catch below.
	    	List<IdentifierDO> identifiers = getNewIdentifiersNeeded(sid, vars);	    	
	    	saveIdentifiers(sid, identifiers);
            
            MASessionInterface maSession = MASessionHelper.getMASession(sid);
            // The business context ID is set only when the session has a business context;
            // otherwise the event keeps its own.
            if (maSession != null && maSession.getBusinessContext() != null) {
                event.setBusinessContextId(maSession.getBusinessContext().getId());
            }
            
            recordModification(sid, event);
	   		
    		if (!event.isValid()) {
    			throw new ApplicationException("Event, ID: " + event.getId() + ", name: " + event.getName() + " cannot be saved because it is not valid.");
    		}
    		if (getLog(sid).isDebugEnabled()) {
                getLog(sid).debug("Saving event, ID: " + event.getId() + ", name: " + event.getName());
                startTimer();
    		}            
            RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
        	ProblemReport pr = dt.saveEvent(sid, event , isUserGenerated);
        	// On reported problems the ProblemReport is returned and the event is not reloaded.
        	if (ProblemReport.hasProblems(pr)) {
        		return pr;
        	}
        	stopTimer("Event, ID: " + event.getId() + ", name: " + event.getName() + " saved in ", sid);
        	// The saved event is returned as read back through loadEvent, which checks the request
        	// cache first, so the earlier cached copy is dropped before the load.
        	Map<String, EventDataDO> cachedEvents = FlowContext.getEvents();
        	if (cachedEvents != null) {
        		cachedEvents.remove(event.getPhysicalName());
        	}
        	event = loadEvent(sid, event.getPhysicalName()); //load to have latest
        } catch (Exception e) {
        	if (event != null) {
        		SystemCheck.handleExceptionForEJB(sid, "Error saving event, name: " + event.getName(), e);
        	} else {
        		SystemCheck.handleExceptionForEJB(sid, "Error saving event", e);
        	}
        }
        return event;
    }
    
    /**
     * Saves an IBGlobalVariableDO to the design server.  
     */
    public Object saveGlobalVariable(SID sid, IBGlobalVariableDO globalVariable) throws ApplicationException {
        try {
	    	if (globalVariable == null) {
	            throw new ApplicationException("Tried to save null global variable.");
			}
            // Unlike saveEvent, no identifiers are created for a global variable.
            recordModification(sid, globalVariable);
            if (!globalVariable.isValid()) {
	            throw new ApplicationException("Global Variable, ID: " + globalVariable.getId() + ", name: " + globalVariable.getName() + " cannot be saved because it is not valid.");
	        }
	        if (getLog(sid).isDebugEnabled()) {
	            getLog(sid).debug("Saving global variable, ID: " + globalVariable.getId() + ", name: " + globalVariable.getName());
	            startTimer();
	        }            
	        RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
	        ProblemReport pr = dt.saveGlobalVariable(sid, globalVariable);
	        if (ProblemReport.hasProblems(pr)) {
	            return pr;
			}
	        stopTimer("Global variable, ID: " + globalVariable.getId() + ", name: " + globalVariable.getName() + " saved in ", sid);
	        globalVariable = loadGlobalVariable(sid, globalVariable.getPhysicalName()); // load to have latest
    	} catch (Exception e) {
            if (globalVariable != null) {
                SystemCheck.handleExceptionForEJB(sid, "Error saving global variable, name: " + globalVariable.getName(), e);
            } else {
                SystemCheck.handleExceptionForEJB(sid, "Error saving global variable", e);
            }            
        }
        return globalVariable;
    }     

    /**
     *  This method saves an identifier.
     *
    @param identifier IdentifierDO
     */
    public void saveIdentifier(SID sid, IdentifierDO identifier) throws ApplicationException {
    	try {
    		doSaveIdentifier(sid, identifier, false, null);
    	} catch (Exception e) {
    		SystemCheck.handleExceptionForEJB(sid, "Error saving identifier, name: " + identifier.getName(), e);
    	}
    }

	/**
	*  This method does a save as to add an identifier.
	*
	@param identifier IdentifierDO
	@param oldName String The former name of the identifier.
	*/
	public void saveAsIdentifier(SID sid, IdentifierDO identifier, String oldName) throws ApplicationException {
		try {
			doSaveIdentifier(sid, identifier, true, oldName);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error saving identifier, name: " + identifier.getName(), e);
		}
	}
    
    public void saveIdentifiers(SID sid, List identifiers) throws ApplicationException {
    	try {
    		if (identifiers != null) {
    			// The raw list must hold IdentifierDO objects. Saving stops at the first failure,
    			// and the identifiers already saved stay saved.
    			Iterator it = identifiers.iterator();
    			while (it.hasNext()) {
    				doSaveIdentifier(sid, (IdentifierDO)it.next(), false, null);
    			}
    		}
    	} catch (Exception e) {
    		SystemCheck.handleExceptionForEJB(sid, "Error saving identifiers", e);
    	}
    }
    
	private void doSaveIdentifier(SID sid, IdentifierDO identifier, boolean saveAs, String oldName) throws ApplicationException {
		if (identifier == null) {
			throw new ApplicationException("Tried to save null identifier.");
		}
		// Unlike the create methods, a failed user lookup is not turned into "unknown" here; it
		// stops the save.
		identifier.setWhoModified(MASessionHelper.getMAUser(sid).getDisplayableUserName());
		identifier.setDateModified(new Date());
		if (!identifier.isValid()) {
			throw new ApplicationException("Identifier, ID: " + identifier.getId() + ", name: " + identifier.getName() + " cannot be saved because it is not valid.");
		}
		if (getLog(sid).isDebugEnabled()) {
			if (getLog(sid).isDebugEnabled()) {
				getLog(sid).debug("Saving identifier, ID: " + identifier.getId()+  ", name: " + identifier.getName());
			}
			startTimer();
		}
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		NewIdentifierPersistenceManager persistor = new NewIdentifierPersistenceManager(psdo);
		if (saveAs) {
			persistor.saveAsDataObject(identifier, oldName);
		} else {
			persistor.saveDataObject(identifier);
		}
		stopTimer("Identifier, ID: " + identifier.getId() + ", name: " + identifier.getName() + " saved in ", sid);		
	}
    
    public Object saveProcess(SID sid, ProcessDO process) throws ApplicationException {

        // The two-argument form checks the persist state, so the design server is written for the
        // listed types.
        return saveProcess(sid, process, true);
    }
    
    public Object saveProcess(SID sid, ProcessDO process, boolean checkPersistState) throws ApplicationException {
        try {
            return doSaveProcess(sid, process, null, null, checkPersistState);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error saving process, name: " + process.getName(), e);
        }
        return null;
    }

    public Object saveProcess(SID sid, ProcessDO process, String oldPhysicalName, List disassociatedBusinessContextIds) throws ApplicationException {
        try {
            return doSaveProcess(sid, process, oldPhysicalName, disassociatedBusinessContextIds, true);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error saving process, name: " + process.getName(), e);
        }
        return null;
    }
    
    public Object saveProcess(SID sid, ProcessDO process, String oldPhysicalName, List disassociatedBusinessContextIds, boolean createIdentifiers) throws ApplicationException {
        try {
        	// With createIdentifiers true, new identifiers are written before the design-server
        	// save, and doSaveProcess only creates identifiers whose type is still -1. Without it,
        	// doSaveProcess writes them only after the design server has accepted the process.
        	// Both variable lists must be non-null on this path.
        	if (createIdentifiers) {
	        	//Save any new identifiers needed beforehand
	    		//since the process could contain identifiers which do not
	    		//yet exist in the current users pool.
	            List<IBVariableDO> vars = new ArrayList<IBVariableDO>();
	            vars.addAll(process.getInputVariableList());
	            vars.addAll(process.getOutputVariableList());	            
	    		List<IdentifierDO> identifiers = getNewIdentifiersNeeded(sid, vars);
	    		saveIdentifiers(sid, identifiers);	    			
        	}
        	return doSaveProcess(sid, process, oldPhysicalName, disassociatedBusinessContextIds, true);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error saving process, name: " + process.getName(), e);
        }
        return null;
    }  
    
    /**
     * Saves a copy of a model process with a new ID into a folder below the given root folder,
     * and for model processes with DS2 code puts and publishes the activity on the design server.
     */
    public ProcessDO saveModelProcessAs(SID sid, ProcessDO processDO, FolderDO rootFolder) throws ApplicationException {
    		String name = "null";
    		if (processDO != null) {
    			name = processDO.getName();
    		}
	    	try {  
	    		StopWatch timer = new StopWatch();
	    		timer.start();
	    		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
	    		// fullClone plus a new ID leaves the source process untouched. A null processDO
	    		// fails here and is reported through the catch below.
	    		ProcessDO newProcessDO = (ProcessDO)processDO.fullClone();
	    		newProcessDO.setId(new UUID().getUUID());
	            
	            MASessionInterface maSession = MASessionHelper.getMASession(sid); 
	            BusinessContextDO bc = maSession.getBusinessContext();
	            if (maSession != null && bc != null) {
	            	newProcessDO.setBusinessContextId(bc.getId());
	            }	
	    		
	            // Determine the destination folder.
	            MAConfigBean config = (MAConfigBean) WebAppContext.getMAConfigBean();
                FolderDO rootProcesesFolder = config.getRootProcessesFolder(sid);
	            String userDefinedFolderPath = null;
	            if (rootProcesesFolder != null) {
                    // userDefinedFolderPath is what FolderDO.chopPrefix leaves of the copy's
                    // folder path after the root processes folder path. When it is null or blank,
                    // the copy goes into a folder named after rootFolder, directly under the
                    // business context root data folder.
                    userDefinedFolderPath = FolderDO.chopPrefix(rootProcesesFolder.getFullPathName(), newProcessDO.getFolder().getFullPathName());
	            }
	            String destinationFolderPath = null;
	            if (userDefinedFolderPath == null || userDefinedFolderPath.trim().length() == 0) {
	            	// Only the name of rootFolder is used here, not its full path.
	            	destinationFolderPath = rootFolder.getName();
	            	FolderDO destinationFolder = new FolderDO(destinationFolderPath);
	    			FolderDO bcRootDataFolder = bc.getRootDataFolder();
	    			destinationFolder.setParentFolder(bcRootDataFolder.getFullPathName());	            	
	    			newProcessDO.setFolder(destinationFolder);
				} else {
                    // Runs of backslashes become one slash. For example, root path "\Migrated" and
                    // relative path "Sales\Models" give "\Migrated\Sales\Models", then
                    // "/Migrated/Sales/Models".
                    destinationFolderPath = rootFolder.getFullPathName() + "\\" + userDefinedFolderPath;
					destinationFolderPath = destinationFolderPath.replaceAll("\\\\+", "/");
	            	//Only one thread at a time creates the destination folder structure.
					synchronized (this) {
				        try {        	
				        	// The lock is this instance, so it only serializes callers that share
				        	// this InboundAssets object.
				        	FolderInterface fi = OmrUtil.getFolder(destinationFolderPath, true);
				        	FolderDO destinationFolder = new FolderDO(fi.getName(), fi.getParentPath(null));				        	
				        	newProcessDO.setFolder(destinationFolder);
				        } catch (Exception e) {
				        	// If the handler does not throw, the copy keeps the folder cloned from
				        	// the source, and the save goes on.
				        	SystemCheck.handleExceptionForEJB(sid, "Error migrating model or process " + newProcessDO.getName() + " in folder " + destinationFolderPath, e);
				        }					
					}
				}
	            	
	    		//Set physical activity method names
	            if (newProcessDO.getProcessType() == 1) {
	                // A method name other than "execute" is kept as the published model name.
	                // updateProcessFromActivity still sees the original method name, because
	                // "execute" is set only afterwards.
	                if(!BRM_METHOD_NAME_EXECUTE.equals(newProcessDO.getPhysicalActivityMethodName())){
	                    newProcessDO.setModelManagerPublishedModelName(newProcessDO.getPhysicalActivityMethodName());
	                }
	                newProcessDO = updateProcessFromActivity(sid, newProcessDO);
	                newProcessDO.setPhysicalActivityMethodName(BRM_METHOD_NAME_EXECUTE);
	            }
	            if (newProcessDO.getProcessType() == 7) {
	            	newProcessDO.setPhysicalActivityMethodName(BRM_METHOD_NAME_EXECUTE);
	            }
	            if (newProcessDO.getProcessType() == 0
                    || newProcessDO.getProcessType() == 10
                        || newProcessDO.getProcessType() == 11) {
	            	newProcessDO.setPhysicalActivityMethodName(BRM_METHOD_NAME_EXECUTE);
	            }

	            newProcessDO = RDMDesignTimeHelper.migrateResourceType(newProcessDO);
	            ProcessPersistenceManager persistor = new ProcessPersistenceManager(psdo);
	            // The CI record is written before the design-server put and publish. A problem
	            // there still leaves the copy saved while the error is reported.
	            persistor.saveObject(newProcessDO);
	            if (newProcessDO.getProcessType() == 1) {
                    if (newProcessDO.getDs2Code() != null && newProcessDO.getDs2Code().trim().length() > 0) {
                        // Both put and publish run even if the put reports problems. Their reports
                        // are merged and thrown as one UserException.
                        ProblemReport putProblemReport = putActivityToTheDesignServer(sid, newProcessDO);
                        ProblemReport publishProblemReport = publishActivityCode(sid, newProcessDO);

                        ProblemReport ret = new ProblemReport();
                        if (ProblemReport.hasProblems(putProblemReport)) {
                            ret = putProblemReport;
                        }
                        if (ProblemReport.hasProblems(publishProblemReport)) {
                            ret = ProblemReport.addAll(publishProblemReport, ret);
                        }
                        if (ProblemReport.hasProblems(ret)) {
                            throw new UserException(ret);
                        }
	            	}
	            }
	            name = newProcessDO.getName();
	            getLog(sid).debug("Saved process " + name + " in " + timer.toString());
	    		return newProcessDO;
	    	} catch (Exception e) {
	    		SystemCheck.handleExceptionForEJB(sid, "Error saving model process " + name + ".", e);
	    	}
	    return null;
	}

    private ProblemReport getNewIdentifiersNeeded(SID sid, List<IBVariableDO> vars, List<IdentifierDO> newIdentifiers, ProblemReport problemReport)
            throws ApplicationException {
        // Existing identifiers are read once per call. They include the Obsidian identifiers when
        // ObsidianHelper is enabled, but not the active session ones. The identifiers on the given
        // variables are changed in place.
        List<IdentifierDO> existingIdentifiers = getIdentifiers(sid);
        Iterator<IBVariableDO> iter = vars.iterator();
        while(iter.hasNext()) {
            IBVariableDO v = iter.next();
            IdentifierDO ident = v.getIdentifier();
            if (ident != null){
                //-1 marks an identifier whose type is not yet known
                if (ident.getType() == -1){
                    // The type has to be set first, since isBadIdentifier checks it for
                    // compatibility against every existing identifier of the same name.
                    ident.setType(v.getType());
                    if (isBadIdentifier(ident, existingIdentifiers)){
                        problemReport =  ProblemReport.addProblem(new MAProblem("userException",
                                ErrorCode.CANNOT_GENERATE_IDENTIFIER,
                                null, null, new String[] { ident.getName() }), problemReport);
                    } else {
                        // A name already in the pool, compared ignoring case, is reused, so the
                        // variable points to the existing identifier and not to a new one.
                        IdentifierDO existingIdentifier = getIdentifier(sid, ident.getName(), existingIdentifiers);
                        if (existingIdentifier == null) {
                            IdentifierDO newIdentifier = createIdentifier(sid, ident.getName(), v.getType());
                            // we only want the unique new ones.  we use this syntax
                            // to ensure uniqueness since 'contains' uses equals.
                            int indexOf = newIdentifiers.indexOf(newIdentifier);
                            if (indexOf >= 0) {
                                v.setIdentifier((IdentifierDO)newIdentifiers.get(indexOf));
                            } else {
                                //indexOf does not find it in all cases, e.g. when a request
                                //variable and a reply variable share an identifier name,
                                //so also look through the list for one with the same name.
                                boolean found = false;
                                IdentifierDO foundIdentifier = null;
                                for (IdentifierDO identr : newIdentifiers) {
                                    if (ident.getName().equalsIgnoreCase(identr.getName())) {
                                        found = true;
                                        foundIdentifier = identr;
                                        break;
                                    }
                                }
                                if (!found) {
                                    newIdentifiers.add(newIdentifier);
                                    v.setIdentifier(newIdentifier);
                                } else {
                                    v.setIdentifier(foundIdentifier);
                                }
                            }
                        } else {
                            v.setIdentifier(existingIdentifier);
                        }
                    }
                }
            }
        }
        return problemReport;
    }
    
    public List<IdentifierDO> getNewIdentifiersNeeded(SID sid, List<IBVariableDO> vars) throws ApplicationException {
        // Problems from all variables are collected first and thrown together as one
        // UserException, and then no list is returned. Nothing is saved here; callers pass the
        // result to saveIdentifiers.
        ProblemReport problemReport = null;
        List<IdentifierDO> newIdentifiers = new ArrayList<IdentifierDO>();
        problemReport = getNewIdentifiersNeeded(sid, vars, newIdentifiers, problemReport);
		if (ProblemReport.hasProblems(problemReport)) {
            throw new UserException(problemReport);
        }
        return newIdentifiers;
    }

    public String getUnusedIdentifierName(SID sid, String preferredName) throws ApplicationException {
        // Tries the preferred name, then adds "(1)", "(2)" and so on until the name is unused,
        // ignoring case. The name is cut to leave room for the suffix within 60 characters. A 70
        // character name becomes its first 60 characters, or its first 57 plus "(1)". With "Score"
        // and "SCORE(1)" taken, "Score" gives "Score(2)".
        String ret = preferredName;
        List<IdentifierDO> existingIdentifiers = getIdentifiers(sid);
        List<String> existingIdentifierNames = new ArrayList<String>();
        for (IdentifierDO identifierDO : existingIdentifiers) {
            existingIdentifierNames.add(identifierDO.getName().toUpperCase());
        }
        String suffix = "";
        int i = 1;
        while(true) {
            ret = preferredName.substring(0,  Math.min(preferredName.length(), 60 - suffix.length())) + suffix;
            if(existingIdentifierNames.contains(ret.toUpperCase())) {
                suffix = "(" + String.valueOf(i++) + ")";
                continue;
            }
            break;
        }
        return ret;
    }
    
    /**
     * Determines if this identifier clashes with an existing identifier of the same name
     * and an incompatible type.
     *
     * @param ident The identifier to check.
     * @param existingIdentifiers The existing identifiers.
     * @return boolean true if it's a bad identifier, false if it can be used.
     */
    private boolean isBadIdentifier(IdentifierDO ident, List<IdentifierDO> existingIdentifiers) {
        // Returns true at the first existing identifier that has the same name, ignoring case, and
        // an incompatible type. Identifiers with other names never count.
        boolean isBad = false;
        Iterator<IdentifierDO> iter = existingIdentifiers.iterator();
        while(iter.hasNext()) {
            IdentifierDO existing = iter.next();
            isBad = (existing.getName().equalsIgnoreCase(ident.getName()) && !ident.isCompatibleType(existing.getType()));
            if(isBad) {
                break;
            }
        }
        return isBad;
    }
    
	private IdentifierDO getIdentifier(SID sid, String name, List<IdentifierDO> identifiers) throws ApplicationException {
		// If several identifiers share the name, ignoring case, the last one in the list wins.
		IdentifierDO retVal = null;
		Iterator<IdentifierDO> iter = identifiers.iterator();
		while(iter.hasNext()) {
			IdentifierDO existing = iter.next();
			if(existing.getName().equalsIgnoreCase(name)) {
				retVal = existing;
			}
		}
		return retVal;		
	}
    
    private IdentifierDO createIdentifier(SID sid, String identifierName, int type) throws ApplicationException{
        IdentifierDO idr = createIdentifier(sid);
        idr.setType(type);
        idr.setName(identifierName);
        return idr;
    }

    
    private Object doSaveProcess(SID sid, ProcessDO process, String oldPhysicalName, List disassociatedBusinessContextIds, boolean checkPersistState) throws ApplicationException {
    	// Order matters here: modification and validity first, then method names and the datagrid
    	// variable, then the identifier checks, then the design server, and only as a last step
    	// the CI repository. An identifier clash therefore stops the save before anything is
    	// written anywhere.
    	if (process == null) {
            throw new ApplicationException("Tried to save null process.");
		}
        recordModification(sid, process);
    	if (!process.isValid()) {
            throw new ApplicationException("Process, ID: " + process.getId() + ", name: " + process.getName() + " cannot be saved because it is not valid.");
		}
		if (getLog(sid).isDebugEnabled()) {
            getLog(sid).debug("Saving process, ID: " + process.getId() + ", name: " + process.getName());
            startTimer();
		}
		if (process.getProcessType() == 1) {
		    // For type 1 the method name moves into the published model name here, as in
		    // saveModelProcessAs and obtainLatestInfoFromExternalProcess, only when the
		    // name is not already "execute".
		    if (!BRM_METHOD_NAME_EXECUTE.equals(process.getPhysicalActivityMethodName())) {
		        process.setModelManagerPublishedModelName(process.getPhysicalActivityMethodName());
		    }
		    process.setPhysicalActivityMethodName(BRM_METHOD_NAME_EXECUTE);
		}
        if (process.getProcessType() == 7) {
            process.setPhysicalActivityMethodName(BRM_METHOD_NAME_EXECUTE);
        }
        if (process.getProcessType() == 0
                || process.getProcessType() == 10
                    || process.getProcessType() == 11) {
			process.setPhysicalActivityMethodName(BRM_METHOD_NAME_EXECUTE);
		}
        //Add output DataGrid variable when datagrid returned is set to true.
        if (process.getReturnDatagridFlag() && process.getDatagridName() != null && process.getDatagridName().trim().length() > 0) {
            addOutputDataGridVariable(process);
        }
		
    	//Save any new identifiers needed beforehand
    	//since the process could contain identifiers which do not
    	//yet exist in the current users pool.
        List<IBVariableDO> vars = new ArrayList<IBVariableDO>();
        if (process.getInputVariableList() != null) {
    		vars.addAll(process.getInputVariableList());
        }
        if (process.getOutputVariableList() != null) {
        	vars.addAll(process.getOutputVariableList());
        }
        List<IdentifierDO> newIdentifiers = null;
        // getNewIdentifiersNeeded throws a UserException on a type clash, and it runs before the
        // design server is called. Nothing is saved at this point; the new identifiers are written
        // just before the CI save.
        if (vars.size() > 0){
        	newIdentifiers = getNewIdentifiersNeeded(sid, vars);
        }
        RDMDesignTime dt = null;
        
       	//Save the process on the RDM server first, and if that is
        //successful, as a last step save to the CI repository.
        if (checkPersistState && (process.getProcessType() == 0
		        	|| process.getProcessType() == 6
		        	|| process.getProcessType() == 1
		        	|| process.getProcessType() == 7
                    || process.getProcessType() == 10
		        	|| process.getProcessType() == 11)) {        	
        	dt = RDMDesignTimeFactory.getInstance();
        	
        	//Unless the process was migrated to 6.1 with multiple business contexts,
        	//the activity saved under the previous name is removed first.
        	if (!process.isMigratedTo61WithMultipleBCs()) {            	
	        		boolean dropFromFedServer = process.getProcessType() == 1 || process.getProcessType() == 7 || process.getProcessType() == 0;
	            	if(oldPhysicalName != null) {
	            		this.deleteRTDMProcess(sid, oldPhysicalName, dropFromFedServer);
	            	}
        	}
            // A reported problem is returned, not thrown. The CI repository and the identifiers
            // are then left untouched.
            ProblemReport pr = dt.saveProcess(sid, process);
            if (ProblemReport.hasProblems(pr)) {
				return pr;
			}
		}
        
        // Temporary processes end here: no identifiers and no CI record are written for them.
        if (!process.isTempProcess()) {
        	try {
                if (process.getBusinessContextId() == null) {
                    MASessionInterface maSession = MASessionHelper.getMASession(sid);
                	BusinessContextDO bc = maSession.getBusinessContext();            		
                    if (maSession != null && bc != null) {
                        process.setBusinessContextId(bc.getId());
                    }
                }            
                if (newIdentifiers != null) {
                	saveIdentifiers(sid, newIdentifiers);
                }
                IBProcessManager.getInstance().saveProcess(sid, process, disassociatedBusinessContextIds);
        	} catch (UserException e) {
        		// A UserException skips the cleanup below, so any design-server copy saved above
        		// stays in place.
        		throw e;
        	} catch (ApplicationException e) {
        		if (checkPersistState && (process.getProcessType() == 0
        	    		|| process.getProcessType() == 6
        	    		|| process.getProcessType() == 1
        	    		|| process.getProcessType() == 7
                        || process.getProcessType() == 10
        	    		|| process.getProcessType() == 11)) {
        			//Remove the process definition from the RDM if it was added
        			//and there was a problem writing to the CI repository.
        			if (getLog(sid).isDebugEnabled()) {
            			getLog(sid).debug("Performing cleanup for process ID: " + process.getId());
        			}
        			boolean dropFromFedServer = process.getProcessType() == 1 || process.getProcessType() == 7 || process.getProcessType() == 0;	            	
	            	// dt is non-null only when the design-server branch above ran, so cleanup
	            	// happens only for saves that reached the design server.
	            	if (dt != null) {
	            		this.deleteRTDMProcess(sid, process.getPhysicalName(), dropFromFedServer);
	            	}
        		}
        		throw e;
        	}
        }
        if (!process.isTempProcess()) {
            stopTimer("process, ID: " + process.getId() + ", name: " + process.getName() + " saved in ", sid);
        }
    	return process;
    }
    
    /**
     *  This method saves a web service resource.
     *
    @param resource WebServiceResourceDO
     */
    public void saveWebServiceResource(SID sid, WebServiceResourceDO resource) throws ApplicationException {
    	try {
    		doSaveWebServiceResource(sid, resource);
    	} catch (Exception e) {
    		SystemCheck.handleExceptionForEJB(sid, "Error saving web service resource, name: " + resource.getName(), e);
    	}
    }

    /*
     * Internal implementation for saving web service resources
     */
    private void doSaveWebServiceResource(SID sid, WebServiceResourceDO resource) throws ApplicationException {
    	// Nothing is written to the CI repository for web service resources. A failed user lookup
    	// records "unknown".
    	if (resource != null) {
    		if (getLog(sid).isDebugEnabled()) {
    			getLog(sid).debug("Saving web service resource, ID: " + resource.getId() + ", name: " + resource.getName());
    		}
    		String whoModified;
			try {
				whoModified = MASessionHelper.getMAUser(sid).getDisplayableUserName();
			} catch (ApplicationException e) {
				whoModified = "unknown";
			}
			resource.recordModification(whoModified);
			if (!resource.isValid()) {
	            throw new ApplicationException("Resource, ID: " + resource.getId() + ", name: " + resource.getName() + " cannot be saved because it is not valid.");
	        }            
	        if (getLog(sid).isDebugEnabled()) {
	            startTimer();
	        }
	        
	        //No CI DO to Save at this time for WebService Resources.
	        RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
			dt.saveWebServiceResource(sid, resource);
			stopTimer("Resource, ID: " + resource.getId() + ", name: " + resource.getName() + " saved in ", sid);

		} else {
            throw new ApplicationException("Tried to save null resource.");
		}
    }
    
    /**
     * Starts the {@link com.ralnoro.analytics.crm.util.StopWatch StopWatch}
     * for performance testing.
     */
    private com.ralnoro.analytics.crm.util.StopWatch startTimer() {
        // A new StopWatch replaces the shared one on each call. A nested call, such as
        // doSaveProcess saving identifiers, restarts it, and the outer stopTimer then works on the
        // inner watch.
        watch = new com.ralnoro.analytics.crm.util.StopWatch();
        watch.reset();
        watch.start();
        return watch;
    }

    /**
     * Stops the {@link com.ralnoro.analytics.crm.util.StopWatch StopWatch}
     * for performance testing.
     * Will print results if debug logging is enabled.
     *
     @param title The title to print with the stop watch results.
     */
    protected void stopTimer(String title, SID sid) throws ApplicationException {
        if (getLog(sid).isDebugEnabled()) {
            // watch is set only by startTimer. Every caller must have started the timer while
            // debug logging was on, so the debug check here has to match the one at the start.
            watch.stop();
            getLog(sid).debug(title + watch.toString());
        }
    }
    
    /**
     * Stops the {@link com.ralnoro.analytics.crm.util.StopWatch StopWatch}
     * for performance testing.
     */
    protected void stopTimer(SID sid) throws ApplicationException {
    	if (getLog(sid).isDebugEnabled()) {
    		watch.stop();
    	}    	
    }

    /**
     * Splits the {@link com.ralnoro.analytics.crm.util.StopWatch StopWatch}
     * for performance testing.
     * Prints the split time at debug level.
     *
     @param title The title to print with the split watch results.
     */
    protected void splitTimer(String title, SID sid) throws ApplicationException {
        // No debug check here. Call it only after startTimer, as the one caller does inside its
        // own debug check.
        watch.split();
        getLog(sid).debug((title + watch.splitToString()));
    }

    /**
     * Checks the variables and other inboundDO properties of the CI object
     * vs what is found in the RDM.
     * Verifies whether a rdm Interactive Object has been deleted or changed from what it was when last edited.
     * @param ciAsset an InboundDO implementation.  Previously saved in the
     * CI repository and the real objects were saved to an external repository.
     * @param rdmAsset the most recent version of the real object, retrieved
     * from the RDM server.
     * @return String "persistStateChanged" or "persistStateDeleted" if the rdm
     * Object has changed or been deleted, otherwise "persistStateOK".
     */
    private String checkPersistState(InboundDO ciAsset, InboundDO rdmAsset) {
        String state = "persistStateOK";
        if (rdmAsset == null) {
            state = "persistStateDeleted";
        } else {         
            if(!ciAsset.getPhysicalName().equals(rdmAsset.getPhysicalName())) {
                state = "persistStateChanged";
            }

            if (ciAsset instanceof EventDataDO && rdmAsset instanceof EventDataDO) {
                EventDataDO ciEventDO = (EventDataDO) ciAsset;
                EventDataDO rdmEventDO = (EventDataDO) rdmAsset;
                
                if (state == "persistStateOK") {
                    List ciVars = ciEventDO.getRequestVars();
                    List rdmVars = rdmEventDO.getRequestVars();
                    if (!VariableFilter.compareVars(ciVars, rdmVars)) {
                        state = "persistStateChanged";
                    }
                }

                if (state == "persistStateOK") {
                    List ciVars = ciEventDO.getReplyVars();
                    List rdmVars = rdmEventDO.getReplyVars();
                    if (!VariableFilter.compareVars(ciVars, rdmVars)) {
                        state = "persistStateChanged";
                    }
                }

                if ((state == "persistStateOK")
                        && ((ciEventDO.isTimeoutEnabled() != rdmEventDO.isTimeoutEnabled())
                        || (ciEventDO.getDefaultTimeout() != rdmEventDO.getDefaultTimeout()))) {
                    state = "persistStateChanged";
                }

            }
            
            if (ciAsset instanceof IBGlobalVariableDO && rdmAsset instanceof IBGlobalVariableDO) {
            	IBVariableValueDO ciIBVariableValueDO = ((IBGlobalVariableDO) ciAsset).getValue();
            	IBVariableValueDO rdmIBVariableValueDO = ((IBGlobalVariableDO) rdmAsset).getValue();
            	
            	if (ciIBVariableValueDO.getValue() != null) {
            		if ((ciIBVariableValueDO.isArray() && ciIBVariableValueDO.getListValue().isEmpty())) {
            			//The CI repository variable is an array with no values, which is
            			//treated as matching an RDM value that is null or has no list values.
            			if (rdmIBVariableValueDO != null && rdmIBVariableValueDO.getListValue() != null && !rdmIBVariableValueDO.getListValue().isEmpty()) {
            				state = "persistStateChanged";
            			}
            		} else if (rdmIBVariableValueDO == null || !ciIBVariableValueDO.getValue().equals(rdmIBVariableValueDO.getValue())) {
            			state = "persistStateChanged";
            		}
            	}
            }
        }
        return state;
    }
    
    
    protected Log getLog(SID sid) throws ApplicationException {
        // The logger is created once per instance, for the SID of the first call, without locking.
        if (_log == null) {            
            LoggingService ls = LoggingService.getInstance();
    		String className = this.getClass().getName();
    		_log = ls.getLog(sid, className);
        }
        return _log;
    }
    
    private void recordModification(SID sid, InboundDO inboundDO) throws ApplicationException {
        String whoModified;
        try {
            whoModified = MASessionHelper.getMAUser(sid).getDisplayableUserName();
        } catch (ApplicationException e) {
            whoModified = "unknown";
        }
        inboundDO.recordModification(whoModified);
    }
    
    public void clearProcessCache() throws ApplicationException {
    	IBProcessManager.getInstance().clearCache();
    }
    
    /**
     * Deletes an activity from the RDM design server.  Errors are only
     * logged at debug level.
     * 
     * @param name the name of the process to be removed
     * @param dropFromFedServer whether to drop the activity from the federation server as well
    */
    public void deleteRTDMProcess(SID sid, String name, boolean dropFromFedServer) throws ApplicationException {
    	try {
    		// Errors are only logged at debug level and are not rethrown, so the delete and
    		// cleanup paths go on after a failed removal.
    		RDMDesignTime dt = RDMDesignTimeFactory.getInstance();    		
    		dt.deleteProcess(sid, name, dropFromFedServer);
    	} catch (Exception e) {
    		if (getLog(sid).isDebugEnabled()) {
    			getLog(sid).debug("Error deleting activity from RTDM repository: " + name);
    		} 
    	}
    }
    
    private void addOutputDataGridVariable(ProcessDO process){
    	List<IBVariableDO> ibVars = process.getOutputVariableList(); 
    	// Any output variable of type 10 counts, whatever its name.
    	if(!isHasDataGridOutputVariable(ibVars)){
    		if(ibVars == null){
    			ibVars = new ArrayList<IBVariableDO>(); 
    			process.setOutputVariableList(ibVars);
    		}
    		IBVariableDO ibVar = createOutputDataGridVariable(process);
    		ibVars.add(ibVar);
    	}
    }
    
    private boolean isHasDataGridOutputVariable(List<IBVariableDO> ibVars){
    	if(ibVars == null || ibVars.isEmpty()){
    		return false;
    	}
    	Iterator<IBVariableDO> iter = ibVars.iterator();
    	while(iter.hasNext()){
    		IBVariableDO ibVar = (IBVariableDO)iter.next();
    		if(10 == ibVar.getType()){
    			return true;
    		}
    	}
    	return false;		
    }
    
    private IBVariableDO createOutputDataGridVariable(ProcessDO process){
    	IBVariableDO ibVar= new IBVariableDO();
    	ibVar.setName(process.getDatagridName());
    	ibVar.setPhysicalName(process.getDatagridName());
    	ibVar.setType(10);
    	// The datagrid variable is hidden and uses the datagrid name as both its display name and
    	// its physical name.
    	ibVar.setHideVariable(true);
    	return ibVar;
    }
    
    /**
     * This method returns a jdbc table definition for use in the external table event variable action editor.
     *
     @param ref ExternalListRefDO the library and table reference
     @param isRequest boolean value indicates if request or reply variables
     @param checkColumnNames String[] the column names to check
     @exception RemoteException
    */
    public TableDataDO getExternalEventVariableMetaContent(SID sid, ExternalListRefDO ref, boolean isRequest, String[] checkColumnNames) throws java.rmi.RemoteException, ApplicationException {
    	ExternalVariables extVars = new ExternalVariables(this, sid, getLog(sid));
    	return extVars.getExternalEventVariableMetaContent(sid, ref.getLibname(), ref.getTableName(), isRequest, checkColumnNames);
    }
    
    /**
     *  This method imports a set of variables based on
     *  a jdbc table definition.
     *
     @param libName String the jdbc library
     @param tableName String the table name.
     @param variables List the list of variables
     @param importType int request variable or reply variable
     @return ImportVariableResultsDO representing the results of the import.
     */
     public ImportVariableResultsDO importVariablesFromTable(SID sid, String libName, String tableName, List<IBVariableDO> variables, int importType) throws ApplicationException {
        try {
            ExternalVariables extVars = new ExternalVariables(this, sid, getLog(sid));
            return extVars.getExternalVariablesFromTable(libName, tableName, variables, importType, getIdentifiers(sid));
        } catch (Exception e) {
            // Other exceptions are wrapped, so callers only see ApplicationException.
            if (e instanceof ApplicationException) {
                throw (ApplicationException)e;
            } else {
                throw new ApplicationException(e);
            }
        }
    }
     
     /**
     * Provides access to identifiers from the previous release.
     * @return {@link RetrievalResult RetrievalResult}&lt;{@link IdentifierDO IdentifierDO}&gt; object
     * @throws ApplicationException
     */
    public RetrievalResult<IdentifierDO> getIdentifiersFromPreviousRelease(SID sid) throws ApplicationException {
        try{
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            NewIdentifierPersistenceManager idPersistenceManager = new NewIdentifierPersistenceManager(psdo, Boolean.valueOf(true));
            return idPersistenceManager.getDataObjectsFromPreviousRelease();   
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting identifiers from previous release", e);
            return null;
        }    	
    }
    
    /**
     * Performs the actual migration of identifiers.
     * @param identifiers {@link IdentifierDO IdentifierDO} List
     * @param test Determines whether or not to actually migrate objects.
     * @param force Determines if migration should be overwritten if the object already exists in the current release.
     * @return {@link MigrationResult MigrationResult} List
     * @throws ApplicationException
     */
    public List<MigrationResult> migrateIdentifiers(SID sid, List<IdentifierDO> identifiers, boolean test, boolean force)
    		throws ApplicationException
    {
        try {
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            NewIdentifierPersistenceManager idPersistenceManager = new NewIdentifierPersistenceManager(psdo, Boolean.valueOf(true));
            List<MigrationResult> result = idPersistenceManager.migrateDataObjects(identifiers, test, force);
            
            getLog(sid).debug("migration results for identifiers:\n"
        		+ MigrationResult.migrationResultsAsString(result));
            
            return result;
    	} catch (Exception e) {
    		SystemCheck.handleExceptionForEJB(sid, "Error migrating identifiers", e);
    		return null;
    	}
    }
    
    public ProcessDO updateProcessFromActivity(SID sid, ProcessDO process) throws ApplicationException {
    	try {
    		RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
    		return dt.updateProcessFromActivity(sid, process);
    	} catch (Exception e) {
    		SystemCheck.handleExceptionForEJB(sid, "Error generating activity for process " + process.getName(), e);
    	}
    	// On a handled error the process comes back unchanged.
    	return process;
    }
    
    public ProcessDO syncModelObject(SID sid, ProcessDO process, ProblemReport problemReport) throws ApplicationException{
    	RDMDesignTimeHelper.getModelManagerPublishedModelChanges(sid, process, problemReport, getLog(sid));	    		
        RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
    	return dt.updateProcessFromActivity(sid, process);
    }
    
    public ProcessDO syncBRMObject(SID sid, ProcessDO process, ProblemReport problemReport) throws ApplicationException{
    	BRMUtil.getBRMChanges(sid, process, problemReport, getLog(sid));    
    	RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
    	return dt.updateProcessFromActivity(sid, process);
    }
    
    private ProcessDO obtainLatestInfoFromExternalProcess(SID sid, ProcessDO process) throws ApplicationException {    	
        // If the process is a SAS process & user has not synced against the external process, we check to see if there are newer versions available.
        if (process.getProcessType() == 1) {
            // A failure in this branch is handed to SystemCheck, and if that does not throw, the
            // process is returned.
            try {
                // we need to make sure that model version is exist or we don't need the version check.
                if (process.getImportDetails() == null && !"".equals(process.getMethodInfo().getScoreCode())) {
                    ModelMetadataRetriever mmr = new ModelMetadataRetriever(sid, process.getMethodInfo().getModelPath());
                    MethodInfoDO latest = mmr.getMethodInfo(process.getModelManagerPublishedModelName(), process.getExternalProcessId());
                    if (latest != null) {
                        process.getMethodInfo().setModelManagerDateModelModified(latest.getModelManagerDateModelModified());
                        process.getMethodInfo().setModelManagerModelModifiedUser(latest.getModelManagerModelModifiedUser());
                        process.getMethodInfo().setModelManagerModelDescription(latest.getModelManagerModelDescription());
                    }
                    return process;
                } else {
                    RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
                    // The physical method name is copied into the published model name before the
                    // update, unless it is already "execute".
                    if(!BRM_METHOD_NAME_EXECUTE.equals(process.getPhysicalActivityMethodName())){
                        process.setModelManagerPublishedModelName(process.getPhysicalActivityMethodName());
                    }
                    return dt.updateProcessFromActivity(sid, process);
                }
            } catch (Exception e) {
                SystemCheck.handleExceptionForEJB(sid, "Error getting latest method info (" + process.getModelManagerPublishedModelName() + ") for process " + process.getName(), e);
            }
            return process;
        } else if (process.getProcessType() == 7) {

            // There is no try here, so a failing rule flow lookup reaches the caller. If the rule
            // flow is not found, the process comes back unchanged.
            RuleFlow ruleFlow = BRMServiceFactory.getInstance().getRuleFlow(sid, BRMUtil.getRuleFlowKey(process.getExternalProcessId()));
            if (ruleFlow != null){
                BRMInfoDO brmInfo = process.getBrmInfo();

                if (!ruleFlow.isComplex()){
                    brmInfo.setLatestDateModified(BRMUtil.getBRMTimeStampToDate(ruleFlow.getModifiedTimeStamp()));
                    brmInfo.setLatestModifiedUser(ruleFlow.getModifiedUser());
                    brmInfo.setLatestDescription(ruleFlow.getDescription());
                    process.setVocabularyName(ruleFlow.getVocabularyName());
                    if (ruleFlow.getRuleSets() != null) {
                        // The rule set count is set only for rule flows that are not complex.
                        process.setRuleSetCount(ruleFlow.getRuleSets().size());
                        brmInfo.setLatestRuleSetsModifiedDate(BRMUtil.getRuleSetsModifiedDate(ruleFlow.getRuleSets()));
                        brmInfo.setLatestRuleSetsModifiedUser(BRMUtil.getRuleSetsModifiedUser(ruleFlow.getRuleSets()));
                        process = BRMUtil.setRuleFlowLatestModifiedDateAndUser(process);
                    }
                }
                else{ //if Complex the latest will always be the currentOne for now.
                    brmInfo.setLatestDateModified(brmInfo.getCurrentModifiedDate());
                    brmInfo.setLatestModifiedUser(brmInfo.getCurrentModifiedUser());
                    brmInfo.setLatestDescription(brmInfo.getCurrentDescription());
                    process.setVocabularyName(ruleFlow.getVocabularyName());
                    if (ruleFlow.getRuleSets() != null){
                        brmInfo.setLatestRuleSetsModifiedDate(brmInfo.getCurrentRuleSetsModifiedDate());
                        brmInfo.setLatestRuleSetsModifiedUser(brmInfo.getCurrentRuleSetsModifiedUser());
                        process = BRMUtil.setRuleFlowLatestModifiedDateAndUser(process);
                    }
                }
            }
        } 
        return process;
    }
    
    public ProblemReport publishActivityCode(SID sid, ProcessDO process) throws ApplicationException {
    	ProblemReport problemReport = null;
    	try {    		
    		RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
    		problemReport = dt.publishActivityCode(sid, process);
    	} catch (Exception e) {
    		SystemCheck.handleExceptionForEJB(sid, "Error publishing activity for process " + process.getName(), e);
    	}
    	return problemReport;
    }

    private ProblemReport putActivityToTheDesignServer(SID sid, ProcessDO process) throws ApplicationException {
        ProblemReport problemReport = null;
        try {
            RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
            problemReport = dt.putActivityToDesignServer(sid, process);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error putting activity for process " + process.getName(), e);
        }
        return problemReport;
    }

    public ProblemReport putAndPublishActivity(SID sid, ProcessDO process) throws ApplicationException{
        ProblemReport problemReport = null;
        try {
            // The activity is refreshed and put. It is then published only for types 0, 1 and 7,
            // and only if the put reported no problems.
            process = updateProcessFromActivity(sid, process);
            problemReport = putActivityToTheDesignServer(sid, process);
            if ((process.getProcessType()==0 || process.getProcessType()==1 || process.getProcessType()==7)) {
                if(!ProblemReport.hasProblems(problemReport)){
                    problemReport = publishActivityCode(sid, process);
                }
            }
        } finally {
            // The session attribute named after the process is removed in every case, even when a
            // step above throws.
            MASessionInterface session = MASessionHelper.getMASession(sid);
            session.removeAttribute(process.getName());
        }
        return problemReport;
    }
    
    @Override
    public List<String> getRepositories(SID sid) throws ApplicationException {
    	// Errors give an empty list, not null, and are logged without the exception.
    	List<String> repositories = new ArrayList<String>();
    	try {
    		RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
    		repositories = dt.getRepositories(sid);
    	} catch (Exception e) {
    		if (getLog(sid).isErrorEnabled()) {
    			getLog(sid).error("Error getting list of design server repositories");
    		}
    	}
    	return repositories;
    }
    
    @Override
    public ProblemReport configureCelebrus(SID sid, BusinessContextDO bcDO) throws ApplicationException {
	    ProblemReport pr = null;

	    // Loaded before the flag check because both branches need it. The lookup goes through the
	    // request cache of loadProcessByNameAndFolder.
	    ProcessDO persistedProcess = this.loadProcessByNameAndFolder(sid, "Active Session Variables", bcDO.getRootDataFolder(), true, false);

	    if (bcDO.getUseCelebrusIntegration()) {
		    ProcessDO processToDeploy = null;
		    RDMDesignTime dt = RDMDesignTimeFactory.getInstance(bcDO.getRdmDecisionServicesRepository());
		    // The resource is listed before the activity, and the loop deploys in list order. The
		    // process to save is taken from the activity.
		    List<DecisionServicesAsset> assets = Arrays.asList(new DecisionServicesAsset[] {new DSActiveSessionVariablesResource(bcDO), new DSActiveSessionVariablesActivity(bcDO)});
		    for (DecisionServicesAsset asset : assets) {
			    asset.deployIfMissing(sid, dt);
			    if (asset instanceof DSActiveSessionVariablesActivity) {
				    processToDeploy = ((DSActiveSessionVariablesActivity) asset).getProcess();
			    }
		    }

		    // The resource is deployed again when the business context URI differs from the
		    // deployed one. That URI must be non-null here.
		    HTTPConnectionResourceDO resource = dt.getHTTPConnectionResource(sid, "ActiveSessionVariables");
		    if (!bcDO.getCelebrusURI().equals(resource.getUri())) {
			    DecisionServicesAsset asset = new DSActiveSessionVariablesResource(bcDO);
			    asset.deploy(sid, dt);
		    }
		    // A CI record is created only when the root data folder holds none, with a new ID and
		    // fixed activity and method names. saveProcess checks the persist state, so the design
		    // server is written as well.
		    if (persistedProcess == null && processToDeploy != null) {
			    processToDeploy.setId(UUID.next());
			    processToDeploy.setPhysicalActivityName("ActiveSessionVariables");
			    processToDeploy.setPhysicalActivityMethodName("getCXAData");
			    processToDeploy.setFolder(bcDO.getRootDataFolder());
			    Object saveStatus = this.saveProcess(sid, processToDeploy);
			    if (saveStatus instanceof ProblemReport) {
				    ProblemReport saveProblems = (ProblemReport) saveStatus;
				    pr = ProblemReport.addAll(saveProblems, pr);
			    } else {
				    // Released only after a successful save. With problems the record is not
				    // released, and the problems are returned.
				    this.releaseProcess(sid, processToDeploy.getId());
			    }
		    }
	    } else if (persistedProcess != null) {
		    if (this.getLog(sid).isDebugEnabled()) {
			    this.getLog(sid).debug("Deleting Active Session Variables process, ID: "+persistedProcess.getId());
			    this.startTimer();
		    }
		    IBProcessManager.getInstance().deleteProcess(sid, persistedProcess);
		    this.stopTimer("Active Session Variables process, ID: " + persistedProcess.getId()
		                   + " deleted in ", sid);
	    }

	    return pr;
    }
    
    private List<IdentifierDO> addActiveSessionIdentiers(List<IdentifierDO> identifiers ){
    		if ( identifiers == null ){
    			identifiers = new ArrayList<IdentifierDO>();
    		}
    		// set up active session identifiers
    		identifiers.add(VarHelper.getActiveSessionID());
    		identifiers.add(VarHelper.getActiveSessionKey());
    		return identifiers;
    }
    
    private List<IdentifierDO> addObsidianIdentifiers(List<IdentifierDO> identifiers) {
    		if (null == identifiers) {
    			identifiers = new ArrayList<IdentifierDO>();
    		}
    		
    		//Add Obsidian Identifiers
    		identifiers.add(VarHelper.getObsidianSessionIdentifier());
    		identifiers.add(VarHelper.getObsidianVisitorIdentifier());
    		identifiers.add(VarHelper.getObsidianCustomerIdentifier());
    		
    		return identifiers;
    }
    
    /**
     *  This method returns a list of processes on RDM.
     *
     */
    
	public List<ProcessConciseDO> getActivityList(SID sid) throws ApplicationException {
        try {
        	if (getLog(sid).isDebugEnabled()) {
        		startTimer();
        	}       		
        	RDMDesignTime rdmDesignTime = RDMDesignTimeFactory.getInstance();           	
        	List<ProcessConciseDO> rdmProcesses = rdmDesignTime.getProcessMetadataList(sid);
        	stopTimer("Time getting available processes: ", sid);
        	return rdmProcesses;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting available processes.", e);
        }
        return null;
	}
	
    /**
	*  Updates celebrus URI property in business context DO.
	*
	@param bcDO the business context object
	*/
    @Override
    public void updateCelebrus(SID sid, BusinessContextDO bcDO) throws ApplicationException {
    
    // The URI is copied only when the resource exists. bcDO is changed here but not saved.
    RDMDesignTime dt = RDMDesignTimeFactory.getInstance(bcDO.getRdmDecisionServicesRepository());
    HTTPConnectionResourceDO resource = dt.getHTTPConnectionResource(sid,"ActiveSessionVariables"); 
    if (resource != null) {
        bcDO.setCelebrusURI(resource.getUri());
    }
    
    }

	public boolean isStagingServiceAvailable() throws ApplicationException {
		return !PersistenceManager.isNullPersistenceEngine();
	}

}
