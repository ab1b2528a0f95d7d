package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningResults;

/**
 * A row of the mining results table: the results, and the project or model repository they come
 * from.
 */
public class TableMiningResult {

	private final String _source;
	private final MiningResults _results;
	private final boolean _fromProject;

	/**
	 * @param source the name of the project or model repository the results come from
	 * @param fromProject whether the source is a project (else a model repository)
	 */
	public TableMiningResult(String source, MiningResults results, boolean fromProject) {
		_source = source;
		_results = results;
		_fromProject = fromProject;
	}

	public String getSource() {
		return _source;
	}

	public MiningResults getMiningResults() {
		return _results;
	}

	public boolean isFromProject() {
		return _fromProject;
	}
}
