/*
 * A job that adds storage options and one target and one source table to the job fields it
 * inherits. The three fields have getters here but no setters.
 */
package com.ralnoro.bicommon.admin.services.client;

public class DADataServerJob extends DAJob {
	private StorageOptions hpaOptions;
	private TargetTable targetTable;
	private SourceTable sourceTable;

	public StorageOptions getHpaOptions() {
		return hpaOptions;
	}

	public TargetTable getTargetTable() {
		return targetTable;
	}

	public SourceTable getSourceTable() {
		return sourceTable;
	}

}
