/*
 * Signals that SASHELP.VTABLE had no metadata for a table. The message names the table and asks
 * the user to check that it exists. Key 129 carries the table as the only argument, and getTable
 * returns it.
 */
package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

public class ForecastingMissingMetadataException extends ForecastingException {
  private static final long serialVersionUID = 1L;
  String table;

  public ForecastingMissingMetadataException(String table) {
    super(
      "No metadata available in SASHELP.VTABLE about: " + table +
          ". \n Please verify that this data set exists" + 
          " and that you can retrieve its properties in sas console.",
      129,
      new String[] {table});
    this.table = table;
  }
  
  /**
   * Returns the name of the table for which metadata was not found 
   * @return
   */
  public String getTable(){
    return table;
  }
}
