/*
 * Represents one entity for a user and manages that entity's playpens by running SAS code bundles
 * through the injected executor. One bundle lists playpens, one creates a playpen and one deletes
 * a playpen. Playpen objects come from the Spring application context under the bean name
 * "playpen". They are cached by name, so repeated listings reuse the same instances and refresh
 * their attributes, and each listing rebuilds the cache. Equality and hash depend only on the
 * wrapped EntityContext's name. Delete refuses while unfinished stored-process jobs target the
 * playpen. Create checks the application and name clashes, and for shared playpens registers the
 * session as a datamart user during the SAS call.
 */
package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.solutions.risk.Capability;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.SasCodeBundle;
import com.ralnoro.solutions.risk.SasCodeExecutor;
import com.ralnoro.solutions.risk.config.ConfigurationResolver;
import com.ralnoro.solutions.risk.exec.AnalysisJob;
import com.ralnoro.solutions.risk.exec.AnalysisJobExecutor;
import com.ralnoro.solutions.risk.exec.ExecutionStatus;
import com.ralnoro.solutions.risk.exec.StoredProcessJob;
import com.ralnoro.solutions.risk.exec.TaskUtil;
import com.ralnoro.solutions.risk.util.Filter;
import com.ralnoro.risk.common.util.Objects;
import com.ralnoro.solutions.risk.util.SubmitUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Implementation of {@link UserEntityContext}.
 * 
 */
public class UserEntityContextImpl
    implements UserEntityContext, SasCodeExecutorAware, ApplicationContextAware
{

    private SasCodeExecutor _executor;
    private SasCodeBundle   _playpenRetriever;
    private SasCodeBundle   _playpenCreator;
    private SasCodeBundle   _playpenDeleter;

    /**
     * Name-to-playpen cache; getPlaypens replaces it with a name-sorted map each time it runs.
     */
    private Map<String, Playpen> _playpens          = new HashMap<String, Playpen>();
    private ApplicationContext   _applicationContext;
    private List<Capability>     _capabilities;
    private ConfigurationResolver _configurationResolver;
    private SasCodeBundle      _reportRetriever;
    private ReportRegistry     _reportRegistry;
    private EntityContext      _entity;
    private AnalysisJobExecutor _jobExecutor;

    public String toString() {
        return getName();
    }
    public void setContext(EntityContext entity ) {
        _entity=entity;
    }
    
   
    public EntityContext getContext() {
        return _entity;
    }
    public String getName() {
        return _entity == null ? null : _entity.getName();
    }
    
    /**
     * Only the name counts: two instances with different collaborators but the same entity name
     * are equal. Two with no entity are equal as well. hashCode returns 0 for a null name, which
     * keeps it consistent with this.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof UserEntityContextImpl))
            return false;
        String name = ((UserEntityContextImpl) obj).getName();
        return Objects.bothNullOrEqual(getName(), name);
    }
    public int hashCode() {
        return getName() != null ? getName().hashCode() : 0;
    }

    private void verifyApplicationIsValid(RiskSession session, String application) throws Exception {
        
        List<String> applications = _configurationResolver.getApplications(session);
        if (!applications.contains(application)) {
            throw new IllegalArgumentException("application " + application + " is not valid");
        }
    }
    
    /**
     * Adds this context to the caller's map as "UserEntityContext", then caches the new playpen
     * under the name it reports once its attributes are set.
     */
    private Playpen createPlaypen(Map<String, Object> attrs) {
        Playpen playpen = (Playpen) _applicationContext.getBean("playpen");
        attrs.put("UserEntityContext", this);
        playpen.setAttributes(attrs);
        _playpens.put(playpen.getName(), playpen);
        return playpen;
    }

    public void deletePlaypen(RiskSession session, final Playpen playpen) throws Exception {
        
        // A job blocks deletion only if it is a StoredProcessJob, targets this same playpen
        // instance (compared by identity) and is not yet finished.
        Filter<AnalysisJob> criteria = new Filter<AnalysisJob>() {
            public boolean accept(AnalysisJob item) {
                if (!(item instanceof StoredProcessJob))
                    return false;
                StoredProcessJob spj = (StoredProcessJob) item;
                if (spj.getPlaypen() != playpen)
                    return false;

                ExecutionStatus status = spj.getStatus();
                if (ExecutionStatus.isFinished(status))
                    return false;

                return true;
            }
        };

        if (TaskUtil.hasJobsWithCriteria(session, _jobExecutor, criteria))
            throw new RmxException(RmxException.CONFLICTING_JOBS_IN_QUEUE);        

        // The playpen is closed first if anyone holds its lock. The cache entry is removed only
        // after the deleter returns, so a failing delete leaves the playpen cached.
        if (playpen.getLockHolder() != null)
            playpen.close(session);
        Map<String, Object> args = new HashMap<String, Object>();
        String name = playpen.getName();
        args.put("NAME", SubmitUtils.escapeForMacroArgument(name));
        _executor.execute(session, _playpenDeleter, args);
        _playpens.remove(name);
    }

    public List<Playpen> getPlaypens(RiskSession session) throws Exception {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("entity", this);
        // The retriever gets this context as "entity" and returns one attribute row per playpen.
        List<Map<String, Object>> list = _executor.executeWithTableResult(session, _playpenRetriever, args);
        Map<String, Playpen> playpens = new TreeMap<String, Playpen>();
        for (Map<String, Object> attrs : list) {
           
            // Each row is tagged with this context before lookup, so reused and newly created
            // playpens both get it.
            attrs.put("UserEntityContext", this);
            Playpen playpen = getPlaypen(attrs);
            playpens.put(playpen.getName(), playpen);
        }
        // Playpens missing from the latest listing drop out of the cache. The returned list is in
        // name order because of the TreeMap.
        _playpens = playpens;
        return new ArrayList<Playpen>(playpens.values());
    }

    private Playpen getPlaypen(Map<String, Object> attrs) {
        String name = (String) attrs.get("name");
        // An existing instance is updated in place, so references held elsewhere see the refreshed
        // attributes.
        if (_playpens.containsKey(name)) {
            Playpen result = _playpens.get(name);
            result.setAttributes(attrs);
            return result;
        }
        else
            return createPlaypen(attrs);
    }

    public Playpen getPlaypen(RiskSession session, String name) throws Exception {
        // Always re-lists through SAS first. The lookup is case-sensitive, unlike the clash check
        // in createPlaypen.
        getPlaypens(session);
        if (_playpens.containsKey(name))
            return _playpens.get(name);
        else
            throw new Exception("Playpen " + name + " not found");
    }

    public List<Map<String, Object>> getReports(RiskSession session) throws Exception {
        // The report retriever is run with no arguments.
        return _executor.executeWithTableResult(session, _reportRetriever, null);
    }

    public void setSasCodeExecutor(SasCodeExecutor sasCodeExecutor) {
        _executor = sasCodeExecutor;
    }

    public void setPlaypenRetriever(SasCodeBundle playpenRetriever) {
        _playpenRetriever = playpenRetriever;

    }

    public void setPlaypenCreator(SasCodeBundle playpenCreator) {
        _playpenCreator = playpenCreator;
    }

    public void setPlaypenDeleter(SasCodeBundle playpenDeleter) {
        _playpenDeleter = playpenDeleter;
    }

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        _applicationContext = applicationContext;
    }

    public void setCapabilities(List<Capability> caps) {
        _capabilities = caps;
    }

    public List<Capability> getCapabilities() {
        return _capabilities;
    }
    public void setConfigurationResolver(ConfigurationResolver configurationResolver) {
        _configurationResolver = configurationResolver;
    }
    public void setReportRetriever(SasCodeBundle bundle) {
        _reportRetriever = bundle;
    }
    public void setReportRegistry(ReportRegistry reportRegistry) {
        _reportRegistry = reportRegistry;
    }
    public ReportRegistry getReportRegistry() throws Exception {
        return _reportRegistry;
    }
    public void setJobExecutor(AnalysisJobExecutor jobExecutor) {
        _jobExecutor = jobExecutor;
    }
    
    public Playpen createPlaypen(RiskSession session, String name, String description, String application, String configSetIdToUse, double configSaveDateToUse) throws Exception {
        // The application is upper-cased before validation, so "abc" matches "ABC" in the
        // configured list.
        if (application != null)
            application = application.toUpperCase();
        verifyApplicationIsValid(session, application);
        
        // A null or whitespace-only name is rejected, then the name is trimmed: " Q1 " becomes
        // "Q1".
        if ((name == null) || (name.trim().length() < 1))
            throw new IllegalArgumentException("invalid name");
            
        name = name.trim();
            
        // Re-lists playpens and compares names without regard to case, so an existing "Q1" blocks
        // "q1".
        for (Playpen playpen : getPlaypens(session)) {
            if (playpen.getName().equalsIgnoreCase(name))
                throw new RmxException(RmxException.PLAYPEN_ALREADY_EXISTS);     
        }

        // A non-blank config set id selects a private datamart, passing TYPE "P" with CONFIGSETID
        // and DATE. Otherwise the datamart is shared, with TYPE "S". In the shared case the
        // session is registered as a datamart user until the finally block removes it, even if
        // creation fails.
        boolean usingPrivateDm = (configSetIdToUse != null) && (configSetIdToUse.trim().length() > 0);
        EntityContext context = getContext();
        if (!usingPrivateDm) 
            context.addDataMartUser(session);
        try {
            Map<String, Object> args = new HashMap<String, Object>();

            args.put("NAME", SubmitUtils.escapeForMacroArgument(name));
            args.put("DESCRIPTION", SubmitUtils.escapeForMacroArgument(description));
            args.put("APPLICATION", application);
            if (usingPrivateDm) {
                args.put("CONFIGSETID", SubmitUtils.escapeForMacroArgument(configSetIdToUse));
                args.put("DATE", configSaveDateToUse);
                args.put("TYPE", "P");
            }
            else
                args.put("TYPE", "S");

            List<Map<String, Object>> list = _executor.executeWithTableResult(session, _playpenCreator, args);
            // The creator must return exactly one row; zero rows or several rows both give
            // PLAYPEN_CREATION_FAILED.
            if (list.size() != 1)
                throw new RmxException(RmxException.PLAYPEN_CREATION_FAILED);
            Map<String, Object> attrs = list.get(0);
            // The row's name is replaced with the trimmed requested name before the playpen is
            // built and cached.
            attrs.put("name", name);
            return createPlaypen(attrs);
        }
        finally {
            if (!usingPrivateDm)
                context.removeDataMartUser(session);
        }
    }
    
}
