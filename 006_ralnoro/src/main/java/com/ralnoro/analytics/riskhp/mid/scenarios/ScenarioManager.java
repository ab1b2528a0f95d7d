/*
 * Scenario storage operations run over either a Postgres table store or SAS datasets in a scenario
 * directory: create, read, update, delete, activate, export, import (including Excel sources),
 * ProcRisk-compatible datasets and risk factor history. isUsingPostgres picks the store on each
 * call. A typical public operation opens a ConnectionBale, builds a ScenarioPersistor on it and
 * takes the scenario-directory lock, which applies only to SAS storage; finally blocks then
 * release the lock and close the bale. Imports read a dataset through a SAS persistor and split
 * its scenarios into baselines and dependents to create or update. After validating them,
 * baselines are updated and created before dependents, so dependents can pick up their baselines'
 * keys. Collaborators come in through Spring setters, and the scenario directory is cached in the
 * RiskSession returned by RiskSessionHolder.
 */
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
import com.ralnoro.text.SASDateTimeFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Fields hold only injected collaborators and configuration; per-user state, the resolved scenario
 * directory, lives in the RiskSession instead. The ScenarioLibnameDefinitionProvider side is
 * served by getScenLibDef.
 */
public class ScenarioManager implements ApplicationContextAware,
		ScenarioLibnameDefinitionProvider {
	// dependencies (injected by Spring), unless otherwise noted
	private JdbcConnectionFactory<WorkspaceServiceInterface> _jdbcFactory;
	/**
	 * Both connection factories are handed to every SAS bale created by newSasBale.
	 */
	private ConfiguredMvaConnectionFactory<WorkspaceServiceInterface> _mvaConnectionFactory;
	private SasCodeExecutor _executor;
	private ResourceLocator _resourceLocator;
	/**
	 * Used for Postgres connections and, through getScenLibDef, to build a libname definition when
	 * there is no scenario path.
	 */
	private AtomikosNonXADataSourceBean _dataSource;
	/**
	 * Passed to the Postgres persistor and to the libname definition; stays "public" unless
	 * setDataSourceSchema is called.
	 */
	private String _dataSourceSchemaName = "public";
	/**
	 * Named locks keyed by a directory path or by "key_reservation"; lock and unlock below just
	 * forward to it.
	 */
	private MidtierLocker _locker;
	/**
	 * Checked only before an Excel workbook is converted to a dataset.
	 */
	private SasProductLicenseDesk _licenseDesk;
	// typical Log4j logger
	private Logger log = Logger.getLogger(ScenarioManager.class);

	/**
	 * Creates a connection bale for the configured scenario storage
	 * (Postgres or SAS).
	 * @return A new connection bale.
	 * @throws Exception.
	 */
	private ConnectionBale newBale() throws Exception {
		// Each Postgres bale wraps a fresh connection from the data source; the caller must close
		// the bale, which every caller here does in a finally block.
		if(isUsingPostgres()) 
			return new ConnectionBale_Postgres(_dataSource.getConnection());
		else {
			// If the directory is unknown, a ScenarioException is thrown before any SAS connection
			// is opened.
			this.getRequiredScenDir();	// resolves (and caches) the scenario directory before use
			return newSasBale(); 
		}
	}

	private ConnectionBale_Sas newSasBale() throws Exception {
		// Opens a SAS bale whatever the configured storage, for callers that must read or write
		// SAS datasets directly.
		return new ConnectionBale_Sas(this.getSession(), _mvaConnectionFactory, _jdbcFactory);
	}
	/**
	 * This creates a libref for the ported scenarios directory
	 * @param bale
	 */
	private void assignLibref_impexp(ConnectionBale_Sas bale, String dir) 
					throws Exception {
		// Dataset names such as "_impexp.shocks" resolve against this libref.
		bale.assignDirLibref("_impexp", dir, " COMPRESS=CHAR ");
	}
	
	/**
	 * Static and mutable, so the default is shared by every instance; the ScenariosInPostgres
	 * property, when set, overrides it.
	 */
	private static boolean DEFAULT_USE_POSTGRES = true;
	/**
	 * Sets the default storage used when the ScenariosInPostgres system
	 * property is not set.
	 */
	public static void usePostgres(boolean value) {
		DEFAULT_USE_POSTGRES = value;
	}
	public static boolean isUsingPostgres() {
		// The property is read on each call rather than cached, so the storage choice can change
		// between calls.
		String systemSetting = System.getProperty("ScenariosInPostgres");
		if(systemSetting != null) {
			// Any other set value counts as false and ignores the default: "yes" or "1" give true,
			// while "false", "0" or "no" give false.
			return "true".equalsIgnoreCase(systemSetting) ||
			"1".equals(systemSetting) ||
			"yes".equalsIgnoreCase(systemSetting);
		}
		
		return DEFAULT_USE_POSTGRES;
	}
	/**
	 * Creates the persistor for the configured scenario storage.
	 * @param bale
	 * @return
	 */
	private ScenarioPersistor newPersistor(ConnectionBale bale,
			HpRiskConnection hprConn) throws Exception {
		return newPersistor(bale, hprConn, false);
	}
	/**
	 * Creates the persistor for the configured scenario storage, or the
	 * datasets persistor if returnSasPersistor is set.
	 * @param bale
	 * @return
	 */
	private ScenarioPersistor newPersistor(ConnectionBale bale,
			HpRiskConnection hprConn, boolean returnSasPersistor) throws Exception {
		ScenarioPersistor persistor;
		// returnSasPersistor forces the SAS persistor even when Postgres is configured; in that
		// case getScenLibDef returns the Postgres libname definition instead of a quoted path.
		if (isUsingPostgres() && !returnSasPersistor) 
			persistor = new ScenarioPersistor_Postgres(_locker, _executor, bale.getStatement(), hprConn, _dataSourceSchemaName);
		else 
			persistor = new ScenarioPersistor_Sas(_locker, _executor, bale.getStatement(), hprConn,
					getScenLibDef(), getScenPath());
		// Storage is set up before the persistor is returned, so callers always get one ready to
		// query.
		persistor.setupStorage();
		return persistor;
	}
	/**
	 * Always returns the SAS datasets persistor.
	 */
	private ScenarioPersistor_Sas newDatasetsPersistor(ConnectionBale bale,
			HpRiskConnection hprConn) throws Exception {
		// The cast holds because returnSasPersistor=true always takes the SAS branch of
		// newPersistor.
		return (ScenarioPersistor_Sas)newPersistor(bale, hprConn, true);
	}
	/**
	 * Reads the metadata of all scenarios.
	 * @return
	 * @throws Exception
	 */
	public ScenarioResult getScenarios() throws Exception {
		// The bale is opened before the try block, so if newBale throws there is nothing to close.
		ConnectionBale bale = newBale();
		List<Scenario> scens;
		try {
			ScenarioPersistor persistor = newPersistor(bale, null);
			// The lock is taken only after the persistor exists; the finally block releases it and
			// closes the bale however the read ends.
			lockScenDir();
			// Every caller in this class passes null keys wherever it needs the set of existing
			// scenarios to compare against.
			scens = getScenarioMetas(null, persistor);
		} finally {
			unlockScenDir();
			bale.close();
		}
		return new ScenarioResult(scens);
	}
	private void lockScenDir() throws Exception {
		// Directory locking applies only to SAS storage; under Postgres both helpers do nothing.
		if (!isUsingPostgres()) this.lock(this.getRequiredScenDir());
	}
	private void unlockScenDir() throws Exception {
		if (!isUsingPostgres()) this.unlock(this.getRequiredScenDir());
	}
	/**
	 * Public so that callers can take the same named locks; the key is any string, here a
	 * directory path or "key_reservation".
	 */
	public void lock(String s) {
		_locker.lock(s);
	}
	public void unlock(String s) {
		_locker.unlock(s);
	}
	
	private List<Scenario> getScenarioMetas(List<Integer> keys, ScenarioPersistor persistor) 
			throws Exception {
		// Horizons are read in a second step and attached to the same scenario objects that the
		// metadata query returned.
		List<Scenario> scens = persistor.queryScenarioMetadataByKey(keys);
		persistor.readAndPopulateHorizons(scens);
		return scens;
	}
	private String getScenPath() throws Exception {
		if (isUsingPostgres()) return "";	// scenario path not used with postgres
		return this.getRequiredScenDir();
	}

	/**
	 * Derived from the class name so the session attribute does not clash with others; public and
	 * non-final.
	 */
	public static String scenDirSessionKey = ScenarioManager.class.toString() + 
		".scenarioDirectory";
	private String getRequiredScenDir() throws Exception {
		// the scenario directory is cached in the session
		RiskSession session = getSession();
		// A cached value is returned without asking the resource locator again, so a later change
		// to the resource path is not seen by a session that has already cached it.
		Object o = session.getAttribute(scenDirSessionKey);
		if(o != null)
			return (String)o;
		
		String scenDir = null;
		ResourceInfo resource = _resourceLocator.getResource(getSession(),
				null, ResourceType.SCENARIO_DIR);
		if(resource != null) {
			scenDir = resource.getPath();
			// Exactly one trailing separator is stripped: "/data/scen/" becomes "/data/scen", but
			// "/data/scen//" becomes "/data/scen/".
			if(scenDir != null && (scenDir.endsWith("/") || scenDir.endsWith("\\")))
				scenDir = scenDir.substring(0, scenDir.length() - 1);
		}
		// A missing resource and a resource with a null path both end here with code 3.
		if(scenDir == null)
			throw new ScenarioException(3, 
					"Scenarios directory is unknown!");
		// Only a successful lookup is cached, so a failed lookup is retried on the next call.
		session.setAttribute(scenDirSessionKey, scenDir);
		return scenDir;
	}
	/**
	 * Trims the path the same way as the scenario directory but never caches it; the resource
	 * locator is asked on every call, and failure is code 15.
	 */
	private String getScenarioImportExportDir() throws Exception {
		String path = null;
		ResourceInfo resource = _resourceLocator.getResource(getSession(),
				null, ResourceType.PORTED_SCENARIOS_DIR);
		if(resource != null) {
			path = resource.getPath();
			if(path != null && (path.endsWith("/") || path.endsWith("\\")))
				path = path.substring(0, path.length() - 1);
		}
		if(path == null)
			throw new ScenarioException(15, 
					"Ported Scenarios directory is unknown!");
		return path;
	}
	/**
	 * Creates the given scenarios, reserving a new unique key for each.
	 * The persistor is supplied when called as part of an import; otherwise
	 * one is created and the interval names are validated.
	 */
	public ScenarioResult createScenarios(HpRiskConnection hprConn,
			List<Scenario> scens, ScenarioPersistor persistor) throws Exception {
		// A null or empty list comes back wrapped as given, possibly null, without opening a bale
		// or taking a lock.
		if(scens == null || scens.size() == 0) {
			return new ScenarioResult(scens);
		}
		// A non-null persistor marks an import; interval names are then left to the import, which
		// checks them only when it has an HP connection.
		boolean isImport = persistor != null;
		if(!isImport)
			validateIntervals(hprConn, scens);
		// interval names are validated only when not importing
		ConnectionBale bale = newBale();
		try {
			if (persistor == null) persistor = newPersistor(bale, hprConn);

			lockScenDir();

			// Each new scenario is checked against stored labels and then against the rest of the
			// batch, both case-insensitively. Creating "Rates Up" while "rates up" is stored gives
			// code 6; two requests both labelled "Shock" give code 10.
			List<Scenario> existingMetas = this.getScenarioMetas(null, persistor);
			for (Scenario s : scens) {
				Scenario conflict = findScenWithSameLabel(s, existingMetas);
				if (conflict != null) 
					throw new ScenarioException(6,
							"Scenario with key " + conflict.getKey() + " already exists with label \"" + s.getLabel() + "\"");
				conflict = findScenWithSameLabel(s, scens);
				if (conflict != null) 
					throw new ScenarioException(10,
							"Attempting to create more than one scenario with the same label.  Scenario labels are required to be unique.");
				// call this here to perform checks before a key is reserved 
				s.validateModelingForCreateOrUpdate();
				// The baseline key must point at a scenario already in storage, not at one created
				// in the same batch.
				validateConsistencyWithBaseline(s, existingMetas);
			}
			String lockid = "key_reservation";
			this.lock(lockid);	// separate lock for the key reservation
			// One reservation covers the whole batch, and its result is handed to createScenarios
			// along with the list.
			int scen_rk = persistor.reserveScenarioKeys(scens.size());
			// The key-reservation lock is held only around the reservation; the directory lock
			// still covers the writes that follow.
			this.unlock(lockid);
			persistor.createScenarios(scens, scen_rk);
		} finally {
			unlockScenDir();
			bale.close();
		}
		return new ScenarioResult(scens); 
	}

	/**
	 * A baseline key of -1 means the scenario has no baseline, and nothing is checked.
	 */
	private void validateConsistencyWithBaseline(Scenario scen, List<Scenario> existingMetas)
		throws Exception {
		int baselineKey = scen.getBaselineKey();
		if (baselineKey != -1) {
			Scenario baseline = ScenarioPersistor.findScenario(existingMetas, baselineKey);
			if (baseline == null) 
				throw new ScenarioException(1,
						"No existing scenario found with key " + baselineKey, baselineKey);
			validateConsistencyWithBaseline(scen, baseline);
		}
	}
	// also used by import process
	private void validateConsistencyWithBaseline(Scenario depScen, Scenario baseline)
		throws ScenarioException {
		// Dependency depth is one: a baseline may not depend on another scenario.
		if (baseline.getBaselineKey() != -1)
			throw new ScenarioException(10,
					"Baseline scenario cannot have a baseline scenario");
		if (depScen.getType() != baseline.getType())
			throw new ScenarioException(17,
					"The dependent scenario being created, updated or imported and its baseline scenario are of different types, "
					+ "one is date-based, interval-based or has 0 horizons ... the other must be the same type.");

		List<ScenarioHorizon> baseHorzs = baseline.getScenarioHorizons();
		List<ScenarioHorizon> depHorzs = depScen.getScenarioHorizons();
		// Counts must match first: a baseline with 3 horizons and a dependent with 2 gives code
		// 17.
		if (baseHorzs.size() != depScen.getScenarioHorizons().size())
			throw new ScenarioException(17,
					"Baseline scenario " + baseline.getName() + " and dependent scenario " + depScen.getName() +
					" have different horizon counts and must be the same for the dependent to use the baseline.");
		
		for (int i = 0; i < baseHorzs.size(); i++) {
			ScenarioHorizon baseHorz = baseHorzs.get(i);
			ScenarioHorizon depHorz = depHorzs.get(i);
			// Date-based baselines compare horizon values (the dates) with exact double equality,
			// and interval-based ones compare horizon numbers; other types are checked only on
			// count.
			if (baseline.isDateBasedScenario()) {
				if (baseHorz.getValue() != depHorz.getValue()) 
					throw new ScenarioException(17,
							"Baseline scenario " + baseline.getName() + " and dependent scenario " + depScen.getName() +
							" have different horizon definitions and must be the same for the dependent to use the baseline.");
			} else if (baseline.isIntervalBasedScenario()) {
				if (baseHorz.getHorizonNumber() != depHorz.getHorizonNumber()) 
					throw new ScenarioException(17,
							"Baseline scenario " + baseline.getName() + " and dependent scenario " + depScen.getName() +
							" have different horizon definitions and must be the same for the dependent to use the baseline.");
			}
		}
		if (baseHorzs.size() == 0) {
			// this spot is reached when no horizons in the base and dep.
			// in order for a baseline to exist on a risk factor, 
			// it needs to be shifted one time only.
			for (VariablePerturbations rfperts : depScen.getVarPerts()) {
				if (rfperts.getPerts().size() != 1) 
					throw new ScenarioException(17,
							"Baseline scenario " + baseline.getName() + " has no horizons "
							+ "but dependent scenario " + depScen.getName() + " has risk factors being perturbed "
							+ "either 0 or more than 1 time (must be 1): " + depScen.toString());
			}
		} else {
			// Every perturbed variable must carry one perturbation per baseline horizon. With 4
			// horizons, a variable with 3 perturbations gives code 17; a dependent with no
			// perturbed variables passes both loops.
			for (VariablePerturbations rfperts : depScen.getVarPerts()) {
				if (rfperts.getPerts().size() != baseHorzs.size()) 
					throw new ScenarioException(17,
							"Baseline scenario " + baseline.getName() + " has " + baseHorzs.size() + " horizon(s) but dependent scenario has "
							+ "risk factor " + rfperts.getVariableRef().toString() + " having " + rfperts.getPerts().size() + " perturbations.  "
							+ "The number of perturbations for variables must be the same as the number of horizons in the base scenario.");
			}
		}
	}
	/**
	 * Activates the given scenarios on the HP risk connection.
	 * @return
	 * @throws Exception
	 */
	public ScenarioResult activateScenarios(HpRiskConnection hprConn, List<Scenario> scens) throws Exception {
		List<Scenario> scensActivated = new ArrayList<Scenario>();
		if(scens == null || scens.size() == 0) {
			return new ScenarioResult(scens);
		}
		ConnectionBale bale = newBale();
		try {
			ScenarioPersistor persistor = newPersistor(bale, hprConn);
			lockScenDir();
			// Metadata is re-read under the lock and replaces the caller's objects, with duplicate
			// keys removed by getKeys.
			scens = persistor.getFreshScenarioMeta(getKeys(scens), true, false);	
			// Only scenarios whose keys the HP connection returns are kept, in the order it
			// returns them.
			int[] keys = hprConn.runScenarios(scens); 
			// find the metadata matching the returned scenario keys
			for(int i = 0; i < keys.length; i++) {
				Scenario scenario = ScenarioPersistor.findScenario(scens, keys[i]);
				scensActivated.add(scenario);
			}
			// The activated entries are merged with the full stored data only after the run.
			scensActivated = persistor.readAndMergeThinScenarios(scensActivated);
		} finally {
			this.unlockScenDir();
			bale.close();
		}
		return new ScenarioResult(scensActivated);
	}
	/**
	 * Removes duplicates while keeping first-seen order: keys [5, 3, 5] become [5, 3].
	 */
	private static List<Integer> getKeys(List<Scenario> scens) {
		List<Integer> keys = new ArrayList<Integer>();
		for(Scenario s : scens) {
			Integer key = s.getKey();
			if(!keys.contains(key))
				keys.add(key);
		}
		return keys;
	}
	/**
	 * ignoreInvalidKeys is passed straight to getFreshScenarioMeta.
	 */
	public ScenarioResult readScenarios(HpRiskConnection hprConn, List<Scenario> scens,
			boolean ignoreInvalidKeys) throws Exception {
		if(scens == null || scens.size() == 0) {
			return new ScenarioResult(scens);
		}
		List<Integer> keys = getKeys(scens);
		ConnectionBale bale = newBale();
		try {
			ScenarioPersistor persistor = newPersistor(bale, hprConn);
			this.lockScenDir();
			scens = readScenariosFromKeys(persistor, hprConn, keys, ignoreInvalidKeys);
		} finally {
			this.unlockScenDir();
			bale.close();
		}
		return new ScenarioResult(scens);
	}
	// subset of code factored out of read scenarios, also used
	// to read the dependent scenarios of a baseline
	private List<Scenario> readScenariosFromKeys(ScenarioPersistor persistor, HpRiskConnection hprConn,
			List<Integer> keys, boolean ignoreInvalidKeys) throws Exception {
		// Fresh metadata is read, merged with the stored scenario data, and then the horizon dates
		// are filled in from the HP connection.
		List<Scenario> scens = persistor.getFreshScenarioMeta(keys, false, ignoreInvalidKeys);
		scens = persistor.readAndMergeThinScenarios(scens);
		// hprConn must be non-null whenever an interval-based scenario is among the results,
		// because populateHorizonDates calls it.
		this.populateHorizonDates(hprConn, scens);
		return scens;
	}
	/**
	 * Sets the horizon dates of interval-based scenarios.
	 */
	public ScenarioResult populateHorizonDates(HpRiskConnection hprConn, List<Scenario> scens) 
			throws Exception {
		// get interval dates
		List<IntervalRequest> requests = new ArrayList<IntervalRequest>();
		List<Scenario> scenarios = new ArrayList<Scenario>();
		for (Scenario scen : scens) {
			// interval dates are requested for interval based scenarios ...
			// but they are not requested for date based scenarios since the horizon value 
			// is supposed to be the date
			if (scen.isIntervalBasedScenario()) { 
				// Horizon numbers are collected in list order, so dates line up with horizons by
				// position.
				int [] intervals = new int[scen.getScenarioHorizons().size()];
				int i = 0;
				for (ScenarioHorizon hor : scen.getScenarioHorizons()) {
					intervals[i++] = hor.getHorizonNumber();
				}
				IntervalRequest request = new IntervalRequest(scen.getInterval(),
						-1, intervals);
				requests.add(request);
				// scenarios is kept parallel to requests: result i is applied to scenario i, which
				// needs exactly one result per request, in request order.
				scenarios.add(scen);
			}
		}
		if(requests.size() > 0) {
			List<IntervalResult> results = hprConn.getIntervalDates(requests);
			for(int i = 0; i < results.size(); i++) {
				Scenario scen = scenarios.get(i);
				List<ScenarioHorizon> horizons = scen.getScenarioHorizons();
				IntervalResult result = results.get(i);
				double[] dates = result.getDates();
				for(int hor = 0; hor < horizons.size(); hor++) {
					ScenarioHorizon horizon = horizons.get(hor);
					// Each result must carry at least as many dates as its scenario has horizons;
					// each date overwrites that horizon's value.
					horizon.setValue(dates[hor]);
				}
			}
		}
		// Date-based scenarios and scenarios with no horizons pass through unchanged; the caller's
		// list is changed in place and returned.
		return new ScenarioResult(scens);
	}
	/**
	 * Updates the given scenarios.  Dependent scenarios may be updated
	 * as well when their baselines are updated.
	 * @param scen
	 * @return a result with the scenario as modified by the update and
	 * any dependent scenarios affected.
	 */
	public ScenarioResult updateScenarios(HpRiskConnection hprConn,
			List<Scenario> scens, ScenarioPersistor persistor) throws Exception {
		if(scens == null || scens.size() == 0) {
			return new ScenarioResult(scens);
		}
		
		boolean isImport = persistor != null;
		if(!isImport)
			this.validateIntervals(hprConn, scens);
		// interval names are validated only when not importing
		List<Scenario> outScens = new ArrayList<Scenario>();
		RiskSession session = this.getSession();
		ConnectionBale bale = newBale();
		try {
			if (persistor == null) persistor = this.newPersistor(bale, hprConn);
			lockScenDir();
			// One SAS datetime and one user are stamped on every update in the batch, dependents
			// included.
			double time = SASDateTimeFormat.javaDateToSASDateTime(System.currentTimeMillis());
			String user = FoundationHelper.getResolvedUserid(session);
			List<Scenario> existingMetas = this.getScenarioMetas(null, persistor);
			Map<Scenario,List<Scenario>> scenToDependents = new HashMap<Scenario,List<Scenario>>();
			for (Scenario s : scens) {
				// Compared by key rather than identity so that a scenario may keep its own label.
				// Relabelling key 7 as "Base" while key 9 holds "base" gives code 6.
				Scenario conflict = findScenWithSameLabelAndDiffKey(s, existingMetas);
				if (conflict != null) 
					throw new ScenarioException(6,
							"Scenario with key " + conflict.getKey() + " already exists with label \"" + s.getLabel() + "\"");
				conflict = findScenWithSameLabelAndDiffKey(s, scens);
				if (conflict != null) 
					throw new ScenarioException(10,
							"Attempting to update more than one scenario with the same label.  Scenario labels are required to be unique.");
				// Every scenario in the batch is validated before any write, so a failed check
				// leaves storage untouched.
				List<Scenario> dependentScenarios = validateForUpdate(s, persistor, existingMetas, 
						isImport, hprConn);
				scenToDependents.put(s, dependentScenarios);
			}
			DependentScenarioUpdater updater = new DependentScenarioUpdater(persistor, time, user, isImport);
			// Now actually do the updates.
			for (Scenario scen : scens) {
				persistor.updateScenario(scen, time, user, isImport);
				outScens.add(scen);
				List<Scenario> dependentScenarios = scenToDependents.get(scen);
				// Dependents were collected before any write in this batch, so the list reflects
				// storage as it was before the updates.
				for (Scenario depScen : dependentScenarios) {
					// Only dependents that the updater reports as changed are returned.
					if (updater.updateDependentScenario(depScen, scen)) {
						outScens.add(depScen);
					}
				}
			}
			// A scenario may appear both as a request and as a dependent of another request; only
			// the last occurrence of each key is kept.
			keepLatest(outScens);
		} finally {
			unlockScenDir();
			bale.close();
		}
		return new ScenarioResult(outScens);  
	}
	/**
	 * Walks backwards so that the last occurrence of each key survives and removals do not shift
	 * entries not yet visited. Keys [4, 7, 4] become [7, 4].
	 */
	private void keepLatest(List<Scenario> outScens) {
		Set<Integer> seenKeys = new HashSet<Integer>();
		for (int i = outScens.size() - 1; i >= 0; i--) {
			Scenario s = outScens.get(i);
			if (!seenKeys.contains(s.getKey())) {
				seenKeys.add(s.getKey());
			} else {
				outScens.remove(i);
			}
		}
	}
	private List<Scenario> validateForUpdate(Scenario scen, ScenarioPersistor persistor,
			List<Scenario> existingMetas, boolean isImport, HpRiskConnection hprConn) 
		throws Exception {
		// Order of checks: modelling, baseline consistency, chain depth, existence, read-only and
		// staleness, then that every dependent is writable.
		scen.validateModelingForCreateOrUpdate();
		validateConsistencyWithBaseline(scen, existingMetas);
		validateInheritanceChainOnUpdate(scen, existingMetas);
		assertUpdatable(scen, existingMetas, isImport);
		// With an HP connection the dependents are fully read, horizon dates included; without one
		// only their metadata is returned.
		List<Scenario> dependentsPerhapsNeedingUpdated = getDependentScenarios(scen.getKey(), persistor, existingMetas,
				hprConn);
		for (Scenario s : dependentsPerhapsNeedingUpdated)
			assertWritable(s);
		return dependentsPerhapsNeedingUpdated;
	}
	private void validateInheritanceChainOnUpdate(Scenario scen, List<Scenario> existingMetas) 
		throws Exception {
		// A scenario that gains a baseline may not itself be a baseline. Giving key 5 a baseline
		// while key 8 depends on 5 gives code 10.
		if (scen.getBaselineKey() != -1) {
			int key = scen.getKey();
			for (Scenario s : existingMetas) {
				if (s.getBaselineKey() == key) 
					throw new ScenarioException(10,
							"An attempt is being made to make a scenario dependency chain longer than what is supported.");
			}
		}
		if (scen.getKey() == scen.getBaselineKey()) 
			throw new ScenarioException(10,
					"Cannot update a scenario to be have itself as its baseline scenario.");
	}
	private void validateDependentForCreateOrUpdate(Scenario s,
			Scenario baseline) throws Exception {
		s.validateModelingForCreateOrUpdate(); 
		validateConsistencyWithBaseline(s, baseline);
	}
	private void assertUpdatable(Scenario scen, List<Scenario> onDiskMetas, boolean isImport) 
		throws Exception {
		// Unless importing, the caller's updated time must exactly equal the stored one; a
		// scenario changed since it was read gives code 21.
		Scenario onDiskScen = ScenarioPersistor.findScenario(onDiskMetas, scen.getKey());
		if(onDiskScen == null) {
			throw new ScenarioException(1, 
					"Attempting to update a scenario that does not exist.  Key " + scen.getKey() 
					+ " does not exist.");
		} else {
			assertWritable(onDiskScen);
			if(!isImport) {
				if(onDiskScen.getUpdatedTime() != scen.getUpdatedTime())
					throw new ScenarioException(21, 
							"Attempting to update a scenario that has been updated on disk since the scenario was read.");
			}
		}
	}
	private void assertWritable(Scenario s) throws ScenarioException {
		if(s.getReadOnly()) 
			throw new ScenarioException(
					"Operation would require updating a scenario that is marked read-only.  "
					+ "Scenario is " + s.toString());
	}
	private List<Scenario> getDependentScenarios(int baselineScenarioKey,
			ScenarioPersistor persistor, List<Scenario> existingMetas,
			HpRiskConnection hprConnForFullScenarios) 
		throws Exception {
		List<Scenario> depScenMetas = new ArrayList<Scenario>();
		List<Integer> depScenKeys = new ArrayList<Integer>();
		for (Scenario s : existingMetas) {
			// Dependents are found from the baseline keys in the metadata passed in, not by asking
			// the persistor.
			if (s.getBaselineKey() == baselineScenarioKey) {
				depScenMetas.add(s);
				depScenKeys.add(s.getKey());
			}
		}
		if (depScenKeys.size() > 0) {
			if (hprConnForFullScenarios != null) {
				return readScenariosFromKeys(persistor, hprConnForFullScenarios, depScenKeys, 
						false);
			} else {
				return depScenMetas;
			}
		} else {
			// The result is never null, so callers can loop over it directly.
			return new ArrayList<Scenario>(0);
		}
	}
	public ScenarioResult deleteScenarios(HpRiskConnection hprConn, 
			List<Scenario> scens) throws Exception {
		if(scens == null || scens.size() == 0) 
			return new ScenarioResult(scens);
		List<Integer> keysToDelete = getKeys(scens);
		ConnectionBale bale = newBale();
		try {
			ScenarioPersistor persistor = newPersistor(bale, hprConn);
			lockScenDir();
			for (Integer key : keysToDelete) {
				// A baseline may be deleted only if all of its dependents are in the same request.
				// Deleting [2] while 6 depends on 2 gives code 16 tagged with key 2; deleting [2,
				// 6] passes.
				List<Integer> dependentKeys = persistor.getKeysOfDependentScenarios(key);
				for (Integer dKey : dependentKeys) {
					if (!keysToDelete.contains(dKey)) {
						ScenarioException e = new ScenarioException(16,
								"Deleting baseline scenario with key " + key + " is not allowed because scenario with"
								+ " key " + dKey + " depends upon it.");
						e.setScenarioKey(key);
						throw e;
					}
				}
			}
			scens = persistor.getFreshScenarioMeta(keysToDelete, false, false);
			persistor.deleteScenarios(scens);
		} finally {
			unlockScenDir();
			bale.close();
		}
		// The HP connection is updated after the storage delete and outside the lock; a null
		// hprConn skips this step.
		if(hprConn != null)
			hprConn.deleteScenarios(scens);
		return new ScenarioResult();	// return an empty scenario result
	}
	// removes the scenarios from the HP risk connection without deleting them from storage
	public ScenarioResult deactivateScenarios(HpRiskConnection hprConn, List<Scenario> scens) 
			throws Exception {
		if(scens == null || scens.size() == 0) {
			return new ScenarioResult(scens);
		}
		// Touches neither storage nor locks; hprConn must be non-null.
		hprConn.deleteScenarios(scens);
		return new ScenarioResult(scens);
	}
	public ScenarioImportInfo getScenarioImportInfo(String datasetName) throws Exception {
		// The name is validated before it is qualified with the "_impexp" libref.
		validateDatasetName(datasetName);
		String fqDatasetName = "_impexp." + datasetName;
		ConnectionBale_Sas sasBale = this.newSasBale();
		return getScenarioImportInfo_internal(fqDatasetName, datasetName, sasBale);
	}
	/**
	 * Builds a preview of an import without writing anything. The finally blocks release, in
	 * reverse order, the port-directory lock, the scenario-directory lock, the storage bale and
	 * the SAS bale.
	 */
	private ScenarioImportInfo getScenarioImportInfo_internal(String fqDatasetName, String returnedDatasetName,
			ConnectionBale_Sas sasBale) throws Exception {
		ScenarioImportInfo info = new ScenarioImportInfo();
		try {
			ConnectionBale bale = newBale();
			try {
				// The SAS persistor reads the source dataset, while the configured persistor
				// supplies the stored metadata it is compared against.
				ScenarioPersistor sasPersistor = newDatasetsPersistor(sasBale, null);
				ScenarioPersistor persistor = newPersistor(bale, null);
				this.lockScenDir();
				try {
					String portDir = this.getScenarioImportExportDir();
					// The libref is assigned on the SAS bale before the port directory is locked;
					// the dataset read goes through that libref.
					this.assignLibref_impexp(sasBale, portDir);
					this.lock(portDir);
					try {
						info.setDatasetName(returnedDatasetName);
						List<Scenario> existingMetas = this.getScenarioMetas(null, persistor);
						List<ScenarioPersistor.WrappedScenario> wrappedScenarios = 
								sasPersistor.readFatScenarios(fqDatasetName, false); // interval dates are not read here
						ImportData data = this.partitionImportScenarios(
								existingMetas, wrappedScenarios);
						// Affected scenarios are stored dependents of scenarios the import would
						// update, judged changed by the updater, leaving out dependents that are
						// themselves in the import.
						List<Scenario> affectedMetas = this.getAffectedMetasByImporting(persistor, data,
								existingMetas);
						info.setScenariosAffected(affectedMetas);
						info.setScenariosImported(data.allScenarios);
						info.setScenariosCreated(data.allCreates);
						info.setScenariosUpdated(data.allUpdates);
					} finally {
						this.unlock(portDir);
					}
				} finally {
					this.unlockScenDir();
				}
			} finally {
				bale.close();
			}
		} finally {
			sasBale.close();
		}
		return info;
	}
	private List<Scenario> getAffectedMetasByImporting(final ScenarioPersistor persistor,
			final ImportData data, final List<Scenario> existingMetas)
			throws Exception {
		List<Scenario> affected = new ArrayList<Scenario>();
		DependentScenarioUpdater updater = 
			new DependentScenarioUpdater(persistor, 0, null, true);
		for (Scenario updateScen : data.allUpdates) {
			// Entries in allUpdates were matched to stored scenarios by name during partitioning,
			// so this lookup finds one.
			Scenario onSysMeta = this.getNamedScenarioIn(updateScen.getName(), existingMetas);
			List<Scenario> depMetas = this.getDependentScenarios(onSysMeta.getKey(), persistor,
					existingMetas, null);
			// filter out dependents by those that are to be imported 
			this.filterScenariosByName(depMetas, data.allScenarios);
			for (Scenario depMeta : depMetas) {
				if (updater.isDependentAffectedByImportOfBase(depMeta, updateScen))
					affected.add(depMeta);
			}
		}
		return affected;
	}
	private void filterScenariosByName(List<Scenario> filterTheseMetas,
			List<Scenario> havingTheseNames) {
		// Matches case-insensitively by upper-casing both sides, and removes matches in place
		// walking backwards.
		Set<String> upNames = new HashSet<String>();
		for(Scenario s:havingTheseNames)
			upNames.add(s.getName().toUpperCase());
		for(int i = filterTheseMetas.size() - 1; i >= 0; i--) {
			String upMetaName = filterTheseMetas.get(i).getName().toUpperCase();
			if(upNames.contains(upMetaName))
				filterTheseMetas.remove(i);
				
		}
	}
	/**
	 * Reads the named scenarios from a ProcRisk-compatible dataset in the given directory.
	 * @param hprConn
	 * @param scenNames
	 * @param datasetName
	 * @param dir
	 * @return
	 */
	public ScenarioResult readProcRiskCompatibleScenarios(HpRiskConnection hprConn, 
			List<String> scenNames, String datasetName, String dir) 
		throws Exception {
		List<Scenario> scens = null;
		// No scenario-directory lock is taken, since only the external directory under "_extscen"
		// is read.
		ConnectionBale_Sas bale = this.newSasBale();
		try {
			this.assignLibref_extscen(bale, dir);
			ScenarioPersistor persistor = newDatasetsPersistor(bale, hprConn);
			scens = persistor.readProcRiskCompatibleScenarios(scenNames, "_extscen." + datasetName);
		} finally {
			bale.close();
		}
		return new ScenarioResult(scens);
	}
	private void assignLibref_extscen(ConnectionBale_Sas bale, String dir)
			throws Exception {
		// A second libref for arbitrary directories, with the same COMPRESS=CHAR option as
		// "_impexp".
		bale.assignDirLibref("_extscen", dir, " COMPRESS=CHAR ");
	}
	/**
	 * Writes scenarios to a ProcRisk-compatible dataset in the given directory,
	 * generating names for scenarios that have none.
	 * @param scens
	 * @param datasetName
	 * @param dir
	 * @param disallowedScenarioNames
	 * @return
	 */
	public ScenarioResult writeProcRiskCompatibleScenarios(final List<Scenario> scens,
			String datasetName, String dir, List<String> disallowedScenarioNames) throws Exception {
		ConnectionBale_Sas bale = this.newSasBale();
		try {
			this.assignLibref_extscen(bale, dir);
			// put in all scenarios names already in the dataset.
			disallowedScenarioNames = this.determineCompleteDisallowedScenarioNames(
					bale.getStatement(), disallowedScenarioNames, datasetName);
			// Names are generated only after the full set of forbidden names is known, so a new
			// name clashes neither with the caller's list nor with the dataset.
			this.assignTheNames(scens, disallowedScenarioNames);
			ScenarioPersistor persistor = newDatasetsPersistor(bale, null);
			persistor.writeProcRiskCompatibleScenarios(scens, "_extscen." + datasetName);
		} finally {
			bale.close();
		}
		return new ScenarioResult(scens);
	}
	private List<String> determineCompleteDisallowedScenarioNames(
			Statement stmt, List<String> disallowedScenarioNames, String datasetName) 
			throws Exception {
		// Builds a lower-cased copy, leaving the caller's list untouched, adds the trimmed
		// lower-case names already in the dataset, and removes duplicates through a HashSet, which
		// loses the order. Caller ["Base"] with dataset names "base " and "shock" gives {"base",
		// "shock"}.
		List<String> out = lower(disallowedScenarioNames);
		ResultSet rs = JdbcHelper.submitQuery(stmt, "select distinct lowcase(" + 
				"scenario_name) AS scenario_name from _extscen." + 
				datasetName + ";");
		while(rs.next()) {
			String name = rs.getString("scenario_name");
			if(name != null)
				out.add(name.trim());
		}
		return new ArrayList<String>(new HashSet<String>(out));
	}
	private List<String> lower(List<String> strings) {
		List<String> out = new ArrayList<String>();
		for(String s:strings)
			out.add(s.toLowerCase());
		return out;
	}
	private void assignTheNames(List<Scenario> scens,
			List<String> disallowedScenarioNames) throws Exception{
		for(Scenario s:scens) {
			// Only empty names are generated, seeded from the label or else "scenario". Each new
			// name is added to the forbidden list so later scenarios in the batch cannot take it;
			// names are set on the caller's scenarios.
			if(s.getName().length() == 0) {
				String seed = s.getLabel();
				if(seed.length() == 0)
					seed = "scenario";
				String generatedName = ScenarioPersistor.createUniqueScenarioName(disallowedScenarioNames, seed);
				s.setName(generatedName);
				disallowedScenarioNames.add(generatedName);
			}
		}
	}
	public void deleteScenarioFromProcRiskCompatibleDataset(String scenNameToDelete, 
			String datasetName, String dir, Map<String,Object> inheritedScenarioInfo) throws Exception {
		// The name is upper-cased before the persistor sees it.
		scenNameToDelete = scenNameToDelete.toUpperCase();

		ConnectionBale_Sas bale = this.newSasBale();
		try {
			this.assignLibref_extscen(bale, dir);
			ScenarioPersistor persistor = newDatasetsPersistor(bale, null);
			// A null map, or one whose type is not SCENARIO, yields a null inherited scenario for
			// the persistor.
			Scenario inheritedScen = this.createScenarioFromMap(
					inheritedScenarioInfo);
			persistor.deleteScenarioFromProcRiskCompatibleDataset(scenNameToDelete, 
					"_extscen." + datasetName, inheritedScen);
		} finally {
			bale.close();
		}
	}
	/** 
	 * @param inheritedScenarioInfo may be null
	 * @return a scenario or null, guaranteed to be non-null if inheritedScenarioInfo is
	 * non-null EXCEPT in the case where the scenario is not of type SCENARIO.
	 */
	private Scenario createScenarioFromMap(Map<String, Object> inheritedScenarioInfo) {
		if(inheritedScenarioInfo == null)
			return null;
		// Any analysisTypeID other than "SCENARIO", compared case-insensitively, returns null even
		// when a map is supplied.
		if(!"SCENARIO".equalsIgnoreCase(this.getStr(inheritedScenarioInfo,
				"analysisTypeID")))
			return null;
		Scenario s = new Scenario();
		// Fields cross over: longLabel becomes the description and description becomes the label.
		s.setDescription(this.getStr(inheritedScenarioInfo, "longLabel"));
		s.setLabel(this.getStr(inheritedScenarioInfo, "description"));
		s.setName(this.getStr(inheritedScenarioInfo, "name"));
		Object orfs = inheritedScenarioInfo.get("riskFactors");
		// List entries that are not maps are skipped; values of the wrong Java type are left unset
		// on the VariablePerturbations.
		if(orfs instanceof List) {
			List rfs = (List)orfs;
			List<VariablePerturbations> varperts = new ArrayList<VariablePerturbations>();
			s.setVarPerts(varperts);
			for(int i = 0; i < rfs.size(); i++) {
				Object orf = rfs.get(i);
				if(orf instanceof Map) {
					Map rf = (Map)orf;
					Object rfName = rf.get("name");
					Object rfVarType = rf.get("type");
					Object rfChangeType = rf.get("perturbationID");
					Object rfChangeValue = rf.get("shift");
					VariablePerturbations varpert = new VariablePerturbations();
					varperts.add(varpert);
					VariableRef varref = new VariableRef();
					varpert.setVariableRef(varref);
					if(rfName instanceof String)
						varref.setName((String)rfName);
					if(rfVarType instanceof String) {
						String varType = (String)rfVarType;
						// reverse mapping of the variable type names
						if("RFVAR_VAR".equalsIgnoreCase(varType)) {
							varref.setType(201);
						} else if("RFCURVE_VAR".equalsIgnoreCase(varType)) {
							varref.setType(202);
						} else if("RFCURVE_VAR_VAR".equalsIgnoreCase(varType)) {
							varref.setType(201);
						}
					}
					if(rfChangeType instanceof String) {
						String chgType = (String)rfChangeType;
						// Matched case-insensitively; any other change type leaves the
						// perturbation type unset.
						if("ABSOLUTECHANGE".equalsIgnoreCase(chgType))
							varpert.setPerturbType(2);
						else if("RELATIVECHANGE".equalsIgnoreCase(chgType))
							varpert.setPerturbType(3);
						else if("SETTOVALUE".equalsIgnoreCase(chgType))
							varpert.setPerturbType(1);
					}
					// Only a Double shift yields a perturbation list, which then holds exactly one
					// element; an Integer shift leaves the list unset.
					if(rfChangeValue instanceof Double) {
						List<Perturbation> perts = new ArrayList<Perturbation>(1);
						Perturbation p = new Perturbation(((Double)rfChangeValue).doubleValue());
						perts.add(p);
						varpert.setPerts(perts);
					}
				}
			}
		}
		return s;
	}
	private String getStr(Map<String, Object> map, String key) {
		// An absent key or a non-String value gives null.
		Object o = map.get(key);
		if(o instanceof String)
			return (String)o;
		return null;
	}
	public static ResultSet JUNIT_RESULT_SET_DECORATOR = null;
	public static ResultSet JUNIT_RESULT_SET = null;
	/**
	 * Lists the scenarios contained in an Excel workbook.
	 * @param excelBytes
	 * @return
	 * @throws Exception
	 */
	public ScenarioImportInfo listScenariosFromExcel(byte[] excelBytes) 
		throws Exception {
		String dummyScenarioName = "EXCEL.XXX";	// placeholder dataset name
		// The workbook rows are wrapped as a result set behind a SAS-style bale, so the usual
		// preview path can read them.
		ExcelResultSet rs = new ExcelResultSet(excelBytes);
		ConnectionBale_Sas sasBale = new ConnectionBale_Excel(rs);
		ScenarioImportInfo info = 
				getScenarioImportInfo_internal(dummyScenarioName, dummyScenarioName, sasBale);
		return info;
	} 
	public ScenarioImportInfo importScenariosFromExcel(
			HpRiskConnection hprConnection,byte[] excelBytes, boolean readOnly) 
		throws Exception {
		ExcelResultSet rs = new ExcelResultSet(excelBytes);
		ConnectionBale_Sas sasBale = new ConnectionBale_Excel(rs);
		// Because "Excel.temp" contains a dot, the dataset name reported back is "temp".
		ScenarioImportInfo info = 
				importScenariosFromDataset(hprConnection,"Excel.temp", readOnly, sasBale);
		return info;
	} 
	public ScenarioImportInfo importScenariosFromDataset(HpRiskConnection hprConn,
			String dsName, boolean readOnly) 
		throws Exception {
		// A null or empty name gives code 4.
		if(dsName == null || dsName.length() == 0) 
			throw new ScenarioException(4,
					"No import/export filename specified.");
		
		// names without a libref are taken from the import/export directory
		String fqdsName = dsName;
		// Names that carry a libref, such as "work.shocks", are used as given and skip validation;
		// a bare "shocks" is validated and becomes "_impexp.shocks".
		if(dsName.indexOf('.') == -1) {
			validateDatasetName(dsName);
			fqdsName = "_impexp." + dsName;
		}
		ConnectionBale_Sas sasBale = this.newSasBale();
		return importScenariosFromDataset(hprConn, fqdsName, readOnly, 
				sasBale);
	}
	public ScenarioImportInfo importScenarioExcelSpreadsheetBytesToDataset(HpRiskConnection hprConnection,
				byte[] excelBytes, String fileSuffix) throws Exception {
		// The license is checked before any temporary file is written.
		_licenseDesk.ensureProductIsLicensed(SasProduct.STRESS);
			// The file name carries the current millisecond count and the caller's suffix, for
			// example "ScenariosTemp-<millis>.xlsx" in the import/export directory.
			String filename = "ScenariosTemp-" + System.currentTimeMillis() 
			+ "." + fileSuffix;
		File tempExcelFile = new File(this.getScenarioImportExportDir(),
				filename);
		FileOutputStream fo= new FileOutputStream(tempExcelFile);
		try {
		fo.write(excelBytes);
		fo.close();
		log.debug("Created temporary file " + filename);
		
		String outputDataset = "WORK.scenarios_from_excel";
		Map<String,Object> args = new HashMap<String,Object>();

		args.put("INPUT_EXCEL_FILE",
				tempExcelFile.getCanonicalPath().replace('\\','/'));
		
		args.put("OUTPUT_DATASET",outputDataset);
		// Runs the named SAS code with INPUT_EXCEL_FILE and OUTPUT_DATASET; the WORK dataset it
		// produces is then only previewed, and nothing reaches scenario storage here.
		_executor.execute(this.getSession(),"excel_scenario_importer", args);
		
		ConnectionBale_Sas sasBale = this.newSasBale();
		return getScenarioImportInfo_internal(outputDataset, outputDataset, sasBale);
		} finally {
			// The temporary workbook is deleted whether the conversion and preview succeed or
			// fail.
			fo.close();
			tempExcelFile.delete();
		}
	}
	public ScenarioImportInfo importScenariosFromDataset(HpRiskConnection hprConn,
			String fqDatasetName, 
			boolean readOnly, ConnectionBale_Sas sasBale) throws Exception {
		try {
			ConnectionBale bale = newBale();
			try {
				// Both persistors are created before any lock is taken, so a setup failure holds
				// no locks.
				ScenarioPersistor sasPersistor = newDatasetsPersistor(sasBale, hprConn);
				ScenarioPersistor persistor = newPersistor(bale, hprConn);
				String portDir = this.getScenarioImportExportDir();
				this.assignLibref_impexp(sasBale, portDir);
				this.lockScenDir();
				try {
					List<Scenario> existingMetas = this.getScenarioMetas(null, persistor);
					List<ScenarioPersistor.WrappedScenario> wrappedScenarios = null;
					// The port directory is locked only while the source dataset is read;
					// everything after that works on the in-memory scenarios.
					this.lock(portDir);
					try {
						wrappedScenarios = sasPersistor.readFatScenarios(fqDatasetName, true); //read and validate interval dates
					} finally {
						this.unlock(portDir);
					}
					ImportData data = this.partitionImportScenarios(
							existingMetas, wrappedScenarios);
					String scenPath = this.getScenPath();
					for (ScenarioPersistor.WrappedScenario ws : data.wrappedScenarios) {
						Scenario s = ws.getScenario();
						// Every imported scenario gets the current scenario path and the caller's
						// read-only flag.
						s.setPath(scenPath);
						s.setReadOnly(readOnly);
						// Conflicts are judged by name, because imported scenarios match stored
						// ones by name. Importing "s1" labelled "Base" while a stored "s2" is
						// labelled "base" gives code 6; re-importing "s1" with its own label
						// passes.
						Scenario conflict = findScenWithSameLabelAndDiffName(s, existingMetas);
						if (conflict!= null) 
							throw new ScenarioException(6,
									"Scenario with key " + conflict.getKey() + " and name \"" + conflict.getName() 
									+ "\" already exists with label \"" + s.getLabel() + "\"");
						conflict = findScenWithSameLabelAndDiffName(s, data.allScenarios);
						if (conflict != null) 
							throw new ScenarioException(10,
									"Attempting to import more than one scenario with the same label.  Scenario labels are required to be unique.");
					}
					// intervals are validated only when a connection is available
					if(hprConn != null) this.validateIntervals(hprConn, data.allScenarios);
					// A dependent's baseline is looked up first in storage, whose key is set at
					// once, then among imported baselines; found in neither, it gives code 14.
					for (ScenarioPersistor.WrappedScenario ws : data.wAllDependents) {
						String baselineName = ws.getBaselineScenarioName();
						Scenario s = ws.getScenario();
						Scenario baseline = this.getNamedScenarioIn(baselineName, existingMetas);
						if (baseline != null) {
							s.setBaselineKey(baseline.getKey()); 
						} else {
							baseline = this.getNamedScenarioIn(baselineName, data.allBaselinesToImport);
							if (baseline == null) 
								throw new ScenarioException(14, 
										"Referenced baseline scenario with name " + baselineName + " does not exist in " 
										+ "scenario directory or in set of baseline scenarios being imported.");
						}
						ws.setBaseline(baseline);
					}
					// Keys and file names for scenarios being updated are read from storage so
					// that updateScenarios can match them by key.
					persistor.readKeysAndFilenames(data.allUpdates);
					for (Scenario s : data.baselinesToUpdate) {
						s.validateModelingForCreateOrUpdate();
					}
					for (Scenario s : data.baselinesToCreate) {
						// actual creates require a scenario key to be reserved
						// but that must happen within the locked section.
						s.validateModelingForCreateOrUpdate();
					}
					List<Scenario> dependentsToUpdate = new ArrayList<Scenario>();
					List<Scenario> dependentsToCreate = new ArrayList<Scenario>();
					for (ScenarioPersistor.WrappedScenario ws : data.wDependentsToUpdate) {
						// Dependents are validated against their resolved baseline, either the
						// stored metadata or the imported scenario.
						this.validateDependentForCreateOrUpdate(ws.getScenario(), ws.getBaseline());
						dependentsToUpdate.add(ws.getScenario());
					}
					for (ScenarioPersistor.WrappedScenario ws : data.wDependentsToCreate) {
						this.validateDependentForCreateOrUpdate(ws.getScenario(), ws.getBaseline());
						// since the key reservation occurs later
						dependentsToCreate.add(ws.getScenario());
					}
					List<Scenario> affectedScenarios = new ArrayList<Scenario>();
					// Write order: baselines are updated, then created, then dependents get their
					// missing baseline keys, then dependents are updated, then created.
					List<Scenario> updatedAndAffected = 
							this.updateScenarios(hprConn, data.baselinesToUpdate, persistor).getScenarios();
					// The requested scenarios are removed from the result, leaving only dependents
					// changed as a side effect.
					affectedScenarios.addAll(
							getAffectedByUpdates(data.baselinesToUpdate, updatedAndAffected));
					this.createScenarios(hprConn, data.baselinesToCreate, persistor);
					for (ScenarioPersistor.WrappedScenario ws : data.wAllDependents) {
						String baselineName = ws.getBaselineScenarioName();
						Scenario s = ws.getScenario();
						if (s.getBaselineKey() == -1) { // not yet updated,
							// everything has an existing baseline at this point.
							Scenario baseline = this.getNamedScenarioIn(baselineName, data.allBaselinesToImport);
							// Depends on createScenarios having already given the newly imported
							// baseline its key.
							s.setBaselineKey(baseline.getKey());
						}
					}
					updatedAndAffected = updateScenarios(hprConn, dependentsToUpdate, persistor).getScenarios();
					affectedScenarios.addAll(
							getAffectedByUpdates(dependentsToUpdate, updatedAndAffected));
					this.createScenarios(hprConn, dependentsToCreate, persistor);
					// Affected scenarios from both update passes are reduced to the last
					// occurrence of each key.
					this.keepLatest(affectedScenarios);
					ScenarioImportInfo info = new ScenarioImportInfo();
					info.setScenariosAffected(affectedScenarios);
					info.setScenariosCreated(data.allCreates);
					info.setScenariosUpdated(data.allUpdates);
					info.setScenariosImported(data.allScenarios);
					// The part after the first dot is reported: "_impexp.shocks" gives "shocks".
					info.setDatasetName(fqDatasetName.substring(fqDatasetName.indexOf('.') + 1));
					return info;
				} finally {
					this.unlockScenDir();
				}
			} finally {
				bale.close();	// close JDBC access to dataset
			}
		} finally {
			sasBale.close();	// close SAS access to dataset
		}
	}
	/**
	 * Compares labels and names case-insensitively and skips the scenario itself by identity.
	 */
	private static Scenario findScenWithSameLabelAndDiffName (Scenario scen,
			List<Scenario> scens) {
		for (Scenario s : scens) {
			if (s != scen && s.getLabel().equalsIgnoreCase(scen.getLabel())
					&& !s.getName().equalsIgnoreCase(scen.getName())) {
				return s;
			}
		}
		return null;
	}
	private static Scenario findScenWithSameLabelAndDiffKey (Scenario scen,
			List<Scenario> scens) {
		for (Scenario s : scens) {
			if (s != scen && s.getLabel().equalsIgnoreCase(scen.getLabel())
					&& s.getKey() != scen.getKey()) {
				return s;
			}
		}
		return null;
	}
	private static Scenario findScenWithSameLabel(Scenario scen, List<Scenario> scens) {
		for (Scenario s : scens) {
			if (s != scen && s.getLabel().equalsIgnoreCase(scen.getLabel())) {
				return s;
			}
		}
		return null;
	}
	/**
	 * Removes in place every entry whose key matches a requested scenario: requested [3] with
	 * result [3, 8, 9] leaves [8, 9].
	 */
	private List<Scenario> getAffectedByUpdates(List<Scenario> scensAskedToBeUpdated,
			List<Scenario> scensUpdatedAndAffected) {
		for (Scenario sUpdated : scensAskedToBeUpdated) {
			for (int i = scensUpdatedAndAffected.size() - 1; i >= 0; i--) {
				Scenario s = scensUpdatedAndAffected.get(i);
				if (sUpdated.getKey() == s.getKey()) {
					scensUpdatedAndAffected.remove(i);
				}
			}
		}
		return scensUpdatedAndAffected;
	}

	private ImportData partitionImportScenarios(List<Scenario> existingScenarios,
		List<ScenarioPersistor.WrappedScenario> wrappedScenarios) throws Exception {
		ImportData data = new ImportData();
		data.wrappedScenarios = wrappedScenarios;
		for (ScenarioPersistor.WrappedScenario ws : data.wrappedScenarios) {
			String baselineName = ws.getBaselineScenarioName();
			Scenario s = ws.getScenario();
			data.allScenarios.add(s);
			// An empty baseline name marks a baseline; the wrapper must supply a non-null name.
			boolean isBaseline = baselineName.length() == 0;
			// A name matching a stored scenario, case-insensitively, turns the entry into an
			// update; otherwise it is a create.
			Scenario existingScen = this.getNamedScenarioIn(s.getName(), existingScenarios);
			boolean exists = existingScen != null;
			if (exists) {
				data.allUpdates.add(s);
				// the scenario names are lower case in the manager (in most backend calls)
				s.setName(s.getName().toLowerCase());
				// Creation details, deprecation, data source and reason are copied from the stored
				// record, so an import does not replace them.
				s.setCreatedByUser(existingScen.getCreatedByUser());
				s.setCreatedTime(existingScen.getCreatedTime());
				s.setDeprecated(existingScen.getDeprecated()); // let this through without validation
				s.setDataSourceName(existingScen.getDataSourceName());
				s.setDataSourceType(existingScen.getDataSourceType());
				s.setReason(existingScen.getReason());
			} else {
				data.allCreates.add(s);
			}
			if (isBaseline) {
				data.allBaselinesToImport.add(s);
				if (exists) {
					data.baselinesToUpdate.add(s);
				} else {
					data.baselinesToCreate.add(s);
				}
				// A baseline's key is forced to -1 whatever the dataset held.
				s.setBaselineKey(-1);
			} else {
				// Dependents stay wrapped so their baseline name is at hand when keys are
				// resolved.
				data.wAllDependents.add(ws);
				if (exists) {
					data.wDependentsToUpdate.add(ws);
				} else {
					data.wDependentsToCreate.add(ws);
				}
			}
		}
		return data;
	}
	/**
	 * Each scenario sits in allScenarios and in exactly one of allUpdates or allCreates. Baselines
	 * also sit in allBaselinesToImport and one of its two sublists, and dependents in
	 * wAllDependents and one of the two dependent lists.
	 */
	private class ImportData {
		public List<ScenarioPersistor.WrappedScenario> wrappedScenarios;
		public List<ScenarioPersistor.WrappedScenario> wAllDependents = new ArrayList<ScenarioPersistor.WrappedScenario>();
		public List<ScenarioPersistor.WrappedScenario> wDependentsToCreate = new ArrayList<ScenarioPersistor.WrappedScenario>();
		public List<ScenarioPersistor.WrappedScenario> wDependentsToUpdate = new ArrayList<ScenarioPersistor.WrappedScenario>();
		public List<Scenario> allScenarios = new ArrayList<Scenario>();
		public List<Scenario> allUpdates = new ArrayList<Scenario>();
		public List<Scenario> allCreates = new ArrayList<Scenario>();
		public List<Scenario> allBaselinesToImport = new ArrayList<Scenario>();
		public List<Scenario> baselinesToCreate = new ArrayList<Scenario>();
		public List<Scenario> baselinesToUpdate = new ArrayList<Scenario>();
	}
	/**
	 * Returns the first match, ignoring case; a null scenName would throw.
	 */
	private Scenario getNamedScenarioIn(String scenName, List<Scenario> scens) {
		for (Scenario s : scens) {
			if (scenName.equalsIgnoreCase(s.getName())) {
				return s;
			}
		}
		return null;
	}
	/**
	 * Letters are checked after lower-casing, so capitals are accepted. "Shock_1" passes; "1shock"
	 * and "my-set" give code 5, and the message shows the lower-cased name.
	 */
	private static void validateDatasetName(String name) throws Exception {
		// letters, underscores and (after the first character) digits are allowed
		name = name.toLowerCase();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9' && i > 0)
					||(c == '_')) {
				continue;
			}
			throw new ScenarioException(5,
					"Invalid data set name specified: " + name);
		}
	}

	public void exportScenarios(List<Integer> scenarioKeys,
			String datasetName) throws Exception {
		// A null or empty key list returns before any connection or lock is opened.
		if(scenarioKeys == null || scenarioKeys.size() == 0) return;  
		validateDatasetName(datasetName);
		ConnectionBale_Sas sasBale = this.newSasBale();
		try {
			ConnectionBale bale = newBale();
			try {
				ScenarioPersistor sasPersistor = newDatasetsPersistor(sasBale, null);
				ScenarioPersistor persistor = newPersistor(bale, null);
				String portDir = this.getScenarioImportExportDir();
				this.assignLibref_impexp(sasBale, portDir);
				lockScenDir();
				try {
						this.lock(portDir);
						try {
						// Metadata is read fresh while both locks are held and then written to the
						// named dataset through the SAS persistor.
						List<Scenario> scens = persistor.getFreshScenarioMeta(scenarioKeys, true, false);
						sasPersistor.exportFatScens(scens, datasetName);
					} finally {
						this.unlock(portDir);
					}
				} finally {
					this.unlockScenDir();
				}
			} finally {
				bale.close();
			}
		} finally {
			sasBale.close();
		}
	}
	/**
	 * Lists the data sets in the import/export directory.
	 * @return
	 * @throws Exception
	 */
	public List<String> getDataSetNamesInImportExportDir() throws Exception {
		// Only the port directory is locked; scenario storage is not touched.
		List<String> dsNames = null;
		String portDir = this.getScenarioImportExportDir();
		ConnectionBale_Sas bale = this.newSasBale();
		try {
			this.assignLibref_impexp(bale, portDir);
			this.lock(portDir);
			try {
				dsNames = JdbcHelper.getTablesInLib(bale.getStatement(), "_impexp");
			} finally {
				this.unlock(portDir);
			}
		} finally {
			bale.close();
		}
		return dsNames;
	} 
	private RiskSession getSession() {
		// The session is fetched from the holder on each call rather than stored in a field.
		return RiskSessionHolder.getSession();
	}
	
	public void setResourceLocator(ResourceLocator resourceLocator) {
		_resourceLocator = resourceLocator;
	}
	public void setJdbcConnectionFactory(
			JdbcConnectionFactory<WorkspaceServiceInterface> jdbcFactory) {
		_jdbcFactory = jdbcFactory;
	}
	public void setConnectionFactory(
			ConfiguredMvaConnectionFactory<WorkspaceServiceInterface> factory) {
		_mvaConnectionFactory = factory;
	}
	/**
	 * Collects the distinct non-empty interval names and asks for horizon 0 of each; a result with
	 * no dates marks an invalid name, code 20. Intervals "month", "month" and "qtr" produce two
	 * requests.
	 */
	private void validateIntervals(HpRiskConnection hprConn, List<Scenario> scens) throws Exception {
		Set<String> intervalNames = new HashSet<String>();
		for(Scenario s:scens) {
			if(s.getInterval() != null && s.getInterval().length() > 0)
				intervalNames.add(s.getInterval());
		}
		if(intervalNames.size() > 0) {
			List<IntervalRequest> requests = new ArrayList<IntervalRequest>();
			int[] horizons = new int[]{0};
			for(String name : intervalNames) {
				requests.add(new IntervalRequest(name, 0, horizons));
			}
			List<IntervalResult> results = hprConn.getIntervalDates(requests);
			for (IntervalResult result : results) {
				if (result.getDates().length == 0) 
					throw new ScenarioException(20,
							"Invalid interval name " + result.getIntervalName());
			}
		}
	}
	public void setLicenseDesk(SasProductLicenseDesk licenseDesk) {
		_licenseDesk = licenseDesk;
	}
	public void setDataSource(AtomikosNonXADataSourceBean ds) {
		this._dataSource = ds;
	}
	public AtomikosNonXADataSourceBean getDataSource() {
		return _dataSource;
	}
	public void setDataSourceSchema(String schema) {
		this._dataSourceSchemaName = schema;
	}

	public String getDataSourceSchema() {
		return this._dataSourceSchemaName;
	}
	public void setSasCodeExecutor(SasCodeExecutor executor) {
		_executor = executor;
	}
	private ApplicationContext _appContext;

	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		_appContext = context;
	}
	/**
	 * Sets the locker used for directory and key reservation locks.
	 */
	public void setLocker(MidtierLocker locker) { _locker = locker; }

	/**
	 * Path of the risk factor history directory, with a trailing separator.
	 */
	private String getRiskFactorHistoryDir() throws Exception {
		// Unlike the other directory lookups, this one appends a separator instead of stripping it
		// ("/hist" becomes "/hist/") and caches nothing.
		ResourceInfo resource = _resourceLocator.getResource(getSession(),
				null, ResourceType.RF_HISTORY_DIR);
		String path = resource.getPath();
		if(!(path.endsWith("/") || path.endsWith("\\")))
			path += "/";
		return path;
	}
	/**
	 * Retrieve a history of risk factor observation values for the given risk factor names.
	 * @param rfNames list of Risk Factor names (lower-cased in place)
	 * @return Historical observations, structured by Risk Factor
	 */
	public RiskFactorHistory getRiskFactorHistory(List<String> rfNames) throws Exception {
		// The caller's list is lower-cased in place.
		for(int i = 0; i < rfNames.size(); i++) {
			rfNames.set(i, rfNames.get(i).toLowerCase());
		}
		ConnectionBale_Sas bale = this.newSasBale();
		try {
			ScenarioPersistor_Sas persistor = (ScenarioPersistor_Sas)this.newDatasetsPersistor(bale, null);
			String histDir = this.getRiskFactorHistoryDir();
			
			bale.assignDirLibref("_rfhist", histDir, null);

			return persistor.getRiskFactorHistory(rfNames, bale);
		} finally {
			bale.close();
		}
	}
	@Override
	public String getScenLibDef() throws Exception {
		// SAS storage returns the quoted directory, for example "'/data/scen'"; under Postgres the
		// path is empty and the libname definition comes from the data source and schema.
		String path = this.getScenPath();
		if (path.length() > 0) return "'" + path + "'";
		else {
			return JdbcHelper.getLibnameDefinitionToAccess(_dataSource, _dataSourceSchemaName);
		}
	}
}
