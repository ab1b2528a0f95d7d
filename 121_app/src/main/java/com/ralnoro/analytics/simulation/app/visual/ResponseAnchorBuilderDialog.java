/*
 * Lets the user pair a response from the project with a response candidate of a block in the
 * simulation model, and shows the two side by side. A tree of the model's blocks, pruned to those
 * that offer candidates, feeds the candidate list. Choosing a block fills that list and selects
 * its first candidate, and each list selection fills its own column of a read-only details table.
 * The response list holds copies of the project's responses, and the add button opens a response
 * editor and then reloads that list. While the initializing flag is set, the setters also move the
 * tree or list selection to their value, which is how init preselects a given anchor.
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
import java.util.List;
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
	 * Source of the response list, through DOEService.getResponseMap, and handed to the response
	 * editor that the add button opens.
	 */
	private Object _project;

	// needed both by the Models/Blocks picker and the project response list picker
	private Object _simModel;
	
	// Models/Blocks picker
	private Block _currentBlock;
	/**
	 * Null whenever the candidate list has been cleared; the add button then creates a blank
	 * response instead of a prefilled one.
	 */
	private ResponseCandidate _currentCandidate;

	// Response picker
	private Response _currentResponse;

	// Controls
	private JTree _modelView;
	private JList _responseList;
	private JList _candidateList;
	/**
	 * Column 0 holds row labels, column 1 the current candidate and column 2 the current response.
	 * Rows 0 to 2 are name, label and goal type, and target values start at row 3, one per row,
	 * with rows appended as needed.
	 */
	private JTable _detailsTable;
	
	private JButton _addResponseBtn;

	public ResponseAnchorBuilderDialog(Object project, Object simulationModel, Frame owner, String title,
			boolean modal) {
		super(owner, title, modal);
		setOptionSet(SimDialog.OptionSet.APPLY_CLOSE);
		this._project = project;
		this._simModel = simulationModel;
		// Runs with no preselection, so the controls built by installMainPanel must already exist
		// here; the edit action of the anchor page calls init again with an anchor to preselect.
		init(null, null, null);
	}

	/**
	 * @param anchorName anchor name, used to preselect the anchor in the Responses pane
	 * @param block will be displayed in the tree view of blocks
	 * @param candidate buried in the block, passed as a String, will be preselected in the Candidates pane
	 */
	public void init(String anchorName, Object block, String candidate) {

		// The flag makes setCurrentBlock, setCurrentResponseCandidate and setCurrentResponse also
		// move the tree and list selections; it is cleared at the end so later user clicks only
		// update the table.
		setInitializing(true);

		if (_simModel != null && _simModel instanceof BlockContainer) {
			DefaultMutableTreeNode treeRoot = buildBlockNodes((BlockContainer) _simModel);
			// When no block in the model offers candidates, the tree shows the model itself as its
			// only node.
			if (treeRoot == null)
				treeRoot = new DefaultMutableTreeNode(_simModel);
			((DefaultTreeModel) _modelView.getModel()).setRoot(treeRoot);
		}

		// A null or non-Block value leaves the candidate list empty.
		if (block != null && block instanceof Block)
			setCurrentBlock((Block) block);
		else
			clearCandidateContents();

		ResponseCandidate cand = null;
		if (candidate != null) {
			// The candidate is resolved by name against the block's class. It is applied after
			// setCurrentBlock, whose tree selection has already picked the first candidate, so the
			// requested one overrides that default.
			cand = Block.getResponseCandidate(block.getClass(), candidate);
		}
		if (cand != null)
			setCurrentResponseCandidate(cand);

		initResponseList(anchorName);

		// Only the labels of rows 0 to 3 are set, so value rows appended later have an empty label
		// cell.
		_detailsTable.setValueAt(SimulationAppProperties.NAME_CONTROL_LABEL, 0, 0);
		_detailsTable.setValueAt(SimulationAppProperties.LABEL_CONTROL_LABEL, 1, 0);
		_detailsTable.setValueAt(SimulationAppProperties.GOAL_TYPE_CONTROL_LABEL, 2, 0);
		_detailsTable.setValueAt(SimulationAppProperties.VALUES_CONTROL_LABEL, 3, 0);

		setInitializing(false);
	}

	private void initResponseList(String anchorName) {

		// The cast holds because installMainPanel creates this list with a DefaultListModel.
		DefaultListModel listModel = (DefaultListModel) _responseList.getModel();
		listModel.removeAllElements();
		// Resetting first blanks column 2, so a stale response is not shown when the project has
		// no responses.
		setCurrentResponse(null);

		Map<String, Object> responseMap = DOEService.getResponseMap(_project);
		if (responseMap == null || responseMap.isEmpty())
			return;

		Object[] responses = responseMap.values().toArray();
		Response r = null;
		for (int i = 0; i < responses.length; i++) {

			listModel.addElement(r = new Response((Response) responses[i])); // work with a copy

			// A null anchorName matches nothing, so the fallback below applies.
			if (r.getName().equals(anchorName)) // sync current selection to input value
				setCurrentResponse(r);
		}

		// Example: with responses A, B, C and anchorName B, B is selected during init. With
		// anchorName null, C is selected, and the list listener then makes C current and marks the
		// dialog modified.
		if (getCurrentResponse() == null && r != null)
			_responseList.setSelectedValue(r, true); // default to last added
	}

	protected void installMainPanel(JPanel mainPanel) {

		_modelView = new JTree();
		_modelView.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		_candidateList = new JList();
		_candidateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		_responseList = new JList(new DefaultListModel());
		_responseList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		_addResponseBtn = new JButton(SimulationAppProperties.ADD_RESPONSE_ACTION_LABEL);

		// Four rows match name, label, goal type and the first value; the blank first header sits
		// over the label column.
		DefaultTableModel tm = new DefaultTableModel(
				new Object[] { "", SimulationAppProperties.CANDIDATE_HEADER_TITLE, SimulationAppProperties.RESPONSE_HEADER_TITLE }, 4) {

			@Override
			public boolean isCellEditable(int row, int column) {
				// The table is only a display, filled by the setters.
				return false;
			}
		};
		_detailsTable = new JTable(tm);

		mainPanel.setLayout(new BorderLayout());

		// Pickers go on top and the details table below, with a one-touch button to collapse the
		// details.
		JSplitPane splitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitter.setDividerLocation(-200);
		splitter.setDividerSize(12);
		mainPanel.add(splitter, BorderLayout.CENTER);

		splitter.setLeftComponent(arrangePickers());

		// one touch expand button for compact details view
		splitter.setOneTouchExpandable(true);

		JPanel detailPanel = new JPanel(new BorderLayout());
		splitter.setRightComponent(detailPanel);

		detailPanel.add(new JScrollPane(_detailsTable), BorderLayout.CENTER);
		detailPanel.setBorder(new TitledBorder(SimulationAppProperties.DETAILS_GROUPBOX_TITLE));
		detailPanel.setPreferredSize(new Dimension(200, 100));

		TreeSelectionListener tsl = new TreeSelectionListener() {

			@Override
			public void valueChanged(TreeSelectionEvent e) {

				TreePath path = e.getPath();
				Block block;
				try {
					// The root may hold the simulation model rather than a Block, so a failed cast
					// or any other error selects no block, which clears the candidate side.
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

			@Override
			public void valueChanged(ListSelectionEvent e) {

				if (e.getValueIsAdjusting()) // intermediated selection
					return;

				// A null selection, as when the list data is replaced, is ignored, so the
				// candidate column is not blanked here.
				ResponseCandidate fc = (ResponseCandidate) _candidateList.getSelectedValue();
				if (fc == null)
					return;

				setCurrentResponseCandidate(fc);
				setModified(true);
			}
		};
		_candidateList.getSelectionModel().addListSelectionListener(lsl);

		lsl = new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {

				if (e.getValueIsAdjusting()) // intermediated selection
					return;

				// Unlike the candidate listener, this passes null through, which blanks the
				// response column.
				setCurrentResponse((Response) _responseList.getSelectedValue());
				setModified(true);
			}
		};
		_responseList.getSelectionModel().addListSelectionListener(lsl);
		
		ActionListener al = new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				// fill in a new Response instance with the current control selection, if any
				ResponseCandidate rc = getCurrentCandidate();
				// With no current candidate the new response starts blank.
				Response r = new Response();
				if(rc != null) {
					r.setName(rc.getName());
					ResponseType rt = r.getType();
					rt.setLabel(rc.getLabel());
					rt.setGoalType(rc.getGoalType());
					rt.setTargetValues(rc.getTargetValues());
				}
				
				ResponseTypeDialog responseDlg = new ResponseTypeDialog(_project, null, SimulationAppProperties.RESPONSES_WINDOW_TITLE,
						true);
				responseDlg.addResponse(r);
				responseDlg.setVisible(true);

				// On OK the list is rebuilt from the project with no anchor name, so the last
				// response in the map becomes selected.
				if (responseDlg.isOk())
					initResponseList(null);	
			}
		};
		_addResponseBtn.addActionListener(al);
	}

	private JPanel arrangePickers() {

		// Both inner dividers sit at a third of this width (200 pixels), so the tree and the
		// candidate list start 200 pixels wide and the response list takes the rest.
		int preferredWidth = 600;

		JPanel result = new JPanel(new BorderLayout());
		result.setPreferredSize(new Dimension(preferredWidth, 300));

		JSplitPane splitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitter.setDividerLocation(preferredWidth / 3);
		splitter.setDividerSize(4);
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
		p.add(new JScrollPane(_responseList), BorderLayout.CENTER);
		p.add(_addResponseBtn, BorderLayout.SOUTH);
		p.setBorder(new TitledBorder(SimulationAppProperties.RESPONSES_GROUPBOX_TITLE));
		splitter1.setRightComponent(p);
		
		result.setPreferredSize(new Dimension(600, 300));

		return result;
	}

	/**
	 * @return This method recursively processes the parameter tree and returns null
	 *         if no blocks with response candidates are found in it; otherwise it
	 *         returns the root node of a DefaultMutableTreeNode tree corresponding
	 *         to the blocks tree, pruned of the branches without such blocks.
	 */
	private DefaultMutableTreeNode buildBlockNodes(BlockContainer bc) {
		if (bc == null)
			return null;

		DefaultMutableTreeNode result = null, childNode;
		// A container gets its own node at once only if it is a Block with candidates; otherwise
		// its node is created only when a child survives.
		if (bc instanceof Block) {
			if (!Block.getResponseCandidates(bc.getClass()).isEmpty())
				result = new DefaultMutableTreeNode(bc);
		}

		Block[] childBlocks = bc.getBlocks();
		for (int i = 0; i < childBlocks.length; i++) {

			// never browse into submodel blocks
			if (childBlocks[i] instanceof BlockContainer) {
				// The exact-class test skips Submodel itself, while a subclass of it is still
				// browsed.
				if (childBlocks[i].getClass() == Submodel.class)
					continue;

				childNode = buildBlockNodes((BlockContainer) childBlocks[i]);

			} else { // leaf blocks are kept only if they have response candidates
				if (Block.getResponseCandidates(childBlocks[i].getClass()).isEmpty())
					childNode = null;
				else
					childNode = new DefaultMutableTreeNode(childBlocks[i]);
			}

			// Example: container A holds leaf B with no candidates and container C, which holds
			// leaf D with candidates. B yields null and C yields a node with D, so A's node gets C
			// and D, and B is dropped.
			if (childNode != null) {
				if (result == null) // defer node creation until we know there are children nodes
					result = new DefaultMutableTreeNode(bc);
				result.add(childNode);
			}
		}

		return result;
	}

	private void setCurrentBlock(Block block) {

		// Switching blocks empties the candidate list and column 1 first, so a block with no
		// candidates shows nothing.
		if (_currentBlock != block)
			clearCandidateContents();

		_currentBlock = block;
		if (block == null)
			return;

		if (isInitializing()) {

			// The path runs from the outermost container below the model down to the block. The
			// loop stops at the model, whose node is the tree root.
			List<Object> path = new ArrayList<Object>();
			path.add(block);

			// collect the chain of containers up to the sim model
			BlockContainer container = block.getContainer();
			while (container != null && container != _simModel) {
				path.add(0, container);
				try {
					// A container that is neither the model nor a Block ends the walk with
					// IllegalArgumentException, because the block cannot then be placed in the
					// tree.
					container = ((Block) container).getContainer();
				} catch (Exception ex) {
					throw new IllegalArgumentException(SimulationAppProperties.BLOCK_NOT_FOUND_ERROR_MESSAGE);
				}
			}

			DefaultMutableTreeNode blockNode = (DefaultMutableTreeNode) _modelView.getModel().getRoot();
			for (int i = 0; i < path.size(); i++) {
				// Each level searches the children of the node matched so far, by identity; if no
				// child matches, the walk stays put, so the deepest matched node gets selected.
				for (int j = 0; j < blockNode.getChildCount(); j++) {
					DefaultMutableTreeNode child = (DefaultMutableTreeNode) blockNode.getChildAt(j);
					if (child.getUserObject() == path.get(i)) {
						blockNode = child;
						break;
					}
				}
			}

			// A changed selection fires the tree listener, which calls setCurrentBlock with this
			// same block and marks the dialog modified.
			_modelView.setSelectionPath(new TreePath(blockNode.getPath()));
		}

		// update the candidate list with all incidents found, and set initial selection
		// to first occurrence will set the list selection listener reaction
		Map<String, ResponseCandidate> rcs = block.getAllResponseCandidates();
		if (!rcs.isEmpty()) {
			_candidateList.setListData(rcs.values().toArray());
			_candidateList.setSelectedIndex(0);
		}
	}

	public Block getCurrentBlock() {
		return _currentBlock;
	}

	private void setCurrentResponseCandidate(ResponseCandidate newCandidate) {

		_currentCandidate = newCandidate;

		if (newCandidate != null) {
			_detailsTable.setValueAt(newCandidate.getName(), 0, 1);
			_detailsTable.setValueAt(newCandidate.getLabel(), 1, 1);
			_detailsTable.setValueAt(newCandidate.getGoalType().toString(), 2, 1);

			double[] targetValues = newCandidate.getTargetValues();
			// Example: with values {1.0, 2.0}, rows 3 and 4 get them and row 4 is appended to the
			// initial four. Rows are never removed, so a later candidate with one value has row 4
			// blanked by the next loop.
			for (int i = 0, row = 3; i < targetValues.length; i++, row++) {
				if (row >= _detailsTable.getRowCount()) {
					((DefaultTableModel) _detailsTable.getModel()).addRow((Object[]) null);
				}
				_detailsTable.setValueAt(String.valueOf(targetValues[i]), row, 1);
			}
			for (int row = 3 + targetValues.length; row < _detailsTable.getRowCount(); row++) {
				_detailsTable.setValueAt(null, row, 1);
			}

			// The list selection is moved only during init, to preselect a requested candidate.
			if (isInitializing()) {
				_candidateList.setSelectedValue(_currentCandidate, true);
			}

		} else {
			// A null candidate blanks the whole candidate column.
			for (int i = 0; i < _detailsTable.getRowCount(); i++)
				_detailsTable.setValueAt(null, i, 1);
		}
	}

	public ResponseCandidate getCurrentCandidate() {
		return _currentCandidate;
	}

	/**
	 * Mirrors setCurrentResponseCandidate for column 2, reading label, goal type and target values
	 * from the response's type.
	 */
	private void setCurrentResponse(Response response) {

		_currentResponse = response;

		if (response != null) {
			_detailsTable.setValueAt(response.getName(), 0, 2);

			ResponseType rt = response.getType();
			_detailsTable.setValueAt(rt.getLabel(), 1, 2);
			_detailsTable.setValueAt(rt.getGoalType().toString(), 2, 2);

			// Value rows are shared with the candidate column, so a row appended here also gives
			// the candidate column an extra blank cell.
			double[] goalValues = rt.getTargetValues();
			for (int i = 0, row = 3; i < goalValues.length; i++, row++) {
				if (row >= _detailsTable.getRowCount()) {
					((DefaultTableModel) _detailsTable.getModel()).addRow((Object[]) null);
				}
				_detailsTable.setValueAt(String.valueOf(goalValues[i]), row, 2);
			}
			for (int row = 3 + goalValues.length; row < _detailsTable.getRowCount(); row++) {
				_detailsTable.setValueAt(null, row, 2);
			}

			if (isInitializing()) {
				// During init this moves the list selection, and the list listener then calls back
				// with the same response.
				_responseList.setSelectedValue(response, true);
			}

		} else {
			for (int i = 0; i < _detailsTable.getRowCount(); i++)
				_detailsTable.setValueAt(null, i, 2);
		}
	}

	public Response getCurrentResponse() {
		return _currentResponse;
	}
	
    /**
     * Leaves _currentBlock untouched; setCurrentBlock assigns it right after calling this.
     */
    private void clearCandidateContents() {
        // Replacing the data drops the list selection, and the candidate listener ignores the
        // resulting null.
        _candidateList.setListData(new Object[0]);
        _currentCandidate = null;
        for(int i = 0; i < _detailsTable.getRowCount(); i++)
            _detailsTable.setValueAt(null, i, 1);
    }
    
}
