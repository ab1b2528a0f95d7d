/*
 * Reads every available currency from the database through a job of one SQL task and returns that
 * list. preprocess queues a FetchAllCurrenciesTask, whose doExecute builds a MultiCurrencyReader
 * over the supplied connection. postprocess then reads the task's list back from the job under the
 * shared result key.
 */
package com.ralnoro.analytics.mfg.warranty.core.security;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.security.MultiCurrencyReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public class FetchAllAvailableCurrenciesCommand extends BaseCommand
{
	public FetchAllAvailableCurrenciesCommand(SessionInfo si)
	{
		super(si);
	}
	
	@Override
	protected List preprocess() throws WarrantyException
	{
		ArrayList tasks = new ArrayList();
		tasks.add(new FetchAllCurrenciesTask(getSessionInfo()));
		
		return tasks;
	}

	@Override
	protected Object postprocess(JobInterface job) throws WarrantyException
	{
		List allCurrencies = null;
		
		try {
			// This read uses the same key the inner task reports as its result name, so the two
			// must stay equal for the list to be found.
			allCurrencies = (List) job.getInterTaskResult(FetchAllCurrenciesTask.SQL_RESULTSET_KEY);
			
			return allCurrencies;
		} catch(Exception e) {
			throw new WarrantyException("Failed to retrieve results in postprocess", e);
		}
	}

	
	class FetchAllCurrenciesTask extends BaseSqlTask
	{
		public FetchAllCurrenciesTask(SessionInfo si) 
		{
			super(si);
		}

		@Override
		public String getResultName()
		{
			return SQL_RESULTSET_KEY;
		}
		
		/**
		 * Any reader failure is rethrown as a WarrantyException that keeps the original exception
		 * as its cause.
		 */
		@Override
		protected Object doExecute(Connection dbx) throws WarrantyException
		{
			try
			{
				MultiCurrencyReader multiCurrencyReader = new MultiCurrencyReader(getSQLUtil(), dbx);
				List allCurrencyItems = multiCurrencyReader.readAllCurrencies();
				
				return allCurrencyItems;
			}
			catch (Exception e)
			{
				throw new WarrantyException("Failed to refresh user attributes", e);
			}
		}

		/**
		 * Shared by getResultName and the outer postprocess; the private constant is still
		 * reachable from the enclosing class because the task is nested.
		 */
		private static final String SQL_RESULTSET_KEY = "itcAllCurrenciesRetrieval";

	}

}
