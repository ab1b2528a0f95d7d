package com.ralnoro.analytics.eminer.visuals.variables;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.DataValue;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Picks a value of an attribute for a where clause, out of the values that the variables have: one
 * value (a DataValue), or for the "contains" operators several (an Object[]). Cancel gives null.
 */
public class VariablesWherePanelValueDialog extends JDialog {
	private final JList list = new JList();
	private boolean ok;

	public VariablesWherePanelValueDialog(Dialog owner) {
		super(owner, true);
		init();
	}

	public VariablesWherePanelValueDialog(Frame owner) {
		super(owner, true);
		init();
	}

	private void init() {
		JButton okButton = new JButton("OK"), cancelButton = new JButton("Cancel");
		okButton.addActionListener(e -> { ok = true; setVisible(false); });
		cancelButton.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(300, 320);
	}

	/** Shows the values of the variable (by its name or display name) and returns the choice. */
	public Object showDialog(DataFilterReadInterface data, String variable, int operator) {
		setTitle(variable);
		Set<Object> values = new LinkedHashSet<Object>();
		int index = data.getVariableIndex(variable);
		if (index >= 0)
			for (int obs = 0; obs < data.getNumberObservations(null); obs++) {
				Object v = data.getValue(variable, (long) obs);
				if (v != null) values.add(v);
			}
		list.setListData(values.toArray());
		boolean many = operator == VariablesWhereClausePanel.CONTAINS || operator == VariablesWhereClausePanel.NOT_CONTAINS;
		list.setSelectionMode(many ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
		ok = false;
		setVisible(true);
		if (!ok) return null;
		if (many) return list.getSelectedValuesList().toArray();
		Object v = list.getSelectedValue();
		return v == null ? null : new DataValue(v, v.toString());
	}
}
