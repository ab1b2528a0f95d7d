package com.ralnoro.analytics.mfg.warranty.coreapi.queue.client;

import java.io.Serializable;
import java.util.List;

/**
 * Class for returning results from a query along with user messages.
 *
 */
public class ResultsAndComments implements Serializable {

	private Object _results;
	private List _comments;

	private static final long serialVersionUID = 0x4040L;

	/**
	 * Both references are stored exactly as passed. Neither is copied or checked for null, so a
	 * caller's later changes to the list show through getComments.
	 */
	public ResultsAndComments (Object results, List comments) {
		_results = results;
		_comments = comments;
	}

	public Object getResults() {
		return _results;
	}

	public List getComments() {
		return _comments;
	}

}
