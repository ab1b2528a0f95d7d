/*
 * Where-clause dialog opened by RulesSelector's Where button, built around a WherePanel bound to
 * the selector's rules table. The constructor builds the GUI, sets the Delete button from the
 * selector's query text, then packs and shows itself. On OK the panel's clause is applied and
 * copied into the selector's query area, and the selector's combo, column order, widths, renderer
 * and sort are refreshed before the dialog closes.
 */
package com.ralnoro.analytics.eminer.visuals.ruleselector;

import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.HelpDialog;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.graphics.silk.ui.WherePanel;
import com.ralnoro.graphics.silk.util.table.TableSorter;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JPanel;

public class WhereBuilder extends EMDialog {
	private WherePanel m_wp;
	boolean m_isApplied = false;

	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");

	private RulesSelector ruleSelector;

	private final String WHEREADD = "whereadd";
	private final String WHERECUSTOM = "wherecustom";
	private final String WHEREDELETE = "wheredelete";

	private final int WPWIDTH = 600;
	private final int WPHEIGHT = 150;
	private TableSorter tblSorter;
  private JButton btnDelete;

	/**
	 * editor must be a RulesSelector; any other EMDialog makes this cast fail.
	 */
	public WhereBuilder(EMDialog editor) {
		ruleSelector = (RulesSelector) editor;
		createGUI();
		postCreateGUI();
		setResizable(false);
		pack();
		setVisible(true);
	}

	private void createGUI() {
		setTitle(RB.getString("ruleselector.wherebuilder.title"));

		m_wp = new WherePanel();
		m_wp.setData(ruleSelector.getTransposeTable());

		// Buttons 1 and 4 of the WherePanel are taken out of its button panel; buttons 0, 2 and 3
		// stay and get mnemonic text.
		JButton btnApply = m_wp.getButton(1);
		JPanel btnPanel = m_wp.getButtonPanel();
		btnPanel.remove(btnApply);

		JButton btnReset = m_wp.getButton(4);
		btnPanel.remove(btnReset);

		JButton btnAdd = m_wp.getButton(0);
		VisualUtilities.setup(btnAdd, RB.getString("mnemonic.tm.whereadd.shortcut.txt"));

		JButton btnCustom = m_wp.getButton(2);
		VisualUtilities.setup(btnCustom, RB.getString("mnemonic.tm.wherecustom.shortcut.txt"));

		btnDelete = m_wp.getButton(3);
		VisualUtilities.setup(btnDelete, RB.getString("mnemonic.tm.wheredelete.shortcut.txt"));

		m_wp.setPreferredSize(new java.awt.Dimension(WPWIDTH, WPHEIGHT));
		// The inherited mainPanel is replaced by the WherePanel in the content pane.
		remove(mainPanel);
		getContentPane().add(m_wp, BorderLayout.CENTER);
	}

	private void postCreateGUI() {
		// Delete starts enabled only when the selector already shows a non-empty clause.
		if ((ruleSelector.getTxaQuery().getText() != null) && (ruleSelector.getTxaQuery().getText().length() > 0))
			btnDelete.setEnabled(true);
		else
			btnDelete.setEnabled(false);
	}

	public void term() {
		m_wp.removeAll();
		m_wp = null;
		super.term();
	}

	protected void onOK() {
		m_wp.apply();
		ruleSelector.getTxaQuery().setText(m_wp.getWhereClause());
        // An empty item that is not in the list leaves no entry selected, and the resulting item
        // event finds index -1, so itemStateChanged writes nothing.
        ruleSelector.getCmbBox().getModel().setSelectedItem("");
		ruleSelector.moveTransopseColumnToStart();
		ruleSelector.adjustColumnWidth();
		// The renderer goes on view position 0, where the previous call keeps the Transpose
		// column.
		ruleSelector.setTransposeTableCellRenderer(0);
		tblSorter = ((TableSorter) ruleSelector.getTransposeTable().getTable().getModel());
	    tblSorter.sortByColumn(ruleSelector.getTransposeTable().getTable(), tblSorter.getSortColumnIndex(), tblSorter.getSortOrder() == 0, true);
		super.onOK();
	}

	public void onHelp() {
		try {
			HelpDialog hdlog = new HelpDialog("buildwhereclause_1", this);
			HelpDialog.showDialog(hdlog);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	/**
	 * Only OK and Cancel; the WherePanel supplies its own editing buttons.
	 */
	protected List getButtons() {
		ArrayList list = new ArrayList();

		list.add(btnOk);
		list.add(btnCancel);

		return list;
	}
}
