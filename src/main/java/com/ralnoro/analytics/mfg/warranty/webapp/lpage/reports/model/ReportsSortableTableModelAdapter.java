package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model;

import com.ralnoro.analytics.mfg.warranty.webapp.lpage.DefaultDataComparator;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.config.Config;
import com.ralnoro.swing.models.SortableTableModelAdapter;
import com.ralnoro.util.GenericComparator;

import java.util.Locale;

import javax.swing.table.TableModel;

/**
 * This is an adapter for the list of Reports data that are displayed with a table on the UI. Its purpose is to make utilities
 * for sorting in the table model more easy to use.
 * <p>
 * It takes care of excluding columns from being sorted, e.g. columns containing no data, like the view PDF and view HTML
 * link columns, and also assigns comparators to the data that is used for sorting.
 */
public class ReportsSortableTableModelAdapter extends SortableTableModelAdapter {
	private static final long serialVersionUID = 1L;
	
	/**
	 * These names are read from the configuration once, when the class is loaded.
	 */
	private static String VIEW_PDF_COLUMN_NAME = Config.getInstance().getParamValue("Table.customColumn.viewPDF.Name");
	private static String VIEW_HTML_COLUMN_NAME = Config.getInstance().getParamValue("Table.customColumn.viewHTML.Name");
	
	public ReportsSortableTableModelAdapter(TableModel model, Locale locale) {
		super(model);
		setColumnComparators(locale);
	}

	/**
	 * Only the configured view PDF and view HTML link columns are excluded. Every other name,
	 * including null, is sortable. The comparison is exact and case-sensitive.
	 */
	public boolean isColumnSortable(String columnName) {
		boolean isSortable = true;
		
		if (columnName != null) {
			if (columnName.equals(VIEW_PDF_COLUMN_NAME)) {
				// This is a Link column
				isSortable = false;
			} else if (columnName.equals(VIEW_HTML_COLUMN_NAME)) {
				// This is a Link column
				isSortable = false;
			}
		}
		
		return isSortable;
	}
	
	/**
	 * A single locale-aware comparator instance is shared by every column and registered by column
	 * name. The columns are counted only once, at construction.
	 */
	private void setColumnComparators(Locale locale) {
		GenericComparator comparator = new DefaultDataComparator(locale);		
		int columnCount = getColumnCount();
		for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
			setColumnComparator(getColumnName(columnIndex), comparator);
		}
	}

}
