/*
 * Describes a collection of results reached through one global index that spans the directly added
 * results and any nested collections. Its add methods take either a single internal result with
 * its QueryProperties or a whole nested collection. initialize prepares every member, and
 * getResultCount includes the nested members.
 */
package com.ralnoro.bidata.result.multiResult;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultInterface;

import java.util.Locale;

public interface MultiResultInterface {

	public void initialize();

	public int getResultCount();

	public DataErrorHandlerInterface getDataErrorHandler();

	public InternalResultInterface getInternalResult(int index);

	public ResultInterface getResult(int index);

	public void add(QueryProperties queryProperties,
			InternalResultInterface result);

	public QueryProperties getQueryProperties(int index);

	public void add(QueryProperties queryProperties,
			MultiResultInterface multiResult);

	public Locale getDataSourceLocale();
}
