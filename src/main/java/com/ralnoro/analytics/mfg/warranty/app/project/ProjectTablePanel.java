package com.ralnoro.analytics.mfg.warranty.app.project;

import com.ralnoro.analytics.mfg.warranty.app.command.RefreshProjectTablePanelCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.IPreferencesProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.AbstractColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableSorter;
import com.ralnoro.analytics.mfg.warranty.app.table.TableFilterPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.FormattedDate;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;

import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * The ProjectTablePanel is a panel that contains a table viewer of Project
 * Descriptors.
 */
public class ProjectTablePanel extends Composite implements
        IPreferencesProvider {
    /**
     * Column identifiers. Each must match a ColumnInfo in ProjectColumnProvider, a case in
     * getColumnValue and, for filtering, the filter column list in init.
     */
    private static final int NAME_COL = 0;
    private static final int DESC_COL = 1;
    private static final int OWNER_COL = 2;
    private static final int DATE_CREATED_COL = 3;
    
    private int _tableStyle;
    private CustomTableViewer _tableViewer;
    /**
     * Holds the caller's list itself, not a copy. onDispose clears it, which empties the caller's
     * list as well.
     */
    private List _projects;
    /**
     * Same sharing rule as _projects: stored by reference and cleared on dispose.
     */
    private List _excludedProjects;
    
    /**
     * Creates a ProjectTablePanel.
     * 
     * @param parent
     *            the parent of the panel
     * @param style
     *            the style used to create the panel
     * @param tableStyle
     *            the style used to create the table
     */
    public ProjectTablePanel(Composite parent, int style, int tableStyle) {
        super(parent, style);
        
        _tableStyle = tableStyle;
        
        // Only SWT.Dispose is registered here, so the switch handles just that event type.
        addListener(SWT.Dispose, new Listener() {
            /*
             * (non-Javadoc)
             * 
             * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
             */
            public void handleEvent(Event event) {
                switch (event.type) {
                case SWT.Dispose:
                    onDispose();
                    
                    break;
                
                }
            }
        });
        
        // Must run after _tableStyle is set, because init builds the viewer with it. Every method
        // that uses _tableViewer depends on init having run.
        init();
    }
    
    /**
     * Adds a selection changed listener to the table viewer.
     * 
     * @param listener
     *            the selection changed listener to add
     */
    public void addSelectionChangedListener(ISelectionChangedListener listener) {
        _tableViewer.addSelectionChangedListener(listener);
    }
    
    /**
     * Removes a selection changed listener from the table viewer.
     * 
     * @param listener
     *            the selection changed listener to remove
     */
    public void removeSelectionChangedListener(
            ISelectionChangedListener listener) {
        _tableViewer.removeSelectionChangedListener(listener);
    }
    
    /**
     * Adds a double click listener to the table viewer.
     * 
     * @param listener
     *            the double click listener to add
     */
    public void addDoubleClickListener(IDoubleClickListener listener) {
        _tableViewer.addDoubleClickListener(listener);
    }
    
    /**
     * Removes a double click listener from the table viewer.
     * 
     * @param listener
     *            the double click listener to remove
     */
    public void removeDoubleClickListener(IDoubleClickListener listener) {
        _tableViewer.removeDoubleClickListener(listener);
    }
    
    /**
     * Sets the list of Project Descriptors.
     * 
     * @param projects
     *            the projects to place in the model
     */
    public void setProjectList(List projects) {
        _projects = projects;
        
        // ArrayContentProvider shows a null list as an empty table.
        _tableViewer.setInput(_projects);
        _tableViewer.refresh();
        
        // Any previous selection is replaced by the first row of the new input.
        selectFirstProject();
    }
    
    /**
     * Sets the list of Project Descriptors to exclude from listing
     * 
     * @param excludedProjects
     *            the projects to exclude from listing in the TablePanel
     */
    public void setExcludedProjectList(List excludedProjects) {
        _excludedProjects = excludedProjects;
    }
    
    /**
     * Returns the list of Project Descriptors to exclude from listing. If the
     * list is not set, an empty list is returned.
     * 
     * @return the excludedProjects list, or empty list if not set.
     */
    public List getExcludedProjectList() {
        // The empty list is immutable, so callers must not add to the result unless a list was
        // set. A list that was set is returned itself.
        return ((_excludedProjects != null) ? _excludedProjects
                : Collections.EMPTY_LIST);
    }
    
    /**
     * Sets the selected Project Descriptor in the table viewer.
     * 
     * @param project
     *            the project to select in the table viewer
     */
    public void setSelectedProject(ProjectDescriptor project) {
        // Null selects the first row rather than clearing the selection.
        if (project != null) {
            _tableViewer.setSelection(new StructuredSelection(project));
        } else {
            selectFirstProject();
        }
    }
    
    /**
     * Selects the first Project in the table viewer.
     */
    public void selectFirstProject() {
        _tableViewer.selectFirstRow();
    }
    
    /**
     * Returns the selection in the table viewer.
     * 
     * @return the selection in the table viewer
     */
    public IStructuredSelection getSelection() {
        return (IStructuredSelection) _tableViewer.getSelection();
    }
    
    /**
     * Returns the first selected Project Descriptor in the table viewer.
     * 
     * @return the first selected Project Descriptor in the table viewer
     */
    public ProjectDescriptor getSelectedProject() {
        // Null when nothing is selected.
        return (ProjectDescriptor) getSelection().getFirstElement();
    }
    
    /**
     * Returns a list of the selected Project Descriptor in the table viewer.
     * 
     * @return a list of the selected Project Descriptor in the table viewer
     */
    public List getSelectedProjects() {
        return getSelection().toList();
    }
    
    /**
     * Refreshes the panel.
     */
    public void refresh() {
        // Refreshing goes through the command rather than the viewer's own refresh.
        RefreshProjectTablePanelCommand cmd = new RefreshProjectTablePanelCommand(
                this);
        cmd.run();
    }
    
    /**
     * Returns the preferences key of this panel.
     * 
     * @return the preferences key of this panel
     */
    public String getPreferencesKey() {
        return _tableViewer.getPreferencesKey();
    }
    
    /**
     * Sets the preferences key of this panel.
     * 
     * @param preferencesKey
     *            the key to use when saving preferences for this panel
     */
    public void setPreferencesKey(String preferencesKey) {
        _tableViewer.setPreferencesKey(preferencesKey);
    }
    
    /**
     * Loads the preferences for this panel.
     */
    public void loadPreferences() throws Exception {
        _tableViewer.loadPreferences();
    }
    
    /**
     * Saves the preferences for this panel.
     */
    public void savePreferences() throws Exception {
        _tableViewer.savePreferences();
    }
    
    /**
     * Initializes the panel.
     */
    private void init() {
        // Setup the layout
        GridLayout layout = new GridLayout();
        // Zero margins keep the filter panel and table flush with the panel edges, and 3 pixels
        // separate the two.
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.verticalSpacing = 3;
        
        setLayout(layout);
        
        // Created before the viewer so that it sits above the table in the one-column grid.
        TableFilterPanel filterPanel = new TableFilterPanel(this, SWT.NONE);
        
        _tableViewer = new CustomTableViewer(this, _tableStyle);
        
        ProjectColumnProvider colProvider = new ProjectColumnProvider();
        
        _tableViewer.setContentProvider(new ArrayContentProvider());
        
        _tableViewer
                .setLabelProvider(new DefaultTableLabelProvider(colProvider));
        // The label provider, sorter and filter panel all use the same column provider instance.
        _tableViewer.setComparator(new DefaultTableSorter(colProvider));
        _tableViewer.setColumnProvider(colProvider);
        
        _tableViewer.getTable().setLayoutData(
                new GridData(SWT.FILL, SWT.FILL, true, true));
        
        // By default the newest projects appear first. This sort applies only when no sort column
        // is already set.
        if (_tableViewer.getTable().getSortColumn() == null) {
            _tableViewer.sort(DATE_CREATED_COL, SWT.DOWN);
        }
        
        filterPanel.setTableViewer(_tableViewer);
        filterPanel.setColumnProvider(colProvider);
        filterPanel.setFilterColumns(new int[] { NAME_COL, DESC_COL, OWNER_COL,
                DATE_CREATED_COL });
    }
    
    /**
     * Called when this panel is disposed.
     */
    private void onDispose() {
        if (_projects != null) {
            _projects.clear();
        }
        
        if (_excludedProjects != null) {
            _excludedProjects.clear();
        }
    }
    
    /**
     * The ProjectColumnProvider class is a column provider for the columns
     * defined for the table viewer.
     */
    private class ProjectColumnProvider extends AbstractColumnProvider {
        
        /**
         * Creates a ProjectColumnProvider.
         */
        public ProjectColumnProvider() {
            // Keys are joined without a separator, e.g. "SelectProjectDialog." and "nameCol.txt"
            // form "SelectProjectDialog.nameCol.txt". The last argument is the column width.
            addColumn(new ColumnInfo(NAME_COL, RB.getStringResource(
                    "SelectProjectDialog.", "nameCol.txt"), SWT.LEFT, 100)); //$NON-NLS-1$ //$NON-NLS-2$
            addColumn(new ColumnInfo(DESC_COL, RB.getStringResource(
                    "SelectProjectDialog.", "descCol.txt"), SWT.LEFT, 150)); //$NON-NLS-1$ //$NON-NLS-2$
            addColumn(new ColumnInfo(OWNER_COL, RB.getStringResource(
                    "SelectProjectDialog.", "ownerCol.txt"), SWT.LEFT, 100)); //$NON-NLS-1$ //$NON-NLS-2$
            addColumn(new ColumnInfo(DATE_CREATED_COL, RB.getStringResource(
                    "SelectProjectDialog.", "dateCreatedCol.txt"), SWT.RIGHT, //$NON-NLS-1$ //$NON-NLS-2$
                    100));
        }
        
        /*
         * (non-Javadoc)
         * 
         * @see com.ralnoro.analytics.mfg.warranty.app.table.AbstractColumnProvider#getColumnValue(java.lang.Object,
         *      int)
         */
        public Object getColumnValue(Object obj, int colIndex) {
            Object rval = null;
            
            // Every table element must be a ProjectDescriptor, otherwise this throws
            // ClassCastException.
            ProjectDescriptor project = (ProjectDescriptor) obj;
            
            switch (colIndex) {
            case NAME_COL:
                rval = project.getName();
                
                break;
            
            case DESC_COL:
                rval = project.getDescription();
                
                break;
            
            case OWNER_COL:
                // A project without an owner throws NullPointerException here.
                rval = project.getOwner().getUserDisplayName();
                
                break;
            
            case DATE_CREATED_COL:
                // Returns a FormattedDate in DATE_TIME format rather than a string.
                rval = new FormattedDate(FormattedDate.DATE_TIME, project
                        .getCreatedDate());
                
                break;
            }
            
            // An unknown column index yields null.
            return rval;
        }
    }
    
}
