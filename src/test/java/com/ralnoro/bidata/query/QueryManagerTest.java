/*
 * Registers counting clients under one query id, cancels that query and checks which clients were
 * reached and how the cancelled state is kept for each id until it is removed.
 */
package com.ralnoro.bidata.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.lasr.LASRClient;
import org.junit.jupiter.api.Test;

/** Cancelling a running query: the analytic server clients registered for it are cancelled. */
class QueryManagerTest {

	/**
	 * Counts calls to cancel instead of contacting a server.
	 */
	static class CountingClient extends LASRClient {
		int cancelled;

		@Override
		public void cancel() {
			cancelled++;
		}
	}

	@Test
	void cancelReachesTheRegisteredClients() {
		QueryManager manager = new QueryManager();
		CountingClient first = new CountingClient(), second = new CountingClient(), done = new CountingClient();
		manager.registerLasrClientForPossibleCancellation("q1", first);
		manager.registerLasrClientForPossibleCancellation("q1", second);
		manager.registerLasrClientForPossibleCancellation("q1", done);
		// A client deregistered before the cancel must not be reached by it.
		manager.deregisterLasrClientForPossibleCancellation("q1", done);

		manager.cancelQuery("q1");
		assertTrue(manager.isQueryCanceled("q1"));
		// The cancelled state is kept per query id; "q2" was never cancelled.
		assertFalse(manager.isQueryCanceled("q2"));
		assertEquals(1, first.cancelled);
		assertEquals(1, second.cancelled);
		assertEquals(0, done.cancelled);

		// Removing the id from the cancel queue clears its cancelled state.
		manager.removeFromCancelQueue("q1");
		assertFalse(manager.isQueryCanceled("q1"));
		manager.cancelQuery("q1");
		// A second cancel after the removal leaves first at one call.
		assertEquals(1, first.cancelled);
	}
}
