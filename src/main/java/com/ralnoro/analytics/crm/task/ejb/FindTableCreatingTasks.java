/*
 * Maps query tasks to the fully qualified table they create and carries those tables forward to
 * cell tasks through their precedence links. The constructor first records, for every task,
 * whether it is a cell, its own table if it is a query with a member, and its combined precedence
 * list. Only after all tasks are recorded does it resolve a table for each cell, because resolving
 * a cell reads the entries of other tasks. getCreatedTable fills the shared task-to-table map
 * lazily, and getTableToTasks inverts that map.
 */
package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.IQueryUtil;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FindTableCreatingTasks {

    private static final String NO_TABLE = "";
    /**
     * Compared with String.equals against the node_type property, so only a String value equal to
     * this matches; an Integer property never does.
     */
    private static final String CELL = Integer.toString(10);

    private SID _sid;

    private Map<String, List<String>> _dependencyMap;
    private Map<String, String> _taskToTableNameMap;

    private final Set<String> _cellTasks = new HashSet<String>();

    public FindTableCreatingTasks(SID sid, List<Task> tasks) throws ApplicationException {
        this._sid = sid;
        this._dependencyMap = new HashMap<String, List<String>>(tasks.size() * 2);
        this._taskToTableNameMap = new HashMap<String, String>(tasks.size() * 2);

        for (Task t : tasks) {
            setupDependencies(t);
        }

        try {
            // resolve the created table for every cell task
            for (String t : _cellTasks) {
                // Called only for its side effect of storing the resolved table in
                // _taskToTableNameMap.
                getCreatedTable(t);
            }

        } catch (RuntimeException e) {

            // rethrow an ApplicationException carried as the cause
            if (e.getCause() instanceof ApplicationException) {
                throw (ApplicationException) e.getCause();
            }
            // Runtime exceptions without an ApplicationException cause are rethrown as they are.
            throw e;
        }

        @SuppressWarnings("unused")
        boolean debugMe = true;

    }

    public String getCreatedTable(String taskName) {

        // A query task with a member already has its table from setupDependencies and returns it
        // here without looking at dependencies, even if it is also a cell.
        String rv = _taskToTableNameMap.get(taskName);
        if (null == rv) {
            // Any name not yet in the map, including an unknown one, ends up stored with the empty
            // string, so callers test against NO_TABLE rather than null.
            rv = NO_TABLE;
            // record a placeholder first so that cycles stop the recursion
            _taskToTableNameMap.put(taskName, rv);

            if (_cellTasks.contains(taskName)) {

                // a cell: take the table created by its precedence tasks
                List<String> deps = _dependencyMap.get(taskName);
                // In a cycle where cell C depends on cell D and D depends on C, the inner call for
                // C returns the empty placeholder, so both end up with no table unless another
                // dependency supplies one.
                if (null != deps) {
                    for (String depTaskName : deps) {
                        // The last dependency that has a table wins: with deps [A, B], where only
                        // A has a table, the cell gets A's table.
                        String depTable = getCreatedTable(depTaskName);
                        if (!NO_TABLE.equals(depTable)) {
                            rv = depTable;
                        }
                    }
                }

                // Overwrites the placeholder with the resolved table, or stores the empty string
                // again when no dependency had one.
                _taskToTableNameMap.put(taskName, rv);
            }
        }
        return rv;

    }

    public Map<String, Set<String>> getTableToTasks() {

        Map<String, Set<String>> rv = new HashMap<String, Set<String>>();

        for (Map.Entry<String, String> entry : _taskToTableNameMap.entrySet()) {
            String tableName = entry.getValue();
            // Tasks mapped to the empty string are left out, so tasks that create nothing,
            // including names looked up only through getCreatedTable, never appear.
            if (!NO_TABLE.equals(tableName)) {
                String taskName = entry.getKey();

                Set<String> tasks = rv.get(tableName);
                if (null == tasks) {
                    tasks = new HashSet<String>();
                    rv.put(tableName, tasks);
                }

                tasks.add(taskName);
            }
        }

        // Only the outer map is wrapped; the task sets inside it are plain HashSets.
        return Collections.unmodifiableMap(rv);
    }

    private void setupDependencies(Task task) throws ApplicationException {
        // setup cell test
        Object nodeType = task.getProperty("node_type");
        if (null != nodeType && CELL.equals(nodeType)) {
            _cellTasks.add(task.getName());
        }

        // set up table test
        if (task instanceof MAQueryInterface) {
            MAQueryInterface maqi = (MAQueryInterface) task;
            if (!MAUtil.isStringAllBlank(maqi.getMember())) {
                // The member is turned into a fully qualified name and upper-cased, so the keys of
                // the inverted map are upper case.
                String fqTableName = IQueryUtil.makeFQTableName(maqi.getMember()).toUpperCase();
                _taskToTableNameMap.put(task.getName(), fqTableName);
            }
        }

        TaskExecutionRule executionRule = task.getExecutionRule();
        if (null == executionRule) {
            return;
        }
        if (null == executionRule.getExecutionStrategy()) {
            return;
        }

        // Collects the PrecedenceStrategy instances in the rule, including ones nested in compound
        // strategies; a null result means none were found.
        List<PrecedenceStrategy> strategies = executionRule.getExecutionStrategy().getChildrenOfType(PrecedenceStrategy.class);

        if (null == strategies) {
            return;
        }

        List<String> precedenceList = null;

        for (PrecedenceStrategy s : strategies) {
            if (null == s) {
                continue;
            }

            List<String> singlePrecedence = s.getPrecedenceTasks();

            if (null != singlePrecedence && !singlePrecedence.isEmpty()) {
                if (null == precedenceList) {
                    precedenceList = new ArrayList<String>();
                }
                // Lists from several precedence strategies are concatenated in order and
                // duplicates are kept; the order matters because getCreatedTable lets the last
                // dependency with a table win.
                precedenceList.addAll(singlePrecedence);
            }
        }

        // Tasks without any precedence get no map entry, which getCreatedTable treats as a cell
        // with nothing to inherit.
        if (null == precedenceList || precedenceList.isEmpty()) {
            return;
        }

        _dependencyMap.put(task.getName(), precedenceList);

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
