/*
 * Returns the EventRepositoryHolder for an event repository, given either directly or taken from a
 * project, through the parent factory's getHolder. It overrides computeKey to use the repository's
 * name as the key and createNewInstance to wrap the repository in a new holder. It reports that
 * caching is not supported.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.events.EventRepository;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;

public class EventRepositoryHolderFactory extends AbstractDomainHolderFactory {

	
	public EventRepositoryHolder getEventRepositoryHolder(ForecastingProject project) throws ForecastingProjectException, ForecastingException{
		return getEventRepositoryHolder(project.getEventRepository());
	}
	
	
	public EventRepositoryHolder getEventRepositoryHolder(EventRepository eventRepository) throws ForecastingProjectException, ForecastingException{
		
		// A null result from the parent is returned as null. A non-null holder of another type
		// raises ClassCastException instead of being returned.
		DomainHolder domainHolder = super.getHolder(eventRepository);
		
		EventRepositoryHolder evtRepoHolder = null;
		
		if ( domainHolder != null ){
			if ( domainHolder instanceof EventRepositoryHolder ){
				evtRepoHolder = (EventRepositoryHolder) domainHolder;
			}
			else{
				throw new ClassCastException("Expecting a EventRepositoryHolder object");
			}
			
		}
		return evtRepoHolder;	
		
	}

	 public boolean cachingSupported(){
		 return false;
	 }
	@Override
	public Object computeKey(Object domainObject) throws ForecastingException {
		Object key = null;
		
		// Any other type, null included, fails instanceof and raises ClassCastException.
		if ( domainObject instanceof EventRepository ){
			EventRepository evtRepo = (EventRepository) domainObject;
			// Two repositories with equal names give equal keys.
			key = evtRepo.getName();
		}
		else{
			throw new ClassCastException("Expecting a EventRepository object");
		}
		return key;
	}
	
	
	@Override
	public DomainHolder createNewInstance(Object domainObject)
			throws ForecastingException {
		EventRepository evtRepo = null;
		// As in computeKey, null or any other type raises ClassCastException, so no holder is ever
		// built around a non-repository.
		if ( domainObject instanceof EventRepository ){
			evtRepo  = (EventRepository) domainObject;
		}
		else{
			throw new ClassCastException("Expecting a EventRepository object");
		}
		return new EventRepositoryHolder(evtRepo);
		
	}
	

	
}
