/*
 * Builds a filtered view of the server's object hierarchy for the tree. Each node loads its
 * children on demand and keeps only folders, model groups, projects, versions, reports and
 * reporting tasks. A reporting task is kept only when supportsAggregation asks the reporting task
 * service for its type and that type is not ad hoc, LGD or PD. Children are created as
 * MMDocumentNode again, so the same filter applies at every level, and kept reporting tasks are
 * also collected in a static list shared by all nodes.
 */
package com.ralnoro.analytics.app.mds.tree;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.modelmanager.core.types.ReportType;
import com.ralnoro.modelmanager.client.ReportingTaskServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MMDocumentNode extends MMNode {

    
	private static final long serialVersionUID = 410L;
	/**
	 * One service client is shared by all nodes and is obtained when the class is loaded.
	 */
	private static ReportingTaskServiceInterface reportService = ServiceClientFactory.getReportingTaskService();
	
	/*
	 * @deprecated Cached list of the reporting tasks in the tree that support aggregation.
	 */
    @Deprecated
	private static List<ServerObj> reportList = new ArrayList<ServerObj>();

	public MMDocumentNode(Object userObj) {
		super(userObj);
	}
	
	@Override
	public List<NodeInterface> getExternalData(Object[] args) {

	    // The security context is set before the remote child lookup so that the call runs under
	    // the application's context.
	    SecurityContextHolder.setSecurityContext(MDSApp.securityContext);
        
		List<ServerObj> externalDataList = null;

		// Any failure is reported and yields an empty child list, so the node shows no children.
		try {
			externalDataList = ((ServerObj) getUserObject()).getChildObjects();
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
			return new ArrayList<NodeInterface>();
		}
		
		List<NodeInterface> childList = new ArrayList<NodeInterface>(
				externalDataList.size());
		
		for (Iterator<ServerObj> iter = externalDataList.iterator(); iter
				.hasNext();) {
			ServerObj servObj = iter.next();
			
			/* Only create the node if it is a group/folder, report or project/version. */
			if (servObj.getType().equals("MMFolder")
					|| servObj.getType().equals("ModelGroup")
					|| servObj.getType().equals("Project")
					|| servObj.getType().equals("Version")
					|| servObj.getType().equals("Report")
					|| servObj.getType().equals("ReportingTask")) {
			    
			    // Each reporting task needs its own remote type lookup, so expanding a folder that
			    // holds many tasks makes one service call per task.
			    if (servObj.getType().equals("ReportingTask")) {
			        if (supportsAggregation(servObj)) {
			            MMDocumentNode node = new MMDocumentNode(servObj);
			            childList.add(node);
	                    /*
	                     * Remember the reporting tasks that support aggregation.
	                     */
                        if (!reportList.contains(servObj))
                            reportList.add(servObj);
	                }
			    }
			    else {
			        MMDocumentNode node = new MMDocumentNode(servObj);
			        childList.add(node);
			    }
			
			}
		}
		return childList;
	}
	
    
	/*
	 * Ask the reporting task service for the report type; ad hoc, LGD and PD
	 * reports do not support aggregation.
	 */	
	public static boolean supportsAggregation(ServerObj sObj) {
	    // Objects that are not reporting tasks answer false without any service call.
	    if (!sObj.getType().equals("ReportingTask"))
	        return false;
	    
        MetadataDTO dto = (MetadataDTO) sObj.getRemoteObject();
        try {
            // The task's remote object is expected to be a MetadataDTO whose id identifies it to
            // the service. A task of type AD_HOC gives false, and any type outside the three
            // listed gives true.
            ReportType rt = reportService.getReportType(dto
                    .getId());
            if (rt.equals(ReportType.AD_HOC) 
                    || rt.equals(ReportType.LGD_REPORT)
                    || rt.equals(ReportType.PD_REPORT)) 
                return false;
            else
                return true;
        } catch (RemoteException e) {
            // A failed remote call counts as no aggregation, which hides the task from the tree.
            return false;
        }
	}
	
    /**
     * @deprecated Provides access to the cached list of reporting tasks in the tree
     * that support aggregation.
     */
    @Deprecated    
    public List<ServerObj> getReportListFromTree() {
        // Returns the live static list rather than a copy, so changes made by any caller are seen
        // by every node.
        return reportList;
    }
}
