package com.ralnoro.iquery.dataretrieval;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.execution.instructions.ExecutionContext;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;

/**
 * An executor of query containers that obtains result sets synchronously.
 */
@SASScope
public class QueryExecutor
{
    private ExecutionContext _context;

    /**
     * Get the execution context.
     * @return The execution context
     */
    public ExecutionContext getExecutionContext()
    {
        return _context;
    }

    /**
     * Set the execution context.
     * @param context An execution context
     */
    public void setExecutionContext(ExecutionContext context)
    {
        _context = context;
    }


    /**
     * Execute a query container. If the result set is already set, nothing is done.
     * Otherwise the business query and strategy must be set, and the result set is
     * retrieved using that strategy and stored in the container.
     * @param queryContainer A query container
     * @throws DataRetrievalException Something bad has happened during the execution or retrieval of data
     */
    public void execute(QueryContainer queryContainer) throws DataRetrievalException
    {
        // A container that already holds a result set is left untouched, so calling execute again
        // does not retrieve again.
        if (queryContainer.getResultSet() == null)
            {
                // The business query is checked before the strategy, so a container missing both
                // reports the missing query.
                if (queryContainer.getBusinessQuery() == null)
                    {
                        throw new DataRetrievalException(IQDataServicesResourceBundle.getMessageFormatter("QueryExecutor.execute.NoQueryContainer.txt"));
                    }
                StrategyInterface strategy = queryContainer.getStrategy();
                if (strategy == null)
                    {
                        throw new DataRetrievalException(IQDataServicesResourceBundle.getMessageFormatter("QueryExecutor.execute.NoStrategy.txt"));
                    }
                ResultSetInterface resultSet = null;
                try
                    {
                        resultSet = strategy.retrieveResultSet(queryContainer.getBusinessQuery(), queryContainer.getRetrievalPolicy());
                    }
                catch (DataRetrievalException e)
                    {
                        // This catch must come before the IntelligentQueryException catch, because
                        // DataRetrievalException is its subclass. It rethrows unchanged so the
                        // exception is not wrapped twice.
                        throw e;
                    }
                catch (IntelligentQueryException e)
                    {
                        DataRetrievalException iqe = new DataRetrievalException(IQDataServicesResourceBundle.getMessageFormatter("QueryExecutor.execute.NoResultSet.txt"), e);
                        iqe.initCause(e);
                        throw iqe;
                    }
                // The result set is stored only after retrieval succeeds. On failure it stays
                // null, and a later call retries.
                queryContainer.setResultSet(resultSet);
            }
    }

}
