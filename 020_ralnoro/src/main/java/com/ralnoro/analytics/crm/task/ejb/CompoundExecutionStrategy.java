/*
 * Combines several child strategies with a logical AND, so a task runs only when every child
 * agrees. shouldExecute asks the children in list order and stops at the first refusal.
 * hasStrategy and getChildrenOfType walk down through nested compound strategies. logDependencies
 * and removeDependencies hand the same arguments to each child in turn.
 */
package com.ralnoro.analytics.crm.task.ejb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A run strategy that succeeds only if all strategies within it return true.
 * If empty, this task always returns true.
 */
class CompoundExecutionStrategy
	implements TaskExecutionStrategyInterface
{
	private static final long serialVersionUID = 1L;
	private String _note = null;
	private final List<TaskExecutionStrategyInterface> _strategies;
	
	/**
	 * Copies the varargs array into a list of matching capacity. Null elements are kept as they
	 * are.
	 */
	public CompoundExecutionStrategy(final TaskExecutionStrategyInterface... strategies) {
		_strategies = new ArrayList<TaskExecutionStrategyInterface>(strategies.length);
		for (final TaskExecutionStrategyInterface s : strategies) {
			_strategies.add(s);
		}
	}
	
	/**
	 * If the strategies collection is null, then this task will behave identical to an
	 * empty list of dependencies. 
	 * @param strategies
	 *            a possibly empty or null collection of <code>TaskExecutionStrategyInterface</code>
	 */
	public CompoundExecutionStrategy(final Collection<TaskExecutionStrategyInterface> strategies) {
		if (null == strategies) {
			this._strategies = new ArrayList<TaskExecutionStrategyInterface>(0);
		} else {
			this._strategies = new ArrayList<TaskExecutionStrategyInterface>(strategies);
		}
	}
	
	@Override
	public boolean shouldExecute(int toExecute,List<Task> tasksInSequence) {
		// An empty list never enters the loop, so the method returns true.
		for (final TaskExecutionStrategyInterface s : _strategies) {
			if ( ! s.shouldExecute(toExecute, tasksInSequence)) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public boolean hasStrategy(final TaskExecutionStrategyInterface o) {
		if (this == o) {
			return true;
		}
		
		// A nested compound is searched through its own hasStrategy, which also matches that
		// compound itself. Other children are matched by reference, not by equals.
		for (final TaskExecutionStrategyInterface i : _strategies) {
			if (i instanceof CompoundExecutionStrategy) {
				if (((CompoundExecutionStrategy)i).hasStrategy(o)) {
					return true;
				}
			} else if (i == o) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public List getChildrenOfType(final Class<? extends TaskExecutionStrategyInterface> c) {
		List rv = null;
		for (final TaskExecutionStrategyInterface s : _strategies) {
			if (null == s) {
				continue;
			}
			
			// The first non-null child list becomes the result, and later child lists are appended
			// into that same list object.
			final List sa = s.getChildrenOfType(c);
			if (null != sa) {
				if (null == rv) {
					rv = sa;
				} else {
					rv.addAll(sa);
				}
			}
		}
		// This compound is added last, after all matching descendants. The method returns null
		// when nothing matched.
		if (c.isInstance(this)) {
			if (null == rv) {
				rv = new ArrayList();
			}
			rv.add(this);
		}
		
		return rv;
	}

	@Override
	public void logDependencies(StringBuffer b, Map<String, Integer> taskMap) {
		if (_strategies.isEmpty()) {
			b.append("No Dependencies");
		} else {
			for (TaskExecutionStrategyInterface s : _strategies) {
				// Each child's text is wrapped in brackets, so two children produce "[...][...]".
				b.append('[');
				s.logDependencies(b, taskMap);
				b.append(']');
			}
		}
	}

	@Override
	public void setNote(String note) {
		this._note = note;
	}

	@Override
	public void removeDependencies(Set<String> dependenciesToRemove) {
		for(var t : _strategies) {
			t.removeDependencies(dependenciesToRemove);
		}
	}

}
