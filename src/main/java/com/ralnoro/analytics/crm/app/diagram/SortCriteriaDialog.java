package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;

import java.awt.Frame;
import java.util.List;

import javax.swing.JPanel;

/**
 * SortCriteriaDialog is the dialog used to set the sort criteria.
 * 
 * <p>
 * The sort criteria are maintained in a list of SortByDO objects, which hold
 * the sort order of each variable. The SortCriteriaDialog edits these sort
 * order settings.
 */

public class SortCriteriaDialog extends BaseDialog {

	/**
	 * List of sort options that the dialog modifies. Contains SortByDO objects.
	 */
	private List _sortByList;
	private SortCriteriaTablePanel _tablePanel;
	private String _subjectId;

	public SortCriteriaDialog(Frame owner, List sortByList, String subjectId) {
		super(owner);
		_sortByList = sortByList;
		_subjectId = subjectId;
		setTitle(AppResources.getResource("SortCriteriaDialog.title"));
		initDialog("maug_sort_criteria");
	}

	public void setWaitingState(boolean waiting) {
		// Locks the table while waiting so the sort list is not edited mid-operation.
		_tablePanel.setEnabled(!waiting);
		super.setWaitingState(waiting);
	}

	/**
	 * Returns the updated sort by list.
	 * 
	 * @return the updated list.
	 */
	public List getUpdatedSortByList() {
		// Reads the table panel's list, not the one passed to the constructor.
		return _tablePanel.getUpdatedSortByList();
	}

	// ***
	// *** BaseDialog overrides.
	// ***

	protected JPanel createContentPanel() {
		// The sort list and subject id are handed to the table panel here. They must therefore be
		// assigned before initDialog.
		_tablePanel = new SortCriteriaTablePanel(_sortByList, _subjectId);
		return _tablePanel;
	}
}
