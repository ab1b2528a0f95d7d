/*
 * Wraps a repository definition so that it displays by its name, falling back to the default
 * object text if the remote name lookup fails.
 */
package com.ralnoro.analytics.app.mds.api;

import com.ralnoro.services.information.RepositoryDef;

import java.rmi.RemoteException;

public class RepositoryDefinition {

	  final RepositoryDef rd;
	  
	  
	  public RepositoryDefinition (RepositoryDef rd) {
		  this.rd = rd;	  
	  }
	  
	  @Override
	  public String toString() {
		  try {
			  return rd.getName();
		  } catch (RemoteException e) {
			  // Object's default text, the class name plus a hash code, keeps display working
			  // while the remote name can't be read.
			  return super.toString();
		  }
	  }
	  
	  public RepositoryDef getRepositoryDef() {
		  return rd;
	  }
	  
	  
}
