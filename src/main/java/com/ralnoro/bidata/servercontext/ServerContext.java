package com.ralnoro.bidata.servercontext;

import com.ralnoro.bidata.dataprovider.DataProviderManagerInterface;

/**
 * The server context of a session: it hands out the data provider manager it was made with.
 */
public class ServerContext implements ServerContextInterface
{
	private final DataProviderManagerInterface _dataProviderManager;

	public ServerContext(DataProviderManagerInterface dataProviderManager)
	{
		_dataProviderManager = dataProviderManager;
	}

	public DataProviderManagerInterface getDataProviderManager()
	{
		return _dataProviderManager;
	}
}
