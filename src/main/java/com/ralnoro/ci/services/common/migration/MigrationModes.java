package com.ralnoro.ci.services.common.migration;

public class MigrationModes {
	/** The mode of a migration run in test mode or not, forced or not. */
	public static MigrationMode create(boolean test, boolean force) {
		return new MigrationMode(test, force);
	}
}
