/*
 * Empty bean that the query manager's save writes to FILE_NAME inside the project's queries
 * location.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.query;

public class QueryManagerImplPersistenceBean {
  
  public static final String FILE_NAME = "QUERY_MANAGER.XML";
  
  
  public QueryManagerImplPersistenceBean(){
    
  }

}
