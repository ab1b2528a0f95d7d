package com.ralnoro.analytics.mo.inputdata.views;

import com.ralnoro.analytics.mo.common.table.TableHeaderSelectionAdapter;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.table.TableRowItemEraseListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemHoverListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemPaintListener;
import com.ralnoro.analytics.mo.common.tree.TableViewerSorter;
import com.ralnoro.analytics.mo.model.inputdata.InputDataValidationMessage;
import com.ralnoro.analytics.mo.util.DateTimeUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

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
 * Input Data Validation Messages Table Viewer.
 * 
 */
public class InputDataValidationMessagesTableViewer extends TableViewer {

    /**
     * Constructor.
     * 
     * @param parent parent for this viewer's table.
     * @param validationMessages the data validation messages.
     */
    public InputDataValidationMessagesTableViewer(Composite parent, List validationMessages) {
        // The table must exist before the superclass constructor runs. That is why createTable is
        // static and is called inside the super argument.
        super(createTable(parent));
        setColumnProperties(InputDataValidationMessagesTableViewerConstants.COLUMN_NAMES);

        // Hash lookup speeds up finding items by element. It relies on the elements having
        // consistent equals and hashCode.
        setUseHashlookup(true);

        // Add header listeners for a sortable table
        addTableHeaderListener();

        // Add the comparators for sorting
        Comparator[] comparators = createComparators();
        // The comparators are chosen by column index, so their order must match the column order
        // in COLUMN_NAMES.
        TableViewerSorter sorter = new TableViewerSorter(getTable(), comparators);
        setSorter(sorter);

        // Create the table content provider
        setContentProvider(new TableContentProvider(validationMessages));

        // Create the table label provider
        setLabelProvider(new TableLabelProvider());

        // Now the viewers are set up, set the input
        setInput(validationMessages);

        // Create the table metadata
        TableMetadata tableMetadata = new TableMetadata(InputDataValidationMessagesTableViewerConstants.COLUMN_WIDTHS,
                    InputDataValidationMessagesTableViewerConstants.COLUMN_ALIGNMENTS,
                    InputDataValidationMessagesTableViewerConstants.COLUMN_TYPES,
                    InputDataValidationMessagesTableViewerConstants.COLUMN_TOOLTIPS);

        // Paint the table
        getTable().addListener(SWT.PaintItem, new TableRowItemPaintListener(tableMetadata));

        // Erase the table
        getTable().addListener(SWT.EraseItem, new TableRowItemEraseListener());

        // Handle row hovering for tooltips and cursor changes
        getTable().addListener(SWT.MouseHover, new TableRowItemHoverListener(getTable(), tableMetadata));

        // Set the table's tooltip text to empty string to enable custom tooltips
        getTable().setToolTipText("");
    }

    /**
     * Create the table for the validation messages table viewer.
     * 
     * @param parent parent for this viewer's table.
     * @return the validation messages table.
     */
    private static Table createTable(Composite parent) {

        // MULTI allows several rows to be selected at once. FULL_SELECTION highlights the whole
        // row rather than the first cell.
        Table table = new Table(parent, SWT.MULTI | SWT.H_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);

        table.setLinesVisible(true);
        table.setHeaderVisible(true);

        // ALIGNMENTS and WIDTHS are read with the same index, so they must be at least as long as
        // COLUMN_NAMES.
        for (int i = 0; i < InputDataValidationMessagesTableViewerConstants.COLUMN_NAMES.length; i++) {
            // Create a column
            TableColumn column = new TableColumn(table, InputDataValidationMessagesTableViewerConstants.COLUMN_ALIGNMENTS[i]);
            column.setText(InputDataValidationMessagesTableViewerConstants.COLUMN_NAMES[i]);
            column.setWidth(InputDataValidationMessagesTableViewerConstants.COLUMN_WIDTHS[i]);

            // Prevent users from resizing the first column
            if (i == InputDataValidationMessagesTableViewerConstants.DUMMY_INDEX) {
                // Its configured width is 0, so locking it keeps the column invisible.
                column.setResizable(false);
            }
        }
        return table;
    }

    /**
     * Add a header listener for a sortable table.
     */
    private void addTableHeaderListener() {
        // Add header listeners for a sortable table
        Table table = getTable();
        // Each adapter receives its column index so that a header click sorts with the comparator
        // at that index.
        for (int i = 0; i < table.getColumnCount(); i++) {
            TableColumn column = table.getColumn(i);
            column.addSelectionListener(new TableHeaderSelectionAdapter(this, i, column));
        }
    }

    /**
     * Create the comparators for sorting the table.
     * 
     * @return an array of comparators.
     */
    private static Comparator[] createComparators() {

        // Dummy comparator for the first column
        Comparator dummyComparator = new Comparator() {
            // All rows compare equal, so choosing this column imposes no ordering of its own.
            public int compare(Object o1, Object o2) {
                return 0;
            }
        };

        // Comparator for sorting by timestamp
        Comparator timestampComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                InputDataValidationMessage message1 = (InputDataValidationMessage) o1;
                InputDataValidationMessage message2 = (InputDataValidationMessage) o2;
                // A null timestamp on the first message throws NullPointerException here.
                return message1.getTimestamp().compareTo(message2.getTimestamp());
            }
        };

        // Comparator for sorting by message
        Comparator messageComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                InputDataValidationMessage message1 = (InputDataValidationMessage) o1;
                InputDataValidationMessage message2 = (InputDataValidationMessage) o2;
                // Compares with the default locale's Collator, so text is ordered the way that
                // locale sorts it rather than by raw character codes.
                return Collator.getInstance().compare(message1.getMessage(),
                                                      message2.getMessage());
            }
        };

        ArrayList comparators = new ArrayList();
        comparators.add(dummyComparator);
        comparators.add(timestampComparator);
        comparators.add(messageComparator);

        // The add order above defines the index to column mapping: 0 dummy, 1 timestamp, 2
        // message.
        return (Comparator[]) comparators.toArray(new Comparator[comparators.size()]);
    }

    // Sort methods
    //

    /**
     * Sort the table by the timestamp column.
     */
    private void sortByTimestamp() {
        TableColumn tableColumn = getTable().getColumn(InputDataValidationMessagesTableViewerConstants.TIMESTAMP_INDEX);
        TableViewerSorter sorter = (TableViewerSorter) getSorter();
        sorter.doSort(InputDataValidationMessagesTableViewerConstants.TIMESTAMP_INDEX, tableColumn);
        refresh();
    }

    /**
     * Table Content Provider
     * 
     */
    class TableContentProvider implements IStructuredContentProvider {

        private List model;

        /**
         * Constructor.
         * 
         * @param model the data validation messages' model.
         */
        public TableContentProvider(List model) {
            this.model = model;
        }

        /*
         * @see IStructuredContentProvider#getElements(Object)
         */
        public Object[] getElements(Object inputElement) {
            // Ignores inputElement and always returns the contents of the list given at
            // construction.
            return model.toArray();
        }

        /*
         * @see IContentProvider#inputChanged(Viewer, Object, Object)
         */
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}

        /*
         * @see IContentProvider#dispose()
         */
        public void dispose() {}

    }

    /**
     * Table Label Provider
     */
    class TableLabelProvider implements ITableLabelProvider {

        private ArrayList listeners;

        /**
         * Constructor.
         * 
         */
        public TableLabelProvider() {
            listeners = new ArrayList();
        }

        /*
         * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
         */
        public Image getColumnImage(Object element, int columnIndex) {
            return null;
        }

        /*
         * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
         */
        public String getColumnText(Object element, int columnIndex) {
            // Any column not matched below, including the dummy column, shows an empty string.
            String text = "";
            // Every element must be an InputDataValidationMessage. Any other type throws
            // ClassCastException.
            InputDataValidationMessage entry = (InputDataValidationMessage) element;

            switch (columnIndex) {
                case InputDataValidationMessagesTableViewerConstants.TIMESTAMP_INDEX:
                    text = DateTimeUtil.getFormattedTimestamp(entry.getTimestamp());
                    break;
                case InputDataValidationMessagesTableViewerConstants.VALIDATION_MESSAGE_INDEX:
                    text = entry.getMessage();
                    break;
            }

            return text;
        }

        /*
         * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
         */
        public boolean isLabelProperty(Object element, String property) {
            // Because this returns false, an update with property names never forces a relabel
            // through this provider.
            return false;
        }

        /*
         * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
         */
        public void addListener(ILabelProviderListener listener) {
            listeners.add(listener);
        }

        /*
         * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
         */
        public void removeListener(ILabelProviderListener listener) {
            listeners.remove(listener);
        }

        /*
         * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
         */
        public void dispose() {}
    }
}
