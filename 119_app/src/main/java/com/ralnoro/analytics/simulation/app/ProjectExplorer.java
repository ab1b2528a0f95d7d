package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.app.UIMediator.ExperimentUIObject;
import com.ralnoro.analytics.simulation.app.UIMediator.UIObject;
import com.ralnoro.analytics.simulation.app.action.file.OnSaveProject;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.app.visual.designtable.DesignTable;
import com.ralnoro.analytics.simulation.graph.DefaultTreeGraphModel;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.visual.BaseDialog;
import com.ralnoro.analytics.simulation.visual.GUIPreferences;
import com.ralnoro.analytics.simulation.visual.SimTabbedPane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The ProjectExplorer delegates to UIMediator to handle all the GUI aspects of the Project,
 * including the tree view of it to be viewed in the Project Explorer pane.
 * Certain tree nodes of the Project Explorer are viewed in the tabs of the 
 * View Desktop pane (where visual data is presented), such as the Log view, trace view,
 * and animation view. 
 */
public class ProjectExplorer
{
	/*
	 * Private variables.
	 */
	private static UIMediator _UI_MEDIATOR; //The UI mediator
	
	//The GUI Log and trace labels
	private final static String LOG_TAB = GUIUtilities.getResourceString("ProjectExplorer.Log.tab.txt");
	private final static String TRACE_TAB = GUIUtilities.getResourceString("ProjectExplorer.Trace.tab.txt");
	private final static String ANIMATION_TAB = GUIUtilities.getResourceString("ProjectExplorer.Animation.tab.txt");
	private final static String CLOSE_EXPERIMENT = GUIUtilities.getResourceString("ProjectExplorer.Close.Experiment.txt");

	private final static String SAVE_SELECTED_PROJECT = GUIUtilities.getResourceString("ProjectExplorer.Save.Project.txt");
	private final static String CLOSE_SELECTED_MODEL = GUIUtilities.getResourceString("ProjectExplorer.Close.Model.txt");
	/**
	 * Project explorer gets instantiated every time a Project
	 * is created within the GUI.  But one instance of UIMediator is enough,
	 * so just return it.
	 * @return UIMediator, the only instance
	 */
	public static UIMediator getUIMediator() { return _UI_MEDIATOR; }
	
	
	
	private Project _project;  // Reference to the project.	
	/*
	 * Contains the root node of the Project in the Project Explorer Pane.  
	 */
	private DefaultMutableTreeNode _projectTreeRoot;
	
	private ArrayList<DefaultTreeGraphModel> _treeGraphModels = new ArrayList<DefaultTreeGraphModel>();
    private HashMap _designTables = new HashMap(); // Design table associated with each Experiment
    	
	public ProjectExplorer(Project project, SimTabbedPane projectsTabbedPane) {
		this(project, projectsTabbedPane, null);
	}
	
	public ProjectExplorer(Project project, SimTabbedPane projectsTabbedPane, DefaultTreeGraphModel[] tgms) {
		_project = project;
		// The mediator is static and shared by every explorer. Only the first explorer creates it,
		// so the tabbed pane passed by later explorers is ignored.
		if (_UI_MEDIATOR == null) {
			//Project explorer gets instantiated every time a Project
			//is created within the GUI.  But one instance of UIMediator
			//is enough.
			_UI_MEDIATOR = new UIMediator(projectsTabbedPane);
		}
		// With no tree graph models given, one is built per model. Each has a single root that
		// holds the model both as user object and as the "entity" value, and
		// modelAdded(DefaultTreeGraphModel) relies on that layout.
		if (tgms == null) {
			//Create the SimModel models from the current Project.
			SimModel models[] = project.getModels();
			tgms = new DefaultTreeGraphModel[models.length];	
			for (int i = 0; i < models.length; i++) {
				TreeGraphNode root = new TreeGraphNode();
				root.setUserObject(models[i]);
				root.setValue("entity", models[i]);
				tgms[i] = new DefaultTreeGraphModel(root);
			}
		}
		for (int i = 0; i < tgms.length; i++) {
			_treeGraphModels.add(tgms[i]);
		}
	}

	/*
	 * Delegates to the UIMediator to return the list of Actions
	 * associated with the GUI element.
	 */
	public ArrayList<Action> getActions(Object element) {
		UIObject uio = getUIMediator().getUIObject(element);
		if (uio != null) {
			return uio.getActions();
		}
		else {
			return new ArrayList<Action>();
		}
	}
	
	/*
	 * Call the UIMediator to construct the GUI objects
	 * associated with the Project as well as other
	 * necessary objects directly rendered on the View Desktop panel.
	 */
	public void constructUIObjects() {
		if (_UI_MEDIATOR == null) {
			//Should not happen.
			return;
		}
		// _projectTreeRoot is assigned only at the end of this method, so a non-null value means
		// every step below has finished. Later calls then do nothing, which keeps UI objects and
		// tabs from being added twice.
		if (_projectTreeRoot != null) {
			//Already constructed.
			return;
		}
		
		// The project object is added first. Later refreshes look up its tree node as the parent
		// to reload.
		UIMediator.UIObject uio = _UI_MEDIATOR.constructUIObject(_project);
		_UI_MEDIATOR.add(uio);
		//Store the project node for returning later.
		DefaultMutableTreeNode projNode = uio.getTreeNode();
		for (int i = 0; i < _treeGraphModels.size(); i++) {
			uio = _UI_MEDIATOR.constructUIObject(_project, _treeGraphModels.get(i));
			_UI_MEDIATOR.add(uio);
		}
		
		//Experiments and their design tables
		Experiment experiments[] = _project.getExperiments();
		for(int i=0; i<experiments.length; i++) {
			uio = _UI_MEDIATOR.constructUIObject(_project, experiments[i]);
			_UI_MEDIATOR.add(uio);
			updateDesignTable(experiments[i]);
		}
		//Log pane, trace pane and animation view are all
		//displayed on the View Desktop panel.
		//Log file
		uio = _UI_MEDIATOR.constructLogUIObject(_project);
		_UI_MEDIATOR.add(uio);
		//Get the current tabbed pane in which the log tabs are to be added
		ProjectDesktopPane projectDesktop = SimulationStudio.getInstance().getProjectsTabbedPane().getProjectDesktopPane(_project);
		JScrollPane logTable = new JScrollPane(((UIMediator.LogUIObject) uio).getLogTable());
		// The preferred size is 400 pixels wide and 25 high.
		logTable.setPreferredSize(new Dimension(400, 25));
		projectDesktop.getLogsTabbedPane().addTab(LOG_TAB, uio.getIcon(), logTable);
		//Trace file
		uio = _UI_MEDIATOR.constructTraceUIObject(_project);
		_UI_MEDIATOR.add(uio);
		JScrollPane tracePane = new JScrollPane(((UIMediator.TraceUIObject) uio).getTracePane());
		projectDesktop.getLogsTabbedPane().addTab(TRACE_TAB, uio.getIcon(), tracePane);
		//Animation
		uio = _UI_MEDIATOR.constructUIObject(UIMediator.AnimationWatchUIObject.class,_project);
		_UI_MEDIATOR.add(uio);
        projectDesktop.getLogsTabbedPane().addTab(ANIMATION_TAB, uio.getIcon(), 
                ((UIMediator.AnimationWatchUIObject) uio).getContentPanel());

		//Have the project tree.
		_projectTreeRoot = projNode;
	}
	
	/*
	 * Get the project instance.
	 */
	public Project getProject() { return _project; }
	
	/*
	 * Called by the Project when a SimModel is added to the Project.
	 * Map the model to its GUI expression.
	 */
	void modelAdded(SimModel model) {
		SimulationStudio qsimApp = SimulationStudio.getInstance();
		UIObject uio = _UI_MEDIATOR.getUIObject(model);
		// The early return also keeps a model that is already mapped from being constructed twice.
		if (qsimApp == null || uio != null) {
			//No application, or already constructed
			return;
		}

		uio = _UI_MEDIATOR.constructUIObject(getProject(), model);
		_UI_MEDIATOR.add(uio);
 
		JTree explorer = qsimApp.getProjectManager().getExplorerView();
		DefaultTreeModel tm = (DefaultTreeModel) explorer.getModel();
		TreeNode projNode = _UI_MEDIATOR.getUIObject(getProject()).getTreeNode();
		// nodeStructureChanged reloads the whole subtree under the project node. JTree may
		// collapse expanded nodes below it.
		tm.nodeStructureChanged(projNode);	
	}

	/*
	 * Called by the Project when a SimModel is added to the Project.
	 * Map the model to its GUI expression.
	 */
	void modelAdded(DefaultTreeGraphModel tgm) {
		SimulationStudio qsimApp = SimulationStudio.getInstance();
		// The root's user object must be a SimModel, as the constructor sets it. Otherwise this
		// cast fails.
		SimModel model = (SimModel) tgm.getRoot().getUserObject();
		UIObject uio = _UI_MEDIATOR.getUIObject(model);
		if (qsimApp == null || uio != null) {
			//No application, or already constructed
			return;
		}

		uio = _UI_MEDIATOR.constructUIObject(getProject(), tgm);
		_UI_MEDIATOR.add(uio);
 
		JTree explorer = qsimApp.getProjectManager().getExplorerView();
		DefaultTreeModel tm = (DefaultTreeModel) explorer.getModel();
		TreeNode projNode = _UI_MEDIATOR.getUIObject(getProject()).getTreeNode();
		tm.nodeStructureChanged(projNode);	
	}

	
	/*
	 * Called by the Project when a SimModel is removed from the Project.
	 */
	void modelRemoved(SimModel model) {
		UIObject uio = _UI_MEDIATOR.getUIObject(model);
		if (uio != null) {
			_UI_MEDIATOR.remove(uio);
		}
	}
	
	/*
	 * Map the experiment to its GUI expression.
	 */
	void experimentAdded(Experiment exp) {
		// The design table is updated before the application check, so the table mapping is kept
		// even when there is no GUI application.
		updateDesignTable(exp);
		
		SimulationStudio qsimApp = SimulationStudio.getInstance();
		if (qsimApp == null) { //No GUI application.
			return;
		}

		JTree explorer = qsimApp.getProjectManager().getExplorerView();
		DefaultTreeModel tm = (DefaultTreeModel) explorer.getModel();
		TreeNode projNode = _UI_MEDIATOR.getUIObject(getProject()).getTreeNode();
		tm.nodeStructureChanged(projNode);	
	}
	
	/*
	 * Called by the Project when an Experiment is removed from the Project.
	 */
	void experimentRemoved(Experiment exp) {
		// Dropping the mapping means an experiment that is added again gets its table registered
		// anew.
		_designTables.remove(exp);
		UIObject uio = _UI_MEDIATOR.getUIObject(exp);
		if (uio != null) {
			_UI_MEDIATOR.remove(uio);
		}
	}
	
	/*
	 * Update the design table of the specified experiment,
	 * creating and registering it first if not yet present,
	 * then reload its design matrix.
	 * @param experiment Experiment to be updated in the design table.
	 */
	void updateDesignTable(Experiment experiment) {
		experiment.getDesignMatrix();

		DesignTable designTable = (DesignTable) _designTables.get(experiment);
		UIObject uio = _UI_MEDIATOR.getUIObject(experiment);
		if(designTable == null) {
			if(uio == null) {
				uio = _UI_MEDIATOR.constructUIObject(getProject(), experiment);
				_UI_MEDIATOR.add(uio);
			}
			// The UIObject mapped to an experiment is assumed to be an ExperimentUIObject.
			designTable = ((ExperimentUIObject) uio).getDesignTable();
			_designTables.put(experiment, designTable);
			// The table must already sit in a container here. The listener is attached only when
			// the table is first registered, so repeated updates do not stack listeners.
			designTable.getParent().addMouseListener(designTable.getPopupTrigger());
		} 
		
		designTable.loadDesignMatrix();
	}
	
	/*
	 * Return the project tree.  The project node, log file,
	 * animation, parameter table, etc. are all arranged
	 * logically underneath the project node.
	 */
	public DefaultMutableTreeNode constructProjectTree() {
		//Have to construct the UI objects if not yet constructed
		if (_projectTreeRoot == null) {
			constructUIObjects();
		}
		return _projectTreeRoot;
	}
	
	/*
	 * Find the tree node corresponding to the specified SimModel.
	 * @return The tree node of the specified model.
	 */
	private DefaultMutableTreeNode findNode(SimModel model) {
		return findNode(getProjectTreeRoot(), model);
	}

	/*
	 * Find the tree node corresponding to the specified experiment.
	 * @return The tree node of the specified experiment.
	 */
	private DefaultMutableTreeNode findNode(Experiment experiment) {
		return findNode(getProjectTreeRoot(), experiment);
	}
	
	/*
	 * Find the tree node corresponding to the specified user object.
	 * Recursive search through the tree model from the project root node.
	 * @return The tree node of the specified object.
	 */
	private DefaultMutableTreeNode findNode(DefaultMutableTreeNode root, Object key) {
		if (root == null) {
			return null;
		}
		Object userObj = root.getUserObject();
		// Nodes match by identity (==), not equals(). The search is depth-first and stops at the
		// first match. It returns null while the tree has not been constructed.
		if (userObj == key) {
			return root;
		}
		DefaultMutableTreeNode result = null;
		for (int i = 0; result == null && i < root.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) root.getChildAt(i);
			result = findNode(child, key);
		}
		return result;
	}
	
	/*
	 * Get the currently applicable set of Actions for the specified tree.
	 * @return Array of Actions, or empty array if none.
	 */
	public static Action[] getCurrentExplorerActions(JTree explorer) {
		// With no selection, an empty array is returned rather than null.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) explorer.getLastSelectedPathComponent();
		if (node == null) {
			return new Action[0];
		}
		else {
			Object userObj = node.getUserObject();
			UIObject uio = _UI_MEDIATOR.getUIObject(userObj);
			if (uio == null) {
				return new Action[0];
			}
			return (Action[]) uio.getActions().toArray(new Action[0]);
		}
	}

	/**
	 * One renderer instance is shared by every tree. The fonts are derived once, from the font
	 * seen on the first call that reaches them.
	 */
	final static private DefaultTreeCellRenderer _myTreeCellRenderer = new DefaultTreeCellRenderer() {
		Font _REGULAR_FONT;
		Font _BOLD_FONT;
		public Component getTreeCellRendererComponent(JTree tree,
	            Object value,
	            boolean isSelected,
	            boolean isExpanded,
	            boolean isLeaf,
	            int row,
	            boolean hasFocus) {
    		Component renderer = super.getTreeCellRendererComponent(tree, value, isSelected, isExpanded, isLeaf, row, hasFocus);
    		if (value instanceof DefaultMutableTreeNode) {
    			boolean isSimulationFocused = false;
    			Object userObj = ((DefaultMutableTreeNode) value).getUserObject();
    			UIObject uio = _UI_MEDIATOR.getUIObject(userObj);
    			// Nodes without a UIObject keep the default rendering.
    			if (uio == null) {
    				return renderer;
    			}
    			Project proj = uio.getProject();
    			// The running colour takes precedence over the selection colour.
    			if (userObj == proj.getRunningExperiment()
    					|| userObj == proj.getRunningModel()) {
    				setForeground(GUIPreferences.getRunForegroundColor());
    				
    			}
    			else {
	    			if (isSelected) {
	    				setForeground(GUIPreferences.getSelectedRowForegroundColor());
	    			}
	    			else {
	    				setForeground(getTextNonSelectionColor());
	           		}
    			}
    			if (uio.getIcon() != null) {				
    				setIcon(uio.getIcon());
    			}
    			if (_BOLD_FONT == null || _REGULAR_FONT == null) {
    				_REGULAR_FONT = this.getFont();
    				_BOLD_FONT = _REGULAR_FONT.deriveFont(Font.BOLD);
    			}
    			/*
    			 * Specify current model or experiment that is in focus (activated).
    			 */
    			isSimulationFocused = userObj == proj.getActivatedExperiment() 
    					|| userObj == proj.getActivatedModel();
				// The activated model or experiment is shown in bold, and every other node in the
				// regular font.
				setFont(isSimulationFocused ? _BOLD_FONT : _REGULAR_FONT);
    		}
    		return renderer;
    	}
	};

	/*
	 * Use a cell renderer that reflects the current state of per cell selection.
	 */
	public static TreeCellRenderer getTreeCellRenderer() {
		return _myTreeCellRenderer;
	}
	
	/*
	 * Get the tree root node that represents the Project for Project Explorer view.
	 */
	private DefaultMutableTreeNode getProjectTreeRoot() {
		return _projectTreeRoot;
	}	
	
	public void deleteSelectedUIObjects() {
		deleteUIObjects(findSelectedUIObject());
	}
	/**
	 * Delete the specified UIObject if a Project, SimModel or Experiment.
	 * @return true if a delete was applied
	 */
	public boolean deleteUIObjects(UIObject uio) {
		if (uio == null) {
			return false;
		}
		Object userObj = uio.getUserObject();
		if (userObj instanceof Project) {
			// With the default option type, closing the dialog returns CLOSED_OPTION. That is
			// handled like Cancel: the project is kept.
			int userChoice = JOptionPane.showConfirmDialog(BaseDialog.getAppFrame(), SAVE_SELECTED_PROJECT);
			if(userChoice == JOptionPane.CANCEL_OPTION || userChoice == JOptionPane.CLOSED_OPTION)
				return false;
			// If the save fails, the project is kept and the method returns false.
			if(userChoice == JOptionPane.YES_OPTION)
				if(!new OnSaveProject().doSave(null)) // Return if failed to save
					return false;
			
			ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
			Project proj = uio.getProject();					
			// A running project is reset before it is removed from the manager.
			if (proj.isRunning()) {
				pm.resetRun();
			}
			pm.removeProject(proj);
		}
		else if (userObj instanceof Experiment) {
			int userChoice = JOptionPane.showConfirmDialog(BaseDialog.getAppFrame(), 
					CLOSE_EXPERIMENT,
					UIManager.getString("OptionPane.titleText"), 
					JOptionPane.YES_NO_OPTION);
			if (userChoice != JOptionPane.YES_OPTION) {
				return false;
			}
			Project proj = uio.getProject();
			Experiment exp = (Experiment) userObj;
			if (proj.isRunning(exp)) {
				ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
				pm.resetRun();
			}
			if (proj.getActivatedExperiment() == exp) {
				proj.setActivatedExperiment(null);
			}
			proj.removeExperiment(exp);
			if (proj.getExperiments().length > 0) {
				// After removal, the first remaining experiment becomes activated, replacing any
				// other experiment that was activated before.
				proj.setActivatedExperiment(proj.getExperiments()[0]);
			}
		}
		else if (userObj instanceof SimModel) {
			int userChoice = JOptionPane.showConfirmDialog(BaseDialog.getAppFrame(), 
					CLOSE_SELECTED_MODEL,
					UIManager.getString("OptionPane.titleText"), 
					JOptionPane.YES_NO_OPTION);
			if (userChoice != JOptionPane.YES_OPTION) {
				return false;
			}
			Project proj = uio.getProject();
			SimModel model = (SimModel) userObj;
			Experiment exp = proj.getRunningExperiment();
			// The run is reset only if the running experiment uses the model being removed.
			if (exp != null && exp.getModel() == model && proj.isRunning(exp)) {
				ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
				pm.resetRun();
			}
			if (proj.getActivatedModel() == model) {
				proj.setActivatedModel(null);
			}
			proj.removeModel(model);
			// Unlike experiments, a model is auto-activated only when no model is activated after
			// the removal.
			if (proj.getActivatedModel() == null && proj.getModels().length > 0) {
				proj.setActivatedModel(proj.getModels()[0]);
			}
		}			
		// This runs after the project-side removal for any non-null object, including user objects
		// of other types.
		_UI_MEDIATOR.remove(uio);
		return true;
	}

	private UIObject findSelectedUIObject() {
		SimulationStudio qsimApp = SimulationStudio.getInstance();
		if (qsimApp == null) { //No GUI application.
			return null;
		}
		ProjectManager pm = qsimApp.getProjectManager();
		JTree explorer = pm.getExplorerView();
		DefaultTreeModel tm = (DefaultTreeModel) explorer.getModel();
		// Selection is checked in a fixed order: the project node first, then only the activated
		// model, then each experiment. A selected model that is not activated is not found.
		UIObject uio = _UI_MEDIATOR.getUIObject(getProject());
		TreeNode node = uio.getTreeNode();
		TreePath path = new TreePath(tm.getPathToRoot(node));
		if (path != null && explorer.isPathSelected(path)) {
			return uio;
			
		}
		//Now check if the selected is the model
		uio = _UI_MEDIATOR.getUIObject(getProject().getActivatedModel());
		if (uio != null) {
			node = uio.getTreeNode();
			path = new TreePath(tm.getPathToRoot(node));
			if (path != null && explorer.isPathSelected(path)) {
				return uio;
			}
		}
		//No, not the model selected.  So check if an experiment is selected
		Experiment exps[] = getProject().getExperiments();
		for (int i = 0; i < exps.length; i++) {
			uio = _UI_MEDIATOR.getUIObject(exps[i]);
			// Every experiment of the project is expected to have a UIObject at this point.
			node = uio.getTreeNode();
			path = new TreePath(tm.getPathToRoot(node));
			if (path != null && explorer.isPathSelected(path)) {
				return uio;
			}
		}
		return null;
	}
}
