package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockContainer;
import com.ralnoro.analytics.simulation.block.Submodel;
import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.Factor;
import com.ralnoro.analytics.simulation.designexperiment.FactorCandidate;
import com.ralnoro.analytics.simulation.designexperiment.FactorType;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A dialog that specifies information to create a factor anchor.
 */
public class FactorAnchorBuilderDialog extends SimDialog {
	/**
	 * The serial ID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The accessibility name for the block list.
	 */
	private static final String BLOCKS = "Blocks";
	/**
	 * The accessibility name for the factor list.
	 */
	private static final String FACTORS = "Factors";
	/**
	 * The accessibility name for the factor.
	 */
	private static final String FACTOR = "Factor";
	/**
	 * The accessibility name for the factor candidate list.
	 */
	private static final String CANDIDATES = "Candidates";
	/**
	 * The accessibility name for the factor candidate.
	 */
	private static final String CANDIDATE = "Candidate";
	/**
	 * The accessibility name for the details panel.
	 */
	private static final String DETAILS = "Details";
	/**
	 * The string shown in the name field of the details panel.
	 */
	private static final String NAME = "Name:";
	/**
	 * The string shown in the tooltip field of the details panel.
	 */
	private static final String TOOLTIP = "Tooltip:";
	/**
	 * The string shown in the role-type field of the details panel.
	 */
	private static final String ROLE_TYPE = "Role type:";
	/**
	 * The string shown in the value-type field of the details panel.
	 */
	private static final String VALUE_TYPE = "Value type:";
	/**
	 * The string shown in the value-levels field of the details panel.
	 */
	private static final String VALUE_LEVELS = "Values:";
	/**
	 * The string shown in the default-value field of the details panel.
	 */
	private static final String DEFAULT_VALUE = "Default value:";

	/**
	 * The simulation project.
	 */
	private Object _project;
	/**
	 * The top level simulation diagram.
	 */
	private Object _simModel;
	/**
	 * The currently selected block.
	 */
	private Block _currentBlock;
	/**
	 * The currently selected factor candidate.
	 */
	private FactorCandidate _currentCandidate;
	/**
	 * The currently selected factor.
	 */
	private Factor _currentFactor;

	/**
	 * The component showing the flat block/sub-block tree.
	 */
	private JTree _modelView;
	/**
	 * The component listing the factors defined in current project.
	 */
	private JList _factorList;
	/**
	 * The component listing the factor candidates.
	 */
	private JList _candidateList;
	/**
	 * The table to show the details of a factor candidate and a factor.
	 */
	private JTable _detailsTable;
	/**
	 * The special button to allow adding a new factor into the project.
	 */
	private JButton _addFactorBtn;

	/**
	 * Makes an empty dialog for you to specify a factor anchor.
	 * @param project The simulation project.
	 * @param simModel The top level simulation diagram.
	 * @param owner The owner of the dialog.
	 * @param title The dialog title.
	 * @param modal The value if it is modal.
	 */
	public FactorAnchorBuilderDialog(Object project, Object simModel, 
			Frame owner, String title, boolean modal) {
		// The dialog's components are created in installMainPanel, and init below writes into
		// them, so init must only run once they exist.
		super(owner, title, modal);

		setOptionSet(SimDialog.OptionSet.APPLY_CLOSE);
		_project = project;
		_simModel = simModel;
		// This fills the block tree, the factor list and the label column, with no block,
		// candidate or factor chosen yet.
		init(null, null, null);
	}

	/**
	 * Initialize this dialog to modify an existing anchor.
	 * @param anchorName The initial factor name for the anchor; could be null.
	 * @param block The initial block for the anchor; could be null.
	 * @param candidateName The initial candidate name for the anchor; could be null.
	 */
	public void init(String anchorName, Object block, String candidateName) {
		// While initializing, the setters push the chosen block, candidate and factor back into
		// the tree and lists. Outside init, selections in those components drive the setters
		// instead.
		setInitializing(true);

		// The tree is rebuilt only for a BlockContainer model; any other model leaves the tree's
		// root as it was.
		if (_simModel != null && _simModel instanceof BlockContainer) {
			DefaultMutableTreeNode treeRoot = 
					buildBlockNodes((BlockContainer)_simModel);
			// buildBlockNodes gives null when no block under the model has factor candidates, so
			// the root falls back to a bare node for the model itself.
			if (treeRoot == null)
				treeRoot = new DefaultMutableTreeNode(_simModel);
			((DefaultTreeModel)_modelView.getModel()).setRoot(treeRoot);
		}

		// The block must be set before the candidate. setCurrentBlock clears and refills the
		// candidate list and selects its first entry, which would overwrite a candidate chosen
		// earlier.
		if (block != null && block instanceof Block)
			setCurrentBlock((Block)block);
		else
			clearCandidateContents();
		FactorCandidate candidate = null;
		// The candidate is looked up by name on the block's class. When the lookup gives null, the
		// first candidate selected by setCurrentBlock stays current.
		if (candidateName != null && block != null)
			candidate = Block.getFactorCandidate(block.getClass(), candidateName);
		if (candidate != null)
			setCurrentFactorCandidate(candidate);
		initFactorList(anchorName);

		// Row order must match the setters below: name 0, label 1, role type 2, value type 3,
		// default value 4, then value levels from row 5. Only row 5 carries the "Values:" label;
		// extra level rows leave column 0 empty.
		_detailsTable.setValueAt(NAME, 0, 0);
		_detailsTable.setValueAt(TOOLTIP, 1, 0);
		_detailsTable.setValueAt(ROLE_TYPE, 2, 0);
		_detailsTable.setValueAt(VALUE_TYPE, 3, 0);
		_detailsTable.setValueAt(DEFAULT_VALUE, 4, 0);
		_detailsTable.setValueAt(VALUE_LEVELS, 5, 0);
		setInitializing(false);
	}

	/**
	 * Initializes the factor list from the factors of the project.
	 */
	private void initFactorList(String anchorName) {
		// The cast relies on the DefaultListModel created in installMainPanel.
		DefaultListModel listModel = (DefaultListModel)_factorList.getModel();
		listModel.removeAllElements();
		// This clears the factor column before the list is refilled.
		setCurrentFactor(null);

		Map<String, Object> factorMap = DOEService.getFactorMap(_project);
		if (factorMap == null || factorMap.isEmpty())
			return;

		// The project's factor map values must be Factor objects. Each list entry is a new Factor
		// built from one of them.
		Object[] factors = factorMap.values().toArray();
		Factor lastFactor = null;
		for (int i = 0; i < factors.length; i++) {
			listModel.addElement(lastFactor = new Factor((Factor)factors[i]));
			// A null anchorName never matches. If several factors share the name, the last one
			// wins.
			if (lastFactor.getName().equals(anchorName))
				setCurrentFactor(lastFactor);
		}
		// When no factor matched, the last one is selected. The list listener then makes it
		// current.
		if (getCurrentFactor() == null && lastFactor != null)
			_factorList.setSelectedValue(lastFactor, true);
	}

	@Override
	protected void installMainPanel(JPanel mainPanel) {
		// create blocks tree
		_modelView = new JTree();
		_modelView.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		_modelView.getAccessibleContext().setAccessibleName(BLOCKS);

		// create factor candidate list
		_candidateList = new JList();
		_candidateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_candidateList.getAccessibleContext().setAccessibleName(CANDIDATES);

		// create factor list
		_factorList = new JList(new DefaultListModel());
		_factorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_factorList.getAccessibleContext().setAccessibleName(FACTORS);

		_addFactorBtn = new JButton("Add Factor");

		// Six rows hold name, tooltip, role type, value type, default value and the first value
		// level. The setters append a row for each further level. No cell is editable.
		DefaultTableModel tableModel = new DefaultTableModel(
				new Object[] { "", CANDIDATE, FACTOR }, 6) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		_detailsTable = new JTable(tableModel);
		_detailsTable.getAccessibleContext().
				setAccessibleName(DETAILS);

		mainPanel.setLayout(new BorderLayout());

		JSplitPane splitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// Any negative location makes the split pane place the divider from the components'
		// preferred sizes; the value 200 has no effect of its own.
		splitter.setDividerLocation(-200);
		splitter.setDividerSize(12);
		mainPanel.add(splitter, BorderLayout.CENTER);
		// In a vertical split, "left" is the top pane and "right" the bottom one.
		splitter.setLeftComponent(arrangePickers());
		splitter.setOneTouchExpandable(true);

		JPanel detailPanel = new JPanel(new BorderLayout());
		splitter.setRightComponent(detailPanel);
		detailPanel.add(new JScrollPane(_detailsTable), BorderLayout.CENTER);
		detailPanel.setBorder(new TitledBorder("Details"));
		detailPanel.setPreferredSize(new Dimension(200, 100));

		TreeSelectionListener treeListener = new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				TreePath path = e.getPath();
				Block block;
				// The root's user object may be the model rather than a Block. The failed cast
				// then yields null, which clears the candidates.
				try {
					block = (Block) ((DefaultMutableTreeNode) path.
							getLastPathComponent()).getUserObject();
				} catch (Exception ex) {
					block = null;
				}
				FactorAnchorBuilderDialog.this.setCurrentBlock(block);
				setModified(true);
			}
		};
		_modelView.addTreeSelectionListener(treeListener);

		ListSelectionListener listListener = new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Updates are skipped while the selection is still adjusting, so one gesture
				// yields one update.
				if (e.getValueIsAdjusting())
					return;

				FactorCandidate candidate = (FactorCandidate)_candidateList.
						getSelectedValue();
				// A null selection occurs when the list data is replaced. clearCandidateContents
				// resets the candidate itself, so nothing is done here.
				if (candidate == null)
					return;

				setCurrentFactorCandidate(candidate);
				setModified(true);
			}
		};
		_candidateList.getSelectionModel().addListSelectionListener(listListener);
		listListener = new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting())
					return;

				// A null selection is passed on and clears the factor column.
				setCurrentFactor((Factor)_factorList.getSelectedValue());
				setModified(true);
			}
		};
		_factorList.getSelectionModel().addListSelectionListener(listListener);
		ActionListener addListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// With a candidate selected, the new factor is prefilled from it; otherwise it
				// starts blank.
				FactorCandidate candidate = getCurrentCandidate();
				Factor factor = new Factor();
				if (candidate != null) {
					factor.setName(candidate.getName());
					FactorType factorType = factor.getType();
					factorType.setLabel(candidate.getLabel());
					factorType.setRoleType(candidate.getRoleType());
					factorType.setValueType(candidate.getValueType());
					factorType.setValueLevels(candidate.getValueLevels());
					factorType.setDefaultValue(candidate.getDefaultValue());
				}

				// use factor type dialog to support adding new factor
				FactorTypeDialog factorDlg = new FactorTypeDialog(_project, null, 
						FACTORS, true);
				factorDlg.addFactor(factor);
				factorDlg.setVisible(true);
				// Only on OK is the list rebuilt from the project. Because no name is passed, the
				// last factor ends up selected.
				if (factorDlg.isOk())
					initFactorList(null);
			}
		};
		_addFactorBtn.addActionListener(addListener);
	}

	/**
	 * Arranges layout for the block tree, the candidate list and the factor list.
	 * @return JPanel The panel to include these components.
	 */
	private JPanel arrangePickers() {
		// add a panel with a splitter to host all components
		int preferredWidth = 600;
		JPanel result = new JPanel(new BorderLayout());
		result.setPreferredSize(new Dimension(preferredWidth, 300));
		JSplitPane splitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitter.setDividerSize(4);
		// With a width of 600, the block tree gets 200 pixels, and the candidate list gets 200 of
		// the remaining space.
		splitter.setDividerLocation(preferredWidth/3);
		result.add(splitter, BorderLayout.CENTER);
		JPanel panel = new JPanel(new BorderLayout());
		splitter.setLeftComponent(panel);
		panel.add(new JScrollPane(_modelView), BorderLayout.CENTER); 
		panel.setBorder(new TitledBorder(BLOCKS));

		// add a panel on the right to host the candidate list and factor list
		JPanel listsPanel = new JPanel(new BorderLayout());
		splitter.setRightComponent(listsPanel);
		JSplitPane listSplitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		listsPanel.add(listSplitter, BorderLayout.CENTER);
		listSplitter.setDividerLocation(preferredWidth/3);
		listSplitter.setDividerSize(4);
	
		// add the candidate list on the left
		panel = new JPanel(new BorderLayout());
		panel.add(new JScrollPane(_candidateList), BorderLayout.CENTER); 
		panel.setBorder(new TitledBorder(CANDIDATES));
		listSplitter.setLeftComponent(panel);

		// add the factor list on the right
		panel = new JPanel(new BorderLayout());
		panel.add(new JScrollPane(_factorList), BorderLayout.CENTER); 
		panel.add(_addFactorBtn, BorderLayout.SOUTH);
		panel.setBorder(new TitledBorder(FACTORS));
		listSplitter.setRightComponent(panel);

		return result;
	}

	/**
	 * Returns a tree node containing a flat block and associate sub-block tree.
	 * @param container The top level block container.
	 * @return DefaultMutableTreeNode The tree to show the container hierarchy.
	 */
	private DefaultMutableTreeNode buildBlockNodes(BlockContainer container) {
		if (container == null)
			return null;

		DefaultMutableTreeNode node = null;
		// A container gets its own node if it is a Block with candidates. It also gets one later,
		// at line 407, when any descendant yields a node.
		if (container instanceof Block && 
				!Block.getFactorCandidates(container.getClass()).isEmpty())
			node = new DefaultMutableTreeNode(container);

		Block[] childBlocks = container.getBlocks();
		for (int i = 0; i < childBlocks.length; i++) {
			DefaultMutableTreeNode childNode;
			if (childBlocks[i] instanceof BlockContainer) {
				// Only the exact Submodel class is skipped, with everything inside it; subclasses
				// are still walked.
				if (childBlocks[i].getClass() == Submodel.class)
					continue;
				// Subtrees holding no block with candidates return null and are left out of the
				// tree.
				childNode = 
						buildBlockNodes((BlockContainer)childBlocks[i]);
			} else {
				if (Block.getFactorCandidates(childBlocks[i].getClass()).isEmpty())
					childNode = null;
				else
					childNode = new DefaultMutableTreeNode(childBlocks[i]);
			}
			if (childNode != null) {
				if (node == null)
					node = new DefaultMutableTreeNode(container);
				node.add(childNode);
			}
		}
		return node;
	}

	/**
	 * Gets the currently selected block.
	 * @return Block The currently selected block.
	 */
	public Block getCurrentBlock() {
		return _currentBlock;
	}

	/**
	 * Sets the currently selected block.
	 * @param block The newly selected block.
	 */
	private void setCurrentBlock(Block block) {
		// The candidate details are cleared only when the block changes. The list is refilled
		// below in either case.
		if (_currentBlock != block)
			clearCandidateContents();
		_currentBlock = block;
		if (block == null)
			return;

		// This runs only during init; otherwise the block came from the tree and is already
		// selected.
		if (isInitializing()) {
			// if it is initializing, select the factor anchor's block
			// start from the root; search the path from root to the block
			ArrayList path = new ArrayList();
			path.add(block);
			BlockContainer container = block.getContainer();
			while (container != null && container != _simModel) {
				path.add(0, container);
				// The cast fails when a container is neither a Block nor _simModel, meaning the
				// block is not inside this model.
				try {
					container = ((Block)container).getContainer();
				} catch (Exception ex) {
					throw new IllegalArgumentException("can't locate the block " + 
							"in the simulation model");
				}
			}

			DefaultMutableTreeNode blockNode = (DefaultMutableTreeNode)
					_modelView.getModel().getRoot();
			// The search descends one level per path element. When a level has no matching child,
			// the search stays on the current node, so the deepest matched node is selected.
			for (int i = 0; i < path.size(); i++) {
				for (int j = 0; j < blockNode.getChildCount(); j++) {
					DefaultMutableTreeNode child = 
							(DefaultMutableTreeNode)blockNode.getChildAt(j);
					if (child.getUserObject() == path.get(i)) {
						blockNode = child;
						break;
					}
				}
			}
			// Selecting the path fires the tree listener, which calls this method again.
			_modelView.setSelectionPath(new TreePath(blockNode.getPath()));
		}

		// The candidate list is refilled and its first entry selected. For an empty map the list
		// stays as it was.
		Map<String, FactorCandidate> candidates = block.getAllFactorCandidates();
		if (!candidates.isEmpty()) {
			_candidateList.setListData(candidates.values().toArray());
			_candidateList.setSelectedIndex(0);
		}
	}

	/**
	 * Sets the currently selected factor candidate.
	 * @param newCandidate The newly selected factor candidate.
	 */
	private void setCurrentFactorCandidate(FactorCandidate newCandidate) {
		_currentCandidate = newCandidate;
		if (newCandidate != null) {
			_detailsTable.setValueAt(newCandidate.getName(), 0, 1);
			_detailsTable.setValueAt(newCandidate.getLabel(), 1, 1);
			_detailsTable.setValueAt(newCandidate.getRoleType().toString(), 2, 1);
			_detailsTable.setValueAt(newCandidate.getValueType().toString(), 3, 1);
			_detailsTable.setValueAt(newCandidate.getDefaultValue().toString(), 4, 1);

			Object[] levels = newCandidate.getValueLevels();
			// Level rows start at 5. The table grows as needed here but no rows are removed.
			for (int i = 0, row = 5; i < levels.length; i++, row++) {
				if (row >= _detailsTable.getRowCount())
					((DefaultTableModel)_detailsTable.getModel()).addRow((Object[]) null);
				_detailsTable.setValueAt(levels[i].toString(), row, 1);
			}
			for (int row = 5 + levels.length; row < _detailsTable.getRowCount(); row++)
				_detailsTable.setValueAt(null, row, 1);
			// Only during init does the current candidate get pushed into the list; otherwise the
			// list selection is the source.
			if (isInitializing())
				_candidateList.setSelectedValue(_currentCandidate, true);
		} else {
			// A null candidate blanks column 1 in every row, including the extra level rows.
			for (int i = 0; i < _detailsTable.getRowCount(); i++)
				_detailsTable.setValueAt(null, i, 1);
		}
	}

	/**
	 * Gets the currently selected factor candidate.
	 * @return FactorCandidate The currently selected factor candidate.
	 */
	public FactorCandidate getCurrentCandidate() {
		return _currentCandidate;
	}

	/**
	 * Sets the currently selected factor.
	 * @param factor The newly selected factor.
	 */
	private void setCurrentFactor(Factor factor) {
		_currentFactor = factor;
		if (factor != null) {
			_detailsTable.setValueAt(factor.getName(), 0, 2);
			FactorType ft = factor.getType();
			_detailsTable.setValueAt(ft.getLabel(), 1, 2);
			_detailsTable.setValueAt(ft.getRoleType().toString(), 2, 2);
			_detailsTable.setValueAt(ft.getValueType().toString(), 3, 2);
			_detailsTable.setValueAt(ft.getDefaultValue().toString(), 4, 2);

			Object[] levels = ft.getValueLevels();
			// Level rows start at 5 and the table grows as needed, as for candidates, but in
			// column 2.
			for (int i = 0, row = 5; i < levels.length; i++, row++) {
				if (row >= _detailsTable.getRowCount())
					((DefaultTableModel)_detailsTable.getModel()).addRow((Object[]) null);
				_detailsTable.setValueAt(levels[i].toString(), row, 2);
			}
			for (int row = 5 + levels.length; row < _detailsTable.getRowCount(); row++)
				_detailsTable.setValueAt(null, row, 2);
			// Only during init is the factor pushed into the list selection.
			if (isInitializing())
				_factorList.setSelectedValue(factor, true);
		} else {
			for (int i = 0; i < _detailsTable.getRowCount(); i++)
				_detailsTable.setValueAt(null, i, 2);
		}
	}

	/**
	 * Gets the currently selected factor.
	 * @return Factor The currently selected factor.
	 */
	public Factor getCurrentFactor() {
		return _currentFactor;
	}

	/**
	 * Clears current candidate list, chosen candidate, its details, and etc..
	 */
	private void clearCandidateContents() {
		// Replacing the list data fires a null selection that the candidate listener ignores, so
		// the candidate is reset directly.
		_candidateList.setListData(new Object[0]);
		_currentCandidate = null;
		for (int i = 0; i < _detailsTable.getRowCount(); i++)
			_detailsTable.setValueAt(null, i, 1);
	}
}
