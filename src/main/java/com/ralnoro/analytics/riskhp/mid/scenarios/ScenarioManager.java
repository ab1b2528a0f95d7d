/*
 * Coordinates scenario work: it validates create, update, read, delete and activate requests and
 * forwards them to a REST-backed persistor taken from the Spring context, and it moves scenarios
 * to and from SAS datasets through a persistor bound to librefs on given directories.
 * Collaborators arrive through setters and the application context, calls that need a persistor
 * build one afresh, and connection bales are closed in finally blocks. Directory paths come from
 * the resource locator for the current session and are stripped of, or given, a trailing separator
 * as each use needs. The shared import/export directory is guarded by the midtier locker while it
 * is read or written. Rule violations surface as ScenarioException with a numeric code and a
 * localized message.
 */
package com.ralnoro.analytics.riskhp.mid.scenarios;

import javax.sql.DataSource;
import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
import com.ralnoro.analytics.riskhp.mid.resources.ResourceType;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorHistory;
import com.ralnoro.analytics.riskhp.mid.HpRiskConnection;
import com.ralnoro.analytics.riskhp.mid.license.SasProductLicenseDesk;
import com.ralnoro.analytics.riskhp.mid.requests.IntervalRequest;
import com.ralnoro.analytics.riskhp.mid.resources.ResourceLocator;
import com.ralnoro.analytics.riskhp.mid.resources.WorkspaceBasedResourceLocator;
import com.ralnoro.analytics.riskhp.mid.results.IntervalResult;
import com.ralnoro.analytics.riskhp.mid.results.Perturbation;
import com.ralnoro.analytics.riskhp.mid.results.Scenario;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioHorizon;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioImportInfo;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioResult;
import com.ralnoro.analytics.riskhp.mid.results.StressVariables;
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

import java.sql.ResultSet;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Note on scenario names: generated scenario names are limited to 32 characters.
 */
public class ScenarioManager implements ApplicationContextAware, ScenarioLibnameDefinitionProvider {

	/**
	 * Localized texts; every ScenarioException raised here takes its message by key from this
	 * bundle, with MessageFormat filling in the {n} arguments.
	 */
	private final static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.riskhp.mid.resources");

	private JdbcConnectionFactory<WorkspaceServiceInterface> _jdbcFactory;
	private ConfiguredMvaConnectionFactory<WorkspaceServiceInterface> _mvaConnectionFactory;
	private ResourceLocator _resourceLocator;
	private DataSource _dataSource;
	private String _dataSourceSchemaName = "public"; //default to public schema; can be overridden via setDataSourceSchema
	/**
	 * Guards shared directories; lock and unlock use the directory path string as the key.
	 */
	private MidtierLocker _locker;
	private ApplicationContext _appContext;
	private SasCodeExecutor _executor;
	private SasProductLicenseDesk _licenseDesk;

	private Logger log = Logger.getLogger(ScenarioManager.class);

	public ScenarioManager() {
	}

	/**
	 * Opens a SAS session bale for the current risk session; the callers here close it in a
	 * finally block.
	 */
	private ConnectionBale_Sas newSasBale() throws Exception {
		return new ConnectionBale_Sas(getSession(), _mvaConnectionFactory, _jdbcFactory);
	}

	/**
	 * Wraps a fresh JDBC connection from the injected data source; callers close the bale when
	 * done.
	 */
	private ConnectionBale_Postgres newPostgresBale() throws Exception {
		return new ConnectionBale_Postgres(_dataSource.getConnection());
	}

	/**
	 * Binds the _impexp libref to the port directory with character compression, so later
	 * statements can name tables as _impexp.name.
	 */
	private void assignLibref_impexp(ConnectionBale_Sas bale, String dir) throws Exception {
		bale.assignDirLibref("_impexp", dir, " COMPRESS=CHAR ");
	}

	private RestPersistor newRestPersistor(HpRiskConnection hprConn) throws Exception {
		// The persistor is fetched from the Spring context on every call and then given the
		// connection, which is null for calls such as getScenarios that have none.
		RestPersistor persistor = (RestPersistor)_appContext.getBean("scenarioPersistorRest");
		persistor.setHpRiskConnection(hprConn);
		return persistor;
	}

	private SasPersistor newDatasetsPersistor(ConnectionBale bale, HpRiskConnection hprConn) throws Exception {
		// The persistor runs on the bale's statement with the libname definition for the data
		// source schema; setupStorage runs before the connection is attached and before any read
		// or write.
		SasPersistor persistor = new SasPersistor(bale.getStatement(), getScenLibDef());
		persistor.setupStorage();
		persistor.setHpRiskConnection(hprConn);
		return persistor;
	}

	public StressVariables getStressVariables(HpRiskConnection hprConn) throws Exception {
		return newRestPersistor(hprConn).getStressVariables();
	}

	public ScenarioResult getScenarios() throws Exception {
		RestPersistor persistor = newRestPersistor(null);
		return new ScenarioResult(persistor.queryScenariosAndHorizons());
	}

	/**
	 * Callers pair this with unlock in a finally block, keyed by the same directory path.
	 */
	public void lock(String s) {
		_locker.lock(s);
	}

	public void unlock(String s) {
		_locker.unlock(s);
	}

	private String getScenarioImportExportDir() throws Exception {
		String path = null;
		ResourceInfo resource = _resourceLocator.getResource(getSession(), null, ResourceType.PORTED_SCENARIOS_DIR);
		if (resource != null) {
			path = resource.getPath();
			// Only one trailing separator is removed, so /data/port/ becomes /data/port.
			if (path != null && (path.endsWith("/") || path.endsWith("\\"))) {
				path = path.substring(0, path.length() - 1);
			}
		}
		// A missing resource and a resource without a path both end here with code 15.
		if (path == null) {
			String msg = rb.getString("scenario.exception.unknown.ported.scenario.directory.txt");
			throw new ScenarioException(15, msg);
		}
		return path;
	}

	private String getScenarioDir(Map<String, Object> parms) throws Exception {
		String path = null;
		// The cast requires the injected locator to be workspace based; parms carries the work
		// group that selects the directory.
		ResourceInfo resource = ((WorkspaceBasedResourceLocator)_resourceLocator).getResource(getSession(), null, parms, ResourceType.SCENARIO);
		if (resource != null) {
			path = resource.getPath();
			if (path != null && (path.endsWith("/") || path.endsWith("\\"))) {
				path = path.substring(0, path.length() - 1);
			}
		}
		// A missing resource or path ends here with code 3.
		if (path == null) {
			String msg = rb.getString("scenario.exception.unknown.scenario.directory.txt");
			throw new ScenarioException(3, msg);
		}
		return path;
	}

	public ScenarioResult createScenarios(HpRiskConnection hprConn, List<Scenario> scens, RestPersistor persistor) throws Exception {
		if (scens == null || scens.size() == 0) {
			return new ScenarioResult(scens);
		}

		// A persistor handed in marks an import; intervals are then not checked against the server
		// and the caller's persistor is used as is.
		boolean isImport = persistor != null;
		if (!isImport) {
			validateIntervals(hprConn, scens);
		}

		if (persistor == null) {
			persistor = newRestPersistor(hprConn);
		}

		// The repository's current scenarios serve both the label clash check and the baseline
		// lookup below.
		List<Scenario> existingMetas = persistor.queryScenariosAndHorizons();

		for (Scenario s : scens) {
			// Labels and versions match case-insensitively, so Base with v1 clashes with an
			// existing base with V1, and the message names the existing key.
			Scenario conflict = findScenWithSameLabel(s, existingMetas);
			if (conflict != null) {
				String msg = rb.getString("scenario.exception.already.exists.fmt.txt");
				Object args[] = new String[] {
					Integer.toString(conflict.getKey()),
					s.getLabel()
				};
				throw new ScenarioException(6, MessageFormat.format(msg, args));
			}
			// Within the batch the same object is skipped by identity, so two distinct entries
			// sharing label and version fail with code 10.
			conflict = findScenWithSameLabel(s, scens);
			if (conflict != null) {
				String msg = rb.getString("scenario.exception.unique.label.txt");
				throw new ScenarioException(10, msg);
			}
			s.validateModelingForCreateOrUpdate();
			validateConsistencyWithBaseline(s, existingMetas);
		}

		// Every scenario is validated before this single write, so a failure above leaves the
		// batch unwritten by this method.
		persistor.createScenarios(scens);

		return new ScenarioResult(scens);
	}

	private void validateConsistencyWithBaseline(Scenario scen, List<Scenario> existingMetas) throws Exception {
		// A baseline key of -1 means the scenario stands alone; any other key must name a scenario
		// already in the repository, else code 1.
		int baselineKey = scen.getBaselineKey();
		if (baselineKey != -1) {
			Scenario baseline = Scenario.findScenarioByKey(existingMetas, baselineKey);
			if (baseline == null) {
				String msg = rb.getString("scenario.exception.no.scenario.key.fmt.txt");
				Object args[] = new String[] {Integer.toString(baselineKey)};
				throw new ScenarioException(1, MessageFormat.format(msg, args));
			}
			validateConsistencyWithBaseline(scen, baseline);
		}
	}

	/**
	 * Enforces that a dependent scenario mirrors its baseline: the baseline may not itself have a
	 * baseline, both share a type, horizons match one for one, and each varied variable carries
	 * one perturbation per baseline horizon.
	 */
	private void validateConsistencyWithBaseline(Scenario depScen, Scenario baseline) throws ScenarioException {
		if (baseline.getBaselineKey() != -1) {
			String msg = rb.getString("scenario.exception.invalid.baseline.txt");
			throw new ScenarioException(10, msg);
		}
		if (depScen.getType() != baseline.getType()) {
			String msg = rb.getString("scenario.exception.horizon.type.mismatch.txt");
			throw new ScenarioException(17, msg);
		}
		List<ScenarioHorizon> baseHorzs = baseline.getScenarioHorizons();
		List<ScenarioHorizon> depHorzs = depScen.getScenarioHorizons();
		// Horizons are compared by position, so the counts must agree first; date-based pairs then
		// compare values and interval-based pairs compare horizon numbers.
		if (baseHorzs.size() != depScen.getScenarioHorizons().size()) {
			String msg = rb.getString("scenario.exception.baseline.dependent.mismatch.fmt.txt");
			Object args[] = new String[] {baseline.getName(), depScen.getName()};
			throw new ScenarioException(17, MessageFormat.format(msg, args));
		}
		for (int i = 0; i < baseHorzs.size(); i++) {
			ScenarioHorizon baseHorz = baseHorzs.get(i);
			ScenarioHorizon depHorz = depHorzs.get(i);
			if (baseline.isDateBasedScenario()) {
				if (baseHorz.getValue() != depHorz.getValue()) {
					String msg = rb.getString("scenario.exception.baseline.dependent.mismatch.fmt.txt");
					Object args[] = new String[] {baseline.getName(), depScen.getName()};
					throw new ScenarioException(17, MessageFormat.format(msg, args));
				}
			} else if (baseline.isIntervalBasedScenario()) {
				if (baseHorz.getHorizonNumber() != depHorz.getHorizonNumber()) {
					String msg = rb.getString("scenario.exception.baseline.dependent.mismatch.fmt.txt");
					Object args[] = new String[] {baseline.getName(), depScen.getName()};
					throw new ScenarioException(17, MessageFormat.format(msg, args));
				}
			}
		}
		// A baseline with no horizons counts as a single point, so each dependent variable needs
		// exactly one perturbation.
		if (baseHorzs.size() == 0) {
			for (VariablePerturbations rfperts : depScen.getVarPerts()) {
				if (rfperts.getPerts().size() != 1) {
					String msg = rb.getString("scenario.exception.baseline.no.horizons.fmt.txt");
					Object args[] = new String[] {
						baseline.getName(),
						depScen.getName(),
						depScen.toString()
					};
					throw new ScenarioException(17, MessageFormat.format(msg, args));
				}
			}
		} else {
			for (VariablePerturbations rfperts : depScen.getVarPerts()) {
				// Example: a baseline with 3 horizons and a variable with 2 perturbations fails
				// with the baseline name, 3, the variable and 2 as message arguments.
				if (rfperts.getPerts().size() != baseHorzs.size()) {
					String msg = rb.getString("scenario.exception.dependent.perturbations.fmt.txt");
					Object args[] = new String[] {
						baseline.getName(),
						Integer.toString(baseHorzs.size()),
						rfperts.getVariableRef().toString(),
						Integer.toString(rfperts.getPerts().size())
					};
					throw new ScenarioException(17, MessageFormat.format(msg, args));
				}
			}
		}
	}

	public ScenarioResult activateScenarios(HpRiskConnection hprConn, List<Scenario> scens) throws Exception {
		if (CollectionUtils.isEmpty(scens)) {
			return new ScenarioResult(scens);
		}

		RestPersistor persistor = newRestPersistor(hprConn);
		// The caller's entries supply only their keys; full details are reloaded from the
		// repository before dates are filled in.
		scens = persistor.queryScenarioDetails(getKeys(scens), true, false);

		if (scens != null && scens.size() > 0) {
			// Interval-based horizons get their server dates here, ahead of the local export that
			// the run reads.
			ScenarioResult scenarioResult = populateHorizonDates(hprConn, scens);
			scens = scenarioResult.getScenarios();
		}

		Map<String, Object> parms = new HashMap<>();
		parms.put("workGroup", hprConn.getResource().getWorkGroup());
		// The scenario directory is chosen by the connection's work group.
		String scenarioPath = getScenarioDir(parms);
		List<Scenario> exported = persistor.exportScenariosToLocal(scens, scenarioPath);
		// Indexes the exported copies by key so the keys returned by the run map back to them; a
		// returned key with no exported copy adds a null entry.
		Map<Integer, Scenario> scenarioIdx = new HashMap<>();

		for (Scenario scen : exported) {
			scenarioIdx.put(scen.getKey(), scen);
		}

		try {
			// The run receives the reloaded scenarios and the directory holding their exported
			// files.
			Integer[] keys = ArrayUtils.toObject(hprConn.runScenarios(scens, scenarioPath));
			List<Scenario> activated = new ArrayList<>();

			for (Integer i : keys) {
				activated.add(scenarioIdx.get(i));
			}

			return new ScenarioResult(activated);
		} finally {
			// Local copies are removed whether the run succeeds or throws.
			persistor.deleteScenariosFromLocal(exported, scenarioPath);
		}
	}

	/**
	 * Returns distinct keys in first-seen order; [4, 7, 4] gives [4, 7].
	 */
	private static List<Integer> getKeys(List<Scenario> scens) {
		List<Integer> keys = new ArrayList<Integer>();
		Iterator iter = scens.iterator();

		while (iter.hasNext()) {
			Scenario s = (Scenario) iter.next();
			Integer key = new Integer(s.getKey());
			if (!keys.contains(key)) {
				keys.add(key);
			}
		}
		return keys;
	}

	public ScenarioResult readScenarios(HpRiskConnection hprConn, List<Scenario> scens, boolean ignoreInvalidKeys) throws Exception {

		if (scens == null || scens.size() == 0) {
			return new ScenarioResult(scens);
		}

		List<Scenario> repoScens = new ArrayList<>();
		RestPersistor persistor = newRestPersistor(hprConn);

		for (Scenario scen : scens) {
			// Each entry is resolved by name and version, not by key, and the repository copy
			// takes its place in the result in the same order.
			repoScens.add(persistor.lookupScenario(scen.getName(), scen.getVersion()));
		}

		populateHorizonDates(hprConn, repoScens);
		return new ScenarioResult(repoScens);
	}

	/**
	 * Fills horizon values with server dates in place. Interval-based scenarios ask for all their
	 * horizon numbers in their own interval; a date-based scenario whose only horizon is 0.0 asks
	 * for horizon 0 of DAY. Other scenarios pass through unchanged, as does everything when the
	 * connection is null.
	 */
	public ScenarioResult populateHorizonDates(HpRiskConnection hprConn, List<Scenario> scens) throws Exception {
		List<IntervalRequest> requests = new ArrayList<>();
		List<Scenario> scenarios = new ArrayList<>();

		for (Scenario scen : scens) {
			if (scen.isIntervalBasedScenario()) {
				int[] intervals = new int[scen.getScenarioHorizons().size()];
				int i = 0;

				for (ScenarioHorizon hor : scen.getScenarioHorizons()) {
					intervals[i++] = hor.getHorizonNumber();
				}

				IntervalRequest request = new IntervalRequest(scen.getInterval(), -1, intervals);
				requests.add(request);
				// The requests and scenarios lists grow in step, so request i belongs to scenario
				// i.
				scenarios.add(scen);
			}
			else if ((scen.getScenarioHorizons().size() == 1) && (scen.getScenarioHorizons().get(0).getValue() == 0.0D)) {
				IntervalRequest request = new IntervalRequest("DAY", -1, new int[]{0});

				requests.add(request);
				scenarios.add(scen);
			}
		}

		if ((requests.size() > 0) && (hprConn != null)) {
			List<IntervalResult> results = hprConn.getIntervalDates(requests);

			// Results are matched to scenarios by position, and horizon n takes dates[n]; a
			// scenario with horizon numbers 1 and 3 takes dates[0] and dates[1].
			for (int i = 0; i < results.size(); i++) {
				Scenario scen = scenarios.get(i);
				List<ScenarioHorizon> horizons = scen.getScenarioHorizons();
				IntervalResult result = results.get(i);
				double[] dates = result.getDates();

				for (int hor = 0; hor < horizons.size(); hor++) {
					ScenarioHorizon horizon = horizons.get(hor);
					horizon.setValue(dates[hor]);
				}
			}
		}
		// The result wraps the caller's list, including scenarios that needed no dates.
		return new ScenarioResult(scens);
	}

	public ScenarioResult updateScenarios(HpRiskConnection hprConn, List<Scenario> scens, RestPersistor persistor) throws Exception {
		if (scens == null || scens.size() == 0) {
			return new ScenarioResult(scens);
		}

		// As in createScenarios, a supplied persistor marks an import; the flag is also passed to
		// each updateScenario call.
		boolean isImport = persistor != null;
		if (!isImport) {
			validateIntervals(hprConn, scens);
		}

		List<Scenario> outScens = new ArrayList<Scenario>();
		RiskSession session = getSession();

		if (persistor == null) {
			persistor = newRestPersistor(hprConn);
		}

		// Updates are recorded under the user resolved from the current session.
		String user = FoundationHelper.getResolvedUserid(session);

		List<Scenario> existingMetas = persistor.queryScenariosAndHorizons();
		for (Scenario s : scens) {
			// A label and version may stay with their own key, so an update that keeps its label
			// passes while taking another scenario's label fails with code 6.
			Scenario conflict = findScenWithSameLabelAndDiffKey(s, existingMetas);
			if (conflict != null) {
				String msg = rb.getString("scenario.exception.scenario.already.exists.fmt.txt");
				Object args[] = new String[] {
					Integer.toString(conflict.getKey()),
					s.getLabel()
				};
				throw new ScenarioException(6, MessageFormat.format(msg, args));
			}
			// Within the batch, entries with the same key may share a label; only different keys
			// with the same label and version fail with code 10.
			conflict = findScenWithSameLabelAndDiffKey(s, scens);
			if (conflict != null) {
				String msg = rb.getString("scenario.exception.update.not.unique.txt");
				throw new ScenarioException(10, msg);
			}
		}

		// Updates run one at a time in list order, so a key listed twice is written twice and its
		// later entry is written last.
		for (Scenario scen : scens) {
			persistor.updateScenario(scen, user, isImport);
			outScens.add(scen);
		}

		keepLatest(outScens);
		return new ScenarioResult(outScens);
	}

	/**
	 * Walks from the end keeping the last entry of each key; keys [5, 7, 5] leave [7, 5].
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

	public ScenarioResult deleteScenarios(HpRiskConnection hprConn, List<Scenario> scens) throws Exception {
		if (scens == null || scens.size() == 0) {
			return new ScenarioResult(scens);
		}

		RestPersistor persistor = newRestPersistor(hprConn);
		// Dependency checks run on the distinct keys before anything is deleted.
		List<Integer> keysToDelete = getKeys(scens);
		for (Integer key : keysToDelete) {
			List<Integer> dependentKeys = persistor.getKeysOfDependentScenarios(key);
			for (Integer dKey : dependentKeys) {
				// A dependent is allowed only if it is deleted in the same call; deleting key 4
				// alone while 9 depends on it fails with code 5 and key 4 set on the exception.
				if (!keysToDelete.contains(dKey)) {
					String msg = rb.getString("scenario.exception.delete.dependent.name.fmt.txt");
					Object args[] = new String[] {
						Integer.toString(key),
						Integer.toString(dKey)
					};
					ScenarioException e = new ScenarioException(5, MessageFormat.format(msg, args));
					e.setScenarioKey(key);
					throw e;
				}
			}
		}
		persistor.deleteScenarios(keysToDelete);
		// The repository delete comes first; the server side is cleared only when a connection is
		// given, and it receives the caller's list rather than the distinct keys.
		if (hprConn != null) {
			hprConn.deleteScenarios(scens);
		}
		return new ScenarioResult();
	}

	public ScenarioResult deactivateScenarios(HpRiskConnection hprConn, List<Scenario> scens) throws Exception {
		return new ScenarioResult(Collections.<Scenario>emptyList());
	}

	public ScenarioImportInfo getScenarioImportInfo(String datasetName) throws Exception {
		// The name is checked before the import/export directory is located and locked.
		validateDatasetName(datasetName);
		RestPersistor persistor = newRestPersistor(null);
		String portDir = getScenarioImportExportDir();
		// The port directory stays locked only while its dataset is listed.
		lock(portDir);
		try {
			return persistor.listDatasetScenarios(portDir, datasetName);
		} finally {
			unlock(portDir);
		}
	}

	public ScenarioResult readProcRiskCompatibleScenarios(HpRiskConnection hprConn, List<String> scenNames, String datasetName, String dir) throws Exception {
		validateDatasetName(datasetName);
		List<Scenario> scens = null;
		ConnectionBale_Sas bale = newSasBale();
		try {
			// The caller's directory becomes _extscen, and the validated dataset name is joined to
			// it as the member name.
			assignLibref_extscen(bale, dir);
			SasPersistor persistor = newDatasetsPersistor(bale, hprConn);
			scens = persistor.readProcRiskCompatibleScenarios(scenNames, "_extscen." + datasetName);
		} finally {
			bale.close();
		}
		return new ScenarioResult(scens);
	}

	private void assignLibref_extscen(ConnectionBale_Sas bale, String dir) throws Exception {
		bale.assignDirLibref("_extscen", dir, " COMPRESS=CHAR ");
	}

	public ScenarioResult writeProcRiskCompatibleScenarios(List<Scenario> scens, String datasetName, String dir, List<String> disallowedScenarioNames) throws Exception {
		validateDatasetName(datasetName);
		ConnectionBale_Sas bale = newSasBale();
		try {
			assignLibref_extscen(bale, dir);
			// The banned names grow to include every name already stored in the target dataset, so
			// generated names cannot clash with them.
			disallowedScenarioNames = determineCompleteDisallowedScenarioNames(bale.getStatement(), disallowedScenarioNames, datasetName);
			// Runs before the write because it fills in names for scenarios that have none.
			assignTheNames(scens, disallowedScenarioNames);
			SasPersistor persistor = newDatasetsPersistor(bale, null);
			persistor.writeProcRiskCompatibleScenarios(scens, "_extscen." + datasetName);
			return new ScenarioResult(scens);
		} finally {
			bale.close();
		}
	}

	private List<String> determineCompleteDisallowedScenarioNames(Statement stmt, List<String> disallowedScenarioNames, String datasetName) throws Exception {
		// Returns a new deduplicated lowercase list that also holds the trimmed names found in the
		// dataset; its order is not kept, and assignTheNames appends to it.
		List<String> out = lower(disallowedScenarioNames);
		ResultSet rs = JdbcHelper.submitQuery(stmt, "select distinct lowcase(scenario_name) AS scenario_name from _extscen." + datasetName + ";");
		while (rs.next()) {
			String name = rs.getString("scenario_name");
			if (name != null) {
				out.add(name.trim());
			}
		}
		return new ArrayList(new HashSet(out));
	}

	private List<String> lower(List<String> strings) {
		List<String> out = new ArrayList<String>();
		for (String s : strings) {
			out.add(s.toLowerCase());
		}
		return out;
	}

	/**
	 * Only scenarios with an empty name get one, seeded from the label or from scenario when the
	 * label is empty too; each new name is banned at once, so two unnamed scenarios labelled My
	 * Scen become my_scen and my_scen2.
	 */
	private void assignTheNames(List<Scenario> scens, List<String> disallowedScenarioNames) throws Exception {
		for (Scenario s : scens) {
			if (s.getName().length() == 0) {
				String seed = s.getLabel();
				if (seed.length() == 0) {
					seed = "scenario";
				}
				String generatedName = createUniqueScenarioName(disallowedScenarioNames, seed);
				s.setName(generatedName);
				disallowedScenarioNames.add(generatedName);
			}
		}
	}

	public void deleteScenarioFromProcRiskCompatibleDataset(String scenNameToDelete, String datasetName, String dir, Map<String, Object> inheritedScenarioInfo) throws Exception {
		//the scenario name is matched in uppercase in the dataset
		scenNameToDelete = scenNameToDelete.toUpperCase();
		// The scenario name is uppercased before the dataset name is checked.
		validateDatasetName(datasetName);
		ConnectionBale_Sas bale = newSasBale();
		try {
			assignLibref_extscen(bale, dir);
			SasPersistor persistor = newDatasetsPersistor(bale, null);
			// The inherited scenario is null unless the map describes an analysis of type
			// SCENARIO.
			Scenario inheritedScen = createScenarioFromMap(inheritedScenarioInfo);
			persistor.deleteScenarioFromProcRiskCompatibleDataset(scenNameToDelete, "_extscen." + datasetName, inheritedScen);
		} finally {
			bale.close();
		}
	}

	/**
	 * Builds a scenario with one perturbation per variable from a loosely typed map. The map's
	 * longLabel becomes the description and its description becomes the label. Entries that are
	 * not maps are skipped, and unrecognized or non-string type values leave the new objects'
	 * defaults.
	 */
	private Scenario createScenarioFromMap(Map<String, Object> inheritedScenarioInfo) {
		if (inheritedScenarioInfo == null) {
			return null;
		}
		if (!"SCENARIO".equalsIgnoreCase(getStr(inheritedScenarioInfo, "analysisTypeID"))) {
			return null;
		}
		Scenario s = new Scenario();
		s.setDescription(getStr(inheritedScenarioInfo, "longLabel"));
		s.setLabel(getStr(inheritedScenarioInfo, "description"));
		s.setName(getStr(inheritedScenarioInfo, "name"));
		Object orfs = inheritedScenarioInfo.get("riskFactors");
		if (orfs instanceof List) {
			List rfs = (List)orfs;
			List<VariablePerturbations> varperts = new ArrayList<VariablePerturbations>();
			s.setVarPerts(varperts);
			for (int i = 0; i < rfs.size(); i++) {
				Object orf = rfs.get(i);
				if (orf instanceof Map) {
					Map rf = (Map)orf;
					Object rfName = rf.get("name");
					Object rfVarType = rf.get("type");
					Object rfChangeType = rf.get("perturbationID");
					Object rfChangeValue = rf.get("shift");
					VariablePerturbations varpert = new VariablePerturbations();
					varperts.add(varpert);
					VariableRef varref = new VariableRef();
					varpert.setVariableRef(varref);
					if (rfName instanceof String) {
						varref.setName((String)rfName);
					}
					if (rfVarType instanceof String) {
						String varType = (String)rfVarType;
						// RFVAR_VAR and RFCURVE_VAR_VAR both map to 201; only RFCURVE_VAR maps to
						// 202.
						if ("RFVAR_VAR".equalsIgnoreCase(varType)) {
							varref.setType(201);
						} else if ("RFCURVE_VAR".equalsIgnoreCase(varType)) {
							varref.setType(202);
						} else if ("RFCURVE_VAR_VAR".equalsIgnoreCase(varType)) {
							varref.setType(201);
						}
					}
					if (rfChangeType instanceof String) {
						String chgType = (String)rfChangeType;
						// Change types map to perturbation codes 2 for absolute, 3 for relative
						// and 1 for set-to-value.
						if ("ABSOLUTECHANGE".equalsIgnoreCase(chgType)) {
							varpert.setPerturbType(2);
						} else if ("RELATIVECHANGE".equalsIgnoreCase(chgType)) {
							varpert.setPerturbType(3);
						} else if ("SETTOVALUE".equalsIgnoreCase(chgType)) {
							varpert.setPerturbType(1);
						}
					}
					// Only a Double shift is taken, as a single perturbation; an Integer or String
					// shift leaves the perturbations unset.
					if (rfChangeValue instanceof Double) {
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

	/**
	 * Yields null both for a missing key and for a value that is not a String.
	 */
	private String getStr(Map<String, Object> map, String key) {
		Object o = map.get(key);
		if (o instanceof String) {
			return (String) o;
		}
		return null;
	}

	//a hook for junit tests
	public static ResultSet JUNIT_RESULT_SET_DECORATOR = null;

	//a hook for junit tests
	public static ResultSet JUNIT_RESULT_SET = null;

	public ScenarioImportInfo listScenariosFromExcel(byte[] bytes) throws Exception {
		return newRestPersistor(null).listExcelScenarios(bytes);
	}

	public ScenarioImportInfo importScenariosFromExcel(HpRiskConnection hprConnection, byte[] bytes, boolean readOnly) throws Exception {
		return newRestPersistor(hprConnection).importExcelScenarios(bytes);
	}

	public ScenarioImportInfo importScenariosFromDataset(HpRiskConnection hprConnection, String dsName, boolean readOnly) throws Exception {
		validateDatasetName(dsName);
		// The import reads the named dataset from the shared port directory.
		return newRestPersistor(hprConnection).importDatasetScenarios(getScenarioImportExportDir(), dsName);
	}

	/**
	 * Matches case-insensitively on label and version, skipping the same object and any entry with
	 * the same key.
	 */
	private static Scenario findScenWithSameLabelAndDiffKey(Scenario scen, List<Scenario> scens) {
		for (Scenario s : scens) {
			if (s != scen &&
				s.getLabel().equalsIgnoreCase(scen.getLabel()) &&
				s.getVersion().equalsIgnoreCase(scen.getVersion()) &&
				s.getKey() != scen.getKey()) {
				return s;
			}
		}
		return null;
	}

	private static Scenario findScenWithSameLabel(Scenario scen, List<Scenario> scens) {
		for (Scenario s : scens) {
			if (s != scen &&
				s.getLabel().equalsIgnoreCase(scen.getLabel()) &&
				s.getVersion().equalsIgnoreCase(scen.getVersion())) {
				return s;
			}
		}
		return null;
	}

	/**
	 * Accepts letters, underscores and digits after the first position, checked after lowercasing;
	 * abc2 passes, while 2abc and my-set fail with code 5 and the lowercased name in the message.
	 */
	private static void validateDatasetName(String name) throws Exception {
		name = name.toLowerCase();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9' && i > 0) || (c == '_'))) {
				String msg = rb.getString("scenario.exception.invalid.dataset.name.fmt.txt");
				Object args[] = new String[] {name};
				throw new ScenarioException(5, MessageFormat.format(msg, args));
			}
		}
	}

	public void exportScenarios(List<Integer> scenarioKeys, String datasetName) throws Exception {
		if (scenarioKeys == null || scenarioKeys.size() == 0) {
			return;
		}

		// Only a non-empty key list goes on to name validation and opening connections.
		validateDatasetName(datasetName);
		ConnectionBale_Sas sasBale = newSasBale();
		try {
			ConnectionBale_Postgres bale = newPostgresBale();
			try {
				SasPersistor sasPersistor = newDatasetsPersistor(sasBale, null);
				RestPersistor persistor = newRestPersistor(null);
				String portDir = getScenarioImportExportDir();
				// The libref is bound before the lock; the lock covers only reading scenario
				// details and writing the dataset.
				assignLibref_impexp(sasBale, portDir);
				lock(portDir);
				try {
					List<Scenario> scens = persistor.queryScenarioDetails(scenarioKeys, true, false);
					sasPersistor.exportFatScens(scens, datasetName);
				} finally {
					unlock(portDir);
				}

			} finally {
				// Bales close in reverse order of opening, each in its own finally.
				bale.close();
			}
		} finally {
			sasBale.close();
		}
	}

	public List<String> getDataSetNamesInImportExportDir() throws Exception {
		String portDir = getScenarioImportExportDir();
		ConnectionBale_Sas bale = newSasBale();
		try {
			assignLibref_impexp(bale, portDir);
			lock(portDir);
			try {
				// Lists the tables visible through the _impexp libref while the directory is
				// locked.
				return JdbcHelper.getTablesInLib(bale.getStatement(), "_impexp");
			} finally {
				unlock(portDir);
			}
		} finally {
			bale.close();
		}
	}

	public boolean canAccessScenarioRepo() throws Exception {
		return newRestPersistor(null).canAccessScenarioRepo();
	}

	private RiskSession getSession() {
		return RiskSessionHolder.getSession();
	}

	/*
	 * Injectors / Setters
	 */
	public void setResourceLocator(ResourceLocator resourceLocator) {
		_resourceLocator = resourceLocator;
	}

	public void setJdbcConnectionFactory(JdbcConnectionFactory<WorkspaceServiceInterface> jdbcFactory) {
		_jdbcFactory = jdbcFactory;
	}

	public void setConnectionFactory(ConfiguredMvaConnectionFactory<WorkspaceServiceInterface> factory) {
		_mvaConnectionFactory = factory;
	}

	/**
	 * Asks the server for horizon 0 of each distinct non-empty interval name; an interval that
	 * yields no dates fails with code 20 naming it. Without a connection nothing is checked.
	 */
	private void validateIntervals(HpRiskConnection hprConn, List<Scenario> scens) throws Exception {

		Set<String> intervalNames = new HashSet<String>();
		for (Scenario s : scens) {
			if (s.getInterval() != null && s.getInterval().length() > 0) {
				intervalNames.add(s.getInterval());
			}
		}

		if (hprConn != null && intervalNames.size() > 0) {
			List<IntervalRequest> requests = new ArrayList<IntervalRequest>();
			int[] horizons = {0};
			for (String name : intervalNames) {
				requests.add(new IntervalRequest(name, 0, horizons));
			}
			List<IntervalResult> results = hprConn.getIntervalDates(requests);

			for (IntervalResult result : results) {
				if (result.getDates().length == 0) {
					String msg = rb.getString("scenario.exception.invalid.interval.name.fmt.txt");
					Object args[] = new String[] {result.getIntervalName()};
					throw new ScenarioException(20, MessageFormat.format(msg, args));

				}
			}
		}
	}

	public void setLicenseDesk(SasProductLicenseDesk desk) {
		_licenseDesk = desk;
	}

	public void setDataSource(DataSource ds) {
		_dataSource = ds;
	}

	public DataSource getDataSource() {
		return _dataSource;
	}

	public void setDataSourceSchema(String schema) {
		_dataSourceSchemaName = schema;
	}

	public String getDataSourceSchema() {
		return _dataSourceSchemaName;
	}

	public void setSasCodeExecutor(SasCodeExecutor executor) {
		_executor = executor;
	}

	/**
	 * Called by Spring; newRestPersistor draws its persistors from this context.
	 */
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		_appContext = context;
	}

	public void setLocker(MidtierLocker locker) {
		_locker = locker;
	}

	/**
	 * Unlike the scenario directories, this path is given a trailing separator; /hist becomes
	 * /hist/.
	 */
	private String getRiskFactorHistoryDir(Map<String, Object> parms) throws Exception {
		ResourceInfo resource = ((WorkspaceBasedResourceLocator)_resourceLocator).getResource(getSession(), null, parms, ResourceType.RF_HISTORY_DIR);
		String path = resource.getPath();
		if (!path.endsWith("/") && !path.endsWith("\\")) {
			path = path + "/";
		}
		return path;
	}

	public RiskFactorHistory getRiskFactorHistory(List<String> rfNames, Map<String, Object> parms) throws Exception {

		for (int i = 0; i < rfNames.size(); i++) {
			// Names are lowercased in the caller's own list, so the caller sees the change.
			rfNames.set(i, rfNames.get(i).toLowerCase());
		}

		RiskFactorHistory rfHistory;
		// The bale is opened outside the try, so a failure to open it propagates instead of
		// producing the empty shell.
		ConnectionBale_Sas bale = newSasBale();
		try {
			SasPersistor persistor = newDatasetsPersistor(bale, null);
			String histDir = getRiskFactorHistoryDir(parms);
			bale.assignDirLibref("_rfhist", histDir, null);
			rfHistory = persistor.getRiskFactorHistory(rfNames, bale);
		}
		catch (Exception ex) {

			// Return an empty shell containing a card for each of
			// the risk factors we were asked about.
			rfHistory = new RiskFactorHistory();
			// The shell holds each requested name in order; the finally block still closes the
			// bale before it is returned.
			for (int i = 0; i < rfNames.size(); i++) {
				rfHistory.addRiskFactorName(rfNames.get(i));
			}
			return rfHistory;
		}
		finally {
			bale.close();
		}

		return rfHistory;
	}

	@Override
	public String getScenLibDef() throws Exception {
		// Builds the libname definition from the data source and the configured schema, which
		// defaults to public.
		return JdbcHelper.getLibnameDefinitionToAccess(_dataSource, _dataSourceSchemaName);
	}

	/**
	 * Produces a lowercase name of at most 32 characters that is not in the banned list.
	 */
	private String createUniqueScenarioName(List<String> disallowedLowercaseScenarioNames, String seed) throws Exception {

		//stick to lowercase alphanumeric with underscores and no spaces, truncated to 32 chars
		String name = seed.toLowerCase().trim();
		// Truncation happens before characters are replaced, so the length limit applies to the
		// cleaned name as well.
		if (name.length() > 32) {
			name = name.substring(0, 32);
		}

		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// Any character outside a-z, 0-9 and underscore becomes an underscore, as does a
			// leading digit; My Scen becomes my_scen and 1st becomes _st.
			if (!((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9' && i > 0) || (c == '_'))) {
				c = '_';
			}
			buf.append(c);
		}
		name = buf.toString();

		String basename = name;
		int i = 2; //if the name is already taken, the numeric suffix starts with 2
		// Suffixes count up from 2 until a free name appears; a 32-character base with suffix 2
		// loses its last character to stay within 32, and with suffix 10 its last two.
		while (disallowedLowercaseScenarioNames.contains(name)) {
			String istr = Integer.toString(i);
			int len = basename.length() + istr.length();
			if (len > 32) {
				name = basename.substring(0, basename.length() - (len - 32)) + istr;
			} else {
				name = basename + istr;
			}
			i++;
		}
		return name;
	}
}
