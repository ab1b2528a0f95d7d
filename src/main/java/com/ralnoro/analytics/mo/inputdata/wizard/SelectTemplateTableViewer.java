package com.ralnoro.analytics.mo.inputdata.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;
import com.ralnoro.analytics.mo.common.table.TableHeaderSelectionAdapter;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.table.TableRowItemEraseListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemHoverListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemPaintListener;
import com.ralnoro.analytics.mo.common.tree.TableViewerSorter;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTemplate;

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
 * The SelectTemplateTableViewer class shows the available input data
 * templates with their names and descriptions.
 * 
 */

public class SelectTemplateTableViewer extends TableViewer
{

    // These strings get displayed to the user
    public static final String DUMMY = "";
    public static final String NAME_txt = Messages.SelectTemplateTableViewer_NAME_txt;
    public static final String DESCRIPTION_txt = Messages.SelectTemplateTableViewer_DESCRIPTION_txt;
    /**
     * All five column arrays are read by the *_INDEX constants and must keep the same length and
     * order. createTable walks COLUMN_NAMES and reads the other arrays at the same position.
     */
    public static String[] COLUMN_NAMES = new String[] { DUMMY,
        NAME_txt, DESCRIPTION_txt };
    public static int[] COLUMN_ALIGNMENTS = { SWT.LEFT, SWT.LEFT, SWT.LEFT };
    /**
     * Column 0 is a zero-width, non-resizable placeholder. That is why the name column is index 1
     * and the description column index 2.
     */
    public static int[] COLUMN_WIDTHS = { 0, 250, 250 };
    public static ColumnType[] COLUMN_TYPES = {
        ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT };
    public static boolean[] COLUMN_TOOLTIPS = {
        false, false, true };

    public static final int DUMMY_INDEX = 0;
    public static final int NAME_INDEX = 1;
    public static final int DESCRIPTION_INDEX = 2;

    /**
     * Constructor
     * @param parent the parent composite of the panel
     */
    public SelectTemplateTableViewer(Composite parent)
    {
        // createTable is static because it runs inside the super call, before this instance
        // exists.
        super(createTable(parent));
        // Column properties are used for editing
        setColumnProperties(COLUMN_NAMES);
        // Hash lookup maps elements to table items by hashing, so InputDataTemplate equality
        // decides which row an element belongs to.
        setUseHashlookup(true);
        // Attach listeners to table headers to enable sorting.
        addTableHeaderListener();
        // Create comparators used while sorting
        Comparator[] comparators = createComparators();
        TableViewerSorter sorter = new TableViewerSorter(getTable(),
                comparators);
        setSorter(sorter);

        // Now provide the model object - initially empty....
        ArrayList model = new ArrayList();
        // JFace requires the content provider to be set before setInput. Here it wraps the same
        // list that is passed as input.
        setContentProvider(new SelectTemplateTableContentProvider(model, this));

        setLabelProvider(new SelectTemplateTableLabelProvider());
        setInput(model);

        TableMetadata tableMetadata = new TableMetadata(COLUMN_WIDTHS,
                COLUMN_ALIGNMENTS, COLUMN_TYPES, COLUMN_TOOLTIPS);
        getTable().addListener(SWT.PaintItem,
                new TableRowItemPaintListener(tableMetadata));
        getTable().addListener(SWT.EraseItem, new TableRowItemEraseListener());
        getTable().addListener(SWT.MouseHover,
                new TableRowItemHoverListener(getTable(), tableMetadata));
    }

    /**
     * Refreshes the table showing the contents of the list of selected
     * InputDataTemplate objects.
     * 
     * @param selectedReportDefinitions
     *        the list of InputDataTemplate objects to show in the table
     */
    public void setModel(ArrayList selectedReportDefinitions)
    {
        // Create a new content provider
        setContentProvider(new SelectTemplateTableContentProvider(
                selectedReportDefinitions, this));

        // The new provider keeps a reference to the caller's list, so later add or remove calls
        // through it change that list as well.
        setInput(selectedReportDefinitions);
        // Sort by name and then force a refresh
        sortByName();
    }

    /**
     * Method to initialize table.
     * 
     * @param parent
     *        the parent composite of the panel
     * 
     * @return lists table
     */
    private static Table createTable(Composite parent)
    {
        // ... and create table object which will contain the entries
        Table table = new Table(parent, SWT.FULL_SELECTION | SWT.BORDER
                | SWT.H_SCROLL | SWT.V_SCROLL | SWT.SINGLE);
        table.setLinesVisible(true);
        table.setHeaderVisible(true);
        // Build table columns... (no checkbox column here)
        for (int i = 0; i < COLUMN_NAMES.length; i++)
        {
            TableColumn column = new TableColumn(table, COLUMN_ALIGNMENTS[i]);
            column.setText(COLUMN_NAMES[i]);
            column.setWidth(COLUMN_WIDTHS[i]);
            if (i == 0)
            {
                column.setResizable(false);
            }
        }
        return table;
    }

    /**
     * Method to add a listener to the header of table. It does the following:
     * 
     * 1. Creates a new selection listener 2. Associates selection listener with
     * table columns
     */
    private void addTableHeaderListener()
    {
        // Attach listeners to table headers to enable sorting.
        Table table = getTable();

        for (int i = 0; i < table.getColumnCount(); i++)
        {
            TableColumn column = table.getColumn(i);
            // Each header passes its column index, which the sorter uses to choose the comparator
            // at the same position.
            column.addSelectionListener(new TableHeaderSelectionAdapter(this,
                    i, column));
        }
    }

    /**
     * Creates the comparators used while sorting, one per column.
     * @return comparators the array of comparators used during sorting
     */
    private Comparator[] createComparators()
    {
        // Create a dummy comparator for the dummy column
        Comparator dummyComparator = new Comparator()
        {
            // Treats all rows as equal, since the placeholder column has nothing to sort by.
            public int compare(Object o1, Object o2)
            {
                return 0;
            }
        };

        Comparator nameComparator = new Comparator()
        {

            public int compare(Object o1, Object o2)
            {
                InputDataTemplate entry1 = (InputDataTemplate) o1;
                InputDataTemplate entry2 = (InputDataTemplate) o2;
                // Ordering is locale-sensitive, using the default-locale collator fetched on every
                // comparison.
                return Collator.getInstance().compare(entry1.getName(),
                        entry2.getName());
            }
        };

        Comparator descComparator = new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                InputDataTemplate entry1 = (InputDataTemplate) o1;
                InputDataTemplate entry2 = (InputDataTemplate) o2;
                return Collator.getInstance().compare(
                        entry1.getDescription(), entry2.getDescription());
            }

        };
        // The order must match the column indices: 0 placeholder, 1 name, 2 description. Each
        // header listener passes its own index, which picks the comparator at that position.
        ArrayList comparators = new ArrayList();
        comparators.add(dummyComparator);
        comparators.add(nameComparator);
        comparators.add(descComparator);

        return (Comparator[]) comparators
                .toArray(new Comparator[comparators.size()]);
    }

    /**
     * Sorts template entries by name
     */
    private void sortByName()
    {
        // Sort by name
        TableColumn tableColumn = getTable().getColumn(NAME_INDEX);
        // This relies on the TableViewerSorter installed by the constructor still being the
        // sorter. Any other sorter makes this cast fail.
        TableViewerSorter sorter = (TableViewerSorter) getSorter();
        sorter.doSort(NAME_INDEX, tableColumn);
        refresh();
    }

    /**
     * The SelectTemplateTableContentProvider class provides content for the table showing
     * the list of selected InputDataTemplate objects' contents.
     */
    public class SelectTemplateTableContentProvider implements
            IStructuredContentProvider
    {
        private TableViewer tableViewer;

        private ArrayList model;

        /**
         * Constructor
         * 
         * @param model
         *        the model objects to be displayed
         * @param tableViewer
         *        the entity panel's table viewer
         */
        public SelectTemplateTableContentProvider(ArrayList model,
                TableViewer tableViewer)
        {
            this.model = model;
            this.tableViewer = tableViewer;
        }

        /**
         * Adds a template
         * 
         * @param reportDefinition
         *        the template to add
         */
        public void add(InputDataTemplate reportDefinition)
        {
            model.add(reportDefinition);
            // Refreshing the whole viewer shows the new row and lets the sorter place it.
            tableViewer.refresh();
        }

        /**
         * Removes a template
         * 
         * @param reportDefinition
         *        the template to remove
         */
        public void remove(InputDataTemplate reportDefinition)
        {
            model.remove(reportDefinition);
            tableViewer.refresh();
        }

        /**
         * Returns an array of the templates
         * 
         * @param inputElement
         *        the input element
         * 
         * @return elements an array of the templates
         */
        public Object[] getElements(Object inputElement)
        {
            // The viewer input is ignored; rows come from the list held by this provider.
            return model.toArray();
        }

        /**
         * Returns the index of the given template
         * 
         * @param reportDefinition
         *        the template
         * 
         * @return the index of the given template
         */
        public int getIndex(InputDataTemplate reportDefinition)
        {
            return model.indexOf(reportDefinition);
        }

        /**
         * Called when the viewer input changes; nothing to do here
         * 
         * @param viewer
         *        the viewer
         * 
         * @param oldInput
         *        the old input
         * 
         * @param newInput
         *        the new input
         */
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
        {
        }

        /**
         * Disposes of the content provider
         */
        public void dispose()
        {
        }
    }

    /**
     * The SelectTemplateTableLabelProvider class provides the labels for the
     * table showing the list of InputDataTemplate objects' contents.
     */
    class SelectTemplateTableLabelProvider implements ITableLabelProvider
    {

        private ArrayList listeners = new ArrayList();

        /**
         * Constructor
         */
        public SelectTemplateTableLabelProvider()
        {
        }

        // Returns the image for the column
        public Image getColumnImage(Object element, int columnIndex)
        {
            // No column shows an image.
            Image image = null;
            return image;
        }

        /**
         * Returns the text for the column
         * 
         * @param element
         *        the element to get the text for
         * @param columnIndex
         *        the column number
         * 
         * @return text the text for the column
         */
        public String getColumnText(Object element, int columnIndex)
        {
            // The placeholder column and any unknown index show the empty string.
            String text = DUMMY;
            InputDataTemplate entry = (InputDataTemplate) element;

            switch (columnIndex)
            {
            case NAME_INDEX:
                text = entry.getName();
                break;
            case DESCRIPTION_INDEX:
                text = entry.getDescription();
                break;
            }
            return text;
        }

        // Overridden functions
        public boolean isLabelProperty(Object element, String property)
        {
            // Returning false means a property change never triggers a label update for an
            // element.
            return false;
        }

        /**
         * Adds a listener
         * 
         * @param listener
         *        the listener to add
         */
        public void addListener(ILabelProviderListener listener)
        {
            listeners.add(listener);
        }

        /**
         * Removes a listener
         * 
         * @param listener
         *        the listener to remove
         */
        public void removeListener(ILabelProviderListener listener)
        {
            listeners.remove(listener);
        }

        /**
         * Disposes of the label provider
         */
        public void dispose()
        {
        }

    }

}
