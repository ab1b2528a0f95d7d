package com.ralnoro.analytics.crm.services.tasksequence;

import com.ralnoro.analytics.crm.services.sascode.SasCodeResultsHandler;
import com.ralnoro.analytics.crm.services.sascode.SasCodeRunner;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.IOException;
import java.io.Reader;

/**
 * A workspace-server task that runs SAS code given as a String[], a String or a Reader. codeType
 * records which of the three fields the constructor filled, and only that field is read.
 */
public class CodeTask extends SingleSasTask {

	public CodeTask(UserContextInterface appContext, String sessionId, String[] code, SasCodeResultsHandler handler, CodeTaskErrorHandler errorHandler) {
		super(appContext, sessionId);
		this.codeType = MULTILINE_CODE;
		this.multilineCode = code;
		this.handler = handler;
		this.errorHandler = errorHandler;
	} /* ctor */

	public CodeTask(UserContextInterface appContext, String sessionId, String code, SasCodeResultsHandler handler, CodeTaskErrorHandler errorHandler) {
		super(appContext, sessionId);
		this.codeType = SINGLE_CODE;
		this.singleCode = code;
		this.handler = handler;
		this.errorHandler = errorHandler;
	} /* ctor */

	public CodeTask(UserContextInterface appContext, String sessionId, Reader codeSource, SasCodeResultsHandler handler, CodeTaskErrorHandler errorHandler) {
		super(appContext, sessionId);
		this.codeType = CODE_READER;
		this.codeReader = codeSource;
		this.handler = handler;
		this.errorHandler = errorHandler;
	} /* ctor */

	/**
	 * The runner comes from the provider's code factory, so all tasks in a sequence share one
	 * factory. If a Reader cannot be read, the error goes to errorHandler and is then rethrown as
	 * IllegalStateException, which is how SasTask reports that no Runnable could be made.
	 */
	public Runnable createRunnable(FactoryProvider provider, ConnectionInterface conn) {
		SasCodeRunner code = null;
		switch (codeType) {
			case MULTILINE_CODE :
				code = provider.getCodeFactory().newCodeRunner(multilineCode, handler, conn);
				break;
			case SINGLE_CODE :
				code = provider.getCodeFactory().newCodeRunner(singleCode, handler, conn);
				break;
			case CODE_READER :
				try {
					code = provider.getCodeFactory().newCodeRunner(codeReader, handler, conn);
				} catch (IOException e) {
					errorHandler.handle(e);
					throw new IllegalStateException("unable to create runner");
				}
				break;
			default :
				// Not reachable through the constructors, which each set one of the three types.
				assert false : "Unknown code input type!";
				return null;
		}
		return new RunnableCodeTask(code, errorHandler);
	}

	public int getServerType() {
		// Must equal the server type of the queue the task goes into; SasTaskQueue.insert rejects
		// any other value.
		return 2; /* workspace server */
	}

	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("<SAS Code Task>");
		return result.toString();
	} /* function toString */	

	/**
	 * codeType value indicating that multilineCode is to be used. 
	 */
	private final static int MULTILINE_CODE = 1;

	/**
	 * the block of code to execute as a String[] (used if codeType is MULTILINE_CODE)
	 */
	private String[] multilineCode;

	/**
	 * codeType value indicating that singleCode is to be used. 
	 */
	private final static int SINGLE_CODE = 2;

	/**
	 * the block of code to execute as a String (used if codeType is SINGLE_CODE)
	 */
	private String singleCode;

	/**
	 * codeType value indicating that codeReader is to be used. 
	 */
	private final static int CODE_READER = 3;

	/**
	 * the block of code to execute as a Reader (used if codeType is CODE_READER)
	 */
	private Reader codeReader;

	/**
	 * type of code being passed into the object; either MULTILINE_CODE, SINGLE_CODE, or CODE_READER
	 */
	private int codeType;
	
	/** what to do when we get results back */
	private SasCodeResultsHandler handler;
	
	/** what to do when an exception occurs */
	private CodeTaskErrorHandler errorHandler;
	

} /* class CodeTask */
