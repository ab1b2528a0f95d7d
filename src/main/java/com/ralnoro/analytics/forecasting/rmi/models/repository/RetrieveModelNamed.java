/*
 * A model request narrowed to one name: appendFilter writes "specifications " and then the name,
 * and getModelSpecification returns null.
 */
package com.ralnoro.analytics.forecasting.rmi.models.repository;

public class RetrieveModelNamed extends RetrieveModels
{
  private String _modelName;
  
  public RetrieveModelNamed(String modelName)
  {
    _modelName = modelName;
  }
  
  public void appendFilter(StringBuffer buff)
  {
    buff.append("specifications ");
    
    buff.append(_modelName);
  }
  
  public HpfModelSpecificationRmi getModelSpecification()
  {
    return null;
  }
}
