package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.SimException;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.FactorAnchor;
import com.ralnoro.analytics.simulation.designexperiment.FactorCandidate;
import com.ralnoro.analytics.simulation.designexperiment.FactorDescription;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * The definitions about factor anchors.
 * Use case:
 * 1.	Click the "New..." button. This invokes a modal dialog for you to
 * 		choose a block element and then select a candidate, which will be
 * 		then registered as a factor associated with the block.
 * 2.	To edit an existing factor anchor, select a table row that represents
 * 		an anchor, click the "Edit..." button, then choose a factor you want the anchor
 * 		to reference and another block element, if needed.
 */
public class FactorAnchorPage extends SimTabbedPage {
	/**
	 * The column representing anchors.
	 */
	private static final String ANCHOR = "Anchor";
	/**
	 * The column representing factor names.
	 */
	private static final String FACTOR_NAME = "Factor";
	/**
	 * The column representing block names.
	 */
	private static final String OWNER_NAME = "Block";
	/**
	 * The column representing candidate links.
	 */
	private static final String FACTOR_CANDIDATE = "Candidate";
	/**
	 * The label of the button to define a new anchor.
	 */
	private static final String NEW = "New";
	/**
	 * The label of the button to edit an anchor.
	 */
	private static final String EDIT = "Edit";
	/**
	 * The label of the button to remove an anchor.
	 */
	private static final String REMOVE = "Remove";
	/**
	 * The accessibility name of the anchor table.
	 */
	private static final String TABLE_NAME = "Factor Anchors";

	/**
	 * The simulation project.
	 */
	private Object _project;
	/**
	 * The top level simulation diagram.
	 */
	private Object _simModel;

	/**
	 * The table containing anchor information.
	 */
	private JTable _anchorList;
	/**
	 * The button to edit a selected anchor.
	 */
	private JButton _editBtn;
	/**
	 * The button to remove a selected anchor.
	 */
	private JButton _removeBtn;

	/**
	 * Creates a default anchor page.
	 */
	public FactorAnchorPage() {
		this(null);
	}

	/**
	 * Creates an empty page.
	 */
	public FactorAnchorPage(ChangeListener listener) {
		super(listener);

		setLayout(new BorderLayout());
		buildAnchorList();
		add(new JScrollPane(_anchorList), BorderLayout.CENTER);
		add(buildButtonPanel(), BorderLayout.EAST);
	}

	/**
	 * Builds up the table to host factor anchors.
	 * @return JTable The table showing factor anchors.
	 */
	private JTable buildAnchorList(){
		// The table starts with 10 blank rows until init removes them.
		_anchorList = new JTable(new DefaultTableModel(
				new Object[] { FACTOR_NAME, OWNER_NAME, FACTOR_CANDIDATE }, 10) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		});
		_anchorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_anchorList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting())
					return;
				// Edit and Remove are enabled only while a row is selected.
				_editBtn.setEnabled(_anchorList.getSelectedRowCount() > 0);
				_removeBtn.setEnabled(_anchorList.getSelectedRowCount() > 0);
			}
		});
		_anchorList.getAccessibleContext().setAccessibleName(TABLE_NAME);

		return _anchorList;
	}
	
	/**
	 * Creates three buttons: new, edit, and remove.
	 * @return A panel containing the three buttons.
	 */
	private JPanel buildButtonPanel() {
		// create the new, edit, and remove buttons
		JButton newBtn = new JButton(NEW + "...");

		_editBtn = new JButton(EDIT + "...");

		_removeBtn = new JButton(REMOVE);
	
		JPanel btnGrid = new JPanel(new GridLayout(0, 1, 4, 4));
		btnGrid.add(newBtn);
		btnGrid.add(_editBtn);
		btnGrid.add(_removeBtn);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(btnGrid, BorderLayout.NORTH);
		panel.setBorder(new EmptyBorder(8, 10, 4, 4));

		// install listeners to handle actions (new, edit, remove)
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FactorAnchorBuilderDialog dlg = new FactorAnchorBuilderDialog(
						_project, _simModel, null, "New Anchor", true) {
					@Override 
					protected void applyPressed() {
						// This relies on a factor and a candidate being selected. A row counts as
						// a duplicate only when factor name and candidate name are equal and it
						// holds the same block instance. Column 1 stores the Block object,
						// compared with ==.
						super.applyPressed();
						DefaultTableModel tableModel = 
								(DefaultTableModel)_anchorList.getModel();
						String name = getCurrentFactor().getName();
						boolean isDuplicated = false;
						for (int i = 0;
								!isDuplicated && i < tableModel.getRowCount(); i++) {
							if (name.equals(tableModel.getValueAt(i, 0)) && 
									getCurrentBlock() == 
									tableModel.getValueAt(i, 1) &&
									getCurrentCandidate().getName().equals(
									tableModel.getValueAt(i, 2)))
								isDuplicated = true;
						}
						if (isDuplicated) {
							JOptionPane.showMessageDialog(null, 
									"Can not define duplicated " +
									"anchors for a factor.");
						} else {
							tableModel.addRow(new Object[] {
									getCurrentFactor().getName(),
									getCurrentBlock(),
									getCurrentCandidate().getName()
							});
							FactorAnchorPage.this.setModified(true);
						}
					}
				};
				// Disposing on close gives each press a fresh dialog.
				dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				dlg.setVisible(true);
			}
		};
		newBtn.addActionListener(listener);
		listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int selectedRow = _anchorList.getSelectedRow();
				if (selectedRow < 0)
					return;

				FactorAnchorBuilderDialog dlg = new FactorAnchorBuilderDialog(
						_project, _simModel, null, "Edit Anchor", true) {
					@Override
					protected void applyPressed() {
						super.applyPressed();
						// The selection is read again at apply time rather than taken from the
						// press that opened the dialog.
						int selectedRow = _anchorList.getSelectedRow();
						if (selectedRow < 0)
							return;
						DefaultTableModel tableModel =
								(DefaultTableModel)_anchorList.getModel();
						tableModel.setValueAt(getCurrentFactor().getName(),
								selectedRow, 0);
						tableModel.setValueAt(getCurrentBlock(), selectedRow, 1);
						tableModel.setValueAt(getCurrentCandidate().getName(),
								selectedRow, 2);
						FactorAnchorPage.this.setModified(true);
					}

					@Override
					protected void okPressed() {
						// OK applies the edit first, then lets the base dialog finish.
						applyPressed();
						super.okPressed();
					}
				};
				// The constructor has already run init with nulls; this second init loads the row.
				// Column 1 is passed as the Block object itself. Columns 0 and 2 must not be null.
				dlg.init(_anchorList.getValueAt(selectedRow, 0).toString(), 
						_anchorList.getValueAt(selectedRow, 1),
						_anchorList.getValueAt(selectedRow, 2).toString());
				dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				dlg.setVisible(true);
			}
		};
		_editBtn.addActionListener(listener);
		listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int selectedRow = _anchorList.getSelectedRow();
				if (selectedRow < 0)
					return;
				((DefaultTableModel)_anchorList.getModel()).removeRow(selectedRow);
				setModified(true);
			}
		};
		_removeBtn.addActionListener(listener);
		return panel;
	}

	/**
	 * Initializes the page from the simulation model and the project.
	 * @param simModelAndProject An array holding the simulation model and the project.
	 */
	public void init(Object simModelAndProject) {
		// The argument must be an Object array of {simulation model, project}, in that order.
		if (!(simModelAndProject instanceof Object[]))
			throw new IllegalArgumentException("not an Object array");
		Object[] args = (Object[])simModelAndProject;
		if (args == null)
			throw new IllegalArgumentException("null Object array");

		setInitializing(true);
		_simModel = args[0];
		_project = args[1];

		DefaultTableModel tableModel = (DefaultTableModel)_anchorList.getModel();
		// Rows are removed from last to first so that the remaining indices stay valid.
		for (int i = tableModel.getRowCount() - 1; i >= 0; i--)
			tableModel.removeRow(i);

		Map factorMap = DOEService.getFactorMap(_simModel);
		if (factorMap == null) {
			_editBtn.setEnabled(false);
			_removeBtn.setEnabled(false);
			setInitializing(false);
			return;
		}
		Object[] anchors = factorMap.values().toArray();
		for (int i = 0; i < anchors.length; i++) {
			// Map values must be FactorAnchor. The candidate column shows the setter's
			// FactorDescription name, which onApply resolves again through
			// Block.getFactorCandidate.
			FactorAnchor anchor = (FactorAnchor)anchors[i];
			FactorDescription description;
			try {
				description = anchor.getSetter().getAnnotation(FactorDescription.class);
			} catch (Exception ex) {
				throw new SimException("Factor setter method can't be found", ex);
			}
			tableModel.addRow(new Object[] {
				anchor.getName(),
				anchor.getOwner(),
				description.name()
			});
		}
		_editBtn.setEnabled(false);
		_removeBtn.setEnabled(false);
		setInitializing(false);
	}
	
	/**
	 * Tells outside world that it is time to apply the information.
	 */
	public void onApply() {
		// rebuild the factor anchors from the table rows
		Map factorMap = DOEService.getFactorMap(_simModel);
		if (factorMap == null)
			return;
		// The map is rebuilt wholly from the table rows. It is keyed by factor name, so of two
		// rows naming the same factor only the later one is kept.
		factorMap.clear();
		for (int i = 0; i < _anchorList.getRowCount(); i++) {
			Object block = _anchorList.getValueAt(i, 1);
			// The candidate is resolved from the block's class and the candidate name stored in
			// the row.
			FactorCandidate candidate = Block.getFactorCandidate(block.getClass(), 
					_anchorList.getValueAt(i, 2).toString());
			FactorAnchor anchor = new FactorAnchor(_anchorList.getValueAt(i, 0).toString(), 
					block, candidate.getSetter());
			factorMap.put(anchor.getName(), anchor);
		}

		// The base class is notified only after the map has been rebuilt.
		super.onApply();
	}
}
