/*
 * Shows whether a data selection is shared and lets the user choose the users and groups to share
 * it with. The constructor splits the incoming permissions into all users and groups and the
 * chosen ones. createUI shows them behind a share checkbox that enables the permissions panel, and
 * a listener keeps the chosen lists in step with the panel. validate() rejects sharing with
 * nobody. saveData() either strips sharing or reconciles it with the choices, then rebuilds the
 * permission list that getPermissions() reports, along with the flag from getIsShared().
 */
package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.commons.SelectedPermissionsPanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.SharingUtil;
import com.ralnoro.analytics.mfg.warranty.app.report.IPermissionChangeListener;
import com.ralnoro.analytics.mfg.warranty.app.report.PermissionChangeEvent;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * a dialog for showing/setting sharing permissions for a data selection
 * 
 * 
 */
public class DataSelectionSharingDialog extends BaseDialog
{

	// widgets
	private Button _share;
	
	// values
	private boolean _shared;
	private SelectedPermissionsPanel _selectedPermissionsPanel;

	// the user and group sharing permissions
	private List /*Permission*/ _permissions;
	/**
	 * Filled in place by SharingUtil.parsePermissions in the constructor, so these lists must
	 * exist before it runs.
	 */
	private List /*Permission*/ _users = new ArrayList();
	private List /*String*/ _selectedUsers = new ArrayList();
	private List /*Permission*/ _groups = new ArrayList();
	private List /*String*/ _selectedGroups = new ArrayList();
	private DataFilterDescriptor _dataSelection;
	
	/**
	 * public constructor
	 * @param permissions  
	 */
	public DataSelectionSharingDialog(Shell parent, DataFilterDescriptor dataSelection, List permissions)
	{
		super(parent);
		_dataSelection = dataSelection;
		_permissions = permissions;
		// Runs before any widget exists, so the lists are ready when createUI sets the checkbox
		// state and fills the panel.
		SharingUtil.parsePermissions(_permissions, _users, _selectedUsers, _groups, _selectedGroups);
		setDialogTitle(RB.getStringResource("DataSelectionSharingDialog.dialogTitle.txt"));
	}
		
	/**
	 * @return current permissions
	 */
	public List getPermissions()
	{
		// Before saveData() this is the list passed to the constructor; afterwards it is a new
		// list of the user entries followed by the group entries.
		return _permissions;
	}
	
	/**
	 * @return whether the dataset is now shared
	 */
	public boolean getIsShared()
	{
		// False until saveData() runs.
		return _shared;
	}
	
	/**
	 * create the ui for the dialog
	 * 
	 * @param parent
	 */
	protected void createUI(Composite parent)
	{
		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 6;
		layout.verticalSpacing = 6;
		panel.setLayout(layout);
		
		// name label
		Label nameLabel = new Label(panel, SWT.LEFT | SWT.WRAP);
		String name = AppUtil.format(RB.getStringResource("DataSelectionSharingDialog.dataSelection.fmt"), _dataSelection.getName());
		nameLabel.setText(name);
		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd.horizontalSpan = 3;
		nameLabel.setLayoutData(gd);

		// share checkbox
		_share = new Button(panel, SWT.CHECK);
		_share.setText(RB.getStringResource("DataSelectionSharingDialog.share.txt"));
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gd.horizontalSpan = 3;
		_share.setLayoutData(gd);
		// The listener may refer to the panel created below because it fires only on user clicks,
		// after createUI has finished.
		_share.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				_selectedPermissionsPanel.setEnabled(_share.getSelection());
			}
		});
		// The checkbox starts checked when the permissions already name at least one user or
		// group.
		if (_selectedUsers.size() > 0 || _selectedGroups.size() > 0)
		{
			_share.setSelection(true);	
		}
		else
		{
			_share.setSelection(false);
		}			
		
		// panel to set sharing permissions
		_selectedPermissionsPanel = new SelectedPermissionsPanel(panel, SWT.NONE, true);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalIndent = 17;
		gd.horizontalSpan = 3;
		gd.heightHint = 150;
		_selectedPermissionsPanel.setLayoutData(gd);
		_selectedPermissionsPanel.setPermissions(_users, _selectedUsers, _groups, _selectedGroups);
		_selectedPermissionsPanel.addPermissionChangeListener(new IPermissionChangeListener()
		{
			public void permissionChanged(PermissionChangeEvent event)
			{
				// Replaces the chosen lists with the panel's current ones on each change, so
				// validate() and saveData() see the latest choices.
				_selectedUsers = _selectedPermissionsPanel.getSelectedUsers();
				_selectedGroups = _selectedPermissionsPanel.getSelectedGroups();
			}
			
		});			
		// Needed because setSelection above sends no selection event, so the checkbox listener has
		// not set the panel's initial enabled state.
		_selectedPermissionsPanel.setEnabled(_share.getSelection());
	}
	
	
	protected boolean validate()
	{
		boolean rval = true;
		// Sharing with nobody is rejected. With the box unchecked, the chosen lists are not looked
		// at.
		if (_share.getSelection() && _selectedUsers.isEmpty() && _selectedGroups.isEmpty())
		{
			Message.showMessage(RB.getStringResource("DataSelectionSharingDialog.noSelections.txt"));
			rval = false;
		}	
		return rval;
	}
	
	/**
	 * save the state of the dialog
	 */
	protected void saveData()
	{
		// With the box unchecked, sharing is removed from the user and group entries, whatever the
		// panel still shows as chosen.
		if (!_share.getSelection())
		{
			SharingUtil.removeSharing(_users);
			SharingUtil.removeSharing(_groups);
			_shared = false;
		}
		else
		{
			// Otherwise each full list is reconciled against its chosen names.
			SharingUtil.reconcileSharing(_users, _selectedUsers);
			SharingUtil.reconcileSharing(_groups, _selectedGroups);
			_shared = true;
		}		
		// Rebuilt as users then groups: with two user entries and one group entry, the result
		// holds three entries with the users first.
		_permissions = new ArrayList();
		_permissions.addAll(_users);
		_permissions.addAll(_groups);
	}

}
