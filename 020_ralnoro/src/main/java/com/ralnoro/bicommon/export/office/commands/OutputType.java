package com.ralnoro.bicommon.export.office.commands;

public enum OutputType {
	XLSX;
	private Object characterSet;

	public Object getCharacterSet() {
		return characterSet;
	}

}
