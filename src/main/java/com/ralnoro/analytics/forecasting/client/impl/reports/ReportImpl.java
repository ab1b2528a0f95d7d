/*
 * Runs a stored-process report within a forecasting session. The constructor loads the report's
 * full description through the midtier services and builds a stored process task bound to the
 * session's current logical workspace server. resolveParameters clears the task's parameters and
 * fills them again. It builds macro values from the project and unit, and takes prompt values from
 * a caller-supplied map or from a Swing prompt dialog whose choices come from the project's data
 * specification. execute submits the task as a one-task job, waits for it, checks the completion
 * code, and keeps the log and result package as ReportResults for getResults.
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
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteServiceArray;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.code.wip.WIPCodeSubmissionUtility;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;
import com.ralnoro.prompts.DynamicPromptValueContext;
import com.ralnoro.prompts.InvalidPromptValueException;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.MutableTextDefinitionInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.definitions.SelectableDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroupInterface;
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
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

public class ReportImpl implements Report, Serializable {

	private static final long serialVersionUID = 1L;
	protected static Logger logger = Logger.getLogger(ReportImpl.class);

	/**
	 * Taken from the session in the constructor and used for the report description, session
	 * parameters and source text; being transient, it is left out when this object is serialized.
	 */
	transient private RemoteServiceArray services;
	private ForecastingSessionImpl forecastingSession;
	/**
	 * Null until execute finishes collecting output, and reset to null at the start of every
	 * execute, so getResults never returns output from an earlier run after a later one fails.
	 */
	private ReportResults results;
	private StoredProcessTaskInterface task;
	/**
	 * Filled by resolveParameters from project, unit and ODS settings, then sent to the
	 * session-parameter service; cleared when the prompt dialog is cancelled.
	 */
	private Map<String, String> explicitValues;
	private FullReportDescription description;
	/**
	 * Parent and title for the prompt dialog, set by setPromptDialogProperties; they stay null if
	 * that method is never called before resolveParameters shows the dialog.
	 */
	private Frame dialogParent;
	private String dialogTitle;

	public ReportImpl(ForecastingSessionImpl forecastingSession, String path) throws ReportException {
		try {
			services = forecastingSession.getMidtierServices();
			this.forecastingSession = forecastingSession;
			results = null;
			// The description's metadataPath is what the task is created from below, so a
			// description lookup failure stops construction before any task exists.
			description = services.report.getFullReportDescription(forecastingSession.getSessionKey(), path);

			JobRetrievalServiceInterface jrs = (JobRetrievalServiceInterface) forecastingSession.getWIPServices().loadService(JobRetrievalServiceInterface.class);
			task = jrs.newTaskFromStoredProcessDefinition(description.metadataPath);
			task.setServerContextName(forecastingSession.getCurrentLogicalWorkspaceServer().serverName);
			// The task runs on the server under the client's identity rather than the server's.
			task.setRunAsClientIdentityOnServer(true);
		} catch (CheckedExceptionWrapper re) {
			throw ReportException.wrap(re);
		} catch (JobRetrievalException ex) {
			throw ReportException.wrap(ex);
		}
	}

	public ReportResults execute() throws ReportException {
		// Cleared first so that if submission or status analysis throws, getResults reports no
		// results instead of stale ones.
		results = null;

		if (logger.isInfoEnabled())
			logger.info("Executing stored process: " + task.getStoredProcessPath());

		JobExecutionServiceInterface jes = (JobExecutionServiceInterface) forecastingSession.getWIPServices().loadService(JobExecutionServiceInterface.class);
		JobRetrievalServiceInterface jrs = (JobRetrievalServiceInterface) forecastingSession.getWIPServices().loadService(JobRetrievalServiceInterface.class);
		String jobID = null;
		try {
			//
			// Execute the stored process task
			//
			JobInterface job = jrs.newJob();
			// The job carries only this task, and the task name is the key used afterwards to look
			// up its status, log and results.
			job.setName(task.getName());
			job.setDescription(task.getDescription());
			job.addTask(task);				
			// submitJobAndWait returns only after the job ends; the returned ID is needed for
			// every status and result query that follows.
			jobID = jes.submitJobAndWait(job);
		} catch (JobRetrievalException ex) {
			logger.error("JES job retrieval failed", ex);
			throw ReportException.wrap(ex);				
		} catch (JobSubmissionException ex) {
			logger.error("JES job submission failed", ex);
			throw ReportException.wrap(ex);
		}

		try {
			//
			// Analyze the completion code
			//
			JobStatus status   = jes.getJobStatus(jobID);
			TaskStatus tstatus = status.getStatusForTask(task.getName());

			if (logger.isInfoEnabled())
				logger.info("Completion code: " + tstatus.getCompletionCode());
			
			switch (tstatus.getCompletionCode()) {
				// EXCEPTION deliberately falls through to NORMAL: the exception is only logged and
				// output is still collected. Any other completion code aborts with
				// forAbnormalTermination carrying the task's exception.
				case EXCEPTION:
					logger.warn("Report execution produced exception: " + description.getName(), tstatus.getException());
					// NO RETHROW
				case NORMAL:
					break;
				default:
					throw ReportException.forAbnormalTermination(tstatus.getCompletionCode(), tstatus.getException());
			}
	
			//
			// Collect the output (e.g., SAS log, result package items)
			//
			ResultPackageFactoryServiceInterface rpFactory = (ResultPackageFactoryServiceInterface) forecastingSession.getWIPServices().loadService(ResultPackageFactoryServiceInterface.class);
			// The log is fetched with 1 and Integer.MAX_VALUE as the segment bounds and converted
			// to an OutputLineHolder before being combined with the task results.
			OutputLineHolder log = WIPCodeSubmissionUtility.toOutputLineHolder(jes.getSASLogSegment(jobID, task.getName(), 1, Integer.MAX_VALUE));
			TaskResults tresults = jes.getJobResults(jobID).getResultsForTask(task.getName());
			results = ReportResults.processResults(log, tstatus, tresults, rpFactory);		
		} catch (JobExecutionException ex) {
			logger.error("JES job execution failed", ex);
			throw ReportException.wrap(ex);
		}
		return results;
	}

	public ReportResults getResults() throws ReportException {
		return results;
	}

	/**
	 * A null project is turned into a NullPointerException so that both a missing project and any
	 * failure from the session surface as the same invalid-project-context ReportException.
	 */
	private ForecastingProject getCurrentProject() throws ReportException {
		try {
			ForecastingProject p = forecastingSession.getCurrentProject();
			if (p == null)
				throw new NullPointerException();
			return p;
		} catch (Exception ex) {
			throw ReportException.forInvalidProjectContext("No project context", ex);
		}
	}

	/**
	 * Same pattern as getCurrentProject: a null data specification and any failure to open it both
	 * become an invalid-project-context ReportException, and a missing project fails first.
	 */
	private DataSpecification getCurrentDataSpecification() throws ReportException {
		ForecastingProject p = getCurrentProject();
		try {
			DataSpecification ds = p.openDataSpecification();
			if (ds == null)
				throw new NullPointerException();
			return ds;
		} catch (Exception ex) {
			throw ReportException.forInvalidProjectContext("No data specificaiton in project context", ex);
		}
	}

	/**
	 * Upper-cases the name and, for names starting with FS_, keeps the prefix plus the run of
	 * letters after it. The prefix is 11 characters for FS_CURRENT_ and 3 otherwise. For example
	 * "fs_byvar2" becomes "FS_BYVAR2", the scan stops at '2' and "FS_BYVAR" is returned.
	 * "FS_CURRENT_BY_1" stops at the underscore after index 12, giving "FS_CURRENT_BY". Names
	 * without the FS_ prefix give null.
	 */
	private String getParameterBaseName(String name) {
		name = name.toUpperCase();

		if (name.startsWith("FS_")) {
			int mark = (name.startsWith("FS_CURRENT_"))? 11 : 3;
			int len = name.length();
			while ((mark < len) && Character.isLetter(name.charAt(mark)))
				++mark;
			return name.substring(0, mark);
		}
		return null;
	}
	
	/**
	 * Maps each entry to its system name in the same order; a null array gives null rather than an
	 * empty array.
	 */
	private String[] toNames(SimpleNamingConvention[] names) {
		if (names == null)
			return null;
		
		String[] rv = new String[names.length];
		for (int i=0; i < names.length; i++)
			rv[i] = names[i].getSystemName();
		
		return rv;
	}

	/**
	 * Fills the choices of dynamic prompts from the current project context and returns the same
	 * prompt values object after changing it in place. The data specification is opened up front,
	 * so a missing project or specification throws even when no prompt turns out to be dynamic.
	 */
	private PromptValuesInterface applyDynamicOptions(PromptValuesInterface pvi, ForecastableUnit unit) throws ReportException {
		DataSpecification ds = getCurrentDataSpecification();
		List<PromptDefinitionInterface> prompts = pvi.getPromptGroup().getPromptDefinitions(true);
		for (PromptDefinitionInterface prompt : prompts) {
			boolean dynamic = true;
			String[] options = null;
			String[] labels  = null;

			// The prompt's base name is mapped to a code. Codes 1 to 11 choose the option source;
			// any other code marks the prompt as not dynamic and leaves it unchanged. Only codes 7
			// and 8 give labels that differ from the option values.
			switch (ReportParameter.getCode(getParameterBaseName(prompt.getPromptName()))) {
				case 1:
					options = toNames(ds.getByVariables());
					labels = options;
					break;
				case 2:
					try {
						options = toNames(unit.getHierarchyLevel().getByVariables());
						labels  = options;
					} catch (Exception ex) {
						throw ReportException.forFailedDynamicOption("Failed to read unit hierarchy information", ex);
					}
					break;
				case 3:
					options = toNames(ds.getDependentVariables());
					labels  = options;
					break;
				case 4:
					options = toNames(ds.getInputVariables());
					labels  = options;
					break;
				case 5:
					options = toNames(ds.getAuxiliaryVariables());
					labels  = options;
					break;
				case 6:
					try {
						EventRepository er = getCurrentProject().getEventRepository();
						// With no event repository, options stay null and the empty-list handling
						// below applies.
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
						// Labels are built index by index so that labels[i] is the description for
						// options[i]. An incomplete statistics definition aborts the whole pass.
						labels  = new String[options.length];
						for (int i=0; i < labels.length; ++i)
							labels[i] = StatisticsOfFit.getDescriptionForCriteria(options[i]);
					} catch (StatisticsOfFitException ex) {
						throw ReportException.forFailedDynamicOption("Incomplete statistics definition encountered", ex);
					}
					break;
				case 8:
					options = StatisticsOfFit.getStatistics();
					try {
						labels  = new String[options.length];
						for (int i=0; i < labels.length; ++i)
							labels[i] = StatisticsOfFit.getDescriptionForStatistic(options[i]);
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
					break;
			}

			//
			// If we found it in the above switch, then add dynamic
			// options, as prompted by the report designer.
			//

			if (dynamic && (!prompt.isFixed())) {
				// Only non-fixed prompts with a recognised code that are mutable text prompts
				// receive options; other prompt kinds are skipped silently.
				if (prompt instanceof MutableTextDefinitionInterface) {
					//
					// Set dynamic options, including the empty list
					// if no options were found
					//
					if (options == null)
						labels = options = new String[0];
					else if (labels == null)
						labels = options;
					
					//
					// If this is a required parameter and there are no
					// options from which to select, then the report
					// can not completely work as expected, and an
					// exception is thrown allowing the user to know that
					// there might be a problem with their context.
					//
					if (options.length == 0 && prompt.isRequired()) {
						// A required prompt with nothing to choose from is reported with its label
						// and description in the default locale, so the user can see which part of
						// the context is empty.
						ParameterHasEmptySelectionException e = new ParameterHasEmptySelectionException();
						e.setParameterName(prompt.getPromptLabel(Locale.getDefault()));
						e.setParameterDescription(prompt.getPromptDescription(Locale.getDefault()));
						throw e;
					}

					//
					// Populate dynamic options
					//
					List<ValueItem> optionsList = new ArrayList<ValueItem>();
					// Each ValueItem pairs the shown label with the submitted value; the two
					// arrays are the same length in every branch above.
					for (int i=0; i < options.length; ++i)
						optionsList.add(new ValueItem(labels[i], options[i]));
	
					//
					// Assign the dynamic options
					//
					StaticValueProvider svp = new StaticValueProvider(optionsList, Locale.getDefault());
					MutableTextDefinitionInterface textPrompt = (MutableTextDefinitionInterface)prompt;
					textPrompt.setValueProvider(svp);
					// Disallowing user values limits the prompt to the listed options.
					textPrompt.setAllowUserValues(false);
					
					//
					// If required and there is only one selection, then
					// that single option is the default selection
					//
					if (textPrompt.isRequired() && (options.length == 1))
						textPrompt.setDefaultValue(optionsList.get(0));
				}
			}
		}
		return pvi;
	}

	public void setPromptDialogProperties(Frame parent, String title) {
		this.dialogParent = parent;
		this.dialogTitle  = title;
	}		

	public boolean resolveParameters(ForecastableUnit unit, String odsDestination, String odsStyle, Map<String, String> promptParams, String promptValueDelimiter) throws ReportException {
		//
		// Reset the forecast arguments
		//
		task.getParameters().clear();

		//
		// Reset the resolved parameters
		//
		try {
			// The explicit values are rebuilt from scratch on every call. The ODS destination and
			// style are put last, so they replace any entries with the same keys from the
			// MacroHelper map. A missing project propagates as a ReportException from
			// getCurrentProject.
			explicitValues = MacroHelper.getParameterMap(getCurrentProject(), unit, null, true);
			explicitValues.put("HPF_ODSDEST", odsDestination);
			explicitValues.put("HPF_ODSSTYLE", odsStyle);
		} catch (ForecastingException ex) {
			throw ReportException.wrap(ex);
		}

		//
		// Compute names of multi-select variables
		//
		HashSet<String> multiVars = new HashSet<String>();
		// Selectable prompts that allow more than one value are recorded here. The names decide
		// which incoming strings get split, and they are later published as numbered multi-select
		// parameters.
		for (PromptDefinitionInterface prompt : task.getPromptValues().getPromptGroup().getPromptDefinitions(true))
			if (prompt instanceof SelectableDefinitionInterface) {
				if (((SelectableDefinitionInterface)prompt).getMaximumValueCount() > 1)
					multiVars.add(prompt.getPromptName());
		}
			

		boolean cancelled = false;
		PromptValuesInterface promptValues = task.getPromptValues();
		DataProvider dataProvider;
		ValueRetrieverServiceInterface valueRetrieverService = (ValueRetrieverServiceInterface) forecastingSession.getWIPServices().loadService(ValueRetrieverServiceInterface.class);
		// One data provider serves both validation and the prompt dialog, so both resolve value
		// providers through the same converters.
		dataProvider = new MyVRServiceDataProvider(valueRetrieverService);
		// A non-null promptParams map means non-interactive resolution. Dynamic options are
		// applied only in the dialog branch, not here.
		if (promptParams != null) {
			// A null delimiter defaults to a single space; for multi-select prompts the incoming
			// string is split on this delimiter before being assigned.
			if (promptValueDelimiter == null)
				promptValueDelimiter = " ";

			//
			// Apply options and assign values
			//
			PromptGroupInterface promptGroup = promptValues.getPromptGroup();
			List<PromptDefinitionInterface> prompts = promptGroup.getPromptDefinitions(true);
			for (PromptDefinitionInterface prompt : prompts) {					//Fetch all prompts                        
				if (prompt.isFixed()) {
					continue;
				}
				String key = prompt.getPromptName();
				String value = promptParams.get(key);
				// An absent value is accepted when the prompt is optional or already has a
				// default. A required prompt with neither throws, naming the prompt key.
				if (value == null) {
					if (prompt.isRequired() && !prompt.isDefaultValueSet()) {
						throw ReportException.forMissingPromptValue(key, null);
					}
				} else {
					try {
						if (multiVars.contains(key))
							promptValues.setPromptValue(prompt, ConversionUtility.splitSimple(value, promptValueDelimiter));
						else
							promptValues.setPromptValue(prompt, value);
					} catch (InvalidPromptValueException ex) {
						throw ReportException.forInvalidPromptValue(key, value, ex);
					}
				}
			}

			//
			// Verify assignments
			//
			DynamicPromptValueContext promptValueContext = new DynamicPromptValueContext(promptValues, promptGroup, null, dataProvider);
			try {
				// Validation runs only after every value is assigned, so checks that depend on
				// several prompts see the complete set.
				PromptUtil.validateDynamicPromptValues(promptValues, promptValueContext, Locale.getDefault());
			} catch (InvalidPromptValueException ex) {
				throw ReportException.forInvalidPromptValues(ex);
			}
			
			//
			// Store assignments
			//

			task.setPromptValues(promptValues);
		} else {            
			
			//
			// Apply the dynamic options
			//
			promptValues = applyDynamicOptions(promptValues, unit);
			task.setPromptValues(promptValues);
			
			// The dialog appears only when some prompt is present and visible; otherwise cancelled
			// stays false and the current values are used as they are.
			if (PromptUtil.isPromptPresentAndVisible(promptValues)) {
				PromptDialog pd = new PromptDialog(promptValues, dataProvider, dialogParent, dialogTitle, true, null, Locale.getDefault());
				pd.pack();
				Util.centerOver(pd, dialogParent);
				pd.setVisible(true);
				cancelled = pd.wasCancelled();
			}
		}

		// On cancel, task parameters were already cleared at the start and explicit values are
		// emptied here, so no implicit parameters are computed. The caller sees true as the return
		// value.
		if (cancelled) {
			//
			// Reset so as not to submit the report
			//
			explicitValues.clear();
		} else {
			//
			// Set implicit macro values based on defined explicit values
			//
			Map<String, String> implicitParams = null;
			try {
				// The service turns explicit values into the full set of session parameters.
				// Multi-select names are then appended: two such prompts give
				// HPF_MULTISELECT_VAR1, HPF_MULTISELECT_VAR2 and a count of "2". Their numbering
				// follows HashSet iteration order, so it is not tied to prompt order.
				implicitParams = services.information.getSessionParameters(forecastingSession.getSessionKey(), explicitValues);
				int kept = 0;
				for (String name : multiVars)
					implicitParams.put("HPF_MULTISELECT_VAR" + (++kept), name);
				implicitParams.put("HPF_MULTISELECT_VAR_COUNT", Integer.toString(kept));
				
				for (Map.Entry<String, String> e : implicitParams.entrySet()) {
					// Parameter names are lower-cased when placed on the task, whatever case the
					// service returned.
					task.setParameter(e.getKey().toLowerCase(), e.getValue());
				}
			} catch (CheckedExceptionWrapper re) {
				throw ReportException.wrap(re);
			}
		}
		return cancelled;
	}

	public String getSourceCode() throws ReportException {
		try {
			// The source text is fetched from the file service on first use and cached in the
			// description, so later calls make no remote request.
			if (description.sourceCode == null)
				description.sourceCode = services.file.getTextContents(forecastingSession.getSessionKey(), description.sourceCodePath, MVAFileResourceType.FILESYSTEM, null);
			return description.sourceCode;
		} catch (CheckedExceptionWrapper re) {
			throw ReportException.wrap(re);
		}
	}
    
	//-------------------------------------------------------------------//
	
	//
	// This is necessary to extend the base value retriever service data 
	// provider to load other converters.
	//
	public class MyVRServiceDataProvider extends DataProvider {
		
		private static final long serialVersionUID = 1L;
		/**
		 * Value retriever service handed to each converter created in getValueProvider.
		 */
		private ValueRetrieverServiceInterface vrService;

		//-------------------------------------//

		public MyVRServiceDataProvider(ValueRetrieverServiceInterface vrService) {
			this.vrService = vrService;
		}

		//-------------------------------------//

		@Override
		public boolean isConnected(PromptDefinitionInterface definition) {
			// Reports every prompt definition as connected, without checking the service.
			return true;
		}
		
		//-------------------------------------//
	
		@Override
		public ValueProviderInterface getValueProvider(ValueProviderInterface vp) {
			// OLAP, relational and prompt-column value providers are wrapped in converters that
			// fetch their values through the value retriever service; any other provider is
			// returned unchanged.
			Object o = vp;
		
			if (o instanceof OLAPDataItemValueProvider)
				return new OLAPDataItemVPtoVRConverter(vrService, (OLAPDataItemValueProvider)vp);
		
			if (o instanceof RelationalDataItemValueProvider) 
				return new RelationalDataItemVPtoVRConverter(vrService, (RelationalDataItemValueProvider) vp);
		
			if (o instanceof PromptColumnValueProvider)
				return new PromptColumnVPtoVRConverter(vrService, (PromptColumnValueProvider) vp);
			
			return (ValueProviderInterface)o;
		}
	}
}
