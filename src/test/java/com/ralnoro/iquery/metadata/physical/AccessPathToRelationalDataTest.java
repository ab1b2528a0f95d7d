/*
 * Checks that a path whose server is resolved but whose schema is unresolved reports exactly one
 * reason it cannot be used. The anonymous Server and Schema stub only the methods shown.
 */
package com.ralnoro.iquery.metadata.physical;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Why a path to relational data cannot be used in a query. */
class AccessPathToRelationalDataTest {

	@Test
	void unresolvedSchemaMakesThePathUnusable() {
		Server server = new Server() {
			public boolean isUnresolved() { return false; }
			public String getClassId() { return "A5.DB2"; }
			public String getVersion() { return "9.4"; }
		};
		Schema schema = new Schema() {
			public String getLabel() { return "SALES"; }
			public boolean isUnresolved() { return true; }
		};
		assertEquals(1, new AccessPathToRelationalData(server, schema).getReasonsUnusable().size());
	}
}
