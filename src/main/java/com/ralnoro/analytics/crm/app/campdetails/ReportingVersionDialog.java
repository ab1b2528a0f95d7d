/*
 * Shows a reporting version history in a read-only table and lets the user add one new version
 * with a comment. The table model reads straight from the VersionHistoryDO, so after
 * createNewVersion a table refresh shows the new row. getUpdatedVersionHistory returns that same
 * changed object, and newVersionCreated tells the caller whether it changed. Pressing OK runs
 * UpdateReportingVersionCommand with this dialog.
 */
package com.ralnoro.analytics.crm.app.campdetails;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.commands.UpdateReportingVersionCommand;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.cm.client.VersionHistoryDO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class ReportingVersionDialog extends BaseDialog {

	private VersionHistoryDO _versionHistory;
	private MATable _table;
	private JButton _newVersionButton;
	/**
	 * Set when a version is added and never cleared, which limits each dialog to one new version.
	 */
	private boolean _newVersionCreated = false;
	private boolean _readOnly;
	
	/**
	 * These are resource keys, not display text, and they also serve as the column identifiers.
	 * Their order must match COL_WIDTHS and the column index constants below.
	 */
	private static final String[] COL_NAMES = new String[] {"ReportingVersionDialog.versionCol.txt",
															"ReportingVersionDialog.commentCol.txt",
															"ReportingVersionDialog.createdByCol.txt",
															"ReportingVersionDialog.dateCreatedCol.txt",
															"ReportingVersionDialog.publishedCol.txt",
															"ReportingVersionDialog.publishedByCol.txt",
															"ReportingVersionDialog.datePublishedCol.txt"};
	
	/**
	 * Preferred widths in pixels, parallel to COL_NAMES. They add up to 725, a little over the 700
	 * pixel scroll pane width.
	 */
	private static final int[] COL_WIDTHS = new int[] {75, 150, 100, 100, 100, 100, 100};
	private static final int VERSION_COL = 0;
	private static final int COMMENT_COL = 1;
	private static final int CREATED_BY_COL = 2;
	private static final int DATE_CREATED_COL = 3;
	private static final int PUBLISHED_COL = 4;
	private static final int PUBLISHED_BY_COL = 5;
	private static final int DATE_PUBLISHED_COL = 6;
	
	/**
	 * Constructor.
	 */
	public ReportingVersionDialog(Frame owner, VersionHistoryDO versionHistory, boolean readOnly) {
		super(owner);
		_versionHistory = versionHistory;
		_readOnly = readOnly;
		setTitle(AppResources.getResource("ReportingVersionDialog.title"));
		// Help topic id for this dialog.
		initDialog("maug_reporting_version");
	}
	
	public boolean newVersionCreated() {
		return _newVersionCreated;
	}
	
	public VersionHistoryDO getUpdatedVersionHistory() {
		return _versionHistory;
	}
	
	protected void updateControlStates() {
		// The button is disabled in read-only mode and after the first new version.
		_newVersionButton.setEnabled(!_readOnly && !_newVersionCreated);
	}

	protected JPanel createContentPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane(createTable());
		scrollPane.setPreferredSize(new Dimension(700, 200));
		panel.add(scrollPane, BorderLayout.CENTER);
		return panel;
	}
	
	private JComponent createTable() {
		_table = new MATable(new VersionTableModel(), new VersionTableColumnModel());
		_table.setCellSelectionEnabled(false);
		_table.setRowHeight(20);
		_table.setFocusable(false);
		return _table;
	}
	
	protected void createLeftButtons(JPanel buttonPanel) {
		_newVersionButton = new JButton(AppResources.getResource("ReportingVersionDialog.newVersionButton.txt"));
		_newVersionButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newVersion();
			}
		});
		buttonPanel.add(_newVersionButton);
	}
	
	private void newVersion() {
		VersionCommentDialog dialog = new VersionCommentDialog(this);
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		dialog.show();
		// Only OK in the comment dialog changes anything. Cancelling leaves the history, the flag
		// and the button as they were.
		if (dialog.okClicked()) {
			// The new version is recorded under the current application user, with the entered
			// comment.
			_versionHistory.createNewVersion(MAApp.getInstance().getMAUser(), dialog.getComment());
			// The refresh rereads the model so the added entry appears, and then the flag and
			// button state follow.
			_table.refreshTable();
			_newVersionCreated = true;
			updateControlStates();
		}
	}
	
	private class VersionTableModel extends AbstractTableModel {

		public int getColumnCount() {
			return COL_NAMES.length;
		}
		
		public String getColumnName(int col) {
			return AppResources.getResource(COL_NAMES[col]);
		}

		public int getRowCount() {
			return _versionHistory.getVersionEntries().size();
		}

		public Object getValueAt(int row, int col) {
			Object rval = null;
			// The row index maps directly onto the history's entry list, which is fetched again on
			// every call.
			VersionEntryDO version = _versionHistory.getVersionEntries().get(row);
			switch (col) {
				case VERSION_COL:
					rval = Integer.toString(version.getVersionIndex());
					break;
				case COMMENT_COL:
					rval = version.getComment();
					break;
				case CREATED_BY_COL:
					rval = version.getCreatedBy();
					break;
				case DATE_CREATED_COL:
					rval = TextFormatter.formatDate(version.getDateCreated());
					break;
				case PUBLISHED_COL:
					// Displayed with the application's yes and no constants rather than as a
					// boolean.
					rval = version.isPublished() ? Const.YES_VALUE : Const.NO_VALUE;
					break;
				case PUBLISHED_BY_COL:
					rval = version.getPublishedBy();
					break;
				case DATE_PUBLISHED_COL:
					rval = TextFormatter.formatDate(version.getDatePublished());
					break;
			}
			// A column index outside the switch falls through and yields null.
			return rval;
		}
	}
	
	private class VersionTableColumnModel extends DefaultTableColumnModel {
		public VersionTableColumnModel() {
			for (int i = 0; i < COL_NAMES.length; i++) {
            	TableColumn col = new TableColumn(i);
            	// The header is taken from the same resource key as the model's getColumnName, so
            	// both give the same text.
            	col.setHeaderValue(AppResources.getResource(COL_NAMES[i]));
            	col.setIdentifier(COL_NAMES[i]);
            	col.setPreferredWidth(COL_WIDTHS[i]);
            	TextCellRenderer r = null;
            	
        		// Date columns are right aligned, and all other columns use the renderer's default
        		// alignment. Both kinds mark editable cells, but AbstractTableModel's
        		// isCellEditable returns false, so no cell here counts as editable.
        		if (i == DATE_CREATED_COL || i == DATE_PUBLISHED_COL) {
        			r = new TextCellRenderer(SwingConstants.RIGHT);
        			r.setEditableCellsMarked(true);
        			col.setCellRenderer(r);
        		} else {
        			r = new TextCellRenderer();
        			r.setEditableCellsMarked(true);
        			col.setCellRenderer(r);
        		}
            	addColumn(col);
			}
		}
	}
	
	protected void handleOKClicked() {
		// OK hands this dialog to the command, and the command decides what is saved.
		UpdateReportingVersionCommand cmd = new UpdateReportingVersionCommand();
		cmd.execute(this);
	}
}
