/*
 * A dialog that lets the session user apply emerging issue subscription settings to other users,
 * chosen by checking rows in a filterable table of per-user subscription summaries. The caller
 * must pass the summaries to setSubscriptionSummaries before the UI is built, because createUI
 * feeds them to the table and sizes the selected-user label from them. Checking rows, Select All,
 * filtering and the Deactivate ALL checkbox all rebuild or update _selectedUsers, refresh the
 * label and send the dirty notification that drives the OK button. On OK, validate asks for
 * confirmation, then saveData runs the SET_OTHER subscription command, and close saves the user
 * table's preferences.
 */
package com.ralnoro.analytics.mfg.warranty.app.ei;

import com.ralnoro.analytics.mfg.warranty.app.Const;
import com.ralnoro.analytics.mfg.warranty.app.command.EmergingIssueSubscriptionCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.LoadPreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SavePreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.ExpandablePanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.table.AbstractColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewerFilterPanel;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableSorter;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscriptionSummary;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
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
 * A dialog which allows a user to set some EI active subscriptions for other users.
 */
public class SetOthersEISubscriptionsDialog extends EISubscriptionsBaseDialog {

	/*
	 * Table panel height hint constants.
	 */
	private static final int USER_TABLE_PANEL_HEIGHT_HINT = 175;
	/**
	 * Minimum height of the expandable user panel, kept below the 175 pixel hint so the panel can
	 * shrink to this size but no further.
	 */
	private static final int USER_TABLE_PANEL_MIN_HEIGHT = 150;
	private static final int CONTENT_PANEL_HEIGHT_HINT = 700;

	/*
	 * Fields
	 */
	private List _subscriptionSummaries;

	/**
	 * UserIdentity objects of the checked table rows; checkStateChanged removes a user before
	 * adding it again, so a user appears at most once.
	 */
	private List _selectedUsers = new ArrayList();

	private Label _selectedUserLabel;
	private Button _deactivateAllSubscriptionsCheckbox;
	private CustomTableViewer _subscriptionSummaryTableViewer;
	private ExpandablePanel _expandableUserPanel;
	private Composite _editorParent;

	/**
	 * Set to true in saveData when the session user is among the selected users; nothing in this
	 * class sets it back to false.
	 */
	private boolean _editedMySubscriptions = false;

	/**
	 * The default constructor.
	 * 
	 * @param parentShell
	 *            The parent shell.
	 */
	public SetOthersEISubscriptionsDialog(Shell parentShell) {
		super(parentShell, true);
		setDialogTitle(RB.getStringResource("SetOthersEISubscriptionsDialog.title.txt")); //$NON-NLS-1$
	}

	/**
	 * The dirty notification is sent only after the buttons exist, since subscriptionEditorDirty
	 * looks up the OK button and does nothing while it is null.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButtonsForButtonBar(parent, RB.getStringResource("SetOthersEISubscriptionsDialog.okButton.txt"), //$NON-NLS-1$ 
		        true, true);
		sendSubscrptionEditorDirtyNotification();
	}

	/**
	 * The OK button is enabled only when at least one user is checked and either the editor has
	 * changes or Deactivate ALL is checked; for example, two users checked with a clean editor
	 * gives a disabled button until the checkbox is ticked. The checkbox is read without a null
	 * check, so this relies on createUI having run.
	 */
	protected void subscriptionEditorDirty(boolean dirty) {
		final Button b = super.getButton(IDialogConstants.OK_ID);
		if (b != null) {
			b.setEnabled(hasSelectedUsers() && (dirty || _deactivateAllSubscriptionsCheckbox.getSelection()));
		}
	}

	/**
	 * This key belongs to the subscription table; the user table uses its own key, set in
	 * createUI.
	 */
	protected String getSubscriptionTablePreferenceKey() {
		return "eiWorkspaceSetAlertSubscriptionTable"; //$NON-NLS-1$
	}

	public void setSubscriptionSummaries(List summaries) {
		_subscriptionSummaries = summaries;
	}

	public List getSelectedUsers() {
		return _selectedUsers;
	}

	public boolean hasSelectedUsers() {
		return _selectedUsers.size() > 0;
	}

	public boolean editedMySubscriptions() {
		return _editedMySubscriptions;
	}

	/**
	 * Builds the two-column content panel: the expandable user panel and the editor span both
	 * columns, while the selected-user label and the Deactivate ALL checkbox share one row.
	 */
	protected void createUI(Composite parent) {
		GridLayout layout;
		GridData gd;
		Composite tablePanel;
		/*
		 * +---------------------------------------------------------+ 
		 * |[type filter text                             ][ clear X]|
		 * | FILTER PANEL
		 * |                                                         | 
		 * |                                                         |
		 * | USER TABLE
		 * |                                                         |
		 * +---------------------------------------------------------+ 
		 * <selected panel label>                   [x] Deactivate ALL
		 * +---------------------------------------------------------+ 
		 * |                                                         |
		 * | SUBSCRIPTION EDITOR
		 * |                                                         |
		 * +---------------------------------------------------------+ 
		 * 
		 * Note: Create a composite where the layout's main axis is horizontal in order to prevent the 
		 * label and the checkbox from being forced into a vertical alignment.
		 */
		final Composite contentPanel = new Composite(parent, SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = CONTENT_PANEL_HEIGHT_HINT;
		contentPanel.setLayoutData(gd);

		layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 6;
		layout.horizontalSpacing = 6;
		contentPanel.setLayout(layout);

		_expandableUserPanel = new ExpandablePanel(contentPanel, SWT.NONE, false);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = USER_TABLE_PANEL_HEIGHT_HINT;
		gd.minimumHeight = USER_TABLE_PANEL_MIN_HEIGHT;
		gd.horizontalSpan = 2;
		_expandableUserPanel.setLayoutData(gd);
		_expandableUserPanel.setExpanded(true);
		_expandableUserPanel.showClearIcon(false);

		_expandableUserPanel.setText(RB.getStringResource("SetOthersEISubscriptionsDialog.usersExpandablePanel.title.txt")); //$NON-NLS-1$

		tablePanel = new Composite(_expandableUserPanel, SWT.NONE);
		_expandableUserPanel.setClient(tablePanel);

		layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 6;
		layout.horizontalSpacing = 6;
		tablePanel.setLayout(layout);

		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		tablePanel.setLayoutData(gd);

		CustomTableViewerFilterPanel subscriptionTableFilterPanel = new CustomTableViewerFilterPanel(tablePanel, SWT.NONE, RB
		        .getStringResource("SetOthersEISubscriptionsDialog.userTable.itemCount.fmt"), RB.getStringResource("SetOthersEISubscriptionsDialog.userTable.itemCount.none.txt"), false) { //$NON-NLS-1$ //$NON-NLS-2$
			// After Select All, _selectedUsers is rebuilt from scratch from the viewer's checked
			// elements rather than patched, so it matches the table exactly.
			protected void postSelectAll() {
				_selectedUsers.clear();
				Object[] checked = _subscriptionSummaryTableViewer.getCheckedElements();
				int len = checked.length;
				for (int i = 0; i < len; i++) {
					EIAlertSubscriptionSummary summary = (EIAlertSubscriptionSummary) checked[i];
					UserIdentity user = summary.getUser();
					_selectedUsers.add(user);
				}

				updateSubscriptionSummaryLabels();
				sendSubscrptionEditorDirtyNotification();
			}

			// Applies the same rebuild after a filter is applied, so the selection reflects the
			// rows still checked.
			protected void postFind() {
				_selectedUsers.clear();
				Object[] checked = _subscriptionSummaryTableViewer.getCheckedElements();
				int len = checked.length;
				for (int i = 0; i < len; i++) {
					EIAlertSubscriptionSummary summary = (EIAlertSubscriptionSummary) checked[i];
					UserIdentity user = summary.getUser();
					_selectedUsers.add(user);
				}

				updateSubscriptionSummaryLabels();
				sendSubscrptionEditorDirtyNotification();
			}
		};
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		subscriptionTableFilterPanel.setLayoutData(gd);

		// CTV stuff begins here
		_subscriptionSummaryTableViewer = new CustomTableViewer(tablePanel, SWT.HIDE_SELECTION | SWT.BORDER | SWT.CHECK);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 2;
		_subscriptionSummaryTableViewer.getTable().setLayoutData(gd);
		// The input is the list given to setSubscriptionSummaries; if that was never called, the
		// table starts with no rows.
		_subscriptionSummaryTableViewer.setContentProvider(new ArrayContentProvider());
		_subscriptionSummaryTableViewer.setInput(_subscriptionSummaries);

		EIAlertSubscriptionSummaryColumnProvider subscriptionTableColumnProvider = new EIAlertSubscriptionSummaryColumnProvider();
		_subscriptionSummaryTableViewer.setColumnProvider(subscriptionTableColumnProvider);
		_subscriptionSummaryTableViewer
		        .setLabelProvider(new DefaultTableLabelProvider(_subscriptionSummaryTableViewer.getColumnProvider()));
		_subscriptionSummaryTableViewer
		        .setComparator(new DefaultTableSorter(_subscriptionSummaryTableViewer.getColumnProvider()));
		_subscriptionSummaryTableViewer.setCustomizeAllowed(false);

		// Keeps _selectedUsers in step with single check box changes: the user is always removed
		// first and added back only when checked, which avoids duplicates when a row is checked
		// twice.
		_subscriptionSummaryTableViewer.addCheckStateListener(new ICheckStateListener() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see org.eclipse.jface.viewers.ICheckStateListener#checkStateChanged(org.eclipse.jface.viewers.CheckStateChangedEvent)
			 */
			public void checkStateChanged(CheckStateChangedEvent event) {
				EIAlertSubscriptionSummary summary = (EIAlertSubscriptionSummary) event.getElement();
				UserIdentity user = summary.getUser();
				_selectedUsers.remove(user);
				if (event.getChecked()) {
					_selectedUsers.add(user);
				}

				updateSubscriptionSummaryLabels();
				sendSubscrptionEditorDirtyNotification();
			}
		});

		// add a selection changed listener so that the selected user label and the
		// button state are updated when the selection changes
		_subscriptionSummaryTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				updateSubscriptionSummaryLabels();
				sendSubscrptionEditorDirtyNotification();
			}
		});

		subscriptionTableFilterPanel.setCustomTableViewer(_subscriptionSummaryTableViewer, subscriptionTableColumnProvider
		        .getTableFilterColumns());

		// Refresh before sorting so the initial ascending sort on the user column applies to the
		// loaded rows.
		_subscriptionSummaryTableViewer.refresh();
		_subscriptionSummaryTableViewer.sort(EIAlertSubscriptionSummaryColumnProvider.EI_SUBSCRIPTION_SUMMARY_TABLE_USER_COL,
		        SWT.UP);
		
		_selectedUserLabel = new Label(contentPanel, SWT.WRAP);
		gd = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		// The minimum width is the widest text the label can show, so the row does not shift when
		// the label changes between none, one name and multiple.
		gd.minimumWidth = calculateSelectedUserLabelMaxWidth();
		_selectedUserLabel.setLayoutData(gd);

		/*
		 * '[ ] Deactivate ALL
		 */
		_deactivateAllSubscriptionsCheckbox = new Button(contentPanel, SWT.CHECK);
		_deactivateAllSubscriptionsCheckbox.setText(RB
		        .getStringResource("SetOthersEISubscriptionsDialog.deactivateAllSubscriptionsCheckbox.label.txt")); //$NON-NLS-1$
		_deactivateAllSubscriptionsCheckbox.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		_deactivateAllSubscriptionsCheckbox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Checking deactivates all subscriptions in the editor and disables it; unchecking
				// re-enables the editor and refreshes its component panel from current data.
				if (_deactivateAllSubscriptionsCheckbox.getSelection()) {
					deactivateAllSubscriptions();
					setEnabledState(_editorParent, false);
				} else {
					setEnabledState(_editorParent, true);
					updateComponentPanel();
				}
				sendSubscrptionEditorDirtyNotification();
			}
		});

		// Sets the initial label text; at this point no rows are checked, so it shows the none
		// text.
		updateSubscriptionSummaryLabels();

		// Load the user preference settings for the user table.
		_subscriptionSummaryTableViewer.setPreferencesKey("eiWorkspaceSetAlertSubscriptionUserTable"); //$NON-NLS-1$
		LoadPreferencesCommand cmd = new LoadPreferencesCommand(_subscriptionSummaryTableViewer);
		cmd.run();

		/*
		 * The subscription editor panel
		 */
		_editorParent = new Composite(contentPanel, SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 2;
		_editorParent.setLayoutData(gd);
		// Reuses the one-column, zero-margin GridLayout instance built for the table panel.
		_editorParent.setLayout(layout);

		super.createSubscriptionEditorPanel(_editorParent);

		contentPanel.layout();
	}

	/**
	 * Returns, in pixels, the largest of the none text width and the formatted single-user text
	 * width for every summary's user display name. Widths come from character counts converted by
	 * the dialog, so they are approximations; with a null summary list only the none text is
	 * measured.
	 */
	private int calculateSelectedUserLabelMaxWidth() {
		String label = RB.getStringResource("SetOthersEISubscriptionsDialog.selectedUserLabel.none.txt"); //$NON-NLS-1$
		int maxWidth = super.convertWidthInCharsToPixels(label.length());
		if (_subscriptionSummaries != null) {
			String fmt = RB.getStringResource("SetOthersEISubscriptionsDialog.selectedUserLabel.fmt");
			Iterator itr = _subscriptionSummaries.iterator();
			EIAlertSubscriptionSummary s;
			UserIdentity user;
			while (itr.hasNext()) {
				s = (EIAlertSubscriptionSummary) itr.next();
				user = s.getUser();
				label = AppUtil.format(fmt, user.getUserDisplayName());
				maxWidth = Math.max(super.convertWidthInCharsToPixels(label.length()), maxWidth);
			}
		}

		return maxWidth;
	}

	/**
	 * The -1 values stand for a missing viewer, element list or checked array. With no visible
	 * rows or no selected users the none text is shown; with exactly one checked visible row the
	 * first selected user's name is shown; otherwise the multiple text is shown. For example,
	 * three checked rows give the multiple text.
	 */
	private void updateSubscriptionSummaryLabels() {
		// Selected panel label
		int totalVisibleSummaries = -1;
		int checkedVisibleSummaries = -1;

		if (_subscriptionSummaryTableViewer != null) {
			List elements = _subscriptionSummaryTableViewer.getElements();
			Object[] checked = _subscriptionSummaryTableViewer.getCheckedElements();
			if (elements != null) {
				totalVisibleSummaries = elements.size();
			}
			if (checked != null) {
				checkedVisibleSummaries = checked.length;
			}
		}

		if (totalVisibleSummaries < 1 || _selectedUsers.isEmpty()) {
			_selectedUserLabel.setText(RB.getStringResource("SetOthersEISubscriptionsDialog.selectedUserLabel.none.txt")); //$NON-NLS-1$
		} else {
			if (totalVisibleSummaries > 0 && checkedVisibleSummaries == 1) {
				UserIdentity user = (UserIdentity) _selectedUsers.get(0);
				_selectedUserLabel.setText(AppUtil.format(
				        RB.getStringResource("SetOthersEISubscriptionsDialog.selectedUserLabel.fmt"), user.getUserDisplayName())); //$NON-NLS-1$
			} else {
				_selectedUserLabel.setText(RB.getStringResource("SetOthersEISubscriptionsDialog.selectedUserLabel.multiple.txt")); //$NON-NLS-1$
			}
		}
		// Packing resizes the label to its new text.
		_selectedUserLabel.pack();
	}

	protected void saveData() {
		/*
		 * If the current user is part of the set of selected users, then we want to flag that here so that we can account
		 * for that in the command.
		 */
		Iterator itr = getSelectedUsers().iterator();
		UserIdentity user;
		while (itr.hasNext()) {
			user = (UserIdentity) itr.next();
			if (UserUtil.isSessionUser(user)) {
				_editedMySubscriptions = true;
				break;
			}
		}

		// The command receives this dialog and the SET_OTHER action; the base saveData runs only
		// after it.
		EmergingIssueSubscriptionCommand cmd = new EmergingIssueSubscriptionCommand(this,
		        EmergingIssueSubscriptionCommand.EISubscriptionAction.SET_OTHER);
		cmd.run();
		
		super.saveData();
	}

	/**
	 * The confirmation message depends on the Deactivate ALL checkbox. The confirmation is shown
	 * first, and only if it is accepted and at least one user is selected does the result come
	 * from the base component validation; every other path returns false.
	 */
	protected boolean validate() {
		String message;
		if (_deactivateAllSubscriptionsCheckbox.getSelection()) {
			message = RB.getStringResource("SetOthersEISubscriptionsDialog.confirmSetAction.deactivteAllMessage.txt"); //$NON-NLS-1$
		} else {
			message = RB.getStringResource("SetOthersEISubscriptionsDialog.confirmSetAction.message.txt"); //$NON-NLS-1$
		}
		String okButtonLabel = RB.getStringResource("SetOthersEISubscriptionsDialog.confirmSetAction.okButton.txt"); //$NON-NLS-1$
		String cancelButtonLabel = RB.getStringResource("SetOthersEISubscriptionsDialog.confirmSetAction.cancelButton.txt");

		String[] buttonLabels = new String[] { okButtonLabel, cancelButtonLabel };
		if (Message.showConfirmMessage(message, buttonLabels, null) && hasSelectedUsers()) {
			return super.validateSubscriptionComponents();
		}

		return false;
	}
	
	/**
	 * Table preferences are saved before the base close, while the viewer's widgets still exist.
	 */
	public boolean close() {
		// Save preferences for the user table
		SavePreferencesCommand cmd = new SavePreferencesCommand(_subscriptionSummaryTableViewer);
		cmd.run();
		
		return super.close();
	}

	/**
	 * This class defines the column data for the table.
	 * 
	 */
	private static class EIAlertSubscriptionSummaryColumnProvider extends AbstractColumnProvider {

		// Column IDs
		private static final int EI_SUBSCRIPTION_SUMMARY_TABLE_USER_COL = 1;
		/**
		 * Column IDs are the values getColumnValue switches on; both IDs are also listed as filter
		 * columns.
		 */
		private static final int EI_SUBSCRIPTION_SUMMARY_TABLE_ACTIVE_COL = 2;

		/**
		 * Both columns are handed to the filter panel in createUI, so filtering matches on the
		 * user name and the Yes/No active value.
		 */
		private static int[] TABLE_FILTER_COLUMNS = new int[] { EI_SUBSCRIPTION_SUMMARY_TABLE_USER_COL,
		        EI_SUBSCRIPTION_SUMMARY_TABLE_ACTIVE_COL };

		/**
		 * The user column is fixed in place at width 185; the active column is moveable and passes
		 * -1 as its width.
		 */
		EIAlertSubscriptionSummaryColumnProvider() {
			// Columns
			addColumn(new ColumnInfo(EI_SUBSCRIPTION_SUMMARY_TABLE_USER_COL, RB
			        .getStringResource("SetOthersEISubscriptionsDialog.userTable.user.column.txt"), SWT.LEFT, 185), //$NON-NLS-1$
			        false);
			addColumn(new ColumnInfo(EI_SUBSCRIPTION_SUMMARY_TABLE_ACTIVE_COL, RB
			        .getStringResource("SetOthersEISubscriptionsDialog.userTable.active.column.txt"), SWT.LEFT, -1), //$NON-NLS-1$
			        true);
		}

		/**
		 * Sets the moveable flag on the ColumnInfo before handing it to the base provider.
		 */
		public void addColumn(ColumnInfo colInfo, boolean moveable) {
			colInfo.setMoveable(moveable);
			super.addColumn(colInfo);
		}

		int[] getTableFilterColumns() {
			return TABLE_FILTER_COLUMNS;
		}

		/**
		 * Maps a summary to the user's display name or to Const.YES or Const.NO depending on
		 * whether it has active subscriptions; any other column ID gives null.
		 */
		public Object getColumnValue(Object obj, int col) {
			EIAlertSubscriptionSummary s = (EIAlertSubscriptionSummary) obj;

			Object rval;
			switch (col) {
			case EI_SUBSCRIPTION_SUMMARY_TABLE_USER_COL:
				rval = s.getUser().getUserDisplayName();
				break;
			case EI_SUBSCRIPTION_SUMMARY_TABLE_ACTIVE_COL:
				rval = s.hasActiveSubscriptions() ? Const.YES : Const.NO;
				break;
			default:
				rval = null;
				break;
			}
			return rval;
		}
	}
}
