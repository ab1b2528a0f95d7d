/*
 * Records that a notification task has run: handle sets done and wakes every thread waiting on
 * this object's monitor.
 */
package com.ralnoro.analytics.modelmanager.server.async;

import com.ralnoro.analytics.services.tasksequence.NotificationTask;

public class Notifier implements NotificationTask.NotificationHandler{
	public boolean done=false;

	public Notifier(){
	}

	public boolean hasRun(){
		return done;
	}

	public synchronized void handle(){

		done=true;
		notifyAll();

	}
}
