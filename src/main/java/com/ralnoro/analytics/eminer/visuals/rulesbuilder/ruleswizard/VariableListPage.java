package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ruleswizard;

import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.Variable;
import com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui.VariableSelector;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;

/**
 * The rules wizard's first page: the variable of the rule, chosen in the rules builder's variable
 * selector. The wizard goes on only with a variable chosen.
 */
public class VariableListPage extends BaseWizardPage {
	private final VariableSelector selector;

	public VariableListPage(Wizard wizard, String name, VariableSelector selector) {
		super(wizard, name);
		this.selector = selector;
		setLayout(new BorderLayout());
		add(selector.getUI(), BorderLayout.CENTER);
	}

	public void showPage(int direction) {
		selector.updateUI(false);
		super.showPage(direction);
	}

	public boolean hidePage(int direction) {
		Variable[] selected = selector.getSelectedVariables();
		if ((direction & Wizard.HIDE_NEXT) != 0 && (selected == null || selected.length == 0)) {
			JOptionPane.showMessageDialog(this, RB.getString("message.variablelistpage.novariable.txt"), getName(),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}
}
