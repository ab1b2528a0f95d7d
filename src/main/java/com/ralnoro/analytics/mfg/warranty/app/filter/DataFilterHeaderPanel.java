/*
 * Shows a header summarizing one data filter as a two-column grid of label and value rows: its
 * name, a "referenced by" links panel, a data-source combo, warehouse and modification dates, size
 * in megabytes, status and an auto-update checkbox panel. setDataFilter fills the name, date and
 * size rows and picks which rows are visible from the filter type and the extended-details flag.
 * setDataNode fills the status and decides whether the auto-update checkbox appears.
 * setDataSources supplies the combo's items, and any change to the combo selection, including one
 * made by code, is passed on to registered IDataSourceChangedListener objects. Because
 * setDataFilter always hides the auto-update panel, setDataNode must be called after it for that
 * panel to show.
 */
package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.warranty.app.command.DataNodeAutoUpdateCommand;
import com.ralnoro.analytics.mfg.warranty.app.report.AutoUpdateCheckboxPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ComplexDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SimpleDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SubsettingDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.DataNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class DataFilterHeaderPanel extends Composite {

    /**
     * Must be non-null before onFilterChanged runs, and its concrete class must match what
     * getType() reports, since the type branches cast it without checking.
     */
    private DataFilter _filter;   
    /**
     * Set only through setDataNode; supplies the status text, the auto-update checkbox state and,
     * through getParentId, whether that checkbox is shown.
     */
    private DataNode _dataNode;
    
    private Label _nameField;

    private DataFilterReferencedByLinksPanel _refByLinksPanel;

    private Label _dataSourceLabel;
    private ComboViewer _dataSourceCombo;
    
    private Label _dataWarehouseDateLabel;
    private Label _dataWarehouseDateField;
    
    private Label _filterDateLabel;
    private Label _filterDateField;
    
    private Label _filterSizeLabel;
    private Label _filterSizeField;
    
    private Label _filterStatusLabel;
    private Label _filterStatusField;
    
    private AutoUpdateCheckboxPanel _autoUpdateCheckboxPanel;
    
    /**
     * Read only in onFilterChanged: while false, the data-source, date, size and status rows stay
     * hidden for every filter type.
     */
    private boolean _showExtendedFilterDetails;
    
    /**
     * Holds IDataSourceChangedListener instances in a raw list, so each is cast when fired;
     * duplicates are allowed, and a listener added twice is notified twice and must be removed
     * twice.
     */
    private List _listeners;

    /**
     * Starts as an empty list so getDataSources returns non-null until setDataSources is handed
     * null.
     */
    private List _dataSources;

    public DataFilterHeaderPanel(Composite parent, int style, boolean showExtendedFilterDetails) {
        super(parent, style);

        this._listeners = new ArrayList();
        
        this._dataSources = new ArrayList();
        
        // Build the child controls
        init();
        
        // Stored after init, which builds the controls without reading it; it first takes effect
        // at the next setDataFilter call.
        this._showExtendedFilterDetails = showExtendedFilterDetails;
    }

    public DataFilterHeaderPanel(Composite parent, int style, DataFilter filter) {
        // Delegation passes false and nothing else in this class sets the flag, so a panel built
        // this way never shows the extended detail rows.
        this(parent, style, false);
        
        setDataFilter(filter);
    }

    /**
     * The filter is read immediately, starting with its name, so it must not be null.
     */
    public void setDataFilter(DataFilter filter) {
        this._filter = filter;
        onFilterChanged();
    }

    /**
     * The node must be non-null; its status, auto-update flag and parent id are all read at once.
     */
    public void setDataNode(DataNode dataNode) {
        this._dataNode = dataNode;
        onDataNodeChanged();
    }

    public DataNode getDataNode() {
        return this._dataNode;
    }
    
    /**
     * Keeps the caller's list itself, which getDataSources hands back; more than one element
     * enables the combo, one or none disables it, and null leaves its enabled state as it was.
     */
    public void setDataSources(List dataSources) {
        this._dataSources = dataSources;
        onDataSourcesChanged();
    }

    public List getDataSources() {
        return this._dataSources;
    }

    /**
     * Selecting through the viewer fires its selection-changed listeners, so this also notifies
     * every IDataSourceChangedListener.
     */
    public void setSelectedDataSource(DataSource dataSource) {
        this._dataSourceCombo.setSelection(new StructuredSelection(dataSource), true);
    }
    
    /**
     * Returns null when the combo has no selection, since the first element of an empty structured
     * selection is null.
     */
    public DataSource getSelectedDataSource() {
        return (DataSource) ((IStructuredSelection) this._dataSourceCombo.getSelection()).getFirstElement();
    }
    
    /**
     * Listeners are notified in reverse order of registration.
     */
    public void addDataSourceChangedListener(IDataSourceChangedListener listener) {
        this._listeners.add(listener);
    }

    public void removeDataSourceChangedListener(IDataSourceChangedListener listener) {
        this._listeners.remove(listener);
    }
    
    /**
     * Children fill the two-column grid in creation order, so each label must be created right
     * before its value control to share a row; the controls given GridData here can be toggled by
     * setControlVisible, which casts their layout data to GridData.
     */
    private void init() {
        GridLayout layout = null;
        GridData gd = null;

        layout = new GridLayout(2, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        setLayout(layout);

        Label nameLabel = new Label(this, SWT.NONE);
        nameLabel.setText(RB.getStringResource("DataFilterHeaderPanel.nameLabel.txt"));
        nameLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
        
        this._nameField = new Label(this, SWT.NONE);
        this._nameField.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
        
        gd = new GridData();
        // Spanning both columns gives the links panel a row of its own; it starts hidden until a
        // filter in the filter workspace is set.
        gd.horizontalSpan = 2;        
        this._refByLinksPanel = new DataFilterReferencedByLinksPanel(this, SWT.NONE);
        this._refByLinksPanel.setLayoutData(gd);
        setControlVisible(this._refByLinksPanel, false);
        
        this._dataSourceLabel = new Label(this, SWT.NONE);
        this._dataSourceLabel.setText(RB.getStringResource("DataFilterHeaderPanel.dataSourceLabel.txt"));
        this._dataSourceLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
        // READ_ONLY limits the user to the listed data sources, and the plain LabelProvider shows
        // each item by its toString.
        this._dataSourceCombo = new ComboViewer(this, SWT.DROP_DOWN | SWT.READ_ONLY);
        this._dataSourceCombo.setContentProvider(new ArrayContentProvider());
        this._dataSourceCombo.setLabelProvider(new LabelProvider());
        // Every selection change, whether from the user or from setSelection in code, ends in
        // fireDataSourceChangedEvent.
        this._dataSourceCombo.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                onSelectionChanged();
            }
        });
        this._dataSourceCombo.getControl().setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false,
                false));

        this._filterDateLabel = new Label(this, SWT.NONE);
        this._filterDateLabel.setText(RB.getStringResource("DataFilterHeaderPanel.dataSetDateLabel.txt"));
        this._filterDateLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

        this._filterDateField = new Label(this, SWT.NONE);
        this._filterDateField.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

        this._dataWarehouseDateLabel = new Label(this, SWT.NONE);
        this._dataWarehouseDateLabel.setText(RB.getStringResource("DataFilterHeaderPanel.dataWarehouseDateLabel.txt"));
        this._dataWarehouseDateLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

        this._dataWarehouseDateField = new Label(this, SWT.NONE);
        this._dataWarehouseDateField.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

        this._filterSizeLabel = new Label(this, SWT.NONE);
        this._filterSizeLabel.setText(RB.getStringResource("DataFilterHeaderPanel.dataSetSizeLabel.txt"));
        this._filterSizeLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

        this._filterSizeField = new Label(this, SWT.NONE);
        this._filterSizeField.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
        
        this._filterStatusLabel = new Label(this, SWT.NONE);
        this._filterStatusLabel.setText(RB.getStringResource("DataFilterHeaderPanel.statusLabel.txt"));
        this._filterStatusLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

        this._filterStatusField = new Label(this, SWT.NONE);
        this._filterStatusField.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

        this._autoUpdateCheckboxPanel = new AutoUpdateCheckboxPanel(this, SWT.NONE,
                new AutoUpdateCheckboxPanel.AutoUpdateCheckboxPanelListener() {
                    // Runs the auto-update command with the new selection; if the command reports
                    // analysis nodes updating, the checkbox is set to the opposite of the value
                    // read just before the command ran.
                    public void autoUpdateSelected(final boolean selected) {
                        boolean isSelected = _autoUpdateCheckboxPanel.getAutoUpdateSelection();
                        DataNodeAutoUpdateCommand cmd = new DataNodeAutoUpdateCommand(selected);
                        cmd.run();
                        boolean updating = cmd.getAnalysisNodesUpdating();
                        if (updating) {
                            _autoUpdateCheckboxPanel.setAutoUpdateSelection(!isSelected, true);
                        }
                    }
                });
    }

    /**
     * The three known types fill the same date and size fields, but only SIMPLE can show the
     * data-source row, and only when the extended flag is set; any other type hides every detail
     * row and leaves the previous text in those fields.
     */
    private void onFilterChanged() {
        this._nameField.setText(this._filter.getName());

        DataFilterType type = this._filter.getType();
        if (DataFilterType.SIMPLE.equals(type)) {
            SimpleDataFilter simpleFilter = (SimpleDataFilter) this._filter;

            String warehouseDate = TextFormatter.formatDateTime(simpleFilter.getWarehouseRefreshDate());
            // When the warehouse refresh date formats to an empty string, the no-warehouse-date
            // resource text is shown instead.
            if (AppUtilShared.isEmpty(warehouseDate)) {
                warehouseDate = RB.getStringResource("DataFilterHeaderPanel.noDataWarehouseDate.txt");
            }
            this._dataWarehouseDateField.setText(warehouseDate);
            this._filterDateField.setText(TextFormatter.formatDateTime(simpleFilter.getModifiedDate()));
            // The size is converted from bytes to megabytes before number formatting.
            double size = AppUtil.convertFromBytesToMegabytes(simpleFilter.getSize());
            this._filterSizeField.setText(TextFormatter.formatNumber(size));
            // Runs even when the combo is about to be hidden, and fires the data-source listeners
            // just as a user choice would.
            selectFilterDataSource(simpleFilter);

            setControlVisible(this._dataSourceLabel, _showExtendedFilterDetails);
            setControlVisible(this._dataSourceCombo.getControl(), _showExtendedFilterDetails);
            setControlVisible(this._dataWarehouseDateLabel, _showExtendedFilterDetails);
            setControlVisible(this._dataWarehouseDateField, _showExtendedFilterDetails);
            setControlVisible(this._filterDateLabel, _showExtendedFilterDetails);
            setControlVisible(this._filterDateField, _showExtendedFilterDetails);
            setControlVisible(this._filterSizeLabel, _showExtendedFilterDetails);
            setControlVisible(this._filterSizeField, _showExtendedFilterDetails);
            setControlVisible(this._filterStatusLabel, _showExtendedFilterDetails);
            setControlVisible(this._filterStatusField, _showExtendedFilterDetails);            
        } else if (DataFilterType.SUBSETTING.equals(type)) {
            SubsettingDataFilter subsettingFilter = (SubsettingDataFilter) this._filter;

            String warehouseDate = TextFormatter.formatDateTime(subsettingFilter.getWarehouseRefreshDate());
            if (AppUtilShared.isEmpty(warehouseDate)) {
                warehouseDate = RB.getStringResource("DataFilterHeaderPanel.noDataWarehouseDate.txt");
            }
            this._dataWarehouseDateField.setText(warehouseDate);
            this._filterDateField.setText(TextFormatter.formatDateTime(subsettingFilter.getModifiedDate()));
            double size = AppUtil.convertFromBytesToMegabytes(subsettingFilter.getSize());
            this._filterSizeField.setText(TextFormatter.formatNumber(size));

            setControlVisible(this._dataSourceLabel, false);
            setControlVisible(this._dataSourceCombo.getControl(), false);
            setControlVisible(this._dataWarehouseDateLabel, _showExtendedFilterDetails);
            setControlVisible(this._dataWarehouseDateField, _showExtendedFilterDetails);
            setControlVisible(this._filterDateLabel, _showExtendedFilterDetails);
            setControlVisible(this._filterDateField, _showExtendedFilterDetails);
            setControlVisible(this._filterSizeLabel, _showExtendedFilterDetails);
            setControlVisible(this._filterSizeField, _showExtendedFilterDetails);
            setControlVisible(this._filterStatusLabel, _showExtendedFilterDetails);
            setControlVisible(this._filterStatusField, _showExtendedFilterDetails);            
        } else if (DataFilterType.COMPLEX.equals(type)) {
            ComplexDataFilter complexFilter = (ComplexDataFilter) this._filter;

            String warehouseDate = TextFormatter.formatDateTime(complexFilter.getWarehouseRefreshDate());
            if (AppUtilShared.isEmpty(warehouseDate)) {
                warehouseDate = RB.getStringResource("DataFilterHeaderPanel.noDataWarehouseDate.txt");
            }
            this._dataWarehouseDateField.setText(warehouseDate);
            this._filterDateField.setText(TextFormatter.formatDateTime(complexFilter.getModifiedDate()));
            double size = AppUtil.convertFromBytesToMegabytes(complexFilter.getSize());
            this._filterSizeField.setText(TextFormatter.formatNumber(size));

            setControlVisible(this._dataSourceLabel, false);
            setControlVisible(this._dataSourceCombo.getControl(), false);
            setControlVisible(this._dataWarehouseDateLabel, _showExtendedFilterDetails);
            setControlVisible(this._dataWarehouseDateField, _showExtendedFilterDetails);
            setControlVisible(this._filterDateLabel, _showExtendedFilterDetails);
            setControlVisible(this._filterDateField, _showExtendedFilterDetails);
            setControlVisible(this._filterSizeLabel, _showExtendedFilterDetails);
            setControlVisible(this._filterSizeField, _showExtendedFilterDetails);
            setControlVisible(this._filterStatusLabel, _showExtendedFilterDetails);
            setControlVisible(this._filterStatusField, _showExtendedFilterDetails);            
        } else {
            setControlVisible(this._dataSourceLabel, false);
            setControlVisible(this._dataSourceCombo.getControl(), false);
            setControlVisible(this._dataWarehouseDateLabel, false);
            setControlVisible(this._dataWarehouseDateField, false);
            setControlVisible(this._filterDateLabel, false);
            setControlVisible(this._filterDateField, false);
            setControlVisible(this._filterSizeLabel, false);
            setControlVisible(this._filterSizeField, false);
            setControlVisible(this._filterStatusLabel, false);
            setControlVisible(this._filterStatusField, false);            
        }
        
        // The links panel is refreshed only for filters in the filter workspace; otherwise it is
        // hidden and keeps the counts of the filter it last showed.
        if (this._filter.isInFilterWorkspace()) {
            this._refByLinksPanel.setDataFilter(this._filter);
            setControlVisible(this._refByLinksPanel, true);
        } else {
            setControlVisible(this._refByLinksPanel, false);
        }

        // Hidden on every filter change; only onDataNodeChanged can show it again.
        setControlVisible(this._autoUpdateCheckboxPanel, false);
        
        // Passing true for both arguments makes the grid recompute sizes for this panel and all
        // descendants, which the changed texts and exclude flags require.
        layout(true, true);
    }

    private void onDataNodeChanged() {
        // Status text comes from the node, not the filter, so this row stays blank until
        // setDataNode is called.
        this._filterStatusField.setText(this._dataNode.getStatus().toString());
        this._autoUpdateCheckboxPanel.setAutoUpdateSelection(this._dataNode.getAutoUpdateEnabled(), true);
        // Shown only for a node whose getParentId is null.
        setControlVisible(this._autoUpdateCheckboxPanel, this._dataNode.getParentId() == null);        
        layout(true, true);
    }
    
    private void onDataSourcesChanged() {
        this._dataSourceCombo.setInput(this._dataSources);
        this._dataSourceCombo.refresh();
    
        if (this._dataSources != null) {
            // For example, two data sources enable the combo, while a single one leaves it
            // disabled with nothing else to choose.
            this._dataSourceCombo.getControl().setEnabled(this._dataSources.size() > 1);
        }
    }
    
    // Hidden controls are also excluded from the grid layout
    private void setControlVisible(Control control, boolean visible) {
        // Precondition: the control's layout data must be a GridData; any other type fails the
        // cast with ClassCastException, and none at all fails with NullPointerException.
        control.setVisible(visible);
        ((GridData) control.getLayoutData()).exclude = !visible;
    }
    
    private void selectFilterDataSource(SimpleDataFilter filter) {
        // A null filter leaves the current combo selection unchanged.
        if (filter != null) {
            this._dataSourceCombo.setSelection(new StructuredSelection(filter.getDataSource()), true);
        }
    }
    
    private void onSelectionChanged() {
        fireDataSourceChangedEvent();
    }

    private void fireDataSourceChangedEvent() {
        // The event carries the current selection, which is null if the combo has none.
        DataSourceChangedEvent evt = new DataSourceChangedEvent(this, getSelectedDataSource());
        
        // Walking from the end lets a listener remove itself during its callback without making
        // the loop skip another listener.
        for (int i = this._listeners.size() - 1; i >= 0; i--) {
            IDataSourceChangedListener listener = (IDataSourceChangedListener) this._listeners.get(i);
            listener.dataSourceChanged(evt);
        }
    }
}
