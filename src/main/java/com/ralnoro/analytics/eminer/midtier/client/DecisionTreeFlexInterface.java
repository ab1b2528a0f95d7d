/*
 * Declares the decision-tree session's calls, each taking the session's id string first. Edits
 * that name a node by its int id, such as train, splitWithVariable, splitWithRule, prune and the
 * copy and paste calls, return a TreeModelDTO, so the caller gets the tree back from the same
 * call. Every call except initService declares DecisionTreeExceptionHolder.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import com.ralnoro.analytics.eminer.midtier.client.common.DecisionTreeStatus;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.DoubleArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.IntegerArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.StringArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TreeModelDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TreePropertiesDTO;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.DecisionTreePath;

/**
 * The calls that the Flex client makes on the endpoint DecisionTreeInterfaceFlexEndpoint.
 */
public interface DecisionTreeFlexInterface
{
	/**
	 * Takes a workspace name rather than a DecisionTreePath, and is the one call here with no
	 * checked exception.
	 */
	void initService(String interfaceId, String workspaceName);

	/**
	 * Answers with a DecisionTreeStatus for the given DecisionTreePath rather than with a tree
	 * model.
	 */
	DecisionTreeStatus init(String interfaceId, DecisionTreePath decisionTreePath) throws DecisionTreeExceptionHolder;

	TreePropertiesDTO getTreePropertiesDTO(String interfaceId) throws DecisionTreeExceptionHolder;

	void setTreePropertiesDTO(String interfaceId, TreePropertiesDTO treePropertiesDTO) throws DecisionTreeExceptionHolder;

	TreeModelDTO getTreeModelDTO(String interfaceId) throws DecisionTreeExceptionHolder;

	void setTreeModelDTO(String interfaceId, TreeModelDTO treeModelDTO) throws DecisionTreeExceptionHolder;

	/**
	 * Takes only a data set name, while saveTree below takes a libref and a data set name.
	 */
	TreeModelDTO loadTree(String interfaceId, String treeDataset) throws DecisionTreeExceptionHolder;

	void restart(String interfaceId) throws DecisionTreeExceptionHolder;

	void dispose(String interfaceId) throws DecisionTreeExceptionHolder;

	void close(String interfaceId) throws DecisionTreeExceptionHolder;

	void saveTree(String interfaceId, String libref, String treeDataset) throws DecisionTreeExceptionHolder;

	TreeModelDTO saveSubtree(String interfaceId) throws DecisionTreeExceptionHolder;

	TreeModelDTO train(String interfaceId, int treeNodeID) throws DecisionTreeExceptionHolder;

	TreeModelDTO splitWithVariable(String interfaceId, int treeNodeID, String splitVariableName) throws DecisionTreeExceptionHolder;

	/**
	 * The rule arrives as three lists, integer modes, double cutoffs and string values, beside the
	 * split variable's name.
	 */
	TreeModelDTO splitWithRule(String interfaceId, int treeNodeID, String splitVariableName, IntegerArrayList modes, DoubleArrayList cutoffs, StringArrayList values) throws DecisionTreeExceptionHolder;

	TreeModelDTO copyDescendants(String interfaceId, int treeNodeID) throws DecisionTreeExceptionHolder;

	TreeModelDTO pasteDescendants(String interfaceId, int treeNodeID) throws DecisionTreeExceptionHolder;

	TreeModelDTO prune(String interfaceId, int treeNodeID) throws DecisionTreeExceptionHolder;

	/**
	 * Takes a count of terminal nodes instead of a node id.
	 */
	TreeModelDTO subtreeSequence(String interfaceId, int numberOfTerminalNodes) throws DecisionTreeExceptionHolder;

	StringArrayList getCharacterVariableValues(String interfaceId, int treeNodeID, String variableName) throws DecisionTreeExceptionHolder;

	TreeModelDTO useTarget(String interfaceId, int treeNodeID, String variableName) throws DecisionTreeExceptionHolder;

	/**
	 * Takes a libname statement, a libref and a data set, then the int node id and an int count of
	 * leaves.
	 */
	TreeModelDTO pasteSavedTree(String interfaceId, String cacheLibnameStatement, String libref, String dataSet, int treeNodeID, int numberOfLeaves) throws DecisionTreeExceptionHolder;

	boolean isLeafNode(String interfaceId, int treeNodeID) throws DecisionTreeExceptionHolder;

	/**
	 * The log and the output each come back as a LinesResponseType.
	 */
	LinesResponseType getSASLog(String interfaceId) throws DecisionTreeExceptionHolder;

	LinesResponseType getSASOutput(String interfaceId) throws DecisionTreeExceptionHolder;
}
