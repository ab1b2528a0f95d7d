package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.ci.services.common.communication.AsyncCommunicationService;
import com.ralnoro.ci.services.common.communication.AsyncKey;
import com.ralnoro.ci.services.common.communication.AsyncMessage;
import com.ralnoro.ci.services.common.communication.AsyncSessionTerminated;
import com.ralnoro.ci.services.common.remoting.CookieCutter;
import com.ralnoro.ci.services.common.services.AsyncCommunicationServiceFactory;
import com.ralnoro.ci.services.common.services.CIJavaSession;
import com.ralnoro.ci.services.common.services.CIServiceFactoryBootstrap;
import com.ralnoro.ci.services.common.services.DebugService;
import com.ralnoro.ci.services.common.services.DebugServiceFactory;
import com.ralnoro.ci.services.common.util.CollectionUtil;

import java.util.List;

/**
 * Utility for dumping caches from Shared Cache service during advanced debugging.
 * Listens for messages from the Shared Cache Plugin and prints them until the
 * session is terminated.
 * 
 * 
 */
public class DumpSessionInformation implements MAUtility {

    /**
     * Each constant becomes a command-line option. USERACTION is accepted but has no case in the
     * switch, so its value is ignored.
     */
    enum Params
    {
        USERID,
        PASSWORD,
        USERACTION;
    }
    
    private String userid = null;
    private String password = null;

	/**
	 * Returns 0 after the session-terminated message arrives, and -1 on any exception. The remote
	 * session is logged out either way once it was created.
	 */
	public int execute(String[] args) {

		parseArgs(args);
		
		CookieCutter.init();
		
		CIServiceFactoryBootstrap bootstrap = CIServiceFactoryBootstrap.bootstrap(userid, password, "DefaultAuth");
		
		CIJavaSession mainSession = null;
		
		// go into a loop - listening for messages from the SharedCache task plugin.
		
		int rv = 0;
		
		try {
			mainSession = bootstrap.newJavaSession(userid, password);
			mainSession.loginRemoteSession();
			
			AsyncCommunicationService acs = new AsyncCommunicationServiceFactory(
					mainSession.getApplicationContext(), false)
					.getServiceInstance();

			AsyncKey key = (new DebugServiceFactory(mainSession.getApplicationContext(), false)
							.getServiceInstance())
							.dumpSessionPluginData();
			
			boolean done = false;
			do {
				// nonNullList turns an empty receive into an empty list, so the loop keeps
				// waiting. It ends only on AsyncSessionTerminated or an exception; there is no
				// overall time limit.
				List<AsyncMessage> amList = CollectionUtil.nonNullList(acs.receiveMessage(key, 10000));
				for ( AsyncMessage am : amList)
				{
					if ( am instanceof AsyncSessionTerminated) {
						// done listening...
						done = true;
					}
					else {
						// A message that fails to print is reported, and the remaining messages
						// are still handled.
						try {
							// print the messages
							System.out.println( am.getMessage() );
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} while (!done);
		} catch (Exception ce) {
			rv = -1;
			ce.printStackTrace();
		} finally {
			if (null != mainSession)
				mainSession.logoutRemoteSession();
		}

		// regardless, I am done...
		return rv;
	}

	/**
	 * parse the standard arguments
	 * 
	 * @param args
	 *            command line arguments
	 */
	private void parseArgs(final String[] args) {

		// create the parser
		GetOpt parser = new GetOpt("Dump Shared Cache Data (developer debug)" , false);

		// userid and password must have parameter
		parser.buildOption(Params.USERID).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);
		// Each option must carry a value. parseArgsExitOnFail ends the process if one is missing.
		parser.buildOption(Params.PASSWORD).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);
		parser.buildOption(Params.USERACTION).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);

		// parse command line arguments
		parser.parseArgsExitOnFail(args);

		// loop over available options
		while (parser.hasMoreOptions()) {

			// get next option
			GetOpt.EnumArgument ea = (GetOpt.EnumArgument) parser.getNextOption();
			Object o = ea.getEnumeration();

			// we know the options are of enumeration Params
			Params p = (Params) o;
			// Unhandled constants fall out of the switch without effect. A missing userid or
			// password throws IllegalStateException from parseArgs, which execute does not catch.
			switch (p) {
			case USERID:

				// set the userid
				userid = ea.getParameter();
				break;

			case PASSWORD:

				// set the password
				password = ea.getParameter();
				break;
			}
		}

		// check arguments
		if (null == userid || null == password)
			throw new IllegalStateException("Must pass userid and password");
	}
	
}
