/*
 * Decides whether the task at a given index in a sequence may run. It either delegates to a
 * pluggable TaskExecutionStrategyInterface or, when none is set, compares earlier or named tasks'
 * statuses with a required disposition chosen by a TaskScope. The no-arg constructor, and the
 * scope constructor given a null argument, install AlwaysExecute. Otherwise the scope constructor
 * leaves the strategy null, so the scope comparisons are used. BaseExecutionStrategy supplies
 * shared strategy defaults, and AlwaysExecute is the simplest concrete strategy.
 */
package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.task.client.TaskStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TaskExecutionRule implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Scope and disposition are consulted only when _taskExecStrategy is null.
     */
    private TaskScope _scope;

    private TaskStatus _disposition;

    private TaskExecutionStrategyInterface _taskExecStrategy;

    public TaskExecutionRule() {
        applyDefaultBehavior();
    }

    public TaskExecutionRule(TaskScope scope, TaskStatus disposition) {
        // If either argument is null, the rule falls back to AlwaysExecute with scope and
        // disposition cleared. Otherwise the strategy stays null so shouldExecute uses the scope
        // comparisons.
        if (scope == null || disposition == null) {
            applyDefaultBehavior();
        } else {
            _scope = scope;
            _disposition = disposition;
        }

    }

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

    boolean shouldExecute(int toExecute, List allTasks) {
        // Defaults of no running tasks and a cap of 10, so the concurrency check cannot block
        // here.
        return shouldExecute(toExecute, allTasks, 0, 10);
    }

    boolean shouldExecute(int toExecute, List allTasks, int numberRunning, int maxAllowed) {
        // The concurrency cap is checked before anything else; with 10 running and a maximum of 10
        // the result is false and no strategy is consulted.
        if (numberRunning >= maxAllowed) {
            return false;
        }
        boolean shouldExecute = false;
        if (null != _taskExecStrategy) {
            shouldExecute = _taskExecStrategy.shouldExecute(toExecute, allTasks);
        } else {
            // Index 0 has no predecessors, so under the scope rules the first task always runs.
            if (toExecute == 0) {
                shouldExecute = true;
            } else {
                // PREVIOUS: only the task immediately before, at toExecute - 1, must have the
                // disposition status.
                if (_scope.equals(TaskScope.PREVIOUS)) {
                    Task taskToCheck = (Task) allTasks.get(toExecute - 1);
                    shouldExecute = _disposition.equals(taskToCheck.getStatus());
                } else if (_scope.equals(TaskScope.ANY_PREVIOUS)) {
                    // ANY_PREVIOUS: subList(0, toExecute) holds the tasks before this one, and the
                    // first match ends the loop with true. For example, statuses FAILED then
                    // COMPLETED with disposition COMPLETED and toExecute 2 give true on the second
                    // task.
                    List tasksCompleted = allTasks.subList(0, toExecute);
                    Iterator itr = tasksCompleted.iterator();
                    while (itr.hasNext()) {
                        Task taskToCheck = (Task) itr.next();
                        shouldExecute = _disposition.equals(taskToCheck.getStatus());
                        if (shouldExecute) {
                            break;
                        }
                    }

                } else if (_scope.equals(TaskScope.ALL_PREVIOUS)) {
                    // ALL_PREVIOUS: every earlier task must match; the first mismatch breaks out
                    // with false.
                    List tasksCompleted = allTasks.subList(0, toExecute);
                    Iterator itr = tasksCompleted.iterator();
                    while (itr.hasNext()) {
                        Task taskToCheck = (Task) itr.next();
                        shouldExecute = _disposition.equals(taskToCheck.getStatus());
                        if (!shouldExecute) {
                            break;
                        }
                    }
                } else {
                    // Any other scope, such as one from TaskScope.specificTask, names one task.
                    // The whole list is searched and the first task with that name decides; if no
                    // task has the name the result stays false.
                    String scopedName = _scope.toString();
                    List tasksCompleted = allTasks.subList(0, allTasks.size());
                    Iterator itr = tasksCompleted.iterator();
                    while (itr.hasNext()) {
                        Task taskToCheck = (Task) itr.next();
                        if (taskToCheck.getName().equals(scopedName)) {
                            shouldExecute = _disposition.equals(taskToCheck.getStatus());
                            break;
                        }
                    }
                }
            }
        }

        return shouldExecute;
    }

    /**
     * Shared defaults for strategies: identity-based hasStrategy, an optional note, and a
     * shouldExecute that always allows execution.
     */
    public abstract static class BaseExecutionStrategy implements TaskExecutionStrategyInterface {

        private static final long serialVersionUID = 1L;

        private String _note = null;

        @Override
        public boolean hasStrategy(TaskExecutionStrategyInterface o) {
            return this == o;
        }

        @Override
        public void setNote(String n) {
            _note = n;
        }

        /**
         * Appends the note only when both the note and the buffer are non-null, and returns the
         * same buffer so callers can chain appends.
         */
        protected StringBuffer appendNote(StringBuffer b) {
            if (null != _note && null != b) {
                b.append(_note);
            }
            return b;
        }

        @Override
        public List<?> getChildrenOfType(Class<? extends TaskExecutionStrategyInterface> c) {
            // Returns a one-element list holding this strategy when it is of the requested type,
            // and null rather than an empty list otherwise; TaskComparator relies on this to
            // collect PrecedenceStrategy instances.
            if (c.isInstance(this)) {
                List<TaskExecutionStrategyInterface> rv = new ArrayList<TaskExecutionStrategyInterface>();
                rv.add(this);
                return rv;
            } else {
                return null;
            }
        }

        @Override
        public boolean shouldExecute(int toExecute, List<Task> tasksInSequence) {
            return true;
        }

        /**
         * Writes each non-null name as " name(Task n)", where n is its index from taskMap or "???"
         * when unmapped. For example, names a and b with map {a=3} give " a(Task 3) b(Task ???)",
         * and a null or empty collection writes " Empty.".
         */
        protected void logTasks(StringBuffer b, Collection<String> tasks, Map<String, Integer> taskMap){
            if(null == tasks || tasks.isEmpty()) {
                b.append(" Empty.");
                return;
            }
            Iterator<String> itr = tasks.iterator();
            String taskName;
            Integer taskIndex;
            while(itr.hasNext()) {
                taskName = (String) itr.next();
                if(null == taskName) {
                    continue;
                }
                b.append(' ').append(taskName);
                b.append("(Task ");
                taskIndex =(Integer) taskMap.get(taskName);
                if(null == taskIndex) {
                    b.append("???");
                } else {
                    b.append(taskIndex);
                }
                b.append(')');
            }
        }

    }

    public static class AlwaysExecute extends BaseExecutionStrategy {

        private static final long serialVersionUID = 1L;

        @Override
        public void logDependencies(StringBuffer b, Map<String, Integer> taskMap) {
            // AlwaysExecute inherits a shouldExecute that returns true and has no dependencies, so
            // removing dependencies does nothing.
            b.append("Execute Always");
        }

        @Override
        public void removeDependencies(Set<String> dependenciesToRemove) {
        }

    }

}
