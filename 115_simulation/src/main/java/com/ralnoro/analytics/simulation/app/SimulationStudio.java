/*
 * Builds and runs the single main window of the simulation studio. The constructor registers the
 * instance, then construct() lays out a frame with a menu bar and toolbar on top, a horizontal
 * split with a project explorer above a template palette on the left and a desktop pane on the
 * right, and an optional status panel at the bottom. initMenuBar fills the menus in a fixed order
 * through the fill methods, while the Run menu, the simulation status bar, the explorer and the
 * status panel come from the static ProjectManager that getProjectManager exposes. Closing the
 * window and choosing Exit both go through exit(), which can save the open projects before ending
 * the JVM.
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
import com.ralnoro.analytics.simulation.app.action.file.OnOpenProject;
import com.ralnoro.analytics.simulation.app.action.file.OnSaveProject;
import com.ralnoro.analytics.simulation.app.action.file.OnSaveProjectAs;
import com.ralnoro.analytics.simulation.app.action.help.OnAbout;
import com.ralnoro.analytics.simulation.app.action.help.OnOnlineDocumentation;
import com.ralnoro.analytics.simulation.app.action.help.OnSasTechnicalSupport;
import com.ralnoro.analytics.simulation.app.action.template.OnClose;
import com.ralnoro.analytics.simulation.app.action.template.OnNew;
import com.ralnoro.analytics.simulation.app.action.template.OnOpen;
import com.ralnoro.analytics.simulation.app.action.template.OnSave;
import com.ralnoro.analytics.simulation.app.action.template.OnSaveAs;
import com.ralnoro.analytics.simulation.app.action.tools.OnConfiguration;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.app.visual.TemplatePalette;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * This is the MAIN SIM LAUNCHER.
 *
 */
public final class SimulationStudio {

	// resources
	private static final String FILE_MENU_TITLE = GUIUtilities.getResourceString("File.menu.title");
	/**
	 * Like every label here, this is resolved once at class initialization, so a change to the
	 * resource bundle is only seen after a restart; the project, model and experiment labels below
	 * are shared by the New and Open submenus.
	 */
	private static final String FILE_NEW_MENU_TITLE = GUIUtilities.getResourceString("FileNew.menu.title");
	private static final String FILE_OPEN_MENU_TITLE = GUIUtilities.getResourceString("FileOpen.menu.title");
	private static final String FILE_PROJECT_ACTION_LABEL = GUIUtilities.getResourceString("FileProject.action.label");
	private static final String FILE_MODEL_ACTION_LABEL = GUIUtilities.getResourceString("FileModel.action.label");
	private static final String FILE_EXPERIMENT_ACTION_LABEL = GUIUtilities.getResourceString("FileExperiment.action.label");
	private static final String FILE_CLOSE_ACTION_LABEL = GUIUtilities.getResourceString("FileClose.action.label");
	private static final String FILE_SAVE_ACTION_LABEL = GUIUtilities.getResourceString("FileSave.action.label");
	private static final String FILE_SAVE_AS_ACTION_LABEL = GUIUtilities.getResourceString("FileSaveAs.action.label");
	private static final String FILE_EXIT_ACTION_LABEL = GUIUtilities.getResourceString("FileExit.action.label");

	private static final String TEMPLATE_MENU_TITLE = GUIUtilities.getResourceString("Template.menu.title");
	private static final String TEMPLATE_NEW_ACTION_LABEL = GUIUtilities.getResourceString("TemplateNew.action.label");
	private static final String TEMPLATE_OPEN_ACTION_LABEL = GUIUtilities.getResourceString("TemplateOpen.action.label");
	private static final String TEMPLATE_CLOSE_ACTION_LABEL = GUIUtilities.getResourceString("TemplateClose.action.label");
	private static final String TEMPLATE_SAVE_ACTION_LABEL = GUIUtilities.getResourceString("TemplateSave.action.label");
	private static final String TEMPLATE_SAVE_AS_ACTION_LABEL = GUIUtilities.getResourceString("TemplateSaveAs.action.label");

	private static final String RUN_MENU_TITLE = GUIUtilities.getResourceString("Run.menu.title");

    private static final String ANALYZE_MENU_TITLE = GUIUtilities.getResourceString("Analyze.menu.title");

	private static final String TOOLS_MENU_TITLE = GUIUtilities.getResourceString("Tools.menu.title");
	private static final String TOOLS_CONFIGURATION_ACTION_LABEL = GUIUtilities.getResourceString("ToolsConfiguration.action.label");

	private static final String HELP_MENU_TITLE = GUIUtilities.getResourceString("Help.menu.title");
	private static final String HELP_ONLINE_DOCUMENTATION_ACTION_LABEL = GUIUtilities.getResourceString("HelpOnlineDocumentation.action.label");
	private static final String HELP_SAS_TECHNICAL_SUPPORT_ACTION_LABEL = GUIUtilities.getResourceString("HelpSASTechnicalSupport.action.label");
	private static final String HELP_ABOUT_SAS_SIMULATION_STUDIO_ACTION_LABEL = GUIUtilities.getResourceString("HelpAboutSASSimulationStudio.action.label");

	private static final String PROJECTS_PANEL_LABEL = GUIUtilities.getResourceString("Projects.panel.label");

	/**
	 * Used as the message of the InstantiationError thrown when a second instance is constructed.
	 */
	private static final String STUDIO_ALREADY_RUNNING_ERROR_MESSAGE = GUIUtilities.getResourceString("StudioAlreadyRunning.error.message");
	private static final String CANNOT_CREATE_INITIAL_PROJECT_ERROR_MESSAGE = GUIUtilities.getResourceString("CannotCreateInitialProject.error.message");

	private static final String SAVE_PROJECTS_BEFORE_EXIT_CONFIRMATION_MESSAGE = GUIUtilities.getResourceString("SaveProjectsBeforeExit.confirmation.message");

	/**
	 * Singleton reference; it is assigned only in the constructor and never cleared, so it stays
	 * non-null for the rest of the JVM's life once set.
	 */
	private static SimulationStudio THE_STUDIO_APP;

	/**
	 * Static and created at class load, so the manager exists before any instance and is shared by
	 * all code that reaches it through getProjectManager.
	 */
	private static ProjectManager _projects = new ProjectManager();

	/**
	 * Cache filled by createTemplatePalette; it is null until that method has run once.
	 */
	private TemplatePalette _templatePalette;


	/**
	 * Package-private; a second call throws InstantiationError because THE_STUDIO_APP is already
	 * set.
	 */
	SimulationStudio() {

		/*** Make only one instance exist ***********************************/

		if (getInstance() != null) {
			// The check runs before anything is registered, so a rejected second instance leaves
			// the first one's singleton and context entry untouched.
			throw new InstantiationError(STUDIO_ALREADY_RUNNING_ERROR_MESSAGE);
		}
		// Registration comes before construct(), so getInstance() and the context entry are
		// already valid while the frame and its listeners are built.
		SimulationStudio.THE_STUDIO_APP = this;
		SimContext.put("SimulationStudio", this);

		createBlockMaps();

		// --- Construct GUI -----------------------------------------------------
		construct();

		// --- Set several UI defaults -------------------------------------------
		ToolTipManager.sharedInstance().setInitialDelay(3);

	}


	/**
	 * Get the one and only running instance of this class
	 */
	public static SimulationStudio getInstance() {
		// Returns null until a constructor has passed the singleton check.
		return SimulationStudio.THE_STUDIO_APP;
	}


	// --- Application Layout ----------------------------------------------------

	/**
	 * 	Build and show main application frame
	 */
	private void construct() {
		final JFrame frame = new JFrame("SAS Simulation Studio");
		try {
			// Any failure to build the icon, such as a missing file, is swallowed and the frame
			// keeps the platform's default icon; the relative path is resolved against the working
			// directory.
			Image studioIcon = Toolkit.getDefaultToolkit().createImage(new File("resources/images/SimStudioApp.GIF").toURL());
			frame.setIconImage(studioIcon);
		}
		catch (Exception ex) {}
		Container framePane = frame.getContentPane();
		// 5-pixel gaps between regions: toolbar north, split pane center, status panel south.
		framePane.setLayout(new BorderLayout(5, 5));

		// construct and assign a vertical split over frame
		JSplitPane frameSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		framePane.add(frameSplitPane, BorderLayout.CENTER);
		frameSplitPane.setOneTouchExpandable(true);

		// construct and assign menus and toolbar
		JMenuBar menuBar = new JMenuBar();
		frame.setJMenuBar(menuBar);

		JToolBar toolBar = new JToolBar();
		framePane.add(toolBar, BorderLayout.NORTH);
		// The menus are filled before the status bar is added, so anything the fill methods put on
		// the toolbar lands left of the glue that createSimulationStatusBar inserts.
		initMenuBar(menuBar, toolBar, null);
		createSimulationStatusBar(toolBar);

		// construct Workspace panel and assign into vertical split pane
		JDesktopPane desktop = new JDesktopPane();
		frameSplitPane.setRightComponent(desktop);
		// With a null layout, internal frames on the desktop keep whatever bounds they are given.
		desktop.setLayout(null);

		// construct Projects panel
		JSplitPane leftPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		frameSplitPane.setLeftComponent(leftPane);
		leftPane.setDividerSize(5);
		// The top explorer pane gets a quarter of any extra height; for example, if the window
		// grows 400 pixels taller, the explorer gains 100 and the palette 300.
		leftPane.setResizeWeight(0.25);
		leftPane.setLeftComponent(createExplorerPanel(desktop));

		JPanel palettePanel = createTemplatePalette();
		leftPane.setRightComponent(palettePanel);

		// contruct Project Status panel
		JPanel statusPanel = getProjectManager().createProjectStatusPanel();
		// The manager may return no panel, in which case the south region stays empty.
		if (statusPanel != null) {
			framePane.add(statusPanel, BorderLayout.SOUTH);
		}


		// confirm exit before closing
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// Because the default close operation does nothing, the window only goes away through
		// System.exit in exit(); if the user cancels the save prompt, the frame stays open.
		frame.addWindowListener(
			new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					SimulationStudio.getInstance().exit();
				}
			}
		);

		// Set frame size to an enlarged viewable screen
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Leaves a 50-pixel margin on each side; on a 1920x1080 screen the frame is 1820x980 at
		// (50,50).
		frame.setBounds(50, 50, screenSize.width - 100, screenSize.height - 100);
		frame.setVisible(true);

		/*** Keep visible modal dialogs in front when the frame is activated ***/
		frame.addWindowListener(new WindowAdapter () {
			public void windowActivated(WindowEvent e) {
				// On each activation, this scans every frame's owned windows from the end of the
				// array, raises the first visible modal dialog it finds, and returns, so at most
				// one dialog is brought forward.
				Frame[] frames = Frame.getFrames();
				for (int i=0; i<frames.length; i++) {
					Window[] children = frames[i].getOwnedWindows();
					for (int j=children.length-1; j>=0; j--) {
						if (children[j].isVisible() && children[j] instanceof Dialog &&
								((Dialog) children[j]).isModal()) {
							children[j].toFront();
							return;
						}
					}
				}
			}
		});

	}


	// --- Construct the application menubar -------------------------------------

	/**
	 * Let the project manager fill the Run menu.
	 */
	private void fillRunMenu(JMenu menu, JMenuBar menuBar, JToolBar toolBar) {
		// The Run menu's contents, and any toolbar entries it adds, belong entirely to the project
		// manager.
		_projects.fillRunMenu(menu, menuBar, toolBar);
	}

	/**
	 * Actions enabled or disabled together by the File menu listener; New Project, Open Project
	 * and Exit are not added, so they stay usable when no project is selected.
	 */
	private ArrayList<Action> _projectRelatedActions = new ArrayList<Action>();

	private void fillFileMenu(JMenu menu, JMenuBar menuBar, JToolBar toolBar) {
		Action action;
		JMenu subMenu;

		// ---- File New ------------------------------------------------------
		subMenu = new SimMenu(FILE_NEW_MENU_TITLE);
		menu.add(subMenu);

		// File New Project
		action = new OnNewProject();
		GUIUtilities.initAction(action, FILE_PROJECT_ACTION_LABEL,
			KeyStroke.getKeyStroke(GUIUtilities.getResourceString("FileNewProject.action.key")));
		subMenu.add(action);

		// File New Model
		action = new OnNewModel();
		GUIUtilities.initAction(action, FILE_MODEL_ACTION_LABEL);
		subMenu.add(action);
		_projectRelatedActions.add(action);

		// File New Experiment
		action = new OnNewExperiment();
		GUIUtilities.initAction(action, FILE_EXPERIMENT_ACTION_LABEL);
		subMenu.add(action);
		_projectRelatedActions.add(action);

		// ---- File Open -----------------------------------------------------
		subMenu = new SimMenu(FILE_OPEN_MENU_TITLE);
		menu.add(subMenu);

		// File Open Project
		action = new OnOpenProject();
		GUIUtilities.initAction(action, FILE_PROJECT_ACTION_LABEL,
			KeyStroke.getKeyStroke(GUIUtilities.getResourceString("FileOpenProject.action.key")));
		subMenu.add(action);

		// File Open Model
		action = new OnOpenModel();
		GUIUtilities.initAction(action, FILE_MODEL_ACTION_LABEL);
		subMenu.add(action);
		_projectRelatedActions.add(action);

		// File Open Experiment
		action = new OnOpenExperiment();
		GUIUtilities.initAction(action, FILE_EXPERIMENT_ACTION_LABEL);
		subMenu.add(action);
		_projectRelatedActions.add(action);

		// --------------------------------------------------------------------
		menu.addSeparator();

		// File Close
		action = new OnDelete();
		// The action labelled Close in the File menu is OnDelete.
		GUIUtilities.initAction(action, FILE_CLOSE_ACTION_LABEL,
			KeyStroke.getKeyStroke(GUIUtilities.getResourceString("FileClose.action.key")));
		menu.add(action);
		_projectRelatedActions.add(action);

		// --------------------------------------------------------------------
		menu.add(new JSeparator());

		// File Save
		action = new OnSaveProject();
		GUIUtilities.initAction(action, FILE_SAVE_ACTION_LABEL,
			KeyStroke.getKeyStroke(GUIUtilities.getResourceString("FileSave.action.key")));
		menu.add(action);
		_projectRelatedActions.add(action);

		// File Save As
		action = new OnSaveProjectAs();
		GUIUtilities.initAction(action, FILE_SAVE_AS_ACTION_LABEL);
		menu.add(action);
		_projectRelatedActions.add(action);

		// --------------------------------------------------------------------
		menu.addSeparator();

		// File Exit
		action = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				SimulationStudio.getInstance().exit();
			}
		};
		GUIUtilities.initAction(action, FILE_EXIT_ACTION_LABEL);
		menu.add(action);


		// --------------------------------------------------------------------
		MenuListener menuListener = new MenuListener() {
			public void menuSelected(MenuEvent e) {
				// Enabled state is refreshed only when the File menu opens; between openings the
				// actions keep the last state set here, and before the first opening they keep
				// AbstractAction's default of enabled.
				boolean hasProject = (getProjectManager().getSelectedProject() != null);
				for (Action relatedAction : _projectRelatedActions) {
					relatedAction.setEnabled(hasProject);
				}
			}
			public void menuDeselected(MenuEvent e) {}
			public void menuCanceled(MenuEvent e) {}
		};
		menu.addMenuListener(menuListener);

	}


	/**
	 * None of these template actions has an accelerator or joins _projectRelatedActions, so
	 * nothing here changes their enabled state.
	 */
	private void fillTemplateMenu(JMenu menu, JMenuBar menuBar, JToolBar toolBar) {
		Action action;

		action = new OnNew();
		GUIUtilities.initAction(action, TEMPLATE_NEW_ACTION_LABEL);
		menu.add(action);

		action = new OnOpen();
		GUIUtilities.initAction(action, TEMPLATE_OPEN_ACTION_LABEL);
		menu.add(action);

		menu.add(new JSeparator());

		action = new OnClose();
		GUIUtilities.initAction(action, TEMPLATE_CLOSE_ACTION_LABEL);
		menu.add(action);

		menu.add(new JSeparator());

		action = new OnSave();
		GUIUtilities.initAction(action, TEMPLATE_SAVE_ACTION_LABEL);
		menu.add(action);

		action = new OnSaveAs();
		GUIUtilities.initAction(action, TEMPLATE_SAVE_AS_ACTION_LABEL);
		menu.add(action);
	}


	private void fillAnalyzeMenu(JMenu menu, JMenuBar menuBar, JToolBar toolBar) {
		Action action;
		// Analyze Input
		//----------------
		action = new OnInputAnalysis();
		// Unlike the other menu items, this action is not passed through initAction, so its label
		// and other properties come from OnInputAnalysis alone.
		menu.add(action);
	}

	private void fillToolsMenu(JMenu menu, JMenuBar menuBar, JToolBar toolBar) {
		Action action;

		action = new OnConfiguration();
		GUIUtilities.initAction(action, TOOLS_CONFIGURATION_ACTION_LABEL);
		menu.add(action);
	}


	private void fillHelpMenu(JMenu menu, JMenuBar menuBar, JToolBar toolBar) {
		Action action;

		action = new OnOnlineDocumentation();
		GUIUtilities.initAction(action, HELP_ONLINE_DOCUMENTATION_ACTION_LABEL);
		menu.add(action);

		action = new OnSasTechnicalSupport();
		GUIUtilities.initAction(action, HELP_SAS_TECHNICAL_SUPPORT_ACTION_LABEL);
		menu.add(action);

		action = new OnAbout();
		GUIUtilities.initAction(action, HELP_ABOUT_SAS_SIMULATION_STUDIO_ACTION_LABEL);
		menu.add(action);
	}


	/**
	 * The order of the menuBar.add calls sets the left-to-right order: File, Template, Run,
	 * Analyze, Tools, Help.
	 */
	private void initMenuBar(JMenuBar menuBar, JToolBar toolBar, Object Actions) {
		JMenu menu;

		// File
		menuBar.add(menu = new SimMenu(FILE_MENU_TITLE));
		fillFileMenu(menu, menuBar, toolBar);

		// Edit - skip

		// Modelers
		menuBar.add(menu = new SimMenu(TEMPLATE_MENU_TITLE));
		fillTemplateMenu(menu, menuBar, toolBar);

		// Level - skip

		// Run
		menuBar.add(menu = new SimMenu(RUN_MENU_TITLE));
		fillRunMenu(menu, menuBar, toolBar);

		//Analyze
		menuBar.add(menu = new SimMenu(ANALYZE_MENU_TITLE));
		fillAnalyzeMenu(menu, menuBar, toolBar);

		// Tools
		menuBar.add(menu = new SimMenu(TOOLS_MENU_TITLE));
		fillToolsMenu(menu, menuBar, toolBar);

		// Window - skip

		// Help
		menuBar.add(menu = new SimMenu(HELP_MENU_TITLE));
		fillHelpMenu(menu, menuBar, toolBar);
	}


	/**
	 * Add the simulation status bar at the right end of the toolbar
	 */
	private void createSimulationStatusBar(JToolBar toolBar) {
		toolBar.add(Box.createHorizontalGlue());
		// The glue added just before this absorbs spare toolbar width, which pins the status bar
		// to the right end.
		toolBar.add(SimulationStudio._projects.createSimulationStatusBar());
	}


	/**
	 * Construct the treeview for projects
	 */
	private JPanel createExplorerPanel(JDesktopPane desktop) {
		String title = PROJECTS_PANEL_LABEL;
		JPanel panel = new JPanel(new BorderLayout(2, 2));
		JLabel label = new JLabel(title, SwingConstants.CENTER);
		panel.add(label, BorderLayout.NORTH);

		// The explorer is built against the same desktop pane that construct() placed on the right
		// of the split.
		JComponent explorer = _projects.constructExplorer(desktop);
		explorer.setBorder(new EmptyBorder(1, 1, 1, 1));
		// The accessible name matches the visible heading, so screen readers announce the tree
		// with the same title.
		explorer.getAccessibleContext().setAccessibleName(title);

		JScrollPane scrollPane = new JScrollPane(explorer);
		panel.add(scrollPane, BorderLayout.CENTER);
		// A small preferred size keeps the scroll pane from asking for the full size of the tree
		// when the split pane lays out the left side.
		scrollPane.setPreferredSize(new Dimension(150, 100));

		return panel;
	}


	/**
	 * Construct the palettes
	 */
	private JPanel createTemplatePalette() {
		// Later calls return the cached palette without reading the templates again.
		if (_templatePalette != null) {
			return _templatePalette;
		}

		TemplatePalette palette = new TemplatePalette();
		_templatePalette = palette;

		// The palette lists templates in the order BlockMap returns them.
		TemplateInfo[] templates = BlockMap.getInstance().getTemplates();

		// add all templates to the palette
		String firstTemplate = null;
		for (int i=0; i<templates.length; i++) {
			palette.addTemplate(templates[i].getName());
			// This keeps the first non-null name; for names [null, "A", "B"] the palette selects
			// "A", and an empty template array leaves nothing selected.
			if (firstTemplate == null) {
				firstTemplate = templates[i].getName();
			}
		}

		// show first in list
		if (firstTemplate != null) {
			palette.setSelected(firstTemplate);
		}

		return palette;
	}


	/**
	 * Create default project:
	 * @param modelPath  If null, makes an empty project with no model or experiment
	 *                   Otherwise, must be a model file, or a model and experiment file.
	 * @param experimentPath If non-null, also creates an experiment for the model
	 */
	private Project createInitialProject(File modelPath, File experimentPath) {
		// Returns null after showing an error dialog if the Project constructor throws, so callers
		// must handle a null result.
		Project project = null;

		try {
			if (modelPath == null) {
				// An empty project always gets this fixed name.
				project = new Project("project 1");
			}
			else {
				// The experiment list stays null when no experiment path is given; otherwise it
				// holds exactly that one file.
				File[] expFiles = null;
				if (experimentPath != null) {
					expFiles = new File[] { experimentPath };
				}
				project = new Project(modelPath, expFiles);
			}
		}
		catch (Exception ex) {
			// The dialog has no parent frame, and the exception's details are not shown or logged.
			JOptionPane.showMessageDialog(null, CANNOT_CREATE_INITIAL_PROJECT_ERROR_MESSAGE);
		}

		return project;
	}


	private void createBlockMaps() {
	}


	/**
	 * Load templates from the specified URI and drop any of them that
	 * have no blocks.
	 */
	private void loadTemplate(String templateXmlFileUri) {
		try {
			// After loading, every template whose block table is null or has zero rows is removed
			// from BlockMap by name.
			TemplateInfo[] templates = BlockMap.getInstance().loadTemplate(templateXmlFileUri);
			for (int i=0; i<templates.length; i++) {
				// The null test comes first so getRowCount is never called on a missing table.
				if (templates[i].getBlocks()==null || templates[i].getBlocks().getRowCount()==0) {
					BlockMap.getInstance().removeTemplate(templates[i].getName());
				}
			}
		}
		catch (Exception ex) {
			// Errors are only printed; templates loaded or removed before the failure stay as they
			// are.
			ex.printStackTrace();
		}
	}


	/** Get the project manager */
	public ProjectManager getProjectManager() {
		return _projects;
	}


	/** Get the template palette.  Will be null if not yet constructed. */
	public TemplatePalette getTemplatePalette() {
		return _templatePalette;
	}


	/**
	 * First ask user if the open projects should be saved, then exit.
	 */
	private void exit() {
		// With no open projects, the method exits right away without asking.
		ProjectManager pm = getProjectManager();
		Project[] projects = pm.getProjects();
		if (projects != null && projects.length > 0) {
			// With a null parent and no option type, the dialog offers Yes, No and Cancel.
			int userChoice = JOptionPane.showConfirmDialog(null, SAVE_PROJECTS_BEFORE_EXIT_CONFIRMATION_MESSAGE);
			// Cancel, or closing the dialog, aborts the exit and leaves every project open.
			if (userChoice == JOptionPane.CANCEL_OPTION || userChoice == JOptionPane.CLOSED_OPTION) {
				return;
			}
			// No skips saving and falls through to System.exit.
			if (userChoice == JOptionPane.YES_OPTION) {
				for (Project project : projects) {
					// Each project is selected before doSave is called; the first save that
					// returns false aborts the exit, leaving the remaining projects unsaved and
					// the failed one selected.
					pm.setSelectedProject(project);
					if (new OnSaveProject().doSave(null) == false) {
						return;
					}
				}
			}
		}

		System.exit(0);
	}

	/**
	 * A JMenu built from an action that only carries the label set by initAction; its
	 * actionPerformed does nothing because menu selection is handled by JMenu itself.
	 */
	private class SimMenu extends JMenu {
		public SimMenu(String name) {
			super(new AbstractAction() {
				{
					// The anonymous class's initializer runs before the action reaches super(...),
					// so the label is in place when JMenu reads the action's properties.
					GUIUtilities.initAction(this, name);
				}
				public void actionPerformed(ActionEvent e) {}
			});
		}
	}

}
