package com.ralnoro.analytics.mo.scenario.reports;

import com.ralnoro.analytics.mo.common.table.ColumnType;
import com.ralnoro.analytics.mo.common.table.TableColumnResizeListenerUtil;
import com.ralnoro.analytics.mo.common.table.TableHeaderResizeAdapter;
import com.ralnoro.analytics.mo.common.table.TableHeaderSelectionAdapter;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.table.TableRowItemHoverListener;
import com.ralnoro.analytics.mo.common.tree.TableViewerSorter;
import com.ralnoro.analytics.mo.util.NumberUtil;

import java.text.Collator;
import java.text.ParseException;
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
 * 
 *
 * Factory used to create a table viewer.
 * 
 *
 */
public class ReportTableViewerFactory {
    
    private static ReportTableViewerFactory instance= null;

    /**
     * This is the cell value that marks a missing number.
     */
    private static final String MISSING_NUMBER_VALUE = ".";
    
    private ReportTableViewerFactory() {
        // do nothing.
    }
    
    /**
     * Get the single instance of this class.
     * @return - the single instance of this class.
     */
    public synchronized static ReportTableViewerFactory getInstance() {
        // The method is synchronized, so concurrent first calls still create a single instance.
        if (instance==null) {
            instance = new ReportTableViewerFactory();
        }
        return instance;
    }

    /**
     * Creates a report table viewer.
     * @param parent - composite that will host the table viewer.
     * @param reportColumnHeaders - names of each of the reports data columns.
     * @param reportRows - collection of the report table rows.
     * @param columnWidth - width of each column.
     * @return - the created report table viewer.
     */ 
    public TableViewer createTableViewer(Composite parent, List reportColumnHeaders, List reportRows, int columnWidth) {
        // All arrays are built from the same header list, so they stay aligned by column index.
        String[] columnNames = getColumnNames(reportColumnHeaders);
        int[] columnAlignments = getColumnAlignments(reportColumnHeaders);
        int[] columnWidths = getColumnWidths(reportColumnHeaders, columnWidth);
        ColumnType[] columnTypes = getColumnTypes(reportColumnHeaders);
        Comparator[] comparators = createComparators(reportColumnHeaders);
        TableViewer tableViewer = createTableViewer(parent, columnNames, columnWidths, columnAlignments, columnTypes, comparators, reportColumnHeaders, reportRows);
        return tableViewer;
    }

    /**
     * Get an array of column names.     
     * @param columnHeaders - collection of all of the column headers.
     * @return - an array of column names.
     */    
    private String[] getColumnNames(List columnHeaders) {
        // Every per-column array has one more entry than there are headers. Slot 0 is the leading
        // empty column, and header i goes to slot i+1, so 3 headers give 4 entries.
        String[] names = new String[columnHeaders.size()+1];
        names[0] = "";
        
        for (int i=0;i<columnHeaders.size();i++) {
            ReportTableColumnHeader columnHeader = (ReportTableColumnHeader)columnHeaders.get(i);
            names[i+1] = columnHeader.getTitle();
        }
        
        return names;
    }

    /**
     * Get an array of column alignments.     
     * @param columnHeaders - collection of all of the column headers.
     * @return - an array of column alignments.
     */    
    private int[] getColumnAlignments(List columnHeaders) {
        int[] alignments = new int[columnHeaders.size()+1];
        alignments[0] = SWT.LEFT;

        for (int i=0;i<columnHeaders.size();i++) {            
            ReportTableColumnHeader columnHeader = (ReportTableColumnHeader)columnHeaders.get(i);
            if (columnHeader.isNumberDataType()) {
                alignments[i+1] = SWT.RIGHT;
            }
            else {
                alignments[i+1] = SWT.LEFT;
            }
        }
        
        return alignments;
    }

    /**
     * Get an array of column widths.     
     * @param columnHeaders - collection of all of the column headers.
     * @param columnWidth - width of each column.
     * @return - an array of column widths.
     */    
    private int[] getColumnWidths(List columnHeaders, int columnWidth) {
        int[] widths = new int[columnHeaders.size()+1];
        // Width 0 hides the leading column, and because that column is made non-resizable the user
        // cannot widen it.
        widths[0] = 0;
        
        for (int i=0;i<columnHeaders.size();i++) {
            widths[i+1] = columnWidth;
        }
        
        return widths;
    }

    /**
     * Get an array of column types.     
     * @param columnHeaders - collection of all of the column headers.
     * @return - an array of column types.
     */    
    private ColumnType[] getColumnTypes(List columnHeaders) {
        ColumnType[] columnTypes = new ColumnType[columnHeaders.size()+1];
        columnTypes[0] = ColumnType.TEXT;
        
        for (int i=0;i<columnHeaders.size();i++) {
            ReportTableColumnHeader columnHeader = (ReportTableColumnHeader)columnHeaders.get(i);
            
            if (columnHeader.isNumberDataType()) {
                columnTypes[i+1] = ColumnType.NUMBER;
            }
            else {
                columnTypes[i+1] = ColumnType.TEXT;
            }           
        }
        
        return columnTypes;
    }

    /**
     * Get an array of comparators for sorting each column in the table.     
     * @param columnHeaders - collection of all of the column headers.
     * @return - an array of comparators for sorting each column in the table. 
     */    
    private Comparator[] createComparators(List columnHeaders) {
        Comparator[] comparators = new Comparator[columnHeaders.size()+1];
        // Every pair compares equal, so the leading column imposes no order.
        comparators[0] = createDummyComparator(0);
        
        for (int i=0;i<columnHeaders.size();i++) {
            int columnIndex = i+1;
            ReportTableColumnHeader columnHeader = (ReportTableColumnHeader)columnHeaders.get(i);
            
            if (columnHeader.isNumberDataType()) {
                // The comparator gets the header index i, not the table column index i+1, because
                // getValueAt indexes row cells without the leading column.
                comparators[columnIndex] = createNumberComparator(i);
            }
            else {
                comparators[columnIndex] = createStringComparator(i);
            }            
        }        
        
        return comparators;
    }
    
    /**
     * Creates a comparator that is used for sorting the first (and empty) column of the table.
     * It treats all rows as equal.
     * @param columnIndex - the table column index. 
     * @return - the comparator.
     */    
    private Comparator createDummyComparator(final int columnIndex) {
        Comparator comparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                return 0;
            }            
        };     
        return comparator;
    }
    
    /**
     * Creates a comparator that is used for sorting the column of the table.
     * @param columnIndex - the table column index. 
     * @return - the string to string comparator.
     */
    private Comparator createStringComparator(final int columnIndex) {        
        Comparator stringComparator = new Comparator() {
            public int compare(Object o1, Object o2) {                
                ReportTableRow reportTableRow1 = (ReportTableRow)o1;                
                ReportTableRow reportTableRow2 = (ReportTableRow)o2;                
                ReportTableCell reportTableCell1 = reportTableRow1.getValueAt(columnIndex);
                ReportTableCell reportTableCell2 = reportTableRow2.getValueAt(columnIndex);

                String value1 = reportTableCell1.getValue();
                String value2 = reportTableCell2.getValue();
                
                // The collator uses the default locale, so ordering is locale-sensitive rather
                // than by character code.
                return Collator.getInstance().compare(value1, value2);
            }            
        };

        return stringComparator;
    }
    
    /**
     * Creates a comparator that is used for sorting the column of the table.
     * @param columnIndex - the table column index. 
     * @return - the string to double comparator.
     */

    private Comparator createNumberComparator(final int columnIndex) {        
        Comparator numberComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                Double double1 = null;
                Double double2 = null;

                try {
                    ReportTableRow reportTableRow1 = (ReportTableRow)o1;                
                    ReportTableRow reportTableRow2 = (ReportTableRow)o2;
                    ReportTableCell reportTableCell1 = reportTableRow1.getValueAt(columnIndex);
                    ReportTableCell reportTableCell2 = reportTableRow2.getValueAt(columnIndex);
    
                    String value1 = reportTableCell1.getValue();
                    String value2 = reportTableCell2.getValue();

                    // missing values sort below all numbers
                    if (MISSING_NUMBER_VALUE.equals(value1)) {
                        // A missing value maps to -Double.MAX_VALUE, so it ties with a real
                        // -Double.MAX_VALUE and sorts first in ascending order.
                        double1 = new Double(-Double.MAX_VALUE);
                    }
                    else {                    
                        try {
                            double1 = NumberUtil.convertStringToDouble(value1);
                        } catch (ParseException e) {
                            // unparseable values sort like missing values
                            e.printStackTrace();
                            double1 = new Double(-Double.MAX_VALUE);
                        }
                    }

                    if (MISSING_NUMBER_VALUE.equals(value2)) {
                        double2 = new Double(-Double.MAX_VALUE);
                    }
                    else {
                        double2 = NumberUtil.convertStringToDouble(value2);
                    }
                } catch (ParseException e) {                
                    e.printStackTrace();
                    double2 = new Double(-Double.MAX_VALUE);
                }
                
                return double1.compareTo(double2);
            }            
        };     
        return numberComparator;
    }

    /**
     * Creates a report table viewer.
     * @param parent - the composite the will contain the table viewer table.
     * @param columnNames - the names of the table columns.
     * @param columnWidths - the widths of the table columns.
     * @param columnAlignments - the alignment to use when drawing the column or row values.
     * @param columnTypes - the type of values (text or number) in each of the data columns (including the empty graphics column).
     * @param comparators - the comparators to use for sorting the table columns.
     * @param reportColumnHeaders - the table column headers
     * @param reportRows - the table rows 
     * @return - a new table viewer instance
     */
    
    private TableViewer createTableViewer(Composite parent, String[] columnNames, int[] columnWidths, int[] columnAlignments, ColumnType[] columnTypes, Comparator[] comparators,  List reportColumnHeaders, List reportRows) {
        Table table = createTable(parent, columnNames, columnWidths, columnAlignments);
        TableViewer tableViewer = new TableViewer(table);
        // Hash lookup maps elements to items by the rows' equals and hashCode.
        tableViewer.setUseHashlookup(true);
        tableViewer.setColumnProperties(columnNames);
        addTableHeaderListener(tableViewer);
        TableViewerSorter sorter = new TableViewerSorter(table, comparators);
        tableViewer.setSorter(sorter);        
        // The content provider holds the same list passed to setInput. getElements ignores its
        // input and returns a fresh array of that list on each call.
        tableViewer.setContentProvider(new TableContentProvider(reportRows));
        tableViewer.setLabelProvider(new TableLabelProvider(reportColumnHeaders));
        tableViewer.setInput(reportRows);

        // currently all cells in all columns have tool tips.
        boolean[] showTooltips = new boolean[columnNames.length];
        for (int i=0;i<showTooltips.length;i++) {
            showTooltips[i] = true;
        }
        
        // tableMetadata holds the same columnWidths array used to build the table, and the paint
        // listener reads number positions from it.
        TableMetadata tableMetadata = new TableMetadata(columnWidths, columnAlignments, columnTypes, showTooltips);
        // The erase listener clears the foreground bit, so text appears only through this paint
        // listener. The erase listener is built with alternate row colors on.
        tableViewer.getTable().addListener(SWT.PaintItem, new ReportTableRowItemPaintListener(tableMetadata));
        tableViewer.getTable().addListener(SWT.EraseItem, new ReportTableRowItemEraseListener());        
        tableViewer.getTable().addListener(SWT.MouseHover, new TableRowItemHoverListener(tableViewer.getTable(), tableMetadata));
        TableColumnResizeListenerUtil.createColumnResizeListeners(table, tableMetadata);
        
        return tableViewer;
    }
    
    /**
     * Creates a table viewer table.
     * @param parent - the composite the will contain the table viewer table.
     * @param columnNames - the names of the table columns.
     * @param columnWidths - the widths of the table columns.
     * @param columnAlignments - the alignment to use when drawing the column or row values.     
     * @return - a new SWT table instance
     */    
    private Table createTable(Composite parent, String[] columnNames, int[] columnWidths, int[] columnAlignments) {
        // SINGLE allows at most one selected row, and FULL_SELECTION selects the whole row rather
        // than one cell.
        Table table = new Table(parent, 
                                SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);   
        table.setLinesVisible(true);         
        table.setHeaderVisible(true);

        // Set column names and width
        for (int i = 0; i < columnNames.length; i++) {
            TableColumn column = new TableColumn(table, columnAlignments[i]);
            column.setText(columnNames[i]);
            column.setWidth(columnWidths[i]);
            
            // can't resize the first empty column.
            if (i==0) {
                column.setResizable(false);
            }                                  
        }
        
        return table;
    }


    /**
     * Creates listeners that are used to add sorting to the table columns.
     * @param tableViewer - the table viewer instance to add the selection listener to.
     */    
    private void addTableHeaderListener(TableViewer tableViewer) {
        Table table = tableViewer.getTable();       
        // One sort adapter and one resize adapter is added per column, including the leading
        // column, each given its table column index.
        for (int i = 0; i < table.getColumnCount(); i++) {
            TableColumn column = table.getColumn(i);
            // create a new instance of our custom selection adapter for this column 
            column.addSelectionListener(new TableHeaderSelectionAdapter(tableViewer, i, column));  
            // be notified when the column is resized.
            column.addControlListener(new TableHeaderResizeAdapter(tableViewer));
        }
    } 
    
    /**
     * Table content provider for the report table data.
     *
     */
    class TableContentProvider implements IStructuredContentProvider {
        private List model;
        
        public TableContentProvider(List model) {
            this.model = model;
        }       
        
        public void add(Object element) {
            model.add(element);
        }

        public void remove(Object element) {
            model.remove(element);
        }

        public Object[] getElements(Object inputElement) {
            return model.toArray();
        }
        
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        }

        public void dispose() {
        }
    }

    /**
     * Table label provider for the report table values.  
     *
     */
    class TableLabelProvider implements ITableLabelProvider {
        private ArrayList listeners;
        private List columnHeaders;
        
        public TableLabelProvider(List columnHeaders) {
            this.columnHeaders = columnHeaders;
            listeners = new ArrayList();
        }
        
        public Image getColumnImage(Object object, int columnIndex) {
            return null;
        }
        
        public String getColumnText(Object object, int columnIndex) {
            String text = "";            
            
            // Column 0 always shows an empty string. Other table indexes shift down by one to
            // reach the matching header and cell.
            if (columnIndex>0) {
            	// skip the leading empty column
            	columnIndex--;
            	
            	ReportTableRow reportTableRow = (ReportTableRow)object;
            	
            	text = formatValueAsString(columnIndex, reportTableRow);
            }
            
            return text;
        }

        public String formatValueAsString(int columnIndex, ReportTableRow reportTableRow) {
            String formattedStringValue = "";            

            try {            
                ReportTableColumnHeader columnHeader = (ReportTableColumnHeader)columnHeaders.get(columnIndex);
                ReportTableCell cell = reportTableRow.getValueAt(columnIndex);
                // If a ParseException occurs, the cell shows an empty string.
                formattedStringValue = ReportHTMLCellValueFormatter.getFormattedCellValue(cell, columnHeader);                                
            } 
            catch (ParseException e) {
                e.printStackTrace();
            }

            return formattedStringValue;
        }
                
        public boolean isLabelProperty(Object element, String property) {
            return false;
        }
        
        public void addListener(ILabelProviderListener listener) {
            listeners.add(listener);
        }
        
        public void removeListener(ILabelProviderListener listener) { 
            listeners.remove(listener);
        }
        
        public void dispose() {
        }
    }    
}
