/*
 * Provides the main window used by the demos: a frame with a File menu, an optional View menu, and
 * a BorderLayout panel that callers fill through getWorkbenchPanel. Construction registers the
 * workbench for domain events, builds the open-projects and exit actions, routes window closing to
 * close(), and sets the system look and feel. The inner exit action tracks the current session and
 * project holders from session and project events. On exit it saves and closes them, disposes the
 * window and ends the process. No toolbars or status bar are supplied, and the View menu appears
 * only if both series-properties setters ran before the menu bar was first built.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ActionHelper;
import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ToggleViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingRichApplication;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventSubscriber;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationLauncher;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.OpenProjectListAction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.prefs.BackingStoreException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * The workbench object contains the main reference to the menubar,
 * toolbar and status bar.
 */
public class ForecastStudioWorkbench extends SwingRichApplication implements View, DomainEventSubscriber {
	
	// the main menubar
	private JMenuBar menuBar;
	
	private JPanel mainPanel;
	
	/**
	 * Built once in the constructor and shared with the File menu item, whose text getMenuBar
	 * overrides to Manage Projects.
	 */
	private Action openProjectListScreenAction;
	private Action exitAction;
	/**
	 * Class loader used to find the window icon; only the titled constructor sets it, so it stays
	 * null when the no-argument constructor is used alone.
	 */
	private ClassLoader cl;
	/**
	 * Together with showSeriesPropertiesAction, decides whether getMenuBar adds a View menu; it is
	 * read only when the menu bar is first built.
	 */
	private boolean isSeriesPropPanelAdded;
	
	private ToggleViewAction showSeriesPropertiesAction = null;
		
	public ForecastStudioWorkbench() {
		super();
		
		// The workbench itself ignores the events it receives, because its processEvent is empty;
		// session and project state is kept by the exit action instead.
		SubscriptionTokenFactory.createToken().register(this);
		
		// create the open project list window action
		this.openProjectListScreenAction = ActionHelper.createReceivableAction(
				new OpenProjectListAction(1));	
		
		// The inner action lists the event types it receives in getReceivableEvents and tracks the
		// session and project from them. Both close() and the window listener run it.
		this.exitAction = new DefaultReceiverAction(new WorkbenchExitAction());
		
		// add in a listener to control the busy mouse cursor
		new BusyStateIndicator(getApplicationWindow());
		
		// register an exit listener so we can clean up decent
		getApplicationWindow().addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// The close box goes through the same exit action as a call to close(), so saving
				// and shutdown are the same on both paths.
				close();
			}
		});	
		
		// Runs after the window and its listeners are set up; if the look and feel cannot be set,
		// the error is only printed and the current look stays.
		customizeUI();
	}
	
	/**
	 * Constructor.
	 * @param title - the title of the application window
	 */
	public ForecastStudioWorkbench(String title) {
		this();
		// The icon image is looked up on the class path through this loader; the title and icon
		// are set only here, not by the no-argument constructor that main uses.
		cl = this.getClass().getClassLoader();
		
		setTitle(title);
        ((JFrame)getApplicationWindow()).setIconImage(
        		new ImageIcon(cl.getResource("images/Forcaststdo16.gif")).getImage());
	}
	
    /**
     * Customize the user-interface
     */
    private void customizeUI() { 
    	try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (java.lang.ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		}
    }

	
	/**
	 * Builds the bar on the first call and returns the same instance afterwards, so
	 * series-properties settings changed after that first call never reach the menu.
	 */
	protected JMenuBar getMenuBar() {
		if (menuBar == null) {
			menuBar = new JMenuBar();
			
			// setup the file menu
			JMenu fileMenu = new JMenu("File");
			menuBar.add(fileMenu);
			JMenuItem openProjectMenuItem = fileMenu.add(openProjectListScreenAction);
			openProjectMenuItem.setText("Manage Projects");
			// The View menu needs both the flag and a non-null toggle action; if either is
			// missing, only the File menu is shown.
			if (isSeriesPropPanelAdded && showSeriesPropertiesAction != null) {
				  JMenu viewMenu = new JMenu("View");
				  menuBar.add(viewMenu);
				  String menuItemName = "Series Properties View";
				  JMenuItem menuItem = viewMenu.add(showSeriesPropertiesAction);
				  menuItem.setText(menuItemName);
			}
		}
		
		return menuBar;
	}

	/**
	 * The workbench supplies no status bar or toolbars, so both getters return null.
	 */
	protected JComponent getStatusBar() {
		return null;
	}

	protected JToolBar[] getToolBars() {
		return null;
	}

	protected void init() {
	}

	
	/**
	 * Passes a null event, which the exit action never reads.
	 */
	public void close() {
		getExitAction().actionPerformed(null);
	}

	public View getView() {
		return this;
	}

	/**
	 * Get the workbench main panel
	 */
	public JPanel getWorkbenchPanel() {
		// Created lazily with a BorderLayout; components added without a constraint go to its
		// centre, which is how the demos place their split panes.
		if (mainPanel == null) {
			mainPanel = new JPanel(new BorderLayout());
		}
		return mainPanel;
	}
	
	public Component getViewComponent() {
		return getWorkbenchPanel();
	}

	private Action getExitAction() {
		return this.exitAction;
	}

	/**
	 * The workbench view is read-only, and setEditable ignores its argument.
	 */
	public boolean isEditable() { return false; }
	public void setEditable(boolean editable) {} 	
	
	/**
	 * Launch the workbench UI
	 */
	public static void main(String[] args) {
		// Uses the no-argument constructor, so this class gives the window no title or icon here.
		new ApplicationLauncher(new ForecastStudioWorkbench()).launch();
	}
	
	public void processEvent(DomainEvent event) {
	}

	/**
	 * Inner class that handles the exit programattically.
	 */
	class WorkbenchExitAction extends AbstractAction implements ReceiverAction {

		/**
		 * Set by processEvent from session and project events; each stays null until a matching
		 * event arrives.
		 */
		ForecastingSessionHolder _sessionHolder = null;
		ForecastingProjectHolder _projectHolder = null;
		
		public void actionPerformed(ActionEvent e) {
		
			// Nothing happens until a session holder has been captured; once one is held, the busy
			// cursor is shown while saving and closing.
			if ( _sessionHolder != null) {
				
				BusyStateIndicator.setBusy(true, 
						"Closing Session and Application", "Closing Application");
				
				// handler for exit action from the main window
				// perform closing of the session/project
				try {
					//close and save the current project, if there is one
					if (this._projectHolder != null) {
						// The project save, the preferences save and the current-project close run
						// only when a project holder is present; with only a session, just the
						// session is closed. Any exception here skips the remaining steps.
						_projectHolder.save();
						
						// save the preferences
						_sessionHolder.getPreferencesHolder().save();	
						
						// close the current project held in the session
						_sessionHolder.closeCurrentProject();
					}
					
					// close the session
					_sessionHolder.close();
					// get rid of the application window
					getApplicationWindow().dispose();

					// finally kill the application
					System.exit(0);				
				
				} catch (ForecastingSessionException ex) {
					// Each handler shows its own message with the exception, then disposes the
					// window and exits with status -1; the success path exits with 0.
					GenericOptionPane.showErrorDialog(getApplicationWindow(), 
							"Unable to close project or session ...  ", 
							"SAS Forecast Studio", ex);
					
					// get rid of the application window
					getApplicationWindow().dispose();

					// finally, kill the application
					System.exit(-1);				
					

				} catch (ForecastingProjectException ex) {
					GenericOptionPane.showErrorDialog(getApplicationWindow(), 
							"Exception while saving project ... ", 
							"SAS Forecast Studio", ex);
					
					// get rid of the application window
					getApplicationWindow().dispose();

					// finally, kill the application
					System.exit(-1);
				} catch (BackingStoreException ex) {
					GenericOptionPane.showErrorDialog(getApplicationWindow(), 
							"Exception while saving preferences ... ", 
							"SAS Forecast Studio", ex);
					
					// get rid of the application window
					getApplicationWindow().dispose();

					// finally, kill the application
					System.exit(-1);
				} catch (ForecastingException ex) {
						GenericOptionPane.showErrorDialog(getApplicationWindow(), 
								"Unable to close project or session ... ", 
								"SAS Forecast Studio", ex);
						
						// get rid of the application window
						getApplicationWindow().dispose();

						// finally, kill the application
						System.exit(-1);
				}

				finally {
							
					// System.exit does not return, so this reset is reached only when an unchecked
					// exception leaves the try block.
					BusyStateIndicator.setBusy(false);
				}
			}
		}

		public Class[] getReceivableEvents() {
			// Builds a new array on each call, naming the two event types this action takes.
			Class[] receivableEvents = new Class[2];
			receivableEvents[0] = SessionEvent.class;
			receivableEvents[1] = ProjectEvent.class;			
			return receivableEvents;
		}

		public void processEvent(DomainEvent event) {
			
			// Events are told apart by ID and then by tag. A session event replaces the held
			// session holder; if the lookup fails, the exception is ignored and the previous
			// holder is kept.
			if (event.getID() == 11) {
				// a session has been created ...
				ForecastingSession session = (ForecastingSession) event.getDomainObject();
				try {
					 _sessionHolder = DomainHolderMap.getSessionHolder(session);
				} catch (ForecastingException ex) {}

			} else if (event.getID() == 0) {
				
				// Tag 0 with a non-null project stores the project's holder; if the lookup fails,
				// the holder is cleared and an error is shown under the window title. Tag 1 clears
				// the holder, so a later exit skips saving the project.
				if (event.getTag() == 0) {
					//	a new project has been opened
					ForecastingProject project = (ForecastingProject) event.getDomainObject();
					if (project != null) {
						try {
							_projectHolder = DomainHolderMap.getProjectHolder(project);
						} catch (ForecastingException ex) {
							_projectHolder = null;
							GenericOptionPane.showErrorDialog(getApplicationWindow(), 
									"Unable to access the opened project ... ", 
									((JFrame)getApplicationWindow()).getTitle(), ex);
						} 
					}
				} else if (event.getTag() == 1) {
					// the project has been closed
					_projectHolder = null;
				}
			}
		}
	}
	
	public void doDefaultButtonAction(ActionEvent e) {
	}

	/**
	 * @param isSeriesPropPanelAdded
	 */
	public void setSeriesPropPanelAdded(boolean isSeriesPropPanelAdded) {
		// Has an effect on the View menu only if called before the menu bar is first built.
		this.isSeriesPropPanelAdded = isSeriesPropPanelAdded;
		
	}

	/**
	 * @param showSeriesPropertiesAction
	 */
	public void setShowSeriesPropertiesAction(ToggleViewAction showSeriesPropertiesAction) {
		this.showSeriesPropertiesAction = showSeriesPropertiesAction;

	}

}
