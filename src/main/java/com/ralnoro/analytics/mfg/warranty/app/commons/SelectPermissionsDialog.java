/*
 * Shows a dialog with a Groups tab and a Users tab, each holding a checkbox table, and a summary
 * panel below them that lists what is currently chosen. The constructor keeps the caller's lists,
 * using a fresh empty list wherever a selection list is null. createUI builds the header, the tab
 * folder and the summary panel, then calls initializeData to load the tables and tick the
 * preselected rows. Each check-box click adds the identity to, or removes it from, the matching
 * selection list in place and refreshes the summary panel. saveData does nothing, so the getters
 * return those same live lists.
 */
package com.ralnoro.analytics.mfg.warranty.app.commons;

import com.ralnoro.analytics.mfg.queueapi.client.IdentityInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.AbstractColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewerFilterPanel;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableSorter;
import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;

/**
* 
* Dialog used to assign permissions
* 
*/
public class SelectPermissionsDialog
     extends BaseDialog
{
    //////////////////////////////////////////////////////////////////////////////////////////

    private static final int NAME_COL = 0;

    /**
     * Width passed to ColumnInfo for the one name column that both column providers register.
     */
    private static final int NAME_COL_WIDTH = 100;

    //////////////////////////////////////////////////////////////////////////////////////////

    private CustomTableViewer _usersTableViewer;

    /**
     * Checkbox table for groups; its check events keep _selectedGroups current.
     */
    private CustomTableViewer _groupsTableViewer;

    /**
     * Summary panel that gets the same four list instances in initializeData; the check listeners
     * and postSelectAll call its refresh() after each change.
     */
    private SelectedPermissionsPanel _selectedPermissionsPanel;

    /**
     * Every user offered in the dialog; it is the users table input, and postSelectAll walks it.
     */
    private List _users;

    /**
     * Users currently checked; never null after construction, and it is the caller's own list when
     * one was passed, so the caller's list is changed directly.
     */
    private List _selectedUsers;

    /**
     * Every group offered in the dialog; it is the groups table input.
     */
    private List _groups;

    /**
     * Groups currently checked; never null after construction, and it is changed in place the same
     * way as _selectedUsers.
     */
    private List _selectedGroups;

    //////////////////////////////////////////////////////////////////////////////////////////
    
    public SelectPermissionsDialog(Shell parentShell,
                                   List users,
                                   List groups,
                                   List selectedUsers,
                                   List selectedGroups)
    {
        super(parentShell);
        // Only this lookup passes the user's locale; the other resource lookups in this class pass
        // the key alone.
        setDialogTitle(RB.getStringResource("SelectPermissionsDialog.dialogTitle.txt",  //$NON-NLS-1$
                                           UserUtil.getUserLocale()));
        _users = users;
        _groups = groups;
        _selectedUsers = selectedUsers;
        // Replacing null with an empty list lets the listeners and the filter panels' isChecked
        // call contains/add/remove without null checks.
        if (_selectedUsers == null)
        {
            _selectedUsers = new ArrayList();
        }
        _selectedGroups = selectedGroups;
        if (_selectedGroups == null)
        {
            _selectedGroups = new ArrayList();
        }
        // The dialog opens at 600 by 600 pixels.
        setInitialSize(new Point(600, 600));
    }
    
    //////////////////////////////////////////////////////////////////////////////////////////
    
    // - Get Methods -------------------------------------------------------------------------
    
    public List getSelectedUsers()
    {
        // Returns the live list rather than a copy, so it reflects every check change made while
        // the dialog was open.
        return _selectedUsers;
    }

    public List getSelectedGroups()
    {
        return _selectedGroups;
    }
    
    //////////////////////////////////////////////////////////////////////////////////////////
    
    @Override
    protected void createUI(Composite parent)
    {
        // Header Label --------------------------------------------------------------------------
        
        Label headerLabel = new Label(parent, SWT.WRAP);
        headerLabel.setText(RB.getStringResource("SelectPermissionsDialog.headerLabel.txt"));  //$NON-NLS-1$
        
        // Groups/Users tab folder ---------------------------------------------------------------

        CTabFolder tabFolder = new CTabFolder(parent, SWT.TOP | SWT.FLAT | SWT.BORDER);
        // Sets the tab height from computeTabHeight, based on a measured toolbar and the font
        // height.
        tabFolder.setTabHeight(computeTabHeight(tabFolder));
        GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        // Gives the tab folder a preferred height of 300 pixels; it and the summary panel both
        // take extra space in the parent.
        gridData.heightHint = 300;
        tabFolder.setLayoutData(gridData);

        //  Groups tab item ----------------------------------------------------------------------
        
        CTabItem groupsTabItem = new CTabItem(tabFolder, SWT.NONE);
        groupsTabItem.setText(RB.getStringResource("SelectPermissionsDialog.groups.txt"));  //$NON-NLS-1$
        // The groups tab is added first, so it is the leftmost tab.
        groupsTabItem.setControl(createGroupsPanel(tabFolder));  
        
        //  Users tab item -----------------------------------------------------------------------
        
        CTabItem usersTabItem = new CTabItem(tabFolder, SWT.NONE);
        usersTabItem.setText(RB.getStringResource("SelectPermissionsDialog.users.txt"));  //$NON-NLS-1$
        usersTabItem.setControl(createUsersPanel(tabFolder));  
 
        //  Selected permissions panel -----------------------------------------------------------
        
        _selectedPermissionsPanel = new SelectedPermissionsPanel(parent, SWT.NONE, false);
        _selectedPermissionsPanel.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
               
        // Initialize -----------------------------------------------------------------------------
        
        initializeData();
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    
    private Composite createGroupsPanel(Composite parent)
    {
        Composite groupsPanel = new Composite(parent, SWT.NONE);
        groupsPanel.setLayout(new GridLayout());
        groupsPanel.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
        
        // Filter Panel (select/deselect all, filter text box) ------------------------------------
        
        final CustomTableViewerFilterPanel groupsFilterPanel = new CustomTableViewerFilterPanel(groupsPanel, 
                                                                                                SWT.NONE,
                                                                                                RB.getStringResource("SelectPermissionsPanel.groupsCount.fmt"),  //$NON-NLS-1$
                                                                                                RB.getStringResource("SelectPermissionsPanel.groupsCount.none.txt"),  //$NON-NLS-1$
                                                                                                true) {
            // The filter panel asks for an element's check state here, and the answer comes from
            // the selection list rather than from the table widget.
            protected boolean isChecked(Object element) {
                return _selectedGroups.contains(element);
            }
        };
        groupsFilterPanel.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, false));
        
        // Table Viewer ---------------------------------------------------------------------------

        _groupsTableViewer = new CustomTableViewer(groupsPanel, SWT.FULL_SELECTION | SWT.BORDER | SWT.CHECK);
        _groupsTableViewer.getTable().setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
        _groupsTableViewer.getTable().setHeaderVisible(false);

        // ArrayContentProvider turns each element of the input list directly into a row.
        _groupsTableViewer.setContentProvider(new ArrayContentProvider());
        
        // The label provider, the sorter and the viewer share one provider instance, so labels,
        // sort order and column ids all use the same column definitions.
        GroupsColumnProvider groupsColumnProvider = new GroupsColumnProvider();
        _groupsTableViewer.setLabelProvider(new DefaultTableLabelProvider(groupsColumnProvider));
        _groupsTableViewer.setComparator(new DefaultTableSorter(groupsColumnProvider));
        _groupsTableViewer.setColumnProvider(groupsColumnProvider);
        
        _groupsTableViewer.addCheckStateListener(new ICheckStateListener() {
            public void checkStateChanged(CheckStateChangedEvent event)
            {
                // Rows are assumed to be IdentityInfo; any other element type makes this cast
                // throw ClassCastException.
                IdentityInfo group = (IdentityInfo)event.getElement();
                if (event.getChecked())
                {
                    // The contains guard keeps the list free of duplicates. Checking a group that
                    // is already selected leaves the list unchanged. Matching depends on
                    // IdentityInfo equality.
                    if (!_selectedGroups.contains(group))
                    {
                        _selectedGroups.add(event.getElement());
                    }
                }
                else
                {
                    if (_selectedGroups.contains(group))
                    {
                        _selectedGroups.remove(event.getElement());
                    }
                }
                // Refreshes the summary panel after every change so it matches the list that was
                // just updated.
                _selectedPermissionsPanel.refresh();
            }
        });
        
        // Attaches the filter panel to the table and limits filtering to the name column.
        groupsFilterPanel.setCustomTableViewer(_groupsTableViewer, new int[] {NAME_COL});
        
        return groupsPanel;
    }
    
    //////////////////////////////////////////////////////////////////////////////////////////
    
    private Composite createUsersPanel(Composite parent)
    {
        Composite usersPanel = new Composite(parent, SWT.NONE);
        usersPanel.setLayout(new GridLayout(1, false));
        usersPanel.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
        
        // Filter Panel (select/deselect all, filter text box) ------------------------------------
        
        final CustomTableViewerFilterPanel usersFilterPanel = new CustomTableViewerFilterPanel(usersPanel, 
                                                                                               SWT.NONE,
                                                                                               RB.getStringResource("SelectPermissionsPanel.usersCount.fmt"),  //$NON-NLS-1$
                                                                                               RB.getStringResource("SelectPermissionsPanel.usersCount.none.txt"),  //$NON-NLS-1$
                                                                                               false) {
            
            // Answers from _selectedUsers, as the groups panel does from its own list.
            protected boolean isChecked(Object element) {
                return _selectedUsers.contains(element);
            }
            
            // After select-all, appends every user from the full _users list that is not already
            // selected, in _users order, then refreshes the summary. For example, with users A, B
            // and C and B already selected, the list becomes B, A, C.
            protected void postSelectAll() {
                for (Iterator i = _users.iterator(); i.hasNext();)
                {
                    IdentityInfo user = (IdentityInfo)i.next();
                    if (!_selectedUsers.contains(user))
                    {
                        _selectedUsers.add(user);
                    }
                }
                _selectedPermissionsPanel.refresh();
            }
        };
        usersFilterPanel.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
        
        // Table Viewer ---------------------------------------------------------------------------

        _usersTableViewer = new CustomTableViewer(usersPanel, SWT.FULL_SELECTION | SWT.BORDER | SWT.CHECK);
        GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        gridData.horizontalSpan = 2;
        _usersTableViewer.getTable().setLayoutData(gridData);
        _usersTableViewer.getTable().setHeaderVisible(false);

        _usersTableViewer.setContentProvider(new ArrayContentProvider());
        
        UsersColumnProvider usersColumnProvider = new UsersColumnProvider();
        _usersTableViewer.setLabelProvider(new DefaultTableLabelProvider(usersColumnProvider));
        _usersTableViewer.setComparator(new DefaultTableSorter(usersColumnProvider));
        _usersTableViewer.setColumnProvider(usersColumnProvider);
        
       // Keeps _selectedUsers in step with the checkboxes, using the same duplicate guard as the
       // groups listener.
       _usersTableViewer.addCheckStateListener(new ICheckStateListener() {
            public void checkStateChanged(CheckStateChangedEvent event)
            {
                IdentityInfo user = (IdentityInfo)event.getElement();
                if (event.getChecked())
                {
                    if (!_selectedUsers.contains(user))
                    {
                        _selectedUsers.add(event.getElement());
                    }
                }
                else
                {
                    if (_selectedUsers.contains(user))
                    {
                        _selectedUsers.remove(event.getElement());
                    }
                }
                _selectedPermissionsPanel.refresh();
            }
        });
        
        // Filters the users table by the name column only.
        usersFilterPanel.setCustomTableViewer(_usersTableViewer, new int[] {NAME_COL});
        
        return usersPanel;
    }
    

    //////////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * Helper method to compute correct tab height based on platform.
     * @param tabFolder tab folder
     * @return height of tab
     */
    protected int computeTabHeight(CTabFolder tabFolder) 
    {
        // The GC and the ToolBar exist only for measuring, and both are disposed before returning.
        // The height is the larger of the toolbar's preferred height plus one and the font height.
        // For example, a 22-pixel toolbar and a 15-pixel font give 23.
        GC gc = new GC(tabFolder);
        ToolBar tb = new ToolBar(tabFolder, SWT.FLAT);
        int tabHeight = Math.max(tb.computeSize(SWT.DEFAULT, SWT.DEFAULT).y + 1, gc.getFontMetrics().getHeight());
        gc.dispose();
        tb.dispose();
        return tabHeight;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    
    private void initializeData()
    {
        // The check states are applied after the input is set and refreshed, so the rows they
        // target already exist.
        _usersTableViewer.setInput(_users);
        _usersTableViewer.refresh();
        if (_selectedUsers != null)
        {
            _usersTableViewer.setCheckedElements(_selectedUsers.toArray());
        }
        
        _groupsTableViewer.setInput(_groups);
        _groupsTableViewer.refresh();
        if (_selectedGroups != null)
        {
            _groupsTableViewer.setCheckedElements(_selectedGroups.toArray());
        }
        
        // Passes the same list instances, so the later changes made by the listeners show up when
        // the panel refreshes.
        _selectedPermissionsPanel.setPermissions(_users, _selectedUsers, _groups, _selectedGroups);
    }
    
    //////////////////////////////////////////////////////////////////////////////////////////
    
    protected void saveData()
    {
    }
    
    //////////////////////////////////////////////////////////////////////////////////////////
    
    
    private class UsersColumnProvider
         extends AbstractColumnProvider
    {
        /**
         * Registers the single left-aligned name column, whose header text comes from a resource.
         */
        public UsersColumnProvider()
        {
            addColumn(new ColumnInfo(NAME_COL, RB.getStringResource("SelectedPermissionsPanel.userName.txt"), SWT.LEFT, NAME_COL_WIDTH));  //$NON-NLS-1$
        }
        
        /**
         * Returns the display name for NAME_COL and null for any other column index.
         */
        public Object getColumnValue(Object obj, int colIndex) 
        {
            Object rval = null;
            IdentityInfo row = (IdentityInfo)obj;
            switch (colIndex)
            {
                case NAME_COL:
                {
                    rval = row.getDisplayName();
                    break;
                }
            }
            return rval;
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    
    private class GroupsColumnProvider
         extends AbstractColumnProvider
    {
        /**
         * Registers the single name column for groups, using the groups header text.
         */
        public GroupsColumnProvider()
        {
            addColumn(new ColumnInfo(NAME_COL, RB.getStringResource("SelectedPermissionsPanel.groupName.txt"), SWT.LEFT, NAME_COL_WIDTH));  //$NON-NLS-1$
        }
        
        /**
         * Same mapping as the users provider: the display name for NAME_COL, null for any other
         * column.
         */
        public Object getColumnValue(Object obj, int colIndex) 
        {
            Object rval = null;
            IdentityInfo row = (IdentityInfo)obj;
            switch (colIndex)
            {
                case NAME_COL:
                {
                    rval = row.getDisplayName();
                    break;
                }
            }
            return rval;
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////
}
