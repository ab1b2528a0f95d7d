/*
 * Shows a list of MeasureFilter objects in a three-column table whose first column has width zero
 * and cannot be resized, and sorts it through TableViewerSorter with one comparator per column.
 * The constructor builds the SWT table before the base class receives it and starts with an empty
 * model. setModel later swaps in the caller's list and applies the saved sort, or name ascending
 * when there is none. Rows change through the content provider's add and remove, or through the
 * edit dialog opened by clicking a name. Each of these paths refreshes the table and calls
 * propertyChanged. In read-only mode the name column is plain text instead of a hyperlink.
 */
package com.ralnoro.analytics.mo.scenario.measurefilters;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;
import com.ralnoro.analytics.mo.common.table.MOTableViewer;
import com.ralnoro.analytics.mo.common.table.TableHeaderResizeAdapter;
import com.ralnoro.analytics.mo.common.table.TableHeaderSelectionAdapter;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.tree.TableViewerSorter;
import com.ralnoro.analytics.mo.model.measure.MeasureFilter;
import com.ralnoro.analytics.mo.model.measure.MeasureFilterType;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.common.ScenarioElementOperationType;
import com.ralnoro.analytics.mo.scenario.editor.TableViewerSortingPreference;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Table of the measure filters of one type (customer or communication): a hidden first column,
 * then Name and Value. Clicking a name opens the filter in the edit dialog.
 */
public class MeasureFilterTableViewer extends MOTableViewer {
    public static final String DUMMY = ""; //$NON-NLS-1$
    public static final String NAME = Messages.MeasureFilterTableViewer_MEASURE_FILTER_TBL_VIEWER_COLNAME_NAME_txt;
    public static final String VALUE = Messages.MeasureFilterTableViewer_MEASURE_FILTER_TBL_VIEWER_COLNAME_VALUE_txt;

    /**
     * These arrays run in parallel by column position and match the *_INDEX constants and the
     * comparator order in createComparators. Adding a column means extending every one of them.
     */
    public static String[] COLUMN_NAMES = new String[] { DUMMY, NAME, VALUE };
    public static int[] COLUMN_ALIGNMENTS = new int[] { SWT.LEFT, SWT.LEFT, SWT.LEFT };
    /**
     * Width 0 keeps the first column out of sight.
     */
    public static int[] COLUMN_WIDTHS = new int[] { 0, 150, 400 };
    public static boolean[] COLUMN_TOOLTIPS = new boolean[] { false, false, true };
    public static ColumnType[] COLUMN_TYPES = new ColumnType[] { ColumnType.TEXT, ColumnType.HYPERLINK, ColumnType.TEXT };
    public static ColumnType[] READ_ONLY_COLUMN_TYPES = new ColumnType[] { ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT };

    public static final int DUMMY_INDEX = 0;
    public static final int NAME_INDEX = 1;
    public static final int VALUE_INDEX = 2;

    private String editDialogTitle;
    private Scenario scenario;
    private ArrayList availableMeasures;
    private TableViewerSortingPreference tableViewerSortingPreference;
    private String helpContextId;

    public MeasureFilterTableViewer(Composite parent, String editDialogTitle, Scenario scenario, ArrayList availableMeasures,
            Listener tableSelectionListener, boolean isReadOnly, TableViewerSortingPreference tableViewerSortingPreference,
            String helpContextId) {
        // createTable is static because the table has to exist before the superclass constructor
        // runs, and no instance state is available yet.
        super(MeasureFilterTableViewer.createTable(parent), isReadOnly, tableSelectionListener);

        this.editDialogTitle = editDialogTitle;
        this.scenario = scenario;
        this.availableMeasures = availableMeasures;
        this.tableViewerSortingPreference = tableViewerSortingPreference;
        this.helpContextId = helpContextId;
        this.setColumnProperties(MeasureFilterTableViewer.COLUMN_NAMES);
        // Hash lookup maps elements to table items by hashCode and equals, so a filter's hash must
        // not change while it is shown.
        setUseHashlookup(true);
        this.addTableHeaderListener();

        // The sorter picks a comparator by column index, so the array order must equal the column
        // order.
        TableViewerSorter sorter = new TableViewerSorter(getTable(), this.createComparators());
        setSorter(sorter);

        // Empty until setModel hands over the filters.
        ArrayList model = new ArrayList();
        this.setContentProvider(new TableContentProvider(model, this));
        this.setLabelProvider(new TableLabelProvider());
        this.setInput(model);
    }

    /**
     * The content provider holds the given list itself, so add and remove change the caller's
     * filters.
     */
    public void setModel(ArrayList model) {
        this.setContentProvider(new TableContentProvider(model, this));
        this.setInput(model);

        // Without a preference the table sorts by name ascending. For example, a preference of
        // index 2 and descending gives sort(2, false), ordering rows by value from last to first.
        int sortColumnIndex = tableViewerSortingPreference != null ? tableViewerSortingPreference.getSortingIndex() : MeasureFilterTableViewer.NAME_INDEX;
        boolean ascendingSort = tableViewerSortingPreference != null ? tableViewerSortingPreference.isAscendingSort() : true;
        this.sort(sortColumnIndex, ascendingSort);
    }

    @Override
    protected TableMetadata createTableMetadata() {
        // Built once and cached, so isReadOnly is consulted only on the first call.
        if (this.tableMetadata == null) {
            this.tableMetadata = new TableMetadata(MeasureFilterTableViewer.COLUMN_WIDTHS, MeasureFilterTableViewer.COLUMN_ALIGNMENTS,
                    isReadOnly() ? MeasureFilterTableViewer.READ_ONLY_COLUMN_TYPES : MeasureFilterTableViewer.COLUMN_TYPES,
                    MeasureFilterTableViewer.COLUMN_TOOLTIPS);
        }
        return this.tableMetadata;
    }

    @Override
    protected Listener createTableCellSelectionListener(final Table table) {
        return new TableCellSelectionListener(table);
    }

    @Override
    protected CellEditor[] createCellEditors() {
        // Nothing is edited in place; the name opens the edit dialog.
        return new CellEditor[MeasureFilterTableViewer.COLUMN_NAMES.length];
    }

    @Override
    protected ICellModifier createCellModifier() {
        // canModify refuses every property, so the viewer never reaches getValue or modify.
        return new ICellModifier() {
            public boolean canModify(Object element, String property) {
                return false;
            }

            public Object getValue(Object element, String property) {
                return null;
            }

            public void modify(Object element, String property, Object value) {
            }
        };
    }

    private static Table createTable(Composite parent) {
        // MULTI allows several rows to be selected at once, and FULL_SELECTION highlights the
        // whole row rather than the first cell only.
        Table table = new Table(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
        table.setLinesVisible(true);
        table.setHeaderVisible(true);

        for (int i = 0; i < MeasureFilterTableViewer.COLUMN_NAMES.length; i++) {
            TableColumn column = new TableColumn(table, MeasureFilterTableViewer.COLUMN_ALIGNMENTS[i]);
            column.setText(MeasureFilterTableViewer.COLUMN_NAMES[i]);
            column.setWidth(MeasureFilterTableViewer.COLUMN_WIDTHS[i]);
            if (i == MeasureFilterTableViewer.DUMMY_INDEX) {
                // A fixed column keeps the hidden column from being dragged open.
                column.setResizable(false);
            }
        }

        return table;
    }

    private void addTableHeaderListener() {
        Table table = this.getTable();

        for (int i = 0; i < table.getColumnCount(); i++) {
            TableColumn column = table.getColumn(i);
            column.addSelectionListener(new TableHeaderSelectionAdapter(this, i, column, this.tableViewerSortingPreference));
            column.addControlListener(new TableHeaderResizeAdapter(this));
        }
    }

    private Comparator[] createComparators() {
        // Treats all filters as equal, so sorting on the hidden column imposes no order of its
        // own.
        Comparator dummyComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                return 0;
            }
        };

        Comparator nameComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                // Collator.getInstance gives a locale-aware ordering for the default locale, which
                // is fetched on every comparison.
                return Collator.getInstance().compare(((MeasureFilter) o1).getName(), ((MeasureFilter) o2).getName());
            }
        };

        Comparator valueComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                return Collator.getInstance().compare(((MeasureFilter) o1).getValue(), ((MeasureFilter) o2).getValue());
            }
        };

        return new Comparator[] { dummyComparator, nameComparator, valueComparator };
    }

    /**
     * Keeps a reference to the caller's list rather than a copy. add and remove mutate it, refresh
     * the viewer and then notify through the outer viewer's propertyChanged.
     */
    class TableContentProvider implements IStructuredContentProvider {
        private ArrayList model;
        private TableViewer tableViewer;

        public TableContentProvider(ArrayList model, TableViewer tableViewer) {
            this.model = model;
            this.tableViewer = tableViewer;
        }

        public void add(MeasureFilter measureFilter) {
            this.model.add(measureFilter);
            // The refresh must follow the mutation, otherwise the table keeps showing the old
            // rows.
            this.tableViewer.refresh();
            MeasureFilterTableViewer.this.propertyChanged();
        }

        public void remove(MeasureFilter measureFilter) {
            // ArrayList.remove drops only the first equal element. A filter that is absent leaves
            // the list unchanged, but the table is still refreshed and notified.
            this.model.remove(measureFilter);
            this.tableViewer.refresh();
            MeasureFilterTableViewer.this.propertyChanged();
        }

        public ArrayList getModel() {
            return this.model;
        }

        /** The filters not yet saved, in table model order. */
        public ArrayList getNewMeasureFilters() {
            ArrayList newMeasureFilters = new ArrayList();
            // Keeps the order of the list, which is the insertion order, not the order currently
            // sorted on screen.
            for (int i = 0; i < this.model.size(); i++) {
                MeasureFilter measureFilter = (MeasureFilter) this.model.get(i);
                if (measureFilter.isNew()) {
                    newMeasureFilters.add(measureFilter);
                }
            }
            return newMeasureFilters;
        }

        public Object[] getElements(Object inputElement) {
            // toArray hands the viewer a separate array, so sorting the viewer does not reorder
            // the model.
            return this.model.toArray();
        }

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        }

        public void dispose() {
        }
    }

    class TableLabelProvider implements ITableLabelProvider {
        private ArrayList listeners = new ArrayList();

        public Image getColumnImage(Object element, int columnIndex) {
            return null;
        }

        public String getColumnText(Object element, int columnIndex) {
            // Used for the hidden column and for any index outside the known ones. The name and
            // value cases return what the filter gives, null included.
            String text = MeasureFilterTableViewer.DUMMY;

            MeasureFilter measureFilter = (MeasureFilter) element;
            switch (columnIndex) {
            case MeasureFilterTableViewer.NAME_INDEX:
                text = measureFilter.getName();
                break;
            case MeasureFilterTableViewer.VALUE_INDEX:
                text = measureFilter.getValue();
                break;
            }

            return text;
        }

        public boolean isLabelProperty(Object element, String property) {
            return false;
        }

        public void addListener(ILabelProviderListener listener) {
            this.listeners.add(listener);
        }

        public void removeListener(ILabelProviderListener listener) {
            this.listeners.remove(listener);
        }

        public void dispose() {
        }
    }

    /**
     * A click on a name opens that filter in the edit dialog; the other filters of the table are
     * passed to the dialog under the filter's own type.
     */
    class TableCellSelectionListener implements Listener {
        private Table table;

        public TableCellSelectionListener(Table table) {
            this.table = table;
        }

        public void handleEvent(Event event) {
            Point pt = new Point(event.x, event.y);
            // getItem returns null for a click below the last row, and such a click is ignored.
            TableItem tableItem = this.table.getItem(pt);
            if (tableItem == null) {
                return;
            }

            // Only clicks inside the name cell open the dialog. For example, with widths 0 and 150
            // and no scrolling, a click at x=200 falls in the value column and does nothing.
            Rectangle rect = tableItem.getBounds(MeasureFilterTableViewer.NAME_INDEX);
            if (rect.contains(pt)) {
                MeasureFilter measureFilter = (MeasureFilter) tableItem.getData();
                // The cast holds because the constructor and setModel install only
                // TableContentProvider.
                ArrayList filters = ((TableContentProvider) getContentProvider()).getModel();
                // For a customer filter, the table's list goes into the first list argument and a
                // new empty list into the second. For any other type the two are swapped.
                boolean customer = measureFilter.getType() == MeasureFilterType.CUSTOMER;

                CreateMeasureFilterDialog dialog = new CreateMeasureFilterDialog(getTable().getShell(), editDialogTitle, scenario,
                        ScenarioElementOperationType.EDIT, availableMeasures, customer ? filters : new ArrayList(),
                        customer ? new ArrayList() : filters, measureFilter, helpContextId);

                // Only on OK is the filter marked dirty, the table refreshed and the change
                // reported. Any other return from open skips all three steps.
                if (dialog.open() == Window.OK) {
                    measureFilter.setDirty(true);
                    MeasureFilterTableViewer.this.refresh();
                    MeasureFilterTableViewer.this.propertyChanged();
                }
            }
        }
    }
}
