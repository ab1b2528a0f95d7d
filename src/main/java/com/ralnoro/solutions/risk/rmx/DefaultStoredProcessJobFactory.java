/*
 * Builds stored-process jobs from a list of stored process paths, attaching one set of prompt
 * values and one task descriptor to each task. The array-based createJob overloads turn paths into
 * URLs and take prompts from the prompt manager's session cache when a manager is set. They read
 * job-level flags from the parameter map and, for analysis jobs, save options and a configuration
 * snapshot to the playpen. All overloads end in the list-based createJob. That method validates
 * the input, names the job, and wires in the execution context factory and recorder. It then calls
 * setAdditionalJobParameters to add the session's entity, playpen, locale and user credentials.
 */
package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.RiskUser;
import com.ralnoro.solutions.risk.config.ConfigurationResolver;
import com.ralnoro.solutions.risk.config.TaskDescriptor;
import com.ralnoro.solutions.risk.exec.ExecutionContextFactory;
import com.ralnoro.solutions.risk.exec.StoredProcessJob;
import com.ralnoro.solutions.risk.exec.StoredProcessJobRecorder;
import com.ralnoro.solutions.risk.exec.StoredProcessJobTask;
import com.ralnoro.solutions.risk.exec.TaskUtil;
import com.ralnoro.solutions.risk.foundation.FoundationHelper;
import com.ralnoro.solutions.risk.rmx.flex.PromptManager;
import com.ralnoro.solutions.risk.rmx.flex.PromptValuesHolder;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class DefaultStoredProcessJobFactory implements StoredProcessJobFactory, ApplicationContextAware {
    /**
     * Only the "domain" property is read from these properties.
     */
    private Properties _jpsProperties;
    private SessionStateManager _sessionStateManager;
    /**
     * Cached after the first successful lookup and then shared by every session that uses this
     * factory.
     */
    private PathUrl _rrrPublishStpUrl;
    private StoredProcessJobRecorder _recorder;
    private PromptManager _promptManager;
    private ConfigurationResolver _configurationResolver;
    private InformationServiceInterface _informationService;
    private ApplicationContext _applicationContext;

    /**
     * Prompt values, when given, must line up index by index with stps; when null, each stored
     * process's prompts are loaded for the current user instead.
     */
    public StoredProcessJob createJob(RiskSession session, List<PathUrl> stps, List<PromptValuesInterface> promptValues, String name, boolean abortOnFirstFailure) throws Exception {
        // validate arguments
        if (stps == null) {
            throw new IllegalArgumentException("stored process list cannot be null");
        }
        if (stps.size() < 1) {
            throw new IllegalArgumentException("stored process list is empty");
        }
        if (promptValues != null && promptValues.size() != stps.size()) {
            throw new IllegalArgumentException("prompt values list size does not match size of stored process list");
        }
        
        if (name == null || name.trim().length() < 1) {
            // use the time if not explicitly named
            DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, session.getLocale());
            name = format.format(new Date());
        }
        List<StoredProcessJobTask> tasks = new ArrayList<StoredProcessJobTask>(stps.size());
        // load user context
        UserContextInterface uci = FoundationHelper.getUserContext(session);
        for (int i = 0; i < stps.size(); i++) {
            PathUrl stp = stps.get(i);
            PromptValuesInterface pvi = null;
            if (promptValues != null) {
                pvi = promptValues.get(i);
            } else {
                pvi = FoundationHelper.getPromptsForStoredProcess(uci, stp, this._informationService);
            }
            TaskDescriptor descriptor = _configurationResolver.getTaskDescriptor(session, stp);
            StoredProcessJobTask task = new StoredProcessJobTask(descriptor, pvi);
            tasks.add(task);
        }
        StoredProcessJob job = new StoredProcessJob(tasks, name);
        // The execution context factory is looked up from the Spring context for each job and
        // given the calling session as its source.
        ExecutionContextFactory factory = (ExecutionContextFactory) _applicationContext.getBean("executionContextFactory");
        factory.setSourceSession(session);
        job.setExecutionContextFactory(factory);
        job.setJobRecorder(this._recorder);
        job.setAbortOnFirstFailure(abortOnFirstFailure);
        setAdditionalJobParameters(session, job);
        return job;
    }
    
    /**
     * Protected so subclasses can add parameters. It sets the playpen and entity on the job even
     * when they are null, and adds each optional parameter only when its source value exists.
     */
    protected void setAdditionalJobParameters(RiskSession session, StoredProcessJob job) throws Exception {
        Map<String, String> additionalParms = new HashMap<String, String>();
        UserEntityContext entity = _sessionStateManager.getEntityContext(session);
        Playpen playpen = _sessionStateManager.getPlaypenContext(session);
        job.setPlaypen(playpen);
        job.setUserEntityContext(entity);
        String entityName = null;
        if (entity != null) {
            entityName = entity.getName();
            additionalParms.put("SYSTEM_ID", entityName);
        }
        if (playpen != null) {
            additionalParms.put("RSK_PLAYPEN", playpen.getName());
        }
        
        Locale locale = session.getLocale();
        if (locale != null) {
            // Locale.toString form, for example "en_US" for Locale.US.
            additionalParms.put("RSK_LOCALE", locale.toString());
        }
        
        String domain = null;
        if (this._jpsProperties != null) {
            domain = this._jpsProperties.getProperty("domain");
        } 
        
        // The session's user must be a RiskUser, or this cast throws ClassCastException.
        RiskUser user = (RiskUser) session.getUser();
        String userid = user.getUserId();
        String password = null;
        if (domain != null) {
            // A password is looked up only when a domain is configured, so RSK_PASSWORD is never
            // set without RSK_DOMAIN.
            password = FoundationHelper.getPassword(session, domain);
        }
        
        if (password != null) {
            additionalParms.put("RSK_PASSWORD", password);
        }
        // RSK_USER is always present, unlike the other parameters.
        additionalParms.put("RSK_USER", userid);
        if (domain != null) {
            additionalParms.put("RSK_DOMAIN", domain);
        }
        
		job.setAdditionalParameters(additionalParms);
        job.setRrrPublishStpUrl(getRrrPublishStpUrl(session));
        
    }
    

	public void setJpsProperties(Properties properties) {
		this._jpsProperties = properties;
	}

	public void setSessionStateManager(SessionStateManager manager) {
		this._sessionStateManager = manager;
	}
	
	/**
	 * Lazily resolves the URL once. If the resolver is missing or returns null, the field stays
	 * null and the next call tries again.
	 */
	private PathUrl getRrrPublishStpUrl(RiskSession session) throws Exception {
		if (this._rrrPublishStpUrl == null && this._configurationResolver != null) {
			this._rrrPublishStpUrl = this._configurationResolver.getRrrPublishStpUrl(session);
		}
		return this._rrrPublishStpUrl;
	}

	public void setJobRecorder(StoredProcessJobRecorder recorder) {
		this._recorder = recorder;
	}
	
	/**
	 * Flattens the prompt values to a name/value map through TaskUtil and delegates to the
	 * map-based overload.
	 */
	public StoredProcessJob createJob(RiskSession session, String[] stps, PromptValuesInterface jobParms) throws Exception {
		Map<String, String> jobParmsAsMap = TaskUtil.promptsToMap(jobParms);
		return createJob(session, stps, jobParmsAsMap);
	}

	/**
	 * Without a prompt manager, prompts stays null, so the list-based createJob loads prompts for
	 * each stored process itself.
	 */
	public StoredProcessJob createJob(RiskSession session, String[] stps, Map<String, String> jobParms) throws Exception {
		List<PathUrl> urls = new ArrayList<PathUrl>(stps.length);
		List<PromptValuesInterface> prompts = null;
		Map<String, PromptValuesHolder> promptsByStoredProcess = null;
		if (this._promptManager != null) {
			prompts = new ArrayList<PromptValuesInterface>(stps.length);
			promptsByStoredProcess = this._promptManager.getCache(session);
		}
		for (String stpPath : stps) {
			urls.add(new PathUrl(stpPath));
			if (this._promptManager != null) {
				PromptValuesInterface promptValues = null;
				// check the prompt session cache first
				PromptValuesHolder holder = promptsByStoredProcess.get(stpPath);
				if (holder != null) {
					promptValues = holder.values;
				} else {
					promptValues = this._promptManager.loadPromptsForStoredProcess(session, stpPath).values;
				}
				prompts.add(promptValues);
			}
		}
		// A missing JOB_NAME gives a null name, which the list-based createJob replaces with a
		// timestamp.
		String name = jobParms.get("JOB_NAME");
		
		String abortOnFirstFailure_s = jobParms.get("ABORT_ON_FIRST_FAILURE");
		// Only "Y" or "y" enables abort; an absent or any other value means false.
		boolean abortOnFirstFailure = "Y".equalsIgnoreCase(abortOnFirstFailure_s);
		boolean analysisJob = false;
		if (jobParms.containsKey("ANALYSIS_JOB")) {
			analysisJob = jobParms.get("ANALYSIS_JOB").equalsIgnoreCase("y");
		}
		if (analysisJob) {
			// save all options to playpen as job options
			saveJobParms(session, jobParms);
			Playpen playpen = this._sessionStateManager.getPlaypenContext(session);
			String configId = null;
			if (jobParms.containsKey("CONFIG_VERSION_ID")) {
				configId = jobParms.get("CONFIG_VERSION_ID");
			}
			if (configId == null || configId.trim().length() < 1) {
				// save a configuration version snapshot
                configId = playpen.saveConfiguration(session, jobParms.get("CONFIG_DESCRIPTION"));
                // Writes into the caller's map, which must therefore be mutable for an analysis
                // job without a configuration id.
                jobParms.put("CONFIG_VERSION_ID", configId);
			}
		}
		StoredProcessJob job = createJob(session, urls, prompts, name, abortOnFirstFailure);
		// The job keeps the same map, including any CONFIG_VERSION_ID added above.
		job.setJobParameters(jobParms);
		return job;
	}
	
	private void saveJobParms(RiskSession riskSession, Map<String, String> jobParms) throws Exception {
		Playpen playpen = this._sessionStateManager.getPlaypenContext(riskSession);
		playpen.setJobOptions(riskSession, jobParms);
	}

	public void setPromptManager(PromptManager manager) {
		this._promptManager = manager;
	}

	public void setConfigurationResolver(ConfigurationResolver resolver) {
		this._configurationResolver = resolver;
	}

	public void setInformationService(InformationServiceInterface infoService) {
		this._informationService = infoService;
	}

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this._applicationContext = applicationContext;
	}

	
}
