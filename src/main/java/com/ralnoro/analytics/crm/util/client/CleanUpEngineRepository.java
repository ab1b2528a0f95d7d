/*
 * Parses command-line options into a list of numeric cleanup codes and optional remote-system
 * settings, validates them, and runs one repository cleanup on the server. The constructor does
 * all the work in order: parse, validate, connect through createInitialContext, call
 * cleanupRepository with the session id and collected settings, then disconnect. Validation
 * failures log a message and return early, so no connection is opened. valueAt and parseArgs share
 * the _valueMissing flag, which the constructor checks first.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.ci.services.common.services.CIServiceFactoryBootstrap;

import java.util.ArrayList;
import java.util.List;

public class CleanUpEngineRepository extends Utilities {

	private CIServiceFactoryBootstrap bootstrap = null;
	private ExecutionContext _ctxt = null;
	private UtilResources _helper = null;
	/**
	 * Codes are appended in the order their options appear on the command line; repeats are kept,
	 * so "-cleanuptest -cleanuptest" yields [10, 10].
	 */
	List<Integer> cleanupFlags = new ArrayList<Integer>();
	private String _remoteSystemName;
	private String _remoteSystemPort;
	private String _remoteSystemProtocol;
	private String _authDomain;
	private String _remoteUserId;
	private String _remotePassword;
	/**
	 * Set by valueAt when an option that needs a value is the last argument; the constructor then
	 * stops before connecting.
	 */
	private boolean _valueMissing = false;


	public CleanUpEngineRepository(String[] args) throws ApplicationException {

		parseArgs(args);
		if ( _valueMissing ){
			return;
		}
		if ( _userid == null ){
			logMessage( getHelper().getResource("Utilities.CleanUpEngineRepository.useridArgMissing.txt"));
			logMessage( getHelper().getResource("Utilities.CleanUpEngineRepository.syntax.txt"));
			return;
		}

		if ( _password == null ){
			logMessage( getHelper().getResource("Utilities.CleanUpEngineRepository.passwordArgMissing.txt"));
			logMessage( getHelper().getResource("Utilities.CleanUpEngineRepository.syntax.txt"));
			return;
		}

		// The remote settings are only required when a protocol is given; remote user id and
		// password are never checked here and may be passed as null.
		if(_remoteSystemProtocol != null)
		{
			if(_remoteSystemName == null)
			{
				System.out.println("Missing remote system name");
				return;
			}
			if(_remoteSystemPort == null)
			{
				System.out.println("Missing remote system port");
				return;
			}
			if(_authDomain == null)
			{
				System.out.println("Missing auth domain");
				return;
			}
			
		}
		
		// A failure here propagates out of the constructor as ApplicationException before the try
		// block, so the finally never runs for it.
		_ctxt = createInitialContext();


		logMessage( getHelper().getResource("Utilities.Connection.ok.txt"));

		try
		{

			_ctxt.getInboundAssetsMgr().cleanupRepository(_ctxt.getSID(), cleanupFlags, _remoteSystemProtocol, _remoteSystemName, _remoteSystemPort, _authDomain, _remoteUserId, _remotePassword, false);
		}
		catch ( ApplicationException e )
		{
			// Cleanup errors are printed rather than rethrown; the finally still disconnects the
			// context.
			e.printStackTrace();

		}
		finally
		{
			if (_ctxt !=null)
				_ctxt.disconnect();
		}
	}

	protected ExecutionContext createInitialContext() throws ApplicationException
	{
		try 
		{

			logMessage( getHelper().getResource("Utilities.Connection.inprogress.txt"));
			bootstrap = CIServiceFactoryBootstrap.bootstrap(_userid, _password, _domain);
			// The bootstrap is registered statically before the ExecutionContext is created and
			// connected with the same credentials.
			ExecutionContext.setCIServiceFactoryBootstrap( bootstrap );

			ExecutionContext ctxt = new ExecutionContext();
			ctxt.connect(_userid, _password);

			return ctxt;
		}
		catch (Exception e)
		{
			logError( getHelper().getResource("Utilities.Connection.failed.txt"));
			throw new ApplicationException( e );
		}

	}


	private UtilResources getHelper() {
		if ( null == _helper ){
			_helper = new UtilResources();
		}
		return _helper;
	}

	/**
	 * Returns args[i] when present; for args {"-authdomain"}, i becomes 1, 1 >= 1, so the syntax
	 * text is logged and null returned.
	 */
	private String valueAt(String[] args, int i) {
		if ( i >= args.length ){
			logMessage( getHelper().getResource("Utilities.CleanUpEngineRepository.syntax.txt"));
			_valueMissing = true;
			return null;
		}
		return args[i];
	}


	public static final char[] VALID_SPECIAL_CHARS = new char[] {'.', '_', '-'};

	@Override
	protected void parseArgs(String[] args) 
	{
	
		super.parseArgs(args);

		
		// Matching is case-insensitive, and options not listed here are ignored. Value options
		// advance i so their value is not read as an option.
		for (int i=0;i<args.length;i++)
		{
			String arg = args[i];
			if ( arg.toLowerCase().equals( "-cleanupinactiveflows" ))
			{
				cleanupFlags.add(1);
			}
			else if ( arg.toLowerCase().equals(  "-cleanupunusedevents" ))
			{
				cleanupFlags.add(2);
			}
			else if ( arg.toLowerCase().equals(  "-cleanupunusedtcs" ))
			{
				cleanupFlags.add(3);
			}
			else if ( arg.toLowerCase().equals(  "-cleanupunuseddtc" ))
			{
				cleanupFlags.add(4);
			}
			else if ( arg.toLowerCase().equals(  "-cleanupunusedactivities" ))
			{
				cleanupFlags.add(5);
			}
			else if ( arg.toLowerCase().equals( "-cleanuptest" ))
			{
				cleanupFlags.add(10);
			}
			else if(arg.toLowerCase().equals("-remotesystemname"))
			{
				i++;
				_remoteSystemName = valueAt(args, i);
			}
			else if(arg.toLowerCase().equals("-remotesystemport"))
			{
				i++;
				_remoteSystemPort = valueAt(args, i);
			}
			else if(arg.toLowerCase().equals("-remotesystemprotocol"))
			{
				i++;
				_remoteSystemProtocol = valueAt(args, i);
			}
			else if(arg.toLowerCase().equals("-authdomain"))
			{
				i++;
				_authDomain = valueAt(args, i);
			}
			else if(arg.toLowerCase().equals("-remoteuserid"))
			{
				i++;
				_remoteUserId = valueAt(args, i);
			}
			else if(arg.toLowerCase().equals("-remotepassword"))
			{
			
				i++;
				_remotePassword = valueAt(args, i);
			}
		}
	}
}
