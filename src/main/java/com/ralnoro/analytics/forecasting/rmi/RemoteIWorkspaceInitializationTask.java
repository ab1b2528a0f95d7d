/*
 * A TimerTask that, when run, calls RemoteSessionToolkit.getMVAConnection for its session and
 * discards the result, printing the stack trace of any RemoteException instead of throwing it.
 */
package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.apps.session.RemoteSession;

import java.rmi.RemoteException;
import java.util.TimerTask;

class RemoteIWorkspaceInitializationTask extends TimerTask {
  private RemoteSession remoteSession;
  
	protected RemoteIWorkspaceInitializationTask(RemoteSession remoteSession) {
		this.remoteSession = remoteSession;
	}
	
	public void run() {
		try {
			RemoteSessionToolkit.getMVAConnection(remoteSession);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }
}
