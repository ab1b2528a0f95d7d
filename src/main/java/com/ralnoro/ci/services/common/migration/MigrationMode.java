package com.ralnoro.ci.services.common.migration;

/** How a migration runs: as a test (nothing saved) and whether objects already migrated are done again. */
public class MigrationMode {
	private final boolean test;
	private final boolean force;

	MigrationMode(boolean test, boolean force) {
		this.test = test;
		this.force = force;
	}

	public String toString() {
		return (test ? "test" : "run") + (force ? ",force" : "");
	}
}
