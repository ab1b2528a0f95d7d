package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.Proxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.List;

/**
 * TableProxy provides access to a table through its remote delegate.
 */
public class TableProxy extends Proxy
{
	/**
	 * Metadata is replaced by the server's response in applyFilter and clearFilter, so later calls
	 * send the updated version.
	 */
	private TableMetadata _tableMeta;
	private TableFilter _tableFilter;
	/**
	 * Filter and sort order start out null and are passed to the delegate unchanged until they are
	 * set.
	 */
	private ColumnSortOrder _sortOrder;
    private int _serverType;

	/**
	 * TableProxy creates a TableProxy object.
	 * <p>The Table proxy retains the tableMeta and passes it back as needed to
	 * operations.
	 * @param si  caller's session information
	 * @param delegate  remote table delegate
	 * @param tm  table meta data object 
	 * @param serverType Integer, see ServerType 
	 */
	public TableProxy(SessionInfo si, Object delegate, TableMetadata tm, int serverType) throws WarrantyException {
		// serverType is fixed at construction and sent with every data request.
		super(si, delegate);
        _tableMeta = tm;
        _serverType = serverType;
	}

    /**
     * Return the meta data for the table.
     * @return TableMetaData
     * @see com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata
     */
    
	public TableMetadata getTableMetadata() throws WarrantyException {
		return _tableMeta;
	}
	
	/**
	 * Return a single page of the table based on Pagination
	 * from the table's bound meta data.
	 * @param pageNumber int
	 * @return Page
	 * @see Page
	 */
	public Page getPage(int pageNumber) throws WarrantyException {
		// Each page request sends the current metadata, filter, sort order and server type,
		// because this proxy keeps that state and passes it on every call.
		return swaDelegate().getPage(_sessionInfo, _tableMeta, _tableFilter, _sortOrder, _serverType,pageNumber);
	}
	
		
	/**
	 * Return a single page of the table beginning at a row key
	 * from the table's bound meta.
	 * @param rowKey RowKey
	 * @return Page
	 * @see com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page
	 */
	public Page getPage(RowKey rowKey) throws WarrantyException {
		return swaDelegate().getPage(_sessionInfo, _tableMeta, _tableFilter, _sortOrder,_serverType, rowKey);
	}
	
    
    /**
     * Get the table's rows
     *
     * @return list of table rows.  
     */
    public List getRows() throws WarrantyException {
    	return swaDelegate().getRows(_sessionInfo, _tableMeta, _tableFilter, _sortOrder,_serverType);
    }
    
    /**
     * Applies filter to table proxy and updates the table meta data
     * from the server.
     * @param tableFilter TableFilter
     */
    public void applyFilter(TableFilter tableFilter) throws WarrantyException {
    	// The filter is stored before the remote call. If applyFilter throws, the new filter stays
    	// set while the metadata is still the old one.
    	_tableFilter = tableFilter;
     	_tableMeta = swaDelegate().applyFilter(_sessionInfo, _tableMeta, _tableFilter, _serverType);
    }

    /**
     * Applies a table action to table proxy.
     */
    public void applyTableAction(TableAction tableAction) throws WarrantyException 
    {
        swaDelegate().applyTableAction(_sessionInfo, tableAction, _tableMeta);
    }
    
    /**
     * Gets Filter.
     * @return TableFilter
     */
    public TableFilter getFilter() throws WarrantyException {
    	return _tableFilter;
    }

    /**
     * Clears the filter on the server and client.
     */
    public void clearFilter() throws WarrantyException {
	// The filter is cleared only after the server call returns. If the call throws, both filter
	// and metadata stay unchanged.
	_tableMeta = swaDelegate().clearFilter(_sessionInfo, _tableMeta, _serverType);
    _tableFilter = null;
    }

	/**
     * Sets the column sort order.
     * @param sortOrder ColumnSortOrder
     */
    public void applyColumnSortOrder(ColumnSortOrder sortOrder) throws WarrantyException {
    	// Only local state changes here. The order takes effect on the next getPage or getRows
    	// call, and getRowCount never passes it.
    	_sortOrder = sortOrder;
    }
    
    /**
     * Gets the column sort order.
     * @return ColumnSortOrder
     */
    public ColumnSortOrder getColumnSortOrder() throws WarrantyException {
    	return _sortOrder;
    }
    
    /**
     * Clears the column sort order.
     */
    public void clearColumnSortOrder() throws WarrantyException {
    	_sortOrder = null;
    }
    
    /**
     * Get the row count based on current filter setting.
     * @return  row count
     * @throws WarrantyException
     */
    public int getRowCount() throws WarrantyException { 
    	// The count reflects the current filter only, because the sort order is not sent.
    	return swaDelegate().getRowCount(_sessionInfo, _tableMeta, _tableFilter, _serverType);
    }
	
    /**
     * Close proxy.
     */
	protected void doClose()
	{
		try {
			// Failures are printed and swallowed, so closing this proxy never throws.
			swaDelegate().close();
		} catch(Exception ee) {
			ee.printStackTrace();
		}
	}
	
    protected RemoteTableInterface swaDelegate()
    {
        return (RemoteTableInterface) getRemoteDelegate();
    }
}
