/*
 * Tracks open result sets in three lists, OLAP, basic tabular and offline tabular, so they can be
 * closed together later. remember files a result set by its getType() code and class and
 * subscribes to its events when it broadcasts them; closeResult, a CLOSE notification and closeAll
 * each take it out of its list again. getCollectionFor repeats the classification used by
 * remember, which is how removeFromCache finds the list a result set was put in. The option bits
 * come from QueryConnector.CloseOptions.
 */
package com.ralnoro.iquery.dataretrieval;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.iquery.dataretrieval.QueryConnector.CloseOptions;
import com.ralnoro.iquery.execution.relational.offline.CachedTabularResultSet;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.execution2.MultiDimResultSet;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.iquery.execution2.TabularResultSet;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.util.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

@SASScope
@SuppressWarnings("sasGS011")
public class ResultSetManager implements ResultSetListener
{

	final List<MultiDimResultSet> _olapResults = new ArrayList<MultiDimResultSet>();
	final List<TabularResultSet> _basicTabularResults = new ArrayList<TabularResultSet>();
	final List<TabularResultSet> _offlineTabularResults = new ArrayList<TabularResultSet>();
	private static final Logger _logger = Logger.getLogger(ResultSetManager.class);


    public void closeAll(int options) throws ExecutionException
    {
        // Each bit selects one list independently; for example options 0x09 (OLAP_RESULTSETS 0x08
        // plus TABULAR_BASIC_RESULTSETS 0x01) closes and empties the OLAP and basic lists and
        // leaves offline results open.
        if ((options & CloseOptions.OLAP_RESULTSETS) != 0)
        {
            closeAllResults(_olapResults);
            _olapResults.clear();
            _logger.debug("Closed all OLAP result sets");
        }
        if ((options & CloseOptions.TABULAR_BASIC_RESULTSETS) != 0)
        {
            closeAllResults(_basicTabularResults);
            _basicTabularResults.clear();
            _logger.debug("Closed all basic tabular result sets");

        }
        if ((options & CloseOptions.TABULAR_OFFLINE_RESULTSETS) != 0)
        {
            closeAllResults(_offlineTabularResults);
            _offlineTabularResults.clear();
            _logger.debug("Closed all offline tabular result sets");
        }
    }

    /**
     * Calling r.close() will invoke removeFromCache(result), which removes itself from the collection identified by
     * result type. We have to avoid a concurrent modification of the list because as elements of the list are
     * closed, the list is emptied. To avoid a concurrent mod, we must copy the list.
     * 
     * @param resultSets
     * @throws ExecutionException
     */
    private void closeAllResults(Collection<? extends ResultSetInterface> resultSets) throws ExecutionException
    {
        // The LinkedHashSet copy keeps list order, holds a result set once even if it was added
        // twice, and is what the loop iterates, so removals from the live list during close()
        // cannot disturb iteration.
        Set<ResultSetInterface> closing = new LinkedHashSet<ResultSetInterface>(resultSets);

        while (closing.size() > 0)
        {
            for (ResultSetInterface rsi : closing)
            {
                // Removal precedes close(); if close() leads to notify, removeFromCache there
                // finds the result already gone and List.remove simply returns false.
                removeFromCache(rsi, "closeAll()");
                rsi.close();
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Closed result set " + rsi);
                }
            }
            closing.clear(); // ready for next round
            // The copy is refilled from the live list, so result sets added while closing are
            // handled in another pass; the loop ends once the live list is empty after a pass.
            closing.addAll(resultSets);
        }
    }

    public void remember(BusinessQuery bquery, ResultSetInterface rsi, RetrievalPolicy retrievalPolicy) throws DataRetrievalException
    {
        // a connection lifetime of 0 means nothing is kept
        if (retrievalPolicy.getConnectionConfiguration().getConnectionLifetime() == 0)
        {
            return;
        }
        Preconditions.ensureNonNull(bquery, "bquery");


        // Only queries that are themselves a BusinessModel are tracked; anything else returns
        // without registering a listener.
        if (!(bquery instanceof BusinessModel))
        {
            return;
        }

        try
        {

            // we do not check policy to remember the result set here
            if (rsi instanceof ResultSetEventBroadcaster)
            {
                ((ResultSetEventBroadcaster) rsi).addResultSetListener(this);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Added resultset listener " + rsi);
                }

            }
            // Subscription above happens before this type check, so a result set whose type is
            // neither 0 nor 1 is listened to but put in no list.
            int type = rsi.getType();

            // type 0 is OLAP, type 1 is tabular
            if (type == 0)
            {
                _olapResults.add((MultiDimResultSet) rsi);
            } else if (type == 1)
            {
                // A CachedTabularResultSet counts as offline; every other tabular result is basic.
                if (rsi instanceof CachedTabularResultSet)
                {
                    _offlineTabularResults.add((TabularResultSet) rsi);
                } else
                {
                    _basicTabularResults.add((TabularResultSet) rsi);
                }
            }
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Remembered result set " + rsi);
            }
        } catch (ExecutionException e)
        {
            // An ExecutionException raised in the block is wrapped so callers see only
            // DataRetrievalException.
            throw new DataRetrievalException(e);
        }
    }


    private Collection<? extends ResultSetInterface> getCollectionFor(ResultSetInterface rsi) throws ExecutionException
    {
        // Must match the classification in remember, or removeFromCache would look in the wrong
        // list; unknown types yield null.
        int type = rsi.getType();


        Collection<? extends ResultSetInterface> collectionForType = null;

        // type 0 is OLAP, type 1 is tabular
        if (type == 0)
        {
            collectionForType = _olapResults;
        } else if (type == 1)
        {
            if (rsi instanceof CachedTabularResultSet)
            {
                collectionForType = _offlineTabularResults;
            } else
            {
                collectionForType = _basicTabularResults;
            }
        }
        return collectionForType;
        
    }


	public Collection<ResultSetInterface> allResultSets()
    {
        // A new list in the order OLAP, basic, offline; changing it does not affect the tracked
        // lists.
        List<ResultSetInterface> allResults = new ArrayList<ResultSetInterface>();
        allResults.addAll(_olapResults);
        allResults.addAll(_basicTabularResults);
        allResults.addAll(_offlineTabularResults);
        return allResults;
    }


	/**
	 * @return string containing all the result sets stored in the Result set manager collections
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer ();
		sb.append("["); //$NON-NLS-1$

		sb.append("\n olap: "); //$NON-NLS-1$
		sb.append(_olapResults.toString());
		sb.append("\n basic tabular: "); //$NON-NLS-1$
		sb.append(_basicTabularResults.toString());
        sb.append("\n offline tabular: "); //$NON-NLS-1$
        sb.append(_offlineTabularResults.toString());

        sb.append("]"); //$NON-NLS-1$

        return sb.toString();

    }

    // Closes the result set and always removes it from the cache, even when closing fails.
    public void closeResult(ResultSetInterface result) throws DataRetrievalException
    {


        // The manager stops listening before close() is called, and the list entry is removed in
        // the finally block below.
        if (result instanceof ResultSetEventBroadcaster)
        {
            ((ResultSetEventBroadcaster) result).removeResultSetListener(this);
        }
        DataRetrievalException inError = null;
        try
        {

            result.close();
        } catch (ExecutionException e)
        {
            inError = new DataRetrievalException(e);
            throw inError;
        } finally
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Preparing to remove resultset from cahce. "); //$NON-NLS-1$
            }
            try
            {
                removeFromCache(result, "closeResult()"); //$NON-NLS-1$
            } catch (ExecutionException e)
            {
                // When both close and removal fail, the close error is the one thrown and the
                // removal error is dropped; if only removal fails, its error is wrapped instead.
                if (inError != null)
                {
                    throw inError;
                }
                inError = new DataRetrievalException(e);
                throw inError;
            }
        }
    }


    private void removeFromCache(ResultSetInterface result, String tag) throws ExecutionException
    {
        // List.remove takes out only the first element equal to the result; an untracked result or
        // an unknown type changes nothing, and tag appears only in the debug log.
        Collection<? extends ResultSetInterface> managedResultSets = getCollectionFor(result);
        if (managedResultSets != null)
        {
            managedResultSets.remove(result);
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Removed resultset from cache: " + tag);
            }

        }
    }


    @Override
    public void notify(ResultSetEvent evt) throws ExecutionException
    {
        ResultSetInterface result = evt.getResultSet();
        ResultSetEvent.EventType type = evt.getEventType();


        switch (type)
        {
            case CLOSE:
                // A CLOSE event without a result set is ignored.
                if (result != null)
                {
                    // The manager detaches itself and then drops the result set from its list, so
                    // a result closed on its own is no longer tracked or closed again by closeAll.
                    if (result instanceof ResultSetEventBroadcaster)
                    {
                        ((ResultSetEventBroadcaster) result).removeResultSetListener(this);
                        if (_logger.isDebugEnabled())
                        {
                            _logger.debug("Removed resultset listener. ");
                        }
                    }

                    removeFromCache(result, "notify(CLOSE)"); //$NON-NLS-1$
                }
                break;

            // Other event types are ignored; CLOSE is the only one defined.
            default:
                break;
        }
    }
}
