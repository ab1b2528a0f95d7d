package com.ralnoro.bidata.result.message;

import java.util.List;

/**
 * A message that a query result carries to its client: the message's key (for example
 * "underlyingFactors"), its arguments and its level ("info").
 */
public class ResultMessage {

	private final String _key;
	private final List<String> _parameterList;
	private final String _level;

	public ResultMessage(String key, List<String> parameterList, String level) {
		_key = key;
		_parameterList = parameterList;
		_level = level;
	}
}
