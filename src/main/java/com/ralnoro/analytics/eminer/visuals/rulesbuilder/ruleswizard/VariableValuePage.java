/*
 * Builds the rule's condition once a variable has been chosen on an earlier page. showPage reads
 * the first selected variable from the RulesWizard and, only when it differs from the last one
 * shown, swaps in a number field with comparison operators or a multi-select list filled from the
 * sample table with IN and NOT IN. hidePage blocks moving forward until the input fits the
 * variable's type, and the getters hand the chosen operator and values to the wizard.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ruleswizard;

import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.Variable;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The rules wizard's condition page: the operator and the value of the rule's variable. An interval
 * variable is compared with one number; a class variable is tested against values chosen out of those
 * that the sample table holds.
 */
public class VariableValuePage extends BaseWizardPage {
	private static final String[] INTERVAL_OPERATORS = { "<", "<=", ">", ">=", "=", "^=" };
	private static final String[] CLASS_OPERATORS = { "IN", "NOT IN" };

	private final String sampleTable;
	private final JLabel variableLabel = new JLabel();
	private final JComboBox operatorCombo = new JComboBox();
	private final JTextField valueField = new JTextField(12);
	private final DefaultListModel values = new DefaultListModel();
	private final JList valueList = new JList(values);
	private final JPanel valuePanel = new JPanel(new BorderLayout());
	private Variable variable;

	public VariableValuePage(Wizard wizard, String name, String sampleTable) {
		super(wizard, name);
		this.sampleTable = sampleTable;
		setLayout(new BorderLayout(0, 6));
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(variableLabel);
		top.add(operatorCombo);
		add(top, BorderLayout.NORTH);
		add(valuePanel, BorderLayout.CENTER);
	}

	public void showPage(int direction) {
		Variable[] selected = ((RulesWizard) wizard).getSelectedVariables();
		Variable v = selected == null || selected.length == 0 ? null : selected[0];
		// The check is by reference, so coming back to the same variable keeps the operator and
		// values already entered; an empty selection leaves the previous variable in place.
		if (v != null && v != variable) {
			variable = v;
			variableLabel.setText(v.getName());
			operatorCombo.removeAllItems();
			for (String op : v.isIntervalType() ? INTERVAL_OPERATORS : CLASS_OPERATORS) operatorCombo.addItem(op);
			valuePanel.removeAll();
			if (v.isIntervalType()) {
				JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
				p.add(valueField);
				valuePanel.add(p, BorderLayout.NORTH);
			} else {
				loadValues(v.getName());
				valuePanel.add(new JScrollPane(valueList), BorderLayout.CENTER);
			}
			// Components are swapped on a panel that may already be laid out, so it must be
			// revalidated and repainted to show them.
			revalidate();
			repaint();
		}
		super.showPage(direction);
	}

	/** The distinct values of the variable in the sample table (none where there is no table). */
	private void loadValues(String variableName) {
		// Cleared first so a skipped or failed load never shows the previous variable's values.
		values.clear();
		Connection con = ((RulesWizard) wizard).getConnection();
		if (con == null || sampleTable == null || sampleTable.length() == 0) return;
		// Builds a SAS name literal with inner quotes doubled, so a"b becomes "a""b"n.
		String column = "\"" + variableName.replace("\"", "\"\"") + "\"n";
		String sql = "SELECT DISTINCT " + column + " FROM " + sampleTable + " ORDER BY 1";
		try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			while (rs.next()) {
				Object o = rs.getObject(1);
				// Null values are dropped and the rest trimmed, so padded text values show without
				// trailing blanks.
				if (o != null) values.addElement(o.toString().trim());
			}
		} catch (SQLException e) {
			// Emptied again so rows read before the error are not offered.
			values.clear();
			JOptionPane.showMessageDialog(this, e.getMessage(), getName(), JOptionPane.ERROR_MESSAGE);
		}
	}

	public boolean hidePage(int direction) {
		// Only forward moves are checked; going back is always allowed, and with no variable there
		// is nothing to check.
		if ((direction & Wizard.HIDE_NEXT) != 0 && variable != null) {
			boolean ok = variable.isIntervalType() ? isNumber(valueField.getText()) : !valueList.isSelectionEmpty();
			if (!ok) {
				JOptionPane.showMessageDialog(this, RB.getString("message.variablevaluepage.novalue.txt"), getName(),
						JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		return true;
	}

	private static boolean isNumber(String s) {
		try {
			// Trimmed first, so " 3.5 " passes; exponent forms such as "1e3" pass too.
			Double.parseDouble(s.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public String getSelectedOperator() {
		Object op = operatorCombo.getSelectedItem();
		return op == null ? null : op.toString();
	}

	/** The number of an interval rule, or the values of a class rule, comma separated. */
	public String getSelectedValue() {
		if (variable != null && variable.isIntervalType()) return valueField.getText().trim();
		StringBuilder b = new StringBuilder();
		// Joins the selected values in list order, so A and B give "A,B"; no selection gives "".
		for (Object o : valueList.getSelectedValuesList()) b.append(b.length() == 0 ? "" : ",").append(o);
		return b.toString();
	}

	/** The values chosen for a class rule. */
	public List getLstValues() {
		return new ArrayList<Object>(valueList.getSelectedValuesList());
	}
}
