/*
 * A Swing tab page that shows a simulation model's factor anchors in a read-only, three-column
 * table (factor name, owning block object, candidate name) and lets the user add, edit and remove
 * them. The Edit and Remove buttons are enabled only while a row is selected. init loads the table
 * from the factor map that DOEService returns for the model, and onApply rebuilds that map from
 * the table rows. Between those calls the table is the working copy, and each add, edit or remove
 * marks the page modified. init must run before the buttons are used, because every builder dialog
 * receives the model and project it stores.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.SimException;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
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
 * FactorAnchorPage is a property page panel that allows a
 * simulation-enabled object to be configured for anchoring
 * experiment factors.
 *
 * @see com.ralnoro.analytics.simulation.designexperiment.FactorDescription
 * @see com.ralnoro.analytics.simulation.designexperiment.FactorCandidate
 * @see com.ralnoro.analytics.simulation.designexperiment.FactorAnchor
 */
public class FactorAnchorPage extends SimTabbedPage {
	private static final String TABLE_NAME = "Factor Anchors";

	/**
	 * Set by init from args[1] and args[0]; null until then, and handed to every builder dialog.
	 */
	private Object _project;
	private Object _simModel;

	/**
	 * Column 1 holds the block object itself, not its name; onApply reads its runtime class and
	 * duplicate checks compare it by identity.
	 */
	private JTable _anchorList;
	private JButton _editBtn;
	private JButton _removeBtn;

	/**
	 * Default constructor. There is no ChangeListener instance.
	 */
	public FactorAnchorPage() {
		this(null);
	}

	/**
	 * Constructor.
	 * 
	 * @param listener a ChangeListener instance passed to the page.
	 */
	public FactorAnchorPage(ChangeListener listener) {
		super(listener);

		setLayout(new BorderLayout());

		// The selection listener added here uses _editBtn and _removeBtn, which buildButtonPanel
		// creates on the next line; it fires only on later selection changes, by which time both
		// exist.
		buildAnchorList();
		add(new JScrollPane(_anchorList), BorderLayout.CENTER);
		add(buildButtonPanel(), BorderLayout.EAST);
	}

	private JTable buildAnchorList() {
		// The model starts with 10 blank rows, which init removes before loading.
		_anchorList = new JTable(new DefaultTableModel(
				new Object[] { SimulationAppProperties.FACTOR_HEADER_TITLE, SimulationAppProperties.ANCHOR_OWNER_HEADER_TITLE,
						SimulationAppProperties.CANDIDATE_HEADER_TITLE },
				10) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		});
		_anchorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		_anchorList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Ignores intermediate events while a selection is still being dragged, so the
				// buttons update once per final selection.
				if (e.getValueIsAdjusting()) {
					return;
				}
				_editBtn.setEnabled(_anchorList.getSelectedRowCount() > 0);
				_removeBtn.setEnabled(_anchorList.getSelectedRowCount() > 0);
			}
		});

		_anchorList.getAccessibleContext().setAccessibleName(TABLE_NAME);

		return _anchorList;
	}

	private JPanel buildButtonPanel() {
		JButton newBtn = new JButton(SimulationAppProperties.ANCHOR_NEW_ACTION_LABEL);
		_editBtn = new JButton(SimulationAppProperties.ANCHOR_EDIT_ACTION_LABEL);
		_removeBtn = new JButton(SimulationAppProperties.REMOVE_ACTION_LABEL);

		// Zero rows and one column stack the buttons vertically with 4-pixel gaps; placing the
		// grid NORTH keeps them at preferred height.
		JPanel btnGrid = new JPanel(new GridLayout(0, 1, 4, 4));
		btnGrid.add(newBtn);
		btnGrid.add(_editBtn);
		btnGrid.add(_removeBtn);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(btnGrid, BorderLayout.NORTH);
		panel.setBorder(new EmptyBorder(8, 10, 4, 4));

		ActionListener al = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The applyPressed override adds the built anchor as a new row instead of changing
				// an existing one.
				FactorAnchorBuilderDialog dlg = new FactorAnchorBuilderDialog(_project, _simModel, null,
						SimulationAppProperties.ANCHOR_NEW_WINDOW_TITLE, true) {
					@Override
					protected void applyPressed() {
						super.applyPressed();

						DefaultTableModel tm = (DefaultTableModel) _anchorList.getModel();

						String name = getCurrentFactor().getName();
						boolean isDuplicated = false;
						// A row is a duplicate only if all three columns match: block by identity,
						// names by equals. Example: with row ("speed", blockA, "setSpeed"), the
						// same names with a different block object are accepted.
						for (int i = 0; !isDuplicated && i < tm.getRowCount(); i++) {
							if (name.equals(tm.getValueAt(i, 0)) && getCurrentBlock() == tm.getValueAt(i, 1)
									&& getCurrentCandidate().getName().equals(tm.getValueAt(i, 2))) {
								isDuplicated = true;
							}
						}

						if (isDuplicated) {
							// On a duplicate, the table and the modified flag are left unchanged.
							JOptionPane.showMessageDialog(null, SimulationAppProperties.DUPLICATED_FACTOR_ANCHOR_ERROR_MESSAGE);
						} else {
							tm.addRow(new Object[] { getCurrentFactor().getName(), getCurrentBlock(),
									getCurrentCandidate().getName() });
							FactorAnchorPage.this.setModified(true);
						}
					}
				};
				dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				dlg.setVisible(true);
			}
		};
		newBtn.addActionListener(al);

		al = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				final int selectedRow = _anchorList.getSelectedRow();
				if (selectedRow < 0) {
					return;
				}

				FactorAnchorBuilderDialog dlg = new FactorAnchorBuilderDialog(_project, _simModel, null,
						SimulationAppProperties.ANCHOR_EDIT_WINDOW_TITLE, true) {
					@Override
					protected void applyPressed() {
						super.applyPressed();

						// Selection is read again at apply time, so the values go to whichever row
						// is selected then.
						final int selectedRow = _anchorList.getSelectedRow();
						if (selectedRow < 0) {
							return;
						}

						DefaultTableModel tm = (DefaultTableModel) _anchorList.getModel();
						tm.setValueAt(getCurrentFactor().getName(), selectedRow, 0);
						tm.setValueAt(getCurrentBlock(), selectedRow, 1);
						tm.setValueAt(getCurrentCandidate().getName(), selectedRow, 2);

						FactorAnchorPage.this.setModified(true);
					}

					@Override
					protected void okPressed() {
						// Runs applyPressed first so OK writes the row just as Apply does, before
						// the base OK handling.
						applyPressed();
						super.okPressed();
					}
				};
				// Pre-fills the dialog from the selected row: factor name, block object, candidate
				// name.
				dlg.init(_anchorList.getValueAt(selectedRow, 0).toString(), _anchorList.getValueAt(selectedRow, 1),
						_anchorList.getValueAt(selectedRow, 2).toString());
				dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				dlg.setVisible(true);
			}
		};
		_editBtn.addActionListener(al);

		al = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				final int selectedRow = _anchorList.getSelectedRow();
				if (selectedRow < 0) {
					return;
				}
				DefaultTableModel tm = (DefaultTableModel) _anchorList.getModel();
				// Rows after the removed one shift up by one index.
				tm.removeRow(selectedRow);
				FactorAnchorPage.this.setModified(true);
			}
		};
		_removeBtn.addActionListener(al);

		return panel;
	}

	/**
	 * Initializes the panel with target simulation-enabled object and
	 * simulation project.
	 * 
	 * @param simModelAndProject an Object array with two elements, an Object
	 *                           instance (simulation-enabled object) and an Object
	 *                           instance (simulation project object).
	 */
	@Override
	public void init(Object simModelAndProject) {
		// Expects the model at index 0 and the project at index 1; a null argument fails this
		// instanceof test.
		if (!(simModelAndProject instanceof Object[])) {
			throw new IllegalArgumentException("not an Object array");
		}

		Object[] args = (Object[]) simModelAndProject;
		if (args == null) {
			throw new IllegalArgumentException("null Object array");
		}

		setInitializing(true);

		_simModel = args[0];
		_project = args[1];

		DefaultTableModel tm = (DefaultTableModel) _anchorList.getModel();
		// Removes from the last row down so the indices of the rows still to remove do not shift.
		for (int i = tm.getRowCount() - 1; i >= 0; i--) {
			tm.removeRow(i);
		}

		Map<String, Object> factorMap = DOEService.getFactorMap(_simModel);
		// With no factor map, the table stays empty and both buttons are disabled.
		if (factorMap == null) {
			_editBtn.setEnabled(false);
			_removeBtn.setEnabled(false);
			setInitializing(false);
			return;
		}

		// Only the map's values are used; each must be a FactorAnchor.
		Object[] anchors = factorMap.values().toArray();
		for (int i = 0; i < anchors.length; i++) {
			FactorAnchor fa = (FactorAnchor) anchors[i];
			FactorDescription fd;
			try {
				// The candidate column shows the name from the setter's FactorDescription
				// annotation. A failure here is rethrown as a SimException whose message names the
				// factor.
				fd = fa.getSetter().getAnnotation(FactorDescription.class);
			} catch (Exception ex) {
				final String errMsg = GUIUtilities.formatString(SimulationAppProperties.FACTOR_SETTER_NOT_FOUND_ERROR_MESSAGE_FMT,
						new Object[] { fa.getName() });
				throw new SimException(errMsg, ex);
			}
			tm.addRow(new Object[] { fa.getName(), fa.getOwner(), fd.name() });
		}

		// No row is selected after loading, so Edit and Remove start disabled.
		_editBtn.setEnabled(false);
		_removeBtn.setEnabled(false);

		setInitializing(false);
	}

	/**
	 * Saves the panel to the simulation-enabled object.
	 */
	@Override
	public void onApply() {
		// Without a factor map, this returns early and super.onApply is not called.
		Map<String, Object> factorMap = DOEService.getFactorMap(_simModel);
		if (factorMap == null) {
			return;
		}
		// The map is rebuilt from scratch, so rows removed in the table disappear from the model.
		factorMap.clear();
		for (int i = 0; i < _anchorList.getRowCount(); i++) {
			Object block = _anchorList.getValueAt(i, 1);
			// The candidate is resolved from the block's runtime class and the candidate name in
			// column 2.
			FactorCandidate candidate = Block.getFactorCandidate(block.getClass(), _anchorList.getValueAt(i, 2).toString());
			FactorAnchor anchor = new FactorAnchor(_anchorList.getValueAt(i, 0).toString(), block, candidate.getSetter());
			// Keyed by factor name, so two rows named "speed" with different blocks leave only the
			// later row in the map.
			factorMap.put(anchor.getName(), anchor);
		}
		super.onApply();
	}

}
