package com.ralnoro.analytics.eminer.midtier.services.helper;

import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

/** Prepares the SAS code that the data source actions submit. */
public class MiningDataSourceHelper {

	/**
	 * Loads the data source macros (%em_datasource, %em_variableeditor) in the same way the project
	 * and diagram macros are loaded: assign the fileref, include the source, clear the fileref.
	 */
	public static void addDataSourceLoadMacro(SubmitLinesType submitLines) {
		submitLines.getSourceLine().add("filename _emds catalog 'sashelp.emwip.em_datasource.source'; ");
		submitLines.getSourceLine().add("%inc _emds; ");
		submitLines.getSourceLine().add("filename _emds; ");
	}
}
