package com.ralnoro.analytics.crm.ma.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * Value object used as a reference to a table
 *
 */
public class TableConciseVO extends BaseVO
{
  /**
   * Unlike the public fields below, generateDynamicClass has package access, so only classes in
   * this package can read or set it.
   */
  private static final long serialVersionUID = 1L;

  // whether a dynamic class is generated for the table
  boolean generateDynamicClass;
  
  /**
   * The library name
   */
  public String libName;
  
  /**
   * The physical name of the table
   */
  public String physicalName;
  
  /**
   * The name of the table as seen by the calling application
   */
  public String name;
  
  /**
   * The table description
   */
  public String description;
}
