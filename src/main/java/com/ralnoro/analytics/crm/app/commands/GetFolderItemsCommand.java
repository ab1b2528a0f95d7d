/*
 * Loads what the open/save dialog's current folder holds on a worker thread and turns it into a
 * sorted list of MAFile views. preExecute puts the dialog into its waiting state, and
 * executeThreaded reads the dialog's file-type bit mask and asks one service per set bit for the
 * folder's concise records. Each record is then mapped by its runtime class to an MAFile whose
 * type code equals the bit that fetched it. cleanup hands _files and _folderError back through
 * refreshDialog and clears the waiting state, so those two fields carry the result from the worker
 * step to cleanup.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.file.MAFile;
import com.ralnoro.analytics.crm.app.file.OpenSaveDialog;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReportExportManagerFactory;
import com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetFolderItemsCommand extends ThreadedCommand {
    /**
     * Filled by executeThreaded and read by cleanup; nothing here empties it, so each run adds to
     * whatever earlier runs left in it.
     */
    private List _files = new ArrayList();
    /**
     * Set only in the UserException handler, and true only for the three folder-not-found error
     * codes; refreshDialog receives it together with the files.
     */
    private boolean _folderError = false;
    
    protected void preExecute(Object args) {
        
        OpenSaveDialog dialog = (OpenSaveDialog) args;
        dialog.setWaitingState(true);
    }
    
    protected void executeThreaded(Object args) throws Exception {

        try {
            OpenSaveDialog dialog = (OpenSaveDialog) args;
            List items = new ArrayList();
    
            // Each bit selects one fetch: 1 folders, 2 campaigns, 4 flows, 8 nodes, 0x10 campaign
            // groups, 0x40 treatment campaign sets and 0x20 report exports. For example, types 7
            // fetches folders, campaigns and flows and skips the rest.
            int types = dialog.getFileTypes();
            FolderDO parentFolder = dialog.getCurrentFolder();
            
            // retrieve folders
            if ((types & 1) == 1) {
                MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(MAApp.getInstance().getMAUser()); 
                List folders = maConfig.getFolders(getSID(), parentFolder);
                if(folders != null) {
                    items.addAll(folders);
                }
            }
                
            // retrieve campaigns
            if ((types & 2) == 2) {
                CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(MAApp.getInstance().getMAUser());
                // Passes an empty string as the third argument, in the position where
                // GetTreatmentSetCampaignsCommand passes the selected filter code.
                List camps = campMgr.getCampaignsConciseInfo(getSID(), parentFolder, new String(""));
                if(camps != null) {
                    items.addAll(camps);
                }
            }
    
            // retrieve flows
            if ((types & 4) == 4) {
                FlowManagerInterface flowMgr = FlowManagerFactory.getInstance().getBusinessInterfaceImpl(MAApp.getInstance().getMAUser());
                List flows = flowMgr.getFlowsConciseInfo(getSID(), parentFolder, new String(""));
                if(flows != null) {
                    items.addAll(flows);
                }
            }
            
            // retrieve I-B flows
            if ((types & 8) == 8) {
                FlowManagerInterface flowMgr = FlowManagerFactory.getInstance().getBusinessInterfaceImpl(MAApp.getInstance().getMAUser());
                List nodeTypes = new ArrayList(2);
                // Asks only for nodes with type code 10, the single entry in the list.
                nodeTypes.add(new Integer(10));
                List nodes = flowMgr.getNodesConciseInfo(getSID(), parentFolder, nodeTypes);
                if(nodes != null) {
                    items.addAll(nodes);
                }            
            }        
    
            // retrieve campaign groups
            if ((types & 0x10) == 16) {
                CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
                List groups = groupService.getAllCampaignGroupConcise(getSID(), parentFolder);
                if(groups != null) {
                    items.addAll(groups);
                }
            }
            
            // retrieve treatment campaign sets
            if ((types & 0x40) == 64) {
                TreatmentCampaignSet campSetInterface = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
                List campSets = campSetInterface.getTreatmentCampaignSets(getSID(), parentFolder);
                if(campSets != null) {
                    items.addAll(campSets);
                }
            }
            
            // retrieve report exports
            if ((types & 0x20) == 32) {
                ReportExportManagerInterface reportExportMgr = ReportExportManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
                List reportExports = reportExportMgr.getReportExportsConciseInfo(getSID(), parentFolder);
                if(reportExports != null) {
                    items.addAll(reportExports);
                }
            }
            
    
            // build a list of MAFile views
        	for(int i=0; i < items.size(); i++) {
                MAFile file = null;
               	Object item = items.get(i);
        
               	if(item instanceof FolderDO) {
               	    FolderDO folder = (FolderDO) item;
               	    // Folders pass null where nodes, groups and exports pass their id, and they
               	    // get only a modification date besides the name.
               	    file = new MAFile(parentFolder, 1, null, folder.getName());
               	    file.setLastModified(folder.getDateModified());
               	}
                else if(item instanceof CampaignConciseInfoDO) {
                    CampaignConciseInfoDO camp = (CampaignConciseInfoDO) item;
                    // The subtype comes from the two-argument getSubType. For example, an inbound
                    // flow type with decision type "decisionTreatmentCampaign" gives 4, any other
                    // inbound type gives 2, and anything else gives 1.
                    file = new MAFile(parentFolder, 2, getSubType(camp.getFlowType(), camp.getDecisionCampaignType()),camp.getId(), camp.getName());
                    file.setDescription(camp.getDescription());
                    file.setOwner(camp.getOwner());
                    file.setLastModified(camp.getDateModified());
                    file.setEvent(camp.getEventName());
                }
                else if(item instanceof FlowConciseInfoDO) {
                    FlowConciseInfoDO flow = (FlowConciseInfoDO) item;
                    // Flows use the one-argument getSubType, so they only ever get subtype 1 or 2.
                    file = new MAFile(parentFolder, 4, getSubType(flow.getFlowType()), flow.getId(), flow.getName());
                    file.setDescription(flow.getDescription());
                    file.setOwner(flow.getOwner());
                    file.setLastModified(flow.getDateModified());
                    file.setEvent(flow.getEventName());
                }
                else if(item instanceof NodeConciseInfoDO) {
                    NodeConciseInfoDO node = (NodeConciseInfoDO) item;
                    file = new MAFile(parentFolder, 8, node.getId(), node.getName());
                    file.setDescription(node.getDescription());
                    file.setLastModified(node.getDateModified());
                    file.setDiagramName(node.getFlowName());
                    file.setCellCode(node.getNodeCode());
                    file.setCampaignCode(node.getCampaignCode());
                    file.setSubject(node.getSubjectId());
                }
                else if(item instanceof ReportExportConciseInfoDO) {
                    ReportExportConciseInfoDO node = (ReportExportConciseInfoDO) item;
                    file = new MAFile(parentFolder, 32, node.getId(), node.getName());
                    file.setDescription(node.getDescription());
                    file.setQueryType(node.getQueryType());
                    file.setSubject(node.getSubject());
                    file.setLastModified(node.getDateModified());
                    file.setModifiedBy(node.getWhoModified());
                }
                else if(item instanceof CampaignGroupConciseInfoDO) {
                    CampaignGroupConciseInfoDO group = (CampaignGroupConciseInfoDO) item;
                    file = new MAFile(parentFolder, 16, group.getId(), group.getName());
                    file.setDescription(group.getDescription());
                    file.setLastModified(group.getDateModified());
                    file.setOwner(group.getOwner());
                }
                else if(item instanceof TreatmentCampaignSetConciseInfoDO) {
                    TreatmentCampaignSetConciseInfoDO campSet = (TreatmentCampaignSetConciseInfoDO) item;
                    file = new MAFile(parentFolder, 64, campSet.getId(), campSet.getName());
                    file.setDescription(campSet.getDescription());
                    file.setLastModified(campSet.getDateModified());
                    file.setOwner(campSet.getOwner());
                }
        
                if(file != null) {
                    // Keeps the whole source record on the file, next to the fields copied above.
                    file.setDetails(item);
                    _files.add(file);
                }
            }
        
            // Collections.sort uses MAFile's natural ordering, so MAFile must be Comparable or
            // this throws ClassCastException.
            Collections.sort(_files);

        }
        catch (UserException ux) {
            // Records whether the failure is one of the three folder-not-found variants and then
            // rethrows, so the base command still handles the error. Any other error code leaves
            // the flag false.
            _folderError = ux.getErrorCode().equals(ErrorCode.REPORT_FOLDER_NOT_FOUND) || ux.getErrorCode().equals(ErrorCode.FOLDER_NOT_FOUND) || ux.getErrorCode().equals(ErrorCode.FOLDER_GENERIC_NOT_FOUND)
            ? true : false;
            throw ux;
        }
    }
    
    protected void cleanup(Object args) {
        OpenSaveDialog dialog = (OpenSaveDialog) args;
        // Runs after the fetch whether or not files were added, and passes the current contents of
        // the shared list.
        dialog.refreshDialog(_files,_folderError);
        dialog.setWaitingState(false);
    }
    
    protected boolean changeAppWorkingState() {
        return false;
    }

	/**
	 * Returns 2 when AppHelper.isIBFlowType accepts the flow type and 1 otherwise.
	 */
	protected int getSubType(String flowType) {
		if (AppHelper.isIBFlowType(flowType)){
			return 2;
		}
		return 1;  
	}
        

	/**
	 * Checks the decision type only for inbound flow types. For example, a non-inbound type with
	 * "decisionTreatmentCampaign" still gives 1. Because the comparison starts from the literal, a
	 * null decisionType simply gives 2 for inbound types.
	 */
	protected int getSubType(String flowType, String decisionType) {
		if (AppHelper.isIBFlowType(flowType)){
			if("decisionTreatmentCampaign".equals(decisionType)){
				return 4;
			}
			return 2;
		}
		return 1;  
	}
    
}
