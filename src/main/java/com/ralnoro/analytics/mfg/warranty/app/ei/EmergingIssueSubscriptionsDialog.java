/*
 * Shows a dialog for editing emerging issue alert subscriptions: a checkable table of
 * subscriptions on top and, below it, a tree of the selected subscription's components and their
 * fields beside an editor for one field. init fills a cache keyed by subscription id. createUI
 * builds the table from that cache and selects a subscription. Each table selection loads that
 * subscription's components on first use and rebuilds the lower panel, and edits to a field are
 * saved back into its component as they change. validate runs field and presubmit checks before
 * the selection may move to another subscription, and getModifiedSubscriptions reports the changed
 * entries from the same cache.
 */
package com.ralnoro.analytics.mfg.warranty.app.ei;

import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.command.FetchEmergingIssueSubscriptionComponentsCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.LoadPreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SavePreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.ChangeEvent;
import com.ralnoro.analytics.mfg.warranty.app.commons.IChangeListener;
import com.ralnoro.analytics.mfg.warranty.app.commons.LinkLabel;
import com.ralnoro.analytics.mfg.warranty.app.dview.FieldEditor;
import com.ralnoro.analytics.mfg.warranty.app.dview.LookupFieldEditor;
import com.ralnoro.analytics.mfg.warranty.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.mfg.warranty.app.filter.FilterDetailsDialog;
import com.ralnoro.analytics.mfg.warranty.app.filter.InputFieldPanel;
import com.ralnoro.analytics.mfg.warranty.app.table.AbstractColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableSorter;
import com.ralnoro.analytics.mfg.warranty.app.table.TableFilterPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.FormattedDate;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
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
 * All editing state lives in the cache and the selected id. The widget fields are assigned only in
 * createUI, so the update helpers that touch them depend on createUI having run first.
 */
public class EmergingIssueSubscriptionsDialog extends BaseDialog {
    
    /**
     * Maps a subscription id to its EIAlertSubscriptionCacheObject and is filled by init. Because
     * it is a HashMap, its iteration order is not the order of the list given to init. That order
     * drives getAllSubscriptionsFromCache and which subscription createUI selects first. A
     * repeated id keeps only the last subscription put.
     */
    private Map _cache = new HashMap();
    /**
     * Id of the subscription shown in the lower panel. It is null until a table selection passes
     * validate, and it is set only once that subscription's components are in the cache.
     */
    private ID _selectedSubscriptionId;
    private Label _subscriptionCountLabel;
    private CustomTableViewer _subscriptionTableViewer;
    private Composite _componentPanel;
    private Label _runGroupLabel;
    private Composite _toolBarPanel;
    private ToolItem _addComponentButton;
    private ToolItem _removeComponentButton;
    private Button _emailNotificationCheckbox;
    private EIAlertSubscriptionComponentTreePanel _treePanel;
    private Label _valuesLabel;
    private InputFieldPanel _inputFieldPanel;
    /**
     * Set while a field change must not trigger a save: during the validation in the tree's
     * onFieldSelection, and while onComponentFieldChange itself runs. This keeps change events
     * raised by validating or saving from re-entering the save.
     */
    private boolean _ignoreFieldChange = false;
    
    public EmergingIssueSubscriptionsDialog(Shell parentShell) {
        super(parentShell);
    }
    
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // override the default implementation just to change "OK" to "Save"
        createButtonsForButtonBar(parent, RB.getStringResource("EmergingIssueSubscriptionsDialog.saveButton.txt"), true, true);
    }
    
    /**
     * Puts one cache object per subscription into the cache. The holder's single component holder
     * is attached only to the subscription whose id it names; every other entry gets none until
     * its components are fetched on selection. A null holder leaves the cache empty, and the count
     * label then shows its none text. The table is built from whatever the cache holds when
     * createUI runs.
     */
    public void init(EIAlertSubscriptionHolder subscriptionHolder) {
        setDialogTitle(RB.getStringResource("EmergingIssueSubscriptionsDialog.title.txt"));
        if (subscriptionHolder != null) {
            List subscriptions = subscriptionHolder.getSubscriptions();
            EIAlertSubscriptionComponentHolder componentHolder = subscriptionHolder.getComponentHolder();
            int len = subscriptions.size();
            for (int i = 0; i < len; i++) {
                EIAlertSubscription s = (EIAlertSubscription)subscriptions.get(i);
                EIAlertSubscriptionCacheObject cacheObj = new EIAlertSubscriptionCacheObject(s);
                // The null check means a component holder that names no subscription is attached
                // to no entry.
                if (componentHolder.getSubscriptionId() != null && componentHolder.getSubscriptionId().equals(s.getSubscriptionId()))
                    cacheObj.setComponentHolder(componentHolder);
                _cache.put(s.getSubscriptionId(), cacheObj);
            }
        }
    }

    /**
     * Adds the dialog's controls to the given parent.
     * 
     * @param parent the parent composite
     */
    @Override
    protected void createUI(Composite parent) {
        
        Composite contentPanel = new Composite(parent, SWT.NONE);
        
        GridLayout layout = new GridLayout();
        layout.marginHeight = 9;
        layout.marginWidth = 9;
        layout.verticalSpacing = 6;
        layout.horizontalSpacing = 6;
        contentPanel.setLayout(layout);
        contentPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        
        // The table and the cache share the same subscription objects, so check-box and e-mail
        // changes made through the table or the panel land directly in the cached subscriptions.
        List subscriptions = getAllSubscriptionsFromCache();
        
        Composite tablePanel = new Composite(contentPanel, SWT.NONE);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.heightHint = 200;
        gd.minimumHeight = 200;
        tablePanel.setLayoutData(gd);
        layout = new GridLayout(1, true);
        tablePanel.setLayout(layout);
        
        _subscriptionCountLabel = new Label(tablePanel, SWT.NONE);
        _subscriptionCountLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        updateSubscriptionCountLabel();
        
        EIAlertSubscriptionColumnProvider subscriptionTableColumnProvider = 
            new EIAlertSubscriptionColumnProvider();
        
        TableFilterPanel subscriptionTableFilterPanel = new TableFilterPanel(tablePanel, SWT.NONE);
        
        // SWT.CHECK gives each row the check box that mirrors the subscription's active flag.
        // SWT.SINGLE allows at most one selected subscription, which is the one
        // _selectedSubscriptionId tracks.
        _subscriptionTableViewer = new CustomTableViewer(tablePanel, SWT.CHECK | SWT.FULL_SELECTION | SWT.BORDER | SWT.SINGLE);
        _subscriptionTableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        _subscriptionTableViewer.setContentProvider(new ArrayContentProvider());
        _subscriptionTableViewer.setInput(subscriptions);
        _subscriptionTableViewer.setColumnProvider(subscriptionTableColumnProvider);
        _subscriptionTableViewer.setLabelProvider(new DefaultTableLabelProvider(_subscriptionTableViewer.getColumnProvider()));
        _subscriptionTableViewer.setComparator(new DefaultTableSorter(_subscriptionTableViewer.getColumnProvider()));
        _subscriptionTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                // Only the first element matters because the table is single-select. An empty
                // selection, such as the StructuredSelection.EMPTY set at the end of createUI,
                // yields null and is ignored.
                StructuredSelection selection = (StructuredSelection)_subscriptionTableViewer.getSelection();
                EIAlertSubscription subscription = (EIAlertSubscription)selection.getFirstElement();
                if (subscription != null) 
                    onSubscriptionTableSelectionChange(subscription);
            }
        });
        _subscriptionTableViewer.addCheckStateListener(new ICheckStateListener() {
            public void checkStateChanged(CheckStateChangedEvent event) {
                // Toggling a row's check box writes the active flag straight into the cached
                // subscription and refreshes the active count. If the row is the one shown below,
                // the panel is rebuilt so its controls follow the new enabled state.
                EIAlertSubscription subscription = (EIAlertSubscription)event.getElement();
                subscription.setSubscriptionActive(event.getChecked());
                updateSubscriptionCountLabel();
                if (subscription.getSubscriptionId().equals(_selectedSubscriptionId))
                    updateComponentPanel();
            }
        });
        subscriptionTableFilterPanel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        subscriptionTableFilterPanel.setTableViewer(_subscriptionTableViewer);
        subscriptionTableFilterPanel.setFilterColumns(subscriptionTableColumnProvider.getTableFilterColumns());
        subscriptionTableFilterPanel.setColumnProvider(_subscriptionTableViewer.getColumnProvider());
        tablePanel.layout();
        
        // Initial check states come from each subscription's stored active flag; they are
        // collected in one pass and applied together.
        ArrayList activeSubscriptions = new ArrayList(subscriptions.size());
        Iterator itr = subscriptions.iterator();
        while (itr.hasNext()) {
            EIAlertSubscription s = (EIAlertSubscription)itr.next();
            if (s.isSubscriptionActive())
                activeSubscriptions.add(s);
        }
        _subscriptionTableViewer.setCheckedElements(activeSubscriptions.toArray());
        _subscriptionTableViewer.refresh();
        // The initial order is the modification date column, newest first. The stored table
        // preferences are loaded later in createUI.
        _subscriptionTableViewer.sort(EIAlertSubscriptionColumnProvider.EI_SUBSCRIPTION_TABLE_MOD_DATE_COL, SWT.DOWN);
        
        _componentPanel = new Composite(contentPanel, SWT.NONE);
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        _componentPanel.setLayoutData(gd);
        _componentPanel.setLayout(new GridLayout(1, true));
        
        // Shows the no run group text until a subscription is selected; updateComponentPanel
        // replaces it with the selected run group's name.
        _runGroupLabel = new Label(_componentPanel, SWT.NONE);
        _runGroupLabel.setText(RB.getStringResource("EmergingIssueSubscriptionsDialog.detailsPanel.noRunGroup.fmt.txt"));
        
        _toolBarPanel = new Composite(_componentPanel, SWT.NONE);
        _toolBarPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        layout = new GridLayout(2, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        _toolBarPanel.setLayout(layout);
        
        ToolBar toolBar = new ToolBar(_toolBarPanel, SWT.FLAT);
        _addComponentButton = new ToolItem(toolBar, SWT.PUSH);
        _addComponentButton.setImage(SWAPlugin.getImage("icons/add.gif"));
        _addComponentButton.setToolTipText(RB.getStringResource("EmergingIssueSubscriptionsDialog.addComponentButton.tip"));
        _addComponentButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                addEIAlertSubscriptionComponent();
            }
        });
        // Both tool items start disabled. updateComponentPanel enables adding for an active
        // subscription, and the tree listener enables removal only when a component node is
        // chosen.
        _addComponentButton.setEnabled(false);
        _removeComponentButton = new ToolItem(toolBar, SWT.PUSH);
        _removeComponentButton.setImage(SWAPlugin.getImage("icons/remove.gif"));
        _removeComponentButton.setToolTipText(RB.getStringResource("EmergingIssueSubscriptionsDialog.removeComponentButton.tip"));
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
        componentEditorPanel.setLayout(layout);
        
        Label attrsLabel = new Label(componentEditorPanel, SWT.NONE);
        attrsLabel.setText(RB.getStringResource("EmergingIssueSubscriptionsDialog.componentAttributeTree.control.label"));
        
        _valuesLabel = new Label(componentEditorPanel, SWT.NONE);
        _valuesLabel.setText(RB.getStringResource("EmergingIssueSubscriptionsDialog.componentAttributeEditorNoFieldSelected.control.label"));
        
        // Keeps the editor bound to at most one field. Whenever the tree selection would move away
        // from the field under edit, that field is validated first. If it fails, the tree
        // selection is put back on it, so an invalid value cannot be left behind by clicking
        // elsewhere in the tree.
        _treePanel = new EIAlertSubscriptionComponentTreePanel(componentEditorPanel, SWT.NONE);
        _treePanel.addSelectionChangedListener(new ISelectionChangedListener() {
            // The tree selection that was current when the field under edit was bound. It is used
            // to restore the tree when a move to another field fails validation.
            private IStructuredSelection _treeSelectionForFieldUnderEdit;
            // Set while the listener restores the tree itself, so the selection event that select
            // raises is not handled as a new move.
            private boolean _ignoreNotify = false;
            
            public void selectionChanged(SelectionChangedEvent event) {
                // Dispatches on the kind of tree node: the subscription root, a component, or one
                // of a component's fields. A null selection does nothing.
                Object selObj = _treePanel.getSelectedValue();
                if (selObj != null) {
                    if (selObj instanceof EIAlertSubscriptionCacheObject)
                        onSubscriptionSelection((EIAlertSubscriptionCacheObject)selObj);
                    else if (selObj instanceof EIAlertSubscriptionComponent)
                        onComponentSelection((EIAlertSubscriptionComponent)selObj);
                    else if (selObj instanceof InputField)
                        onFieldSelection((InputField)selObj);
                }
            }
            
            // Choosing the subscription node ends field editing and clears the tree selection when
            // no field is open or the open one validates. Removal is disabled because no component
            // is then chosen. Otherwise the tree goes back to the open field.
            public void onSubscriptionSelection(EIAlertSubscriptionCacheObject cacheObj) {
                InputField fieldUnderEdit = _inputFieldPanel.getInputField();
                if (fieldUnderEdit == null || _inputFieldPanel.validate(true)) {
                    clearFieldUnderEdit();
                    _treePanel.clearSelections();
                    _removeComponentButton.setEnabled(false);
                } else {
                    _treePanel.selectInputField(fieldUnderEdit);
                }
            }
            
            // Choosing a component node unbinds the editor under the same validation rule. Removal
            // is enabled only while the subscription has more than one component: with two
            // components it is enabled, and after one is removed the count of one keeps it off.
            public void onComponentSelection(EIAlertSubscriptionComponent c) {
                InputField fieldUnderEdit = _inputFieldPanel.getInputField();
                if (fieldUnderEdit == null || _inputFieldPanel.validate(true)) {
                    clearFieldUnderEdit();
                    EIAlertSubscriptionCacheObject cacheObj = getSubscriptionCacheObject(_selectedSubscriptionId);
                    _removeComponentButton.setEnabled(cacheObj != null && cacheObj.getComponentCount() > 1);
                } else {
                    _treePanel.selectInputField(fieldUnderEdit);
                }
            }
            
            // Reselecting the field already under edit returns at once. The open field is
            // validated with _ignoreFieldChange set, so change events raised by validation do not
            // save. On success, the shared attribute holder is narrowed to the new field alone and
            // bound to the editor, and the tree selection is remembered. On failure, the
            // remembered selection is restored with _ignoreNotify set, so the restore is not
            // itself treated as a field move.
            public void onFieldSelection(InputField f) {
                if (!_ignoreNotify) {
                    InputField fieldUnderEdit = _inputFieldPanel.getInputField();
                    if (f == fieldUnderEdit) return;
                    _ignoreFieldChange = true;
                    boolean valid = _inputFieldPanel.validate(true);
                    _ignoreFieldChange = false;
                    if (valid) {
                        // This holder belongs to the selected subscription's component holder and
                        // is shared by all of its components. validate later swaps its members per
                        // component and then restores this one-field state.
                        InputFieldHolder holder = _treePanel.getSubscriptionCacheObject().getComponentHolder().getHolder();
                        _removeComponentButton.setEnabled(false);
                        ArrayList members = new ArrayList(1);
                        members.add(f); // the holder wraps only the newly-selected EI Subscription Component Attribute
                        holder.setMembers(members);
                        _inputFieldPanel.setInputField(f, holder);
                        _treeSelectionForFieldUnderEdit = _treePanel.getSelection();
                        updateValueLabel(f);
                    } else {
                        _ignoreNotify = true;
                        try {
                            _treePanel.select(_treeSelectionForFieldUnderEdit);
                        } finally {
                            _ignoreNotify = false;
                        }
                    }
                }
            }
            
            // Unbinds the editor, forgets the remembered tree selection and resets the values
            // label to its no-field text.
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
        gd.heightHint = 350;
        _inputFieldPanel.setLayoutData(gd);
        // Every edit in the field panel goes to onComponentFieldChange, which saves the value back
        // into the selected component when it validates.
        _inputFieldPanel.addChangeListener(new IChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                onComponentFieldChange();
            }
        });
        
        _emailNotificationCheckbox = new Button(componentEditorPanel, SWT.CHECK);
        _emailNotificationCheckbox.setText(RB.getStringResource("EmergingIssueSubscriptionsDialog.detailsPanel.emailNotificationCheckbox.fmt.txt"));
        _emailNotificationCheckbox.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        // The e-mail choice is written straight to the selected subscription; with no subscription
        // selected, the click has no effect.
        _emailNotificationCheckbox.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                EIAlertSubscription selectedSubscription = getSelectedSubscription();
                if (selectedSubscription != null) 
                    selectedSubscription.setSubscriptionEmailNotification(_emailNotificationCheckbox.getSelection());
            }
        });
        
        LinkLabel viewSummaryLinkLabel = new LinkLabel(componentEditorPanel, SWT.NONE);
        viewSummaryLinkLabel.setText(RB.getStringResource("EmergingIssueSubscriptionsDialog.detailsPanel.viewDataSelectionSummaryLink.fmt.txt"));
        viewSummaryLinkLabel.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        // Automated run groups open a details dialog built from the subscription itself. Any other
        // category opens the filter details for the run group's data selection id. Nothing opens
        // when no subscription is selected.
        viewSummaryLinkLabel.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                EIAlertSubscription selectedSubscription = getSelectedSubscription();
                if (selectedSubscription != null) {
                    if (EIType.AUTOMATED.equals(selectedSubscription.getRunGroupAlertCategory())) {
                        EIAutomatedDataSelectionDetailsDialog dialog = new EIAutomatedDataSelectionDetailsDialog(AppUtil.getActiveShell(), selectedSubscription);
                        dialog.open();
                    } else {
                        FilterDetailsDialog dialog = new FilterDetailsDialog(AppUtil.getActiveShell(), selectedSubscription.getRunGroupDataSelectionId());
                        dialog.open();
                    }
                }
            }
        });
        
        // The key is set on the viewer before preferences are loaded, and close saves preferences
        // through the same viewer.
        _subscriptionTableViewer.setPreferencesKey("eiWorkspaceAlertSubscriptionTable");
        LoadPreferencesCommand cmd = new LoadPreferencesCommand(_subscriptionTableViewer);
        cmd.run();
        
        // Picks the first cache entry, in HashMap order, whose component list is already
        // non-empty. Selecting it fires the table listener, which fills the lower panel. With no
        // such entry, the empty selection leaves the panel in its initial state.
        EIAlertSubscription firstWithComponents = null;
        Iterator itr1 = _cache.values().iterator();
        while (itr1.hasNext()) {
            EIAlertSubscriptionCacheObject cacheObj = (EIAlertSubscriptionCacheObject)itr1.next();
            List components = cacheObj.getSubscriptionComponents();
            if (components != null && !components.isEmpty()) {
                firstWithComponents = cacheObj.getSubscription();
                break;
            }
        }
        if (firstWithComponents != null) 
            _subscriptionTableViewer.setSelection(new StructuredSelection(firstWithComponents), true);
        else 
            _subscriptionTableViewer.setSelection(StructuredSelection.EMPTY);
        
    }
    
    /**
     * Acts only when the selection moves to a different subscription. The reselect done after a
     * failed validate lands on the same id, so it returns without looping. Leaving the current
     * subscription requires validate to pass. Components are fetched only when the cache entry has
     * none yet, and the result is stored in the cache, so later visits reuse the edited state
     * instead of fetching again.
     */
    private void onSubscriptionTableSelectionChange(EIAlertSubscription subscription) {
        if (_selectedSubscriptionId == null || !subscription.getSubscriptionId().equals(_selectedSubscriptionId)) {
            if (validate()) {
                EIAlertSubscriptionCacheObject cacheObj = getSubscriptionCacheObject(subscription.getSubscriptionId());
                if (cacheObj.getSubscriptionComponents().isEmpty()) {
                    FetchEmergingIssueSubscriptionComponentsCommand cmd = new FetchEmergingIssueSubscriptionComponentsCommand(subscription);
                    cmd.run();
                    EIAlertSubscriptionComponentHolder h = cmd.getSubscriptionComponents();
                    cacheObj.setComponentHolder(h);
                }
                // The id changes only after the components are in the cache, because
                // updateComponentPanel reads them through it.
                _selectedSubscriptionId = subscription.getSubscriptionId();
                updateComponentPanel();
            } else {
                // On failure, the table selection moves back to the subscription still shown
                // below, so the table and the panel stay in step.
                EIAlertSubscription prev = getSelectedSubscription();
                if (prev != null)
                    _subscriptionTableViewer.setSelection(new StructuredSelection(prev), true);
                else
                    _subscriptionTableViewer.setSelection(StructuredSelection.EMPTY);
            }
        }
    }
    
    /**
     * Rebuilds the lower panel for _selectedSubscriptionId, which must name a cached subscription.
     * The whole panel is enabled or disabled by the subscription's active flag. The add and remove
     * tool bar shows only when the default component has more than one field: a default component
     * with three fields shows it, and one with a single field hides it.
     */
    private void updateComponentPanel() {
        EIAlertSubscriptionCacheObject cacheObj = getSubscriptionCacheObject(_selectedSubscriptionId);
        EIAlertSubscription subscription = cacheObj.getSubscription();
        _runGroupLabel.setText(AppUtil.format(RB.getStringResource("EmergingIssueSubscriptionsDialog.detailsPanel.runGroup.fmt.txt"), subscription.getRunGroupName()));
        _runGroupLabel.pack();
        _treePanel.setSubscriptionCacheObject(cacheObj);
        _treePanel.refresh();
        _treePanel.selectFirstField();
        _emailNotificationCheckbox.setSelection(subscription.isSubscriptionEmailNotification());
        boolean active = subscription.isSubscriptionActive();
        setEnabledState(_componentPanel, active);
        if (numberOfComponentAttributesInSelectedSubscription() > 1) {
            _toolBarPanel.setVisible(true);
            _addComponentButton.setEnabled(active); // only allow additions if the subscription is active
            // Removal waits until a component node is chosen in the tree.
            _removeComponentButton.setEnabled(false);
        } else {
            _toolBarPanel.setVisible(false);
        }
    }
    
    /**
     * Walks the widget tree from o and sets every Control's enabled state. A LookupFieldEditor is
     * switched through setAllEnabled, and its children are not walked. Tool items are not
     * Controls, so a ToolBar's items are set one by one before its children are visited. For
     * example, disabling _componentPanel reaches _toolBarPanel, then the ToolBar and its add and
     * remove items.
     */
    private void setEnabledState(Object o, boolean enabled) {
        if (o instanceof Control) 
            ((Control)o).setEnabled(enabled);
        if (o instanceof LookupFieldEditor) {
            ((LookupFieldEditor)o).setAllEnabled(enabled);
        } else if (o instanceof Composite) {
            Composite c = (Composite)o;
            if (c instanceof ToolBar) {
                ToolItem[] items = ((ToolBar)c).getItems();
                for (int i = 0; i < items.length; i++) 
                    items[i].setEnabled(enabled);
            }
            Control[] children = c.getChildren();
            for (int i = 0; i < children.length; i++)
                setEnabledState(children[i], enabled);
        } 
    }
    
    /**
     * Counts the active subscriptions among all cached ones. For example, five subscriptions with
     * two active pass "5" and "2" to the count format, while an empty cache uses the none text
     * instead. pack resizes the label so a longer count is not cut off.
     */
    private void updateSubscriptionCountLabel() {
        List subscriptions = getAllSubscriptionsFromCache(); // the total number of selectable RunGroups
        if (subscriptions.size() > 0) {
            int activeSubscriptions = 0;
            Iterator itr = subscriptions.iterator();
            while (itr.hasNext()) {
                EIAlertSubscription subscription = (EIAlertSubscription)itr.next();
                if (subscription.isSubscriptionActive()) 
                    activeSubscriptions++;
            }
            _subscriptionCountLabel.setText(AppUtil.format(RB.getStringResource("EmergingIssueSubscriptionsDialog.eiSubscriptionTable.itemCount.fmt"), Integer.toString(subscriptions.size()), Integer.toString(activeSubscriptions)));
        } else {
            _subscriptionCountLabel.setText(RB.getStringResource("EmergingIssueSubscriptionsDialog.eiSubscriptionTable.itemCount.none.txt"));
        }
        _subscriptionCountLabel.pack();
    }
    
    /**
     * Three cases: no field gives the no-field text, a component attribute with a data type shows
     * its label and type, and any other field shows only its label.
     */
    private void updateValueLabel(InputField f) {
        if (f == null) {
            _valuesLabel.setText(RB.getStringResource("EmergingIssueSubscriptionsDialog.componentAttributeEditorNoFieldSelected.control.label"));
        } else if ((f instanceof EIAlertSubscriptionComponentAttribute) && ((EIAlertSubscriptionComponentAttribute)f).getDataType() != null) {
            _valuesLabel.setText(AppUtil.format(RB.getStringResource("EmergingIssueSubscriptionsDialog.componentAttributeEditor.control.fmt.txt"), f.getLabel(), ((EIAlertSubscriptionComponentAttribute)f).getDataType()));
        } else {
            _valuesLabel.setText(AppUtil.format(RB.getStringResource("EmergingIssueSubscriptionsDialog.componentAttributeEditorNoDataTypeAvailable.control.fmt.txt"), f.getLabel()));
        }
        _valuesLabel.pack();
    }
    
    /**
     * Adds a component to the selected subscription and gets back its sequence number. It then
     * rebuilds the tree from the cache object and selects the new component by that number. It
     * does nothing when no subscription is selected.
     */
    private void addEIAlertSubscriptionComponent() {
        EIAlertSubscriptionCacheObject cacheObj = getSubscriptionCacheObject(_selectedSubscriptionId);
        if (cacheObj != null) {
            int seqNo = cacheObj.addSubscriptionComponent();
            _treePanel.setSubscriptionCacheObject(cacheObj);
            _treePanel.refresh();
            _treePanel.selectComponent(cacheObj.getSubscriptionComponent(seqNo));
        }
    }
    
    /**
     * Removes the component node selected in the tree, keyed by its sequence number, then rebuilds
     * the tree and selects the first remaining component. Any other kind of tree selection is
     * ignored.
     */
    private void removeSelectedEIAlertSubscriptionComponent() {
        Object selection = _treePanel.getSelectedValue();
        if (selection instanceof EIAlertSubscriptionComponent) {
            EIAlertSubscriptionCacheObject cacheObj = getSubscriptionCacheObject(_selectedSubscriptionId);
            if (cacheObj != null) {
                cacheObj.removeSubscriptionComponent(((EIAlertSubscriptionComponent)selection).getSeqNo());
                _treePanel.setSubscriptionCacheObject(cacheObj);
                _treePanel.refresh();
                _treePanel.selectFirstComponent();
            }
        }
    }
    
    /**
     * Saves the edited value into the selected field's component when the tree selection is a
     * field and the editor validates. The guard flag blocks re-entry from change events raised
     * while validating or saving, and finally clears it, including on the early return. A
     * WarrantyException from saving is reported rather than thrown.
     */
    private void onComponentFieldChange() {
        if (_ignoreFieldChange) return;
        _ignoreFieldChange = true;
        try {
            Control focusControl = getShell().getDisplay().getFocusControl();
            if (focusControl != null && (focusControl.equals(getButton(IDialogConstants.OK_ID)) || focusControl.equals(getButton(IDialogConstants.CANCEL_ID)) || focusControl.equals(getButton(IDialogConstants.HELP_ID)))) {
                return; // if one of the dialog buttons has the focus, do nothing
            } else {
                Object selObj = _treePanel.getSelectedValue();
                if (selObj instanceof InputField && _inputFieldPanel.validate(true)) 
                    saveCurrentInputField();
            }
        } catch (WarrantyException e) {
            ErrorHandlerFactory.handleException(e);
        } finally {
            _ignoreFieldChange = false;
        }
    }
    
    /**
     * Writes the editor's value into the field and lets the editor's holder update from that
     * field. It then copies current values and lookup tables from holder fields that have
     * dependents into the component's fields with the same id, giving each field its own copy of
     * the value list. Fields without dependents, or not found in the holder, are left as they are.
     * The tree is refreshed even when nothing was copied, so it shows the saved value.
     */
    private void saveCurrentInputField() 
        throws WarrantyException {
        _inputFieldPanel.saveInputField(); // save the value held in the UI to the currently-selected field
        InputField field = _inputFieldPanel.getInputField(); // get the field holding the saved value
        EIAlertSubscriptionComponent component = _treePanel.getComponentOfSelectedField(); // get its parent component
        FieldEditor editor = _inputFieldPanel.getInputFieldEditor();
        if (field != null && component != null && editor != null) {
            // update the currently-selected field and copy values of fields that have dependents back to the component
            InputFieldHolder holder = editor.getInputFieldHolder();
            if (holder != null) {
                holder.updateInputFields(field);
                Iterator itr = component.getInputFields().iterator();
                while (itr.hasNext()) {
                    InputField componentField = (InputField)itr.next();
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
    
    @Override
    protected void saveData() {
        super.saveData();
    }
    
    /**
     * Stores the table's preferences before the dialog closes; this runs on every call to close,
     * whether or not the data was saved.
     */
    @Override
    public boolean close() {
        SavePreferencesCommand cmd = new SavePreferencesCommand(_subscriptionTableViewer);
        cmd.run();
        return super.close();
    }
    
    /**
     * Returns true when no subscription is selected. First the open field is validated. Then every
     * component's fields are loaded into the shared attribute holder in turn for presubmit checks,
     * after which the holder again holds just the field under edit. A WarrantyException makes the
     * result false and is reported.
     */
    @Override
    protected boolean validate() {
        boolean valid = true;
        EIAlertSubscriptionCacheObject cacheObj = getSubscriptionCacheObject(_selectedSubscriptionId);
        if (cacheObj != null) {
            try {
                valid = _inputFieldPanel.validate(true);
                if (valid) {
                    // One holder is reused for all components: its members are replaced by each
                    // component's fields in turn, so presubmit checks run once per component. For
                    // example, three components mean three rounds.
                    EIAlertSubscriptionComponentAttributeHolder inputFieldHolder = cacheObj.getComponentHolder().getHolder();
                    Iterator itr = cacheObj.getSubscriptionComponents().iterator();
                    while (itr.hasNext()) {
                        EIAlertSubscriptionComponent c = (EIAlertSubscriptionComponent)itr.next();
                        inputFieldHolder.setMembers(c.getInputFields());
                        inputFieldHolder.performPresubmitChecks();
                    }
                }
            } catch (WarrantyException e) {
                valid = false;
                ErrorHandlerFactory.handleException(e);
            } finally {
                // Puts the holder back to just the field under edit, the state onFieldSelection
                // set up, even when a check threw.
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
    
    private EIAlertSubscription getSelectedSubscription() {
        return getSubscription(_selectedSubscriptionId);
    }
    
    /**
     * Counts the fields of the component holder's default component state, not the existing
     * components, and returns zero when no holder or default state is loaded. updateComponentPanel
     * uses the count to decide whether the tool bar appears.
     */
    private int numberOfComponentAttributesInSelectedSubscription() {
        EIAlertSubscriptionCacheObject cacheObj = getSubscriptionCacheObject(_selectedSubscriptionId);
        EIAlertSubscriptionComponentHolder compHolder = cacheObj.getComponentHolder();
        if (compHolder != null) {
            EIAlertSubscriptionComponent c = compHolder.getDefaultComponentState();
            if (c != null) 
                return c.getInputFields().size();
        }
        return 0;
    }
    
    /**
     * Returns null for a null id or for an id that is not in the cache.
     */
    private EIAlertSubscription getSubscription(ID subscriptionId) {
        if (subscriptionId != null) {
            EIAlertSubscriptionCacheObject cacheObj = getSubscriptionCacheObject(subscriptionId);
            if (cacheObj != null) 
                return cacheObj.getSubscription();
        }
        return null;
    }
    
    private EIAlertSubscriptionCacheObject getSubscriptionCacheObject(ID subscriptionId) {
        return (EIAlertSubscriptionCacheObject)_cache.get(subscriptionId);
    }
    
    /**
     * Returns a new list of the cached subscription objects themselves, in HashMap order.
     */
    private List getAllSubscriptionsFromCache() {
        ArrayList subscriptions = new ArrayList(_cache.size());
        Iterator itr = _cache.values().iterator();
        while (itr.hasNext()) {
            EIAlertSubscriptionCacheObject cacheObj = (EIAlertSubscriptionCacheObject)itr.next();
            subscriptions.add(cacheObj.getSubscription());
        }
        return subscriptions;
    }
    
    /**
     * Maps each modified subscription to its component list, or to null when its cache entry has
     * no component holder. Unmodified entries are left out, so an empty map means nothing changed.
     */
    public Map getModifiedSubscriptions() {
        HashMap modifiedSubscriptions = new HashMap();
        Iterator itr = _cache.values().iterator();
        while (itr.hasNext()) {
            EIAlertSubscriptionCacheObject cacheObj = (EIAlertSubscriptionCacheObject)itr.next();
            if (cacheObj.isModified()) {
                EIAlertSubscription s = cacheObj.getSubscription();
                EIAlertSubscriptionComponentHolder holder = cacheObj.getComponentHolder();
                List components = holder != null ? holder.getSubscriptionComponents() : null;
                modifiedSubscriptions.put(s, components);
            }
        }
        return modifiedSubscriptions;
    }
    
    /**
     * Defines the five table columns by numeric id, with their headings, alignment and widths, and
     * supplies each cell value to the label provider and the sorter.
     */
    private static class EIAlertSubscriptionColumnProvider extends AbstractColumnProvider {
        private static final int EI_SUBSCRIPTION_TABLE_ACTIVE_COL = 1;
        private static final int EI_SUBSCRIPTION_TABLE_ALERT_ORGANIZER_NAME_COL = 2;
        private static final int EI_SUBSCRIPTION_TABLE_ALERT_ORGANIZER_DESCRIPTION_COL = 3;
        private static final int EI_SUBSCRIPTION_TABLE_ALERT_CATEGORY_COL = 4;
        private static final int EI_SUBSCRIPTION_TABLE_MOD_DATE_COL = 5;
        /**
         * The active column is left out of the filter columns; its state is shown by the row check
         * box, not by a text value.
         */
        private static int[] TABLE_FILTER_COLUMNS = {
            EI_SUBSCRIPTION_TABLE_ALERT_ORGANIZER_NAME_COL,
            EI_SUBSCRIPTION_TABLE_ALERT_ORGANIZER_DESCRIPTION_COL,
            EI_SUBSCRIPTION_TABLE_ALERT_CATEGORY_COL,
            EI_SUBSCRIPTION_TABLE_MOD_DATE_COL
        };
        EIAlertSubscriptionColumnProvider() {
            addColumn(new ColumnInfo(EI_SUBSCRIPTION_TABLE_ACTIVE_COL, RB.getStringResource("EmergingIssueSubscriptionsDialog.eiSubscriptionTable.active.column.txt"), SWT.CENTER, 115));
            addColumn(new ColumnInfo(EI_SUBSCRIPTION_TABLE_ALERT_ORGANIZER_NAME_COL, RB.getStringResource("EmergingIssueSubscriptionsDialog.eiSubscriptionTable.alertOrganizer.column.txt"), SWT.LEFT, 185));
            addColumn(new ColumnInfo(EI_SUBSCRIPTION_TABLE_ALERT_ORGANIZER_DESCRIPTION_COL, RB.getStringResource("EmergingIssueSubscriptionsDialog.eiSubscriptionTable.description.column.txt"), SWT.LEFT, 200));
            addColumn(new ColumnInfo(EI_SUBSCRIPTION_TABLE_ALERT_CATEGORY_COL, RB.getStringResource("EmergingIssueSubscriptionsDialog.eiSubscriptionTable.alertCategory.column.txt"), SWT.LEFT, 185));
            addColumn(new ColumnInfo(EI_SUBSCRIPTION_TABLE_MOD_DATE_COL, RB.getStringResource("EmergingIssueSubscriptionsDialog.eiSubscriptionTable.modDate.column.txt"), SWT.LEFT, 265));
        }
        int[] getTableFilterColumns() {
            return TABLE_FILTER_COLUMNS;
        }
        public Object getColumnValue(Object obj, int col) {
            EIAlertSubscription s = (EIAlertSubscription)obj;
            Object rval;
            switch (col) {
                // Null because the active state is shown by the row check box.
                case EI_SUBSCRIPTION_TABLE_ACTIVE_COL:
                    rval = null;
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
                // This is the column createUI sorts on, newest first, when the dialog is built.
                case EI_SUBSCRIPTION_TABLE_MOD_DATE_COL:
                    rval = new FormattedDate(s.getSubscriptionModDate());
                    break;
                default:
                    rval = null;
            }
            return rval;
        }
    }
    
}
