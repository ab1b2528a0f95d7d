/*
 * Hands out holder objects for forecasting domain objects such as sessions, preferences, projects,
 * units, forecasts, fitted models, repositories and scenarios. Each public method gets a holder
 * factory from a private getter and passes the lookup to it. The getter builds the factory on the
 * first request and, in that same step, registers it through a new subscription token for one or
 * more domain event types, so the factory can respond to those events. All factories sit in static
 * fields shared by every caller. clear() runs cleanup on each factory that exists and nulls its
 * field, so the next request builds and registers a fresh one.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.FittedModel;
import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.events.EventRepository;
import com.ralnoro.analytics.forecasting.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.sa.ScenarioAnalysis;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;

public class DomainHolderMap {

	/**
	 * Each of these fifteen fields stays null until its getter is first called and is set back to
	 * null by clear(); no other code assigns them.
	 */
	private static DataSpecificationHolderFactory dataSpecHolderFactory = null;
	private static FittedModelHolderFactory fmodelHolderFactory = null;
	private static FittedModelListHolderFactory fmlistHolderFactory = null;
	private static ForecastableUnitHolderFactory unitHolderFactory = null;
	private static ForecastHolderFactory forecastHolderFactory = null;
	private static InputForecastHolderFactory inputForecastHolderFactory = null;
	private static ForecastingHierarchyHolderFactory hierarchyHolderFactory = null;
	private static ForecastingProjectHolderFactory projectHolderFactory = null;
	private static ForecastingSessionHolderFactory sessionHolderFactory = null;
	private static PreferencesHolderFactory preferencesHolderFactory = null;
	private static ModelSelectionListHolderFactory mslHolderFactory = null;
	private static ModelsRepositoryHolderFactory modelsRepoHolderFactory = null;
	private static EventRepositoryHolderFactory eventRepositoryHolderFactory = null;
	private static StatisticalOverrideHolderFactory soverrideHolderFactory = null;
	private static ScenarioAnalysisHolderFactory scenarioHolderFactory = null;

	/**
	 * One array instance is passed to the thirteen factories that subscribe to ProjectEvent alone;
	 * the session and preferences factories build their own arrays instead.
	 */
	private static Class[] projectEventList  = { ProjectEvent.class };
	

	/**
	 * The private constructor keeps the class to its static methods; there is no per-instance
	 * state.
	 */
	private  DomainHolderMap() 
	{
		
	}


	private static DataSpecificationHolderFactory getDataSpecFactoryInstance()
	{
		// The first request creates the factory and registers it; later calls return that same
		// instance until clear() resets the field to null.
		if (dataSpecHolderFactory == null)
		{
			dataSpecHolderFactory = new  DataSpecificationHolderFactory();
		
			/** register the data specification factory to handle certain event types,
			 * so the factory can respond to these events
			 */
			// TODO: need to rename   ProjectEvent to something like DataEvent
			SubscriptionTokenFactory.createToken().register(dataSpecHolderFactory, projectEventList);
		}
		
		return dataSpecHolderFactory;
	}
	
	private static FittedModelHolderFactory getFittedModelFactoryInstance()
	{
		
		/** register the fittedModel factory to handle certain event types,
		 * so the factory can respond to these events
		 */
		if (fmodelHolderFactory == null)
		{
			fmodelHolderFactory = new FittedModelHolderFactory();
			// Registration sits inside the null check, so each factory instance is subscribed
			// once; after clear() a new instance is created and subscribed again on its next use.
			SubscriptionTokenFactory.createToken().register(fmodelHolderFactory, projectEventList);
		}
		
		return fmodelHolderFactory;
	}

	private static FittedModelListHolderFactory getFittedModelListFactoryInstance()
	{
		if (fmlistHolderFactory == null){
			
			fmlistHolderFactory = new FittedModelListHolderFactory();
			SubscriptionTokenFactory.createToken().register(fmlistHolderFactory, projectEventList);
		}
		
		return fmlistHolderFactory;
	}
	
	private static ForecastableUnitHolderFactory getUnitFactoryInstance()
	{
		if ( unitHolderFactory == null)
		{
			unitHolderFactory = new ForecastableUnitHolderFactory();
			SubscriptionTokenFactory.createToken().register(unitHolderFactory, projectEventList);
		}
		
		return unitHolderFactory;
	}
		
	
	/**
	 * The forecast factory serves the baseline, reconciled, final, per-model and scenario forecast
	 * requests below, so all of them share one instance.
	 */
	private static ForecastHolderFactory getForecastFactoryInstance()
	{
		if ( forecastHolderFactory == null)
		{
			forecastHolderFactory = new ForecastHolderFactory();
			SubscriptionTokenFactory.createToken().register(forecastHolderFactory, projectEventList);
		}
		
		return forecastHolderFactory;
	}
	
	private static InputForecastHolderFactory getInputForecastFactoryInstance()
	{
		if ( inputForecastHolderFactory == null)
		{
			inputForecastHolderFactory = new InputForecastHolderFactory();
			SubscriptionTokenFactory.createToken().register(inputForecastHolderFactory, projectEventList);
		}
		
		return inputForecastHolderFactory;
	}
	
	private static ForecastingHierarchyHolderFactory getHierarchyFactoryInstance()
	{

		if (hierarchyHolderFactory == null)
		{
			hierarchyHolderFactory = new ForecastingHierarchyHolderFactory();
			SubscriptionTokenFactory.createToken().register(hierarchyHolderFactory, projectEventList);
			
		}
		
		return hierarchyHolderFactory;
	}
	
	private static ForecastingProjectHolderFactory getProjectFactoryInstance()
	{

		if (projectHolderFactory == null)
		{
			projectHolderFactory = new ForecastingProjectHolderFactory();
			
			/** register the project factory to handle certain event types,
			 * so the factory can respond to these events
			 */
			// TODO: need to rename   ProjectEvent to something like DataEvent
			SubscriptionTokenFactory.createToken().register(projectHolderFactory, projectEventList);
		}
		
		return projectHolderFactory;
	}

	
	private static ForecastingSessionHolderFactory getSessionFactoryInstance()
	{

		if (sessionHolderFactory == null)
		{
			// This is the only factory subscribed to SessionEvent alone rather than to
			// ProjectEvent.
			sessionHolderFactory = new ForecastingSessionHolderFactory();
			
			/** register the session factory to handle certain event types,
			 * so the factory can respond to these events
			 */
			SubscriptionTokenFactory.createToken().register(sessionHolderFactory, 
					    new Class[] { SessionEvent.class });
		}
		
		return sessionHolderFactory;
	}

	private static PreferencesHolderFactory getPreferencesHolderFactoryInstance()
	{

		if (preferencesHolderFactory == null)
		{
			// This is the only factory registered for both SessionEvent and ProjectEvent.
			preferencesHolderFactory = new PreferencesHolderFactory();
			
			/** register the preferences factory to handle certain event types,
			 * so the factory can respond to these events
			 */
			SubscriptionTokenFactory.createToken().register(preferencesHolderFactory, 
					    new Class[]  { SessionEvent.class, ProjectEvent.class } );
		}
		
		return preferencesHolderFactory;
	}

	private static ModelSelectionListHolderFactory getMSLFactoryInstance()
	{

		if (mslHolderFactory == null)
		{
			mslHolderFactory = new ModelSelectionListHolderFactory();
			SubscriptionTokenFactory.createToken().register(mslHolderFactory, projectEventList);
		}
		
		return mslHolderFactory;
	}
	
	private static ModelsRepositoryHolderFactory getModelsRepositoryFactoryInstance()
	{

		if (modelsRepoHolderFactory == null)
		{
			modelsRepoHolderFactory = new ModelsRepositoryHolderFactory();
			
			SubscriptionTokenFactory.createToken().register(modelsRepoHolderFactory, projectEventList );
		}
		
		return modelsRepoHolderFactory;
	}
	


	private static EventRepositoryHolderFactory getEventRepositoryFactoryInstance()
	{

		if (eventRepositoryHolderFactory == null)
		{
			eventRepositoryHolderFactory = new EventRepositoryHolderFactory();
			
			SubscriptionTokenFactory.createToken().register(eventRepositoryHolderFactory, projectEventList );
		}
		
		return eventRepositoryHolderFactory;
	}


	private static StatisticalOverrideHolderFactory getSOverrideFactoryInstance()
	{

		if (soverrideHolderFactory == null)
		{
			soverrideHolderFactory = new StatisticalOverrideHolderFactory();
			
			SubscriptionTokenFactory.createToken().register(soverrideHolderFactory, projectEventList);
		}
		
		return soverrideHolderFactory;
	}

	private static ScenarioAnalysisHolderFactory getScenarioAnalysisFactoryInstance()
	{

		if (scenarioHolderFactory == null)
		{
			scenarioHolderFactory = new ScenarioAnalysisHolderFactory();
			
			SubscriptionTokenFactory.createToken().register(scenarioHolderFactory, projectEventList );
		}
		
		return scenarioHolderFactory;
	}
	

	
	// the key api for clients
	public static ForecastingSessionHolder getSessionHolder(ForecastingSession session) throws ForecastingException
	{
		// The public getters differ only in which factory they reach and which method they call on
		// it; a ForecastingException from the factory reaches the caller unchanged.
		return getSessionFactoryInstance().getSessionHolder(session);
	}

	// the key api for clients
	public static PreferencesHolder getPreferencesHolder(ForecastingSession session) throws ForecastingException
	{
		// The preferences holder is looked up by session, like the session holder, but through a
		// separate factory with its own subscriptions.
		return getPreferencesHolderFactoryInstance().getPreferencesHolder(session);
	}

	// the key api for clients
	public static ForecastingProjectHolder getProjectHolder(ForecastingProject project) throws ForecastingException
	{
		return getProjectFactoryInstance().getProjectHolder(project);
	}

	// the key api for clients
	public static ForecastableUnitHolder getUnitHolder(ForecastableUnit unit) throws ForecastingException
	{
		return getUnitFactoryInstance().getUnitHolder(unit);
	}


	// the key api for clients
	public static DataSpecificationHolder getDataSpecHolder(ForecastingProject project) throws ForecastingException
	{
		// The two data specification overloads reach the same factory, one starting from a project
		// and one from the specification itself.
		return getDataSpecFactoryInstance().getDataSpecHolder(project);
	}

	// the key api for clients
	public static DataSpecificationHolder getDataSpecHolder(DataSpecification dataSpec) throws ForecastingException
	{
		return getDataSpecFactoryInstance().getDataSpecHolder(dataSpec);
	}


	// the key api for clients
	public static FittedModelListHolder getFittedModelListHolder(ForecastableUnit unit) throws ForecastingException
	{
		return getFittedModelListFactoryInstance().getFittedModelListHolder(unit);
	}


	// the key api for clients
	public static ForecastingHierarchyHolder getHierarchyHolder(ForecastingProject project ) throws ForecastingException
	{
		// Both hierarchy overloads share one factory, so a lookup from a project and one from a
		// data specification go through the same instance.
		return getHierarchyFactoryInstance().getHierarchyHolder(project);
	}

	// the key api for clients
	public static ForecastingHierarchyHolder getHierarchyHolder(DataSpecification dataSpec) throws ForecastingException
	{
		return getHierarchyFactoryInstance().getHierarchyHolder(dataSpec);
	}

	// the key api for clients
	public static ForecastHolder getBaselineForecastHolder(ForecastableUnit unit) throws ForecastingException
	{
		// Baseline, reconciled and final forecast holders come from the same factory and are told
		// apart only by the method called on it.
		return getForecastFactoryInstance().getBaselineForecastHolder(unit);
	}


	// the key api for clients
	public static ForecastHolder getReconciledForecastHolder(ForecastableUnit unit) throws ForecastingException
	{
		return getForecastFactoryInstance().getReconciledForecastHolder(unit);
	}

	// the key api for clients
	public static ForecastHolder getFinalForecastHolder(ForecastableUnit unit) throws ForecastingException
	{
		return getForecastFactoryInstance().getFinalForecastHolder(unit);
	}

	// the key api for clients
	public static ForecastHolder getForecastHolderForModel(ForecastableUnit unit, String fittedModelName) throws ForecastingException
	{
		// The name is resolved to a FittedModel here through the unit's fitted model list, and the
		// FittedModel overload then performs the factory lookup, so both overloads end at the same
		// factory call.
		return  getForecastHolderForModel(unit.getFittedModelList().getFittedModel(fittedModelName));
	}
	
	//TODO:  HACK - get rid of this count arg
	public static ForecastHolder getForecastForScenario(ScenarioAnalysis analysis, int periods) throws ForecastingException
	{
		// The periods count is passed to the factory as given; this method does not check or
		// change it.
		return getForecastFactoryInstance().getForecastForScenario(analysis,periods );
	}
	
	
	
	
	
	// the key api for clients
	public static ForecastHolder getForecastHolderForModel(FittedModel fittedModel) throws ForecastingException
	{
		return getForecastFactoryInstance().getForecastHolderForModel(fittedModel);
	}

	// the key api for clients
	public static FittedModelHolder getFittedModelHolder(ForecastableUnit unit, String fittedModelName) throws ForecastingException
	{
		// Unlike the forecast lookup above, the unit and fitted model name go to the factory as
		// they are, and the factory resolves the name.
		return getFittedModelFactoryInstance().getFittedModelHolder(unit, fittedModelName);
	}


	// the key api for clients
	public static ModelSelectionListHolder getModelSelectionListHolder(ForecastableUnit unit) throws ForecastingException
	{
		return getMSLFactoryInstance().getModelSelectionListHolder(unit);
	}


	// the key api for clients
	public static ModelSelectionListHolder getModelSelectionListHolder(ForecastableUnit unit, boolean verifyIntegrity) throws ForecastingException
	{
		// verifyIntegrity is forwarded as given; the one-argument overload calls the factory's
		// one-argument method rather than this one with a default flag.
		return getMSLFactoryInstance().getModelSelectionListHolder(unit, verifyIntegrity);
	}

	// the key api for clients
	public static ModelsRepositoryHolder getModelsRepositoryHolder(ForecastingProject project) throws ForecastingException
	{
		// Both models repository overloads share one factory, starting either from a project or
		// from the repository itself.
		return getModelsRepositoryFactoryInstance().getModelsRepositoryHolder(project);
	}

	// the key api for clients
	public static ModelsRepositoryHolder getModelsRepositoryHolder( ModelsRepository repository) throws ForecastingException
	{
		return getModelsRepositoryFactoryInstance().getModelsRepositoryHolder(repository);
	}
	

	// the key api for clients
	public static EventRepositoryHolder getEventRepositoryHolder(ForecastingProject project) throws ForecastingException
	{
		// The project overload and the repository overload both end in the event repository
		// factory's lookup by repository.
		return getEventRepositoryFactoryInstance().getEventRepositoryHolder(project);
	}

	// the key api for clients
	public static EventRepositoryHolder getEventRepositoryHolder(EventRepository eventRepository) throws ForecastingException
	{
		return getEventRepositoryFactoryInstance().getEventRepositoryHolder(eventRepository);
	}
	
	
	

	// the key api for clients
	public static StatisticalOverrideHolder getStatisticalOverrideHolder(ForecastableUnit unit) throws ForecastingException
	{
		return getSOverrideFactoryInstance().getStatisticalOverrideHolder(unit);
	}

	// the key api for clients
	public static ScenarioAnalysisHolder[] getAllScenarios(ForecastableUnit unit) throws ForecastingException
	{
		// The array comes straight from the scenario factory; this method does no filtering or
		// copying of its own.
		ScenarioAnalysisHolderFactory  saholderFactory = getScenarioAnalysisFactoryInstance();
		ScenarioAnalysisHolder[] saHolders = null;
		
		if (saholderFactory != null){
			saHolders = saholderFactory.getAllScenarios(unit);
		}
		return saHolders;
	}

	
	public static ScenarioAnalysisHolder createScenarioAnalysis(ForecastableUnit unit, String scenarioName) throws ForecastingException
	{
		// Creating a scenario and later fetching it by the same name both go through this one
		// scenario factory instance until clear() replaces it.
		return getScenarioAnalysisFactoryInstance().createScenarioAnalysis(unit, scenarioName);
	}

	
	// the key api for clients
	public static ScenarioAnalysisHolder getScenarioAnalysis(ForecastableUnit unit, String scenarioName) throws ForecastingException
	{
		return getScenarioAnalysisFactoryInstance().getScenarioAnalysis(unit, scenarioName);
	}

	public static InputForecastHolder getScenarioInputForecast(ScenarioAnalysis scenario, String inputName) throws ForecastingException
	{
		// Scenario input forecasts use their own factory, looked up by scenario object and input
		// name, separate from the forecast factory.
		return getInputForecastFactoryInstance().getScenarioInputForecast(scenario,inputName);
	}

	
	/* clear out old references, so that the garbage collector can come and clean up
	 * the old objects
	 * 
	 */
	static void clear()
	{
		// Each existing factory gets cleanup() before its field is nulled, so cleanup runs while
		// this class still holds the instance; fields that are already null are skipped, so a
		// second call, or a call before any request, does nothing.
		if (dataSpecHolderFactory != null)
		{
			dataSpecHolderFactory.cleanup();
			// Nulling the field is what makes the next getter create a new factory and register it
			// again.
			dataSpecHolderFactory = null;
		}

		if (fmodelHolderFactory != null)
		{
			fmodelHolderFactory.cleanup();
			fmodelHolderFactory = null;
		}

		if (fmlistHolderFactory != null)
		{
			fmlistHolderFactory.cleanup();
			fmlistHolderFactory = null;
		}


		if (unitHolderFactory != null)
		{
			unitHolderFactory.cleanup();
			unitHolderFactory = null;
		}

		if (forecastHolderFactory != null)
		{
			forecastHolderFactory.cleanup();
			forecastHolderFactory = null;
		}


		if (hierarchyHolderFactory != null)
		{
			hierarchyHolderFactory.cleanup();
			hierarchyHolderFactory = null;
		}

		if (projectHolderFactory != null)
		{
			projectHolderFactory.cleanup();
			projectHolderFactory = null;
		}


		if (sessionHolderFactory != null)
		{
			sessionHolderFactory.cleanup();
			sessionHolderFactory = null;
		}


		if (preferencesHolderFactory != null)
		{
			preferencesHolderFactory.cleanup();
			preferencesHolderFactory = null;
		}


		if (mslHolderFactory != null)
		{
			mslHolderFactory.cleanup();
			mslHolderFactory = null;
		}

		if (modelsRepoHolderFactory != null)
		{
			modelsRepoHolderFactory.cleanup();
			modelsRepoHolderFactory = null;
		}


		if (soverrideHolderFactory != null)
		{
			soverrideHolderFactory.cleanup();
			soverrideHolderFactory = null;
		}


		if (eventRepositoryHolderFactory != null)
		{
			eventRepositoryHolderFactory.cleanup();
			eventRepositoryHolderFactory = null;
		}

		if (inputForecastHolderFactory != null)
		{
			inputForecastHolderFactory.cleanup();
			inputForecastHolderFactory = null;
		}

		// These blocks run in a different order from the field declarations; each block stands
		// alone, so the order only decides which factory's cleanup runs first.
		if (scenarioHolderFactory != null)
		{
			scenarioHolderFactory.cleanup();
			scenarioHolderFactory = null;
		}
		
	}
	
	

}
