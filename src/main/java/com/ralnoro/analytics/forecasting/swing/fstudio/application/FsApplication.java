/*
 * Builds and runs the main window of the forecasting studio: the constructor creates the main view
 * first, then the menu bar, toolbars and status bar from that view's actions, and registers the
 * window for domain events. show() lays out the frame and then connects to the environment and
 * project named in the launch properties, or opens the project list. processEvent swaps the
 * central component and enables menus as projects open and close. ApplicationExitAction learns the
 * current session and project from events and performs the ordered shutdown. doFullScreenExpansion
 * swaps the main component for a full-screen view and back.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingRichApplication;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.DefaultReceiverView;
import com.ralnoro.analytics.forecasting.swing.framework.views.FullScreenExpansionListener;
import com.ralnoro.analytics.forecasting.swing.framework.views.FullScreenView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.detach.DetachAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EnvironmentChangeEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.PreferenceChangeEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.logviewer.ShowPerformanceViewerAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.ModelAnalyzerFullScreenViewComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.preference.PreferenceManager;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.NewProjectAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.OpenProjectListAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.SaveProjectLinkAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.listview.OpenProjectAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.reconciliation.ReconciliationCheck;
import com.ralnoro.analytics.forecasting.swing.fstudio.reconciliation.ReconciliationView;
import com.ralnoro.analytics.forecasting.swing.fstudio.statusbar.StatusBarComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.VirtualButton;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;

import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * One MenuToolBarHelper is shared by getMenuBar and getToolBars, so the menu items and toolbar
 * buttons drive the same actions of the main view. The lazily built UI fields declared at the end
 * of the class are set to null when the application exits.
 */
public class FsApplication
  extends SwingRichApplication 
  implements DomainEventReceiver, FullScreenExpansionListener, FsMemento {
	
	/**
	 * Replaced whenever a session event with ID 11 and tag 0 arrives. The int constructor leaves
	 * it null, and show() then skips the automatic connect.
	 */
	private ForecastingSessionHolder sessionHolder;
	/**
	 * Stays null when getUserDescription fails in the constructor, and is passed on as is to
	 * MainApplicationView and MenuToolBarHelper.
	 */
	private  UserContext userContext;
	/**
	 * Static so that the static showMessageOnEscapeAction can read messages without an instance.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources"); 
	/**
	 * Used only to load the frame icon from the classpath.
	 */
	private ClassLoader cl ;
	/**
	 * Filled on the first full-screen expansion and reused afterwards, so menus added to the bar
	 * later are not enabled or disabled by full-screen switching.
	 */
	private ArrayList<JMenu> viewAndSeriesAndProjectMenus;
		
	/**
	 * The order of steps matters. mainView must exist before getMenuBar and getToolBars, because
	 * both read its actions. Registration for events comes last, so no event reaches processEvent
	 * while fields are still null.
	 */
	public FsApplication(ForecastingSessionHolder sessionHolder){
		// Passes 0 as the close operation. show() later sets DO_NOTHING_ON_CLOSE directly on the
		// frame.
		super(0);
		cl = this.getClass().getClassLoader();
		// If the preference is session wise update its state with clientinstance to be new.
		if ( PreferenceManager.getInstance().isSessionSave())
			PreferenceManager.getInstance().setNewClientInstance(true);
		// if the preference is application wise mark it as an existing client
		else if ( PreferenceManager.getInstance().isApplicationSave())
			PreferenceManager.getInstance().setNewClientInstance(false);
		this.sessionHolder = sessionHolder;
		try {
			// get the user context for the specific user
			userContext = this.sessionHolder.getUserDescription();
		} catch (ForecastingSessionException e) {
			// userContext stays null, see MenuToolBarHelper
		}		
		// get the main view
		mainView = new MainApplicationView(userContext);		
		// Add this as listener to model selection list full screen view.
		mainView.getModelAnanlyzerFullScreenView().addFullScreenExpansionListener(this);
		// getMenuBar runs while helper is still null, so it builds the helper, including the
		// detach and save-as-link actions. getToolBars then finds the helper already set and only
		// asks it for toolbars.
		menuBar = getMenuBar();
		toolBars = getToolBars();
		statusBar = getStatusBar();
		// From here on, processEvent receives the event classes listed in getReceivableEvents.
		SubscriptionTokenFactory.createToken().register(this);
	}

	/**
	 * Sets none of the fields, so sessionHolder, mainView and the bars all stay null.
	 */
	public FsApplication(int closeOperation) {
		super(closeOperation);
	}

	/**
	 * The fields are cleared only when the exit action has closed the window.
	 */
	public void close() {
		// The exit action does nothing when it has no session holder, and the window then stays
		// displayable. In that case the fields below are kept.
		getExitAction().actionPerformed(new ActionEvent(getApplicationWindow(),
				ActionEvent.ACTION_PERFORMED, null));
		// The window is still displayable when the exit action returned early without disposing
		// it, so the UI stays usable.
		if (!getApplicationWindow().isDisplayable()) {
			mainView = null;
			menuBar = null;
			toolBars = null;
			statusBar = null;
		}
	}

	/**
	 * The frame is laid out as follows. A north panel holds the toolbars on the west, a spacer
	 * panel in the center and the reconciliation view on the east. The main view sits in the
	 * center and the status bar in the south. After the frame is shown, the automatic connect
	 * runs.
	 */
	public void show() {
		JFrame _mainFrame = (JFrame) getApplicationWindow();
		// Closing the window does nothing by itself. The listener routes it through close(), so
		// the frame stays open when the exit action returns without disposing it.
		_mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		_mainFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				FsApplication.this.close();
			}
		});
		// Returns the bar already built in the constructor, not a new one.
		JMenuBar menuBar = getMenuBar();
		if (menuBar != null) {
			_mainFrame.setJMenuBar(menuBar);
		}		
		JToolBar[] tools = this.getToolBars();
		JPanel toolPanel = new JPanel();
		toolPanel.setLayout(new BorderLayout(10, 5));
		JPanel toolBarPanel = new JPanel();
		// With no toolbars, the panel keeps its default layout and holds only the spacer added
		// below.
		if (tools != null && tools.length > 0) {
			toolBarPanel.setLayout(new BoxLayout(toolBarPanel,BoxLayout.X_AXIS));
			for (int i = 0; i < tools.length; i++) {
				// Each toolbar is preceded by a 5-pixel strut and made non-floatable, so it cannot
				// be dragged out of this row.
				toolBarPanel.add(Box.createHorizontalStrut(5));
				tools[i].setFloatable(false);
				toolBarPanel.add(tools[i]);						
			}
		}
		
		// The height is taken from getHeight, which is 0 because the panel has not been laid out
		// yet, so only the 110-pixel width takes effect.
		toolBarPanel.add(Box.createRigidArea(new Dimension(110,toolBarPanel.getHeight())));
		
		JPanel comboPanel = new JPanel();
		comboPanel.setLayout(new BoxLayout(comboPanel, BoxLayout.X_AXIS));
		// Same pattern as the spacer above, with a fixed width of 200 pixels and a height of 0.
		comboPanel.add(Box.createRigidArea(new Dimension(200,comboPanel.getHeight())));		
		
		// The glue absorbs the extra width, so the reconciliation view stays pinned to the east
		// edge.
		comboPanel.add(Box.createHorizontalGlue());
		
		toolPanel.add(toolBarPanel, BorderLayout.WEST);
		toolPanel.add(comboPanel, BorderLayout.CENTER);
		
	
		DefaultReceiverView reconciliationView = new DefaultReceiverView(new ReconciliationView(sessionHolder));		
		toolPanel.add(reconciliationView.getViewComponent(), BorderLayout.EAST);
		_mainFrame.getContentPane().add(toolPanel, BorderLayout.NORTH);
		
		_mainFrame.getContentPane().add(getView().getViewComponent(),
				BorderLayout.CENTER);
		JComponent statusBar = this.getStatusBar();
		if (statusBar != null) {
			_mainFrame.getContentPane().add(statusBar, BorderLayout.SOUTH);
		}
		_mainFrame.setTitle(getTitle());
		// Image icon
		_mainFrame.setIconImage(new ImageIcon(cl.getResource("images/Forcaststdo16.gif")).getImage());
		// The root pane must be focusable for the key listener below to receive Ctrl+M, Ctrl+N and
		// Ctrl+O.
		_mainFrame.getRootPane().setFocusable(true);
		SwingUtil.addKeyListener(_mainFrame.getRootPane(),new FSApplicationKeyListener());
		// The help key is bound only when a help broker could be obtained. Otherwise the window
		// has no help key.
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		if (hb!=null) {
			HelpSet hs = ForecastStudioHelp.getHelpSet();
			hb.enableHelpKey(_mainFrame.getRootPane(),"HelpBroker ",hs);
		}

		// The frame is displayed before the automatic connect, so the busy indicator and any
		// dialogs raised below open over a visible window.
		_mainFrame.show();
		// Automaticly connect to environment and the project 

		if (sessionHolder != null) {
			// Both properties must be present. For example, with only environment set, no
			// connection is made and the project list opens instead.
			Properties launchProps = ApplicationConfigurationHelper.getLaunchProperties();
			String env = launchProps.getProperty("environment");
			String prj = launchProps.getProperty("project");
			if (env != null && prj != null) {
				try{
					// The inner finally clears the busy indicator even when setEnvironment throws.
					// The outer catch then reports a ForecastingSessionException from either step.
					try {
						// Connect to the environment
						BusyStateIndicator.setBusy(true,
								rb.getString("FsApplication.ConnectingEnv.message.txt") + env,
								rb.getString("FsApplication.Connecting.message.txt"));
						sessionHolder.setEnvironment(env);
						// The environment change event is created and fired only after
						// setEnvironment succeeded, so receivers see the new environment.
						EnvironmentChangeEvent event = sessionHolder
									.createEnvironmentChangeEvent(0); // fire
						event.fire();
					} finally {
						BusyStateIndicator.setBusy(false);
					}					
					// If the project name is specified
						// Check if the project exists
						if(this.isProjectAvailable(prj)){
							// If the project is available open the project
							// if the project is not available then open the project list view
							Action openProjectAction = new OpenProjectAction(prj, 0, _mainFrame, sessionHolder);
							// The action runs through a button click rather than a direct
							// actionPerformed call.
							VirtualButton btn = new VirtualButton(openProjectAction);
							btn.doClick();
						}else
							this.openProjectList();

				}catch (ForecastingSessionException ex) {
					// After this message, neither the project nor the project list is opened.
					JOptionPane.showMessageDialog(_mainFrame, rb.getString("FsApplication.EnvSetupFailure.message.txt"));
				}

			}else
				// Otherwise open the project list screen
				this.openProjectList();
		}
	}

	/**
	 * Passes 1 as the second argument, the same value the Ctrl+O shortcut uses.
	 */
	void openProjectList(){

		JFrame _mainFrame = (JFrame) getApplicationWindow();
		Action openProjectListScreenAction = 
			new OpenProjectListAction(sessionHolder, 1, _mainFrame);
		VirtualButton btn = new VirtualButton(openProjectListScreenAction);
		btn.doClick();

	}

	/**
	 * Returns false when there is no session holder or when the lookup throws anything at all,
	 * including an error for a null name. The name is trimmed first, so " Sales " looks up
	 * "Sales".
	 */
	private boolean isProjectAvailable(String projName){

		boolean isProjectExists = false;

		try{
			if(sessionHolder!=null)
				isProjectExists = sessionHolder.getProjectDescription(projName.trim()) != null;
		}catch(Throwable t){		
		}

		return isProjectExists;

	}


	/**
	 * Listener to project, session and preference events. When a project is
	 * opened it updates the application display by including the views and
	 * updates the title; when a project is closed it removes the project views.
	 * 
	 * @param event
	 */
	public void processEvent(DomainEvent event) {

		// project event
		if(event.getID() == 0) {
			// project closed
			if(event.getTag() == 1) {
				// Tag 1 resets the title, saves session-scoped preferences, disables the series
				// and view menus, and swaps the central component back to the no-project state.
				this.setTitle(rb.getString("AppMainWindow.default.title.txt"));
				//if preference state is session wise then upon session close save the
				// state of preference.
				if(PreferenceManager.getInstance().isSessionSave())
					PreferenceManager.getInstance().savePreferences();
				helper.enableSeriesMenu(false, false); 
				helper.enableViewMenu(false, false);
				PreferenceManager.getInstance().setNewClientInstance(false);
				((JFrame) getApplicationWindow()).getContentPane().remove(mainView.getCurrentComponent());
				// The current component is removed before this flag changes and fetched again
				// after it, so each call reads getCurrentComponent on its own side of the change.
				mainView.setIsAnyProjectOpened(false);
				((JFrame) getApplicationWindow()).getContentPane().add(mainView.getCurrentComponent(), BorderLayout.CENTER);
				((JFrame) getApplicationWindow()).getContentPane().validate();
				((JFrame) getApplicationWindow()).getContentPane().repaint();
			}else if(event.getTag() == 0 || event.getTag() == 5 || event.getTag() == 3 ) {
				ForecastingProject prj = (ForecastingProject) event.getDomainObject();
				this.setTitle(rb.getString("AppMainWindow.default.title.txt") + " - " + 
						((ForecastingProject) event.getDomainObject()).getSystemName());
				helper.enableSeriesMenu(true, true);
				helper.enableViewMenu(true, true);

				// Notes are only available to users allowed to view them
				boolean canViewNotes;
				// If the user description cannot be read, the notes action and the menu item keep
				// whatever enabled state they had.
				try {
					canViewNotes = sessionHolder.getUserDescription().actions
							.get(UserAction.VIEW_NOTES);
					mainView.getNotesAction().setEnabled(canViewNotes);
					helper.notesChkBxmenuItem.setEnabled(canViewNotes);
				} catch (ForecastingSessionException e) {}				

				// Only tags 0 and 5 swap the central component. Tag 3 only updates the title, the
				// menus and the notes state.
				if (event.getTag() == 0 || event.getTag() == 5) {
					((JFrame) getApplicationWindow()).getContentPane().remove(mainView.getCurrentComponent());
					mainView.setIsAnyProjectOpened(true);
					((JFrame) getApplicationWindow()).getContentPane().add(mainView.getCurrentComponent(), BorderLayout.CENTER);
					((JFrame) getApplicationWindow()).getContentPane().validate();
					((JFrame) getApplicationWindow()).getContentPane().repaint();
					// The menu bar is validated here as well because the menu enabling above
					// changed it.
					this.menuBar.validate();
					this.menuBar.repaint();
				}	
			}
		// session event
		}else if(event.getID() == 11) {
			// Tag 0 rebinds sessionHolder to the new session. Menus are disabled only when no
			// project is currently open.
			if(event.getTag() == 0) {
				ForecastingSession session = (ForecastingSession) event.getDomainObject();
				if(!mainView.isAnyProjectOpened()){
				helper.enableSeriesMenu(false, false); 
				helper.enableViewMenu(false, false);
				}
				try {
					// If the lookup fails, the previous session holder stays in use.
					sessionHolder = DomainHolderMap.getSessionHolder(session);
				} catch (ForecastingException e) {
					// TODO Exception handling
					e.printStackTrace();
				}
			}
		// preference event
		} else if(event.getID() == 13) {
			// Tag 0 recomputes the notes permission. For permitted users it also clicks the notes
			// item, which fires its action as if the user had clicked it.
			if (event.getTag() == 0) {
				if (this.sessionHolder != null) {
					try {
						// Notes are only available to users allowed to view them;
						// for those the notes check box is selected
						boolean canViewNotes = sessionHolder.getUserDescription().actions
								.get(UserAction.VIEW_NOTES);
						mainView.getNotesAction().setEnabled(canViewNotes);
						helper.notesChkBxmenuItem.setEnabled(canViewNotes);
						if(canViewNotes) {
							helper.notesChkBxmenuItem.doClick();
						}
					
					} catch (ForecastingSessionException e) {}
				}	
			}else if(event.getTag() == 1) {					
				// Tag 1 clicks the properties item in the same way.
				helper.propsChkBxmenuItem.doClick();
			}
		}
		// Runs for every event, including IDs and tags that matched no branch above.
		menuBar.validate();
		menuBar.repaint();
		((JFrame) getApplicationWindow()).getContentPane().validate();
		((JFrame) getApplicationWindow()).getContentPane().repaint();
	}
	
	/**
	 * Only these two classes are listed. The session branch of processEvent runs only if events
	 * with ID 11 reach this receiver.
	 */
	public Class[] getReceivableEvents() {
		return new Class[] { ProjectEvent.class, PreferenceChangeEvent.class };
	}	
 
	/**
	 * Always returns the base title. processEvent adds the project name directly through setTitle.
	 */
	public String getTitle(){
		return rb.getString("AppMainWindow.default.title.txt");
	}

	/**
	 * Builds a menubar and add menus and menu items to it if menu bar is not
	 * created or retains the created menubar
	 * if menubar is already created returns the same menubar
	 * 
	 */
	protected JMenuBar getMenuBar() {		
		// The bar is built only when both menuBar and helper are null. If getToolBars ran first,
		// helper would already exist and this method would return null, so it must run before
		// getToolBars.
		if( (menuBar == null) && (helper == null)) {
			helper = new MenuToolBarHelper(userContext);
			helper.setForecastingViewAction(mainView.getForecastResultsAction());
			helper.setModelViewAction(mainView.getModelSelectionListAction());
			helper.setSeriesAnalyzerAction(mainView.getSeriesAnalyzerAction());
			helper.setScenarioAnalyzerAction(mainView.getScenarioAnalyzerAction());
			helper.setSeriesPropertiesAction(mainView.getSeriesPropertiesAction());
			helper.setNotesAction(mainView.getNotesAction());
			helper.setHeirFilterViewAction(mainView.getHeirTableViewAction());
			helper.setHeirTableViewAction(mainView.getHeirFilterViewAction());
			helper.setHeirTreeViewAction(mainView.getHeirTreeViewAction());
			helper.setCustomizerAction(mainView.getViewCustomizerAction());
			helper.setForecastingViewCustomizerAction(mainView.getForecastingViewCustomizerAction());
			helper.setExitAction(this.getExitAction());
			helper.setHelpAction(this.getHelpAction());
			// getDetachAction returns null when the main view's filter is empty, and the helper
			// receives that null.
			helper.setDetachAction(this.getDetachAction());
			helper.setSaveAsLinkAction(new SaveProjectLinkAction(this));	
			menuBar = helper.getMenuBar();
		}
		return menuBar;
	}

	protected JComponent getStatusBar() {		
		// Built once. The development flag from the configuration is passed to the component.
		if(statusBar == null) {
			statusBar = (JComponent)new StatusBarComponent(
					ApplicationConfigurationHelper.isDevelopment()).getViewComponent();
		}
		return statusBar;
	}		

	protected JToolBar[] getToolBars() {		
		if(toolBars == null) {			
			// This fallback path builds the helper without the detach and save-as-link actions.
			// The constructor never takes it, because getMenuBar has already created the helper.
			if(helper == null) {
				helper = new MenuToolBarHelper(userContext);
				helper.setForecastingViewAction(mainView.getForecastResultsAction());
				helper.setModelViewAction(mainView.getModelSelectionListAction());
				helper.setSeriesAnalyzerAction(mainView.getSeriesAnalyzerAction());
				helper.setScenarioAnalyzerAction(mainView.getScenarioAnalyzerAction());
				helper.setSeriesPropertiesAction(mainView.getSeriesPropertiesAction());
				helper.setNotesAction(mainView.getNotesAction());
				helper.setHeirFilterViewAction(mainView.getHeirTableViewAction());
				helper.setHeirTableViewAction(mainView.getHeirFilterViewAction());
				helper.setHeirTreeViewAction(mainView.getHeirTreeViewAction());
				helper.setCustomizerAction(mainView.getViewCustomizerAction());
				helper.setForecastingViewCustomizerAction(mainView.getForecastingViewCustomizerAction());
				helper.setExitAction(this.getExitAction());
				helper.setHelpAction(this.getHelpAction());
			}			
			toolBars = helper.getToolBars();
		}
		return toolBars;
	}

	/**
	 * Returns null after close or exit has cleared mainView.
	 */
	public View getView() {	
		return mainView;
	}

	/**
	 * The instances are not kept here. BusyStateIndicator is used afterwards only through its
	 * static setBusy calls.
	 */
	protected void init() {		
		//Initialize these components first
		new BusyStateIndicator(getApplicationWindow());
		new ModalBusyStateIndicator(getApplicationWindow());

		new ApplicationErrorHandler((Frame)getApplicationWindow());

		this.setDefaultSize();
	}
	
	/**
	 * The frame's normal size is two thirds of the usable screen area. For example, a 1920×1080
	 * screen with a 40-pixel bottom inset has 1040 usable pixels of height. That gives a preferred
	 * size of 1280×693, since 1040*2/3 truncates to 693.
	 */
	private void setDefaultSize(){
		
		Toolkit toolkit = Toolkit.getDefaultToolkit();  				// The toolkit of java
		Insets scrnInsets = toolkit.getScreenInsets(getApplicationWindow().getGraphicsConfiguration()); // Screen insets of that toolkit
		Dimension dimen = toolkit.getScreenSize();						// Current screen size
		int ScrnHt = dimen.height - scrnInsets.bottom - scrnInsets.top;	// Calculate available height of cuurent scereen
		int ScrnWt = dimen.width - scrnInsets.left - scrnInsets.right;	// Calculate available width of cuurent scereen
		
		// Multiplying before dividing keeps integer precision, so 1920*2/3 gives 1280.
		getApplicationWindow().setPreferredSize(new Dimension(ScrnWt*2/3, ScrnHt*2/3));
		getApplicationWindow().setLocationByPlatform(true);
		// pack applies the preferred size as the normal bounds before the frame is maximized, and
		// the maximized state then covers the screen.
		getApplicationWindow().pack();
        ((JFrame)getApplicationWindow()).setExtendedState(( (JFrame)getApplicationWindow()).MAXIMIZED_BOTH);
        
	}
	
	Action getHelpAction() {
		// Created once and shared by the menu and the toolbar.
		if (_helpAction == null) {
			_helpAction = new HelpAction();
		}
		return _helpAction;
	}
	class HelpAction extends AbstractAction {
		
		public void actionPerformed(ActionEvent e) {

				// The thread only posts a task to the event dispatch thread. The help window is
				// therefore shown after the current event finishes, not inside this call.
				Thread thread = new Thread() {
					public void run() {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								HelpBroker hb = ForecastStudioHelp.getHelpBroker();
								if (hb != null) {
									// The broker is reset to no specific help ID and tied to the
									// main window before being displayed.
									hb.setCurrentID((String) null);
									((DefaultHelpBroker) hb).setActivationWindow(
											FsApplication.this.getApplicationWindow());
									hb.setDisplayed(true);
								}
							}
						});

					}
				};				
				thread.start();			
		}
	}
	/**
     * Returns the action for exiting the application. If the value is not set, then an
     * <code>ApplicationExitAction</code> instance is created. This is
     * the action exiting the application when the exit menu item is invoked.
     *
     * @return the value of the exitAction property
     */
	Action getExitAction() {
		// The wrapped ApplicationExitAction gets its session and project holders only through its
		// processEvent, so exit does nothing until a session event has reached it.
		if (_exitAction == null) {
			_exitAction = new DefaultReceiverAction(new ApplicationExitAction());
		}
		return _exitAction;
	}		
	Action getDetachAction() {
		// No detach action is created while the main view's filter is empty. The null result is
		// not cached, so later calls try again.
		if (_detachAction == null && !mainView.isEmptyFilter) {
			_detachAction = new DetachAction(mainView.getToggleViewGroup());
		}
		return _detachAction;
	}	
	
	
	/**
	 * Tracks the current session and project from domain events, so shutdown can save and close
	 * exactly what is open.
	 */
	class ApplicationExitAction extends AbstractAction implements ReceiverAction{

		ForecastingSessionHolder _sessionHolder = null;
		ForecastingProjectHolder _projectHolder = null;

		/**
		 * Closes the project if open and then closes the session if
		 * has been opened and saves the preferences and disposes the
		 * main frame that contains the all the application views
		 * and exits the application
		 */
		public void actionPerformed(ActionEvent e) {
			// With no session known, nothing happens: no busy indicator is shown, nothing is
			// saved, and the window stays open.
			if (_sessionHolder!=null) { 
				BusyStateIndicator.setBusy(true, 
						rb.getString("FsApplication.closing.session.application.txt"), 
						rb.getString("FsApplication.closing.application.txt"));
				try {										
					// Saving and closing the project here happens only when the project has a
					// hierarchy and its reconciliation state is true. Otherwise the session is
					// closed directly.
					if (_projectHolder!=null &&
							(_projectHolder.getDataSpecificationHolder().isHierarchyPresent())) {//Check for reconciliation state
						if (_projectHolder.getReconciliationState()){  
							new ReconciliationCheck(_projectHolder, _sessionHolder, false).actionPerformed(e);
							_projectHolder.save();
							_sessionHolder.getPreferencesHolder().save();
							_sessionHolder.closeCurrentProject();
						}
					}
					// The steps run in this order: close the session, dispose the frame, fire the
					// session close event with tag 1, clear the UI fields, save application-wide
					// preferences, and then exit.
					_sessionHolder.close();
					//disposing the main Frame
					FsApplication.this.getApplicationWindow().dispose();
					// fire the session close event
					_sessionHolder.createSessionEvent(1).fire();
					//to help garbage collection
					mainView = null;
					menuBar = null;
					toolBars = null;
					statusBar = null;					
					// When the uispec.test system property is set, the application-wide
					// preferences are still saved, but the JVM is not exited.
					String prop = System.getProperty("uispec.test");

					if(PreferenceManager.getInstance().isApplicationSave())
						PreferenceManager.getInstance().savePreferences();

					//close on application exit only if we are not in testing environment
					if(prop == null)
						System.exit(0);					
				} catch (ForecastingSessionException ex) {
					//displaying an error pop up before exiting the application
					GenericOptionPane.showErrorDialog(
							FsApplication.this.getApplicationWindow(),
							rb.getString("FsApplication.unableToCloseProject.txt"),
							rb.getString("FsApplication.message.title.txt"), ex);	
					//disposing the main Frame
					FsApplication.this.getApplicationWindow().dispose();
					// Every failure path shows its own message, disposes the frame and exits with
					// -1. The finally block runs only on paths that return, such as the test path
					// where System.exit is skipped.
					System.exit(-1);	
				} catch (ForecastingProjectException ex) {
					//displaying an error pop up before exiting the application
					GenericOptionPane.showErrorDialog(
							FsApplication.this.getApplicationWindow(),
							rb.getString("FsApplication.exception.while.saving.project.txt"),
							rb.getString("FsApplication.message.title.txt"), ex);
					//disposing the main Frame
					FsApplication.this.getApplicationWindow().dispose();
					System.exit(-1);	
				} catch (BackingStoreException ex) {
					//displaying an error pop up before exiting the application
					GenericOptionPane.showErrorDialog(
							FsApplication.this.getApplicationWindow(),
							rb.getString("FsApplication.Exception.while.saving.preferences.txt"),
							rb.getString("FsApplication.message.title.txt"), ex);	
					//disposing the main Frame
					FsApplication.this.getApplicationWindow().dispose();
					System.exit(-1);	
				} catch (ForecastingException ex) {
					//displaying an error pop up before exiting the application
					GenericOptionPane.showErrorDialog(
							FsApplication.this.getApplicationWindow(),
							rb.getString("FsApplication.Unable.to.close.project.or.session.txt"),
							rb.getString("FsApplication.message.title.txt"), ex);	
					//disposing the main Frame
					FsApplication.this.getApplicationWindow().dispose();
					System.exit(-1);
				} finally {
					BusyStateIndicator.setBusy(false);
				}	
			}
		}

		/**
		 * Listing SessionEvent here is what lets _sessionHolder be set at all.
		 */
		public Class[] getReceivableEvents() {
			return new Class[] {SessionEvent.class, ProjectEvent.class};
		}

		/**
		 * ID 11 with tag 0 records the session. ID 0 with tag 0, 5 or 3 records the project. Tag 1
		 * clears the project, so a later exit skips the reconciliation and save step.
		 */
		public void processEvent(DomainEvent event) {
			// session opened
			if(event.getID() == 11) {
				if(event.getTag() == 0) {
					ForecastingSession session = (ForecastingSession) event.getDomainObject();
					try {
						_sessionHolder = DomainHolderMap.getSessionHolder(session);
					} catch (ForecastingException ex) {}
				}
			// project event
			}else if(event.getID() == 0) {
				if (event.getTag() == 0 || event.getTag() == 5 || event.getTag() == 3) {
					ForecastingProject prj = (ForecastingProject) event.getDomainObject();
					if (prj != null) {
						try {		
							// If the lookup fails, the previous project holder stays in place.
							_projectHolder = DomainHolderMap.getProjectHolder(prj);
						} catch (ForecastingException ex) {}
					}					
				} else if(event.getTag() == 1) {
					_projectHolder = null;
				}
			}
		}
	}
		
	/**
	 * These fields are declared after their first use in the class. They are filled lazily by the
	 * getters and set to null on exit.
	 */
	private JMenuBar menuBar = null;
	private JComponent statusBar = null;
	private JToolBar[] toolBars = null;
	private MainApplicationView mainView = null;		
	/**
	 * Package-visible and shared by getMenuBar, getToolBars, processEvent and the full-screen
	 * switching.
	 */
	MenuToolBarHelper helper = null;
	Action _exitAction = null;	
	Action _helpAction = null;	
	Action _detachAction = null;	
	/**
	 * A shortcut matches only when Ctrl is the sole modifier held. For example, Ctrl+Shift+M does
	 * nothing because getModifiersEx then also carries the Shift bit.
	 */
	private class FSApplicationKeyListener implements KeyListener {
		
		public void keyPressed(KeyEvent e) {
		     if (e.getKeyCode() == KeyEvent.VK_M && e.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK) {
		    	 boolean isCapable=false;
				try {
					// The capability counts as false when the user description cannot be read, so
					// the no-capability message is shown.
					isCapable = sessionHolder.getUserDescription().actions.get(UserAction.USE_DEBUGGING_FEATURES);
				} catch (ForecastingSessionException e1) {
				}
				// on ctrl + m the performance viewer should open.
			    	 if(isCapable) {
		    	 					    		 
		    		 new ShowPerformanceViewerAction(sessionHolder).actionPerformed(
		    				 new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, null));					
		    	 	} else {
				    		// Shown instead of the performance viewer when the user lacks the
				    		// debugging capability.
				    		JOptionPane.showMessageDialog(
				    				FsApplication.this.getApplicationWindow(),	
				    				rb.getString("FsApplication.NoCapability.operation.message.txt"));
			    			 
		    	 	}
			} else if (e.getKeyCode() == KeyEvent.VK_N && e.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK) {
		    	// on ctrl + n the create project action should start.
		    	 boolean isCapable = false;
					try {
						isCapable = sessionHolder.getUserDescription().actions.get(
								UserAction.CREATE_PROJECTS);
					} catch (ForecastingSessionException e1) {}
					// if true create the project
		    		 if(isCapable)
		    			 new NewProjectAction(sessionHolder).actionPerformed(
		    					new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, null));		    						 
		    			 else
		    				 JOptionPane.showMessageDialog(
		    						 FsApplication.this.getApplicationWindow(), 
		    						 rb.getString("FsApplication.NoCapability.createproject.message.txt"));
		    		
			}else if (e.getKeyCode() == KeyEvent.VK_O && e.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK) {
				// on ctrl + o the open project screen should be displayed.
		    	new OpenProjectListAction(sessionHolder, 
		    			1, (Frame)getApplicationWindow()).actionPerformed(
	    			 	new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, null));
			}
		}

	    	/**
	    	 * Only key presses are handled. Releases and typed keys are ignored.
	    	 */
	    	public void keyReleased(KeyEvent e) {
		}

	    	public void keyTyped(KeyEvent e) {
		}
		
	}
	/**
	 * Checks whether the error is because of Server Connection or some other reason
	 * @param e the exception to check
	 * @return Boolean
	 */
	private boolean isServerConnectionAvailable(Exception e){
		// Returns true unless the innermost cause is an IOException. For example, an error
		// wrapping a socket IOException returns false.
		Throwable rootCause = ApplicationErrorHandler.getRootCause(e);
		return !(rootCause instanceof IOException) ;
	}
	/**
	 * 
	 * @param parent Component
	 */
	public static void showMessageOnEscapeAction(Component parent)
	{
		// Static, so any component can show the warning without holding the application instance.
		String message = rb.getString("FsApplication.OnEscapeAction.message.txt");
		GenericOptionPane.showMessageDialog(parent, message,
				rb.getString("FsApplication.message.title.txt"), JOptionPane.WARNING_MESSAGE);
	}
	
	/**
	 * The busy indicator surrounds the swap. Full-screen mode disables the View, Series and
	 * Project menus and the forecast project toolbar action. Leaving it re-enables the menus and
	 * re-enables the action only for users with the modify-forecasts capability.
	 */
	public void doFullScreenExpansion(FullScreenView fsView) {
		BusyStateIndicator.setBusy(true);
		if(viewAndSeriesAndProjectMenus == null)
			viewAndSeriesAndProjectMenus = getMenusFromMainFrame();
		
		// The main component must be removed first because BorderLayout.CENTER holds one component
		// at a time, and the full-screen view takes its place.
		if(fsView.isFullScreen()){
			((JFrame) getApplicationWindow()).getContentPane().remove(mainView.getCurrentComponent());
			((JFrame) getApplicationWindow()).getContentPane().add(fsView.getViewComponent(), BorderLayout.CENTER);
			if(viewAndSeriesAndProjectMenus != null) {
				 Iterator<JMenu> itr8tor =  viewAndSeriesAndProjectMenus.iterator();
				 while(itr8tor.hasNext()) {
					 JMenu menu = itr8tor.next();
					menu.setEnabled(false);
				}			
				
			}
			helper.getForecastProjectToolBarAction().setEnabled(false);
		} else {
			// The component is taken before removal and handed back through addBackAnalyzerView.
			// This requires fsView to be a ModelAnalyzerFullScreenViewComponent, or the cast
			// fails.
			Component comp = fsView.getViewComponent();
			((JFrame) getApplicationWindow()).getContentPane().remove(fsView.getViewComponent());
			((ModelAnalyzerFullScreenViewComponent) fsView).addBackAnalyzerView(comp);
			((JFrame) getApplicationWindow()).getContentPane().add(mainView.getCurrentComponent(), BorderLayout.CENTER);
			if(viewAndSeriesAndProjectMenus != null) {
				 Iterator<JMenu> itr8tor =  viewAndSeriesAndProjectMenus.iterator();
				 while(itr8tor.hasNext()) {
					 JMenu menu = itr8tor.next();
					menu.setEnabled(true);
				}	
				
			}
			// Modify forecast should be enabled depending on user capabilities.
			boolean isCapable = false;
			// If the capability cannot be read, the action stays disabled after leaving full
			// screen.
			try {
				isCapable = sessionHolder.getUserDescription().actions.get(
						UserAction.MODIFY_FORECASTS);
			} catch (ForecastingSessionException e) {}
			helper.getForecastProjectToolBarAction().setEnabled(isCapable);
		}
		((JFrame) getApplicationWindow()).getContentPane().validate();
		((JFrame) getApplicationWindow()).getContentPane().repaint();
		BusyStateIndicator.setBusy(false);
	}
	
	/**
	 * Gets the menus corresponding to menu : Series, View and Project
	 * @return ArrayList
	 */
	private ArrayList<JMenu> getMenusFromMainFrame(){
		// Menus are matched by their text, ignoring case and with mnemonic markers stripped from
		// the resource labels, so the result depends on the current locale's labels. A window that
		// is not a JFrame yields an empty list.
		Window win = getApplicationWindow();
		ArrayList menus = new ArrayList();
		if(win instanceof JFrame) {
			JFrame mainFrame = (JFrame)win;
			JMenuBar menuBar = mainFrame.getJMenuBar();
			int cnt = menuBar.getMenuCount();
			JMenu menu = null;
			String menuTxt = null;
			// check for Series, View and Project
			for(int i = 0; i < cnt; i++) {
				menu = menuBar.getMenu(i);
				menuTxt = menu.getText();
				String seriesmenuName = Util.getLabelWithoutMnemonic(
						rb.getString("MenuToolBarHelper.menu.series.label.txt"));
				String viewmenuName = Util.getLabelWithoutMnemonic(
						rb.getString("MenuToolBarHelper.menu.view.label.txt"));
				String projectmenuName = Util.getLabelWithoutMnemonic(
						rb.getString("MenuToolBarHelper.menu.project.label.txt"));
				// if matches add it to the list
				if(menuTxt.equalsIgnoreCase(viewmenuName) || menuTxt.equalsIgnoreCase(seriesmenuName)
						|| menuTxt.equalsIgnoreCase(projectmenuName)) {					
					menus.add(menu);
				}				
			}			
		}
		return menus;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.application.FsMemento#getBYVarDelimiter()
	 */
	public String getBYVarDelimiter() {
		// Each memento getter returns null once exit or close has cleared mainView.
		return mainView == null ? null : mainView.getBYVarDelimitersProperty();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.application.FsMemento#getLHSView()
	 */
	public String getLHSView() {
		// Like the other memento getters, this delegates to the current main view.
		return mainView == null ? null : mainView.getSelectedLHSView();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.application.FsMemento#getRHSView()
	 */
	public String getRHSView() {
		return mainView == null ? null : mainView.getSelectedRHSView();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.application.FsMemento#getSeriesSelection()
	 */
	public String getSeriesSelection() {
		// Returns the main view's series selection, or null after mainView has been cleared.
		return mainView == null ? null : mainView.getSeriesSelectionProperty();
	}	
}
