package com.ralnoro.analytics.ui.dsview;

import com.ralnoro.analytics.cmp.ui.components.GlassPanelUtilities;
import com.ralnoro.analytics.ets.common.MessageFormat;
import com.ralnoro.analytics.event.JTreeItemEventAdapter;
import com.ralnoro.analytics.jdbc.SQLQueryUtil;
import com.ralnoro.analytics.ui.NestedTreeCellRenderer;
import com.ralnoro.visuals.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Dictionary tree on the left and the viewer for the selected table on the right. Title changes
 * are published as TITLE_CHANGE property events.
 */
public class TableOpenPanel extends JPanel {

	public String TITLE_CHANGE = "TableOpenPanel_TITLE_CHANGE";

	protected Object _item;
	private JSplitPane _splitpane;
	private SASDictionaryTreeModel _model;
	private JTreeItemEventAdapter _adapter;
	private TableViewerPanel _prompt;
	private TreeCellRenderer _renderer;
	private Border _scrollpaneBorder;
	private volatile boolean _updating;
	private String _title;
	private SQLQueryUtil _queryUtil;

	/**
	 * Use in conjunction with the leaf nodes so that are not expensive to render.
	 */
	public class TreeExpansionAdapter implements TreeWillExpandListener, TreeExpansionListener {

		/**
		 * Turns busy on before the model loads the children. treeExpanded turns it off.
		 */
		public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
			JTree tree = (JTree) event.getSource();
			GlassPanelUtilities.setBusy(tree, true);
		}

		public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
			// nothing to do
		}

		/**
		 * Handles the cache for child nodes.
		 * 
		 * Simulates an asyncChild behavior pre-fetching items that fit in the viewable area.
		 * 
		 * @param event
		 */
		public void treeExpanded(TreeExpansionEvent event) {
			JTree tree = (JTree) event.getSource();
			TreeModel model = tree.getModel();
			TreePath path = event.getPath();
			Object node = path.getLastPathComponent();
			int rows = tree.getRowForPath(path);
			rows = tree.getVisibleRowCount();
			int count = model.getChildCount(node);
			// Reads at most visible-row-count children so that their lists are loaded while the
			// panel shows busy.
			for (int i = 0; i < rows && i < count; i++) {
				model.getChild(node, i);
			}
			GlassPanelUtilities.setBusy(tree, false);
		}

		public void treeCollapsed(TreeExpansionEvent event) {
			// nothing to do
		}
	}

	/**
	 * The size is 3/4 of the container, at least 500 x 200. A 1000 x 800 container gives 750 x
	 * 600. A null container gives 300 x 200 -> 225 x 150 -> 500 x 200. A passed Dimension is
	 * changed in place.
	 */
	public TableOpenPanel(Object titleItem, Dimension containerSize, SQLQueryUtil queryUtil) {
		_queryUtil = queryUtil;
		this._item = titleItem;


		if (containerSize == null)
			containerSize = new Dimension(300, 200);

		Dimension size = containerSize;
		size.width = 3 * size.width / 4;
		size.height = 3 * size.height / 4;
		size.width = Math.max(500, size.width);
		size.height = Math.max(200, size.height);

		setSize(size.width, size.height);
	}

	public Component createPromptContents() {
		JPanel panel = this;
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
		
		JSplitPane splitpane = getSplitPane();
		panel.add(splitpane, BorderLayout.CENTER);

		SASDictionaryTreeModel model = getTreeModel();
		JTree tree = new JTree(model);
		// Large model mode needs a fixed row height, which the renderer sets from the first label
		// it draws.
		tree.setLargeModel(true);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setCellRenderer(getTreeCellRenderer());

		// create adapter to receive events to fire item events
		_adapter = new JTreeItemEventAdapter(tree);
		_adapter.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				Object[] objects = (Object[]) e.getItem();
				// A null or empty item array counts as no item.
				Object o = objects == null || objects.length == 0 ? null : objects[0];
				processItemChanged(o, e.getStateChange() == ItemEvent.SELECTED);
			}
		});

		TreeExpansionAdapter adapter = new TreeExpansionAdapter();
		tree.addTreeWillExpandListener(adapter);
		tree.addTreeExpansionListener(adapter);

		// place as left
		JScrollPane scrollpane = new JScrollPane(tree);
		splitpane.setLeftComponent(scrollpane);

		// SashtableViewer
		scrollpane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_NEVER,
		        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		splitpane.setRightComponent(scrollpane);


		splitpane.setDividerLocation(0.5);
		// The default border is saved before processItemChanged runs, because its else branch
		// restores it.
		_scrollpaneBorder = scrollpane.getBorder();
		// Starts with an empty right side and the default title.
		processItemChanged(null, false);
		updateTitle((String) null);
		return panel;
	}

	/**
	 * Return the name of the dataset shown in the viewer.
	 */

	public String getDatasetName() {
		TableViewerPanel prompt = getTableViewerPanel();
		return prompt == null ? null : prompt.getDataSetName();
	}

	/**
	 * Return a default model for the panel.
	 * <p>
	 * Subclasses might override this method to change the default model.
	 * </p>
	 * @return the default model for the panel.
	 */
	protected SASDictionaryTreeModel getTreeModel() {
		// The model is created once. Its first update is queued on the event thread.
		if (_model != null)
			return _model;

		_model = createTreeModel();
		triggerModelUpdate();
		return _model;
	}

	protected SASDictionaryTreeModel createTreeModel() {
		return new SASDictionaryTreeModel();
	}

	/**
	 * Return a default splitpane for the panel.
	 * <p>
	 * Subclasses might override this method to change the default splitpane.
	 * </p>
	 * @return a default splitpane for the panel.
	 */
	protected JSplitPane getSplitPane() {
		if (_splitpane != null)
			return _splitpane;

		_splitpane = new JSplitPane();
		return _splitpane;
	}


	/**
	 * Handles the tablesleaf selection.
	 * @param item
	 * @param selected
	 */
	protected void processItemChanged(Object item, boolean selected) {
		TreeModel model = getTreeModel();
		JScrollPane scrollpane = (JScrollPane) getSplitPane().getRightComponent();
		// Only a selected leaf opens the viewer. A null item is not a leaf, so it clears the view.
		if (model.isLeaf(item) && selected) {
			// The leaf text "libname.memname" is used as the dataset name.
			String datasetName = item.toString().trim();
			scrollpane.setBorder(null);
			TableViewerPanel prompt = getTableViewerPanel();
			prompt.setDataSetName(datasetName);
			prompt.createPromptContents();
			updateTitle(datasetName);
			scrollpane.setViewportView(prompt);
		} else {
			scrollpane.setBorder(_scrollpaneBorder);
			scrollpane.setViewportView(new JLabel());
			updateTitle((String) null);
		}
	}

	/**
	 * Return the tableViewer.
	 * <p>
	 * Subclasses might override this method to change to initial value.
	 * </p>
	 * @return the tableViewer.
	 */
	protected TableViewerPanel getTableViewerPanel() {
		if (_prompt != null)
			return _prompt;

		// One viewer is created with this panel's current size and reused for every selection.
		_prompt = new TableViewerPanel(null, _item, getSize(), _queryUtil);
		return _prompt;
	}

	/**
	 * Update the frame title.
	 * @param dataSetName - the dataset name
	 */
	protected void updateTitle(String dataSetName) {
		ResourceBundle rb = getRB();
		String rbkey = getRBKEY();
		// Looks up "TableOpenPanel.fmt.title". A null name is replaced by the
		// "TableOpenPanel.default.dataset.name.txt" text.
		MessageFormat format = new MessageFormat(rb.getString(rbkey + "fmt.title"));
		dataSetName = dataSetName != null ? dataSetName : rb.getString(rbkey + "default.dataset.name.txt");
		String ov = _title;
		_title = format.format(new Object[] {dataSetName});
		firePropertyChange(TITLE_CHANGE, ov, _title);
	}

	/**
	 * Return the title.
	 * @return the title.
	 */

	public String getTitle() {
		return _title;
	}

	/**
	 * Return a default tree cell renderer.
	 * <p>
	 * Subclasses might override this method to change the tree cell renderer.
	 * </p>
	 * @return a default tree cell renderer.
	 */
	protected TreeCellRenderer getTreeCellRenderer() {
		if (_renderer != null)
			return _renderer;

		_renderer = new NestedTreeCellRenderer() {
			// use the label height as the row height
			int _height = -1;

			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			        boolean leaf, int row, boolean hasFocus) {
				// render with NestedTreeCellRenderer
				JLabel label = (JLabel) super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row,
				        hasFocus);
				TreeModel model = tree.getModel();
				String key = null;
				String textLabel = null;

				// The root uses the "SAS" resources. Leaves show the text after the first dot, so
				// "WORK.CLASS" shows "CLASS". Libraries show their trimmed name.
				if (value == model.getRoot()) {
					key = "SAS";
				} else if (leaf) {
					key = "Table";
					textLabel = String.valueOf(value);
					int offset = textLabel.indexOf('.');
					if (offset > -1) {
						textLabel = textLabel.substring(offset + 1);
						label.setText(textLabel.trim());
					}

				} else {
					if (expanded)
						key = "LibraryOpened";
					else
						key = "LibraryClosed";
					label.setText(String.valueOf(value).trim());
				}

				String iconName = TableOpenPanel.this.getRB().getString(key + ".icon");
				if (iconName != null) {
					ImageIcon icon = new ImageIcon(Resources.getImage(iconName), iconName);
					label.setIcon(icon);
				}
				// An optional "<key>.fmt.txt" pattern replaces the label text, with the whole node
				// value as argument {0}. A missing key is ignored.
				textLabel = null;
				try {
					textLabel = TableOpenPanel.this.getRB().getString(key + ".fmt.txt");
				} catch (Exception error) {
				}
				if (textLabel != null) {
					MessageFormat format = new MessageFormat(textLabel);
					label.setText(format.format(new Object[] {value}));
				}
				
				// The height is measured once, from the first label. It is applied only when the
				// tree has no fixed row height.
				if (tree.isLargeModel() && _height == -1) {
					_height = label.getPreferredSize().height;
					if (tree.getRowHeight() <= 0)
						tree.setRowHeight(_height);
				}
				return label;
			}
		};
		return _renderer;
	}

	public void updateState() {
		getTreeModel().update();
	}

	/**
	 * Trigger model update.
	 */
	protected void triggerModelUpdate() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				updateModel();
			}
		});
	}

	/**
	 * Call when the model should be updated.
	 */
	protected void updateModel() {
		// Skips the call if an update is already running.
		if (_updating)
			return;

		_updating = true;
		getTreeModel().update();
		_updating = false;
	}

	/**
	 * Lookup and return the resource bundle.
	 * @return the resource bundle.
	 */
	protected final ResourceBundle getRB() {
		// Resolves to the "resources" bundle in the package of TableViewerPanel.
		String name = TableViewerPanel.class.getPackage().getName() + ".resources";
		return ResourceBundle.getBundle(name);
	}

	/**
	 * Return the key that should be used when looking up the resource.
	 * @return the key that should be used when looking up the resource.
	 */
	protected final String getRBKEY() {
		// Prefix for every key this panel looks up, for example "TableOpenPanel.fmt.title".
		return "TableOpenPanel.";
	}

}
