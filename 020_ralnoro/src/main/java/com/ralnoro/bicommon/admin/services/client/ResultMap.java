package com.ralnoro.bicommon.admin.services.client;

public class ResultMap {
	private boolean sourceColumn;

	public boolean getSourceColumn() {
		return sourceColumn;
	}

}
