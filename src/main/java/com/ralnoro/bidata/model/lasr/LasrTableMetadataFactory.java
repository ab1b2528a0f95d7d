package com.ralnoro.bidata.model.lasr;

import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.model.CacheTableMetadataHandler;
import com.ralnoro.bidata.model.TableMetadataFactoryInterface;
import com.ralnoro.bidata.model.TableMetadataHandlerInterface;
import com.ralnoro.services.user.UserContextInterface;

/**
 * Makes the table metadata handler of an in-memory table: its table info from the column info
 * cache.
 */
public class LasrTableMetadataFactory implements TableMetadataFactoryInterface
{
	@Override
	public TableMetadataHandlerInterface getTableMetadataHandler(UserContextInterface userContext, DataSourceInterface dataSource,
		DataErrorHandlerInterface dataErrorHandler, int socketTimeout, boolean refreshCache)
	{
		return new CacheTableMetadataHandler(userContext, dataSource, dataErrorHandler, socketTimeout, refreshCache);
	}
}
