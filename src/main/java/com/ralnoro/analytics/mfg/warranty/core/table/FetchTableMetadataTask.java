package com.ralnoro.analytics.mfg.warranty.core.table;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.table.SASHelpTableMetadataReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;

import java.sql.Connection;

/**
 * Fetches metadata about a table or view.
 * This task produces a TableMetadata object as a result.
 * If construction was done with a TableDescriptor, the 
 * SASHelpTableMetadataReader is used to read metadata.
 * If construction was done with a TableMetadata instance, 
 * the MetadataReader reads a count of the number of rows
 * matching a particular filter and the pagination is reset. 
 */
public class FetchTableMetadataTask extends BaseSqlTask
{
	/**
	 * This holds either a TableDescriptor or a TableMetadata, never null. The constructors
	 * guarantee it, so the cast in the else branch always holds.
	 */
	private Object _tableInfo;
	private TableFilter _tableFilter;

	public FetchTableMetadataTask(SessionInfo si, TableDescriptor td, TableFilter tf, int serverType) 
	{
		super(si, serverType);
		if (td == null) throw new IllegalArgumentException("null table descriptor");
		_tableInfo = td;
		_tableFilter = tf;
	}
	
	public FetchTableMetadataTask(SessionInfo si, TableMetadata tm, TableFilter tf, int serverType) 
	{
		super(si, serverType);
		if (tm == null) throw new IllegalArgumentException("null table metadata");
		_tableInfo = tm;
		_tableFilter = tf;
	}


	public String getResultName()
	{
		return "itcParamTableMetadata";
	}	

	protected java.lang.Object doExecute(Connection dbx) throws WarrantyException 
	{
		if (_tableInfo instanceof TableDescriptor)
		{
			SASHelpTableMetadataReader reader = new SASHelpTableMetadataReader(getSQLUtil(), dbx);
			TableMetadata tableMeta = reader.readTableMetadata((TableDescriptor)_tableInfo, _tableFilter);
			return tableMeta;		
		}
		else
		{
			MetadataReader reader = new MetadataReader(getSQLUtil(), dbx);
			// The count honours the filter, so pagination reflects filtered rows only.
			int rowCount = reader.getCount((TableMetadata)_tableInfo, _tableFilter);
			
			// Page size is looked up per table descriptor in Configuration.
			int maxRowsPerPage = Configuration.getPageSize(((TableMetadata)_tableInfo).getTableDescriptor());
			((TableMetadata)_tableInfo).getPagination().reset(rowCount, maxRowsPerPage); 
			
			// The same instance passed in is returned after being changed in place. Callers
			// holding it see the new pagination.
			return _tableInfo;
		}
	}
}
