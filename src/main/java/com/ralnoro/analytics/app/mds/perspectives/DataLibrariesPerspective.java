package com.ralnoro.analytics.app.mds.perspectives;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.app.mds.view.DataLibPropView;
import com.ralnoro.analytics.app.mds.view.DataLibReferenceView;
import com.ralnoro.analytics.app.mds.view.DataLibTableDataView;
import com.ralnoro.analytics.app.mds.view.DataLibTableView;
import com.ralnoro.analytics.app.mds.view.DataLibTreeView;
import com.ralnoro.analytics.app.mds.view.MetaFolderView;
import com.ralnoro.analytics.app.mds.view.NonmetaFolderView;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.ViewContainerWithTabs;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;

/**
 * Displays a data libraries perspective
 * 
 */
public class DataLibrariesPerspective extends Perspective {
	private static final long serialVersionUID = 410L;
	JSplitPane split0, split1;
	ViewContainerWithTabs cTree, cMaster, cDetail;
	TreeListener treeListener; // listens for a tree selection
	public static String TREE = "data_lib_tree";
	public static String PROPERTY_SHEET = "data_lib_properties";
	public static String TABLE = "data_lib_table";
	public static String HISTORY = "history";
	DataLibPropView propertiesView; // properties sheet
	DataLibTableView tableView; // table editor view
	DataLibTableDataView tableDataView; // table data view
	DataLibReferenceView refView; //reference view
	MetaFolderView metaFolderView;
	NonmetaFolderView nonmetaFolderView;
	boolean firstEntry = true;
	boolean viewAdded = false;
	
	/**
	 * Data libraries perspective constructor
	 */
	public DataLibrariesPerspective() {		
		treeListener = new TreeListener();
		// split0 holds split1 on top and the detail container below. split1 holds the tree on the
		// left and the general views on the right.
		split0 = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
		split1 = UIFactory.createSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		split0.setTopComponent(split1);
		add(split0);
		// Both dividers start 350 pixels from the top or left.
		split0.setDividerLocation(350);
		split1.setDividerLocation(350);
		cTree = new ViewContainerWithTabs();
		cTree.setTitle(TXT.VIEW_PROJECT_HIERARCHY);
		cMaster = new ViewContainerWithTabs();
		cMaster.setTitle(TXT.VIEW_GENERAL);
		// Both containers receive this perspective's property changes.
		addPropertyChangeListener(cMaster);
		cDetail = new ViewContainerWithTabs();
		cDetail.setTitle(TXT.VIEW_DETAILS);
		addPropertyChangeListener(cDetail);
		setViewUpperLeft(cTree);
		setViewUpperRight(cMaster);
		setViewBottom(cDetail);		

		metaFolderView = new MetaFolderView(RB.getString("DataLibrariesPerspective.metadata.tree.txt"), null, this);
		// Both trees share one listener, so a selection in either one drives the same views.
		metaFolderView.addPropertyChangeListener(treeListener);
		cTree.addTab(metaFolderView);
		
		nonmetaFolderView = new NonmetaFolderView(RB.getString("DataLibrariesPerspective.non.metadata.tree.txt"), null, this);
		nonmetaFolderView.addPropertyChangeListener(treeListener);
		cTree.addTab(nonmetaFolderView);


		propertiesView = new DataLibPropView(TXT.VIEW_PROPERTIES, ICON.FILE, this);
		cMaster.addTab(propertiesView);
		tableView = new DataLibTableView(TXT.VIEW_DATA_COLS, ICON.REQUIREMENTS, this);
		cDetail.addTab(tableView);
		// table data and reference views are added as tabs on a later tree selection
		tableDataView = new DataLibTableDataView(TXT.VIEW_DATA_TABLE, ICON.REQUIREMENTS, this);
		refView = new DataLibReferenceView(TXT.VIEW_DATA_REF, null, this);
	}

	/**
	 * Sets the component that is placed in the upper-left area
	 * 
	 * @param c
	 *            the component to be placed in the upper-left area
	 */
	private void setViewUpperLeft(Component c) {
		split1.setLeftComponent(c);
	}

	/**
	 * Sets the component that is placed in the upper-right area
	 * 
	 * @param c
	 *            the component to be placed in the upper-right area
	 */
	private void setViewUpperRight(Component c) {
		split1.setRightComponent(c);
	}

	/**
	 * Sets the component that is placed in the bottom area
	 * 
	 * @param c
	 *            the component to be placed in the bottom area
	 */
	private void setViewBottom(Component c) {
		split0.setBottomComponent(c);
	}

	/**
	 * Updates the perspective's table data grid
	 */
	public void updateTableData() {
		// The flag is static and shared by all instances. The data grid refreshes once, then waits
		// until the flag is set again.
		if(DataLibTableDataView.focusEnabled){
		tableDataView.updateData();
			DataLibTableDataView.focusEnabled=false;
		}
	}

	/**
	 * Gets the currently selected data lib tree node
	 */
	public static NodeInterface getDataTreeSelectedNode() {
		// Always returns null.
		return null;
	}
	
	public static DataLibTreeView getDataLibTreeView(){
		// Always returns null.
		return null;
	}

	/**
	 * Listens for changes in tree
	 * 
	 */
	public class TreeListener implements PropertyChangeListener {
		/**
		 * On change, display the selected tree object
		 */
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			onTreeSelectionChanged(evt);
		}
	}

	/**
	 * Displays the selected tree object
	 */
	private void onTreeSelectionChanged(PropertyChangeEvent evt) {
		// Only "selection" events are handled, in any letter case.
		if (evt.getPropertyName().equalsIgnoreCase("selection")) {
 			// The data and reference tabs are added on the second selection, not the first, and
 			// viewAdded ensures they are added only once.
 			if (!firstEntry && !viewAdded) {
				cDetail.addTab(tableDataView);
				cDetail.addTab(refView);
				viewAdded = true;
			}
			setMasterObj(evt.getNewValue());
			if (firstEntry) {
				firstEntry = false;
			}
		}
	}
}
