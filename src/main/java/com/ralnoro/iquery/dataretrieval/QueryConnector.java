package com.ralnoro.iquery.dataretrieval;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.execution.ConnectionRecycler;
import com.ralnoro.iquery.execution.ConnectionUtil;
import com.ralnoro.iquery.execution.util.LogUtils;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Query connector that also closes and cleans up resources associated with result sets in the session specific
 * query connectors and query connector manager.
 */
@SubjectToChange
@SuppressWarnings("sasGS011")
public class QueryConnector extends SimpleQueryConnector implements QueryConnectorInterface
{

    private static final Logger _logger = Logger.getLogger(QueryConnector.class);

    /**
     * Tracks the result sets this connector has produced, so closeResources and closeResult can
     * close them by kind.
     */
    private ResultSetManager _resultSetManager = new ResultSetManager();

    public QueryConnector()
    {
    }

    // ======================================================================
    // Overrides
    // ======================================================================

    @Override
    @SASScope
    @SuppressWarnings("sasGS005")
    protected ResultSetInterface processIQI(BusinessQuery iqi, RetrievalPolicy retrievalPolicy)
            throws DataRetrievalException, ExecutionException
    {
        // Reported to logEndTime; it stays false if registration, execution or remembering throws.
        boolean success = false;
        long startTime = LogUtils.logStartTime(); // LogUtils - start timing this
        LogUtils.dumpXML(iqi, this);
        ResultSetInterface rsi = null;

        try
        {
            // Registration comes before execution, so a session-scope close reaches this connector
            // even when the query itself fails.
            registerQueryConnector(iqi);
            rsi = super.processIQI(iqi, retrievalPolicy);
            // The manager is given a new RetrievalPolicy built from the caller's, not the caller's
            // own instance.
            _resultSetManager.remember(iqi, rsi, new RetrievalPolicy(retrievalPolicy));
            success = true;
        } finally
        {
            // LogUtils - log stopping timer
            LogUtils.logEndTime(startTime, success);
        }
        return rsi;
    }

    /**
     * The session comes from the query itself when it is a BusinessModel, otherwise from its
     * business model. Without a session nothing is registered, and session-scope closes will not
     * reach this connector.
     */
    @SuppressWarnings("sasGS005")
    private void registerQueryConnector(BusinessQuery iqi) throws DataRetrievalException
    {
        SessionContextInterface session = null;
        if (iqi instanceof BusinessModel)
        {
            session = ((BusinessModel) iqi).getSession();
        } else if (iqi.getBusinessModel() != null)
        {
            session = iqi.getBusinessModel().getSession();
        }
        if (session != null)
        {
            SessionQueryConnectorsManager.registerQueryConnector(this, session);
        }
    }

    @Override
    public void closeResources(SessionContextInterface sessionContext, int options) throws DataRetrievalException,
            ExecutionException
    {
        // Result sets are closed either for the whole session or for this connector only;
        // connection options are handed on to the connection recycler.
        if ((options & CloseOptions.ALL_RESULTSET_OPTIONS) != 0)
        {
            if ((options & CloseOptions.SCOPE_SESSION) != 0)
            {
                // Only the result-set bits are passed on; every connector registered for this
                // session closes its own result sets.
                SessionQueryConnectorsManager.closeAll(sessionContext, options & CloseOptions.ALL_RESULTSET_OPTIONS);
            } else if ((options & CloseOptions.ALL_RESULTSET_OPTIONS) != 0)
            {
                // Without SCOPE_SESSION, only the result sets this connector remembered are
                // closed.
                _resultSetManager.closeAll(options & CloseOptions.ALL_RESULTSET_OPTIONS);
            }
        }

        // Connection bits are handled apart from result sets. For example, REPORT_CLOSED_OPTIONS
        // is 0x100B: 0x0B closes result sets and 0x1000 goes to the recycler.
        int bitMask = CloseOptions.ALL_CONNECTION_OPTIONS;
        if ((options & bitMask) != 0)
        {
            try
            {
                ConnectionRecycler connectionRecycler = ConnectionUtil.getConnectionRecycler(sessionContext);
                connectionRecycler.closeResources(sessionContext, options & bitMask);
            } catch (RemoteException e)
            {
                // The remote failure is wrapped so callers only deal with DataRetrievalException.
                throw new DataRetrievalException(IQDataServicesResourceBundle
                        .getMessageFormatter("QueryConnector.closeResources.RemoteException.txt"), e);
            }

        }
    }

    @Override
    public void closeResult(ResultSetInterface result) throws DataRetrievalException
    {
        _resultSetManager.closeResult(result);
    }

    /**
     * Closes all resources held by this connector.
     * 
     * @param sessionContext
     *            The current session context.
     * @throws DataRetrievalException
     */
    public void close(SessionContextInterface sessionContext) throws DataRetrievalException
    {
        // Steps run in a fixed order: session result sets, then connections, then unregistering.
        // Each step runs even if an earlier one failed, and a failure is rethrown wrapped only
        // after unregistering.
        Throwable save = null;
        try
        {
            // No connection bits are set here, so the recycler's closeResources is not called;
            // connections are closed by the next step instead.
            closeResources(sessionContext, CloseOptions.SCOPE_SESSION | CloseOptions.ALL_RESULTSET_OPTIONS);
        } catch (Throwable t)
        {
            // TODO save as last thrown.
            _logger.error(t);
            save = t;
        }
        try
        {
            ConnectionRecycler connectionRecycler = ConnectionUtil.getConnectionRecycler(sessionContext);
            connectionRecycler.closeConnections(sessionContext);
        } catch (Throwable t)
        {
            _logger.error(t);
            // TODO We do not want it to just override set errors
            if (save == null)
            {
                save = t;
            }
        }

        // Runs whether or not the steps above failed, so a closed connector is never left
        // registered.
        SessionQueryConnectorsManager.unRegisterQueryConnector(this, sessionContext);
        if (save != null)
        {
            MessageFormatter message = IQDataServicesResourceBundle
                    .getMessageFormatter("QueryConnector.close.RemoteException.txt");
            throw new DataRetrievalException(message, save);
        }
    }

    /**
     * Bit layout: 0x0F selects result-set kinds, 0x10 is CANCEL_QUERY, 0x0100 widens the scope to
     * the session, and 0xF000 selects connection kinds.
     */
    public static class CloseOptions
    {


        // //////////////////////////////////////////////////////
        // What's the scope
        // /////////////////////////////////////////////
        public static final int TABULAR_CONNECTION = 0x1000;
        public static final int OLAP_CONNECTION = 0x2000;
        public static final int OLAP_SESSION = 0x8000;
        @SASScope
        public static final int ALL_CONNECTION_OPTIONS = 0xF000;
        /**
         * 0x10 lies outside both ALL_ masks, so closeResources in this class ignores it.
         */
        @SASScope
        public static final int CANCEL_QUERY = 0x10;

        // //////////////////////////////////////////////////////
        // What results shall be closed?
        // ////////////////////////////////////////////
        public static final int TABULAR_BASIC_RESULTSETS = 0x01;
        public static final int TABULAR_OFFLINE_RESULTSETS = 0x02;
        public static final int OLAP_RESULTSETS = 0x08;
        @SASScope
        public static final int ALL_RESULTSET_OPTIONS = 0x0F;

        public static final int SCOPE_SESSION = 0x0100;

        // //////////////////////////////////////////////////////
        // This is the full list of all reportRendered scope master options
        // //////////////////////////////////////////////////
        @SASScope
        public static final int PAGE_RENDERING_COMPLETE_OPTIONS = TABULAR_BASIC_RESULTSETS | TABULAR_CONNECTION;


        // //////////////////////////////////////////////////////
        // This is the full list of syntactically valid close options for closeResults
        // Note that it uses '|' instead of '&'
        // //////////////////////////////////////////////////////
        @SASScope
        public static final int CLOSE_RESULTSETS_OPTIONS = TABULAR_BASIC_RESULTSETS | TABULAR_OFFLINE_RESULTSETS
                | OLAP_RESULTSETS;


        // //////////////////////////////////////////////////////
        // This is the full list of syntactically valid close options for this master report closed
        // Note that it uses '|' instead of '&'
        // //////////////////////////////////////////////////////
        @SASScope
        public static final int REPORT_CLOSED_OPTIONS = CLOSE_RESULTSETS_OPTIONS | TABULAR_CONNECTION;

        // //////////////////////////////////////////////////////
        // This is the full list of syntactically valid close options for this master session closed
        // Note that it uses '|' instead of '&'
        // //////////////////////////////////////////////////////
        @SASScope
        public static final int USER_LOGOFF_OPTIONS = CLOSE_RESULTSETS_OPTIONS | TABULAR_CONNECTION | OLAP_CONNECTION
                | OLAP_SESSION;

    }


    /**
     * Only the map values are used; the keys are ignored. The first failing close stops the loop,
     * and the remaining result sets stay open.
     */
    public void closeResults(Map<String, ResultSetInterface> results) throws DataRetrievalException
    {
        for (Iterator<ResultSetInterface> iter = results.values().iterator(); iter.hasNext();)
        {
            ResultSetInterface rs = iter.next();
            _resultSetManager.closeResult(rs);
        }
    }

}
