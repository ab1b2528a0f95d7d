/*
 * Builds and keeps in sync the explorer-tree UI objects for one project, registering them with a
 * UIMediator shared by every instance. The constructor only gathers one tree-graph model per
 * simulation model; constructUIObjects then registers the project, its models and experiments, and
 * adds the Log, Trace and Animation tabs to the project's split pane. The modelAdded,
 * experimentAdded and removal methods keep the mediator, the design-table cache and the explorer
 * JTree model consistent afterwards. A static renderer paints running items red and activated ones
 * bold, and deleteSelectedUIObjects confirms with the user before removing the selected project,
 * experiment or model.
 */
package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.app.UIMediator.AnimationWatchUIObject;
import com.ralnoro.analytics.simulation.app.UIMediator.ExperimentUIObject;
import com.ralnoro.analytics.simulation.app.UIMediator.LogUIObject;
import com.ralnoro.analytics.simulation.app.UIMediator.TraceUIObject;
import com.ralnoro.analytics.simulation.app.UIMediator.UIObject;
import com.ralnoro.analytics.simulation.app.action.file.OnSaveProject;
import com.ralnoro.analytics.simulation.app.visual.designtable.DesignTable;
import com.ralnoro.analytics.simulation.graph.DefaultTreeGraphModel;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.JDesktopPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class ProjectExplorer {
	
	/**
	 * Static, so every ProjectExplorer uses one mediator; it is created by the first constructor
	 * call and keeps that call's desktop, so desktops passed by later instances are ignored.
	 */
	private static UIMediator _UI_MEDIATOR;

	private Project _project;
	private DefaultMutableTreeNode _projectTreeRoot;
	private JDesktopPane _desktop;
	/**
	 * One graph model per simulation model, either supplied to the constructor or built there;
	 * list order is the order their UI objects are constructed.
	 */
	private ArrayList<DefaultTreeGraphModel> _treeGraphModels = new ArrayList<DefaultTreeGraphModel>();

	/**
	 * Maps each Experiment to its DesignTable so the popup mouse listener is attached only once
	 * per experiment.
	 */
	private HashMap _designTables = new HashMap();
	
	
	public ProjectExplorer(Project project, JDesktopPane appDesktop) {
		this(project, appDesktop, null);
	}

	/**
	 * When tgms is null, each project model is wrapped in a new root TreeGraphNode that holds it
	 * both as user object and as its "entity" value.
	 */
	public ProjectExplorer(Project project, JDesktopPane appDesktop, DefaultTreeGraphModel[] tgms) {
		_project = project;
		_desktop = appDesktop;
		if(_UI_MEDIATOR == null)
			_UI_MEDIATOR = new UIMediator(appDesktop);
		
		TreeGraphNode root;
		if(tgms == null) {
			SimModel[] models = project.getModels();
			tgms = new DefaultTreeGraphModel[models.length];
			for(int i=0; i<models.length; i++) {
				root = new TreeGraphNode();
				root.setUserObject(models[i]);
				root.setValue("entity", models[i]);
				tgms[i] = new DefaultTreeGraphModel(root);
			}
		}
		for(int i=0; i<tgms.length; i++)
			_treeGraphModels.add(tgms[i]);
	}
	
	static UIMediator getUIMediator() {
		return _UI_MEDIATOR;
	}

	public ArrayList<Action> getActions(Object element) {
		UIObject uio = ProjectExplorer.getUIMediator().getUIObject(element);
		if(uio != null)
			return uio.getActions();
		else
			return new ArrayList<Action>();
	}
	
	/**
	 * Returns early when there is no mediator or the tree was already built; the root is assigned
	 * only at the end, so a call that throws partway leaves the next call to start over.
	 */
	public void constructUIObjects() {
		if(_UI_MEDIATOR == null)
			return;
		if(_projectTreeRoot != null)
			return;
		
		UIObject uio = _UI_MEDIATOR.constructUIObject(_project);
		_UI_MEDIATOR.add(uio);
		DefaultMutableTreeNode projNode = uio.getTreeNode();

		for(int i=0; i<_treeGraphModels.size(); i++) {
			uio = _UI_MEDIATOR.constructUIObject(_project, _treeGraphModels.get(i));
			_UI_MEDIATOR.add(uio);
		}
		
		Experiment[] experiments = _project.getExperiments();
		for(int i=0; i<experiments.length; i++) {
			uio = _UI_MEDIATOR.constructUIObject(_project, experiments[i]);
			_UI_MEDIATOR.add(uio);
			// The experiment's UI object was just added, so updateDesignTable finds it and reuses
			// it instead of constructing another.
			updateDesignTable(experiments[i]);
		}
		
		uio = _UI_MEDIATOR.constructLogUIObject(_project);
		_UI_MEDIATOR.add(uio);
		JSplitPane sp = _UI_MEDIATOR.getProjectSplitPane(_project);
		// The bottom of the project split pane is assumed to be a JTabbedPane; tabs are appended
		// in the order Log, Trace, Animation.
		JTabbedPane tp = (JTabbedPane)sp.getBottomComponent();
		JScrollPane logTable = new JScrollPane(((LogUIObject)uio).getLogTable());
		logTable.setPreferredSize(new Dimension(400,20));
		tp.addTab("Log", uio.getIcon(), logTable);
		
		uio = _UI_MEDIATOR.constructTraceUIObject(_project);
		_UI_MEDIATOR.add(uio);
		JScrollPane tracePane = new JScrollPane(((TraceUIObject)uio).getTracePane());
		tp.addTab("Trace", uio.getIcon(), tracePane);
		
		uio = _UI_MEDIATOR.constructUIObject(UIMediator.AnimationWatchUIObject.class, _project);
		_UI_MEDIATOR.add(uio);
		tp.addTab("Animation", uio.getIcon(), ((AnimationWatchUIObject)uio).getContentPanel());
		
		// Setting the root last marks construction as complete and makes constructProjectTree
		// return it.
		_projectTreeRoot = projNode;
	}
	
	public Project getProject() {
		return _project;
	}
	
	/**
	 * Registers the model only when the application instance exists and the model has no UI object
	 * yet, then refreshes the project node's subtree in the explorer.
	 */
	void modelAdded(SimModel model) {
		SimulationStudio qsimApp = SimulationStudio
				.getInstance();
		UIObject uio = _UI_MEDIATOR.getUIObject(model);
		if (qsimApp != null && uio == null) {
			uio = _UI_MEDIATOR.constructUIObject(getProject(), model);
			_UI_MEDIATOR.add(uio);
			JTree explorer = qsimApp.getProjectManager().getExplorerView();
			DefaultTreeModel tm = (DefaultTreeModel) explorer.getModel();
			DefaultMutableTreeNode projNode = _UI_MEDIATOR
					.getUIObject(getProject()).getTreeNode();
			tm.nodeStructureChanged(projNode);
		}
	}

	void modelAdded(DefaultTreeGraphModel tgm) {
		SimulationStudio qsimApp = SimulationStudio.getInstance();
		// The duplicate check is against the SimModel held by the graph root, so a model already
		// added through either overload is skipped.
		SimModel model = (SimModel)tgm.getRoot().getUserObject();
		UIObject uio = _UI_MEDIATOR.getUIObject(model);
		if (qsimApp != null && uio == null) {
			uio = _UI_MEDIATOR.constructUIObject(getProject(), tgm);
			_UI_MEDIATOR.add(uio);
			JTree explorer = qsimApp.getProjectManager().getExplorerView();
			DefaultTreeModel tm = (DefaultTreeModel) explorer.getModel();
			DefaultMutableTreeNode projNode = _UI_MEDIATOR
					.getUIObject(getProject()).getTreeNode();
			tm.nodeStructureChanged(projNode);
		}
	}
	
	/**
	 * Only the mediator entry is removed; the explorer tree model is not notified here.
	 */
	void modelRemoved(SimModel model) {
		UIObject uio = _UI_MEDIATOR.getUIObject(model);
		if(uio != null)
			_UI_MEDIATOR.remove(uio);
	}
	
	void experimentAdded(Experiment exp) {
		// Runs before the tree refresh because it registers the experiment's UI object when none
		// exists yet.
		updateDesignTable(exp);

		SimulationStudio qsimApp = SimulationStudio
				.getInstance();
		if (qsimApp != null) {
			JTree explorer = qsimApp.getProjectManager().getExplorerView();
			DefaultTreeModel tm = (DefaultTreeModel) explorer.getModel();
			DefaultMutableTreeNode projNode = _UI_MEDIATOR
					.getUIObject(getProject()).getTreeNode();
			tm.nodeStructureChanged(projNode);
		}
	}
	
	void experimentRemoved(Experiment exp) {
		// Dropping the cached table means a re-added experiment gets a fresh table and its
		// listener attached again.
		_designTables.remove(exp);
		UIObject uio = _UI_MEDIATOR.getUIObject(exp);
		if(uio != null)
			_UI_MEDIATOR.remove(uio);
	}
	
	void updateDesignTable(Experiment experiment) {
		experiment.getDesignMatrix();
		DesignTable designTable = (DesignTable)_designTables.get(experiment);	
		UIObject uio = _UI_MEDIATOR.getUIObject(experiment);
		// On the first call for an experiment the UI object is created if needed, which must be an
		// ExperimentUIObject, its table is cached and the popup trigger attached to the table's
		// parent; every call then reloads the matrix.
		if(designTable == null) {
			if(uio == null) {
				uio = _UI_MEDIATOR.constructUIObject(getProject(), experiment);
				_UI_MEDIATOR.add(uio);
			}
			designTable = ((ExperimentUIObject)uio).getDesignTable();
			_designTables.put(experiment, designTable);
			designTable.getParent().addMouseListener(designTable.getPopupTrigger());
		}
		designTable.loadDesignMatrix(); 	
	}
	
	/**
	 * Builds the UI objects lazily on first request; returns null if no mediator exists.
	 */
	public DefaultMutableTreeNode constructProjectTree() {
		if(_projectTreeRoot == null)
			constructUIObjects();
		return _projectTreeRoot;
	}
	
	private DefaultMutableTreeNode findNode(SimModel model) {
		return findNode(getProjectTreeRoot(), model);
	}

	private DefaultMutableTreeNode findNode(Experiment experiment) {
		return findNode(getProjectTreeRoot(), experiment);
	}

	/**
	 * Depth-first preorder search comparing user objects by identity, not equals; the loop stops
	 * at the first child subtree that yields a match.
	 */
	private DefaultMutableTreeNode findNode(DefaultMutableTreeNode root, Object key) {
		if(root == null)
			return null;
		Object userObj = root.getUserObject();
		if(userObj == key)
			return root;
		DefaultMutableTreeNode result = null;
		for(int i=0; result == null && i<root.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)root.getChildAt(i);
			result = findNode(child, key);
		}
		return result;
	}
	
	/**
	 * Uses the last selected node; returns an empty array when nothing is selected or its user
	 * object has no registered UI object.
	 */
	public static Action[] getCurrentExplorerActions(JTree explorer) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)explorer.getLastSelectedPathComponent();
		if(node == null)
			return new Action[0];
		Object userObj = node.getUserObject();
		UIObject uio = _UI_MEDIATOR.getUIObject(userObj);
		if(uio == null)
			return new Action[0];
		return uio.getActions().toArray(new Action[0]);
	}
	
	/**
	 * A single renderer shared by all trees; its fonts are fields, so the fonts captured on the
	 * first registered node are reused for every tree.
	 */
	private static final DefaultTreeCellRenderer _myTreeCellRenderer = new DefaultTreeCellRenderer() {
		Font _REGULAR_FONT;
		Font _BOLD_FONT;
		
		@Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean isExpanded, boolean isLeaf, int row, boolean hasFocus) {
			Component renderer = super.getTreeCellRendererComponent(tree, value, isSelected, isExpanded, isLeaf, row, hasFocus);
			boolean isSimulationFocused;
			
			if (value instanceof DefaultMutableTreeNode) {
				Object userObj = ((DefaultMutableTreeNode)value).getUserObject();
				UIObject uio = ProjectExplorer._UI_MEDIATOR.getUIObject(userObj);
				if(uio == null)
					return renderer;
				Project proj = uio.getProject();
				// Red for the running experiment or model takes precedence over the selection
				// colours.
				if(userObj == proj.getRunningExperiment() || userObj == proj.getRunningModel()) {
					setForeground(Color.red);
				} else {
					if (isSelected)
						setForeground(getTextSelectionColor());
					else
						setForeground(getTextNonSelectionColor());
				}
	            if(uio.getIcon() != null)
	                setIcon(uio.getIcon());
	            
	            // The regular font is read once from the renderer and the bold one derived from
	            // it, so later font changes by setFont do not feed back into them.
	            if(_BOLD_FONT == null || _REGULAR_FONT == null) {
	                _REGULAR_FONT = getFont();
	                _BOLD_FONT = _REGULAR_FONT.deriveFont(Font.BOLD);
	            }
	            // Bold marks the experiment or model currently activated in the project,
	            // independent of whether it is running.
	            isSimulationFocused = (userObj == proj.getActivatedExperiment() || userObj == proj.getActivatedModel());
	            setFont(isSimulationFocused ? _BOLD_FONT : _REGULAR_FONT);
			}
			return renderer;
		}
	};
	
	public static TreeCellRenderer getTreeCellRenderer() {
		return _myTreeCellRenderer;
	}

	private DefaultMutableTreeNode getProjectTreeRoot() {
		return _projectTreeRoot;
	}

	/**
	 * For a project: Cancel or closing the dialog aborts, Yes aborts if saving fails, and No closes
	 * without saving. A running project is reset before it is removed.
	 */
	public void deleteSelectedUIObjects() {
		UIObject uio = findSelectedUIObject();
		if(uio == null)
			return;
		int userChoice;
		Object userObj = uio.getUserObject();
		if(userObj instanceof Project) {
			userChoice = JOptionPane.showConfirmDialog(null, "Save the selected project before closing it?");
			if(userChoice == JOptionPane.CANCEL_OPTION || userChoice == JOptionPane.CLOSED_OPTION)
				return;
			else if(userChoice == JOptionPane.YES_OPTION) {
				if(!new OnSaveProject().doSave(null))
					return;
			}
			ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
			Project proj = uio.getProject();
			if(proj.isRunning())
				pm.resetRun();
			pm.removeProject(proj);
		} else if(userObj instanceof Experiment) {
			userChoice = JOptionPane.showConfirmDialog(null, "Close the selected experiment?", UIManager.getString("OptionPane.titleText"), JOptionPane.YES_NO_OPTION);
			// Zero is YES_OPTION; No and closing the dialog both abort.
			if(userChoice != 0) // Only Yes proceeds
				return;
			Project proj = uio.getProject();
			Experiment exp = (Experiment)userObj;
			if(proj.isRunning(exp)) {
				ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
				pm.resetRun();
			}
			// Activation is cleared before removal, then the first remaining experiment, if any,
			// becomes activated, so removing the last one leaves none activated.
			if(proj.getActivatedExperiment() == exp) // Unregister the Experiment
				proj.setActivatedExperiment(null);
			proj.removeExperiment(exp);
			if(proj.getExperiments().length > 0)
				proj.setActivatedExperiment(proj.getExperiments()[0]);
		} else if(userObj instanceof SimModel) {
			userChoice = JOptionPane.showConfirmDialog(null, "Close the selected model?", UIManager.getString("OptionPane.titleText"), JOptionPane.YES_NO_OPTION);
			if(userChoice != 0) // Only Yes proceeds
				return;
			Project proj = uio.getProject();
			SimModel model = (SimModel)userObj;
			Experiment exp = proj.getRunningExperiment();
			// The run is reset only when the running experiment uses this model and is still
			// running.
			if(exp != null && exp.getModel() == model && proj.isRunning(exp)) {
				ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
				pm.resetRun();
			}
			if(proj.getActivatedModel() == model) // Unregister the Model
				proj.setActivatedModel(null);
			proj.removeModel(model);
			// Falls back to the first remaining model whenever no model is activated, including
			// when another model was never activated before.
			if(proj.getActivatedModel() == null && proj.getModels().length > 0)
				proj.setActivatedModel(proj.getModels()[0]);
		}
		// Reached for every user object type that was not aborted; for types other than the three
		// above this removal is the only effect.
		_UI_MEDIATOR.remove(uio);
	}
	
	/**
	 * Checks the project node first, then only the activated model's node, then each experiment
	 * node, returning the first whose path is selected.
	 */
	private UIObject findSelectedUIObject() {
		SimulationStudio qsimApp = SimulationStudio
				.getInstance();
		if (qsimApp == null)
			return null;
		
		ProjectManager pm = qsimApp.getProjectManager();
		JTree explorer = pm.getExplorerView();
		DefaultTreeModel tm = (DefaultTreeModel) explorer.getModel();
		DefaultMutableTreeNode node = null;
		TreePath path = null;
		UIObject uio = _UI_MEDIATOR.getUIObject(getProject());
		// Assumes the project already has a registered UI object; otherwise getTreeNode throws.
		node = uio.getTreeNode();
		path = new TreePath(tm.getPathToRoot(node));
		if(path != null && explorer.isPathSelected(path))
			return uio;
		
		uio = _UI_MEDIATOR.getUIObject(getProject().getActivatedModel());
		if(uio != null) {
			node = uio.getTreeNode();
			path = new TreePath(tm.getPathToRoot(node));
			if(path != null && explorer.isPathSelected(path))
				return uio;
		}
		
		Experiment[] exps = getProject().getExperiments();
		for(int i=0; i<exps.length; i++) {
			uio = _UI_MEDIATOR.getUIObject(exps[i]);
			// Each experiment is assumed to be registered with the mediator, as updateDesignTable
			// ensures when experiments are added.
			node = uio.getTreeNode();
			path = new TreePath(tm.getPathToRoot(node));
			if(path != null && explorer.isPathSelected(path))
				return uio;
		}
		
		return null;
	}
}
