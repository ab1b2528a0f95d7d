/*
 * Serves remote table requests by building one command object per call from the session and
 * request data, running its execute method, and casting the returned Object to the expected type.
 * The two-argument overloads of updateTableMetaData and updateSmartFilter forward to their
 * three-argument forms with server type 3. That is the same value getDefaultServerType returns, so
 * changing the default means changing all three places. The class keeps no per-call state, and
 * close does nothing.
 */
package com.ralnoro.analytics.mfg.warranty.core.table;

import com.ralnoro.analytics.mfg.warranty.core.export.ExportTableCommand;
import com.ralnoro.analytics.mfg.warranty.core.export.ReadExportedTableDataCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.ExportResult;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.ExportedTableReadOptions;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ExportTableOptions;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableFactoryInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Implementation of RemoteTableFactoryInterface. Basically this is a convenience
 * class that binds the table commands to a pretty interface.
 */
public class RemoteTableFactoryImpl implements RemoteTableFactoryInterface  {
	
	private static final long serialVersionUID = 0x4040;

	/**
	 * No resources are held between calls, so closing a session has nothing to release here.
	 */
	public void close(SessionInfo si) throws WarrantyException {
	}
	
    public int getDefaultServerType() {
        return 3;
    }	
	
	/**
	 * Fetches the table metadata and wraps it in a TableInfo for the given server type.
	 */
	public TableInfo getTableInfo(SessionInfo si, TableMetadata tm, int serverType) throws WarrantyException {

		//
		//  Get metadata
		//
		tm = updateTableMetaData(si, tm, serverType);

		// The TableInfo wraps the metadata returned by the command, not the object the caller
		// passed in, together with the same server type used for the fetch.
		TableInfo info = new TableInfo (tm, serverType);

		return info;
	}

	public TableMetadata updateTableMetaData(SessionInfo si, TableMetadata tm)
	throws WarrantyException {
	    return updateTableMetaData(si, tm, 3);
	}
	public TableMetadata updateTableMetaData(SessionInfo si, TableMetadata tm, int serverType)
	throws WarrantyException {
		// The cast on the following line throws ClassCastException if execute returns anything
		// other than a TableMetadata, and that exception is not a WarrantyException.
		FetchTableMetadataCommand cmd = new FetchTableMetadataCommand(si, tm, null, serverType);  
	
		tm = (TableMetadata) cmd.execute(); 
		return tm;
	}

    public java.util.List updateSmartFilter(SessionInfo si, java.util.List smartFilter)
    throws WarrantyException {
        return updateSmartFilter(si, smartFilter, 3);
    }    
    public java.util.List updateSmartFilter(SessionInfo si, java.util.List smartFilter, int serverType)
    throws WarrantyException {
        // The command's result replaces the local reference, so callers should use the returned
        // list rather than relying on the one they passed in.
        SmartFilterBuilderCommand cmd = new SmartFilterBuilderCommand(si, smartFilter, serverType);  
    
        smartFilter = (java.util.List) cmd.execute(); 
        return smartFilter;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableFactoryInterface#exportTable(com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo, com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ExportTableOptions)
     */
    public ExportResult exportTable (SessionInfo si, ExportTableOptions toExport)
    throws RemoteException, WarrantyException {
        
        // Export options go to the command unchanged, and the export result comes back through the
        // same cast-after-execute pattern as the other methods.
        ExportTableCommand cmd = new ExportTableCommand(si, toExport);  
        
        ExportResult exportResult = (ExportResult) cmd.execute(); 
        
        return exportResult;
        
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableFactoryInterface#readExportedTableData(com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo, com.ralnoro.analytics.mfg.warranty.coreapi.client.ExportedTableReadOptions)
     */
    public ExportResult readExportedTableData(SessionInfo si,
            ExportedTableReadOptions exportedTableReadOptions)
    throws RemoteException, WarrantyException {
        
        // Reading back exported data also returns ExportResult, so both export operations give the
        // caller the same result type.
        ReadExportedTableDataCommand cmd = new ReadExportedTableDataCommand(si, exportedTableReadOptions);  
        
        ExportResult exportResult = (ExportResult) cmd.execute(); 
        
        return exportResult;        
    }
}
