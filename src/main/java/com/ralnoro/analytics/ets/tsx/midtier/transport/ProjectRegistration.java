/*
 * Mutable holder for one project's registration: the input library and data set it reads, the
 * users recorded as creator, owner and last updater, and whether public access is on. It adds
 * these to whatever EntityRegistration carries and can be serialized along with it.
 */
package com.ralnoro.analytics.ets.tsx.midtier.transport;

import java.io.Serializable;

/**
 * for internal use only. Represents TSModelRegistry entity of type PROJECT.
 *
 */
public class ProjectRegistration extends EntityRegistration implements Serializable {
	/**
	 * Java serialization compares this value when reading an object back, so changing it makes
	 * instances written earlier unreadable.
	 */
	private static final long serialVersionUID = 1;
	  private String createdByUser;
	  private String owningUser;
	  private String updatedByUser;
	  /**
	   * Stays false until setPublicAccessEnabled is called.
	   */
	  private boolean publicAccessEnabled;
	  private String inputLibrary;
	  private String inputDataSet;
	  public String getInputLibrary() {
	  	return inputLibrary;
	  }
	  public void setInputLibrary(String inputLibrary) {
	  	this.inputLibrary = inputLibrary;
	  }
	  public String getInputDataSet() {
	  	return inputDataSet;
	  }
	  public void setInputDataSet(String inputDataSet) {
	  	this.inputDataSet = inputDataSet;
	  }
	  public String getCreatedByUser() {
	    return createdByUser;
	  }
	  public void setCreatedByUser(String createdByUser) {
	    this.createdByUser = createdByUser;
	  }
	  public String getOwningUser() {
	    return owningUser;
	  }
	  public void setOwningUser(String owningUser) {
	    this.owningUser = owningUser;
	  }
	  public String getUpdatedByUser() {
	    return updatedByUser;
	  }
	  public void setUpdatedByUser(String updatedByUser) {
	    this.updatedByUser = updatedByUser;
	  }
	  public boolean isPublicAccessEnabled() {
	    return publicAccessEnabled;
	  }
	  public void setPublicAccessEnabled(boolean publicAccessEnabled) {
	    this.publicAccessEnabled = publicAccessEnabled;
	  }
	  
}
