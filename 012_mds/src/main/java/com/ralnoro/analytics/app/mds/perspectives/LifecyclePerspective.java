/*
 * Shows lifecycle templates as a tree on the left and their properties in a table on the right,
 * inside one horizontal split. The tree view's "selection" property changes are forwarded through
 * a listener into the perspective's master object. At the end of construction the master object is
 * set from the tree view's current selection.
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
	JSplitPane split0 = UIFactory.createSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	ViewContainer treeContainer = new ViewContainer();
	ViewContainer tableContainer;
    LifecycleTemplateTreeView lcTreeView;
	LifecycleTemplateTableView lcTableView;
	TreeListener listener;

  	public LifecyclePerspective() {

  		// title
  		treeContainer.setTitle(RB.getString("LifecyclePerspective.LifeCycleTemplates.txt"));

  		// Only the tree container is created by a field initializer; this one is built here before
  		// both are placed in the split.
  		tableContainer = new ViewContainer();
  		tableContainer.setTitle(RB.getString("LifecyclePerspective.LifeCycleProperties.txt"));

  		// set split pane components
  		split0.setLeftComponent(treeContainer);
  		split0.setRightComponent(tableContainer);

  		// tree view
  		lcTreeView = new LifecycleTemplateTreeView(RB.getString("LifecyclePerspective.Tree.txt"), null, this);
  		lcTableView = new LifecycleTemplateTableView(RB.getString("LifecyclePerspective.Properties.txt"), null, this);

  		treeContainer.add(lcTreeView);
  		tableContainer.add(lcTableView);

  		listener = new TreeListener();
  		lcTreeView.addPropertyChangeListener(listener);

  		add(split0);
  		// The listener reports only later changes, so this call sets the master object from
  		// whatever LifecycleTemplateTreeView reports as selected when the perspective is built.
  		setMasterObj(LifecycleTemplateTreeView.getSelectedDataObject());
	}

  	public class TreeListener implements PropertyChangeListener {
  		public void propertyChange(PropertyChangeEvent evt) {
  			onTreeSelectionChanged(evt);
  		}
  	}

  	/*
  	 * handle changes in the selection of data tree nodes.
  	 */
  	public void onTreeSelectionChanged(java.beans.PropertyChangeEvent evt) {
  		// Matching ignores case; events with other property names are ignored.
  		if(evt.getPropertyName().equalsIgnoreCase("selection")) {
  			setMasterObj(evt.getNewValue());
  		}
  	}

}
