package com.ralnoro.analytics.app.mds;

import com.ralnoro.analytics.app.mds.actions.dialog.ExecuteScorePerformanceAction;
import com.ralnoro.analytics.app.mds.api.LogonInfo;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Repository;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.perspectives.DataLibrariesPerspective;
import com.ralnoro.analytics.app.mds.perspectives.LifecyclePerspective;
import com.ralnoro.analytics.app.mds.perspectives.MainPerspective;
import com.ralnoro.analytics.app.mds.util.CapabilityFilter;
import com.ralnoro.analytics.app.mds.view.DataLibTableDataView;
import com.ralnoro.analytics.app.mds.view.GeneralView;
import com.ralnoro.analytics.app.mds.view.ModelFilesView;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.app.BaseFrame;
import com.ralnoro.analytics.avp.swing.Splash;
import com.ralnoro.analytics.avp.swing.SplashMsg;
import com.ralnoro.analytics.avp.swing.UI;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.util.BaseTXT;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.modelmanager.server.SecurityContextServiceException;
import com.ralnoro.framework.commons.holders.ClientApplicationNameHolder;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.ws.client.JobManagementServiceInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.environment.Environment;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.swing.login.EnvironmentInjector;
import com.ralnoro.swing.login.LogonPackage;
import com.ralnoro.swing.login.LogonStatus;
import com.ralnoro.swing.login.visual.SwingEnvironmentLogonManager;
import com.ralnoro.swing.login.visual.SwingLogon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.plaf.ColorUIResource;

import org.springframework.remoting.RemoteAccessException;
import org.springframework.remoting.RemoteConnectFailureException;

/**
 * Main application frame for SAS Model Manager.
 */
public class MDSApp extends BaseFrame {

	private static final long serialVersionUID = 2958395962586010769L;

	protected static Repository repository = null;
	protected JToolBar perspectivesToolbar;
	private ModelManagementServiceInterface modelManagementService;
	private JobManagementServiceInterface jobManagementService;
	private static Locale clientLocale;
	public static SecurityContext securityContext;
	public static LogonInfo logonInfo;
	public LogonPackage logonPackage;

	public static String jobManagementServiceUrl;
	public static String modelManagementServiceUrl;

	private static CapabilityFilter capabilityFilter;

	static Perspective mainPerspective;
	static DataLibrariesPerspective dataLibPerspective;
	static LifecyclePerspective lifecyclePerspective;

	/**
	 * The main method.  
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Any failure during startup, including a RuntimeException rethrown from the logon loop,
		// ends here so its details are shown to the user rather than lost.
		try {
			App.setProduct(App.SasProductType.SasModelManager);
			new MDSApp(args);
		} catch (Throwable e) {
			// show exception details
			new ExceptionListener().exceptionThrown(e);
		}
	}

	public MDSApp(String[] args) {
		super(args);
		startApplication(args);
	}

	/*
	 * Do the work of starting the main application.
	 */
	private void startApplication(String[] args) {
		// set the splash screen before logonMgr does. put it at top.
		Splash.create(RB.getIcon("icon_splash.icon"));
		
		clientLocale = Locale.getDefault();
		changeUIDefaults();

		if (argMap.get("laf") == null)
			UI.setLookAndFeel();
		else
			UI.setLookAndFeel((String)argMap.get("laf"));

		App.setAppPackage("com.ralnoro.analytics.app.mds.");
		App.setHelpPath(RB.getString("app_help_path.txt"));
		App.setAppFrame(this);

		AppLog.mapToLog(argMap);
		// what encoding is this java running in
		String encoding = System.getProperty("file.encoding");
		AppLog.debug("System Encoding is " + encoding);

		boolean loop = true;
		// The loop repeats the whole logon only when a generic Exception is caught. Cancel, a
		// failed logon, the three remote or security failures and a malformed registry URL below
		// all exit the JVM, and success sets loop to false.
		while (loop) {
			try {
				SwingEnvironmentLogonManager logonManager = new SwingEnvironmentLogonManager(null, clientLocale);
				// optional host environment taken from the registry URL system property
				Environment env = null;
				final String PARAMETER_MMAPI_HOST_REGISTRY_URL = "mmapi.host.registry.url";
				String registry = System.getProperty(PARAMETER_MMAPI_HOST_REGISTRY_URL);
				// An empty property is treated the same as an absent one, so only the environments
				// the logon manager already knows are offered.
				if (null != registry && !registry.isEmpty()) {
					env = new Environment();
					URL url = new URL(registry);
					int port = url.getPort();
					if (port < 0) port = url.getDefaultPort();
					// no usable port specified or obtainable from defaults
					if (port < 0) port = 0;
					env.setName("jws." + url.getHost() + "." + port); 
					env.setDescription(RB.getString("Mdsapp.host.deployment.txt"));
					env.setServiceRegistry(registry);
					EnvironmentInjector injector = new EnvironmentInjector(new Environment[] { env });
					injector.register(logonManager, true);
				}

				SwingLogon swingLogon = logonManager.getSwingLogon();
				// The global strategy is chosen before any name is stored in the holder.
				ClientApplicationNameHolder.setStrategyName("MODE_GLOBAL");
				ClientApplicationNameHolder.setName("Model Manager JavaSvcs 12.1");

				URL splashUrl = RB.getInstance().getImageUrl("icon_splash.icon");
				URL loginIconUrl = RB.getInstance().getImageUrl("icon_appIcon_32.icon");
				swingLogon.setSplashImageURL(splashUrl);
				swingLogon.setTitleIconURL(loginIconUrl);

				// The startup splash is hidden while the logon window is up and shown again once
				// logon succeeds.
				if (Splash.getInstance().isVisible()) Splash.getInstance().setVisible(false);

				// this prevents security context from timing out
				logonManager.setSecurityContextKeepAlivePeriod(1);
				logonManager.setStatefulServiceKeepAlivePeriod(1);
				// invoke the logon window
				if (null != logonPackage) {
					logonPackage.dispose();
					logonPackage = null;
				}
				logonPackage = logonManager.fireLogon();
				// stop if cancel logon or invalid
				if (logonPackage == null || logonPackage.status != LogonStatus.OK) {
					System.exit(0);
				}
				if (!Splash.getInstance().isVisible()) Splash.getInstance().setVisible(true);

				logonInfo = new LogonInfo(swingLogon.getUserValue(), swingLogon.getPasswordValue(),
						System.getProperty("env.definition.location"),
						swingLogon.getSelectedEnvironment().getName());

				// set registry url
				String registryUrl = logonPackage.environment.getServiceRegistry();
				// Published as a system property for code that reads the registry URL by this
				// name.
				System.setProperty("ServiceRegistryUrl", registryUrl);

				// set the security context and look up the service URLs in the registry
				securityContext = logonPackage.securityContext;
				// The strategy must be set before the context is stored in the holder.
				SecurityContextHolder.setStrategyName("MODE_GLOBAL");
				SecurityContextHolder.setSecurityContext(securityContext);

				RegisteredService service = logonPackage.serviceRegistry.getService(securityContext,
						"MMJobManagementService");
				// If a service is not registered, its static URL keeps its previous value, which
				// is null on the first attempt.
				if (null != service) {
					jobManagementServiceUrl = service.getUrl();
				}
				service = logonPackage.serviceRegistry.getService(securityContext,
						"ModelManagementService");
				if (null != service) {
					modelManagementServiceUrl = service.getUrl();
				}

				// The first user against an uninitialised server sees a wait message while init()
				// runs. Otherwise the plain splash stays up.
				if (!getModelManagementService().isInitialized()) {
					SplashMsg.create(RB.getString("Mdsapp.first.user.wait.txt"));
					if (!SplashMsg.getInstance().isVisible()) SplashMsg.getInstance().setVisible(true);
					getModelManagementService().init();
				} else {
					if (!Splash.getInstance().isVisible()) Splash.getInstance().setVisible(true);
				}

				// create repository and connect to MM server
				repository = new RepositoryImpl();
				// Set only after every step above has succeeded, so code after the loop can rely
				// on securityContext, logonInfo and repository being set.
				loop = false;
			} catch (RemoteConnectFailureException e) {
				AppErrorDetailsDialog errorDlg = new AppErrorDetailsDialog();
				String msg = RB.getString("Mdsapp.connect.modelmanager.server.fail.txt");
				errorDlg.setMessage(msg);
				errorDlg.setThrowable(e);
				errorDlg.setVisible(true);
				System.exit(0);
			} catch (RemoteAccessException e) {
				AppErrorDetailsDialog errorDlg = new AppErrorDetailsDialog();
				String msg = RB.getString("Mdsapp.connect.modelmanager.server.fail.txt");
				errorDlg.setMessage(msg);
				errorDlg.setThrowable(e);
				errorDlg.setVisible(true);
				System.exit(0);
			} catch (SecurityContextServiceException | MalformedURLException e) {
				AppErrorDetailsDialog errorDlg = new AppErrorDetailsDialog();
				String msg = RB.getString("Mdsapp.connect.modelmanager.server.fail.txt");
				errorDlg.setMessage(msg);
				errorDlg.setThrowable(e);
				errorDlg.setVisible(true);
				System.exit(0);
			} catch (Exception cause) {
				// Unlike the cases above, this one does not exit. After the dialog closes, the
				// loop shows the logon window again.
				final AppErrorDetailsDialog ed = new AppErrorDetailsDialog(this);
				final String msg = RB.getString("Mdsapp.connect.modelmanager.server.fail.txt");
				if (SwingUtilities.isEventDispatchThread()) {
					ed.setMessage(msg);
					ed.setThrowable(cause);
					ed.setVisible(true);
				} else {
					try {
						// The dialog is shown on the event dispatch thread. invokeAndWait blocks
						// until it returns, so the retry starts only after the dialog closes. A
						// failure here propagates out of the constructor to main.
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								ed.setMessage(msg);
								ed.setThrowable(cause);
								ed.setVisible(true);
							}
						});
					} catch (Throwable t) {
						throw new RuntimeException(t);
					}
				}
			}
		} // end while

		if (argMap.get("glassPane") != null) {
			String s = (String) argMap.get("glassPane");
			// Only the value "false", in any case, disables the glass pane. Any other value is
			// ignored.
			if (s.equalsIgnoreCase("false")) {
				AppLog.debug("disable glass pane");
				App.setGlassPaneEnabled(false);
			}
		}

		//
		// set frame properties
		//
		setTitle(RB.getString("common_app_title.txt"));
		ImageIcon appIcon = RB.getIcon("icon_appIcon_32.icon");
		setIconImage(appIcon.getImage());

		// The filter is installed before the actions, menus and toolbars are built, so it is
		// already in place when they are created.
		capabilityFilter = new CapabilityFilter(securityContext.getAllowedCapabilities());
		UIFactory.setActionFilter(capabilityFilter);

		//
		// load the actions and create the menubar and toolbar
		//
		initXMLActionSet();
		initMenuBar();
		initToolBar();
		initStatusBar();

		// WORKFLOW only show View, Create Workflow Instance if user is in Admin Group, any other group does not
		// have permissions from middle-tier
		ServerObj.viewWorkflowAdmin.setEnabled(RepositoryImpl.getInstance().doesUserInAdminGroup());
		ServerObj.viewWorkflow.setEnabled(RepositoryImpl.getInstance().doesUserInAdminGroup());
		ServerObj.viewWorkflowToolbar.setEnabled(RepositoryImpl.getInstance().doesUserInAdminGroup());
		ServerObj.createWorklowInstance.setEnabled(RepositoryImpl.getInstance().doesUserInAdminGroup());
		ServerObj.createWorklowInstanceToolbar.setEnabled(RepositoryImpl.getInstance().doesUserInAdminGroup());

		//disable the publish Model to Library if user does not have write permission
		ServerObj.publishToChannel.setEnabled(RepositoryImpl.getInstance().doesUserHaveWriteAccess());
		ServerObj.publishModelsToChannel.setEnabled(RepositoryImpl.getInstance().doesUserHaveWriteAccess());
		ServerObj.publishToDb.setEnabled(RepositoryImpl.getInstance().doesUserHaveWriteAccess());

		//disable the 'create' ability of a Document folder if user does not have write permission
		ServerObj.newDocumentFolder.setEnabled(RepositoryImpl.getInstance().doesUserHaveWriteAccess());
		ServerObj.newDocumentSubfolder.setEnabled(RepositoryImpl.getInstance().doesUserHaveWriteAccess());

		//disable delete if user does not have write permission
		ServerObj.delete.setEnabled(RepositoryImpl.getInstance().doesUserHaveWriteAccess());

		//disable publishing a model group to a channel if user does not have write permission
		ServerObj.publishToChannelModelGroup.setEnabled(RepositoryImpl.getInstance().doesUserHaveWriteAccess());

		modelManagementService = getModelManagementService();
		// set status bar defaults, server port and user name
		String userDisplayName = logonInfo.getUserName();
		// The displayed user name falls back in order: display name, then person name, then the
		// logon user name. An exception from either call keeps the logon user name.
		try
		{
			String tempDisplayName = modelManagementService.getUserDisplayName();
			String tempPersonName = null;
			if (null != tempDisplayName && !"".equals(tempDisplayName)) // default to userDisplayName
				userDisplayName = tempDisplayName;
			else
			{// default to personName
				tempPersonName = modelManagementService.getUserPersonName();
				if (null != tempPersonName && !"".equals(tempPersonName)) userDisplayName = tempPersonName;	
			}
		} 
		catch(Exception e){
			// use logonInfo as userDisplayName
		}
		statusBar.setUser(userDisplayName);
		statusBar.setServer(repository.getMMServerNamePort());

		//
		// create perspective and set as the main display
		//
		mainPerspective = new MainPerspective();
		// The main perspective becomes the content area.
		setMainConentArea(mainPerspective);

		//
		// turn off SILK global property 74
		//
		SILKGlobal.getInstance().setPropertyValue(74, Boolean.FALSE);

		//
		// final app sizing
		//
		setSize(1004, 748);
		setLocationCentered();

		//
		// Window closing listeners
		//
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				exit();
			}
		});

		// dispose the logon package when the JVM shuts down
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				if (logonPackage != null) {
					logonPackage.dispose();
				}
			}
		});
		
		// hide splash screen
		Splash.destroy();
		if (SplashMsg.getInstance() != null) SplashMsg.destroy();
		
		// bring to front
		setAlwaysOnTop(true);
		setVisible(true);
		requestFocus();
		setAlwaysOnTop(false);

	}

	

	/**
	 * Sets the progress bar colors and font.
	 */
	private void changeUIDefaults() {
		// Values put into UIManager take precedence over look-and-feel defaults, so they still
		// apply after setLookAndFeel runs.
		UIManager.put("ProgressBar.selectionBackground", new ColorUIResource(Color.BLACK));
		UIManager.put("ProgressBar.selectionForeground", new ColorUIResource(Color.BLACK));
		UIManager.put("ProgressBar.foreground", new ColorUIResource(new Color(166, 191, 172)));
		UIManager.put("ProgressBar.font", UIManager.get("Table.font"));

	}

	protected void initToolBar() {
		super.initToolBar();
		perspectivesToolbar = UIFactory.createToolBar("perspectives-toolbar");
		perspectivesToolbar.setOrientation(JToolBar.VERTICAL);
		// select first button by default
		((AbstractButton) perspectivesToolbar.getComponent(0)).setSelected(true);
		getContentPane().add(perspectivesToolbar, BorderLayout.WEST);
	}

	/**
	 * These are the interchangeable actions that can occupy the single execute slot on the
	 * toolbar.
	 */
	private boolean isExecuteActionOnToolBar(Action act) {
		if (act != null
				&& (act.equals(ServerObj.executeBogus)
						|| act.equals(ServerObj.executeScoringJob)
						|| act.equals(ServerObj.executeAdhoc)
						|| act.equals(ServerObj.executePerformanceMonitor)
						|| act.equals(ServerObj.executeRetrain))) {
			return true;
		} else {
			return false;
		}
	}

	public void modifyExecuteOnToolBar(AppAction newact) {
		JToolBar toolbar = getToolBar();
		// A null action, or one outside the execute set, leaves the toolbar unchanged. Only the
		// first button currently holding an execute action is swapped.
		if (toolbar != null && isExecuteActionOnToolBar(newact)) {
			Component[] tools = toolbar.getComponents();
			for (int i = 0; i < tools.length; i++) {
				if (tools[i] != null && tools[i] instanceof JButton && isExecuteActionOnToolBar(((JButton) tools[i]).getAction())) {
					((JButton) tools[i]).setAction(newact);
					// new execute performance monitor action has been set. enable if and only if the user has write access.
					if(newact.getClass().equals(ExecuteScorePerformanceAction.class))
					{
						newact.setEnabled(RepositoryImpl.getInstance().doesUserHaveWriteAccess());
					}
					((JButton) tools[i]).setText(null); //do not set text for toolbar buttons
					break;
				}
			}
		}
	}

	/**
	 * Add Look and Feel menu items to view menu
	 */
	private void addLookAndFeelMenu() {
		// Menu index 1 is assumed to be the View menu, and the cast fails if that menu is not a
		// JMenu.
		JMenu viewMenu = menuBar.getMenu(1);
		viewMenu.add(new JSeparator());

		// Look and Feel
		List actions = UI.getLookAndFeelActions();
		// The button group makes the look-and-feel items mutually exclusive.
		ButtonGroup bg = new ButtonGroup();
		Iterator iter = actions.iterator();
		while (iter.hasNext()) {
			AppAction action = (AppAction) iter.next();
			JMenuItem toggle = new JRadioButtonMenuItem(action);
			if (action.isSelected()) toggle.setSelected(true);
			bg.add(toggle);
			viewMenu.add(toggle);
		}
	}

	/**
	 * Call this method to tell the main perspective to refresh the masterObject
	 * and notify the master and detail views.
	 */
	public static void refreshMasterObject() {
		// This assumes the app frame is an MDSApp whose content area is a Perspective.
		MDSApp app = (MDSApp) App.getAppFrame();
		Perspective perspective = (Perspective) app.getMainContentArea();
		perspective.refreshMasterObject();
	}

	/**
	 * Returns the main perspective after closing the data library table connections.
	 */
	public static MainPerspective getMainPerspective() {
		// Every call closes the data library table connections, even when the perspective is
		// already showing.
		DataLibTableDataView.closeConnections();
		if(DataLibTableDataView.tableHasFocus) {
		DataLibTableDataView.focusEnabled = true;
		}
		return (MainPerspective) mainPerspective;
	}

	/**
	 * Returns the DataLibraries/Tables perspective, creating it on first use,
	 * with its table data updated.
	 */
	public static DataLibrariesPerspective getDataLibPerspective() {
		if (dataLibPerspective == null)
			dataLibPerspective = new DataLibrariesPerspective();
		// The table data is refreshed on every call, not only when the perspective is first
		// created.
		dataLibPerspective.updateTableData();
		return dataLibPerspective;
	}
	
	/**
	 * Returns the model lifecycle perspective, creating it on first use.
	 */
	public static LifecyclePerspective getLifecyclePerspective() {
		if (lifecyclePerspective == null)
			lifecyclePerspective = new LifecyclePerspective();
		return lifecyclePerspective;
	}


	/**
	 * Returns the logged on repository
	 */
	public static final Repository getRepository() {
		return repository;
	}

	public static Object getSelectedObject() {
		return ProjectsTreeView.getSelectedNode();
	}

	public static List getSelectedObjects() {
		AppLog.debug("not implemented");
		return new ArrayList();
	}

	public static CapabilityFilter getCapabilityFilter() {
		return capabilityFilter;
	}
	
	/**
	 * This resets the selection-dependent actions to disabled. It requires repository to be set,
	 * meaning logon has completed.
	 */
	public static void disableActions() {
		ServerObj.cut.setEnabled(false);
		ServerObj.copy.setEnabled(false);
		ServerObj.paste.setEnabled(false);
		ServerObj.rename.setEnabled(false);
		ServerObj.executeBogus.setEnabled(false);
		ServerObj.newFolder.setEnabled(false);
		ServerObj.newFolderToolbar.setEnabled(false);
		ServerObj.newProject.setEnabled(false);
		ServerObj.newProjectToolbar.setEnabled(false);
		ServerObj.newVersion.setEnabled(false);
		ServerObj.newVersionToolbar.setEnabled(false);
		ServerObj.newScoringTask.setEnabled(false);
		ServerObj.newScoringTaskToolbar.setEnabled(false);
		ServerObj.newDocumentFolder.setEnabled(false);
		ServerObj.newReport.setEnabled(false);
		ServerObj.importEM.setEnabled(false);
		ServerObj.importEMToolbar.setEnabled(false);
		ServerObj.importGeneral.setEnabled(false);
		ServerObj.importGeneralToolbar.setEnabled(false);
		ServerObj.importEMSPK.setEnabled(false);
		ServerObj.importEMSPKToolbar.setEnabled(false);
		ServerObj.importPMML.setEnabled(false);
		ServerObj.importPMMLToolbar.setEnabled(false);
		ServerObj.versionFreeze.setEnabled(false);
		ServerObj.setDefault.setEnabled(false);
		ServerObj.setDefault.setShortDescription(RB.getString("action_set_champion.txt"));
		ServerObj.clearDefault.setEnabled(false);
		ServerObj.clearDefault.setShortDescription(RB.getString("action_clear_default.txt"));
		ServerObj.flagChallenger.setEnabled(false);
		ServerObj.flagChallenger.setShortDescription(RB.getString("action_set_challenger.txt"));
		ServerObj.scheduleScoringJobToolbar.setEnabled(false);
		ServerObj.scheduleScoringJob.setEnabled(false);
		ServerObj.deleteScheduleScoringJob.setEnabled(false);
		ServerObj.modelAdvanceView.setEnabled(false);
		ServerObj.modelAdvanceViewToolbar.setEnabled(false);
		ServerObj.exportModel.setEnabled(false);
		ServerObj.exportModelToolbar.setEnabled(false);
		ServerObj.saveScoring.setEnabled(false);
		ServerObj.createOutput.setEnabled(false);
		ServerObj.createOutputTableToolbar.setEnabled(false);
		ServerObj.quickCheck.setEnabled(false);
		
		ServerObj.executeAdhoc.setEnabled(false);
		ServerObj.executePerformanceMonitor.setEnabled(false);
		ServerObj.executeRetrain.setEnabled(false);
		
		ServerObj.defineProjectIndicator.setEnabled(false);
		ServerObj.newProjectIndicator.setEnabled(false);
		ServerObj.editProjectIndicator.setEnabled(false);
		ServerObj.deleteProjectIndicator.setEnabled(false);

		ServerObj.defineModelTrain.setEnabled(false);
		
		ServerObj.viewWorkflow.setEnabled(false);
		ServerObj.viewWorkflowToolbar.setEnabled(false);
		ServerObj.createWorklowInstance.setEnabled(false);
		ServerObj.createWorklowInstanceToolbar.setEnabled(false);
	
		ServerObj.performanceTask.setEnabled(false);

		MDSApp mdsapp = (MDSApp)App.getAppFrame();
		if(mdsapp != null) {
			// The toolbar's execute slot is reset to the placeholder action.
			mdsapp.modifyExecuteOnToolBar(ServerObj.executeBogus);
		}
		
		//disable archive/project Documents for !HasWriteAccess
		if(repository.doesUserHaveWriteAccess()) {
			ServerObj.modifyProjectDS.setEnabled(true);
			ServerObj.archive.setEnabled(true);
			ServerObj.restore.setEnabled(true);
			ServerObj.editStartUpCode.setEnabled(true);
			ServerObj.defineAggregatedReport.setEnabled(true);
			ServerObj.executePerformance.setEnabled(true);
			ServerObj.definePerformanceTask.setEnabled(true);
		} else {
			ServerObj.modifyProjectDS.setEnabled(false);
			ServerObj.archive.setEnabled(false);
			ServerObj.restore.setEnabled(false);
			ServerObj.editStartUpCode.setEnabled(false);
			ServerObj.defineAggregatedReport.setEnabled(false);
			ServerObj.executePerformance.setEnabled(false);
			ServerObj.definePerformanceTask.setEnabled(false);
		}
		
		ServerObj.publishUDF.setEnabled(false);
		
	}

	// Overridden from base app's exit method to close workspace and then terminate app
	public void exit() 
	{
		//get BGTask threads running
		int bgThreadCount = getRepository().getBGThreadCount();
		// Either confirmation dialog returns without exiting unless the user chooses Yes.
		if( bgThreadCount > 0 )
		{
			//Alert user of running BGThreads and confirmation
			int ret = JOptionPane.showConfirmDialog(this, RB.getString("dialog_exit_confirm_with_bgthread.txt"), RB.getString("common_app_title.txt"), JOptionPane.YES_NO_OPTION);
			if(ret != JOptionPane.YES_OPTION)
			{
				return;
			}
		}
		else
		{
			// Alert user of pending exit and confirmation
			int ret = JOptionPane.showConfirmDialog(this, RB.getString("dialog_exit_confirm.txt"), RB.getString("common_app_title.txt"), JOptionPane.YES_NO_OPTION);
			if(ret != JOptionPane.YES_OPTION)
			{
				return;
			}
		}
		try 
		{
			// Ends any in-progress property edit before the connections and workspace are closed.
			GeneralView.getPropSheet().getTableEditor().stopCellEditing();
			// force closing of connection before closing workspace
			DataLibTableDataView.closeConnections();
			ModelFilesView.closeTableConnections();
			RepositoryImpl.closeWorkspace();
			if(null != logonPackage) logonPackage.dispose();
		}
		catch(Throwable t) {
			t.printStackTrace();
		}
		super.exit();
	}

	/**
	 * Starts a daemon thread that pings the model management and workspace
	 * services every five minutes to keep the session alive. If a call fails,
	 * the user is told the connection was lost and the application exits.
	 */
	private void holdSession() {
		// Each pass touches the model management service, the workspace and a trivial SAS step.
		// The pause is 5 * 60 * 1000 = 300000 ms, or five minutes.
		Thread daemon = new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						modelManagementService.getUserDisplayName();
						WorkspaceServiceInterface workspaceService = RepositoryImpl.getWorkspace();
						workspaceService.getInfo();
						getModelManagementService().execute("data _null_; run;"); 
						Thread.sleep(5 * 60 * 1000);
					}
				} catch (Exception e) {
					// Any failure is treated as a lost connection: the user sees the details and
					// the application exits.
					App.setWorking(false);
					AppDialog infoDialog = new AppInfoDetailsDialog();
					infoDialog.setTitle(RB.getString("common_app_title.txt"));
					String msg = RB.getString("error_lost_connection_midtier.txt");
					String error = BaseTXT.getThrowableAsString(e);
					infoDialog.setMessage(msg);
					infoDialog.setMessageDetails(error);
					infoDialog.setVisible(true);
					System.exit(0);
				}
				catch (Throwable e) {
					// show exception details
					new ExceptionListener().exceptionThrown(e);
					System.exit(0);
				}
			}
		});
		// As a daemon thread, it does not keep the JVM alive after the frame exits.
		daemon.setDaemon(true);
		daemon.start();
	}
	
	public ModelManagementServiceInterface getModelManagementService() {
		// The service client is created lazily on first use and reused afterwards.
		if (modelManagementService == null) {
			modelManagementService = ServiceClientFactory.getRemoteModelManagementService();
		}
		return modelManagementService;
	}
}
