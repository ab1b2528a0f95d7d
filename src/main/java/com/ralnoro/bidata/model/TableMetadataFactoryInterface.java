/*
 * Declares the one factory method through which a data source gets the handler of its table
 * metadata.
 */
package com.ralnoro.bidata.model;

import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.services.user.UserContextInterface;

/**
 * Makes the handler of a data source's table metadata.
 */
public interface TableMetadataFactoryInterface
{
	/**
	 * LasrTableMetadataFactory implements this by passing every argument, unchanged, to a new
	 * CacheTableMetadataHandler on each call.
	 */
	public TableMetadataHandlerInterface getTableMetadataHandler(UserContextInterface userContext, DataSourceInterface dataSource,
		DataErrorHandlerInterface dataErrorHandler, int socketTimeout, boolean refreshCache);
}
