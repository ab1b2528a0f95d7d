package com.ralnoro.analytics.eminer.midtier.services.helper;

import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TreeNodeDTO;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.DecisionTreePath;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

/** Prepares the SAS code of the interactive decision tree and finds the nodes of its tree. */
public class DecisionTreeHelper {

	public static final String DIAGRAM_ACTION_INIT_SESSION = "initSession";
	public static final String DIAGRAM_ACTION_LAUNCH_NEW_TREE = "launchNewTree";
	/** The file in which the launch names the tree's data set. */
	public static final String DTREE_OUTPUT_FILENAME = "dtreeoutput.xml";

	/** Opens the decision tree node's session in its diagram. */
	public static void prepareSubmitInitSession(SubmitLinesType submitLines, DecisionTreePath dtreePath) {
		addDiagramAction(submitLines, dtreePath, DIAGRAM_ACTION_INIT_SESSION, null);
	}

	/** Launches the interactive tree of the node; the tree's data set is written to dtreeoutput.xml. */
	public static void prepareSubmitLaunchNewTreeViewer(SubmitLinesType submitLines, DecisionTreePath dtreePath) {
		addDiagramAction(submitLines, dtreePath, DIAGRAM_ACTION_LAUNCH_NEW_TREE, DTREE_OUTPUT_FILENAME);
	}

	private static void addDiagramAction(SubmitLinesType submitLines, DecisionTreePath dtreePath, String action, String outfile) {
		submitLines.getSourceLine().add("filename _emdgm catalog 'sashelp.emwip.em_diagram.source'; ");
		submitLines.getSourceLine().add("%inc _emdgm; ");
		submitLines.getSourceLine().add("filename _emdgm; ");
		submitLines.getSourceLine().add("%em_diagram(action=" + action + ",");
		submitLines.getSourceLine().add("projpath=" + MiningDiagramHelper.macroEncodedString(dtreePath.getProjectPath(), true) + ",");
		submitLines.getSourceLine().add("projname=" + MiningDiagramHelper.macroEncodedString(dtreePath.getProjectName(), true) + ",");
		submitLines.getSourceLine().add("dgmName=" + MiningDiagramHelper.macroEncodedString(dtreePath.getDiagramName(), true) + ",");
		submitLines.getSourceLine().add("nodeid=" + MiningDiagramHelper.macroEncodedString(dtreePath.getNodeId(), true)
				+ (outfile == null ? "" : ","));
		if (outfile != null) {
			submitLines.getSourceLine().add("outfile=" + outfile);
		}
		submitLines.getSourceLine().add(");");
	}

	/** The node of that id in the tree under the node (the node itself included), or null. */
	public static TreeNodeDTO findNodeByID(TreeNodeDTO node, int nodeID) {
		if (node == null) {
			return null;
		}
		if (node.getNodeID() != null && node.getNodeID().intValue() == nodeID) {
			return node;
		}
		for (TreeNodeDTO child : node.getChildren()) {
			TreeNodeDTO found = findNodeByID(child, nodeID);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
