/*
 * Drives an interactive SAS logon. The constructor builds a LogonView dialog with this listener
 * attached and may try single sign-on first; otherwise it shows the dialog. When the user submits,
 * logon starts a ConnectTask. The task posts a progress message on the Swing thread and opens a
 * direct connection on a background thread. It then either hands a session to the
 * GenericLocalLogon requestor and closes the dialog, or shows an error chosen by exception type.
 * _loginView is shared state: closeDialog clears it, and the task checks it to discard a
 * connection that finishes after the dialog is gone. iwaLogon is a separate synchronous path using
 * a Credential.
 */
package com.ralnoro.analytics.cmp.sasconnect;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.sasconnect.impl.SASConnection;
import com.ralnoro.analytics.cmp.sasconnect.impl.SASSessionImpl;
import com.ralnoro.analytics.cmp.ui.logon.BasicConnectionPanel;
import com.ralnoro.analytics.cmp.ui.logon.ConnectionProfile;
import com.ralnoro.analytics.cmp.ui.logon.LogonListener;
import com.ralnoro.analytics.cmp.ui.logon.LogonView;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.CMPTask;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.services.connection.Credential;
import com.ralnoro.services.connection.ExpiredCredentialsException;
import com.ralnoro.services.connection.InvalidCredentialsException;
import com.ralnoro.services.connection.LoginException;

import java.text.MessageFormat;
import java.util.logging.Level;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class FCmpLogonListener implements LogonListener {

	/**
	 * Set in the constructor and nulled by closeDialog; code running later tests it for null to
	 * learn the dialog has closed.
	 */
	protected LogonView _loginView = null;
	protected JDialog _d = null;
	/**
	 * Receives completion, cancellation and busy state; cancelLogon and the tasks use it without a
	 * null check.
	 */
	protected GenericLocalLogon _loginRequestor = null;
	
	static{
       // Loads the bundle once per class load, so the resource keys resolve before any task name
       // or message is looked up.
       ResourceManager.loadBundle(SasConnectResourceKeys.class);
	}




	public FCmpLogonListener(JFrame thisFrame, String accountID, String accountPWD, 
			ConnectionProfile connectProfile, GenericLocalLogon loginRequestor) {	
		// Delegates with single sign-on disabled, so the dialog is shown directly.
		this(thisFrame, accountID, accountPWD, 
				connectProfile, loginRequestor, false);
	}
	

	public FCmpLogonListener(JFrame thisFrame, String accountID, String accountPWD, 
			ConnectionProfile connectProfile, GenericLocalLogon loginRequestor,
			boolean trySingleSignonFirst) {

		try {
			_loginRequestor = loginRequestor;

			// Null credentials become empty strings so the dialog fields start blank.
			if (accountID == null)
				accountID = "";
			if (accountPWD == null)
				accountPWD = "";
			
			_loginView = new LogonView(thisFrame, accountID, accountPWD, AbstractSystemManager.getInstance().getApplicationName(), connectProfile);
			_d = _loginView.getDialog();

			_loginView.setAllowProfileEditing(true);
			_loginView.setLogonListener(this);

			boolean connected = false;
			if (trySingleSignonFirst && !connectProfile.getSasProgram().toLowerCase().contains("sdssas")) {
				try {
					trySingleSignon(thisFrame, connectProfile);
					// Reached once trySingleSignon returns without throwing; the dialog is then
					// not shown from here.
					connected = true;
				}
				catch (Exception ex) {
					// if the ex message contains "native implementation", fall back to the logon dialog.
					String msg = ex.getMessage();
					if (msg != null && msg.contains("native implementation"))
						connected = false;
				}
			}

			if (!connected) 
				_loginView.show();

		} catch (Exception e) {
			// Failures here, including a null SAS program, are written to the debug logger
			// and reported to the requestor as a cancelled logon.
			AbstractSystemManager.getInstance().getDebugLogger().throwing("FCmpLogonListener","constructor",e);
			// A failure raised before the requestor is stored cannot be reported.
			if (_loginRequestor != null)
				_loginRequestor.logonCanceled();
		}
	}



	public boolean isConnectionProfileValid(ConnectionProfile connectionProfile) {
		// Every profile is accepted; no validation happens here.
		return true;
	}



	/**
	 * Returns at once; the outcome arrives later through the requestor or an error message, not
	 * through this return value.
	 */
	public boolean logon(final String accountID, final String accountPWD,
			final ConnectionProfile connectionProfile) {

		ConnectTask wt = new ConnectTask(accountID, accountPWD, connectionProfile);
		wt.start();
		return true;
	}



	public void cancelLogon (){
		// The requestor is told before the dialog closes.
		_loginRequestor.logonCanceled();
		closeDialog();
	}

	public void closeDialog(){
		// Hides and disposes the dialog, then nulls the view so repeated calls do nothing and a
		// running ConnectTask sees the dialog is gone.
		if(_loginView!=null){
			if(_loginView.getDialog()!=null){
				_loginView.getDialog().setVisible(false);
				_loginView.getDialog().dispose();
			}
			_loginView = null;
		}
	}



	/**
	 * Shows the save-profile button, window options and SAS options, and hides file paths and
	 * result-encoding options.
	 */
	public JPanel getConnectionProfilePanel(ConnectionProfile profile) {
		boolean showSaveProfileButton = true;
		boolean showFilePaths = false;
		boolean showWindowOptions = true;
		boolean showSASOptions = true;
		boolean resultEncodingOptions = false;

		return new BasicConnectionPanel(profile, 
				showSaveProfileButton, 
				showFilePaths, 
				showWindowOptions, 
				showSASOptions, 
				resultEncodingOptions);
	}


	/**
	 * Intentionally empty: profile changes are not applied here.
	 */
	public void updateConnectionProfile(ConnectionProfile newProfile) {

	}

	/**
	 * Gets the name to assign to the ConnectionProfile
	 * @param theProfile ConnectionProfile
	 */
	public String getConnectionProfileName(ConnectionProfile theProfile) {
	    // Every profile gets the application name, whatever profile is passed.
	    String retval = null;
	    retval = AbstractSystemManager.getInstance().getApplicationName();
	    return retval;
	}

	public void trySingleSignon(final JFrame thisFrame, final ConnectionProfile connectProfile) {

		// On the background thread it sleeps one second if the SAS connection command is not yet
		// initialized. On the Swing thread it then calls trySingleSignon with the same frame and
		// profile.
		CMPTask waitTask = new CMPTask(ResourceManager.getString(SasConnectResourceKeys.SASCONNECT_TASK_NAME), 4){
			@Override
			protected Object doOnBackgroundThread() {
				super.doOnBackgroundThread();
				if(!SASConnection.commandInitialized()){
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ie) {
						AbstractSystemManager.getInstance().getLogger().log(Level.INFO, ie.getMessage(), ie);
					}
				}
				return null;
			}
			
			public void doLastOnSwingThread(){
				try {
					trySingleSignon(thisFrame, connectProfile);
				} finally {
					// The finally block lets the base cleanup run even if the sign-on call throws.
					super.doLastOnSwingThread();
				}
			}
			
			@Override
			protected void busy(boolean makeBusy) {
				// Busy state goes to the requestor rather than the dialog.
				_loginRequestor.setBusy(makeBusy);
			}
		};

		_loginView.trySingleSignon(true, thisFrame, waitTask, false);
	}

	/**
	 * Waits briefly on a background thread for the SAS connection command
	 * to be initialized.
	 */

	class SingleSignonTask extends CMPTask {
		private ConnectionProfile connectionProfile;

		public SingleSignonTask(ConnectionProfile connProf){
			super(ResourceManager.getString(SasConnectResourceKeys.SASCONNECT_TASK_NAME), 4);
			connectionProfile = connProf;
		}
		@Override
		protected Object doOnBackgroundThread() {
			super.doOnBackgroundThread();

			if(!SASConnection.commandInitialized()){
				try {
					Thread.currentThread();
					Thread.sleep(1000);
				} catch (InterruptedException ie) {
					AbstractSystemManager.getInstance().getLogger().log(Level.INFO, ie.getMessage(), ie);
				}
			}
			return null;
		}

		/**
		 * After a failed background step the logon dialog is shown so the user can enter
		 * credentials.
		 */
		protected void failedSwingWork(){
			_loginView.show();
		}
	}



	public class ConnectTask extends CMPTask {
		protected String accountID;
		protected String accountPWD;
		protected ConnectionProfile connectionProfile;
		/**
		 * Stays null unless a connection was made; doLastOnSwingThread uses it to decide success.
		 */
		protected IWorkspace workspace = null;
		protected SASSessionImpl sasSession = null;
		/**
		 * Set by any failure in doDirectLogin; a non-null value routes the final step to
		 * failedSwingWork.
		 */
		protected Exception _fatalException = null;

		protected ConnectTask(String aid, String apwd, ConnectionProfile connProf){
			super(ResourceManager.getString(SasConnectResourceKeys.SASCONNECT_TASK_NAME), 4);
			accountID = aid;
			accountPWD = apwd;
			connectionProfile = connProf;
		}

		protected final void doFirstOnSwingThread(){

			_loginView.setBusy(true);
			String msgTxt = ResourceManager.getString(SasConnectResourceKeys.SASCONNECT_EST_CONN_MSG);
			MessageFormat format = new MessageFormat(msgTxt);
			// The message argument is the direct port, or "host:port" for OMR profiles, such as
			// "h:8561".
			String port = connectionProfile.getSasDirectPort()+ "" ;
			if (connectionProfile.isOMRConnection()) {
				port = connectionProfile.getOMRHost() + ":" + connectionProfile.getOMRPort() + "";
			}

			_loginView.displayMessage(format.format(new Object[] { port }));
		}

		protected final Object doOnBackgroundThread(){
			// doOMRLogin does nothing, so an OMR profile leaves workspace null and no session is
			// created.
			if(connectionProfile.isOMRConnection())
				doOMRLogin();
			else
				doDirectLogin();

			if (workspace != null){
				// A session is built only when a workspace was obtained, carrying the same profile
				// and credentials.
				sasSession = new SASSessionImpl(connectionProfile, accountID, accountPWD);
				sasSession.setWorkspace(workspace);
			}
			return this;
		}

		protected Object doOMRLogin(){
			return this;
		}

		protected Object doDirectLogin(){
			SASConnection connector = null;
			try {
				connector = SASConnection.createConnections(accountID, accountPWD, true, connectionProfile);
				// A null connector leaves workspace and _fatalException both null, so the final
				// step only clears the busy state.
				if (connector != null)
					workspace = connector.getWorkspace();
			}
			catch(SASConnection.SASConnectionException e){
				AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, (e.getMessage()==null?"null":e.getMessage()), e);
				// Each failure destroys any partial connection before recording the exception for
				// the Swing thread; a null message is logged as the text "null".
				SASConnection.destroyConnection();
				_fatalException = e;
			}
			catch (com.ralnoro.services.connection.LoginException e) {
				AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, e.getMessage(), e);
				SASConnection.destroyConnection();
				_fatalException = e;
			}
			catch(Exception e){
				AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, (e.getMessage()==null?"null":e.getMessage()), e);
				SASConnection.destroyConnection();
				_fatalException = e;
			}
			return this;
		}

		protected void failedSwingWork(){
			// Connection failures get a connection message. Login failures are split into expired,
			// invalid credentials and other logon errors. Any other exception gets the generic
			// message.
			if(_fatalException instanceof SASConnection.SASConnectionException ){
				UserMessage.showErrorMessage(_loginView.getDialog(), ResourceManager.getString(SasConnectResourceKeys.SASCONNECT_CONN_FAILURE));
			}else if(_fatalException instanceof LoginException){
				if(_fatalException instanceof ExpiredCredentialsException){
					UserMessage.showErrorMessage(_loginView.getDialog(),ResourceManager.getString(SasConnectResourceKeys.SASCONNECT_LOGON_EXPIRED));
				}else if(_fatalException instanceof InvalidCredentialsException){ 
					UserMessage.showErrorMessage(_loginView.getDialog(),ResourceManager.getString(SasConnectResourceKeys.SASCONNECT_INVALID_CREDENTIALS));
				}else{
					UserMessage.showErrorMessage(_loginView.getDialog(),ResourceManager.getString(SasConnectResourceKeys.SASCONNECT_INVALID_LOGIN));
				}
			}else{
				// This literal key equals the value of SASCONNECT_CONN_FAILURE, so the text
				// matches the first branch, but with no parent window.
				UserMessage.showErrorMessage(null, ResourceManager.getString("FCmpLogonListener.connectionFailure.txt"));
			}
			// Clearing busy after the message leaves the dialog ready for another attempt.
			_loginView.setBusy(false);
		}

		protected void doLastOnSwingThread(){
			super.doLastOnSwingThread();

			// If the dialog was closed or cancelled while connecting, a newly made connection is
			// destroyed and the requestor is not told.
			if (_loginView == null) {
				if (workspace != null)
					SASConnection.destroyConnection();
				return;
			}
			if (_fatalException == null) {
				_loginView.setBusy(false);
				if (workspace != null) {
					// The profile is read now because the deferred closeDialog will null
					// _loginView.
					ConnectionProfile profile = _loginView.getCurrentProfile();
					// Explicitly attempt to setVisible(false) and dispose() of the logon view
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							_loginView.logonProcessCompleted();
							closeDialog();
						}
					});
					// The requestor is notified before the dialog actually closes, since the close
					// runs later on the Swing event queue.
					_loginRequestor.logonComplete(sasSession, profile);
				}
			}
			else
				failedSwingWork();
		}

		public void busy(boolean b) {
			// Busy state is forwarded to the requestor, not to the dialog.
			_loginRequestor.setBusy(b);
		}

	}

	
	//--------------------------------------------------------------------------
	// Logon using the given credential, as used for integrated Windows
	// authentication.
	//--------------------------------------------------------------------------	
	public boolean iwaLogon(String domain, String accountID,	
			Credential cred, ConnectionProfile connectionProfile) {

		// Runs synchronously on the caller's thread. Any exception or a null connector returns
		// false with no message or logging. On success the requestor gets the profile passed in,
		// not the dialog's.
		try {

			SASConnection connector = null;
			connector = SASConnection.createConnection(accountID,cred, connectionProfile);
			if (connector == null)
				return false;
			SASSessionImpl sasSession = new SASSessionImpl(connectionProfile, accountID, cred);
			IWorkspace workspace = connector.getWorkspace();
			sasSession.setWorkspace(workspace);

			_loginRequestor.logonComplete(sasSession, connectionProfile);

		} catch (Exception e) {
			return false;
		}
		return true;
	}


}
