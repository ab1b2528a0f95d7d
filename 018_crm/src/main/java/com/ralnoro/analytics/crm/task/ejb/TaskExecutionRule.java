package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.task.client.TaskStatus;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 *
 * This class identifies any business EXECUTION rules associated with running a business task
 * 
 */
public final class TaskExecutionRule implements Serializable {

   private static final long serialVersionUID = 1L;

   private TaskScope _scope;

   private TaskStatus _disposition;

   private TaskExecutionStrategyInterface _taskExecStrategy;

   /**
    * With no arguments the rule always executes.
    */
   public TaskExecutionRule()   {
      applyDefaultBehavior();
   }

   /**
    * Define a scope, and a disposition. You cannot use this constructor to specify multiple scopes
    * and dispositions. That behavior is encapsulated in a startegy - {@link
    * com.ralnoro.analytics.crm.task.ejb.TaskExecutionStrategyInterface}. Use a different
    * constructor to specify a TaskExecutionStrategy.
    * 
    * 
    * @param scope
    * @param disposition
    * 
    * @see com.ralnoro.analytics.crm.task.ejb.TaskScope
    * @see com.ralnoro.analytics.crm.task.client.TaskStatus
    */
   public TaskExecutionRule(TaskScope scope, TaskStatus disposition) {
      // If either argument is missing, both are discarded and the rule falls back to always
      // executing. Otherwise the strategy stays null, so shouldExecute uses scope and disposition.
      if ((null == scope) || (null == disposition)) {
         applyDefaultBehavior();
      } else {
         _scope = scope;
         _disposition = disposition;
      }
   }

   /**
    * Define an execution strategy.
    * 
    * @param taskExecStrategy
    */
   public TaskExecutionRule(TaskExecutionStrategyInterface taskExecStrategy) {
      // Scope and disposition stay null, so this rule relies entirely on the strategy.
      _taskExecStrategy = taskExecStrategy;
   }

   /**
    * @return Returns the taskScope.
    */
   public TaskScope getTaskScope() {
      return _scope;
   }

   /**
    * @return Returns the taskDisposition.
    */
   public TaskStatus getTaskDisposition() {
      return _disposition;
   }

   /**
    * @return the task execution strategy.
    * 
    * 
    * @see com.ralnoro.analytics.crm.task.ejb.TaskExecutionStrategyInterface
    */
   public TaskExecutionStrategyInterface getExecutionStrategy() {
      return _taskExecStrategy;
   }

   /**
    * @param si
    */
   public void setExecutionStrategy(TaskExecutionStrategyInterface si) {
      _taskExecStrategy = si;
   }

   private void applyDefaultBehavior()   {
      _taskExecStrategy = new AlwaysExecute();
      _scope = null;
      _disposition = null;
   }

   boolean shouldExecute(int toExecute, List allTasks) {
      // Assumes no tasks running and a limit of 10.
      // Yes, it's a magic number.
      return shouldExecute(toExecute, allTasks, 0, 10);
   }

   boolean shouldExecute(int toExecute, List allTasks, int numberRunning, int maxAllowed) {
      // The running-task limit is checked first, so a full pool blocks execution whatever the
      // strategy or scope says.
      if (numberRunning >= maxAllowed) { 
         return false;
      }
      boolean shouldExecute = false;

      // Use the execution strategy
      if (_taskExecStrategy != null) {
         // A strategy, when present, overrides scope and disposition.
         shouldExecute = _taskExecStrategy.shouldExecute(toExecute, allTasks);
      }

      // Without a strategy, fall back to the scope and disposition rules.
      else {
         // The first task always executes
         if (toExecute == 0) {
            // Index 0 runs regardless of scope, since there is no earlier task to check.
            shouldExecute = true;
         } else {
            {
               // PREVIOUS looks only at the task directly before this index.
               if (_scope.equals(TaskScope.PREVIOUS)) {
                  Task taskToCheck = (Task) allTasks.get(toExecute - 1);
                  shouldExecute = _disposition.equals(taskToCheck.getStatus());
               } else if (_scope.equals(TaskScope.ANY_PREVIOUS)) {
                  List tasksCompleted = allTasks.subList(0, toExecute);
                  for (Iterator itr = tasksCompleted.iterator(); itr.hasNext();) {
                     Task taskToCheck = (Task) itr.next();
                     // The assignment keeps the last comparison, so the result is true at the
                     // first earlier task with the disposition and false if none has it.
                     if (shouldExecute = _disposition.equals(taskToCheck.getStatus())) {
                        break;
                     }
                  }
               } else if (_scope.equals(TaskScope.ALL_PREVIOUS)) {
                  List tasksCompleted = allTasks.subList(0, toExecute);
                  for (Iterator itr = tasksCompleted.iterator(); itr.hasNext();) {
                     Task taskToCheck = (Task) itr.next();
                     // Stops with false at the first earlier task lacking the disposition; the
                     // result is true only if every earlier task has it.
                     if (!(shouldExecute = _disposition.equals(taskToCheck.getStatus()))) {
                        break;
                     }
                  }
               } else {
                  // Must be a specific task name scope
                  String scopedName = _scope.toString();
                  List tasksCompleted = allTasks.subList(0, toExecute);
                  for (Iterator itr = tasksCompleted.iterator(); itr.hasNext();) {
                     Task taskToCheck = (Task) itr.next();
                     // If no listed task has the scoped name, the result stays false.
                     if (taskToCheck.getName().equals(scopedName)) {
                        shouldExecute = _disposition.equals(taskToCheck.getStatus());
                        break;
                     }
                  }
               }
            }
         }
      }

      return shouldExecute;
   }

   /**
    * Strategy that always allows the task to execute.
    * 
    */
   public static class AlwaysExecute implements TaskExecutionStrategyInterface {

      private static final long serialVersionUID = 1L;

      /**
       * Both arguments are ignored.
       */
      public boolean shouldExecute(int toExecute, List tasksInSequence) {
         return true;
      }
   }

}
