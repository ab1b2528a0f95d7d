package com.ralnoro.analytics.mo.scenario.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;
import com.ralnoro.analytics.mo.common.table.TableHeaderSelectionAdapter;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.table.TableRowItemEraseListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemHoverListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemPaintListener;
import com.ralnoro.analytics.mo.common.tree.TableViewerSorter;
import com.ralnoro.analytics.mo.model.project.Project;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Table viewer listing Project rows: a zero-width dummy column, then name and description. Column
 * i uses entry i of each COLUMN_ array and the comparator at position i, so these must stay in
 * step.
 */
public class SelectProjectTableViewer extends TableViewer {

    // For the dummy column.
    public final static String      DUMMY               = "";                              //$NON-NLS-1$

    // For the project name column.
    public final static String      NAME                = Messages.SelectProjectTableViewer_NAME_txt;

    // For the "description" column.
    public final static String      DESCRIPTION         = Messages.SelectProjectTableViewer_DESCRIPTION_txt;

    // The actual names display in the column headers on the table view.
    public static String[]          COLUMN_NAMES        = new String[] { DUMMY, NAME, DESCRIPTION };

    // The actual header alignments of the columns on the table view.
    public static int[]             COLUMN_ALIGNMENTS   = new int[] { SWT.LEAD, SWT.LEAD, SWT.LEAD };

    // The actual header widths of the columns on the table view.
    public static int[]             COLUMN_WIDTHS       = new int[] { 0, 275, 300 };                                             // selectProjectTable
                                                                                                                                 // uses
                                                                                                                                 // 275
                                                                                                                                 // and
                                                                                                                                 // 300

    // The type of the column.
    public static ColumnType[]      COLUMN_TYPES        = new ColumnType[] { ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT };

    // Do we want to show a tool tip for the cell value?
    public static boolean[]         COLUMN_TOOLTIPS     = new boolean[] { false, false, true };

    // For referencing specific columns...
    public final static int         DUMMY_INDEX         = 0;
    /**
     * These indices are positions in COLUMN_NAMES and in the comparator list.
     */
    public final static int         NAME_INDEX          = 1;
    public final static int         DESCRIPTION_INDEX   = 2;

    /**
     * Constructor.
     * 
     * @param parent
     */
    public SelectProjectTableViewer(Composite parent) {

        // The table must be built statically because it has to exist before the TableViewer
        // constructor runs.
        super(createTable(parent));

        // All columns are sortable.
        this.setColumnProperties(COLUMN_NAMES);

        // Caching for performance.
        this.setUseHashlookup(true);

        // Add a listener to the table header for sorting.
        addTableHeaderListener();

        // Install our sorter with the defined comparators.
        Comparator[] comparators = createComparators();
        // One comparator per column, in COLUMN_NAMES order; each header adapter passes its column
        // index into this array.
        TableViewerSorter sorter = new TableViewerSorter(this.getTable(), comparators);
        this.setSorter(sorter);

        // Set us up.
        ArrayList tableModel = new ArrayList();
        // The provider holds the list itself; setModel swaps in a new provider and a new input.
        this.setContentProvider(new SelectProjectTableContentProvider(tableModel, this));
        this.setLabelProvider(new TableLabelProvider());
        this.setInput(tableModel);

        // Integrate the table metadata with the paint and hover listeners.
        TableMetadata tableMetadata = new TableMetadata(COLUMN_WIDTHS, COLUMN_ALIGNMENTS, COLUMN_TYPES, COLUMN_TOOLTIPS);
        // The metadata carries the declared widths, 300 for description, not the 340 set on the
        // widget.
        this.getTable().addListener(SWT.PaintItem, new TableRowItemPaintListener(tableMetadata));
        this.getTable().addListener(SWT.EraseItem, new TableRowItemEraseListener());
        this.getTable().addListener(SWT.MouseHover, new TableRowItemHoverListener(this.getTable(), tableMetadata));

    }

    /**
     * Accepts content to be displayed in the table viewer.
     * 
     * @param model
     */
    public void setModel(ArrayList model) {

        // The caller's list becomes the model, so the provider's add and remove change it
        // directly.
        this.setContentProvider(new SelectProjectTableContentProvider(model, this));
        this.setInput(model);

        // Sort by name ascending.
        sortByProjectName();

    }

    /**
     * Create the table.
     * 
     * @param parent
     * @return table
     */
    private static Table createTable(Composite parent) {

        // Create the table with the specified parent control.
        Table table = new Table(parent, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
        table.setLinesVisible(true);
        table.setHeaderVisible(true);

        // Add each column.
        for (int i = 0; i < COLUMN_NAMES.length; i++) {

            // Create the column.
            TableColumn column = new TableColumn(table, COLUMN_ALIGNMENTS[i]);
            column.setText(COLUMN_NAMES[i]);
            column.setWidth(COLUMN_WIDTHS[i]);

            // The description column opens 340 wide, overriding the 300 in COLUMN_WIDTHS.
            if (i == DESCRIPTION_INDEX) {

                column.setWidth(340);
            }

            // The dummy column stays at width 0 and fixed, so it never shows.
            if (i == DUMMY_INDEX) {

                column.setResizable(false);
            }
        }

        return table;
    }

    /**
     * Adds a listener to the columns of the table so we can sort when the table header is clicked.
     */
    private void addTableHeaderListener() {

        Table table = this.getTable();

        for (int i = 0; i < table.getColumnCount(); i++) {

            TableColumn column = table.getColumn(i);
            column.addSelectionListener(new TableHeaderSelectionAdapter(this, i, column));
        }
    }

    /**
     * Creates the comparators for each column.
     * 
     * @return comparators
     */
    private Comparator[] createComparators() {

        // Dummy.
        Comparator dummyComparator = new Comparator() {

            @Override
            public int compare(Object obj1, Object obj2) {

                // Every pair compares equal, so this comparator never orders rows.
                return 0;
            }
        };

        // Name comparator.
        Comparator nameComparator = new Comparator() {

            @Override
            public int compare(Object obj1, Object obj2) {

                // Cast the objects.
                Project entry1 = (Project) obj1;
                Project entry2 = (Project) obj2;

                // The default-locale Collator orders names by locale rules.
                return Collator.getInstance().compare(entry1.getName(), entry2.getName());
            }
        };

        // Description comparator.
        Comparator descComparator = new Comparator() {

            @Override
            public int compare(Object obj1, Object obj2) {

                // Cast the objects.
                Project entry1 = (Project) obj1;
                Project entry2 = (Project) obj2;

                return Collator.getInstance().compare(entry1.getDescription(), entry2.getDescription());
            }
        };

        // Construct an array of comparators by column.
        ArrayList comparators = new ArrayList();
        // The order of adds is the column order.
        comparators.add(dummyComparator);
        comparators.add(nameComparator);
        comparators.add(descComparator);

        return (Comparator[]) comparators.toArray(new Comparator[comparators.size()]);
    }

    /**
     * Sort the projects by name in ascending order.
     */
    private void sortByProjectName() {

        // Name column number.
        TableColumn tableColumn = this.getTable().getColumn(SelectProjectTableViewer.NAME_INDEX);
        // The cast holds because the constructor installs a TableViewerSorter.
        TableViewerSorter sorter = (TableViewerSorter) this.getSorter();
        sorter.doSort(SelectProjectTableViewer.NAME_INDEX, tableColumn);

        // Need the refresh.
        this.refresh();

        return;
    }

    /**
     * This is an inner class to create content for the TableViewer.
     */
    class SelectProjectTableContentProvider implements IStructuredContentProvider {

        private ArrayList   model;
        private TableViewer tableViewer;

        /**
         * Constructor.
         * 
         * @param model
         */
        public SelectProjectTableContentProvider(ArrayList model, TableViewer tableViewer) {

            this.model = model;
            this.tableViewer = tableViewer;
        }

        /**
         * Adds an table item.
         * 
         * @param project
         */
        public void add(Project project) {

            model.add(project);
            // The whole viewer is refreshed after every change.
            tableViewer.refresh();
        }

        /**
         * Removes an table item.
         * 
         * @param project
         */
        public void remove(Project project) {

            // Only the first equal element is removed; a project not in the list leaves it
            // unchanged.
            model.remove(project);
            tableViewer.refresh();
        }

        // Return the table items from the underlying ArrayList.
        @Override
        public Object[] getElements(Object obj) {

            // Ignores the input argument and returns a new array built from the held list.
            return model.toArray();
        }

        // Ignored.
        @Override
        public void inputChanged(Viewer arg0, Object arg1, Object arg2) {}

        // Dispose of the provider.
        @Override
        public void dispose() {}
    }

    /**
     * This is an inner class to add label and image to each item of the TableViewer.
     */
    class TableLabelProvider implements ITableLabelProvider {

        private ArrayList listeners = new ArrayList();

        /**
         * Constructor.
         */
        public TableLabelProvider() {}

        /**
         * No images are included in the table.
         */
        @Override
        public Image getColumnImage(Object element, int columnIndex) {

            return null;
        }

        /**
         * Get the text of the cell in the given column.
         */
        @Override
        public String getColumnText(Object element, int columnIndex) {

            // The empty string is the text for the dummy column and for any unlisted index.
            String text = SelectProjectTableViewer.DUMMY;
            Project entry = (Project) element;

            switch (columnIndex) {

            case SelectProjectTableViewer.NAME_INDEX:

                text = entry.getName();
                break;

            case SelectProjectTableViewer.DESCRIPTION_INDEX:

                text = entry.getDescription();
                break;

            default:

                break;
            }

            return text;
        }

        @Override
        public boolean isLabelProperty(Object element, String property) {

            return false;
        }

        @Override
        public void addListener(ILabelProviderListener listener) {

            listeners.add(listener);
        }

        @Override
        public void removeListener(ILabelProviderListener listener) {

            listeners.remove(listener);
        }

        @Override
        public void dispose() {}
    }

}
