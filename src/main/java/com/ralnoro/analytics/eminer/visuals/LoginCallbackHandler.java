/*
 * Answers JAAS login callbacks by showing a LoginDialog. Unless the dialog was cancelled, it fills
 * name, password and text-input callbacks from the values entered. The entered user id and the
 * stored password are also kept in Main for later use.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;
import com.ralnoro.services.security.RemoteNameCallback;
import com.ralnoro.services.security.RemotePasswordCallback;
import com.ralnoro.util.SasPasswordString;

import java.awt.Component;
import java.util.logging.Logger;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextInputCallback;
import javax.swing.JDialog;
import javax.swing.JFrame;

public class LoginCallbackHandler implements CallbackHandler
{
	/**
	 * Parent for the next dialog. When it is visible it must be a JFrame or a JDialog, and it is
	 * reset to Main.window after each dialog closes.
	 */
	public static Component		owner;

	private static Logger		logger	= Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
	private String				_workspaceName;

	public LoginCallbackHandler()
	{
	}

	public LoginCallbackHandler(String wsName)
	{
		_workspaceName = wsName;
	}

	public void handle(Callback[] callbacks)
	{
		for (int i = 0; i < callbacks.length; ++i)
		{
			logger.finer(callbacks[i].toString());
		}

		LoginDialog f = null;
		// A null or blank workspace name selects the constructors without a name, so the title
		// gets no workspace suffix. An absent or hidden owner gives an unparented dialog.
		if ((_workspaceName == null) || (_workspaceName.trim().length() == 0))
		{
			if ((owner == null) || (!owner.isVisible()))
			{
				f = new LoginDialog();
			}
			else if (owner instanceof JFrame)
			{
				f = new LoginDialog((JFrame)owner);
			}
			else
			{
				f = new LoginDialog((JDialog)owner);
			}
		}
		else
		{
			if ((owner == null) || (!owner.isVisible()))
			{
				f = new LoginDialog(_workspaceName);
			}
			else if (owner instanceof JFrame)
			{
				f = new LoginDialog((JFrame)owner, _workspaceName);
			}
			else
			{
				f = new LoginDialog((JDialog)owner, _workspaceName);
			}
		}

		if (f == null)
		{
			return;
		}

		f.setVisible(true);
		
		owner = Main.window;

		// -1 means the dialog was cancelled
		if (f.getStatus() == -1)
		{
			return;
		}

		String userid = f.getUserid();
		char[] password = f.getPassword();
		String authDomain = f.getAuthDomain();

		Main.lastSASUserid = userid;

		// The password is stored in encoded form through SasPasswordString, and if encoding
		// throws, the plain text is stored instead. Both password callback kinds receive this
		// stored value, not the raw characters.
		String pwd = new String(password);
		try
		{
			Main.lastSASPassword = SasPasswordString.encode("sas002", pwd);
		}
		catch (Throwable t)
		{
			Main.lastSASPassword = pwd;
		}

		// Each callback is matched by type, and TextInputCallback receives the authentication
		// domain. Callbacks of any other type are left untouched.
		for (int i = 0; i < callbacks.length; ++i)
		{
			if (callbacks[i] instanceof NameCallback)
			{
				((NameCallback)callbacks[i]).setName(userid);
			}
			else if (callbacks[i] instanceof PasswordCallback)
			{
				((PasswordCallback)callbacks[i]).setPassword(Main.lastSASPassword.toCharArray());
			}
			else if (callbacks[i] instanceof RemoteNameCallback)
			{
				((RemoteNameCallback)callbacks[i]).setName(userid);
			}
			else if (callbacks[i] instanceof RemotePasswordCallback)
			{
				((RemotePasswordCallback)callbacks[i]).setPassword(Main.lastSASPassword.toCharArray());
			}
			else if (callbacks[i] instanceof TextInputCallback)
			{
				((TextInputCallback)callbacks[i]).setText(authDomain);
			}
		}
	}
}
