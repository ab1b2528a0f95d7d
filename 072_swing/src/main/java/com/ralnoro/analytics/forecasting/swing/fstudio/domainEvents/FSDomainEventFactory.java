/*
 * Builds the studio's domain events. Each method asks SubscriptionTokenFactory for a new token,
 * takes that token's broker, and passes it with the domain object, names and tag to the matching
 * event constructor. The events come back unfired, so the caller must call fire() on them. Tag
 * checks run in the constructors, so a bad tag surfaces here as an IllegalArgumentException.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.events.EventRepository;
import com.ralnoro.analytics.forecasting.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionToken;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;

import java.util.Map;

public class FSDomainEventFactory {
	
	public static DataSpecificationEvent createDataSpecificationEvent(DataSpecification dataSpec ,int tag){
		// A token is created on each call and only its broker is used; the token itself is not
		// kept.
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new DataSpecificationEvent(token.getBroker(), dataSpec, tag);
	}
	
	/**
	 * This overload leaves the repository null; use the three-argument form when listeners need
	 * the EventRepository itself.
	 */
	public static EventRepositoryEvent createEventRepositoryEvent(String[] names, int tag) {
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new EventRepositoryEvent(token.getBroker(), names, tag);
	}
	
	public static EventRepositoryEvent createEventRepositoryEvent(EventRepository eventRepo,
			String[] names, int tag) {
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new EventRepositoryEvent(token.getBroker(), eventRepo, names, tag);
	}

	public static ForecastableUnitEvent createForecastableUnitEvent(ForecastableUnit unit, int tag){
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new ForecastableUnitEvent(token.getBroker(), unit, tag);
	}
	
	/**
	 * The filterNames array is stored as given. Tags 0 to 3 are accepted, so tag 4, for example,
	 * throws.
	 */
	public static HierarchyFilterEvent createHierarchyFilterEvent(ForecastingProject project, String[] filterNames, int tag) {
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new HierarchyFilterEvent(token.getBroker(), project, filterNames, tag);
	}

	/**
	 * This method takes no tag, because the event is built through the tagless constructor with
	 * tag -1.
	 */
	public static HierarchySelectionEvent createHierarchySelectionEvent(ForecastableUnit unit){
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new HierarchySelectionEvent(token.getBroker(), unit);
	}
	
	/**
	 * As with the event-repository overload, this form leaves the ModelsRepository null.
	 */
	public static ModelRepositoryEvent createModelRepositoryEvent(String[] modelNames, int tag) {
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new ModelRepositoryEvent(token.getBroker(), modelNames, tag);
	}
	
	public static ModelRepositoryEvent createModelRepositoryEvent(ModelsRepository modelRepo, String[] modelNames, int tag) {
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new ModelRepositoryEvent(token.getBroker(), modelRepo, modelNames, tag);
	}
	
	/**
	 * Tags 0 to 3 are valid, and modelNames is kept as the event's list of affected models.
	 */
	public static MSLEvent createMSLEvent(ForecastableUnit unit, String[] modelNames, int tag){
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new MSLEvent(token.getBroker(), unit, modelNames, tag);
	}
	
	/**
	 * Accepts tags 0 to 4. The unit becomes the domain object and names becomes the scenario
	 * names.
	 */
	public static ScenarioAnalysisEvent createScenarioEvent(ForecastableUnit unit, String[] names, int tag){
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new ScenarioAnalysisEvent(token.getBroker(), unit, names, tag);
	}

	/**
	 * Tags 0 to 9 are accepted. Firing a REFORECASTED_AND_REFRESHED_TAG event also fires a
	 * REFRESH_TAG event first.
	 */
	public static ProjectEvent createProjectEvent(ForecastingProject project, int tag){
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new ProjectEvent(token.getBroker(), project, tag);
	}
	
	/**
	 * Firing a SESSION_CLOSED_TAG event calls the broker's unregisterAll() right after the event's
	 * own fire() call.
	 */
	public static SessionEvent createSessionEvent(ForecastingSession session, int tag) {
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new SessionEvent(token.getBroker(), session, tag);
	}

	/**
	 * Takes any object as the domain object and no tag.
	 */
	public static ProjectOptionsEvent createProjectOptionsEvent(Object domainObject) {
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new ProjectOptionsEvent(token.getBroker(), domainObject);
	}
	
	/**
	 * The changedPreferences map is stored as given; the one-argument overload leaves it null.
	 */
	public static PreferencesEvent createPreferencesEvent(ForecastingSession session, Map changedPreferences) {
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new PreferencesEvent(token.getBroker(), session, changedPreferences);
	}
	
	public static PreferencesEvent createPreferencesEvent(ForecastingSession session) {
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new PreferencesEvent(token.getBroker(), session);
	}

	/**
	 * Only tag 0 passes the range check; any other tag throws.
	 */
	public static EnvironmentChangeEvent creatEnvironmentChangeEvent(
			ForecastingSession session, int tag) {
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new EnvironmentChangeEvent(token.getBroker(), session, tag);
	}

}
