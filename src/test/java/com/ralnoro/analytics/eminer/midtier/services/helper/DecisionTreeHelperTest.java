/*
 * Checks two parts of the decision tree helper: finding a node by id anywhere in a TreeNodeDTO
 * tree, and the SAS lines it prepares to launch the new tree viewer. The parser that reads the
 * tree data set name from the viewer's XML output is checked with it.
 */
package com.ralnoro.analytics.eminer.midtier.services.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TreeNodeDTO;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.DecisionTreePath;
import com.ralnoro.analytics.eminer.midtier.services.xml.DecisionTreeLaunchNewTreeParser;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

import org.junit.jupiter.api.Test;

class DecisionTreeHelperTest {

	/**
	 * Builds a node with the given id and appends the children to its child list in the order
	 * given.
	 */
	private static TreeNodeDTO node(int id, TreeNodeDTO... children) {
		TreeNodeDTO n = new TreeNodeDTO();
		n.setNodeID(id);
		for (TreeNodeDTO c : children) {
			n.getChildren().add(c);
		}
		return n;
	}

	@Test
	void aNodeIsFoundByIdAnywhereInTheTree() {
		TreeNodeDTO leaf = node(5);
		TreeNodeDTO root = node(1, node(2, node(4)), node(3, leaf));

		// The search reaches a grandchild under the second child, returns the root for the root's
		// own id and gives null for an id that is not in the tree; assertSame shows the node
		// object itself comes back.
		assertSame(leaf, DecisionTreeHelper.findNodeByID(root, 5));
		assertSame(root, DecisionTreeHelper.findNodeByID(root, 1));
		assertNull(DecisionTreeHelper.findNodeByID(root, 9));
	}

	@Test
	void theLaunchNamesItsOutputFileAndTheTreeDataSetIsReadFromIt() throws Exception {
		DecisionTreePath path = new DecisionTreePath();
		path.setProjectPath("/srv/em");
		path.setProjectName("P1");
		path.setDiagramName("Churn");
		path.setNodeId("Tree");
		SubmitLinesType lines = new SubmitLinesType();

		DecisionTreeHelper.prepareSubmitLaunchNewTreeViewer(lines, path);

		// The macro call's first line is located first; the node id, wrapped in %nrstr, sits four
		// lines after it, and the output file name five lines after it.
		int call = lines.getSourceLine().indexOf("%em_diagram(action=launchNewTree,");
		assertEquals("nodeid=%nrstr(Tree),", lines.getSourceLine().get(call + 4));
		assertEquals("outfile=dtreeoutput.xml", lines.getSourceLine().get(call + 5));
		// The parser returns the TREEDS attribute of the TREE element as the tree data set name.
		assertEquals("EMWS1.TREE_BROWSETREE",
				new DecisionTreeLaunchNewTreeParser().parse(new StringBuffer("<DTREE><TREE TREEDS=\"EMWS1.TREE_BROWSETREE\"/></DTREE>")));
	}
}
