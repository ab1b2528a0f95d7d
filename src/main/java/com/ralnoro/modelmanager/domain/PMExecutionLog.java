package com.ralnoro.modelmanager.domain;

/**
 * PMExecutionLog is used to hold the results returned from the server to the client.
 * 
 */
public class PMExecutionLog extends ExecutionLog {

    /**
     * Changing this value makes logs serialized with the old value unreadable.
     */
    private static final long serialVersionUID = 131L;

    /**
     * A boolean switch to indicate that there is runtime error from getting performance table
     */
    public boolean perfError = false;

    /**
     * A boolean switch to indicate that there is runtime error from getting dashboard table
     */
    public boolean dashboardError = false;

    /**
     * Empty log, with no SAS error and no workspace error.
     */
    public PMExecutionLog() {
        this("", false, false);
    }

    /**
     * The workspace error defaults to false.
     */
    public PMExecutionLog(String log, boolean hasSasError) {
        this(log, hasSasError, false);
    }

    /**
     * No constructor sets perfError or dashboardError, so both start false.
     */
    public PMExecutionLog(String log, boolean hasSasError, boolean hasWorkspaceError) {
        super(log, hasSasError, hasWorkspaceError);
    }
}
