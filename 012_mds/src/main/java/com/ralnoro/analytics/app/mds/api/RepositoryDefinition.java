package com.ralnoro.analytics.app.mds.api;

import com.ralnoro.services.information.RepositoryDef;

public class RepositoryDefinition {

	  final RepositoryDef rd;
	  
	  
	  public RepositoryDefinition (RepositoryDef rd) {
		  this.rd = rd;	  
	  }
	  
	  @Override
	  public String toString() {
		  return rd.getName();
	  }
	  
	  public RepositoryDef getRepositoryDef() {
		  return rd;
	  }
	  
	  
}
