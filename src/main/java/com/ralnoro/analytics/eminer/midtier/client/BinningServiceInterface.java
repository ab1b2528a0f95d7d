/*
 * Declares a binning service: starting and ending it, initialising, resetting and saving a node,
 * reading and updating results and bin details, and regrouping bins. Every method reports failure
 * by throwing BinningServiceExceptionHolder, whose getter gives the typed BinningServiceException
 * when one was supplied.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.binning.NodeCoarseDetailsDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailsDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultsDTO;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;

public interface BinningServiceInterface {

    /**
     * Neither init nor close takes or returns anything, so whatever they start or end is held
     * inside the implementation.
     */
    public abstract void init() throws BinningServiceExceptionHolder;

    public abstract void close() throws BinningServiceExceptionHolder;

    /**
     * initNode, resetNode and saveSessionChanges each hand back their result as MacroVariables.
     */
    public abstract MacroVariables initNode() throws BinningServiceExceptionHolder;

    public abstract MacroVariables resetNode() throws BinningServiceExceptionHolder;

    public abstract boolean changesOccured() throws BinningServiceExceptionHolder;

    public abstract MacroVariables saveSessionChanges() throws BinningServiceExceptionHolder;

    public abstract boolean checkEMTrain() throws BinningServiceExceptionHolder;

    /**
     * getBinningResults and updateBinningResults both address a node by the same int index.
     */
    public abstract NodeResultsDTO getBinningResults(int nodeIndex)
            throws BinningServiceExceptionHolder;

    public abstract void updateBinningResults(
            NodeResultsDTO nodeResults, int nodeIndex)
            throws BinningServiceExceptionHolder;

    public abstract NodeFineDetailsDTO getBinningFineDetails(String name,
            int nodeIndex) throws BinningServiceExceptionHolder;

    /**
     * Unlike getBinningFineDetails, the coarse lookup takes only a name and no node index.
     */
    public abstract NodeCoarseDetailsDTO getBinningCoarseDetails(String name)
            throws BinningServiceExceptionHolder;

    public abstract void updateBinningCoarseDetails(
            NodeCoarseDetailsDTO nodeCoarseDetailsDTO)
            throws BinningServiceExceptionHolder;

    public abstract void updateWhereVariable(String newWhereVariable)
            throws BinningServiceExceptionHolder;

    /**
     * The regrouping methods return a NodeFineDetailsDTO, so the caller gets the resulting details
     * back as a value.
     */
    public abstract NodeFineDetailsDTO moveToNewGroup(
            NodeFineDetailsDTO details, String newGroup, int index)
            throws BinningServiceExceptionHolder;

    public abstract NodeFineDetailsDTO moveToGroup(NodeFineDetailsDTO details,
            String existingGroup, int index) throws BinningServiceExceptionHolder;

    public abstract NodeFineDetailsDTO assignToGroup(NodeFineDetailsDTO details,
            String existingGroup, int index) throws BinningServiceExceptionHolder;

    public abstract NodeFineDetailsDTO mergeBins(NodeFineDetailsDTO details,
            String existingGroup) throws BinningServiceExceptionHolder;

    /**
     * splitBin differs from the other regrouping methods: it takes a single NodeFineDetailDTO and
     * a double index, not the list DTO and an int.
     */
    public abstract NodeFineDetailsDTO splitBin(NodeFineDetailDTO details,
            String existingGroup, double index) throws BinningServiceExceptionHolder;

}
