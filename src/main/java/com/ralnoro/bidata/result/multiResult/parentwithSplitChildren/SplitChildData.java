package com.ralnoro.bidata.result.multiResult.parentwithSplitChildren;

import com.ralnoro.bidata.query.QueryHelper;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultQueryRunnerFactory;
import com.ralnoro.bidata.result.multiResult.InternalMultiResult;

import java.util.List;

/**
 * The data of one child definition split by the rows of the parent query: the child's query runs
 * once (the master child result), and each row of the parent gets a result of the child rows
 * whose keys (the parent's visible category columns) match that row.
 */
public class SplitChildData extends InternalMultiResult {

	private final QueryProperties _queryProperties;
	private final ParentForSplitChildren _parentQuery;

	public SplitChildData(QueryProperties queryProperties, ParentForSplitChildren parentQuery) {
		super(queryProperties.getDataErrorHandler());
		_queryProperties = queryProperties;
		_parentQuery = parentQuery;
	}

	/**
	 * Runs the child query and adds a result for each row of the parent (which must have run).
	 * Without a parent, the child's result is added whole.
	 */
	@Override
	public void initialize() {
		if (QueryHelper.shouldQueryStopExecution(_queryProperties)) {
			return;
		}
		InternalResultInterface masterChildResult = ResultQueryRunnerFactory.getInternalQueryRunner(_queryProperties);
		masterChildResult.initialize();
		if (_parentQuery == null) {
			add(_queryProperties, masterChildResult);
			return;
		}
		List<String> parentCategoricalColumns = _parentQuery.getIdentifiersForVisibleCategoryColumns();
		long parentRowCount = _parentQuery.getTotalRowCount();
		for (long parentRowIndex = 0; parentRowIndex < parentRowCount; parentRowIndex++) {
			add(_queryProperties, new ChildForSplitData(_parentQuery, parentRowIndex, masterChildResult, parentCategoricalColumns));
		}
	}
}
