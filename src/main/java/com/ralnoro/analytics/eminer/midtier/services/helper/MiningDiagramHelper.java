package com.ralnoro.analytics.eminer.midtier.services.helper;

import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

import java.util.List;

/**
 * Helpers for the SAS code that the mid tier submits for a diagram.
 */
public class MiningDiagramHelper {

	/**
	 * The value as the text of a macro parameter: %str(...), with a % put before each %, (, ),
	 * ' and ", so blanks, commas, semicolons, quotes and parentheses stay part of the value, while
	 * macro references (&x) in it still resolve.
	 */
	public static String macroEncodedString(String value) {
		return macroEncodedString(value, false);
	}

	/**
	 * As macroEncodedString(value), but with noResolve the value is wrapped in %nrstr(...), so an
	 * & or % of a path or a name is kept as written instead of being resolved. A null value gives
	 * an empty parameter.
	 */
	public static String macroEncodedString(String value, boolean noResolve) {
		StringBuilder sb = new StringBuilder(noResolve ? "%nrstr(" : "%str(");
		if (value != null) {
			for (int i = 0; i < value.length(); i++) {
				char c = value.charAt(i);
				if (c == '%' || c == '(' || c == ')' || c == '\'' || c == '"') {
					sb.append('%');
				}
				sb.append(c);
			}
		}
		return sb.append(')').toString();
	}

	/** The work file the arguments of a node request are written to before it is submitted. */
	public static final String DIAGRAM_REQUEST_ARGS_FILENAME = "DiagramDoRequestArgs.xml";
	/** The work file the answer of a node request is read from. */
	public static final String DIAGRAM_REQUEST_RESPONSE_FILENAME = "DiagramDoRequestResponse.xml";

	/**
	 * The code that sends the request actionName to the node of the diagram: the diagram macro
	 * is loaded, then %em_diagram(action=doRequest, ...) is called; its arguments, when given, are
	 * read from the args work file, its answer is written to the response work file.
	 */
	public static SubmitLinesType doRequest(String actionName, MiningDiagramPath diagramPath, String nodeName, String args) {
		SubmitLinesType submitLines = new SubmitLinesType();
		submitLines.getSourceLine().add("filename _emdiag catalog 'sashelp.emwip.em_diagram.source'; ");
		submitLines.getSourceLine().add("%inc _emdiag; ");
		submitLines.getSourceLine().add("filename _emdiag; ");
		submitLines.getSourceLine().add("%em_diagram(action=doRequest,");
		submitLines.getSourceLine().add("projpath=" + macroEncodedString(diagramPath.getProjectPath(), true) + ",");
		submitLines.getSourceLine().add("projname=" + macroEncodedString(diagramPath.getProjectName(), true) + ",");
		submitLines.getSourceLine().add("dgmId=" + macroEncodedString(diagramPath.getId()) + ",");
		submitLines.getSourceLine().add("sessionid=" + macroEncodedString(diagramPath.getSessionId()) + ",");
		submitLines.getSourceLine().add("nodeId=" + macroEncodedString(nodeName) + ",");
		submitLines.getSourceLine().add("request=" + macroEncodedString(actionName) + ",");
		if (args != null) {
			submitLines.getSourceLine().add("requestfile=" + DIAGRAM_REQUEST_ARGS_FILENAME + ",");
		}
		submitLines.getSourceLine().add("outfile=" + DIAGRAM_REQUEST_RESPONSE_FILENAME);
		submitLines.getSourceLine().add(");");
		return submitLines;
	}

	/**
	 * Adds to the code the call that runs the diagram up to the node (the whole diagram without
	 * one): %em_diagram(action=run, ...) with the project, the diagram, the node, the key the run
	 * is known by, how it runs (SCALEUP: as a batch job), the URL its status events are sent to, the
	 * number of tasks run at once and the Java package of the node code. The diagram macro is loaded
	 * by the lines the code already holds.
	 */
	public static SubmitLinesType run(MiningDiagramPath diagramPath, String nodeId, String runKey, String mode,
			String statusUrl, String numTasks, String javaPackageName, SubmitLinesType sasCode) {
		List<String> lines = sasCode.getSourceLine();
		lines.add("%em_diagram(action=run,");
		lines.add("projpath=" + macroEncodedString(diagramPath.getProjectPath(), true) + ",");
		lines.add("projname=" + macroEncodedString(diagramPath.getProjectName(), true) + ",");
		lines.add("dgmId=" + macroEncodedString(diagramPath.getId()) + ",");
		lines.add("sessionid=" + macroEncodedString(diagramPath.getSessionId()) + ",");
		lines.add("nodeId=" + macroEncodedString(nodeId) + ",");
		lines.add("runkey=" + macroEncodedString(runKey) + ",");
		lines.add("mode=" + macroEncodedString(mode) + ",");
		lines.add("statusurl=" + macroEncodedString(statusUrl, true) + ",");
		lines.add("numtasks=" + macroEncodedString(numTasks) + ",");
		lines.add("javapackage=" + macroEncodedString(javaPackageName));
		lines.add(");");
		return sasCode;
	}
}
