package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.lists.ListStoredProcsPanel;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.flow.client.StoredProcDetailDO;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JPanel;

/**
 * SelectStoredProcDialog class implements the dialog component for viewing the
 * list of stored procedures. This dialog allows users to select a stored
 * procedure.
 */

public class SelectStoredProcDialog extends BaseDialog {

	/**
	 * The list panel used to display the stored procedures.
	 */
	private ListStoredProcsPanel _listPanel;

	/**
	 * list of the stored procedures to display.
	 */
	private List _storedProcList;

	/**
	 * Constructor
	 * 
	 * @param owner
	 *            the owning frame
	 * @param storedProcList
	 *            the stored procedures to list
	 */
	public SelectStoredProcDialog(Frame owner, List storedProcList) {
		super(owner);
		setTitle(AppResources
				.getResource("SelectStoredProcDialog.title"));
		// createContentPanel reads this field, so it is assigned before initDialog runs.
		_storedProcList = storedProcList;
		initDialog("maug_sel_stored_proc");

	}

	/**
	 * Gets the selected stored procedure.
	 * 
	 * @return the selected stored procedure object
	 */
	public StoredProcDetailDO getSelectedStoredProc() {
		// _listPanel exists only once createContentPanel has run.
		return _listPanel.getSelectedStoredProc();
	}

	/**
	 * Passes the subjects to match the stored procedures against to the list
	 * panel.
	 * 
	 * @param fromSubject
	 *            the selected subject in the source node.
	 * @param toSubject
	 *            the selected subject in the target node.
	 * @param autoSelectFilter
	 *            if true, selects the filter options based on the selected
	 *            subjects.
	 */
	public void setMatchedSubjects(String fromSubject, String toSubject,
			boolean autoSelectFilter) {
		_listPanel.setMatchedSubjects(fromSubject, toSubject, autoSelectFilter);
	}

	protected void updateControlStates() {
		// A negative model row means nothing is selected, so OK stays disabled until a stored
		// procedure is picked.
		setOKButtonEnabled(_listPanel.getSelectedModelRow() >= 0);
	}

	protected JPanel createContentPanel() {
		_listPanel = new ListStoredProcsPanel(_storedProcList);
		// No border here, so the dialog supplies the only frame.
		_listPanel.setBorder(null);
		_listPanel.setPreferredSize(new Dimension(600, 300));

		_listPanel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The list panel reports selection changes and double-clicks as action commands. A
				// double-click confirms the dialog the same way the OK button does.
				if (evt.getActionCommand().equals("selectionChanged")) {
					updateControlStates();
				} else if (evt.getActionCommand().equals("doubleClick")) {
					doOKClick();
				}
			}
		});

		return _listPanel;

	}

}
