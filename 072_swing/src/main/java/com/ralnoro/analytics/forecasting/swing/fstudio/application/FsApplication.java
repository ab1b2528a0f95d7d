package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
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
import java.util.Observable;
import java.util.Observer;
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Creates the application menu bar, status bar,
 * tool bar, initializes the main application view and arranges the different components
 * in the application.In the "show" it arranges the tool bars etc to the Frame.
 */
public class FsApplication extends SwingRichApplication implements DomainEventReceiver,
		Observer,FullScreenExpansionListener {
	
	private ForecastingSessionHolder sessionHolder;
	/**
	 * resource bundle to get text from properties file.
	 */
	
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");
	/**
	 * Class loader is used to load any image used by this class. 
	 */
	private ClassLoader cl;

	// keeps track of the view, series and project menus of the application
	private ArrayList<JMenu> viewAndSeriesAndProjectMenus;
		
	/**
	 * Default constructor for the class.
	 * Initializes the preferences and creates the main application
	 * view, the menu bar, the tool bars and the status bar.
	 */
	public FsApplication() {
		// Closing is handled by the window listener added in show(), which routes through close()
		// and the exit action instead of letting Swing dispose the frame.
		super(WindowConstants.DO_NOTHING_ON_CLOSE);
	
		// Used for saving the preferences only when the user wants to save the session,
		// otherwise not.
		if (PreferenceManager.getInstance().isSessionSave()) {
			// In session-save mode the instance is marked new; in application-save mode it is not.
			// With neither mode set, the flag is left unchanged.
			PreferenceManager.getInstance().setNewClientInstance(true);
		// Used for saving the preferences only when the user wants to save the application,
		// otherwise not.
		} else if (PreferenceManager.getInstance().isApplicationSave()) {
			PreferenceManager.getInstance().setNewClientInstance(false);
		}
		
		// initialize main application view
		mainView = new MainApplicationView();
		//initialize for full screen expansion
		mainView.getModelAnanlyzerFullScreenView().addFullScreenExpansionListener(this);

		// set menu bar
		menuBar = getMenuBar();

		// set tool bars
		toolBars = getToolBars();

		// set status bar
		statusBar = getStatusBar();
		//register for domain events.
		SubscriptionTokenFactory.createToken().register(this);
        cl = this.getClass().getClassLoader();

	}

	/**
	 * Constructor for the class.
	 * invoke the base constructor with the same parameters
	 * @param closeOperation
	 *            specifies what happens when the user closes this window
	 * @see javax.swing.JFrame#setDefaultCloseOperation
	 */
	public FsApplication(int closeOperation) {
		// This constructor builds no view, menu bar, tool bar or status bar and leaves cl unset,
		// which show() reads for the frame icon.
		super(closeOperation);
	}

	/**
	 * Performs any cleanup post close, such as saving user preferences.
	 */
	public void close() {
		// The exit action acts only after it has received a session-opened event; before that,
		// this call does nothing and the window stays open. On success it can end the process, so
		// the field resets below may never run.
		getExitAction().actionPerformed(new ActionEvent(getApplicationWindow(), ActionEvent.ACTION_PERFORMED, null));
		// performs cleanup activities
		if (!getApplicationWindow().isDisplayable()) {
			mainView = null;
			menuBar = null;
			toolBars = null;
			statusBar = null;
		}
		
	}

	/**
	 * Shows the frame and performs the layout of the various components for the
	 * event.
	 */
	public void show() {
		JFrame mainFrame = (JFrame) getApplicationWindow();
		mainFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		mainFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});

		JMenuBar menuBar = getMenuBar();

		if (menuBar != null) {
			mainFrame.setJMenuBar(menuBar);
		}
		JToolBar[] tools = getToolBars();
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout(10,5));
		JPanel tb = new JPanel();
		if ((tools != null) && (tools.length > 0)) {
			tb.setLayout(new BoxLayout(tb, BoxLayout.X_AXIS));
			for (int i = 0; i < tools.length; i++) {
				tb.add(Box.createHorizontalStrut(5));
				tools[i].setFloatable(false);
				tb.add(tools[i]);
			}
		}
		// The panel has not been laid out yet, so getHeight() returns 0 and this is a 110 x 0
		// horizontal spacer.
		tb.add(Box.createRigidArea(new Dimension(110,
				tb.getHeight())));
		
		JPanel comboBoxPanel = new JPanel();
		comboBoxPanel.setLayout(new BoxLayout(comboBoxPanel,BoxLayout.X_AXIS));
		// The height is 0 here too, giving a 200 x 0 spacer before the glue.
		comboBoxPanel.add(Box.createRigidArea(new Dimension(200,
				comboBoxPanel.getHeight())));
		
		comboBoxPanel.add(Box.createHorizontalGlue());
		p.add(tb,BorderLayout.WEST);
		p.add(comboBoxPanel,BorderLayout.CENTER);
		
		DefaultReceiverView reconiliationComponent = new DefaultReceiverView(
			new ReconciliationView(sessionHolder));
		p.add(reconiliationComponent.getViewComponent(),BorderLayout.EAST);
		mainFrame.getContentPane().add(p, BorderLayout.NORTH);
		mainFrame.getContentPane().add(getView().getViewComponent(),
				BorderLayout.CENTER);
		JComponent statusBar = getStatusBar();
		if (statusBar != null) {
			mainFrame.getContentPane().add(statusBar, BorderLayout.SOUTH);
		}

		mainFrame.setTitle(getTitle());
		mainFrame.setIconImage(new ImageIcon(cl
				.getResource("images/Forcaststdo16.gif"))
				.getImage());
			KeyListener keyListener = new FSApplicationKeyListener();
			SwingUtil.addKeyListener(mainFrame.getRootPane(), keyListener);
			
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        if (hb != null) {
            HelpSet hs = ForecastStudioHelp.getHelpSet();
            hb.enableHelpKey(mainFrame.getRootPane(), "HelpBroker ", hs);
        } 
        									
		// The frame is shown first. The project list opens automatically only when a session
		// holder is already known.
		mainFrame.show();
		if (sessionHolder != null) {
			Action openProjectListScreenAction = new OpenProjectListAction(
					sessionHolder, SwingConstants.VERTICAL, mainFrame);
			VirtualButton button = new VirtualButton(openProjectListScreenAction);
			// doClick fires the action as if the user had pressed the button.
			button.doClick();

			}
		
		}
	
	/**
	 * Processes the domain event by setting proper title for the main
	 * frame,enabling the tabs in the menu bar.
	 * @param event
	 * 
	 */
	public void processEvent(DomainEvent event) {
		// project events
		if (event.getID() == 0) {
			// project closed
			if (event.getTag() == 1) {
				// The old center component is removed before setIsAnyProjectOpened changes the
				// flag, and the new one is added after, so the component taken out is the one
				// actually in the content pane.
				setTitle(rb.getString("AppMainWindow.default.title"));
				 //save the user preferences only when the user enabled saving the preferences while closing them.
		    	if(PreferenceManager.getInstance().isSessionSave()){
		    		PreferenceManager.getInstance().savePreferences();
		    	}
				helper.enableSeriesMenu(false,false);
				helper.enableViewMenu(false,false);
				
				// after closing the last project set the newclientInstance to false
				PreferenceManager.getInstance().setNewClientInstance(false);
				((JFrame) getApplicationWindow()).getContentPane().remove(
						mainView.getCurrentComponent());
				
				mainView.setIsAnyProjectOpened(false);
				((JFrame) getApplicationWindow()).getContentPane().add(
						mainView.getCurrentComponent(), BorderLayout.CENTER);
				((JFrame) getApplicationWindow()).getContentPane().validate();
				((JFrame) getApplicationWindow()).getContentPane().repaint();

			} else if (event.getTag() == 0
					|| event.getTag() == 5
					|| event.getTag() == 3) {
				ForecastingProject project = (ForecastingProject) event
						.getDomainObject();
				setTitle(rb.getString("AppMainWindow.default.title")
						+ " - "
						+ ((ForecastingProject) event.getDomainObject())
								.getSystemName());
				helper.enableSeriesMenu(true,true);
				helper.enableViewMenu(true,true);

				// Change the mainApplication view to MainApplicationView View since a project is opened.
				if (event.getTag() == 0 
						|| event.getTag() == 5) {
					((JFrame) getApplicationWindow()).getContentPane().remove(
							mainView.getCurrentComponent());
					// The same order as the close branch applies: remove with the old flag, then
					// set the flag, then add. Tag 3 only updates the title and menus and leaves
					// the center component in place.
					mainView.setIsAnyProjectOpened(true);
					((JFrame) getApplicationWindow()).getContentPane().add(
							mainView.getCurrentComponent(), BorderLayout.CENTER);
					((JFrame) getApplicationWindow()).getContentPane().validate();
					((JFrame) getApplicationWindow()).getContentPane().repaint();
					
					menuBar.validate();
					menuBar.repaint();
					
				}

			}
		} else if(event.getID()==11){
			// session opened
			if(event.getTag()== 0){
				ForecastingSession session = (ForecastingSession)event.getDomainObject();
				// When a session opens with no project open, the series and view menus stay
				// disabled.
				if(!mainView.isAnyProjectOpened()){
					helper.enableSeriesMenu(false,false);
					helper.enableViewMenu(false,false);
				}
				try{
					sessionHolder = DomainHolderMap.getSessionHolder(session);
					// Observing the session holder routes its exceptions to update(), which ends
					// the application.
					sessionHolder.addObserver(this);
				}catch(ForecastingException e){
					//Log the message
					e.printStackTrace();
				}
			}
		} else if (event.getID() == 13) {
			// doClick toggles the check box menu item and fires its action, keeping the menu in
			// step with the preference.
			if(event.getTag() == 0){
				// synch with the menu items of the menu bar.
				helper.notesChkBxmenuItem.doClick();
			}else if(event.getTag() == 1){ 
				// synch with the menu items of the menu bar.
				helper.propsChkBxmenuItem.doClick();
			}
		}
		 
		menuBar.validate();
		menuBar.repaint();

		((JFrame) getApplicationWindow()).getContentPane().validate();
		((JFrame) getApplicationWindow()).getContentPane().repaint();
	}

	/**
	 * Identifies the event that this domain event receiver accepts. Returns
	 * ProjectEvent, SessionEvent and preference change events for which the
	 * MainApplicationView needs to be modified.
	 * 
	 * @return an array of all the <code>DomainEvent</code> subclasses that
	 *         this receiver accepts.
	 */
	public Class[] getReceivableEvents() {
		return new Class[] { ProjectEvent.class, SessionEvent.class, PreferenceChangeEvent.class };
	}

	
	/**
	 * Accesses the title string of the application.
	 * 
	 * @return a string identifying the application
	 */
	public String getTitle() {
		return rb.getString("AppMainWindow.default.title");
	}

	/**
	 * Gets the menu bar to be added to the main window after being configured
	 * with Menu Helper.
	 * 
	 */
	protected JMenuBar getMenuBar() {
		// The constructor calls this before getToolBars, so this branch is the one that creates
		// helper; the detach action is set only here, and getToolBars then reuses the same helper.
		if (menuBar == null && helper == null) {
			helper = new MenuToolBarHelper();

			helper.setForecastingViewAction(mainView
					.getForecastResultsAction());
			helper.setModelViewAction(mainView.getModelSelectionListAction());
			helper.setSeriesAnalyzerAction(mainView.getSeriesAnalyzerAction());
			helper.setScenarioAnalyzerAction(mainView
					.getScenarioAnalyzerAction());
			helper.setSeriesPropertiesAction(mainView
					.getSeriesPropertiesAction());
			helper.setNotesAction(mainView.getNotesAction());
			helper.setHeirFilterViewAction(mainView.getHeirTableViewAction());
			helper.setHeirTableViewAction(mainView.getHeirFilterViewAction());
			helper.setHeirTreeViewAction(mainView.getHeirTreeViewAction());
			helper.setCustomizerAction(mainView.getViewCustomizerAction());
			helper.setForecastingViewCustomizerAction(mainView.getForecastingViewCustomizerAction());
			helper.setExitAction(getExitAction());
			helper.setHelpAction(getHelpAction());
			helper.setDetachAction(getDetachAction() );
			menuBar = helper.getMenuBar();
		}
		return menuBar;
	}

	/**
	 * Gets the status bar component configured with default properties.
	 * Retrieves the statusbar component and merge them into the status bar of
	 * this application.
	 */
	protected JComponent getStatusBar() {
		if (statusBar == null) {
			statusBar = (JComponent) new StatusBarComponent(
					ApplicationConfigurationHelper.isDevelopment())
					.getViewComponent();
		}
		return statusBar;
	}

	/**
	 * Gets the tool bars for the window merged with Menu helper to those for
	 * Model Selection List and the Forecast Results Views.
	 */
	protected JToolBar[] getToolBars() {
		if (toolBars == null) {
			if (helper == null) {
				helper = new MenuToolBarHelper();
				helper
						.setForecastingViewAction(mainView
								.getForecastResultsAction());
				helper.setModelViewAction(mainView
						.getModelSelectionListAction());
				helper.setSeriesAnalyzerAction(mainView
						.getSeriesAnalyzerAction());
				helper.setScenarioAnalyzerAction(mainView
						.getScenarioAnalyzerAction());
				helper.setSeriesPropertiesAction(mainView
						.getSeriesPropertiesAction());
				helper.setNotesAction(mainView.getNotesAction());
				helper.setHeirFilterViewAction(mainView
						.getHeirTableViewAction());
				helper.setHeirTableViewAction(mainView
						.getHeirFilterViewAction());
				helper.setHeirTreeViewAction(mainView.getHeirTreeViewAction());
				helper.setCustomizerAction(mainView.getViewCustomizerAction());
				helper.setForecastingViewCustomizerAction(mainView.getForecastingViewCustomizerAction());
				helper.setExitAction(getExitAction());
				helper.setHelpAction(getHelpAction());
			}
			toolBars = helper.getToolBars();

		}
		return toolBars;
	}

	/**
	 * Gets the main application view.
	 */
	public View getView() {
		return mainView;
	}

	/**
	 * Called the first time the window is rendered. Attaches the busy state
	 * indicator for the window and sets the error handler for the window
	 * methods and set the default size for the window.
	 */
	protected void init() {
		// The indicators and error handler are attached to the window once, at first render.
		new BusyStateIndicator(getApplicationWindow());
		new ModalBusyStateIndicator(getApplicationWindow());
		new ApplicationErrorHandler((Frame) getApplicationWindow());
		// set the default size of the application on initialization
		setDefaultSize();
	}

	/**
	 * Sets the default size of the application in maximized state. 
	 * Considers other desktop properties like OS specific windows,
	 * toolbars and all
	 */
	private void setDefaultSize() {
		// get the current screen insets
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Insets screenInsets = toolkit
				.getScreenInsets(getApplicationWindow().getGraphicsConfiguration());
		Dimension dimen = toolkit.getScreenSize();

		// now calculate the maximized height of the application screen
		int screenHeight = dimen.height
				- // subtract bottom inset
				screenInsets.bottom
				- // subtract top inset
				screenInsets.top;

		// now calculate the maximized width of the application screen.
		int screenWidth = dimen.width
				- // subtract left inset
				screenInsets.left
				- // subtract right inset
				screenInsets.right;

		// The origin is moved past the left and top insets; the width and height subtract the insets. For example, a
		// 1920 x 1080 screen with a 40-pixel bottom inset gives 1920 x 1040.
		int screenX = screenInsets.left;
		int screenY = screenInsets.top;

		// setting the bounds for the application window.
		getApplicationWindow().setBounds(screenX, screenY, screenWidth,
				screenHeight);

	}

	Action _helpAction = null;

	/**
	 * Action that displays the help window. Upon the user clicking the
	 * "Help Topics" menu item or by pressing "F1" , it is activated to 
	 *  support the
	 * help sub-system.
	 */
	class HelpAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			// The new thread only queues the work, so the help broker is still driven on the event
			// dispatch thread, after the current event has finished.
			Thread thread = new Thread() {
				public void run() {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							HelpBroker hb = ForecastStudioHelp.getHelpBroker();

							if (hb != null) {
								hb.setCurrentID((String) null);
                                		((DefaultHelpBroker)hb).setActivationWindow(getApplicationWindow());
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
	 * Gets the help action object
	 */
	Action getHelpAction() {
		if (_helpAction == null) {
			_helpAction = new HelpAction();
		}
		return _helpAction;

	}

	Action _exitAction = null;

	/**
	 * Action that closes the current project and exits the application. 
	 * This closes the current project, closes the session and disposes the application
	 * window. Also saves any changes to the preference sets.
	 */
	class ApplicationExitAction extends AbstractAction implements ReceiverAction {
		/**
		 * Both holders are set only by processEvent below. Until a session event arrives,
		 * actionPerformed does nothing.
		 */
		ForecastingSessionHolder _sessionHolder = null;

		ForecastingProjectHolder _projectHolder = null;

		/**
		 * Called to process the user event. If a session is open, the current
		 * project is reconciled, saved and closed when it has a reconciled hierarchy,
		 * after that it shuts down the session. 
		 * If any error occurs while doing these tasks, an error dialog is shown and the application exits. 
		 */
		public void actionPerformed(ActionEvent e) {

			if (_sessionHolder != null) {
				// turn on busy indicator while the application is closing
				BusyStateIndicator
						.setBusy(
								true,
								rb
										.getString("FsApplication.closing.session.application.txt"),
								rb
										.getString("FsApplication.closing.application.txt"));
				// When System.exit is reached, the finally block below does not run, so the busy
				// indicator is cleared only when "uispec.test" is set or no exit call is reached.
				// Each catch disposes the window and exits with status -1, which Unix shells
				// report as 255.
				try {
					// The project is reconciled, saved and closed only when it has a hierarchy and
					// its reconciliation state is true. Otherwise the session is closed without
					// saving the project here.
					if (_projectHolder != null
							&& _projectHolder.getDataSpecificationHolder()
									.isHierarchyPresent()
							&& _projectHolder.getReconciliationState()) {
						ReconciliationCheck reconCheck = new ReconciliationCheck(
								_projectHolder, _sessionHolder, false);
						reconCheck.actionPerformed(e);

						// save and close the project
						_projectHolder.save();
						_sessionHolder.getPreferencesHolder().save();
						_sessionHolder.closeCurrentProject();
					}

					// now close the session
					_sessionHolder.close();
					// dispose application frame
					getApplicationWindow().dispose();
					// fire session close event
					_sessionHolder.createSessionEvent(1)
							.fire();
					
					// performs cleanup activities
					mainView = null;
					menuBar = null;
					toolBars = null;
					statusBar = null;

					// exit the program only when the "uispec.test" property is not set
					String s = System.getProperty("uispec.test");

					 //save the user preferences only when the user enabled saving the preferences while closing them.
			    	if(PreferenceManager.getInstance().isApplicationSave()){
			    		PreferenceManager.getInstance().savePreferences();
			    	}
					
					
					if (s == null) {
						System.exit(0);
					}

				} catch (ForecastingSessionException ex) {
					GenericOptionPane
							.showErrorDialog(
									getApplicationWindow(),
									rb
											.getString("FsApplication.unableToCloseProject.txt"),
									rb
											.getString("FsApplication.message.title.txt"),
									ex); 
					getApplicationWindow().dispose();
					System.exit(-1);
				} catch (ForecastingProjectException ex) {
					GenericOptionPane
							.showErrorDialog(
									getApplicationWindow(),
									rb
											.getString("FsApplication.exception.while.saving.project.txt"),
									rb
											.getString("FsApplication.message.title.txt"),
									ex); 
					getApplicationWindow().dispose();
					System.exit(-1);
				} catch (BackingStoreException ex) {
					GenericOptionPane
					.showErrorDialog(
							getApplicationWindow(),
							rb
									.getString("FsApplication.Exception.while.saving.preferences.txt"),
							rb
									.getString("FsApplication.message.title.txt"),
							ex); 
					getApplicationWindow().dispose();
					System.exit(-1);
				}
				catch (ForecastingException ex) {
					GenericOptionPane
							.showErrorDialog(
									getApplicationWindow(),
									rb
											.getString("FsApplication.Unable.to.close.project.or.session.txt"),
									rb
											.getString("FsApplication.message.title.txt"),
									ex); 
					getApplicationWindow().dispose();
					System.exit(-1);
				} finally {
					// turn of the busy indicator
					BusyStateIndicator.setBusy(false);
				}
			}
		}

		/**
		 * Defines the domain events that can be received by this receiver.
		 * 
		 */
		public Class[] getReceivableEvents() {
			Class evs[] = new Class[2];
			evs[0] = SessionEvent.class;
			evs[1] = ProjectEvent.class;
			return evs;
		}

		/**
		 * Process the domain events received that can cause a state change in
		 * session or a change in the currentproject.
		 */
		public void processEvent(DomainEvent event) {
			// look for events that can cause a state change on the session or a
			// change in the current project
			if ((event.getID() == 11)
					&& (event.getTag() == 0)) {

				ForecastingSession session = (ForecastingSession) event
						.getDomainObject();
				try {
					_sessionHolder = DomainHolderMap
							.getSessionHolder(session);

				} catch (ForecastingException ex) {
				}
			} else if (event.getID() == 0) {
				if (event.getTag() == 0
						|| event.getTag() == 3
						|| event.getTag() == 5) {
					ForecastingProject project = (ForecastingProject) event
							.getDomainObject();
					if (project != null) {
						try {
							_projectHolder = DomainHolderMap
									.getProjectHolder(project);
						} catch (ForecastingException ex) {
						}
					}
				} else if (event.getTag() == 1) {
					// Clearing the holder on project close means a later exit skips the
					// save-and-close step.
					_projectHolder = null;
				}
			}

		}

	}

	/**
	 * Gets the ApplicationExitAction object
	 */
	Action getExitAction() {
		if (_exitAction == null) {
			// A single instance is created and shared by the menu bar, the tool bars and close().
			// The wrapper lets the inner action receive session and project events.
			_exitAction = new DefaultReceiverAction(
					new ApplicationExitAction());
		}
		return _exitAction;
	}
	
	//  Detach action object
	Action _detachAction = null;
	//Detach action 
	Action getDetachAction(){
		
		// While mainView.isEmptyFilter is true, this returns null and is retried on the next call.
		if (_detachAction == null && !mainView.isEmptyFilter 	) {
			_detachAction = new DetachAction(mainView.getToggleViewGroup());
			
		}
		return _detachAction;
		
		
		
	}
	
	private JMenuBar menuBar = null;

	private JComponent statusBar = null;

	private JToolBar[] toolBars = null;

	private MainApplicationView mainView = null;

	// shared with whoever needs it
	MenuToolBarHelper helper = null;

	
	private class FSApplicationKeyListener implements KeyListener{
		public void keyPressed(KeyEvent e) {
				// The modifier test is an exact match, so only Ctrl alone triggers the shortcut;
				// Ctrl+Shift+M, for example, does nothing. sessionHolder is passed as it stands
				// and may still be null before a session opens.
				if(e.getKeyCode() == KeyEvent.VK_M){
						if(e.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK){
								ShowPerformanceViewerAction viewerAction = new ShowPerformanceViewerAction(sessionHolder);
								viewerAction.actionPerformed(new ActionEvent(e.getSource(),ActionEvent.ACTION_PERFORMED,null));
						}
				}else if(e.getKeyCode() == KeyEvent.VK_N){
					if(e.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK){
						NewProjectAction newProjectAction = new NewProjectAction(sessionHolder);
						newProjectAction.actionPerformed(new ActionEvent(e.getSource(),ActionEvent.ACTION_PERFORMED,null));
				}		
					
				}else if(e.getKeyCode() == KeyEvent.VK_O){
					if(e.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK){
						OpenProjectListAction openProjectListAction = new OpenProjectListAction(sessionHolder,SwingConstants.VERTICAL,((Frame)getApplicationWindow()));
						openProjectListAction.actionPerformed(new ActionEvent(e.getSource(),ActionEvent.ACTION_PERFORMED,null));
				}		
				
				}						
			
		}
		public void keyReleased(KeyEvent e) {
			
		}
		public void keyTyped(KeyEvent e) {
			
		}
		
	}// End of private class FSApplicationKeyListener
	
	public void update(Observable o, Object arg) { 
			// Notifications that are not exceptions are ignored. Any exception shows a dialog and
			// ends the process with status 1.
			if(arg instanceof Exception == false){
				return;
			}
				String errorMessage;
				// A root cause of IOException selects the connection message; any other root cause
				// selects the serious-error message.
				if(isServerConnectionAvailable((Exception)arg) ){
						errorMessage = rb.getString("FsApplication.SeriousError.txt");
				}else{
						errorMessage = rb.getString("FsApplication.ConnectionException.txt");	
				}
				GenericOptionPane.showErrorDialog(getApplicationWindow(),errorMessage,rb.getString("FsApplication.message.title.txt"),(Exception)arg);
				
				System.exit(1);
		}
	
	private boolean isServerConnectionAvailable(Exception e){
		Throwable rootCause = ApplicationErrorHandler.getRootCause(e);
		if(rootCause instanceof IOException){
			return false;
		}else
			return true;
		}
	
   public static void showMessageOnEscapeAction(Component parent){
		String errormsg = rb.getString("FsApplication.OnEscapeAction.message.txt");
		//Display the message
		GenericOptionPane.showMessageDialog(parent,errormsg, rb.getString("FsApplication.message.title.txt"),JOptionPane.WARNING_MESSAGE);


	}
   //Swaps the main view with the full screen view of the model analyzer and back.
	//The view, series and project menus are disabled while the full screen view is shown
	//and enabled again when it is left.
	public void doFullScreenExpansion(FullScreenView fsView){
		
			// The busy indicator is cleared at the end only; the swap and menu toggling run in
			// between.
			BusyStateIndicator.setBusy(true);
			//init if not inited 
			if(viewAndSeriesAndProjectMenus==null){
				// The menus are looked up once, on the first expansion, and cached; menus added to
				// the bar later are never enabled or disabled here.
				viewAndSeriesAndProjectMenus=  getMenusFromMainFrame() ;
			}
			
			//change to model analyzer
			if(fsView.isFullScreen() ){
				
				((JFrame) getApplicationWindow()).getContentPane().remove(
						mainView.getCurrentComponent());
				

				((JFrame) getApplicationWindow()).getContentPane().add(
						fsView.getViewComponent(), BorderLayout.CENTER);
				//disable all menus 
				if(viewAndSeriesAndProjectMenus != null){
					Iterator<JMenu> itr = viewAndSeriesAndProjectMenus.iterator();
					JMenu menu;
					while(itr.hasNext()){
						menu = itr.next();
						menu.setEnabled(false);
					}//End of while loop
				}//End if viewAndSeriesAndProjectMenus != null
			}else{//filter view
				// A Swing component has a single parent, so it is taken out of the content pane
				// before being handed back to the full-screen view. The cast requires fsView to be
				// a ModelAnalyzerFullScreenViewComponent.
				Component comp = fsView.getViewComponent();
				((JFrame) getApplicationWindow()).getContentPane().remove(
						fsView.getViewComponent());
				((ModelAnalyzerFullScreenViewComponent)fsView).addBackAnalyzerView(comp);
				
				((JFrame) getApplicationWindow()).getContentPane().add(
						mainView.getCurrentComponent(), BorderLayout.CENTER);
				//enable all menus 
				if(viewAndSeriesAndProjectMenus != null){
					Iterator<JMenu> itr = viewAndSeriesAndProjectMenus.iterator();
					JMenu menu;
					while(itr.hasNext()){
						menu = itr.next();
						menu.setEnabled(true);
					}//End of while loop
				}//End if viewAndSeriesAndProjectMenus != null
			}
			// validate and repaint  to put new component
			((JFrame) getApplicationWindow()).getContentPane().validate();
			((JFrame) getApplicationWindow()).getContentPane().repaint();
		
			BusyStateIndicator.setBusy(false);
		
	}
	
	//reads the view, series and project menus from the menu bar in the main frame application 
	// we use this to disable those menus and enable those menus on button click
	private ArrayList<JMenu> getMenusFromMainFrame(){
		Window win = getApplicationWindow();
		ArrayList al = new ArrayList();//to hold the menus
		// For a non-JFrame window this returns an empty list, which is then cached, so no menu is
		// ever toggled.
		if(win instanceof JFrame == false){
			return al;
		}
		JFrame mainFrame = (JFrame) win ;
		JMenuBar menuBar = mainFrame.getJMenuBar();
		int cnt = menuBar.getMenuCount();
		
		JMenu menu = null;
		//loop thru the menu and remember the series, view and project menus
		for(int i = 0 ;i< cnt; i++){
			 menu = menuBar.getMenu(i);
			 String menuTxt = menu.getText();
			 // The mnemonic marker is stripped from each resource label so it can be compared with
			 // the JMenu text, which carries no marker. The comparison ignores case.
			 String seriesmenuName  = Util.getLabelWithoutMnemonic(rb.getString("MenuToolBarHelper.menu.series.label.txt")); 
			 String viewmenuName = Util.getLabelWithoutMnemonic(rb.getString("MenuToolBarHelper.menu.view.label.txt"));
			 String projectmenuName = Util.getLabelWithoutMnemonic(rb.getString("MenuToolBarHelper.menu.project.label.txt"));

			 
			 //remember the series, view and project menus since these need to be enabled / disabled 
			 //upon model analyzer  full screen view change
			 if(menuTxt.equalsIgnoreCase(viewmenuName) ||
					 menuTxt.equalsIgnoreCase(seriesmenuName) || 
					 menuTxt.equalsIgnoreCase(projectmenuName)
			 ){
				 al.add(menu);
			 }
			 
		}//end of for loop which loops thru main menu
		
		
		return al;
	}
	
}
