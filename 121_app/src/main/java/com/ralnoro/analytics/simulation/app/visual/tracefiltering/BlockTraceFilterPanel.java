/*
 * Shows a Swing panel for choosing which simulation blocks produce trace output, built on a
 * BlockTraceFilter whose block set is null when every block is traced. A "show all" check box
 * switches between tracing every block and tracing only the chosen set, and a button opens a modal
 * dialog with a check-box tree of the model's blocks. The dialog edits a clone of the panel's
 * filter, and the selection is copied back only when OK is pressed. onApply then hands back either
 * a fresh non-filtering filter or the edited one, depending on the check box.
 */
package com.ralnoro.analytics.simulation.app.visual.tracefiltering;

import com.ralnoro.analytics.simulation.DefaultSimModel;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.visual.TracingConfigurationDialog;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockContainer;
import com.ralnoro.analytics.simulation.block.CompoundBlock;
import com.ralnoro.analytics.simulation.block.program.QueueServerReport;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The TraceFilterPanel for the BlockTraceFilter.
 */
public class BlockTraceFilterPanel extends TraceFilterPanel {
	/**
	 * The filter being edited; it can be replaced by a new instance from the check box listener or
	 * onApply, and the dialog reads it only when the dialog is constructed.
	 */
	private BlockTraceFilter _blockTraceFilter;
	/**
	 * Told through setModified(true) whenever the check box is toggled or the dialog closes with
	 * OK.
	 */
	private TracingConfigurationDialog.TracingConfigurationPage _parentPage;
	/**
	 * Model whose block hierarchy becomes the dialog's tree.
	 */
	private DefaultSimModel _model;
	private JCheckBox _showAllBlockTracingCheckBox;

	/**
	 * Constructor.
	 * 
	 * @param traceFilter the TraceFilter object this panel is presenting.
	 * @param parentPage the TracingConfigurationPage that owns this panel. Used when the check box configuration
	 *        changes for the TraceFilter.
	 * @param model the currently configured Simulation model.
	 */
	public BlockTraceFilterPanel(TraceFilter traceFilter, TracingConfigurationDialog.TracingConfigurationPage parentPage,
	        DefaultSimModel model) {
		if (!(traceFilter instanceof BlockTraceFilter)) {
			throw (new IllegalArgumentException("traceFilter parameter must be a BlockTraceFilter"));
		}

		_blockTraceFilter = (BlockTraceFilter) traceFilter;
		_parentPage = parentPage;
		_model = model;

		Border blockBorder = new CompoundBorder(BorderFactory.createTitledBorder(
		        SimulationAppProperties.BLOCKS_GROUPBOX_TITLE), new EmptyBorder(10, 10, 10, 10));
		setBorder(blockBorder);
		setLayout(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.insets = new Insets(1, 1, 1, 1);

		_showAllBlockTracingCheckBox = new JCheckBox(SimulationAppProperties.SHOW_ALL_BLOCK_TRACING_CHECKBOX_LABEL);
		add(_showAllBlockTracingCheckBox, constraints);

		final JButton blockTracingButton = new JButton(SimulationAppProperties.BLOCK_TRACING_ACTION_LABEL);
		constraints.gridx = 1;
		add(blockTracingButton, constraints);

		JPanel emptyPanel = new JPanel();
		constraints.gridx = 2;
		constraints.weightx = 1;
		add(emptyPanel, constraints);

		// A filter with a null block set traces everything, so the panel starts with "show all"
		// checked and the selection button disabled.
		if (_blockTraceFilter.isFiltering() == false) {
			_showAllBlockTracingCheckBox.setSelected(true);
			blockTracingButton.setEnabled(false);
		}

		_showAllBlockTracingCheckBox.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent ae) {
				_parentPage.setModified(true);
				blockTracingButton.setEnabled(_showAllBlockTracingCheckBox.isSelected() == false);

				// When tracing is narrowed and the filter has no block set yet, a filter with an
				// empty set is installed. Cell components in the dialog call contains on the
				// copied set, which needs it to be non-null.
				if ((_showAllBlockTracingCheckBox.isSelected() == false)
				        && (_blockTraceFilter.getBlocks() == null)) {
					_blockTraceFilter = new BlockTraceFilter();
					_blockTraceFilter.setBlocks(new HashSet<Block>());
				}
			}
		});

		blockTracingButton.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent e) {
				// Walks up the parents until a Frame is reached, so the modal dialog gets a Frame
				// owner.
				Container container = getParent();

				while (!(container instanceof Frame)) {
					container = container.getParent();
				}

				BlockFilteringDialog blockFilteringDialog = new BlockFilteringDialog((Frame) container,
				        SimulationAppProperties.BLOCK_TRACING_WINDOW_TITLE, true);
				blockFilteringDialog.setVisible(true);

				// Only OK marks the page modified; after a cancel the panel's filter is unchanged
				// because the dialog worked on a copy.
				if (blockFilteringDialog.isOk()) {
					_parentPage.setModified(true);
				}
			}
		});
	}

	/**
	 * @see com.ralnoro.analytics.simulation.app.visual.tracefiltering.TraceFilterPanel#onApply()
	 */
	@Override
    public TraceFilter onApply() {
		// Checked means every block is traced, so a new filter with a null set replaces any
		// selection made before.
		if (_showAllBlockTracingCheckBox.isSelected()) {
			_blockTraceFilter = new BlockTraceFilter();
		}

		return (_blockTraceFilter);
	}

	// //////////////////////////////////////////////////////////////////
	//
	// Inner Classes
	//
	// //////////////////////////////////////////////////////////////////
	/**
	 * The dialog that users interact with to select which blocks they want to trace and which they want to
	 * omit from tracing.
	 */
	class BlockFilteringDialog extends SimDialog {
		private JPanel _mainPanel;
		private JTree _tree;
		/**
		 * Colors read once in the constructor, after populateMainPanel has created _tree, so cells
		 * can mimic normal tree selection colors.
		 */
		Color _selectedForeground;
		Color _selectedBackground;
		Color _nonSelectedForeground;
		Color _nonSelectedBackground;
		/**
		 * One cached check box per tree node, created lazily while the tree renders, so check
		 * state persists between repaints and the cascade methods can find the components of
		 * parents and children.
		 */
		private Map<TreeNode, CheckBoxTreeCellComponent> _treeCells;
		/**
		 * getBlocks returns a new set, so this clone's block set is separate from the panel's
		 * until okPressed copies it back.
		 */
		private BlockTraceFilter _blockTraceFilterCopy;

		BlockFilteringDialog(Frame owner, String title, boolean modal) {
			super(owner, title, modal);
			_blockTraceFilterCopy = (BlockTraceFilter) _blockTraceFilter.clone();
			_treeCells = new HashMap<TreeNode, CheckBoxTreeCellComponent>();
			populateMainPanel();
			_selectedForeground = UIManager.getColor("Tree.selectionForeground");
			_selectedBackground = UIManager.getColor("Tree.selectionBackground");
			_nonSelectedForeground = _tree.getForeground();
			_nonSelectedBackground = _tree.getBackground();
		}

		/**
		 * @see com.ralnoro.analytics.simulation.visual.SimDialog#installMainPanel(javax.swing.JPanel)
		 */
        protected void installMainPanel(JPanel mainPanel) {
			_mainPanel = mainPanel;
			_mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			_mainPanel.setLayout(new BoxLayout(_mainPanel, BoxLayout.Y_AXIS));
		}

		/**
		 * Builds the tree recursively, inserting a label node per block class between a container
		 * and its children. It returns null for a container that yields no child nodes, so empty
		 * containers drop out of the tree.
		 */
		private DefaultMutableTreeNode buildBlockNodes(BlockContainer blockContainer) {
			if (blockContainer == null) {
				return (null);
			}

			DefaultMutableTreeNode node = null;
			Block[] childBlocks = blockContainer.getBlocks();

			for (int i = 0; (i < childBlocks.length); i++) {
				/*
				 * Build the appropriate node
				 */
				DefaultMutableTreeNode childNode;

				if (childBlocks[i] instanceof BlockContainer) {
					// simple call to recursion here
					childNode = buildBlockNodes((BlockContainer) childBlocks[i]);
				} else {
					childNode = new DefaultMutableTreeNode(childBlocks[i]);
				}

				/*
				 * If a node was built, add it as a child to node's parent
				 */
				if (childNode != null) {
					if (node == null) {
						node = new DefaultMutableTreeNode(blockContainer);
					}

					// Children of the same class share a label such as "X Blocks". For example,
					// three children of classes X, Y and X give two label nodes: "X Blocks"
					// holding two children and "Y Blocks" holding one.
					String nodeTypeName = childBlocks[i].getClass().getSimpleName();

					if (nodeTypeName.equals(QueueServerReport.class.getSimpleName())) {
						// Blocks of this report class get a fixed group label instead of their
						// class name.
						nodeTypeName = "SASProgram";
					}

					String nodeTypeParentName = nodeTypeName + " Blocks";

					// Inside a compound block, the label is prefixed with the container's name, so
					// labels stay distinct across nested containers.
					if (blockContainer instanceof CompoundBlock) {
						nodeTypeParentName = blockContainer.toString() + ":  " + nodeTypeParentName;
					}

					int numChildren = node.getChildCount();
					DefaultMutableTreeNode parentNodeForNewChild = null;

					// Looks for an existing label node with this exact text; if none matches, a
					// new one is created below.
					for (int j = 0; (j < numChildren); j++) {
						DefaultMutableTreeNode nextChildNode = (DefaultMutableTreeNode) node.getChildAt(j);
						String nextChildName = nextChildNode.getUserObject().toString();

						if (nextChildName.equals(nodeTypeParentName)) {
							parentNodeForNewChild = nextChildNode;
						}
					}

					if (parentNodeForNewChild == null) {
						parentNodeForNewChild = new DefaultMutableTreeNode(nodeTypeParentName);
						int insertionIndex = 0;

						// Labels for compound-block children are appended at the end, while other
						// labels go to index 0, ahead of the existing ones.
						if (childBlocks[i] instanceof CompoundBlock) {
							insertionIndex = node.getChildCount();
						}

						node.insert(parentNodeForNewChild, insertionIndex);
					}

					parentNodeForNewChild.add(childNode);
				}
			}

			return (node);
		}

		@SuppressWarnings("serial")
		private final void populateMainPanel() {
			// The model itself is the root container, so the root node holds the model and row 0
			// shows it.
			DefaultMutableTreeNode node = buildBlockNodes(_model);
			_tree = new JTree(node);
			// Editing is turned on so a click on a cell reaches the check box returned by the cell
			// editor.
			_tree.setEditable(true);

			TreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
			selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			_tree.setSelectionModel(selectionModel);

			/*
			 * Expand the tree so that the root node and all child nodes are showing.
			 */
			int rowCount = _tree.getRowCount();

			// rowCount is read again after each expansion because expanding a row adds rows below
			// it; the loop ends only once every node has been expanded from the top down.
			for (int i = 0; (i < rowCount); i++, rowCount = _tree.getRowCount()) {
				_tree.expandRow(i);
			}

			DefaultTreeCellRenderer cellRenderer = new DefaultTreeCellRenderer() {
				@Override
				public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
				        boolean expanded, boolean leaf, int row, boolean hasFocus) {

					// Every row except the root draws as a check box; the root keeps the default
					// label in bold and has no check box.
					if (row != 0) {
						return (getTreeCellComponent(tree, value, selected, expanded, leaf, row, hasFocus));
					}

					Component rootRenderer = super.getTreeCellRendererComponent(tree, value, selected,
					        expanded, leaf, row, hasFocus);
					Font font = rootRenderer.getFont();
					rootRenderer.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));

					return (rootRenderer);
				}
			};

			_tree.setCellRenderer(cellRenderer);

			// The editor returns the same cached check box as the renderer, so an edit toggles the
			// very component that is displayed.
			_tree.setCellEditor(new DefaultTreeCellEditor(_tree, cellRenderer) {
				@Override
				public boolean isCellEditable(EventObject eventObject) {
					/*
					 * Always editable, so the space bar can also change the check box state.
					 */
					return (true);
				}

				@Override
				public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected,
				        boolean expanded, boolean leaf, int row) {

					if (row != 0) {
						return (getTreeCellComponent(tree, value, isSelected, expanded, leaf, row, true));
					}

					Component rootRenderer = cellRenderer.getTreeCellRendererComponent(tree, value,
					        isSelected, expanded, leaf, row, true);

					return (rootRenderer);
				}
			});

			/*
			 * Map the SPACE key to the tree
			 */
			final String actionKey = "SPACE";
			// With single selection there is at most one path, and doClick fires the check box's
			// action listener, so space behaves exactly like a mouse click.
			_tree.getInputMap().put(KeyStroke.getKeyStroke(actionKey), actionKey);

			_tree.getActionMap().put(actionKey, new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent e) {
					TreePath[] treePaths = _tree.getSelectionPaths();

					if (treePaths != null) {
						for (TreePath tp : treePaths) {
							TreeNode treeNode = (TreeNode) tp.getLastPathComponent();
							CheckBoxTreeCellComponent checkBox = _treeCells.get(treeNode);

							if (checkBox != null) {
								checkBox.doClick();
							}
						}
					}
				}
			});

			_tree.setBorder(new EmptyBorder(5, 5, 5, 5));
			JScrollPane scrollPane = new JScrollPane(_tree);
			JLabel scrollPaneHeader = new JLabel(SimulationAppProperties.SELECT_BLOCKS_TO_TRACE_GROUPBOX_TITLE);
			scrollPaneHeader.setBorder(new EmptyBorder(5, 5, 5, 5));
			scrollPane.setColumnHeaderView(scrollPaneHeader);
			_mainPanel.add(scrollPane);

			/*
			 * Center the dialog
			 */
			int width = 350;
			int height = 500;

			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			setBounds((screenSize.width - width) / 2, (screenSize.height - height) / 2, width, height);
		}

		/**
		 * Gets or creates the cached component for the node, then applies selection colors, since
		 * the component, not the tree, paints the highlight.
		 */
		private Component getTreeCellComponent(JTree tree, Object value, boolean selected, boolean expanded,
		        boolean leaf, int row, boolean hasFocus) {
			CheckBoxTreeCellComponent treeCell = _treeCells.get((TreeNode) value);

			if (treeCell == null) {
				treeCell = new CheckBoxTreeCellComponent((DefaultMutableTreeNode) value);
				_treeCells.put((TreeNode) value, treeCell);
			}

			if (selected) {
				treeCell.setForeground(_selectedForeground);
				treeCell.setBackground(_selectedBackground);
			} else {
				treeCell.setForeground(_nonSelectedForeground);
				treeCell.setBackground(_nonSelectedBackground);
			}

			return (treeCell);
		}

		/**
		 * @see com.ralnoro.analytics.simulation.visual.SimDialog#okPressed()
		 */
		@Override
        protected void okPressed() {
			// Commits the dialog's block set to the panel's filter before the base class closes
			// the dialog.
			_blockTraceFilter.setBlocks(_blockTraceFilterCopy.getBlocks());
			super.okPressed();
		}

		class CheckBoxTreeCellComponent extends JCheckBox {
			private DefaultMutableTreeNode _treeNode;
			/**
			 * Null for label nodes and the root, which carry strings or containers that are not
			 * Blocks; those cells never change the filter directly.
			 */
			private Block _blockUserObject;

			public CheckBoxTreeCellComponent(DefaultMutableTreeNode treeNode) {
				super(treeNode.getUserObject().toString());
				_treeNode = treeNode;

				Object userObject = treeNode.getUserObject();
				Font font = getFont();

				// Block nodes use a plain font, and label nodes are bold to read as group
				// headings.
				if (userObject instanceof Block) {
					_blockUserObject = (Block) userObject;
					setFont(new Font(font.getName(), Font.PLAIN, font.getSize()));
				} else {
					setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
				}

				// Only block cells start checked, when their block is in the copied set; label
				// cells always start unchecked.
				if (_blockUserObject != null) {
					boolean blockUserObjectSelected = false;

					if (_blockTraceFilterCopy.getBlocks().contains(_blockUserObject)) {
						blockUserObjectSelected = true;
					}

					setSelected(blockUserObjectSelected);
				}

				addActionListener(new ActionListener() {
					@Override
                    public void actionPerformed(ActionEvent e) {
						// Checking adds the block and every descendant block to the set.
						// Unchecking first clears unchecked ancestor labels, then removes this
						// block and every descendant block.
						if (isSelected()) {
							selectComponentAndAllDescendants(true);
						} else {
							deselectComponentAndAllNonBlockAncestors();
							selectComponentAndAllDescendants(false);
						}

						// The whole dialog is repainted because the cascade changes the state of
						// other cells as well as this one.
						BlockFilteringDialog.this.repaint();
						setModified(true);
					}
				});
			}

			private void selectComponentAndAllDescendants(boolean selected) {
				/*
				 * Handling the descendants is a simple recursive operation. Here is the first step,
				 * which is handling this component.
				 */
				if (_blockUserObject != null) {
					if (selected) {
						_blockTraceFilterCopy.addBlock(_blockUserObject);
					} else {
						_blockTraceFilterCopy.removeBlock(_blockUserObject);
					}
				}

				/*
				 * Second step is to recursively call this method for each child of this component.
				 */
				Enumeration<TreeNode> childrenEnum = _treeNode.children();

				while (childrenEnum.hasMoreElements()) {
					TreeNode nextChildNode = childrenEnum.nextElement();
					CheckBoxTreeCellComponent nextChildComponent = _treeCells.get(nextChildNode);
					// Each child's box is set before recursing, so the tree shows the same state
					// the filter now holds.
					nextChildComponent.setSelected(selected);
					nextChildComponent.selectComponentAndAllDescendants(selected);
				}
			}

			private void deselectComponentAndAllNonBlockAncestors() {
				/*
				 * Removes this component's block from the filter, then walks up the tree below the root:
				 * an unchecked ancestor's block is removed from the filter, and ancestors that are not
				 * Block instances also have their check box cleared.
				 */
				if (_blockUserObject != null && !isSelected()) {
					_blockTraceFilterCopy.removeBlock(_blockUserObject);
				}

				// A check-box cell is never the root, so the parent is never null here.
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) _treeNode.getParent();

				// The walk stops below the root, which has no check box. A Block ancestor keeps
				// its check box state and its place in the filter.
				if (parentNode.isRoot() == false) {
					CheckBoxTreeCellComponent parentComponent = _treeCells.get(parentNode);

					if ((parentNode.getUserObject() instanceof Block) == false) {
						parentComponent.setSelected(false);
					}

					parentComponent.deselectComponentAndAllNonBlockAncestors();
				}
			}
		}
	}
}

// EOF
