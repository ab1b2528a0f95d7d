/*
 * Builds, once at construction, a tree of libraries and their tables from the remote model
 * management service; each library is a child of a hidden root and each table is a leaf under its
 * library. The tree selection is the shared state: the selection listener and updateData publish
 * it as a "selection" property change, getSelectedDataModel reads it, and expandLibrary and
 * actionPerformed move or open it.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.avp.swing.node.DynamicNode;
import com.ralnoro.analytics.avp.swing.node.Node;
import com.ralnoro.analytics.avp.swing.tree.AppTree;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.LibraryDTO;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;

/**
 * The libraries of the server and their tables, read from the libraries themselves. Each node's
 * user object is a SasLibNodeModel; selecting a node fires a "selection" change with the node.
 */
public class NonmetaFolderView extends View implements ActionListener {

	private static final long serialVersionUID = 410L;

	private AppTree tree;
	private Node rootNode = new Node();
	private JScrollPane sasLibPanel;

	public NonmetaFolderView(String title, Icon icon, Perspective p) {
		super(title, icon, p);
		initGUI();
	}

	/**
	 * Re-sends the current selection so listeners can refresh without a new click; the value is
	 * null when nothing is selected.
	 */
	public void updateData() {
		firePropertyChange("selection", null, tree.getLastSelectedPathComponent());
	}

	protected boolean isValidDataObjectType(Object selectedObj) {
		// Every object is accepted, whatever its type.
		return true;
	}

	private void initGUI() {
		try {
			// Any failure while loading, errors included, is printed and swallowed, so the tree is
			// still built with whatever libraries were added before the failure.
			for (LibraryDTO library : ServiceClientFactory.getRemoteModelManagementService().getSASLibraryDTOs()) {
				// A library node uses its libref as both library and name, so the row shows the
				// libref.
				Node libNode = new DynamicNode(new SasLibNodeModel("library", library.getLibRef(), library.getLibRef()));
				for (TableDTO table : library.getTables().values()) {
					Node tableNode = new DynamicNode(new SasLibNodeModel("tableNonmetadata", library.getLibRef(), table.getName()));
					// Tables are leaves and cannot take child nodes.
					tableNode.setAllowsChildren(false);
					tableNode.setIcon(ICON.TABLE_16);
					libNode.add(tableNode);
				}
				rootNode.add(libNode);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		tree = new AppTree(new DefaultTreeModel(rootNode));
		// Hiding the root makes each library a top-level row.
		tree.setRootVisible(false);
		sasLibPanel = new JScrollPane(tree);
		add(sasLibPanel);
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				// The new value is the selected node, or null when the selection is cleared.
				firePropertyChange("selection", null, tree.getLastSelectedPathComponent());
			}
		});
	}

	public JScrollPane getSasLibPanel() {
		return sasLibPanel;
	}

	/** The model of the selected node, or null when nothing is selected. */
	public SasLibNodeModel getSelectedDataModel() {
		Node node = (Node) tree.getLastSelectedPathComponent();
		return node == null ? null : (SasLibNodeModel) node.getUserObject();
	}

	/** Shows the tables of the named library and selects it. */
	public void expandLibrary(String libname) {
		for (int i = 0; i < rootNode.getChildCount(); i++) {
			Node libNode = (Node) rootNode.getChildAt(i);
			// The match ignores case, so "work" finds "WORK"; only the first match is expanded and
			// selected, and with no match the tree is left unchanged.
			if (((SasLibNodeModel) libNode.getUserObject()).getLibrary().equalsIgnoreCase(libname)) {
				tree.expandNode(libNode);
				tree.selectNode(libNode);
				return;
			}
		}
	}

	/** Opens the selected library to show its tables. */
	public void actionPerformed(ActionEvent e) {
		Node node = (Node) tree.getLastSelectedPathComponent();
		if (node != null) {
			tree.expandNode(node);
		}
	}

	/**
	 * A library ("library") or a table of a library ("tableNonmetadata").
	 */
	public static class SasLibNodeModel {

		private String type;
		private String library;
		private String name;

		public SasLibNodeModel(String type, String library, String name) {
			this.type = type;
			this.library = library;
			this.name = name;
		}

		public String getType() {
			return type;
		}

		public String getLibrary() {
			return library;
		}

		public String getName() {
			return name;
		}

		public String toString() {
			return name;
		}
	}
}
