package com.ralnoro.analytics.risk.c_shared.models;

import java.util.EventListener;

/**
 * This interface represents a task listener.
 */
public interface TaskListener extends EventListener {
   /**
    * Invoked when a task event is generated.
    * 
    * @param event
    *           Event
    */
   public void taskStatusChanged(TaskEvent event);
}
