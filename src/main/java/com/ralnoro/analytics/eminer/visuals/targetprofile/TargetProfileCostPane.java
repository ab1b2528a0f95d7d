/*
 * Shows the decisions of the profile given to setTargetProfile in a four-column table whose model
 * reads and writes the profile's Decision objects directly, with no copy. The add and delete
 * buttons change the profile and then refresh the table. Column 2 is edited with a combo box
 * holding CONSTANT followed by the cost variables, and choosing CONSTANT makes column 3 editable.
 * validateSettings first ends any open cell edit so that typed text reaches the decision, then
 * checks the decisions in order and stops at the first one that fails.
 */
package com.ralnoro.analytics.eminer.visuals.targetprofile;

import com.ralnoro.analytics.eminer.Decision;
import com.ralnoro.analytics.eminer.TargetProfile;
import com.ralnoro.analytics.eminer.visuals.SettingsValidator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;

/**
 * The decisions tab of the target profile editor: the profile's decisions, each with its label and
 * its cost, read from a cost variable or, with "_CONSTANT_", a constant. Decisions can be added and
 * deleted; names must be given and be distinct, constants must be numbers.
 */
public class TargetProfileCostPane extends JPanel implements SettingsValidator {
	private static final long serialVersionUID = 1L;
	static final String CONSTANT = "_CONSTANT_";

	public TargetProfileEditor currentTargetProfileEditor;
	public boolean isResetDefault;

	private final String[] costVariables;
	private final CostTableModel model = new CostTableModel();
	private final JTable table = new JTable(model);
	private final JButton addButton = new JButton(RB.getString("buttons.targetprofile.adddecision.txt"));
	private final JButton deleteButton = new JButton(RB.getString("buttons.targetprofile.deletedecision.txt"));
	private TargetProfile m_targetProfile;
	private String m_errorMsg = "";

	class CostTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		/**
		 * The decisions are fetched on every call, so rows follow the profile as soon as a change
		 * is fired; with no profile the table is empty.
		 */
		Decision[] decisions() {
			return m_targetProfile == null ? new Decision[0] : m_targetProfile.getDecisions();
		}

		public int getRowCount() {
			return decisions().length;
		}

		public int getColumnCount() {
			return 4;
		}

		public String getColumnName(int c) {
			// The column index picks from this array, so only columns 0 to 3 are valid.
			return RB.getString(new String[] { "labels.targetprofile.decisionname.txt", "labels.targetprofile.decisionlabel.txt",
					"labels.targetprofile.costvariable.txt", "labels.targetprofile.constant.txt" }[c]);
		}

		public Object getValueAt(int r, int c) {
			Decision d = decisions()[r];
			switch (c) {
			case 0: return d.getName();
			case 1: return d.getLabel();
			// A decision whose cost is disabled shows CONSTANT here in place of its variable.
			case 2: return d.isCostEnabled() ? d.getCostVariable() : CONSTANT;
			// A NaN cost shows as "."; any other cost shows through String.valueOf, so a cost of 0
			// shows as "0.0".
			default: return Double.isNaN(d.getCost()) ? "." : String.valueOf(d.getCost());
			}
		}

		/** The constant is edited only for a decision whose cost is a constant. */
		public boolean isCellEditable(int r, int c) {
			return c != 3 || !decisions()[r].isCostEnabled();
		}

		public void setValueAt(Object value, int r, int c) {
			Decision d = decisions()[r];
			// A null value is stored as an empty string; any other value is trimmed first.
			String s = value == null ? "" : value.toString().trim();
			switch (c) {
			case 0: d.setName(s); break;
			case 1: d.setLabel(s); break;
			case 2:
				// Choosing CONSTANT sets the flag to "N" and clears the variable; any other choice
				// sets "Y" and stores the variable's name.
				d.setCostEnabled(CONSTANT.equals(s) ? "N" : "Y");
				d.setCostVariable(CONSTANT.equals(s) ? "" : s);
				break;
			default:
				try {
					d.setCost(Double.parseDouble(s));
				} catch (NumberFormatException e) {
					// Text that is not a number, such as "." or "", becomes NaN, which
					// validateSettings then reports.
					d.setCost(Double.NaN);
				}
			}
			fireTableRowsUpdated(r, r);
		}
	}

	public TargetProfileCostPane(String[] costVariables) {
		super(new BorderLayout());
		// A null list is treated as empty, so the combo box then holds only CONSTANT.
		this.costVariables = costVariables == null ? new String[0] : costVariables;
		JComboBox costCombo = new JComboBox();
		costCombo.addItem(CONSTANT);
		for (String v : this.costVariables) costCombo.addItem(v);
		table.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(costCombo));
		add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(addButton);
		buttons.add(deleteButton);
		add(buttons, BorderLayout.SOUTH);
		addButton.addActionListener(e -> addDecision());
		deleteButton.addActionListener(e -> deleteDecisions());
	}

	public void setTargetProfile(TargetProfile tp) {
		m_targetProfile = tp;
		model.fireTableDataChanged();
	}

	/** Adds a decision named DECISION<n> with a constant cost of 0. */
	void addDecision() {
		if (m_targetProfile == null) return;
		Set<String> names = names();
		// The number starts at the count plus one and rises past names already in use, ignoring
		// case; with DECISION1 and DECISION3 present, 3 is taken, so the new decision is
		// DECISION4.
		int n = m_targetProfile.getDecisions().length + 1;
		while (names.contains(("DECISION" + n).toUpperCase())) n++;
		Decision d = new Decision("DECISION" + n);
		d.setLabel("DECISION" + n);
		d.setCostEnabled("N");
		d.setCost(0);
		m_targetProfile.add(d);
		model.fireTableDataChanged();
	}

	void deleteDecisions() {
		if (m_targetProfile == null) return;
		// An open edit is committed to its row before any rows are removed.
		if (table.isEditing()) table.getCellEditor().stopCellEditing();
		// The array is taken before removal, so each selected index still points at the decision
		// it showed; removal runs from the last row to the first.
		Decision[] decisions = m_targetProfile.getDecisions();
		int[] rows = table.getSelectedRows();
		for (int i = rows.length - 1; i >= 0; i--) m_targetProfile.remove(decisions[rows[i]]);
		model.fireTableDataChanged();
	}

	private Set<String> names() {
		Set<String> names = new HashSet<String>();
		for (Decision d : m_targetProfile.getDecisions()) if (d.getName() != null) names.add(d.getName().toUpperCase());
		return names;
	}

	public String getValidationMessage() {
		return m_errorMsg;
	}

	/** 0 when every decision has a distinct name and a number for its constant cost, else 1. */
	public int validateSettings() {
		m_errorMsg = "";
		// Ends any open cell edit so its text is stored before the checks.
		table.editingStopped(new ChangeEvent(this));
		// A pane with no profile counts as valid.
		if (m_targetProfile == null) return 0;
		Set<String> names = new HashSet<String>();
		for (Decision d : m_targetProfile.getDecisions()) {
			String name = d.getName() == null ? "" : d.getName().trim().toUpperCase();
			// Names are trimmed and compared ignoring case, so "a" and " A" count as a repeat; an
			// empty name also fails.
			if (name.length() == 0 || !names.add(name)) {
				m_errorMsg = RB.getString("messages.targetprofile.invaliddecisionname.txt");
				return 1;
			}
			if (!d.isCostEnabled() && Double.isNaN(d.getCost())) {
				m_errorMsg = RB.getString("messages.targetprofile.invalidcost.txt");
				return 1;
			}
		}
		return 0;
	}
}
