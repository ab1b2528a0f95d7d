package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.sasio.SASSubmitWriter;
import com.ralnoro.analytics.cmp.sasio.SASioUtils;
import com.ralnoro.analytics.risk.c_midtier.util.JDBCConnectionProxy;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.iom.SAS.IWorkspace;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;

/**
 * Base for session-bound objects that look up data. It caches one JDBC connection per instance and
 * submits wrapped proc risk code to the session's workspace.
 */
public class IDatasetLookup {
    private ISession _session;
    private IWorkspace _workspace;
    private Connection _connection;

    protected IDatasetLookup(ISession session) {
        _session = session;
    }

    protected ISession getISession() {
        return _session;
    }

    protected IWorkspace getWorkspace() {
        return getISession().getWorkspace();
    }

    /**
     * Returns the cached connection while it is open. If isClosed or opening a new connection
     * throws SQLException, the session's connection is cached and returned instead.
     */
    protected Connection getJDBCConnection() {
        try {
            // If a connection has already been created and is not closed
            // then reuse it. Otherwise create a new one; if that fails,
            //  fall back to the connection in the session.
            if (_connection != null && !_connection.isClosed())
                return _connection;

            IWorkspace ws = getWorkspace();
            _connection = SASioUtils.getJDBCConnection(ws);
            // The proxy replaces the raw connection in the field, so later calls reuse the proxied
            // connection.
            _connection = JDBCConnectionProxy.newInstance(_connection);
        } catch (SQLException ex) {
            // Use the connection of the session
            _connection = getISession().getJDBCConnection();
        }
        return _connection;
    }

    /**
     * Wrap a write statement in proc risk, using the current environment.
     *
     * @param writeStmt
     * @return
     * @throws RiskException
     */
    protected String wrapRiskProc(String writeStmt) throws RiskException {

        //Get current environment.
        Environment env = getISession().getCurrentEnvironment();
        return wrapRiskProc(writeStmt, env);
    }


    /**
     * Wrap a write statement in proc risk, using the given environment.
     * Returns an empty string if there is nothing to wrap or the environment
     * is not usable.
     *
     * @param writeStmt
     * @param env
     * @return
     */
    protected String wrapRiskProc(String writeStmt, Environment env)
            throws RiskException {
        // A null or blank statement returns "" before the environment is looked at, and nothing is
        // logged.
        if (writeStmt == null || writeStmt.trim().length() == 0) {
            return "";
        }
        writeStmt = writeStmt.trim();

        if (env == null) {
            AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE,
                    "No environment. Cannot generate write stmt in environment.");
            return "";
        }
        // The cast means any Environment that is not an IEnvironment throws ClassCastException
        // here.
        if (((IEnvironment) env).getTempFile() == null) {
            AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE,
                    "No environment temp file. Cannot generate write stmt in  environment.");
            return "";
        }
        if (((IEnvironment) env).getTempFile().getAbsolutePath() == null) {
            AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE,
                    "No environment temp file abs path. generate write stmt in  environment.");
            return "";
        }
        // The result is the prefix, then the trimmed statement, a newline, and the suffix.
        return SubmitHelper.getProcRiskPrefix(env, true)
                                    + writeStmt + "\n" +
                                     SubmitHelper.getProcRiskSuffix(false, false);


    }

    /**
     *
     * @param codeSlice
     * @throws RiskException
     */
    protected void wrapAndexecuteCode(String codeSlice) throws RiskException {
        wrapAndexecuteCode(codeSlice, getISession().getCurrentEnvironment(), false);
    }

    /**
     *
     * @param codeSlice
     * @param throwStepError - throw step errors or not
     * @throws RiskException
     */
    protected void wrapAndexecuteCode(String codeSlice, boolean throwStepError)
            throws RiskException {
        //Get current environment.
        wrapAndexecuteCode(codeSlice,  getISession().getCurrentEnvironment(), throwStepError);
    }

    /**
     *
     * @param codeSlice
     * @param env
     * @throws RiskException
     */
    protected void wrapAndexecuteCode(String codeSlice, Environment env)
            throws RiskException {
        wrapAndexecuteCode(codeSlice, env, false);
    }

    /**
     * 
     * @param codeSlice
     * @param env
     * @param throwStepError - throw step errors or not
     * @throws RiskException
     */
    protected void wrapAndexecuteCode(String codeSlice, Environment env, boolean throwStepError)
            throws RiskException {
        
        IWorkspace ws = getWorkspace();
        // An empty result from wrapRiskProc is still written and flushed to the workspace.
        String sasCode = wrapRiskProc(codeSlice, env);

        SASSubmitWriter pw = null;
        try {
            pw = new SASSubmitWriter(ws);
            pw.append(sasCode);
            pw.flush();
        } catch (Exception e) {
            // With throwStepError set, every failure is rethrown as a RiskException.
            if (!throwStepError) {
                // An IOException anywhere in the cause chain is treated as a
                // step error, which is not rethrown.
                Throwable t = e;
                boolean stepError = false;
                while (t != null && !stepError) {
                    if (t instanceof IOException) {
                        stepError = true;
                    } else {
                        t = t.getCause();
                    }
                }
                if (!stepError) {
                    throw new RiskException(e);
                }
                // A step error is dropped without logging, and the method returns normally.
                return;
            }
            throw new RiskException(e);
        } finally {
            // Close failures are ignored so they never replace the exception already being thrown
            // or a normal return.
            if (pw != null) {
                try {
                    pw.close();
                } catch (Exception ignore) {
                }
                pw = null;
            }
        }
    }
}
