package com.ralnoro.analytics.crm.ma.ejb;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.cm.CITreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.ReportExportManager;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignGroupServiceBean;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerBean;
import com.ralnoro.analytics.crm.cm.ejb.TreatmentBean;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowManagerBean;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.MaResources;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.persistencemanagers.ResponsePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.TreatmentCampaignSetPersistenceManager;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Remote-facing configuration service. Every public operation here looks up the caller's session
 * from the SID and times itself with a StopWatch. Failures go to SystemCheck.handleExceptionForEJB
 * rather than being thrown directly, except in updateCommAndReplyForResponse.
 */
public class MAConfigBean extends LogAwareBean implements MAConfigInterface {

	
	/**
	 * Returns a list of FilterItemDO object representing the available filters to use while viewing Business Object definitions
	 * @param sid
	 * @param filterType
	 */
	public List getViewFilters(SID sid, String filterType) throws RemoteException, ApplicationException {
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			
			ArrayList filters = new ArrayList(); 
			
			// A null filterType throws here and is routed to the handler below. An unrecognised
			// type falls through every branch and returns an empty list, not null.
			if (filterType.equals("campaign")) {
				// List order is display order (1, 3, 4, 2, 6), not numeric. Each label key is
				// built from the code, for example "Campaign.CannedFilter1.txt".
				FilterItemDO filter = new FilterItemDO();
				filter.setCode("CannedFilter1");
				filter.setName(MaResources.getResource("Campaign." + filter.getCode() + ".txt"));
				filters.add(filter);
				filter = new FilterItemDO();
				filter.setCode("CannedFilter3");
				filter.setName(MaResources.getResource("Campaign." + filter.getCode() + ".txt"));
				filters.add(filter);
				filter = new FilterItemDO();
				filter.setCode("CannedFilter4");
				filter.setName(MaResources.getResource("Campaign." + filter.getCode() + ".txt"));
				filters.add(filter);
				filter = new FilterItemDO();
				filter.setCode("CannedFilter2");
				filter.setName(MaResources.getResource("Campaign." + filter.getCode() + ".txt"));
				filters.add(filter);
				filter = new FilterItemDO();
				filter.setCode("CannedFilter6");
				filter.setName(MaResources.getResource("Campaign." + filter.getCode() + ".txt"));
				filters.add(filter);
				
			} else if (filterType.equals("diagram")) {
				FilterItemDO filter = new FilterItemDO();
				filter.setCode("CannedFilter1");
				filter.setName(MaResources.getResource("Flow." + filter.getCode() + ".txt"));
				filters.add(filter);
				filter = new FilterItemDO();
				filter.setCode("CannedFilter3");
				filter.setName(MaResources.getResource("Flow." + filter.getCode() + ".txt"));
				filters.add(filter);
				filter = new FilterItemDO();
				filter.setCode("CannedFilter4");
				filter.setName(MaResources.getResource("Flow." + filter.getCode() + ".txt"));
				filters.add(filter);
				filter = new FilterItemDO();
				filter.setCode("CannedFilter2");
				filter.setName(MaResources.getResource("Flow." + filter.getCode() + ".txt"));
				filters.add(filter);
				
			} else if (filterType.equals("exportDef")) {
				// The fixed "all" entry always comes first, followed by one entry per subject. The
				// subject id serves as the filter code and the subject name as its label.
				FilterItemDO filter = new FilterItemDO();
				filter.setCode("all");
				filter.setName(MaResources.getResource("exportdef." + filter.getCode() + ".txt"));
				filters.add(filter);
				
				DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
				List subjects = dpml.getSubjects(sid);
				
				for (int i = 0; i < subjects.size(); i ++) {
					SubjectDO subject = (SubjectDO) subjects.get(i);
					filter = new FilterItemDO();
					filter.setCode(subject.getId());
					filter.setName(subject.getName());
					filters.add(filter);
				}
			} else if (filterType.equals("reports")) {
				FilterItemDO filter = new FilterItemDO();
				filter.setCode("CannedFilter1");
				filter.setName(MaResources.getResource("Report." + filter.getCode() + ".txt"));
				filters.add(filter);
				filter = new FilterItemDO();
				filter.setCode("CannedFilter3");
				filter.setName(MaResources.getResource("Report." + filter.getCode() + ".txt"));
				filters.add(filter);
				filter = new FilterItemDO();
				filter.setCode("CannedFilter4");
				filter.setName(MaResources.getResource("Report." + filter.getCode() + ".txt"));
				filters.add(filter);
				filter = new FilterItemDO();
				filter.setCode("CannedFilter2");
				filter.setName(MaResources.getResource("Report." + filter.getCode() + ".txt"));
				filters.add(filter);
				filter = new FilterItemDO();
				filter.setCode("CannedFilter5");
				filter.setName(MaResources.getResource("Report." + filter.getCode() + ".txt"));
				filters.add(filter);

			}
			getLog(sid).debug("Got view filters of type " + filterType + " in " + timer.toString());
			return filters;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting view filters of type " + filterType + ".", e);
			return null;
		}
	}

	/**
	 * Returns an in-memory representation of the root data folder.
	 * @param sid
	 * @throws ApplicationException
	 */
	public FolderDO getRootFolder(SID sid) throws ApplicationException {
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			FolderDO result = OMRFolderUtil.getRootDataFolder(psdo);
			getLog(sid).debug("Got root folder in " + timer.toString());
			return result;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting root folder.", e);
			return null;
		}
	}
	
	public List getSASFoldersTree(SID sid) throws ApplicationException {
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			List result = OMRFolderUtil.getSASFoldersTree(psdo);
			getLog(sid).debug("Got root folder in " + timer.toString());
			return result; 
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting root folder.", e);
			return null;
		}
	}
	
	public List getFolders(SID sid, FolderDO folderDO) throws ApplicationException {
		
		// Computed outside the try so the error message below can use it. A null folder gives an
		// empty path.
		String pathName = (folderDO == null ? "" : folderDO.getFullPathName());
		
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			List subfolders = OMRFolderUtil.getFolderTree(psdo, folderDO);
			getLog(sid).debug("Got folders in " + pathName + " in " + timer.toString());
			return subfolders;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting folders in " + pathName + ".", e);
			return null;
		}
	}
	
	public void createFolder(SID sid, FolderDO parentFolderDO, FolderDO folderDO) throws RemoteException, ApplicationException {
		
		// Only used for log and error text. With a parent path "/A" and a name "B" this gives
		// "/A/B". A null parent gives "" even when folderDO is set.
		String pathName = (parentFolderDO == null ? "" : parentFolderDO.getFullPathName() + "/" + (folderDO == null ? "" : folderDO.getName()));
		
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			OMRFolderUtil.createFolder(psdo, parentFolderDO, folderDO);
			getLog(sid).debug("Created folder " + pathName + " in " + timer.toString());
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error creating folder " + pathName + ".", e);
		}
	}
	
	public void renameFolder(SID sid, String parent, String oldname, String newname) throws RemoteException, ApplicationException {
		
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			OMRFolderUtil.renameFolder(psdo, parent, oldname, newname);
			getLog(sid).debug("Renamed folder from " + oldname + " to " + newname + " in " + timer.toString());
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error renaming folder from " + oldname + " to " + newname + ".", e);
		}
	}
	
	public void deleteFolder(SID sid, String parent, String name) throws RemoteException, ApplicationException {
		
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			// Rebuilds the full path from parent and name so the metadata folder can be looked up
			// by path.
			FolderDO folderToDeleteDO = new FolderDO(name);
			folderToDeleteDO.setParentFolder(parent);
			FolderInterface folderToDelete = OMRFolderUtil.getOMRFolderInterface(psdo.getServerInterface(), folderToDeleteDO.getFullPathName()); 
			
			// A missing folder becomes a user error. Like every other failure here, it is caught
			// below and passed to the handler.
			if (folderToDelete == null) {
				throw new UserException(ErrorCode.FOLDER_NOT_FOUND, new Serializable[] { folderToDeleteDO.getFullPathName() });
			}
			
			OMRFolderUtil.assertOkToDeleteFolder(folderToDelete, folderToDeleteDO.getFullPathName());
			
			// All checks run against this single list of contained objects before anything is
			// deleted. A check failure therefore leaves the folder and its contents untouched.
			List<BaseDO> concises = OMRFolderUtil.getContainedConcises(psdo, parent, name);
			
			// Ownership is ignored here, so only the group and campaign-set reference rules apply.
			assertOkToDeleteFolder(concises, psdo, true, folderToDeleteDO.getFullPathName());
			
			CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
			CampaignManagerBean campMan = WebAppContext.getCampaignManagerBean();
			FlowManagerBean flowMan = WebAppContext.getFlowManagerBean();
			TreatmentCampaignSet tcsMgr = new CITreatmentCampaignSet();
			TreatmentBean treatMgr = WebAppContext.getTreatmentBean();
			ReportExportManager reportExportMgr = WebAppContext.getReportExport();
			
			// Campaign groups go first, then campaigns, then the remaining types. The check above
			// only lets a grouped campaign through when its group is in this same list.
			for (BaseDO concise : concises) {
				// The Object cast lets instanceof compile even when the compiler treats the target
				// type as inconvertible with BaseDO.
				if ((Object) concise instanceof CampaignGroupConciseInfoDO) {
					CampaignGroupConciseInfoDO cgConcise = (CampaignGroupConciseInfoDO) (Object) concise;
					cgsl.deleteCampaignGroup(sid, cgConcise.getId(), cgConcise.getFolder());
				}
			}
			
			for (BaseDO concise : concises) {
				if (concise instanceof CampaignConciseInfoDO) {
					CampaignConciseInfoDO campConcise = (CampaignConciseInfoDO) concise;
					campMan.deleteCampaign(sid, campConcise.getId(), campConcise.getFolderDO());
				}
			}
			
			for (BaseDO concise : concises) {
				if ((Object) concise instanceof FlowConciseInfoDO) {
					FlowConciseInfoDO flowConcise = (FlowConciseInfoDO) (Object) concise;
					flowMan.deleteFlow(sid, flowConcise.getId(), flowConcise.getFolderDO());
				}
				if ((Object) concise instanceof TreatmentCampaignSetConciseInfoDO) {
					TreatmentCampaignSetConciseInfoDO tcsConcise = (TreatmentCampaignSetConciseInfoDO) (Object) concise;
					tcsMgr.delete(sid, tcsConcise.getId());
				}
				if (concise instanceof TreatmentConciseInfoDO) {
					TreatmentConciseInfoDO treatConcise = (TreatmentConciseInfoDO) concise;
					treatMgr.deleteTreatment(sid, treatConcise.getId());
				}
				if ((Object) concise instanceof ReportExportConciseInfoDO) {
					ReportExportConciseInfoDO reportExportConcise = (ReportExportConciseInfoDO) (Object) concise;
					// The report-export delete takes a list of ids, so each item is wrapped in a
					// one-element list.
					List<String> ids = new ArrayList<String>();
					ids.add(reportExportConcise.getId());
					reportExportMgr.delete(sid, ids);
				}
			}	
			
			// The folder itself is removed last, only after every contained object has been
			// deleted without error.
			OMRFolderUtil.deleteFolder(folderToDelete, folderToDeleteDO.getFullPathName());		
			getLog(sid).debug("Deleted folder " + name + " from " + parent + " in " + timer.toString());
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error deleting folder " + name + " from " + parent + ".", e);
		}
	}
	
	/**
	 * Throws a UserException naming the folder when deleting the given objects would leave a
	 * dangling reference. That happens when a grouped campaign's group is not also being deleted,
	 * or when a campaign set is referenced by a campaign outside the list. When ownership is
	 * checked, campaigns and flows owned by another user are also rejected.
	 */
	private void assertOkToDeleteFolder(List<BaseDO> concisesToDelete, PersistenceSessionDO psdo, boolean ignoreOwnership, String folderName) throws UserException, ApplicationException {
			
		TreatmentCampaignSetPersistenceManager persistor = new TreatmentCampaignSetPersistenceManager(psdo);
				
		for (BaseDO concise : concisesToDelete) {
			if (!ignoreOwnership) {
				String owner = null;
				// Only campaigns and flows carry an owner. Other types, and null entries, leave
				// owner null and pass this check.
				if (concise != null) {
					if (concise instanceof CampaignConciseInfoDO) {
						owner = ((CampaignConciseInfoDO)concise).getOwner();
					} else if ((Object) concise instanceof FlowConciseInfoDO) { 
						owner = ((FlowConciseInfoDO) (Object) concise).getOwner();
					}
				}			
				// Owner names are compared exactly against the session user's name.
				if (owner != null && !owner.equals(psdo.getMAUser().getUserName())) {
					throw new UserException(ErrorCode.INVALID_FOLDER_DELETE_ACTION, new String[]{folderName});
				}
			}
				
			if (concise instanceof CampaignConciseInfoDO) {
				CampaignConciseInfoDO campConcise = (CampaignConciseInfoDO) concise;
				// A campaign without a parent group needs no further check.
				if (campConcise.getParentGroupId() != null) {
					boolean campGroupNotDeleted = true;
						
					// The campaign is not deleted UNLESS the group is deleted
					for (BaseDO concise2 : concisesToDelete) {
						if ((Object) concise2 instanceof CampaignGroupConciseInfoDO && ((CampaignGroupConciseInfoDO) (Object) concise2).getId().equals(campConcise.getParentGroupId())) {
							campGroupNotDeleted = false;
							break;
						}
					}
						
					if (campGroupNotDeleted) {
						throw new UserException(ErrorCode.INVALID_FOLDER_DELETE_ACTION4, new String[]{folderName});
					}						
				}
			}	
			
			if ((Object) concise instanceof TreatmentCampaignSetConciseInfoDO) {
				TreatmentCampaignSetConciseInfoDO tcsConcise = (TreatmentCampaignSetConciseInfoDO) (Object) concise;
				TreatmentCampaignSetDO tcsDO = (TreatmentCampaignSetDO) persistor.loadObjectByID(tcsConcise.getId(), true);
				
				// A set that cannot be loaded, or that no campaign references, passes.
				if (tcsDO != null && tcsDO.getCampaignsReferencedBy() != null) {
					// Every referencing campaign must be in the delete list; a single outside
					// reference rejects the whole folder.
					for (String campId : tcsDO.getCampaignsReferencedBy()) {
						boolean campNotDeleted = true;
						
						for (BaseDO concise2 : concisesToDelete) {
							if (concise2 instanceof CampaignConciseInfoDO && ((CampaignConciseInfoDO) concise2).getId().equals(campId)) {
								campNotDeleted = false;
								break;
							}
						}
						
						if (campNotDeleted) {
							throw new UserException(ErrorCode.INVALID_FOLDER_DELETE_ACTION5, new String[]{folderName});							
						}						
					}					
				}				
			}
		}
	}
	
	/**
	 * Returns a list of Communication Status objects
	 * @param sid
	 */
	public List getCommunicationStatusList(SID sid) throws ApplicationException {
		// Created outside the try, so a failure part-way returns the entries added so far instead
		// of null.
		List retList = new ArrayList();
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			StatusDO status = new StatusDO();
			
			status = new StatusDO();
			// All five entries share type 1 and are marked valid. Only id, method and label
			// differ, and the list order is fixed here.
			status.setId("_12");
			status.setMethod("manual");
			status.setType(1);
			status.setValid(true);
			status.setName(MaResources.getResource("Status.Deployed.txt"));
			retList.add(status);
			
			status = new StatusDO();
			status.setId("_11");
			status.setMethod("automatic");
			status.setType(1);
			status.setValid(true);
			status.setName(MaResources.getResource("Status.Executed.txt"));
			retList.add(status);
			
			status = new StatusDO();
			status.setId("_31");
			status.setMethod("automatic");
			status.setType(1);
			status.setValid(true);
			status.setName(MaResources.getResource("Status.Deleted.txt"));
			retList.add(status);
			
			status = new StatusDO();
			status.setId("_32");
			status.setMethod("automatic");
			status.setType(1);
			status.setValid(true);
			status.setName(MaResources.getResource("Status.Future.txt"));
			retList.add(status);
			
			status = new StatusDO();
			status.setId("_30");
			status.setMethod("automatic");
			status.setType(1);
			status.setValid(true);
			status.setName(MaResources.getResource("Status.Failed.txt"));
			retList.add(status);
	
			getLog(sid).debug("Got communication status list in " + timer.toString());
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting communication status list.", e);
		}
		return retList;
	}
	
	@Deprecated
	public List getResponseList(SID sid, String nodeDefId) throws ApplicationException {
		// nodeDefId is ignored; this behaves exactly like getResponseList(sid).
		return getResponseList(sid);
	}
	
	@Override
	public List getResponseList(SID sid) throws ApplicationException {
		// Defaults to the current folder location.
		return getResponseList(sid, false);
	}
	
	public List getResponseList(SID sid, boolean useOldFolder) throws ApplicationException {
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			ResponsePersistenceManager persistor = new ResponsePersistenceManager(psdo);
			List list = persistor.getConciseInfoList(useOldFolder);
			// Channel codes are filled in on the same list that is returned.
			updateResponseDefChannelCodes(sid, list);
			getLog(sid).debug("Got response list in " + timer.toString());
			return list;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting response list.", e);
			return null;
		}
	}
	
    public List getEditableResponseList(SID sid) throws ApplicationException {
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			ResponsePersistenceManager persistor = new ResponsePersistenceManager(psdo);
			List list = persistor.getConciseInfoListWithReadOnlyFlag();
			getLog(sid).debug("Got response list in " + timer.toString());
			// Read-only items are removed in place, so the persistor's list must support
			// Iterator.remove. Otherwise the failure goes to the handler and null is returned.
			Iterator iter = list.iterator();
			while (iter.hasNext()) {
			    ResponseListItemDO item = (ResponseListItemDO) iter.next();
			    if (item.isReadOnly()) {
			    	iter.remove();
			    }
			}
			// Runs after filtering, so only editable items are updated.
			updateResponseDefChannelCodes(sid, list);
			return list;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting response list.", e);
			return null;
		}
    }
	
	/**
	 * Unlike its neighbours, this has no try block: session and persistence errors reach the
	 * caller as thrown.
	 */
	public void updateCommAndReplyForResponse(SID sid, String responseID, List<String> commAndReplyRefsToSave) 
	    					throws ApplicationException, CIException, RemoteException, ServiceException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		ResponsePersistenceManager persistor = new ResponsePersistenceManager(psdo);
		persistor.updateCommAndReplyForResponse(responseID, commAndReplyRefsToSave);       	
	}
	
	/**
	 * Always returns null.
	 * @param sid
	 */
	public List getStatusList(SID sid) throws RemoteException, ApplicationException {
		
		return null;
		
	}
	
	/**
	 * Get the status id for a given status name
	 * @param statusName
	 * @param sid
	 */
	public String getStatusID(String statusName, SID sid) throws ApplicationException {
		try {
			StopWatch timer = new StopWatch();
			timer.start();
			// A null name skips the lookup and returns null without calling getStatusList.
			if(statusName !=null) {
				// The result depends entirely on getStatusList. While that returns null, this
				// method returns null for every name.
				List statusDOList = getStatusList(sid);
				if (statusDOList != null) {
					for (Iterator statusDOIterator = statusDOList.iterator(); statusDOIterator.hasNext();) {
						StatusDO statusDO = (StatusDO) statusDOIterator.next();
						// Matches the display name exactly and case-sensitively; the first match
						// wins.
						if (statusName.equals(statusDO.getName())) {
							getLog(sid).debug("Got status id for " + statusName + " in " + timer.toString());
							return statusDO.getId();
						}
					}
				}
			}
			return null;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting status id for " + statusName + ".", e);
			return null;
		}
	}
    
	@Override
	public ResponseListItemDO createResponse(SID sid) throws ApplicationException {
		return createResponseListItemDO(sid);
	}

}
