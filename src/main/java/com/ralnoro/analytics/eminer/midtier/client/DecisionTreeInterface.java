/*
 * Declares a decision tree session. initService and init set it up, and most editing methods take
 * an int node id and return the resulting TreeModelDTO. Trees are saved and loaded by location,
 * and dispose and close tear the session down. Every method except initService throws
 * DecisionTreeExceptionHolder on failure.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.common.DecisionTreeStatus;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.DoubleArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.IntegerArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.StringArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TreeModelDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TreePropertiesDTO;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.DecisionTreePath;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

public interface DecisionTreeInterface {

    /**
     * This is the only method here that declares no checked exception; it takes just the
     * prediction node id and returns nothing.
     */
    void initService(final String predictionNodeId);
    
    DecisionTreeStatus init(final DecisionTreePath decisionTreePath) throws DecisionTreeExceptionHolder;

    TreePropertiesDTO getTreePropertiesDTO()
	    throws DecisionTreeExceptionHolder;

    void setTreePropertiesDTO(
	    final TreePropertiesDTO treePropertiesDTO)
	    throws DecisionTreeExceptionHolder;

    TreeModelDTO getTreeModelDTO()
	    throws DecisionTreeExceptionHolder;

    void setTreeModelDTO(final TreeModelDTO treeModelDTO)
	    throws DecisionTreeExceptionHolder;

    /**
     * loadTree and saveTree name a tree by a location path string, and saveTree also records a
     * description.
     */
    TreeModelDTO loadTree(
	    final String sasLocationPath)
	    throws DecisionTreeExceptionHolder;

    void restart() throws DecisionTreeExceptionHolder;

    void dispose() throws DecisionTreeExceptionHolder;

    void close() throws DecisionTreeExceptionHolder;

    void saveTree(final String sasLocationPath,
	    final String description)
	    throws DecisionTreeExceptionHolder;

    /**
     * saveSubtree takes no node id, so which subtree it saves depends on state held by the
     * implementation.
     */
    TreeModelDTO saveSubtree()
	    throws DecisionTreeExceptionHolder;

    TreeModelDTO train(final int nodeId)
	    throws DecisionTreeExceptionHolder;

    TreeModelDTO splitWithVariable(final int nodeId,
	    final String splitVariableName)
	    throws DecisionTreeExceptionHolder;

    /**
     * The rule comes in as three separate lists: operator indexes, numeric constants and string
     * constant values.
     */
    TreeModelDTO splitWithRule(final int nodeId,
	    final String splitVariable,
	    final IntegerArrayList operatorIndexes,
	    final DoubleArrayList constants,
	    final StringArrayList constantValues)
	    throws DecisionTreeExceptionHolder;

    TreeModelDTO copyDescendants(final int nodeId)
	    throws DecisionTreeExceptionHolder;

    /**
     * pasteDescendants receives only a target node id, so what it pastes must be held by the
     * implementation between calls.
     */
    TreeModelDTO pasteDescendants(final int nodeId)
	    throws DecisionTreeExceptionHolder;

    TreeModelDTO prune(final int nodeId)
	    throws DecisionTreeExceptionHolder;

    TreeModelDTO subtreeSequence(final int nodeId)
	    throws DecisionTreeExceptionHolder;

    StringArrayList getCharacterVariableValues(final int nodeId,
	    final String variableName)
	    throws DecisionTreeExceptionHolder;

    TreeModelDTO useTarget(final int nodeId,
	    final String targetName)
	    throws DecisionTreeExceptionHolder;

    /**
     * Unlike loadTree, the saved tree is named by a library reference and a member name, and is
     * attached under a parent node at a branch number.
     */
    TreeModelDTO pasteSavedTree(
	    final String sasLocationLibref,
	    final String sasLocationName,
	    final String description,
	    final int parentNodeId, final int branchNumber)
	    throws DecisionTreeExceptionHolder;

    boolean isLeafNode(final int nodeId)
	    throws DecisionTreeExceptionHolder;

    /**
     * The log and output come back as LinesResponseType from the workspace client types.
     */
    LinesResponseType getSASLog()
	throws DecisionTreeExceptionHolder;

    LinesResponseType getSASOutput()
	    throws DecisionTreeExceptionHolder;

}
