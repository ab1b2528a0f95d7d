/*
 * Checks that stopRunningThreads returns when a worker it is given has already ended. A message
 * handler thread with a one-slot queue is started, terminated and joined, then placed directly
 * into the utility's thread array before the stop is called.
 */
package com.ralnoro.analytics.crm.util;

import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;

import org.junit.jupiter.api.Test;

/** Worker threads stopped after one of them has already ended. */
class ConcurrentExecutionBaseTest {

	@Test
	void stoppingReturnsWhenAWorkerHasAlreadyEnded() throws Exception {
		// The subclass supplies only the two abstract methods, with no context and nothing to do
		// on completion.
		ConcurrentExecutionBase utility = new ConcurrentExecutionBase() {
			protected ExecutionContext createInitialContext() {
				return null;
			}

			protected void processingComplete() {
			}
		};
		MessageHandlerThread ended = new MessageHandlerThread("T0", new ArrayBlockingQueue<ExecutionMessage>(1));
		// Start, terminate and join run in that order, so the thread has finished before
		// stopRunningThreads ever sees it.
		ended.start();
		ended.terminate();
		ended.join();
		// The thread array is set directly, without going through the utility's own startup.
		utility._threads = new MessageHandlerThread[] { ended };

		// The preemptive timeout fails the test after 10 seconds if stopping waits on the finished
		// thread.
		assertTimeoutPreemptively(Duration.ofSeconds(10), utility::stopRunningThreads);
	}
}
