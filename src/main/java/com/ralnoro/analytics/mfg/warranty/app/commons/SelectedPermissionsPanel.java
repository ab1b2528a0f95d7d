/*
 * Shows a caller's selected users and groups in two single-column tables with count labels above
 * them and, optionally, a link that opens a selection dialog. The caller passes the candidate and
 * selected lists through setPermissions. The panel keeps those list references and shows the
 * selected ones. When the dialog is confirmed, the selected lists are refilled in place, the
 * tables and counts are refreshed, and registered listeners are told of the change.
 */
package com.ralnoro.analytics.mfg.warranty.app.commons;

import com.ralnoro.analytics.mfg.queueapi.client.IdentityInfo;
import com.ralnoro.analytics.mfg.warranty.app.report.IPermissionChangeListener;
import com.ralnoro.analytics.mfg.warranty.app.report.PermissionChangeEvent;
import com.ralnoro.analytics.mfg.warranty.app.table.AbstractColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableSorter;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class SelectedPermissionsPanel extends Composite 
{
    /**
     * Full candidate lists, handed to the selection dialog unchanged; the tables never display
     * them.
     */
    private List _users = new ArrayList();
    private List _groups = new ArrayList();
    /**
     * Selected lists are the caller's own objects after setPermissions, so an accepted dialog
     * edits them in place and getSelectedUsers/getSelectedGroups return those same objects.
     */
    private List _selectedUsers = new ArrayList();
    private List _selectedGroups = new ArrayList();
    private Label _selectedUsersLabel;
    private Label _selectedGroupsLabel;
    private CustomTableViewer _selectedUsersTable;
    private CustomTableViewer _selectedGroupsTable;
    private Label _fillerLabel;
    private LinkLabel _selectLinkLabel;
    private List _changeListeners = new ArrayList();
    /**
     * Read only during init(), so it must be set before init() runs in the constructor.
     */
    private boolean _showSelect = false;

    public SelectedPermissionsPanel(Composite parent, int style, boolean showSelect)
    {
        super(parent, style);
        _showSelect = showSelect;
        init();
    }
    
    /**
     * Stores references rather than copies, so later outside changes to these lists appear only
     * after refresh() is called.
     */
    public void setPermissions(List users, List selectedUsers, List groups, List selectedGroups)
    {
        _users = users;
        _selectedUsers = selectedUsers;

        _groups = groups;
        _selectedGroups = selectedGroups;

        _selectedUsersTable.setInput(_selectedUsers);
        _selectedUsersTable.refresh();

        _selectedGroupsTable.setInput(_selectedGroups);
        _selectedGroupsTable.refresh();
        
        // Null selected lists are allowed here; updateCountLabels shows a count of 0 for them.
        updateCountLabels();
    }

    public List getSelectedUsers()
    {
        return _selectedUsers;
    }

    public List getSelectedGroups()
    {
        return _selectedGroups;
    }

    /**
     * Re-reads the current list contents; call it after editing the selected lists outside the
     * panel.
     */
    public void refresh()
    {
        _selectedUsersTable.refresh();
        _selectedGroupsTable.refresh();
        updateCountLabels();
    }

    public void addPermissionChangeListener(IPermissionChangeListener listener)
    {
        _changeListeners.add(listener);
    }

    public void removePermissionChangeListener(IPermissionChangeListener listener)
    {
        _changeListeners.remove(listener);
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);

        // The tables are disabled explicitly in addition to the composite itself.
        _selectedUsersTable.getTable().setEnabled(enabled);
        _selectedGroupsTable.getTable().setEnabled(enabled);

        // The select link only exists when the panel was created with showSelect.
        if (_selectLinkLabel != null)
        {
            _selectLinkLabel.setEnabled(enabled);
        }
    }

    /**
     * Builds a three-column grid: the first row holds the groups count, users count and a filler,
     * and the second row holds the groups table, users table and, when enabled, the select link.
     */
    private void init()
    {
        GridLayout layout = new GridLayout(3, false);
        layout.marginWidth = 0;
        setLayout(layout);

        // count labels

        _selectedGroupsLabel = new Label(this, SWT.NONE);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, false, false);
        _selectedGroupsLabel.setLayoutData(gd);

        _selectedUsersLabel = new Label(this, SWT.NONE);
        gd = new GridData(SWT.FILL, SWT.FILL, false, false);
        _selectedUsersLabel.setLayoutData(gd);

        // The filler stays invisible but still occupies the third cell of the first row, so the
        // tables wrap onto the second row under their count labels.
        _fillerLabel = new Label(this, SWT.NONE);
        _fillerLabel.setText(RB.getStringResource("SelectedPermissionsPanel.select.txt"));
        gd = new GridData(SWT.END, SWT.TOP, true, false);
        _fillerLabel.setLayoutData(gd);
        _fillerLabel.setVisible(false);

        // selected groups table

        _selectedGroupsTable = new CustomTableViewer(this, SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        _selectedGroupsTable.getTable().setLayoutData(gd);

        _selectedGroupsTable.setCustomizeAllowed(false);
        _selectedGroupsTable.setContentProvider(new ArrayContentProvider());
        GroupsColumnProvider groupsColumnProvider = new GroupsColumnProvider();
        _selectedGroupsTable.setLabelProvider(new DefaultTableLabelProvider(groupsColumnProvider));
        _selectedGroupsTable.setComparator(new DefaultTableSorter(groupsColumnProvider));
        _selectedGroupsTable.setColumnProvider(groupsColumnProvider);

        // selected users table

        _selectedUsersTable = new CustomTableViewer(this, SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        _selectedUsersTable.getTable().setLayoutData(gd);

        _selectedUsersTable.setCustomizeAllowed(false);
        _selectedUsersTable.setContentProvider(new ArrayContentProvider());
        UsersColumnProvider usersColumnProvider = new UsersColumnProvider();
        _selectedUsersTable.setLabelProvider(new DefaultTableLabelProvider(usersColumnProvider));
        _selectedUsersTable.setComparator(new DefaultTableSorter(usersColumnProvider));
        _selectedUsersTable.setColumnProvider(usersColumnProvider);

        // select link opening the selection dialog

        if (_showSelect)
        {
            _selectLinkLabel = new LinkLabel(this, SWT.NONE);
            _selectLinkLabel.setText(RB.getStringResource("SelectedPermissionsPanel.select.txt"));
            gd = new GridData(SWT.LEFT, SWT.TOP, true, false);
            _selectLinkLabel.setLayoutData(gd);
            _selectLinkLabel.addSelectionListener( new SelectionAdapter()                
            { 
                public void widgetSelected(SelectionEvent e)
                {                    
                    // Copies of the selections are passed so that a cancelled dialog leaves the
                    // panel's lists untouched.
                    SelectPermissionsDialog _selectDialog = new SelectPermissionsDialog(AppUtil.getActiveShell(), _users, _groups, new ArrayList(_selectedUsers), new ArrayList(_selectedGroups));
                    _selectDialog.open();
                    if (_selectDialog.returnIsOK())
                    {
                        // Replace the selection with the dialog's users and groups.
                        _selectedUsers.clear();
                        // Clearing and refilling, rather than reassigning, keeps the list objects
                        // the caller already holds in sync.
                        _selectedGroups.clear();
                        _selectedUsers.addAll(_selectDialog.getSelectedUsers());
                        _selectedGroups.addAll(_selectDialog.getSelectedGroups());
                        // The refresh runs before the event fires, so listeners see updated tables
                        // and counts.
                        refresh();
                        firePermissionChangeEvent();
                    }
                }
            });
        }

        // Runs after both labels exist; with the initial empty lists both counts read 0.
        updateCountLabels();
    }

    /**
     * Updates the labels displaying the count of selected users and groups.
     */
    private void updateCountLabels() 
    {
        // For example, three selected users give the "users" format the argument "3", and a null
        // list gives "0".
        int size = 0;
        if (_selectedUsers != null)
        {
            size = _selectedUsers.size();
        }
        String msg = AppUtil.format(RB.getStringResource("SelectedPermissionsPanel.users.fmt"), Integer.toString(size));
        _selectedUsersLabel.setText(msg);

        size = 0;
        if (_selectedGroups != null)
        {
            size = _selectedGroups.size();
        }
        msg = AppUtil.format(RB.getStringResource("SelectedPermissionsPanel.groups.fmt"), Integer.toString(size));
        _selectedGroupsLabel.setText(msg);
    }

    private void firePermissionChangeEvent()
    {
        PermissionChangeEvent event = new PermissionChangeEvent(this);
        // The loop walks backward, so the most recently added listener hears first. A listener
        // that removes itself during the callback shifts only the entries already notified.
        for (int i = _changeListeners.size() - 1; i >= 0; i--)
        {
            ((IPermissionChangeListener)_changeListeners.get(i)).permissionChanged(event);
        }
    }

    /**
     * Column provider for selected users table.
     */
    private class UsersColumnProvider extends AbstractColumnProvider
    {
        private static final int NAME_COL = 0;
        private static final int NAME_COL_WIDTH = 100;

        public UsersColumnProvider()
        {
            addColumn(new ColumnInfo(NAME_COL, RB.getStringResource("SelectedPermissionsPanel.userName.txt"), SWT.LEFT, NAME_COL_WIDTH)); 
        }

        /**
         * Each row must be an IdentityInfo or the cast fails. Only column 0 maps to a value (the
         * display name), and any other index yields null.
         */
        public Object getColumnValue(Object obj, int colIndex)
        {
            Object rval = null;
            IdentityInfo row = (IdentityInfo)obj;

            switch(colIndex)
            {
                case NAME_COL:
                    rval = row.getDisplayName();
                    break;
            }
                
            return rval;
        }
    }

    /**
     * Column provider for selected groups table.
     */
    private class GroupsColumnProvider extends AbstractColumnProvider
    {
        private static final int NAME_COL = 0;
        private static final int NAME_COL_WIDTH = 100;

        public GroupsColumnProvider()
        {
            addColumn(new ColumnInfo(NAME_COL, RB.getStringResource("SelectedPermissionsPanel.groupName.txt"), SWT.LEFT, NAME_COL_WIDTH)); 
        }

        /**
         * Same single name column as the users provider, with its own header text; rows are again
         * cast to IdentityInfo.
         */
        public Object getColumnValue(Object obj, int colIndex)
        {
            Object rval = null;
            IdentityInfo row = (IdentityInfo)obj;

            switch(colIndex)
            {
                case NAME_COL:
                    rval = row.getDisplayName();
                    break;
            }
                
            return rval;
        }
    }
}
