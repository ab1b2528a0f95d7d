package com.ralnoro.bidata.packager.result;

import com.ralnoro.bidata.error.DataError;

import java.util.ArrayList;
import java.util.List;

/**
 * One analyzer of a package query, run in a thread of its own by the ThreadableClassCoordinator:
 * _run does the work and writes its findings into the shared PackageQueryAnalyzerData; an
 * exception it throws ends the analyzer and is reported by isError.
 */
public abstract class AnalyzerThreadClass implements Runnable
{
	private volatile boolean _error = false;

	/** the errors the analyzer found */
	protected List<DataError> errors = new ArrayList<DataError>();

	public abstract void _run() throws Exception;

	public void run()
	{
		try
		{
			_run();
		}
		catch (Exception e)
		{
			_error = true;
		}
	}

	public boolean isError()
	{
		return _error;
	}
}
