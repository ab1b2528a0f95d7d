package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.client.TaskSequenceCleanupListener;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.ci.services.common.util.CodeUtil;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-SID context for one run of a task sequence. It records which tasks create or append each
 * output and, in mainpulateTaskDependencies(), adds execution strategies that serialize them. Only
 * the user-object map is concurrent; the output maps and lists are unsynchronized.
 */
public class MAExecutionContext {
    private volatile SID _sid = null;
    private Map<Object, List<Task>> _createdOutputs = new HashMap<Object, List<Task>>();
    private Map<Object, List<Task>> _appendedOutputs = new HashMap<Object, List<Task>>();
    private Log _log = null;
    private Map<String, Integer> _depthMap = null;
    // This is built in createAdditionalExportTaskDependencies() and is the list
    // of ALL task dependencies (as opposed to the transitive dependency tree)
    private Map<String, List<String>> _dependenciesByName = null;

    private Map<String, Object> _userObjects = new ConcurrentHashMap<String, Object>();
    private final List<TaskSequenceCleanupListener> _cleanupListeners = new ArrayList<TaskSequenceCleanupListener>();
    /**
     * If true, insert a dependency to ensure that no exports from any of the
     * tasks can occur unless one of them is the target of a downsteam export
     */
    private boolean _pendAllExports = false;
    private boolean _nextIterationNeeded = false;
    final List<Task> _allExportTasks = new ArrayList<Task>();
    final Set<String> _allExports = new HashSet<String>();
    final Map<String, Set<String>> _tasksWithRemovedTables = new HashMap<String, Set<String>>();
    private static final String NOTE_PEND_ALL_EXPORTS = " Pend"; // Character
                                                                 // left pad
                                                                 // for display
    private static final String NOTE_REPLACE_SHARED_RUNFIRST = " First";
    // system property we look for to be a kill switch for ctas
    // to append
    private static final String SYSPROP_DISABLE_APPENDSWITCH = "sas.crm.taskSequence.disableRtoA";

    /**
     * Create a new instance using the given SID
     * 
     * @param sid
     *            the SID this pertains to (different SID instances in memory
     *            might be pointing at the same persisted SID)
     */
    public MAExecutionContext(SID sid) {
	super();
	_sid = sid;
    }

    public SID getSID() {
	return _sid;
    }

    /**
     * Only a non-null SID that differs from the current one replaces it. Clearing _log makes the
     * next getLog() bind a log to the new SID. Both methods are synchronized so they don't
     * interleave.
     */
    public synchronized void setSID(SID sid) {
	if (sid != null && !sid.equals(this._sid)) {
	    // The SID instance has changed so null _log in order to re-fill it
	    // using the new SID instance.
	    this._sid = sid;
	    this._log = null;
	}
    }

    /**
     * Orders tasks by depth in the dependency graph, shallowest first. Depth is read from
     * _dependenciesByName, so this comparator only works after
     * createAdditionalExportTaskDependencies() has built that map. Subtraction cannot overflow
     * because depths are small positive counts.
     */
    private class TaskComparator implements Comparator<Task> {

	@Override
	public int compare(Task arg0, Task arg1) {
	    MAQueryInterface t1 = (MAQueryInterface) arg0;
	    MAQueryInterface t2 = (MAQueryInterface) arg1;
	    int d1 = getDepth(t1.getName());
	    int d2 = getDepth(t2.getName());
	    return d1 - d2;
	}
    }

    /**
     * The metadata path of the data someTask is going to create. Need this to
     * serialize multiple tasks to create the same data.
     * 
     * @param task
     * @param forOutput
     */
    public void setCreatedOutputs(Task task, Object forOutput) {
	// A null output is ignored. Registering the same task twice for one output lists it twice.
	if (null != forOutput) {
	    List<Task> l = _createdOutputs.get(forOutput);
	    if (null == l) {
		l = new ArrayList<Task>();
		_createdOutputs.put(forOutput, l);
	    }
	    l.add(task);
	    // The pend flag is read when the output is registered, so setPendAllExports() must be
	    // called before outputs are recorded.
	    if (isPendAllExports()) {
		// if we are adding shared output dependencies
		// to subsequent tasks, let's keep track of
		// all tasks that have shared dependencies
		// that way we can check for the case of a task
		// that has a shared dependency, and possibly a
		// prior dependency
		// in this case, we want to add only the additional
		// dependencies
		_allExportTasks.add(task);
		_allExports.add(task.getName());
	    }
	}
    }

    public void setAppendedOutputs(Task task, Object forOutput) {
	if (null != forOutput) {
	    List<Task> l = _appendedOutputs.get(forOutput);
	    if (null == l) {
		l = new ArrayList<Task>();
		_appendedOutputs.put(forOutput, l);
	    }
	    l.add(task);
	    if (isPendAllExports()) {
		_allExportTasks.add(task);
		_allExports.add(task.getName());
	    }
	}
    }

    /**
     * We want to track various task dependencies -- for concurrency
     * restrictions, we want to keep trac of related table creation/consumption
     * tasks, and defensive programming savers, etc
     * 
     * @throws ApplicationException
     */
    public void mainpulateTaskDependencies(TaskSequence taskSeq) throws ApplicationException {
	// The order matters. Dropped-table dependencies are removed first, so missing ones are
	// computed on the updated graph. Export serialization runs last because it snapshots all
	// strategies added before it into _dependenciesByName.
	StopWatch sw = new StopWatch();
	sw.start();
	// remove any assumed dependencies, if the table name
	// has been dropped from a different location
	removeDroppedTableDependencies(taskSeq);
	getLog().debug("Time taken removing dropped dependencies: " + sw.splitAndCreateString());
	// add any dependencies to ensure concurrent tables
	addMissingTableDependencies(taskSeq);
	getLog().debug("Time taken adding any missing dependencies: " + sw.splitAndCreateString());
	// serialize related export tasks
	createAdditionalExportTaskDependencies(taskSeq);
	getLog().debug("Time taken serialiizing related exports: " + sw.splitAndCreateString());
    }

    private void removeDroppedTableDependencies(TaskSequence taskSeq) throws ApplicationException {
	// A null sequence is a no-op here only; the later steps do not check for null.
	if (null == taskSeq) {
	    return;
	}
	FindTableCreatingTasks tableTaskFinder = new FindTableCreatingTasks(getSID(), taskSeq);
	List<MAQueryInterface> castQueries = new ArrayList<MAQueryInterface>(taskSeq.size());
	List<Task> tasks = CodeUtil.coerce(taskSeq);
	for (Task t : tasks) {
	    if (t instanceof MAQueryInterface) {
		castQueries.add((MAQueryInterface) t);
	    }
	}
	for (MAQueryInterface query : castQueries) {
	    query.updateChangedDependencies(tableTaskFinder.getTableToTasks());
	}
    }

    /**
     * If the task sequence uses tables that are not being dropped before a task
     * gets generated, ensure that there is a task serialization that will
     * ensure that a) the table is created and b) the table does not go away.
     * Otherwise we cannot ensure concurrency
     * 
     * @param taskSeq
     */
    private void addMissingTableDependencies(TaskSequence taskSeq) throws ApplicationException {
	// A dependency is added only when the creating task is not already upstream, directly or
	// transitively. All needed targets for one task go into a single strategy.
	FindTableDependencyHelper dependencyHelper = new FindTableDependencyHelper(getSID(), taskSeq);
	Map<String, String> tablesToTask = dependencyHelper.getTableToTask();
	List<Task> tasks = CodeUtil.coerce(taskSeq);
	for (Task t : tasks) {
	    if (t instanceof MAQueryInterface) {
		MAQueryInterface q = CodeUtil.coerce(t);
		Set<String> referenced = CollectionUtil.nonNullSet(q.getReferencedInputTableNames());
		Set<String> neededDependencies = null;
		for (String rTable : referenced) {
		    if (StringUtil.isEmpty(rTable)) {
			continue;
		    }
		    // The lookup upper-cases the name, so "cust_tbl" and "CUST_TBL" both resolve to the
		    // same creating task.
		    String targetTask = tablesToTask.get(rTable.toUpperCase());
		    if (!StringUtil.isEmpty(targetTask) && !dependencyHelper.getFullDependencySet(q.getName()).contains(targetTask)) {
			getLog().debug("Adding dependency from " + t.getName() + " to " + targetTask + " so that the table '" + rTable + "' is concurrency safe.");
			if (null == neededDependencies) {
			    neededDependencies = new HashSet<String>();
			}
			neededDependencies.add(targetTask);
		    }
		}
		if (null != neededDependencies) {
		    TaskListSingleStatusStrategy strategy = new TaskListSingleStatusStrategy(new ArrayList<String>(neededDependencies));
		    addStrategy(t, strategy);
		}
	    }
	}
    }

    private void createAdditionalExportTaskDependencies(TaskSequence taskSeq) throws ApplicationException {
	// Rebuilt on every call. Depths cached in _depthMap by getDepth() are kept across calls.
	_dependenciesByName = new HashMap<String, List<String>>();
	List<Task> seqTasks = CodeUtil.coerce(taskSeq);
	// Initialize the client dependencies -- this represents every
	// dependency for every task in the sequence
	for (Task t : seqTasks) {
	    List<String> deps = getDependencyList(t);
	    if (null != deps) {
		_dependenciesByName.put(t.getName(), deps);
	    }
	}
	// Used to track upstream and downstream dependencies
	Map<String, Set<String>> _directDependencies = new HashMap<String, Set<String>>(2 * taskSeq.size());
	Map<String, Set<String>> _totalDependencies = new HashMap<String, Set<String>>(2 * taskSeq.size());
	// Initialize the downstream/upstream dependency maps with any
	// dependencies from any added/serialized strategies
	for (Task t : seqTasks) {
	    // Check for our direct dependencies
	    List<String> direct = _dependenciesByName.get(t.getName());
	    if (null != direct) {
		for (String tName : direct) {
		    // Keyed by the upstream task; the value holds the tasks that name it directly.
		    Set<String> d = _directDependencies.get(tName);
		    if (null == d) {
			d = new TreeSet<String>();
			_directDependencies.put(tName, d);
		    }
		    // Make sure t is a downstream dependency of each
		    // of our upstream tasks
		    d.add(t.getName());
		}
	    }
	    // Check for a transitive dependency tree of upstream tasks
	    Set<String> dependencies = buildDependencySet(direct);
	    if (null != dependencies) {
		for (String dependentTaskName : dependencies) {
		    Set<String> total = _totalDependencies.get(dependentTaskName);
		    if (null == total) {
			total = new TreeSet<String>();
			_totalDependencies.put(dependentTaskName, total);
		    }
		    // Make sure t is a total downstream dependency from
		    // each of our direct and indirect upstream tasks.
		    total.add(t.getName());
		}
	    }
	}
	// Set the direct and total dependents for each task
	for (Task t : seqTasks) {
	    Set<String> s = _directDependencies.get(t.getName());
	    // A task with no dependents keeps whatever counts it had before.
	    if (null != s) {
		t.setNumDirectDependents(s.size());
	    }
	    s = _totalDependencies.get(t.getName());
	    if (null != s) {
		t.setTotalNumDependents(s.size());
	    }
	}
	// We have no tasks to consider handling for appends/creates if the
	// *outputs are empty
	if (_createdOutputs.isEmpty() && _appendedOutputs.isEmpty()) {
	    return;
	}
	// Kill switch for creates to append logic.
	// If the system property exists it will disable ctas to append logic
	else if (System.getProperty(SYSPROP_DISABLE_APPENDSWITCH) != null) {
	    return;
	}

	Iterator<Map.Entry<Object, List<Task>>> eIter = _createdOutputs.entrySet().iterator();
	while (eIter.hasNext()) {
	    Map.Entry<Object, List<Task>> entry = eIter.next();
	    Object o = entry.getKey();
	    List<Task> tasks = entry.getValue();
	    if (tasks.size() > 0) {
		if (_appendedOutputs.containsKey(o)) {
		    Iterator<Task> iter = tasks.iterator();
		    while (iter.hasNext()) {
			Task t = iter.next();
			// t is a create-to-replace target -- if it depends on a
			// create-to-append
			// target, it needs to be treated as the second (and
			// third, etc)
			// task in the serialization chain
			Set<String> deps = buildDependencySet(getDependencyList(t));
			if (null != deps) {
			    for (Task a : _appendedOutputs.get(o)) {
				// After the first matching append, the replace task is moved once into the append
				// list and removed from the created list.
				if (deps.contains(a.getName())) {
				    if (getLog().isWarnEnabled()) {
					StringBuffer sb = new StringBuffer(1024);
					sb.append("Task ");
					sb.append(t.getName());
					sb.append(" is REPLACE but depends on task ");
					sb.append(a.getName());
					sb.append(" which is APPEND.  Moving task to 'append list' without changing append type.");
					getLog().warn(sb);
				    }
				    _appendedOutputs.get(o).add(t);
				    iter.remove();
				    break;
				}
			    }
			}
		    }
		}
		// Example: three creates of one output at depths 1, 2 and 3. The depth-1 task stays the
		// creator; the other two are marked appended and put in front of the existing appends.
		if (tasks.size() > 1) {
		    // The ones we keep track of first go first
		    Collections.sort(tasks, new TaskComparator());
		    for (Task t : tasks.subList(1, tasks.size())) {
			t.setOutputAppended();
		    }
		    // after outputAppended is set, we'll
		    // move them over to 'append' list so
		    // 'tail' mechanics will simply work
		    List<Task> appendList = new ArrayList<Task>(tasks.subList(1, tasks.size()));
		    if (_appendedOutputs.containsKey(o)) {
			// Insert position does not matter for order, because the append lists are re-sorted by
			// depth below.
			_appendedOutputs.get(o).addAll(0, appendList);
		    } else {
			_appendedOutputs.put(o, appendList);
		    }
		}
	    }
	    // The moved tasks stay in the created list as well; only index 0 is read from it later. An
	    // entry whose tasks were all moved is dropped, so no head strategy is built for it.
	    if (tasks.isEmpty()) {
		eIter.remove();
	    }
	}
	// Fix up the dependencies for replaced/appended objects.
	for (Map.Entry<Object, List<Task>> entry : _appendedOutputs.entrySet()) {
	    List<Task> tasks = entry.getValue();
	    if (tasks.size() > 1) {
		Collections.sort(tasks, new TaskComparator());
	    }
	    // Connect the initial create/replace to the first append and separate
	    // all append/replace statements
	    TaskExecutionStrategyInterface sharedStrategy = null;
	    // Every task writing this output must wait for the first creator to finish.
	    List<Task> cTask = _createdOutputs.get(entry.getKey());
	    if (null != cTask && !cTask.isEmpty()) {
		List<String> headTaskName = new ArrayList<String>(1);
		headTaskName.add(cTask.get(0).getName());
		sharedStrategy = new TaskListSingleStatusStrategy(headTaskName);
		sharedStrategy.setNote(NOTE_REPLACE_SHARED_RUNFIRST);
	    }
	    List<String> names = new ArrayList<String>(tasks.size());
	    for (Task t : tasks) {
		if (null == t) {
		    continue;
		}
		names.add(t.getName());
	    }
	    // With one task there is nothing to keep apart. One strategy instance is shared by all
	    // tasks, so hasStrategy() in addStrategy() can recognize it.
	    if (names.size() > 1) {
		NoConcurrentExecutionStrategy noExecutionStrategy = new NoConcurrentExecutionStrategy(names);
		if (null != sharedStrategy) {
		    sharedStrategy = new CompoundExecutionStrategy(sharedStrategy, noExecutionStrategy);
		} else {
		    sharedStrategy = noExecutionStrategy;
		}
	    }
	    if (null != sharedStrategy) {
		for (Task t : tasks) {
		    if (null != t) {
			addStrategy(t, sharedStrategy);
		    }
		}
	    }
	}
	// Fix up all direct dependencies for exporting tasks whether
	// the dependency tree does not include an upstream exporting task
	if (isPendAllExports()) {
	    Set<String> allExportSharedDependencies = new HashSet<String>();
	    List<Task> tasksForDependencyAddition = new ArrayList<Task>();
	    for (Task t : _allExportTasks) {
		List<String> directDependencies = getDependencyList(t);
		Set<String> dependencySet = buildDependencySet(directDependencies);
		if (null != dependencySet) {
		    // Determine if any upstream task is an export. If one is,
		    // we add nothing for this task.
		    boolean hasExportDependency = false;
		    for (String export : _allExports) {
			if (dependencySet.contains(export)) {
			    hasExportDependency = true;
			    break;
			}
		    }
		    if (!hasExportDependency) {
			tasksForDependencyAddition.add(t);
			allExportSharedDependencies.addAll(directDependencies);
		    }
		}
	    }
	    // Add any shared dependencies
	    if (!allExportSharedDependencies.isEmpty() && tasksForDependencyAddition.size() > 1) {
		List<String> names = new ArrayList<String>(allExportSharedDependencies);
		TaskExecutionStrategyInterface sharedStrategy = new TaskListSingleStatusStrategy(names);
		sharedStrategy.setNote(NOTE_PEND_ALL_EXPORTS);
		for (Task t : tasksForDependencyAddition) {
		    addStrategy(t, sharedStrategy);
		}
	    }
	}
    }

    /**
     * Does nothing for a task without an execution rule. An existing strategy is wrapped in a
     * compound one unless it already contains this strategy, so adding the same instance twice
     * does not nest it.
     */
    private void addStrategy(Task task, TaskExecutionStrategyInterface strategy) {
	if (null == task || null == strategy) {
	    return;
	} else if (null == task.getExecutionRule()) {
	    return;
	}
	TaskExecutionRule rule = task.getExecutionRule();
	if (rule.getExecutionStrategy() == null) {
	    rule.setExecutionStrategy(strategy);
	} else {
	    if (!rule.getExecutionStrategy().hasStrategy(strategy)) {
		CompoundExecutionStrategy cs = new CompoundExecutionStrategy(rule.getExecutionStrategy(), strategy);
		task.getExecutionRule().setExecutionStrategy(cs);
	    }
	}
    }

    /**
     * Only precedence lists of TaskListSingleStatusStrategy children count as dependencies;
     * no-concurrency lists do not. Returns null when there is no strategy or no such child, and
     * throws CodingException when the task has no rule.
     */
    private List<String> getDependencyList(Task t) throws ApplicationException {
	if (null == t) {
	    return null;
	}
	TaskExecutionRule executionRule = t.getExecutionRule();
	if (null == executionRule) {
	    throw new CodingException("We need to handle this case (no ExecutionRule)");
	} else {
	    if (null != executionRule && null != executionRule.getExecutionStrategy()) {
		List<TaskListSingleStatusStrategy> taskStrategies = executionRule.getExecutionStrategy().getChildrenOfType(TaskListSingleStatusStrategy.class);
		if (null != taskStrategies) {
		    List<String> names = new ArrayList<String>();
		    for (TaskListSingleStatusStrategy s : taskStrategies) {
			List<String> l = s.getPrecedenceTasks();
			if (null != l) {
			    names.addAll(l);
			}
		    }
		    return names;
		}
	    }
	}
	return null;
    }

    /**
     * Returns null rather than an empty set when there are no dependencies; callers test for null.
     */
    private Set<String> buildDependencySet(List<String> initial) {
	if (null == initial || initial.isEmpty()) {
	    return null;
	} else {
	    Set<String> rv = new HashSet<String>();
	    buildDependencySetR(rv, initial, _dependenciesByName);
	    return rv;
	}
    }

    private static void buildDependencySetR(Set<String> rv, List<String> initial, Map<String, List<String>> dependenciesByName) {
	if (null == initial || initial.isEmpty()) {
	    return;
	}
	for (String n : initial) {
	    // Visiting each name once stops the recursion on cycles and shared ancestors.
	    if (!rv.contains(n)) {
		rv.add(n);
		buildDependencySetR(rv, dependenciesByName.get(n), dependenciesByName);
	    }
	}
    }

    /**
     * A task with no known dependencies has depth 1; otherwise its depth is 1 plus the deepest
     * dependency. Example: A has none (1), B depends on A (2), C depends on A and B (3). Only
     * non-root results are cached.
     */
    private int getDepth(String taskName) {
	if (null == _depthMap) {
	    _depthMap = new HashMap<String, Integer>();
	}
	Integer rv = _depthMap.get(taskName);
	if (null == rv) {
	    List<String> deps = _dependenciesByName.get(taskName);
	    if (null == deps || deps.isEmpty()) {
		return 1;
	    }
	    int max = 1;
	    for (String name : deps) {
		int cur = getDepth(name);
		if (cur > max) {
		    max = cur;
		}
	    }
	    rv = max + 1;
	    _depthMap.put(taskName, rv);
	}
	return rv;
    }

    /**
     * Created lazily for the current SID; synchronized with setSID() so it never builds from a SID
     * being replaced.
     */
    public synchronized Log getLog() {
	if (_log == null) {
	    LoggingService ls = LoggingService.getInstance();
	    String className = getClass().getName();
	    _log = ls.getLog(_sid, className);
	}
	return _log;
    }

    /**
     * This method allows any object to be stored in this mechanism with
     * insurance that it will only be used during the current request
     * 
     * @param key
     * @param value
     */
    public void putUserObject(String key, Object value) {
	// Backed by a ConcurrentHashMap, so a null key or value throws NullPointerException.
	_userObjects.put(key, value);
    }

    public Object getUserObject(String key) {
	return _userObjects.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getCastUserObject(String key) {
	return (T) getUserObject(key);
    }

    public void cleanupTaskSequence() {
	// Each listener's failure, including Errors, is logged and the remaining listeners still run.
	// Listeners are not removed afterwards.
	for (TaskSequenceCleanupListener listener : _cleanupListeners) {
	    try {
		listener.cleanupTaskSequence();
	    } catch (Throwable t) {
		getLog().error("Problem cleaning up task sequence: ", t);
	    }
	}
    }

    public void addTaskSequenceCleanupListener(TaskSequenceCleanupListener listener) {
	_cleanupListeners.add(listener);
    }

    public void setPendAllExports(boolean b) {
	this._pendAllExports = b;
    }

    public boolean isPendAllExports() {
	return _pendAllExports;
    }

    public void setNextIterationNeeded() {
	setNextIterationNeeded(true);
    }

    public void setNextIterationNeeded(boolean b) {
	_nextIterationNeeded = b;
    }

    public boolean isNextIterationNeeded() {
	return _nextIterationNeeded;
    }
}
