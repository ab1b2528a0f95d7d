/*
 * A selection-list request filtered by model: appendFilter appends "specifications " and then the
 * stored model name.
 */
package com.ralnoro.analytics.forecasting.rmi.models.repository;

public class RetrieveSelectionListsThatUseModel extends RetrieveSelectionLists
{
  private String _modelName;
  
  public RetrieveSelectionListsThatUseModel(String modelName)
  {
    _modelName = modelName;
  }
  
  protected void appendFilter(StringBuffer buff)
  {
    buff.append("specifications ");
    
    buff.append(_modelName);
  }
}
