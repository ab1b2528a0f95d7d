/*
 * Checks that a precedent name the helper does not know does not stop a task from running under
 * the all-complete, any-status strategy. The strategy lists one precedent, and the stub helper has
 * no tasks, so looking that precedent up returns null.
 */
package com.ralnoro.analytics.crm.task.ejb;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class TaskListAllCompleteAnyStatusStrategyTest {

    @Test
    void aPrecedentNotInTheSequenceDoesNotHoldTheTaskBack() {
        // The only precedent is a name that matches no task.
        TaskListAllCompleteAnyStatusStrategy strategy =
                new TaskListAllCompleteAnyStatusStrategy(Collections.singletonList("removed"));
        // The stub knows no tasks: getTask returns null, getTasks is empty and both shouldExecute
        // methods return false.
        ShouldExecuteHelper helper = new ShouldExecuteHelper() {
            public boolean shouldExecute(String name) { return false; }
            public boolean shouldExecute(Task t) { return false; }
            public List<Task> getTasks() { return Collections.emptyList(); }
            public Task getTask(String name) { return null; }
            public void invalidateCache() { }
        };
        // With the precedent unknown, the task must still be allowed to run.
        assertTrue(strategy.shouldExecute("next", helper));
    }
}
