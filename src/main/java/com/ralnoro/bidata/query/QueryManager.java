/*
 * Tracks which queries have been cancelled and which LASR clients are working for each query, so a
 * cancel request can reach running clients. Every method is synchronized on the manager, which
 * keeps the cancelled set and the client map consistent across threads; calls to LASRClient.cancel
 * also run under that lock. A cancelled identifier keeps answering true from isQueryCanceled until
 * removeFromCancelQueue drops it together with its client list. A client registered after
 * cancelQuery is not cancelled by that earlier call.
 */
package com.ralnoro.bidata.query;

import com.ralnoro.lasr.LASRClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class QueryManager implements QueryManagerInterface {
	/**
	 * Null identifiers are never added, since cancelQuery ignores them.
	 */
	private HashSet<String> _cancelledQuerySet;
	
	/**
	 * A list is created when a query's first client registers. It is removed when deregistration
	 * empties it or when the query leaves the cancel queue.
	 */
	private Map<String, List<LASRClient>> _queryToLasrClientListHashMap;
	
	public QueryManager () {
		 _cancelledQuerySet = new HashSet<String> ();
		 
		 _queryToLasrClientListHashMap = new HashMap <String, List<LASRClient>> ();  // more than one LASR client can be registered for a query
	}
	
	public synchronized boolean isQueryCanceled (String queryIdentifier) {
		boolean isQueryCanceled = false;
		
		if (queryIdentifier != null) {
			isQueryCanceled = _cancelledQuerySet.contains (queryIdentifier);
		}
		
		return isQueryCanceled;
	}
	
	public synchronized void removeFromCancelQueue (String queryIdentifier) {
		if (queryIdentifier != null) {
			_cancelledQuerySet.remove (queryIdentifier);
			
			_queryToLasrClientListHashMap.remove (queryIdentifier);
		}
	}
	
	public synchronized void cancelQuery (String queryIdentifier) {
		if (queryIdentifier != null) {
			_cancelledQuerySet.add (queryIdentifier);
			
			// cancel any LASR client registered for this query
			if (_queryToLasrClientListHashMap.containsKey (queryIdentifier) == true) {
				List<LASRClient> lasrClientList = _queryToLasrClientListHashMap.get (queryIdentifier);

				// An IOException from one client is printed and the loop goes on, so the remaining
				// clients still get their cancel call.
				for (LASRClient lasrClient : lasrClientList) {
					try {
						if (lasrClient != null) {
							lasrClient.cancel();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	public synchronized void registerLasrClientForPossibleCancellation (
	String queryIdentifier,
	LASRClient lasrClient) {
		// Registering the same client twice stores it twice, and each deregistration removes only
		// one occurrence, since List.remove(Object) drops just the first match.
		if (_queryToLasrClientListHashMap.containsKey (queryIdentifier) == true) {
			List<LASRClient> lasrClientList = _queryToLasrClientListHashMap.get (queryIdentifier);

			lasrClientList.add (lasrClient);
		} else {
			List<LASRClient> lasrClientList = new ArrayList<LASRClient> ();
			
			lasrClientList.add (lasrClient);

			_queryToLasrClientListHashMap.put (queryIdentifier, lasrClientList);
		}
	}
	
	public synchronized void deregisterLasrClientForPossibleCancellation (
	String queryIdentifier,
	LASRClient lasrClient) {
		if (_queryToLasrClientListHashMap.containsKey (queryIdentifier) == true) {
			List<LASRClient> lasrClientList = _queryToLasrClientListHashMap.get (queryIdentifier);

			lasrClientList.remove (lasrClient);
			
			if (lasrClientList.size () == 0) {
				_queryToLasrClientListHashMap.remove (queryIdentifier);
			}
		}
	}

}
