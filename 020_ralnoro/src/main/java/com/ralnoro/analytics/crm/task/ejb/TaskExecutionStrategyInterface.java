/*
 * Contract for pluggable rules that decide whether a task in a sequence may run, expose nested
 * strategies by type, describe and prune their dependencies by task name, and carry a note.
 */
package com.ralnoro.analytics.crm.task.ejb;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface TaskExecutionStrategyInterface extends Serializable {

    public boolean shouldExecute(int toExecute, List<Task> tasksInSequence);

    public boolean hasStrategy(TaskExecutionStrategyInterface strategy);

    public List getChildrenOfType(Class<? extends TaskExecutionStrategyInterface> type);

    public void logDependencies(StringBuffer b, Map<String, Integer> taskMap);

    public void setNote(String note);

    public void removeDependencies(Set<String> dependenciesToRemove);

}
