package com.ralnoro.analytics.crm.security;

import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.concurrent.Executor;

public class SecurityExecutorServiceImpl implements SecurityExecutorService {

	@Override
	public void execute(SID source, SecurityRunnable command) {
		if (null == command) {
			// they asked us to do nothing, so that's what we shall do.
			return;
		}

		// first, get the SID to be used.
		// First choice is the execution SID from the UserSessionSIDProvider
		// If its counter cannot be incremented, the source SID parameter is used instead
		// If there is no execution SID, the task is run without a SID
		// We want to inspect the SID here, since we may need to increment the counter
		SID destination = incrementCounter(WebAppContext.getUserSessionSIDProvider().getExecutionSID(source), source);

		// now, create the Runnable that will be passed to the thread pool
		Runnable r = new WrappedRunnable(destination, command);

		// finally, execute it in the asynchronous executor
		WebAppContext.getAsynchronousExecutor().execute(r);
	}

	@Override
	public void executeUnderSource(SID source, SecurityRunnable command, Executor executor) {
		if (null == command) {
			// they asked us to do nothing, so that's what we shall do.
			return;
		}
		// Checked only after the command. A null command with a null executor returns without
		// error.
		if (null == executor) {
			throw new IllegalArgumentException("null executor");
		}

		// first, get the SID to be used.
		// In this case, we don't even look at the UserSessionSIDProvider;
		// instead, we just pay attention to the SID passed in.
		// We want to inspect the SID here, since we may need to increment the counter
		SID incrementedSID = incrementCounter(source, null);

		// now, create the Runnable that will be passed to the thread pool
		Runnable r = new WrappedRunnable(incrementedSID, command);

		// finally, execute it in the thread pool passed in by the caller
		executor.execute(r);
	}

	// take a SID, and try to increment the counter on it, without throwing
	// any sort of exception or anything else bad if it cannot be used at in this manner.
	private SID incrementCounter(SID target, SID source) {
		// A null target is returned as is, without trying the source. If the target fails, the
		// source is used; if the source fails too, null is returned, so nothing is decremented.
		if (null != target) {
			try {
				MASessionHelper.incrementCounter(target);
			} catch (Throwable t) {
				target = source;
				if (null != target) {
					try {
						MASessionHelper.incrementCounter(target);
					} catch (Throwable e) {
						target = null;
					}
				} // if source
			} // try target
		}
		return target;
	}

	private class WrappedRunnable implements Runnable {
		private final SID sid;
		@NonNull
		private final SecurityRunnable command;
		@NonNull
		private final ContextHelper context;

		WrappedRunnable(final SID sid, @NonNull final SecurityRunnable command) {
			this.sid = sid;
			this.command = command;
			// The context is captured at construction, on the submitting thread. The task
			// therefore runs with the submitter's security context, locale and client data.
			this.context = ContextHelpers.defaultContext();
		}

		@Override
		public void run() {
			// load is inside the try, so a failure while loading goes to handleUncaughtThrowable
			// and the finally still runs.
			try {
				this.context.load();
				this.command.run(sid);
			} catch (Throwable t) {
				try {
					this.command.handleUncaughtThrowable(t);
				} catch (Throwable e) {
					// we really can't doanything else with this
				} // try e
			} finally {
				// Each run decrements the counter once for the SID it was given. A null SID means
				// there is no counter.
				if (null != sid) {
					try {
						MASessionHelper.decrementCounter(sid);
					} catch (Throwable e) {
						/* do nothing */
					}
				}

				// clear is static and wipes the pool thread's holders, so the next task on that
				// thread does not inherit this one's context.
				this.context.clear();
			}
		}

	}
}
