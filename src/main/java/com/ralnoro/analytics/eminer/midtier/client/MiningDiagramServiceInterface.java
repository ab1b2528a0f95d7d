/*
 * Declares the diagram-level calls a client makes on a mining project, each addressed by a
 * MiningDiagramPath: adding, deleting, renaming and describing a diagram, and getting a
 * MiningDiagramInterface handle for working inside one diagram. Every method reports failure
 * through the checked MiningDiagramExceptionHolder.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;

public interface MiningDiagramServiceInterface
{

	DiagramMetadata addDiagram(MiningDiagramPath miningDiagramPath)
		throws MiningDiagramExceptionHolder;


	EnterpriseMinerStatus deleteDiagram(MiningDiagramPath miningDiagramPath)
		throws MiningDiagramExceptionHolder;

	
//$---
//Rename the Mining Diagram.
//---
	void renameDiagram(MiningDiagramPath miningDiagramPath, String newName) 
			throws MiningDiagramExceptionHolder;

	/**
	 * The handle returned here is the type declared by MiningDiagramInterface, whose own init also
	 * takes a MiningDiagramPath.
	 */
	public MiningDiagramInterface initDiagram(
			MiningDiagramPath miningDiagramPath, 
			boolean createIfNotFound) 
		throws MiningDiagramExceptionHolder;
	
	public DiagramMetadata getDiagramInfo(
			MiningDiagramPath miningDiagramPath) 
		throws MiningDiagramExceptionHolder;


}
