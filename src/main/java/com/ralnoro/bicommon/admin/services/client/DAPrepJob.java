/*
 * A job that adds storage options, a query, a target table and an add-to-HDFS flag to the
 * inherited job fields.
 */
package com.ralnoro.bicommon.admin.services.client;

public class DAPrepJob extends DAJob {
	private StorageOptions hpaOptions;
	private DAQuery query;
	private boolean addToHDFS;
	private TargetTable targetTable;

	public StorageOptions getHpaOptions() {
		return hpaOptions;
	}

	public DAQuery getQuery() {
		return query;
	}

	public boolean getAddToHDFS() {
		return addToHDFS;
	}

	public TargetTable getTargetTable() {
		return targetTable;
	}

}
