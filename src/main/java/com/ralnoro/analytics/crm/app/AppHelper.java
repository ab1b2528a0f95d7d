/*
 * Static helpers shared across the client. They find open editor windows either from the active
 * window or by a name built from a fixed prefix plus an object id, and they create those windows
 * under the same names so later lookups succeed. Server-side definitions (node definitions,
 * subjects, channels) are fetched through business interfaces with the current user's session id,
 * cached in static fields on first use, and dropped by clearCaches. Install flags come from
 * checkInstall, which must run before the install checks and the campaign and diagram type
 * filters. Other methods turn codes into resource labels, validate names, codes and calculated
 * items, show errors on the Swing event thread, and strip actions from the menu bar and toolbar.
 */
package com.ralnoro.analytics.crm.app;

import com.ralnoro.analytics.crm.app.campdetails.CampaignChecklistPanel;
import com.ralnoro.analytics.crm.app.campgroup.CampaignGroupPanel;
import com.ralnoro.analytics.crm.app.camptools.CampaignToolsPanel;
import com.ralnoro.analytics.crm.app.diagram.CampaignDiagramPanel;
import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;
import com.ralnoro.analytics.crm.app.error.ErrorDialog;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.event.EventManager;
import com.ralnoro.analytics.crm.app.event.ReportEvent;
import com.ralnoro.analytics.crm.app.report.ReportViewerPanel;
import com.ralnoro.analytics.crm.app.treatment.TreatmentCampaignSetPanel;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.MAOptionPane;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ExternalListRefDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.schedule.client.SchedulerFactory;
import com.ralnoro.analytics.crm.schedule.client.SchedulerInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.client.CINameValidator;
import com.ralnoro.solutions.app.util.AppHostProperties;
import com.ralnoro.swing.visuals.dualselector.DualListSelector;
import com.ralnoro.visuals.SASIcons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The AppHelper class is a central class for the Campaign Manager client application that provides a set of 
 * methods to be invoked from different locations within the application.  
 *
 */

public class AppHelper {
	
	/**
	 * Each prefix is joined to an object id to form the name WindowManager registers that object's
	 * window under, so the window can be found again from the id alone. The four distinct prefixes
	 * keep the windows of different kinds apart, as with "diagramX" versus "checklistX" for the
	 * same id.
	 */
	private static final String DIAGRAM_WINDOW_PREFIX    = "diagram";
	private static final String CHECKLIST_WINDOW_PREFIX  = "checklist";
	private static final String CAMP_GROUP_WINDOW_PREFIX = "campGroup";
	private static final String TREATMENT_CAMPAIGN_SET_WINDOW_PREFIX = "treatmentCampaignSet";
	
	/* All node definitions */
	private static List _allNodeDefs = null;
	
	/* Valid node definitions for MA diagrams */
	private static List _validMANodeDefs = null;
	
	/* Valid node definitions for IB diagrams */
	private static List _validIBNodeDefs = null;
	
	/**
	 * Like the three node definition lists above, these are loaded from the server on first use
	 * and held until clearCaches sets them back to null. A null value means either not loaded yet
	 * or the last load failed, so the next access tries again.
	 */
	private static List _subjects = null;
	private static List _channelDefs = null;
	
	/**
	 * Set by checkInstall and unboxed by isMAInstalled, isMOInstalled, isInboundInstalled,
	 * filterCampaignTypes and filterDiagramTypes, so checkInstall must run before any of those.
	 * Until it does, these fields are null and unboxing them throws NullPointerException.
	 */
	private static Boolean _isMAInstalled;
	private static Boolean _isMOInstalled;
	private static Boolean _isInboundInstalled;
	/**
	 * Filled lazily by enterpriseSchedulingSupported and kept for the session, even after a failed
	 * check.
	 */
	private static Boolean _enterpriseScheduler;
	
	/**
	 * Root folder for processes, fetched once by getShortenedProcessFolderName and then reused;
	 * clearCaches leaves it alone.
	 */
	private static FolderDO IB_PROCESS_ROOT_FOLDER = null;
	
	/**
	 * Spring bean factory built on the first getAppConfigBeanFactory call and reused afterwards;
	 * clearCaches does not reset it.
	 */
	private static BeanFactory _beanFactory = null;
	
	/**
	 * Maps an export definition's integer output type to its display label. getExportOutputType
	 * reads it and turns an absent key into an empty string.
	 */
	private static final Map OUTPUT_TYPES;
	
	static {
		// Filled once at class initialization: keys 2 through 8 each get a label looked up in
		// AppResources at that moment.
		OUTPUT_TYPES = new HashMap(23);
		OUTPUT_TYPES.put(new Integer(2), 
			AppResources.getResource("OutputType.excel.txt"));
		OUTPUT_TYPES.put(new Integer(3), 
			AppResources.getResource("OutputType.table.txt"));
		OUTPUT_TYPES.put(new Integer(4), 
			AppResources.getResource("OutputType.blank.txt"));
		OUTPUT_TYPES.put(new Integer(5), 
			AppResources.getResource("OutputType.sas.txt"));
		OUTPUT_TYPES.put(new Integer(6), 
			AppResources.getResource("OutputType.xml.txt"));
		OUTPUT_TYPES.put(new Integer(7), 
			AppResources.getResource("OutputType.delimited.txt"));
		OUTPUT_TYPES.put(new Integer(8), 
			AppResources.getResource("OutputType.sdm.txt"));
	}
	
	/**
	 * Drops the five lazily loaded server lists so the next getter call fetches them again. The
	 * install flags, the scheduler flag, the process root folder and the bean factory are not
	 * touched.
	 */
	public static void clearCaches() {
		_allNodeDefs = null;
		_validMANodeDefs = null;
		_validIBNodeDefs = null;
		_subjects = null;
		_channelDefs = null;
	}
	
	// Campaign Management Convenience Methods

	public static CampaignInterface getCurrentCampaign() {
		CampaignInterface rval = null;
		// Resolves through the active window. A campaign window yields its checklist's campaign,
		// and a window of any other kind yields null.
		CampaignChecklistPanel checklist = getCurrentChecklist();
		if (checklist != null) {
			rval = checklist.getCampaign();
		}
		return rval;
	}

	/**
	 * The active panel may be a CampaignDiagramPanel wrapping a checklist or a bare checklist
	 * panel. Any other panel, or a null one, fails both instanceof checks and gives null.
	 */
	public static CampaignChecklistPanel getCurrentChecklist() {
		return AppHelper.getChecklistPanel(WindowManager.getInstance().getActiveWindowContentPanel());
	}
	
	public static boolean isCampaignActive() {
		return getCurrentCampaign() != null;
	}
	
	/**
	 * Checks window state, not server state. A campaign counts as open only while a window
	 * registered under "checklist" plus its id holds a checklist.
	 */
	public static boolean isCampaignOpen(String campId) {
		return getCampaign(campId) != null;
	}
	
	// Campaign flow convenience methods
	
	public static FlowInterface getCurrentFlow() {
		FlowInterface rval = null;
		DiagramPanel diagram = getCurrentDiagram();
		if (diagram != null) {
			rval = diagram.getFlow();
		}
		return rval;
	}
	
	/**
	 * getDiagramPanel unwraps a CampaignDiagramPanel, so the diagram inside a campaign window
	 * counts as the current diagram too.
	 */
	public static DiagramPanel getCurrentDiagram() {
		return getDiagramPanel(WindowManager.getInstance().getActiveWindowContentPanel());
	}
	
	public static boolean isFlowActive() {
		return getCurrentFlow() != null;
	}
	
	/**
	 * Unlike isCampaignOpen, this scans all open windows. It matches diagrams by flow id in both
	 * standalone diagram windows and campaign windows.
	 */
	public static boolean isFlowOpen(String flowId) {
		return getFlow(flowId) != null;
	}

	/**
	 * Only the exact string "ibFlow" counts as the IB type; null and every other value fall to the
	 * other kind.
	 */
	public static boolean isIBFlowType(String flowType) {
		return flowType != null && flowType.equals("ibFlow");
	}
	
	/**
	 * Example: "ibFlow" picks the flowType.decision.txt label, while null or any other type picks
	 * flowType.selection.txt.
	 */
	public static String getFlowTypeLabel(String flowType) {
		String key;
		if (isIBFlowType(flowType)) {
			key = "flowType.decision.txt";
		} else {
			key = "flowType.selection.txt";
		}
		return AppResources.getResource(key);
	}
	
	/**
	 * treatmentSubType matters only for "ibFlow". For every other type it is ignored and the
	 * selection label is returned.
	 */
	public static String getFlowTypeLabel(String flowType, boolean treatmentSubType) {
		String key;
		if (isIBFlowType(flowType)) {
			if (treatmentSubType) {
				key = "flowType.decision.subType.Treatment.txt";
			} else {
				key = "flowType.decision.txt";
			}	
		} else {
			key = "flowType.selection.txt";
		}
		return AppResources.getResource(key);
	}
	
	// Window Naming Convenience Methods
	
	public static String getDiagramWindowName(String flowId) {
		// Example: flow id "F1" gives "diagramF1", the name createDiagramWindow registers the
		// window under. The id is appended as is, so a null id yields "diagramnull".
		return DIAGRAM_WINDOW_PREFIX + flowId;
	}
	
	public static String getCampaignWindowName(String campId) {
		return CHECKLIST_WINDOW_PREFIX + campId;
	}
	
	/**
	 * Although the parameter is called campId, createCampaignGroupWindow and getCampaignGroupPanel
	 * pass a group id here.
	 */
	public static String getCampaignGroupWindowName(String campId) {
		return CAMP_GROUP_WINDOW_PREFIX + campId;
	}
	
	public static String getTreatmentCampaignSetWindowName(String campId) {
		return TREATMENT_CAMPAIGN_SET_WINDOW_PREFIX + campId;
	}
	
	// Campaign Group Window Methods
	
	public static CampaignGroupPanel getCampaignGroupPanel(String groupId) {
		// A missing window passes through the cast as null. A window of another panel type
		// registered under the same name throws ClassCastException.
		return (CampaignGroupPanel)WindowManager.getInstance().
				getWindowContentPanel(getCampaignGroupWindowName(groupId));
	}
	
	public static TreatmentCampaignSetPanel getTreatmentCampaignSetPanel(String campSetId) {
		return (TreatmentCampaignSetPanel)WindowManager.getInstance().
			getWindowContentPanel(getTreatmentCampaignSetWindowName(campSetId));
	}
	
	/**
	 * Uses instanceof rather than a cast, so any non-group active window, or none, gives null.
	 */
	public static CampaignGroupPanel getCurrentCampaignGroupPanel() {
		WindowContentPanel panel = WindowManager.getInstance().getActiveWindowContentPanel();
		if (panel instanceof CampaignGroupPanel) {
			return (CampaignGroupPanel)panel;
		} else {
			return null;
		}
	}
	
	public static TreatmentCampaignSetPanel getCurrentTreatmentCampaignSetPanel() {
		WindowContentPanel panel = WindowManager.getInstance().getActiveWindowContentPanel();
		if (panel instanceof TreatmentCampaignSetPanel) {
			return (TreatmentCampaignSetPanel)panel;
		} else {
			return null;
		}
	}
	
	public static boolean isCampaignGroupActive() {
		return getCurrentCampaignGroupPanel() != null;
	}
	
	public static boolean isTreatmentCampaignSetActive() {
		return getCurrentTreatmentCampaignSetPanel() != null;
	}
	
	// Flow Window Convenience Methods
	
	public static FlowInterface getFlow(String flowId) {
		FlowInterface flow = null;
		// Finds the diagram by scanning all open windows, so flows shown inside campaign windows
		// are found as well.
		DiagramPanel panel = getDiagramPanel(flowId);
		if (panel != null) {
			flow = panel.getFlow();
		}
		return flow;
	}
	
	/**
	 * Returns the open diagram editor for the flow with the given id
	 * or <code>null</code> if it doesn't exist.
	 * 
	 * @param flowId The id of the flow to get the diagram editor for
	 * 
	 * @return the open diagram editor for the flow with the given id
	 * or <code>null</code> if it doesn't exist.
	 */
	public static DiagramPanel getDiagramPanel(String flowId) {
		DiagramPanel rval = null;
		WindowManager winMgr = WindowManager.getInstance();
		Iterator iter = winMgr.getAllWindowContentPanels().iterator();
		while (iter.hasNext()) {
			WindowContentPanel panel = (WindowContentPanel)iter.next();
			if (!isDiagramPanel(panel)) {
				continue;
			}
			DiagramPanel diagram = getDiagramPanel(panel);
			// The first diagram whose flow id matches wins. equals is called on flowId, but only
			// once a diagram window exists, so a null id with no diagram open still returns null.
			if (flowId.equals(diagram.getFlowId())) {
				rval = diagram;
				break;
			}
		}
		return rval;
	}
	
	/**
	 * Collects the diagrams of all open windows in WindowManager's iteration order, unwrapping
	 * those inside campaign windows. A new list is built on each call.
	 */
	public static List getAllDiagramPanels() {
		List rval = new ArrayList();
		WindowManager winMgr = WindowManager.getInstance();
		Iterator iter = winMgr.getAllWindowContentPanels().iterator();
		while (iter.hasNext()) {
			WindowContentPanel panel = (WindowContentPanel)iter.next();
			if (!isDiagramPanel(panel)) {
				continue;
			}
			DiagramPanel diagram = getDiagramPanel(panel);
			rval.add(diagram);
		}
		return rval;
	}
	
	/**
	 * A CampaignDiagramPanel is unwrapped to its inner diagram and a plain DiagramPanel is
	 * returned as is. Anything else, including null, gives null.
	 */
	public static DiagramPanel getDiagramPanel(WindowContentPanel contentPanel) {
		DiagramPanel diagram = null;
		if (contentPanel instanceof CampaignDiagramPanel) {
			diagram = ((CampaignDiagramPanel)contentPanel).getDiagramPanel();
		} else if (contentPanel instanceof DiagramPanel) {
			diagram = (DiagramPanel)contentPanel;
		}
		return diagram;
	}
	
	/**
	 * A CampaignDiagramPanel counts as a diagram panel only when its inner diagram is not null;
	 * isChecklistPanel follows the same rule for the checklist.
	 */
	public static boolean isDiagramPanel(WindowContentPanel contentPanel) {
		return getDiagramPanel(contentPanel) != null;
	}
	
	// Campaign Window Convenience Methods
	
	public static CampaignInterface getCampaign(String campId) {
		CampaignInterface camp = null;
		CampaignChecklistPanel panel = getChecklistPanel(campId);
		if (panel != null) {
			camp = panel.getCampaign();
		}
		return camp;
	}
	
	public static CampaignChecklistPanel getChecklistPanel(String campId) {
		// Finds the window by the name "checklist" plus the id, which createCampaignWindow uses,
		// then unwraps it with the overload below.
		return getChecklistPanel(WindowManager.getInstance().getWindowContentPanel(getCampaignWindowName(campId)));
	}
	
	/**
	 * Handles both a campaign window, by unwrapping its checklist, and a bare checklist panel;
	 * anything else gives null.
	 */
	public static CampaignChecklistPanel getChecklistPanel(WindowContentPanel contentPanel) {
		CampaignChecklistPanel checklist = null;
		if (contentPanel instanceof CampaignDiagramPanel) {
			checklist = ((CampaignDiagramPanel)contentPanel).getChecklistPanel();
		} else if (contentPanel instanceof CampaignChecklistPanel) {
			checklist = (CampaignChecklistPanel)contentPanel;
		}
		return checklist;
	}
	
	public static boolean isChecklistPanel(WindowContentPanel contentPanel) {
		return getChecklistPanel(contentPanel) != null;
	}
	
	// Window creation convenience methods
	
	/**
	 * Create a new diagram window to edit the given flow.
	 * 
	 * @param flow The flow to display the new diagram editor for.
	 * 
	 * @return A newly created diagram window that is presenting the given flow.
	 * 
	 * @throws Exception
	 */
	public static JInternalFrame createDiagramWindow(FlowInterface flow) throws Exception {
		FlowDO flowData = flow.getFlowDO();
		String flowType = flow.getFlowType();
		String id       = flowData.getId();
		
		String name = getDiagramWindowName(id);
		WindowManager winMgr = WindowManager.getInstance();
		DiagramPanel diagram = new DiagramPanel(flow, flowData, flowType);
		// The tools panel gets the node definitions valid for this flow type. The first call for a
		// type fetches them from the server and may throw, in which case no window is created.
		CampaignToolsPanel tools = new CampaignToolsPanel(getValidNodeDefinitions(flow.getFlowType()), diagram);
		CampaignDiagramPanel panel = new CampaignDiagramPanel(diagram, tools);
		// The window is registered under the diagram name, so getDiagramWindowName lookups find
		// it. It is created with zero bounds, and its size is then set relative to 1.0 by 1.0.
		JInternalFrame window = winMgr.createWindow(name, "", panel, 0, 0, 0, 0);
		// An "ibFlow" diagram gets the decision diagram icon; any other type gets the plain
		// diagram icon.
		if (flow.getFlowType().equals("ibFlow")) {
			window.setFrameIcon(MAApp.getInstance().getAppView().getIconMap().
				getIcon("res/DecisionDiagram.gif"));
		} else {
			window.setFrameIcon(MAApp.getInstance().getAppView().getIconMap().
				getIcon("res/Diagram16.gif"));
		}
		winMgr.setWindowRelativeSize(window, 1.0, 1.0);
		// The title is set last, after the panel has been placed in its window.
		diagram.updateWindowTitle();
		return window;
	}
	
	/**
	 * Create a new campaign window to edit the given campaign.  This will include
	 * both a diagram editor and checklist panel to maintain the campaign.
	 * 
	 * @param campaign The campaign represented by the campaign window.
	 * 
	 * @return A newly created campaign window for the given campaign.
	 * 
	 * @throws Exception
	 */
	public static JInternalFrame createCampaignWindow(CampaignInterface campaign) throws Exception {
		CampaignDO campData = campaign.getCampRefData();
		FlowInterface flow = campaign.getFlow();
		FlowDO flowData = flow.getFlowDO();
		String flowType = flow.getFlowType();
		// The literal is the receiver of equals, so a null decision campaign type simply gives
		// false. Only the exact value "decisionTreatmentCampaign" makes it true.
		boolean decisionCampaignType = 
			"decisionTreatmentCampaign".equals(campData.getDecisionCampaignType());
		// One DiagramPanel instance is handed to the tools panel, the checklist and the wrapping
		// CampaignDiagramPanel.
		DiagramPanel diagram = new DiagramPanel(flow, flowData, flowType, decisionCampaignType);
		CampaignToolsPanel tools = new CampaignToolsPanel(getValidNodeDefinitions(flow.getFlowType()), diagram);
		CampaignChecklistPanel checklist = new CampaignChecklistPanel(campaign, campData, diagram);
		CampaignDiagramPanel campPanel = new CampaignDiagramPanel(checklist, diagram, tools);
		
		// Named from the campaign id, which is what getChecklistPanel(String) and isCampaignOpen
		// use to find this window again.
		String name = getCampaignWindowName(campData.getId());
		WindowManager winMgr = WindowManager.getInstance();
		JInternalFrame window = winMgr.createWindow(name, "", campPanel, 0, 0, 0, 0);
		winMgr.setWindowRelativeSize(window, 1.0, 1.0);
		window.setFrameIcon(MAApp.getInstance().getAppView().getIconMap().
			getIcon("res/Campaign16.gif"));
		
		diagram.updateWindowTitle();
		return window;
	}
	
	/**
	 * Create a new campaign group window to edit the given campaign group.
	 * 
	 * @param campGroup The campaign group represented by the campaign group window.
	 * 
	 * @return A newly created campaign group window for the given campaign group.
	 * 
	 * @throws Exception
	 */
	public static JInternalFrame createCampaignGroupWindow(CampaignGroupInterface campGroup)
			throws Exception {
		// Registered under the group window name, so getCampaignGroupPanel can find it. Here the
		// group panel, not a diagram, sets the title.
		CampaignGroupPanel groupPanel = new CampaignGroupPanel(campGroup);
		String name = getCampaignGroupWindowName(campGroup.getId());
		WindowManager winMgr = WindowManager.getInstance();
		JInternalFrame window = winMgr.createWindow(name, "", groupPanel, 0, 0, 0, 0);
		winMgr.setWindowRelativeSize(window, 1.0, 1.0);
		window.setFrameIcon(MAApp.getInstance().getAppView().getIconMap().
			getIcon("GIF_16/CampaignGroups.gif"));
		groupPanel.updateWindowTitle();
		return window;
	}
	
	/**
	 * Unlike the other window builders, this one sets no frame icon. newCampSet is passed straight
	 * to the panel.
	 */
	public static JInternalFrame createTreatmentCampaignSetWindow(TreatmentCampaignSetDO campSetDO,
			boolean newCampSet) throws Exception {
		TreatmentCampaignSetPanel setPanel = 
			new TreatmentCampaignSetPanel(campSetDO, newCampSet);
		String name = getTreatmentCampaignSetWindowName(campSetDO.getId());
		WindowManager winMgr = WindowManager.getInstance();
		JInternalFrame window = winMgr.createWindow(name, "", setPanel, 0, 0, 0, 0);
		winMgr.setWindowRelativeSize(window, 1.0, 1.0);
		setPanel.updateWindowTitle();
		return window;
	}
	
	/**
	 * Returns only the labels of the cached channel definitions, in stored order, in a new list
	 * each call. If the fetch fails, the cache stays null, the result is empty, and the next call
	 * asks the server again.
	 */
	public static List getChannels() {
		if (_channelDefs == null) {
			retrieveChannelDefs();
		}
		List rval = new ArrayList();
		if (_channelDefs != null) {
			Iterator iter = _channelDefs.iterator();
			while (iter.hasNext()) {
				ChannelDefinitionDO def = (ChannelDefinitionDO)iter.next();
				rval.add(def.getLabel());
			}
		}
		return rval;
	}
	
	/**
	 * Matching ignores case, and the first definition with a matching label wins. A null name, a
	 * failed fetch or no match gives null.
	 */
	public static ChannelDefinitionDO getChannelDefinition(String channelName) {
		if (_channelDefs == null) {
			retrieveChannelDefs();
		}
		if (_channelDefs != null && channelName != null) {
			Iterator iter = _channelDefs.iterator();
			while (iter.hasNext()) {
				ChannelDefinitionDO def = (ChannelDefinitionDO)iter.next();
				if (channelName.equalsIgnoreCase(def.getLabel())) {
					return def;
				}
			}
		}
		return null;
	}
	
	/**
	 * Unlike getChannels, a failed fetch is logged and null is returned, so callers must handle
	 * null. The cache stays null, so the next call retries.
	 */
	public static List getSubjects() {
		if (_subjects == null) {
			try {
				DataPatternManagerInterface dpMgr = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(MAApp.getInstance().getMAUser());
				_subjects = dpMgr.getSubjects(AppHelper.getSID());
			} catch (Exception e) {
				AppLog.logError("Error retrieving subjects.", e);
			}
		}
		
		return _subjects;
	}
	
	/**
	 * Replaces the cached list directly; passing null makes the next getSubjects call fetch from
	 * the server.
	 */
	public static void setSubjects(List subjects) {
		_subjects = subjects;
	}
	
	/**
	 * Falls back to the UnkownSubject.txt resource when the id is null, the subjects cannot be
	 * loaded, or no subject matches.
	 */
	public static String getSubjectLabel(String subjectId) {
		return getSubjectLabel(subjectId, AppResources.getResource("UnkownSubject.txt"));
	}
	
	/**
	 * Linear search by id; equals is called on each subject's id, so cached subjects need non-null
	 * ids. Example: an id absent from the list returns defaultValue unchanged.
	 */
	public static String getSubjectLabel(String subjectId, String defaultValue) {
		String rval = defaultValue;
		if (subjectId != null) {
			List subjects = getSubjects();
			if (subjects != null) {
				Iterator iter = subjects.iterator();
				while (iter.hasNext()) {
					SubjectDO subject = (SubjectDO)iter.next();
					if (subject.getId().equals(subjectId)) {
						rval = subject.getName();
						break;
					}
				}
			}
		}
		return rval;
	}
	
	/**
	 * Same search as getSubjectLabel, but returns the subject itself, or null when the id is null,
	 * the list is missing, or nothing matches.
	 */
	public static SubjectDO getSubject(String subjectId) {
		if (subjectId != null) {
			List subjects = getSubjects();
			if (subjects != null) {
				Iterator iter = subjects.iterator();
				while (iter.hasNext()) {
					SubjectDO subject = (SubjectDO)iter.next();
					if (subject.getId().equals(subjectId)) {
						return subject;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Labels come from the full node definition list. A lookup failure is logged and, like an
	 * unknown type, yields an empty string.
	 */
	public static String getNodeTypeLabel(int type) {
		try {
			Iterator iter = getAllNodeDefinitions().iterator();
			while (iter.hasNext()) {
				NodeDefinitionDO nodeDef = (NodeDefinitionDO)iter.next();
				if (type == nodeDef.getNodeType()) {
					return nodeDef.getLabel();
				}
			}
		} catch (Exception e) {
			AppLog.logError("Error retrieving node definitions", e);
		}
		return "";
	}

	/**
	 * Codes 0 to 10 each pick a VarType resource key; for example, 3 gives VarType.double.txt and
	 * 10 gives VarType.datagrid.txt. Any other code, negative ones included, gives an empty string
	 * rather than an error.
	 */
	public static String getVariableTypeLabel(int type) {
        String rval;
        
        switch (type) {
            case 0:
                rval = AppResources.getResource("VarType.integer.txt");
                break;
            case 1:
                rval = AppResources.getResource("VarType.string.txt");
                break;
            case 2:
                rval = AppResources.getResource("VarType.boolean.txt");
                break;
            case 3:
                rval = AppResources.getResource("VarType.double.txt");
                break;
            case 4:
                rval = AppResources.getResource("VarType.date.txt");
                break;
            case 5:
                rval = AppResources.getResource("VarType.list.integer.txt");
                break;
            case 6:
                rval = AppResources.getResource("VarType.list.string.txt");
                break;
            case 7:
                rval = AppResources.getResource("VarType.list.double.txt");
                break;
            case 8:
                rval = AppResources.getResource("VarType.list.date.txt");
                break;
            case 9:
                rval = AppResources.getResource("VarType.list.boolean.txt");
                break;
            case 10:
                rval = AppResources.getResource("VarType.datagrid.txt");
                break;
            default:
                rval = "";
        }
        return rval;
    }
    
    /**
     * The level is placed into the key unchanged, so level "X" reads resource
     * "VariableLevel.X.txt". A level that AppUtil.isEmpty rejects skips the lookup.
     */
    public static String getVariableLevelLabel(String level) {
        if (!AppUtil.isEmpty(level)) {
            return AppResources.getResource("VariableLevel." + level + ".txt");
        } else {
            return "";
        }
    }

    /**
     * Returns a String label for the type of variable represented by
     * the given VarInfoDO.
     *
     * @param varInfo the VarInfoDO representing the variable to get the type for
     *
     * @return a String label for the type of variable represented by
     * the given VarInfoDO.
     */
    public static String getVarTypeLabel(VarInfoDO varInfo) {
        // Example: type "Numeric" with subtype "Boolean" gives VariableType.Boolean.txt, "Numeric"
        // with another subtype gives Numeric, "Date" gives Date, and any other type gives Char.
        // type must be non-null, and subtype must be non-null when type is "Numeric".
        String type = varInfo.getType();
        String subtype = varInfo.getSubType();
        String key;
        if (type.equals("Date")) {
            key = "VariableType.Date.txt";
        } else if (type.equals("Numeric")) {
            if (subtype.equals("Boolean")) {
                key = "VariableType.Boolean.txt";
            } else {
                key = "VariableType.Numeric.txt";
            }
        } else {
            key = "VariableType.Char.txt";
        }
        return AppResources.getResource(key);
    }
	
    /**
     * Prunes in place: each pattern tree in the list is changed directly, and nothing is copied or
     * returned.
     */
    public static void filterDataPatterns(List dataPatterns, String subjectId) {
		Iterator iter = dataPatterns.iterator();
		while (iter.hasNext()) {
			DataPatternDO dp = (DataPatternDO)iter.next();
			filterDataPattern(dp, subjectId);
		}
	}
	
	/**
	 * Recurses through nested patterns and removes, through the iterator, each VarInfoDO child
	 * whose valid subjects lack subjectId. Sub-patterns stay even if pruning empties them, and
	 * children of other types are left alone. Example: variables valid for {A} and {A,B}, filtered
	 * for B, leave only the second.
	 */
	private static void filterDataPattern(DataPatternDO dp, String subjectId) {
		if (dp.getChildren() != null) {
			Iterator iter = dp.getChildren().iterator();
			while (iter.hasNext()) {
				Object obj = iter.next();
				if (obj instanceof DataPatternDO) {
					filterDataPattern((DataPatternDO)obj, subjectId);
				} else if (obj instanceof VarInfoDO) {
					if (!(((VarInfoDO)obj).getValidSubjects().contains(subjectId))) {
						iter.remove();
					}
				}
			}
		}
	}
	
	/**
	 * Return a List of node definitions valid for a diagram of the given type.
	 * 
	 * @param diagramType The type of diagram to return valid node definitions for.
	 * 
	 * @return The List of valid node definitions for a diagram.
	 * 
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	public static List getValidNodeDefinitions(String diagramType) 
			throws ApplicationException, RemoteException {
		// Each diagram kind has its own cache: "ibFlow" uses the IB list and every other type
		// shares the MA list. A miss calls retrieveNodeDefs, which refreshes the full list as
		// well. diagramType must be non-null.
		if (diagramType.equals("ibFlow")) {
			if (_validIBNodeDefs == null) {
				retrieveNodeDefs(diagramType);
			}
			return _validIBNodeDefs;
		} else {
			if (_validMANodeDefs == null) {
				retrieveNodeDefs(diagramType);
			}
			return _validMANodeDefs;
		}
	}
	
	/**
	 * A miss here calls retrieveNodeDefs with null, which fills only the full list and leaves the
	 * per-type lists as they are.
	 */
	public static List getAllNodeDefinitions() 
			throws ApplicationException, RemoteException {
		if (_allNodeDefs == null) {
			retrieveNodeDefs(null);
		}
		return _allNodeDefs;
	}
	
	/**
	 * A fetch failure goes to the error handler and returns null. Ids are compared with equals on
	 * each definition, so definitions need non-null ids; a null nodeDefId simply finds nothing.
	 */
	public static NodeDefinitionDO getNodeDefinition(String nodeDefId) {
		NodeDefinitionDO retNode = null;
		List nodeDefs = null;
		try {
			nodeDefs = AppHelper.getAllNodeDefinitions();
		} catch (Exception e) {
			ErrorHandlerFactory.getInstance().handleException(e);
			return retNode;
		}
		
		for (int i = 0; i < nodeDefs.size(); i++) {
			NodeDefinitionDO node = (NodeDefinitionDO)nodeDefs.get(i);
			if (node.getId().equals(nodeDefId)) {
				retNode = node;
				break;
			}
		}
		
		return retNode;
	}

	/**
	 * Works like the id overload but matches on the numeric node type; the first definition with
	 * that type is returned.
	 */
	public static NodeDefinitionDO getNodeDefinition(int nodeType) {
		NodeDefinitionDO retNode = null;
		List nodeDefs = null;
		try {
			nodeDefs = getAllNodeDefinitions();
		} catch (Exception e) {
			ErrorHandlerFactory.getInstance().handleException(e);
			return retNode;
		}
		
		for (int i = 0; i < nodeDefs.size(); i++) {
			NodeDefinitionDO node = (NodeDefinitionDO)nodeDefs.get(i);
			if (node.getNodeType() == nodeType) {
				retNode = node;
				break;
			}
		}
		
		return retNode;
	}
	
	/**
	 * Return the status for the given campaign based on the campaign's status id and
	 * the campaign definition's status list, or <code>null</code> if the status can't
	 * be determined.
	 * 
	 * @param campaign The campaign to return the status for.
	 * 
	 * @return The campaign status, or <code>null</code>.
	 */
	public static StatusDO getCampaignStatus(CampaignDO campaign) {
		// Null when the campaign has no definition or its status id is missing from the
		// definition's status list. findStatusById also gives null for a null status id.
		StatusDO rval = null;
		CampaignDefinitionDO campDef = campaign.getDefinition();
		if (campDef != null) {
			StatusDO status = findStatusById(campaign.getStatusId(), campDef.getStatusList());
			if (status != null) {
				rval = status;
			}
		}
		return rval;
	}
	
	/**
	 * Mirrors getCampaignStatus, using a communication and its definition's status list.
	 */
	public static StatusDO getCommunicationStatus(CommunicationDO comm) {
		StatusDO rval = null;
		CommunicationDefinitionDO commDef = comm.getCommunicationDefinition();
		if (commDef != null) {
			StatusDO status = findStatusById(comm.getStatusId(), commDef.getStatusList());
			if (status != null) {
				rval = status;
			}
		}
		return rval;
	}
	
	/**
	 * A new modifiable list is built on every call, in the fixed order required, requested,
	 * complete, rejected, so callers may change it without affecting later calls.
	 */
	public static List getApprovalStatusList() {
		List retList = new ArrayList();
		retList.add("approvalRequired");
		retList.add("approvalRequested");
		retList.add("approvalComplete");
		retList.add("approvalRejected");
		return retList;
	}
	
	/**
	 * Wraps source in a ReportEvent with id 500 and hands it to the EventManager singleton.
	 */
	public static void fireReportListChangedEvent(Object source) {
		ReportEvent event = new ReportEvent(source, 500);
		EventManager.getInstance().fireEvent(event);
	}
		
	/**
	 * Close all reports associated with a particular report target.
	 * 
	 * @param targetId The ID of the report target to close the reports for.
	 */
	public static void closeReports(String targetId) {
		// Checks every open window and closes only ReportViewerPanels whose report has a target
		// with an id equal to targetId. Reports without a target are skipped; targetId must be
		// non-null once a report with a target is reached.
		WindowManager winMgr = WindowManager.getInstance();
		Iterator iter = winMgr.getAllWindowContentPanels().iterator();
		while (iter.hasNext()) {
			WindowContentPanel panel = (WindowContentPanel)iter.next();
			if (panel instanceof ReportViewerPanel) {
				ReportViewerPanel reportViewer = (ReportViewerPanel)panel;
				MAReportDO report = reportViewer.getReport();
				if (report.getTarget() != null) {
					if (targetId.equals(report.getTarget().getId())) {
						winMgr.closeWindow(panel);
					}
				}
			}
		}
	}
	
	/**
	 * Returns the name of the window that is used for a report.
	 * 
	 * @param report The report to return the window name for.
	 * 
	 * @return The name of the report window.
	 */
	public static String getReportWindowName(MAReportDO report) {
		// Example: a report with id "R7" is shown in window "reportR7".
		return "report" + report.getId();
	}
	
	public static MAUser getMAUser() {
		return MAApp.getInstance().getMAUser();
	}
	
	/**
	 * Every call this class makes through a business interface passes this session id as its first
	 * argument.
	 */
	public static SID getSID() {
		return getMAUser().getSessionId();
	}
	
	/**
	 * A null code shows nothing. The message is built and shown on the Swing event thread, and the
	 * caller waits until that finishes.
	 */
	public static void showUserError(final ErrorCode errorCode) {
		if (errorCode != null) {
			runOnEventThread(new Runnable() {
				public void run() {
					String errMsg = ErrorCodeHelper.getErrorMessage(errorCode);
					MAOptionPane.showMessage(errMsg);
				}
			});
		}
	}
	
	/**
	 * Same as the overload above, except that obj is passed to ErrorCodeHelper when the message is
	 * built.
	 */
	public static void showUserError(final ErrorCode errorCode, final Object[] obj) {
		if (errorCode != null) {
			runOnEventThread(new Runnable() {
				public void run() {
					String errMsg = ErrorCodeHelper.getErrorMessage(errorCode, obj);
					MAOptionPane.showMessage(errMsg);
				}
			});
		}
	}
	
	/**
	 * Running directly when already on the event thread is required, because
	 * SwingUtilities.invokeAndWait throws an Error when called from that thread. From any other
	 * thread the call blocks until r finishes. An interruption, or an exception thrown inside r,
	 * arrives here wrapped and goes to the error handler instead of the caller.
	 */
	public static void runOnEventThread(Runnable r) {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(r);
			} catch (Exception e) {
				ErrorHandlerFactory.getInstance().handleException(e);
			}
		}
	}
	
	/**
	 * A null statusId returns null without touching the list. Otherwise statusList must be
	 * non-null, and the first status with an equal id wins.
	 */
	public static StatusDO findStatusById(String statusId, List statusList) {
		StatusDO rval = null;
		if (statusId != null) {
			Iterator iter = statusList.iterator();
			while (iter.hasNext()) {
				StatusDO status = (StatusDO)iter.next();
				if (statusId.equals(status.getId())) {
					rval = status;
					break;
				}
			}
		}
		return rval;
	}
	
	/**
	 * Reads the Boolean stored under the action's "state" key; an absent value reads as false. A
	 * non-Boolean value throws ClassCastException, and an unknown action name throws
	 * IllegalArgumentException.
	 */
	public static boolean getActionState(String actionName) {
		Action action = MAApp.getInstance().getActionMap().getAction(actionName);
		if (action != null) {
			Boolean state = (Boolean)action.getValue("state");
			return state != null ? state.booleanValue() : false;
		} else {
			throw new IllegalArgumentException("Action not found: " + actionName);
		}	
	}
	
	/**
	 * Stores the flag under the same "state" key that getActionState reads.
	 */
	public static void setActionState(String actionName, boolean flag) {
		Action action = MAApp.getInstance().getActionMap().getAction(actionName);
		if (action != null) {
			action.putValue("state", new Boolean(flag));
		} else {
			throw new IllegalArgumentException("Action not found: " + actionName);
		}
	}
	
	/**
	 * The full list is refreshed on every call. When diagramType is given, the per-type list is
	 * filled first: "ibFlow" fills the IB cache and any other type the MA cache. Exceptions
	 * propagate, so a per-type list already assigned keeps its new value if the later full fetch
	 * fails.
	 */
	private static void retrieveNodeDefs(String diagramType) 
			throws ApplicationException, RemoteException {
		MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(MAApp.getInstance().getMAUser());
		if (diagramType != null) {
			if (diagramType.equals("ibFlow")) {
				_validIBNodeDefs = maConfig.getValidNodeDefinitions(AppHelper.getSID(), diagramType);
			} else {
				_validMANodeDefs = maConfig.getValidNodeDefinitions(AppHelper.getSID(), diagramType);
			}
		}
		_allNodeDefs = maConfig.getAllNodeDefinitions(AppHelper.getSID());
	}
		
	/**
	 * Failures are logged without the exception and leave _channelDefs as it was. The channel
	 * getters then fall back to their empty results.
	 */
	private static void retrieveChannelDefs() {
		try {
			MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(AppHelper.getMAUser());
			_channelDefs = maConfig.getValidChannelDefinitions(AppHelper.getSID());
		} catch (Exception e) {
			AppLog.logError("Error retrieving channel definitions.");
		}
	}
	
	/**
	 * These three unbox flags set by checkInstall; called before it, they throw
	 * NullPointerException.
	 */
	public static boolean isMAInstalled() {
		return _isMAInstalled.booleanValue();
	}
	
	public static boolean isMOInstalled() {
		return _isMOInstalled.booleanValue();
	}

	public static boolean isInboundInstalled() {
		return _isInboundInstalled.booleanValue();
	}
	
	/**
	 * Asks the server for the three install flags. If any call fails, the error is reported and
	 * all three are set to false, overwriting any flag already fetched in this attempt.
	 */
	public static void checkInstall() {
		try {
			MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(MAApp.getInstance().getMAUser());
			_isMAInstalled = new Boolean(maConfig.isMAInstalled(AppHelper.getSID()));
			_isMOInstalled = new Boolean(maConfig.isMOInstalled(AppHelper.getSID()));
			_isInboundInstalled = new Boolean(maConfig.isInboundInstalled(AppHelper.getSID()));
		} catch (Exception e) {
			ErrorHandlerFactory.getInstance().handleException(e);
			_isMAInstalled = new Boolean(false);
			_isMOInstalled = new Boolean(false);
			_isInboundInstalled = new Boolean(false);
		}
	}
	
	/**
	 * The empty list made first is replaced by whatever the server returns; errors propagate to
	 * the caller.
	 */
	public static List getExternalList(ExternalListRefDO refDO) throws Exception{
		List externalList = new ArrayList();
		
		MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(MAApp.getInstance().getMAUser());
		externalList = maConfig.getExternalList(AppHelper.getSID(), refDO);
		
		return externalList;
	}
	
	/**
	 * Example: output type 7 gives the delimited label, while 1 or 9 are absent from OUTPUT_TYPES,
	 * log a warning and give an empty string.
	 */
	public static String getExportOutputType(int outputType) {
		String rval = (String)OUTPUT_TYPES.get(new Integer(outputType));
		if (rval == null) {
			rval = "";
			AppLog.logWarn("Unknown export definition output type: " + outputType);
		}
		return rval;
	}
	
	/**
	 * The ampersand must be escaped first. Otherwise the ampersands of the entities added by the
	 * later replacements would be escaped again. For example, "a<b c" becomes "a&lt;b&nbsp;c".
	 * Spaces become &nbsp; so that runs of spaces survive in HTML. text must not be null.
	 */
	public static String prepareTextForHTML(String text) { 
		text = text.replaceAll("&", "&amp;");
		text = text.replaceAll("<", "&lt;");
		text = text.replaceAll(">", "&gt;");
		text = text.replaceAll("\"", "&quot;");
		text = text.replaceAll("'", "&#39;");
		text = text.replaceAll(" ", "&nbsp;");
		return text;
	}
	
	/**
	 * A null report, or a null or empty problem list, counts as no problems.
	 */
	public static boolean hasProblems(ProblemReport report) {
		return report != null && report.getProblemList() != null && 
			!report.getProblemList().isEmpty();
	}
	
	/**
	 * Returns at once when there is nothing to show. Otherwise the messages are built and the
	 * ErrorDialog opened on the event thread with the application frame as parent. error may be
	 * null, as validateCalculatedItem passes it.
	 */
	public static void showProblemReport(final ProblemReport report, 
			final String headerMsg, final Exception error) {
		if (!AppHelper.hasProblems(report)) {
			return;
		}
		runOnEventThread(new Runnable() {
			public void run() {
				List problems = 
					ErrorCodeHelper.getErrorMessage(report, true);
				ErrorDialog dialog = new ErrorDialog(
					AppHelper.getFrame(), headerMsg, problems, error, false);
				AppHelper.showDialog(dialog);
			}
		});
	}
	
	/**
	 * runOnEventThread returns only after r has run, so okClicked is read after the dialog code
	 * finishes. If invokeAndWait fails, the handler reports it and okClicked is still read.
	 */
	public static boolean showDialog(BaseDialog dialog) {
		DialogRunnable r = new DialogRunnable(dialog);
		AppHelper.runOnEventThread(r);
		return r.okClicked();
	}
	
	/**
	 * The AWT host is cast, so it must be a Frame.
	 */
	public static Frame getFrame() {
		return (Frame)MAApp.getInstance().getAppHost().getAWTHost();
	}
	
	/**
	 * Removes each menu item and toolbar button whose action command equals actionName, prunes the
	 * separators left dangling, and revalidates both. The AWT host must be a JFrame with a menu
	 * bar.
	 */
	public static void removeActionFromMenuAndToolBar(String actionName) {
		JMenuBar menuBar = 
			((JFrame)MAApp.getInstance().getAppHost().getAWTHost()).getJMenuBar();
		removeMenuElement(menuBar, actionName);
		menuBar.validate();
		JComponent toolBar = MAApp.getInstance().getAppView().getToolBar();
		removeToolBarButton(toolBar, actionName);
		toolBar.validate();
	}
	
	/**
	 * Rules are checked in order, and the first that matches forbids the node. Type 12 is never
	 * allowed; 101 needs a campaign id; 60 needs contact history mapped; 61 needs the response
	 * table mapped; and neither 60 nor 61 is allowed for decision treatment types. Example: type
	 * 60 in a decision treatment flow with contact history mapped passes the third check and fails
	 * the last.
	 */
	public static boolean isNodeTypeAllowed(int nodeType, FlowDO flowData, 
			boolean isDecisionTreatmentType) {
		boolean rval = true;
		if (nodeType == 12) {
			rval = false;
		} else if (flowData.getCampaignId() == null && 
				nodeType == 101) {
			rval = false;
		} else if (!flowData.isContactHistoryMapped() && 
				nodeType == 60) {
			rval = false;
		} else if (!flowData.isResponseTableMapped() && 
				nodeType == 61) {
			rval = false;
		} else if (isDecisionTreatmentType &&
				(nodeType == 60 ||
				nodeType == 61)) {
			rval = false;
		}
		return rval;
	}
	
	/**
	 * Null, empty and whitespace-only codes are rejected. Otherwise surrounding whitespace is
	 * ignored, and each remaining character must be a letter, a digit or one of
	 * Const.VALID_SPECIAL_CHARS. Example: " ab1 " is checked as "ab1", while "a b" checks the
	 * inner space against the special characters.
	 */
	public static boolean validateCode(String code) {
		boolean rval = true;
		if (code == null) {
			rval = false;
		} else if (!code.trim().equals("")) {
			String trimmedCode = code.trim();
			for(int i = 0; i < trimmedCode.length(); i++) {
				char ch = trimmedCode.charAt(i);
				if(!Character.isLetterOrDigit(ch) &&
						!AppHelper.isValidSpecialChar(ch)){
					rval = false;
					break;
				}
			}
		} else {
			rval = false;
		}
		return rval;
	}
	
	public static boolean validateName(String name, boolean showMessage) {
		// A new Spring context is read from ci-client-config.xml on every call, and
		// CINameValidatorBean is taken from it. The message is shown only for an invalid name when
		// showMessage is set.
		ApplicationContext ctx = new ClassPathXmlApplicationContext("classpath:spring-config/ci-client-config.xml");
		CINameValidator val = (CINameValidator)ctx.getBean("CINameValidatorBean");
		boolean rval = val.isValidCIName(name);
		if (!rval && showMessage) {
			Message.showMessage("Validation.invalidName.txt");
		}
		return rval;
	}
	
	public static boolean validateCalculatedItem(CalculatedItemDO calcItem)
			throws ApplicationException, RemoteException {
		
		// Checks run in order and stop at the first failure, each showing its own message: empty
		// name, name rules, duplicate name, then the server's expression check. getName must be
		// non-null.
		if (calcItem.getName().equals("")) {
			Message.showMessage("CalcDataItemDialog.missingName.txt");
			return false;
		}
		
	    if (!validateName(calcItem.getName(), true)) {
	    	return false;
	    }
		
		CalculatedItemManagerInterface ciInterface = CalculatedItemManagerFactory.
			getInstance().getBusinessInterfaceImpl(AppHelper.getMAUser());
		List<CalculatedItemConciseInfoDO> conciseList = 
			ciInterface.getCalculatedItemsConciseDO(AppHelper.getSID());
		if (conciseList != null) {
			for (CalculatedItemConciseInfoDO concise : conciseList) {
				// A duplicate is an item with a different id, the same name and a matching
				// category, meaning both null or equal. Example: an item "X" with no category does
				// not clash with "X" in category "C", but one in category "C" does.
				if (!calcItem.getId().equals(concise.getId()) && 
						calcItem.getName().equals(concise.getName()) &&
						((calcItem.getCategory() == null && concise.getCategory() == null) ||	
						(calcItem.getCategory() != null && calcItem.getCategory().equals(concise.getCategory())))) {					
					Message.showMessage("CalcDataItemDialog.dupName.txt");
					return false;
				}
		    }
		}
		
		DataPatternManagerInterface dpMgr = DataPatternManagerFactory.getInstance().
			getBusinessInterfaceImpl(AppHelper.getMAUser());
		// The expression goes to the server only after all local checks pass. Problems are shown
		// in a dialog titled from CalcDataItemDialog.expressionNotValid.title.
		ProblemReport pr = dpMgr.validateExpression(AppHelper.getSID(), calcItem);

		if (ProblemReport.hasProblems(pr)) {
			String dialogTitle = AppResources.getResource("CalcDataItemDialog.expressionNotValid.title");
			AppHelper.showProblemReport(pr, dialogTitle, null);
			return false;
		}
		return true;
	}
	
	/**
	 * Any failure, remote or local, is reported through the error handler and counts as an invalid
	 * name.
	 */
	public static boolean validateTreatmentCustomDetailName(String name) {
		try {
			TreatmentInterface ti = TreatmentFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
			return ti.isValidTreatmentName(getSID(), name);
		} catch (Exception ex) {
			ErrorHandlerFactory.getInstance().handleException(ex);
			return false;
		}
	}
	
	/**
	 * Built like validateName, but the check uses isValidSASVariableName and the message is
	 * formatted with the name.
	 */
	public static boolean validateVariableName(String name, boolean showMessage) {
		ApplicationContext ctx = new ClassPathXmlApplicationContext("classpath:spring-config/ci-client-config.xml");
		CINameValidator val = (CINameValidator)ctx.getBean("CINameValidatorBean");
		boolean rval = val.isValidSASVariableName(name);
		if (!rval && showMessage) {
			Message.showMessage("Validation.invalidSASVariableName.fmt", new String[]{ name });
		}
		return rval;
	}
	
	/**
	 * Also loads a fresh context on each call, just to read the maximum name length from the
	 * validator bean.
	 */
	public static int getMaxCINameLength() {
		ApplicationContext ctx = new ClassPathXmlApplicationContext("classpath:spring-config/ci-client-config.xml");
		CINameValidator val = (CINameValidator)ctx.getBean("CINameValidatorBean");
		return val.getMaxCiNameLength();
	}
	
	/**
	 * This and the next three read settings from the current user's business context, so the user
	 * must be non-null.
	 */
	public static boolean isCellCodeEditable() {
		return AppHelper.getMAUser().getBusinessContext().isUserCanEditCellCodes();
	}
	
	public static boolean isPackageCodeEditable() {
	    return AppHelper.getMAUser().getBusinessContext().isUserCanEditPackageCodes();
    }
	
    public static boolean isTreatmentCodeEditable() {
        return AppHelper.getMAUser().getBusinessContext().isUserCanEditTreatmentCodes();
    }
	
	public static boolean isNotificationEnabled() {
		return AppHelper.getMAUser().getBusinessContext().isNotificationEnabled();
	}
	
	/**
	 * Linear scan of Const.VALID_SPECIAL_CHARS that stops at the first equal character.
	 */
	public static boolean isValidSpecialChar(char ch) {
		boolean rval = false;
		for (int i = 0; i < Const.VALID_SPECIAL_CHARS.length; i++) {
			if(ch == Const.VALID_SPECIAL_CHARS[i]){
				rval = true;
				break;
			}
		}
		return rval;
	}
	
	/**
	 * Delegates to the current MAUser's allowAction with the permission name.
	 */
	public static boolean checkPermission(String permission) {
		return MAApp.getInstance().getMAUser().allowAction(permission);
	}
	
	/**
	 * Strips the root data folder's full path from the folder's full path with
	 * FolderDO.chopPrefix. A null folder, or a null result from chopPrefix, gives an empty string.
	 */
	public static String getShortenedFolderName(FolderDO folder) {
		if (folder != null) {
			FolderDO rootDataFolder = AppHelper.getMAUser().getBusinessContext().getRootDataFolder();
			String rval = FolderDO.chopPrefix(rootDataFolder.getFullPathName(), folder.getFullPathName());
			if (rval != null) {
				return rval;
			}
		}
		return "";
	}
	
	/**
	 * Joins with a backslash. Example: shortened folder "A\B" and object "obj" give "A\B\obj"; a
	 * null folder, or one that shortens to an empty string, returns the object name alone.
	 */
	public static String getShortenedPathName(FolderDO folder, String objectName) {
		if (folder != null) {
			String folderName = AppHelper.getShortenedFolderName(folder);
			if (folderName.length() > 0) {
				return folderName + "\\" + objectName;
			}
		} 
		return objectName;
	}
	
	/**
	 * The process root folder is fetched on the first call with a folder and cached. If that fetch
	 * fails, the error is logged, "" is returned, and the next call retries. chopPrefix's result
	 * is returned as is.
	 */
	public static String getShortenedProcessFolderName(FolderDO folder) {
		if (folder != null) {
			if (IB_PROCESS_ROOT_FOLDER == null) {
				try {
					MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(AppHelper.getMAUser());
					IB_PROCESS_ROOT_FOLDER = maConfig.getRootProcessesFolder(AppHelper.getSID());
				} catch (Exception e) {
					AppLog.logError("Error retrieving process root folder", e);
					return "";
				}
			}
			return FolderDO.chopPrefix(IB_PROCESS_ROOT_FOLDER.getFullPathName(), 
					folder.getFullPathName());
		}
		return "";
	}
	
    /**
     * Any Throwable from MAApp.getInstance, not only a null instance, counts as no running
     * application. getIcon, getHostProps and the treatment settings take their fallback paths when
     * this is false.
     */
    public static boolean appExists() {
    	try {
    		return MAApp.getInstance() != null;
    	} catch (Throwable e) {
    		return false;
    	}
    }
    
    /**
     * Without an application, the icon is resolved from class-relative resources in three steps.
     * It tries the path beside ResourceLocator, then "res/" plus the path beside SASIcons, and
     * finally ResourceLocator's res/unknown.gif, logging a warning.
     */
    public static Icon getIcon(String iconPath) {
    	if (appExists()) {
    		return MAApp.getInstance().getIcon(iconPath);
    	} else {
    		URL imageURL = ResourceLocator.class.getResource(iconPath);
    		if (imageURL == null) {
    			imageURL = SASIcons.class.getResource("res/" + iconPath);
    		}
    		if (imageURL == null) {
    			imageURL = ResourceLocator.class.getResource("res/unknown.gif");
    			AppLog.logWarn("Icon not found: " + iconPath);
    		}
    		return new ImageIcon(imageURL);
    	}
    }
    
    /**
     * Outside the application, each call builds a new instance, so values set on one are not
     * visible through the next.
     */
    public static AppHostProperties getHostProps() {
    	if (AppHelper.appExists()) {
    		return MAApp.getInstance().getHostProps();
    	} else {
    		// Properties that are neither loaded nor saved
    		return new AppHostProperties(null) {
    			public void load() {
    			}
    			@Override
    			public void saveProperties() {
    			}
    		};
    	}
    }
    
    /**
     * Guards against both a missing application and a null user, returning false in either case.
     */
    public static boolean useExternalTreatments() {
    	if (appExists() && getMAUser() != null) {
    		return AppHelper.getMAUser().getBusinessContext().getUseExternalTreatmentList();
    	} else {
    		return false;
    	}
    }
    
    /**
     * Checks only that the application exists, so its user must be non-null here.
     */
    public static boolean useNameForTreatments() {
    	if (appExists()) {
    		return MAApp.getInstance().getMAUser().getBusinessContext().getTreatmentColumnsShowName();
    	} else {
    		return false;
    	}
    }
    
    /**
     * Maps dataType codes 0, 1, 3, 5 and 6 to 3, 4, 2, 6 and 1. Every other code, including 2 and
     * 4, maps to 1, as code 6 does.
     */
    public static int convertFieldInfoToVarType(int dataType) {
    	int rval;
    	switch (dataType) {
			case 0:
				rval = 3;
				break;
			case 1:
				rval = 4;
				break;
			case 3:
				rval = 2;
				break;
			case 5:
				rval = 6;
				break;
			case 6:
				rval = 1;
				break;
			default:
				rval = 1;
		}
		return rval;
    }
    
    /**
     * The stored value is parsed as a decimal int and used as a packed RGB value, so "16711680"
     * (0xFF0000) gives red; this Color constructor ignores the alpha byte. A missing key keeps
     * defaultColor, and a non-numeric value throws NumberFormatException.
     */
    public static Color getPrefColor(String key, Color defaultColor) {
    	Color rval = defaultColor;
    	String value = MAApp.getInstance().getHostProps().getProperty(key);
    	if (value != null) {
    		rval = new Color(Integer.parseInt(value));
    	}
    	return rval;
    }
    
	/**
	 * Inserts a "GIF_<size>/" folder unless the path already has it. For size 16: "res/Foo.gif"
	 * becomes "res/GIF_16/Foo.gif", "Foo.gif" becomes "GIF_16/Foo.gif", and "GIF_32/Foo.gif"
	 * becomes "GIF_16/Foo.gif". The replacement pattern is greedy and covers everything from the
	 * first "GIF_" to the last slash.
	 */
	public static String getIconPath(String iconPath, int size) {
		String rval = iconPath;
		String sizeFolder = "GIF_" + size + "/";
		if (iconPath.indexOf(sizeFolder) == -1) {
			if (iconPath.matches(".*GIF_.*/.*")) {
				rval = iconPath.replaceAll("GIF_.*/", sizeFolder);
			} else {
				int index = iconPath.lastIndexOf('/');
				if (index >= 0) {
					StringBuffer buf = new StringBuffer(iconPath);
					buf.insert(index + 1, sizeFolder);
					rval = buf.toString();
				} else {
					rval = sizeFolder + iconPath;
				}
			}
		}
		return rval; 
	}
	
	/**
	 * The scheduler interface is obtained before the id check. An empty id returns false without
	 * asking the server, and failures propagate.
	 */
	public static boolean scheduleFlowExists(String scheduleFlowId) throws Exception {
	    SchedulerInterface scheduler = SchedulerFactory.getInstance().getBusinessInterfaceImpl(
	    		AppHelper.getMAUser());
	    if (!AppUtil.isEmpty(scheduleFlowId)) {
	    	return scheduler.scheduleFlowExists(AppHelper.getSID(), scheduleFlowId);
	    } else {
	    	return false;
	    }
	}
	
	/**
	 * Same structure as scheduleFlowExists, but asks whether the flow was submitted.
	 */
	public static boolean scheduleFlowSubmitted(String scheduleFlowId) throws Exception {
	    SchedulerInterface scheduler = SchedulerFactory.getInstance().getBusinessInterfaceImpl(
	    		AppHelper.getMAUser());
	    if (!AppUtil.isEmpty(scheduleFlowId)) {
	    	return scheduler.scheduleFlowSubmitted(AppHelper.getSID(), scheduleFlowId);
	    } else {
	    	return false;
	    }
	}
	
	/**
	 * The first answer, including false after a logged failure, is cached for the session, and
	 * clearCaches does not reset it.
	 */
	public static boolean enterpriseSchedulingSupported() {
		if (_enterpriseScheduler == null) {
			try {
				SchedulerInterface scheduler = SchedulerFactory.getInstance().getBusinessInterfaceImpl(
						AppHelper.getMAUser());
				_enterpriseScheduler = scheduler.fileEventsSupported(AppHelper.getSID());
			} catch (Exception e) {
				AppLog.logError("Error checking whether scheduler supports file events.", e);
				_enterpriseScheduler = false;
			}
		}
		return _enterpriseScheduler;
	}
	
	/**
	 * Loads ci-app-config.xml from the classpath once. The ApplicationContext itself then serves
	 * as the BeanFactory for later calls.
	 */
	public static BeanFactory getAppConfigBeanFactory() {
		if (_beanFactory == null) {
		    ApplicationContext context = new ClassPathXmlApplicationContext("spring-config/ci-app-config.xml");
		    _beanFactory = (BeanFactory)context;
		}
		return _beanFactory;
	}
	
	/**
	 * Walks the menu tree depth first. A child button whose action command equals actionName is
	 * removed from its parent and not descended into; every other child is searched recursively.
	 * Once its children are handled, a popup menu is cleared of dangling separators; element must
	 * be a JComponent whenever a removal happens.
	 */
	private static void removeMenuElement(MenuElement element, String actionName) {
		MenuElement[] subElements = element.getSubElements();
		for (int i = 0; i < subElements.length; i++) {
			boolean elementRemoved = false;
			if (subElements[i] instanceof AbstractButton) {
				String cmd = ((AbstractButton)subElements[i]).getActionCommand();
				if (actionName.equals(cmd)) {
					((JComponent)element).remove((JComponent)subElements[i]);
					elementRemoved = true;
				}	
			} 
			if (!elementRemoved) {
				removeMenuElement(subElements[i], actionName);
			}
		}
		if (element instanceof JPopupMenu) {
			removeExtraSeparators((JComponent)element);
		}
	}
	
	/**
	 * Only direct children of the toolbar are checked. Matching buttons are removed, and
	 * separators are tidied afterwards.
	 */
	private static void removeToolBarButton(JComponent toolBar, String actionName) {
		Component[] components = toolBar.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof AbstractButton) {
				String cmd = ((AbstractButton)components[i]).getActionCommand();
				if (actionName.equals(cmd)) {
					toolBar.remove(components[i]);
				}
			}
		}
		
		removeExtraSeparators(toolBar);
	}
	
	/**
	 * A separator is removed when no non-separator came before it, when it is the last component,
	 * or when the next component is also a separator. Example: [sep, A, sep, sep, B, sep] leaves
	 * A, the second of the two middle separators, and B.
	 */
	private static void removeExtraSeparators(JComponent component) {
		Component[] comps = component.getComponents();
		boolean firstItemFound = false;
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof JSeparator) {
				if (!firstItemFound || i == (comps.length - 1) 
						|| comps[i + 1] instanceof JSeparator) {
					component.remove(comps[i]);
				}
			} else {
				firstItemFound = true;
			}
		}
	}
	
	/**
	 * With both MA and inbound installed, the input list itself is returned, not a copy. With MA
	 * only, ibFlow campaigns are dropped; without MA, only ibFlow campaigns are kept, whatever the
	 * inbound flag says. checkInstall must have run first, and when filtering each campaign needs
	 * a non-null flow type.
	 */
	public static List<CampaignConciseInfoDO> filterCampaignTypes(List<CampaignConciseInfoDO> campaigns) {
		if (_isMAInstalled && _isInboundInstalled) {
			return campaigns;
		} else {
			List<CampaignConciseInfoDO> retList = new ArrayList<CampaignConciseInfoDO>();
			for (CampaignConciseInfoDO campaign : campaigns) {
				if (_isMAInstalled) {
					if (!campaign.getFlowType().equals("ibFlow")) {
						retList.add(campaign);
					}
				} else {
					if (campaign.getFlowType().equals("ibFlow")) {
						retList.add(campaign);
					}
				}
			}
			return retList;
		}
	}
	
	/**
	 * Applies the same rules as filterCampaignTypes to flow summaries.
	 */
	public static List<FlowConciseInfoDO> filterDiagramTypes(List<FlowConciseInfoDO> diagrams) {
		if (_isMAInstalled && _isInboundInstalled) {
			return diagrams;
		} else {
			List<FlowConciseInfoDO> retList = new ArrayList<FlowConciseInfoDO>();
			for (FlowConciseInfoDO diagram : diagrams) {
				if (_isMAInstalled) {
					if (!diagram.getFlowType().equals("ibFlow")) {
						retList.add(diagram);
					}
				} else {
					if (diagram.getFlowType().equals("ibFlow")) {
						retList.add(diagram);
					}
				}
			}
			return retList;
		}
	}
	
	// Turns off autoscrolling on both the source and target components of the selector.
	public static void turnOffDualListSelectorAutoscrolls(DualListSelector selector) {
		// A null selector, or a null source or target component, is skipped.
		if (selector != null) {
			if (selector.getSourceComponent() != null) {
				selector.getSourceComponent().setAutoscrolls(false);
			}
			if (selector.getTargetComponent() != null) {
				selector.getTargetComponent().setAutoscrolls(false);
			}
		}
	}
}
