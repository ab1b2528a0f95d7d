/*
 * Logs on to a remote design server using command-line arguments and stores the logged-on
 * authentication client in AuthenticationClientHolder for later calls. The constructor builds a
 * chain of Spring contexts. A static context holds the registry URL. Its XML child supplies the
 * configuration service, whose matching application registration gives the design server URL. That
 * URL is registered into the child, and a second XML context built on it yields a URL generator.
 * The generator gives the logon endpoint for an AuthenticationClient. A missing argument only
 * prints a message and returns, so no exception is raised and no client is stored.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.ci.services.common.error.ServicesException;
import com.ralnoro.ci.services.common.persistence.Errors;
import com.ralnoro.ci.services.common.services.CIServiceFactoryBootstrap;
import com.ralnoro.svcs.config.client.Application;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;
import com.ralnoro.svcs.security.authentication.client.LogonFailureException;

import java.util.List;
import java.util.Properties;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.http.client.ClientHttpRequestFactory;

public class RemoteDSCall extends Utilities {
	private CIServiceFactoryBootstrap bootstrap = null;
	private String _remoteSystemName;
	private String _remoteSystemPort;
	private String _remoteSystemProtocol;
	/**
	 * Set only by the -useinternalurls flag and false otherwise; it picks internal or external
	 * URLs both for the registry lookup and for the logon endpoint.
	 */
	private boolean _useInternalURLs;
	
	public RemoteDSCall(String[] args) throws ApplicationException {
		// super.parseArgs fills the inherited _userid and _password as well, so the five checks
		// below see every value parsed from args.
		parseArgs(args);
		
		if (_userid == null) {
			System.out.println("Missing userid");
			return;
		}

		if (_password == null) {
			System.out.println("Missing password");
			return;
		}

		if (_remoteSystemName == null) {
			System.out.println("Missing remote system name");
			return;
		}
		
		if (_remoteSystemPort == null) {
			System.out.println("Missing remote system port");
			return;
		}
		
		if (_remoteSystemProtocol == null) {
			System.out.println("Missing remote system protocol");
			return;
		}
		
		String urlPrefix = _remoteSystemProtocol + "://" + _remoteSystemName + ":" + _remoteSystemPort;

		//
		// Remote version of Spring context
		//

		StaticApplicationContext staticContext = new StaticApplicationContext();
		
		Properties props = new Properties();
		props.put("clientConfigServiceURL", urlPrefix + "/SASWIPClientAccess/remote/ServiceRegistry");
		// The properties are registered as a singleton and the context is refreshed before it is
		// used as the parent of the XML context, so the child can find this bean by name.
		staticContext.getBeanFactory().registerSingleton("clientConfigServiceURLProps", props);
		staticContext.refresh();
		
		String remoteConfigHolder[] = { "classpath:spring-config/remote-ds-config.xml"  };
		ClassPathXmlApplicationContext remoteAppContext =
							new ClassPathXmlApplicationContext(remoteConfigHolder, staticContext);

		//
		// Use SAS Configuration Service to get the service URL registry
		//

		String designServerURL = null;

		ConfigurationServiceInterface cs = (ConfigurationServiceInterface) remoteAppContext.getBean("svcs.configurationService");
		
		if (cs != null) {
			try {
				List<Application> apps = cs.getApplications();
				
				// The loop does not stop at the first match, so if several application names start
				// with the prefix, the last one's URL wins.
				for (Application app : apps) {
					if (app.getName().startsWith("Decision Services Design")) {
						ApplicationRegistration reg = app.getRegistration();
				    	
						if (_useInternalURLs) {
				    		designServerURL = reg.getUrl();				    		
						} else {
				    		designServerURL = reg.getExternalUrl();				    					    			
						}
					}
				}
			} catch (Exception exception) {
				String messageArgs[] = {urlPrefix};
				
				throw new UserException (ErrorCode.CONNECTION_TO_REMOTE_SERVER_FAILED, messageArgs, exception);
			}
		} else {
			ServicesException.logAndThrow(Errors.serviceNotAvailable("SAS Configuration Service"));
		}
		
		// Reached when no application name matched or the matching registration returned a null
		// URL.
		if (designServerURL == null) {
			String messageArgs2[] = {urlPrefix};
			
			throw new UserException(ErrorCode.CONNECTION_TO_REMOTE_SERVER_FAILED, messageArgs2);
		}
		
		//
		// Create another application context from which we get the authentication client
		//

		props = new Properties();
		// The new properties go into the already built first context, which then becomes the
		// parent of the second XML context, so that context can resolve them.
		props.put("designServerURL", designServerURL + "/remote/designServerWebservice");
		remoteAppContext.getBeanFactory().registerSingleton("designServerURLProps", props);
		
		String remoteConfigHolder2[] = {"classpath:spring-config/remote-ds-config2.xml"};
		
		ClassPathXmlApplicationContext remoteAppContext2 = 
			new ClassPathXmlApplicationContext(remoteConfigHolder2, remoteAppContext);

		UrlGeneratorInterface urlGenerator = (UrlGeneratorInterface) remoteAppContext2.getBean("svcs.urlGenerator");
		// The request factory comes from the first context, while the URL generator comes from the
		// second.
		ClientHttpRequestFactory clientHttpRequestFactory = (ClientHttpRequestFactory) remoteAppContext.getBean("commonsHttpRequestFactory");
		
		AuthenticationClient authClient = null;
		
		try {
			String url;
			if (_useInternalURLs) {
		    	url = urlGenerator.generateInternalUrl("Logon Manager 9.4", "", "");
			} else {
		    	url = urlGenerator.generateExternalUrl("Logon Manager 9.4", "", "");
			}
			
	    	// Any exception from building the URL or the client is reported as a connection
	    	// failure naming urlPrefix.
	    	authClient = new AuthenticationClient(url, clientHttpRequestFactory);
		}	catch (Exception exception) {	
			String messageArgs4[] = {urlPrefix};
			
			throw new UserException (ErrorCode.CONNECTION_TO_REMOTE_SERVER_FAILED, messageArgs4, exception);		
		}
	    	
		try {
			try {
				authClient.logon(_userid, _password, true);
			} catch (LogonFailureException exception) {
				String messageArgs5[] = {urlPrefix, _userid};

				// A rejected logon becomes a user exception carrying the URL and user id, without
				// the original exception as its cause.
				throw new UserException(ErrorCode.LOGON_TO_REMOTE_DS_DESIGN_SERVER_FAILED, messageArgs5);
			}

			// Reached only after a successful logon, so the holder never receives a client that
			// failed to log on.
			AuthenticationClientHolder.set(authClient); // Stash the AuthenticationClient object for later use
		} catch (UserException exception) {
			authClient.logout();
			
			AuthenticationClientHolder.set(null);
			
			throw exception;
		}
	}
	
	@Override
	protected void parseArgs(String[] args) {
		super.parseArgs(args);

		// Flags are matched case-insensitively. Value flags consume the next element through ++i,
		// so a value flag given last throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < args.length; i++) {
			final String arg = args[i];

			if (arg.toLowerCase().equals("-remotesystemname")) {
				_remoteSystemName = args[++i];
			} else if (arg.toLowerCase().equals("-remotesystemport")) {
				_remoteSystemPort = args[++i];
			} else if (arg.toLowerCase().equals("-remotesystemprotocol")) {
				_remoteSystemProtocol = args[++i];
			} else if (arg.toLowerCase().equals("-useinternalurls")) {
				// This flag takes no value, so i is not advanced.
				_useInternalURLs = true;
			}
		}
	}
}
