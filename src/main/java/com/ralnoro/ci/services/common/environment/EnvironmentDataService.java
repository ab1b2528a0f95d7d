package com.ralnoro.ci.services.common.environment;

import com.ralnoro.ci.services.common.cache.listener.UpdateEventListener;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.persistence.entity.EnvironmentRecord;

import edu.umd.cs.findbugs.annotations.NonNull;

/**
 * EnvironmentDataCache.initialize calls loadEnvironmentData and treats a null record as no stored
 * data, applying its default trace level and a heartbeat timeout of 5.
 */
public interface EnvironmentDataService {

	/**
	 * load the environment data 
	 * 
	 * @return EnvironmentRecord
	 * @throws CIException
	 */
	public EnvironmentRecord loadEnvironmentData() throws CIException;

	
	/**
	 * Updates the environment data  
	 * 
	 * @param data
	 * @return EnvironmentRecord
	 * @throws CIException
	 */
	public EnvironmentRecord saveEnvironmentData(EnvironmentRecord data) throws CIException;

	/** updates the environment prompt data 
	 * 
	 * @param jsonProperties
	 * @throws CIException
	 */
	public void updateEnvironmentDataFromPrompts(String jsonProperties) throws CIException;	
	
	/**provide the environment variables for prompting through the UI 
	 * 
	 * @return String 
	 * @throws CIException
	 */
	public String getEnvironmentPrompts() throws CIException;	
	
	/**
	 * When any updates are made to the environment data, and the current
	 * context is a remote node from the origin the given listener will
	 * be notified.
	 * 
	 * @param listener  the listener to notify
	 */
	public void registerForEnvironmentChanges(@NonNull UpdateEventListener listener);
}
