package com.ralnoro.analytics.crm.plugins.masmcpi.campaign;

import com.ralnoro.analytics.crm.app.sharing.UserGroupComparator;
import com.ralnoro.analytics.crm.app.table.BooleanTableCell;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MAStandardDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SortableTable;
import com.ralnoro.workspace.MessageUtil;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The ApprovalConfigurationDialog is for laying out a dialog where users
 * can select which users and groups have permission to approve.
 *
 */
class ApprovalConfigurationDialog extends MAStandardDialog {

	/**
	 * Header resource keys. Their order must match APPROVAL_COL (0) and NAME_COL (1), and the
	 * array length sets the table's column count.
	 */
	private final static String TABLE_COL_NAMES [] =
		{	"Approve.approveCol.txt",
			"Approve.nameCol.txt"
		};

	private final static int APPROVAL_COL = 0;
	private final static int NAME_COL = 1;

	private final static String SELECT_ALL_ACTION = "selectAll";
	private final static String CLEAR_ALL_ACTION = "clearAll";

	/**
	 * The resize floor below is exactly 90% of this opening size: 450 * 0.9 = 405 and 440 * 0.9 =
	 * 396. The user can shrink the dialog a little, but not further.
	 */
	private final static int MIN_WIDTH = 450;
	private final static int MIN_HEIGHT = 440;
	private final static int MIN_RESIZE_WIDTH = 405;
	private final static int MIN_RESIZE_HEIGHT = 396;

	private final static Dimension PREFERRED_SIZE = new Dimension(
			MIN_WIDTH, MIN_HEIGHT);

	/**
	 * This is the caller's list. It is rewritten only in copyDataToModel, so closing without
	 * saving leaves it as it was passed in.
	 */
	private List approvalUsers;
	/**
	 * Sorted copies of the caller's entries. Checkbox changes land here and never touch the
	 * caller's objects.
	 */
	private List tableData;
	private SortableTable userTable;
	private ApprovalTableModel userModel;

	private JButton selectAll;
	private JButton clearAll;

	public ApprovalConfigurationDialog(Dialog parent, List users) {		
		super(parent);
		
		approvalUsers = users;
		copyDataForModel(users);
		addComponentListener(new MinimumFrameSize(MIN_RESIZE_WIDTH,
				MIN_RESIZE_HEIGHT));

		ConsoleLog.logDebug(getClass().getName());
	}

	/**
	 * Copy the users list, approvalUsers, into the tableData list
	 * which will then get loaded into the JTable.
	 */
	private void copyDataForModel(List users) {
		// Each entry is rebuilt field by field so that edits cannot reach the caller's objects
		// before save. Only id, name, edit and group flag are carried over.
		tableData = new ArrayList();
		UserAndGroupDO ug = null;
		
		for (int i = 0; i < users.size(); i++) {
			UserAndGroupDO copy = (UserAndGroupDO)users.get(i);
			ug = new UserAndGroupDO();
			ug.setId(copy.getId());
			ug.setName(copy.getName());
			ug.setEdit(copy.getEdit());
			ug.setIsAGroup(copy.getIsAGroup());
			tableData.add(ug);
		}
		
		// Sort the copied list with the user/group comparator.
		Collections.sort(tableData, new UserGroupComparator());
	}

    /**
     * Fixed size whatever the content, so pack() in doLayoutWidgets opens the dialog at 450x440.
     */
    public Dimension getPreferredSize() {
        return PREFERRED_SIZE;
    }

	protected void doInitialize() {

        setTitle(SMCResources.getString("Approve.dialogTitle.txt"));
        setHelpTopic("smc_approval");
        setHelpProduct("masmcpi");
        setModal(true);
        setResizable(true);
        
        // Create and lay out the table.
        userModel = new ApprovalTableModel();
		// Rows can be re-sorted by the table, so view row indexes may differ from tableData
		// indexes. The name renderer maps them back.
		userTable = new SortableTable(
				userModel, new ApprovalColumnModel());

        userTable.setShowGrid(false);

        selectAll = new JButton();
        selectAll.setText(SMCResources.getString("Approve.selectAll.txt"));
        selectAll.setActionCommand(SELECT_ALL_ACTION);
        selectAll.addActionListener(this);

        clearAll = new JButton();
        clearAll.setText(SMCResources.getString("Approve.clearAll.txt"));
        clearAll.setActionCommand(CLEAR_ALL_ACTION);
        clearAll.addActionListener(this);
    }

	protected void doLayoutWidgets() {

		JPanel content = new JPanel();
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 20, 10));
		content.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		
		c.insets = new Insets(2, 2, 2, 2);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		// The scroll pane fills the first row and takes all spare height. The button row below
		// gets weighty 0 and keeps its natural height.
		c.gridwidth = GridBagConstraints.REMAINDER;

		JScrollPane ps = new JScrollPane(userTable);
		content.add(ps, c);

		c.gridwidth = 1;
		c.anchor = GridBagConstraints.EAST;
		c.weighty = 0;
		// The glue takes the leftover width, which pushes both buttons against the right edge.
		content.add(Box.createHorizontalGlue(), c);
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		content.add(selectAll, c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		content.add(clearAll, c);

		getContentPane().add(content);
		pack();

	}

	/**
	 * Always succeeds. Requiring an approver is handled separately in doValidateData.
	 */
	protected boolean doSaveToModel() {
		copyDataToModel();
		return true;
	}

	/**
	 * Copy the tableData list based on the state of the user selected checkboxes
	 * back into the approvalUsers list which the UI uses.
	 */
	private void copyDataToModel() {

        // The caller's list is emptied and refilled in place, so every holder of that reference
        // sees the change. Afterwards it holds the sorted copies, not the original objects.
        approvalUsers.clear();
		
		for (int i = 0; i < tableData.size(); i++) {
			approvalUsers.add(tableData.get(i));
		}
		
	}

	protected boolean doSetValuesToWidgets() {
		return true;
	}

	protected boolean doValidateData() {

		boolean atLeastOneSelected = false;
		
		// If there are no users selected to have the approve right,
		// the user is notified with an error message and
		// validation fails.
		int i = 0;
		// Stops at the first checked row. With no rows, atLeastOneSelected stays false, the error
		// is shown and validation fails.
		while ((i < approvalUsers.size()) && !atLeastOneSelected) {
			atLeastOneSelected = ((UserAndGroupDO)tableData.get(i)).getEdit();
			i++; 
		}

		if (!atLeastOneSelected) {
			MessageUtil.displayMessage(SMCResources.getString("Approve.atLeastOneUserRequired.txt"), 
					JOptionPane.ERROR_MESSAGE);
		}

		return atLeastOneSelected;
	}

	
	public void actionPerformed(ActionEvent action) {
		super.actionPerformed(action);

		if (action.getActionCommand().equals(SELECT_ALL_ACTION)) {
			
			selectAllCanApprove();
			// The buttons change the entries directly, bypassing setValueAt, so the whole table
			// has to be told to repaint.
			userModel.fireTableDataChanged();

		}
		else if (action.getActionCommand().equals(CLEAR_ALL_ACTION)) {

			clearAllCanApprove();
			userModel.fireTableDataChanged();
		}
	}

	/**
	 * Select all the checkboxes.
	 *
	 */
	private void selectAllCanApprove() {
		for (int i = 0; i < tableData.size(); i++) {
			UserAndGroupDO ug = (UserAndGroupDO)tableData.get(i);
			ug.setEdit(true);
		}
	}

	/**
	 * Clear the state of all the checkboxes.
	 *
	 */
	private void clearAllCanApprove() {
		for (int i = 0; i < tableData.size(); i++) {
			UserAndGroupDO ug = (UserAndGroupDO)tableData.get(i);
			ug.setEdit(false);
		}
	}

	/**
	 * Class to handle putting the data into the JTable for the user.
	 *
	 */
	private class ApprovalTableModel extends AbstractTableModel {

		public int getColumnCount() {
			return TABLE_COL_NAMES.length;
		}

		public int getRowCount() {
			if (tableData == null)
				return 0;
			
			return tableData.size();
		}
		/**
		 * Only the checkbox column is editable; names are read-only.
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			if (columnIndex != APPROVAL_COL)
				return false;

			return true;
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			if (tableData == null || tableData.size() == 0)
				return null;

			Object rval = null;
			UserAndGroupDO user = (UserAndGroupDO)tableData.get(rowIndex);

			switch (columnIndex) {			
				case APPROVAL_COL:
					rval = new Boolean(user.hasEdit());
					break;
				case NAME_COL :
					rval = new String(user.getName());
					break;
			}

			return rval;
		}

		/**
		 * setValueAt updates the UserAndGroupDO object's edit (approval) setting, for whether
		 * a user / group has the right to approve. These UserAndGroupDO objects are where the
		 * data for this class is held in the tableData list.
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			UserAndGroupDO user = (UserAndGroupDO)tableData.get(rowIndex);

			// Only column 0 (APPROVAL_COL) is written. A value that is not a Boolean throws
			// ClassCastException.
			if (columnIndex == 0)
				user.setEdit(((Boolean)aValue).booleanValue() ? true : false);
		}		
	}

	/**
	 * Define the columns for the table.
	 *
	 */
	private class ApprovalColumnModel extends DefaultTableColumnModel {

		public ApprovalColumnModel() {
			// Column i is bound to model column i, so the column order follows TABLE_COL_NAMES.
			for (int i = 0; i < TABLE_COL_NAMES.length; i++) {
				TableColumn col = new TableColumn(i);
				if (i == NAME_COL) {
					col.setCellRenderer(createUserGroupCellRenderer());
                	col.setHeaderValue(
							SMCResources.getString(TABLE_COL_NAMES[i]));
                	col.setPreferredWidth(200);
				} else {
					col.setCellRenderer(new BooleanTableCell(false));
					col.setCellEditor(new BooleanTableCell(false));
					String colName =
						SMCResources.getString(TABLE_COL_NAMES[i]);
					col.setHeaderValue(colName);

					// We want the column to be as slim as possible,
					// so set the width to that of the column name.
					JLabel dummy = new JLabel(colName);
					// A throwaway label measures the header text so the checkbox column is no
					// wider than its title. The name column starts at 200 pixels.
					col.setPreferredWidth(dummy.getPreferredSize().width);
				}
				addColumn(col);
			}
		}

		/**
		 * Create a renderer for the name column that displays
		 * group names in bold.
		 */
		private TableCellRenderer createUserGroupCellRenderer() {
			DefaultTableCellRenderer label = new DefaultTableCellRenderer() {
				public Component getTableCellRendererComponent(
						JTable table,
						Object value,
						boolean isSelected,
						boolean hasFocus,
						int row,
						int column) {

					// The super call resets text, colours and font on this shared label for every
					// cell. Because of that, bold set for a group row does not carry over to the
					// next row.
					super.getTableCellRendererComponent(table,
							value, isSelected, hasFocus, row, column);

					// row is a view index. After sorting, it must be mapped to the tableData
					// index, or another entry's group flag would decide the font.
					int actualRow = ((SortableTable)table).convertMARowIndexToMAModel(row);
					UserAndGroupDO user = (UserAndGroupDO) tableData.get(actualRow);
					if(user.getIsAGroup()){
						setFont(getFont().deriveFont(Font.BOLD));
					}

					return this;
				}
			};
			return label;
		}
	}
}
