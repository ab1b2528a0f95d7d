/*
 * Command-line check of one-time passwords: it connects with the credentials parsed from the
 * arguments, asks the connected user's authentication server to generate a one-time password for a
 * fixed account, then tries to log in with the returned identity. When that login works, it opens
 * a session through the same Connection, prints the session key and destroys the session. The
 * Connection must be set up before newUser is called, and platform services are terminated once
 * the work is done.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.services.user.UserServiceInterface;

public class TryOneTimePassword extends Utilities implements MAUtility
	{
	String _server;
	String _port;
	String _reposName;
	String _domain;
	boolean _omrDebug;

	/**
	 * These defaults hold until parseArgs, called from execute, overwrites them with values from
	 * the arguments.
	 */
	public TryOneTimePassword()
		{
		_server = "metaserver.example";
		_port = "8561";
		_reposName = "Foundation";
		_domain = "DefaultAuth";
		_omrDebug = false;
		}

	/**
	 * Runs the whole check during construction and discards the return value of execute.
	 */
	public TryOneTimePassword(String[] args)
		{
		this();
		execute(args);
		}

	@Override
	public int execute(String[] parms)
		{
		parseArgs(parms);

		System.out.println("Connecting to " + _server + ":" + _port + " as " + _userid + " using the " + _domain + " domain.");
		Connection conn = new Connection(_server, _port, _userid, _password, _domain, _debug);
		try
			{
			conn.setupPlatformServicesLocal();

			UserContextInterface trustedUser = conn.newUser();
			System.out.println("Got the trusted user (" + trustedUser.getName() + ").");

			ServerInterface si = trustedUser.getAuthServer();

			String actualUser = "metaserver.example\\trialuser";
			UserIdentityInterface identity = si.generatePassword(actualUser);
			String userId = (String) identity.getPrincipal();
			String password = (String) identity.getCredential();
			String authDomain = identity.getDomain();
			System.out.println("The one time password info is user=" + userId + " password=******** domain=" + authDomain
					+ ".");

			// try to get a user context object with the resulting domain, user,
			// and password
			UserContextInterface user = tryNewUser(userId, password, authDomain);
			if (user == null)
				System.out.println("Did not get the user using the one time password.");
			else
				{
				SessionContextInterface session = conn.newSession(user);
				System.out.println("The session key is: " + session.getEntityKey());
				session.destroy();
				}
			}
		catch (Exception e)
			{
			logException(e);
			// System.exit does not return, so after a failure the process ends with status 1 and
			// the finally block below never runs.
			System.exit(1);
			}
		finally
			{
			try
				{
				conn.terminatePlatformServices();
				}
			catch (Exception e)
				{
				logException(e);
				}
			}
		return 0;
		}

	/**
	 * Returns null instead of throwing when the login with the given identity fails, after
	 * printing the exception with the password masked; execute uses that null to report the failed
	 * login.
	 */
	private UserContextInterface tryNewUser(String userId, String password, String domain)
		{
		try
			{
			UserServiceInterface ui = CorePlatformServices.getUserService();
			UserContextInterface user = ui.newUser(userId, password, domain);
			return user;
			}
		catch (Exception e)
			{
			System.out.println(userId + " and ******** with domain " + domain + " gave this exception: " + e.getMessage());
			logException(e);
			return null;
			}
		}

	@Override
	public void parseArgs(String[] args)
		{
		super.parseArgs(args);
		String arg;

		// Option names match without regard to case. An option that takes a value advances i, so
		// its value is consumed and never examined as an option itself. Anything this loop does
		// not recognise is skipped.
		for (int i = 0; i < args.length; i++)
			{
			arg = args[i];
			if (arg.toLowerCase().equals("-metaserver"))
				{
				i++;
				_server = args[i];
				}
			if (arg.toLowerCase().equals("-metaport"))
				{
				i++;
				_port = args[i];
				}
			if (arg.toLowerCase().equals("-metarepository"))
				{
				i++;
				_reposName = args[i];
				}
			if (arg.toLowerCase().equals("-debug"))
				_omrDebug = true;
			if (arg.toLowerCase().equals("-domain"))
				{
				i++;
				_domain = args[i];
				}
			}
		}
	}
