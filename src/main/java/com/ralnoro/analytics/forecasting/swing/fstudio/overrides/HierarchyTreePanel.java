/*
 * Builds a Swing panel that shows a forecasting hierarchy as a tree beside a list of chosen units.
 * The user copies tree nodes into the list with an add button and drops them with a remove button.
 * The widgets are built on the first getViewComponent call, and every such call clears earlier
 * choices. Selecting a tree node stores it in currentSelection and enables add; add copies that
 * node, optionally its ancestors, and its descendants into both the list model and selectedUnits,
 * and remove takes them out of both.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.overrides;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingHierarchyHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

public class HierarchyTreePanel extends JPanel {

	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio."+
			           "overrides.resources");
	private DataSpecificationHolder dataSpecHolder;
	/**
	 * When true, add also copies every node on the path from the root to the selection; it is read
	 * at click time, so it can be changed between clicks.
	 */
	private boolean isIncludeParent;

	private JTree hierarchyTree;
	private JScrollPane treeScroll;
	private DefaultTreeModel treeModel;

	private JPanel treePanel;
	private JPanel mainPanel;
	private JList branchList;
	private JButton btnAdd;
	private JButton btnRemove;
	/**
	 * Holds the same units as branchList's model in the same order, because every add and remove
	 * updates both together.
	 */
	private List<ForecastableUnitHolder> selectedUnits;
	/**
	 * Null whenever the tree reports its selection removed, and add is disabled in that state.
	 */
	private ForecastableUnitHolder currentSelection;
	private TreeSelectionListener treeListener;
	private ClassLoader cl;

	public HierarchyTreePanel(DataSpecificationHolder dataSpecHolder) {
		this.dataSpecHolder = dataSpecHolder;
		cl = getClass().getClassLoader();
		selectedUnits = new ArrayList<ForecastableUnitHolder>();
	}

	/**
	 * Gets the view component to display the hierarchical tree
	 * 
	 * @return this panel
	 */
	public Component getViewComponent() {
		// treePanel is only assigned in createUI, so it marks that the widgets already exist and
		// they are built once.
		if (treePanel == null) {
			createUI();
		}
		// clear any earlier selection
		selectedUnits.clear();
		((DefaultListModel) branchList.getModel()).removeAllElements();
		return this;
	}

	/**
	 * Sets the flag to specify if the selection of child node should also
	 * include the corresponding parent node.
	 * 
	 * @param isIncludeParent
	 */
	public void setIncludeParent(boolean isIncludeParent) {
		this.isIncludeParent = isIncludeParent;
	}

	/**
	 * Gets the selected units for all the selections made
	 * 
	 * @return List<ForecastableUnitHolder>
	 */
	public List<ForecastableUnitHolder> getSelectedUnits() {
		// Returns the panel's own list, so the caller sees later adds and removes.
		return selectedUnits;
	}

	/**
	 * Creates the UI components and handles for layout, with the tree model
	 * rooted at the hierarchy's tree root.
	 */
	private void createUI() {
		hierarchyTree = new JTree();
		ForecastingHierarchyHolder hierarchyHolder = null;
		try {
			// If dataSpecHolder or the root is null, or a ForecastingException is thrown,
			// treeModel stays null and the tree gets a null model.
			if (dataSpecHolder != null) {
				hierarchyHolder = dataSpecHolder.getHierarchyHolder();
				ForecastableUnitHolder _rootNode = hierarchyHolder.getTreeRoot();
				if (_rootNode != null) {
					treeModel = new DefaultTreeModel(_rootNode);
				}
			}
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
		hierarchyTree.setModel(treeModel);
		hierarchyTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		hierarchyTree.addTreeSelectionListener(new CustomTreeSelectionListener());
		treeScroll = new JScrollPane(hierarchyTree);
		treeScroll.setPreferredSize(getSuttleSize());
		btnAdd = new JButton();
		btnAdd.setIcon(new ImageIcon(cl.getResource("images/arrowicons/right.gif")));
		// Add stays disabled until a tree node is selected, and remove until a list item is
		// selected.
		btnAdd.setEnabled(false);
		btnRemove = new JButton();
		btnRemove.setIcon(new ImageIcon(cl.getResource("images/arrowicons/Delete23.gif")));
		btnRemove.setEnabled(false);
		branchList = new JList(new DefaultListModel()); 
		branchList.addListSelectionListener(new CustomListSelectionListener());
		// A contiguous range can be selected, so the remove handler may receive several values at
		// once.
		branchList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

		treePanel = new JPanel(new BorderLayout());

		setLayout(new BorderLayout(6, 6));
		layoutComponents();
		register();
	}

	/**
	 * Lays out the UI Components
	 */
	private void layoutComponents() {

		JPanel acceptPanel = new JPanel(new BorderLayout());
		GridBag.addTo(acceptPanel, btnAdd, 0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						0, 6, 0, 6));
		GridBag.addTo(acceptPanel, new JLabel(""), 0, 1, 1, 1, 1.0, 1.0);

		JPanel rightPanel = new JPanel();
		GridBag
				.addTo(rightPanel, btnRemove, 0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(0, 3, 0, 0));
		GridBag.addTo(rightPanel, new JLabel(""), 0, 1, 1, 1, 1.0, 1.0);

		JPanel listPanel = new JPanel();
		listPanel.setPreferredSize(getSuttleSize());
		JScrollPane branchScroll = new JScrollPane(branchList);
		GridBag.addTo(listPanel, new JLabel(""), 0, 0, 1, 1, 0.0, 0.0,
				new Insets(0, 0, 1, 0));
		GridBag
				.addTo(listPanel, new JLabel(rb
						.getString("HierarchyTreePanel.selectedUnits.label.txt")),
						1, 0, 2, 1, 0.0, 0.0, new Insets(0, 0, 1, 0));
		// Add sits in column 0, the list spans column 1 rows 1 to 4, and remove sits in column 2,
		// with the header label over columns 1 and 2.
		GridBag.addTo(listPanel, acceptPanel, 0, 2, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE);
		GridBag.addTo(listPanel, branchScroll, 1, 1, 1, 4, 1.0, 1.0);
		GridBag.addTo(listPanel, rightPanel, 2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE);

		treePanel.add(treeScroll, BorderLayout.CENTER);

		// Equal 0.5 weights split extra width evenly between the tree and the list.
		GridBag.addTo(this, treePanel, 0, 0, 1, 1, 0.5, 1.0);
		GridBag.addTo(this, listPanel, 1, 0, 1, 1, 0.5, 1.0);

	}

	/**
	 * Gets the preferred size to fit comfortably on the screen
	 * 
	 * @return Dimension
	 */
	private Dimension getSuttleSize() {
		Dimension size = Toolkit.getDefaultToolkit().getScreenSize();

		// Multiplying before dividing keeps integer precision; a 1920x1080 screen gives height
		// 1080/4+25 = 295 and width 3840/9+50 = 426+50 = 476.
		int height = (size.height * 1 / 4) + 25;
		int width = (size.width * 2 / 9) + 50;
		return new Dimension(width, height);

	}

	/**
	 * Registers listeners to the components
	 */
	private void register() {
		btnAdd.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				DefaultListModel model = (DefaultListModel) branchList.getModel();
				if (isIncludeParent) {
					// getPathToRoot runs from the root down to the selection itself, so ancestors
					// are added in root-first order and the selection is added here too.
					TreeNode[] nodes = treeModel.getPathToRoot(currentSelection);
					for (TreeNode node : nodes) {
						ForecastableUnitHolder parent = (ForecastableUnitHolder) node;
						if (!model.contains(parent)) {
							model.addElement(parent);
							selectedUnits.add(parent);
						}
					}
				}
				// The contains check keeps each unit once, across repeated clicks and overlapping
				// subtrees.
				if (!model.contains(currentSelection)) {
					model.addElement(currentSelection);
					selectedUnits.add(currentSelection);
				}
				if (!treeModel.isLeaf(currentSelection)) {
					// For a non-leaf, the whole subtree is added in depth-first order: selecting A
					// with children B (child C) and D adds A, B, C, D.
					List<ForecastableUnitHolder> children = getChildElements(currentSelection);
					for (ForecastableUnitHolder child : children) {
						if (!model.contains(child)) {
							model.addElement(child);
							selectedUnits.add(child);
						}
					}
				}
			}
		});
		btnRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				@SuppressWarnings("unchecked")
				DefaultListModel model = (DefaultListModel) branchList.getModel();
				// Each selected value is removed by equality, and because add never duplicates,
				// each value leaves the list and selectedUnits completely.
				Object[] selection = branchList.getSelectedValues();
				int i;
				if (selection != null && selection.length > 0) {
					for (i = 0; i < selection.length; i++) {
						model.removeElement(selection[i]);
						selectedUnits.remove(selection[i]);
					}
					// The list listener handles a cleared selection; this also disables remove
					// once nothing is left.
					if (model.size() == 0) {
						btnRemove.setEnabled(false);
					}
				}
			}
		});
	}

	/**
	 * Collects all descendants of the given node; a leaf yields itself.
	 */
	private List<ForecastableUnitHolder> getChildElements(
			ForecastableUnitHolder node) {
		List<ForecastableUnitHolder> nodes = new ArrayList<ForecastableUnitHolder>();
		// Each child is added before its own descendants, giving preorder. A leaf child's
		// recursive call returns the leaf itself, so for A(B(C), D) the result is B, C, C, D, D,
		// and the add handler's contains check keeps one of each.
		if (!treeModel.isLeaf(node)) {
			for (int i = 0; i < treeModel.getChildCount(node); i++) {
				ForecastableUnitHolder child = (ForecastableUnitHolder) treeModel
						.getChild(node, i);
				nodes.add(child);
				List<ForecastableUnitHolder> children = getChildElements(child);
				for (ForecastableUnitHolder unit : children) {
					nodes.add(unit);
				}
			}
		} else {
			nodes.add(node);
		}
		return nodes;
	}

	/**
	 * Inner Class to handle the tree Selection, enables the add button and
	 * remembers the selected tree node.
	 * 
	 * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
	 */
	class CustomTreeSelectionListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent e) {
			// A removed path means the tree lost its selection, so add is disabled and the
			// remembered node is dropped before returning.
			if (!e.isAddedPath()) {
				btnAdd.setEnabled(false);
				currentSelection = null;
				return;
			}
			ForecastableUnitHolder holder = (ForecastableUnitHolder) e.getPath().getLastPathComponent();
			btnAdd.setEnabled(true);
			currentSelection = holder;

		}
	}

	/**
	 * Inner Class to handle the List Selection, changes the enable property of
	 * the remove button depending on whether list item is selected or not.
	 * 
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	class CustomListSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			// The button state follows the list's current indices rather than the event, so it is
			// right whatever change triggered the event.
			int[] selection = branchList.getSelectedIndices();
			if (selection != null && selection.length > 0) {
				btnRemove.setEnabled(true);
			} else {
				btnRemove.setEnabled(false);
			}
		}
	}
}
