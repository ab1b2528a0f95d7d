package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Records which tasks create or append to each output. It then adds precedence dependencies so
 * that, per output, one creating task runs first and the appending tasks follow it in depth order.
 */
public class MAExecutionContext {

	private SID _sid;
	// The following maps provide task sequences with information on
	// what tasks are creating/appending outputs. This information is
	// used for adding additional dependencies necessary for ensuring
	// proper execution order.
	//
	// first map key is the name of an output (one output per map entry).
	// first map value is a list of tasks that create the key output.
	private Map<Object, List<Task>> _createdOutputs = new HashMap<Object, List<Task>>();
	// first map key is the name of an output (one output per map entry).
	// first map value is a list of tasks that append to the key output.
	private Map<Object, List<Task>> _appendedOutputs = new HashMap<Object, List<Task>>();

	private Log _log = null;
	private Map<String, Integer> _depthMap = null;
	private Map<String, List<String>> _dependenciesByName = null;
	/**
	 * Concurrent map, so user objects can be stored and read from several threads. It rejects null
	 * keys and null values.
	 */
	private Map<String, Object> _userObjects = new ConcurrentHashMap<String, Object>();

	private static final String SYSPROP_DISABLE_APPENDSWITCH = "sas.crm.taskSequence.disableRtoA";

	public MAExecutionContext(SID sid) {
		_sid = sid;
	}

	/**
	 * Orders tasks by dependency depth, shallowest first. Each task is cast to MAQueryInterface,
	 * so only tasks implementing it can be sorted. Depth is bounded by the task count, so the
	 * subtraction cannot overflow.
	 */
	private class TaskComparator implements Comparator<Task> {
		@Override
		public int compare(Task o1, Task o2) {
			MAQueryInterface t1 = (MAQueryInterface) o1;
			MAQueryInterface t2 = (MAQueryInterface) o2;
			int d1 = getDepth(t1.getName());
			int d2 = getDepth(t2.getName());
			return d1 - d2;
		}
	}

	/**
	 * Adds information to this execution context indicating that the specified
	 * task creates the specified output. This method must be called before
	 * createAdditionalTaskDependencies is called.
	 */
	public void setCreatedOutputs(Task task, Object o) {
		// A null output is ignored. Registering the same task twice for one output lists it twice.
		if (null != o) {
			List<Task> l = _createdOutputs.get(o);
			if (null == l) {
				l = new ArrayList<Task>();
				_createdOutputs.put(o, l);
			}
			l.add(task);
		}
	}

	/**
	 * Adds information to this execution context indicating that the specified
	 * task appends to the specified output. This method must be called before
	 * createAdditionalTaskDependencies is called.
	 */
	public void setAppendedOutputs(Task task, Object o) {
		if (null != o) {
			List<Task> l = _appendedOutputs.get(o);
			if (null == l) {
				l = new ArrayList<Task>();
				_appendedOutputs.put(o, l);
			}
			l.add(task);
		}
	}

	/**
	 * This method creates the additional dependencies necessary (based on
	 * whatever was registered with previous calls to setCreatedOutputs and
	 * setAppendedOutputs) to ensure proper task execution order.
	 */
	public void createAdditionalTaskDependencies(TaskSequence taskSeq) throws ApplicationException {
		// When nothing is registered, no dependencies change and the name-to-dependencies map is
		// not built.
		if (_createdOutputs.isEmpty() && _appendedOutputs.isEmpty()) {
			return;
		}

		_dependenciesByName = new HashMap<String, List<String>>();
		// Maps each task name to its precedence list. buildDependencySet and getDepth read this
		// map.
		for (Task t : (Iterable<Task>) taskSeq) {
			List<String> deps = getDependencyList(t);
			if (null != deps) {
				_dependenciesByName.put(t.getName(), deps);
			}
		}

		Iterator<Map.Entry<Object, List<Task>>> eIter = _createdOutputs.entrySet().iterator();
		while (eIter.hasNext()) {
			Map.Entry<Object, List<Task>> entry = eIter.next();
			Object o = entry.getKey();
			List<Task> tasks = entry.getValue();
			if (tasks.size() > 0) {
				if (_appendedOutputs.containsKey(o)) {
					// We've found a case where a task is creating the output but also depends
					// on a task that is appending to the output. We need to throw a warning
					// and move the creating task to the 'appending list' so it gets dealt
					// with in the next stage of processing. The dependency will remain.
					Iterator<Task> iter = tasks.iterator();
					while (iter.hasNext()) {
						Task t = iter.next();
						// The set includes transitive dependencies, so a creator that reaches an
						// appender through an intermediate task is also moved.
						Set<String> deps = buildDependencySet(getDependencyList(t));
						if (null != deps) {
							for (Task a : _appendedOutputs.get(o)) {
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
									// The break stops at the first matching appender, so the
									// creator is moved only once.
									_appendedOutputs.get(o).add(t);
									iter.remove();
									break;
								}
							}
						}
					}
				}

				// When several tasks create the same output, all but the
				// shallowest one are switched to append.
				if (tasks.size() > 1) {

					// order all the tasks by depth
					Collections.sort(tasks, new TaskComparator());

					// execute this method for all except the first, which will be replace
					for (Task t : tasks.subList(1, tasks.size())) {
						// Example: creators at depths 3, 1 and 2 sort to 1, 2, 3. The depth-1 task
						// keeps replace, and the other two switch to append.
						t.setOutputAppended();
					}
				}

				if (tasks.size() > 1) {

					List<Task> appendList = new ArrayList<Task>(tasks.subList(1, tasks.size()));

					if (_appendedOutputs.containsKey(o)) {
						// Extra creators go ahead of existing appenders, and the final order comes
						// from the depth sort below.
						_appendedOutputs.get(o).addAll(0, appendList);
					} else {
						_appendedOutputs.put(o, appendList);
					}
				}
			}

			// remove outputs with no creating tasks
			if (tasks.isEmpty()) {
				// Removal goes through the iterator, so the entry set is not modified behind the
				// loop.
				eIter.remove();
			}
		}

		for (Map.Entry<Object, List<Task>> entry : _appendedOutputs.entrySet()) {
			List<Task> tasks = entry.getValue();
			if (tasks.size() > 1) {
				// sort by depth (deepest last)...
				Collections.sort(tasks, new TaskComparator());
			}

			// start the chain from the first remaining creating task of this output, if any.
			Task previousTask = null;
			List<Task> cTask = _createdOutputs.get(entry.getKey());
			if (null != cTask && !cTask.isEmpty()) {
				previousTask = cTask.get(0);
			}

			// for every subsequent "append" action, be sure it depends on the
			// last previous task.
			for (Task t : tasks) {
				// Example: creator C with appenders A1 (depth 2) and A2 (depth 4) gives A1
				// depending on C, and A2 depending on A1.
				if (null != t) {
					if (null != previousTask) {
						addDependency(t, previousTask.getName());
					}
					previousTask = t;
				}
			}
		}
	}

	private void addDependency(Task task, String dependsOnTask) throws ApplicationException {
		List<String> depList = getDependencyList(task);
		// This is a no-op when the task has no TaskListSingleStatusStrategy. A name that is
		// already listed is not added again.
		if (null != depList && !depList.contains(dependsOnTask)) {
			depList.add(dependsOnTask);
		}
	}	

	// any code from which you call this method should
	// ensure it catches ApplicationExceptions
	private List<String> getDependencyList(Task t) throws ApplicationException {
		// Returns null for a null task or for any other strategy, and an empty list when the
		// strategy has no precedence list. Throws CodingException when the task has no execution
		// rule.
		if (null == t) {
			return null;
		} else {
			TaskExecutionRule er = t.getExecutionRule();
			if(null == er) throw new CodingException("We need to handle this case (no ExecutionRule)");
			if (null != er) {
				TaskExecutionStrategyInterface esi = er.getExecutionStrategy();
				if (null != esi) {
					if (esi instanceof TaskListSingleStatusStrategy) {
						TaskListSingleStatusStrategy si = (TaskListSingleStatusStrategy) esi;
						List<String> precedenceList = si.getPrecedenceTasks();
						if (null == precedenceList) {
							precedenceList = new ArrayList<String>();
						}

						return precedenceList;
					}
				}
			}
		}

		return null;
	}

	// collects the names of all tasks that the initial list depends on,
	// directly or transitively.
	private Set<String> buildDependencySet(List<String> initial) {
		// Returns null rather than an empty set when there are no direct dependencies. Callers
		// test for null.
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
		} else {
			for (String n : initial) {
				// The visited check stops dependency cycles from recursing forever and skips names
				// already collected.
				if (!rv.contains(n)) {
					rv.add(n);
					buildDependencySetR(rv, dependenciesByName.get(n), dependenciesByName);
				}
			}

			return;
		}
	}

	/**
	 * Depth is 1 for a task with no dependencies, otherwise one more than its deepest dependency.
	 * Example: C depends on B, and B depends on A, giving A=1, B=2, C=3. Unknown names count as 1,
	 * and only depths above 1 are cached. Requires _dependenciesByName to have been built.
	 */
	private int getDepth(String taskName) {
		if (null == _depthMap) {
			_depthMap = new HashMap<String, Integer>();
		}

		Integer rv = _depthMap.get(taskName);

		if (null == rv) {
			List<String> deps = _dependenciesByName.get(taskName);
			if (null == deps || deps.isEmpty()) {
				// no dependencies --> depth = 1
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

	public Log getLog() {
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = getClass().getName();
			_log = ls.getLog(_sid, className);
		}
		return _log;
	}

	/**
	 * Any value of the property, even an empty one, disables the switch. It is enabled only when
	 * the property is absent.
	 */
	public static boolean isAppendSwitchEnabled() {
		// turn this off if the system property is set.
		return null == System.getProperty(SYSPROP_DISABLE_APPENDSWITCH);
	}

	public void putUserObject(String key, Object value) {
		_userObjects.put(key, value);
	};

	public Object getUserObject(String key) {
		return _userObjects.get(key);
	};
}
