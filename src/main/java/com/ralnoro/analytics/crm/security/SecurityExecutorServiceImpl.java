package com.ralnoro.analytics.crm.security;

import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.concurrent.Executor;

/**
 * Runs each command under a SID whose session counter is raised before hand-off and lowered once
 * the command finishes, so the session's counter shows work is still pending.
 */
public class SecurityExecutorServiceImpl implements SecurityExecutorService {

    @Override
    public void execute(SID source, SecurityRunnable command) {
        // A null command is dropped before any counter is raised, so there is nothing to decrement
        // later.
        if (null == command) {
            return;
        }

        // get destination from provider, may return null
        SID destination = incrementCounter(WebAppContext.getUserSessionSIDProvider().getExecutionSID(source), source);

        // create new runnable wrapped with sid
        Runnable r = new WrappedRunnable(destination, command);

        // get appropriate executor from provider
        WebAppContext.getAsynchronousExecutor().execute(r);
    }

	@Override
	public void executeUnderSource(SID source, SecurityRunnable command, Executor executor) {
		if (null == command) {
			return;
		}
		// Checked after the command, so a null command with a null executor still returns quietly.
		if (null == executor) {
			throw new IllegalArgumentException("null executor");
		}
		// create new runnable wrapped with sid
		SID incrementedSID = incrementCounter(source, null);
		// With a null backup, a failed increment leaves the command running with a null SID and no
		// decrement afterwards.
		Runnable r = new WrappedRunnable(incrementedSID, command);
		 
		// run on the supplied executor
		executor.execute(r);
	}
	
    // optimistically increment counter for requested sid, if exists, else use
    // the backup sid param
    // no need to throw an exception on failure
    private SID incrementCounter(SID target, SID source) {
        // check null and attempt to increment counter
        if (null != target) {
            // Falls back to the backup SID if the target's counter cannot be raised.
            try {
                MASessionHelper.incrementCounter(target);
            } catch (Throwable t) {
                // something went wrong, execute on source instead
                target = source;
                // check null and attempt to increment counter
                if (null != target) {
                    // A failure here is swallowed and no SID is returned, so nothing is decremented
                    // later.
                    try {
                        MASessionHelper.incrementCounter(target);
                    } catch (Throwable t2) {
                        target = null;
                    }
                }
            }
        }
        // Null when the target is null, or when no counter could be raised.
        return target;
    }

    // wrapped runnable specific to security
    private class WrappedRunnable implements Runnable {
        private final SID sid;
        @NonNull
        private final SecurityRunnable command;
        @NonNull
        private final ContextHelper context;

        WrappedRunnable(SID sid, @NonNull SecurityRunnable command) {
            this.sid = sid;
            this.command = command;
            // Captured on the submitting thread, then loaded on the worker thread in run().
            this.context = ContextHelpers.defaultContext();
        }

        @Override
        public void run() {

            try {
                // load up context using helper
                context.load();

                // call the command run while capturing throwables
                command.run(sid);
            } catch (Throwable t) {
                // The handler's own failure is swallowed so nothing escapes to the executor.
                try {
                    command.handleUncaughtThrowable(t);
                } catch (Throwable t2) {
                    // do nothing
                }
            } finally {
                // decrement and clean up
                // check null and attempt to decrement counter
                if (null != sid) {
                    // Balances the increment made in incrementCounter before submission.
                    try {
                        MASessionHelper.decrementCounter(sid);
                    } catch (Throwable t) {
                        // ignored
                    }
                }
                // clear the loaded context
                ContextHelper.clear();
            }
        }
    }
}
