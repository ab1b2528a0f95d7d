package com.ralnoro.analytics.crm.app.sharing;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.table.ComboCellEditor;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.MutableTablePanel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Panel for managing permissions.  Contains a table of user/group names and permissions,
 * which is populated by selecting users and groups from another dialog.
 */
public class SharingPanel extends JPanel
{
    /**
     * Holds clones of the caller's user/group objects, sorted by name. Table rows are these same
     * objects, so permission edits in the table land here and getUserRoles returns them.
     */
    protected List _allUsers;
    /**
     * Approver names, matched against UserAndGroupDO.getName(). Null when no approvers were given;
     * getColumnValue then treats nobody as an approver.
     */
    private List _approvers;
    private MATable _table;
    private SharingTableModel _tableModel;
    private JButton _membersButton;
    private boolean _editable = true;
    private MutableTablePanel _tablePanel;

    // Column names for table of roles
    private static final String COL_NAMES[] =
    {
        "SharingPanel.nameCol.txt",
        "SharingPanel.permissionCol.txt"
    };
    /**
     * These indexes must match the order of COL_NAMES, because they serve both as model column
     * numbers and as positions in that array.
     */
    private static final int NAME_COL       = 0;
    private static final int PERMISSION_COL = 1;

    /**
     * Creates a new panel to manage permissions from a list of UserAndGroupDO objects.  These
     * objects can reference both users and groups, so this method effectively allows configuration
     * of user/group permissions.  Note that the set of user/group permissions should not be null.
     * 
     * @param userRoles Table of user roles containing all system users and groups.
     */
    public SharingPanel(List userRoles)
    {
        // Clone the incoming list of users, so we can work without affecting the source table.
        _allUsers = new ArrayList();
        Iterator iter = userRoles.iterator();
        while (iter.hasNext()) {
            UserAndGroupDO ugdo = (UserAndGroupDO) iter.next();
            _allUsers.add(ugdo.clone());
        }
        // Only the cloned list is sorted, so the caller's list keeps its order. initTableModel
        // adds rows in this name order.
        Collections.sort(_allUsers, new UserAndGroupComparator());
        // init() must run after _allUsers is filled, because initTableModel reads it. userRoles
        // must not be null, since its iterator is taken above.
        init();
    }

    public SharingPanel(List userRoles, List approvers) {
        // Clone the incoming list of users, so we can work without affecting the source table.
        _allUsers = new ArrayList();
        Iterator iter = userRoles.iterator();
        while (iter.hasNext()) {
            UserAndGroupDO ugdo = (UserAndGroupDO) iter.next();
            _allUsers.add(ugdo.clone());
        }
        if (approvers != null)
            _approvers = new ArrayList(approvers);
        // Sorting and init() come after _approvers is set, so the first display of the permission
        // column already knows the approvers.
        Collections.sort(_allUsers, new UserAndGroupComparator());
        init();
    }

    /**
     * Returns the user roles, after changes have been applied via the permissions panel.
     * 
     * @return The full list of users/groups, including their current permissions.
     */
    public List getUserRoles()
    {
        // Returns the internal list itself, not a copy. Changes the caller makes to it also affect
        // the panel.
        return _allUsers;
    }

    /**
     * Set whether or not the permissions list is editable.  editable is true by default
     * but can be set to false to prevent the user from adding, removing or changing
     * user/group permissions.
     * 
     * @param editable Set this to true or false to enable or disable edit functionality.
     */
    public void setEditable(boolean editable)
    {
        // Only stores the flag. Button states are not refreshed here; call updateButtonStates
        // afterwards to apply it at once.
        _editable = editable;
    }

    /**
     * Updates the enabled state of the panel's add/remove buttons.
     * 
     * Normally button states are set each time the selection changes in the table that
     * belongs to the panel.  However, the panel can be edited externally, outside
     * the context of a panel change event, in which case this method lets the caller
     * bring the buttons up to date.
     */
    public void updateButtonStates()
    {
        _tablePanel.getButtonPanel().updateButtonStates();
    }

    /**
     * Invoked when the Add button is clicked.  Displays the Select Invividuals And Groups
     * dialog.  Subclasses that override this method should do so in order to filter out or
     * modify any users or groups to be added.
     * 
     * @return Collection of users/groups to be added, or null if nothing to add.
     */
    protected List selectUsersAndGroups()
    {
        // The top-level ancestor must be a Dialog, otherwise this cast throws ClassCastException.
        SelectUsersAndGroupsDialog dialog = new SelectUsersAndGroupsDialog((Dialog)getTopLevelAncestor(), _allUsers);
        // A cancelled dialog yields null, which onAdd treats as nothing to add.
        if (AppHelper.showDialog(dialog))
        {
            return dialog.getSelectedUsersAndGroups();
        }
        else
        {
            return null;
        }
    }

    /**
     * Invoked when the Members button is clicked.  Displays the Group Members dialog. 
     * 
     * @param allUsers Master table of all users and groups
     * @param ugdo The particular group being shown
     */
    protected void showGroupMembers(List allUsers, UserAndGroupDO ugdo)
    {
        // Same cast rule as selectUsersAndGroups: the panel must sit inside a Dialog.
        GroupMembersDialog dialog = new GroupMembersDialog((Dialog)getTopLevelAncestor(), allUsers, ugdo);
        AppHelper.showDialog(dialog);
    }

    /**
     * Initialize the panel.
     */
    private void init()
    {
        // Order matters. createTablePanel installs a selection listener that calls
        // updateControlStates, which uses _membersButton. The button only exists after
        // createButtonPanel, and rows are loaded only after both panels exist.
        setLayout(new BorderLayout());
        _tablePanel = createTablePanel();
        add(_tablePanel, BorderLayout.CENTER);
        add(createButtonPanel(), BorderLayout.SOUTH);
        initTableModel();
        // Sets the Members button's initial state, because no selection event has fired yet.
        updateControlStates();
    }

    /**
     * Creates the panel containing the permissions table.  The table can have rows added
     * to and removed from it.  Double-clicking on a name in the table shows the
     * group members dialog when a group is involved.  The default sort order of the
     * table is by name in ascending order.
     * 
     * @return The create table panel.
     */
    private MutableTablePanel createTablePanel()
    {
        _tableModel = new SharingTableModel();
        _table = new MATable(_tableModel, new SharingTableColumnModel());
        _table.setRowSelectionAllowed(true);
        _table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        _table.setRowHeight(20);
        // The column is named by its resource key, as given to the model in COL_NAMES, not by the
        // localized header text.
        _table.sortColumn(COL_NAMES[NAME_COL], true);
        _table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                updateControlStates();
            }
        });
        _table.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // Only a left double-click opens the members dialog. onShowMembers ignores it
                // unless the selected row is a group.
                if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2)
                    onShowMembers();
            }
        });
        MutableTablePanel panel = new MutableTablePanel(_table, new CustomButtonPanel());
        panel.setPreferredSize(new Dimension(400, 150));
        
        // Update the enabled states of the add/remove buttons
        panel.getButtonPanel().updateButtonStates();
        
        return panel;
    }

    /**
     * Creates the button panel which contains the Members button.
     *
     * @return The created button panel.
     */
    private JPanel createButtonPanel()
    {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        _membersButton = new JButton(AppResources.getResource("SharingPanel.membersButton.txt"));
        _membersButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                onShowMembers();
            }
        });
        panel.add(_membersButton);
        panel.add(Box.createHorizontalGlue());
        return panel;
    }

    /**
     * Initializes the permissions table based on the input user/roles data.  This method
     * cycles through all the users in the users table, adding each to the permissions table
     * if it has a read or edit permission set that is not inherited.
     */
    private void initTableModel()
    {
        Iterator iter = _allUsers.iterator();
        while (iter.hasNext())
        {
            UserAndGroupDO ugdo = (UserAndGroupDO) iter.next();
            // Only add a user to the permissions table if they have permissions set.
            // Also, don't add users who inherit their permissions from a group.
            if (!((ugdo.getRead() || ugdo.getEdit()) && !ugdo.getIsInherited()))
                continue;
            _tableModel.addRow(ugdo);
        }
    }

    /**
     * Test the current item in the table to determine if it is a group or not.
     * 
     * @return The UserAndGroupDO object if the current item in the permissions table
     *         represents a group, null otherwise.
     */
    private UserAndGroupDO getSelectedGroup()
    {
        UserAndGroupDO rval = null;
        // With several rows selected, only the one returned by getSelectedModelRow is examined.
        // updateControlStates therefore also requires exactly one selected row.
        UserAndGroupDO ugdo = (UserAndGroupDO)_tableModel.getRowObject(_table.getSelectedModelRow());
        if (ugdo != null && ugdo.getIsAGroup())
        {
            rval = ugdo;
        }
        return rval;
    }

    /**
     * Called when the Members button is clicked. 
     */
    private void onShowMembers()
    {
        UserAndGroupDO ugdo = getSelectedGroup();
        if (ugdo != null)
        {
            showGroupMembers(_allUsers, ugdo);
        }
    }

    /**
     * Handles any necessary updates the button states when the permissions table
     * selection changes.  Currently this includes updating the Members button.
     */
    private void updateControlStates()
    {
        // Enabled only for a single selected row that is a group. With two rows selected, it stays
        // disabled even if both are groups.
        _membersButton.setEnabled(_table.getSelectedRowCount() == 1 &&
                                  getSelectedGroup() != null);
    }

    /**
     * Table model for storing and managing the user/group permissions list.
     * This table has two columns for name and permission, and only the latter is editable.
     */
    private class SharingTableModel extends MutableTableModel
    {
        /**
         * Construct a new SharingTableModel and set its column names.
         */
        public SharingTableModel()
        {
            super(COL_NAMES);
        }

        /**
         * Overrides the base class to determine if a cell in the table is/isn't editable.
         * In general only the permissions column is editable, so that users can choose
         * whether the user/group should have 'view' or 'edit' permissions.
         * A particular cell is disabled:
         *    <ul>
         *    <li>if the _editable field is false, meaning the panel should be non-editable</li>
         *    <li>if the canBeEdited field in the user/group object is false</li>
         *    </ul>
         * 
         * @param row Row of the table being tested
         * @param column Column of the table being tested
         * @return true if the specified cell can be edited, false otherwise.
         */
        public boolean isCellEditable(int row, int column)
        {
            // shouldEnableRemove also calls this method, so any change here also changes when
            // Remove is enabled.
            if (_editable)
            {
                // Get the user/group object
                UserAndGroupDO user = (UserAndGroupDO) getRowObject(row);
                
                // Check the 'canBeEdited' property, and return true if the permission
                // cell is editable, false otherwise.
                if (user != null)
                    return column == PERMISSION_COL && user.getCanBeEdited();
            }
            
            // Return false if the _editable field is false or there is no row object
            return false;
        }

        /**
         * This method is used by the base class to get the data values displayed in the
         * columns of the table.
         * 
         * @param rowObject UserAndGroupDO object being displayed
         * @param col Column for which we want the value
         * @return The value of the column to be displayed in the table
         */
        public Object getColumnValue(Object rowObject, int col)
        {
            Object rval = null;
            UserAndGroupDO user = (UserAndGroupDO) rowObject;
            switch (col)
            {
            case NAME_COL:
                rval = user.getName();
                break;

            case PERMISSION_COL:
                // Approver only if the name is in _approvers and is not the current MA user.
                // Permission drops the approver flag unless edit is set. Example: an approver with
                // edit shows the approval text; an approver without edit shows view.
                rval = new Permission(user.hasEdit(), _approvers != null && _approvers.contains(user.getName()) && !user.getName().equals(AppHelper.getMAUser().getUserName()));
                break;
            }
            return rval;
        }

        /**
         * This method is called to update the value of the userRole object when the user
         * changes its permissions.
         * 
         * @param rowObject UserAndGroupDO object being changed
         * @param col Column being changed
         * @param value New value of the column
         */
        public void setColumnValue(Object rowObject, int col, Object value)
        {
            UserAndGroupDO user = (UserAndGroupDO)rowObject;
            switch (col)
            {
            case PERMISSION_COL:
                // Any choice in the combo keeps read on; only edit varies. The value must be a
                // Permission, or the cast throws.
                user.setRead(true);
                user.setEdit(((Permission)value).canEdit());
                break;
            }
        }
    }

    /**
     * A simple column model that applies some extra column settings to the permissions table.
     * A combo-box is used for the permissions column.
     */
    private class SharingTableColumnModel extends DefaultTableColumnModel
    {
        /**
         * Create a new column model and set the initial column width, name, and renderer.
         */
        public SharingTableColumnModel()
        {
            // Name column
            TableColumn nameCol = new TableColumn(NAME_COL);
            nameCol.setCellRenderer(new UserAndGroupCellRenderer(true));
            nameCol.setPreferredWidth(200);
            nameCol.setHeaderValue(AppResources.getResource(COL_NAMES[NAME_COL]));
            addColumn(nameCol);

            // Permission column
            TableColumn permCol = new TableColumn(PERMISSION_COL);
            permCol.setCellRenderer(new TextCellRenderer(true));
            // Only view and edit can be chosen. The approval text is never offered: approver
            // status comes from _approvers, so choosing edit for an approver shows the approval
            // text again on redisplay.
            permCol.setCellEditor(new ComboCellEditor(new Object[] {new Permission(false, false), new Permission(true, false)}));
            permCol.setHeaderValue(AppResources.getResource(COL_NAMES[PERMISSION_COL]));
            addColumn(permCol);
        }
    }

    /**
     * The table button panel, which allows rows to be added to and removed from the
     * permissions table.
     */
    private class CustomButtonPanel extends TableButtonPanel
    {
        /**
         * Create a new button panel, and set the tool tips for 'add' and 'remove' buttons.
         */
        public CustomButtonPanel()
        {
            super(_table, 3);
            setAddToolTip(AppResources.getResource("SharingPanel.addButton.tip"));
            setRemoveToolTip(AppResources.getResource("SharingPanel.removeButton.tip"));
        }

        /**
         * Adds the selected new users/groups to the permissions table.  This method uses
         * the 'selectUsersAndGroups' method to determine which items get added. 
         */
        protected void onAdd()
        {
            List toBeAdded = selectUsersAndGroups();
            if (toBeAdded != null)
            {
                // Enforce read permission even when adding a new user with no permissions assigned.
                Iterator iter = toBeAdded.iterator();
                while (iter.hasNext()) 
                {
                    UserAndGroupDO ugdo = (UserAndGroupDO) iter.next();
                    ugdo.setRead(true);
                }
                
                // Add the item to the table if there's something to add.
                if (!toBeAdded.isEmpty()) 
                {
                    addRows(toBeAdded);
                }
            }
        }
        
        /**
         * Removes the selected items from the permissions table.  This method is the same
         * as the base class version of it, with the addition of some code to clear the
         * permissions of the removed users/groups in the users table as well.
         */
        protected void onRemove()
        {
            // The selection is read before super.onRemove(), because the rows, and with them these
            // indexes, are gone afterwards.
            int[] selRows = _table.getSelectedRows();
            for (int i = 0; i < selRows.length; i++)
            {
                // Clear the r/w permissions in the original data object, so we don't
                // get it back on the next initTableModel() call.
                int modelRow = _table.convertMARowIndexToMAModel(selRows[i]);
                UserAndGroupDO ugdo = (UserAndGroupDO)_tableModel.getRowObject(modelRow);
                // Rows loaded by initTableModel are the objects in _allUsers, so clearing them
                // here makes getUserRoles report no permission for them.
                ugdo.setRead(false);
                ugdo.setEdit(false);
            }
            super.onRemove();
        }
        
        /**
         * Returns whether the Add button should be enabled, based on the _editable field
         * and the default enabled state of the add button.
         * 
         * @return true if the Add button is enabled, false otherwise. 
         */
        protected boolean shouldEnableAdd()
        {
            return _editable && super.shouldEnableAdd();
        }
        
        /**
         * Returns whether the Remove button should be enabled.  If so, it also checks
         * for one extra thing, which is whether the selected rows in the table can
         * still be edited.  Some items are uneditable but can still be selected,
         * so only editable rows are allowed to be removed.
         * 
         * @return true if the remove button is enabled, false otherwise.
         */
        protected boolean shouldEnableRemove()
        {
            boolean rval = _editable && super.shouldEnableRemove();
            if (rval)
            {
                int[] selRows = _table.getSelectedRows();
                for (int i = 0; i < selRows.length; i++)
                {
                    int modelRow = _table.convertMARowIndexToMAModel(selRows[i]);
                    // A single selected row whose permission cell is not editable disables Remove
                    // for the whole selection.
                    if (!_tableModel.isCellEditable(modelRow, PERMISSION_COL))
                    {
                        rval = false;
                        break;
                    }
                }
            }
            return rval;
        }
    }

    /**
     * The Permission class is used as a row object in the permission column of the permissions table.
     * Besides the edit permission it tracks whether the user/group is an approver, which affects
     * the display of the permission.
     */
    private class Permission implements Comparable
    {
        private boolean _canEdit;
        private boolean _isApprover;

        /**
         * Construct a new Permission object and initialize its internal fields.
         * 
         * @param canEdit Indicates whether or not the user has edit permissions set.
         * @param isApprover Indicates whether the user/group is an approver; only kept when canEdit is set.
         */
        public Permission(boolean canEdit, boolean isApprover)
        {
            _canEdit = canEdit;
            // Example: Permission(false, true) keeps _isApprover false and displays as view.
            _isApprover = (_canEdit && isApprover);
        }

        /**
         * Getter method for the can-edit field.
         * 
         * @return true if edits are allowed for the particular users/group, false otherwise.
         */
        public boolean canEdit()
        {
            return _canEdit;
        }

        /**
         * Checks two Permission objects for equality by testing their _canEdit and _isApprover flags.
         */
        public boolean equals(Object obj)
        {
            if (obj instanceof Permission) {
                // Both flags are compared, so an approver with edit is not equal to a plain edit
                // permission.
                return canEdit() == ((Permission)obj).canEdit() && _isApprover == ((Permission)obj)._isApprover;
            }
            else
                return false;
        }

        /**
         * Map between edit privs and the resource key entries associated with them.  The return
         * value of this method is used by toString() below.
         *
         * @param p reference to the Permission object being mapped.
         * @return the string key to use for the resource lookup.
         */
        private String getKey(Permission p)
        {
            String key = p._canEdit ? "SharingPanel.editPermission.txt" : "SharingPanel.viewPermission.txt";
            if (p._isApprover)
                key = "SharingPanel.approvalPseudoPermission.txt";
            return key;
        }

        /**
         * Returns the display text of the permission.
         * 
         * @return the localized text for the edit/view/approver permission.
         */
        public String toString()
        {
            return AppResources.getResource(getKey(this));
        }

        /**
         * Provides a sort order between the Permission class objects, based on their
         * display text.
         * 
         * @param obj The other Permission object being compared
         * @return the result of comparing the display texts, or -1 if obj is not a Permission.
         */
        public int compareTo(Object obj)
        {
            if (obj instanceof Permission)
            {
                // The order follows the localized display text, not the level of access.
                String objText = AppResources.getResource(getKey((Permission)obj));
                String thisText = AppResources.getResource(getKey(this));
                return AppUtil.compareStrings(thisText, objText);
            }
            else
            {
                return -1;
            }
        }
    }

    /**
     * Comparator that provides a sort order between two UserAndGroupDO objects.
     * This class simply checks the name field of the two objects for their sort order.
     */
    private class UserAndGroupComparator implements Comparator
    {
        /**
         * Compares the two objects o1 and o2.  They must be UserAndGroupDO objects.
         * 
         * @return the result of comparing the names of o1 and o2.
         */
        public int compare(Object o1, Object o2)
        {
            UserAndGroupDO ug1 = (UserAndGroupDO) o1;
            UserAndGroupDO ug2 = (UserAndGroupDO) o2;
            // Sorts by name only, so entries with equal names compare as equal.
            return AppUtil.compareStrings(ug1.getName(), ug2.getName());
        }
    }
}
