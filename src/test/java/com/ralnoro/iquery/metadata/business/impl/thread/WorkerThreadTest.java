/*
 * Checks that a WorkerThread runs each submitted item on its own named thread, keeps running after
 * an item throws, reports to its pool once per finished item, and ends when asked. The second test
 * checks that a caller's interrupt flag survives waitForWorkToComplete, both untimed and with a
 * time limit.
 */
package com.ralnoro.iquery.metadata.business.impl.thread;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/** A worker of the query engine's thread pool runs work on its own thread and reports back to the pool. */
class WorkerThreadTest {

	/**
	 * Counts calls to readyForNewAssignment after ThreadPool has handled them, so the test can see
	 * how many items the worker reported back.
	 */
	static class RecordingPool extends ThreadPool {
		final AtomicInteger ready = new AtomicInteger();

		@Override
		void readyForNewAssignment(WorkerThread worker) {
			super.readyForNewAssignment(worker);
			ready.incrementAndGet();
		}
	}

	@Test
	void runsWorkAndFailingWorkThenIsReadyAgain() throws Exception {
		RecordingPool pool = new RecordingPool();
		WorkerThread worker = new WorkerThread(pool, "iq-worker");
		// A one-element array lets the lambda store the thread name, because a lambda may only
		// capture effectively final locals.
		String[] ranOn = new String[1];
		Runnable work = () -> ranOn[0] = Thread.currentThread().getName();
		worker.executeAsynchronously(work);
		worker.waitForWorkToComplete(work, 5000);
		assertEquals("iq-worker", ranOn[0]);

		Runnable failing = () -> { throw new IllegalStateException("bad work"); };
		worker.executeAsynchronously(failing);
		worker.waitForWorkToComplete(failing);
		// The count is polled up to 100 times at 20 ms, about 2 seconds in all, instead of being
		// read once. The assertion therefore does not depend on when the worker reports relative
		// to the wait returning.
		for (int i = 0; i < 100 && pool.ready.get() < 2; i++) Thread.sleep(20);
		assertEquals(2, pool.ready.get());
		assertTrue(worker.isAlive(), "a failing work item does not end the worker");

		worker.terminateWhenCurrentWorkCompletes();
		worker.join(5000);
		assertTrue(!worker.isAlive());
	}

	@Test
	void aCallerInterruptedWhileWaitingKeepsItsInterrupt() throws Exception {
		WorkerThread worker = new WorkerThread(new RecordingPool(), "iq-worker-2");
		CountDownLatch release = new CountDownLatch(1);
		// The item blocks on the latch, so it is still running while the caller waits. The empty
		// catch swallows an interrupt of the worker thread itself.
		Runnable work = () -> { try { release.await(); } catch (InterruptedException e) { } };
		worker.executeAsynchronously(work);
		// The flag is set before the wait and the item cannot finish yet. Thread.interrupted then
		// both tests the flag and clears it before the next case.
		Thread.currentThread().interrupt();
		worker.waitForWorkToComplete(work);
		assertTrue(Thread.interrupted(), "the interrupt of the waiting caller is kept");
		Thread.currentThread().interrupt();
		worker.waitForWorkToComplete(work, 5000);
		assertTrue(Thread.interrupted(), "the interrupt of a caller waiting with a time limit is kept");
		// Opening the latch lets the blocked item end, so the worker can stop and the join within
		// 5 seconds can succeed.
		release.countDown();
		worker.terminateWhenCurrentWorkCompletes();
		worker.join(5000);
	}
}
