/*
 * Wraps SQL code, given either as a String or as a Reader, and turns it into a runnable bound to a
 * connection. The constructor used records which source is held in codeType, and createRunnable
 * switches on it to ask the provider's SQL factory for a runner over that source, the results
 * handler and the connection. The runner is wrapped with the argument array and error handler in a
 * RunnableSqlTask. Only the Reader path can fail while building the runner; its IOException goes
 * to the error handler before an IllegalStateException is thrown.
 */
package com.ralnoro.analytics.crm.services.tasksequence;

import com.ralnoro.analytics.crm.services.sql.SqlResultsHandler;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.IOException;
import java.io.Reader;

public class SqlTask extends SingleSasTask {

    /**
     * Tag stored in codeType when the code is held as a String in stringCode.
     */
    private static final int STRING_CODE = 1;
    private String stringCode;
    /**
     * Tag stored in codeType when the code is read from codeReader; only the field matching
     * codeType is set.
     */
    private static final int CODE_READER = 2;
    private Reader codeReader;
    private int codeType;
    /**
     * Passed unchanged to each RunnableSqlTask this task creates.
     */
    Object[] args;
    private SqlResultsHandler handler;
    private SqlTaskErrorHandler errorHandler;

    public SqlTask(UserContextInterface appContext, String sessionId, String sqlCode, Object[] args,
            SqlResultsHandler handler, SqlTaskErrorHandler errorHandler) {
        super(appContext, sessionId);
        this.codeType = STRING_CODE;
        this.stringCode = sqlCode;
        this.args = args;
        this.handler = handler;
        this.errorHandler = errorHandler;
    }

    public SqlTask(UserContextInterface appContext, String sessionId, Reader sqlCodeSource,
            Object[] args, SqlResultsHandler handler, SqlTaskErrorHandler errorHandler) {
        super(appContext, sessionId);
        this.codeType = CODE_READER;
        this.codeReader = sqlCodeSource;
        this.args = args;
        this.handler = handler;
        this.errorHandler = errorHandler;
    }

    public Runnable createRunnable(FactoryProvider provider, ConnectionInterface conn) {
        // codeType is fixed by the constructor, so each task always takes the same branch.
        switch (this.codeType) {
        case STRING_CODE:
            return new RunnableSqlTask(provider.getSqlFactory().newSqlRunner(stringCode, this.handler, conn),
                    this.args, this.errorHandler);
        case CODE_READER:
            // Building a runner from a Reader reads the code and so can raise IOException.
            try {
                return new RunnableSqlTask(provider.getSqlFactory().newSqlRunner(codeReader, this.handler, conn),
                        this.args, this.errorHandler);
            } catch (IOException e) {
                this.errorHandler.handle(e);
                // The error handler is told first, then the exception stops the caller from
                // receiving a runnable.
                throw new IllegalStateException("unable to create runner");
            }
        default:
            // Both constructors set one of the two tags, so this branch is not reached; with
            // assertions disabled it would return null.
            assert false : "Unknown code input type!";
            return null;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.crm.services.tasksequence.SasTask#getServerType()
     */
    public int getServerType() {
        // The same server type is reported whichever code source the task holds.
        return 2;
    }

    public String toString() {
        return "<SAS SQL Task>";
    }

}
