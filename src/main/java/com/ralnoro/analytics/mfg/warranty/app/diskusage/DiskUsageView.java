/*
 * Builds an Eclipse workbench view that shows disk usage in one of two modes, chosen by whether
 * the session user has the SWAAdmin privilege. Admins get a selectable table of every user's
 * usage; other users get a single total label. Below that, an expandable panel lists data sets
 * (FilterSubsetInfo rows) in a multi-select table, and its selection enables the open-details,
 * delete and view-details actions. Loading is handed to RefreshDiskUsageViewCommand, which
 * receives this view, while setUserDiskUsage and setFilterSubsetInfo take data and rebind the
 * tables. _adminUser must be set before the panels are built, because it decides which widgets
 * exist and every later branch touches only that mode's widgets.
 */
package com.ralnoro.analytics.mfg.warranty.app.diskusage;

import com.ralnoro.analytics.mfg.warranty.app.Const;
import com.ralnoro.analytics.mfg.warranty.app.command.DeleteDataSetCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.HelpViewCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.LoadPreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.OpenDiskUsageDetailsCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.RefreshDiskUsageViewCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SavePreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.ToggleDiskUsageViewCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.ViewDataSetDetailsCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseToolView;
import com.ralnoro.analytics.mfg.warranty.app.commons.ExpandablePanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.ProxyAction;
import com.ralnoro.analytics.mfg.warranty.app.table.AbstractColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewerFilterPanel;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableSorter;
import com.ralnoro.analytics.mfg.warranty.app.table.TableFilterPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.FormattedDate;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.ConfigurationsCachingProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DiskUsageHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterSubsetInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.UserDiskUsage;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PerspectiveAdapter;

public class DiskUsageView extends BaseToolView {
	/**
	 * Id that both workbench listeners compare against, so that they act only on events for this
	 * view.
	 */
	public static final String ID = "WrtyAnl.DiskUsageView";

	/**
	 * True when the session user has the SWAAdmin privilege. It is set once in createPartControl
	 * and decides which widgets are built and which branches the setters take.
	 */
	private boolean _adminUser;
	/**
	 * UserDiskUsage entries from the last DiskUsageHolder. Admins see the whole list in the user
	 * table; other users use only its first element.
	 */
	private List _userDiskUsage;

	/**
	 * User whose data sets are shown. In admin mode the user table's selection listener sets it;
	 * otherwise it is the list's first entry. It can be null before data arrives or after the
	 * selection is cleared.
	 */
	private UserDiskUsage _selectedUserDiskUsage;

	/**
	 * Top panel: the expandable users panel for admins, or a plain composite holding the total
	 * label otherwise. It is laid out again after the label text changes.
	 */
	private Composite _userInformationPanel;
	/**
	 * Created only for non-admin users, so it stays null in admin mode.
	 */
	private Label _totalDiskUsageLabel;
	/**
	 * Single-selection table of all users. It is created only for admin users and stays null
	 * otherwise.
	 */
	private CustomTableViewer _userInformationTableViewer;

	/**
	 * FilterSubsetInfo list last passed to setFilterSubsetInfo, used as the data sets table input.
	 */
	private List _dataSets;
	ExpandablePanel _dataSetsExpandablePanel;
	/**
	 * Two-column grid holding the user name label, the filter panel and the data sets table. Each
	 * child spans both columns, so each takes a full row.
	 */
	Composite _dataSetsPanel;
	private CustomTableViewerFilterPanel _dataFilterPanel;
	/**
	 * Admin-only caption naming the user whose data sets are shown.
	 */
	private Label _userNameLabel;
	private CustomTableViewer _dataSetsTableViewer;
	private DataSetsTableColumnProvider _dataSetsTableColumnProvider;

	/**
	 * Both data sets table listeners are created lazily on the first setFilterSubsetInfo call and
	 * kept, so repeated calls never register duplicates.
	 */
	private IDoubleClickListener _dataSetsTableDoubleClickListener;
	private ISelectionChangedListener _dataSetsTableSelectionListener;

	/**
	 * Kept so that dispose can remove the listeners from the page and window they were added to.
	 */
	private IPartListener2 _partListener;
	private PerspectiveAdapter _perspectiveListener;

	/**
	 * Builds the widgets top to bottom (update button, user panel, data sets panel), registers the
	 * workbench listeners, fills the toolbar and then starts the first data load. The admin check
	 * has to come first because both panel builders branch on it.
	 */
	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);

		// Check if current user is a SWAAdmin user
		_adminUser = (WarrantyAnalysisApplication.getInstance().getSessionInfo().getUserPrivs().isSWAAdmin());

		// One equal-width column stacks the update button and the two panels vertically.
		parent.setLayout(new GridLayout(1, true));

		Button updateButton = new Button(parent, SWT.PUSH);
		updateButton.setText(RB.getStringResource("DiskUsageView.update.txt"));
		// The update button reloads through the same path as the initial load at the end of
		// createPartControl.
		updateButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				initializeData();
			}
		});

		createUserPanel(parent);

		createDataSetsPanel(parent);

		// Listen for when this view is closed and save the preferences at the
		// same time.
		_partListener = new IPartListener2() {

			@Override
			public void partActivated(IWorkbenchPartReference partRef) {
				/* nothing to do */
			}

			@Override
			public void partBroughtToTop(IWorkbenchPartReference partRef) {
				/* nothing to do */
			}

			@Override
			public void partClosed(IWorkbenchPartReference partRef) {
				// The listener is page-wide, so events for other parts are ignored. On close, the
				// column preferences of whichever tables exist are saved; the user table exists
				// only for admins.
				if (partRef.getId().equals(DiskUsageView.ID)) {
					if (_userInformationTableViewer != null) {
						SavePreferencesCommand command = new SavePreferencesCommand(_userInformationTableViewer);
						command.run();
					}

					if (_dataSetsTableViewer != null) {
						SavePreferencesCommand command = new SavePreferencesCommand(_dataSetsTableViewer);
						command.run();
					}
				}
			}

			@Override
			public void partDeactivated(IWorkbenchPartReference partRef) {
				/* nothing to do */
			}

			@Override
			public void partHidden(IWorkbenchPartReference partRef) {
				/* nothing to do */
			}

			@Override
			public void partInputChanged(IWorkbenchPartReference partRef) {
				/* nothing to do */
			}

			@Override
			public void partOpened(IWorkbenchPartReference partRef) {
				/* nothing to do */
			}

			@Override
			public void partVisible(IWorkbenchPartReference partRef) {
				/* nothing to do */
			}
		};
		// Registered on the page, so it receives events for every part there; dispose removes it.
		getSite().getPage().addPartListener(_partListener);

		// Keep the "Disk Usage" toggle in step with the view when the
		// perspective is activated or the view is hidden.
		_perspectiveListener = new PerspectiveAdapter() {
			// Runs the toggle command on every perspective activation, whichever perspective it
			// is, with no check against this view.
			@Override
			public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
				ToggleDiskUsageViewCommand cmd = new ToggleDiskUsageViewCommand();
				cmd.run();
			}

			@Override
			public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective,
					IWorkbenchPartReference partRef, String changeId) {
				// When the Disk Usage view gets hidden, uncheck the toggle
				// action.
				if (DiskUsageView.ID.equals(partRef.getId())) {
					// Only the viewHide change clears the toggle; any other change to this part
					// leaves it as it is.
					if ("viewHide".equals(changeId)) {
						AppUtil.setActionChecked("toggleDiskUsage", false);
					}
				}
			}
		};
		// This one goes on the workbench window rather than the page, and dispose removes it from
		// there.
		getSite().getWorkbenchWindow().addPerspectiveListener(_perspectiveListener);

		fillToolBar();

		// The data load starts last, once all widgets, actions and the toolbar exist.
		initializeData();
	}

	/**
	 * Replaces the user data. The data sets panel is cleared first, so stale rows and an old user
	 * name never stay visible. Then admin mode selects the user at the holder's index and binds
	 * that user's data sets, while non-admin mode treats the first entry as the current user.
	 */
	public void setUserDiskUsage(DiskUsageHolder diskUsage) {
		clearDataSetsPanel();

		_userDiskUsage = diskUsage.getDiskUsage();

		if (_adminUser) {
			// The admin table is rebound to the full list and redrawn.
			_userInformationTableViewer.setInput(_userDiskUsage);
			_userInformationTableViewer.refresh();

			// Index of the user whose data sets the holder carries. With three users, index 1
			// selects the second row, while -1 or 3 fails the guard, clears the selection and
			// leaves the data sets table empty.
			int duIdx = diskUsage.getFilterSubsetInfoDiskUsageIndex();
			// guard against negative index or index greater/equal to size of disk usage
			if(duIdx > -1 && duIdx < _userDiskUsage.size()) {
				UserDiskUsage du = (UserDiskUsage) _userDiskUsage.get(diskUsage.getFilterSubsetInfoDiskUsageIndex());
				// setSelection notifies the table's selection listener, which records du in
				// _selectedUserDiskUsage before setFilterSubsetInfo reads it for the name label.
				// When du differs from the prior selection, the listener also runs
				// refreshDataSetsTable.
				_userInformationTableViewer.setSelection(new StructuredSelection(du));
				
				setFilterSubsetInfo(diskUsage.getFilterSubsetInfo());
			} else {
				// The selection listener then sees a null user. It sets _selectedUserDiskUsage to
				// null and clears the data sets panel through refreshDataSetsTable.
				_userInformationTableViewer.setSelection(StructuredSelection.EMPTY);
			}

		} else {
			// Only the disk usage of the current user is present.
			String label = null;
			// An empty list means no usage is known, so the label shows a formatted zero.
			// _selectedUserDiskUsage keeps its prior value and no data sets are bound.
			if (_userDiskUsage.isEmpty()) {
				// The disk usage amount is unknown. Show as zero.
				label = AppUtil.format(RB.getStringResource("DiskUsageView.totalMemory.fmt"),
						TextFormatter.formatNumber(AppUtil.convertFromBytesToMegabytes(0.0)));
				_totalDiskUsageLabel.setText(label);
			} else {
				// The first entry is taken as the current user. Its total in bytes goes through
				// the byte-to-megabyte conversion before number formatting, the same path the
				// admin table's total column uses.
				_selectedUserDiskUsage = (UserDiskUsage) _userDiskUsage.get(0);
				label = AppUtil.format(RB.getStringResource("DiskUsageView.totalMemory.fmt"), TextFormatter.formatNumber(AppUtil.convertFromBytesToMegabytes(_selectedUserDiskUsage.getTotalDiskUsage())));
				_totalDiskUsageLabel.setText(label);
				setFilterSubsetInfo(diskUsage.getFilterSubsetInfo());
			}
			// Laid out again so the label resizes to fit its new text.
			_userInformationPanel.layout();
		}

		// The data sets panel is laid out again in both modes, because its contents were cleared
		// and possibly rebound.
		_dataSetsPanel.layout();
	}

	/**
	 * Removes both listeners before the base class disposes. The null checks cover a view disposed
	 * before createPartControl registered them.
	 */
	@Override
	public void dispose() {
		if (_partListener != null) {
			getSite().getPage().removePartListener(_partListener);
		}
		if (_perspectiveListener != null) {
			getSite().getWorkbenchWindow().removePerspectiveListener(_perspectiveListener);
		}
		super.dispose();
	}

	public UserDiskUsage getSelectedUserDiskUsage() {
		return _selectedUserDiskUsage;
	}
	
	/**
	 * Returns the first selected data set, or null when nothing is selected or the table does not
	 * exist yet. The viewer's selection is cast to StructuredSelection.
	 */
	public FilterSubsetInfo getFirstSelectedDataSet() {
		if (_dataSetsTableViewer != null) {
			StructuredSelection selections = (StructuredSelection)_dataSetsTableViewer.getSelection();
			return (FilterSubsetInfo)selections.getFirstElement();
		}
		return null;
	}	
	
	/**
	 * Always returns a new list, which is empty when nothing is selected or the table does not
	 * exist. Callers can change it without affecting the viewer's selection.
	 */
	public List getAllSelectedDataSets() {
		ArrayList selectionList = new ArrayList();
		if (_dataSetsTableViewer != null) {
			StructuredSelection selections = (StructuredSelection)_dataSetsTableViewer.getSelection();			
			selectionList.addAll(selections.toList());
		}
		return selectionList;
	}

	/**
	 * Binds a data set list to the table. The label provider and sorter are rebuilt on each call,
	 * listeners are added only once, and the popup items follow whether deletion is allowed. Saved
	 * column preferences are reloaded before the final refresh. In admin mode the name label reads
	 * _selectedUserDiskUsage, so a user must already be selected.
	 */
	public void setFilterSubsetInfo(List fsInfo) {
		_dataSets = fsInfo;

		if (_adminUser) {
			_userNameLabel.setText(AppUtil.format(RB.getStringResource("DiskUsageView.userName.fmt"), _selectedUserDiskUsage.getOwner().getUserDisplayName()));
		}

		// The label provider and sorter are built here rather than in createDataSetsPanel, from
		// the column provider set there.
		_dataSetsTableViewer.setLabelProvider(new DefaultTableLabelProvider(_dataSetsTableViewer.getColumnProvider()));
		_dataSetsTableViewer.setComparator(new DefaultTableSorter(_dataSetsTableViewer.getColumnProvider()));

		if (_dataSetsTableSelectionListener == null) {
		// Enables actions by selection count. Two selected rows enable delete (when allowed) but
		// disable open details and view details, which need exactly one row. Zero rows disable all
		// three.
		_dataSetsTableSelectionListener = new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				StructuredSelection selections = (StructuredSelection) _dataSetsTableViewer.getSelection();
				int nSelections = selections.size();
				getAction(OpenDiskUsageDetailsCommand.class.getName()).setEnabled(nSelections == 1);
				// The delete action exists only when deletion is allowed from the UI, so it is
				// looked up only under the same check that created it in createActions.
				if (ConfigurationsCachingProxy.isFilterSubsetDeletionAllowedFromUI()) {
					getAction(DeleteDataSetCommand.class.getName()).setEnabled(nSelections > 0);
				}
				getAction(ViewDataSetDetailsCommand.class.getName()).setEnabled(nSelections == 1);
			}
		};
		_dataSetsTableViewer.addSelectionChangedListener(_dataSetsTableSelectionListener);
		}

		if (_dataSetsTableDoubleClickListener == null) {
			_dataSetsTableDoubleClickListener = new IDoubleClickListener() {
				public void doubleClick(DoubleClickEvent event) {
					StructuredSelection selections = (StructuredSelection) _dataSetsTableViewer.getSelection();
					// A double-click opens details only for a single selection, matching when the
					// open-details action is enabled.
					if (selections.size() == 1) {
						handleDataSetsTableDoubleClick();
					}
				}
			};

			_dataSetsTableViewer.addDoubleClickListener(_dataSetsTableDoubleClickListener);
		}

		// The popup menu holds the same data set actions as fillMenu, without help, and delete
		// appears only when deletion is allowed.
		ArrayList popupMenuItems = new ArrayList();
		popupMenuItems.add(getAction(OpenDiskUsageDetailsCommand.class.getName()));
		if (ConfigurationsCachingProxy.isFilterSubsetDeletionAllowedFromUI()) {
			popupMenuItems.add(getAction(DeleteDataSetCommand.class.getName()));
		}
		popupMenuItems.add(getAction(ViewDataSetDetailsCommand.class.getName()));
		_dataSetsTableViewer.setMenuItems(popupMenuItems);

		_dataSetsTableViewer.setInput(_dataSets);
		// The preference key is set before LoadPreferencesCommand runs on the viewer. The users
		// table uses a separate key.
		_dataSetsTableViewer.setPreferencesKey("diskUsageViewDataSetsTable");

		// Restore preferences for the control
		LoadPreferencesCommand cmd = new LoadPreferencesCommand(_dataSetsTableViewer);
		cmd.run();

		_dataSetsTableViewer.refresh();

		_dataSetsPanel.layout();
	}

	// ==========================================================
	// Private Methods
	// ==========================================================

	private void createUserPanel(Composite parent) {
		// Builds one of two top panels. Admins get a filterable, sortable, single-selection user
		// table inside an expandable panel; other users get a fixed-height strip holding only the
		// total label. Either one is stored in _userInformationPanel.
		if (_adminUser) {
			// Create an expandable panel with a table of the all the users
			ExpandablePanel userInformationExpandablePanel = new ExpandablePanel(parent, SWT.NONE, true);
			userInformationExpandablePanel.setText(RB.getStringResource("DiskUsageView.users.txt"));
			// Fills and grows in both directions, and a height hint and minimum of 120 keep the
			// table from collapsing.
			GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
			gd.heightHint = 120;
			gd.minimumHeight = 120;
			userInformationExpandablePanel.setLayoutData(gd);

			Composite userInformationPanel = new Composite(userInformationExpandablePanel, SWT.NONE);
			userInformationPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			userInformationPanel.setLayout(new GridLayout(1, false));

			// Create the table's viewer panel
			TableFilterPanel filterPanel = new TableFilterPanel(userInformationPanel, SWT.NONE);
			filterPanel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

			// Create the user information table viewer
			_userInformationTableViewer = new CustomTableViewer(userInformationPanel, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
			_userInformationTableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			_userInformationTableViewer.setContentProvider(new ArrayContentProvider());
			UserInformationTableColumnProvider columnProvider = new UserInformationTableColumnProvider();
			_userInformationTableViewer.setLabelProvider(new DefaultTableLabelProvider(columnProvider));
			_userInformationTableViewer.setComparator(new DefaultTableSorter(columnProvider));
			_userInformationTableViewer.setColumnProvider(columnProvider);
			// Selecting a different user refreshes the data sets, while reselecting an equal user
			// does nothing. Clearing the selection gives a null user, which clears the data sets
			// panel.
			_userInformationTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
				public void selectionChanged(SelectionChangedEvent event) {
					StructuredSelection selection = (StructuredSelection) _userInformationTableViewer.getSelection();
					UserDiskUsage user = (UserDiskUsage) selection.getFirstElement();

					//@formatter:off
					// When the selected user changes, refresh the 
					// data set information for that user on the
					// panel and change the selected user.
					//@formatter:on
					if (_selectedUserDiskUsage == null || !_selectedUserDiskUsage.equals(user)) {
						_selectedUserDiskUsage = user;
						refreshDataSetsTable();
					}
				}
			});

			// The filter panel is wired after the column provider is set on the viewer, because it
			// takes the provider from the viewer.
			filterPanel.setTableViewer(_userInformationTableViewer);
			filterPanel.setColumnProvider(_userInformationTableViewer.getColumnProvider());
			filterPanel.setFilterColumns(columnProvider.getTableFilterColumns());
			_userInformationTableViewer.setPreferencesKey("diskUsageViewUserTable");

			// Restore preferences for the control
			LoadPreferencesCommand cmd = new LoadPreferencesCommand(_userInformationTableViewer);
			// Preferences are restored only after the columns exist and the key is set.
			cmd.run();

			userInformationExpandablePanel.setClient(userInformationPanel);
			userInformationExpandablePanel.setExpanded(true);
			userInformationExpandablePanel.showClearIcon(false);

			_userInformationPanel = userInformationExpandablePanel;
		} else {
			// Create a composite that only shows the total amount of disk
			// usage to the user.
			_userInformationPanel = new Composite(parent, SWT.NONE);
			// No grab in either direction and a height of 25, because the strip holds one line of
			// text.
			GridData gd = new GridData(SWT.FILL, SWT.FILL, false, false);
			gd.heightHint = 25;
			gd.minimumHeight = 25;
			_userInformationPanel.setLayoutData(gd);
			_userInformationPanel.setLayout(new GridLayout(1, false));

			_totalDiskUsageLabel = new Label(_userInformationPanel, SWT.NONE);
			gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
			_totalDiskUsageLabel.setLayoutData(gd);

			_userInformationPanel.layout();
		}
	}

	/**
	 * Builds the data sets panel for both modes; only the admin user name label is conditional.
	 * The table gets columns here but no label provider, sorter or input, which
	 * setFilterSubsetInfo supplies later.
	 */
	private void createDataSetsPanel(Composite parent) {
		// Create an expandable panel with a table of the data sets.
		_dataSetsExpandablePanel = new ExpandablePanel(parent, SWT.NONE, true);
		_dataSetsExpandablePanel.setText(RB.getStringResource("DiskUsageView.dataSets.txt"));
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 120;
		gd.minimumHeight = 120;
		_dataSetsExpandablePanel.setLayoutData(gd);

		_dataSetsPanel = new Composite(_dataSetsExpandablePanel, SWT.NONE);
		_dataSetsPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		_dataSetsPanel.setLayout(new GridLayout(2, false));

		if (_adminUser) {
			_userNameLabel = new Label(_dataSetsPanel, SWT.NONE);
			gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
			gd.horizontalSpan = 2;
			_userNameLabel.setLayoutData(gd);
		}

		// Create the table's viewer panel
		_dataFilterPanel = new CustomTableViewerFilterPanel(_dataSetsPanel, SWT.NONE, RB.getStringResource("DiskUsageView.itemCount.fmt"), RB.getStringResource("DiskUsageView.itemCount.none.txt"), true);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.horizontalSpan = 2;
		_dataFilterPanel.setLayoutData(gd);

		// Create the data sets table viewer
		_dataSetsTableViewer = new CustomTableViewer(_dataSetsPanel, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		// The MULTI style lets several rows be selected, which the delete action's count check
		// relies on.
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 2;
		_dataSetsTableViewer.getTable().setLayoutData(gd);

		_dataSetsTableViewer.setContentProvider(new ArrayContentProvider());

		_dataSetsTableColumnProvider = new DataSetsTableColumnProvider();
		_dataSetsTableViewer.setColumnProvider(_dataSetsTableColumnProvider);

		// Ties the filter panel to the table, offering every data sets column as a filter.
		_dataFilterPanel.setCustomTableViewer(_dataSetsTableViewer, _dataSetsTableColumnProvider.getTableFilterColumns());

		_dataSetsExpandablePanel.setClient(_dataSetsPanel);
		_dataSetsExpandablePanel.setExpanded(true);
		_dataSetsExpandablePanel.showClearIcon(false);
	}

	/**
	 * Used for both the first load and the update button; each time it hands this view to a new
	 * RefreshDiskUsageViewCommand.
	 */
	private void initializeData() {
		RefreshDiskUsageViewCommand command = new RefreshDiskUsageViewCommand(this);
		command.run();
	}

	/**
	 * Empties the find field, the table input and, for admins, the user name caption. The user
	 * table and _selectedUserDiskUsage are left untouched.
	 */
	private void clearDataSetsPanel() {
		_dataFilterPanel.clearFindField();
		_dataSetsTableViewer.setInput(null);
		_dataSetsTableViewer.refresh();

		if (_adminUser) {
			_userNameLabel.setText(RB.getStringResource("DiskUsageView.userName.none.txt"));
		}
	}

	/**
	 * Runs the refresh command only when a user is selected; with no user, the panel is cleared
	 * instead.
	 */
	private void refreshDataSetsTable() {
		if (_selectedUserDiskUsage != null) {
			RefreshDiskUsageViewCommand cmd = new RefreshDiskUsageViewCommand(this);
			cmd.run();
		} else {
			clearDataSetsPanel();
		}
	}

	/**
	 * Public entry with the same effect as initializeData, for callers outside the view.
	 */
	public void refresh() {
		RefreshDiskUsageViewCommand cmd = new RefreshDiskUsageViewCommand(this);
		cmd.run();
	}

	/**
	 * Builds a fresh OpenDiskUsageDetailsCommand for each double-click instead of going through
	 * the registered action.
	 */
	private void handleDataSetsTableDoubleClick() {
		OpenDiskUsageDetailsCommand cmd = new OpenDiskUsageDetailsCommand(this);
		cmd.run();
	}

	// ===============================================================================
	// Private Inner Classes
	// ===============================================================================
	private abstract static class UsageTableColumnProvider extends AbstractColumnProvider {
		/**
		 * Column ids that each subclass offers to its filter panel.
		 */
		abstract int[] getTableFilterColumns();
	}

	/**
	 * Two columns for the admin user table: display name, and total usage as formatted megabytes.
	 */
	private static class UserInformationTableColumnProvider extends UsageTableColumnProvider {
		private static final int USER_INFO_TABLE_USER_IDENTITY_COL_ID = 0;
		private static final int USER_INFO_TABLE_TOTAL_DISK_USAGE_COL_ID = 1;

		/**
		 * Both columns are filterable.
		 */
		private static int[] TABLE_FILTER_COLUMNS = { USER_INFO_TABLE_USER_IDENTITY_COL_ID, USER_INFO_TABLE_TOTAL_DISK_USAGE_COL_ID };

		public UserInformationTableColumnProvider() {
			super();
			this.addColumn(new ColumnInfo(USER_INFO_TABLE_USER_IDENTITY_COL_ID, RB.getStringResource("DiskUsageView.userName.txt"), SWT.LEFT, 200));
			this.addColumn(new ColumnInfo(USER_INFO_TABLE_TOTAL_DISK_USAGE_COL_ID, RB.getStringResource("DiskUsageView.totalMemory.txt"), SWT.RIGHT, 150));
		}

		@Override
		int[] getTableFilterColumns() {
			return TABLE_FILTER_COLUMNS;
		}

		/**
		 * Rows are UserDiskUsage objects. A column id other than the two defined ones returns
		 * null.
		 */
		public Object getColumnValue(Object obj, int colIndex) {
			Object rval = null;
			UserDiskUsage usage = (UserDiskUsage) obj;
			switch (colIndex) {
			case USER_INFO_TABLE_USER_IDENTITY_COL_ID:
				rval = usage.getOwner().getUserDisplayName();
				break;
			case USER_INFO_TABLE_TOTAL_DISK_USAGE_COL_ID:
				rval = TextFormatter.formatNumber(AppUtil.convertFromBytesToMegabytes(usage.getTotalDiskUsage()));
				break;
			}
			return rval;
		}
	}

	/**
	 * Nine columns for the data sets table, whose rows are FilterSubsetInfo objects.
	 */
	private static class DataSetsTableColumnProvider extends UsageTableColumnProvider {
		private static final int DATA_SETS_TABLE_DATA_SET_ID_COL_ID = 0;
		private static final int DATA_SETS_TABLE_DATA_SET_VERSION_COL_ID = 1;
		private static final int DATA_SETS_TABLE_DATA_SET_DATE_COL_ID = 2;
		private static final int DATA_SETS_TABLE_DATA_SET_SIZE_COL_ID = 3;
		private static final int DATA_SETS_TABLE_DATA_SET_SHARED_COL_ID = 4;
		private static final int DATA_SETS_TABLE_DS_NAME_COL_ID = 5;
		private static final int DATA_SETS_TABLE_NREPORTS_COL_ID = 6;
		private static final int DATA_SETS_TABLE_NPROJECTS_COL_ID = 7;
		private static final int DATA_SETS_TABLE_NEIANALYSES_COL_ID = 8;

		/**
		 * All nine columns are filterable, listed in column id order.
		 */
		private static int[] TABLE_FILTER_COLUMNS = new int[] { DATA_SETS_TABLE_DATA_SET_ID_COL_ID, DATA_SETS_TABLE_DATA_SET_VERSION_COL_ID, DATA_SETS_TABLE_DATA_SET_DATE_COL_ID, DATA_SETS_TABLE_DATA_SET_SIZE_COL_ID, DATA_SETS_TABLE_DATA_SET_SHARED_COL_ID, DATA_SETS_TABLE_DS_NAME_COL_ID,
				DATA_SETS_TABLE_NREPORTS_COL_ID, DATA_SETS_TABLE_NPROJECTS_COL_ID, DATA_SETS_TABLE_NEIANALYSES_COL_ID };

		public DataSetsTableColumnProvider() {
			super();
			this.addColumn(new ColumnInfo(DATA_SETS_TABLE_DATA_SET_ID_COL_ID, RB.getStringResource("DiskUsageView.ID.txt"), SWT.LEFT, 100));
			this.addColumn(new ColumnInfo(DATA_SETS_TABLE_DATA_SET_VERSION_COL_ID, RB.getStringResource("DiskUsageView.fsVersion.txt"), SWT.RIGHT, 100));
			this.addColumn(new ColumnInfo(DATA_SETS_TABLE_DATA_SET_DATE_COL_ID, RB.getStringResource("DiskUsageView.createDate.txt"), SWT.RIGHT, 100));
			this.addColumn(new ColumnInfo(DATA_SETS_TABLE_DATA_SET_SIZE_COL_ID, RB.getStringResource("DiskUsageView.size.txt"), SWT.RIGHT, 100));
			this.addColumn(new ColumnInfo(DATA_SETS_TABLE_DATA_SET_SHARED_COL_ID, RB.getStringResource("DiskUsageView.shared.txt"), SWT.LEFT, 100));
			this.addColumn(new ColumnInfo(DATA_SETS_TABLE_DS_NAME_COL_ID, RB.getStringResource("DiskUsageView.dataSelectionName.txt"), SWT.LEFT, 100));
			this.addColumn(new ColumnInfo(DATA_SETS_TABLE_NREPORTS_COL_ID, RB.getStringResource("DiskUsageView.numberOfReports.txt"), SWT.RIGHT, 100));
			this.addColumn(new ColumnInfo(DATA_SETS_TABLE_NPROJECTS_COL_ID, RB.getStringResource("DiskUsageView.numberOfProjects.txt"), SWT.RIGHT, 100));
			this.addColumn(new ColumnInfo(DATA_SETS_TABLE_NEIANALYSES_COL_ID, RB.getStringResource("DiskUsageView.numberOfEIAnalyses.txt"), SWT.RIGHT, 100));
		}

		@Override
		int[] getTableFilterColumns() {
			return TABLE_FILTER_COLUMNS;
		}

		/**
		 * Maps a column id to a display value: strings for id, size, shared flag and name; an
		 * Integer for each of the three counts; and a FormattedDate for the refresh time. Unknown
		 * ids give null.
		 */
		public Object getColumnValue(Object obj, int colIndex) {
			Object rval = null;

			FilterSubsetInfo info = (FilterSubsetInfo) obj;

			switch (colIndex) {
			case DATA_SETS_TABLE_DATA_SET_ID_COL_ID:
				rval = info.getFilterSubset().getId().toString();
				break;
			case DATA_SETS_TABLE_DATA_SET_VERSION_COL_ID:
				rval = info.getFilterSubset().getVersion();
				break;
			case DATA_SETS_TABLE_DATA_SET_DATE_COL_ID:
				// The date column shows the filter subset's warehouse refresh time, formatted as
				// date and time.
				rval = new FormattedDate(FormattedDate.DATE_TIME, info.getFilterSubset().getWarehouseRefresh());
				break;
			case DATA_SETS_TABLE_DATA_SET_SIZE_COL_ID:
				rval = TextFormatter.formatNumber(AppUtil.convertFromBytesToMegabytes(info.getFilterSubset().getSize()));
				break;
			case DATA_SETS_TABLE_DATA_SET_SHARED_COL_ID:
				// The shared column shows Const.YES or Const.NO.
				rval = info.isShared() ? Const.YES : Const.NO;
				break;
			case DATA_SETS_TABLE_DS_NAME_COL_ID:
				rval = info.getDataFilterName();
				break;
			case DATA_SETS_TABLE_NREPORTS_COL_ID:
				rval = new Integer(info.getReportCount());
				break;
			case DATA_SETS_TABLE_NPROJECTS_COL_ID:
				rval = new Integer(info.getProjectCount());
				break;
			case DATA_SETS_TABLE_NEIANALYSES_COL_ID:
				rval = new Integer(info.getEiAnalysisCount());
				break;
			}
			return rval;
		}
	}

	/**
	 * Registers actions under the command class names that the selection listener, popup menu and
	 * fillMenu look up. The three data set actions start disabled until a selection enables them.
	 * Delete is registered only when deletion is allowed from the UI. Help uses the fixed key help
	 * and takes its command as a class name rather than an instance.
	 */
	@Override
	protected void createActions() {
		super.createActions();

		ProxyAction openDiskUsageDetails = new ProxyAction(RB.getStringResource("DiskUsageView.openDiskUsageDetails.action.label"));
		openDiskUsageDetails.setDescription(RB.getStringResource("DiskUsageView.openDiskUsageDetails.action.longLabel"));
		openDiskUsageDetails.setView(this);
		openDiskUsageDetails.setCommand(new OpenDiskUsageDetailsCommand(this));
		openDiskUsageDetails.setEnabled(false);
		addAction(OpenDiskUsageDetailsCommand.class.getName(), openDiskUsageDetails);

		// Delete data sets action
		if (ConfigurationsCachingProxy.isFilterSubsetDeletionAllowedFromUI()) {
			ProxyAction deleteDataSet = new ProxyAction(RB.getStringResource("DiskUsageView.deleteDataSet.action.label"));
			deleteDataSet.setDescription(RB.getStringResource("DiskUsageView.deleteDataSet.action.longLabel"));
			deleteDataSet.setView(this);
			deleteDataSet.setCommand(new DeleteDataSetCommand(this));
			deleteDataSet.setEnabled(false);
			addAction(DeleteDataSetCommand.class.getName(), deleteDataSet);
		}

		// View data set details action
		ProxyAction viewDataSetDetails = new ProxyAction(RB.getStringResource("DiskUsageView.viewDataSetDetails.action.label"));
		viewDataSetDetails.setDescription(RB.getStringResource("DiskUsageView.viewDataSetDetails.action.longLabel"));
		viewDataSetDetails.setView(this);
		viewDataSetDetails.setCommand(new ViewDataSetDetailsCommand(this));
		viewDataSetDetails.setEnabled(false);
		addAction(ViewDataSetDetailsCommand.class.getName(), viewDataSetDetails);

		ProxyAction help = new ProxyAction(RB.getStringResource("DiskUsageView.help.action.label"));
		help.setDescription(RB.getStringResource("DiskUsageView.help.action.longLabel"));
		help.setView(this);
		help.setCommand(HelpViewCommand.class.getName());
		addAction("help", help);
	}

	/**
	 * Adds the actions to the view's menu button in popup order, with help last. The delete check
	 * matches the one in createActions, which registers delete only in that case.
	 */
	@Override
	protected void fillMenu() {
		IMenuManager menu = _menuButton.getMenuManager();

		menu.add(getAction(OpenDiskUsageDetailsCommand.class.getName()));
		if (ConfigurationsCachingProxy.isFilterSubsetDeletionAllowedFromUI()) {
			menu.add(getAction(DeleteDataSetCommand.class.getName()));
		}
		menu.add(getAction(ViewDataSetDetailsCommand.class.getName()));
		menu.add(getAction("help"));
	}
}
