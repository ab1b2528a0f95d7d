/*
 * Starts a local SAS process from a command built with MessageFormat, then keeps retrying the
 * inherited workspace connection until it succeeds, the timeout passes, or the error message
 * contains a set pattern. createWorkspace calls startSAS first. startSAS launches the process on
 * its own thread, which copies the process output to System.out and System.err and records any
 * launch failure in a volatile field; createWorkspace prefers that failure over its own last
 * error. A failed createWorkspace destroys the process, and a shutdown hook from startSAS destroys
 * it when the JVM exits.
 */
package com.ralnoro.analytics.cmp.sasio;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.util.IOUtils;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.WorkspaceFactoryException;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.logging.Level;

/**   Extension of {@link WorkspaceByServerConnector} that uses system resources 
 *   to start SAS.
 *   should have complete System knowledge and permissions to run a local SAS session
 */
public class LocalWorkspaceByServerConnector extends WorkspaceByServerConnector {

    /**
     * Written by the launcher thread and read by createWorkspace and the shutdown hook, so it is
     * volatile for visibility across threads.
     */
    private volatile Process _process;
    /**
     * Launch failure from the launcher thread, reset to null at the start of each launch.
     */
    private volatile Exception _exception;

    public static final String SAS_COMMAND = "sasCommand";
    public static final String SAS_COMMAND_FORMAT = "sasCommandFormat";

    /** Default constructor. */
    public LocalWorkspaceByServerConnector() {
    }

    /** Default constructor with Properties initialized. 
     * @param properties
     */
    public LocalWorkspaceByServerConnector( Properties properties ) {
        super(properties);
    }

    /** Sets the SAS command.
     * @param sasCommand
     */
    public void setSASCommand( String sasCommand ) {
        getProperties().setProperty(SAS_COMMAND, sasCommand);
    }
    /** Returns the command format used to start SAS Bridge.
     * @return the command format used to start SAS Bridge.
     */
    public String getSASCommandFormat() {
        return getProperties().getProperty(SAS_COMMAND_FORMAT);
    }

    /** Sets the command format used to start SAS Bridge.
     * @param sasCommandFormat
     */
    public void setSASCommandFormat( String sasCommandFormat ) {
        getProperties().setProperty(SAS_COMMAND_FORMAT, sasCommandFormat);
    }

    /** Returns the SAS command used by this connector.
     * @return Returns the SAS command used by this connector.
     */
    public String getSASCommand() {
        return getProperties().getProperty(SAS_COMMAND);
    }

    @Override
    public synchronized IWorkspace createWorkspace() throws WorkspaceFactoryException {

        long timeout;
        try {
            // getTimeOut is in seconds; a null or non-numeric value becomes 0, so retrying stops
            // once any time has elapsed after a failure.
            timeout = Long.parseLong(getTimeOut());
        } catch (NumberFormatException e) {
            timeout = 0;
        }
        // Seconds to milliseconds, e.g. "30" gives 30000.
        timeout *= 1000;
        long start = System.currentTimeMillis();
        startSAS();
        IWorkspace workspace;
        Exception exception;
        boolean retry;
        do {
            try {
                workspace = super.createWorkspace();
                exception = null;
                retry = false;
            } catch (Exception e) {
                workspace = null;
                exception = e;
                String message = e.getMessage();
                String pattern = 
                "sam.S249.ex.msg";
                long elapsed = System.currentTimeMillis() - start;
                // With timeout 30000 and elapsed 31000, timedout is true and the loop ends with
                // the last exception.
                boolean timedout = timeout < elapsed;
                retry = !timedout;
                // A message containing the pattern also ends retrying at once, whatever time
                // remains.
                retry = retry && (message == null || message.indexOf(pattern) < 0);
                if( timedout ){
                    AbstractSystemManager.getInstance().getLogger().log(Level.INFO, "timedout-> timeout:" + timeout + " elapsed: " + elapsed ); 
                }
                if ( retry ) {
                    //Can add other exception to rety checks as needed.
                    try {
                        // Attempts are 500 ms apart; an interrupt ends retrying with the last
                        // exception.
                        Thread.sleep(500);
                    } catch (InterruptedException ie) {
                        retry = false;
                    }
                }
            }
        } while ( retry ) ;
		// A launch failure takes precedence and is thrown even if the connection itself succeeded.
		exception = (_exception != null) ? _exception : exception;
        if ( exception != null ){
            // Picks the exception itself if unchecked, else its cause if unchecked, else wraps it
            // in a new RuntimeException.
            RuntimeException runtime = (exception instanceof RuntimeException) ? 
                    (RuntimeException) exception : null;
            if ( runtime == null ){
                Throwable throwable = exception.getCause();
                runtime = (throwable instanceof RuntimeException) ?
                        (RuntimeException)throwable : null;
            }
            runtime = ( runtime == null ) ? new RuntimeException(exception) : runtime;
            // The process is destroyed before throwing, so a failed call does not leave SAS
            // running.
            if ( _process != null) {
                try {
                    _process.destroy();
                } catch (Exception e) {
                } finally {
                    _process = null;
                }
            }
            throw runtime;
        }
        return workspace;
    }

    /** Executes the SASProcess object to start SAS */
    protected synchronized void startSAS() {
        final String sasCommand = getSASCommand();
        String sasCommandFormat = getSASCommandFormat();
        String port = getPort();

        // With no format set, a default is used and stored, so getSASCommandFormat then returns
        // it.
        if (sasCommandFormat == null) {
            sasCommandFormat = 
                "{0} -noterminal -nologo -objectserver -objectserverparms "
                + '"'
                + "protocol=bridge port={1}"
                + '"';
            setSASCommandFormat(sasCommandFormat);
        }

        MessageFormat format = new MessageFormat(sasCommandFormat);

        // {0} is the SAS command and {1} the port; command "sas" and port "8591" give sas
        // -noterminal -nologo -objectserver -objectserverparms "protocol=bridge port=8591".
        final String command = format.format(new Object[] {sasCommand, port});

        // The launch runs on its own thread because copying stdout blocks until the process ends;
        // createWorkspace does not wait for it, so connection attempts may begin before _process
        // is set.
        Thread t = new Thread(new Runnable() {

            public void run() {
                try {
                    _exception = null;
					AbstractSystemManager.getInstance().getDebugLogger().log(Level.INFO, 
							"Executing: " + command);
                    _process = Runtime.getRuntime().exec(command);

                    final InputStream err = _process.getErrorStream();
                    // Stderr is drained on a separate thread while this thread drains stdout, so
                    // the process is not stalled on a full pipe.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                IOUtils.copyTo(err, System.err);
                            } catch (IOException io) {
                            }
                        }
                    }).start();

                    InputStream in = _process.getInputStream();
                    try {
                        IOUtils.copyTo(in, System.out);
                    } catch (IOException io) {
                    }
                    _process.waitFor();
                } catch (Exception e) {
                    _exception = e;
                }
            }

        });
        t.start();
        // Each startSAS call registers another shutdown hook that destroys whatever process is
        // current at exit.
        t = new Thread(new Runnable() { 
            public void run() {
                try {
                    if (_process != null) {
                        try {
                            _process.destroy();
                        } catch (Exception e) {
                        } finally {
                            _process = null;
                        }
                    }
                } catch (Exception e) {
                }
            }

        });
        Runtime.getRuntime().addShutdownHook(t);
    }

}
