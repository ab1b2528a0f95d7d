/*
 * Builds and runs the single main window of the simulation studio desktop app. The constructor
 * records itself in a static field and in SimContext, then construct assembles the frame: toolbar
 * on top, a split pane in the center with the project explorer and template palette on the left
 * and an internal-frame desktop on the right, and an optional status panel at the bottom. Menus
 * are added in a fixed order by initMenuBar through addActionsGroup, which picks a fill method by
 * menu name; the Run menu, the status widgets and the explorer come from the shared static
 * ProjectManager. File menu actions that need a project are gathered in _projectRelatedActions and
 * switched on or off each time the File menu opens. Both the window close button and File > Exit
 * go through exit, which can save every open project before ending the JVM.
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
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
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
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * The main class of the Simulation Studio App.
 * Calling this class constructor initiates the whole simulation studio GUI (SAS Simulation Studio window).
 */
public final class SimulationStudio
{	
	/**
	 * Static, so the project manager is created when the class loads and is shared by every caller
	 * of getProjectManager, even before any studio is constructed.
	 */
	private static ProjectManager _projects = new ProjectManager();
	/**
	 * Holds the one constructed studio; it is set in the constructor and not cleared in this
	 * class, so it also acts as the already-running flag.
	 */
	private static SimulationStudio THE_STUDIO_APP = null;
	private TemplatePalette _templatePalette;
	
	/**
	 * Creates the single Simulation Studio instance and builds its GUI.
	 */
	SimulationStudio()
	{
		// A second construction throws InstantiationError because the field stays set after the
		// first one.
		if (getInstance() != null)
			{throw new InstantiationError("Simulation Studio is already running");}
			
		// Assigned before construct, because the window listeners that construct installs reach
		// the studio through getInstance().
		THE_STUDIO_APP = this;
			
		// Registers the studio under the "SimulationStudio" key so other code can reach it through
		// SimContext.
		SimContext.put("SimulationStudio", this); 
		createBlockMaps();
		
		construct();
		
		// Sets the global tooltip delay to 3 milliseconds, which affects every Swing component in
		// this JVM.
		ToolTipManager.sharedInstance().setInitialDelay(3);
	}
		
	/**
	 * Gets the unique instance of the Simulation Studio
	 * @return the instance
	 */
	public static SimulationStudio getInstance()
	{
		return THE_STUDIO_APP;
	}
	
// PRIVATE METHODS =============================================================================
	
	// Creates the GUI of the Simulation Studio
	private void construct()
	{
		JFrame frame = new JFrame("SAS Simulation Studio");
		
		// Sets the Simulation Studio icon
		try
		{
			// The icon path is relative to the working directory; if loading throws, the catch
			// below leaves the frame with its default icon.
			Image studioIcon = Toolkit.getDefaultToolkit().
				createImage(new File("resources/images/SimStudioApp.GIF").toURL());			
			frame.setIconImage(studioIcon);
		}
		
		catch(Exception ex)
		{
		}
						
		Container framePane = frame.getContentPane();
		// The 5-pixel gaps separate the toolbar, the central split pane and the status panel.
		framePane.setLayout(new BorderLayout(5, 5));
		
		// Creates the main split windows - for the project tree explorer and the desktop
		JSplitPane frameSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		framePane.add(frameSplitPane, BorderLayout.CENTER);
		frameSplitPane.setOneTouchExpandable(true);
		
		// Creates the menu bar
		JMenuBar menuBar = new JMenuBar();
		frame.setJMenuBar(menuBar);

		// Creates the toolbar
		JToolBar toolBar = new JToolBar();
		framePane.add(toolBar, BorderLayout.NORTH);
		
		// Loads the menus and the toolbar
		initMenuBar(menuBar, toolBar, null);
		
		// Creates the simulation status bar
		createSimulationStatusBar(toolBar);
		
		// Creates the desktop
		// The desktop exists in the right panel of the SAS Simulation Studio window
						
		JDesktopPane desktop = new JDesktopPane();
		frameSplitPane.setRightComponent(desktop);
		// With a null layout, internal frames on the desktop keep whatever bounds they are given.
		desktop.setLayout(null);
					
		// A split pane will reside in the left side of the frame:
		// (i) Projects Explorer - top, (ii) Template Palette - bottom
		JSplitPane leftPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		frameSplitPane.setLeftComponent(leftPane);
		leftPane.setDividerSize(5);
		// A weight of 0.25 sends a quarter of any extra height to the explorer on top and three
		// quarters to the palette below.
		leftPane.setResizeWeight(0.25);
			
		// Creates (Projects) Explorer panel and add it to the Studio
		leftPane.setLeftComponent(createExplorerPanel(desktop));
		
		JPanel palettePanel = createTemplatePalette();
		leftPane.setRightComponent(palettePanel);
		
		//
		// Status panel on the bottom
		//
		JPanel statusPanel = getProjectManager().createProjectStatusPanel();
		// The project manager may return no status panel; then the south area stays empty.
		if (statusPanel != null)
		{
			framePane.add(statusPanel, BorderLayout.SOUTH);	
		}
					
		// The close button does nothing by itself; exit decides, and returns without closing if
		// the user cancels or a save fails.
		frame.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(
			new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					getInstance().exit();
				}});
		
	    // Places the window 50 pixels from each edge of the screen
		Dimension screenSize = (Toolkit.getDefaultToolkit()).getScreenSize();
		// The frame is inset 50 pixels on every side; for example, a 1920x1080 screen gives a
		// 1820x980 window at (50, 50).
		frame.setBounds(50, 50, screenSize.width - 100, screenSize.height - 100);
		frame.setVisible(true);
		
		// Keeps a visible modal dialog in front when the frame is activated
		frame.addWindowListener(new WindowAdapter()
			{
				public void windowActivated(WindowEvent e)
				{
					// Scans every frame of the app and its owned windows from last to first,
					// raising only the first visible modal dialog found and then stopping.
					Frame [] frames = Frame.getFrames();
					
					for (int i = 0; i < frames.length; i++)
					{
						Window [] children = frames[i].getOwnedWindows();
						
						for (int j = children.length - 1; j >= 0; j--)
						{
							if (children[j].isVisible() && (children[j] instanceof Dialog) && ((Dialog)children[j]).isModal())
							{
								children[j].toFront();
								return;
							}
						}
					}
				}
			});	
		
	} // ~construct
	
	/**
	 * Creates a menu with the given name, appends it to the bar, then fills it when the name
	 * matches one of the six known groups; any other name leaves an empty menu on the bar.
	 */
	private void addActionsGroup(String name, JMenuBar menuBar, JToolBar toolBar)
	{
		JMenu menu = null;
		
		if (menu == null)
		{
			menu = new JMenu(name);
		}
		
		menuBar.add(menu);
		
		if (name.equals("Run"))
		{
			fillRunMenu(menu, menuBar, toolBar);
		}
		
		if (name.equals("File"))
		{
			fillFileMenu(menu, menuBar, toolBar);
		}
		
		if (name.equals("Template"))
		{
			fillTemplateMenu(menu, menuBar, toolBar);
		}
		
		if (name.equals("Analyze"))
		{
			fillAnalyzeMenu(menu, menuBar, toolBar);
		}
		
		if (name.equals("Tools"))
		{
			fillToolsMenu(menu, menuBar, toolBar);
		}
		
		if (name.equals("Help"))
		{
			fillHelpMenu(menu, menuBar, toolBar);
		}
	}
	
	/**
	 * Delegates filling the Run menu to the project manager.
	 */
	private void fillRunMenu(JMenu menu, JMenuBar menuBar, JToolBar toolBar)
	{
		// The Run menu's items and any matching toolbar items are built entirely by the project
		// manager.
		_projects.fillRunMenu(menu, menuBar, toolBar);
	}

	/**
	 * Actions that need a selected project; filled by fillFileMenu and read by the File menu
	 * listener to enable or disable them together.
	 */
	private ArrayList<Action>	_projectRelatedActions = new ArrayList<Action>();
	
	private void fillFileMenu(JMenu menu, JMenuBar menuBar, JToolBar toolBar)
	{
		menu.setMnemonic('F');
		JMenu subMenu;
		
		Action action;
		
		// File > New menu
		//
		{
			subMenu = new JMenu("New");
			subMenu.setMnemonic('N');
			menu.add(subMenu);
		
			// Project
			action = new OnNewProject();
			action.putValue(Action.NAME, "Project...");
			action.putValue(Action.MNEMONIC_KEY, new Integer('P'));
			// Ctrl+N opens New Project; New Project is not put into the project list, so the File
			// menu listener never disables it.
			action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK));
			subMenu.add(action);
		
			// Model
			action = new OnNewModel();
			action.putValue(Action.NAME, "Model...");
			action.putValue(Action.MNEMONIC_KEY, new Integer('M'));
			subMenu.add(action);
			
			// New Model, and below it New Experiment, are disabled by the menu listener when no
			// project is selected.
			_projectRelatedActions.add(action);
			
			// Experiment
			action = new OnNewExperiment();
			action.putValue(Action.NAME, "Experiment...");
			action.putValue(Action.MNEMONIC_KEY, new Integer('E'));
			subMenu.add(action);
			
			_projectRelatedActions.add(action);
		}
		
		
		// File > Open menu
		//
		{
			subMenu = new JMenu("Open");
			subMenu.setMnemonic('O');
			menu.add(subMenu);
		
			// Project
			action = new OnOpenProject();
			action.putValue(Action.NAME, "Project...");
			action.putValue(Action.MNEMONIC_KEY, new Integer('P'));
			// Ctrl+O opens a project; like New Project, this action is left out of the project
			// list.
			action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK));
			subMenu.add(action);
		
			// Model
			action = new OnOpenModel();
			action.putValue(Action.NAME, "Model...");
			action.putValue(Action.MNEMONIC_KEY, new Integer('M'));
			subMenu.add(action);
			
			_projectRelatedActions.add(action);
			
			// Experiment
			action = new OnOpenExperiment();
			action.putValue(Action.NAME, "Experiment...");
			action.putValue(Action.MNEMONIC_KEY, new Integer('E'));
			subMenu.add(action);
			
			_projectRelatedActions.add(action);
		}
		

		menu.addSeparator();
		
		
		// Close
		action = new OnDelete();
		action.putValue(Action.NAME, "Close");
		action.putValue(Action.MNEMONIC_KEY, new Integer('C'));
		action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_DOWN_MASK));
		menu.add(action);
		_projectRelatedActions.add(action);
		
		menu.add(new JSeparator());
				
		// Save
		action = new OnSaveProject();
		action.putValue(Action.NAME, "Save");
		action.putValue(Action.MNEMONIC_KEY, new Integer('S'));
		action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
		menu.add(action);
		_projectRelatedActions.add(action);
		
		// Save As
		action = new OnSaveProjectAs();
		action.putValue(Action.NAME, "Save As...");
		action.putValue(Action.MNEMONIC_KEY, new Integer('A'));
		menu.add(action);
		_projectRelatedActions.add(action);
		
		menu.addSeparator();
		
		// Exit
		action = new AbstractAction("Exit") {
				public void actionPerformed(ActionEvent e) {
						getInstance().exit();
				}
		};
		action.putValue(Action.MNEMONIC_KEY, new Integer('E'));
		menu.add(action);
		
		// Enables the project related actions only while a project is selected
		MenuListener menuListener = new MenuListener() {
			
			public void menuCanceled(MenuEvent e) {}

			public void menuDeselected(MenuEvent e) {}

			// Runs each time the File menu opens; with no selected project, New and Open Model,
			// New and Open Experiment, Close, Save and Save As are all disabled before the menu
			// shows.
			public void menuSelected(MenuEvent e) {
				
				boolean hasProject = getProjectManager().getSelectedProject() != null;
				
				for (Action projectAction : _projectRelatedActions) {
					projectAction.setEnabled(hasProject);
				}
			}
			
		};
		menu.addMenuListener(menuListener);
	}
	
	private void fillTemplateMenu(JMenu menu, JMenuBar menuBar, JToolBar toolBar)
	{
		menu.setMnemonic('T');
		Action action;
		
		// New
		action = new OnNew();
		action.putValue(Action.NAME, "New...");
		action.putValue(Action.MNEMONIC_KEY, new Integer('N'));
		menu.add(action);
		
		// Open
		action = new OnOpen();
		action.putValue(Action.NAME, "Open...");
		action.putValue(Action.MNEMONIC_KEY, new Integer('O'));
		menu.add(action);
		
		menu.add(new JSeparator());
				
		// Close
		action = new OnClose();
		action.putValue(Action.NAME, "Close");
		action.putValue(Action.MNEMONIC_KEY, new Integer('C'));
		menu.add(action);
		
		menu.add(new JSeparator());
				
		// Save
		action = new OnSave();
		action.putValue(Action.NAME, "Save");
		action.putValue(Action.MNEMONIC_KEY, new Integer('S'));
		menu.add(action);
		
		// Save As
		action = new OnSaveAs();
		action.putValue(Action.NAME, "Save As...");
		action.putValue(Action.MNEMONIC_KEY, new Integer('A'));
		menu.add(action);
	}		

	private void fillAnalyzeMenu(JMenu menu, JMenuBar menuBar, JToolBar toolBar)
	{
		menu.setMnemonic('A');
		Action action;
		// Input analysis
		action = new OnInputAnalysis();
		// No name or mnemonic is put here, so the menu item shows whatever OnInputAnalysis sets
		// itself.
		menu.add(action);
	}
	
	private void fillToolsMenu(JMenu menu, JMenuBar menuBar, JToolBar toolBar)
	{
		// 'O' is used because 'T' is already the Template menu's mnemonic.
		menu.setMnemonic('O');
		Action action;
		
		// Configuration
		action = new OnConfiguration();
		action.putValue(Action.NAME, "Configuration");
		action.putValue(Action.MNEMONIC_KEY, new Integer('C'));
		menu.add(action);
	}
	
	private void fillHelpMenu(JMenu menu, JMenuBar menuBar, JToolBar toolBar)
	{
		menu.setMnemonic('H');
		Action action;
		
		// Online Documentation
		action = new OnOnlineDocumentation();
		action.putValue(Action.NAME, "Online Documentation");
		action.putValue(Action.MNEMONIC_KEY, new Integer('O'));
		menu.add(action);
		
		// SAS Technical Support
		action = new OnSasTechnicalSupport();
		action.putValue(Action.NAME, "SAS Technical Support");
		action.putValue(Action.MNEMONIC_KEY, new Integer('S'));
		menu.add(action);
		
		// About SAS Simulation Studio
		action = new OnAbout();
		action.putValue(Action.NAME, "About SAS Simulation Studio");
		action.putValue(Action.MNEMONIC_KEY, new Integer('A'));
		menu.add(action);
	}
	
	/**
	 * The order of these calls fixes the left-to-right order of the menus on the bar.
	 */
	private void initMenuBar(JMenuBar menuBar, JToolBar toolBar, Object Actions)
	{
		// Fills the 'File' menu
		addActionsGroup("File", menuBar, toolBar);
		
		// Fills the 'Template' menu
		addActionsGroup("Template", menuBar, toolBar);
		
		// Fills the 'Run' menu
		addActionsGroup("Run", menuBar, toolBar);
		
		// Fill the 'Analyze' menu
		addActionsGroup("Analyze", menuBar, toolBar);
		
		// Fill the 'Tools' menu
		addActionsGroup("Tools", menuBar, toolBar);
		
		// Fills the 'Help' menu
		addActionsGroup("Help", menuBar, toolBar);
		
	}
	
	private void createSimulationStatusBar(JToolBar toolBar)
	{
		// The glue takes up the spare width and pushes the status component to the right edge.
		toolBar.add(Box.createHorizontalGlue());
		toolBar.add(_projects.createSimulationStatusBar());
	}

	private JPanel createExplorerPanel(JDesktopPane desktop)
	{
		String title = "Projects";
		
		JPanel panel = new JPanel(new BorderLayout(2, 2));
		
		JLabel label = new JLabel(title, JLabel.CENTER);
		panel.add(label, BorderLayout.NORTH);
		
		// The explorer is built by the project manager and given the desktop so it can work with
		// internal frames there.
		JComponent explorer = _projects.constructExplorer(desktop);
		explorer.setBorder(new EmptyBorder(1, 1, 1, 1));
		// The accessible name matches the visible "Projects" label.
		explorer.getAccessibleContext().setAccessibleName(title);
		
		JScrollPane scrollPane = new JScrollPane(explorer);
		
		panel.add(scrollPane, BorderLayout.CENTER);
		// The preferred size of 150x100 sets the explorer's starting width, and with it where the
		// main split divider first sits.
		scrollPane.setPreferredSize(new Dimension(150, 100));
		
		return panel;
	} 
		
	private JPanel createTemplatePalette()
	{
		// Later calls return the cached palette, so construct and getTemplatePalette share the
		// same instance.
		if (_templatePalette != null)
		{
			return _templatePalette;
		}
		
		TemplatePalette palette = new TemplatePalette();
		_templatePalette = palette;
		
		// Every template known to the BlockMap singleton is added to the palette in array order.
		TemplateInfo[] templates = BlockMap.getInstance().getTemplates();
		String firstTemplate = null;
		
		for (int i = 0; i < templates.length; ++i)
		{
			palette.addTemplate(templates[i].getName());
			if (firstTemplate == null)
			{
				firstTemplate = templates[i].getName();
			}
		}
		
		// Selects the first template's name; if the array is empty, the palette is left with
		// nothing selected.
		if (firstTemplate != null)
		{
			palette.setSelected(firstTemplate);
		}
		
		return palette;
	}

	/**
	 * With no model file it makes an empty project named "project 1"; otherwise it builds the
	 * project from the model plus a one-element experiment array, or a null array when no
	 * experiment is given. On any exception it shows a message and returns null.
	 */
	private Project createInitialProject(File modelPath, File experimentPath)
	{
		Project project = null;
		try {
			if (modelPath == null) {
				project = new Project("project 1");
			} else {
				File[] expFiles = null;
				if (experimentPath != null)
				{
					expFiles = new File[] { experimentPath };
				}
				project = new Project(modelPath, expFiles);
			}
		}
		catch (Exception ex) {
			JOptionPane.showMessageDialog(null, "can't create the initial project");
		}
		
		return project;
	}
	
	private void createBlockMaps() {
	}
	
	// Loads the templates of the given file and drops the ones without blocks
	private void loadTemplate(String templateXmlFileUri)
	{
		try {
			TemplateInfo[] templateInfos = BlockMap.getInstance().loadTemplate(templateXmlFileUri);
			for (int i=0; i<templateInfos.length; ++i) {
				
				// Templates whose block table is null or has zero rows are removed from the
				// BlockMap; an exception prints its stack trace and leaves in place any templates
				// already handled before it.
				if ((templateInfos[i].getBlocks() == null) || 
					(templateInfos[i].getBlocks().getRowCount() == 0)) 
				{
					BlockMap.getInstance().removeTemplate(templateInfos[i].getName());
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	// PUBLIC METHODS ===================================================================================

	/**
	 * Gets the project manager of the studio
	 * @return the project manager
	 */
	public ProjectManager getProjectManager()
	{
		return _projects;
	}
	
	/**
	 * Returns null until construct has created the palette.
	 */
	public TemplatePalette getTemplatePalette()
	{
		return _templatePalette;
	}
	
	private void exit()
	{
		// prompt for saving of projects
		//
		ProjectManager pm = getProjectManager();
		
		Project[] projects = pm.getProjects();
		// With no open projects, the app exits straight away without a prompt.
		if ((projects != null) && (projects.length > 0))
		{
			// The dialog offers Yes, No and Cancel; OK_OPTION has the same value as YES_OPTION, so
			// the second branch handles Yes, while No falls through to exit without saving.
			int userChoice = JOptionPane.showConfirmDialog(null,
					"Save projects before exit?");
			if (userChoice == JOptionPane.CANCEL_OPTION || userChoice == JOptionPane.CLOSED_OPTION)
			{
				return;
			}
			else if (userChoice == JOptionPane.OK_OPTION)
			{
				for (Project project : projects)
				{
					// Each project is made the selected one before its save; a false result from
					// doSave stops the loop and cancels the exit, so later projects stay unsaved
					// and the app keeps running.
					pm.setSelectedProject(project);
					if (!new com.ralnoro.analytics.simulation.app.action.file.OnSaveProject().doSave(null))
					{
						return;
					}
				}
			}
		}
		 		
		// Reached only when there are no projects, the user chose No, or every save succeeded; it
		// ends the JVM with status 0.
		System.exit(0);
	}
	
} // ~SimulationStudio
