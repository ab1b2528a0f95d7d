/*
 * Checks how ServerIdentification.isPropertiesFor decides whether its class identifier and version
 * fit a server. The server helper builds a stub from three values, so each case changes one of
 * them.
 */
package com.ralnoro.iquery.metadata.serverprop;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.iquery.metadata.physical.Server;
import org.junit.jupiter.api.Test;

/** Which server properties apply to a server: its class identifier and version (exact, a pattern or any). */
class ServerIdentificationTest {

	static Server server(boolean unresolved, String classId, String version) {
		return new Server() {
			public boolean isUnresolved() { return unresolved; }
			public String getClassId() { return classId; }
			public String getVersion() { return version; }
		};
	}

	@Test
	void matchesByClassAndVersion() throws Exception {
		ServerIdentification v9 = new ServerIdentification("A5.DB2", "9\\..*");
		// The class identifier matches without regard to case, "a5.db2" against "A5.DB2". The
		// version "9\\..*" acts as a regular expression, so 9.4 matches and 10.1 does not.
		assertTrue(v9.isPropertiesFor(server(false, "a5.db2", "9.4")));
		assertFalse(v9.isPropertiesFor(server(false, "A5.DB2", "10.1")));
		assertFalse(v9.isPropertiesFor(server(false, "A5.ORA", "9.4")));
		// An unresolved server is rejected even though its class and version fit.
		assertFalse(v9.isPropertiesFor(server(true, "A5.DB2", "9.4")));
		// "*" accepts a server with no version at all, and a server whose version is "*" is
		// accepted by a plain "8". A plain "8" still rejects "8.1".
		assertTrue(new ServerIdentification("A5.DB2", "*").isPropertiesFor(server(false, "A5.DB2", null)));
		assertTrue(new ServerIdentification("A5.DB2", "8").isPropertiesFor(server(false, "A5.DB2", "*")));
		assertFalse(new ServerIdentification("A5.DB2", "8").isPropertiesFor(server(false, "A5.DB2", "8.1")));
	}

	@Test
	void plainVersionMatchesTheSameVersion() throws Exception {
		assertTrue(new ServerIdentification("A5.DB2", "9.4").isPropertiesFor(server(false, "A5.DB2", "9.4")));
	}
}
