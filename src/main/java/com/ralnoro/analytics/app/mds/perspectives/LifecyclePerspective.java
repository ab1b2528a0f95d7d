/*
 * Lays out a lifecycle template tree beside a properties table in a horizontal split and keeps the
 * perspective's master object in step with the tree. The tree view reports changes to a
 * TreeListener, which passes selection values to setMasterObj. The master object is also seeded
 * once, at construction, from the tree view's static selection.
 */
package com.ralnoro.analytics.app.mds.perspectives;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.view.LifecycleTemplateTableView;
import com.ralnoro.analytics.app.mds.view.LifecycleTemplateTreeView;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.ViewContainer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;

public class LifecyclePerspective extends Perspective {
	/**
	 * Created at field initialization, so it exists before the constructor places the two
	 * containers in it.
	 */
	JSplitPane split0 = UIFactory.createSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	ViewContainer treeContainer;
	ViewContainer tableContainer;
	LifecycleTemplateTreeView lcTreeView ;
	LifecycleTemplateTableView lcTableView;
	TreeListener listener;

	public LifecyclePerspective() {
		treeContainer = new ViewContainer();
		treeContainer.setTitle(RB.getString("LifecyclePerspective.LifeCycleTemplates.txt"));
		tableContainer = new ViewContainer();
		tableContainer.setTitle(RB.getString("LifecyclePerspective.LifeCycleProperties.txt"));
		split0.setLeftComponent(treeContainer);
		split0.setRightComponent(tableContainer);

		lcTreeView = new LifecycleTemplateTreeView(RB.getString("LifecyclePerspective.Tree.txt"), null , this);
		lcTableView = new LifecycleTemplateTableView(RB.getString("LifecyclePerspective.Properties.txt"), null , this);
		treeContainer.add(lcTreeView);
		tableContainer.add(lcTableView);

		listener  = new TreeListener();		
		lcTreeView.addPropertyChangeListener(listener);

		add(split0);
		
		// Seeds the master object before the first selection event arrives.
		setMasterObj(LifecycleTemplateTreeView.getSelectedDataObject());
	}

	public void refreshTree() {
		lcTreeView.refresh();
	}

	/**
	 * Listens for changes on the lifecycle template tree
	 * 
	 */
	public class TreeListener implements PropertyChangeListener {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			onTreeSelectionChanged(evt);
		}
	}

	/**
	 * User has selected a new lifecycle template tree item
	 */
	public void onTreeSelectionChanged(PropertyChangeEvent evt) {		
		// Only events named selection, matched ignoring case, change the master object; other tree
		// property changes are ignored.
		if (evt.getPropertyName().equalsIgnoreCase("selection")) {
			setMasterObj(evt.getNewValue());
		}
	}	 
}
