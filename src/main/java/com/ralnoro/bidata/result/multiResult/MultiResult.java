/*
 * Collects visible results, wrapping each internal result in an InternalToVisibleResult together
 * with its QueryProperties at the moment it is added. Query properties and internal results are
 * read back from those wrappers. A single global index covers the direct results first, then each
 * nested multi-result in the order it was added. initialize forwards to every non-null direct and
 * nested result.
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

public class MultiResult implements MultiResultInterface {

  /**
   * Holds only wrappers. The query properties travel inside each wrapper rather than in a parallel
   * list.
   */
  protected List<ResultInterface> _resultList = new ArrayList<ResultInterface>();
  protected List<MultiResultInterface> _multiResultList = new ArrayList<MultiResultInterface>();
  protected DataErrorHandlerInterface _dataErrorHandler = new DataErrorHandler();

  public MultiResult(DataErrorHandlerInterface dataErrorHandler) {
    super();
    _dataErrorHandler = dataErrorHandler;
  }

  public MultiResult() {
    super();
  }

  @Override
  public void initialize() {
    for (ResultInterface result : _resultList) {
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

  @Override
  public void add(QueryProperties queryProperties, InternalResultInterface result) {
    // The wrapper is created once here, so getResult returns the same object for the same index.
    _resultList.add(new InternalToVisibleResult(queryProperties, result));
  }

  /**
   * The index is not range-checked here. ArrayList.add throws IndexOutOfBoundsException when the
   * index is below 0 or above size, and index equal to size appends.
   */
  public void add(int index, QueryProperties queryProperties, InternalResultInterface result) {
    _resultList.add(index, new InternalToVisibleResult(queryProperties, result));
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.bidata.result.multiResult.MultiResultInterface#getQueryProperties(int)
   */
  public QueryProperties getQueryProperties(int index) {
    // Because this goes through getResult, it also reaches results held by nested multi-results.
    // Null comes back when the index is out of range or the result found is not a wrapper.
    ResultInterface result = getResult(index);
    if (result instanceof InternalToVisibleResult) {
      InternalToVisibleResult internalToVisibleResult = (InternalToVisibleResult) result;
      return internalToVisibleResult.getQueryProperties();
    }
    return null;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.bidata.result.multiResult.MultiResultInterface#getResultCount()
   */
  public int getResultCount() {
    int count = 0;
    count += _resultList.size();
    for (MultiResultInterface multiResult : _multiResultList) {
      count += multiResult.getResultCount();
    }
    return count;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.bidata.result.multiResult.MultiResultInterface#getDataErrorHandler()
   */
  public DataErrorHandlerInterface getDataErrorHandler() {
    return _dataErrorHandler;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.bidata.result.multiResult.MultiResultInterface#getResult(int)
   */
  public ResultInterface getResult(int index) {
    // Example: with 3 direct results and a nested multi-result holding 2, index 3 becomes 0 and
    // returns that nested result's first entry. Index 5 gives null.
    if (null != _resultList) {
      if (index >= 0 && index < _resultList.size()) {
        return _resultList.get(index);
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

  public void add(QueryProperties queryProperties, MultiResultInterface multiResult) {
    _multiResultList.add(multiResult);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.bidata.result.multiResult.MultiResultInterface#getInternalResult(int)
   */
  public InternalResultInterface getInternalResult(int index) {
    // Unwraps the visible result found at the global index. The result is null when the index is
    // out of range or the result found is not an InternalToVisibleResult.
    InternalResultInterface internalResult = null;
    ResultInterface result = getResult(index);

    if (result instanceof InternalToVisibleResult) {
      internalResult = ((InternalToVisibleResult) result).getInternalResult();
    }
    return internalResult;
  }

  public Locale getDataSourceLocale() {
    // Uses the result at global index 0. When there are no results, the JVM default locale is
    // returned.
    ResultInterface firstResult = this.getResult(0);
    if(null != firstResult){
      return firstResult.getDataSourceLocale();
    }else{
      return Locale.getDefault();
    }
  }
}
