/*
 * Declares the binning calls of the Flex endpoint. Every method takes the binning service
 * interface id as its first argument and can throw BinningServiceExceptionHolder. Some calls
 * return MacroVariables, some return a yes/no answer, and others read or write node results and
 * fine or coarse details for a selected variable.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.binning.NodeCoarseDetailsDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailsDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultsDTO;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;

/**
 * The calls that the Flex client makes on the endpoint BinningServiceInterfaceFlexEndpoint.
 */
public interface BinningServiceFlexInterface
{
	/**
	 * Neither init nor close returns anything; failures come back only as
	 * BinningServiceExceptionHolder.
	 */
	void init(final String binningServiceInterfaceId) throws BinningServiceExceptionHolder;

	void close(final String binningServiceInterfaceId) throws BinningServiceExceptionHolder;

	/**
	 * initNode, resetNode and saveSessionChanges each return a MacroVariables object.
	 */
	MacroVariables initNode(final String binningServiceInterfaceId) throws BinningServiceExceptionHolder;

	MacroVariables resetNode(final String binningServiceInterfaceId) throws BinningServiceExceptionHolder;

	boolean changesOccured(final String binningServiceInterfaceId) throws BinningServiceExceptionHolder;

	MacroVariables saveSessionChanges(final String binningServiceInterfaceId) throws BinningServiceExceptionHolder;

	boolean checkEMTrain(final String binningServiceInterfaceId) throws BinningServiceExceptionHolder;

	/**
	 * sortOrder is an int that is passed on unchanged; its values are not defined here.
	 */
	NodeResultsDTO getBinningResults(final String binningServiceInterfaceId, final int sortOrder) throws BinningServiceExceptionHolder;

	/**
	 * Sends back the edited node results together with a new role given as an int.
	 */
	void updateBinningResults(final String binningServiceInterfaceId, final NodeResultsDTO nodeResultsDTO, final int newRole) throws BinningServiceExceptionHolder;

	/**
	 * The fine details of the variable named by selectedVar, in the given sort order.
	 */
	NodeFineDetailsDTO getBinningFineDetails(final String binningServiceInterfaceId, final String selectedVar, final int sortOrder) throws BinningServiceExceptionHolder;

	NodeCoarseDetailsDTO getBinningCoarseDetails(final String binningServiceInterfaceId, final String selectedVar) throws BinningServiceExceptionHolder;

	void updateBinningCoarseDetails(final String binningServiceInterfaceId, final NodeCoarseDetailsDTO nodeCoarseDetailsDTO) throws BinningServiceExceptionHolder;

	void updateWhereVariable(final String binningServiceInterfaceId, final String selectedVar) throws BinningServiceExceptionHolder;

	/**
	 * moveToNewGroup, moveToGroup, assignToGroup and mergeBins take the current fine details and
	 * the selected variable, and return a NodeFineDetailsDTO; the three group calls also take a
	 * target group number.
	 */
	NodeFineDetailsDTO moveToNewGroup(final String binningServiceInterfaceId, final NodeFineDetailsDTO nodeFineDetailsDTO, final String selectedVar, final int toGroup) throws BinningServiceExceptionHolder;

	NodeFineDetailsDTO moveToGroup(final String binningServiceInterfaceId, final NodeFineDetailsDTO nodeFineDetailsDTO, final String selectedVar, final int toGroup) throws BinningServiceExceptionHolder;

	NodeFineDetailsDTO assignToGroup(final String binningServiceInterfaceId, final NodeFineDetailsDTO nodeFineDetailsDTO, final String selectedVar, final int toGroup) throws BinningServiceExceptionHolder;

	NodeFineDetailsDTO mergeBins(final String binningServiceInterfaceId, final NodeFineDetailsDTO nodeFineDetailsDTO, final String selectedVar) throws BinningServiceExceptionHolder;

	/**
	 * Unlike the calls above, it takes a single NodeFineDetailDTO and a double cutoff, and returns
	 * the full fine details.
	 */
	NodeFineDetailsDTO splitBin(final String binningServiceInterfaceId, final NodeFineDetailDTO nodeFineDetailDTO, final String selectedVar, final double newCutoff) throws BinningServiceExceptionHolder;
}
