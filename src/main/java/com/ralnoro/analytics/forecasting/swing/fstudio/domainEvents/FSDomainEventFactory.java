/*
 * Builds the domain events of this package through static methods, one per event kind, with
 * overloads where an event can carry more or less data. Every method asks SubscriptionTokenFactory
 * for a new token, takes that token's broker and passes it first to the event constructor. The
 * caller's domain object, affected names and tag follow as given. The factory checks no argument
 * and keeps no state, so calls are independent of each other.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.events.EventRepository;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionToken;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;

import java.util.Map;

/**
 * The event constructors are package-private, so code outside this package builds events through
 * these methods. No method fires what it returns; the caller must call fire().
 */
public class FSDomainEventFactory
{
	public static DataSpecificationEvent createDataSpecificationEvent(DataSpecification dSpec, int subscriptionTag)
	{
		// Each call gets a fresh token only to obtain a broker from it. The token itself is not
		// kept.
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new DataSpecificationEvent(token.getBroker(), dSpec, subscriptionTag);
	}

	/**
	 * Passes only the affected event names and the tag. The three-argument overload below also
	 * passes the repository.
	 */
	public static EventRepositoryEvent createEventRepositoryEvent(String[] affectedEventNames, int subscriptionTag)
	{
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new EventRepositoryEvent(token.getBroker(), affectedEventNames, subscriptionTag);
	}

	/**
	 * Unlike the two-argument overload, this one carries the repository as the domain object.
	 */
	public static EventRepositoryEvent createEventRepositoryEvent(EventRepository eventRepo,
		String[] affectedEventNames, int subscriptionTag)
	{
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new EventRepositoryEvent(token.getBroker(), eventRepo, affectedEventNames, subscriptionTag);
	}

	/**
	 * The unit and tag go to the constructor unchanged, and a null unit is not rejected here.
	 */
	public static ForecastableUnitEvent createForecastableUnitEvent(ForecastableUnit fUnit, int subscriptionTag)
	{
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new ForecastableUnitEvent(token.getBroker(), fUnit, subscriptionTag);
	}

	/**
	 * Passes the project together with the names of the affected filters and the tag.
	 */
	public static HierarchyFilterEvent createHierarchyFilterEvent(ForecastingProject project,
		String[] affectedFilterNames, int subscriptionTag)
	{
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new HierarchyFilterEvent(token.getBroker(), project, affectedFilterNames, subscriptionTag);
	}

	/**
	 * There is no tag here. A selection event has a single meaning.
	 */
	public static HierarchySelectionEvent createHierarchySelectionEvent(ForecastableUnit selectedUnit)
	{
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new HierarchySelectionEvent(token.getBroker(), selectedUnit);
	}

	/**
	 * Names-only overload; the one below also passes the models repository.
	 */
	public static ModelRepositoryEvent createModelRepositoryEvent(String[] affectedModelNames, int subscriptionTag)
	{
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new ModelRepositoryEvent(token.getBroker(), affectedModelNames, subscriptionTag);
	}

	public static ModelRepositoryEvent createModelRepositoryEvent(ModelsRepository modelRepo,
		String[] affectedModelNames, int subscriptionTag)
	{
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new ModelRepositoryEvent(token.getBroker(), modelRepo, affectedModelNames, subscriptionTag);
	}

	/**
	 * Pairs the selected unit with the affected model names and the tag.
	 */
	public static MSLEvent createMSLEvent(ForecastableUnit selectedUnit, String[] affectedModelNames,
		int subscriptionTag)
	{
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new MSLEvent(token.getBroker(), selectedUnit, affectedModelNames, subscriptionTag);
	}

	/**
	 * Returns a ScenarioAnalysisEvent built from the selected unit, the affected scenario names
	 * and the tag.
	 */
	public static ScenarioAnalysisEvent createScenarioEvent(ForecastableUnit selectedUnit, String[] affectedScenarioNames,
		int subscriptionTag)
	{
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new ScenarioAnalysisEvent(token.getBroker(), selectedUnit, affectedScenarioNames, subscriptionTag);
	}

	/**
	 * Same shape as the scenario method, with goal-seek names in place of scenario names.
	 */
	public static GoalSeekAnalysisEvent createGoalSeekEvent(ForecastableUnit selectedUnit, String[] affectedGoalSeekNames,
		int subscriptionTag)
	{
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new GoalSeekAnalysisEvent(token.getBroker(), selectedUnit, affectedGoalSeekNames, subscriptionTag);
	}

	public static ProjectEvent createProjectEvent(ForecastingProject project, int subscriptionTag)
	{
		// The tag is passed through with no check on its range.
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new ProjectEvent(token.getBroker(), project, subscriptionTag);
	}

	public static SessionEvent createSessionEvent(ForecastingSession session, int subscriptionTag)
	{
		// A null session is not rejected here; it goes to the constructor as given.
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new SessionEvent(token.getBroker(), session, subscriptionTag);
	}

	/**
	 * The domain object is untyped here; whatever is passed goes straight into the event.
	 */
	public static ProjectOptionsEvent createProjectOptionsEvent(Object domainObject)
	{
		// Unlike most methods here, it takes no tag.
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new ProjectOptionsEvent(token.getBroker(), domainObject);
	}

	/**
	 * Passing a null map gives the same result as the session-only overload below.
	 */
	public static PreferencesEvent createPreferencesEvent(ForecastingSession session, Map changedPreferences)
	{
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		// The map is handed over as given, with no check for null or emptiness.
		return new PreferencesEvent(token.getBroker(), session, changedPreferences);
	}

	public static PreferencesEvent createPreferencesEvent(ForecastingSession session)
	{
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		// No map argument reaches the constructor in this overload.
		return new PreferencesEvent(token.getBroker(), session);
	}

	/**
	 * Same pattern as the others: a new token and broker per call, returned unfired.
	 */
	public static EnvironmentChangeEvent creatEnvironmentChangeEvent(ForecastingSession session, int subscriptionTag)
	{
		// Takes the same arguments as createSessionEvent but builds an EnvironmentChangeEvent
		// instead.
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		return new EnvironmentChangeEvent(token.getBroker(), session, subscriptionTag);
	}

}
