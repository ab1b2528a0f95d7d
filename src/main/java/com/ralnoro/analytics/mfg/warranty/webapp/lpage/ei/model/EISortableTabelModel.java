/*
 * Adds EI-specific behaviour to the sortable model. The configured view-PDF and view-HTML columns
 * are reported as not sortable. Each re-sort rebuilds an EITableModel for the stored EIType rather
 * than a plain PagedTableModel.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.model;

import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.PagedTableModel;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.config.Config;

import java.rmi.RemoteException;
import java.util.Locale;

import javax.swing.table.TableModel;

public class EISortableTabelModel extends DefaultSortableTabelModel{
	/**
	 * Both names are read from Config once, when the class is loaded.
	 */
	private static String VIEW_PDF_COLUMN_NAME = Config.getInstance().getParamValue("Table.customColumn.viewPDF.Name");
	private static String VIEW_HTML_COLUMN_NAME = Config.getInstance().getParamValue("Table.customColumn.viewHTML.Name");
	
	private EIType type;
	
	public  EISortableTabelModel(final EIType eiType, TableProxy tableProxy, TableModel model, ColumnMappings columnMappings, Locale locale) throws RemoteException, WarrantyException{
		super(tableProxy, model, columnMappings, locale);
		this.type =eiType;	
	}

	/**
	 * Matching is exact and case-sensitive. A null name is treated as sortable.
	 */
	public boolean isColumnSortable(final String columnName) {
		
		boolean isSortable = true;
		if(columnName != null ){
			if(columnName.equals(VIEW_PDF_COLUMN_NAME)){
				isSortable = false;
			}else if(columnName.equals(VIEW_HTML_COLUMN_NAME)){
				isSortable = false;
			}
		}
			
		return isSortable;
	}

	/**
	 * Passing the stored type keeps the rebuilt model EI-aware after every sort or clear.
	 */
	protected void setModel() throws RemoteException, WarrantyException {
		PagedTableModel newOne = new EITableModel(type, tableProxy,
				columnMappings, locale, getRowCount());
		setModel(newOne);
	}
}
