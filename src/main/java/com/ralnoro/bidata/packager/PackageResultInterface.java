/*
 * Contract for reading a packaged query result: data items by index, the rows and columns to send,
 * result type and data model, truncation and error state, and metadata such as name, locale,
 * totals and messages.
 */
package com.ralnoro.bidata.packager;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.result.message.ResultMessage;

import java.util.List;
import java.util.Locale;

public interface PackageResultInterface
{
  public int getDataItemCount();
  public PackageResultDataItem getDataItem(int dataItemIndex);
  public PackageData getData();
  public String getResultType();
  public String getDataModel();

  public DataErrorHandlerInterface getDataErrorHandler();
  public boolean isTruncated();
  
  public String getName();
  public boolean hasGrandTotal();
  public String getConsumerDataModel();
  public Locale getDataSourceLocale();
  public List<ResultMessage> getResultMessageList();
}
