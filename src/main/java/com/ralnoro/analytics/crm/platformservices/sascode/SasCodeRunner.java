package com.ralnoro.analytics.crm.platformservices.sascode;

import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.services.connection.ConnectionInterface;

import java.rmi.RemoteException;

/**
 * Encapsulation of one set of code lines for ILanguageService.
 */
public class SasCodeRunner {
		
	// Support methods
	
	private static String classname = SasCodeRunner.class.getName();
	
	protected static String getClassname()
	{
		return classname;
	}	
	
	// Exposed class data
	
	protected String sessionId;
	protected String[] code;
	protected ConnectionInterface connection;
	protected ILanguageService languageService;	
	private boolean closeConnectionOnDestroy;
	protected SasCodeResultsHandler handler;

	/**
	 * Allows creation of an instance having specified properties.
	 * @param sessionId the current application's sessionId.
	 * @param code the SAS code lines, unedited, to be executed
	 * @param handler handler for output/log/return codes after execution of code lines
	 * @param connection Connection established through the Java Platform Services library {@link com.ralnoro.analytics.crm.platformservices.JPSUtility#getServerConnection(com.ralnoro.services.user.UserContextInterface,String,String) getServerConnection}.
	 * @param closeConnectionOnDestroy If an internal connection is being used, set to "true"; if 
	 * a connection was supplied by the caller, set to "false"
	 */
	public SasCodeRunner( String sessionId, 
		String[] code, 
		SasCodeResultsHandler handler,
		ConnectionInterface connection,
		boolean closeConnectionOnDestroy ) {
		this.sessionId = sessionId;
		this.code = code;
		this.handler = handler;
		this.connection = connection;
		// The connection must wrap an IOM workspace. narrow returns null for any other object, and
		// that is turned into IllegalArgumentException before the language service is looked up.
		org.omg.CORBA.Object obj = connection.getObject();
		IWorkspace workspace = IWorkspaceHelper.narrow(obj) ;
		if (null == workspace) {
			throw new IllegalArgumentException("not a Workspace connection");
		}				
		languageService = workspace.LanguageService();
		this.closeConnectionOnDestroy = closeConnectionOnDestroy;		
	}

	
	/**
	 * <p>Executes the SAS code (unedited) lines, and reports results
	 * back to the handler passed in the constructor.</p>
	 */
	public void run()throws GenericError {
		
		CarriageControlSeqHolder logCarriageControls = 
			new CarriageControlSeqHolder();
		LineTypeSeqHolder logLineTypes =
			new LineTypeSeqHolder();
		StringSeqHolder logLines =
			new StringSeqHolder();		
		CarriageControlSeqHolder listCarriageControls = 
			new CarriageControlSeqHolder();
		LineTypeSeqHolder listLineTypes =
			new LineTypeSeqHolder();
		StringSeqHolder listLines =
			new StringSeqHolder();
		// Submit and both flushes run while holding the connection's monitor. Another runner
		// sharing this connection therefore cannot submit or flush in between and pick up this
		// run's log or listing lines.
		synchronized (connection) {					
			languageService.SubmitLines(code);
			// Integer.MAX_VALUE asks for every pending line in a single flush, for the log here
			// and for the listing below.
			languageService.FlushLogLines(Integer.MAX_VALUE,logCarriageControls,logLineTypes,logLines);
			languageService.FlushListLines(Integer.MAX_VALUE,listCarriageControls,listLineTypes,listLines);			
		}
		// The handler is called after the lock is released, so a slow handler does not hold up
		// other users of the same connection.
		handler.handleResults(logCarriageControls.value,logLineTypes.value,logLines.value,listCarriageControls.value,listLineTypes.value,listLines.value);		
	}

	/**
	 * <p>Closes the connection used for running the code lines,
	 * if this runner is responsible for it.</p>
	 */
	public void destroy() throws RemoteException {
		// Only a connection this runner was told it owns is closed. A caller-supplied connection
		// stays open.
		if (closeConnectionOnDestroy) {
			connection.close();
		}
	}
	
}
