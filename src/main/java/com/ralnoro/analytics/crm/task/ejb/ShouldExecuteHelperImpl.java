/*
 * Answers and caches, per task name, whether a task may run now. Each name's value is computed
 * once, on first lookup, by the task's own execution rule. The rule is handed this helper so its
 * strategies can inspect other tasks in the same list. invalidateCache drops every cached value,
 * so the next lookups recompute them from current task state.
 */
package com.ralnoro.analytics.crm.task.ejb;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.apache.log4j.Logger;

/*
 * We cache the key->execution value until the cache is invalidated
 */
public class ShouldExecuteHelperImpl extends CacheLoader<String, Boolean> implements ShouldExecuteHelper {
    private static final long serialVersionUID = 1L;
    private static final Logger log = Logger.getLogger(ShouldExecuteHelperImpl.class);
    

    /**
     * Built with this object as the loader, so a lookup of an uncached name calls load. Entries
     * stay until invalidateCache clears them.
     */
    private final LoadingCache<String, Boolean> cacheMap = CacheBuilder.newBuilder().build(this);
    private final Map<String, Task> taskMap = new HashMap<String, Task>();
    private final List<Task> tasks;
    private final boolean logDetails;
    
    public ShouldExecuteHelperImpl(List<Task> tasks) {
        this(tasks, false);
    }
    public ShouldExecuteHelperImpl(List<Task> tasks, boolean logDetails) {
        this.logDetails = logDetails;
        // The name map is filled only here. A task added to the caller's list later shows through
        // getTasks but is not found by getTask or load.
        this.tasks = Collections.unmodifiableList(tasks);
        for (Task t : tasks) {
            if (null != t) {
                // Null entries are skipped; if two tasks share a name, the later one wins.
                taskMap.put(t.getName(), t);
            }
        }
    }

    @Override
    public void invalidateCache() {
        cacheMap.invalidateAll();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.task.ejb.ShouldExecuteHelper#shouldExecute(java.lang.String)
     */
    @Override
    public boolean shouldExecute(String taskName) {
        if (null != taskName) {
            try {
                return cacheMap.get(taskName);
            } catch (ExecutionException e) {
                log.error("ExecutionException fetching shouldExecute value for " + taskName + ":", e);
                // A checked exception thrown while loading is logged and treated as "do not
                // execute".
                return false;
            }
        }
        return false;
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.task.ejb.ShouldExecuteHelper#shouldExecute(com.ralnoro.analytics.crm.task.ejb.Task)
     */
    @Override
    public boolean shouldExecute(Task t) {
        return null == t ? false : shouldExecute(t.getName());
    }
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.task.ejb.ShouldExecuteHelper#getTasks()
     */
    @Override
    public List<Task> getTasks() {
        return tasks;
    }
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.task.ejb.ShouldExecuteHelper#getTask(java.lang.String)
     */
    @Override
    public Task getTask(String name) {
        return taskMap.get(name);
    }

    /* (non-Javadoc)
     * @see com.google.common.cache.CacheLoader#load(java.lang.Object)
     */
    @Override
    public Boolean load(String key) throws Exception {
        Task t = taskMap.get(key);
        Boolean rv = Boolean.FALSE;
        if (null != t) {
            // Unknown names stay FALSE and are cached like any other result.
            rv = t.getExecutionRule().shouldExecute(t.getName(), this);
        }
        if (logDetails) {
            // For a task at index 3 named Load, this gives "3/Load".
            String taskId = null == t ? "Task not found: " + key : (t.getIndex() + "/" + t.getName());
            log.debug("Calculated " + rv + " for task: " + taskId);
        }
        return rv;
    }

}
