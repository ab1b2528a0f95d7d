/*
 * Runs code bundles on a SAS workspace session and returns their output as table rows, a single
 * row, a single value, a file copied to a stream, or nothing. Each public entry point locks on a
 * per-session object, opens a workspace and a data connection from the connection factory, and
 * submits the bundle's run code with error checking. It then reads the result, runs any post-run
 * code without error checking, and closes both resources. Code and queries pass through the
 * optional token replacer before they reach the server. Errors are found by reading a macro
 * variable that the submitted code sets.
 */
package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.iom.SAS.IBinaryStream;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.StreamOpenMode;
import com.ralnoro.iom.SASIOMDefs.OctetSeqHolder;
import com.ralnoro.risk.common.ContextTokenReplacer;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.SasCodeBundle;
import com.ralnoro.solutions.risk.SasCodeExecutor;
import com.ralnoro.solutions.risk.data.DataUtil;
import com.ralnoro.solutions.risk.iom.BusyAware;
import com.ralnoro.solutions.risk.iom.SasConnectionFactory;

import java.io.OutputStream;
import java.sql.Connection;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Default implementation of {@link SasCodeExecutor}.  Executes
 * SAS code on the workspace server, and retrieves results in an
 * implementation specific format, depending on implementation of
 * {@link SasCodeBundle}.
 */
public class DefaultSasCodeExecutor implements SasCodeExecutor {
    
    /**
     * Clears the error macro before each checked submission, so a message left by an earlier
     * submission on the same workspace is not reported again.
     */
    private static final String ERROR_FLAG_CLEAR_STMT = "%let rsk_term_message=;\n";
    private ContextTokenReplacer _tokenReplacer;
    private SasConnectionFactory _connectionFactory;
    private static Logger log = Logger.getLogger(DefaultSasCodeExecutor.class);
    /**
     * Maximum number of log lines fetched per FlushLog call when debug logging drains the
     * workspace log; can be changed through setLogLineLimit.
     */
    private int _logLineLimit = 7000;
    /**
     * Session attribute name under which the per-session lock object is stored.
     */
    private static final String SYNC_KEY = "DefaultSasCodeExecutor.sync.object";
    
    /**
     * Submits one piece of code and, when errorCheck is set, throws RmxException if the code left
     * a non-blank error message. Null or blank code returns at once, without touching the
     * workspace.
     */
    private void submitCode(RiskSession session, IWorkspace iws, Connection c, String code, Map<String, Object> args, boolean errorCheck) throws Exception {
        if (code == null || code.trim().length() < 1) {
            return;
        }
      if (_tokenReplacer != null) {
          // Tokens are replaced before the error-clear statement is prepended, so that statement
          // never passes through the replacer.
          code = _tokenReplacer.replaceTokens(session, code, args);
      }
      if (errorCheck) {
        code = ERROR_FLAG_CLEAR_STMT + code;
      }
      if (log.isDebugEnabled()) {
          log.debug("Submitting:\n" + code);
      }
      ILanguageService ils = iws.LanguageService();
      ils.Submit(code);
      if (log.isDebugEnabled()) {
          // Drains the log in chunks of up to _logLineLimit lines until an empty chunk comes back;
          // this runs only when debug logging is on.
          String logStr = ils.FlushLog(_logLineLimit);
          while (logStr != null && logStr.trim().length() > 0) {
              log.debug(logStr);
              logStr = ils.FlushLog(_logLineLimit);
          }
      }
      String errorMessage = null;
      if (errorCheck) {
          // The error message is read before Reset, so the macro value is still available when it
          // is queried.
          errorMessage = getError(session, iws, c);
      }
      // clear error flags
      ils.Reset();
      if (errorMessage != null) {
          log.error("Error message received from SAS: "+errorMessage);
          // Reset has already run at this point, so the workspace's error state is cleared even
          // though the call fails.
          throw new RmxException(errorMessage);
      }
      
    }

    public void setContextTokenReplacer(ContextTokenReplacer tokenReplacer) {
        this._tokenReplacer = tokenReplacer;
    }


    public void setConnectionFactory(SasConnectionFactory connectionFactory) {
        this._connectionFactory = connectionFactory;
    }
    
    public void setLogLineLimit(int limit) {
        this._logLineLimit = limit;
    }

    /**
     * Returns the RSK_TERM_MESSAGE macro value, or null when the query returns anything other than
     * exactly one row or the value is blank. For example, zero rows (macro not defined) gives
     * null, "   " gives null, and "Input table missing" is returned as is.
     */
    private String getError(RiskSession session, IWorkspace iws, Connection c) throws Exception {
         List<Map<String, Object>> results = readResults(session, iws, c,
                 "select value from sashelp.vmacro where name='RSK_TERM_MESSAGE'", null);
         if (results.size() != 1) {
             return null;
         }
         Map<String, Object> record = results.get(0);
         String message = (String) record.get("value");
         if (message != null && message.trim().length() < 1) {
             message = null;
         }
         return message;
    }
    
    /**
     * Replaces tokens in the query with the same args as the code, then reads every row through
     * DataUtil over the given connection.
     */
    private List<Map<String, Object>> readResults(RiskSession session, IWorkspace iws, Connection c, String query, Map<String, Object> args) throws Exception {
        if (_tokenReplacer != null) {
            query = _tokenReplacer.replaceTokens(session, query, args);
        }
        if (log.isDebugEnabled()) {
            log.debug("query is :\n" + query);
        }
        return DataUtil.readResults(c, query, args);
    }
    
    /**
     * The lock returned for the session serializes every execution made through this class for
     * that session, so one session never runs two bundles at once.
     */
    public List<Map<String, Object>> executeWithTableResult(final RiskSession session, final SasCodeBundle bundle, final Map args) throws Exception {
        Object o = getSynchronizationObject(session);
        synchronized (o) {
            IWorkspace iWorkspace = this._connectionFactory.getWorkspaceSession(session);
            Connection c;
            try {
                // If the connection cannot be opened, the workspace already obtained is closed
                // here, because the cleanup in the finally below is never reached.
                c = this._connectionFactory.getConnection(session, iWorkspace, null);
            } catch (Exception e) {
                try {
                    iWorkspace.Close();
                } catch (Exception e2) {
                    log.error(e2, e2);
                }
                throw e;
            }
            if (iWorkspace instanceof BusyAware) {
                ((BusyAware) iWorkspace).setBusy(true);
            }
            List<Map<String, Object>> results = null;
            boolean completed = false;
            try {
                // Run code is error-checked; the result query runs only if submission did not
                // throw.
                submitCode(session, iWorkspace, c, bundle.getRunCode(session, args), args, true);
                results = readResults(session, iWorkspace, c, bundle.getResultQuery(session, args), args);
                completed = true;
            } finally {
                try {
                	String postCode = bundle.getPostRunCode(session, args);
                	if (postCode != null) {
                		submitCode(session, iWorkspace, c, postCode, args, false);
                	}
                } catch (Exception e) {
                    // A post-run failure is rethrown only when the main work succeeded; otherwise
                    // it is logged, so that the original exception from the try block is the one
                    // that propagates.
                    if (completed) {
                        throw e;
                    }
                    log.error(e, e);
                } finally {
                    // Busy flag, connection and workspace are released in this order whatever
                    // happened above; each close failure is logged rather than thrown.
                    if (iWorkspace instanceof BusyAware) {
                        ((BusyAware) iWorkspace).setBusy(false);
                    }
                    try {
                        c.close();
                    } catch (Exception e) {
                        log.error(e, e);
                    }
                    try {
                        iWorkspace.Close();
                    } catch (Exception e) {
                        log.error(e, e);
                    }
                }
            }
            return results;
        }
    }
    
    /**
     * Copies the content of the named fileref to the stream in reads of up to 8192 bytes, stopping
     * at the first read that returns null or no bytes. The output stream is left open for the
     * caller.
     */
    private void writeToStream(RiskSession session, IWorkspace iWorkspace, String fref, OutputStream stream) throws Exception {
        IFileref fileRef = iWorkspace.FileService().UseFileref(fref);
        IBinaryStream streamFromSas = fileRef.OpenBinaryStream(StreamOpenMode.StreamOpenModeForReading);
        OctetSeqHolder holder = new OctetSeqHolder();
        while (true) {
            streamFromSas.Read(8192, holder);
            byte[] bytes = holder.value;
            if (bytes == null || bytes.length == 0) {
                break;
            }
            
            stream.write(bytes);
        }
        streamFromSas.Close();
    }
    
    /**
     * Same lifecycle as executeWithTableResult, but the result is the bundle's result fileref
     * copied to the stream instead of a query.
     */
    public void executeAndWriteToStream(final RiskSession session, final SasCodeBundle bundle, final OutputStream stream, final Map args) throws Exception {
        Object o = getSynchronizationObject(session);
        synchronized (o) {
            IWorkspace iWorkspace = this._connectionFactory.getWorkspaceSession(session);
            Connection c;
            try {
                c = this._connectionFactory.getConnection(session, iWorkspace, null);
            } catch (Exception e) {
                try {
                    iWorkspace.Close();
                } catch (Exception e2) {
                    log.error(e2, e2);
                }
                throw e;
            }
            if (iWorkspace instanceof BusyAware) {
                ((BusyAware) iWorkspace).setBusy(true);
            }
            boolean completed = false;
            try {
                submitCode(session, iWorkspace, c, bundle.getRunCode(session, args), args, true);
                writeToStream(session, iWorkspace, bundle.getResultFileref(), stream);
                completed = true;
            } finally {
                try {
                	String postCode = bundle.getPostRunCode(session, args);
                	if (postCode != null) {
                		submitCode(session, iWorkspace, c, postCode, args, false);
                	}
                } catch (Exception e) {
                    if (completed) {
                        throw e;
                    }
                    log.error(e, e);
                } finally {
                    if (iWorkspace instanceof BusyAware) {
                        ((BusyAware) iWorkspace).setBusy(false);
                    }
                    try {
                        c.close();
                    } catch (Exception e) {
                        log.error(e, e);
                    }
                    try {
                        iWorkspace.Close();
                    } catch (Exception e) {
                        log.error(e, e);
                    }
                }
            }
        }
    }
    
    /**
     * Same lifecycle as executeWithTableResult with no result step; only the run code and any
     * post-run code are submitted.
     */
    public void execute(RiskSession session, final SasCodeBundle bundle, final Map args) throws Exception {
        Object o = getSynchronizationObject(session);
        synchronized (o) {
            IWorkspace iWorkspace = this._connectionFactory.getWorkspaceSession(session);
            Connection c;
            try {
                c = this._connectionFactory.getConnection(session, iWorkspace, null);
            } catch (Exception e) {
                try {
                    iWorkspace.Close();
                } catch (Exception e2) {
                    log.error(e2, e2);
                }
                throw e;
            }
            if (iWorkspace instanceof BusyAware) {
                ((BusyAware) iWorkspace).setBusy(true);
            }
            boolean completed = false;
            try {
                submitCode(session, iWorkspace, c, bundle.getRunCode(session, args), args, true);
                completed = true;
            } finally {
                try {
                	String postCode = bundle.getPostRunCode(session, args);
                	if (postCode != null) {
                		submitCode(session, iWorkspace, c, postCode, args, false);
                	}
                } catch (Exception e) {
                    if (completed) {
                        throw e;
                    }
                    log.error(e, e);
                } finally {
                    if (iWorkspace instanceof BusyAware) {
                        ((BusyAware) iWorkspace).setBusy(false);
                    }
                    try {
                        c.close();
                    } catch (Exception e) {
                        log.error(e, e);
                    }
                    try {
                        iWorkspace.Close();
                    } catch (Exception e) {
                        log.error(e, e);
                    }
                }
            }
        }
    }
    
    /**
     * Requires the table result to hold exactly one row; for example, two rows throw
     * IllegalStateException with the text "instead of 2".
     */
    public Map<String, Object> executeWithMapResult(RiskSession session, final SasCodeBundle bundle, final Map args) throws Exception {
        List<Map<String, Object>> listResult = executeWithTableResult(session, bundle, args);
        int size = listResult.size();
        if (size != 1) {
            throw new IllegalStateException("Should have received one row, instead of "+size);
        }
        return listResult.get(0);
    }
    
    public Object executeWithSingleResult(RiskSession session, final SasCodeBundle bundle, final Map args, String key) throws Exception {
        Map<String, Object> map = executeWithMapResult(session, bundle, args);
        // Returns null both when the key is absent and when the column value is null.
        return map.get(key);
    }
    
    private Object getSynchronizationObject(RiskSession session) {
        Object o;
        // Locking on the session makes the check-then-create atomic, so two threads of one session
        // cannot each store a different lock object.
        synchronized (session) {
            Object o1 = session.getAttribute(SYNC_KEY);
            if (o1 == null) {
                o = new Object();
                session.setAttribute(SYNC_KEY, o);
            } else {
                o = o1;
            }
            
        }
        return o;
    }

}
