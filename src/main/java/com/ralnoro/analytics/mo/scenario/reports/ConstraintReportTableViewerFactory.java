/*
 * Builds a sortable JFace TableViewer for a constraint summary or multi-scenario comparison
 * report. The column names, alignments, widths, types and comparators are all derived from the
 * column headers. Each of these arrays holds one extra leading empty column, so table column i+1
 * maps to header and cell index i. Before the viewer is built, decimal places on the constraint
 * limit, value and opportunity cost cells are set by position. The viewer then gets a content
 * provider over the row list, a label provider that formats through
 * ConstraintReportHTMLCellValueFormatter, a TableViewerSorter using the comparators, and paint,
 * erase, hover and resize listeners sharing one TableMetadata.
 */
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

public class ConstraintReportTableViewerFactory {

	/** Missing value string, if a table cell does not contain data. */
	private static final String MISSING_NUMBER_VALUE = ".";

	/** Number of columns in the constraint summary report */
	private static final int NUMBER_COLUMNS_IN_CONSTRAINT_SUMMARY_REPORT = 10;

	/** Additional columns per scenario in a comparison report */
	private static final int ADDITIONAL_COLUMNS_PER_SCENARIO_IN_COMPARISON_REPORT = 3;

	/** Index of the constraint limit column */
	private static final int CONSTRAINT_LIMIT_COLUMN_INDEX = 4;

	/** Singleton instance */
	private static ConstraintReportTableViewerFactory instance = null;

	private ConstraintReportTableViewerFactory() {}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static ConstraintReportTableViewerFactory getInstance() {
		if (instance == null) {
			instance = new ConstraintReportTableViewerFactory();
		}
		return instance;
	}

	/**
	 * Expects ReportTableColumnHeader headers and ReportTableRow rows. Every header column gets
	 * columnWidth, and the leading column gets width 0. The row cells are modified (decimal
	 * places) before the viewer is created, so the label provider sees the adjusted precision.
	 */
	public TableViewer createTableViewer(Composite parent, List reportColumnHeaders, List reportRows, int columnWidth) {

    	String[] columnNames = getColumnNames(reportColumnHeaders);
    	int[] columnAlignments = getColumnAlignments(reportColumnHeaders);
    	int[] columnWidths = getColumnWidths(reportColumnHeaders, columnWidth);
    	ColumnType[] columnTypes = getColumnTypes(reportColumnHeaders);
    	Comparator[] comparators = createComparators(reportColumnHeaders);

		// A summary report has 10 columns and each further scenario adds 3. For example, 16
		// headers give 1 + 6/3 = 3 scenarios. With 8 headers, -2/3 truncates to 0 in Java, giving
		// 1.
		int numberScenariosInReport = 1 + (reportColumnHeaders.size() - NUMBER_COLUMNS_IN_CONSTRAINT_SUMMARY_REPORT) / ADDITIONAL_COLUMNS_PER_SCENARIO_IN_COMPARISON_REPORT;

		setNumberOfDecimalPlacesForConstraintLimitAndConstraintValue(numberScenariosInReport, reportRows);

    	TableViewer tableViewer = createTableViewer(parent, columnNames, columnWidths, columnAlignments, columnTypes, comparators, reportColumnHeaders, reportRows);

    	return tableViewer;
	}

	/**
	 * Assumes the limits of all scenarios sit in consecutive columns starting at index 4, the
	 * constraint values in the next block of numberScenariosInReport columns, and the opportunity
	 * costs in the block after that. With 3 scenarios, the limits are at 4 to 6, the values at 7
	 * to 9 and the costs at 10 to 12. A row with fewer cells throws IndexOutOfBoundsException.
	 */
	private void setNumberOfDecimalPlacesForConstraintLimitAndConstraintValue(int numberScenariosInReport, List reportRows) {

		for(int i=0; i<reportRows.size(); i++) {
			ReportTableRow reportTableRow = (ReportTableRow) reportRows.get(i);
			int constraintLimitColumnIndex = CONSTRAINT_LIMIT_COLUMN_INDEX;
			for (int j=0; j<numberScenariosInReport; j++) {

        		//Find the number decimal places for the constraint limit
        		ReportTableCell constraintLimitCell = (ReportTableCell) reportTableRow.getColumnValues().get(constraintLimitColumnIndex);
        		String constraintLimit = constraintLimitCell.getRawValue();
        		// The precision is taken from the limit's raw text and then raised to at least 2,
        		// so the limit and its matching value display with the same number of decimals.
        		int numberDecimalPlaces = NumberUtil.getNumberDecimalPlaces(constraintLimit);
        		//Force number decimal places to be 2 or greater
        		numberDecimalPlaces = Math.max(2, numberDecimalPlaces);

        		//Update number decimal places for the constraint limit
        		constraintLimitCell.setNumberDecimalPlaces(numberDecimalPlaces);

        		//Update number decimal places for the constraint
        		int constraintValueColumnIndex = constraintLimitColumnIndex + numberScenariosInReport;
        		// The value cell of the same scenario sits exactly numberScenariosInReport columns
        		// after its limit.
        		ReportTableCell constraintValueCell = (ReportTableCell) reportTableRow.getColumnValues().get(constraintValueColumnIndex);
        		constraintValueCell.setNumberDecimalPlaces(numberDecimalPlaces);

        		//Update number decimal places for the opportunity cost
        		int constraintOpportunityCostColumnIndex = constraintLimitColumnIndex + (2 * numberScenariosInReport);
        		ReportTableCell opportunityCostCell = (ReportTableCell) reportTableRow.getColumnValues().get(constraintOpportunityCostColumnIndex);
        		// Opportunity cost is fixed at 2 decimals regardless of the limit's precision.
        		opportunityCostCell.setNumberDecimalPlaces(2);

        		//Increment constraint limit column index
        		constraintLimitColumnIndex++;
			}
		}

	}

	/**
	 * Index 0 is the empty leading column, and header i lands at index i+1. The same layout is
	 * used by the alignment, width, type and comparator arrays.
	 */
	private String[] getColumnNames(List columnHeaders) {
		String[] names = new String[columnHeaders.size() + 1];

		//Set first column empty
		names[0] = "";

		//Set all other column names
		for(int i=0; i<columnHeaders.size(); i++) {
			ReportTableColumnHeader columnHeader = (ReportTableColumnHeader) columnHeaders.get(i);

			names[i+1] = columnHeader.getTitle();
		}

		return names;
	}

	private int[] getColumnAlignments(List columnHeaders) {
		int[] alignments = new int[columnHeaders.size() + 1];

		//Set first column alignment
		alignments[0] = SWT.LEFT;

		//Set all other column alignments
		for(int i=0; i<columnHeaders.size(); i++) {
			ReportTableColumnHeader columnHeader = (ReportTableColumnHeader) columnHeaders.get(i);

			// Number columns are right-aligned and all others, including the leading column, are
			// left-aligned.
			if (columnHeader.isNumberDataType()) {
				alignments[i+1] = SWT.RIGHT;
			}
			else {
				alignments[i+1] = SWT.LEFT;
			}
		}

		return alignments;
	}

	private int[] getColumnWidths(List columnHeaders, int columnWidth) {
		int[] widths = new int[columnHeaders.size() + 1];

		//Set first column width to zero
		widths[0] = 0;

		//Set all other column widths
		for(int i=0; i<columnHeaders.size(); i++) {

			// The leading column keeps width 0, which hides it, and createTable also makes it
			// non-resizable.
			widths[i+1] = columnWidth;
		}

		return widths;

	}

	private ColumnType[] getColumnTypes(List columnHeaders) {
		ColumnType[] columnTypes = new ColumnType[columnHeaders.size() + 1];

		//Set first column type
		columnTypes[0] = ColumnType.TEXT;

		//Set all other column types
		for(int i=0; i<columnHeaders.size(); i++) {
			ReportTableColumnHeader columnHeader = (ReportTableColumnHeader) columnHeaders.get(i);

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
	 * Each comparator is stored at table index i+1 but built with header index i, because it reads
	 * cells through row.getValueAt, which is indexed like the headers. The leading column's
	 * comparator reports every pair as equal.
	 */
	private Comparator[] createComparators(List columnHeaders) {
		Comparator[] comparators = new Comparator[columnHeaders.size() + 1];

		//Set first column comparator, which treats all rows as equal
		comparators[0] = createDummyComparator(0);

		//Set all other comparators
		for (int i=0; i<columnHeaders.size(); i++) {
			int columnIndex = i+1;
			ReportTableColumnHeader columnHeader = (ReportTableColumnHeader) columnHeaders.get(i);

			if (columnHeader.isNumberDataType()) {
				comparators[columnIndex] = createNumberComparator(i);
			}
			else {
				comparators[columnIndex] = createStringComparator(i);
			}
		}

		return comparators;
	}

    private Comparator createDummyComparator(int columnIndex) {
        Comparator comparator = new Comparator() {
            public int compare(Object o1, Object o2) {
            	return 0;
            }
        };
        return comparator;
    }

    /**
     * Compares display values with the default-locale Collator, so the ordering follows locale
     * collation rules rather than raw character codes.
     */
    private Comparator createStringComparator(int columnIndex) {
        Comparator stringComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
            	ReportTableRow reportTableRow1 = (ReportTableRow) o1;
            	ReportTableRow reportTableRow2 = (ReportTableRow) o2;

            	ReportTableCell reportTableCell1 = reportTableRow1.getValueAt(columnIndex);
            	ReportTableCell reportTableCell2 = reportTableRow2.getValueAt(columnIndex);

            	String value1 = reportTableCell1.getValue();
            	String value2 = reportTableCell2.getValue();

                return Collator.getInstance().compare(value1, value2);
            }
        };
        return stringComparator;
    }

    /**
     * Both cells are converted to Double. The missing marker and unparseable text map to
     * -Double.MAX_VALUE, so in ascending order they sort below every real number. A parse failure
     * on the first value is caught by the inner handler. A parse failure on the second value
     * reaches the outer catch after double1 is already set.
     */
    private Comparator createNumberComparator(int columnIndex) {
        Comparator numberComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
            	Double double1 = null;
            	Double double2 = null;
            	try {
            		ReportTableRow reportTableRow1 = (ReportTableRow) o1;
            		ReportTableRow reportTableRow2 = (ReportTableRow) o2;

            		ReportTableCell reportTableCell1 = reportTableRow1.getValueAt(columnIndex);
            		ReportTableCell reportTableCell2 = reportTableRow2.getValueAt(columnIndex);

            		String value1 = reportTableCell1.getValue();
            		String value2 = reportTableCell2.getValue();

            		// For example, "." against "3.5" compares -Double.MAX_VALUE with 3.5 and
            		// returns a negative result, so the missing cell comes first.
            		if (MISSING_NUMBER_VALUE.equals(value1)) {
            			//Since we are sorting on value, use the minimum value for missing values
            			double1 = new Double(-Double.MAX_VALUE);
            		}
            		else {
            			try {
            				double1 = NumberUtil.convertStringToDouble(value1);
            			}
            			catch (ParseException pe) {
            				pe.printStackTrace();
            				//Sort unparseable values like missing values
            				double1 = new Double(-Double.MAX_VALUE);
            			}
            		}

            		if (MISSING_NUMBER_VALUE.equals(value2)) {
            			//Since we are sorting on value, use the minimum value for missing values
            			double2 = new Double(-Double.MAX_VALUE);
            		}
            		else {
            			double2 = NumberUtil.convertStringToDouble(value2);
            		}
            	}
            	catch (ParseException e) {
            		e.printStackTrace();
            		//Sort unparseable values like missing values
            		double2 = new Double(-Double.MAX_VALUE);
            	}

                return double1.compareTo(double2);
            }
        };
        return numberComparator;
    }

    /**
     * The table and its columns must exist before the viewer wraps it. The providers and sorter
     * are set before setInput, because setInput asks the content provider for elements and then
     * labels and sorts them. Hash lookup speeds up the viewer's mapping from row objects to table
     * items.
     */
    private TableViewer createTableViewer(Composite parent, String[] columnNames, int[] columnWidths, int[] columnAlignments, ColumnType[] columnTypes, Comparator[] comparators, List reportColumnHeaders, List reportRows) {
    	Table table = createTable(parent, columnNames, columnWidths, columnAlignments);
    	TableViewer tableViewer = new TableViewer(table);
    	tableViewer.setUseHashlookup(true);
    	tableViewer.setColumnProperties(columnNames);

    	//Add table listener for headers, which calls TableViewerSorter
    	addTableHeaderListener(tableViewer);

    	//Set sorter - called from TableHeaderSelectionAdapter
    	TableViewerSorter sorter = new TableViewerSorter(table, comparators);
    	tableViewer.setSorter(sorter);

    	tableViewer.setContentProvider(new TableContentProvider(reportRows));
    	tableViewer.setLabelProvider(new TableLabelProvider(reportColumnHeaders));

    	// The content provider ignores this input argument and serves the list it was constructed
    	// with, which is the same reportRows list.
    	tableViewer.setInput(reportRows);

    	//Create tooltip information
    	boolean[] showTooltips = new boolean[columnNames.length];
    	// Tooltips are enabled for every column, including the hidden leading one.
    	for(int i=0; i<showTooltips.length; i++) {
    		showTooltips[i] = true;
    	}


    	//Set behavior listeners on table
    	TableMetadata tableMetadata = new TableMetadata(columnWidths, columnAlignments, columnTypes, showTooltips);

    	//Add listeners for painting, erasing and hovering over table items
    	tableViewer.getTable().addListener(SWT.PaintItem, new ReportTableRowItemPaintListener(tableMetadata));
    	tableViewer.getTable().addListener(SWT.EraseItem, new ReportTableRowItemEraseListener());
    	// The paint and hover listeners share the same TableMetadata, so they agree on the widths,
    	// alignments, types and tooltip flags.
    	tableViewer.getTable().addListener(SWT.MouseHover, new TableRowItemHoverListener(tableViewer.getTable(), tableMetadata));

    	//Add column resize listeners
    	TableColumnResizeListenerUtil.createColumnResizeListeners(table, tableMetadata);

    	return tableViewer;

	}

    private Table createTable(Composite parent, String[] columnNames, int[] columnWidths, int[] columnAlignments) {

    	//Create the table widget
    	Table table = new Table(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);

    	//Set the table properties
    	table.setLinesVisible(true);
    	table.setHeaderVisible(true);

    	//Create one column for every name and assign the sizes to the columns
    	for (int i = 0; i < columnNames.length; i++) {

    		// The alignment is passed as the TableColumn style, which is how SWT sets a column's
    		// alignment.
    		TableColumn column = new TableColumn(table, columnAlignments[i]);
    		column.setText(columnNames[i]);
    		column.setWidth(columnWidths[i]);

			// Locking the leading column keeps its zero width, so the user cannot drag it open.
			if (i == 0) {
				column.setResizable(false);
			}

    	}

    	return table;

    }

    private void addTableHeaderListener(TableViewer tableViewer) {
    	Table table = tableViewer.getTable();
    	// Each column's selection adapter receives its own table index i, which lines up with
    	// comparators[i] in the sorter.
    	for (int i = 0; i < table.getColumnCount(); i++) {
    		TableColumn column = table.getColumn(i);
    		column.addSelectionListener(new TableHeaderSelectionAdapter(tableViewer, i, column));
    		column.addControlListener(new TableHeaderResizeAdapter(tableViewer));
     	}
    }

    /**
	 * Handles content changes of the UI.<br>
	 */
	class TableContentProvider implements IStructuredContentProvider {

		/** Underlying model */
		private List model;

		/**
		 * Holds the caller's list by reference, so add and remove change that same list.
		 */
		public TableContentProvider(List model) {
			this.model = model;
		}

		public void add(Object entry) {
			this.model.add(entry);
		}

		public void remove(Object entry) {
			this.model.remove(entry);
		}

		/**
		 * Returns a fresh array of the current list contents on each call.
		 */
		public Object[] getElements(Object inputElement) {
			return model.toArray();
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			// no need to do anything here
		}

		public void dispose() {
			// no need to do anything here
		}

	}

    class TableLabelProvider implements ITableLabelProvider {

        /** Registered label provider listeners */
        private ArrayList listeners;

        /** List of table column headers */
        private List columnHeaders;

        /** Creates a new instance. */
        public TableLabelProvider(List columnHeaders) {
        	this.columnHeaders = columnHeaders;
            this.listeners = new ArrayList();
        }

        public Image getColumnImage(Object element, int columnIndex) {
            return null;
        }

        /**
         * Column 0 always shows "". Other columns are shifted down by one to reach the matching
         * header and cell.
         */
        public String getColumnText(Object element, int columnIndex) {

        	String text = "";

        	if (columnIndex > 0) {
        		//Decrement since the first column is empty and has no column header
        		columnIndex--;

        		ReportTableRow row = (ReportTableRow) element;

        		//Get text for the adjusted column
        		text = formatValueAsString(columnIndex, row);
        	}

            return text;
        }

        /**
         * The columnIndex here is the header index, already shifted. A ParseException from the
         * formatter is printed and the cell shows "".
         */
        public String formatValueAsString(int columnIndex, ReportTableRow row) {
        	String formattedStringValue = "";
    		try {
    			ReportTableColumnHeader columnHeader = (ReportTableColumnHeader) columnHeaders.get(columnIndex);
	    		ReportTableCell cell = row.getValueAt(columnIndex);
	        	formattedStringValue = ConstraintReportHTMLCellValueFormatter.getFormattedCellValue(cell, columnHeader);
    		}catch(ParseException e) {
    			e.printStackTrace();
    		}

        	return formattedStringValue;

        }

        /**
         * Returning false tells the viewer that no property change affects the labels.
         */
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
