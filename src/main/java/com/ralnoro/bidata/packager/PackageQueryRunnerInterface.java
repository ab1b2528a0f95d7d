package com.ralnoro.bidata.packager;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;

/**
 * Runs the queries of a package built by the bidata library.  Because errors will be generated
 * this is also a data error handler.
 *
 * The result list is expected to be the output instead of the data items.
 */

public interface PackageQueryRunnerInterface extends DataErrorHandlerInterface {
  /**
   * The results are the output of a runner; the deprecated data-item methods below are kept for
   * older callers.
   */
  public int getResultCount();

  public PackageResultInterface getResult(int index);

  @Deprecated
  public int getDataItemCount();

  @Deprecated
  public PackageResultDataItem getDataItem(int index);

  /**
   * Are we done with data ?
   */
  @Deprecated
  public boolean moreData();

  /**
   * Get the next data item
   */
  @Deprecated
  public PackageData getNextData();

  /**
   * Get the data model type ...
   */
  @Deprecated
  public String getDataModel();

  @Deprecated
  public boolean isMinimalDataComplete();

  @Deprecated
  public String getResultType();
}
