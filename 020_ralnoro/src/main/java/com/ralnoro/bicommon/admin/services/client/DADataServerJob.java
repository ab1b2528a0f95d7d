package com.ralnoro.bicommon.admin.services.client;

public class DADataServerJob extends DAJob {
	private Object hpaOptions;
	private TargetTable targetTable;
	private SourceTable sourceTable;

	public Object getHpaOptions() {
		return hpaOptions;
	}

	public TargetTable getTargetTable() {
		return targetTable;
	}

	public SourceTable getSourceTable() {
		return sourceTable;
	}

}
