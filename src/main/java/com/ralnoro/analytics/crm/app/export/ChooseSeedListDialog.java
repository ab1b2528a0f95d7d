package com.ralnoro.analytics.crm.app.export;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.lists.ListSeedListsPanel;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * 
 * A dialog for choosing seed lists that apply to an export type
 */
public class ChooseSeedListDialog extends BaseDialog {

	/** the selection list */
	private List _seedLists;

	/** Filters to apply to the list of seedLists. */
	private List _filters;
	/** Panel containing the list of seed lists. */
	private ListSeedListsPanel _listsPanel;

	/**
	 * Creates a ChooseSeedListDialog with the given parent frame.
	 * 
	 * @param owner
	 *            The parent frame.
	 */
	public ChooseSeedListDialog(Frame owner, List seedLists, List filters) {
		super(owner);
		setTitle(AppResources.getResource("ChooseSeedsListDialog.title"));
		// Assigned before initializeUI, which builds _listsPanel from them.
		_seedLists = seedLists;
		_filters = filters;
		initializeUI();
	}

	/**
	 * Requires a selected row. The panel's model row is used directly as an index into _seedLists.
	 */
	public SeedListConciseInfoDO getSelectedList() {
		return (SeedListConciseInfoDO) _seedLists.get(_listsPanel
				.getSelectedModelRow());
	}

	/**
	 * Performs actions when the dialog is closed.
	 */
	protected void cleanup() {
		_listsPanel.windowClosed();
	}

	/**
	 * Initializes the visual components of the dialog.
	 */
	private void initializeUI() {
		JPanel mainPanel = new JPanel(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		// createListsPanel creates _listsPanel, so it must run before setSelectedRow below.
		mainPanel.add(createListsPanel(), BorderLayout.CENTER);
		mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);
		// Preselects the first row, then syncs the OK button with that selection.
		_listsPanel.setSelectedRow(0);
		updateControlStates();
	}

	private JComponent createListsPanel() {
		_listsPanel = new ListSeedListsPanel(_seedLists, _filters);
		_listsPanel.setPreferredSize(new Dimension(500, 300));
		// "selectionChanged" updates the OK button. "doubleClick" acts as OK.
		_listsPanel.addActionListener(new ActionListener() {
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

		// Enter in the table triggers OK as well.
		_listsPanel.getTableInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "doRowSelect");
		_listsPanel.getTableActionMap().put("doRowSelect", doRowSelect);
		return _listsPanel;
	}

	/**
	 * Creates the panel containing the OK and Cancel buttons.
	 * 
	 * @return The button panel.
	 */
	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel
				.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// The glue pushes the buttons to the right edge, with a 15-pixel gap between OK and
		// Cancel.
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(createOKButton());
		buttonPanel.add(Box.createHorizontalStrut(15));
		buttonPanel.add(createCancelButton());

		return buttonPanel;
	}

	/**
	 * Sets the waiting state of the dialog and its list panel.
	 * 
	 * @param waiting
	 *            Flag specifying whether waiting to respond to user input.
	 */
	public void setWaitingState(boolean waiting) {
		_listsPanel.setWaitingState(waiting);
		super.setWaitingState(waiting);
	}

	/**
	 * Enables the OK button only when a row is selected.
	 */
	protected void updateControlStates() {
		// A model row of -1 means no row is selected, which disables OK.
		setOKButtonEnabled(_listsPanel.getSelectedModelRow() >= 0);
	}
}
