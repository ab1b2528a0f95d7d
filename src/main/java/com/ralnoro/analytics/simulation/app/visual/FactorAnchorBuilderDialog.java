/*
 * Lets the user browse the blocks of a simulation model that offer factor candidates, pick a
 * candidate, and compare it side by side with one of the project's factors. A tree of the
 * qualifying blocks feeds a candidate list, and a separate list holds copies of the project's
 * factors. Selections in either list fill one column of a shared details table: column 1 for the
 * candidate and column 2 for the factor. The current block, candidate and factor are held in
 * fields that both the UI listeners and init update. While the initializing flag is set, the
 * setters also push the selection into the tree and lists, so a programmatic init shows the same
 * state a user click would. The add-factor button seeds a new factor from the current candidate,
 * edits it in a separate dialog, and reloads the factor list if that dialog ends with OK.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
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
 * This dialog User interface for adding new factors to the project and
 * associating a factor with the candidate of any sub block
 */
public class FactorAnchorBuilderDialog extends SimDialog {
	private static final long serialVersionUID = 1L;
	private Object _project, _simModel;
	private Block _currentBlock;
	private FactorCandidate _currentCandidate;
	private Factor _currentFactor;

	private JTree _modelView;
	private JList _factorList;
	private JList _candidateList;
	private JTable _detailsTable;
	private JButton _addFactorBtn;

	/**
	 * This constructor is used if we have to show the candidates and factors from the specified model block
	 * 
	 * @param project
	 *                 The project information
	 * @param simModel
	 *                 The top level model block (recursively shows contents uses sub block anchor information)
	 * 
	 */
	public FactorAnchorBuilderDialog(Object project, Object simModel, Frame parent, String title,
			boolean modal) {
		super(parent, title, modal);

		/* use the Apply/Close button set */
		setOptionSet(SimDialog.OptionSet.APPLY_CLOSE);

		// Both fields must be assigned before init runs, because init builds the tree from the
		// model and the factor list from the project.
		_project = project;
		_simModel = simModel;
		init(null, null, null);
	}

	/**
	 * Sets up the contents of the dialog box before showing it
	 * 
	 * @param factorName
	 *                   Name of the factor to select
	 * @param block
	 *                   Currently selected block to show the candidates for
	 * @param candidateName
	 *                   Name of the candidate to select
	 */
	public void init(String factorName, Object block, String candidateName) {
		setInitializing(true);

		// If the model is not a BlockContainer, the tree is left unchanged.
		if (_simModel != null && _simModel instanceof BlockContainer) {
				DefaultMutableTreeNode treeRoot = buildBlockNodes((BlockContainer) _simModel);
				if (treeRoot == null) {
						// When no block in the model has candidates, the tree shows only a bare
						// root for the model itself.
						treeRoot = new DefaultMutableTreeNode(_simModel);
				}
				((DefaultTreeModel) _modelView.getModel()).setRoot(treeRoot);
		}

		if (block != null && block instanceof Block) {
				setCurrentBlock((Block) block);
		} else {
				clearCandidateContents();
		}

		FactorCandidate candidate = null;
		if (candidateName != null) {
				// The candidate is looked up by the block's class, not by the block instance.
				candidate = Block.getFactorCandidate(block.getClass(), candidateName);
		}
		if (candidate != null) {
				// This runs after setCurrentBlock, which preselects the first candidate. The named
				// candidate therefore overrides that default and is selected in the list while
				// initializing.
				setCurrentFactorCandidate(candidate);
		}

		initFactorList(factorName);

		// table row labels for both candidate and factor
		_detailsTable.setValueAt(SimulationAppProperties.NAME_CONTROL_LABEL, 0, 0);
		_detailsTable.setValueAt(SimulationAppProperties.LABEL_CONTROL_LABEL, 1, 0);
		_detailsTable.setValueAt(SimulationAppProperties.ROLE_TYPE_CONTROL_LABEL, 2, 0);
		_detailsTable.setValueAt(SimulationAppProperties.VALUE_TYPE_CONTROL_LABEL, 3, 0);
		_detailsTable.setValueAt(SimulationAppProperties.DEFAULT_VALUE_CONTROL_LABEL, 4, 0);
		_detailsTable.setValueAt(SimulationAppProperties.VALUES_CONTROL_LABEL, 5, 0);

		setInitializing(false);
	}

	private void initFactorList(String factorName) {
		DefaultListModel listModel = (DefaultListModel) _factorList.getModel();
		// The list is emptied and the factor column cleared, so a rebuild never shows a stale
		// factor.
		listModel.removeAllElements();
		setCurrentFactor(null);

		Map<String, Object> factorMap = DOEService.getFactorMap(_project);
		if (factorMap != null && !factorMap.isEmpty()) {
				Object[] factors = factorMap.values().toArray();

				Factor f = null;
				for (int i = 0; i < factors.length; i++) {
						/* add copies of factors so the originals are not modified */
						listModel.addElement(f = new Factor((Factor) factors[i]));
						if (f.getName().equals(factorName)) {
								setCurrentFactor(f);
						}
				}
				// When no factor's name matches factorName, including when factorName is null, the
				// last factor added is selected instead.
				if (getCurrentFactor() == null && f != null) {
						_factorList.setSelectedValue(f, true);
				}
		}
	}

	/**
	 * Takes charge of configuring the components on the main panel
	 * 
	 * @param mainPanel
	 *                 the main panel of the dialog box
	 */
	protected void installMainPanel(JPanel mainPanel) {
		/* model selection component */
		_modelView = new JTree();
		_modelView.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		_modelView.getAccessibleContext().setAccessibleName(SimulationAppProperties.ANCHOR_OWNERS_GROUPBOX_TITLE);

		/* candidate selection component */
		_candidateList = new JList();
		_candidateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_candidateList.getAccessibleContext().setAccessibleName(SimulationAppProperties.CANDIDATES_GROUPBOX_TITLE);

		/* factor selection component */
		_factorList = new JList(new DefaultListModel());
		_factorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_factorList.getAccessibleContext().setAccessibleName(SimulationAppProperties.FACTORS_GROUPBOX_TITLE);
		_addFactorBtn = new JButton(SimulationAppProperties.ADD_FACTOR_ACTION_LABEL);

		/* details display */
		final DefaultTableModel tm = new DefaultTableModel(new Object[] { "", SimulationAppProperties.CANDIDATE_HEADER_TITLE,
		                SimulationAppProperties.FACTOR_HEADER_TITLE }, 6) {
				public boolean isCellEditable(int row, int column) {
						return false;
				}
		};
		_detailsTable = new JTable(tm);
		_detailsTable.getAccessibleContext().setAccessibleName(SimulationAppProperties.DETAILS_GROUPBOX_TITLE);

		mainPanel.setLayout(new BorderLayout());
		JSplitPane splitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitter.setDividerLocation(-200);
		splitter.setDividerSize(12);
		mainPanel.add(splitter, BorderLayout.CENTER);
		splitter.setLeftComponent(arrangePickers());
		splitter.setOneTouchExpandable(true);
		JPanel detailPanel = new JPanel(new BorderLayout());
		splitter.setRightComponent(detailPanel);
		detailPanel.add(new JScrollPane(_detailsTable), BorderLayout.CENTER);
		detailPanel.setBorder(new TitledBorder(SimulationAppProperties.DETAILS_GROUPBOX_TITLE));
		detailPanel.setPreferredSize(new Dimension(200, 100));

		// event listeners
		TreeSelectionListener tsl = new TreeSelectionListener() {
				// Any node whose user object is not a Block, such as a bare root holding a
				// non-Block model, yields a null block, which clears the candidate list and
				// column.
				public void valueChanged(TreeSelectionEvent e) {
						TreePath path = e.getPath();
						Block block;
						try {
								block = (Block) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
						} catch (Exception ex) {
								block = null;
						}
						setCurrentBlock(block);
						setModified(true);
				}
		};
		_modelView.addTreeSelectionListener(tsl);

		ListSelectionListener lsl = new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
						// Adjusting events and empty selections are ignored. An empty selection
						// occurs when the list data is replaced, and clearCandidateContents
						// already handles that case.
						if (e.getValueIsAdjusting())
								return;
						FactorCandidate fc = (FactorCandidate) _candidateList.getSelectedValue();
						if (fc == null) {
								return;
						}
						setCurrentFactorCandidate(fc);
						setModified(true);
				}
		};
		_candidateList.getSelectionModel().addListSelectionListener(lsl);

		lsl = new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
						if (e.getValueIsAdjusting())
								return;

						// Unlike the candidate listener, a null selection is passed through here,
						// which clears the factor column.
						setCurrentFactor((Factor) _factorList.getSelectedValue());
						setModified(true);
				}
		};
		_factorList.getSelectionModel().addListSelectionListener(lsl);

		ActionListener al = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
						FactorCandidate fc = getCurrentCandidate();
						// The new factor copies the candidate's name, label, role type, value
						// type, levels and default value. Without a current candidate it starts
						// blank.
						Factor f = new Factor();
						if (fc != null) {
								f.setName(fc.getName());
								FactorType ft = f.getType();
								ft.setLabel(fc.getLabel());
								ft.setRoleType(fc.getRoleType());
								ft.setValueType(fc.getValueType());
								ft.setValueLevels(fc.getValueLevels());
								ft.setDefaultValue(fc.getDefaultValue());
						}
						FactorTypeDialog factorDlg = new FactorTypeDialog(_project, null, true);
						factorDlg.addFactor(f);
						factorDlg.setVisible(true);
						if (factorDlg.isOk()) {
								// The list is rebuilt from the project with no name to match, so
								// the last factor in the rebuilt list ends up selected.
								initFactorList(null);
						}
				}
		};
		_addFactorBtn.addActionListener(al);

	}

	private JPanel arrangePickers() {
		// The width sets both the panel's preferred size and the divider positions: each inner
		// split puts its divider at 600 / 3 = 200 pixels.
		int preferredWidth = 600;
		JPanel result = new JPanel(new BorderLayout());
		result.setPreferredSize(new Dimension(preferredWidth, 300));
		JSplitPane splitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitter.setDividerSize(4);
		splitter.setDividerLocation(preferredWidth / 3);
		result.add(splitter, BorderLayout.CENTER);
		JPanel p = new JPanel(new BorderLayout());
		splitter.setLeftComponent(p);
		p.add(new JScrollPane(_modelView), BorderLayout.CENTER);
		p.setBorder(new TitledBorder(SimulationAppProperties.ANCHOR_OWNERS_GROUPBOX_TITLE));

		JPanel ListsPanel = new JPanel(new BorderLayout());
		splitter.setRightComponent(ListsPanel);
		JSplitPane splitter1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		ListsPanel.add(splitter1, BorderLayout.CENTER);
		splitter1.setDividerLocation(preferredWidth / 3);
		splitter1.setDividerSize(4);
		p = new JPanel(new BorderLayout());
		p.add(new JScrollPane(_candidateList), BorderLayout.CENTER);
		p.setBorder(new TitledBorder(SimulationAppProperties.CANDIDATES_GROUPBOX_TITLE));
		splitter1.setLeftComponent(p);
		p = new JPanel(new BorderLayout());
		p.add(new JScrollPane(_factorList), BorderLayout.CENTER);
		p.add(_addFactorBtn, BorderLayout.SOUTH);
		p.setBorder(new TitledBorder(SimulationAppProperties.FACTORS_GROUPBOX_TITLE));
		splitter1.setRightComponent(p);

		return result;
	}

	/**
	 * Fill the tree with the blocks that have factor candidates
	 * 
	 * @param bc
	 *                 BlockContainer under consideration
	 * @return tree of blocks with factor candidates, or null if there are none
	 */
	private DefaultMutableTreeNode buildBlockNodes(BlockContainer bc) {
		// The tree is built depth first, and a container gets a node only if it has candidates
		// itself or has a descendant that does. Branches without candidates return null and are
		// pruned. For example, a container with no candidates holding leaf A, which has
		// candidates, leaf B, which has none, and a Submodel yields that container with the single
		// child A.
		if (bc == null) {
				return null;
		}
		DefaultMutableTreeNode node = null;
		// A container that is itself a Block with candidates gets a node even if none of its
		// children qualify.
		if (bc instanceof Block && !Block.getFactorCandidates(bc.getClass()).isEmpty()) {
				node = new DefaultMutableTreeNode(bc);
		}
		Block[] childBlocks = bc.getBlocks();
		for (int i = 0; i < childBlocks.length; i++) {
				DefaultMutableTreeNode childNode;
				if (childBlocks[i] instanceof BlockContainer) {
						// The comparison is on the exact class, so subclasses of Submodel are
						// still searched.
						if (childBlocks[i].getClass() == Submodel.class) {
								/* ignore submodels */
								continue;
						}
						childNode = buildBlockNodes((BlockContainer) childBlocks[i]);
				} else if (!Block.getFactorCandidates(childBlocks[i].getClass()).isEmpty()) {
						childNode = new DefaultMutableTreeNode(childBlocks[i]);
				} else {
						childNode = null;
				}
				if (childNode != null) {
						if (node == null) {
								node = new DefaultMutableTreeNode(bc);
						}
						node.add(childNode);
				}
		}
		return node;
	}

	/**
	 * Set the current block selected by the user
	 * 
	 * @param block
	 *                  Selected block
	 */
	private void setCurrentBlock(Block block) {
		// Candidate contents are cleared only when a different block is chosen. Selecting the same
		// block again keeps them until the list is refilled below.
		if (_currentBlock != block) {
				clearCandidateContents();
		}
		_currentBlock = block;
		if (block == null) {
				return;
		}

		if (isInitializing()) {
				/* find the block in the model and select it in the tree */
				ArrayList<Object> path = new ArrayList<Object>();
				path.add(block);
				BlockContainer container = block.getContainer();
				while (container != null && container != _simModel) {
						path.add(0, container);
						try {
								container = ((Block) container).getContainer();
						} catch (Exception ex) {
								// Reaching a container that is not a Block before meeting the
								// model root means the block lies outside this model.
								throw new IllegalArgumentException(SimulationAppProperties.BLOCK_NOT_FOUND_ERROR_MESSAGE);
						}
				}
				DefaultMutableTreeNode blockNode = (DefaultMutableTreeNode) _modelView.getModel().getRoot();
				for (int i = 0; i < path.size(); i++) {
						for (int j = 0; j < blockNode.getChildCount(); j++) {
								DefaultMutableTreeNode child = (DefaultMutableTreeNode) blockNode.getChildAt(j);
								if (child.getUserObject() == path.get(i)) {
										/* this is the next element of the path */
										blockNode = child;
										break;
								}
						}
				}
				_modelView.setSelectionPath(new TreePath(blockNode.getPath()));
		}
		Map<String, FactorCandidate> fcs = block.getAllFactorCandidates();
		if (!fcs.isEmpty()) {
				_candidateList.setListData(fcs.values().toArray());
				// Selecting index 0 fires the candidate listener, so the first candidate fills
				// column 1 unless a caller sets another candidate afterwards.
				_candidateList.setSelectedIndex(0);
		}
	}

	/**
	 * Get the block which is selected by user
	 * 
	 * @return block
	 */
	public Block getCurrentBlock() {
		return _currentBlock;
	}

	/**
	 * Set current factor candidate associated with user selected block
	 * 
	 * @param newCandidate
	 *                        factor candidate selected by user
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
				// Value levels fill rows 5 and up, one per row, and rows are added as needed. With
				// 3 levels, rows 5 to 7 are used and a 6-row table grows to 8 rows.
				for (int i = 0, row = 5; i < levels.length; i++, row++) {
						if (row >= _detailsTable.getRowCount()) {
								((DefaultTableModel) _detailsTable.getModel()).addRow((Object[]) null);
						}
						_detailsTable.setValueAt(levels[i].toString(), row, 1);
				}
				// Leftover rows in this column are blanked but never removed. After a 3-level
				// candidate, a 1-level one fills row 5 and nulls rows 6 and 7.
				for (int row = 5 + levels.length; row < _detailsTable.getRowCount(); row++) {
						_detailsTable.setValueAt(null, row, 1);
				}

				if (isInitializing()) {
						_candidateList.setSelectedValue(_currentCandidate, true);
				}
		} else {
				for (int i = 0; i < _detailsTable.getRowCount(); i++) {
						_detailsTable.setValueAt(null, i, 1);
				}
		}
	}

	/**
	 * Get the current factor candidate associated with a block
	 * 
	 * @return factor candidate selected by the user
	 */
	public FactorCandidate getCurrentCandidate() {
		return _currentCandidate;
	}

	/**
	 * Set the current factor selected by the user
	 * 
	 * @param factor
	 *                 user selected factor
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
				// The same row scheme as the candidate column applies, so rows added for either
				// column are shared by both.
				for (int i = 0, row = 5; i < levels.length; i++, row++) {
						if (row >= _detailsTable.getRowCount()) {
								((DefaultTableModel) _detailsTable.getModel()).addRow((Object[]) null);
						}
						_detailsTable.setValueAt(levels[i].toString(), row, 2);
				}
				for (int row = 5 + levels.length; row < _detailsTable.getRowCount(); row++) {
						_detailsTable.setValueAt(null, row, 2);
				}
				if (isInitializing()) {
						_factorList.setSelectedValue(factor, true);
				}
		} else {
				for (int i = 0; i < _detailsTable.getRowCount(); i++) {
						_detailsTable.setValueAt(null, i, 2);
				}
		}
	}

	/**
	 * Get the factor selected by the user
	 * 
	 * @return user selected factor
	 */
	public Factor getCurrentFactor() {
		return _currentFactor;
	}

	/**
	 * Only the candidate side is reset: the list is emptied and column 1 is blanked. Rows added
	 * for value levels remain.
	 */
	private void clearCandidateContents() {
		_candidateList.setListData(new Object[0]);
		_currentCandidate = null;
		for (int i = 0; i < _detailsTable.getRowCount(); i++) {
				_detailsTable.setValueAt(null, i, 1);
		}
	}
}
