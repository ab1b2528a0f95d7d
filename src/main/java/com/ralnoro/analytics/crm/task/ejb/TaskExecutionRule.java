package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.task.client.TaskStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A rule carries a scope/disposition pair, or a strategy, or both. Only the strategy and the
 * running-count cap are used by shouldExecute.
 */
public final class TaskExecutionRule implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private TaskScope _scope;
    private TaskStatus _disposition;
    private TaskExecutionStrategyInterface _taskExecStrategy;
    
    public TaskExecutionRule() {
        applyDefaultBehavior();
    }

    public TaskExecutionRule(TaskScope scope, TaskStatus disposition) {
        // If either argument is null, both are dropped and the rule always executes.
        if (scope == null || disposition == null) {
            applyDefaultBehavior();
        } else {
            _scope = scope;
            _disposition = disposition;
        }
    }
    
    /**
     * A null strategy is allowed; shouldExecute then treats the task as always executable.
     */
    public TaskExecutionRule(TaskExecutionStrategyInterface taskExecStrategy) {
    	_taskExecStrategy = taskExecStrategy;
    }

    public TaskScope getTaskScope() {
        return _scope;
    }

    public TaskStatus getTaskDisposition() {
        return _disposition;
    }
    
    
    public TaskExecutionStrategyInterface getExecutionStrategy() {
    	return _taskExecStrategy;
    }
    
    public void setExecutionStrategy(TaskExecutionStrategyInterface si) {
    	_taskExecStrategy = si;
    }

	private void applyDefaultBehavior() {
		_taskExecStrategy = new AlwaysExecute();
        _scope = null;
        _disposition = null;
	}
	
	boolean shouldExecute(String toExecute, ShouldExecuteHelper allTasks) {
		// Passes 0 running out of 10 allowed, so the cap never blocks through this overload.
		return shouldExecute(toExecute, allTasks, 0, 10);
	}
	
	boolean shouldExecute(String toExecute, ShouldExecuteHelper helper, int numberRunning, int maxAllowed) {
		// The cap is checked first, so the strategy is never consulted once the limit is reached.
		// Example: 10 running out of 10 allowed returns false.
		if (numberRunning >= maxAllowed) {
			return false;
		}
		
		boolean shouldExecute = false;
		if (_taskExecStrategy != null){
			shouldExecute = _taskExecStrategy.shouldExecute(toExecute, helper);
		} else {
			shouldExecute = true;
		}
		return shouldExecute;
	}

	/**
	 * This is an execution strategy interface that always executes
	 */
	public static class AlwaysExecute extends BaseExecutionStrategy {
		private static final long serialVersionUID = 1L;

		public void logDependencies(StringBuffer b, Map<String, Integer> taskMap) {
			b.append("Execute Always");
		}

		public void updateDependencies(Set<String> dependenciesToRemove,
				Set<String> dependenciesToAdd) {
			// do nothing - should execute always 
		}
	}
	
	/**
	 * Abstract implementation of {@link TaskExecutionStrategyInterface}
	 * 
	 * This implementation provides the basic functionality
	 * to add custom notes automatically added to the task
	 * dependency logs for custom implementations.
	 */
	public static abstract class BaseExecutionStrategy implements TaskExecutionStrategyInterface {
		private static final long serialVersionUID = 1L;

		/** Configurable optional note to be appended to the log after the {@link #logDependencies(StringBuffer, Map)} information. */
		private String _note = null;
		
		/* (non-Javadoc)
		 * @see com.ralnoro.analytics.crm.task.ejb.TaskExecutionStrategyInterface#hasStrategy(com.ralnoro.analytics.crm.task.ejb.TaskExecutionStrategyInterface)
		 */
		public boolean hasStrategy(TaskExecutionStrategyInterface o) {
			// Matches by identity, not by equals.
			return this == o;
		}
		
		/**
		 * Configure an addition note to be appended to the {@link #logDependencies(StringBuffer, Map)} method.
		 * This note is appended immediately after the default log information.
		 * @param n the optional note to be appended when {@link #logDependencies(StringBuffer, Map)} is called
		 */
		public void setNote (String n) {
			_note = n;
		}

		/**
		 * Helper method to be called from the {@link #logDependencies(StringBuffer, Map)} implementation to automatically
		 * append the note configured via {@link #setNote(String)} if it is set.
		 * @param b the logging buffer
		 * @return the original buffer or null iff the supplied buffer is null
		 */
		protected StringBuffer appendNote(StringBuffer b) {
			// The note is appended with no separator, e.g. "Precedence List" + note + ":". A null
			// buffer is returned unchanged.
			if (null != _note && null != b) {
				b.append(_note);
			}
			return b;
		}
		
		/* (non-Javadoc)
		 * @see com.ralnoro.analytics.crm.task.ejb.TaskExecutionStrategyInterface#getChildrenOfType(java.lang.Class)
		 */
		public List<?> getChildrenOfType(
				Class<? extends TaskExecutionStrategyInterface> c) {
			// Returns null rather than an empty list when there is no match, so callers must check
			// for null.
			if (c.isInstance(this)){
				List<TaskExecutionStrategyInterface> rv = new ArrayList<TaskExecutionStrategyInterface>();
				rv.add(this);
				return rv;
			}
			return null;
		}

		/**
		 * Basic implementation that always executes
		 */
		public boolean shouldExecute(String toExecute, ShouldExecuteHelper tasksInSequence) {
			return true;
		}

		/**
		 * Process a set of entries for dependency logging and append the info to a buffer
		 * @param b the buffer to which the information will be appended
		 * @param tasks the raw list of tasks being processed
		 * @param taskMap the task map to use
		 */
		protected void logTasks(StringBuffer b, Collection<String> tasks, Map<String, Integer> taskMap) {
			if (null != tasks && !tasks.isEmpty()) {
				for (String s : tasks) {
					if (null != s) {
						// Output looks like " a(Task 3) b(Task ???)", where ??? marks a name
						// missing from taskMap. Null names are skipped. taskMap must be non-null
						// whenever tasks is non-empty.
						b.append(' ').append(s).append("(Task ");
						Integer i = taskMap.get(s);
						if (null == i) {
							b.append("???");
						} else {
							b.append(i);
						}
						b.append(')');
					}
				}
			} else {
				// A null or empty collection logs " Empty.".
				b.append(" Empty.");
			}
		}
	}
}
