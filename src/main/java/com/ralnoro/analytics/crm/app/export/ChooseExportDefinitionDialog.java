package com.ralnoro.analytics.crm.app.export;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.lists.ListExportDefinitionsPanel;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * 
 * A dialog for choosing export definitions that apply to an export type
 */
public class ChooseExportDefinitionDialog extends BaseDialog {
	/** the selection list */
	private List _exportDefs;

	/** Filters to apply to the list of exportDefs. */
	private List _filters;
	/** Panel containing the list of export definitions. */
	private ListExportDefinitionsPanel _defsPanel;

	/**
	 * Creates a ChooseExportDefinitionDialog with the given parent frame.
	 * 
	 * @param owner
	 *            The parent frame.
	 */
	public ChooseExportDefinitionDialog(Frame owner, List exportDefs, List filters) {
		super(owner);
		setTitle(AppResources
				.getResource("ChooseExportDefDialog.title"));
		// Both are assigned before initDialog. createContentPanel reads them to build _defsPanel.
		_exportDefs = exportDefs;
		_filters = filters;
		initDialog("maug_select_export_def");
	}

	/**
	 * Returns null when no definition is selected.
	 */
	public String getSelectedExportDefId() {
		String rval = null;
		ExportDefinitionConciseInfoDO def = _defsPanel.getSelectedExportDef();
		if (def != null) {
			rval = def.getId();
		}
		return rval;
	}

	/**
	 * Performs actions when the dialog is closed.
	 */
	protected void cleanup() {
		_defsPanel.windowClosed();
	} // end cleanup method.

	/**
	 * Creates and returns the content panel for the dialog.
	 * 
	 * @return The JPanel instance for the dialog's content.
	 */
	protected JPanel createContentPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		JLabel tableLabel = new JLabel(
				AppResources
						.getResource("ChooseExportDefDialog.table.control.label"));

		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.WEST;
		gc.weightx = 1.0;
		gc.insets = new Insets(0, 0, 2, 0);
		panel.add(tableLabel, gc);

		_defsPanel = new ListExportDefinitionsPanel(_exportDefs, _filters);
		_defsPanel.setPreferredSize(new Dimension(500, 300));
		_defsPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// "selectionChanged" keeps the OK button in step with the selection. "doubleClick" behaves
		// like pressing OK.
		_defsPanel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (evt.getActionCommand().equals("selectionChanged"))
					updateControlStates();
				else if (evt.getActionCommand().equals("doubleClick"))
					doOKClick();
			}
		});

		Action doRowSelect = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				doOKClick();
			}
		};

		// Enter in the table is bound to the same OK action as a double-click.
		_defsPanel.getTableInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "doRowSelect");
		_defsPanel.getTableActionMap().put("doRowSelect", doRowSelect);

		// Places the list in the second row, below the label. It takes all extra space and drops
		// the 2-pixel gap used under the label.
		gc.gridy = 1;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 0, 0);
		panel.add(_defsPanel, gc);
		return panel;
	} // end createContentPanel method.

	/**
	 * Sets the waiting state of the dialog and its list panel.
	 * 
	 * @param waiting
	 *            Flag specifying whether waiting to respond to user input.
	 */
	public void setWaitingState(boolean waiting) {
		// The list panel is updated before the base dialog's own controls.
		_defsPanel.setWaitingState(waiting);
		super.setWaitingState(waiting);
	}

	/**
	 * Enables the OK button only when a row is selected.
	 */
	protected void updateControlStates() {
		// A model row of -1 means nothing is selected, which disables OK.
		setOKButtonEnabled(_defsPanel.getSelectedModelRow() >= 0);
	}
}
