/*
 * Combines several task execution strategies so that a task runs only when every inner strategy
 * agrees. The inner list is fixed at construction. Each interface call then walks that list in
 * order: shouldExecute, logDependencies and updateDependencies are forwarded to every inner
 * strategy, and hasStrategy and getChildrenOfType recurse through nested compounds.
 */
package com.ralnoro.analytics.crm.task.ejb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Execution strategy that requires all strategies provided in the constructor to be met in order for execution to occur.
 */
class CompoundExecutionStrategy implements TaskExecutionStrategyInterface {
    private static final long serialVersionUID = 1L;
    private String _note = null;

    /**
     * Copies the varargs array into a new list, so later changes to the caller's array do not
     * reach this strategy; passing a null array instead of arguments fails on strategies.length.
     */
    public CompoundExecutionStrategy(TaskExecutionStrategyInterface... strategies) {
        // copies the given strategies
        _strategies = new ArrayList<TaskExecutionStrategyInterface>(strategies.length);
        for (TaskExecutionStrategyInterface s : strategies) {
            _strategies.add(s);
        }
    }

    public CompoundExecutionStrategy(Collection<TaskExecutionStrategyInterface> strategies) {
        // A null collection yields an empty list, which makes shouldExecute return true and
        // logDependencies print No Dependencies.
        if (null == strategies) {
            _strategies = new ArrayList<TaskExecutionStrategyInterface>(0);
        } else {
            _strategies = new ArrayList<TaskExecutionStrategyInterface>(strategies);
        }
    }

    /**
     * Should not execute if any underlying strategy should not execute. Should execute if all strategies state should execute
     * 
     */
    @Override
    public boolean shouldExecute(String toExecute, ShouldExecuteHelper helper) {
        // Stops at the first inner strategy that refuses, so strategies after it are not
        // consulted; with no inner strategies the loop is skipped and the result is true.
        for (TaskExecutionStrategyInterface s : _strategies) {
            if (!s.shouldExecute(toExecute, helper)) {
                return false;
            }

        }
        return true;
    }

    /**
     * Returns true if this is the given strategy or contains it, searching nested compound strategies
     * 
     */
    @Override
    public boolean hasStrategy(TaskExecutionStrategyInterface o) {

        // Matching is by identity, not equals.
        if (this == o) {
            return true;
        }
        for (TaskExecutionStrategyInterface i : this._strategies) {
            // A nested compound is asked through its own hasStrategy, which also matches that
            // nested compound itself through the identity check above.
            if (i instanceof CompoundExecutionStrategy) {
                if (((CompoundExecutionStrategy) i).hasStrategy(o)) {
                    return true;
                }
            } else {
                if (i == o) {
                    return true;
                }
            }

        }

        return false;
    }

    /**
     * Returns this class or it's children of the type passed in
     * 
     */
    @Override
    public List getChildrenOfType(Class<? extends TaskExecutionStrategyInterface> c) {
        // Stays null when neither the children nor this compound match, so callers must handle a
        // null result.
        List rv = null;
        for (TaskExecutionStrategyInterface s : _strategies) {
            if (null == s) {
                continue;
            }
            List sa = s.getChildrenOfType(c);
            if (null != sa) {
                if (null == rv) {
                    // The first non-null child list becomes the result, and matches from later
                    // children are appended into that same list object.
                    rv = sa;
                } else {
                    rv.addAll(sa);
                }
            }
        }

        // This compound is added after its children's matches, so it is the last element of the
        // result.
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
            // Each inner strategy's output is wrapped in brackets, so two inner strategies give
            // [first][second].
            for (TaskExecutionStrategyInterface s : _strategies) {
                b.append('[');
                s.logDependencies(b, taskMap);
                b.append(']');
            }
        }
    }

    /**
     * Inner strategies
     */
    private final List<TaskExecutionStrategyInterface> _strategies;

    @Override
    public void setNote(String note) {
        _note = note;

    }

    @Override
    public void updateDependencies(Set<String> dependenciesToRemove, Set<String> dependenciesToAdd) {
        // Every inner strategy receives the same two sets.
        for (TaskExecutionStrategyInterface t : _strategies) {
            t.updateDependencies(dependenciesToRemove, dependenciesToAdd);
        }
    }
}
