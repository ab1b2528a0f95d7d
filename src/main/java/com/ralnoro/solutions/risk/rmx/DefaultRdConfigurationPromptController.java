/*
 * Loads and saves the configuration prompts of an analysis task. load finds the task by its path,
 * looks up the configuration task whose id is the task code plus "_CONFIG", fetches that stored
 * process's prompts and fills each one from the project's risk options or, for X_ prompts, from
 * the RMX options store. save writes the prompt values back the same way. The two-character prompt
 * prefix picks the option group and is stripped to get the key, and Boolean options travel as
 * "YES"/"NO" strings. The four collaborators are injected through setters, and load and save use
 * them without null checks.
 */
package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.models.RiskOptions;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.config.MetaDescriptor;
import com.ralnoro.solutions.risk.config.TaskDescriptor;
import com.ralnoro.solutions.risk.exec.TaskUtil;
import com.ralnoro.solutions.risk.foundation.FoundationHelper;
import com.ralnoro.solutions.risk.rmx.flex.risk.RiskEnvironmentFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DefaultRdConfigurationPromptController implements RdConfigurationPromptController
{
	private RiskEnvironmentFactory _riskEnvironmentFactory;
	private InformationServiceInterface _informationService;
	private PlaypenTaskRetriever _playpenTaskRetriever;
	private RmxOptionsStore _rmxOptionsStore;

	// private class for handling options as a unit, so we can save motified objects in batch once they are retrieved/modified
	private class RdOptionsManager
	{

		/**
		 * _env, _project and _options stay null until the first lookup loads them; save needs them
		 * only when _dirty is true, and only setOptionForPrompt sets it, after loading.
		 */
		Environment _env;
		Project _project;
		private RiskSession _session;
		private Playpen _playpen;
		private TaskDescriptor _taskDescriptor;
		private RiskOptions _options;
		/**
		 * Set by a change to any option group, so the project and environment are written once at
		 * the end of a batch, and not at all when nothing changed.
		 */
		private boolean _dirty;

		public RdOptionsManager(RiskSession session, Playpen playpen, TaskDescriptor taskDescriptor)
		{
			_session = session;
			_playpen = playpen;
			_taskDescriptor = taskDescriptor;
		}

		/**
		 * Picks the option group by prompt prefix: O_ output, A_ analysis, P_ optimization, S_
		 * system. Any other prefix, including X_, yields null, and callers then skip that prompt.
		 */
		private Map getOptionsForPrompt(String name) throws Exception
		{
			ensureRiskOptionsLoaded();
			Map options = null;

			if (name.startsWith("O_"))
			{
				options = _options.getOutputOptions();
			}
			else if (name.startsWith("A_"))
			{
				options = _options.getAnalysisOptions();
			}
			else if (name.startsWith("P_"))
			{
				options = _options.getOptimizationOptions();
			}
			else if (name.startsWith("S_"))
			{
				options = _options.getSystemOptions();
			}

			return options;
		}

		/**
		 * Loads the environment, the project named by the task and its options only on the first
		 * call and reuses them afterwards, so one manager reads the project once per load or save.
		 */
		private RiskOptions ensureRiskOptionsLoaded() throws Exception
		{
			if (_options == null)
			{
				String riskProject = _taskDescriptor.getRdProjectName();
				_env = RdUtil.getRiskEnvironment(_session, _playpen, _riskEnvironmentFactory);
				_project = RdUtil.getProjectAsRiskObject(_session, _playpen, _env, riskProject);
				_options = _project.getProjectOptions();
			}
			return _options;
		}

		public void setOptionForPrompt(String name, Object value) throws Exception
		{
			ensureRiskOptionsLoaded();
			Map options = getOptionsForPrompt(name);
			if (options != null)
			{
				String key = getKeyForName(name);

				Object originalValue = options.get(key);
				// Boolean options arrive from prompts as text; only "YES" in any case becomes
				// TRUE, so "yes" gives TRUE while "Y", "true" or null give FALSE.
				if (originalValue instanceof Boolean)
					value = (value != null && "YES".equalsIgnoreCase(value.toString()) ? Boolean.TRUE : Boolean.FALSE);

				// A new key or a changed value marks the batch dirty; the converted value is
				// compared, so storing the same Boolean again leaves it clean.
				if (originalValue == null || !originalValue.equals(value))
					_dirty = true;

				options.put(key, value);
			}
		}

		public void save() throws Exception
		{
			// The project is saved before the environment.
			if (_dirty)
			{
				_project.save();
				_env.save();
			}
		}

	}

	// strip the two-character prefix (e.g. "X_") from the prompt name,
	// otherwise the key doesn't match the option name
	private String getKeyForName(String name)
	{
		// For example "A_FOO" gives the key "FOO"; a name shorter than two characters throws
		// StringIndexOutOfBoundsException.
		return name.substring(2);
	}

	@SuppressWarnings({ "unchecked" })
	public void save(RiskSession session, PromptValuesInterface prompts, String stpId, Playpen playpen) throws Exception
	{

		Map<String, String> rmxOptions = new HashMap<String, String>();

		Map<PromptDefinitionInterface, Object> promptValues = (Map) prompts.getPromptValues();
		Iterator<Map.Entry<PromptDefinitionInterface, Object>> iterator = promptValues.entrySet().iterator();

		// The task is resolved by its path among the playpen's analysis tasks; its RD project name
		// tells the manager whose options to change.
		TaskDescriptor taskDescriptor = getTaskByPath(session, stpId, playpen);

		RdOptionsManager manager = new RdOptionsManager(session, playpen, taskDescriptor);

		while (iterator.hasNext())
		{

			Map.Entry<PromptDefinitionInterface, Object> entry = iterator.next();
			PromptDefinitionInterface pdef = entry.getKey();
			Object value = entry.getValue();

			String name = pdef.getPromptName();
			String key = getKeyForName(name);
			// X_ prompts bypass the risk project: their string form is collected and written to
			// the RMX options store in a single call after the loop.
			if (name.startsWith("X_"))
			{
				String rmxOptionValue = prompts.getPromptValueAsString(pdef);
				rmxOptions.put(key, rmxOptionValue);
				continue;
			}
			manager.setOptionForPrompt(name, value);
		}
		// The store is not called when no X_ prompt was present.
		if (rmxOptions.size() > 0)
		{
			_rmxOptionsStore.save(session, rmxOptions);
		}
		manager.save(); // only save if needed and only after the loop
	}

	private TaskDescriptor getTaskByPath(RiskSession session, String stpId, Playpen playpen) throws Exception
	{
		List<MetaDescriptor> descriptors = _playpenTaskRetriever.getAnalysisTasks(session, playpen);

		TaskDescriptor taskDescriptor = TaskUtil.findTaskByPath(descriptors, stpId);
		return taskDescriptor;
	}

	@SuppressWarnings("unchecked")
	public PromptValuesInterface load(RiskSession session, String stpId, Playpen playpen) throws Exception
	{
		TaskDescriptor taskDescriptor = getTaskByPath(session, stpId, playpen);
		RdOptionsManager manager = new RdOptionsManager(session, playpen, taskDescriptor);

		String code = taskDescriptor.getCode();
		List<MetaDescriptor> descriptors = _playpenTaskRetriever.getConfigurationTasks(session, playpen);

		// The configuration stored process is found by id: an analysis task with code ABC uses the
		// configuration task ABC_CONFIG, whose path supplies the prompt definitions.
		TaskDescriptor configStp = TaskUtil.findTaskById(descriptors, code + "_CONFIG");
		String configStpPath = configStp.getPath();

		UserContextInterface user = FoundationHelper.getUserContext(session);

		// The prompts arrive with their defaults; the loop below overwrites each one whose prefix
		// maps to a known option group.
		PromptValuesInterface pvi = FoundationHelper.getPromptsForStoredProcess(user, configStpPath, _informationService);

		Map<String, String> rmxOptions = null;

		Map<PromptDefinitionInterface, Object> promptValues = (Map) pvi.getPromptValues();
		Iterator<Map.Entry<PromptDefinitionInterface, Object>> iterator = promptValues.entrySet().iterator();

		while (iterator.hasNext())
		{

			Map theOptions = null;

			Map.Entry<PromptDefinitionInterface, Object> entry = iterator.next();
			PromptDefinitionInterface pdef = entry.getKey();
			String name = pdef.getPromptName();
			if (name.startsWith("X_"))
			{
				// The RMX store is read at most once per load, and only if some X_ prompt exists.
				if (rmxOptions == null)
					rmxOptions = _rmxOptionsStore.load(session);
				theOptions = rmxOptions;
			}
			else
				theOptions = manager.getOptionsForPrompt(name);

			// Prompts with an unknown prefix keep their defaults, while a key missing from a known
			// group sets the prompt to null.
			if (theOptions != null)
			{
				String key = getKeyForName(name);

				Object value = theOptions.get(key);
				// Reverses the conversion in setOptionForPrompt: TRUE becomes "YES" and FALSE
				// "NO", so saving the loaded values leaves Boolean options unchanged.
				if (value instanceof Boolean)
				{
					Boolean bv = (Boolean) value;
					value = bv ? "YES" : "NO";
				}

				pvi.setPromptValue(pdef, value);
			}
		}

		return pvi;
	}

	public void setRiskEnvironmentFactory(RiskEnvironmentFactory factory)
	{
		_riskEnvironmentFactory = factory;
	}

	public void setInformationService(InformationServiceInterface infoService)
	{
		_informationService = infoService;
	}

	public void setPlaypenTaskRetriever(PlaypenTaskRetriever retriever)
	{
		_playpenTaskRetriever = retriever;
	}

	public void setRmxOptionsStore(RmxOptionsStore store)
	{
		_rmxOptionsStore = store;
	}

}
