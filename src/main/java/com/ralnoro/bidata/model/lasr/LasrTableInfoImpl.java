package com.ralnoro.bidata.model.lasr;

import com.ralnoro.bidata.datasource.LasrDataSource;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.lasr.messages.LASRColInfo;

/**
 * The columns of a table as the in-memory server reports them. Errors in reading them go to the
 * error handler; then the table has no columns.
 */
public class LasrTableInfoImpl
{
	private LasrColumnInfoImpl[] _columns = new LasrColumnInfoImpl[0];

	public LasrTableInfoImpl(LasrDataSource dataSource, DataErrorHandlerInterface dataErrorHandler, int socketTimeout)
	{
		LASRColInfo[] lasrColInfos = dataSource.getLasrColInfo(dataErrorHandler, socketTimeout);
		if (lasrColInfos != null)
		{
			_columns = new LasrColumnInfoImpl[lasrColInfos.length];
			for (int index = 0; index < lasrColInfos.length; index++)
			{
				_columns[index] = new LasrColumnInfoImpl(lasrColInfos[index]);
			}
		}
	}

	public LasrColumnInfoImpl[] getColumns()
	{
		return _columns;
	}
}
