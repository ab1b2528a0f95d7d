/*
 * Shows the current sort criteria as read-only multi-line text beside a button that runs
 * SelectSortCriteriaCommand with this panel. setSortByList stores a copy of the given list and
 * rebuilds the text, and getSortByList returns that held copy. The waiting state is forwarded to
 * the owning dialog instead of being handled here.
 */
package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.SelectSortCriteriaCommand;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.DataObjectUtil;
import com.ralnoro.analytics.crm.flow.client.SortByDO;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * SortCriteriaPanel shows the current sort criteria and a button to edit them.
 */
public class SortCriteriaPanel extends JPanel {
	/**
	 * Resolved once, when the class is loaded.
	 */
	public static final String SORT_BY_LABEL = AppResources
			.getResource("SortCriteriaPanel.sortByLabel.txt");

	private JTextArea _sortByField;
	private JButton _sortButton;

	private String _subjectId = null;
	/**
	 * Starts empty, but init never calls updateSortField, so the text area stays blank until
	 * setSortByList is called.
	 */
	private List _sortByList = new ArrayList();

	private BaseDialog _dialog;

	/**
	 * Read only by updateSortField, so setting it after setSortByList has no visible effect until
	 * the list is set again.
	 */
	private String _sortByFieldDefaultText;

	public SortCriteriaPanel(BaseDialog dialog) {
		_dialog = dialog;
		init();
	}

	public void setEnabled(boolean enabled) {
		_sortButton.setEnabled(enabled);
		_sortByField.setEnabled(enabled);
	}

	public List getSortByList() {
		return _sortByList;
	}

	public void setSortByList(List sortByList) {
		// An empty list is accepted and shows the default text; null is rejected.
		if (sortByList == null) {
			throw new IllegalArgumentException("sortByList is null.");
		}
		// Make a copy of the passed list.
		_sortByList = DataObjectUtil.copyDataObjectList(sortByList);
		updateSortField();
	}

	public void setSubjectId(String subjectId) {
		_subjectId = subjectId;
	}

	public String getSubjectId() {
		return _subjectId;
	}

	public String getSortByFieldDefaultText() {
		return _sortByFieldDefaultText;
	}

	public void setSortByFieldDefaultText(String byFieldDefaultText) {
		_sortByFieldDefaultText = byFieldDefaultText;
	}

	public void setWaitingState(boolean waiting) {
		_dialog.setWaitingState(waiting);
	}

	public void scrollToTop() {
		// An empty Rectangle sits at the origin, so this scrolls the text area back to its
		// top-left corner.
		_sortByField.scrollRectToVisible(new Rectangle());
	}

	private void init() {
		setLayout(new GridBagLayout());

		GridBagConstraints gc = new GridBagConstraints();

		gc.anchor = GridBagConstraints.NORTHWEST;
		_sortByField = new JTextArea();
		_sortByField.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		_sortByField.setOpaque(false);
		// Borrows a text field's font so the read-only area matches the dialog's input fields.
		_sortByField.setFont(new JTextField().getFont());
		_sortByField.setEditable(false);
		JScrollPane scrollPane = new JScrollPane(_sortByField);
		scrollPane.setPreferredSize(new Dimension(250, 35));
		scrollPane.setMinimumSize(new Dimension(250, 35));
		gc.gridx = 1;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 0, 6);
		add(scrollPane, gc);

		_sortButton = new JButton(AppResources
				.getResource("SortCriteriaPanel.sortButton.txt"));
		_sortButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectSortCriteria();
			}
		});
		gc.gridx = 2;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 0, 0, 0);
		add(_sortButton, gc);
	}

	private void selectSortCriteria() {
		SelectSortCriteriaCommand cmd = new SelectSortCriteriaCommand();
		cmd.execute(this);
	}

	/**
	 * Each entry becomes one line. Entries ascending on "age" and descending on "income" give two
	 * formatted lines joined by a single "\n", with no trailing newline. Any sort order other than
	 * exactly "ascending" uses the descending format.
	 */
	private void updateSortField() {
		if (_sortByList.isEmpty()) {
			if (_sortByFieldDefaultText == null) {
				_sortByField.setText(AppResources
						.getResource("SortCriteriaPanel.noSortCriteria.txt"));
			} else {
				_sortByField.setText(_sortByFieldDefaultText);
			}
		} else {
			StringBuffer buf = new StringBuffer();

			Iterator iter = _sortByList.iterator();
			while (iter.hasNext()) {
				SortByDO sortBy = (SortByDO) iter.next();
				// Adds the separator before every item except the first.
				if (buf.length() > 0) {
					buf.append("\n");
				}
				String key = sortBy.getSortOrder().equals("ascending") ? "SortCriteriaPanel.sortItemAscending.fmt"
						: "SortCriteriaPanel.sortItemDescending.fmt";
				buf.append(AppResources.getResource(key, new Object[] { sortBy
						.getVarRef().getVarName() }));
			}
			_sortByField.setText(buf.toString());
		}
	}
}
