/*
 * Decorates another SasTask so that one shared TaskStatistics records its timing. The created time
 * is stamped at construction. Each createRunnable stamps connected before delegating and prepared
 * after it, then wraps the result in a TimedRunnable holding the same statistics, which stamps
 * completed when the run ends. Identity and server-type calls pass straight through to the wrapped
 * task. UniversalErrorHandler sends every exception type it accepts through one report method,
 * which flags errors on the task's statistics and prints the stack trace.
 */
package com.ralnoro.analytics.crm.services.tasksequence;

import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerException;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.SQLException;

/**
 * 
 * Wrapper class to add statistics gathering to any SasTask.
 * 
 */
public class TimedSasTask implements SasTask {
    private SasTask realTask;
    /**
     * One instance per wrapper; calling createRunnable again overwrites connected and prepared.
     */
    private TaskStatistics stats = new TaskStatistics();

    public TimedSasTask(SasTask realTask) {
        this.realTask = realTask;
        this.stats.created = System.currentTimeMillis();
    }

    public Runnable createRunnable(ConnectionInterface conn) {
        // Stamped before delegation, so prepared minus connected measures how long the inner task
        // took to build its runnable.
        this.stats.connected = System.currentTimeMillis();
        Runnable result = this.realTask.createRunnable(conn);
        this.stats.prepared = System.currentTimeMillis();
        // The runnable writes into this same stats object, so getStatistics shows its progress
        // once it has run.
        return new TimedRunnable(result, this.stats);
    }

    public Runnable createRunnable(FactoryProvider provider, ConnectionInterface conn) {
        this.stats.connected = System.currentTimeMillis();
        Runnable result = this.realTask.createRunnable(provider, conn);
        this.stats.prepared = System.currentTimeMillis();
        return new TimedRunnable(result, this.stats);
    }

    public int getServerType() {
        return this.realTask.getServerType();
    }

    public void setServerType(int serverType) {
        this.realTask.setServerType(serverType);
    }

    public String getSessionId() {
        return this.realTask.getSessionId();
    }

    public UserContextInterface getApplicationContext() {
        return this.realTask.getApplicationContext();
    }

    public TaskStatistics getStatistics() {
        return this.stats;
    }

    private static class TimedRunnable implements Runnable {
        private Runnable realRunnable;
        private TaskStatistics stats;

        public TimedRunnable(Runnable realRunnable, TaskStatistics stats) {
            this.realRunnable = realRunnable;
            this.stats = stats;
        }

        public void run() {
            try {
                this.realRunnable.run();
                // Reached only when run returns normally; if it throws, succeeded stays false.
                this.stats.succeeded = true;
            } finally {
                // In finally so completed is stamped whether the run succeeds or throws.
                stats.completed = System.currentTimeMillis();
            }
        }
    }

    /**
     * Special error handler which handles all manner of errors and looks up the
     * task every time to log in its statistics.
     * 
     */
    public static class UniversalErrorHandler implements CodeTaskErrorHandler, SqlTaskErrorHandler,
            ProcessTaskErrorHandler {
        /**
         * Statistics are fetched from this task on every report, not cached.
         */
        private SasTask task;

        public UniversalErrorHandler(SasTask task) {
            this.task = task;
        }

        /**
         * {@inheritDoc}
         * 
         * @see com.ralnoro.analytics.crm.services.tasksequence.CodeTaskErrorHandler#handle(com.ralnoro.iom.SASIOMDefs.GenericError)
         */
        public void handle(GenericError e) {
            report(e);
        }

        /**
         * {@inheritDoc}
         * 
         * @see com.ralnoro.analytics.crm.services.tasksequence.CodeTaskErrorHandler#handle(java.io.IOException)
         */
        public void handle(IOException e) {
            report(e);
        }

        /**
         * {@inheritDoc}
         * 
         * @see com.ralnoro.analytics.crm.services.tasksequence.SqlTaskErrorHandler#handle(java.sql.SQLException)
         */
        public void handle(SQLException e) {
            report(e);
        }

        /**
         * {@inheritDoc}
         * 
         * @see com.ralnoro.analytics.crm.services.tasksequence.ProcessTaskErrorHandler#handle(com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerException)
         */
        public void handle(ProcessRunnerException e) {
            report(e);
        }

        public void handle(RemoteException e) {
            report(e);
        }
        
        public void handle(ServiceException e) {
            report(e);
        }
        
        private void report(Exception e) {
            // A task may report no statistics; then only the stack trace is printed.
            TaskStatistics stats = this.task.getStatistics();
            if (null != stats) {
                stats.errors = true;
            }
            // Printed to standard error whether or not statistics exist.
            e.printStackTrace();
        }
    }

}
