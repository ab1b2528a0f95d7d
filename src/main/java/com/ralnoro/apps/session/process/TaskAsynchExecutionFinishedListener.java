/*
 * Callback that Task.serverEventReceived calls with the Task whose matching finish event arrived.
 */
package com.ralnoro.apps.session.process;

public interface TaskAsynchExecutionFinishedListener
{

    public abstract void notifyAsynchTaskCompleted(Task task);
}
