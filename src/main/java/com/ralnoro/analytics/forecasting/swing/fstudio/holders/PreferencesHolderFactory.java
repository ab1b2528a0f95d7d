/*
 * Builds and looks up PreferencesHolder instances per session. computeKey joins the user's name
 * and the current project's system name with "#". createNewInstance wraps the session in a new
 * PreferencesHolder, and getPreferencesHolder narrows what the base class's getHolder returns to
 * that type.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;

public class PreferencesHolderFactory extends AbstractDomainHolderFactory {
	
	public PreferencesHolderFactory() {
		super();
	}

	/**
	 * Returns null when getHolder yields null, and throws ClassCastException when it yields a
	 * holder of another type.
	 */
	public PreferencesHolder getPreferencesHolder(ForecastingSession session)
	  throws ForecastingException
	{
		DomainHolder domainHolder = super.getHolder(session);
		PreferencesHolder prefHolder = null;
		
		if (domainHolder != null) {
			if (domainHolder instanceof PreferencesHolder) 
				prefHolder = (PreferencesHolder) domainHolder;
			else 
				throw new ClassCastException("Expecting a PreferencesHolder object");			
		}
		
		return prefHolder;		
	}
	
	public boolean cachingSupported() {
		return false;
	}

	/**
	 * For user "user1" in project "Demand" the key is "user1#Demand", so each user and project
	 * pair gets its own key; any argument other than a ForecastingSession throws
	 * ClassCastException.
	 */
	public Object computeKey(Object domainObject)
	  throws ForecastingException 
	{
		Object key = null;
		
		if (domainObject instanceof ForecastingSession) {
			ForecastingSession session = (ForecastingSession) domainObject;			
			ForecastingProject project = session.getCurrentProject();
			key = session.getUserDescription().name + "#" + project.getSystemName();
		} else {
			throw new ClassCastException("Expecting a ForecastingSession object");			
		}
		
		return key;
	}

	@Override
	public DomainHolder createNewInstance(Object domainObject)
			throws ForecastingException {
		ForecastingSession session = null;
		
		if (domainObject instanceof ForecastingSession) {
			session = (ForecastingSession) domainObject;
			return new PreferencesHolder(session);
		} else {
			throw new ClassCastException("Expecting a ForecastingSession object");			
		}
	}

}
