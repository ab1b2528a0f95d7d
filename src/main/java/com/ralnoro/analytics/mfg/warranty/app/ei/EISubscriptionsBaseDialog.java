package com.ralnoro.analytics.mfg.warranty.app.ei;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.command.FetchEmergingIssueSubscriptionComponentsCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.LoadPreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SavePreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.ChangeEvent;
import com.ralnoro.analytics.mfg.warranty.app.commons.IChangeListener;
import com.ralnoro.analytics.mfg.warranty.app.commons.LinkLabel;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.dview.FieldEditor;
import com.ralnoro.analytics.mfg.warranty.app.dview.LookupFieldEditor;
import com.ralnoro.analytics.mfg.warranty.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.mfg.warranty.app.filter.FilterDetailsDialog;
import com.ralnoro.analytics.mfg.warranty.app.filter.InputFieldPanel;
import com.ralnoro.analytics.mfg.warranty.app.table.AbstractColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewerFilterPanel;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableSorter;
import com.ralnoro.analytics.mfg.warranty.app.table.ITableColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.FormattedDate;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscription;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscriptionComponent;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscriptionComponentAttribute;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscriptionComponentAttributeHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscriptionComponentHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscriptionHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * This abstract class is a dialog control that displays all EI alert
 * subscriptions that can be subscribed to. It gives the user the ability to
 * change any of the existing EI alert subscription(s), along with setup any new
 * EI alert subscription(s).
 */
public abstract class EISubscriptionsBaseDialog extends BaseDialog {

	/** Height of subscription table panel. */
	private static final int SUBSCRIPTION_TABLE_PANEL_HEIGHT_HINT = 175;

	/** Minimum height of subscription table panel. */
	private static final int SUBSCRIPTION_TABLE_PANEL_MIN_HEIGHT = 150;

	/** Height of component panel. */
	private static final int COMPONENT_PANEL_HEIGHT_HINT = 300;

	/** Minimum height of component panel. */
	private static final int COMPONENT_PANEL_MIN_HEIGHT = 200;

	/** Height of subscription editor panel. */
	protected static final int SUBSCRIPTION_EDITOR_PANEL_HEIGHT_HINT = 500;

	/** Minimum height of subscription editor panel. */
	protected static final int SUBSCRIPTION_EDITOR_PANEL_MIN_HEIGHT = 375;

	/**
	 * The marker shown in the subscription table to show that a subscription
	 * has been modified.
	 */
	private static final String SUBSCRIPTION_MODIFIED_MARKER = RB
			.getStringResource("EISubscriptionsBaseDialog.eiSubscriptionTable.subscriptionModifiedMarker.txt");

	/**
	 * Maps a subscription ID to its EIAlertSubscriptionCacheObject. This map is the only store of
	 * subscription state in the dialog.
	 */
	private Map _cache = new HashMap();
	private ID _selectedSubscriptionId;
	private Composite _subscriptionEditorPanel;
	private CustomTableViewerFilterPanel _subscriptionTableFilterPanel;
	private CustomTableViewer _subscriptionTableViewer;
	private Composite _componentPanel;
	private Composite _accessRestrictedPanel;
	private Label _runGroupLabel;
	private Composite _toolBarPanel;
	private ToolItem _addComponentButton;
	private ToolItem _removeComponentButton;
	private Button _emailNotificationCheckbox;
	private EIAlertSubscriptionComponentTreePanel _treePanel;
	private Label _valuesLabel;
	private InputFieldPanel _inputFieldPanel;
	private boolean _ignoreFieldChange = false;
	/**
	 * Chooses the subscription table's columns, filter columns and default sort column.
	 */
	private boolean _bulkSetAction;

	/**
	 * Constructs a subscriptions base dialog.
	 * 
	 * @param parentShell
	 *            the dialog's parent shell, or <code>null</code> to create a
	 *            top-level shell
	 */
	protected EISubscriptionsBaseDialog(Shell parentShell, boolean bulkSetAction) {
		super(parentShell);
		_bulkSetAction = bulkSetAction;
	}

	/**
	 * Sets the EI alert subscriptions to be displayed.
	 * 
	 * @param subscriptionHolder
	 *            the EIAlertSubscriptionHolder object to display
	 */
	public void setSubscriptions(EIAlertSubscriptionHolder subscriptionHolder) {
		// The UI is rebuilt only when the editor panel already exists. On the first call the cache
		// is filled before createSubscriptionEditorPanel reads it.
		boolean refreshUI = (_subscriptionEditorPanel != null);
		_cache.clear();
		if (subscriptionHolder != null) {
			List subscriptions = subscriptionHolder.getSubscriptions();
			EIAlertSubscriptionComponentHolder componentHolder = subscriptionHolder.getComponentHolder();
			for (int i = 0, len = subscriptions.size(); i < len; i++) {
				EIAlertSubscription s = (EIAlertSubscription) subscriptions.get(i);
				EIAlertSubscriptionCacheObject cacheObj = new EIAlertSubscriptionCacheObject(s);
				// The holder is attached only to the subscription whose id it carries. All other
				// subscriptions fetch their components when they are first selected.
				if (componentHolder.getSubscriptionId() != null
						&& componentHolder.getSubscriptionId().equals(s.getSubscriptionId())) {
					cacheObj.setComponentHolder(componentHolder);
				}
				_cache.put(s.getSubscriptionId(), cacheObj);
			}
		}
		if (refreshUI) {
			// Every widget reference is cleared before the panel is rebuilt, so nothing is left
			// pointing at a disposed control. The selected id is reset, so the rebuilt table
			// selects a subscription afresh.
			Composite parent = _subscriptionEditorPanel.getParent();
			_subscriptionEditorPanel.dispose();
			_subscriptionEditorPanel = null;
			_selectedSubscriptionId = null;
			_subscriptionTableViewer = null;
			_subscriptionTableFilterPanel = null;
			_componentPanel = null;
			_accessRestrictedPanel = null;
			_runGroupLabel = null;
			_toolBarPanel = null;
			_addComponentButton = null;
			_removeComponentButton = null;
			_emailNotificationCheckbox = null;
			_treePanel = null;
			_valuesLabel = null;
			_inputFieldPanel = null;
			_ignoreFieldChange = false;
			createSubscriptionEditorPanel(parent);
			// With an empty cache, every control in the new panel is disabled.
			if (_cache.isEmpty()) {
				setEnabledState(_subscriptionEditorPanel, false);
			}
			parent.layout();
		}
	}

	/**
	 * <p>
	 * Subscription editor panel contains a table listing all existing EI alert
	 * subscriptions for the logged in user. Check boxes are provided on the
	 * table to quickly allow a user to activate or deactivate existing EI alert
	 * subscription(s).
	 * </p>
	 * 
	 * <p>
	 * Below the subscription table is a subscription components panel. When
	 * selecting a row on the EI alert subscription table, the subscription
	 * components panel updates. Any data selection parameter set up for a given
	 * subscription can be view and adjusted via the subscription components
	 * panel.
	 * </p>
	 * 
	 * @param parent
	 *            the parent of this panel
	 */
	protected void createSubscriptionEditorPanel(Composite parent) {
		List subscriptions = getAllSubscriptionsFromCache();
		_subscriptionEditorPanel = new Composite(parent, SWT.NONE);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		_subscriptionEditorPanel.setLayoutData(gd);
		GridLayout layout = new GridLayout(1, true);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 6;
		layout.horizontalSpacing = 6;
		_subscriptionEditorPanel.setLayout(layout);

		// tablePanel contains the _subscriptionTableFilterPanel and the
		// _subscriptionTableViewer widget
		Composite tablePanel = new Composite(_subscriptionEditorPanel, SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = SUBSCRIPTION_TABLE_PANEL_HEIGHT_HINT;
		gd.minimumHeight = SUBSCRIPTION_TABLE_PANEL_MIN_HEIGHT;
		tablePanel.setLayoutData(gd);
		layout = new GridLayout(1, true);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 6;
		layout.horizontalSpacing = 6;
		tablePanel.setLayout(layout);

		EIAlertSubscriptionColumnProvider subscriptionTableColumnProvider = new EIAlertSubscriptionColumnProvider(
				(_bulkSetAction));
		_subscriptionTableFilterPanel = new CustomTableViewerFilterPanel(tablePanel, SWT.NONE, RB
				.getStringResource("EISubscriptionsBaseDialog.eiSubscriptionTable.itemCount.fmt"), RB
				.getStringResource("EISubscriptionsBaseDialog.eiSubscriptionTable.itemCount.none.txt"), true) {

			protected boolean isChecked(Object element) {
				if (element != null) {
					return ((EIAlertSubscription) element).isSubscriptionActive();
				}
				return false;
			}

			// After a find, the selection is reapplied and the table refreshed, so only the
			// subscription being edited stays highlighted.
			protected void postFind() {
				// ensure only the selected element remains highlighted, in
				// case it was altered
				EIAlertSubscription selected = getSelectedSubscription();
				if (selected != null) {
					_subscriptionTableViewer.setSelection(new StructuredSelection(selected), true);
				}
				_subscriptionTableViewer.refresh();
			}
		};
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		_subscriptionTableFilterPanel.setLayoutData(gd);

		_subscriptionTableViewer = new CustomTableViewer(tablePanel, SWT.CHECK | SWT.BORDER | SWT.SINGLE
				| SWT.FULL_SELECTION);
		_subscriptionTableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		_subscriptionTableViewer.setContentProvider(new ArrayContentProvider());
		_subscriptionTableViewer.setInput(subscriptions);
		_subscriptionTableViewer.setColumnProvider(subscriptionTableColumnProvider);
		// Override the label provider to show access restricted subscription
		// icons
		_subscriptionTableViewer.setLabelProvider(new EIAlertSubscriptionTableLabelProvider(_subscriptionTableViewer
				.getColumnProvider()));
		_subscriptionTableViewer.setComparator(new DefaultTableSorter(_subscriptionTableViewer.getColumnProvider()));
		_subscriptionTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				StructuredSelection selection = (StructuredSelection) _subscriptionTableViewer.getSelection();
				EIAlertSubscription subscription = (EIAlertSubscription) selection.getFirstElement();
				if (subscription != null) {
					onSubscriptionTableSelectionChange(subscription);
				}
			}
		});
		_subscriptionTableViewer.addCheckStateListener(new ICheckStateListener() {

			public void checkStateChanged(CheckStateChangedEvent event) {
				EIAlertSubscription subscription = (EIAlertSubscription) event.getElement();

				if (subscription.isAccessible()) {
					subscription.setSubscriptionActive(event.getChecked());

					// The component panel is refreshed for the selected subscription because its
					// enabled state follows the active flag.
					if (subscription.getSubscriptionId().equals(_selectedSubscriptionId)) {
						updateComponentPanel();
					}

					// one subscription might be active and the sub that is
					// selected for editing could be inactive
					_subscriptionTableViewer.refresh(subscription);

					subscriptionEditorDirty(hasModifiedSubscriptions());
				} else {
					// Check states are reapplied from the model. This reverts the click on a
					// subscription the user cannot access, because its active flag was never
					// changed.
					List subscriptions = getAllSubscriptionsFromCache();
					selectCheckboxOnActiveSubscriptions(subscriptions);

					// If the Subscription is NOT already selected for editing
					// show the AccessRestricted warning,otherwise just ignore
					// the user click
					if (!subscription.getSubscriptionId().equals(_selectedSubscriptionId)) {
						Message.showMessage(AppUtil.format(RB
								.getStringResource("EISubscriptionsBaseDialog.checked.restrictedAccess.fmt"),
								subscription.getRunGroupName()));
					}
				}
			}
		});
		_subscriptionTableFilterPanel.setCustomTableViewer(_subscriptionTableViewer, subscriptionTableColumnProvider
				.getTableFilterColumns());
		tablePanel.layout();
		// The checked state of each row is set here from each subscription's active flag.
		selectCheckboxOnActiveSubscriptions(subscriptions);
		_subscriptionTableViewer.sort(subscriptionTableColumnProvider.getDefaultSortColumn(),
				subscriptionTableColumnProvider.getDefaultSortDirection());

		// accessRestrictedPanel is for displaying a warning when a selected
		// subscription has access restrictions
		_accessRestrictedPanel = new Composite(_subscriptionEditorPanel, SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = COMPONENT_PANEL_HEIGHT_HINT;
		gd.minimumHeight = COMPONENT_PANEL_MIN_HEIGHT;
		// The access restricted panel starts out excluded from layout and hidden.
		// updateComponentPanel swaps it with the component panel whenever a subscription is
		// selected.
		gd.exclude = true;
		_accessRestrictedPanel.setLayoutData(gd);
		layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 6;
		layout.horizontalSpacing = 6;
		_accessRestrictedPanel.setLayout(layout);
		_accessRestrictedPanel.setVisible(false);

		gd = new GridData(SWT.LEFT, SWT.FILL, false, false);
		Label iconLabel = new Label(_accessRestrictedPanel, SWT.NONE);
		iconLabel.setLayoutData(gd);
		Image image = AppUtil.createAccessRestrictedImage();
		iconLabel.setImage(image);

		gd = new GridData(SWT.LEFT, SWT.FILL, true, false);
		Label messageLabel = new Label(_accessRestrictedPanel, SWT.WRAP);
		messageLabel.setLayoutData(gd);
		messageLabel.setText(RB.getStringResource("EISubscriptionsBaseDialog.restrictedAccess.txt"));

		_componentPanel = new Composite(_subscriptionEditorPanel, SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = COMPONENT_PANEL_HEIGHT_HINT;
		gd.minimumHeight = COMPONENT_PANEL_MIN_HEIGHT;
		_componentPanel.setLayoutData(gd);
		layout = new GridLayout(1, true);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 6;
		layout.horizontalSpacing = 6;
		_componentPanel.setLayout(layout);

		_runGroupLabel = new Label(_componentPanel, SWT.WRAP);
		gd = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		// A fixed minimum width, sized for the longest run group label, keeps neighbouring
		// controls from resizing when the selection changes.
		gd.minimumWidth = calculateRunGroupLabelMaxWidth();
		_runGroupLabel.setLayoutData(gd);
		_runGroupLabel.setText(RB.getStringResource("EISubscriptionsBaseDialog.detailsPanel.noRunGroup.txt"));

		_toolBarPanel = new Composite(_componentPanel, SWT.NONE);
		_toolBarPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 6;
		layout.horizontalSpacing = 6;
		_toolBarPanel.setLayout(layout);

		ToolBar toolBar = new ToolBar(_toolBarPanel, SWT.FLAT);
		_addComponentButton = new ToolItem(toolBar, SWT.PUSH);
		_addComponentButton.setImage(SWAPlugin.getImage("icons/add.gif"));
		_addComponentButton.setToolTipText(RB.getStringResource("EISubscriptionsBaseDialog.addComponentButton.tip"));
		_addComponentButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				addEIAlertSubscriptionComponent();
			}
		});
		// The add button starts disabled; updateComponentPanel enables it only for an active
		// subscription with more than one component attribute.
		_addComponentButton.setEnabled(false);

		_removeComponentButton = new ToolItem(toolBar, SWT.PUSH);
		_removeComponentButton.setImage(SWAPlugin.getImage("icons/remove.gif"));
		_removeComponentButton.setToolTipText(RB.getStringResource("EISubscriptionsBaseDialog.removeComponentButton.tip"));
		_removeComponentButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				removeSelectedEIAlertSubscriptionComponent();
			}
		});
		_removeComponentButton.setEnabled(false);

		Composite componentEditorPanel = new Composite(_componentPanel, SWT.NONE);
		componentEditorPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 6;
		layout.horizontalSpacing = 6;
		componentEditorPanel.setLayout(layout);

		// the title to be used for the data selection
		Label attrsLabel = new Label(componentEditorPanel, SWT.NONE);
		attrsLabel.setText(RB.getStringResource("EISubscriptionsBaseDialog.componentAttributeTree.control.label"));

		_valuesLabel = new Label(componentEditorPanel, SWT.NONE);
		_valuesLabel.setText(RB.getStringResource("EISubscriptionsBaseDialog.componentAttributeEditorNoFieldSelected.control.label"));

		_treePanel = new EIAlertSubscriptionComponentTreePanel(componentEditorPanel, SWT.NONE);
		_treePanel.addSelectionChangedListener(new ISelectionChangedListener() {
			private IStructuredSelection _treeSelectionForFieldUnderEdit;
			private boolean _ignoreNotify = false;

			public void selectionChanged(SelectionChangedEvent event) {
				Object selObj = _treePanel.getSelectedValue();

				if (selObj != null) {
					if (selObj instanceof EIAlertSubscriptionCacheObject) {
						onSubscriptionSelection((EIAlertSubscriptionCacheObject) selObj);
					} else if (selObj instanceof EIAlertSubscriptionComponent) {
						onComponentSelection((EIAlertSubscriptionComponent) selObj);
					} else if (selObj instanceof InputField) {
						onFieldSelection((InputField) selObj);
					}
				}
			}

			public void onSubscriptionSelection(EIAlertSubscriptionCacheObject cacheObj) {
				InputField fieldUnderEdit = _inputFieldPanel.getInputField();
				if (fieldUnderEdit != null && !_inputFieldPanel.validate(true)) {
					_treePanel.selectInputField(fieldUnderEdit);
				} else {
					// Selecting the subscription node clears the field under edit, but only after
					// the current field passes validation. Otherwise the invalid field is selected
					// again.
					clearFieldUnderEdit();
					_treePanel.clearSelections();
					_removeComponentButton.setEnabled(false);
				}
			}

			public void onComponentSelection(EIAlertSubscriptionComponent c) {
				InputField fieldUnderEdit = _inputFieldPanel.getInputField();
				if (fieldUnderEdit != null && !_inputFieldPanel.validate(true)) {
					_treePanel.selectInputField(fieldUnderEdit);
				} else {
					clearFieldUnderEdit();
					EIAlertSubscriptionCacheObject cacheObj = getSubscriptionCacheObject(_selectedSubscriptionId);
					// A component can be removed only while more than one exists, so the last
					// component can never be removed.
					_removeComponentButton.setEnabled(cacheObj != null && cacheObj.getComponentCount() > 1);
				}
			}

			public void onFieldSelection(InputField f) {
				if (!_ignoreNotify) {
					InputField fieldUnderEdit = _inputFieldPanel.getInputField();
					// Reselecting the field already under edit must not revalidate it or reset the
					// holder's members.
					if (f == fieldUnderEdit) {
						// clicking in same field
						return;
					}
					// The flag stops change events fired during validation from reaching
					// onComponentFieldChange, which would otherwise save and validate the field a
					// second time.
					_ignoreFieldChange = true;
					boolean valid = _inputFieldPanel.validate(true);
					_ignoreFieldChange = false;
					if (valid) {
						InputFieldHolder holder = _treePanel.getSubscriptionCacheObject().getComponentHolder()
								.getHolder();
						_removeComponentButton.setEnabled(false);
						// The shared holder is narrowed to just the selected field before it is
						// handed to the input field panel.
						ArrayList members = new ArrayList(1);
						members.add(f);
						holder.setMembers(members);
						_inputFieldPanel.setInputField(f, holder);
						_treeSelectionForFieldUnderEdit = _treePanel.getSelection();
						updateValueLabel(f);
					} else {
						// field under edit is invalid, re-select it
						_ignoreNotify = true;
						try {
							_treePanel.select(_treeSelectionForFieldUnderEdit);
						} finally {
							_ignoreNotify = false;
						}
					}
				}
			}

			private void clearFieldUnderEdit() {
				_inputFieldPanel.setInputField(null, null);
				_treeSelectionForFieldUnderEdit = null;
				updateValueLabel(null);
			}
		});
		gd = new GridData(SWT.FILL, SWT.FILL, false, true);
		gd.widthHint = 200;
		_treePanel.setLayoutData(gd);

		_inputFieldPanel = new InputFieldPanel(componentEditorPanel, SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.widthHint = 450;
		_inputFieldPanel.setLayoutData(gd);
		_inputFieldPanel.addChangeListener(new IChangeListener() {

			public void stateChanged(ChangeEvent evt) {
				onComponentFieldChange();
			}
		});

		_emailNotificationCheckbox = new Button(componentEditorPanel, SWT.CHECK);
		_emailNotificationCheckbox.setText(RB
				.getStringResource("EISubscriptionsBaseDialog.detailsPanel.emailNotificationCheckbox.fmt.txt"));
		_emailNotificationCheckbox.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		_emailNotificationCheckbox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				EIAlertSubscription selectedSubscription = getSelectedSubscription();
				if (selectedSubscription != null) {
					selectedSubscription.setSubscriptionEmailNotification(_emailNotificationCheckbox.getSelection());
				}
				// The dirty notification is sent even when no subscription is selected.
				sendSubscrptionEditorDirtyNotification();
			}
		});
		LinkLabel viewSummaryLinkLabel = new LinkLabel(componentEditorPanel, SWT.NONE);
		viewSummaryLinkLabel.setText(RB
				.getStringResource("EISubscriptionsBaseDialog.detailsPanel.viewDataSelectionSummaryLink.fmt.txt"));
		viewSummaryLinkLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		viewSummaryLinkLabel.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				EIAlertSubscription selectedSubscription = getSelectedSubscription();
				if (selectedSubscription != null) {
					if (EIType.AUTOMATED.equals(selectedSubscription.getRunGroupAlertCategory())) {
						EIAutomatedDataSelectionDetailsDialog dialog = new EIAutomatedDataSelectionDetailsDialog(
								AppUtil.getActiveShell(), selectedSubscription);
						dialog.open();
					} else {
						FilterDetailsDialog dialog = new FilterDetailsDialog(AppUtil.getActiveShell(), selectedSubscription.getRunGroupDataSelectionId());
						dialog.open();
					}
				}
			}
		});
		// The preferences key must be set before LoadPreferencesCommand runs. The first
		// subscription is selected last, after saved table preferences have been applied.
		_subscriptionTableViewer.setPreferencesKey(getSubscriptionTablePreferenceKey());
		LoadPreferencesCommand cmd = new LoadPreferencesCommand(_subscriptionTableViewer);
		cmd.run();
		selectFirstSubscriptionWithComponents();
	}

	/**
	 * Selects the check box on the table row for each EIAlertSubscription that
	 * is marked as active in the given list of EIAlertSubscription objects.
	 * 
	 * @param subscriptions
	 *            the list of EIAlertSubscription objects
	 */
	private void selectCheckboxOnActiveSubscriptions(List subscriptions) {
		ArrayList activeSubscriptions = new ArrayList(subscriptions.size());
		Iterator itr = subscriptions.iterator();
		while (itr.hasNext()) {
			EIAlertSubscription s = (EIAlertSubscription) itr.next();
			if (s.isSubscriptionActive()) {
				activeSubscriptions.add(s);
			}
		}
		_subscriptionTableViewer.setCheckedElements(activeSubscriptions.toArray());
	}

	/**
	 * <p>
	 * Selects the first subscription that has subscription components (i.e.
	 * emerging issue alert parameter objects). That is, selects the first
	 * subscription in the table that has a run group with parameters.
	 * </p>
	 * <p>
	 * If every subscription has zero subscription components, then the first
	 * subscription is selected; if there are no subscriptions, the selection
	 * is cleared.
	 * </p>
	 */
	private void selectFirstSubscriptionWithComponents() {
		EIAlertSubscription first = null;
		EIAlertSubscription firstWithComponents = null;
		// "First" here follows the cache map's iteration order, which need not match the sorted
		// order of the table. Setting the selection fires the table listener, which fetches
		// components and fills the component panel.
		Iterator itr = _cache.values().iterator();
		while (itr.hasNext()) {
			EIAlertSubscriptionCacheObject cacheObj = (EIAlertSubscriptionCacheObject) itr.next();
			if (first == null) {
				first = cacheObj.getSubscription();
			}
			List components = cacheObj.getSubscriptionComponents();
			if (components != null && !components.isEmpty()) {
				firstWithComponents = cacheObj.getSubscription();
				break;
			}
		}
		if (firstWithComponents != null) {
			_subscriptionTableViewer.setSelection(new StructuredSelection(firstWithComponents), true);
		} else if (first != null) {
			_subscriptionTableViewer.setSelection(new StructuredSelection(first), true);
		} else {
			_subscriptionTableViewer.setSelection(StructuredSelection.EMPTY);
		}
	}

	/*
	 * Event for when the selection in the subscription table viewer changes.
	 */
	private void onSubscriptionTableSelectionChange(EIAlertSubscription subscription) {
		if (_selectedSubscriptionId == null || !subscription.getSubscriptionId().equals(_selectedSubscriptionId)) {
			// Leaving the current subscription is allowed only when all of its components pass
			// validation. On the first selection _selectedSubscriptionId is null, no cache object
			// is found, and validation returns true.
			if (validateSubscriptionComponents()) {
				EIAlertSubscriptionCacheObject cacheObj = getSubscriptionCacheObject(subscription.getSubscriptionId());
				// Components are fetched lazily, only the first time a subscription with no
				// components is selected. The fetched holder then stays in the cache, so later
				// selections do not fetch again.
				if (cacheObj.getSubscriptionComponents().isEmpty()) {
					FetchEmergingIssueSubscriptionComponentsCommand cmd = new FetchEmergingIssueSubscriptionComponentsCommand(
							subscription);
					cmd.run();
					EIAlertSubscriptionComponentHolder h = cmd.getSubscriptionComponents();
					cacheObj.setComponentHolder(h);
				}
				_selectedSubscriptionId = subscription.getSubscriptionId();
				updateComponentPanel();
			} else {
				// the component attribute values contained invalid entries,
				// re-select the previous subscription table row
				EIAlertSubscription prev = getSelectedSubscription();
				if (prev != null) {
					if (!prev.isSubscriptionActive()) {
						// mark the subscription with invalid entries as active
						// and update the subscription table check boxes to
						// show it as active
						prev.setSubscriptionActive(true);
						// Forcing the subscription active matters because updateComponentPanel
						// disables the whole component panel for an inactive subscription, and the
						// user could not then correct the invalid entries that blocked the switch.
						selectCheckboxOnActiveSubscriptions(getAllSubscriptionsFromCache());
					}
					// Setting the selection fires this listener again with the previous
					// subscription, but its id equals _selectedSubscriptionId, so that nested call
					// does nothing and cannot recurse.
					_subscriptionTableViewer.setSelection(new StructuredSelection(prev), true);
					updateComponentPanel();
				} else {
					_subscriptionTableViewer.setSelection(StructuredSelection.EMPTY);
				}
			}
		}
	}

	/**
	 * Updates the component panel to display details for the emerging issue
	 * alert subscription selected for editing.
	 */
	protected void updateComponentPanel() {
		// This assumes _selectedSubscriptionId maps to a cached subscription. Callers reach it
		// only after a selection has been made.
		EIAlertSubscriptionCacheObject cacheObj = getSubscriptionCacheObject(_selectedSubscriptionId);
		EIAlertSubscription subscription = cacheObj.getSubscription();

		// A subscription the user cannot access shows the access restricted
		// warning instead of the subscription components panel.

		if (subscription.isAccessible()) {
			setPanelExclude(_componentPanel, false);
			setPanelExclude(_accessRestrictedPanel, true);

			_runGroupLabel.setText(AppUtil.format(
					RB.getStringResource("EISubscriptionsBaseDialog.detailsPanel.runGroup.fmt.txt"), subscription
							.getRunGroupName()));
			_runGroupLabel.pack();

			_treePanel.setSubscriptionCacheObject(cacheObj);
			_treePanel.refresh();
			_treePanel.selectFirstField();
			_emailNotificationCheckbox.setSelection(subscription.isSubscriptionEmailNotification());

			boolean active = subscription.isSubscriptionActive();

			setEnabledState(_componentPanel, active);

			// allow the tool bar to be displayed only if more than one
			// component attribute is present
			if (numberOfComponentAttributesInSelectedSubscription() > 1) {
				_toolBarPanel.setVisible(true);
				_addComponentButton.setEnabled(active);
				_removeComponentButton.setEnabled(false);
			} else {
				_toolBarPanel.setVisible(false);
			}
		} else {
			setPanelExclude(_accessRestrictedPanel, false);
			setPanelExclude(_componentPanel, true);
		}

		_subscriptionEditorPanel.layout(true, true);
	}

	/**
	 * Setting exclude removes the panel from the grid layout, and hiding it also stops it from
	 * painting. A GridData is created if the panel has none.
	 */
	private void setPanelExclude(Composite panel, boolean exclude) {
		GridData gd;

		Object data = panel.getLayoutData();
		if (data instanceof GridData) {
			gd = (GridData) data;
		} else {
			gd = new GridData();
		}

		gd.exclude = exclude;
		panel.setLayoutData(gd);
		panel.setVisible(!exclude);
	}

	/**
	 * Calculates and returns the maximum width needed to display the label
	 * showing the selected subscription's run group name. Since the run group
	 * names on the existing EI alert subscriptions are all different, the width
	 * returned is the maximum width to be used for all subscriptions so that
	 * the other components in the subscription components panel do not change
	 * sizes.
	 * 
	 * @return the maximum width that can be required to display the longest
	 *         label text showing the run group name
	 */
	private int calculateRunGroupLabelMaxWidth() {
		String label = RB.getStringResource("EISubscriptionsBaseDialog.detailsPanel.noRunGroup.txt");
		int maxWidth = super.convertWidthInCharsToPixels(label.length());

		String fmt = RB.getStringResource("EISubscriptionsBaseDialog.detailsPanel.runGroup.fmt.txt");
		Iterator itr = getAllSubscriptionsFromCache().iterator();
		while (itr.hasNext()) {
			EIAlertSubscription s = (EIAlertSubscription) itr.next();
			label = AppUtil.format(fmt, s.getRunGroupName());
			maxWidth = Math.max(super.convertWidthInCharsToPixels(label.length()), maxWidth);
		}
		return maxWidth;
	}

	/**
	 * Marks all subscriptions as inactive.
	 */
	protected void deactivateAllSubscriptions() {
		Iterator itr = getAllSubscriptionsFromCache().iterator();
		while (itr.hasNext()) {
			EIAlertSubscription s = (EIAlertSubscription) itr.next();
			s.setSubscriptionActive(false);
		}
		_subscriptionTableFilterPanel.clearFindField();
		_subscriptionTableViewer.setCheckedElements(new EIAlertSubscription[0]);
		sendSubscrptionEditorDirtyNotification();
	}

	/**
	 * Recursively sets the enabled state of the given object.
	 * 
	 * @param o
	 *            an instance of Control or Composite
	 * @param enabled
	 *            <code>true</code> to enable the given object; <code>false</code>
	 *            to disable the given object
	 * @see Control#setEnabled(boolean)
	 */
	protected void setEnabledState(Object o, boolean enabled) {
		if (o instanceof Control) {
			((Control) o).setEnabled(enabled);
		}
		// A LookupFieldEditor enables its own parts through setAllEnabled, and its children are
		// not visited. ToolItems are not Controls, so each tool bar item is set directly.
		if (o instanceof LookupFieldEditor) {
			((LookupFieldEditor) o).setAllEnabled(enabled);
		} else if (o instanceof Composite) {
			Composite c = (Composite) o;
			if (c instanceof ToolBar) {
				ToolItem[] items = ((ToolBar) c).getItems();
				for (int i = 0; i < items.length; i++) {
					items[i].setEnabled(enabled);
				}
			}
			Control[] children = c.getChildren();
			for (int i = 0; i < children.length; i++) {
				setEnabledState(children[i], enabled);
			}
		}
	}

	/**
	 * A null field shows the "no field selected" text. The data type is shown only for component
	 * attributes that have one.
	 */
	private void updateValueLabel(InputField f) {
		if (f == null) {
			_valuesLabel.setText(RB
					.getStringResource("EISubscriptionsBaseDialog.componentAttributeEditorNoFieldSelected.control.label"));
		} else if (f instanceof EIAlertSubscriptionComponentAttribute
				&& ((EIAlertSubscriptionComponentAttribute) f).getDataType() != null) {
			_valuesLabel.setText(AppUtil.format(
					RB.getStringResource("EISubscriptionsBaseDialog.componentAttributeEditor.control.fmt.txt"),
					f.getLabel(), ((EIAlertSubscriptionComponentAttribute) f).getDataType()));
		} else {
			_valuesLabel.setText(AppUtil.format(
					RB.getStringResource("EISubscriptionsBaseDialog.componentAttributeEditorNoDataTypeAvailable.control.fmt.txt"),
					f.getLabel()));
		}
		_valuesLabel.pack();
	}

	private void addEIAlertSubscriptionComponent() {
		EIAlertSubscriptionCacheObject cacheObj = getSubscriptionCacheObject(_selectedSubscriptionId);
		if (cacheObj != null) {
			// The new component's sequence number is used to select it once the tree has been
			// rebuilt.
			int seqNo = cacheObj.addSubscriptionComponent();
			_treePanel.setSubscriptionCacheObject(cacheObj);
			_treePanel.refresh();
			_treePanel.selectComponent(cacheObj.getSubscriptionComponent(seqNo));
			sendSubscrptionEditorDirtyNotification();
		}
	}

	private void removeSelectedEIAlertSubscriptionComponent() {
		// Only component nodes can be removed. After removal the tree selects its first component.
		Object selection = _treePanel.getSelectedValue();
		if (selection instanceof EIAlertSubscriptionComponent) {
			EIAlertSubscriptionCacheObject cacheObj = getSubscriptionCacheObject(_selectedSubscriptionId);
			if (cacheObj != null) {
				cacheObj.removeSubscriptionComponent(((EIAlertSubscriptionComponent) selection).getSeqNo());
				_treePanel.setSubscriptionCacheObject(cacheObj);
				_treePanel.refresh();
				_treePanel.selectFirstComponent();
				sendSubscrptionEditorDirtyNotification();
			}
		}
	}

	private void onComponentFieldChange() {
		if (_ignoreFieldChange) {
			return;
		}
		// This is a reentrancy guard. Saving and validating can raise further change events, and
		// those are dropped until the finally block clears the flag.
		_ignoreFieldChange = true;
		try {
			// Do NOT trigger a save if the focus is moving to the OK, Cancel,
			// or Help button, to prevent validating twice.
			Control focusControl = getShell().getDisplay().getFocusControl();
			if (focusControl != null
					&& (focusControl.equals(getButton(IDialogConstants.OK_ID))
							|| focusControl.equals(getButton(IDialogConstants.CANCEL_ID)) || focusControl
							.equals(getButton(IDialogConstants.HELP_ID)))) {
				// This return still runs the finally block, so the dirty notification is sent even
				// when the save is skipped.
				return;
			}
			Object selObj = _treePanel.getSelectedValue();
			if (selObj instanceof InputField && _inputFieldPanel.validate(true)) {
				saveCurrentInputField();
			}
		} catch (WarrantyException e) {
			ErrorHandlerFactory.handleException(e);
		} finally {
			_ignoreFieldChange = false;
			sendSubscrptionEditorDirtyNotification();
		}
	}

	private void saveCurrentInputField() throws WarrantyException {
		_inputFieldPanel.saveInputField();
		InputField field = _inputFieldPanel.getInputField();

		EIAlertSubscriptionComponent component = _treePanel.getComponentOfSelectedField();
		FieldEditor editor = _inputFieldPanel.getInputFieldEditor();
		// Nothing is copied unless a field, its component and an editor are all present. The tree
		// is refreshed in every case.
		if (field != null && component != null && editor != null) {
			InputFieldHolder holder = editor.getInputFieldHolder();
			if (holder != null) {
				holder.updateInputFields(field);
				// Copy the values of fields with dependents from the holder
				// to the component's input fields
				Iterator itr = component.getInputFields().iterator();
				while (itr.hasNext()) {
					InputField componentField = (InputField) itr.next();
					// Only fields that have dependents are copied back from the editor's holder.
					// The value list is copied into a new ArrayList, so the component field does
					// not share the holder's list object.
					InputField holderField = holder.findMember(componentField.getId());
					if (holderField != null && holderField.hasDependents()) {
						componentField.setCurrentValues(new ArrayList(holderField.getCurrentValues()));
						componentField.setLookupTable(holderField.getLookupTable());
					}
				}
			}
		}
		_treePanel.refresh();
	}

	protected void saveData() {
		super.saveData();
	}

	public boolean close() {
		// Table preferences are saved before super.close, while the table viewer still exists.
		SavePreferencesCommand cmd = new SavePreferencesCommand(_subscriptionTableViewer);
		cmd.run();
		return super.close();
	}

	/**
	 * Validates each of the component attributes for the currently selected
	 * subscription. If validation fails on any attribute, the user is presented
	 * with a informational dialog box that notifies the user of the invalid
	 * attribute entries.
	 * 
	 * @return <code>true</code> if each field in the selected subscription
	 *         passes validation; <code>false</code> if at least one field for
	 *         the selected subscription fails validation.
	 */
	protected boolean validateSubscriptionComponents() {
		// Returns true when no subscription is selected. Each component's fields are loaded into
		// the one shared holder in turn for the presubmit checks, after which the holder again
		// holds just the field under edit.
		boolean valid = true;
		EIAlertSubscriptionCacheObject cacheObj = getSubscriptionCacheObject(_selectedSubscriptionId);
		if (cacheObj != null) {
			try {
				valid = _inputFieldPanel.validate(true);
				if (valid) {
					EIAlertSubscriptionComponentAttributeHolder inputFieldHolder = cacheObj.getComponentHolder()
							.getHolder();
					Iterator itr = cacheObj.getSubscriptionComponents().iterator();
					while (itr.hasNext()) {
						EIAlertSubscriptionComponent c = (EIAlertSubscriptionComponent) itr.next();
						inputFieldHolder.setMembers(c.getInputFields());
						inputFieldHolder.performPresubmitChecks();
					}
				}
			} catch (WarrantyException e) {
				// Any WarrantyException counts as a validation failure and is reported to the user
				// here.
				valid = false;
				ErrorHandlerFactory.handleException(e);
			} finally {
				InputField fieldUnderEdit = _inputFieldPanel.getInputField();
				if (fieldUnderEdit != null) {
					ArrayList members = new ArrayList(1);
					members.add(fieldUnderEdit);
					cacheObj.getComponentHolder().getHolder().setMembers(members);
				}
			}
		}
		return valid;
	}

	/**
	 * Returns the selected subscription. The selected subscription is the one
	 * selected in the subscription table viewer.
	 * 
	 * @return the EIAlertSubscription object for the selected subscription; may
	 *         be <code>null</code> if no subscription is selected
	 */
	public EIAlertSubscription getSelectedSubscription() {
		return getSubscription(_selectedSubscriptionId);
	}

	/**
	 * Returns the number of component attributes for the currently selected
	 * subscription
	 * 
	 * @return an int indicating the number of component attributes
	 */
	private int numberOfComponentAttributesInSelectedSubscription() {
		EIAlertSubscriptionCacheObject cacheObj = getSubscriptionCacheObject(_selectedSubscriptionId);
		EIAlertSubscriptionComponentHolder compHolder = cacheObj.getComponentHolder();
		if (compHolder != null) {
			EIAlertSubscriptionComponent c = compHolder.getDefaultComponentState();
			if (c != null) {
				return c.getInputFields().size();
			}
		}
		return 0;
	}

	private EIAlertSubscription getSubscription(ID subscriptionId) {
		if (subscriptionId != null) {
			EIAlertSubscriptionCacheObject cacheObj = getSubscriptionCacheObject(subscriptionId);
			if (cacheObj != null) {
				return cacheObj.getSubscription();
			}
		}
		return null;
	}

	private EIAlertSubscriptionCacheObject getSubscriptionCacheObject(ID subscriptionId) {
		return (EIAlertSubscriptionCacheObject) _cache.get(subscriptionId);
	}

	/**
	 * Returns a new list on each call, but the subscription objects in it are the same ones held
	 * in the cache.
	 */
	private List getAllSubscriptionsFromCache() {
		ArrayList subscriptions = new ArrayList(_cache.size());
		Iterator itr = _cache.values().iterator();
		while (itr.hasNext()) {
			EIAlertSubscriptionCacheObject cacheObj = (EIAlertSubscriptionCacheObject) itr.next();
			subscriptions.add(cacheObj.getSubscription());
		}
		return subscriptions;
	}

	/**
	 * Returns a Map of modified Subscriptions. The returned Map contains the
	 * following:
	 * <ul>
	 * <li>Key - EIAlertSubscription</li>
	 * <li>Value - List of EIAlertSubscriptionComponent objects</li>
	 * </ul>
	 * The returned Map may be empty if no modified subscriptions exist, will
	 * not be <code>null</code>. The EIAlertSubscription objects used as the keys
	 * in the Map are the modified objects. There may be no List of
	 * EIAlertSubscriptionComponent objects if a user never tried to edit the
	 * subscription components and only set the subscription active flag or set
	 * the email notification flag in the EIAlertSubscription object.
	 * 
	 * @return a Map of the modified subscriptions
	 */
	public Map getModifiedSubscriptions() {
		HashMap modifiedSubscriptions = new HashMap();
		Iterator itr = _cache.values().iterator();
		while (itr.hasNext()) {
			EIAlertSubscriptionCacheObject cacheObj = (EIAlertSubscriptionCacheObject) itr.next();
			if (cacheObj.isModified()) {
				EIAlertSubscription s = cacheObj.getSubscription();
				EIAlertSubscriptionComponentHolder holder = cacheObj.getComponentHolder();
				// The component list is null for a subscription whose components were never
				// fetched. Only its active or email flag can have changed.
				List components = (holder != null ? holder.getSubscriptionComponents() : null);
				modifiedSubscriptions.put(s, components);
			}
		}
		return modifiedSubscriptions;
	}

	/**
	 * Returns a Map of all Subscriptions. The returned Map contains the
	 * following:
	 * <ul>
	 * <li>Key - EIAlertSubscription</li>
	 * <li>Value - List of EIAlertSubscriptionComponent objects</li>
	 * </ul>
	 * The returned Map may be empty if no subscriptions exist, will
	 * not be <code>null</code>. There may be no List of
	 * EIAlertSubscriptionComponent objects if a user never tried to edit the
	 * subscription components.
	 * 
	 * @return a Map of all subscriptions
	 */
	
	public Map getSubscriptions() {
		HashMap subscriptions = new HashMap();
		Iterator itr = _cache.values().iterator();
		while (itr.hasNext()) {
			EIAlertSubscriptionCacheObject cacheObj = (EIAlertSubscriptionCacheObject) itr.next();
			EIAlertSubscription s = cacheObj.getSubscription();
			EIAlertSubscriptionComponentHolder holder = cacheObj.getComponentHolder();
			// As in getModifiedSubscriptions, the value is null when a subscription's components
			// were never fetched.
			List components = (holder != null ? holder.getSubscriptionComponents() : null);
			subscriptions.put(s, components);
		}
		return subscriptions;
	}
	
	/**
	 * Returns <code>true</code> if one or more subscriptions have been modified
	 * by the user. Modified subscriptions are those that user made a change to
	 * via the checkbox on the subscription table, or one that was edited via
	 * the subscription components panel.
	 * 
	 * @return <code>true</code> if one or more subscription has been modified;
	 *         <code>false</code> if no modifications have been made
	 */
	public boolean hasModifiedSubscriptions() {
		Iterator itr = _cache.values().iterator();
		while (itr.hasNext()) {
			EIAlertSubscriptionCacheObject cacheObj = (EIAlertSubscriptionCacheObject) itr.next();
			if (cacheObj.isModified()) {
				return true;
			}
		}
		return false;
	}

	protected void sendSubscrptionEditorDirtyNotification() {
		subscriptionEditorDirty(hasModifiedSubscriptions());
		// The refresh redraws the modified marker column so it matches the current cache state.
		_subscriptionTableViewer.refresh();
	}

	/**
	 * Notification that the state of the emerging issue subscription editing
	 * controls has changed.
	 * 
	 * @param dirty
	 *            <code>true</code> when state has changed and can potentially
	 *            be saved; <code>false</code> if state is unchanged
	 */
	protected abstract void subscriptionEditorDirty(boolean dirty);

	/**
	 * Returns the preferences key for the emerging issue subscription table
	 * viewer.
	 * 
	 * @return the subscription table viewer preferences key
	 */
	protected abstract String getSubscriptionTablePreferenceKey();

	/*
	 * An implementation of ITableColumnProvider for the EI alert subscription
	 * table viewer.
	 */
	private class EIAlertSubscriptionColumnProvider extends AbstractColumnProvider {

		/** The column index for the emerging issue alert active checkbox. */
		private static final int EI_SUBSCRIPTION_TABLE_ACTIVE_COL = 1;

		/**
		 * The column index for the emerging issue alert organizer name / alert
		 * name or label.
		 */
		private static final int EI_SUBSCRIPTION_TABLE_ALERT_ORGANIZER_NAME_COL = 2;

		/** The column index for the emerging issue alert organizer description. */
		private static final int EI_SUBSCRIPTION_TABLE_ALERT_ORGANIZER_DESCRIPTION_COL = 3;

		/** The column index for the emerging issue alert organizer category type. */
		private static final int EI_SUBSCRIPTION_TABLE_ALERT_CATEGORY_COL = 4;

		/**
		 * The column index for the emerging issue alert subscription last
		 * modification date.
		 */
		private static final int EI_SUBSCRIPTION_TABLE_MOD_DATE_COL = 5;

		private int[] TABLE_FILTER_COLUMNS;
		private int DEFAULT_SORT_COLUMN;

		EIAlertSubscriptionColumnProvider(boolean bulkSetAction) {
			super();
			addColumn(new ColumnInfo(EI_SUBSCRIPTION_TABLE_ACTIVE_COL, RB
					.getStringResource("EISubscriptionsBaseDialog.eiSubscriptionTable.active.column.txt"),
					SWT.CENTER, 80), false);
			addColumn(new ColumnInfo(EI_SUBSCRIPTION_TABLE_ALERT_ORGANIZER_NAME_COL, RB
					.getStringResource("EISubscriptionsBaseDialog.eiSubscriptionTable.alertOrganizer.column.txt"),
					SWT.LEFT, 185), true);
			addColumn(new ColumnInfo(EI_SUBSCRIPTION_TABLE_ALERT_ORGANIZER_DESCRIPTION_COL, RB
					.getStringResource("EISubscriptionsBaseDialog.eiSubscriptionTable.description.column.txt"),
					SWT.LEFT, 200), true);
			addColumn(new ColumnInfo(EI_SUBSCRIPTION_TABLE_ALERT_CATEGORY_COL, RB
					.getStringResource("EISubscriptionsBaseDialog.eiSubscriptionTable.alertCategory.column.txt"),
					SWT.LEFT, 185), true);

			// In bulk set mode the modification date column is neither added nor filterable, and
			// the table sorts by organizer name.
			if (bulkSetAction) {
				TABLE_FILTER_COLUMNS = new int[] { EI_SUBSCRIPTION_TABLE_ACTIVE_COL,
						EI_SUBSCRIPTION_TABLE_ALERT_ORGANIZER_NAME_COL,
						EI_SUBSCRIPTION_TABLE_ALERT_ORGANIZER_DESCRIPTION_COL,
						EI_SUBSCRIPTION_TABLE_ALERT_CATEGORY_COL };
				DEFAULT_SORT_COLUMN = EI_SUBSCRIPTION_TABLE_ALERT_ORGANIZER_NAME_COL;
			
			} else {
				TABLE_FILTER_COLUMNS = new int[] { EI_SUBSCRIPTION_TABLE_ACTIVE_COL,
						EI_SUBSCRIPTION_TABLE_ALERT_ORGANIZER_NAME_COL,
						EI_SUBSCRIPTION_TABLE_ALERT_ORGANIZER_DESCRIPTION_COL,
						EI_SUBSCRIPTION_TABLE_ALERT_CATEGORY_COL, EI_SUBSCRIPTION_TABLE_MOD_DATE_COL };
				DEFAULT_SORT_COLUMN = EI_SUBSCRIPTION_TABLE_MOD_DATE_COL;
				// A width of -1 is passed to ColumnInfo for this column.
				addColumn(new ColumnInfo(EI_SUBSCRIPTION_TABLE_MOD_DATE_COL, RB
						.getStringResource("EISubscriptionsBaseDialog.eiSubscriptionTable.modDate.column.txt"),
						SWT.RIGHT, -1), true);
			}
		}

		public void addColumn(ColumnInfo colInfo, boolean moveable) {
			colInfo.setMoveable(moveable);
			super.addColumn(colInfo);
		}

		int[] getTableFilterColumns() {
			return TABLE_FILTER_COLUMNS;
		}

		int getDefaultSortColumn() {
			return DEFAULT_SORT_COLUMN;
		}

		int getDefaultSortDirection() {
			// The modification date column sorts newest first. Every other default sort column
			// sorts ascending.
			return ((DEFAULT_SORT_COLUMN == EI_SUBSCRIPTION_TABLE_MOD_DATE_COL) ? SWT.DOWN : SWT.UP);
		}

		public Object getColumnValue(Object obj, int col) {
			EIAlertSubscription s = (EIAlertSubscription) obj;
			Object rval;

			switch (col) {
			case EI_SUBSCRIPTION_TABLE_ACTIVE_COL:
				// This builds the full modified map for each cell that is drawn, so every call
				// scans the whole cache.
				if (getModifiedSubscriptions().containsKey(s)) {
					rval = SUBSCRIPTION_MODIFIED_MARKER;
				} else {
					rval = null;
				}
				break;
			case EI_SUBSCRIPTION_TABLE_ALERT_ORGANIZER_NAME_COL:
				rval = s.getRunGroupName();
				break;
			case EI_SUBSCRIPTION_TABLE_ALERT_ORGANIZER_DESCRIPTION_COL:
				rval = s.getRunGroupDescription();
				break;
			case EI_SUBSCRIPTION_TABLE_ALERT_CATEGORY_COL:
				rval = s.getRunGroupAlertCategory().toString();
				break;
			case EI_SUBSCRIPTION_TABLE_MOD_DATE_COL:
				rval = new FormattedDate(FormattedDate.DATE_TIME, s.getSubscriptionModDate());
				break;
			default:
				rval = null;
			}
			return rval;
		}
	}

	/* An implementation of ITableLabelProvider for EI alert subscriptions. */
	private static class EIAlertSubscriptionTableLabelProvider extends DefaultTableLabelProvider {
		EIAlertSubscriptionTableLabelProvider(ITableColumnProvider columnProvider) {
			super(columnProvider);
		}

		public Image getColumnImage(Object element, int columnIndex) {
			// Only the first table column shows the access restricted icon.
			if (columnIndex == 0) {
				EIAlertSubscription sub = (EIAlertSubscription) element;
				if (!sub.isAccessible()) {
					Image icon = AppUtil.createAccessRestrictedImage();
					return icon;
				}
			}
			return super.getColumnImage(element, columnIndex);
		}
	}
}
