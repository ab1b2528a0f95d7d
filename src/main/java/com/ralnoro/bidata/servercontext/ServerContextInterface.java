package com.ralnoro.bidata.servercontext;

import com.ralnoro.bidata.dataprovider.DataProviderManagerInterface;

/**
 * What a query, a data source or a package runner is given of the server side it runs on: the
 * data provider manager of the user's session.
 */
public interface ServerContextInterface
{
	public DataProviderManagerInterface getDataProviderManager();
}
