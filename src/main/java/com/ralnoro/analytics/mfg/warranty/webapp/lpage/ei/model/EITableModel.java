/*
 * A paged table model for one EI type. setColumnNames chooses the alert key column from Config,
 * with a separate key for THRESHOLD. It resolves that column's index in the table metadata and
 * stores the column mappings. getValueAt turns an absolute row into a page and an offset within
 * it. The configured view-PDF and view-HTML columns are filled with the alert key value, and every
 * other column goes through ColumnMappings to its data column.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.model;

import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.PagedTableModel;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.config.Config;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;

import java.rmi.RemoteException;
import java.util.Locale;

public class EITableModel extends PagedTableModel {
	private static final long serialVersionUID = 1L;
	/**
	 * Per instance, set by setColumnNames for this model's EI type.
	 */
	private String ALERT_KEY_COLUMN_NAME;

	/**
	 * Index of the alert key column in page data, used for the custom columns. It is set only by
	 * setColumnNames and stays 0 for NEWMODEL.
	 */
	private int alertColumnIndex;
	
	
	public EITableModel(final EIType eiType,TableProxy proxy,
						final ColumnMappings columnDescription,Locale locale, int rowCount)
						throws RemoteException, WarrantyException {
		super(eiType,proxy, columnDescription, locale, rowCount);	
	}
	
	/**
	 * THRESHOLD uses its own configuration key for the alert key column. Every other type uses the
	 * general key.
	 */
	private void setColumnIndentifier(final EIType eiType){
		Config config = Config.getInstance();
		String columnName = config.getParamValue("EI.AlertKey.column.name");
		
		if(eiType.equals(EIType.THRESHOLD) ){
			columnName = config.getParamValue("EI.Threshold.AlertKey.column.name");
		}
		
		ALERT_KEY_COLUMN_NAME = columnName;
		
	}
	/**
	 * The identifier must be set before the metadata lookup below reads it. NEWMODEL skips the
	 * lookup. For other types, a missing column raises a WarrantyException with a localized
	 * message naming the column.
	 */
	protected void setColumnNames(final Object optionalColIndentifier,
			final ColumnMappings columnDescription, final Locale locale) throws WarrantyException {
		setColumnIndentifier((EIType)optionalColIndentifier);
		setColumnIdentifiers(columnDescription.getColumnNames());
		this.columnDescription = columnDescription;
		
		if(!EIType.NEWMODEL.equals((EIType)optionalColIndentifier)){
			TableColumnMetadata alertKey = tableMetadata.getColumnMetadata(this.ALERT_KEY_COLUMN_NAME);
			if ( alertKey == null) {
				String[] arguments = new String[] { ALERT_KEY_COLUMN_NAME };
				throw new WarrantyException(WebUtil.getStringResource(
					"EITableModel.AlertKey.Column.Name.Not.Found.fmt",
					arguments, locale));
			}
	 		alertColumnIndex = alertKey.getColumnIndex();
		}
	}

	protected void setColumnNames(final ColumnMappings columnDescription, final Locale locale) throws WarrantyException {
		// Intentionally empty: column names are set by the overload that takes the EI type.
	}
	
	/**
	 * TableModel.getValueAt declares no checked exceptions, so any failure while fetching a page
	 * is printed and rethrown as a RuntimeException.
	 */
	public Object getValueAt(int rowNumber, int columnIdx) {
		Object result = null;
		
		try {
			int pageSize = tableMetadata.getPagination().getRowsPerPage(); 
			int pageNumber = getPageNumber(rowNumber, pageSize);
			Page page = getPage(pageNumber);
			int relativeRowIndex = getRelativeRowIndex(rowNumber, pageSize);
			if(isCustomColumn(columnIdx)){
				result = page.getValueAt(relativeRowIndex, alertColumnIndex);
			}else{
				// An unmapped view column gives -1 from ColumnMappings, and that value is passed
				// straight to the page.
				int dataColumnIndex = columnDescription .getDataColumnIndex(columnIdx);
				result = page.getValueAt(relativeRowIndex, dataColumnIndex);
			}
		} catch ( Exception e ){
			e.printStackTrace();
			throw new RuntimeException(e); 
		} 
		
		return result;
	}
	
	/**
	 * The names are read from Config on every call and compared without regard to case. This
	 * differs from the case-sensitive check in EISortableTabelModel.
	 */
	protected boolean isCustomColumn(final int columnIdx){
		boolean result = false;
		final String  VIEW_PDF_COLUMN_NAME  = Config.getInstance().getParamValue("Table.customColumn.viewPDF.Name");
		final String VIEW_HTML_COLUMN_NAME = Config.getInstance().getParamValue("Table.customColumn.viewHTML.Name");

		if(getColumnName(columnIdx).equalsIgnoreCase(VIEW_HTML_COLUMN_NAME) ||
				getColumnName(columnIdx).equalsIgnoreCase(VIEW_PDF_COLUMN_NAME) ){
			result = true;
		}
		
		return result;
	}
}
