/*
 * Checks that shutdownNow on a thread pool fed by EvenDistributionJobQueue returns the work still
 * queued and empties the queue. A single worker is held busy by a latch that is never released, a
 * second job is queued behind it, and the pool is then stopped at once.
 */
package com.ralnoro.analytics.crm.task.queue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** An executor working from the queue, stopped at once while work still waits in it. */
class EvenDistributionJobQueueTest {

	@Test
	void stoppingAtOnceHandsBackTheWaitingWork() throws Exception {
		EvenDistributionJobQueue queue = new EvenDistributionJobQueue();
		// One core thread and one maximum thread mean the second job has to wait in the queue
		// instead of starting a worker.
		ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, queue);
		CountDownLatch started = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		// The first job blocks on the release latch; shutdownNow's interrupt ends the wait, and
		// the interrupt flag is set again before the job returns.
		executor.execute(() -> {
			started.countDown();
			try {
				release.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		// Waiting until the worker has started ensures the next job is queued rather than handed
		// straight to a thread.
		started.await();
		Runnable waiting = () -> { };
		executor.execute(waiting);

		// shutdownNow drains the queue into the list it returns and interrupts the running worker.
		List<Runnable> notRun = executor.shutdownNow();

		assertEquals(1, notRun.size());
		assertTrue(notRun.contains(waiting));
		assertTrue(queue.isEmpty());
		// The worker can end only because the interrupt broke its latch wait, so termination
		// within 10 seconds shows the interrupt reached it.
		assertTrue(executor.awaitTermination(10, TimeUnit.SECONDS));
	}
}
