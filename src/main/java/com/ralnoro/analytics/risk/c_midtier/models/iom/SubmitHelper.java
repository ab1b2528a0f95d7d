/*
 * Builds a SAS program from caller code, optionally wraps it between macro calls that open and
 * close a risk environment and record status in a work table, and submits it through a
 * log-capturing writer on the session's workspace. After the run it reads that status table over
 * JDBC to decide whether the submit failed. The log and error text of the last run are kept in
 * fields for getErrors and getLog. If the errors report certain librefs as unassigned and the
 * session is an ISession, it reassigns the libraries and resubmits. Failures become
 * SubmitException subclasses chosen by the action code, while log-only errors become a
 * pass-but-log-errors exception.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.sasio.SASSubmitWriterWLog;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.fcmp.c_shared.SASCodeSubmitter;
import com.ralnoro.analytics.risk.c_shared.RiskUIDebug;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.models.SubmitDeleteException;
import com.ralnoro.analytics.risk.c_shared.models.SubmitException;
import com.ralnoro.analytics.risk.c_shared.models.SubmitRiskPassButLogErrorsException;
import com.ralnoro.analytics.risk.c_shared.models.SubmitSaveException;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.iom.SAS.IWorkspace;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.MissingResourceException;

import org.apache.log4j.Logger;

public class SubmitHelper implements SASCodeSubmitter {
	/**
	 * Action codes pick which SubmitException subclass createAnyException builds for a failed
	 * submit; set one with setActionCode before calling submit.
	 */
	public static final int UNKNOWN_ACTION = 1;
	public static final int SAVE_ACTION = 2;
	public static final int DELETE_ACTION = 3;
	/**
	 * Status table named to the open and close macros; checkServerVersion and checkSubmitResults
	 * write the same name literally in their queries and read the row with RECORD_ID '1'.
	 */
	protected static final String STATUS_DS_NAME="work.rd_ui_status";
	protected static int _numTmpFile = 0;
	
	
	/**
	 * Every constructor chains to the eight-argument one, so only _actionCode and
	 * _commentPreceedSubmit keep these initial values.
	 */
	protected String _codeToSubmit = "";
	protected String _errors = "";
	protected String _logText = "";

	protected Session _session;
	protected boolean _wrapInRiskProc = true;
	protected boolean _saveEnv = true;
	protected boolean _writeIndices = true;
	protected boolean _clientFastListOpen = false;
	protected boolean _submitViaFile = false;
	protected Environment _env = null;
	protected int _actionCode = UNKNOWN_ACTION;
	protected String _commentPreceedSubmit = "";

	public SubmitHelper(Session s) {
		// Leaves the code null and turns wrapping off, so setCodeToSubmit must supply the code
		// before submit.
		this(null, s, null, false, false, false);
	}
	
	public SubmitHelper(String codeToSubmit, Session s, Environment env, boolean wrapInRiskProc,
			boolean saveEnv, boolean writeIndices) {
		this( codeToSubmit,  s,  env,  wrapInRiskProc,
				 saveEnv,  writeIndices, false);
	}

	public SubmitHelper(String codeToSubmit, Session s, Environment env, boolean wrapInRiskProc,
			boolean saveEnv, boolean writeIndices, boolean clientFastListOpen) {
		this( codeToSubmit,  s,  env,  wrapInRiskProc,
				 saveEnv,  writeIndices, clientFastListOpen, false);
	}

	public SubmitHelper(String codeToSubmit, Session s, Environment env, boolean wrapInRiskProc,
			boolean saveEnv, boolean writeIndices, boolean clientFastListOpen, boolean submitViaFile) {
		_codeToSubmit = codeToSubmit;
		_session = s;
		_wrapInRiskProc = wrapInRiskProc;
		// Saving only takes effect when wrapping, because only the close macro carries
		// saveit=true.
		_saveEnv = _wrapInRiskProc && saveEnv;
		_writeIndices = writeIndices;
		_env = env;
		_clientFastListOpen = clientFastListOpen;
		_submitViaFile = submitViaFile;
	}

	public void setActionCode(int actionCode){
		_actionCode = actionCode;
	}
	
	public int getActionCode(){
		return _actionCode;
	}
	
	@Override
	public String getErrors() {
		return _errors;
	}
	
	@Override
	public String getLog() {
		return _logText;
	}

	public String getCommentToPreceedSubmit() {
		return _commentPreceedSubmit;
	}

	public void setCommentToPreceedSubmit(String s) {
		_commentPreceedSubmit = s;
	}

	/**
	 * Always starts with the open macro naming the status table; with a non-null environment, the
	 * IEnvironment open statement for its libref-qualified name is appended after it.
	 */
	public static String getProcRiskPrefix(Environment env, boolean clientFastListOpen) throws RiskException {
		if (env == null){
			return "%rdui_proc_risk_write_open(rd_status_ds="+STATUS_DS_NAME+");\n"; 
		}
		if (env.isNew()){
			return "%rdui_proc_risk_write_open(rd_status_ds="+STATUS_DS_NAME+");\n" + IEnvironment.getProcRiskOpen(env.getNameWithLibRef(), clientFastListOpen);
		}
		return "%rdui_proc_risk_write_open(rd_status_ds="+STATUS_DS_NAME+");\n" + IEnvironment.getProcRiskOpen(env.getNameWithLibRef(), clientFastListOpen);
	}

	public static String getProcRiskSuffix(boolean saveEnv, boolean writeIndices) throws RiskException {
		// For example, saveEnv true and writeIndices false gives
		// "%rdui_proc_risk_write_close(saveit=true, rd_status_ds=work.rd_ui_status);\n".
		return "%rdui_proc_risk_write_close(" + (saveEnv ? "saveit=true, " : "") + (writeIndices ? "rewrite_lists=true, " : "") + "rd_status_ds=" + STATUS_DS_NAME + ");\n";
	}

	public String getProcRiskSuffix()  throws RiskException {
		
		return getProcRiskSuffix(_saveEnv, _writeIndices);
	}

	@Override
	public void submitCode(){
		try {
			submit();
		} catch (RiskException re) {
			throw new RuntimeException(re);
		}
	}
	
	/**
	 * Returns "Unknown " with a trailing space when there is no connection, no matching row or a
	 * SQL failure; only the statement and result set are closed, never the session's connection.
	 */
	public static String checkServerVersion(Session session) {
		Connection sqlConnection = null;
		Statement stmt = null;
		ResultSet rs = null;
		String version = "Unknown ";
		try {
			sqlConnection = session.getJDBCConnection();
			if (sqlConnection == null){
				return "Unknown ";
			}
			stmt = sqlConnection.createStatement();
			rs = stmt.executeQuery("select RISK_VERSION from work.rd_ui_status where RECORD_ID = '1'");
			if (rs.next()) {
				version = rs.getString(1);
			} 
		} catch (SQLException e) {
			return "Unknown ";
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					// Ignore error
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					// Ignore error
				}
			}
		}
		return version;
	}

	/**
	 * Returns -1 when there is no connection, no row or the query fails, and otherwise the status
	 * code, where 0 means success; RISK_MSG is appended to sb only for a nonzero code.
	 */
	public  int checkSubmitResults(StringBuffer sb) {
		Connection sqlConnection = null;
		Statement stmt = null;
		ResultSet rs = null;
		int ret=-1;
		try {
			sqlConnection = _session.getJDBCConnection();
			if (sqlConnection != null){
				stmt = sqlConnection.createStatement();
				rs = stmt.executeQuery("select * from work.rd_ui_status where RECORD_ID = '1'");
				if (rs.next()) {
					ret = rs.getInt("RISK_ERROR");
					// RISK_ERROR takes precedence, and SYSERROR is consulted only when it is zero.
					if (ret == 0){
						ret = rs.getInt("SYSERROR");
					}
					if (ret != 0){
						sb.append(rs.getString("RISK_MSG"));
					}
				}
			}
		} catch (SQLException e) {
			// ret stays -1 here, so the caller still treats the run as failed.
			sb.append(ResourceManager.getResource(SubmitHelper.class, "SubmitHelper.failedCheckingForError.txt"));
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					// Ignore error 
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					// Ignore error 
				}
			}
		}
		return ret;
	}

	/**
	 * Runs the full cycle: build, record, submit, read log and errors, check status, then throw or
	 * report an exception, reset caches and log timing.
	 */
	public  void submit() throws RiskException{
		long st = System.currentTimeMillis();
		
		Exception thrown = null;
		StringBuffer codeToSubmit = new StringBuffer();
		StringBuffer submitMsg = new StringBuffer();
		String errors = "";
		String logToText = "";
		String mainErrorMsg = ""; 
		boolean throwException = false;
	
		submitMsg.setLength(0);
		
		String comment = getCommentToPreceedSubmit();
		// With a comment the program starts with two blank lines and its short form; otherwise it
		// starts with a single newline.
		if (!StringUtility.isNullOrEmpty(comment)){
			comment = "\n\n" + LogComments.getShortComment(comment) + "\n";
		} else {
			comment = "\n";
		}
		codeToSubmit.append(comment);
		if (_wrapInRiskProc){
			codeToSubmit.append(getProcRiskPrefix(_env, _clientFastListOpen));
		}
		codeToSubmit.append(_codeToSubmit);
		if (_wrapInRiskProc){
			// Keeps the close macro on its own line when the caller's code lacks a trailing
			// newline.
			if (!codeToSubmit.toString().endsWith("\n")){
				codeToSubmit.append("\n");
			}
			codeToSubmit.append(getProcRiskSuffix());
			
		}

		SASSubmitWriterWLog writer = null;
		try {
			try {
				writer = new SASSubmitWriterWLog(getWorkspace()){
					// Limits caller logging to classes under com.ralnoro.analytics.risk, leaving out
					// this writer and submitSASCodeForObject.
					public boolean printThisLevel(String className, String methodName) {
						//only print Risk package callers, excluding this writer and submitSASCodeForObject
						String myclass = this.getClass().getName().toLowerCase();
						if (className.startsWith(myclass)) {
							return false;
						}
						if (methodName.startsWith("submitSASCodeForObject".toLowerCase())) {
							return false;
						}
						if (className.startsWith("com.ralnoro.analytics.risk")) {
							return true;
						}
						return false;
					}
				};	
				// The code goes to the debug dump and recorder files before submission, so it is
				// recorded even if the write fails.
				new RiskUIDebug().writeDebugMessage("Risk.dump.sascode.submitted", codeToSubmit.toString()+"\n\n");
				writeToSASCodeRecorderFile(codeToSubmit.toString());
				writer.write("\n\n"+codeToSubmit.toString()+"\n");
				writer.flush();
			} catch (Exception e) {
				thrown = e;
			} finally {
				// The writer is closed before its log and errors are read for this run.
				if (writer != null){
					try {
						writer.close();  //be sure closed
					} catch (Exception w1) {
					}
				}
			}		
			if (writer != null){
				logToText = writer.getLogForRun();		    	
				errors = writer.getErrorsForRun();
			} 
			if (_wrapInRiskProc){
					// Any nonzero status, including -1 for a missing row or connection, marks a
					// hard failure.
					throwException = checkSubmitResults(submitMsg) != 0;
					if (submitMsg.length() > 0){
						mainErrorMsg = submitMsg.toString() + "\n";
					}
			}
			if (errors.length() > 0){
				System.err.println(errors);
			}
		} catch (Exception w) {
			// IOExceptions are dropped, and an exception already caught in the inner block is kept
			// over this later one.
			if ( (w instanceof IOException) ||  (thrown != null)){
			} else {
				thrown = w;
			}
		} finally {
			// Fields are updated even on failure, so getErrors and getLog reflect the latest
			// attempt.
			_errors = errors;
			_logText = logToText;
		}
		if ((errors.contains("Libname _RSKJTMP is not assigned.") || errors.contains("Libname _RISKCUR is not assigned.")) && (_session instanceof ISession)){
			((ISession)_session).createRISKLIBS(_session.getWorkspace(), true);
			// The recursive call rebuilds the whole program, comment and wrapper included, and its
			// outcome replaces this one's.
			submit();
		} else {
			RiskException re;

			// Unwrapped code has no status row, so any error counts as failure; wrapped code with
			// status 0 and log errors gets a pass-but-log-errors exception instead.
			boolean mustBeSubmit = ((!_wrapInRiskProc) || throwException);
			re = createAnyException(mainErrorMsg, errors, _logText, thrown, mustBeSubmit, throwException);

			// A hard failure is always thrown, and a log-only one only when
			// isRunningInServerEnvironment returns true.
			if ((re != null) && (( !(re instanceof SubmitRiskPassButLogErrorsException) ) || isRunningInServerEnvironment())){
				throw re;
			}
			// Caches are reset only when nothing was thrown and indices were rewritten.
			if (_env != null && _writeIndices ){
					long s  =System.currentTimeMillis();
					_env.resetCaches();
					long t =System.currentTimeMillis();
					Logger.getLogger(SubmitHelper.class).debug("Time risk environment to reset cache=(" + (t-s) + ")" );
			}
			// Reached with an exception only for log-only errors when isRunningInServerEnvironment
			// returns false.
			if (re != null) {
				clientHandleErrorMessage(re);
			}
			Logger.getLogger(SubmitHelper.class).debug("submit completed. full time took=" + (System.currentTimeMillis() - st));
		}
	}

	/**
	 * Does nothing here; overriding it lets log-only errors be shown instead of thrown.
	 */
	protected void clientHandleErrorMessage(Exception re) {
	}

	public boolean isRunningInServerEnvironment() {
		// Returning true makes submit throw log-only errors as well.
		return true;
	} 

	protected SubmitException createException(String mainMsg, String errors, String logText, Throwable thrown) {
		// With mustBeSubmitException true the result is a SubmitException subclass or null, so the
		// cast holds; it is null when errors are empty and thrown is null.
		return (SubmitException) createAnyException(mainMsg, errors, logText, thrown, true, false);
	}
	
	private RiskException createAnyException(String mainMsg, String errors, String logText, Throwable thrown, 
			boolean mustBeSubmitException, boolean forceThrow) {
		SubmitException re = null;
		// Whitespace-only error text counts as no errors.
		errors = (errors == null ? "" : errors.trim());
		if ((errors.length() != 0)
				|| (thrown != null)) {
			int actionCode = getActionCode();
			// These English texts stand when the resource bundle lacks the key.
			String defaultMsg = (mustBeSubmitException ? "SAS Code Submission Failure" : "SAS Code Submission Has Errors in Log" ); 
			try {
				defaultMsg = ResourceManager
					.getResourceBundle(SubmitHelper.class).getString(mustBeSubmitException ? "SubmitHelper.failed.txt" : "SubmitHelper.errorsInLog.txt");
			} catch (MissingResourceException mre) {
				//use default
			}
			// For example, status text "bad rate\n" gives the default message, a blank line, then
			// "bad rate".
			if ((mainMsg != null) && (mainMsg.length() != 0)) {
				mainMsg = defaultMsg + "\n\n" + mainMsg;
			} else {
				mainMsg = defaultMsg;
			}
			if (!mustBeSubmitException){
				return new SubmitRiskPassButLogErrorsException(mainMsg, thrown,
						errors, logText);
			}

			switch (actionCode){
			case SAVE_ACTION:
				re = new SubmitSaveException(mainMsg, thrown, errors, logText);
				break;
			case DELETE_ACTION:
				re = new SubmitDeleteException(mainMsg, thrown, errors, logText);
				break;
			case UNKNOWN_ACTION:
			default:
				re = new SubmitException(mainMsg, thrown, errors, logText);
				break;
			}
		}
		return re;

	}

	@Override
	public IWorkspace getWorkspace() {	
       return _session.getWorkspace();
	}

	@Override
	public void setCodeToSubmit(String code) {
		_codeToSubmit = code;
	}

	@Override
	public boolean printThisLevel(String className, String methodName) {
		return false;
	}

	@Override
	public boolean shouldLogMethodCaller() {
		return false;
	}

	/**
	 * Write sas code submitted to the session's SAS code file.
	 * @param code
	 */
	
	public void writeToSASCodeRecorderFile(String code) {
		// Empty code skips both the debug file and the session file.
		if (StringUtility.isNullOrEmpty(code))
			return;

		writeToSASCodeDebugRecorderFile(code);
		try {
			String filename = _session.getSessionSASCodeFileName();			
			
			if (StringUtility.isNullOrEmpty(filename))
				return;
			File sasCodeFile = _session.getFile(filename);
			
			// A new file gets the explanatory header once, before its first code; later writes
			// append.
			if(!sasCodeFile.exists()){
	    		String prefix = LogComments.getShortComment("LogComments.explain.txt");
	    		code=prefix+"\n\n\n"+code;
	    	}
			
			Writer writeToFile = null;  
			try{
				writeToFile = _session.getFileSystem().getFileWriter(sasCodeFile,true);
				writeToFile.write(code+"\n");			
			} catch (Exception e) {				
			} finally{
				try{
					writeToFile.close();  
				}catch (Exception e) {					
				}		   
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Write sas code submitted to the debug file.  For debug only
	 * @param code
	 */
	public void writeToSASCodeDebugRecorderFile(String code) {
		try{
			// The debug file path comes from a RiskUIDebug setting, and an empty value disables
			// this file.
			String debugFileName = new RiskUIDebug().getValue("Risk.dump.sascode.submitted.toFile");
			if (!StringUtility.isNullOrEmpty(debugFileName)){
				File debugFile = new File(debugFileName);
				  if(!debugFile.exists()){
				         debugFile.createNewFile();
				  }

				FileWriter writeToFile = null;  
				try{
				 // Opened in append mode, so every submit adds to the file.
				 writeToFile = new FileWriter(debugFile,true);
				 writeToFile.write(code+"\n");
				} catch (Exception e) {
				} finally{
				  try{
					  writeToFile.close();
				  } catch (Exception e) {
				  }   
				}
			}
		} catch (Exception e) {
		}
	}

}
