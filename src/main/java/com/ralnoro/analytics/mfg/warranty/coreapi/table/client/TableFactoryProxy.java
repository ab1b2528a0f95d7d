package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.ExportResult;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.Proxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * TableFactoryProxy.
 */
public class TableFactoryProxy extends Proxy {

	private RemoteTableInterface _remoteTable;
  /**
   * -1 means the server type has not been fetched yet. getTable fills it in on first use.
   */
  private int _serverType = -1;  
    
	/**
	 * TableFactoryProxy creates a TableFactoryProxy.
	 * @param sessionInfo SessionInfo
	 */
	public TableFactoryProxy(SessionInfo sessionInfo) 
			throws WarrantyException {
		super(sessionInfo);
	}

	/**
	 * Create a table within a session.
	 * @param tm TableMetadata
	 * @return TableProxy, or null if no remote table delegate is set
	 */
	public TableProxy getTable(TableMetadata tm) throws WarrantyException
	{
        RemoteTableInterface table = getRemoteTableDelegate();
        // The server type is fetched once and cached, so later tables reuse it without another
        // remote call.
        if(_serverType == -1){
            _serverType = swaDelegate().getDefaultServerType();
        }
        // If no remote table delegate was set through setRemoteTableDelegate, no proxy is built
        // and null is returned.
        return (table != null) ? new TableProxy(_sessionInfo, table, tm, _serverType) : null;
	}

	/**
	 * Update table's meta data.
	 * @param tm TableMetadata
	 * @return TableMetadata
	 */
	public TableMetadata updateTableMetaData(TableMetadata tm)
	    throws WarrantyException
	{
		// The server returns the updated metadata. Callers must use the returned object rather
		// than rely on the argument being changed.
		tm = swaDelegate().updateTableMetaData(_sessionInfo, tm);
		return tm;
	}

	/**
	 * Update table's SmartFilter.
	 * @param smartFilter List
	 */
	public List updateSmartFilter(List smartFilter)
	    throws WarrantyException
	{
		smartFilter = swaDelegate().updateSmartFilter(_sessionInfo, smartFilter);
		return smartFilter;
	}

    public ExportResult exportTable(ExportTableOptions toExport) throws RemoteException, WarrantyException {
        return swaDelegate().exportTable(_sessionInfo, toExport); 
    }

	
	/**
	 * Close the proxy.
	 */
	protected void doClose()
	{
		try {
			// Failures are printed and swallowed, so closing this proxy never throws.
			swaDelegate().close(_sessionInfo);
		} catch(Exception ee) {
			ee.printStackTrace();
		}
	}

	private RemoteTableFactoryInterface swaDelegate() { return (RemoteTableFactoryInterface) getRemoteDelegate(); }
    
    // getter-setters ...
    
    public void setRemoteTableDelegate(RemoteTableInterface table){
        _remoteTable = table;
    }
    public RemoteTableInterface getRemoteTableDelegate(){
        return _remoteTable;
    }
}
