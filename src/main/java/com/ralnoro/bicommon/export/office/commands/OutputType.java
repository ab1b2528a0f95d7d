/*
 * The workbook formats the export commands can produce; only XLSX is declared.
 */
package com.ralnoro.bicommon.export.office.commands;

public enum OutputType {
	XLSX;
	private String characterSet;

	public String getCharacterSet() {
		return characterSet;
	}

}
