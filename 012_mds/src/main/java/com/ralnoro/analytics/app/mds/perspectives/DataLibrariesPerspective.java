/*
 * Builds a three-pane data library screen: a tree of metadata folders in the upper left, a
 * properties view in the upper right and two table views as tabs along the bottom. A listener on
 * the folder tree turns each "selection" property change into a new master object for the
 * perspective. The master and detail containers are registered as property change listeners on the
 * perspective itself, so they receive whatever it fires.
 */
package com.ralnoro.analytics.app.mds.perspectives;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.app.mds.view.DataLibPropView;
import com.ralnoro.analytics.app.mds.view.DataLibTableDataView;
import com.ralnoro.analytics.app.mds.view.DataLibTableView;
import com.ralnoro.analytics.app.mds.view.DataLibTreeView;
import com.ralnoro.analytics.app.mds.view.MetaFolderView;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.ViewContainerWithTabs;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;

public class DataLibrariesPerspective extends Perspective {

	/**
	 * split0 divides top from bottom and holds split1 as its top half; split1 divides that top
	 * half into left and right.
	 */
	JSplitPane split0, split1;

	/**
	 * Created by the field initializer, before the constructor body runs, so it already exists
	 * when it is attached to the folder tree view.
	 */
	TreeListener treeListener = new TreeListener();

	public static String TREE = "data_lib_tree";
	public static String PROPERTY_SHEET = "data_lib_properties";
	public static String TABLE = "data_lib_table";
	public static String HISTORY = "history";

	ViewContainerWithTabs cTree;
	ViewContainerWithTabs cMaster;
	ViewContainerWithTabs cDetail;

	DataLibPropView propertiesView;
	DataLibTableView tableView;
	DataLibTableDataView tableDataView;

	MetaFolderView metaFolderView;

	public DataLibrariesPerspective() {

		split0 = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
		split1 = UIFactory.createSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		split0.setTopComponent(split1);

		add(split0);
		// Both dividers start 350 pixels from the top and left edge respectively.
		split0.setDividerLocation(350);
		split1.setDividerLocation(350);

		cTree = new ViewContainerWithTabs();
		cTree.setTitle(TXT.VIEW_PROJECT_HIERARCHY);
		cMaster = new ViewContainerWithTabs();
		cMaster.setTitle(TXT.VIEW_GENERAL);
		addPropertyChangeListener(cMaster);

		cDetail = new ViewContainerWithTabs();
		cDetail.setTitle(TXT.VIEW_DETAILS);
		addPropertyChangeListener(cDetail);

		setViewUpperLeft(cTree);
		setViewUpperRight(cMaster);
		setViewBottom(cDetail);

		metaFolderView = new MetaFolderView(RB.getString("DataLibrariesPerspective.metadata.tree.txt"), null, this);
		// Only this view's selection changes drive the master object; the other views are handed
		// the perspective but this perspective does not listen to them.
		metaFolderView.addPropertyChangeListener(treeListener);
		cTree.addTab(metaFolderView);
		propertiesView = new DataLibPropView(TXT.VIEW_PROPERTIES, ICON.FILE, this);
		cMaster.addTab(propertiesView);
		tableView = new DataLibTableView(TXT.VIEW_DATA_COLS, ICON.REQUIREMENTS, this);
		cDetail.addTab(tableView);
		tableDataView = new DataLibTableDataView(TXT.VIEW_DATA_TABLE, ICON.REQUIREMENTS, this);
		cDetail.addTab(tableDataView);
	}

	private void setViewUpperLeft(Component c) {
		split1.setLeftComponent(c);
	}

	private void setViewUpperRight(Component c) {
		split1.setRightComponent(c);
	}

	private void setViewBottom(Component c) {
		split0.setBottomComponent(c);
	}

	public static NodeInterface getDataTreeSelectedNode() {
		return null;
	}

	public static DataLibTreeView getDataLibTreeView() {
		return null;
	}

	public class TreeListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			onTreeSelectionChanged(evt);
		}
	}

	/*
	 * handle changes in the selection of data tree nodes.
	 */
	private void onTreeSelectionChanged(java.beans.PropertyChangeEvent evt) {
		// The property name is compared ignoring case, so "Selection" also matches; events with
		// any other name leave the master object unchanged.
		if(evt.getPropertyName().equalsIgnoreCase("selection")) {
			setMasterObj(evt.getNewValue());
		}
	}


}
