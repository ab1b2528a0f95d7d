/*
 * Collects internal results, each paired by position with the QueryProperties it was added with,
 * plus nested multi-results. Every lookup uses one global index. The direct results come first,
 * then the results of each nested multi-result in the order it was added. initialize forwards to
 * every non-null direct and nested result. getResult wraps the internal result found at an index
 * together with its paired properties so it can be read as a visible result.
 */
package com.ralnoro.bidata.result.multiResult;

import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.InternalToVisibleResult;
import com.ralnoro.bidata.result.ResultInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InternalMultiResult implements MultiResultInterface {

	/**
	 * _resultList and _resultAssociatedQueryProperties are parallel lists: entry i of one belongs
	 * to entry i of the other. Both add methods for internal results insert at the same position
	 * in each, which keeps them aligned.
	 */
	protected List<InternalResultInterface> _resultList = new ArrayList<InternalResultInterface>();
	protected List<QueryProperties> _resultAssociatedQueryProperties = new ArrayList<QueryProperties>();
	/**
	 * Only these nested collections are searched by getResult and getInternalResult once the index
	 * has passed the direct results. getQueryProperties covers the direct results only.
	 */
	protected List<MultiResultInterface> _multiResultList = new ArrayList<MultiResultInterface>();
	protected DataErrorHandlerInterface _dataErrorHandler = new DataErrorHandler();

	public InternalMultiResult(DataErrorHandlerInterface dataErrorHandler) {
		super();
		_dataErrorHandler = dataErrorHandler;
	}

	public InternalMultiResult() {
		super();
	}

	public void initialize() {

		for (InternalResultInterface result : _resultList) {
			if (null != result) {
				result.initialize();
			}
		}
		for (MultiResultInterface result : _multiResultList) {
			if (null != result) {
				result.initialize();
			}
		}
	}

	public void add(QueryProperties queryProperties,
			InternalResultInterface result) {
		_resultList.add(result);
		_resultAssociatedQueryProperties.add(queryProperties);
	}

	public QueryProperties getQueryProperties(int index) {
		if (index >= 0 && index < _resultAssociatedQueryProperties.size()) {
			return _resultAssociatedQueryProperties.get(index);
		}
		return null;
	}

	/**
	 * An index outside 0 to size-1 appends instead of inserting. With two results, index 1 inserts
	 * before the second, while index 2 or -1 appends at the end.
	 */
	public void add(int index, QueryProperties queryProperties,
			InternalResultInterface result) {
		if (index >= 0 && index < _resultList.size()) {
			_resultList.add(index, result);
			_resultAssociatedQueryProperties.add(index, queryProperties);
			return;
		}
		_resultList.add(result);
		_resultAssociatedQueryProperties.add(queryProperties);
	}

	/**
	 * Counts recursively. A nested multi-result adds its own direct and nested results to the
	 * total.
	 */
	public int getResultCount() {
		int count = 0;
		count += _resultList.size();
		for (MultiResultInterface multiResult : _multiResultList) {
			count += multiResult.getResultCount();
		}
		return count;
	}

	public DataErrorHandlerInterface getDataErrorHandler() {
		return _dataErrorHandler;
	}

	/**
	 * Global index example: with 2 direct results and one nested multi-result holding 3, index 4
	 * becomes 4-2=2 and returns the nested result's third entry. Index 5 is past the end and gives
	 * null.
	 */
	public ResultInterface getResult(int index) {
		if (null != _resultList) {			
			QueryProperties queryProperties = null;
			if (index >= 0 && index < _resultList.size()) {
				queryProperties = _resultAssociatedQueryProperties.get(index);
			}
			if (index >= 0 && index < _resultList.size()) {
				InternalResultInterface internalResult = _resultList.get(index);
				// A new wrapper is built on every call, so two calls with the same index return
				// distinct objects.
				return new InternalToVisibleResult(queryProperties, internalResult);
			}
			index -= _resultList.size();
		}
		if (null != _multiResultList) {
			for (MultiResultInterface multiResult : _multiResultList) {
				if (index < multiResult.getResultCount()) {
					return multiResult.getResult(index);
				}
				index -= multiResult.getResultCount();
			}
		}
		return null;
	}

	public void add(QueryProperties queryProperties,
			MultiResultInterface multiResult) {
		_multiResultList.add(multiResult);
	}

	/**
	 * Same index mapping as getResult, but it returns the raw internal result without a wrapper.
	 */
	public InternalResultInterface getInternalResult(int index) {
		
		if (null != _resultList) {
			if (index >= 0 && index < _resultList.size()) {
				InternalResultInterface internalResult = _resultList.get(index);
				return internalResult;
			}
			index -= _resultList.size();
		}
		if (null != _multiResultList) {
			for (MultiResultInterface multiResult : _multiResultList) {
				if (index < multiResult.getResultCount()) {
					return multiResult.getInternalResult(index);
				}
				index -= multiResult.getResultCount();
			}
		}
		return null;
		
	}

	public Locale getDataSourceLocale() {
		// Uses the result at global index 0, which may come from a nested multi-result when there
		// are no direct results. When there is none at all, the JVM default locale is returned.
		InternalResultInterface firstResult = this.getInternalResult(0);
		if(null != firstResult){
			return firstResult.getDataSourceLocale();
		}else{
			return Locale.getDefault();
		}
	}
}
