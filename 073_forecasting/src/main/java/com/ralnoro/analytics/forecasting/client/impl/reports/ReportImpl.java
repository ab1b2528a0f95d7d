/*
 * Runs a stored-process report inside a forecasting session and prepares its prompt parameters.
 * The constructor gets the report description from the midtier services and builds a stored
 * process task from its metadata path. resolveParameters clears the task's parameters, builds
 * macro values from the current project and unit, fills selectable prompts with option lists from
 * the project, data specification or session, and may show a prompt dialog. It then pushes the
 * session parameters onto the task. execute submits a job holding that task, waits for it, checks
 * the completion code and keeps the log and outputs in results, so it runs with whatever
 * parameters the last resolveParameters call set.
 */
package com.ralnoro.analytics.forecasting.client.impl.reports;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.SimpleNamingConvention;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFitException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.events.EventRepository;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.reports.FullReportDescription;
import com.ralnoro.analytics.forecasting.client.api.reports.ParameterHasEmptySelectionException;
import com.ralnoro.analytics.forecasting.client.api.reports.Report;
import com.ralnoro.analytics.forecasting.client.api.reports.ReportException;
import com.ralnoro.analytics.forecasting.client.api.reports.ReportParameter;
import com.ralnoro.analytics.forecasting.client.api.reports.ReportResults;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingSessionImpl;
import com.ralnoro.analytics.forecasting.client.impl.MacroHelper;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteServiceArray;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.analytics.forecasting.util.wip.WIPUtility;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.MutableTextDefinitionInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.definitions.SelectableDefinitionInterface;
import com.ralnoro.prompts.valueprovider.dynamic.DataProvider;
import com.ralnoro.prompts.valueprovider.dynamic.iq.OLAPDataItemVPtoVRConverter;
import com.ralnoro.prompts.valueprovider.dynamic.iq.OLAPDataItemValueProvider;
import com.ralnoro.prompts.valueprovider.dynamic.iq.RelationalDataItemVPtoVRConverter;
import com.ralnoro.prompts.valueprovider.dynamic.iq.RelationalDataItemValueProvider;
import com.ralnoro.prompts.valueprovider.dynamic.workspace.PromptColumnVPtoVRConverter;
import com.ralnoro.prompts.valueprovider.dynamic.workspace.PromptColumnValueProvider;
import com.ralnoro.prompts.visuals.swing.PromptDialog;
import com.ralnoro.storage.valueprovider.StaticValueProvider;
import com.ralnoro.storage.valueprovider.ValueProviderInterface;
import com.ralnoro.svcs.formvr.client.ValueRetrieverServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobExecutionException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalException;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobStatus;
import com.ralnoro.svcs.jobexecution.client.JobSubmissionException;
import com.ralnoro.svcs.jobexecution.client.StoredProcessTaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskResults;
import com.ralnoro.svcs.jobexecution.client.TaskStatus;
import com.ralnoro.svcs.resultpackage.client.ResultPackageFactoryServiceInterface;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.util.ValueItem;

import java.awt.Frame;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implementation of {@link Report}
 */
public class ReportImpl implements Report, Serializable {
	private static final long serialVersionUID = 1L;
	protected static Logger logger = Logger.getLogger(ReportImpl.class);

	/**
	 * Transient, so it is not written when the object is serialized; it is taken from the session
	 * in the constructor.
	 */
	private transient RemoteServiceArray services;

	private ForecastingSessionImpl forecastingSession;

	/**
	 * Null until an execute call finishes; execute resets it at its start.
	 */
	private ReportResults results;

	private StoredProcessTaskInterface task;

	/**
	 * Macro values built by resolveParameters and sent to the midtier to derive the task
	 * parameters; emptied when the user cancels the prompt dialog.
	 */
	private Map<String,String> explicitValues;

	/**
	 * Also serves as the cache for the report's source code once getSourceCode has loaded it.
	 */
	private FullReportDescription description;

	/**
	 * Parent and title for the prompt dialog shown by resolveParameters; both stay null until
	 * setPromptDialogProperties is called.
	 */
	private Frame dialogParent;

	private String dialogTitle;

	/**
	 * constructs this object for the specified SAS forecasting session and report path
	 *
	 * @param forecastingSession forecasting session this object binds to
	 * @param path report path
	 * @throws ReportException
	 */
	public ReportImpl(ForecastingSessionImpl forecastingSession, String path) throws ReportException {
		try {
			services = forecastingSession.getMidtierServices();
			this.forecastingSession = forecastingSession;
			results = null;
			description = services.report.getFullReportDescription(forecastingSession.getSessionKey(), path);
			JobRetrievalServiceInterface jrs = (JobRetrievalServiceInterface) forecastingSession.getWIPServices().loadService(JobRetrievalServiceInterface.class);
			// The task is created from the description's metadata path, so the description must be
			// loaded first.
			task = jrs.newTaskFromStoredProcessDefinition(description.metadataPath);
			// Binds the task to the session's current logical workspace server and has it run
			// under the client's identity there.
			task.setServerContextName(forecastingSession.getCurrentLogicalWorkspaceServer().serverName);
			task.setRunAsClientIdentityOnServer(true);
		} catch (CheckedExceptionWrapper re) {
			throw ReportException.wrap(re);
		} catch (JobRetrievalException ex) {
			throw ReportException.wrap(ex);
		}
	}

	/**
	 * executes this report with the predefined parameter bindings
	 *
	 * @return report results
	 * @throws ReportException
	 */
	public ReportResults execute() throws ReportException {
		// Cleared first so that a run that throws leaves getResults returning null rather than the
		// results of an earlier run.
		results = null;

		if (logger.isInfoEnabled()) logger.info("Executing stored process: " + task.getStoredProcessPath());
		JobExecutionServiceInterface jes = (JobExecutionServiceInterface) forecastingSession.getWIPServices().loadService(JobExecutionServiceInterface.class);
		JobRetrievalServiceInterface jrs = (JobRetrievalServiceInterface) forecastingSession.getWIPServices().loadService(JobRetrievalServiceInterface.class);
		String jobID = null;
		try {
			JobInterface job = jrs.newJob();
			job.setName(task.getName());
			job.setDescription (task.getDescription());
			job.addTask(task);
			// Blocks until the job finishes and returns the job id used below to read its status,
			// log and results.
			jobID = jes.submitJobAndWait(job);
		} catch (JobRetrievalException ex) {
			logger.error("JES job retrieval failed", ex);
			throw ReportException.wrap(ex);
		} catch (JobSubmissionException ex) {
			logger.error("JES job submission failed", ex);
			throw ReportException.wrap(ex);
		}

		try {
			JobStatus status = jes.getJobStatus(jobID);
			TaskStatus tstatus = status.getStatusForTask(task.getName());
			if (logger.isInfoEnabled()) logger.info("Completion code: " + tstatus.getCompletionCode());
			// NORMAL goes on quietly; EXCEPTION is only logged, and results are still gathered;
			// any other completion code ends the call with a ReportException.
			switch ( tstatus.getCompletionCode()) {
			case NORMAL:
				break;
			case EXCEPTION:
				logger.warn("Report execution produced exception: " + description.getName(), tstatus.getException());
				break;
			default:
				throw ReportException.forAbnormalTermination(tstatus.getCompletionCode(), tstatus.getException());
			}

			ResultPackageFactoryServiceInterface rpFactory = (ResultPackageFactoryServiceInterface)forecastingSession.getWIPServices().loadService(ResultPackageFactoryServiceInterface.class);
			OutputLineHolder log = WIPUtility.toOutputLineHolder(jes.getSASLogSegment(jobID, task.getName(), 1, Integer.MAX_VALUE));
			TaskResults tresults = jes.getJobResults(jobID).getResultsForTask(task.getName());
			// The log, task status and task outputs are combined into one ReportResults, which is
			// kept and returned.
			results = ReportResults.processResults(log, tstatus, tresults, rpFactory);
		} catch (JobExecutionException ex) {
			logger.error("JES job execution failed", ex);
			throw ReportException.wrap(ex);
		}
		return results;
	}

	/**
	 * returns results of last report execution.
	 * 
	 * @return results of last report execution or <code>null</code> if this report has not been executed yet
	 * @throws ReportException
	 */
	public ReportResults getResults() throws ReportException {
		return results;
	}

	/**
	 * returns the current project context
	 * 
	 * @throws ReportException in the case of invalid project context
	 */
	private ForecastingProject getCurrentProject() throws ReportException {
		try {
			ForecastingProject p = forecastingSession.getCurrentProject();
			// A null project becomes an exception here so the catch below turns both a null and a
			// failed lookup into the same invalid-context ReportException, with no cause attached.
			if (p == null) throw new NullPointerException();
			return p;
		} catch (Exception ex) {
			throw ReportException.forInvalidProjectContext("No project context", null);
		}
	}

	/**
	 * returns the current data specification context
	 * 
	 * @throws ReportException in the case of invalid data specification context
	 */
	private DataSpecification getCurrentDataSpecification() throws ReportException {
		// Called outside the try, so a missing project is reported by its own message, not as a
		// missing data specification.
		ForecastingProject p = getCurrentProject();
		try {
			DataSpecification ds = p.openDataSpecification();
			if (ds == null) throw new NullPointerException();
			return ds;
		} catch (Exception ex) {
			throw ReportException.forInvalidProjectContext("No data specificaiton in project context", null);
		}
	}

	/**
	 * returns plain parameter name for specified prompt variable
	 */
	private String getParameterBaseName(String name) {
		// Upper-cases the name and cuts it after the first run of letters following the prefix.
		// Example: "fs_current_byvars2" starts scanning at index 11 (after "FS_CURRENT_"), passes
		// six letters to index 17, stops at '2' and returns "FS_CURRENT_BYVARS"; "FS_X_Y" gives
		// "FS_X". Names without the FS_ prefix give null.
		name = name.toUpperCase();
		if ( ! name.startsWith("FS_")) return null;
		final int len = name.length();
		int mark = name.startsWith("FS_CURRENT_")? 11 : 3;
		while (mark < len && Character.isLetter(name.charAt(mark))) mark++;
		return name.substring(0,mark);
	}

	/**
	 * returns array of system level names of the specified array of naming conventions
	 */
	private String[] toNames(SimpleNamingConvention[] names) {
		// Null input gives null output; otherwise each entry maps to its system name, in the same
		// order.
		if (names == null) return null;
		String[] rv = new String[names.length];
		for (int i = 0; i < names.length; ++i) rv[i] = names[i].getSystemName();
		return rv;
	}

	/**
	 * applies dynamic options to selectable prompt definitions
	 */
	private PromptValuesInterface applyDynamicOptions(PromptValuesInterface pvi, ForecastableUnit unit) throws ReportException {
		// Loaded once before the loop, so a missing data specification throws even if no prompt
		// needs it.
		DataSpecification ds = getCurrentDataSpecification();
		List<PromptDefinitionInterface> prompts = pvi.getPromptGroup().getPromptDefinitions(true);
		for (PromptDefinitionInterface prompt : prompts) {
			boolean dynamic = true;
			String[] options = null;
			String[] labels = null;
			// The code for the prompt's base name picks the option source. Codes 1–6 and 9–11 use
			// the same strings as values and labels, codes 7 and 8 use descriptions as labels, and
			// any other code marks the prompt as not dynamic.
			switch (ReportParameter.getCode(getParameterBaseName(prompt.getPromptName()))) {
			case 1:
				labels = options = toNames(ds.getByVariables());
				break;
			case 2:
				try {
					labels = options = toNames(unit.getHierarchyLevel().getByVariables());
				} catch (Exception ex) {
					throw ReportException.forFailedDynamicOption("Failed to read unit hierarchy information", ex);
				}
				break;
			case 3:
				labels = options = toNames(ds.getDependentVariables());
				break;
			case 4:
				labels = options = toNames(ds.getInputVariables());
				break;
			case 5:
				labels = options = toNames(ds.getAuxiliaryVariables());
				break;
			case 6:
				try {
					// With no event repository, options stay null and the prompt later gets an
					// empty option list.
					EventRepository er = getCurrentProject().getEventRepository();
					if (er != null) {
						labels = options = er.getEventNames();
					}
				} catch (Exception ex) {
					throw ReportException.forFailedDynamicOption("Failed to read project event information", ex);
				}
				break;
			case 7:
				options = StatisticsOfFit.getSelectionCriteria();
				try {
					labels = new String[options.length];
					// Labels are looked up one by one per criterion, so one entry without a
					// description makes the whole call fail.
					for (int i = 0; i < labels.length; ++i) labels[i] = StatisticsOfFit.getDescriptionForCriteria(options[i]);
				} catch (StatisticsOfFitException ex) {
					throw ReportException.forFailedDynamicOption("Incomplete statistics definition encountered", ex);
				}
				break;
			case 8:
				options = StatisticsOfFit.getStatistics();
				try {
					labels = new String[options.length];
					for (int i = 0; i < labels.length; ++i) labels[i] = StatisticsOfFit.getDescriptionForStatistic(options[i]);
				} catch (StatisticsOfFitException ex) {
					throw ReportException.forFailedDynamicOption("Incomplete statistics definition encountered", ex);
				}
				break;
			case 9:
				try {
					labels = options = forecastingSession.getOLAPSchemas();
				} catch (Exception ex) {
					throw ReportException.forFailedDynamicOption("Failed to read OLAP schema information", ex);
				}
				break;
			case 10:
				try {
					labels = options = forecastingSession.getSASLibraryNames();
				} catch (Exception ex) {
					throw ReportException.forFailedDynamicOption("Failed to read library information", ex);
				}
				break;
			case 11:
				try {
					labels = options = forecastingSession.getWriteableSASLibraryNames();
				} catch (Exception ex) {
					throw ReportException.forFailedDynamicOption("Failed to read library information", ex);
				}
				break;
			default:
				dynamic = false;
			}
			// Only dynamic prompts that are not fixed and can be edited as text prompts receive
			// options; other prompts are left unchanged even when their name matched a code.
			if (dynamic && ! prompt.isFixed() && prompt instanceof MutableTextDefinitionInterface) {
				// prompt is dynamic, not fixed and editable as text prompt
				if (options == null) {
					labels = options = new String[0];
				} else if (labels == null) {
					labels = options;
				}

				// An empty list is accepted for an optional prompt, but a required prompt with no
				// options cannot be answered, so the call stops with the prompt's label and
				// description in the default locale.
				if (options.length == 0 && prompt.isRequired()) {
					// a required prompt is not resolvable
					ParameterHasEmptySelectionException e = new ParameterHasEmptySelectionException();
					e.setParameterName(prompt.getPromptLabel(Locale.getDefault()));
					e.setParameterDescription(prompt.getPromptDescription(Locale.getDefault()));
					throw e;
				}

				// attach known options to prompt definition
				List<ValueItem> optionsList = new ArrayList<ValueItem>();
				// labels and options have the same length here, as each branch above either shares
				// one array or builds labels index by index.
				for (int i = 0; i < options.length; ++i) optionsList.add(new ValueItem(labels[i], options[i]));
				StaticValueProvider svp = new StaticValueProvider(optionsList, Locale.getDefault());
				MutableTextDefinitionInterface textPrompt = (MutableTextDefinitionInterface) prompt;
				textPrompt.setValueProvider(svp);
				// Limits the prompt to the listed options.
				textPrompt.setAllowUserValues(false);
				// A required prompt with exactly one option gets that option preselected, so the
				// user need not pick it.
				if (textPrompt.isRequired() && options.length == 1) textPrompt.setDefaultValue(optionsList.get(0));
			}
		}
		return pvi;
	}

	/**
	 * sets dialog decoration for parameter dialogs created with {@link #resolveParameters(ForecastableUnit, String, String)}
	 * 
	 * @param parent parent window of the dialog or <code>null</code>
	 * @param title dialog title
	 */
	public void setPromptDialogProperties(Frame parent, String title) {
		this.dialogParent = parent;
		this.dialogTitle = title;
	}

	/**
	 * Sets up this report for execution. If visible prompts are present, a dialog asks the user for interactive parameter entry.
	 * 
	 * @param unit forecastable unit context (needed for resolving forecastable unit dependent parameters)
	 * @param odsDestination ODS destination
	 * @param odsStyle ODS style definition
	 * @return <code>true</code> in case that the user cancels parameter entry dialog or <code>false</code> otherwise.
	 * @throws ReportException
	 */
	public boolean resolveParameters(ForecastableUnit unit, String odsDestination, String odsStyle) throws ReportException {
		// Cleared first so values from an earlier call do not carry into this run.
		task.getParameters().clear();
		try {
			// Starts from the project and unit macro values; the ODS destination and style are
			// added under their own HPF_ keys.
			explicitValues = MacroHelper.getParameterMap(getCurrentProject(), unit, null, true);
			explicitValues.put("HPF_ODSDEST", odsDestination);
			explicitValues.put("HPF_ODSSTYLE", odsStyle);
		} catch (ForecastingException ex) {
			throw ReportException.wrap(ex);
		}

		PromptValuesInterface promptValues = task.getPromptValues();
		promptValues = applyDynamicOptions(promptValues, unit);
		task.setPromptValues(promptValues);

		boolean cancelled = false;
		// The dialog is shown only when a visible prompt exists; otherwise cancelled stays false
		// and the parameters are applied without user input.
		if (PromptUtil.isPromptPresentAndVisible(promptValues)) {
			ValueRetrieverServiceInterface vrs = (ValueRetrieverServiceInterface)forecastingSession.getWIPServices().loadService(ValueRetrieverServiceInterface.class);
			final PromptDialog pd = new PromptDialog(promptValues, new MyVRServiceDataProvider(vrs), dialogParent, dialogTitle, true, null, Locale.getDefault());
			pd.pack();
			Util.centerOver(pd, dialogParent);
			pd.setVisible(true);
			// Read right after setVisible returns, once the user has closed the dialog.
			cancelled = pd.wasCancelled();
		}

		if (cancelled) {
			// On cancel no parameters are set, so the task keeps the empty parameter set from the
			// start of this method.
			explicitValues.clear();
		} else {
			Map<String,String> implicitParams = null;
			try {
				// The midtier turns the explicit values into the full set of session parameters
				// for the task.
				implicitParams = services.information.getSessionParameters(forecastingSession.getSessionKey(), explicitValues);
				int kept = 0;
				for (PromptDefinitionInterface prompt : task.getPromptValues().getPromptGroup().getPromptDefinitions(true)) 
					if (prompt instanceof SelectableDefinitionInterface && ((SelectableDefinitionInterface)prompt).getMaximumValueCount() > 1) {
						// Each prompt that can take more than one value is numbered in turn: two
						// such prompts give HPF_MULTISELECT_VAR1 and HPF_MULTISELECT_VAR2 with a
						// count of "2"; none gives a count of "0".
						implicitParams.put("HPF_MULTISELECT_VAR" + (++kept), prompt.getPromptName());
					}
				implicitParams.put("HPF_MULTISELECT_VAR_COUNT", Integer.toString(kept));
				// Keys are lower-cased before being set on the task.
				for (Map.Entry<String, String> e : implicitParams.entrySet()) task.setParameter(e.getKey().toLowerCase(), e.getValue());
			} catch (CheckedExceptionWrapper re) {
				throw ReportException.wrap(re);
			}
		}
		// true means the user cancelled and no parameters were set.
		return cancelled;
	}

	/**
	 * @return source code of this report
	 * @throws ReportException
	 */
	public String getSourceCode() throws ReportException {
		try {
			// Fetched from the file system on first call and stored in the description; later
			// calls return the stored text. A null result is fetched again next time.
			if (description.sourceCode == null) description.sourceCode = services.file.getTextContents(forecastingSession.getSessionKey(), description.sourceCodePath, MVAFileResourceType.FILESYSTEM, null);
			return description.sourceCode;
		} catch (CheckedExceptionWrapper re) {
			throw ReportException.wrap(re);
		}
	}


	/**
	 * Value source for the prompt dialog: reports every prompt as connected and routes data-backed
	 * value providers through the value retriever service.
	 */
	public class MyVRServiceDataProvider extends DataProvider {
		private static final long serialVersionUID = 1L;

		private ValueRetrieverServiceInterface vrService;

		public MyVRServiceDataProvider(ValueRetrieverServiceInterface vrService) {
			super();
			this.vrService = vrService;
		}

		public boolean isConnected(PromptDefinitionInterface definition) {
			return true;
		}

		/**
		 * OLAP, relational and prompt-column providers are wrapped in converters that fetch their
		 * values through the value retriever service; any other provider is returned unchanged.
		 */
		public ValueProviderInterface getValueProvider(ValueProviderInterface vp) {
			Object o = vp;
			if (o instanceof OLAPDataItemValueProvider)
				o = new OLAPDataItemVPtoVRConverter(vrService, (OLAPDataItemValueProvider) vp);
			else if (o instanceof RelationalDataItemValueProvider)
				o = new RelationalDataItemVPtoVRConverter(vrService, (RelationalDataItemValueProvider) vp);
			else if (o instanceof PromptColumnValueProvider)
				o = new PromptColumnVPtoVRConverter(vrService, (PromptColumnValueProvider) vp);
			return (ValueProviderInterface) o;
		}
	}
}
