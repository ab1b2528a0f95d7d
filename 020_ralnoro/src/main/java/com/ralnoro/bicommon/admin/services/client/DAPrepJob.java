package com.ralnoro.bicommon.admin.services.client;

public class DAPrepJob extends DAJob {
	private Object hpaOptions;
	private DAQuery query;
	private boolean addToHDFS;
	private TargetTable targetTable;

	public Object getHpaOptions() {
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
