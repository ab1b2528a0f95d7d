/*
 * Builds the macro source lines that drive project and diagram operations, appending them to a
 * SubmitLinesType's source-line list for later submission. Each prepare method appends three lines
 * that load a macro definition from a catalog entry, then one macro call split across several
 * lines, one parameter per line. Shared private builders write the action name, project path and
 * project name, then add action-specific parameters chosen by comparing the action string with the
 * constants declared here. Nothing is submitted here; callers own the SubmitLinesType and the
 * order of its lines.
 */
package com.ralnoro.analytics.eminer.midtier.services.helper;

import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.svcs.workspace.client.types.LanguageServiceEventsProfileType;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

public class MiningProjectHelper {

	//-- Macro Actions

	public static final String PROJECT_ACTION_CREATE	= "create";
	public static final String PROJECT_ACTION_DELETE	= "delete";
	public static final String PROJECT_ACTION_EXIST		= "exist";
	/**
	 * Used by addEnterpriseMinerAction, which appends outfile=projectServerInfo.xml only when the
	 * action equals this value.
	 */
	public static final String PROJECT_ACTION_SERVERINFO= "getServerInfo";
	/**
	 * In addProjectAction, GETPROPERTIES calls are given outfile=getProperties.xml and
	 * SETPROPERTIES calls requestFile=projectProperties.xml, exactly as the constants are
	 * referenced there.
	 */
	public static final String PROJECT_ACTION_GET_PROJECT_MACRO_VARS="GETPROPERTIES";
	public static final String PROJECT_REQUEST_PROJECT_MACRO_VARS_FILENAME="getProperties.xml";
	public static final String PROJECT_ACTION_SET_PROJECT_MACRO_VARS="SETPROPERTIES";
	public static final String PROJECT_OUTPUT_PROJECT_MACRO_VARS_FILENAME="projectProperties.xml";
	
	public static final String PROJECT_ACTION_TEXTFILE="getTextFile";
	
	/**
	 * Matched case-insensitively in addProjectAction, while the other actions are matched with
	 * equals.
	 */
	public static final String PROJECT_ACTION_IMPORTDIAGRAM="importdiagram";
	
	public static final String PROJECT_OUTPUT_DIAGRAMINFO_COLUMN_DGMID = "DGMID";
	public static final String PROJECT_OUTPUT_SERVERINFO_FILENAME 		= "projectServerInfo.xml";
	public static final String PROJECT_OUTPUT_SERVERINFO_COLUMN_NAME 	= "NAME";
	public static final String PROJECT_OUTPUT_SERVERINFO_COLUMN_KEY 	= "KEY";
	public static final String PROJECT_OUTPUT_SERVERINFO_COLUMN_VALUE 	= "VALUE";

	public static final String PROJECT_ACTION_ADD_DIAGRAM 			= "adddiagram";
	public static final String PROJECT_ACTION_DELETE_DIAGRAM 		= "deletediagram";
	public static final String PROJECT_ACTION_RENAME_DIAGRAM 		= "renamediagram";
	public static final String PROJECT_ACTION_GET_ALL 				= "getDiagrams";
	public static final String PROJECT_ACTION_GET_DIAGRAM_INFO 		= "getDiagramInfo";
	public static final String PROJECT_ACTION_GET_DATASOURCES 		= "getDataSources";
	
	

	//-- Diagram Action
	public static final String DIAGRAM_ACTION_OPEN  					= "open";
	public static final String DIAGRAM_ACTION_CLOSE  					= "close";
	/**
	 * Same file name as DIAGRAM_OUTPUT_DIAGRAMINFO_FILENAME; getDiagrams calls write this constant
	 * and getDiagramInfo calls write the other.
	 */
	public static final String PROJECT_OUTPUT_DIAGRAMINFO_FILENAME 		= "diagramInfo.xml";
	public static final String DIAGRAM_OUTPUT_DIAGRAMINFO_FILENAME		= "diagramInfo.xml";
	
	public static final String PROJECT_OUTPUT_ADD_DIAGRAM_FILENAME 		= "addDiagram.xml";
	public static final String PROJECT_REQUEST_IMPORT_DIAGRAM_FILENAME 		= "importDiagram.xml";
	public static final String PROJECT_OUTPUT_IMPORT_DIAGRAM_FILENAME = "importDiagramOutput.xml";
	//-- Variable Editor
	public static String PROJECT_ACTION_OPENVARIABLEEDITOR = "%%em_variableeditor(action=OPEN, datasourceid=%s, type=DATASOURCE, outfile=%s);";
	public static String PROJECT_ACTION_OPENVARIABLEEDITOR_OUTFILE = "ProjectOpenVariableEditorResponse.xml";
	/**
	 * Takes three %s values in order: data source id, column metadata table, transaction metadata
	 * table.
	 */
	public static String PROJECT_ACTION_CLOSEVARIABLEEDITOR = "%%em_variableeditor(action=CLOSE, datasourceid=%s, columnmeta=%s, transactionmeta=%s, type=DATASOURCE);";

	/**
	 * 
	 * @return the event profile that can be used when create a project
	 */
	public final static LanguageServiceEventsProfileType getLanguageServiceEventsProfileType() {
		// Language events are turned on and language log events off; a new profile object is built
		// on each call.
		LanguageServiceEventsProfileType eventsProfile = new LanguageServiceEventsProfileType();
		eventsProfile.setListeningForLanguageEvents(true);
		eventsProfile.setListeningForLanguageLogEvents(false);
		return eventsProfile;
	}

	/**
	 * Appends the project-load lines and then the %em_project(action=create,...) call; every
	 * prepare method except prepareSubmitOpenVariableEditor keeps this load-then-call order.
	 */
	public static void prepareSubmitCreateProject(SubmitLinesType submitLines, MiningProjectPath projectPath) {
		addProjectLoadMacro(submitLines);
		addProjectAction(submitLines, projectPath, PROJECT_ACTION_CREATE);
	}
	public static void prepareSubmitDeleteProject(SubmitLinesType submitLines, MiningProjectPath projectPath) {
		addProjectLoadMacro(submitLines);
		addProjectAction(submitLines, projectPath, PROJECT_ACTION_DELETE);
	}

	/**
	 * Appends a GETPROPERTIES call whose extra parameter is the outfile name set in
	 * addProjectAction.
	 */
	public static void getProjectProperties(SubmitLinesType submitLines, MiningProjectPath projectPath) {
		addProjectLoadMacro(submitLines);
		addProjectAction(submitLines, projectPath, PROJECT_ACTION_GET_PROJECT_MACRO_VARS);
	}
	
	public static void setProjectProperties(SubmitLinesType submitLines, MiningProjectPath projectPath, Properties properties) {
		addProjectLoadMacro(submitLines);
		addProjectAction(submitLines, projectPath, PROJECT_ACTION_SET_PROJECT_MACRO_VARS);
	}
	
	
	public static void prepareSubmitIsExistProject(SubmitLinesType submitLines, MiningProjectPath projectPath) {
		addProjectLoadMacro(submitLines);
		addProjectAction(submitLines, projectPath, PROJECT_ACTION_EXIST);
	}

	/**
	 * The diagram name to import comes from projectPath.getId(), written as dgmName between the
	 * fixed request and output file names.
	 */
	public static void prepareSubmitImportDiagram(SubmitLinesType submitLines, MiningProjectPath projectPath) {
		addProjectLoadMacro(submitLines);
		addProjectAction(submitLines, projectPath, PROJECT_ACTION_IMPORTDIAGRAM);
	}

	public static void prepareSubmitAddDiagram(SubmitLinesType submitLines, MiningDiagramPath miningDiagramPath) {
		addProjectLoadMacro(submitLines);
		addProjectAction(submitLines, miningDiagramPath, PROJECT_ACTION_ADD_DIAGRAM);
	}

	/**
	 * Uses the four-argument builder, so the new name comes from newDiagramName rather than the
	 * path's own name, and the id key is written as dgmid.
	 */
	public static void prepareSubmitRenameDiagram(SubmitLinesType submitLines, MiningDiagramPath miningDiagramPath, String newDiagramName) {
		addProjectLoadMacro(submitLines);
		addProjectAction(submitLines, miningDiagramPath, newDiagramName, PROJECT_ACTION_RENAME_DIAGRAM);
	}

	public static void prepareSubmitDeleteDiagram(SubmitLinesType submitLines, MiningDiagramPath miningDiagramPath) {
		addProjectLoadMacro(submitLines);
		addProjectAction(submitLines, miningDiagramPath, PROJECT_ACTION_DELETE_DIAGRAM);
	}


	/**
	 * Loads the diagram macro instead of the project macro and emits %em_diagram(action=open,...)
	 * with the diagram id and session id.
	 */
	public static void prepareSubmitOpenDiagram(SubmitLinesType submitLines, MiningDiagramPath miningDiagramPath) {
		addDiagramLoadMacro(submitLines);
		addDiagramAction(submitLines, miningDiagramPath, DIAGRAM_ACTION_OPEN);
	}
	
	/**
	 * Builds the addnode call inline with a trailing comma on every parameter but tooltype; x and
	 * y are written as plain integers, so x=120 and y=40 give the lines x=120, and y=40,. Values
	 * other than the two paths go through macroValue, so a null component is written as the
	 * encoded text null.
	 */
	public static void prepareSubmitAddNodeToDiagram(SubmitLinesType submitLines, MiningDiagramPath diagramPath, String componentName, int x, int y, String toolPrefix, String toolType) {
		addDiagramLoadMacro(submitLines);
		submitLines.getSourceLine().add("%em_diagram(action=addnode,");
		submitLines.getSourceLine().add("projpath="+ MiningDiagramHelper.macroEncodedString(diagramPath.getProjectPath(), true) + ",");
		submitLines.getSourceLine().add("projname="+ MiningDiagramHelper.macroEncodedString(diagramPath.getProjectName(), true) + ",");
		submitLines.getSourceLine().add("dgmId="+ macroValue(diagramPath.getId())+ ",");
		submitLines.getSourceLine().add("sessionid="+ macroValue(diagramPath.getSessionId())+ ",");
		submitLines.getSourceLine().add("component="+ macroValue(componentName)+ ",");
		submitLines.getSourceLine().add("x="+ Integer.toString(x)+ ",");
		submitLines.getSourceLine().add("y="+ Integer.toString(y)+ ",");
		submitLines.getSourceLine().add("toolprefix="+ macroValue(toolPrefix) + ",");
		submitLines.getSourceLine().add("tooltype="+ macroValue(toolType));
		submitLines.getSourceLine().add(");");
	}

	public static void prepareSubmitCloseDiagram(SubmitLinesType submitLines, MiningDiagramPath miningDiagramPath) {
		addDiagramLoadMacro(submitLines);
		addDiagramAction(submitLines, miningDiagramPath, DIAGRAM_ACTION_CLOSE);
	}


	/**
	 * Server info needs no project, so the lines are just %em_project(action=getServerInfo, then
	 * outfile=projectServerInfo.xml, then );.
	 */
	public static void prepareSubmitGetServerInfo(SubmitLinesType submitLines) {
		addProjectLoadMacro(submitLines);
		addEnterpriseMinerAction(submitLines, PROJECT_ACTION_SERVERINFO);
	}

	public static void prepareSubmitGetDiagrams(SubmitLinesType submitLines,	MiningProjectPath projectPath) {
		addProjectLoadMacro(submitLines);
		addProjectAction(submitLines, projectPath, PROJECT_ACTION_GET_ALL);
	}

	public static void prepareSubmitGetDiagramInfo(SubmitLinesType submitLines,	MiningDiagramPath diagramPath) {
		addProjectLoadMacro(submitLines);
		addProjectAction(submitLines, diagramPath, PROJECT_ACTION_GET_DIAGRAM_INFO);
	}
	
	/**
	 * Concatenates server path, separator and name with no normalisation; server path /data,
	 * separator / and name proj1 give /data/proj1.
	 */
	public static String getProjectPathForMetadata(MiningProjectPath projectPath) {
		String path = projectPath.getServerPath() + projectPath.getSeparator() + projectPath.getName();
		return path;
	}
	
	/**
	 * Adds the line that opens the variable editor for a data source.
	 * @param submitLines
	 * @param datasourceName
	 */
	public static void prepareSubmitOpenVariableEditor(SubmitLinesType submitLines, String datasourceName) {
		// Appends a single formatted line with no load lines before it; the data source name goes
		// through macroEncodedString without the extra flag used for paths.
		submitLines.getSourceLine().add(String.format(MiningProjectHelper.PROJECT_ACTION_OPENVARIABLEEDITOR, MiningDiagramHelper.macroEncodedString(datasourceName), PROJECT_ACTION_OPENVARIABLEEDITOR_OUTFILE));
	}
	
	
	/**
	 * Unlike the open variant this first appends the project-load lines; the table names go
	 * through macroValue and the data source name through macroEncodedString directly.
	 */
	public static void prepareSubmitCloseVariableEditor(SubmitLinesType submitLines, String datasourceName, String columnMetadataTable, String transactionMetadataTable) {
		addProjectLoadMacro(submitLines);
		// sample: %em_variableeditor(action=CLOSE, datasourceid=OBREG98L,columnmeta=ME_WORK.z0'00191d40411',transactionmeta=ME_WORK.z0'11911d40511', type=DATASOURCE);
		submitLines.getSourceLine().add(String.format(MiningProjectHelper.PROJECT_ACTION_CLOSEVARIABLEEDITOR, MiningDiagramHelper.macroEncodedString(datasourceName), macroValue(columnMetadataTable), macroValue(transactionMetadataTable)));
	}


//---------------------  UTIL PRIVATE METHODS

	private static void addProjectLoadMacro(SubmitLinesType submitLines) {
		// Assigns fileref _emproj to the catalog source entry, includes it, then clears the
		// fileref with a bare filename statement, so the three lines can be repeated by each
		// prepare call.
		submitLines.getSourceLine().add("filename _emproj catalog 'sashelp.emwip.em_project.source'; ");
		submitLines.getSourceLine().add("%inc _emproj; ");
		submitLines.getSourceLine().add("filename _emproj; ");
	}
	
	private static void addDiagramLoadMacro(SubmitLinesType submitLines) {
		// Same three-step pattern as addProjectLoadMacro, but for the diagram entry under fileref
		// _emdiag.
		submitLines.getSourceLine().add("filename _emdiag catalog 'sashelp.emwip.em_diagram.source'; ");
		submitLines.getSourceLine().add("%inc _emdiag; ");
		submitLines.getSourceLine().add("filename _emdiag; ");
	}
	
	private static String macroValue(Object value) {
		// String.valueOf turns null into the text null and numbers into their decimal form before
		// encoding, so ids of any type can be passed.
		return MiningDiagramHelper.macroEncodedString(String.valueOf(value));
	}
	
	/**
	 * Specific action with form : %em_project(action=xxxx);
	 * @param submitLines
	 * @param action
	 */
	private static void addEnterpriseMinerAction(SubmitLinesType submitLines, String action) {
		// The opening line ends with a comma; only getServerInfo adds a parameter after it, so any
		// other action leaves that comma just before the closing line.
		submitLines.getSourceLine().add("%em_project(action="+ action+ ",");

		if (PROJECT_ACTION_SERVERINFO.equals(action)) {
			submitLines.getSourceLine().add("outfile=" + PROJECT_OUTPUT_SERVERINFO_FILENAME);
		} 
		submitLines.getSourceLine().add(");");
	}
	
	
	
	
	
	
	/**
	 * PROJECT Action with the form: %em_project(action=xxxx, projpath=xxx, projname=xxxx);
	 * @param submitLines
	 * @param projectPath
	 * @param action
	 */
	private static void addProjectAction(SubmitLinesType submitLines, MiningProjectPath projectPath, String action) {
		// The projname line has no trailing comma, so each optional extra below starts with its
		// own leading comma; getDiagrams yields projname=..., then ,outfile=diagramInfo.xml, then
		// );.
		submitLines.getSourceLine().add("%em_project(action="+ action+ ",");
		submitLines.getSourceLine().add("projpath="+ MiningDiagramHelper.macroEncodedString(projectPath.getServerPath(), true) + ",");
		submitLines.getSourceLine().add("projname="+ MiningDiagramHelper.macroEncodedString(projectPath.getName(), true) );

		if (PROJECT_ACTION_SERVERINFO.equals(action)) {
			submitLines.getSourceLine().add(",output=" + PROJECT_OUTPUT_SERVERINFO_FILENAME);
		} else if (PROJECT_ACTION_GET_ALL.equals(action)) {
			submitLines.getSourceLine().add(",outfile=" + PROJECT_OUTPUT_DIAGRAMINFO_FILENAME);
		} else if (PROJECT_ACTION_IMPORTDIAGRAM.equalsIgnoreCase(action)) {
			//-- requestfile=importDiagram.xml, dgmName='ObReg', outfile=importDiagramOutput.xml
			submitLines.getSourceLine().add(",requestfile="+PROJECT_REQUEST_IMPORT_DIAGRAM_FILENAME);
			// The project path's id is written as the name of the diagram to import.
			submitLines.getSourceLine().add(",dgmName="+ MiningDiagramHelper.macroEncodedString(projectPath.getId(), true));
			submitLines.getSourceLine().add(",outfile="+ PROJECT_OUTPUT_IMPORT_DIAGRAM_FILENAME);
		} else if (PROJECT_ACTION_SET_PROJECT_MACRO_VARS.equals(action)){
			submitLines.getSourceLine().add(",requestFile=" + PROJECT_OUTPUT_PROJECT_MACRO_VARS_FILENAME);
		} else if (PROJECT_ACTION_GET_PROJECT_MACRO_VARS.equals(action)){
			submitLines.getSourceLine().add(",outfile=" + PROJECT_REQUEST_PROJECT_MACRO_VARS_FILENAME);
		}
		submitLines.getSourceLine().add(");");
	}
	

	/**
	 * Specific action with the form %em_project(action=xxxx, projpath=xxxx, projname=xxx, dgmId=.., dgmName=..);
	 * @param submitLines
	 * @param diagramPath
	 * @param action
	 */
	private static void addProjectAction(SubmitLinesType submitLines, MiningDiagramPath diagramPath, String action) {
		// Here projname ends with a comma, so each branch writes at least one more parameter and
		// leaves its last one without a comma; deletediagram ends with dgmId=<id> then );.
		submitLines.getSourceLine().add("%em_project(action="+ action+ ",");
		submitLines.getSourceLine().add("projpath="+ MiningDiagramHelper.macroEncodedString(diagramPath.getProjectPath(), true) + ",");
		submitLines.getSourceLine().add("projname="+ MiningDiagramHelper.macroEncodedString(diagramPath.getProjectName(), true) + ",");
		
		
		if (PROJECT_ACTION_ADD_DIAGRAM.equals(action)) {
			submitLines.getSourceLine().add("dgmName="+ MiningDiagramHelper.macroEncodedString(diagramPath.getName()) + ",");
			submitLines.getSourceLine().add("outfile="+ PROJECT_OUTPUT_ADD_DIAGRAM_FILENAME);
		} else if (PROJECT_ACTION_DELETE_DIAGRAM.equals(action)) {
			submitLines.getSourceLine().add("dgmId="+ macroValue(diagramPath.getId()));
		}  else if (PROJECT_ACTION_GET_DIAGRAM_INFO.equals(action)) {
			submitLines.getSourceLine().add("dgmId="+ macroValue(diagramPath.getId()) + ",");
			submitLines.getSourceLine().add("outfile="+ DIAGRAM_OUTPUT_DIAGRAMINFO_FILENAME);
		}  else if (PROJECT_ACTION_RENAME_DIAGRAM.equals(action)) {
			submitLines.getSourceLine().add("dgmId="+ macroValue(diagramPath.getId()) + ",");
			submitLines.getSourceLine().add("dgmName="+ MiningDiagramHelper.macroEncodedString(diagramPath.getName()));
		}
		else {
			// Any other action only prints a message; the call is still closed, directly after the
			// comma-terminated projname line.
			System.out.println("---- ERROR: cannot have the action for Diagram action : " + action);
		}
		
		submitLines.getSourceLine().add(");");
	}

	
	
	/**
	 * Specific action with the form %em_project(action=xxxx, projpath=xxxx, projname=xxx, dgmid=.., dgmName=..);
	 * @param submitLines
	 * @param diagramPath
	 * @param diagramName
	 * @param action
	 */
	private static void addProjectAction(SubmitLinesType submitLines, MiningDiagramPath diagramPath, String diagramName, String action) {
		// Only renamediagram is handled; the name written comes from the diagramName argument
		// rather than diagramPath.getName().
		submitLines.getSourceLine().add("%em_project(action="+ action+ ",");
		submitLines.getSourceLine().add("projpath="+ MiningDiagramHelper.macroEncodedString(diagramPath.getProjectPath(), true) + ",");
		submitLines.getSourceLine().add("projname="+ MiningDiagramHelper.macroEncodedString(diagramPath.getProjectName(), true) + ",");
				
		if (PROJECT_ACTION_RENAME_DIAGRAM.equals(action)) {
			submitLines.getSourceLine().add("dgmid="+ macroValue(diagramPath.getId()) + ",");
			submitLines.getSourceLine().add("dgmName="+ MiningDiagramHelper.macroEncodedString(diagramName));
		}
		else {
			System.out.println("---- ERROR: cannot have the action for Diagram action : " + action);
		}

		submitLines.getSourceLine().add(");");
	}
	
	
	
	
	/**
	 * Diagram Action with the form %em_diagram(action=xxxx, projpath=xxxx, projname=xxx,  dgmId=....,  sessionid=...
	 * @param submitLines
	 * @param diagramPath
	 * @param action
	 */
	private static void addDiagramAction(SubmitLinesType submitLines, MiningDiagramPath diagramPath, String action) {
		// Open and close write the same parameters, differing only in the action name: diagram id,
		// then session id with no trailing comma.
		submitLines.getSourceLine().add("%em_diagram(action="+ action+ ",");
		submitLines.getSourceLine().add("projpath="+ MiningDiagramHelper.macroEncodedString(diagramPath.getProjectPath(), true) + ",");
		submitLines.getSourceLine().add("projname="+ MiningDiagramHelper.macroEncodedString(diagramPath.getProjectName(), true) + ",");
		
		
		if (DIAGRAM_ACTION_OPEN.equals(action)) {
			submitLines.getSourceLine().add("dgmId="+ macroValue(diagramPath.getId()) + ",");
			submitLines.getSourceLine().add("sessionid="+ macroValue(diagramPath.getSessionId()));
		} else if (DIAGRAM_ACTION_CLOSE.equals(action)) {
			submitLines.getSourceLine().add("dgmId="+ macroValue(diagramPath.getId()) + ",");
			submitLines.getSourceLine().add("sessionid="+ macroValue(diagramPath.getSessionId()));
		}
		else {
			System.out.println("---- ERROR: cannot have the action for Diagram action : " + action);
		}
		
		submitLines.getSourceLine().add(");");
	}


}
