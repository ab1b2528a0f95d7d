package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.diagram.DiagramHelper;
import com.ralnoro.analytics.crm.app.report.ReportViewerPanel;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.flow.client.ImageReportDO;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;

import java.util.Iterator;

/**
 * Command to update the given consolidated report with the current flow data.
 */
public class UpdateReportCommand extends ThreadedCommand {

	private ReportViewerPanel _viewer;

	private MAReportDO _updatedReport = null;

	/** 
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
	 */
	protected void executeThreaded(Object args) throws Exception {
		// Kept in a field for postExecute, which refreshes this viewer.
		_viewer = (ReportViewerPanel)args;
		// Cleared first so a failed run never refreshes the viewer with an earlier result.
		_updatedReport = null;
		MAReportDO existingReport = _viewer.getReport();
		FlowInterface flow = null;
		Object loadedObject = null;
		boolean flowLoaded = false;
		boolean campLoaded = false;
		// only consolidated reports can be updated
		if (!existingReport.getReportType().equals("consolidated")) {
			throw new IllegalStateException("Update is only supported for consolidated reports");
		}
		// A flow or campaign loaded here is closed in finally even if the update throws. One
		// already open in the UI is reused and left open.
		try {
			CIReferenceDO target = existingReport.getTarget();
			// the report target can be either the diagram or an entire campaign. Use the one already loaded in the UI,
			// otherwise load it and close it again when done
			if (target.getType().equals("flow")) {
				String flowId = target.getId();
				flow = AppHelper.getFlow(flowId);
				if (flow == null) {
					FlowManagerInterface flowMgr = FlowManagerFactory.getInstance()
							.getBusinessInterfaceImpl(getMAApp().getMAUser());
					flow = flowMgr.loadFlow(getSID(), flowId, null, false);
					loadedObject = flow;
					flowLoaded = true;
					AppLog.logDebug("flow loaded: " + flowId);
				} // end if (flow == null)
			} else if (target.getType().equals("campaign")) {
				String campId = target.getId();
				CampaignInterface camp = AppHelper.getCampaign(campId);
				if (camp == null) {
					CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance()
							.getBusinessInterfaceImpl(getMAApp().getMAUser());
					camp = campMgr.loadCampaign(getSID(), campId, null, false);
					loadedObject = camp;
					campLoaded = true;
					AppLog.logDebug("campaign loaded: " + campId);
				}
				// For a campaign target the report is rebuilt from the campaign's flow.
				flow = camp.getFlow();
			} else {
				throw new IllegalStateException("Unsupported report target type: " + target.getType());
			}
			_updatedReport = updateReport(flow, existingReport);
		} finally {
			// At most one of campLoaded and flowLoaded is set, so only the object this command
			// loaded is closed.
			if (campLoaded) {
				// The id is read before closing so it can still be logged.
				String campId = ((CampaignInterface)loadedObject).getCampRefData().getId();
				((CampaignInterface)loadedObject).closeCampaign();
				AppLog.logDebug("campaign closed: " + campId);
			} else if (flowLoaded) {
				String flowId = ((FlowInterface)loadedObject).getId();
				((FlowInterface)loadedObject).closeFlow();
				AppLog.logDebug("flow closed: " + flowId);
			} // end if (flowLoaded)
		}
	}

	/** 
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#postExecute(java.lang.Object)
	 */
	protected void postExecute(Object args) {
		// Runs only after a successful update; a null report means the update failed or returned
		// nothing.
		if (_updatedReport != null) {
			_viewer.refreshReport(_updatedReport);
			AppHelper.fireReportListChangedEvent(this);
		}
	}

	/**
	 * Convenience method to update the consolidated report from the given flow.
	 */
	protected MAReportDO updateReport(FlowInterface flow, MAReportDO existingReport) throws Exception {
		// Fresh options carry the existing report's properties, so the update keeps the report's
		// settings.
		ReportOptionsDO options = new ReportOptionsDO();
		options.setReportProperties(existingReport.getProperties());
		// set the flow image on the report options
		Iterator iter = options.getUserSelectionDOList().iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			// Only the first image entry gets the current diagram image.
			if (obj instanceof ImageReportDO) {
				DiagramHelper.updateReportImage((ImageReportDO)obj, flow);
				break;
			} // end if (obj instanceof ImageReportDO)
		} // end while (iter.hasNext())
		return flow.updateReport(options, existingReport);
	}
}
