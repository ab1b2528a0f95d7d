package com.ralnoro.analytics.eminer.midtier.services.helper;

import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

/** Prepares the SAS code that sets up a session for a project's tools. */
public class MiningSessionHelper {

	public static final String PROJECT_ACTION_INIT_EM = "initEM";

	/**
	 * Loads the project macro and sets up the mining environment of the project (its libraries
	 * and macros) in the session: %em_project(action=initEM, projpath=..., projname=...).
	 */
	public static void prepareSubmitInitEM(SubmitLinesType submitLines, String projectPath, String projectName) {
		submitLines.getSourceLine().add("filename _emproj catalog 'sashelp.emwip.em_project.source'; ");
		submitLines.getSourceLine().add("%inc _emproj; ");
		submitLines.getSourceLine().add("filename _emproj; ");
		submitLines.getSourceLine().add("%em_project(action=" + PROJECT_ACTION_INIT_EM + ",");
		submitLines.getSourceLine().add("projpath=" + MiningDiagramHelper.macroEncodedString(projectPath, true) + ",");
		submitLines.getSourceLine().add("projname=" + MiningDiagramHelper.macroEncodedString(projectName, true));
		submitLines.getSourceLine().add(");");
	}
}
