/*
 * Runs a logon on its own thread in three steps: a busy message shown on the Swing event thread
 * and waited for, then the server start and connection on this worker thread, then a final step
 * posted back to the event thread. Subclasses supply the busy display, the success handler and the
 * cancel handler. The steps share state through the protected fields: _workspace is set when a
 * connection succeeds, _fatalException holds the failure, and _failedOnce with _retry limit the
 * user-confirmed retry to one. finalSwingStuff then either wraps the workspace in a session or
 * shows an error.
 */
package com.ralnoro.analytics.cmpfunceditor.app;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.sasconnect.impl.SASSessionImpl;
import com.ralnoro.analytics.cmp.ui.logon.ConnectionProfile;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.WorkspaceFactoryException;
import com.ralnoro.services.connection.ExpiredCredentialsException;
import com.ralnoro.services.connection.InvalidCredentialsException;
import com.ralnoro.services.connection.LoginException;

import java.awt.Component;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

public abstract class ConnectTask extends Thread {
	protected ConnectionProfile _connectionProfile;
	protected IWorkspace      _workspace; 
	protected Exception       _fatalException; 
	protected Component _component ;
	protected boolean _failedOnce ;
	protected boolean _retry ;
	protected boolean _quit ;
	
	Thread _startTimeCheck; 
	protected long _connectStarted;

	public ConnectTask(ConnectionProfile connProf, Component component){
		_workspace = null; 
		_fatalException = null;
		_component=null; 
		_failedOnce=false;	  
		_retry = false;	  
		_quit = false;
		_startTimeCheck=null;  
		_connectionProfile = connProf;
		_component = component ;
	}
	public abstract void displayBusyMessage(String msg);
	 protected abstract void logonComplete(SASSessionImpl sasSession,ConnectionProfile connProf) ;
	 public abstract void logonCanceled() ;
	 
	 protected Component getComponent() {
		return _component;
	 }
	// ************************************************************************************
	// Run in Swing event queue -- safe to manipulate parent frame here
	// ************************************************************************************
	protected void initialSwingStuff() {
		displayBusyMessage(ResourceManager.getString("FCmp.status.building.channel.txt")); 

	}

	/**
	 * Connector.startSession launches the server and waits about 1.3 s; its boolean result is not
	 * used here, so the connect attempts that follow decide success.
	 */
	protected void startServer( Connector connect) {
		displayBusyMessage(ResourceManager.getString("FCmp.status.building.channel.txt")); 
		connect.startSession(_connectionProfile);
	}
	protected void connectUser(Connector connect) throws WorkspaceFactoryException {
		_workspace  = connect.connectToSession(_connectionProfile);
	}


	protected void startServerAndConnect()

	{

		// A new Connector per call, so the retry pass in serverCalls starts from fresh process
		// state.
		Connector connect = new Connector();
		
		// First let's just connect to see if the server is running
		//   This handles the case where the server was started, before.
		try {
			
			displayBusyMessage(ResourceManager.getString("FCmp.status.connect.channel.txt")); 
			connectUser(connect);
		} catch(Throwable t) {
		}
		// _workspace is still null only when the first attempt threw or returned nothing, and only
		// then is a server process started.
		if ( _workspace == null){
			startServer(connect);
			try {
				displayBusyMessage(ResourceManager.getString("FCmp.status.connect.channel.txt")); 
				connectUser(connect);
			}catch (WorkspaceFactoryException wfe){
				String msg = ResourceManager.getString("FCmp.status.connect.channel.txt");
				// Up to three more attempts after the second failure, each adding a dot to the
				// message; the pause is 1000/retry ms, so 1000, 500 and 333 ms by integer
				// division, and the loop stops as soon as a workspace is set.
				for ( int retry = 1 ; retry <= 3 && _workspace == null ; retry ++){
					try {
						msg = msg +".";
						displayBusyMessage(msg); 
						long sleeptime = 1000/retry;
				        try { sleep(sleeptime) ;}  catch (Exception w) {} 
						connectUser(connect);
					}catch (WorkspaceFactoryException wfe2){
						wfe = wfe2;
					}
					
				}
				// Only WorkspaceFactoryException is recorded here; other exceptions from the
				// second connect leave this method and are caught in serverCalls.
				if (_workspace == null) _fatalException = wfe;
			}

		}

	}
	

	// ************************************************************************************
	// Run in a worker thread -- no swing calls allowed here
	// ************************************************************************************
	protected Object serverCalls() 
	{    

		try {
			startServerAndConnect();
			// The retry prompt appears only when the first pass failed; _failedOnce then stays
			// true on this task, so a later pass cannot prompt again.
			if ( !_failedOnce && _workspace == null) {

				// this need to be invoke and waited on!!!!
				SwingUtilities.invokeAndWait (new Runnable() 
				{ 
					public void run() 

					{ 
						// Answer index 0 counts as yes; _retry is written on the event thread and
						// read by the worker only after invokeAndWait returns.
						_retry =  0 == UserMessage.showConfirmationDialog(_component, ResourceManager.getString("FCmp.connect.retry.confirm.txt"));
					} 
				});  
				
				if (_retry ) {
					_failedOnce = true;
					_fatalException = null;
					startServerAndConnect();
				}
			}
		}
		catch(Exception e){
			// Logging is wrapped so a failure in the logger cannot replace the connection error
			// kept below.
			try {AbstractSystemManager.getInstance().getLogger().log(Level.INFO,"ConnectTask server connection error", e);}catch(Throwable t){}
			_fatalException = e;
		}

		return null;
	}

	protected void failedSwingWork(){
		String errorMsg = ResourceManager.getString("FCmpLogonListener.connectionFailure.txt");
		// Subclasses of LoginException pick a specific message, expired and invalid credentials
		// tested first; any other exception keeps the generic connection-failure text. The
		// exception message is appended, or two spaces when there is no exception.
		if(_fatalException instanceof LoginException){
			if(_fatalException instanceof ExpiredCredentialsException){
				errorMsg = ResourceManager.getString("FCmpLogonListener.logonExpired.txt");
			}else if(_fatalException instanceof InvalidCredentialsException){
				errorMsg = ResourceManager.getString("FCmpLogonListener.invalidCredentials.txt");
			}else {
				errorMsg = ResourceManager.getString("FCmpLogonListener.invalidLogon.txt");
			}
		}
		UserMessage.showErrorMessage(_component, errorMsg+"\n"+(_fatalException==null?"  ":_fatalException.getMessage()));
		logonCanceled();
	}
	// ************************************************************************************
	// Run in Swing event queue -- safe to manipulate parent frame here
	// ************************************************************************************
	protected void finalSwingStuff() {
		// Three outcomes: no error with a workspace gives a session; no error without a workspace,
		// and any recorded error, both show the failure dialog and cancel.
		if ( _fatalException == null ) {
			if ( _workspace != null)   {
				SASSessionImpl sasSession = new SASSessionImpl ( _connectionProfile, "", "");
				sasSession.setWorkspace(_workspace);
				// Closes this workspace at JVM exit, alongside the DisconnectTask hook
				// Connector.connectToSession registers for it.
				Runtime.getRuntime().addShutdownHook (new KillConnect(_workspace));

				logonComplete(sasSession, _connectionProfile) ;
			}
			else   {
				failedSwingWork();
				// fatal, cannot connect
			}
		}
		else  {
			failedSwingWork();
		}
	}



/**
 * Closes the workspace connection when the JVM shuts down.
 */
protected static class KillConnect extends Thread {
	protected IWorkspace _aworkspace;
	public KillConnect(IWorkspace w){
		_aworkspace = w;
	}
	  public void run() {    
		  try {_aworkspace.Close(); }  
		  catch(Throwable t){}    
	  }
}
 public void run() {
	 try {
		 Runnable r = new Runnable() { 
			 public void run() { 
				 try {
					 initialSwingStuff();
				 } catch (Exception e) {
					 try {AbstractSystemManager.getInstance().getLogger().log(Level.INFO,"ConnectTask initial swing error", e);}catch(Throwable t){}
					 _fatalException = e;
					 _quit = true;
				 }
			 } 
		 };  
		 SwingUtilities.invokeAndWait(r);  	  
		 
		 // When the first step threw, the task ends here with no server work and no final step
		 // posted; the error stays in _fatalException and the log.
		 if (_quit) return;
		 // running on worker thread: no swing calls allowed here!!!!
		 serverCalls();	

		 // running on Swing thread:  safe to make gui calls again!!!
		 SwingUtilities.invokeLater(new Runnable() { 
			 public void run() { 
				 try {
					 finalSwingStuff();
				 }catch(Throwable e) { 
					 throw e;	 
				 } 
			 } 
		 }); 
	 }catch (Exception e) {
		 try {AbstractSystemManager.getInstance().getLogger().log(Level.INFO,"ConnectTask exception raised." , e);}catch(Throwable t){}	
		 // Keeps an earlier failure over the exception from the thread handoff itself, then still
		 // posts the final step so an outcome is shown.
		 if ( _fatalException == null) _fatalException = e;
		 // This call is posted to the event queue.
		 SwingUtilities.invokeLater(new Runnable() { 
			 public void run() { 
				 try {
					 finalSwingStuff();
				 } catch (Exception e2 ) {
					 try {AbstractSystemManager.getInstance().getLogger().log(Level.INFO,"ConnectTask final swing failure." , e2);}catch(Throwable t){}	
				 }
			 } 
		 }); 
	 }
}
 
}
