package com.ralnoro.analytics.eminer.midtier.services.helper;

import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePath;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

import java.util.ArrayList;
import java.util.List;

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

	public static final String DATASOURCE_ACTION_GET_ALL = "getDataSources";
	public static final String DATASOURCE_ACTION_GET_INFO = "getDataSourceInfo";
	public static final String DATASOURCE_ACTION_REFRESH = "refresh";
	public static final String DATASOURCE_ACTION_DELETE = "delete";
	public static final String DATASOURCE_ACTION_RENAME = "rename";
	public static final String DATASOURCE_ACTION_COPY = "copy";
	public static final String DATASOURCE_ACTION_CREATE_SAMPLE = "createSample";
	public static final String DATASOURCE_ACTION_SET_PROPERTIES = "setProperties";
	/** The data sources file that the listing actions write. */
	public static final String DATASOURCE_OUTPUT_GET_ALL_FILENAME = "getDatasources.xml";
	/** The data sources file that rename and copy write. */
	public static final String DATASOURCE_OUTPUT_FILENAME = "outputDatasources.xml";
	/** The request file that names a new data source. */
	public static final String DATASOURCE_REQUEST_NEWNAME_FILENAME = "newDSName.xml";

	/** The request file's lines that name a new data source (and its description, where given). */
	public static List<String> getNewDataSourceNameXML(String name, String description) {
		List<String> lines = new ArrayList<String>();
		lines.add("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		lines.add("<_ROOT_>");
		lines.add("<DATASOURCE NAME=\"" + xmlValue(name) + "\""
				+ (description == null ? "" : " DESCRIPTION=\"" + xmlValue(description) + "\"") + "/>");
		lines.add("</_ROOT_>");
		return lines;
	}

	private static String xmlValue(String value) {
		return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public static void prepareSubmitGetDataSources(SubmitLinesType submitLines, MiningDataSourcePath dsPath) {
		addDataSourceAction(submitLines, dsPath, DATASOURCE_ACTION_GET_ALL, "outfile=" + DATASOURCE_OUTPUT_GET_ALL_FILENAME);
	}

	public static void prepareSubmitGetDataSourceInfo(SubmitLinesType submitLines, MiningDataSourcePath dsPath) {
		addDataSourceAction(submitLines, dsPath, DATASOURCE_ACTION_GET_INFO, "dsId=" + macroValue(dsPath.getId()),
				"outfile=" + DATASOURCE_OUTPUT_GET_ALL_FILENAME);
	}

	public static void prepareSubmitRefreshDataSource(SubmitLinesType submitLines, MiningDataSourcePath dsPath) {
		addDataSourceAction(submitLines, dsPath, DATASOURCE_ACTION_REFRESH, "dsId=" + macroValue(dsPath.getId()),
				"outfile=" + DATASOURCE_OUTPUT_GET_ALL_FILENAME);
	}

	public static void prepareSubmitDeleteDataSource(SubmitLinesType submitLines, MiningDataSourcePath dsPath) {
		addDataSourceAction(submitLines, dsPath, DATASOURCE_ACTION_DELETE, "dsId=" + macroValue(dsPath.getId()));
	}

	public static void prepareSubmitRenameDataSource(SubmitLinesType submitLines, MiningDataSourcePath dsPath, String newName) {
		addDataSourceAction(submitLines, dsPath, DATASOURCE_ACTION_RENAME, "dsId=" + macroValue(dsPath.getId()),
				"requestfile=" + DATASOURCE_REQUEST_NEWNAME_FILENAME, "outfile=" + DATASOURCE_OUTPUT_FILENAME);
	}

	public static void prepareSubmitCopyDataSource(SubmitLinesType submitLines, MiningDataSourcePath dsPath, String newName) {
		addDataSourceAction(submitLines, dsPath, DATASOURCE_ACTION_COPY, "dsId=" + macroValue(dsPath.getId()),
				"requestfile=" + DATASOURCE_REQUEST_NEWNAME_FILENAME, "outfile=" + DATASOURCE_OUTPUT_FILENAME);
	}

	public static void prepareSubmitCreateSampleDataSource(SubmitLinesType submitLines, MiningDataSourcePath dsPath) {
		addDataSourceAction(submitLines, dsPath, DATASOURCE_ACTION_CREATE_SAMPLE, "data=" + macroValue(dsPath.getData()),
				"requestfile=" + DATASOURCE_REQUEST_NEWNAME_FILENAME);
	}

	public static void prepareSubmitSetProperties(SubmitLinesType submitLines, MiningDataSourcePath dsPath, String role, String segment) {
		addDataSourceAction(submitLines, dsPath, DATASOURCE_ACTION_SET_PROPERTIES, "dsId=" + macroValue(dsPath.getId()),
				"role=" + macroValue(role), "segment=" + macroValue(segment));
	}

	/**
	 * One macro call: %em_datasource(action=..., projpath=..., projname=..., extra=...); each extra
	 * parameter is written as given, the project's path and name quoted for the macro.
	 */
	private static void addDataSourceAction(SubmitLinesType submitLines, MiningDataSourcePath dsPath, String action, String... extras) {
		addDataSourceLoadMacro(submitLines);
		List<String> lines = submitLines.getSourceLine();
		lines.add("%em_datasource(action=" + action + ",");
		lines.add("projpath=" + MiningDiagramHelper.macroEncodedString(dsPath.getProjectPath(), true) + ",");
		lines.add("projname=" + MiningDiagramHelper.macroEncodedString(dsPath.getProjectName(), true)
				+ (extras.length > 0 ? "," : ""));
		for (int i = 0; i < extras.length; i++) {
			lines.add(extras[i] + (i < extras.length - 1 ? "," : ""));
		}
		lines.add(");");
	}

	/** A macro parameter's value: %nrstr quoted, empty for null. */
	private static String macroValue(String value) {
		return value == null ? "" : MiningDiagramHelper.macroEncodedString(value, true);
	}
}
