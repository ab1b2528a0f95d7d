package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * This interface represents a task.
 */
public interface Task {
   /**
    * Validates the task.
    * 
    * @throws RiskException
    */
   public void validate() throws RiskException;

   /**
    * Runs the task.
    * 
    * @throws RiskException
    */
   public void run() throws RiskException;

   /**
    * Runs the task.
    *
    * @param session
    * @throws RiskException
    */
   public void run(Session session) throws RiskException;

   /**
    * Adds an <code>TaskListener</code> to the <code>Task</code>.
    * 
    * @param listener
    */
   public void addTaskListener(TaskListener listener);

   /**
    * Removes an <code>TaskListener</code> from the <code>Task</code>.
    * 
    * @param listener
    */
   public void removeTaskListener(TaskListener listener);
}
