/*
 * Builds a diagram window title and applies it in two steps that share three fields.
 * executeThreaded reads the flow's brief data, picks the owning window and a title format, and
 * records whether the flow is modified. postExecute sets the window title, refreshes the window
 * menu and sets the status bar's modified indicator.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAStatusBar;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.diagram.DiagramModelAdapter;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;

import javax.swing.JInternalFrame;

/**
 * Command to update the title of the given diagram panel.
 */
public class UpdateDiagramTitleCommand extends ThreadedCommand {

	private String _title;

	private String _windowName; // used for window manager lookup

	/**
	 * True only when the flow is editable and modified; a read-only flow always reports false.
	 */
	private boolean _flowModified; // used to update status bar indicator

	/** 
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
	 */
	protected void executeThreaded(Object args) throws Exception {
		DiagramModelAdapter diagramModel = (DiagramModelAdapter)args;
		FlowInterface flow = diagramModel.getFlow();
		FlowDO flowDO = flow.getFlowDOBrief();
		String campId = flowDO.getCampaignId();
		// A flow tied to a campaign is shown in the campaign's window, so the window name comes
		// from the campaign id. A stand-alone flow's window name comes from its own id.
		if (campId != null) {
			_windowName = AppHelper.getCampaignWindowName(campId);
		} else {
			_windowName = AppHelper.getDiagramWindowName(flowDO.getId());
		}
		boolean isReadOnly = flowDO.isReadOnly();
		String lockedBy = flowDO.lockedBy();
		String titleArg = AppHelper.getShortenedPathName(flowDO.getFolderDO(), flowDO.getName());
		// Reset before the branches so a reused instance does not keep a previous true.
		_flowModified = false;
		String titleKey;
		// Example: a read-only flow with null lockedBy gets readOnlyTitle. A read-only flow locked
		// by someone gets readOnlyInUseTitle. An editable, modified flow gets modifiedTitle and
		// sets the flag.
		if (isReadOnly) {
			if (lockedBy == null) {
				titleKey = "Diagram.readOnlyTitle.fmt";
			} else {
				titleKey = "Diagram.readOnlyInUseTitle.fmt";
			}
		} else {
			if (flow.isFlowModified()) {
				titleKey = "Diagram.modifiedTitle.fmt";
				_flowModified = true;
			} else {
				titleKey = "Diagram.title.fmt";
			}
		}
		// lockedBy is passed as the second argument for every format, and it may be null.
		_title = AppResources.getResource(titleKey, new Object[] { titleArg, lockedBy });
	}

	/** 
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#postExecute(java.lang.Object)
	 */
	protected void postExecute(Object args) {
		if (_title != null) {
			JInternalFrame window = WindowManager.getInstance().getWindow(_windowName);
			// If no window is found under the recorded name, nothing is changed.
			if (window != null) {
				window.setTitle(_title);
				WindowManager.getInstance().refreshWindowMenu();
				MAStatusBar sb = (MAStatusBar)getApp().getAppView().getStatusBar();
				sb.setModified(_flowModified);
			}
		}
	}
}
