package com.ralnoro.analytics.crm.app.udf;

import java.util.Map;

/** 
 * This interface is meant to be used by dialogs that need to select a library and or table.
 * The library map contains which libraries to use when selecting tables and columns.
 * */
public interface LibraryDataProvider {

  /**
   * returns the available libraries to use
   * @return a map of available libraries to use 
   */
  public Map getLibraryMap();
  
  /**
   * sets the available libraries to use
   * @param libraries map containing the available libraries 
   */
  public void setLibraryMap(Map libraries);

}
