package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;

import java.io.Serializable;

/**
 * A filter that a widened query turns into a boolean output column, with the match group that
 * the column belongs to.
 */
public class FilteredMatchColumn implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Integer _matchGroup;
	private final SQLExpressionDO _filter;

	public FilteredMatchColumn(Integer matchGroup, SQLExpressionDO filter) {
		_matchGroup = matchGroup;
		_filter = filter;
	}

	public Integer getMatchGroup() {
		return _matchGroup;
	}

	public SQLExpressionDO getFilter() {
		return _filter;
	}
}
