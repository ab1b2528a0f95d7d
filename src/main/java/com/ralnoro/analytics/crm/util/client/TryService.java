/*
 * Command-line check that the client services resolve. After connecting and preparing the
 * repository for the connected user, it fetches the directive and configuration services as beans
 * from the client Spring context and looks up a directive by name. It then prints the URL that
 * directive resolves to, along with every application name the configuration service reports. The
 * connection must be set up before newUser is called, and any failure ends the process with status
 * 1.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.spring.client.CICoreClientContext;
import com.ralnoro.framework.config.ApplicationRegistration;
import com.ralnoro.framework.config.ConfigurationServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.directives.client.Directive;
import com.ralnoro.svcs.directives.client.DirectiveServiceInterface;

import java.util.List;

public class TryService extends Utilities implements MAUtility
	{
	String _server;
	String _port;
	String _reposName;
	String _domain;
	boolean _omrDebug;

	public TryService()
		{
		_server = "metaserver.example";
		_port = "8561";
		_reposName = "Foundation";
		_domain = "DefaultAuth";
		_omrDebug = false;
		}

	public TryService(String[] args)
		{
		this();
		execute(args);
		}

	@Override
	public int execute(String[] parms)
		{
		parseArgs(parms);

		Connection conn = new Connection(_server, _port, _userid, _password, _domain, _debug);
		try
			{
			conn.setupPlatformServicesLocal();

			UserContextInterface user = conn.newUser();
			setupRepos(user);

			// Both beans come from the same configuration file and are told apart only by bean
			// name.
			DirectiveServiceInterface ds = (DirectiveServiceInterface) CICoreClientContext.getInstance().getBean(
					"classpath:spring-config/ci-ws-client-config.xml", "directive");
			ConfigurationServiceInterface configService = (ConfigurationServiceInterface) CICoreClientContext.getInstance()
					.getBean("classpath:spring-config/ci-ws-client-config.xml", "config");

			Directive directive = ds.findDirective("CICoreWS", "SAS Web Analytics 5.3");
			ApplicationRegistration ciCoreReg = configService.getRegistration(directive.getAppName());
			// The URL is the registration's external URL followed directly by the directive's URI,
			// with no separator added.
			System.out.println("CICoreWS URL is " + ciCoreReg.getExternalUrl() + directive.getUri());

			List appNames = configService.getApplicationNames();
			System.out.println("The configuration service finds the following names: " + appNames);
			}
		catch (Exception e)
			{
			logException(e);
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

	@Override
	public void parseArgs(String[] args)
		{
		super.parseArgs(args);
		String arg;

		// Same option loop as in the other Try utilities: names match without regard to case, and
		// options that take a value consume the next element by advancing i.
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
