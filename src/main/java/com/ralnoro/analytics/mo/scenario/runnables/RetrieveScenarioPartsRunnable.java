package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.report.ReportFontPreferences;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.services.IInputDataService;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.labels.ReportFonts;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Locale;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * A class to get a scenario's attribute names and the scenario itself.
 *
 */
public class RetrieveScenarioPartsRunnable implements IRunnableWithProgress {

	// ----------------------------------------------------------------------------
	// Fields
	// ----------------------------------------------------------------------------

	public static final String LOADING_SCENARIO = Messages.RetrieveScenarioPartsRunnable_RETRIEVE_SCENARIO_PARTS_RUNNABLE_PROGRESS_MESSAGE_txt;
	private Scenario scenario;
	// Output
	private Scenario dbScenario;
	/**
	 * Null until run() has finished; a failed lookup leaves an empty list here, not null.
	 */
	private ArrayList objectiveAttributeNames;

	// ----------------------------------------------------------------------------
	// Methods
	// ----------------------------------------------------------------------------
	/**
	 * Constructor
	 * 
	 * @param scenario
	 *            the scenario.
	 */
	public RetrieveScenarioPartsRunnable(Scenario scenario) {
		this.scenario = scenario;
	}

	/**
	 * Method to execute the work.
	 */
	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		// -1 is the value of IProgressMonitor.UNKNOWN, so the monitor shows indeterminate
		// progress.
		monitor.beginTask(LOADING_SCENARIO, -1);
		// Each lookup catches its own MOException, so a failed name lookup does not stop the
		// scenario read. Neither failure reaches the caller, who must check the getters' results.
		objectiveAttributeNames = retrieveAttributeNames();
		dbScenario = retrieveScenario();
		monitor.done();
	}

	/**
	 * Retrieve the attribute names and return in an ArrayList.
	 * 
	 * @return the attribute names List, empty on failures.
	 */
	private ArrayList retrieveAttributeNames() {
		ArrayList attributeNames = new ArrayList();
		try {
			IInputDataService inputDataService = ServicesManager.getInstance().getInputDataService();
			attributeNames = inputDataService.getObjectiveAttributeNames(scenario.getProject().getInputDataId());
		} catch (MOException e) {
			// The failure is only printed. The caller gets an empty list, which looks the same as
			// input data with no objective attributes.
			e.printStackTrace();
		}
		return attributeNames;
	}

	/**
	 * Read the scenario from the DB.
	 * 
	 * @return the scenario read from the DB, null upon failure
	 */
	private Scenario retrieveScenario() {
		Scenario dbScenario = null;
		try {
			IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
			int scenarioId = this.scenario.getId();
			int inputDataId = scenario.getProject().getInputDataId();
			// The read uses the JVM default locale and the current report font preferences.
			Locale locale = Locale.getDefault();
			ReportFontPreferences preferences = ReportFonts.getReportFontPreferences();

			dbScenario = scenarioService.getScenario(scenarioId, inputDataId, locale, preferences);
		} catch (MOException e) {
			e.printStackTrace();
		}
		return dbScenario;
	}

	/**
	 * @return the objectiveAttributeNames
	 */
	public ArrayList getObjectiveAttributeNames() {
		return objectiveAttributeNames;
	}

	/**
	 * @return Returns the db Scenario or null.
	 */
	public Scenario getDbScenario() {
		return dbScenario;
	}

}
