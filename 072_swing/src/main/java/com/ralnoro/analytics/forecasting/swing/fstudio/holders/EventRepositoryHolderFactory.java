/*
 * Supplies holders for event repositories through the base class lookup, either from a repository
 * directly or from a project's repository. The key hook keys a repository by its name, and the
 * creation hook wraps the given repository in a new holder. Caching is reported as unsupported.
 * Both hooks throw ClassCastException for any object that is not an EventRepository.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.events.EventRepository;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;

public class EventRepositoryHolderFactory extends AbstractDomainHolderFactory{

	public EventRepositoryHolder getEventRepositoryHolder(ForecastingProject project) throws
			ForecastingProjectException, ForecastingException {

		return getEventRepositoryHolder(project.getEventRepository());
	}

	public EventRepositoryHolder getEventRepositoryHolder(EventRepository eventRepository) throws
			ForecastingProjectException, ForecastingException {

		// A null from the base lookup makes this method return null; a non-null holder of another
		// type raises ClassCastException instead of being returned.
		DomainHolder domainHolder = super.getHolder(eventRepository);
		EventRepositoryHolder evtRepoHolder = null;

		if (domainHolder != null)
		{
			if ( !(domainHolder instanceof EventRepositoryHolder))
			{
				throw new ClassCastException("Expecting a EventRepositoryHolder object");
			}

			evtRepoHolder = (EventRepositoryHolder) domainHolder;
		}

		return evtRepoHolder;
	}


	@Override
	public boolean cachingSupported()
	{
		// we don't currently cache this because we (currently) register for project level events
		return false;
	}
	
	@Override
	public Object computeKey(Object domainObject) throws
			ForecastingException {

		Object key = null;

		// Two repositories with the same name yield the same key.
		if (domainObject instanceof EventRepository)
		{
			EventRepository evtRepo  = (EventRepository) domainObject;

			// the repository name serves as the key
			key = evtRepo.getName();
		}
		else
		{
			throw new ClassCastException("Expecting a EventRepository object");
		}
		
		return key;
	}

	@Override
	public DomainHolder createNewInstance(Object domainObject) throws
			ForecastingException {

		EventRepository evtRepo = null;
		
		// Any other object falls through to the ClassCastException below.
		if (domainObject instanceof EventRepository)
		{
			evtRepo = (EventRepository) domainObject;
			return new EventRepositoryHolder(evtRepo);
		}
		
		throw new ClassCastException("Expecting a EventRepository object");
	}
	
}
