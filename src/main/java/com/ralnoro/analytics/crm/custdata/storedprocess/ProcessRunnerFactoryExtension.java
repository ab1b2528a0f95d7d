package com.ralnoro.analytics.crm.custdata.storedprocess;

import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunner;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerFactory;
import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResultsHandler;
import com.ralnoro.services.storedprocess.ExecutionInterface;
import com.ralnoro.services.storedprocess.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * <code>ProcessRunnerFactoryExtension</code> extends
 * ProcessRunnerFactory
 * to allow
 * adding more abstractions on top of it.
 *
 */

public class ProcessRunnerFactoryExtension extends ProcessRunnerFactory {

	/**
	 * Upper bound on the lines asked for in each readSASLog call, so the log is drained in chunks
	 * of at most this many lines.
	 */
	private static final int MAX_NUMBER_OF_LINES = 1500;

	/**
	 * Constructor.
	 * @param appContext
	 * @param sessionID - String
	 */
	public ProcessRunnerFactoryExtension(UserContextInterface appContext,
			String sessionID){
		super(appContext, sessionID);
	}


	private static class ProcessRunnerExtension extends ProcessRunner{
		private static String classname = ProcessRunnerExtension.class.getName();


		public ProcessRunnerExtension(UserContextInterface appContext,
				String sessionID, StoredProcessInterface spInterface,
				StoredProcessResultsHandler spResultsHandler) {
			super(appContext, sessionID, spInterface, spResultsHandler, null,
					false, (short) 1);
		}


		// Reads the SAS log in chunks and forwards each chunk to the handler
		// until no more log text is returned.
		protected void sendSasLog(ExecutionInterface executionInterface){

			if(getHandler().wantsLog()){
				String s = "";
				try{
					// The loop stops on null or empty text. It ends only if each call returns text
					// not yet read; a call that kept returning the same non-empty text would never
					// stop.
					for(s=executionInterface.readSASLog(1, MAX_NUMBER_OF_LINES); s != null && "".equals(s) == false;
					s = executionInterface.readSASLog(1, MAX_NUMBER_OF_LINES)){
						getHandler().handleLog(s);
					}
				}
				catch(Exception e){
					//Just catch the exception and send the log to the client
					StringWriter out = new StringWriter();
					// On failure the handler still gets one more log entry: this marker followed
					// by the stack trace. Chunks already forwarded stay forwarded.
					out.write("[SAS Log Not Availble]");
					PrintWriter pwout = new PrintWriter(out);
					e.printStackTrace(pwout);
					getHandler().handleLog(out.toString());
				}
			}
		}

	}
}
