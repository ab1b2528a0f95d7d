/*
 * Hands out holder wrappers for forecasting client objects such as sessions, projects, units,
 * forecasts, scenarios, goal seeks and simulations. It does this through one lazily built factory
 * per holder kind, kept in static fields. Each public getter fetches its factory through a private
 * accessor and passes its arguments on unchanged, so the factory alone decides what holder comes
 * back. The package-private clear(boolean) is the only reset: it calls cleanup on every factory
 * that exists and nulls its field, keeping the session and preferences factories unless
 * clearSession is true. After a clear, the next request for a kind is served by a newly built
 * factory instead of the one that answered before.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.FittedModel;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.events.EventRepository;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.gs.GoalSeekingAnalysis;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysis;
import com.ralnoro.analytics.forecasting.client.api.simulations.RollingSimulation;

/**
 * Static entry point that maps client domain objects to their holders. Each holder kind has its
 * own factory, created on first request and released by clear, so one factory instance serves
 * every caller between two clears.
 */
public class DomainHolderMap {

	/**
	 * Only static members are used, so the class is never instantiated.
	 */
	private DomainHolderMap(){
	
	}
	
	/**
	 * Each factory field stays null until its getter first runs, and clear sets most of them back
	 * to null.
	 */
	private static DataSpecificationHolderFactory dataSpecHolderFactory = null;
	/**
	 * Serves only getFittedModelHolder. The fitted model list factory on the next line is a
	 * separate instance with its own field, and clear releases it separately.
	 */
	private static FittedModelHolderFactory fmodelHolderFactory = null;
	private static FittedModelListHolderFactory fmlistHolderFactory = null;
	private static ForecastableUnitHolderFactory unitHolderFactory = null;
	/**
	 * One forecast factory backs the baseline, reconciled, final, per-model, scenario and
	 * simulation forecast getters, so clearing it drops the source for all six kinds of forecast
	 * together.
	 */
	private static ForecastHolderFactory forecastHolderFactory = null;
	/**
	 * Shared by the scenario and the goal-seek input forecast getters, so both kinds are served
	 * by, and released with, the same instance.
	 */
	private static InputForecastHolderFactory inputForecastHolderFactory = null;
	private static ForecastingHierarchyHolderFactory hierarchyHolderFactory = null;
	private static ForecastingProjectHolderFactory projectHolderFactory = null;
	/**
	 * This field and the preferences field below are the only two that clear(false) leaves in
	 * place.
	 */
	private static ForecastingSessionHolderFactory sessionHolderFactory = null;
	private static PreferencesHolderFactory preferencesHolderFactory = null;
	private static ModelSelectionListHolderFactory mslHolderFactory = null;
	private static ModelsRepositoryHolderFactory modelsRepoHolderFactory = null;
	private static EventRepositoryHolderFactory eventRepositoryHolderFactory = null;
	private static StatisticalOverrideHolderFactory soverrideHolderFactory = null;
	private static ScenarioAnalysisHolderFactory scenarioHolderFactory = null;
	private static RollingSimulationHolderFactory simulationHolderFactory = null;
	
	
	/**
	 * Every getter below follows this pattern. It creates the factory on first use, and after
	 * clear has nulled the field the next call builds a fresh one. Holders kept by the discarded
	 * factory are then not handed out again.
	 */
	private static DataSpecificationHolderFactory getDataSpecFactoryInstance(){
		// A null field is the only sign that the factory has not been built. No separate flag
		// exists, so clear only has to null the field for this check to build a new one.
		if ( dataSpecHolderFactory == null ){
			dataSpecHolderFactory = new DataSpecificationHolderFactory();
		}
		return dataSpecHolderFactory;
	}
	
	private static FittedModelHolderFactory getFittedModelFactoryInstance(){
		if ( fmodelHolderFactory == null ){
			fmodelHolderFactory = new FittedModelHolderFactory();
		}
		return fmodelHolderFactory;
	}
	
	private static FittedModelListHolderFactory getFittedModelListFactoryInstance(){
		if ( fmlistHolderFactory == null ){
			fmlistHolderFactory = new FittedModelListHolderFactory();
		}
		return fmlistHolderFactory;
	}
	
	
	private static ForecastableUnitHolderFactory getUnitFactoryInstance(){
		if ( unitHolderFactory == null ){
			unitHolderFactory = new ForecastableUnitHolderFactory();
		}
		return unitHolderFactory;
	}
	
	private static ForecastHolderFactory getForecastFactoryInstance(){
		if ( forecastHolderFactory == null ){
			forecastHolderFactory = new ForecastHolderFactory();
		}
		return forecastHolderFactory;
	}
	private static InputForecastHolderFactory getInputForecastFactoryInstance(){
		if ( inputForecastHolderFactory == null ){
			inputForecastHolderFactory = new InputForecastHolderFactory();
		}
		return inputForecastHolderFactory;
	}
	
		
	private static ForecastingHierarchyHolderFactory getHierarchyFactoryInstance(){
		if ( hierarchyHolderFactory == null ){
			hierarchyHolderFactory = new ForecastingHierarchyHolderFactory();
		}
		return hierarchyHolderFactory;
	}
	
	private static ForecastingProjectHolderFactory getProjectFactoryInstance(){
		if ( projectHolderFactory == null ){
			projectHolderFactory = new ForecastingProjectHolderFactory();
		}
		return projectHolderFactory;
	}
	
	
	private static ForecastingSessionHolderFactory getSessionFactoryInstance(){
		if ( sessionHolderFactory == null ){
			sessionHolderFactory = new ForecastingSessionHolderFactory();
		}
		return sessionHolderFactory;
	}

	private static PreferencesHolderFactory getPreferencesHolderFactoryInstance(){
		if ( preferencesHolderFactory == null ){
			preferencesHolderFactory = new PreferencesHolderFactory();
		}
		return preferencesHolderFactory;
	}

	private static ModelSelectionListHolderFactory getMSLFactoryInstance(){
		if ( mslHolderFactory == null ){
			mslHolderFactory = new ModelSelectionListHolderFactory();
		}
		return mslHolderFactory;
	}
	
	private static ModelsRepositoryHolderFactory getModelsRepositoryFactoryInstance(){
		if ( modelsRepoHolderFactory == null ){
			modelsRepoHolderFactory = new ModelsRepositoryHolderFactory();
		}
		return modelsRepoHolderFactory;
	}
	
	private static EventRepositoryHolderFactory getEventRepositoryFactoryInstance(){
		if ( eventRepositoryHolderFactory == null ){
			eventRepositoryHolderFactory = new EventRepositoryHolderFactory();
		}
		return eventRepositoryHolderFactory;
	}
	
	private static StatisticalOverrideHolderFactory getSOverrideFactoryInstance(){
		if ( soverrideHolderFactory == null ){
			soverrideHolderFactory = new StatisticalOverrideHolderFactory();
		}
		return soverrideHolderFactory;
	}
	
	/**
	 * These two fields sit apart from the others but follow the same lazy creation. clear releases
	 * both of them whatever the value of clearSession.
	 */
	private static GoalSeekHolderFactory goalSeekHolderFactory = null;
	private static ModifiedForecastHolderFactory modifiedForecastHolderFactory = null;

	/**
	 * Serves listing, creating and both lookup forms of goal-seek holders, so all four share one
	 * instance between clears.
	 */
	private static GoalSeekHolderFactory getGoalSeekFactoryInstance(){
		if ( goalSeekHolderFactory == null ){
			goalSeekHolderFactory = new GoalSeekHolderFactory();
		}
		return goalSeekHolderFactory;
	}

	/**
	 * Only getModifiedGoalSeekForecast reaches this accessor.
	 */
	private static ModifiedForecastHolderFactory getModifiedForecastFactoryInstance(){
		if ( modifiedForecastHolderFactory == null ){
			modifiedForecastHolderFactory = new ModifiedForecastHolderFactory();
		}
		return modifiedForecastHolderFactory;
	}

	private static ScenarioAnalysisHolderFactory getScenarioAnalysisFactoryInstance(){
		if ( scenarioHolderFactory == null ){
			scenarioHolderFactory = new ScenarioAnalysisHolderFactory();
		}
		return scenarioHolderFactory;
	}
	
	private static RollingSimulationHolderFactory getRollingSimulationHolderFactoryInstance(){
		if ( simulationHolderFactory == null ){
			simulationHolderFactory = new RollingSimulationHolderFactory();
		}
		return simulationHolderFactory;
	}
	
	/**
	 * Session holders survive clear(false) because their factory is only dropped when clearSession
	 * is true.
	 */
	public static ForecastingSessionHolder getSessionHolder(ForecastingSession session) throws ForecastingException{
		// Repeated calls between clear(true) calls reach the same session factory instance.
		return getSessionFactoryInstance().getSessionHolder(session);
	}
	
	/**
	 * Preferences holders are looked up from the session and share its lifetime across clear
	 * calls.
	 */
	public static PreferencesHolder getPreferencesHolder(ForecastingSession session) throws ForecastingException{
		return getPreferencesHolderFactoryInstance().getPreferencesHolder(session);
	}
	
	public static ForecastingProjectHolder getProjectHolder(ForecastingProject project) throws ForecastingException{
		return getProjectFactoryInstance().getProjectHolder(project);
	}
	
	public static ForecastableUnitHolder getUnitHolder(ForecastableUnit unit) throws ForecastingException{
		return getUnitFactoryInstance().getUnitHolder(unit);
	}
	
	/**
	 * The project and data specification overloads go through the same factory instance.
	 */
	public static DataSpecificationHolder getDataSpecHolder(ForecastingProject project) throws ForecastingException{
		return getDataSpecFactoryInstance().getDataSpecHolder(project);
	}
	
	public static DataSpecificationHolder getDataSpecHolder( DataSpecification dataSpec ) throws ForecastingException{
		return getDataSpecFactoryInstance().getDataSpecHolder(dataSpec);
	}
	
	public static FittedModelListHolder getFittedModelListHolder(ForecastableUnit unit) throws ForecastingException{
		return getFittedModelListFactoryInstance().getFittedModelListHolder(unit);
	}
	
	/**
	 * Both hierarchy overloads share one factory, so a project and its data specification are
	 * resolved in the same place.
	 */
	public static ForecastingHierarchyHolder getHierarchyHolder( ForecastingProject project ) throws ForecastingException{
		return getHierarchyFactoryInstance().getHierarchyHolder(project);
	}
	

	public static ForecastingHierarchyHolder getHierarchyHolder( DataSpecification dataSpec ) throws ForecastingException{
		return getHierarchyFactoryInstance().getHierarchyHolder(dataSpec);
	}
	
	
	public static ForecastHolder getBaselineForecastHolder(ForecastableUnit unit) throws ForecastingException{
		// Baseline, reconciled and final forecasts are three separate calls on the one forecast
		// factory. Which forecast each returns for the unit is decided there, not here.
		return getForecastFactoryInstance().getBaselineForecastHolder(unit);
	}
	
	public static ForecastHolder getReconciledForecastHolder(ForecastableUnit unit) throws ForecastingException{
		return getForecastFactoryInstance().getReconciledForecastHolder(unit);
	}
	
	public static ForecastHolder getFinalForecastHolder(ForecastableUnit unit) throws ForecastingException{
		return getForecastFactoryInstance().getFinalForecastHolder(unit);
	}
	
	/**
	 * Resolves the named model through the unit's fitted model list and then delegates to the
	 * FittedModel overload, so both paths use the same forecast factory. A null unit throws
	 * NullPointerException here, before any factory is reached.
	 */
	public static ForecastHolder getForecastHolderForModel( ForecastableUnit unit, String fittedModelName ) throws ForecastingException{
		// The model is found in two steps: the unit's fitted model list, then getFittedModel by
		// name. Whatever that lookup returns is handed unchecked to the FittedModel overload, so a
		// name that does not match is left for the forecast factory to deal with.
		return getForecastHolderForModel(unit.getFittedModelList().getFittedModel(fittedModelName));
	}
	
	/**
	 * periods is passed through unchanged; how it is interpreted is up to the forecast factory.
	 */
	public static ForecastHolder getForecastForScenario(ScenarioAnalysis analysis, int periods) throws ForecastingException{
		// This goes to the forecast factory and not the scenario factory, so clearing the scenario
		// factory does not affect how this forecast is produced.
		return getForecastFactoryInstance().getForecastForScenario(analysis, periods);
	}
	
	public static ForecastHolder getForecastHolderForModel( FittedModel fittedModel ) throws ForecastingException{
		return getForecastFactoryInstance().getForecastHolderForModel(fittedModel);
	}
	
	public static FittedModelHolder getFittedModelHolder( ForecastableUnit unit, String fittedModelName ) throws ForecastingException{
		// Unlike getForecastHolderForModel with a unit and name, this does not resolve the model
		// here. The unit and the name both go to the fitted model factory.
		return getFittedModelFactoryInstance().getFittedModelHolder( unit, fittedModelName );
	}

	public static ModelSelectionListHolder getModelSelectionListHolder(ForecastableUnit unit) throws ForecastingException{
		// Same factory as the two-argument overload below, so both forms are served by one
		// instance until the next clear.
		return getMSLFactoryInstance().getModelSelectionListHolder(unit);
	}

	/**
	 * Lets the caller decide whether integrity is verified; the one-argument overload leaves that
	 * choice to the factory.
	 */
	public static ModelSelectionListHolder getModelSelectionListHolder(ForecastableUnit unit,boolean verifyIntegrity) throws ForecastingException{
		return getMSLFactoryInstance().getModelSelectionListHolder(unit, verifyIntegrity);
	}
	
	public static ModelsRepositoryHolder getModelsRepositoryHolder(ForecastingProject project) throws ForecastingException{
		// A models repository holder can be reached from its project or, in the next method, from
		// the repository itself. Both paths use one factory, so they are released together.
		return getModelsRepositoryFactoryInstance().getModelsRepositoryHolder(project);
	}
	
	public static ModelsRepositoryHolder getModelsRepositoryHolder(ModelsRepository repository) throws ForecastingException{
		return getModelsRepositoryFactoryInstance().getModelsRepositoryHolder(repository);
	}
	
	
	public static EventRepositoryHolder getEventRepositoryHolder(ForecastingProject project) throws ForecastingException{
		// As with models repositories, the project-based and repository-based event lookups share
		// one factory instance.
		return getEventRepositoryFactoryInstance().getEventRepositoryHolder(project);
	}
	
	public static EventRepositoryHolder getEventRepositoryHolder(EventRepository eventRepository) throws ForecastingException{
		return getEventRepositoryFactoryInstance().getEventRepositoryHolder(eventRepository);
	}

	
	public static StatisticalOverrideHolder getStatisticalOverrideHolder(ForecastableUnit unit) throws ForecastingException{
		return getSOverrideFactoryInstance().getStatisticalOverrideHolder(unit);
	}
	
	/**
	 * The getter always returns a factory, so the result is exactly what the scenario factory
	 * returns for the unit.
	 */
	public static ScenarioAnalysisHolder[] getAllScenarios(ForecastableUnit unit) throws ForecastingException{
		
		ScenarioAnalysisHolderFactory saholderFactory = getScenarioAnalysisFactoryInstance();
		// The array starts as null and is returned as it is unless the factory call below replaces
		// it.
		ScenarioAnalysisHolder[] saHolders = null;
		
		if ( saholderFactory != null ){
			saHolders = saholderFactory.getAllScenarios(unit);
		}
		return saHolders;
	}
	
	
	public static ScenarioAnalysisHolder createScenarioAnalysis( ForecastableUnit unit, String scenarioName ) throws ForecastingException{
		// Both this and getScenarioAnalysis take a unit and a scenario name. They differ only in
		// which factory method is called, so the scenario factory decides what each one does with
		// the name.
		return getScenarioAnalysisFactoryInstance().createScenarioAnalysis(unit,scenarioName);
	}
	
	public static ScenarioAnalysisHolder getScenarioAnalysis( ForecastableUnit unit, String scenarioName ) throws ForecastingException{
		return getScenarioAnalysisFactoryInstance().getScenarioAnalysis(unit,scenarioName);
	}
	
	public static ScenarioAnalysisHolder getScenarioAnalysis(ScenarioAnalysis scenario) throws ForecastingException{
		return getScenarioAnalysisFactoryInstance().getScenarioAnalysis(scenario);
	}
	
	public static InputForecastHolder getScenarioInputForecast(ScenarioAnalysis scenario, String inputName) throws ForecastingException{
		// The scenario input forecast comes from the input forecast factory, not the scenario
		// factory. Clearing the scenario factory therefore leaves this path's factory in place
		// until its own field is cleared.
		return getInputForecastFactoryInstance().getScenarioInputForecast(scenario, inputName);
	}
	
	public static GoalSeekHolder[] getAllGoalSeeks(ForecastableUnit unit) throws ForecastingException{
		return getGoalSeekFactoryInstance().getAllGoalSeeks(unit);
	}

	public static GoalSeekHolder createGoalSeekAnalysis( ForecastableUnit unit, String goalSeekName ) throws ForecastingException{
		// The factory method is createGoalSeek, so searches for the name createGoalSeekAnalysis
		// will not find the factory side.
		return getGoalSeekFactoryInstance().createGoalSeek(unit,goalSeekName);
	}

	public static GoalSeekHolder getGoalSeekAnalysis( ForecastableUnit unit, String goalSeekName ) throws ForecastingException{
		return getGoalSeekFactoryInstance().getGoalSeek(unit,goalSeekName);
	}

	public static GoalSeekHolder getGoalSeekAnalysis(GoalSeekingAnalysis analysis) throws ForecastingException{
		// The analysis-based and name-based lookups call differently named overloads of
		// getGoalSeek on the same factory.
		return getGoalSeekFactoryInstance().getGoalSeek(analysis);
	}

	public static InputForecastHolder getGoalSeekInputForecast(GoalSeekingAnalysis analysis, String inputName) throws ForecastingException{
		return getInputForecastFactoryInstance().getGoalSeekInputForecast(analysis, inputName);
	}

	public static ModifiedForecastHolder getModifiedGoalSeekForecast(GoalSeekingAnalysis analysis) throws ForecastingException{
		// The modified forecast is keyed by the goal-seek analysis alone, with no unit or name
		// argument.
		return getModifiedForecastFactoryInstance().getModifiedForecast(analysis);
	}

	public static ForecastHolder[] getSimulationForecasts( RollingSimulation simulation) throws ForecastingException {
		// Simulation forecasts come from the forecast factory, not the rolling simulation factory.
		// They are therefore released when the forecast factory is cleared, even though the
		// simulation factory is a separate field.
		return getForecastFactoryInstance().getSimulationForecasts(simulation);
	}
	
	/**
	 * Forwards to getSimulationHolder; the factory's method name differs from this one.
	 */
	public static RollingSimulationHolder getRollingSimulationHolder( FittedModel fittedModel ) throws ForecastingException{
		// The simulation holder is keyed by a fitted model, not by a unit or a simulation object.
		return getRollingSimulationHolderFactoryInstance().getSimulationHolder(fittedModel);
	}
	
	/**
	 * Calls cleanup on each factory that exists and then nulls its field, so the next request
	 * creates a new factory. Fields still null are skipped, which makes repeated calls harmless.
	 */
	static void clear(boolean clearSession){
		// Each block calls cleanup first and then nulls the field, so the factory can release what
		// it holds while it is still reachable. For example, after clear(false) with the project
		// and session factories both built, getProjectHolder builds a new project factory while
		// getSessionHolder still uses the old session factory.
		if ( dataSpecHolderFactory != null ){
			dataSpecHolderFactory.cleanup();
			dataSpecHolderFactory = null;
		}
		if ( fmodelHolderFactory != null ){
			fmodelHolderFactory.cleanup();
			fmodelHolderFactory = null;
		}
		if ( fmlistHolderFactory != null ){
			fmlistHolderFactory.cleanup();
			fmlistHolderFactory = null;
		}
		if ( unitHolderFactory != null ){
			unitHolderFactory.cleanup();
			unitHolderFactory = null;
		}
		// Clearing this one factory releases every kind of forecast holder served through it,
		// simulation forecasts included.
		if ( forecastHolderFactory != null ){
			forecastHolderFactory.cleanup();
			forecastHolderFactory = null;
		}
		if ( hierarchyHolderFactory != null ){
			hierarchyHolderFactory.cleanup();
			hierarchyHolderFactory = null;
		}
		if ( projectHolderFactory != null ){
			projectHolderFactory.cleanup();
			projectHolderFactory = null;
		}
		// Session and preferences factories are cleared only when clearSession is true. This lets
		// project-level holders be dropped while the session stays.
		if ( clearSession == true && sessionHolderFactory != null ){
			sessionHolderFactory.cleanup();
			sessionHolderFactory = null;
		}
		if ( clearSession == true && preferencesHolderFactory != null ){
			preferencesHolderFactory.cleanup();
			preferencesHolderFactory = null;
		}
		// From here on every block runs whatever the value of clearSession, so everything below is
		// dropped on both kinds of clear.
		if ( mslHolderFactory != null ){
			mslHolderFactory.cleanup();
			mslHolderFactory = null;
		}
		if ( modelsRepoHolderFactory != null ){
			modelsRepoHolderFactory.cleanup();
			modelsRepoHolderFactory = null;
		}
		if ( soverrideHolderFactory != null ){
			soverrideHolderFactory.cleanup();
			soverrideHolderFactory = null;
		}
		if ( eventRepositoryHolderFactory != null ){
			eventRepositoryHolderFactory.cleanup();
			eventRepositoryHolderFactory = null;
		}
		// Releasing this factory affects scenario and goal-seek input forecasts at the same time.
		if ( inputForecastHolderFactory != null ){
			inputForecastHolderFactory.cleanup();
			inputForecastHolderFactory = null;
		}
		if ( scenarioHolderFactory != null ){
			scenarioHolderFactory.cleanup();
			scenarioHolderFactory = null;
		}
		// The two factories declared apart from the rest are handled here, so no field is left out
		// of the reset.
		if ( goalSeekHolderFactory != null ){
			goalSeekHolderFactory.cleanup();
			goalSeekHolderFactory = null;
		}
		if ( modifiedForecastHolderFactory != null ){
			modifiedForecastHolderFactory.cleanup();
			modifiedForecastHolderFactory = null;
		}
		// Simulation holders are cleared last. The forecasts they produced were already released
		// through the forecast factory earlier in this method.
		if ( simulationHolderFactory != null ){
			simulationHolderFactory.cleanup();
			simulationHolderFactory = null;
		}

	}
	
	
}
