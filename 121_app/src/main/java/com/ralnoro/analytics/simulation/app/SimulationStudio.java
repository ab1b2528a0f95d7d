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
import com.ralnoro.analytics.simulation.integration.ServiceCenter;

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
 * Application singleton: the package-private constructor throws InstantiationError once an
 * instance exists, and getInstance() returns null until the first constructor call.
 */
public final class SimulationStudio {
	// messages
	private static final String FILE_MENU_TITLE = GUIUtilities.getResourceString("File.menu.title");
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
	private static final String TOOLS_CONFIGURATION_ACTION_LABEL = GUIUtilities
			.getResourceString("ToolsConfiguration.action.label");
	private static final String TOOLS_SERVER_CREDENTIAL_ACTION_LABEL = GUIUtilities
			.getResourceString("ToolsServerCredential.action.label");
	private static final String HELP_MENU_TITLE = GUIUtilities.getResourceString("Help.menu.title");
	private static final String HELP_ONLINE_DOCUMENTATION_ACTION_LABEL = GUIUtilities
			.getResourceString("HelpOnlineDocumentation.action.label");
	private static final String HELP_SAS_TECHNICAL_SUPPORT_ACTION_LABEL = GUIUtilities
			.getResourceString("HelpSASTechnicalSupport.action.label");
	private static final String HELP_ABOUT_SAS_SIMULATION_STUDIO_ACTION_LABEL = GUIUtilities
			.getResourceString("HelpAboutSASSimulationStudio.action.label");
	private static final String PROJECTS_PANEL_LABEL = GUIUtilities.getResourceString("Projects.panel.label");
	private static final String STUDIO_ALREADY_RUNNING_ERROR_MESSAGE = GUIUtilities
			.getResourceString("StudioAlreadyRunning.error.message");
	private static final String CANNOT_CREATE_INITIAL_PROJECT_ERROR_MESSAGE = GUIUtilities
			.getResourceString("CannotCreateInitialProject.error.message");
	private static final String SAVE_PROJECTS_BEFORE_EXIT_CONFIRMATION_MESSAGE = GUIUtilities
			.getResourceString("SaveProjectsBeforeExit.confirmation.message");

	/**
	 * Constructs the studio singleton and shows its main frame.
	 */
	SimulationStudio() {
		// there can be only one
		if (getInstance() != null)
			throw new InstantiationError(STUDIO_ALREADY_RUNNING_ERROR_MESSAGE);

		// create the new studio singleton
		THE_STUDIO_APP = this;

		// register the studio in the context
		SimContext.put("SimulationStudio", this);

		// create the block maps for all templates (models)
		createBlockMaps();

		// THE_STUDIO_APP is set above, so listeners built here that call getInstance() get this
		// instance. If construct() throws, the field stays set and any later constructor call
		// fails.
		construct(); // construct

		// shorten the ToolTip initial delay
		ToolTipManager.sharedInstance().setInitialDelay(3);
	}

	/** The singleton studio app instance */
	private static SimulationStudio THE_STUDIO_APP;

	/**
	 * Singleton method to retrieve the current instance of the studio. May be
	 * null.
	 */
	public static SimulationStudio getInstance() { return THE_STUDIO_APP; }

	private void construct() {
		JFrame frame = new JFrame("SAS Simulation Studio");
		// The relative path resolves against the working directory. Any failure is ignored and the
		// frame keeps the default icon.
		try {
			File iconfile = new File("resources/images/SimStudioApp.GIF");
			Image icon = Toolkit.getDefaultToolkit().createImage(iconfile.toURL());
			frame.setIconImage(icon);
		} catch (Exception e) {
		}
		Container framePane = frame.getContentPane();
		framePane.setLayout(new BorderLayout(5, 5));

		// the main split pane has the explorer and palette on the left
		// and the desktop pane on the right
		JSplitPane frameSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		framePane.add(frameSplitPane, BorderLayout.CENTER);
		frameSplitPane.setOneTouchExpandable(true);

		// add a menubar to the frame
		JMenuBar menuBar = new JMenuBar();
		frame.setJMenuBar(menuBar);

		// add a toolbar to the frame next to menus
		JToolBar toolBar = new JToolBar();
		// initMenuBar runs before createSimulationStatusBar so toolbar items added by the menu
		// fillers come before the glue, and the status bar stays at the right end.
		framePane.add(toolBar, BorderLayout.NORTH);

		// create toolbar and menubar
		initMenuBar(menuBar, toolBar, null);
		// create status bar for the simulation
		createSimulationStatusBar(toolBar);

		// now provide the desktop pane
		JDesktopPane desktop = new JDesktopPane();
		frameSplitPane.setRightComponent(desktop);
		// With a null layout, internal frames keep whatever bounds they are given.
		desktop.setLayout(null);

		// the explorer is the top pane in the left split pane
		JSplitPane leftPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		frameSplitPane.setLeftComponent(leftPane);
		leftPane.setDividerSize(5);
		// The explorer gets 25% of any extra height and the palette below it gets 75%.
		leftPane.setResizeWeight(0.25);
		// In a vertical split the "left" component is the top one.
		leftPane.setLeftComponent(createExplorerPanel(desktop));

		// and below that the block palette pane
		JPanel palettePanel = createTemplatePalette();
		leftPane.setRightComponent(palettePanel);

		// the project status panel goes at the bottom of the frame
		JPanel statusPanel = getProjectManager().createProjectStatusPanel();
		// The project manager may supply no status panel; SOUTH then stays empty.
		if (statusPanel != null)
			framePane.add(statusPanel, BorderLayout.SOUTH);

		// Don't let the frame close by default; closing the frame
		// goes through exit so that open projects can be saved
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// exit() can return without quitting (cancel or a failed save), so the frame must not
		// close on its own.
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { getInstance().exit(); }

		});
		// size the frame to be 100 px short of the screen resolution
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// For example, a 1920x1080 screen gives a 1820x980 frame at (50,50), leaving a 50 px
		// margin on every side.
		frame.setBounds(50, 50, screenSize.width - 100, screenSize.height - 100);
		frame.setVisible(true);

		// check for active modal dialogs; this is a workaround
		// that prevents dialogs from falling behind their parent window
		frame.addWindowListener(new WindowAdapter() {
			// Runs on every activation of the main frame, across all AWT frames. Only the first
			// visible modal dialog found is raised, then the search stops.
			public void windowActivated(WindowEvent e) {
				// find any awt frames and their dialogs
				Frame[] frames = Frame.getFrames();
				for (int i = 0; i < frames.length; i++) {
					Window[] children = frames[i].getOwnedWindows();
					// Owned windows are scanned from the end of the array.
					for (int j = children.length - 1; j >= 0; j--) {
						if (children[j].isVisible()) {
							if (children[j] instanceof Dialog && ((Dialog) children[j]).isModal()) {
								children[j].toFront();
								return;
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Populates the Run menu with actions.
	 */
	private void fillRunMenu(JMenu menu, JMenuBar menuBar, JToolBar toolBar) {
		// Delegates to the static project manager, which is already built before construct() runs.
		_projects.fillRunMenu(menu, menuBar, toolBar);
	}

	/**
	 * Actions enabled or disabled together by the File menu listener. New/Open Project and Exit
	 * stay out of this list so they are always usable.
	 */
	private ArrayList<Action> _projectRelatedActions = new ArrayList<>();

	/** Populates the File menu with actions. */
	private void fillFileMenu(JMenu menu, JMenuBar menuBar, JToolBar toolBar) {
		// fill the explorer view with applicable
		// actions for working with projects
		JMenu subMenu = new SimMenu(FILE_NEW_MENU_TITLE);
		menu.add(subMenu);

		// new project
		Action action = new OnNewProject();
		GUIUtilities.initAction(action, FILE_PROJECT_ACTION_LABEL,
                KeyStroke.getKeyStroke(GUIUtilities.getResourceString("FileNewProject.action.key")));
		subMenu.add(action);

		// new model
		action = new OnNewModel();
		GUIUtilities.initAction(action, FILE_MODEL_ACTION_LABEL);
		subMenu.add(action);
		_projectRelatedActions.add(action);


		// new experiment
		action = new OnNewExperiment();
		GUIUtilities.initAction(action, FILE_EXPERIMENT_ACTION_LABEL);
		subMenu.add(action);
		_projectRelatedActions.add(action);

		// subMenu is reused for the Open submenu.
		subMenu = new SimMenu(FILE_OPEN_MENU_TITLE);
		menu.add(subMenu);
		// open project
		action = new OnOpenProject();
		GUIUtilities.initAction(action, FILE_PROJECT_ACTION_LABEL,
				KeyStroke.getKeyStroke(GUIUtilities.getResourceString("FileOpenProject.action.key")));
		subMenu.add(action);
		// open model
		action = new OnOpenModel();
		GUIUtilities.initAction(action, FILE_MODEL_ACTION_LABEL);

		subMenu.add(action);
		_projectRelatedActions.add(action);

		// open experiment
		action = new OnOpenExperiment();
		GUIUtilities.initAction(action, FILE_EXPERIMENT_ACTION_LABEL);		
		subMenu.add(action);
		_projectRelatedActions.add(action);
		
		menu.addSeparator();
		
		// close current selected
		action = new OnDelete();
		GUIUtilities.initAction(action, FILE_CLOSE_ACTION_LABEL,
				KeyStroke.getKeyStroke(GUIUtilities.getResourceString("FileClose.action.key")));
		menu.add(action);
		_projectRelatedActions.add(action);
		menu.add(new JSeparator());

		// save selected project
		action = new OnSaveProject();
		GUIUtilities.initAction(action, FILE_SAVE_ACTION_LABEL,
				KeyStroke.getKeyStroke(GUIUtilities.getResourceString("FileSave.action.key")));
		menu.add(action);
		_projectRelatedActions.add(action);
		
		// save selected project as
		action = new OnSaveProjectAs();
		GUIUtilities.initAction(action, FILE_SAVE_AS_ACTION_LABEL);
		menu.add(action);
		_projectRelatedActions.add(action);
		menu.addSeparator();

		// exit the studio
		action = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				getInstance().exit();
			}
		};
		GUIUtilities.initAction(action, FILE_EXIT_ACTION_LABEL);
		menu.add(action);

		// project related actions are only enabled while a project is selected
		MenuListener ml = new MenuListener() {

			@Override
			public void menuCanceled(MenuEvent e) {
			}

			@Override
			public void menuDeselected(MenuEvent e) {
			}

			@Override
			public void menuSelected(MenuEvent e) {
				// Enablement is only refreshed when the File menu opens. Keyboard shortcuts on
				// these actions keep whatever state was last set, including before the menu is
				// first opened.
				boolean hasProject = getInstance().getProjectManager().getSelectedProject() != null;
				for (Action action : _projectRelatedActions) {
					action.setEnabled(hasProject);
				}
			}

		};
		menu.addMenuListener(ml);
	}

	/** Populates the Template menu with actions. */
	private void fillTemplateMenu(JMenu menu, JMenuBar menuBar, JToolBar toolBar) {
		// new template
		Action action = new OnNew();
		GUIUtilities.initAction(action, TEMPLATE_NEW_ACTION_LABEL);
		menu.add(action);

		// open template
		action = new OnOpen();
		GUIUtilities.initAction(action, TEMPLATE_OPEN_ACTION_LABEL);
		menu.add(action);
		menu.add(new JSeparator());

		// close current template
		action = new OnClose();
		GUIUtilities.initAction(action, TEMPLATE_CLOSE_ACTION_LABEL);
		menu.add(action);
		menu.add(new JSeparator());

		// save current template
		action = new OnSave();
		GUIUtilities.initAction(action, TEMPLATE_SAVE_ACTION_LABEL);
		menu.add(action);
		
		// save current template with new name
		action = new OnSaveAs();
		GUIUtilities.initAction(action, TEMPLATE_SAVE_AS_ACTION_LABEL);
		menu.add(action);
	}

	/** Populates the Analyze menu with actions. */
	private void fillAnalyzeMenu(JMenu menu, JMenuBar menuBar, JToolBar toolBar) {
		Action action = new OnInputAnalysis();
		menu.add(action);
	}

	/** Populates the Tools menu with actions. */
	private void fillToolsMenu(JMenu menu, JMenuBar menuBar, JToolBar toolBar) {
		Action action = new OnConfiguration();
		GUIUtilities.initAction(action, TOOLS_CONFIGURATION_ACTION_LABEL);
		menu.add(action);
		
		//update server credential action
		action = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				ServiceCenter.updateCredencial();
			}
		};
		GUIUtilities.initAction(action, TOOLS_SERVER_CREDENTIAL_ACTION_LABEL);
		menu.add(action);
	}

	/** Populates the Help menu with actions. */
	private void fillHelpMenu(JMenu menu, JMenuBar menuBar, JToolBar toolBar) {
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

	/** Fills the menu bar with project specific actions. */
	private void initMenuBar(JMenuBar menuBar, JToolBar toolBar, Object Actions) {
		JMenu menu;
		// File menu
		menuBar.add(menu = new SimMenu(FILE_MENU_TITLE));
		fillFileMenu(menu, menuBar, toolBar);

		// Template menu
		menuBar.add(menu = new SimMenu(TEMPLATE_MENU_TITLE));
		fillTemplateMenu(menu, menuBar, toolBar);

		// Run menu
		menuBar.add(menu = new SimMenu(RUN_MENU_TITLE));
		fillRunMenu(menu, menuBar, toolBar);

		// Analyze menu
		menuBar.add(menu = new SimMenu(ANALYZE_MENU_TITLE));
		fillAnalyzeMenu(menu, menuBar, toolBar);

		// Tools menu
		menuBar.add(menu = new SimMenu(TOOLS_MENU_TITLE));
		fillToolsMenu(menu, menuBar, toolBar);

		// Help menu
		menuBar.add(menu = new SimMenu(HELP_MENU_TITLE));
		fillHelpMenu(menu, menuBar, toolBar);
	}

	// pushes the simulation status bar to the right end of the toolbar
	private void createSimulationStatusBar(JToolBar toolBar) {
		// The glue absorbs the spare width, pushing the status bar to the right end.
		toolBar.add(Box.createHorizontalGlue());
		toolBar.add(_projects.createSimulationStatusBar());
	}

	/**
	 * Returns a panel holding the explorer tree under a title label.
	 * 
	 * @param desktop
	 *            non-null reference to the studio's desktop pane.
	 * @return a non-null JPanel.
	 */
	private JPanel createExplorerPanel(JDesktopPane desktop) {
		String title = PROJECTS_PANEL_LABEL;
		JPanel panel = new JPanel(new BorderLayout(2, 2));
		JLabel label = new JLabel(title, SwingConstants.CENTER);
		panel.add(label, BorderLayout.NORTH);
		JComponent explorer = _projects.constructExplorer(desktop);
		explorer.setBorder(new EmptyBorder(1, 1, 1, 1));
		explorer.getAccessibleContext().setAccessibleName(title);
		JScrollPane sp = new JScrollPane(explorer);
		panel.add(sp, BorderLayout.CENTER);
		// A small preferred size lets the split panes shrink this panel.
		sp.setPreferredSize(new Dimension(150, 100));
		return panel;
	}

	private TemplatePalette _templatePalette;

	/**
	 * Builds the palette once and returns the cached one on later calls. The first template in
	 * BlockMap order is selected; with no templates nothing is selected.
	 */
	private JPanel createTemplatePalette() {
		if (_templatePalette != null)
			return _templatePalette;

		// fill the palette with all the known models
		// so that the user can create instances of them
		TemplatePalette tp = new TemplatePalette();
		_templatePalette = tp;
		TemplateInfo[] templates = BlockMap.getInstance().getTemplates();
		String firstTemplate = null;
		for (int i = 0; i < templates.length; i++) {
			tp.addTemplate(templates[i].getName());
			if (firstTemplate == null)
				firstTemplate = templates[i].getName();
		}

		// select the first template for starters
		if (firstTemplate != null)
			tp.setSelected(firstTemplate);

		return tp;
	}

	/**
	 * With no model path, returns a blank "project 1". The experiment file is used only together
	 * with a model. On any exception a dialog is shown and null is returned.
	 */
	private Project createInitialProject(File modelPath, File experimentPath) {
		Project p = null;
		try {
			// by default, open a blank project
			if (modelPath == null)
				p = new Project("project 1");
			else {
				File[] expFiles = null;
				if (experimentPath != null)
					expFiles = new File[] { experimentPath };
				p = new Project(modelPath, expFiles);
			}
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(null, CANNOT_CREATE_INITIAL_PROJECT_ERROR_MESSAGE);
		}
		return p;
	}

	private void createBlockMaps() {
	}

	/**
	 * Templates whose block table is null or has zero rows are removed from BlockMap right after
	 * loading. Exceptions are printed and swallowed; removals made before a failure stay in
	 * effect.
	 */
	private void loadTemplate(String templateXmlFileUri) {
		try {
			TemplateInfo[] ts;
			ts = BlockMap.getInstance().loadTemplate(templateXmlFileUri);
			// drop templates that have no blocks
			for (int i = 0; i < ts.length; i++) {
				if (ts[i].getBlocks() == null || ts[i].getBlocks().getRowCount() == 0)
					BlockMap.getInstance().removeTemplate(ts[i].getName());
			}
		} catch (Exception ex) {
			// template not available
			ex.printStackTrace();
		}
	}

	/**
	 * Static, so it exists from class load, before any studio instance.
	 */
	private static ProjectManager _projects = new ProjectManager();

	/**
	 * Returns the project manager responsible for managing projects for the
	 * active studio.
	 */
	public ProjectManager getProjectManager() { return _projects; }

	public TemplatePalette getTemplatePalette() { return _templatePalette; }

	// menu whose title comes from an initialized action
	private class SimMenu extends JMenu {
		public SimMenu(String name) {
			super(new AbstractAction() {
				{
					GUIUtilities.initAction(this, name);
				}

				public void actionPerformed(ActionEvent e) {
				}

			});
		}
	}

	/** Offers to save open projects before exiting the studio. */
	private void exit() {
		ProjectManager pm = getProjectManager();
		Project[] projects = pm.getProjects();
		if (projects != null && projects.length > 0) {
			int userChoice = JOptionPane.showConfirmDialog(null, SAVE_PROJECTS_BEFORE_EXIT_CONFIRMATION_MESSAGE);
			if (userChoice == JOptionPane.CANCEL_OPTION || userChoice == JOptionPane.CLOSED_OPTION)
				return;
			if (userChoice == JOptionPane.YES_OPTION) {
				for (Project project : projects) {
					pm.setSelectedProject(project);
					// Each project is selected first because the save action works on the selected
					// project. The first failed save stops the exit; earlier saves stay done, and
					// the failing project is left selected.
					if (!new OnSaveProject().doSave(null))
						return;
				}
			}
		}
		System.exit(0);
	}
}
