package com.ralnoro.analytics.eminer.visuals.variables;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The where panel of a variables editor: one where clause over the variables' attributes, with Apply
 * (button 1), which hands the clause to the variables table's filter, and Reset (button 4), which
 * clears it.
 */
public class VariablesWherePanel extends JPanel implements DataFilterListenerInterface {
	public static final int APPLY_BUTTON = 1;
	public static final int RESET_BUTTON = 4;

	private final ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
	/** The Apply and Reset buttons, side by side. */
	static class Buttons extends JPanel {
		final JButton applyButton;
		final JButton resetButton;

		Buttons(ResourceBundle rb) {
			super(new GridLayout(1, 2, 4, 0));
			applyButton = new JButton(ResourceLoader.getResourceString(rb, "WherePanel.apply.txt", "Apply"));
			resetButton = new JButton(ResourceLoader.getResourceString(rb, "WherePanel.reset.txt", "Reset"));
			add(applyButton);
			add(resetButton);
		}
	}

	final Buttons buttons = new Buttons(rb);
	private VariablesWhereClausePanel clause = new VariablesWhereClausePanel();
	private DataFilterReadInterface data;

	public VariablesWherePanel() {
		super(new BorderLayout());
		add(clause, BorderLayout.CENTER);
		add(buttons, BorderLayout.EAST);
		buttons.applyButton.addActionListener(e -> apply());
		buttons.resetButton.addActionListener(e -> reset());
	}

	public boolean setData(DataFilterReadInterface data) {
		if (this.data != null) this.data.removeDataFilterListener(this);
		this.data = data;
		if (data == null) return false;
		data.addDataFilterListener(this);
		remove(clause);
		clause = new VariablesWhereClausePanel(data);
		add(clause, BorderLayout.CENTER);
		revalidate();
		return true;
	}

	public JButton getButton(int button) {
		return button == APPLY_BUTTON ? buttons.applyButton : button == RESET_BUTTON ? buttons.resetButton : null;
	}

	public JPanel getButtonPanel() {
		return buttons;
	}

	/** The clause entered, or null for none. */
	public String getWhereClause() {
		String c = clause.getClause(false);
		return c == null || c.trim().length() == 0 ? null : c;
	}

	public void apply() {
		if (data != null) data.applyWhereClause(getWhereClause(), true);
		clause.setApplied();
	}

	public void reset() {
		if (data != null) {
			data.applyWhereClause(null, true);
			clause.refresh(data);
		}
	}

	/** The variables' attributes changed: the clause's choices are read again. */
	public void dataFilterChanged(DvrDataFilterEvent evt) {
		if (data != null) clause.refresh(data);
	}

	public void dispose() {
		if (data != null) data.removeDataFilterListener(this);
		clause.dispose();
		data = null;
	}
}
