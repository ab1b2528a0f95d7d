/*
 * Works out, for each task, the transitive set of tasks it depends on through precedence
 * strategies, and which non-cell query task writes each output table. The constructor first
 * records direct precedence sets and table owners for every task. It then expands each task's
 * direct set into a full set by a depth-first walk that caches results in _fullDependencyMap.
 * getFullDependencySet and getTableToTask only read those maps after construction.
 */
package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.AutoInitMap;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.ci.services.common.util.StringUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FindTableDependencyHelper {

    /**
     * Matched with String.equals against node_type, so only a String property equal to it marks a
     * cell.
     */
    private static final String CELL = Integer.toString(10);

    private SID _sid;

    private final Map<String, Set<String>> _dependencyMap;
    /**
     * The walk adds into the set this map returns for a task without a null check, relying on the
     * map to create an empty HashSet through initialValue when the task has none yet.
     */
    private final Map<String, Set<String>> _fullDependencyMap = new AutoInitSetString();
    /**
     * When several tasks name the same output table, the task appearing later in the list wins
     * because put replaces the earlier owner. Table names are stored as returned, without
     * upper-casing.
     */
    private final Map<String, String> _tableNameToCreatingTask = new HashMap<String, String>();

    public FindTableDependencyHelper(SID sid, List<Task> tasks) throws ApplicationException {
        this._sid = sid;
        this._dependencyMap = new HashMap<String, Set<String>>(tasks.size() * 2);

        for (Task t : tasks) {
            setupDependencies(t);
        }

        setupFullDepedencies(tasks);
        @SuppressWarnings("unused")
        boolean debugMe = true;

    }

    public Map<String, String> getTableToTask() {
        return Collections.unmodifiableMap(_tableNameToCreatingTask);
    }

    public Set<String> getFullDependencySet(String taskName) {

        // Blank names and tasks with no computed entry get an immutable empty set rather than
        // null.
        if (StringUtil.isEmpty(taskName) || !_fullDependencyMap.containsKey(taskName)) {
            return Collections.emptySet();
        }

        // The returned view is read-only but shares the cached set.
        return Collections.unmodifiableSet(_fullDependencyMap.get(taskName));
    }

    private void setupDependencies(Task task) throws ApplicationException {
        // setup cell test
        Object nodeType = task.getProperty("node_type");
        boolean isCell = false;
        if (null != nodeType && CELL.equals(nodeType)) {
            isCell = true;
        }

        // Cell tasks are never recorded as table owners, even when they are queries.
        if (!isCell && task instanceof MAQueryInterface) {
            MAQueryInterface maqi = (MAQueryInterface) task;

            for (String fqtn : maqi.getReferencedOutputTableNames()) {

                if (!StringUtil.isEmpty(fqtn)) {
                    _tableNameToCreatingTask.put(fqtn, task.getName());
                }
            }
        }

        TaskExecutionRule executionRule = task.getExecutionRule();
        if (null == executionRule) {
            return;
        }
        if (null == executionRule.getExecutionStrategy()) {
            return;
        }

        List<PrecedenceStrategy> strategies = executionRule.getExecutionStrategy().getChildrenOfType(PrecedenceStrategy.class);

        if (null == strategies) {
            return;
        }

        // A set, so a task named by several precedence strategies is stored once.
        Set<String> precedenceSet = new HashSet<String>();
        for (PrecedenceStrategy s : strategies) {
            if (null == s) {
                continue;
            }

            List<String> singlePrecedence = s.getPrecedenceTasks();

            if (null != singlePrecedence && !singlePrecedence.isEmpty()) {
                precedenceSet.addAll(singlePrecedence);
            }
        }

        // Tasks without precedences get no entry in _dependencyMap, so the full walk treats them
        // as leaves.
        if (precedenceSet.isEmpty()) {
            return;
        }

        _dependencyMap.put(task.getName(), precedenceSet);

    }

    private void setupFullDepedencies(List<Task> tasks) {
        if (null == tasks || tasks.isEmpty()) {
            return;
        }
        for (Task t : tasks) {
            if (null == t) {
                continue;
            }

            // Each walk starts with no terminal task; a task already expanded by an earlier walk
            // is skipped by the containsKey check in the helper.
            setupFullDependencies_H(null, t.getName());
        }

    }

    /**
     * terminalTask is the root of the current walk. It is fixed at the first call and passed down,
     * so reaching the root again through a cycle stops the recursion.
     */
    private Set<String> setupFullDependencies_H(String terminalTask, String targetTask) {

        if (StringUtil.isEmpty(targetTask)) {
            return Collections.emptySet();
        }
        if ((null != terminalTask) && terminalTask.equals(targetTask)) {
            return Collections.emptySet();
        }
        // A task is expanded only once, by the first walk that reaches it; later calls return the
        // cached set. Example: A depends on B, B depends on C, and C depends on nothing. Walking A
        // adds B, then the call for B adds C, giving A {B, C} and B {C}.
        if (!_fullDependencyMap.containsKey(targetTask) && _dependencyMap.containsKey(targetTask)) {
            if (null == terminalTask) {
                terminalTask = targetTask;
            }

            Set<String> fullDependencies = _fullDependencyMap.get(targetTask);
            for (String dTask : _dependencyMap.get(targetTask)) {
                if (!StringUtil.isEmpty(dTask)) {
                    // Each direct dependency is added before recursing, so the root can appear in
                    // its own set when a cycle leads back to it, but its dependencies are not
                    // expanded a second time.
                    fullDependencies.add(dTask);
                    fullDependencies.addAll(setupFullDependencies_H(terminalTask, dTask));
                }
            }
        }

        // For a task with no precedences this returns whatever the map holds for it, without any
        // expansion.
        return _fullDependencyMap.get(targetTask);
    }

    private class AutoInitSetString extends AutoInitMap<String, Set<String>> {

        private static final long serialVersionUID = 1L;

        @Override
        public Set<String> initialValue() {
            return new HashSet<String>();
        }

    }

    // LOGGER Support
    private Log _log = null;

    /**
     * Created on the first call with the session's SID and then reused.
     */
    private Log getLog() {
        if (null == _log) {
            LoggingService ls = LoggingService.getInstance();
            String className = getClass().getName();
            _log = ls.getLog(_sid, className);
        }
        return _log;
    }

}
