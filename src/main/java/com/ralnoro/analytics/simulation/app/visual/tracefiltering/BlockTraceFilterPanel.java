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
 * BlockTraceFilterPanel is a custom JPanel on a tracing configuration page that lets the user choose which blocks are traced.
 *
 */
public class BlockTraceFilterPanel extends TraceFilterPanel {

	private BlockTraceFilter _blockTraceFilter;
	private TracingConfigurationDialog.TracingConfigurationPage _parentPage;
	private DefaultSimModel _model;
	private JCheckBox _showAllBlockTracingCheckBox;

	/**
	 * BlockTraceFilterPanel constructor.
	 * 
	 * @param traceFilter The BlockTraceFilter which details the block-tracing that will be applied.
	 * @param parentPage The tracing configuration page containing the BlockTraceFilterPanel.
	 * @param model The DefaultSimModel from which the blocks will be retrieved.
	 */
	public BlockTraceFilterPanel(TraceFilter traceFilter, TracingConfigurationDialog.TracingConfigurationPage parentPage, DefaultSimModel model) {
		// Only a BlockTraceFilter is accepted, because the panel and its dialog read and replace
		// the block set directly.
		if (!(traceFilter instanceof BlockTraceFilter)) {
			throw new IllegalArgumentException("traceFilter parameter must be a BlockTraceFilter");
		}

		_blockTraceFilter = (BlockTraceFilter) traceFilter;
		_parentPage = parentPage;
		_model = model;

		Border blockBorder = new CompoundBorder(BorderFactory.createTitledBorder(SimulationAppProperties.BLOCKS_GROUPBOX_TITLE), new EmptyBorder(10, 10, 10, 10));
		this.setBorder(blockBorder);

		this.setLayout(new GridBagLayout());
		GridBagConstraints gBC = new GridBagConstraints();
		gBC.gridx = 0;
		gBC.gridy = 0;
		gBC.insets = new Insets(1, 1, 1, 1);
		_showAllBlockTracingCheckBox = new JCheckBox(SimulationAppProperties.SHOW_ALL_BLOCK_TRACING_CHECKBOX_LABEL);
		this.add(_showAllBlockTracingCheckBox, gBC);

		final JButton blockTracingButton = new JButton(SimulationAppProperties.BLOCK_TRACING_ACTION_LABEL);
		gBC.gridx = 1;
		this.add(blockTracingButton, gBC);

		// This gets rid of some ugliness so the components are left justified
		JPanel panel = new JPanel();
		gBC.gridx = 2;
		gBC.weightx = 1;
		this.add(panel, gBC);

		// Disable the blockTracingButton if we're not filtering
		if (!_blockTraceFilter.isFiltering()) {
			// The initial UI mirrors the filter: not filtering means show-all is checked and block
			// choice is disabled.
			_showAllBlockTracingCheckBox.setSelected(true);
			blockTracingButton.setEnabled(false);
		}

		_showAllBlockTracingCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				_parentPage.setModified(true);
				blockTracingButton.setEnabled(!_showAllBlockTracingCheckBox.isSelected());
				// The filter is replaced when there is no block set, so the dialog's clone and its
				// contains() checks always find a non-null set, even if it is empty.
				if (!_showAllBlockTracingCheckBox.isSelected() && _blockTraceFilter.getBlocks() == null) {
					_blockTraceFilter = new BlockTraceFilter();
					// Create an empty set of block filters
					_blockTraceFilter.setBlocks(new HashSet<>());
				}
			}
		});

		blockTracingButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Walk up the parents of the BlockTraceFilterPanel until the enclosing Frame is found
				Container container = BlockTraceFilterPanel.this.getParent();
				// This relies on the panel being placed inside a Frame, which becomes the owner of
				// the modal dialog.
				while (!(container instanceof Frame)) {
					container = container.getParent();
				}

				// Show the BlockFilteringDialog to allow the user to select the specific blocks they want to trace
				BlockFilteringDialog blockFilteringDialog = new BlockFilteringDialog(
						(Frame) container, SimulationAppProperties.BLOCK_TRACING_WINDOW_TITLE, true);
				blockFilteringDialog.setVisible(true);
				// The dialog is modal, so this runs after it closes, and okPressed has already
				// updated the filter.
				if (blockFilteringDialog.isOk()) {
					_parentPage.setModified(true);
				}
			}
		});
	}

	/**
	 * Called when the parent page is applied, to return the UI/state back into a TraceFilter.
	 * 
	 * @return The BlockTraceFilter after being updated by the UI
	 */
	public TraceFilter onApply() {
		// Show-all wins over any block selection. Otherwise the same filter instance, holding the
		// dialog's selection, is returned.
		if (_showAllBlockTracingCheckBox.isSelected()) {
			// The user isn't filtering their trace data so throw out all block selections that may have been made.
			_blockTraceFilter = new BlockTraceFilter();
		}
		return _blockTraceFilter;
	}

	/**
	 * BlockFilteringDialog is the dialog that is opened when the user clicks the button
	 * to allow them to select blocks, from a tree structure, for the purposes of filtering.
	 * 
	 */
	class BlockFilteringDialog extends SimDialog {

		private JPanel _mainPanel;
		private JTree _tree;
		Color _selectedForeground, _selectedBackground, _nonSelectedForeground, _nonSelectedBackground;
		private Map<TreeNode, CheckBoxTreeCellComponent> _treeCells;
		private BlockTraceFilter _blockTraceFilterCopy;

		/**
		 * BlockFilteringDialog constructor
		 * 
		 * @param owner the owner Frame which the Dialog will be centered on.
		 * @param title the title for the Dialog.
		 * @param modal the modality of the Dialog
		 */
		BlockFilteringDialog(Frame owner, String title, boolean modal) {
			super(owner, title, modal);
			// Work on a copy of the BlockTraceFilter so the user's selections only reach the real filter when Ok is pressed
			_blockTraceFilterCopy = (BlockTraceFilter) _blockTraceFilter.clone();
			_treeCells = new HashMap<>();
			// _mainPanel must already have been handed over through installMainPanel before this
			// runs, and _tree must exist before its colours are read below.
			populateMainPanel();
			// Set some values for the colour-scheme of the tree based on the look and feel
			_selectedForeground = UIManager.getColor("Tree.selectionForeground");
			_selectedBackground = UIManager.getColor("Tree.selectionBackground");
			// The non-selected colours come from the tree itself, so cells blend with its
			// background.
			_nonSelectedForeground = _tree.getForeground();
			_nonSelectedBackground = _tree.getBackground();
		}

		/**
		 * installMainPanel is called by the parent SimDialog to hand over
		 * the main panel of the dialog, which is stored in the _mainPanel field.
		 * 
		 * @param mainPanel the main panel of the dialog
		 */
		@Override
		protected void installMainPanel(JPanel mainPanel) {
			// Store a reference to the mainPanel
			_mainPanel = mainPanel;
			// Give the dialog a bit of padding
			_mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			// Set it to a vertical BoxLayout
			_mainPanel.setLayout(new BoxLayout(_mainPanel, BoxLayout.Y_AXIS));
		}

		/**
		 * Builds the branches for the DefaultMutableTreeNode provided.
		 * 
		 * @param blockContainer - A block container to get sub-blocks from.
		 * @return The block container object as a DefaultMutableTreeNode, or null if it holds no blocks.
		 */
		private DefaultMutableTreeNode buildBlockNodes(BlockContainer blockContainer) {
			if (blockContainer == null) {
				return null;
			}
			DefaultMutableTreeNode node = null;
			Block[] childBlocks = blockContainer.getBlocks();
			for (int i = 0; i < childBlocks.length; i++) {
				// Plain blocks are always added; nested BlockContainers only if they hold any blocks
				DefaultMutableTreeNode childNode;
				if (childBlocks[i] instanceof BlockContainer) {
					childNode = buildBlockNodes((BlockContainer) childBlocks[i]);
				} else {
					childNode = new DefaultMutableTreeNode(childBlocks[i]);
				}
				if (childNode != null) {
					// If the node is null, get a new top level node
					if (node == null) {
						// The container node is created only when the first child node is added,
						// so a container with no blocks yields null and is left out of its parent.
						node = new DefaultMutableTreeNode(blockContainer);
					}

					// In order to make it easier to read the list of blocks, insert the blocks under headings which indicate the type of the blocks
					String nodeTypeName = childBlocks[i].getClass().getSimpleName();
					// QueueServerReport blocks are grouped under the heading "SASProgram Blocks"
					// instead of their class name.
					if (nodeTypeName.equals(QueueServerReport.class.getSimpleName())) {
						nodeTypeName = "SASProgram";
					}
					String nodeTypeParentName = nodeTypeName + " Blocks";
					if (blockContainer instanceof CompoundBlock) {
						// Inside a CompoundBlock the heading is prefixed with the block's name,
						// for example "C:  X Blocks", which keeps nested groups distinguishable.
						nodeTypeParentName = blockContainer.toString() + ":  " + nodeTypeParentName;
					}

					// See if a parent with name nodeTypeParentName already exists in the tree
					int numChildren = node.getChildCount();
					DefaultMutableTreeNode parentNodeForNewChild = null;
					// Headings are matched by their text. A heading is only created when none
					// matches, so each name appears at most once per node.
					for (int j = 0; j < numChildren; j++) {
						DefaultMutableTreeNode nextChildNode = (DefaultMutableTreeNode) node.getChildAt(j);
						String nextChildName = nextChildNode.getUserObject().toString();
						if (nextChildName.equals(nodeTypeParentName)) {
							parentNodeForNewChild = nextChildNode;
						}
					}

					// If the parent node wasn't found, create and add it:
					if (parentNodeForNewChild == null) {
						parentNodeForNewChild = new DefaultMutableTreeNode(nodeTypeParentName);
						// New headings go to the top, except compound blocks which are kept at the bottom of their parent nodes
						int insertionIndex = 0;
						if (childBlocks[i] instanceof CompoundBlock) {
							insertionIndex = node.getChildCount();
						}
						node.insert(parentNodeForNewChild, insertionIndex);
					}
					// Now, we have the valid parentNode to hold this new child
					parentNodeForNewChild.add(childNode);
				}
			}
			return node;
		}

		/**
		 * Builds and populates the _tree from the model.
		 */
		private final void populateMainPanel() {
			// Build a TreeModel out of the top level blocks in the DefaultSimModel
			DefaultMutableTreeNode node = buildBlockNodes(_model);
			// Create the JTree
			_tree = new JTree(node);
			// Make sure we can select and edit items on the tree
			_tree.setEditable(true);
			TreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
			// Only allow one path to be selected at a time, otherwise we might get erroneous results if the selected paths overlap hierarchically
			selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			_tree.setSelectionModel(selectionModel);
			// Just fully expand the panels, since they don't get too big
			// rowCount will increase every time rows are expanded,
			// so it must be recalculated each time
			int rowCount = _tree.getRowCount();
			for (int i = 0; i < rowCount; i++) {
				_tree.expandRow(i);
				rowCount = _tree.getRowCount();
			}
			// Set a custom TreeCellRenderer so each of the blocks are represented by a CheckBoxTreeCellComponent in the browser
			final DefaultTreeCellRenderer cellRenderer = new DefaultTreeCellRenderer() {
				// Return the CheckBoxTreeCellComponent for the object at row
				public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
					// If we're looking at anything but the root node, return the component for the tree cell
					if (row != 0) {
						return getTreeCellComponent(tree, value, selected, expanded, leaf, row, hasFocus);
					} else {
						// Else, if we're looking at the root node, use the default renderer in bold
						Component rootRenderer = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
						Font font = rootRenderer.getFont();
						rootRenderer.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
						return rootRenderer;
					}
				}
			};
			_tree.setCellRenderer(cellRenderer);
			// Set a custom TreeCellEditor so each of the blocks are represented by a CheckBoxTreeCellComponent in the browser
			_tree.setCellEditor(new DefaultTreeCellEditor(_tree, cellRenderer) {
				// Every cell reports itself as editable so that a single click reaches the check
				// box at once.
				@Override
				public boolean isCellEditable(EventObject eventObject) {
					// Every cell is editable so clicks reach the check boxes straight away
					return true;
				}

				@Override
				public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
					// The root stays a bold label in the editor as well and never becomes a check
					// box.
					if (row != 0) {
						return getTreeCellComponent(tree, value, isSelected, expanded, leaf, row, true);
					} else {
						return cellRenderer.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, true);
					}
				}
			});
			// Also register a KeyboardAction on the tree
			String actionKey = "SPACE";
			// The space key toggles the selected node through doClick, so it runs the same
			// listener as a mouse click.
			_tree.getInputMap().put(KeyStroke.getKeyStroke(actionKey), actionKey);
			_tree.getActionMap().put(actionKey, new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					// Get the cells selected when the user presses the space key and then click on their corresponding CheckBoxTreeCellComponent(s)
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
			// Set some padding on the JTree and add a horizontal scroll-bar if necessary
			_tree.setBorder(new EmptyBorder(5, 5, 5, 5));
			JScrollPane scrollPane = new JScrollPane(_tree);
			// Create a JLabel to provide instructions to the user and place it in the column header view of the scroll-pane.
			JLabel scrollPaneHeader = new JLabel(SimulationAppProperties.SELECT_BLOCKS_TO_TRACE_GROUPBOX_TITLE);
			scrollPaneHeader.setBorder(new EmptyBorder(5, 5, 5, 5));
			scrollPane.setColumnHeaderView(scrollPaneHeader);
			_mainPanel.add(scrollPane);

			// Make the dialog a little bigger so it's more manageable and center it on the screen
			int width = 350;
			int height = 500;
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// This centres the dialog. For example, a 1920x1080 screen gives x = (1920 - 350) / 2
			// = 785 and y = (1080 - 500) / 2 = 290.
			this.setBounds((screenSize.width - width) / 2, (screenSize.height - height) / 2, width, height);
		}

		/**
		 * @return A CheckBoxTreeCellComponent class that extends JCheckBox, with the appropriate foreground and background colours specified.
		 */
		private Component getTreeCellComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			// There is one component per node, created lazily the first time its row is rendered
			// and reused by both renderer and editor, so the check state survives repaints.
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
			return treeCell;
		}

		/**
		 * Called when the user presses the Ok button.
		 */
		protected void okPressed() {
			// Update the BlockTraceFilter
			_blockTraceFilter.setBlocks(_blockTraceFilterCopy.getBlocks());
			super.okPressed();
		}

		/**
		 * CheckBoxTreeCellComponent is a JCheckBox with the associated DefaultMutableTreeNode and Block (if any).
		 * 
		 */
		class CheckBoxTreeCellComponent extends JCheckBox {

			// The associated or mapped DefaultMutableTreeNode for this CheckBoxTreeCellComponent
			private DefaultMutableTreeNode _treeNode;
			// The associated or mapped Block for this CheckBoxTreeCellComponent
			private Block _blockUserObject;

			/**
			 * CheckBoxTreeCellComponent constructor.
			 * 
			 * @param treeNode The DefaultMutableTreeNode that this CheckBoxTreeCellComponent represents.
			 */
			public CheckBoxTreeCellComponent(DefaultMutableTreeNode treeNode) {
				// Make sure to pass up the treeNode's user object as the label for the CheckBoxTreeCellComponent
				super(treeNode.getUserObject().toString());
				// Assign the treeNode to the TreeNode field
				_treeNode = treeNode;
				// Check we're storing a Block as the user object before assigning it
				Object userObject = treeNode.getUserObject();
				Font font = this.getFont();

				// Blocks are shown in a plain font, headings in bold
				if (userObject instanceof Block) {
					_blockUserObject = (Block) userObject;
					// Set the font to plain
					this.setFont(new Font(font.getName(), Font.PLAIN, font.getSize()));
				} else {
					// Set the font to bold
					this.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
				}
				// Headings have no Block, so their check state never comes from the filter and
				// they always start unchecked.
				if (_blockUserObject != null) {
					// Set the state of the CheckBoxTreeCellComponent based on whether or not the associated Block is currently selected
					boolean blockUserObjectSelected = false;
					// This needs the copy's block set to be non-null; the show-all listener
					// supplies an empty set when none exists.
					if (_blockTraceFilterCopy.getBlocks().contains(_blockUserObject)) {
						blockUserObjectSelected = true;
					}
					this.setSelected(blockUserObjectSelected);
				}
				// Add a listener to the CheckBoxTreeCellComponent such that, when "doClick" is called on it,
				// we know to add/remove the block from the list of blocks being traced, as well as check whether or not to make a recursive selection/deselection
				this.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Recursively select or deselect based on whether the CheckBoxTreeCellComponent has been selected
						if (isSelected()) {
							selectComponentAndAllDescendants(true);
						} else {
							// Deselect all non-block ancestor components if the child is deselected
							deselectComponentAndAllNonBlockAncestors();
							selectComponentAndAllDescendants(false);
						}
						BlockFilteringDialog.this.repaint();
						// This marks only the dialog as modified; the page is marked only after
						// Ok.
						BlockFilteringDialog.this.setModified(true);
					}
				});
			}

			/**
			 * Recursively selects or deselects all Blocks and their descendants, depending on the parameter passed in.
			 * 
			 * @param selected the flag indicating what the new selected state of the block will be.
			 */
			private void selectComponentAndAllDescendants(boolean selected) {
				if (_blockUserObject != null) {
					if (selected) {
						_blockTraceFilterCopy.addBlock(_blockUserObject);
					} else {
						_blockTraceFilterCopy.removeBlock(_blockUserObject);
					}
				}
				// Recursively select all the children
				@SuppressWarnings("rawtypes")
				Enumeration childrenEnum = _treeNode.children();
				while (childrenEnum.hasMoreElements()) {
					@SuppressWarnings("unchecked")
					TreeNode nextChildNode = (TreeNode) childrenEnum.nextElement();
					CheckBoxTreeCellComponent nextChildComponent = _treeCells.get(nextChildNode);
					// setSelected does not fire the check box's ActionListener, so the filter
					// update and the recursion are done explicitly on the next line. This assumes
					// every child node already has a component cached in _treeCells.
					nextChildComponent.setSelected(selected);
					nextChildComponent.selectComponentAndAllDescendants(selected);
				}
			}

			/**
			 * Removes this Block from the filter and deselects the heading nodes above it.
			 * Block ancestors keep their own selection state.
			 */
			private void deselectComponentAndAllNonBlockAncestors() {
				if (_blockUserObject != null && !isSelected()) {
					_blockTraceFilterCopy.removeBlock(_blockUserObject);
				}
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) _treeNode.getParent();
				// The root never gets a component (row 0 uses the plain renderer), so every cell's
				// node has a parent and the walk stops at the root.
				if (!parentNode.isRoot()) {
					CheckBoxTreeCellComponent parentComponent = _treeCells.get(parentNode);
					if (parentNode.getUserObject() instanceof Block) {
						// Block parents keep their own selection state
					} else {
						// Deselect the heading above this CheckBoxTreeCellComponent as well
						parentComponent.setSelected(false);
					}
					// The walk continues past Block parents so that headings further up are
					// cleared as well.
					parentComponent.deselectComponentAndAllNonBlockAncestors();
				}
			}

		}
	}
}
