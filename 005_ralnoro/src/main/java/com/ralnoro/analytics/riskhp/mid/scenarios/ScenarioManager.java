package com.ralnoro.analytics.riskhp.mid.scenarios;

import com.atomikos.jdbc.nonxa.AtomikosNonXADataSourceBean;
import com.ralnoro.analytics.riskhp.mid.HpRiskConnection;
import com.ralnoro.analytics.riskhp.mid.license.SasProduct;
import com.ralnoro.analytics.riskhp.mid.license.SasProductLicenseDesk;
import com.ralnoro.analytics.riskhp.mid.requests.IntervalRequest;
import com.ralnoro.analytics.riskhp.mid.resources.ResourceLocator;
import com.ralnoro.analytics.riskhp.mid.resources.ResourceType;
import com.ralnoro.analytics.riskhp.mid.results.IntervalResult;
import com.ralnoro.analytics.riskhp.mid.results.Perturbation;
import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorHistory;
import com.ralnoro.analytics.riskhp.mid.results.Scenario;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioHorizon;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioImportInfo;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioResult;
import com.ralnoro.analytics.riskhp.mid.results.VariablePerturbations;
import com.ralnoro.analytics.riskhp.mid.results.VariableRef;
import com.ralnoro.risk.common.MidtierLocker;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.data.JdbcConnectionFactory;
import com.ralnoro.risk.common.foundation.FoundationHelper;
import com.ralnoro.risk.common.mva.ConfiguredMvaConnectionFactory;
import com.ralnoro.risk.common.mva.SasCodeExecutor;
import com.ralnoro.risk.common.util.JdbcHelper;
import com.ralnoro.risk.common.web.RiskSessionHolder;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Provides scenario creation, reading, updating, deleting, importing and exporting of scenarios.
 */
public class ScenarioManager implements ApplicationContextAware, ScenarioLibnameDefinitionProvider {

	//main SAS connections
	private JdbcConnectionFactory<WorkspaceServiceInterface> _jdbcFactory;  //to create JDBC connections to SAS
	private ConfiguredMvaConnectionFactory<WorkspaceServiceInterface> _mvaConnectionFactory; //to create connections to SAS via IOM
	private SasCodeExecutor _executor;

	private ResourceLocator _resourceLocator;
	private AtomikosNonXADataSourceBean _dataSource;
	private String _dataSourceSchemaName = "public"; //postgres default
	private MidtierLocker _locker;

	private ApplicationContext _appContext;

	private SasProductLicenseDesk _licenseDesk;

	private Logger log = Logger.getLogger(ScenarioManager.class);

	//helper methods to create persistance-connections to various targets

	private ConnectionBale_Sas newSasBale() throws Exception{
		return new ConnectionBale_Sas(getSession(), _mvaConnectionFactory, _jdbcFactory);
	}

	private ConnectionBale_Postgres newPostgresBale() throws Exception{
		return new ConnectionBale_Postgres(_dataSource.getConnection());
	}

	/***
	 * Connects the libref and sets the compress option for the session.
	 */
	private void assignLibref_impexp(ConnectionBale_Sas bale, String dir) throws Exception{
		bale.assignDirLibref("_impexp", dir, " COMPRESS=CHAR ");
	}

	private RestPersistor newRestPersistor(HpRiskConnection hprConn) throws Exception{
		RestPersistor persistor = (RestPersistor)_appContext.getBean("scenarioPersistorRest");
		persistor.setHpRiskConnection(hprConn);
		return persistor;
	}

	private SasPersistor newDatasetsPersistor(ConnectionBale bale, HpRiskConnection hprConn) throws Exception{
		SasPersistor persistor = new SasPersistor(bale.getStatement(), getScenLibDef());
		persistor.setupStorage(); //ok to do in repeated calls
		persistor.setHpRiskConnection(hprConn);
		return persistor;
	}

	private PostgresPersistor newPostgresPersistor(ConnectionBale_Postgres bale, HpRiskConnection hprConn) throws Exception{
		PostgresPersistor persistor = new PostgresPersistor(_locker, _executor, bale.getStatement(), _dataSourceSchemaName);
		persistor.setupStorage();	 //ok to do in repeated calls
		persistor.setHpRiskConnection(hprConn);
		return persistor;
	}

	//end helper methods

	
	/**
	 * returns all known scenario metadata.
	 */
	public ScenarioResult getScenarios() throws Exception {
		RestPersistor persistor = newRestPersistor(null);
		return new ScenarioResult( persistor.queryScenariosAndHorizons() );
	}

	public void lock(String s){ _locker.lock(s);}
	public void unlock(String s) { _locker.unlock(s); }

	/*
	 * Public methods with local codebase implementation.
	 */

	private String getScenarioImportExportDir() throws Exception{
		String path = null;

		ResourceInfo resource = _resourceLocator.getResource(getSession(), null, ResourceType.PORTED_SCENARIOS_DIR);
		if( resource != null){
				path = resource.getPath();
				// strip trailing slash or backslash
				if(path != null && (path.endsWith("/") || path.endsWith("\\")) ){
						path = path.substring(0, path.length() - 1);
				}
		}
		if( path == null ){
			throw new ScenarioException(15,
					"Ported Scenarios directory is unknown!");
		}
		return path;
	}

	
	/**
	 * Creates scenarios after validating their labels, modeling and consistency with their baselines.
	 * 
	 * @param persistor Can be <code>null</code>. If not, it is used instead of a new one and interval validation is skipped. If caller needs to
	 * make multiple calls, pass repeatedly in.
	 */
	public ScenarioResult createScenarios( HpRiskConnection hprConn, List<Scenario> scens, RestPersistor persistor) throws Exception{
		if( scens == null || scens.size() == 0){
			return new ScenarioResult( scens );
		}
		boolean isImport = persistor != null;

		if( !isImport ){
			validateIntervals(hprConn, scens);
		}

		if( persistor == null){
			persistor = newRestPersistor(hprConn);
		}
		List<Scenario> existingMetas = persistor.queryScenariosAndHorizons();

		for( Scenario s : scens){
			//check for a label already used by an existing scenario of the same version
			Scenario conflict = findScenWithSameLabel(s, existingMetas);
			if( conflict != null){
				throw new ScenarioException( 6, "Scenario with key " + conflict.getKey() +
								" already exists with label \"" + s.getLabel() + "\"");
			}
			//check for duplicate labels in the set being created
			conflict = findScenWithSameLabel(s, scens); //search current set
			if( conflict != null){
				throw new ScenarioException( 10,
						"Attempting to create more than one scenario with the same label.  Scenario labels are required to be unique.");
			}

			s.validateModelingForCreateOrUpdate();
			validateConsistencyWithBaseline(s, existingMetas);
		}

		persistor.createScenarios(scens);

		return new ScenarioResult( scens );
	}

	/**
	 * Validates a scenario that requires a baseline scenario for non-standalone modeling.
	 */
	private void validateConsistencyWithBaseline(Scenario scen, List<Scenario> existingMetas) throws Exception {
		int baselineKey = scen.getBaselineKey();
		if( baselineKey != -1 ){
			Scenario baseline = Scenario.findScenarioByKey(existingMetas, baselineKey);
			if(baseline == null){
				throw new ScenarioException(1, "No existing scenario found with key " + baselineKey,
						baselineKey);
			}
			validateConsistencyWithBaseline(scen, baseline);
		}
	}

	/**
	 * Validates two scenario definitions to ensure they are using the same horizons and same number of perturbations 
	 * supply when the scen parameter is dependent upon the baseline parameter.
	 */
	private void validateConsistencyWithBaseline(Scenario depScen,
			Scenario baseline) throws ScenarioException {
		if( baseline.getBaselineKey() != -1 ){
			throw new ScenarioException( 10, "Baseline scenario cannot have a baseline scenario");
		}

		if( depScen.getType() != baseline.getType()){
			throw new ScenarioException( 17, "The dependent scenario being created, updated or imported and its baseline scenario are of different types, one is date-based, "
				+ "interval-based or has 0 horizons ... the other must be the same type."	);
		}

		/*
		 * The dependent scenario must have the same horizons as its baseline and, for each risk factor,
		 * one perturbation per baseline horizon (or exactly one if the baseline has no horizons).
		 */
		List<ScenarioHorizon> baseHorzs = baseline.getScenarioHorizons();
		List<ScenarioHorizon> depHorzs = depScen.getScenarioHorizons();
		if( baseHorzs.size() != depScen.getScenarioHorizons().size() ){
			throw new ScenarioException( 17, "Baseline scenario " + baseline.getName() + " and dependent scenario " +
							depScen.getName() + " have different horizon counts and must be the same for the dependent to use the baseline.");
		}

		for( int i = 0; i < baseHorzs.size(); i++){
			ScenarioHorizon baseHorz = baseHorzs.get(i);
			ScenarioHorizon depHorz = depHorzs.get(i);
			if( baseline.isDateBasedScenario() ){
				if( baseHorz.getValue() != depHorz.getValue() ){
					throw new ScenarioException(17, "Baseline scenario " + baseline.getName() + " and dependent scenario " +
									depScen.getName() + " have different horizon definitions and must be the same for the dependent to use the baseline.");
				}
			}else if( baseline.isIntervalBasedScenario() && baseHorz.getHorizonNumber() != depHorz.getHorizonNumber() ){
					throw new ScenarioException(17, "Baseline scenario " + baseline.getName() + " and dependent scenario " +
							depScen.getName() + " have different horizon definitions and must be the same for the dependent to use the baseline.");
			}
		}

		if( baseHorzs.size() == 0){
			//baseline with 0 horizons... ensure dep has just 1 perturbation on each risk factor
			for( VariablePerturbations rfperts : depScen.getVarPerts() ){
				if( rfperts.getPerts().size() != 1 ){ //error
					throw new ScenarioException(17, "Baseline scenario " + baseline.getName() + " has no horizons but dependent scenario " +
							depScen.getName() + " has risk factors being perturbed either 0 or more than 1 time (must be 1): " +
							depScen.toString());
				}
			}
		}else{ //base has horizons... ensure dep has that many perturbations defined for each risk factor
			for( VariablePerturbations rfperts : depScen.getVarPerts() ){
				if( rfperts.getPerts().size() != baseHorzs.size() ){ //error
					throw new ScenarioException(17, "Baseline scenario " + baseline.getName() + " has " + baseHorzs.size() +
					 " horizon(s) but dependent scenario has risk factor " + rfperts.getVariableRef().toString() + " having " +
						rfperts.getPerts().size() + " perturbations.  The number of perturbations for variables must be the same as the number of horizons in the base scenario.");
				}
			}
		}
	}

	
	/**
	 * Copies the scenarios into the local store and runs them on the HPRisk connection.
	 * 
	 * @param hprConn connection used to run the scenarios
	 * @param scens scenarios to activate
	 * @return the activated scenarios
	 * @throws Exception
	 */
	public ScenarioResult activateScenarios(HpRiskConnection hprConn, List<Scenario> scens) throws Exception{
		if( scens == null || scens.size() == 0){
			return new ScenarioResult( scens );
		}

		List<Scenario> scenariosActivated = new ArrayList<Scenario>();

		ConnectionBale_Postgres bale = newPostgresBale();
		try{
			RestPersistor persistor = newRestPersistor( hprConn );
			scens = persistor.queryScenarioDetails( getKeys(scens), true, false);
			addScenariosToLocal(bale, scens, true);
			Integer[] keys = ArrayUtils.toObject( hprConn.runScenarios(scens) );
			//fetch only the metadata back into the "results"
			scenariosActivated = persistor.queryScenarioDetails( Arrays.asList(keys), false, false );
		}finally{
			bale.close();
		}

		return new ScenarioResult( scenariosActivated );
	}

	private List<Scenario> addScenariosToLocal(ConnectionBale_Postgres bale, List<Scenario> scens, boolean update) throws Exception{
		String user = FoundationHelper.getResolvedUserid( getSession() );
		List<Scenario> adds = new ArrayList<Scenario>( scens );
		PostgresPersistor pg = newPostgresPersistor(bale, null);
		List<Scenario> activeScens = pg.getFreshScenarioMeta( getKeys(scens), false, true);
		for( Scenario active : activeScens){
			Scenario scen = Scenario.findScenarioByKey(adds, active.getKey());
			adds.remove(scen);
			if(scen.getUpdatedTime() > active.getUpdatedTime() ){
				pg.updateScenario(scen, scen.getUpdatedTime(), user, false);
			}
		}
		pg.createScenarios(adds, -1); //create the rest
		return adds;
	}

	private static List<Integer> getKeys(List<Scenario> scens){
		List<Integer> keys = new ArrayList<Integer>();
		for(Scenario s : scens){
			Integer key = s.getKey();
			if( !keys.contains(key) ){
				keys.add( key );
			}
		}
		return keys;
	}

	
	/**
	 * Without data reads the detailed scenarios by name and version.
	 */
	public ScenarioResult readScenarios( HpRiskConnection hprConn, List<Scenario> scens, boolean ignoreInvalidKeys) throws Exception{
		if( scens == null || scens.size() == 0){
			return new ScenarioResult( scens );
		}

		List<Scenario> repoScens = new ArrayList<Scenario>();

		RestPersistor persistor = newRestPersistor( hprConn );
		for( Scenario scen : scens){
			repoScens.add( persistor.lookupScenario( scen.getName(), scen.getVersion() ) );
		}

		populateHorizonDates(hprConn, repoScens);

		return new ScenarioResult( repoScens );
	}

	private List<Scenario> readScenariosFromKeys(RestPersistor persistor, HpRiskConnection hprConn, List<Integer> keys, boolean ignoreInvalidKeys) throws Exception{
		List<Scenario> scens = persistor.queryScenarioDetails(keys, false, ignoreInvalidKeys);
		populateHorizonDates(hprConn, scens);
		return scens;
	}

	/**
	 * Populates the horizon date values of all interval based scenarios.
	 * @param hprConn the session to work against to return the dates
	 * @param scens list of scenarios to check for interval based scenarios
	 * @return the passed in scens, with their horizon dates populated
	 */
	public ScenarioResult populateHorizonDates(HpRiskConnection hprConn, List<Scenario> scens) throws Exception{
		//loop through supplied scenarios and collect interval date requests
		List<IntervalRequest> requests = new ArrayList<IntervalRequest>();
		List<Scenario> scenarios = new ArrayList<Scenario>();
		for(Scenario scen : scens){
			if(scen.isIntervalBasedScenario() ){
				int[] intervals = new int[scen.getScenarioHorizons().size()];
				int i = 0;
				for(ScenarioHorizon hor : scen.getScenarioHorizons() ){
					intervals[i++] = hor.getHorizonNumber();
				}
				IntervalRequest request = new IntervalRequest( scen.getInterval(), -1, intervals);
				requests.add(request);
				scenarios.add(scen);
			}
		}

		//if needed, fetch and populate
		if(requests.size() > 0){
			List<IntervalResult> results = hprConn.getIntervalDates(requests);
			for(int i = 0; i < results.size(); i++){
				Scenario scen = scenarios.get(i);
				List<ScenarioHorizon> horizons = scen.getScenarioHorizons();
				IntervalResult result = results.get(i);
				double[] dates = result.getDates();
				for(int hor = 0; hor < horizons.size(); hor++){
					ScenarioHorizon horizon = horizons.get(hor);
					horizon.setValue(dates[hor]);
				}
			}
		}

		return new ScenarioResult(scens);
	}

	
	/**
	 * @param hprConn
	 * @param scens
	 *            scenarios to update
	 * @param persistor
	 *            Can be <code>null</code>. If not, it is used instead of a new one and interval validation is skipped. If caller needs to
	 *            make multiple calls, pass repeatedly in.
	 * @return the updated scenarios
	 */
	public ScenarioResult updateScenarios(HpRiskConnection hprConn, List<Scenario> scens, RestPersistor persistor ) throws Exception {
		if( scens == null || scens.size() == 0){
			return new ScenarioResult( scens );
		}

		boolean isImport = persistor != null;
		if( !isImport ){
			validateIntervals(hprConn, scens);
		}

		List<Scenario> outScens = new ArrayList<Scenario>();

		RiskSession session = getSession();

		if( persistor == null){
			persistor = newRestPersistor( hprConn);
		}

		String user = FoundationHelper.getResolvedUserid( session );
		List<Scenario> existingMetas = persistor.queryScenariosAndHorizons();
		
		//check for a label already used by another existing scenario of the same version
		for( Scenario s : scens ){
			Scenario conflict = findScenWithSameLabelAndDiffKey(s, existingMetas);
			if( conflict != null){
				throw new ScenarioException( 6, "Scenario with key " + conflict.getKey() +
								" already exists with label \"" + s.getLabel() + "\"");
			}
			//check for duplicate labels in set
			conflict = findScenWithSameLabelAndDiffKey(s, scens); //search current list of scenarios
			if( conflict != null){
				throw new ScenarioException( 10,
						"Attempting to update more than one scenario with the same label.  Scenario labels are required to be unique.");
			}
			
		}
		
		for(Scenario scen : scens){
			persistor.updateScenario( scen, user, isImport );
			outScens.add(scen);
		}

		keepLatest(outScens);
		return new ScenarioResult( outScens );
	}

	//Removes duplicate scenarios by key, keeping the last occurrence of each.
	private void keepLatest(List<Scenario> outScens) {
		Set<Integer> seenKeys = new HashSet<Integer>();
		for(int i = outScens.size() - 1; i >= 0; i--){
			Scenario s = outScens.get(i);
			if( !seenKeys.contains( s.getKey() )){
				seenKeys.add( s.getKey() );
			}else{ //remove
				outScens.remove(i);
			}
		}
	}

	/*
	 * Validation helper for imports requirement of considering mini-graphs
	 * when update a baseline and all of its dependents
	 */
	private void validateDependentForCreateOrUpdate(Scenario s, Scenario baseline) throws Exception {
		s.validateModelingForCreateOrUpdate(); //basics
		validateConsistencyWithBaseline(s, baseline); //enforce same horizons, risk factors, versus the base - same validation as create and update
	}

	/*
	 * Helper method to return dependent scens based on the baseline key passed in.
	 * With a connection the full scenarios (with horizon dates) are read, otherwise the metas are returned.
	 */
	private List<Scenario> getDependentScenarios(int baselineScenarioKey,
			RestPersistor persistor, List<Scenario> existingMetas,
			HpRiskConnection hprConnForFullScenarios) throws Exception {
		List<Scenario> depScenMetas = new ArrayList<Scenario>();
		List<Integer> depScenKeys = new ArrayList<Integer>();
		//find all scens with this base scenario
		for(Scenario s : existingMetas){
			if(s.getBaselineKey() == baselineScenarioKey){
				depScenMetas.add( s );
				depScenKeys.add( s.getKey() );
			}
		}
		if( depScenKeys.size() > 0 ){
			if( hprConnForFullScenarios != null){ //fetch scenarios and return those
				return readScenariosFromKeys(persistor, hprConnForFullScenarios, depScenKeys, false);
			}else{ //return the metas
				return depScenMetas;
			}
		}else{
			return new ArrayList<Scenario>(0);
		}
	}

	
	public ScenarioResult deleteScenarios(HpRiskConnection hprConn, List<Scenario> scens) throws Exception {
		if( scens == null || scens.size() == 0){
			return new ScenarioResult( scens );
		}

		RestPersistor persistor = newRestPersistor(hprConn);

		//determine if any of the keys supplied will leave dangling dependent scenarios
		//because their keys that are represented in the baseline scenario key field
		//of any of the other scenarios whose keys were NOT supplied.
		List<Integer> keysToDelete = getKeys(scens);
		for(Integer key : keysToDelete){ //for each key to delete, find out if any scenarios not being deleted depend upon it
			List<Integer> dependentKeys = persistor.getKeysOfDependentScenarios(key);
			for(Integer dKey : dependentKeys){
				if( !keysToDelete.contains(dKey) ){
					ScenarioException e = new ScenarioException(16,
							"Deleting baseline scenario with key " + key + " is not allowed because scenario with key " + dKey + " depends upon it.");
					e.setScenarioKey(key);
					throw e;
				}
			}
		}

		//delete the scenarios found
		persistor.deleteScenarios(keysToDelete);

		//delete from workers
		if( hprConn != null ){
			hprConn.deleteScenarios(scens);
		}

		return new ScenarioResult();
	}

	
	/**
	 * Removes the scenarios from the local store and from the HPRisk connection; the scenario metadata remains.
	 * @param hprConn connection to the HPRisk engine
	 * @param scens Collection of scenarios to be deactivated
	 */
	public ScenarioResult deactivateScenarios(HpRiskConnection hprConn, List<Scenario> scens) throws Exception{
		if( scens == null || scens.size() == 0){
			return new ScenarioResult( scens );
		}
		
		ConnectionBale_Postgres bale = newPostgresBale();
		try{
			deleteScenariosFromLocal(bale, scens);
			hprConn.deleteScenarios(scens);
		}finally{
			bale.close();
		}
		
		return new ScenarioResult(scens);
	}

	private void deleteScenariosFromLocal(ConnectionBale_Postgres bale, List<Scenario> scens) throws Exception{
		PostgresPersistor pg = newPostgresPersistor(bale, null);
		List<Scenario> toDelete = new ArrayList<Scenario>();
		for( Scenario active : pg.getFreshScenarioMeta( getKeys(scens), false, true )){
			toDelete.add( active );
		}
		if( CollectionUtils.isNotEmpty(toDelete) ){
			pg.deleteScenarios( toDelete );
		}
	}

	/**
	 * Parse dataset returning baseline scenarios for user to select for import along with all dependent scenarios that will/should be updated/created upon import.
	 */
	public ScenarioImportInfo getScenarioImportInfo(String datasetName) throws Exception{
		validateDatasetName(datasetName);
		String fqDatasetName = "_impexp." + datasetName;

		ConnectionBale_Sas sasBale = newSasBale();
		return getScenarioImportInfo_internal(fqDatasetName, datasetName, sasBale);
	}

	private ScenarioImportInfo getScenarioImportInfo_internal(String fqDatasetName, String returnedDatasetName, ConnectionBale_Sas sasBale) throws Exception{
		ScenarioImportInfo info = new ScenarioImportInfo();

		try{
			SasPersistor sasPersistor = newDatasetsPersistor(sasBale, null);
			RestPersistor persistor = newRestPersistor( null );

			String portDir = getScenarioImportExportDir();
			assignLibref_impexp(sasBale, portDir);
			lock(portDir);    //lock here so that no one else can remove the dataset while we import it
			try{
				info.setDatasetName(returnedDatasetName);

				List<Scenario> existingMetas = persistor.queryScenariosAndHorizons();
				List<WrappedScenario> wrappedScenarios = sasPersistor.readFatScenarios(fqDatasetName, false);
				ImportData data = partitionImportScenarios(existingMetas, wrappedScenarios);

				//find out what affected things will be through updates to the baselines and their dependents
				List<Scenario> affectedMetas = getAffectedMetasByImporting(persistor, data, existingMetas);

				info.setScenariosAffected(affectedMetas);
				info.setScenariosImported(data.allScenarios);
				info.setScenariosCreated( data.allCreates );
				info.setScenariosUpdated( data.allUpdates);

			}finally{ //unlock
				unlock(portDir); //now that we've (effectively) read the data in, unlock the ported dir
			}
		}finally{
			sasBale.close();
		}

		return info;
	}

	private List<Scenario> getAffectedMetasByImporting(RestPersistor persistor,
			ImportData data, List<Scenario> existingMetas) throws Exception {
		List<Scenario> affected = new ArrayList<Scenario>();
		DependentScenarioUpdater updater = new DependentScenarioUpdater(persistor, null, true);
		for( Scenario updateScen : data.allUpdates ){ //loop through each one
			//get onsystem baseline sentinel object
			Scenario onSysMeta = getNamedScenarioIn(updateScen.getName(), existingMetas);
			List<Scenario> depMetas = getDependentScenarios(onSysMeta.getKey(), persistor, existingMetas, null);
			filterScenariosByName(depMetas, data.allScenarios); //drop dependents that are themselves in the import set
			for(Scenario depMeta : depMetas){  //now check to see if they'd possibly be affected by the import updating
				// the
				// newly updated baseline
				if( updater.isDependentAffectedByImportOfBase(depMeta, updateScen) ){
					affected.add( depMeta );
				}
			}
		}
		return affected;
	}

	/*
	 * Filter scenario metas by names using case insensitive matching
	 */
	private void filterScenariosByName(List<Scenario> filterTheseMetas, List<Scenario> havingTheseNames){
		Set<String> upNames = new HashSet<String>();
		for( Scenario s : havingTheseNames){
			upNames.add( s.getName().toUpperCase() );
		}
		for( int i = filterTheseMetas.size() - 1; i >= 0; i--){
			String upMetaName = filterTheseMetas.get(i).getName().toUpperCase();
			if( upNames.contains( upMetaName)){
				filterTheseMetas.remove(i);
			}
		}
	}

	public ScenarioResult readProcRiskCompatibleScenarios(	HpRiskConnection hprConn, List<String> scenNames, String datasetName, String dir) throws Exception {
		validateDatasetName(datasetName);
		List<Scenario> scens = null;
		ConnectionBale_Sas bale = newSasBale();
		try{
			assignLibref_extscen(bale, dir);
			SasPersistor persistor = newDatasetsPersistor(bale, hprConn);
			scens = persistor.readProcRiskCompatibleScenarios( scenNames, "_extscen." + datasetName);
		}finally{
			bale.close();
		}
		return new ScenarioResult(scens);
	}

	private void assignLibref_extscen(ConnectionBale_Sas bale, String dir)
			throws Exception {
				bale.assignDirLibref("_extscen", dir, " COMPRESS=CHAR ");
	}

	public ScenarioResult writeProcRiskCompatibleScenarios(List<Scenario> scens, String datasetName, String dir, List<String> disallowedScenarioNames) throws Exception {
		validateDatasetName(datasetName);
		ConnectionBale_Sas bale = newSasBale();
		try{
			assignLibref_extscen(bale, dir);

			//the disallowed names are based on what is in the dir as well as the ones passed in
			disallowedScenarioNames = determineCompleteDisallowedScenarioNames(bale.getStatement(), disallowedScenarioNames, datasetName);

			//assign names programmatically
			assignTheNames(scens, disallowedScenarioNames);

			SasPersistor persistor = newDatasetsPersistor(bale, null);
			persistor.writeProcRiskCompatibleScenarios(scens, "_extscen." + datasetName);
		}finally{
			bale.close();
		}

		return new ScenarioResult( scens );
	}

	//lowercase since all proc risk scenario names are lowercase
	private List<String> determineCompleteDisallowedScenarioNames(Statement stmt, List<String> disallowedScenarioNames, String datasetName) throws Exception{
		List<String> out = lower(disallowedScenarioNames);
		ResultSet rs = JdbcHelper.submitQuery(stmt, "select distinct lowcase(scenario_name) AS scenario_name from _extscen." + datasetName + ";");
		while( rs.next() ){
			String name = rs.getString("scenario_name");
			if(name != null){
				out.add( name.trim() );
			}
		}
		return new ArrayList<String>( new HashSet<String>( out ) ); //remove dupes
	}

	private List<String> lower(List<String> strings){
		List<String> out = new ArrayList<String>();
		for( String s: strings){
			out.add( s.toLowerCase() );
		}
		return out;
	}

	private void assignTheNames(List<Scenario> scens, List<String> disallowedScenarioNames) throws Exception{
		for(Scenario s : scens){
			if(s.getName().length() == 0 ){ //assign a name not already taken
				String seed = s.getLabel(); //scenario label
				if( seed.length() == 0){
					seed = "scenario";
				}
				String generatedName = createUniqueScenarioName( disallowedScenarioNames, seed );
				s.setName(generatedName);
				disallowedScenarioNames.add(generatedName);
			}
		}
	}

	/*
	 * Ensure we are just dealing with uppercase values in SAS
	 */
	public void deleteScenarioFromProcRiskCompatibleDataset(String scenNameToDelete, String datasetName, String dir,
			Map<String, Object> inheritedScenarioInfo) throws Exception{
		validateDatasetName(datasetName);
		scenNameToDelete = scenNameToDelete.toUpperCase();
		ConnectionBale_Sas bale = newSasBale();
		try{
			assignLibref_extscen(bale, dir);
			SasPersistor persistor = newDatasetsPersistor(bale, null);
			Scenario inheritedScen = createScenarioFromMap(inheritedScenarioInfo);
			persistor.deleteScenarioFromProcRiskCompatibleDataset( scenNameToDelete, "_extscen." + datasetName, inheritedScen) ;
		}finally{
			bale.close();
		}
	}

	//scenario info broken out into a Map
	@SuppressWarnings("unchecked")
	private Scenario createScenarioFromMap(
			Map<String, Object> inheritedScenarioInfo) {
		if(inheritedScenarioInfo == null){
			return null;
		}
		if( !"SCENARIO".equalsIgnoreCase( getStr(inheritedScenarioInfo,"analysisTypeID")  ) ){
			return null;
		}

		Scenario s = new Scenario();
		s.setDescription( getStr(inheritedScenarioInfo, "longLabel") );
		s.setLabel( getStr(inheritedScenarioInfo, "description")  );
		s.setName( getStr(inheritedScenarioInfo, "name") );

		Object orfs = inheritedScenarioInfo.get("riskFactors");
		if( orfs instanceof List ){
			List<?> rfs = (List<?>)orfs;
			List<VariablePerturbations> varperts = new ArrayList<VariablePerturbations>();
			s.setVarPerts(varperts);
			for(int i = 0; i < rfs.size(); i++){
				Object orf = rfs.get(i);
				if( orf instanceof Map ){ //it better be <String, Object>
					Map<String, Object> rf = (Map<String, Object>)orf;
					Object rfName = rf.get("name");
					Object rfVarType = rf.get("type");
					Object rfChangeType = rf.get("perturbationID");
					Object rfChangeValue = rf.get("shift");

					VariablePerturbations varpert = new VariablePerturbations();
					varperts.add(varpert);
					VariableRef varref = new VariableRef();
					varpert.setVariableRef(varref);

					if( rfName instanceof String){
						varref.setName( (String)rfName );
					}

					if( rfVarType instanceof String){
						String varType = (String)rfVarType;
						if( "RFVAR_VAR".equalsIgnoreCase( varType  )  ){
							varref.setType(201);
						}else if( "RFCURVE_VAR".equalsIgnoreCase( varType  )  ){
							varref.setType(202);
						}else if( "RFCURVE_VAR_VAR".equalsIgnoreCase( varType  )  ){
							varref.setType(201); //risk factors are type var
						}
					}

					if( rfChangeType instanceof String){
						String chgType = (String)rfChangeType;
						if( "ABSOLUTECHANGE".equalsIgnoreCase( chgType  )  ){
							varpert.setPerturbType(2);
						}else if( "RELATIVECHANGE".equalsIgnoreCase( chgType  )  ){
							varpert.setPerturbType(3);
						}else if( "SETTOVALUE".equalsIgnoreCase( chgType  )  ){
							varpert.setPerturbType(1);
						}
					}

					if( rfChangeValue instanceof Double ){
						List<Perturbation> perts = new ArrayList<Perturbation>(1);
						Perturbation p = new Perturbation( ((Double)rfChangeValue).doubleValue() );
						perts.add(p);
						varpert.setPerts(perts);
					}
				}
			}
		}
		return s;
	}

	private String getStr(Map<String, Object> map, String key){
		Object o = map.get(key);
		if( o instanceof String){
			return (String)o;
		}
		return null;
	}

	/**
	 * List scenarios from an uploaded Excel file without importing
	 * 
	 * @param content
	 *            Bytes of the Excel file
	 * @return scenario import information
	 */
	public ScenarioImportInfo listScenariosFromExcel(byte[] content) throws Exception {
		RestPersistor persistor = newRestPersistor(null);

		return persistor.listExcelScenarios(content);
	}

	/**
	 * Import scenarios from an uploaded Excel file.
	 * 
	 * @param hprConn
	 *            HprConnection
	 * @param content
	 *            Bytes of the Excel file
	 * @param readOnly
	 *            not used
	 * @return scenario import information
	 */
	public ScenarioImportInfo importScenariosFromExcel(HpRiskConnection hprConn, byte[] content, boolean readOnly) throws Exception {
		RestPersistor persistor = newRestPersistor(hprConn);
		return persistor.importExcelScenarios(content);

	}

	/**
	 * Import scenarios from a dataset
	 * 
	 * @param hprConn
	 *            HpRiskConnection
	 * @param dsName
	 *            Dataset
	 * @param readOnly
	 *            Make scenarios read only
	 * @return scenario import information
	 */
	public ScenarioImportInfo importScenariosFromDataset(HpRiskConnection hprConn, String dsName, boolean readOnly) throws Exception {
		if(dsName == null || dsName.length() == 0){
			throw new ScenarioException(4, "No import/export filename specified.");
		}

		String fqdsName = dsName;
		if( dsName.indexOf('.') == -1 ){ //not fully qualified
			validateDatasetName(dsName);
			fqdsName = "_impexp." + dsName;
		}

		ConnectionBale_Sas sasBale = newSasBale();

		return importScenariosFromDataset(hprConn, fqdsName, readOnly, sasBale);
	}

	public static ResultSet JUNIT_RESULT_SET_DECORATOR = null;
	public static ResultSet JUNIT_RESULT_SET = null;

	public ScenarioImportInfo importScenarioExcelSpreadsheetBytesToDataset(HpRiskConnection hprConnection,
	                                                                    byte[] bytes, String fileSuffix) throws Exception{

		//first verify we are dealing with a stress license
		_licenseDesk.ensureProductIsLicensed(SasProduct.STRESS);

		//Take the bytes and save them out to a temporary file in the ported scenarios directory.

		String filename = "ScenariosTemp-" + System.currentTimeMillis() + "." + fileSuffix;
		File tempExcelFile = new File( getScenarioImportExportDir(), filename);
		//dump bytes
		FileOutputStream fo = new FileOutputStream(tempExcelFile);
		try{
		fo.write(bytes);
		fo.close();


		log.debug("Created temporary file " + filename);

		//submit job to read the workbook into a SAS dataset
		String outputDataset = "WORK.scenarios_from_excel";
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("INPUT_EXCEL_FILE", tempExcelFile.getCanonicalPath().replace('\\', '/'));
		args.put("OUTPUT_DATASET", outputDataset);
		_executor.execute(getSession(), "excel_scenario_importer", args);

		//get a bale of wire to read stuff out of sas
		ConnectionBale_Sas sasBale = newSasBale();

		return getScenarioImportInfo_internal(outputDataset, outputDataset, sasBale);
		}finally{
			fo.close();
			tempExcelFile.delete();
		}
	}

	public ScenarioImportInfo importScenariosFromDataset(HpRiskConnection hprConn, String fqDatasetName, boolean readOnly, ConnectionBale_Sas sasBale) throws Exception {
		try{
			SasPersistor sasPersistor = newDatasetsPersistor(sasBale, hprConn);
			RestPersistor persistor = newRestPersistor( hprConn );

			String portDir = getScenarioImportExportDir();
			assignLibref_impexp(sasBale, portDir);

			List<Scenario> existingMetas = persistor.queryScenariosAndHorizons();

			lock(portDir);    //lock here so that no one else can remove the dataset while we import it

			List<WrappedScenario> wrappedScenarios = null;
			try{
				wrappedScenarios = sasPersistor.readFatScenarios(fqDatasetName, true);
			}finally{
				unlock(portDir); //now that we've (effectively) read the data in, unlock the ported dir
			}

			//now do the import validation
			ImportData data = partitionImportScenarios(existingMetas, wrappedScenarios);

			//make sure the path is set to top level
			String scenPath = "";
			//apply readOnly flag and scenario paths and check for label uniqueness
			for( WrappedScenario ws : data.wrappedScenarios){
				Scenario s = ws.getScenario();
				s.setPath(scenPath);
				s.setReadOnly(readOnly);
				//check for a label already used by an existing scenario with a different name
				Scenario conflict = findScenWithSameLabelAndDiffName(s, existingMetas);
				if( conflict != null){
					throw new ScenarioException( 6, "Scenario with key " + conflict.getKey() + " and name \"" +  conflict.getName() +
									"\" already exists with label \"" + s.getLabel() + "\"");
				}
				conflict = findScenWithSameLabelAndDiffName(s, data.allScenarios); //search current set
				if( conflict != null){
					throw new ScenarioException( 10, "Attempting to import more than one scenario with the same label.  Scenario labels are required to be unique.");
				}
			}

			//interval names must be valid
			if(hprConn != null){
				validateIntervals(hprConn, data.allScenarios);
			}

			//find the baselines for all
			for( WrappedScenario ws : data.wAllDependents ){
				String baselineName = ws.getBaselineScenarioName();
				Scenario s = ws.getScenario();
				//see if it's in the onsystem collection
				Scenario baseline = getNamedScenarioIn(baselineName, existingMetas);
				if( baseline != null  ){
					//found it onsystem
					s.setBaselineKey( baseline.getKey() );
				}else{  //see if being imported as a baseline now
					baseline = getNamedScenarioIn(baselineName, data.allBaselinesToImport);
					if(baseline == null){
						throw new ScenarioException(14, "Referenced baseline scenario with name " + baselineName + " does not exist in scenario directory or in set of baseline scenarios being imported.");
					}
				}
				ws.setBaseline(baseline);
			}

			//set the keys and filenames for all updatable objects so that persistance knows of the update
			persistor.readKeysAndFilenames( data.allUpdates );

			/*
			 * Validate baseline scenarios modeling before validating the dependent
			 * scenarios against them.
			 */
			for( Scenario s : data.baselinesToUpdate){
				s.validateModelingForCreateOrUpdate();
			}
			for( Scenario s : data.baselinesToCreate){
				s.validateModelingForCreateOrUpdate();
			}

			//create and update dependent validation:
			List<Scenario> dependentsToUpdate = new ArrayList<Scenario>();
			List<Scenario> dependentsToCreate = new ArrayList<Scenario>();

			for(WrappedScenario ws : data.wDependentsToUpdate ){
				validateDependentForCreateOrUpdate(ws.getScenario(), ws.getBaseline()); //validate
				dependentsToUpdate.add( ws.getScenario() );
			}
			for(WrappedScenario ws : data.wDependentsToCreate){
				validateDependentForCreateOrUpdate(ws.getScenario(), ws.getBaseline()); //validate, enforce use case constraints
				dependentsToCreate.add( ws.getScenario() );
			}

			List<Scenario> affectedScenarios = new ArrayList<Scenario>();
			//now that things are in a valid and consistent state, update the baselines
			List<Scenario> updatedAndAffected = updateScenarios(hprConn, data.baselinesToUpdate, persistor).getScenarios();
			affectedScenarios.addAll(getAffectedByUpdates(data.baselinesToUpdate, updatedAndAffected) ); //find dependents that were updated relative to what we passed

			createScenarios(hprConn, data.baselinesToCreate, persistor); // baselines

			//update the dependents to their new baselines (possibly updated, possibly created)
			for( WrappedScenario ws : data.wAllDependents ){
				String baselineName = ws.getBaselineScenarioName();
				Scenario s = ws.getScenario();
				if( s.getBaselineKey() == -1 ){ //was for a NEW baseline in the import set, replace with object with key from create
					Scenario baseline = getNamedScenarioIn(baselineName, data.allBaselinesToImport); //find in the new baselines (that were just created/updated)
					s.setBaselineKey( baseline.getKey() );  //set key
				}
			}

			//with the baseline keys set in the dependents, update or create the dependents
			updatedAndAffected = updateScenarios(hprConn, dependentsToUpdate, persistor).getScenarios(); //updates to dependents - sets affected
			affectedScenarios.addAll( getAffectedByUpdates(dependentsToUpdate, updatedAndAffected) ); //find dependents that were updated relative to what we passed up....
			createScenarios(hprConn, dependentsToCreate, persistor); // created dependents

			//remove duplicates, keeping the latest
			keepLatest(affectedScenarios);

			ScenarioImportInfo info = new ScenarioImportInfo();
			info.setScenariosAffected( affectedScenarios );
			info.setScenariosCreated( data.allCreates );
			info.setScenariosUpdated( data.allUpdates );
			info.setScenariosImported( data.allScenarios );
			info.setDatasetName( fqDatasetName.substring( fqDatasetName.indexOf('.') + 1 ) );
			return info;
		} finally {
			sasBale.close();
		}
	}

	private static Scenario findScenWithSameLabelAndDiffName(Scenario scen, List<Scenario> scens) {
		for( Scenario s : scens ){
			if( s != scen && s.getLabel().equalsIgnoreCase(scen.getLabel())
							&& s.getVersion().equalsIgnoreCase( scen.getVersion() )
							&&!s.getName().equalsIgnoreCase( scen.getName() ) ){
				return s;
			}
		}
		return null;
	}

	private static Scenario findScenWithSameLabelAndDiffKey(Scenario scen, List<Scenario> scens) {
		for( Scenario s : scens ){
			if( s != scen && s.getLabel().equalsIgnoreCase(scen.getLabel())
							&& s.getVersion().equalsIgnoreCase( scen.getVersion() )
							&&s.getKey() != scen.getKey() ){
				return s;
			}
		}
		return null;
	}
	
	private static Scenario findScenWithSameLabel(Scenario scen, List<Scenario> scens) {
		for( Scenario s : scens ){
			if( s != scen && s.getLabel().equalsIgnoreCase(scen.getLabel())
							&& s.getVersion().equalsIgnoreCase( scen.getVersion() )){
				return s;
			}
		}
		return null;
	}

	private List<Scenario> getAffectedByUpdates(List<Scenario> scensAskedToBeUpdated, List<Scenario> scensUpdatedAndAffected) {
		//filter out the ones that were explicitly updated and not affected
		for( Scenario sUpdated : scensAskedToBeUpdated ){
			for( int i = scensUpdatedAndAffected.size() - 1; i >= 0; i-- ){
				Scenario s = scensUpdatedAndAffected.get(i);
				if(sUpdated.getKey() == s.getKey() ){
					scensUpdatedAndAffected.remove(i); //not affected as much as updated
				}
			}
		}
		return scensUpdatedAndAffected;
	}

	//Structure template for import scenario reshuffling
	private ImportData partitionImportScenarios(List<Scenario> existingScenarios, List<WrappedScenario> wrappedScenarios) throws Exception{ 
		//partition imported scenario list into baselines/dependents to create or update
		ImportData data = new ImportData();
		data.wrappedScenarios = wrappedScenarios;

		for( WrappedScenario ws : data.wrappedScenarios){
			String baselineName = ws.getBaselineScenarioName();
			Scenario s = ws.getScenario();
			data.allScenarios.add(s);
			boolean isBaseline = baselineName.length() == 0 ;
			Scenario existingScen =  getNamedScenarioIn(s.getName(), existingScenarios); // see if there is an existing scenario with that name
			boolean exists = existingScen != null;
			if( exists ){ //then we want to update it
				data.allUpdates.add( s );
				//always set to lowercase
				s.setName( s.getName().toLowerCase() );
				//carry over the audit and data source information of the existing scenario
				s.setCreatedByUser( existingScen.getCreatedByUser() );
				s.setCreatedTime(  existingScen.getCreatedTime() );
				s.setUpdatedByUser( existingScen.getUpdatedByUser() );
				s.setUpdatedTime( existingScen.getUpdatedTime() );
				s.setDeprecated( existingScen.getDeprecated() );
				s.setDataSourceName( existingScen.getDataSourceName() );
				s.setDataSourceType( existingScen.getDataSourceType() );
				s.setReason( existingScen.getReason() );
			}else{
				data.allCreates.add( s );
			}
			if( isBaseline ){
				data.allBaselinesToImport.add(s);
				if(exists){ //baseline to update
					data.baselinesToUpdate.add(s);
				}else{ //baseline to create
					data.baselinesToCreate.add(s);
				}
				s.setBaselineKey( -1 ); //clear out any set based on baseline name so that we can validate modeling independently without any extras present
			}else{ //dependent
				data.wAllDependents.add(ws);
				if( exists ){
					data.wDependentsToUpdate.add(ws);
				}else{ //create
					data.wDependentsToCreate.add(ws);
				}
			}
		}
		return data;
	}

	private class ImportData{
		public List<WrappedScenario> wrappedScenarios;
		public List<WrappedScenario> wAllDependents = new ArrayList<WrappedScenario>(); 
		public List<WrappedScenario> wDependentsToCreate = new ArrayList<WrappedScenario>(); 
		public List<WrappedScenario> wDependentsToUpdate= new ArrayList<WrappedScenario>();  
		public List<Scenario> allScenarios = new ArrayList<Scenario>();
		public List<Scenario> allUpdates = new ArrayList<Scenario>();
		public List<Scenario> allCreates = new ArrayList<Scenario>();
		public List<Scenario> allBaselinesToImport = new ArrayList<Scenario>();
		public List<Scenario> baselinesToCreate = new ArrayList<Scenario>();
		public List<Scenario> baselinesToUpdate = new ArrayList<Scenario>(); 
	}

	private Scenario getNamedScenarioIn(String scenName, List<Scenario> scens) {
		for( Scenario s : scens){
			if( scenName.equalsIgnoreCase( s.getName() ) ){
				return s;
			}
		}
		return null;
	}

	/*
	 * Throws exception supplying dataset name is illegal for use in the database
	 */
	private static void validateDatasetName(String name) throws Exception{
		name = name.toLowerCase();
		for(int i = 0; i < name.length(); i++){
			char c = name.charAt(i);
			if( ( c < 'a' || c > 'z') && 
							(( c < '0' || c > '9') || i  <= 0 )
							&& c != '_'){
				throw new ScenarioException( 5, "Invalid data set name specified: " + name);
			}
		}
	}

	/**
	 * Export scenarios to a dataset
	 * 
	 * @param scenarioKeys
	 *            list of scenariokeys
	 * @param datasetName
	 *            dataset name; must be a valid SAS dataset name
	 * 
	 */
	public void exportScenarios(List<Integer> scenarioKeys, String datasetName) throws Exception{
		if(scenarioKeys == null || scenarioKeys.size() == 0){
			return;
		}

		validateDatasetName(datasetName);

		ConnectionBale_Sas sasBale = newSasBale();
		try{
			ConnectionBale_Postgres bale = newPostgresBale();
			try{
				SasPersistor sasPersistor = newDatasetsPersistor(sasBale, null);
				RestPersistor persistor = newRestPersistor( null);

				String portDir = getScenarioImportExportDir();
				assignLibref_impexp(sasBale, portDir);    //assign libref _impexp

				lock(portDir);
				try{
					List<Scenario> scens = persistor.queryScenarioDetails(scenarioKeys, true, false);
					addScenariosToLocal( bale, scens, false );
					sasPersistor.exportFatScens(scens, datasetName);
				}finally{
					unlock(portDir);
				}
			}finally{
				bale.close();
			}
		}finally{
			sasBale.close();
		}
	}

	/**
	 * Get a list of files in the scenario ported dir
	 * 
	 * @return List of Strings - tablenames
	 */
	public List<String> getDataSetNamesInImportExportDir() throws Exception{
		String portDir = getScenarioImportExportDir();
		ConnectionBale_Sas bale = newSasBale();
		List<String> tablesInLib;
		try{
			assignLibref_impexp(bale, portDir);
			lock(portDir);
			try{
				tablesInLib = JdbcHelper.getTablesInLib(bale.getStatement(), "_impexp");
			}finally{
				unlock(portDir);
			}
		}finally{
			bale.close();
		}
		return tablesInLib;
	}

	//end Public methods with local codebase implementation.

	private RiskSession getSession() {
		return RiskSessionHolder.getSession();
	}

	public void setResourceLocator(ResourceLocator resourceLocator) {
		this._resourceLocator = resourceLocator;
	}

	public void setJdbcConnectionFactory( JdbcConnectionFactory<WorkspaceServiceInterface> jdbcFactory  ){
		_jdbcFactory = jdbcFactory;
	}

	public void setConnectionFactory(
			ConfiguredMvaConnectionFactory<WorkspaceServiceInterface> factory) {
		_mvaConnectionFactory = factory;
	}

	private void validateIntervals(HpRiskConnection hprConn,
			List<Scenario> scens) throws Exception {
		Set<String> intervalNames = new HashSet<String>();
		for( Scenario s : scens){
			if( s.getInterval() != null && s.getInterval().length() > 0){
				intervalNames.add( s.getInterval() );
			}
		}

		//get and verify
		if(intervalNames.size() > 0){
			List<IntervalRequest> requests = new ArrayList<IntervalRequest>();
			int[] horizons = {0}; //just 1 horizon, the event date should be all we need
			for(String name : intervalNames){
				requests.add( new IntervalRequest(name, 0.0, horizons) );
			}
			List<IntervalResult> results = hprConn.getIntervalDates(requests);
			for(IntervalResult result : results){
				if(result.getDates().length == 0){
					throw new ScenarioException(20, "Invalid interval name " + result.getIntervalName());
				}
			}
		}
	}

	public void setLicenseDesk(SasProductLicenseDesk licenseDesk) {
		_licenseDesk = licenseDesk;
	}

	public void setDataSource(AtomikosNonXADataSourceBean dataSource) {
		_dataSource = dataSource;
	}

	public AtomikosNonXADataSourceBean getDataSource(){
		return _dataSource;
	}

	public void setDataSourceSchema(String schema){
		_dataSourceSchemaName = schema;
	}

	public String getDataSourceSchema(){
		return _dataSourceSchemaName;
	}

	public void setSasCodeExecutor(SasCodeExecutor executor) {
		this._executor = executor;
	}

	public void setApplicationContext(ApplicationContext context)
			throws BeansException {
		_appContext = context;
	}

	public void setLocker(MidtierLocker locker) {
		_locker = locker;
	}

	private String getRiskFactorHistoryDir() throws Exception{
		ResourceInfo resource = _resourceLocator.getResource(getSession(), null, ResourceType.RF_HISTORY_DIR);
		String path =  resource.getPath();
		if( !path.endsWith("/") && !path.endsWith("\\") ){ //no trailing separator
			path += "/"; //append a forward slash
		}
		return path;
	}

	public RiskFactorHistory getRiskFactorHistory(List<String> rfNames) throws Exception {
		//given the rf names, read them out of history
		for(int i = 0; i < rfNames.size(); i++){
			rfNames.set(i, rfNames.get(i).toLowerCase() );
		}
		ConnectionBale_Sas bale = newSasBale();
		try{
			SasPersistor persistor = newDatasetsPersistor(bale, null);
			String histDir = getRiskFactorHistoryDir();
			bale.assignDirLibref("_rfhist", histDir, null); //rfs dataset libref
			return persistor.getRiskFactorHistory(rfNames, bale);
		}finally{
			bale.close();
		}
	}

	@Override
	public String getScenLibDef() throws Exception {
		return JdbcHelper.getLibnameDefinitionToAccess(this._dataSource, this._dataSourceSchemaName);
	}

	/*
	 * Makes a scenario name from the seed that is at most 32 characters, contains only lowercase letters, digits
	 * and underscores and is not among the disallowed names
	 */
	private String createUniqueScenarioName(List<String> disallowedLowercaseScenarioNames, String seed) throws Exception{
		String name = seed.toLowerCase().trim(); //no bad case
		if(name.length() > 32){
			//truncate to 32 characters
			name = name.substring(0, 32);
		}
		//replace all but alpha, digit, underscore
		StringBuffer buf = new StringBuffer();
		for(int i = 0; i < name.length(); i++){
			char c = name.charAt(i);
			if( ( c < 'a' || c > 'z') &&
							(( c < '0' || c > '9') || i  <= 0 )	&& c != '_'){
				//make the character an underscore for purposes of scenario name
				c = '_';
			}
			buf.append(c);
		}
		name = buf.toString();
		//append digit (counting up) if it already exists
		String basename = name;
		int i = 2;
		while( disallowedLowercaseScenarioNames.contains(name) ){
			String istr = Integer.toString(i);
			int len = basename.length() + istr.length();
			if( len > 32){ //can't go longer than 32 characters...
				name = basename.substring(0, basename.length() - (len - 32) ) + istr;
			}else{
				name = basename + istr;
			}
			i++;
		}
		return name;
	}

}
