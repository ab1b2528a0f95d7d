package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;

/**
 * Concrete implementation of a caching {@link AbstractDomainHolderFactory} that is used by {@link DomainHolderMap}
 * to provide a single access point for retrieving rich client specific representations of 
 * {@link ForecastingProject} domain objects.
 * <p>
 * Project holder instances so obtained are cached based on the project's hashcode; and they are invalidated
 * based on domain events distributed by {@link #processEvent(DomainEvent)}. 
 *
 */

class ForecastingProjectHolderFactory extends AbstractDomainHolderFactory {

	/**
	 * Compute the key for caching a {@link ForecastingProjectHolder}. The key is computed 
	 * based on the project's hashcode.
	 * 
	 * @param domainObject The {@link ForecastingProject} for which the key is needed.
	 */
	public Object computeKey(Object domainObject) {

		Object key = null;

		if(domainObject instanceof ForecastingProject){
			ForecastingProject proj = (ForecastingProject)domainObject;
			// The key is the decimal string of the project's hashCode, so projects with equal hash
			// codes map to the same key. For example, a hash of -42 gives the key "-42".
			key = Integer.toString(proj.hashCode());
		}else{
			// instanceof is false for null, so a null project is rejected here as well.
			throw new ClassCastException("Expecting a ForecastingProject object");
		}
		return key;
	}


	/**
	 * Create a new instance of a {@link ForecastingProjectHolder}. Implements the methods in
	 * {@link AbstractDomainHolderFactory} to create the appropriate ui object.
	 * 
	 * @param domainObject The {@link ForecastingProject} for which a holder should be created.
	 * @return The {@link ForecastingProjectHolder} so created.
	 */
	public DomainHolder createNewInstance(Object domainObject)
	{	
		ForecastingProject proj = null;

		if(domainObject instanceof ForecastingProject){
			proj = (ForecastingProject)domainObject;

			return new ForecastingProjectHolder(proj);
		}else{
			throw new ClassCastException("Expecting a ForecastingProject object");
		}

	}


	/**
	 * Get a {@link ForecastingProjectHolder} for the given {@link ForecastingProject} object. 
	 * 
	 * @param proj The {@link ForecastingProject} for which a ui representation is needed.
	 * @return the holder, or null if none is available
	 */
	public ForecastingProjectHolder getProjectHolder(ForecastingProject proj) throws ForecastingException{

		ForecastingProjectHolder projHolder = null;


		// A null result from the base class is handed back to the caller as null rather than
		// treated as an error.
		DomainHolder domainHolder = super.getHolder(proj);
		if(domainHolder != null) {
			if(domainHolder instanceof ForecastingProjectHolder) {
				projHolder = (ForecastingProjectHolder) domainHolder; 
			}else{
				// A cached entry that is not a project holder is reported as a type error instead
				// of being returned as null.
				throw new ClassCastException();
			}
		}

		return projHolder;

	}


	/**
	 * Get a cached {@link ForecastingProjectHolder} by its key. 
	 * 
	 * @param projectName The key of the {@link ForecastingProject} for which a ui representation is needed.
	 * @return the holder, or null if none is cached
	 */
	public ForecastingProjectHolder getProjectHolder(String projectName) {

		ForecastingProjectHolder projHolder = null;


		// Only a string in the form computeKey produces, the project's hashCode as text, can match
		// a cached entry, whatever the parameter is called.
		DomainHolder domainHolder = super.getHolderByKey(projectName);
		if(domainHolder != null) {
			if(domainHolder instanceof ForecastingProjectHolder) {
				projHolder = (ForecastingProjectHolder) domainHolder; 
			}else{
				throw new ClassCastException();
			}
		}

		return projHolder;

	}

	/**
	 * Does this factory cache {@link ForecastingProjectHolder} instances? 
	 * 
	 * @return true
	 */
	public boolean cachingSupported() {
		return true;
	}

	/**
	 * Process any {@link DomainEvent} that are distributed to the client region so that the cached project holders
	 * can be invalidated as needed.
	 * 
	 * If an event with ID 0 and tag 7 is received, then  
	 * all the managed ForecastingProjectHolders are released from the cache.
	 */
	@Override
	public void processEvent(DomainEvent event){

		// Both the ID and the tag must match. Every other event leaves the cached holders in
		// place.
		if( (event.getID() == 0) && (event.getTag() == 7)){
			cleanup();
		}
	}

}
