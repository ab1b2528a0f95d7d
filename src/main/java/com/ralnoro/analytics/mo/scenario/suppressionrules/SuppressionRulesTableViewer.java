/*
 * Extends MOTableViewer and supplies its hooks: table metadata, cell editors, a cell modifier for
 * the Select checkbox and a listener for clicks on the name cell. Rows are the scenario's own
 * suppression-rule list, which the content provider edits in place; a checkbox toggle, a dialog
 * edit, an add or a remove each changes the model, refreshes the viewer and calls propertyChanged.
 * Column comparators compare the same texts the cells show, and the first sort follows the stored
 * sorting preference, or Name ascending when there is none.
 */
package com.ralnoro.analytics.mo.scenario.suppressionrules;

import com.ralnoro.analytics.mo.common.table.ColumnType;
import com.ralnoro.analytics.mo.common.table.MOTableViewer;
import com.ralnoro.analytics.mo.common.table.TableHeaderResizeAdapter;
import com.ralnoro.analytics.mo.common.table.TableHeaderSelectionAdapter;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.tree.TableViewerSorter;
import com.ralnoro.analytics.mo.model.measure.MeasureFilter;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scenario.SuppressionRule;
import com.ralnoro.analytics.mo.scenario.common.ScenarioElementOperationType;
import com.ralnoro.analytics.mo.scenario.constraints.ConstraintsTableViewer;
import com.ralnoro.analytics.mo.scenario.editor.TableViewerSortingPreference;
import com.ralnoro.analytics.mo.ui.labels.MeasureFilterRuleFormatter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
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
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Table of the scenario's suppression rules: a hidden first column, the Select checkbox, Name,
 * and the customer and communication filters. Clicking a name opens the rule in the edit dialog.
 */
public class SuppressionRulesTableViewer extends MOTableViewer {
    /**
     * Empty text for the hidden column's cells and for rules without a filter; also the header
     * text of the first two columns.
     */
    public static final String DUMMY = ""; //$NON-NLS-1$
    public static final String SELECT = ""; //$NON-NLS-1$

    /**
     * These are the column properties as well as names: "Select" here is the property the cell
     * modifier accepts, so it must stay equal to the string in canModify.
     */
    public static String[] COLUMN_NAMES = new String[] { "Dummy", "Select", ConstraintsTableViewer.NAME, //$NON-NLS-1$ //$NON-NLS-2$
            ConstraintsTableViewer.CUSTOMER_FILTER, ConstraintsTableViewer.COMMUNICATION_FILTER };
    public static int[] COLUMN_ALIGNMENTS = new int[] { SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT };
    public static int[] COLUMN_WIDTHS = new int[] { 0, 30, 150, 250, 250 };
    public static boolean[] COLUMN_TOOLTIPS = new boolean[] { false, false, false, true, true };
    /**
     * Name is a HYPERLINK column in edit mode; READ_ONLY_COLUMN_TYPES shows it as plain TEXT.
     */
    public static ColumnType[] COLUMN_TYPES = new ColumnType[] { ColumnType.TEXT, ColumnType.CHECKBOX, ColumnType.HYPERLINK,
            ColumnType.TEXT, ColumnType.TEXT };
    public static ColumnType[] READ_ONLY_COLUMN_TYPES = new ColumnType[] { ColumnType.TEXT, ColumnType.CHECKBOX, ColumnType.TEXT,
            ColumnType.TEXT, ColumnType.TEXT };

    public static final int DUMMY_INDEX = 0;
    public static final int SELECT_INDEX = 1;
    public static final int NAME_INDEX = 2;
    public static final int CUSTOMER_FILTER_INDEX = 3;
    public static final int COMMUNICATION_FILTER_INDEX = 4;

    private Scenario scenario;
    /**
     * May be null; the constructor then sorts by Name ascending.
     */
    private TableViewerSortingPreference tableViewerSortingPreference;

    public SuppressionRulesTableViewer(Composite parent, Scenario scenario, Listener tableSelectionListener, boolean isReadOnly,
            TableViewerSortingPreference tableViewerSortingPreference) {
        // createTable is static so it can run in the super call, before the instance exists.
        super(SuppressionRulesTableViewer.createTable(parent), isReadOnly, tableSelectionListener);

        this.scenario = scenario;
        this.tableViewerSortingPreference = tableViewerSortingPreference;
        this.setColumnProperties(SuppressionRulesTableViewer.COLUMN_NAMES);
        setUseHashlookup(true);
        this.addTableHeaderListener();

        // The comparators are indexed by column, in the order of COLUMN_NAMES.
        TableViewerSorter sorter = new TableViewerSorter(getTable(), this.createComparators());
        setSorter(sorter);

        // The provider is given the scenario's live entries list, so its add and remove change the
        // scenario's model directly.
        this.setContentProvider(new SuppressionRuleTableContentProvider(scenario.getSuppressionRulesModel().getEntries(), this));
        this.setLabelProvider(new TableLabelProvider());
        this.setInput(scenario.getSuppressionRulesModel().getEntries());

        // For example, with no preference the table opens sorted on column 2, Name, ascending.
        int sortColumnIndex = tableViewerSortingPreference != null ? tableViewerSortingPreference.getSortingIndex() : SuppressionRulesTableViewer.NAME_INDEX;
        boolean ascendingSort = tableViewerSortingPreference != null ? tableViewerSortingPreference.isAscendingSort() : true;
        this.sort(sortColumnIndex, ascendingSort);
    }

    /** Add and remove then change the new scenario's own rules. */
    public void setScenario(Scenario scenario) {
        this.scenario = scenario;
        // The provider is replaced before setInput so the rows, and later adds and removes, use
        // the new scenario's list; the sorter and sorting preference stay as they were.
        this.setContentProvider(new SuppressionRuleTableContentProvider(scenario.getSuppressionRulesModel().getEntries(), this));
        this.setInput(scenario.getSuppressionRulesModel().getEntries());
    }

    @Override
    protected TableMetadata createTableMetadata() {
        // Built on the first call and cached, so the choice between read-only and editable column
        // types is fixed at that moment.
        if (this.tableMetadata == null) {
            this.tableMetadata = new TableMetadata(SuppressionRulesTableViewer.COLUMN_WIDTHS, SuppressionRulesTableViewer.COLUMN_ALIGNMENTS,
                    isReadOnly() ? SuppressionRulesTableViewer.READ_ONLY_COLUMN_TYPES : SuppressionRulesTableViewer.COLUMN_TYPES,
                    SuppressionRulesTableViewer.COLUMN_TOOLTIPS);
        }
        return this.tableMetadata;
    }

    @Override
    protected Listener createTableCellSelectionListener(Table table) {
        return new TableCellSelectionListener(table);
    }

    @Override
    protected CellEditor[] createCellEditors() {
        // One slot per column; every slot but Select stays null, and a null editor leaves that
        // column uneditable.
        CellEditor[] editors = new CellEditor[SuppressionRulesTableViewer.COLUMN_NAMES.length];
        editors[SuppressionRulesTableViewer.SELECT_INDEX] = new CheckboxCellEditor(getTable(), SWT.CENTER);
        return editors;
    }

    @Override
    protected ICellModifier createCellModifier() {
        // Only the Select checkbox is edited in place.
        return new ICellModifier() {
            public boolean canModify(Object element, String property) {
                // Compares against the column property set from COLUMN_NAMES, so column 1 is the
                // one editable column.
                return "Select".equals(property); //$NON-NLS-1$
            }

            public Object getValue(Object element, String property) {
                // The checkbox editor works with Boolean values.
                return Boolean.valueOf(((SuppressionRule) element).isSelected());
            }

            public void modify(Object element, String property, Object value) {
                // The viewer may pass the TableItem instead of the rule; its data is the rule.
                if (element instanceof Item) {
                    element = ((Item) element).getData();
                }
                SuppressionRule rule = (SuppressionRule) element;
                rule.setSelected(((Boolean) value).booleanValue());
                // The rule is flagged dirty, only its own row is redrawn, and propertyChanged is
                // then called.
                rule.setDirty(true);
                SuppressionRulesTableViewer.this.refresh(rule);
                SuppressionRulesTableViewer.this.propertyChanged();
            }
        };
    }

    private static Table createTable(Composite parent) {
        Table table = new Table(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
        table.setLinesVisible(true);
        table.setHeaderVisible(true);

        for (int i = 0; i < SuppressionRulesTableViewer.COLUMN_NAMES.length; i++) {
            TableColumn column = new TableColumn(table, SuppressionRulesTableViewer.COLUMN_ALIGNMENTS[i]);
            // The dummy and select columns show no header text.
            column.setText(i <= SuppressionRulesTableViewer.SELECT_INDEX ? DUMMY : SuppressionRulesTableViewer.COLUMN_NAMES[i]);
            column.setWidth(SuppressionRulesTableViewer.COLUMN_WIDTHS[i]);
            // Width 0 plus no resizing keeps column 0 hidden.
            if (i == SuppressionRulesTableViewer.DUMMY_INDEX) {
                column.setResizable(false);
            }
        }

        return table;
    }

    private void addTableHeaderListener() {
        Table table = this.getTable();

        for (int i = 0; i < table.getColumnCount(); i++) {
            TableColumn column = table.getColumn(i);
            // The sorting preference, possibly null, goes to each header adapter together with its
            // column index; every column also gets a resize adapter.
            column.addSelectionListener(new TableHeaderSelectionAdapter(this, i, column, this.tableViewerSortingPreference));
            column.addControlListener(new TableHeaderResizeAdapter(this));
        }
    }

    private Comparator[] createComparators() {
        // Always 0, so the dummy column imposes no order.
        Comparator dummyComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                return 0;
            }
        };

        Comparator selectComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                // Compares "false" and "true" as strings; since "false" sorts before "true",
                // ascending order puts unselected rules first.
                return Boolean.toString(((SuppressionRule) o1).isSelected()).compareTo(Boolean.toString(((SuppressionRule) o2).isSelected()));
            }
        };

        Comparator nameComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                // Uses the default-locale Collator, so names are ordered by locale rules rather
                // than by raw character codes.
                return Collator.getInstance().compare(((SuppressionRule) o1).getName(), ((SuppressionRule) o2).getName());
            }
        };

        Comparator customerFilterComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                // Compares the same text the cell shows, so the sort matches the display; rules
                // without the filter compare as empty text.
                return Collator.getInstance().compare(getFilterText(((SuppressionRule) o1).getCustomerFilter()),
                        getFilterText(((SuppressionRule) o2).getCustomerFilter()));
            }
        };

        Comparator communicationFilterComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                return Collator.getInstance().compare(getFilterText(((SuppressionRule) o1).getCommunicationFilter()),
                        getFilterText(((SuppressionRule) o2).getCommunicationFilter()));
            }
        };

        // Each array position must equal the column index the sorter uses.
        return new Comparator[] { dummyComparator, selectComparator, nameComparator, customerFilterComparator,
                communicationFilterComparator };
    }

    /** A rule without the filter shows an empty cell. */
    private static String getFilterText(MeasureFilter filter) {
        // Otherwise the filter's rules are formatted as one expression, the same text used for
        // display and for sorting.
        return filter == null ? DUMMY : MeasureFilterRuleFormatter.createHorizontalExpression(filter.getRules());
    }

    /**
     * Holds no copy: model is the list handed in, and every call reads or changes it directly.
     */
    class SuppressionRuleTableContentProvider implements IStructuredContentProvider {
        private ArrayList model;
        private TableViewer tableViewer;

        public SuppressionRuleTableContentProvider(ArrayList model, TableViewer tableViewer) {
            this.model = model;
            this.tableViewer = tableViewer;
        }

        /**
         * After changing the list the whole viewer refreshes, then the change is reported; no
         * dirty flag is set here.
         */
        public void add(SuppressionRule suppressionRule) {
            this.model.add(suppressionRule);
            this.tableViewer.refresh();
            SuppressionRulesTableViewer.this.propertyChanged();
        }

        public void remove(SuppressionRule suppressionRule) {
            this.model.remove(suppressionRule);
            this.tableViewer.refresh();
            SuppressionRulesTableViewer.this.propertyChanged();
        }

        /**
         * The input argument is ignored; the rows come from model.
         */
        public Object[] getElements(Object inputElement) {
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
            Image image = null;
            // Only the Select column has an image, chosen from the read-only flag and the rule's
            // selection state.
            if (columnIndex == SuppressionRulesTableViewer.SELECT_INDEX) {
                image = SuppressionRulesTableViewer.this.getCheckboxImage(SuppressionRulesTableViewer.this.isReadOnly(),
                        ((SuppressionRule) element).isSelected());
            }
            return image;
        }

        public String getColumnText(Object element, int columnIndex) {
            // Columns 0 and 1 keep empty text; column 1 shows just the checkbox image.
            String text = SuppressionRulesTableViewer.DUMMY;

            SuppressionRule rule = (SuppressionRule) element;
            switch (columnIndex) {
            case SuppressionRulesTableViewer.NAME_INDEX:
                text = rule.getName();
                break;
            case SuppressionRulesTableViewer.CUSTOMER_FILTER_INDEX:
                text = getFilterText(rule.getCustomerFilter());
                break;
            case SuppressionRulesTableViewer.COMMUNICATION_FILTER_INDEX:
                text = getFilterText(rule.getCommunicationFilter());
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

    /** A click on a name opens a copy of the rule in the edit dialog; OK writes the copy back. */
    class TableCellSelectionListener implements Listener {
        private Table table;

        public TableCellSelectionListener(Table table) {
            this.table = table;
        }

        public void handleEvent(Event event) {
            Point pt = new Point(event.x, event.y);
            // getItem returns null for a point below the last row, which ends the handling.
            TableItem tableItem = this.table.getItem(pt);
            if (tableItem == null) {
                return;
            }

            // Only a click inside the Name cell's bounds opens the dialog; clicks elsewhere in the
            // row do nothing here.
            Rectangle rect = tableItem.getBounds(SuppressionRulesTableViewer.NAME_INDEX);
            if (rect.contains(pt)) {
                SuppressionRule rule = (SuppressionRule) tableItem.getData();
                // The dialog edits a copy, so Cancel leaves the rule as it was.
                SuppressionRule copy = (SuppressionRule) rule.copy();
                CreateSuppressionRuleDialog dialog = new CreateSuppressionRuleDialog(getTable().getShell(), scenario,
                        ScenarioElementOperationType.EDIT, copy);

                if (dialog.open() == Window.OK) {
                    SuppressionRule edited = dialog.getSuppressionRule();
                    // Only the name and the two filters are copied back; the selection state stays
                    // as it was.
                    rule.setName(edited.getName());
                    rule.setCustomerFilter(edited.getCustomerFilter());
                    rule.setCommunicationFilter(edited.getCommunicationFilter());
                    rule.setDirty(true);
                    // A full refresh re-sorts, so an edited name or filter can move the row.
                    SuppressionRulesTableViewer.this.refresh();
                    SuppressionRulesTableViewer.this.propertyChanged();
                }
            }
        }
    }
}
