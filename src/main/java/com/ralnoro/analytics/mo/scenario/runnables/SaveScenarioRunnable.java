package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.report.ReportFontPreferences;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValueDO;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.labels.ReportFonts;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Use this job class to save the scenario in the background.
 * <p>
 * This class does not pass back whether the scenario's preferred state was
 * altered.
 * 
 */
public class SaveScenarioRunnable implements IRunnableWithProgress {

	// ----------------------------------------------------------------------------
	// Fields
	// ----------------------------------------------------------------------------
	public static final String SAVING_SCENARIO = Messages.SaveScenarioRunnable_SAVE_SCENARIO_RUNNABLE_PROGRESS_MESSAGE_txt;
	private Scenario scenario;
	// Output
	private Scenario newScenario;
	private Exception exception;
	private StoredProcessReturnValueDO returnValueDO;

	// ----------------------------------------------------------------------------
	// Constructors
	// ----------------------------------------------------------------------------
	public SaveScenarioRunnable(Scenario scenario) {
		this.scenario = scenario;
	}

	// ----------------------------------------------------------------------------
	// Methods
	// ----------------------------------------------------------------------------
	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		// -1 is the value of IProgressMonitor.UNKNOWN: indeterminate progress.
		monitor.beginTask(SAVING_SCENARIO, -1);
		saveScenario();
		monitor.done();
	}

	/**
	 * Saves the scenario in the DB.
	 */
	private void saveScenario() {
		try {
			IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
			// The save must finish before the reread, so the reread sees the stored state. If
			// saving throws, the reread is skipped and newScenario stays null.
			returnValueDO = scenarioService.saveScenario(this.scenario);

			// The reread uses the JVM default locale and the current report font preferences.
			Locale locale = Locale.getDefault();
			ReportFontPreferences preferences = ReportFonts.getReportFontPreferences();
			// Get the new Scenario from the DB
			newScenario = scenarioService.getScenario(scenario.getId(), scenario.getInputDataId(), locale, preferences);

		} catch (Exception e) {
			// The trace is printed and the exception kept, so callers learn of the failure through
			// isSuccess() or getException().
			e.printStackTrace();
			exception = e;
		}
	}

	// ----------------------------------------------------------------------------
	// Get data elements
	// ----------------------------------------------------------------------------
	public boolean isSuccess() {
		// If the save succeeds but the reread throws, this is false even though returnValueDO was
		// set.
		return exception == null;
	}

	/**
	 * @return the new scenario saved, null if save failed.
	 */
	public Scenario getNewScenario() {
		return newScenario;
	}

	/**
	 * Return the return value object reference.
	 * 
	 * @return the return value reference.
	 */
	public StoredProcessReturnValueDO getReturnValue() {
		return returnValueDO;
	}

	/**
	 * @return Returns the exception reported or null.
	 */
	public Exception getException() {
		return exception;
	}

}
