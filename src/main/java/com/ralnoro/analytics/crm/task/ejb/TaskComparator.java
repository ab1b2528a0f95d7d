/*
 * Orders tasks by dependency depth, the length of the longest chain of precedence tasks beneath
 * each one, so tasks that others wait on sort first. The constructor first gathers each task's
 * precedent names into _dependencyMap from the PrecedenceStrategy instances its rule exposes. It
 * then computes every depth once, filling the _depthMap cache, detecting loops early and logging
 * an estimated concurrency. compare and getTaskDepth then reuse the cached depths. A loop surfaces
 * as a RuntimeException wrapping CodingException; the constructor unwraps only
 * ApplicationException causes.
 */
package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TaskComparator implements Comparator {

    /**
     * Session id, used only to obtain the logger.
     */
    private SID _sid;

    /**
     * Task name mapped to the names it waits for; tasks without precedents have no entry.
     */
    private Map<String, List<String>> _dependencyMap;

    /**
     * Cache of computed depths, where LOOP_SANITY marks a task whose depth is still being
     * computed.
     */
    private Map<String, Integer> _depthMap;

    private Log _log = null;

    private static final int LOOP_SANITY = -1;

    public TaskComparator(SID sid, List<Task> tasks) throws ApplicationException {
        _sid = sid;
        _dependencyMap = new HashMap<String, List<String>>(tasks.size() * 2);
        _depthMap = new HashMap<String, Integer>(tasks.size() * 2);

        // Tasks whose query_type property is dependency_only are not counted as work.
        double numberOfWorkTasks = 0.0;
        Iterator<Task> taskItr = tasks.iterator();
        while (taskItr.hasNext()) {
            Task t = taskItr.next();
            setupDependencies(t);
            if (null != t.getProperties() && "dependency_only".equals(t.getProperties().get("query_type"))) {
                // don't include
            } else {
                ++numberOfWorkTasks;
            }
        }
        try {
            double maxConcurrency = 1.0;

            // Do the dependency map and calculate the max depth deep it might run.
            Set<String> taskNames = _dependencyMap.keySet();
            Iterator<String> names = taskNames.iterator();
            while (names.hasNext()) {
                String t = names.next();
                int depth = getTaskDepth(t);
                // Ends as the largest depth plus one, the number of levels; depths 0, 1 and 2 give
                // 3.
                if (depth >= maxConcurrency) {
                    maxConcurrency = (depth + 1);
                }
            }
            // Other tasks will work in new threads, giving our max concurrency.
            getLog().debug("Calculated Concurrency: "+ ((int) Math.ceil(numberOfWorkTasks / maxConcurrency)));
        } catch (RuntimeException e) {
            // An ApplicationException carried as a cause is rethrown as itself to match the
            // constructor's throws clause.
            if (e.getCause() instanceof ApplicationException) {
                throw (ApplicationException) e.getCause();
            } else {
                throw e;
            }
        }
    }

    public int compare(Object o1, Object o2) {
        MAQueryInterface t1 = (MAQueryInterface) o1;
        MAQueryInterface t2 = (MAQueryInterface) o2;

        // Names not yet cached get their depth computed here; a name with no dependencies has
        // depth 0.
        int d1 = getTaskDepth(t1.getName());
        int d2 = getTaskDepth(t2.getName());

        // Negative when o1 is shallower, so an ascending sort puts dependency-free tasks first.
        return d1 - d2;
    }

    /**
     * Returns the dependency depth of a task: 0 when it has no precedent tasks,
     * otherwise one more than the depth of its deepest precedent task.
     * A dependency loop is reported by throwing a RuntimeException wrapping a CodingException.
     */
    public int getTaskDepth(String taskToFind) {

        int curDepth;
        Integer recordedDepth = _depthMap.get(taskToFind);

        if (null == recordedDepth) {
            // Marks the task as in progress before recursing; meeting this marker again on the
            // same path means a cycle.
            _depthMap.put(taskToFind, LOOP_SANITY);
            try {
                List<String> possibleMatches = _dependencyMap.get(taskToFind);
                if (null == possibleMatches) {
                    curDepth = 0;
                } else {
                    int max = 0;

                    Iterator<String> itr = possibleMatches.iterator();
                    while (itr.hasNext()) {
                        String name = itr.next();
                        int cur = getTaskDepth(name);
                        // Sets max to one more than the deepest precedent. With precedents at
                        // depths 0 and 2, cur 0 makes max 1, then cur 2 is at least 1 and makes
                        // max 3.
                        if (cur >= max) {
                            max = cur + 1;
                        }
                    }
                    curDepth = max;
                }
            } catch (RuntimeException ex) {
                // Each frame unwinding from a loop logs its own task name, so the log lists the
                // path one name per line. Those tasks keep the LOOP_SANITY marker, so later
                // lookups of them throw again.
                if (ex.getCause() instanceof CodingException) {
                    getLog().error("Loop: " + taskToFind);
                }
                throw ex;
            }

            _depthMap.put(taskToFind, curDepth);
        } else if (LOOP_SANITY == recordedDepth.intValue()) {
            getLog().error("Loop found, aborting (will log the stack one line at a time)");
            getLog().error("Loop: " + taskToFind);
            throw new RuntimeException(new CodingException("Loop found in Task Sequence Dependencies!"));
        } else {
            curDepth = recordedDepth.intValue();
        }

        return curDepth;
    }

    private void setupDependencies(Task task) {
        TaskExecutionRule time;
        TaskExecutionStrategyInterface topLevelStrategy;
        List<PrecedenceStrategy> children;
        List<String> precedentTasks = null;

        time = task.getExecutionRule();
        if (null == time) {
            return;
        }
        topLevelStrategy = time.getExecutionStrategy();
        if (null == topLevelStrategy) {
            return;
        }
        // Only PrecedenceStrategy instances contribute; a base strategy returns itself or null.
        children = topLevelStrategy.getChildrenOfType(PrecedenceStrategy.class);
        if (null == children) {
            return;
        }
        Iterator<PrecedenceStrategy> strategies = children.iterator();
        PrecedenceStrategy s;
        while (strategies.hasNext()) {
            s = strategies.next();
            if (null == s) {
                continue;
            }

            List<String> singlePrecedence = s.getPrecedenceTasks();
            if (null == singlePrecedence || singlePrecedence.isEmpty()) {
                continue;
            }
            if (null == precedentTasks) {
                precedentTasks = new ArrayList<String>();
            }
            // Names from several strategies are concatenated, and repeats do not change the depth
            // because only the maximum counts.
            precedentTasks.addAll(singlePrecedence);
        }
        // Tasks with no precedents get no map entry, which gives them depth 0.
        if (null == precedentTasks || precedentTasks.isEmpty()) {
            return;
        }
        _dependencyMap.put(task.getName(), precedentTasks);
    }

    private Log getLog() {
        // The logger is created on first use for this session.
        if (null == _log) {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = ls.getLog(_sid, className);
        }
        return _log;
    }

}
