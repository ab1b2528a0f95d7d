package com.ralnoro.analytics.crm.webservices.integration.client;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignScheduleSettingType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CloseCampaignAndDiagramInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.CloseCampaignAndDiagram;
import com.ralnoro.analytics.crm.webservices.integration.client.services.Scheduler;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared lookup, delete, unlock and existence helpers for the integration stories. Most of them
 * turn RemoteException and ApplicationException into a MarketingExceptionHolder. The delete and
 * unlock helpers only log those failures and carry on.
 */
public class MarketingIntegrationBaseStory {
	protected String getFieldInfoListValueFromDisplayValue(FieldInfoDO fieldInfoDO, String displayValue, MAUser user) throws MarketingExceptionHolder{
		String ret = null;
		List<ListValueDisplayDO> possibleValues = getFieldInfoListValues(fieldInfoDO, user);
		// There is no break, so if several entries share the display value, the last one wins. A
		// null displayValue never matches.
		for(ListValueDisplayDO listValue : possibleValues){
			if (listValue.getDisplayValue().equals(displayValue))
				ret = listValue.getValue();
		}
		// If no entry matches, the display value itself is returned as the stored value.
		if(null == ret)
			ret = displayValue;
		return ret;
	}
	protected List<ListValueDisplayDO> getFieldInfoListValues(FieldInfoDO fieldInfoDO, MAUser user) throws MarketingExceptionHolder{
		// Get the list values based on whether they came from an External List
		List<ListValueDisplayDO> possibleValues = new ArrayList<ListValueDisplayDO>();
		try {
			// Dynamic external lists are fetched from the config service on every call. Otherwise
			// the values held on the field itself are used.
			if(fieldInfoDO.isExternalListRefDynamic()){
				MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
				possibleValues = maConfig.getExternalList(user.getSessionId(), fieldInfoDO.getExternalListRef());
			}
			else {
				possibleValues = fieldInfoDO.getPossibleValues();
			}
		} catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		
		return possibleValues;
	}	
    
    /*
     * get a list of the Campaigns (concise) of the given campaign type in the given folder
     */
	private List<CampaignConciseInfoDO> getCampaignsConciseInfo(CampaignManagerInterface campMgr, SID sid, FolderDO folder, String campaignType) throws MarketingExceptionHolder{
		// The type is validated even when nothing is fetched. If campMgr, sid or folder is null,
		// an empty list is returned.
		MarketingIntegrationHelper.validateCampaignType(campaignType);
		List<CampaignConciseInfoDO> concises = new ArrayList<CampaignConciseInfoDO>();
		if(campMgr!=null && sid!=null && folder!=null){
			try {
				@SuppressWarnings("unchecked")
				List<Object> conciseObjs = campMgr.getCampaignsConciseInfo(sid, folder, null);
				if(conciseObjs!=null){
					for(Object obj : conciseObjs){
						if(obj instanceof CampaignConciseInfoDO){
							CampaignConciseInfoDO concise = (CampaignConciseInfoDO)obj;
							if(campaignType.equals(concise.getCampaignType())){
								concises.add(concise);
							}
						}
					}
				}
			} catch (RemoteException re) {
				MarketingIntegrationLog.logError("Error trying to recover campaign list.", re);
				MarketingExceptionHolder meh = getMarketingExceptionHolder(re);
				throw meh;
			} catch(ApplicationException ae){
				MarketingIntegrationLog.logError("Error trying to recover campaign list.", ae);
				MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
				throw meh;
			}
		}
		return concises;
	}

	/*
	 * get a list of all Diagrams (concise) in the given folder
	 */
	List<FlowConciseInfoDO> getFlowsConciseInfo(FlowManagerInterface flowMgr, SID sid, FolderDO folder) throws MarketingExceptionHolder{
		List<FlowConciseInfoDO> concises = new ArrayList<FlowConciseInfoDO>();
		if(flowMgr!=null && sid!=null && folder!=null){
			try {
				@SuppressWarnings("unchecked")
				List<Object> conciseObjs = flowMgr.getFlowsConciseInfo(sid, folder, null);
				if(conciseObjs!=null){
					for(Object obj : conciseObjs){
						if(obj instanceof FlowConciseInfoDO){
							concises.add((FlowConciseInfoDO)obj);
						}
					}
				}
			} catch (RemoteException re) {
				MarketingIntegrationLog.logError("Error trying to recover diagram list.", re);
				MarketingExceptionHolder meh = getMarketingExceptionHolder(re);
				throw meh;
			} catch(ApplicationException ae){
				MarketingIntegrationLog.logError("Error trying to recover diagram list.", ae);
				MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
				throw meh;
			}
		}
		return concises;
	}
		
	/*
	 * get the Campaign Id from the given name
	 * 
	 */
	protected String getCampaignId(CampaignManagerInterface campMgr, MAUser maUser, FolderDO folder, String name, String campaignType) throws MarketingExceptionHolder {
		String campId = null;
		MarketingIntegrationHelper.validateCampaignType(campaignType);
		// The licence for the campaign type is checked before the lookup, and again for the
		// matched campaign below. A missing licence throws rather than returning null.
		validateLicenceForObject(maUser, campaignType);
		List<CampaignConciseInfoDO> concises = getCampaignsConciseInfo(campMgr, maUser.getSessionId(), folder, campaignType);
		// A null name, or no match, gives a null id. Only the first campaign with that name is
		// used.
		if(name!=null){
			for(CampaignConciseInfoDO concise : concises){
				if(name.equals(concise.getName())){
					// validate that the user has a license for the campaign if it is a batch campaign ...
					validateLicenceForObject(maUser, concise); // will throw an exception if no valid license for the campaign
					campId = concise.getId();
						break;
				}
			}
		}
		return campId;
	}

	/*
	 * get the Diagram Id from the given name
	 * 
	 */
	protected String getFlowId(FlowManagerInterface flowMgr, MAUser maUser, FolderDO folder, String name) throws MarketingExceptionHolder {
		String campId = null;
		List<FlowConciseInfoDO> concises = getFlowsConciseInfo(flowMgr, maUser.getSessionId(), folder);
		if(name!=null){
			for(FlowConciseInfoDO concise : concises){
				if(name.equals(concise.getName())){
					campId = concise.getId();
					break;
				}
			}
		}
		return campId;
	}		
	
	/*
	 * Delete the selection Campaign with the given name and folder
	 */
	protected boolean deleteCampaign(CampaignManagerInterface campMgr, MAUser maUser, FolderDO folder, String name) throws MarketingExceptionHolder {
		boolean deleted = false;
		// This overload handles only the "selectionCampaign" type.
		deleted = deleteCampaign(campMgr, maUser, folder, "selectionCampaign", name);
		return deleted;
	}

	/*
	 * Delete the Campaign with the given name and folder
	 * Returns false if the campaign is not found or could not be deleted
	 */
	protected boolean deleteCampaign(CampaignManagerInterface campMgr, MAUser maUser, FolderDO folder, String campaignType, String name) throws MarketingExceptionHolder {
		boolean deleted = false;
		// Lookup and licence failures propagate. Only failures of the delete call itself are
		// reduced to a false result.
		String campId = getCampaignId(campMgr, maUser, folder, name, campaignType);
		// validate that the user has a license for the campaign if it is a batch campaign ...
		validateLicenceForObject(maUser, campaignType); // throws an exception if there is no valid license
		if(campId!=null){
			try {
				campMgr.deleteCampaign(maUser.getSessionId(), campId, folder);
				deleted = true;
			} catch (RemoteException re) {
				MarketingIntegrationLog.logWarn("Not able to delete campaign "+name);
			} catch(ApplicationException ae){
				MarketingIntegrationLog.logWarn("Not able to delete campaign "+name);
			}
		}
		return deleted;
	}
	
	/*
	 * unlock selection or batch campaign
	 */
	protected void unlockCampaign(CampaignInterface ci, CampaignDO campDO) throws MarketingExceptionHolder {
		if(ci!=null && campDO!=null){
			String name = campDO.getName();
			try {
				ci.unlockThisCampaignForEdit(campDO);
			} catch (RemoteException re) {
				MarketingIntegrationLog.logWarn("Not able to unlock campaign "+name);
			} catch(ApplicationException ae){
				MarketingIntegrationLog.logWarn("Not able to unlock campaign "+name);
			}
		}
	}
	
	/*
	 * unlock a flow by closing it
	 */
	protected void unlockFlow(FlowInterface fi, FlowDO flowDO) throws MarketingExceptionHolder {
		// Closing the flow is what releases its lock. Failures are only logged.
		if(fi!=null && flowDO!=null){
			String name = flowDO.getName();
			try {
				fi.closeFlow();
			} catch (RemoteException re) {
				MarketingIntegrationLog.logWarn("Not able to close flow "+name);
			} catch(ApplicationException ae){
				MarketingIntegrationLog.logWarn("Not able to close flow "+name);
			}
		}
	}
	
	/*
	 * Delete the Diagram with the given name and folder
	 * Returns false if the diagram is not found or could not be deleted
	 */
	protected boolean deleteDiagram(FlowManagerInterface flowMgr, MAUser maUser, FolderDO folder, String name) throws MarketingExceptionHolder {
		boolean deleted = false;
		// An unknown name gives false without any call to delete.
		String flowId = getFlowId(flowMgr, maUser, folder, name);
		if(flowId!=null){
			try {
				flowMgr.deleteFlow(maUser.getSessionId(), flowId, folder);
				deleted = true;
			} catch(RemoteException re){
				MarketingIntegrationLog.logWarn("Not able to delete diagram "+name);				
			} catch(ApplicationException ae){
				MarketingIntegrationLog.logWarn("Not able to delete diagram "+name);
			}
		}
		return deleted;
	}
	
	/* 
	 * get the TreatmentInterface
	 */
	protected TreatmentInterface getTreatmentInterface(MAUser mauser) throws MarketingExceptionHolder{
		TreatmentInterface ti = null;
		try {
			ti = TreatmentFactory.getInstance().getBusinessInterfaceImpl(mauser);
		} catch (RemoteException e) {
			throwMarketingException(e);
		} catch (ApplicationException e) {
			throwMarketingException(e);
		}
		return ti;
	}
	/*
	 * get a TreatmentDO by its id
	 */
	protected TreatmentDO getTreatment(MAUser mauser, TreatmentInterface ti, String id) throws MarketingExceptionHolder {
		TreatmentDO treatment = null;
		// If any argument is null, null is returned without loading.
		if(mauser!=null && ti!=null && id!=null){
			try {
				treatment = ti.loadTreatment(mauser.getSessionId(), id, true);
			} catch(RemoteException e){
				throwMarketingException(e);
			} catch(ApplicationException e){
				throwMarketingException(e);
			}
		}
		return treatment;
	}

	/*
	 * Check if a treatment with the given name and folder exists
	 */
	protected boolean treatmentExists(MAUser mauser, FolderDO folderDO, String name) throws MarketingExceptionHolder {
		TreatmentConciseInfoDO concise = getTreatmentConcise(mauser, folderDO, name);
		return concise != null;
	}	
	
	/*
	 * get the id of a treatment with the given name and folder
	 */
	protected String getTreatmentId(MAUser mauser, FolderDO folderDO, String name) throws MarketingExceptionHolder {
		String id = null;
		TreatmentConciseInfoDO concise = getTreatmentConcise(mauser, folderDO, name);
		if(concise!=null){
			id = concise.getId();
		}
		return id;
	}
	
	/*
	 * get the concise info object from the treatment's name and folder
	 */
	private TreatmentConciseInfoDO getTreatmentConcise(MAUser mauser, FolderDO folderDO, String name) throws MarketingExceptionHolder {
		TreatmentConciseInfoDO concise = null;
		// With a null name or user the result is null. Both folder paths go through
		// getFolderPathNoNull, so a null folder is compared the same way on both sides.
		if(name!=null && mauser!=null){
			SID sid = mauser.getSessionId();
			TreatmentInterface ti = getTreatmentInterface(mauser);
			// The business context decides whether the external treatment list is searched or the
			// internal one.
			boolean useExternalTreatments = mauser.getBusinessContext().getUseExternalTreatmentList();
			try {
				String folderPath = MarketingIntegrationHelper.getFolderPathNoNull(folderDO);
				@SuppressWarnings("unchecked")
				List<Object> concises = (List<Object>)ti.getAllTreatmentConcise(sid, useExternalTreatments);
				if(concises!=null){
					for(Object obj : concises){
						if(obj instanceof TreatmentConciseInfoDO){
							TreatmentConciseInfoDO thisConcise = (TreatmentConciseInfoDO)obj;
							if(name.equals(thisConcise.getName())){
								String thisFolderPath = MarketingIntegrationHelper.getFolderPathNoNull(thisConcise.getFolder());
								if(folderPath.equals(thisFolderPath)){
									concise = thisConcise;
									break;
								}
							}
						}
					}
				}
	        } catch (RemoteException e) {
	      	  MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
	        } catch (ApplicationException e) {
	      	  MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
	        }				
		}
		return concise;
	}
	
	/**
	 * Builds a list of keys of artefacts that shall be removed from cache
	 * @param mauser
	 * @param campaignId - The campaign id that was used
	 * @param flowId - The diagram ID that was used
	 * @param folder	- The folder where the objects are located.
	 * @param bcRootDataFolderPath - The root data folder path.
	 * @return the user key followed by the campaign and diagram keys, where given
	 */
	protected List<String> getArtefactsToRemove(MAUser mauser, String campaignId, String flowId, String folder, String bcRootDataFolderPath) throws MarketingExceptionHolder {
		// The user key always comes first. The campaign key and then the diagram key follow, each
		// only when its id is non-null. For example, with both ids null the list holds one key.
		List<String> ret = new ArrayList<String>();
		String key = MarketingIntegrationHelper.getUserArtefactKey(mauser);
		ret.add(key);
		if(null != campaignId){
			// The folder is resolved against the root data folder path before it goes into the
			// key.
			String folderPath = processFolderParameter(folder, bcRootDataFolderPath).getFullPathName();
			key = buildArtefactKey("campaign", mauser.getUserId(), campaignId, folderPath, false);
			ret.add(key);
		}
		if(null != flowId){
			String folderPath = processFolderParameter(folder, bcRootDataFolderPath).getFullPathName();
			key = buildArtefactKey("flow", mauser.getUserId(), flowId, folderPath, false);
			ret.add(key);
		}
		return ret;
	}
	
	protected OperationStatus closeCampaignAndDiagram(CloseCampaignAndDiagramInputType closeCampaignAndDiagramInputType, MAUser mauser)  throws MarketingExceptionHolder {
        CloseCampaignAndDiagram operation = new CloseCampaignAndDiagram();
        // The close operation works on objects that are already open instead of opening them
        // again.
        boolean useExistingOpenObjects = true;
        OperationStatus ret = operation.execute(closeCampaignAndDiagramInputType, mauser, useExistingOpenObjects);
        return ret;
    }	
	public boolean campaignExists(MAUser maUser, String name, FolderDO folderDO) throws MarketingExceptionHolder {
		return campaignExists(maUser, name, folderDO, "selectionCampaign");
	}
	public boolean campaignExists(MAUser maUser, String name, FolderDO folderDO, String campaignType) throws MarketingExceptionHolder {
		// first check that the user has the right license for the campaign ......
		campaignType = MarketingIntegrationHelper.validateCampaignType(campaignType);
		// This licence check sits outside the try, so a missing licence throws instead of giving
		// false.
		validateLicenceForObject(maUser, campaignType); // is just a license check .. will throw an exception if no valid license
		CampaignInterface ci = null;
		try {
			// Any MarketingExceptionHolder from the lookup or from the second licence check gives
			// false.
			ci = getCampaignInterface(maUser, name, folderDO, campaignType, true, true);
			// second validate the campaign
			validateLicenceForObject(maUser, ci); // is just a license check .. will throw an exception if no valid license
		} catch(MarketingExceptionHolder mexh){
			// do nothing 
		} 
		// return false if null 
		return ci!=null; 
	}	
	/**
	 * Determines if a Campaign Group with the given name exists or not
	 * 
	 * @param campaignGroupName
	 * @param campaignGroupFolder
	 * @param businessContextName
	 * @return TRUE if exists, FALSE otherwise
	 */
	public boolean campaignGroupExists(MAUser mauser, String campaignGroupName, String campaignGroupFolder, String businessContextName) throws MarketingExceptionHolder{
		CampaignGroupDO campaignGroupDO = null;
		try {
			// readOnly is true, so the edit checks are skipped. Not found, not an optimization
			// group, and every other failure all give false.
			campaignGroupDO = getCampaignGroupDO(mauser, campaignGroupName, campaignGroupFolder, businessContextName, true);
			return campaignGroupDO!=null; 	
		} catch(MarketingExceptionHolder e){
	    	return false;
	    }		
	}
	
	/*
	 * Get the CampaignGroupDO 
	 */
	protected CampaignGroupDO getCampaignGroupDO(MAUser mauser, String campaignGroupName, String folder, String businessContextName, boolean readOnly) throws MarketingExceptionHolder{
		StopWatch stopWatch = new StopWatch();					
		stopWatch.start();
		CampaignGroupDO campaignGroupDO = null;
		// Folder validation sits outside the try, so its exceptions reach the caller unchanged.
		FolderDO folderDO = validateFolderParameter(mauser, folder, businessContextName);
		try {
				CampaignGroupConciseInfoDO campaignGroupConcise = getCampaignGroupConcise(mauser, campaignGroupName, folderDO);
				if(null==campaignGroupConcise){
					MarketingIntegrationHelper.throwCampaignGroupNotFoundException(campaignGroupName, folder);
				}
				// Edit permission is checked on the concise info before the full group is loaded.
				if(! readOnly){
					boolean iCanEdit = campaignGroupConcise.getICanEdit();
					if(!iCanEdit) {
						Object[] args = new Object[] { campaignGroupName };
						String errorTxt = MarketingIntegrationResources.getResource("Validation.CampaignGroupReadOnlyMod.fmt", args);
						UserException ae = new UserException(errorTxt);
						MarketingExceptionHolder meh = getMarketingExceptionHolder(ae); 
						throw meh;
					}
				}
				String id = campaignGroupConcise.getId();
				CampaignGroupServiceInterface cgsi = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(mauser);
				
				// try to load the CampaignGroupDO
                campaignGroupDO = cgsi.loadCampaignGroup(mauser.getSessionId(), id, folderDO, false, false, true);
                if (null == campaignGroupDO)
                {
                	MarketingIntegrationHelper.throwCampaignGroupNotFoundException(campaignGroupName, folder);   
                }
                
                // make sure it is an optimization group
				boolean isOptimizationGroup = campaignGroupDO.getOptimizationGroup();
				// Only optimization groups are accepted, in read-only mode too.
				if(!isOptimizationGroup){ 
					Object[] args = null;
					String errorTxt = null;
					// The folder is named in the message only when one was given and it is not
					// empty.
					if(null != folder && ! folder.equals("")) {
						args = new Object[]{ campaignGroupName, folder };
						errorTxt = MarketingIntegrationResources.getResource("UpdateCampaignGroup.Validation.CampaignGroupInFolderIsNotOptimizationGroupType.fmt", args);
					}
					else {
						args = new Object[]{ campaignGroupName };						
						errorTxt = MarketingIntegrationResources.getResource("UpdateCampaignGroup.Validation.CampaignGroupIsNotOptimizationGroupType.fmt", args);						
					}
					UserException ae = new UserException(errorTxt);
					MarketingExceptionHolder meh = getMarketingExceptionHolder(ae); 
					throw meh;
				}

                // A read-only flag on the loaded group means it is in use, so it cannot be opened
                // for update.
                if(!readOnly) {
    				boolean gotReadOnlyFlag = campaignGroupDO.getReadOnly();
    				if(gotReadOnlyFlag){ 
    					Object[] args = new Object[]{ campaignGroupName };
    					String errorTxt = MarketingIntegrationResources.getResource("Validation.CampaignGroupInUseCantUpdate.fmt", args);
    					UserException ae = new UserException(errorTxt);
    					MarketingExceptionHolder meh = getMarketingExceptionHolder(ae); 
    					throw meh;
    				}
                }
			} catch (RemoteException e) {
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			} catch (ApplicationException e) {
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			}
		// Timing is logged only when the group loads and passes every check.
		stopWatch.stop();
		MarketingIntegrationLog.logDebug("Performance: getCampaignGroupInterface() in "+stopWatch.toString());
		return campaignGroupDO;
	}	
		
	public boolean diagramExists(MAUser maUser, String name, FolderDO folderDO) throws MarketingExceptionHolder {
		return diagramExists(maUser, name, folderDO, "selectionCampaign");
	}	
	/**
	 * The licence check propagates, but lookup failures give false.
	 */
	public boolean diagramExists(MAUser maUser, String name, FolderDO folderDO, String campaignType) throws MarketingExceptionHolder {
		// first check that the user has the right license for the campaign ......
		campaignType = MarketingIntegrationHelper.validateCampaignType(campaignType);
		validateLicenceForObject(maUser, campaignType); // is just a license check .. will throw an exception if no valid license
		FlowInterface fi = null; 
		try {
			fi = getFlowInterface(maUser, name, folderDO, campaignType, true, true);
		} catch(MarketingExceptionHolder mexh){
			// do nothing
		} 
		return fi!=null; 
	}
	
	/*
	 * true only if the value is a Boolean holding true
	 */
	protected static boolean isTrue(Object value){
		// null, non-Boolean values and Boolean false all give false.
		if(value instanceof Boolean){
			return (boolean)value;
		}
		return false;
	}
	
	protected CampaignScheduleSettingType makeCampaignScheduleSettingType(MAUser mauser, ScheduleDO schedule) throws MarketingExceptionHolder {
		return Scheduler.getInstance().makeCampaignScheduleSettingType(mauser, schedule);
	}	
}
