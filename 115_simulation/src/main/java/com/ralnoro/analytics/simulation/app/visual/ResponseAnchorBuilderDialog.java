/*
 * Lets the user pick a block from the simulation model tree, one of that block's response
 * candidates and one of the project's responses, and shows the candidate and the response side by
 * side in a three-column details table. installMainPanel creates the widgets that init and the
 * setters then fill in. Selection listeners on the tree and the two lists route user picks through
 * setCurrentBlock, setCurrentResponseCandidate and setCurrentResponse. Those setters write column
 * 1 (candidate) and column 2 (response) of the table; column 0 holds the row labels. While the
 * initializing flag is set, the setters also push their value back into the matching widget's
 * selection, so programmatic setup and user clicks end in the same state.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockContainer;
import com.ralnoro.analytics.simulation.block.Submodel;
import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.Response;
import com.ralnoro.analytics.simulation.designexperiment.ResponseCandidate;
import com.ralnoro.analytics.simulation.designexperiment.ResponseType;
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

public class ResponseAnchorBuilderDialog extends SimDialog {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Kept untyped: the project is only handed to DOEService.getResponseMap and
	 * ResponseTypeDialog, and the model is used as the tree source only when it is a
	 * BlockContainer.
	 */
	private Object _project;
	private Object _simModel;
	private Block _currentBlock;
	private ResponseCandidate _currentCandidate;
	private Response _currentResponse;
	private JTree _modelView;
	private JList _responseList;
	private JList _candidateList;
	private JTable _detailsTable;
	private JButton _addResponseBtn;

	public ResponseAnchorBuilderDialog(Object project, Object simModel, Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		setOptionSet(SimDialog.OptionSet.APPLY_CLOSE);
		_project = project;
		_simModel = simModel;
		// Builds the tree, leaves the candidate list empty and loads the responses with no anchor,
		// so the last response loaded ends up selected.
		init(null, null, null);
	}

	/**
	 * anchorName picks the response with that name, block is preselected in the tree, and
	 * candidateName is looked up on the block's class. All three may be null, which skips that
	 * part of the setup.
	 */
	public void init(String anchorName, Object block, String candidateName) {
		setInitializing(true);
		if (_simModel != null && _simModel instanceof BlockContainer) {
			// buildBlockNodes returns null when no block anywhere in the model has response
			// candidates; the fallback root then holds just the model with no children.
			DefaultMutableTreeNode treeRoot = buildBlockNodes((BlockContainer)_simModel);
			if (treeRoot == null) {
				treeRoot = new DefaultMutableTreeNode(_simModel);
			}
			((DefaultTreeModel)_modelView.getModel()).setRoot(treeRoot);
		}
		// The instanceof test also rejects null, so any non-Block argument clears the candidate
		// side instead.
		if (block != null && block instanceof Block) {
			setCurrentBlock((Block)block);
		} else {
			clearCandidateContents();
		}
		ResponseCandidate candidate = null;
		if (candidateName != null) {
			candidate = Block.getResponseCandidate(block.getClass(), candidateName);
		}
		if (candidate != null) {
			setCurrentResponseCandidate(candidate);
		}
		initResponseList(anchorName);
		// Row 3 is labelled for the first target value only; extra value rows added later by the
		// setters keep an empty label.
		_detailsTable.setValueAt(SimulationAppProperties.NAME_CONTROL_LABEL, 0, 0);
		_detailsTable.setValueAt(SimulationAppProperties.LABEL_CONTROL_LABEL, 1, 0);
		_detailsTable.setValueAt(SimulationAppProperties.GOAL_TYPE_CONTROL_LABEL, 2, 0);
		_detailsTable.setValueAt(SimulationAppProperties.VALUES_CONTROL_LABEL, 3, 0);
		setInitializing(false);
	}
	
	/**
	 * Reloads the response list from the project's response map and selects the response whose
	 * name equals anchorName. If several share that name, the last one wins; a null anchorName
	 * never matches.
	 */
	private void initResponseList(String anchorName) {
		DefaultListModel listModel = (DefaultListModel)_responseList.getModel();
		listModel.removeAllElements();
		setCurrentResponse(null);
		Map<String, Object> responseMap = DOEService.getResponseMap(_project);
		if (responseMap == null || responseMap.isEmpty()) {
			return;
		}
		Object[] responses = responseMap.values().toArray();
		Response r = null;
		for (int i=0; i<responses.length; i++) {
			// Each entry is a new Response built from the map value, and that same instance is
			// kept in r. This is why the later setSelectedValue(r) finds it in the list model.
			listModel.addElement(r = new Response((Response)responses[i]));
			if (r.getName().equals(anchorName)) {
				setCurrentResponse(r);
			}
		}
		// With no match, the last response added is selected. The response list listener then
		// makes it the current response, since the selection change fires whether or not the
		// dialog is initializing.
		if (getCurrentResponse() == null && r != null) {
			_responseList.setSelectedValue(r, true);
		}
	}

	@Override
	protected void installMainPanel(JPanel mainPanel) {
		_modelView = new JTree();
		_modelView.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		_candidateList = new JList();
		_candidateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_responseList = new JList(new DefaultListModel());
		_responseList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_addResponseBtn = new JButton(SimulationAppProperties.ADD_RESPONSE_ACTION_LABEL);
		// Four fixed rows (name, label, goal type, first value) and three columns (row label,
		// candidate, response). Nothing in the table is user-editable; only the setters change
		// cells.
		DefaultTableModel tm = new DefaultTableModel (
				new Object[] {"", SimulationAppProperties.CANDIDATE_HEADER_TITLE,
						SimulationAppProperties.RESPONSE_HEADER_TITLE}, 4) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		_detailsTable = new JTable(tm);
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

		// install the listeners
		TreeSelectionListener tsl = new TreeSelectionListener() {
			// Picking the root node, whose user object may be the model rather than a Block, or
			// any other non-Block node, ends in the catch and sets a null block. That clears the
			// candidate side.
			public void valueChanged(TreeSelectionEvent e) {
				TreePath path = e.getPath();
				Block block;
				try {
					block = (Block)((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
				} catch (Exception ex) {
					block = null;
				}
				setCurrentBlock(block);
				setModified(true);
			}
		};
		// pickup changes on the _modelView 
		_modelView.addTreeSelectionListener(tsl);

		// pickup changes from _candidateList and refresh _currentCandidate
		ListSelectionListener lsl = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// only interested if user is done with the pick
				if (e.getValueIsAdjusting()) return;
				ResponseCandidate fc = (ResponseCandidate)_candidateList.getSelectedValue();
				// A null selection occurs when the list is emptied by clearCandidateContents;
				// ignoring it keeps the candidate columns as that method left them.
				if (fc == null) return;
				setCurrentResponseCandidate(fc);
				setModified(true);
			}
		};
		// _candidateList selection listener 
		_candidateList.getSelectionModel().addListSelectionListener(lsl);


		lsl = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// only interested if user is done with the pick
				if (e.getValueIsAdjusting()) return;
				setCurrentResponse((Response)_responseList.getSelectedValue());
				setModified(true);
			}
		};
		// _responseList selection listener 
		_responseList.getSelectionModel().addListSelectionListener(lsl);
	
		// Pre-fills a new Response from the current candidate, if one exists, and opens the modal
		// response editor. Only when the editor reports OK is the list reloaded. Because the
		// reload uses a null anchor, the last response in the map becomes selected.
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ResponseCandidate rc = getCurrentCandidate();
				Response r = new Response();
				if (rc != null) {
					r.setName(rc.getName());
					ResponseType rt = r.getType();
					rt.setLabel(rc.getLabel());
					rt.setGoalType(rc.getGoalType());
					rt.setTargetValues(rc.getTargetValues());
				}
				ResponseTypeDialog responseDlg = new ResponseTypeDialog(_project, null,
						SimulationAppProperties.RESPONSES_WINDOW_TITLE, true);
				responseDlg.addResponse(r);
				responseDlg.setVisible(true);
				if (responseDlg.isOk()) {
					initResponseList(null);
				}
			}
		};
		_addResponseBtn.addActionListener(al);
	}

	/**
	 * Nests two horizontal splits: the block tree on the left, and on the right the candidate list
	 * beside the response list with its add button. With the 600 preferred width, both dividers
	 * start at 200.
	 */
	private JPanel arrangePickers() {
		JPanel result, p;
		result = new JPanel(new BorderLayout());
		int preferredWidth = 600;
		result.setPreferredSize(new Dimension(preferredWidth, 300));
		JSplitPane splitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitter.setDividerLocation(preferredWidth / 3);
		splitter.setDividerSize(4);
		result.add(splitter, BorderLayout.CENTER);

		p = new JPanel(new BorderLayout());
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
		p.add(new JScrollPane(_responseList), BorderLayout.CENTER);
		p.add(_addResponseBtn, BorderLayout.SOUTH);
		p.setBorder(new TitledBorder(SimulationAppProperties.RESPONSES_GROUPBOX_TITLE));
		splitter1.setRightComponent(p);
		result.setPreferredSize(new Dimension(600, 300));
		return result;
	}

	/**
	 * Recursively builds the tree of blocks that matter for picking. A container gets a node only
	 * if it is itself a Block with response candidates, or if at least one child subtree produced
	 * a node. For example, a container whose children are A, with no candidates, and B, with
	 * candidates, yields a node for the container holding B alone.
	 */
	private DefaultMutableTreeNode buildBlockNodes(BlockContainer bc) {
		if (bc == null) {
			return null;
		}
		DefaultMutableTreeNode node = null;
		if (bc instanceof Block && !Block.getResponseCandidates(bc.getClass()).isEmpty()) {
			node = new DefaultMutableTreeNode(bc);
		}
		DefaultMutableTreeNode childNode;
		Block[] childBlocks = bc.getBlocks();
		for (int i=0; i<childBlocks.length; i++) {
			if (childBlocks[i] instanceof BlockContainer) {
				// The test is an exact class match, so subclasses of Submodel are still descended
				// into.
				if (childBlocks[i].getClass() == Submodel.class) continue;	// don't dive into submodels
				childNode = buildBlockNodes((BlockContainer)childBlocks[i]);
			} else if (!Block.getResponseCandidates(childBlocks[i].getClass()).isEmpty()) {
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
	 * Clears the candidate side only when the block actually changes, so a repeated call with the
	 * same block keeps the current candidate.
	 */
	private void setCurrentBlock(Block block) {
		if (_currentBlock != block) {
			clearCandidateContents();
		}
		_currentBlock = block;
		if (block == null) return;
		// Only during init does this drive the tree: it collects the chain of containers from just
		// below the model down to the block, then walks the tree matching nodes by identity.
		if (isInitializing()) {
			ArrayList path = new ArrayList();
			path.add(block);
			BlockContainer container = block.getContainer();
			while (container != null && container != _simModel) {
				path.add(0, container);
				try {
					// A container in the chain that is not a Block cannot be climbed further; the
					// cast failure is reported as a missing block.
					container = ((Block)container).getContainer();
				} catch (Exception ex) {
					throw new IllegalArgumentException(SimulationAppProperties.BLOCK_NOT_FOUND_ERROR_MESSAGE);
				}
			}
			DefaultMutableTreeNode blockNode = (DefaultMutableTreeNode)_modelView.getModel().getRoot();
			// If a level has no matching child, blockNode stays at the deepest node found. The
			// selection then falls on an ancestor rather than failing.
			for (int i=0; i<path.size(); i++) {
				for (int j=0; j<blockNode.getChildCount(); j++) {
					DefaultMutableTreeNode child = (DefaultMutableTreeNode)blockNode.getChildAt(j);
					if (child.getUserObject() == path.get(i)) {
						blockNode = child;
						break;
					}
				}
			}
			_modelView.setSelectionPath(new TreePath(blockNode.getPath()));
		}
		// An empty candidate map leaves the list as it was; after a block change, that is the
		// empty list set by clearCandidateContents. Otherwise the first candidate is selected,
		// which fires the candidate listener and fills column 1.
		Map<String, ResponseCandidate> rcs = block.getAllResponseCandidates();
		if (!rcs.isEmpty()) {
			_candidateList.setListData(rcs.values().toArray());
			_candidateList.setSelectedIndex(0);
		}
	}

	public Block getCurrentBlock() {
		return _currentBlock;
	}

	/**
	 * Fills column 1 with the candidate's name, label and goal type in rows 0 to 2, and its target
	 * values from row 3 down. Rows are added as needed and never removed. For example, two target
	 * values use rows 3 and 4, so a fifth row is added. A later candidate with one value writes
	 * row 3 and nulls row 4.
	 */
	private void setCurrentResponseCandidate(ResponseCandidate newCandidate) {
		_currentCandidate = newCandidate;
		if (newCandidate != null) {
			_detailsTable.setValueAt(newCandidate.getName(), 0, 1);
			_detailsTable.setValueAt(newCandidate.getLabel(), 1, 1);
			_detailsTable.setValueAt(newCandidate.getGoalType().toString(), 2, 1);
			double[] targetValues = newCandidate.getTargetValues();
			for (int i=0, row=3; i<targetValues.length; i++, row++) {
				if (row >= _detailsTable.getRowCount()) {
					((DefaultTableModel)_detailsTable.getModel()).addRow((Object[])null);
				}
				_detailsTable.setValueAt(String.valueOf(targetValues[i]), row, 1);
			}
			for (int row=3+targetValues.length; row<_detailsTable.getRowCount(); row++) {
				_detailsTable.setValueAt(null, row, 1);
			}
			if (isInitializing()) _candidateList.setSelectedValue(_currentCandidate, true);
		} else {
			for (int i=0; i<_detailsTable.getRowCount(); i++) {
				_detailsTable.setValueAt(null, i, 1);
			}
		}
	}

	public ResponseCandidate getCurrentCandidate() {
		return _currentCandidate;
	}
	
	/**
	 * Mirrors setCurrentResponseCandidate for column 2, taking the values from the response's
	 * ResponseType. Rows added here also widen the table for the candidate column.
	 */
	private void setCurrentResponse(Response response) {
		_currentResponse = response;
		if (response != null) {
			_detailsTable.setValueAt(response.getName(), 0, 2);
			ResponseType rt = response.getType();
			_detailsTable.setValueAt(rt.getLabel(), 1, 2);
			_detailsTable.setValueAt(rt.getGoalType().toString(), 2, 2);
			double[] goalValues = rt.getTargetValues();
			for (int i=0, row=3; i<goalValues.length; i++, row++) {
				if (row >= _detailsTable.getRowCount()) {
					((DefaultTableModel)_detailsTable.getModel()).addRow((Object[])null);
				}
				_detailsTable.setValueAt(String.valueOf(goalValues[i]), row, 2);
			}
			for (int row=3+goalValues.length; row<_detailsTable.getRowCount(); row++) {
				_detailsTable.setValueAt(null, row, 2);
			}
			if (isInitializing()) _responseList.setSelectedValue(response, true);
		} else {
			for (int i=0; i<_detailsTable.getRowCount(); i++) {
				_detailsTable.setValueAt(null, i, 2);
			}
		}
	}

	public Response getCurrentResponse() {
		return _currentResponse;
	}

	/**
	 * Resets only the candidate side: the list, the current candidate and column 1. The response
	 * column and the current response are left untouched.
	 */
	private void clearCandidateContents() {
		_candidateList.setListData(new Object[]{});
		_currentCandidate = null;
		for (int i=0; i<_detailsTable.getRowCount(); i++) {
			_detailsTable.setValueAt(null, i, 1);
		}
	}

}
