package com.ralnoro.analytics.mfg.warranty.webapp.lpage;

import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.model.ColumnMappings;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.table.DefaultTableModel;

/**
 * A data model representing paged tables.
 * Column names come from the column mappings; rows are read page by page
 * from the table proxy and loaded pages are cached.
 */
public class PagedTableModel extends DefaultTableModel
{
	/**
	 * Serial Version Id
	 */
	private static final long serialVersionUID = 1L;
	
	protected TableProxy tableProxy;
	/**
	 * A page cache keyed by the page number as a String. Pages are never removed, so it grows with
	 * each distinct page that is read.
	 */
	protected Hashtable pageList = new Hashtable();
	protected ColumnMappings columnDescription;
	protected TableMetadata tableMetadata;
	
	
	/**
	 * Base class constructor
	 * @throws RemoteException 
	 */
	public PagedTableModel(TableProxy proxy, ColumnMappings columnDescription, Locale locale, int no_rows) throws RemoteException, WarrantyException {
		// The row and column counts are fixed up front. Cell values are not stored in the base
		// model; getValueAt reads them from pages.
		super (no_rows, columnDescription.getColumnNames ().length);
		tableProxy = proxy;
		tableMetadata = tableProxy.getTableMetadata();
		setColumnNames(columnDescription, locale);
	}
	
	/**
	 * Base class constructor
	 * @throws RemoteException 
	 */
	public PagedTableModel(Object optionalColIdentifier, TableProxy proxy, ColumnMappings columnDescription, Locale locale, int no_rows) throws RemoteException, WarrantyException {
		super (no_rows, columnDescription.getColumnNames ().length);
		tableProxy = proxy;
		tableMetadata = tableProxy.getTableMetadata();
		// This is called from the constructor, so an override that uses the identifier runs before
		// the subclass's own fields are initialised.
		setColumnNames(optionalColIdentifier, columnDescription, locale);
	}
	
	/**
	 * Default: ignores optional column/identifier and configures column names.
	 * @param optionalColIdentifier
	 * @param columnDescription
	 */
	protected void setColumnNames(Object optionalColIdentifier, ColumnMappings columnDescription, Locale locale) throws WarrantyException {
		setColumnNames(columnDescription, locale);
	}
	
	/**
	 * Configures the column names.
	 * @param columnDescription
	 * @throws WarrantyException 
	 */
	protected void setColumnNames(ColumnMappings columnDescription, Locale locale) throws WarrantyException {
		// This also resets the column count to the number of mapped names.
		setColumnIdentifiers (columnDescription.getColumnNames ());
		this.columnDescription = columnDescription;
	}
	
	/**
	 * @param rowNumber zero-based row number
	 * @param pageSize
	 * @return the one-based number of the page containing the row
	 */
	protected static int getPageNumber(int rowNumber, int pageSize)
	{
		int pageNumber=0;
		// Converts to a one-based count. With a page size of 10: row 0 gives page 1, row 9 gives
		// 10, which divides evenly, so page 1, and row 10 gives page 2. A page size of 0 throws
		// ArithmeticException.
		++rowNumber;
		int rem = rowNumber % pageSize;
		if(rem == 0)
			pageNumber = rowNumber / pageSize;
		else if(rem > 0)
			pageNumber = rowNumber / pageSize + 1;
		else
			pageNumber = -1;
		return pageNumber;
	}
    
    public Object getValueAt(int rowNumber, int columnIdx) {    
    	Object result = null;
    	try {
    		// !:1 Based on the rowNumber get the page #.
			int pageSize = tableMetadata.getPagination().getRowsPerPage();
			// Each call reads the page size from the metadata, so cells follow the current
			// pagination.
			int pageNumber = getPageNumber(rowNumber, pageSize);
			// !:2  Get the page from the table data access
			Page page = getPage(pageNumber);
			// !:3 Based on the rowNumber get the relative row index in page.
			int relativeRowIndex  = getRelativeRowIndex(rowNumber, pageSize);
			int dataColumnIndex = columnDescription.getDataColumnIndex (columnIdx);
			// The row index passed to the page is one-based and comes from getRelativeRowIndex.
			result = page.getValueAt(relativeRowIndex , dataColumnIndex);
			
    	} catch (Exception e) {
			e.printStackTrace();
			// Checked failures are rethrown unchecked, because getValueAt cannot declare them.
			throw new RuntimeException(e);
    	}    	
    	return result;
    }
    
    
    /**
     * Returns the page with the given number, fetching it from the table proxy
     * if it is not loaded yet.
     */
    protected Page getPage(int pageNumber) throws RemoteException, WarrantyException {    	
    	Page page = null;
    	
    	// Each page number is fetched from the proxy at most once; later reads are served from the
    	// cache.
    	if  ( !isPageAvailable(pageNumber) )
    	{
    		// fetch the page from remote request!
    		page = tableProxy.getPage(pageNumber);
    		addNewPage(pageNumber, page);
    	}
    	else
    	{
      		String key = String.valueOf(pageNumber);
      		page = (Page) pageList.get(key);
    	}
		return page;
    }
    
    
    /**
     * Verifies whether page having pageNumber already exists in the model.
     * @param pageNumber
     */
    protected boolean isPageAvailable(int pageNumber)
    {
    	String key = String.valueOf (pageNumber);
    	if (pageList.containsKey(key)) return true;
    	return false;
    }
    /**
     * Adds this page to the list of loaded pages.
     */
    private void addNewPage( int pageNumber, Page page){
    	String pageNo = String.valueOf (pageNumber);
    	pageList.put(pageNo, page);
    }
    
    /**
     * Returns the one-based index of the row within its page.
     */
    protected static int getRelativeRowIndex(int rowNumber, int pageSize) {
		int relativeRowIndex  = rowNumber % pageSize;
		// For example, with a page size of 10, row 9 gives 10 and row 10 gives 1, matching the
		// page found by getPageNumber.
		return (relativeRowIndex+1);
    }
    
}
