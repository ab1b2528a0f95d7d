package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.event.JTreeItemEventAdapter;
import com.ralnoro.analytics.jdbc.SQLQueryUtil;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.dsview.SASDictionaryTreeModel;
import com.ralnoro.analytics.ui.dsview.TableOpenPanel;
import com.ralnoro.analytics.ui.dsview.TableViewerPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.JTree;

public class RiskDatasetTableOpenPanel extends TableOpenPanel {

	protected JTree _libraryTree;

	protected SASDictionaryTreeModel _model;

	protected TableViewerPrompt _tvPrompt					= null;

	protected View _view;

	protected RiskItem _item;

	protected String _title;
	
	protected Frame _frame;
	/**
	 * Constructor 
	 * @param titleItem String table title
	 * @param containerSize Dimension preferred window size (can be null)
	 * @param queryUtil SQLQueryUtil utility object
	 * @param view the main view
	 * @param item the active riskitem
	 */
	public RiskDatasetTableOpenPanel(
		Object titleItem, 
		Dimension containerSize,
		SQLQueryUtil queryUtil,
		View view,
		RiskItem item){

		// The panel of the build reads the tables through queryUtil; it takes no workspace.
		super(titleItem, containerSize, queryUtil);
		
		_view = view;
		_item = item;
	}

	/**
	 * Overrides super component and finds the library tree
	 * @return Component the configured panel
	 */
	@Override
	public Component createPromptContents() {
		// The library tree is found only after the superclass builds the panel. Until this runs,
		// getJTree returns null, and setDatasetName depends on it.
		JPanel panel = (JPanel)super.createPromptContents();
		_libraryTree = findJTree(panel);
		return panel;
	}
	
	protected JTree getJTree(){
		return _libraryTree;
		
	}
	/**
	 * This returns the first JTree in depth-first component order, or null when there is none.
	 */
	protected JTree findJTree(Container c){
		Component[] components = c.getComponents();
		for (int i=0; i < components.length; i++){
			if ( components[i] instanceof JTree ){
				return (JTree)components[i];
			}
			if( components[i] instanceof Container){
				JTree c1 = findJTree((Container)components[i]);
				if (c1 != null)
					return c1;
			}
		}
		return null;
	}
	/**
	 * Override of refresh model that only updates the model
	 */
	protected void refreshModel(){
		updateModel();
		
	}
	/**
	 * Rebuilds the tree model
	 */
	public void rebuildTree(){
		// This does nothing before the tree exists. Clearing the cached model makes getTreeModel
		// create a fresh one.
		if (_libraryTree != null){
			_model = null;
			_libraryTree.setModel(getTreeModel());
			_libraryTree.invalidate();
		}
	}
	protected SASDictionaryTreeModel getTreeModel(){
		if (_model != null)
			return _model;
		// The update is triggered only when a new model is created, not when the cached model is
		// returned.
		_model = createTreeModel();

		triggerModelUpdate();
		return _model;
	}


	/**
	 * Returns whether or not the table viewer is opened
	 * @return boolean indicating open state
	 */
	public boolean isTableViewerOpen() {
		// The prompt is never cleared in this class, so this stays true once the viewer has been
		// created.
		return _tvPrompt != null;
	}
	/**
	 * Create or return a table viewer prompt
	 * @return TableViewerPrompt
	 */
	protected TableViewerPrompt getTableViewerPrompt() {
		if (_tvPrompt != null)
			return _tvPrompt;
		// The viewer is built as a plain panel with no buttons so it can be embedded in this
		// panel.
		_tvPrompt = new TableViewerPrompt(_view, _item, null);
		_tvPrompt.setPromptButtonTypes(null);
		_tvPrompt.setWindowClassName("javax.swing.JPanel");
		_tvPrompt.intializeShowColumns();
		return _tvPrompt;
	}
	/**
	 * Returns the table viewer panel to use
	 */
	protected TableViewerPanel getTableViewerPanel() {
		return getTableViewerPrompt().getTableViewerPanel();
	}
	/**
	 * Sets the dataset currently being viewed
	 * @param datasetName the dataset
	 */
	public void setDatasetName(String datasetName){
		JTree jTree = getJTree();
		//	A null name clears the current selection
		if (datasetName == null){
			jTree.clearSelection();
		}else{
			// Names are matched in upper case. A null name only clears the selection and does not
			// call processItemChanged.
			datasetName = datasetName.toUpperCase();
			jTree.setSelectionPath(JTreeItemEventAdapter.getTreePath(jTree, datasetName));
			processItemChanged(datasetName, true);
		}
	}

}
