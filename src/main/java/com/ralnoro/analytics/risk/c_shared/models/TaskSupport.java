package com.ralnoro.analytics.risk.c_shared.models;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class supports manipulating and firing task events.
 */
public class TaskSupport implements Serializable {
   /** Task source */
   private Task   task;

   /** Task listeners */
   private Vector taskListeners;

   /**
    * Constructor.
    * 
    * @param task
    */
   public TaskSupport(final Task task) {
      this.task = task;
      // A Vector permits duplicates. A listener added twice is notified twice, and remove() drops
      // only one occurrence.
      this.taskListeners = new Vector();
   }

   /**
    * Adds a task listener.
    * 
    * @param listener
    *           Listener
    */
   public void addTaskListener(final TaskListener listener) {
      taskListeners.add(listener);
   }

   /**
    * Removes a task listener.
    * 
    * @param listener
    *           Listener
    */
   public void removeTaskListener(final TaskListener listener) {
      taskListeners.remove(listener);
   }

   /**
    * Fires a task event.
    * 
    * @param event
    *           Event
    */
   public void fireTaskEvent(final TaskEvent event) {
      Vector list = null;

      // Copying under the Vector's lock lets listeners add or remove listeners while an event is
      // dispatched. Such changes apply only from the next event.
      synchronized (taskListeners) {
         list = (Vector) taskListeners.clone();
      }

      Enumeration enumer = list.elements();
      while (enumer.hasMoreElements()) {
         TaskListener listener = (TaskListener) enumer.nextElement();

         // An exception from one listener stops delivery to the rest.
         listener.taskStatusChanged(event);
      }
   }

   /**
    * Generates and fires a task started event.
    */
   public void fireTaskStarted() {
      fireTaskEvent(new TaskEvent(task, TaskEvent.TASK_STARTED));
   }

   /**
    * Generates and fires a task milestone event.
    * 
    * @param eventMessage
    *           Event message associated with event
    */
   public void fireTaskMilestone(final Object eventMessage) {
      fireTaskEvent(new TaskEvent(task, TaskEvent.TASK_MILESTONE, eventMessage));
   }

   /**
    * Generates and fires a task completed event.
    */
   public void fireTaskCompleted() {
      fireTaskEvent(new TaskEvent(task, TaskEvent.TASK_COMPLETED));
   }
}
