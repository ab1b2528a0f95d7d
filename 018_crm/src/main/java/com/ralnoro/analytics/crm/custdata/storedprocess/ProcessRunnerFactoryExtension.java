/*
 * Builds stored process runners that read the SAS log in repeated fixed-size chunks.
 * newProcessRunner looks up the named stored process through the inherited getStoredProcess. It
 * wraps that process in the nested runner, together with the factory's inherited context, session
 * ID and the caller's results handler. The nested runner overrides sendSasLog to pass each
 * non-empty chunk to that handler until a read returns nothing.
 */
package com.ralnoro.analytics.crm.custdata.storedprocess;

import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunner;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerFactory;
import com.ralnoro.analytics.crm.services.storedprocess.ResultSetProcessRunner;
import com.ralnoro.analytics.crm.services.storedprocess.StoredProcessResultsHandler;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.storedprocess.ExecutionInterface;
import com.ralnoro.services.storedprocess.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.RemoteException;

public class ProcessRunnerFactoryExtension extends ProcessRunnerFactory { 

/**
 * Passed as the second argument of every readSASLog call in sendSasLog.
 */
private static final int MAX_NUMBER_OF_LINES=1500;

public ProcessRunnerFactoryExtension(UserContextInterface userContextInterface, String serverID){ 
	super(userContextInterface,serverID); 
} 


@Override
public ProcessRunner newProcessRunner(String processName,StoredProcessResultsHandler  resultsHandler) throws ServiceException, RemoteException 
{ 
	StoredProcessInterface spInterface = this.getStoredProcess(processName); 
	return new ProcessRunnerExtension(super.appContext,super.sessionId,spInterface,resultsHandler); 
} 


private static class ProcessRunnerExtension extends ResultSetProcessRunner{ 
	private static String classname = ProcessRunnerExtension.class.getName(); 
	
	public ProcessRunnerExtension(UserContextInterface appContext, String sessionID,
			StoredProcessInterface storedProcess, 
			StoredProcessResultsHandler resultsHandler) 
	{ 
		super(appContext, sessionID, storedProcess, resultsHandler, null, false);
	} 


	//reads the sas log in chunks of MAX_NUMBER_OF_LINES until nothing more is returned
	protected void sendSasLog(ExecutionInterface execution) 
	{ 
		// If the handler does not want the log, the execution is never read.
		if (this.getHandler().wantsLog()) 
		{ 
			String line = ""; 
			try 
			{ 
				line = execution.readSASLog( 1, MAX_NUMBER_OF_LINES); 
				// Reading stops at the first null or empty chunk, so an empty log produces no
				// handleLog call. Every call passes the same arguments, so the loop ends only when
				// readSASLog eventually returns nothing.
				while (line != null && !"".equals(line)) 
				{ 
					this.getHandler().handleLog(line); 
					line = execution.readSASLog( 1, MAX_NUMBER_OF_LINES); 
				} 
			} 
			catch (Exception ex) 
			{ 
				// On any failure, even partway through, the handler gets one more entry: the
				// marker text followed by the stack trace. Chunks already sent stay sent.
				StringWriter out = new StringWriter();
				out.write("[SAS Log Not Availble]");
				PrintWriter pwout=new PrintWriter(out);
				ex.printStackTrace(pwout);				
				this.getHandler().handleLog(out.toString());
			} 
		} 
	} 
} 
}
