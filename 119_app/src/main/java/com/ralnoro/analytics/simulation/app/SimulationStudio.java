/*
 * Builds and owns the single main window of the simulation application: a frame with a menu bar
 * and toolbar across the top, a split pane with the palette and project explorer on the left and
 * the project tabs on the right, and an optional status panel at the bottom. The constructor
 * registers the one instance. construct() then assembles the frame, with initMenuBar calling one
 * fill method per menu. Much of the content, including the Run menu, the explorer and the status
 * panels, comes from the shared ProjectManager. Both the close box and the Exit item go through
 * exit(), which asks about modified templates and open projects, can cancel, records window and
 * template layout when window sizes are saved, stores the preferences and ends the JVM.
 */
package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.app.action.analyze.OnInputAnalysis;
import com.ralnoro.analytics.simulation.app.action.file.OnDelete;
import com.ralnoro.analytics.simulation.app.action.file.OnNewExperiment;
import com.ralnoro.analytics.simulation.app.action.file.OnNewModel;
import com.ralnoro.analytics.simulation.app.action.file.OnNewProject;
import com.ralnoro.analytics.simulation.app.action.file.OnOpenExperiment;
import com.ralnoro.analytics.simulation.app.action.file.OnOpenModel;
import com.ralnoro.analytics.simulation.app.action.file.OnOpenPreviousProject;
import com.ralnoro.analytics.simulation.app.action.file.OnOpenProject;
import com.ralnoro.analytics.simulation.app.action.file.OnSaveProject;
import com.ralnoro.analytics.simulation.app.action.file.OnSaveProjectAs;
import com.ralnoro.analytics.simulation.app.action.file.OnTemplateNew;
import com.ralnoro.analytics.simulation.app.action.file.OnTemplateOpen;
import com.ralnoro.analytics.simulation.app.action.help.OnAbout;
import com.ralnoro.analytics.simulation.app.action.help.OnOnlineDocumentation;
import com.ralnoro.analytics.simulation.app.action.help.OnSasTechnicalSupport;
import com.ralnoro.analytics.simulation.app.action.tools.OnConfiguration;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.integration.ServiceCenter;
import com.ralnoro.analytics.simulation.utility.SimUtilities;
import com.ralnoro.analytics.simulation.visual.BaseDialog;
import com.ralnoro.analytics.simulation.visual.GUIPreferences;
import com.ralnoro.analytics.simulation.visual.SimTabbedPane;
import com.ralnoro.analytics.simulation.visual.TemplateStateInfo;
import com.ralnoro.analytics.simulation.visual.WindowStateInfo;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * This class initializes the Graphical User Interface for SAS Simulation Studio.
 * This class is not intended to be sub-classed.
 */
public final class SimulationStudio {

    // == Class Data Members ==

    private static final ImageIcon APP_ICON =
            new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/SimStudioApp.gif"));
    /**
     * Menu titles, labels and messages are looked up through GUIUtilities once, when the class is
     * initialized, so these final fields keep whatever text the lookup returned at that moment.
     */
    private static final String FILE_MENU_TITLE = GUIUtilities.getResourceString("File.menu.title");
    private static final String FILE_NEW_MENU_TITLE = GUIUtilities.getResourceString("FileNew.menu.title");
    private static final String FILE_OPEN_MENU_TITLE = GUIUtilities.getResourceString("FileOpen.menu.title");
    private static final String FILE_OPEN_RECENT_LABEL = GUIUtilities.getResourceString("FileOpen.recent.label");
    private static final String FILE_PROJECT_ACTION_LABEL = GUIUtilities.getResourceString("FileProject.action.label");
    private static final String FILE_MODEL_ACTION_LABEL = GUIUtilities.getResourceString("FileModel.action.label");
    private static final String FILE_EXPERIMENT_ACTION_LABEL = GUIUtilities.getResourceString("FileExperiment.action.label");
    private static final String FILE_CLOSE_ACTION_LABEL = GUIUtilities.getResourceString("FileClose.action.label");
    private static final String FILE_SAVE_ACTION_LABEL = GUIUtilities.getResourceString("FileSave.action.label");
    private static final String FILE_SAVE_AS_ACTION_LABEL = GUIUtilities.getResourceString("FileSaveAs.action.label");
    private static final String FILE_EXIT_ACTION_LABEL = GUIUtilities.getResourceString("FileExit.action.label");
    private static final String TEMPLATE_NEW_ACTION_LABEL = GUIUtilities.getResourceString("TemplateNew.action.label");
    private static final String TEMPLATE_OPEN_ACTION_LABEL = GUIUtilities.getResourceString("TemplateOpen.action.label");

    private static final String RUN_MENU_TITLE = GUIUtilities.getResourceString("Run.menu.title");
    private static final String ANALYZE_MENU_TITLE = GUIUtilities.getResourceString("Analyze.menu.title");
    private static final String TOOLS_MENU_TITLE = GUIUtilities.getResourceString("Tools.menu.title");
    private static final String TOOLS_CONFIGURATION_ACTION_LABEL =
            GUIUtilities.getResourceString("ToolsConfiguration.action.label");
    private static final String TOOLS_SERVER_CREDENTIAL_ACTION_LABEL =
            GUIUtilities.getResourceString("ToolsServerCredential.action.label");

    private static final String HELP_MENU_TITLE = GUIUtilities.getResourceString("Help.menu.title");
    private static final String HELP_ONLINE_DOCUMENTATION_ACTION_LABEL =
            GUIUtilities.getResourceString("HelpOnlineDocumentation.action.label");
    private static final String HELP_SAS_TECHNICAL_SUPPORT_ACTION_LABEL =
            GUIUtilities.getResourceString("HelpSASTechnicalSupport.action.label");
    private static final String HELP_ABOUT_SAS_SIMULATION_STUDIO_ACTION_LABEL =
            GUIUtilities.getResourceString("HelpAboutSASSimulationStudio.action.label");

    /**
     * Message of the InstantiationError thrown when a second instance is constructed.
     */
    private static final String STUDIO_ALREADY_RUNNING_ERROR_MESSAGE =
            GUIUtilities.getResourceString("StudioAlreadyRunning.error.txt");
    /**
     * Shown by exit() in a yes/no/cancel dialog when at least one project is open.
     */
    private static final String SAVE_PROJECTS_BEFORE_EXIT_CONFIRMATION_MESSAGE =
            GUIUtilities.getResourceString("SaveProjectsBeforeExit.confirmation.txt");
    /**
     * Shown by exit() in a yes/no dialog when the palette reports modified templates.
     */
    private static final String SAVE_TEMPLATES_BEFORE_EXIT_CONFIRMATION_MESSAGE =
            GUIUtilities.getResourceString("SaveTemplatesBeforeExit.confirmation.txt");

    /**
     * Set by the constructor and never cleared in this class, so once one instance exists every
     * later construction attempt fails.
     */
    private static SimulationStudio THE_STUDIO_APP;  // The singleton "instance" of this class.


    // == Instance Data Members ==

    private static ProjectManager projectManager = new ProjectManager();

    /**
     * Created in construct() and also handed to BaseDialog; exit() reads the frame back through
     * BaseDialog.getAppFrame().
     */
    private JFrame mainAppFrame;
    private PalettePanel palettePanel;
    /**
     * Right side of the split pane; the same pane is passed to the ProjectManager when the
     * explorer is built.
     */
    private ProjectsTabbedPane projectsTabbedPane;
    /**
     * Kept so that recreateOpenFileMenu() can empty and refill the Open submenu after the
     * recent-project list changes.
     */
    private JMenu openFileMenu;


    // == App Constructors ==

    /* Constructs this instance of SimulationStudio. */
    SimulationStudio() {

        // Only a single SimulationStudio instance is allowed.
        if (getInstance() != null) {
            // Rejects a second instance before any shared state is overwritten, so the first frame
            // and its SimContext entry stay in place.
            throw new InstantiationError(STUDIO_ALREADY_RUNNING_ERROR_MESSAGE);
        }

        // Assigned before construct() so that getInstance() already returns this object while the
        // frame is being built and whenever its listeners fire.
        THE_STUDIO_APP = this;     // This is where the singleton class is instantiated.
        SimContext.put("SimulationStudio", this);   // Make this instance globally accessible
        construct();

        // The delay is in milliseconds, so tooltips appear almost at once; the shared manager
        // applies it to every component in the application.
        ToolTipManager.sharedInstance().setInitialDelay(3);
    }


    // == Static Methods ==

    /**
     * Accesses the singleton "instance" of this class.
     *
     * @return The SimulationStudio instance
     */
    public static SimulationStudio getInstance() {
        // Returns null until the constructor has run, which is what the constructor's one-instance
        // check depends on.
        return THE_STUDIO_APP;
    }


    // == App Methods ==

    /* Constructs the main frame and all of its components. */
    private void construct() {
        // Construct the main frame.
        mainAppFrame = new JFrame("SAS Simulation Studio");  // Do not use GUIUtilities.getResourceString here
        // Registered before anything else is built, so any code that asks BaseDialog for the app
        // frame, including exit(), gets this frame.
        BaseDialog.setAppFrame(mainAppFrame);
        mainAppFrame.setIconImage(APP_ICON.getImage());
        Container framePane = mainAppFrame.getContentPane();
        // Five-pixel gaps separate the toolbar, the split pane and the status panel.
        framePane.setLayout(new BorderLayout(5,5));

        JSplitPane frameSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        framePane.add(frameSplitPane, BorderLayout.CENTER);
        // The left pane starts 240 pixels wide; the one-touch arrows let the user collapse either
        // side.
        frameSplitPane.setDividerLocation(240);
        frameSplitPane.setOneTouchExpandable(true);

        // Construct and fill the menus and toolbar.
        JMenuBar menuBar = new JMenuBar();
        mainAppFrame.setJMenuBar(menuBar);
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        framePane.add(toolBar, BorderLayout.NORTH);
        // createSimulationStatusBar runs after initMenuBar, so anything the fill methods put on
        // the toolbar comes before the status panel.
        initMenuBar(menuBar, toolBar, null);
        createSimulationStatusBar(toolBar);

        // Construct the tabbed output pane and its associated explorer panel.
        projectsTabbedPane = new ProjectsTabbedPane();
        frameSplitPane.setRightComponent(projectsTabbedPane);
        // The explorer is built around the tabbed pane, so the tabbed pane has to exist before
        // createExplorerPanel is called.
        palettePanel = new PalettePanel(createExplorerPanel(projectsTabbedPane));
        frameSplitPane.setLeftComponent(palettePanel);

        // Construct the project status panel, which may be null.
        JPanel statusPanel = getProjectManager().createProjectStatusPanel();
        // The project manager may return null, in which case the bottom region stays empty.
        if (statusPanel != null) {
            framePane.add(statusPanel, BorderLayout.SOUTH);
        }

        // Use a custom window adapter so that the Exit method is called.
        mainAppFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // The default close operation does nothing, so the close box can only end the application
        // through exit(), which is still able to cancel.
        mainAppFrame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    SimulationStudio.getInstance().exit();
                }
            });

        // Set the size of the frame from the saved preferences (if available)
        WindowStateInfo windowStateInfo = null;
        // Saved bounds are used only when the preference to save window sizes is on; otherwise
        // windowStateInfo stays null and the default size applies.
        if (GUIPreferences.saveWindowSizes()) {
            windowStateInfo = GUIPreferences.getAppFrameWindowStateInfo();
        }

        if (windowStateInfo != null) {
            // Restores the saved position and size as normal bounds first, then reapplies the
            // maximized flag that exit() stored, so un-maximizing returns to the saved size.
            mainAppFrame.setBounds((int)windowStateInfo.getWindowPosition().getX(),
                                   (int)windowStateInfo.getWindowPosition().getY(),
                                   (int)windowStateInfo.getWindowSize().getWidth(),
                                   (int)windowStateInfo.getWindowSize().getHeight());
            if (windowStateInfo.isMaximized()) {
                mainAppFrame.setExtendedState(JFrame.MAXIMIZED_BOTH);
            }
        } else {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // The default leaves a 50-pixel margin on every side: a 1920x1080 screen gives bounds
            // 50, 50, 1820, 980.
            mainAppFrame.setBounds(50, 50, screenSize.width-100, screenSize.height-100);
        }

        // Made visible only after its bounds are set, so the frame first appears at its final
        // size.
        mainAppFrame.setVisible(true);

        // We need to select the top modal dialog whenever the main frame gets activated.
        mainAppFrame.addWindowListener(new WindowAdapter() {
                public void windowActivated(WindowEvent e) {
                    // Walks every frame's owned windows, from the end of each array, and raises
                    // the first visible modal dialog it finds, so activating the main frame never
                    // hides an open modal dialog behind it; with no such dialog nothing changes.
                    Frame[] frames = Frame.getFrames();
                    for (int i = 0; i < frames.length; i++) {
                        Window[] children = frames[i].getOwnedWindows();
                        for (int j = children.length - 1; j >= 0; j--) {
                            if (children[j].isVisible() && children[j] instanceof Dialog && ((Dialog)children[j]).isModal()) {
                                children[j].toFront();
                                return;
                            }
                        }
                    }
                }
            });
    }

    /* Fills the Run menu. */
    private void fillRunMenu(JMenu menu, JMenuBar menuBar, JToolBar toolBar) {
        // The Run menu's items, and any toolbar entries that go with them, come entirely from the
        // shared ProjectManager.
        projectManager.fillRunMenu(menu, menuBar, toolBar);
    }

    /**
     * Actions that need a selected project. fillFileMenu and fillOpenFileMenu add to it, and the
     * File menu listener enables or disables them together. As an instance field initializer it
     * already exists when the constructor calls construct().
     */
    private ArrayList<Action> _projectRelatedActions = new ArrayList<Action>();

    /* Fills the File menu. */
    private void fillFileMenu(JMenu menu, JMenuBar menuBar, JToolBar toolBar) {

        // SimMenu takes its label from an action built with this title.
        JMenu subMenu = new SimMenu(FILE_NEW_MENU_TITLE);
        menu.add(subMenu);

        /* Build the File | New submenu */
        Action action = new OnNewProject();
        // New Project is not added to _projectRelatedActions, so it stays enabled with no project
        // selected; its accelerator is parsed from a resource string by KeyStroke.getKeyStroke.
        GUIUtilities.initAction(action, FILE_PROJECT_ACTION_LABEL,
                                KeyStroke.getKeyStroke(GUIUtilities.getResourceString("FileNewProject.action.key")));
        subMenu.add(action);
        action = new OnNewModel();
        GUIUtilities.initAction(action, FILE_MODEL_ACTION_LABEL);
        subMenu.add(action);
        // A new model needs a project, so this action joins the list toggled by the menu listener;
        // New Experiment below is handled the same way.
        _projectRelatedActions.add(action);
        action = new OnNewExperiment();
        GUIUtilities.initAction(action, FILE_EXPERIMENT_ACTION_LABEL);
        subMenu.add(action);
        _projectRelatedActions.add(action);
        // New Template is left out of the toggled list, so it stays available without a project.
        action = new OnTemplateNew();
        GUIUtilities.initAction(action, TEMPLATE_NEW_ACTION_LABEL);
        subMenu.add(action);

        // Define and fill the File | Open submenu
        openFileMenu = new SimMenu(FILE_OPEN_MENU_TITLE);
        // The submenu is filled before it is attached to the File menu.
        fillOpenFileMenu(openFileMenu);
        menu.add(openFileMenu);

        /* Build the File | Delete menu item. */
        menu.addSeparator();
        // Delete uses the Close label and accelerator resources and, like the save actions below,
        // needs a selected project.
        action = new OnDelete();
        GUIUtilities.initAction(action, FILE_CLOSE_ACTION_LABEL,
                                KeyStroke.getKeyStroke(GUIUtilities.getResourceString("FileClose.action.key")));
        menu.add(action);
        _projectRelatedActions.add(action);

        /* Build the File | Save and Save As menu items */
        menu.add(new JSeparator());
        action = new OnSaveProject();
        GUIUtilities.initAction(action, FILE_SAVE_ACTION_LABEL,
                                KeyStroke.getKeyStroke(GUIUtilities.getResourceString("FileSave.action.key")));
        menu.add(action);
        _projectRelatedActions.add(action);

        action = new OnSaveProjectAs();
        GUIUtilities.initAction(action, FILE_SAVE_AS_ACTION_LABEL);
        menu.add(action);
        _projectRelatedActions.add(action);

        /* Build the File | Exit menu item */
        menu.addSeparator();
        // Exit calls exit() on the singleton instead of closing the frame, the same path the close
        // box takes.
        action = new AbstractAction() {
            public void actionPerformed (ActionEvent e) {
                 SimulationStudio.getInstance().exit();
            }
        };
        GUIUtilities.initAction(action, FILE_EXIT_ACTION_LABEL);
        menu.add(action);

        // Enable the project related actions only when a project is selected.
        MenuListener menuListener = new MenuListener() {
            public void menuCanceled(MenuEvent e) { }
            public void menuDeselected(MenuEvent e) { }
            // Runs each time the File menu opens, so the enabled state reflects the selection at
            // that moment. The Open submenu's model and experiment actions share the list, so they
            // are toggled here too.
            public void menuSelected(MenuEvent e) {
                boolean hasProject = SimulationStudio.this.getProjectManager().getSelectedProject() != null;
                for (Action a : _projectRelatedActions) {
                    a.setEnabled(hasProject);
                }
            }
        };
        menu.addMenuListener(menuListener);

    }

    /**
     * Recreates the contents of the "open..." menu.
     */
    public void recreateOpenFileMenu() {
        // Discards every item and rebuilds from the current preferences so the recent-project list
        // shows changes; openFileMenu must already have been created by construct().
        openFileMenu.removeAll();
        fillOpenFileMenu(openFileMenu);
    }

    /**
     * This method populates "openFileMenu" and its sub menus
     * @param openFileMenu the menu to fill
     */
    private void fillOpenFileMenu(JMenu openFileMenu) {
        AbstractAction action;
        // Open Project, like New Project, stays enabled because it is not added to the toggled
        // list.
        action = new OnOpenProject();
        GUIUtilities.initAction(action, FILE_PROJECT_ACTION_LABEL,
                                KeyStroke.getKeyStroke(GUIUtilities.getResourceString("FileOpenProject.action.key")));
        openFileMenu.add(action);

        action = new OnOpenModel();
        GUIUtilities.initAction(action, FILE_MODEL_ACTION_LABEL);
        openFileMenu.add(action);
        // Open Model and Open Experiment join the toggled list because they need a selected
        // project.
        _projectRelatedActions.add(action);

        action = new OnOpenExperiment();
        GUIUtilities.initAction(action, FILE_EXPERIMENT_ACTION_LABEL);
        openFileMenu.add(action);
        _projectRelatedActions.add(action);

        action = new OnTemplateOpen();
        GUIUtilities.initAction(action, TEMPLATE_OPEN_ACTION_LABEL);
        openFileMenu.add(action);

        // Add the most recently opened projects
        String[] previousProjects = GUIPreferences.getPreviousProjects();
        // The separator and heading are added whenever the stored list is non-empty, even if every
        // entry is the no-project marker.
        if (previousProjects.length > 0) {
            openFileMenu.addSeparator();
            JLabel recentlyOpenedLabel = new JLabel(FILE_OPEN_RECENT_LABEL);
            // A disabled label serves as a heading that cannot be clicked.
            recentlyOpenedLabel.setEnabled(false);
            openFileMenu.add(recentlyOpenedLabel);
            // Walks the stored list backwards, so the last stored project is listed first: [A, B,
            // C] shows as C, B, A.
            for (int i=(previousProjects.length-1); i>=0; i--) {
                // Skips the marker string that exit() stores as the last opened project when no
                // projects are open.
                if (!previousProjects[i].equals("xxx Null Last Project Name xxx")) {
                    // Unlike the fixed entries, these actions are not passed through
                    // GUIUtilities.initAction.
                    action = new OnOpenPreviousProject(previousProjects[i]);
                    openFileMenu.add(action);
                }
            }
        }

    }

    /* Fills the Analyze menu. */
    private void fillAnalyzeMenu(JMenu menu, JMenuBar menuBar, JToolBar toolBar) {
        // Added without GUIUtilities.initAction, so the item shows whatever name and properties
        // OnInputAnalysis sets for itself.
        Action action = new OnInputAnalysis();
        menu.add(action);
    }

    /* Fills the Tools menu. */
    private void fillToolsMenu(JMenu menu, JMenuBar menuBar, JToolBar toolBar) {
        Action action = new OnConfiguration();
        GUIUtilities.initAction(action, TOOLS_CONFIGURATION_ACTION_LABEL);
        menu.add(action);

        action = new AbstractAction() {
            public void actionPerformed (ActionEvent e) {
                // Choosing this item hands the credential dialog to ServiceCenter.
                ServiceCenter.updateUserCredentialDialog();
            }
        };
        GUIUtilities.initAction(action, TOOLS_SERVER_CREDENTIAL_ACTION_LABEL);
        menu.add(action);
    }

    /* Fills the Help menu. */
    private void fillHelpMenu(JMenu menu, JMenuBar menuBar, JToolBar toolBar) {
        // Each Help entry gets its label from initAction before it is added; the entries appear in
        // the order added.
        Action action = new OnOnlineDocumentation();
        GUIUtilities.initAction(action, HELP_ONLINE_DOCUMENTATION_ACTION_LABEL);
        menu.add(action);

        action = new OnSasTechnicalSupport();
        GUIUtilities.initAction(action, HELP_SAS_TECHNICAL_SUPPORT_ACTION_LABEL);
        menu.add(action);

        action = new OnAbout();
        GUIUtilities.initAction(action, HELP_ABOUT_SAS_SIMULATION_STUDIO_ACTION_LABEL);
        menu.add(action);
    }

    /* Initializes the main menu bar. */
    private void initMenuBar(JMenuBar menuBar, JToolBar toolBar, Object Actions) {
        JMenu menu;

        // File Menu
        menuBar.add(menu = new SimMenu(FILE_MENU_TITLE));
        fillFileMenu(menu, menuBar, toolBar);

        // Run Menu
        menuBar.add(menu = new SimMenu(RUN_MENU_TITLE));
        fillRunMenu(menu, menuBar, toolBar);

        // Analyze Menu
        menuBar.add(menu = new SimMenu(ANALYZE_MENU_TITLE));
        fillAnalyzeMenu(menu, menuBar, toolBar);

        // Tools
        menuBar.add(menu = new SimMenu(TOOLS_MENU_TITLE));
        fillToolsMenu(menu, menuBar, toolBar);

        // Help
        menuBar.add(menu = new SimMenu(HELP_MENU_TITLE));
        fillHelpMenu(menu, menuBar, toolBar);
    }

    private void createSimulationStatusBar(JToolBar toolBar) {
        // The status panel comes from the ProjectManager and sits at the end of the toolbar.
        toolBar.add(projectManager.createSimulationStatusPanel());    // Create the Simulation Status Panel
    }

    /* Creates the panel that holds the project explorer. */
    private JPanel createExplorerPanel(SimTabbedPane projectsTabbedPane) {
        JPanel panel = new JPanel(new BorderLayout(2,2));

        // The ProjectManager builds the explorer for the given tabbed pane; this method only wraps
        // it in a panel with two-pixel gaps.
        JComponent explorer = projectManager.constructExplorer(projectsTabbedPane);
        panel.add(explorer, BorderLayout.CENTER);
        return panel;
    }

    // == Interface Methods ==

    /**
     * Accesses the project manager.
     *
     * @return The project manager
     */
    public ProjectManager getProjectManager() {
        // projectManager is a static field created when the class loads, so it exists even before
        // an instance is constructed.
        return projectManager;
    }

    /**
     * Accesses the GUI main frame of the Simulation Studio application.
     *
     * @return The main frame component of the Simulation Studio application.
     */
    public JFrame getMainAppFrame() {
        return this.mainAppFrame;
    }

    /**
     * exit() checks this panel for modified templates and asks it for each template's collapsed
     * state.
     */
    public PalettePanel getPalettePanel() {
        return this.palettePanel;
    }

    /**
     * Accesses the tabbed pane component of the Simulation Studio application main frame.
     *
     * @return The tabbed pane of this Simulation Studio application.
     */
    public ProjectsTabbedPane getProjectsTabbedPane() {
        return this.projectsTabbedPane;
    }


    // == Non-Public Methods ==

    private class SimMenu extends JMenu {
    	public SimMenu(final String name) {
    		// The inner action's instance initializer runs initAction on itself with the menu
    		// title, so the menu takes its text from the action. actionPerformed is empty because
    		// opening a menu runs no command.
    		super(new AbstractAction() {
                {
                    GUIUtilities.initAction(this,name);
                }
                public void actionPerformed (ActionEvent e) { /*empty*/ }
            });
    	}
    }

    /**
     * Called from the close box and from the Exit item. Each return below cancels the exit and
     * leaves the application running; only reaching the end stores preferences and calls
     * System.exit(0).
     */
    private void exit() {

        // Process the Simulation Study templates if they have been modified
        if (getPalettePanel().isModified()) {
            // Only a no answer (1) cancels here; yes, or closing the dialog, continues to the
            // project step.
            int userChoice = JOptionPane.showConfirmDialog(BaseDialog.getAppFrame(),
                    SAVE_TEMPLATES_BEFORE_EXIT_CONFIRMATION_MESSAGE,
                    UIManager.getString("OptionPane.titleText"),
                    JOptionPane.YES_NO_OPTION);
            // Return if the user did not choose to save the templates, "no" = 1
            if (userChoice == 1) {
                return;
            }
        }

        ProjectManager pm = getProjectManager();
        Project[] projects = pm.getProjects();
        // A null array and an empty array both take the else branch.
        if (projects != null && projects.length > 0) {
            //Save any active projects before exiting.
            int userChoice = JOptionPane.showConfirmDialog(BaseDialog.getAppFrame(), SAVE_PROJECTS_BEFORE_EXIT_CONFIRMATION_MESSAGE);
            // Without an option type, the dialog offers yes (0), no (1) and cancel (2). Cancel or
            // closing the dialog aborts the exit, and no continues without saving.
            if (userChoice == 2 || userChoice == JOptionPane.CLOSED_OPTION) {
                return;
            }
            if (userChoice == 0) {
                // Each project is made the selected one before OnSaveProject runs; if any save
                // returns false the exit stops and later projects are not saved.
                for (Project project : projects) {
                    pm.setSelectedProject(project);
                    if (!(new OnSaveProject().doSave(null))) {
                        return;
                    }
                }
            }
        }
        else {
            // if there are no open projects, set the last opened project to "none"
            GUIPreferences.setLastOpenedProject("xxx Null Last Project Name xxx");
            // Rebuilds the Open menu after the marker is stored as the last opened project.
            getInstance().recreateOpenFileMenu();
        }

        // Save the window states
        if (GUIPreferences.saveWindowSizes()) {

            ArrayList<WindowStateInfo> windowStates = new ArrayList<WindowStateInfo>();
            JFrame appFrame = BaseDialog.getAppFrame();
            // Both flags are read before the state is reset below, so they still describe what the
            // user saw.
            boolean maximized = appFrame.getExtendedState() == JFrame.MAXIMIZED_BOTH;
            boolean iconified = appFrame.getExtendedState() == JFrame.ICONIFIED;

            // Set the appFrame to a normal state if it's maximized or iconified
            if (maximized || iconified) {
                // Returning to the normal state first makes getSize and getLocationOnScreen report
                // the unmaximized bounds, which construct() reapplies on the next start before
                // maximizing again.
                appFrame.setExtendedState(JFrame.NORMAL);
            }
            Dimension appSize = appFrame.getSize();
            Point appPosition = appFrame.getLocationOnScreen();

            // Set a placeholder for the appFrame WindowStateInfo
            windowStates.add(new WindowStateInfo(null, "AppFrame", maximized, iconified, appSize, appPosition));

            // Get the windows from the project explorer UI Mediator
            UIMediator mediator = ProjectExplorer.getUIMediator();
            // With no mediator, only the frame's own state is stored.
            if (mediator != null) {

                HashMap<Project, ProjectDesktopPane> openDesktops = mediator.getProjectDesktops();
                // Gathers window states from every open project desktop; their order follows
                // HashMap iteration.
                for (Map.Entry<Project, ProjectDesktopPane> entry : openDesktops.entrySet()) {
                    ProjectDesktopPane pdp = entry.getValue();
                    windowStates.addAll(pdp.getWindowStateInfoList());
                }

            }

            ArrayList<TemplateStateInfo> templateStates = new ArrayList<TemplateStateInfo>();

            // Get the studyTemplates
            TemplateInfo[] templates = BlockMap.getInstance().getTemplates();
            // Each template is stored with its palette collapsed state and a fixed large-icon
            // display style.
            for (TemplateInfo templateInfo: templates) {
                String templateName = templateInfo.getName();

                templateStates.add(new TemplateStateInfo(templateName, templateInfo.getURI(),
                        palettePanel.isTemplateCollapsed(templateName), TemplateStateInfo.DisplayStyle.LARGE_ICONS));
            }

            // Reached only when saveWindowSizes() is on.
            GUIPreferences.setWindowStateInfo(windowStates);
            GUIPreferences.setTemplateStateInfo(templateStates);

        }

        // Save any GUI preferences that are modified
        GUIPreferences.save(SimUtilities.getSimPreferences());

        // Runs only after the preferences have been saved; nothing after this call runs.
        System.exit(0);
    }

}
