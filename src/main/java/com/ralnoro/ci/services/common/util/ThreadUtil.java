package com.ralnoro.ci.services.common.util;

import edu.emory.mathcs.backport.java.util.Collections;
import edu.umd.cs.findbugs.annotations.NonNull;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Utils for dealing with threads
 */
public class ThreadUtil {

	/**
	 * Logs a dump of all threads to the given logger, or to standard out if
	 * the logger is null.
	 */
	public static void logThreadDump(Logger log) {

		// A null logger counts as info and goes to standard out; with info disabled, messages go
		// to warn so the dump is still written.
		boolean isInfo = (null == log) ? true : log.isInfoEnabled();

		// this provides the information on the caller.
		try {
			// Throwing and catching records the caller's stack without any real failure.
			throw new Throwable();
		} catch (Throwable t) {
			logMessage(log, isInfo, "Logging thread dump.  Requester in stack trace.", t);

			try {
				ThreadMXBean tmxb = ManagementFactory.getThreadMXBean();

				long[] threadIDs = tmxb.getAllThreadIds();

				List<ThreadData> threadData = new ArrayList<ThreadData>( threadIDs.length);

				for (long tid : threadIDs) {
					// request a stack trace depth of everything.
					ThreadInfo info = tmxb.getThreadInfo(tid, Integer.MAX_VALUE);
					// The thread may no longer be alive, in which case info is null.
					if (null != info) {
						threadData.add( new ThreadData(tid, info ));
					}
				}
				// Orders by ThreadData.compareTo, that is by name then id as one string.
				Collections.sort(threadData);
				for( ThreadData td : threadData ){
					logMessage(log, isInfo, td.toString());
				}
			} catch (Throwable ex) {
				logMessage(log, isInfo, "Problem logging thread dump: ", ex);
			}
		}
	}

	private static void logMessage(Logger log, boolean isInfo, String message) {
		if (null == log) {
			System.out.println(message);
		} else {
			if (isInfo) {
				log.info(message);
			} else {
				log.warn(message);
			}
		}

	}

	/**
	 * Same level choice as above, with the throwable's stack trace included.
	 */
	private static void logMessage(Logger log, boolean isInfo, String message, Throwable t) {
		if (null == log) {
			System.out.println(message);
			t.printStackTrace();
		} else {
			if (isInfo) {
				log.info(message,t);
			} else {
				log.warn(message,t);
			}
		}

	}

	/**
	 * Thread information ordered by thread name, with the id appended so that
	 * threads of the same name stay distinct.
	 */
	private static class ThreadData implements Comparable<ThreadData> {

		private final long id;
		private final String cmpName;
		private final ThreadInfo info;
		
		public ThreadData(long id, @NonNull ThreadInfo info ) {
			this.id = id;
			this.info = info;
			// Name and id are joined with no separator and compared as text: "worker" and 12 give
			// "worker12", which sorts before "worker3".
			this.cmpName = getName() + getID();
		}
		
		public long getID() {
			return id;
		}
		
		public String getName() {
			return info.getThreadName();
		}
		
		@Override
		public int compareTo(ThreadData o) {
			return cmpName.compareTo(o.cmpName);
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();

				// One header line with state, blocked, wait and lock counts, then one indented
				// line per stack frame.
				builder.append(getName()).append(" : ").append(getID())
						.append(" : ").append(info.getThreadState()).append("\n BlockedCount:").append(info.getBlockedCount())
						.append("\n  BlockedTime:").append(info.getBlockedTime()).append("\nLockOwnerName:").append(info.getLockOwnerName())
						.append("\n  LockOwnerID:").append(info.getLockOwnerId()).append("\n  WaitedCount:").append(info.getWaitedCount())
						.append("\n   WaitedTime:").append(info.getWaitedTime()).append("\n   isInNative:").append(info.isInNative())
						.append("\n  isSuspended:").append(info.isSuspended()).append("\n stack trace: ");
				StackTraceElement[] ste = info.getStackTrace();
				// Checked because ThreadInfo may carry no stack trace.
				if (null == ste) {
					builder.append("\n\tNo stack trace.");
				} else {
					for (StackTraceElement st : ste) {
						builder.append("\n\tat " + st.getClassName()).append('.').append(st.getMethodName())
								.append('(').append(st.getFileName()).append(':').append(st.getLineNumber()).append(')');
					}
				}
			return builder.toString();
		}
	}

}
