/*
 * Checks that destroying a runner that owns its connection still closes that connection exactly
 * once when the stored process's own destroy throws, and that the exception reaches the caller.
 */
package com.ralnoro.analytics.crm.platformservices.storedprocess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.storedprocess.StoredProcessBaseInterface;

import org.junit.jupiter.api.Test;

/** Ending a stored process runner. */
class AbstractProcessRunnerTest {

	@Test
	void destroyClosesAnOwnedConnectionWhenTheProcessFailsToEnd() {
		// A single-element array lets the anonymous connection count close calls, since a local
		// int cannot be changed from inside it.
		final int[] closed = { 0 };
		ConnectionInterface connection = new ConnectionInterface() {
			public org.omg.CORBA.Object getObject() {
				return null;
			}

			public void close() {
				closed[0]++;
			}
		};
		StoredProcessBaseInterface process = new StoredProcessBaseInterface() {
			public void destroy() {
				throw new IllegalStateException("process already gone on the server");
			}
		};
		AbstractProcessRunner runner = new ProcessRunner(null, "session", process, null, connection, true,
				ProcessRunner.RESULT_TYPE_NONE);

		assertThrows(IllegalStateException.class, runner::destroy);
		assertEquals(1, closed[0]);
	}
}
