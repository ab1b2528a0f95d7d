/*
 * Answers JAAS name and password callbacks by showing a logon dialog for the forecasting server.
 * handle picks the NameCallback and PasswordCallback out of the array and builds the dialog. The
 * delegate's target host goes in the title and that host's domains go in a read-only field. The
 * entered user name and password are copied back only when the dialog returns 0. The dialog's own
 * handler accepts every logon, so the entered values are passed on without being checked here.
 */
package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.apps.netaid.DiscoveredApplicationInfo;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.visuals.APLogOn;
import com.ralnoro.apps.session.visuals.APLogOnHandler;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.swing.JTextField;

public class LoginCallbackHandler
	implements CallbackHandler {

	private static final ResourceBundle RB = ResourceBundle.getBundle(
		"com.ralnoro.analytics.forecasting.rmi.resources");

	private static final String SPLASH_IMAGE_LOCATION =
		"/com/ralnoro/analytics/forecasting/rmi/Logon_Splash.png";

	private RemoteForecastingSessionRmi delegate;
	private RemoteSession rsession;

	public LoginCallbackHandler(
		RemoteSession rsession,
		RemoteForecastingSessionRmi delegate) {
			this.rsession = rsession;
			this.delegate = delegate;
	}

	/**
	 * Joins values with single spaces, so {A, B, C} gives A B C; null or empty input gives an
	 * empty string.
	 */
	private String toList(String[] values)
	{
		StringBuffer sb = new StringBuffer();
		if ( values!=null && values.length>0 )
		{
			sb.append(values[0]);
			for(int i=1;i<values.length;i++)
			{
				sb.append(" ").append(values[i]);
			}
		}
		return sb.toString();
	}

	public void handle(Callback[] callbacks)
		throws IOException, UnsupportedCallbackException {

		// Enable GUIs.
		Toolkit.getDefaultToolkit().getSystemEventQueue().push(new
			EventQueue());

		APLogOnHandler logonHandler = new APLogOnHandler() {
			public String getServerVersion(DiscoveredApplicationInfo
				discoveredapplicationinfo) {
					return null;
			}

			public boolean logOn(APLogOn aplogon) throws Exception {
				return true;
			}

			public void logOnPostRead(APLogOn aplogon) {
			}

			public boolean logOnValidation(APLogOn aplogon) {
				return true;
			}
		};

		try {
			NameCallback nameHandler = null;
			PasswordCallback passwordHandler = null;

			// When the array holds several callbacks of one type, the last one wins; other
			// callback types are ignored.
			for (int i=0; i<callbacks.length; i++) {
				if (callbacks[i] instanceof NameCallback) {
					nameHandler = ((NameCallback)callbacks[i]);
				} else if (callbacks[i] instanceof PasswordCallback) {
					passwordHandler = ((PasswordCallback)callbacks[i]);
				}
			}

			// An optional bundle named by this system property is handed to the dialog; without
			// the property rb stays null.
			String rbName = System.getProperty
				("com.ralnoro.analytics.forecasting.logon.rb");
			ResourceBundle rb = null;
			if ( rbName != null ) {
				rb = ResourceBundle.getBundle(rbName);
			}
			
			// With no delegate or no host, no domain lookup is made and the generic title is used.
			String serverName = delegate==null?null:delegate.getTargetHost();
			String[] serverDomains = serverName==null?new String[0]:
				delegate.getHostDomains(rsession, serverName);
				
			String title = serverName==null?
				RB.getString("LoginCallbackHandler.basictitle.txt"):
				MessageFormat.format(RB.getString("LoginCallbackHandler.title.fmt.txt"), 
					new String[]{ serverName });
			
			APLogOn logon = new APLogOn(
				null, "Forecasting", rb, logonHandler, false);
			logon.getParent().setTitle(title);
			
			String iconName = System.getProperty
				("com.ralnoro.analytics.forecasting.logon.icon");
			if ( iconName != null ) {
				// The icon path is resolved through the class loader, so it is read from the
				// classpath root. The splash path below is an absolute path passed to
				// Class.getResource.
				logon.setTitleImageIcon(LoginCallbackHandler.class.
					getClassLoader().getResource(iconName));
			}
			logon.setImageIcon(LoginCallbackHandler.class.
				getResource(SPLASH_IMAGE_LOCATION));

			logon.setEmbeddedEnabled(false);
			logon.setServerFieldEnabled(false);
			logon.setServerFieldVisible(false);
			logon.setUserValue(nameHandler.getDefaultName());
			logon.setRememberPasswordEnabled(false);
			logon.setRememberUserEnabled(false);
			
			JTextField domainField = new JTextField();
			domainField.setText(toList(serverDomains));
			domainField.setEditable(false);
			
			logon.addCustomField(RB.getString("LoginCallbackHandler.authdomain.txt"), domainField, null);
			
			logon.setHelpProduct("");
			logon.setHelpTopic("");

			int rc = -1;
			try {
				rc = logon.show();
				// Only a return of 0 from show copies the credentials; any other result leaves the
				// callbacks as they were.
				if ( rc == 0 ) {
					if ( callbacks != null ) {
						nameHandler.setName(logon.getUserValue());
						passwordHandler.setPassword(logon.getPasswordValue().
							toCharArray());
					}
				}
			} catch (Exception ex){
				ex.printStackTrace();
			}
		} catch (Exception ex) {
			// Failures while building or showing the dialog are printed, not rethrown, so handle
			// returns normally with the callbacks unchanged.
			ex.printStackTrace();
		}
	}
}
