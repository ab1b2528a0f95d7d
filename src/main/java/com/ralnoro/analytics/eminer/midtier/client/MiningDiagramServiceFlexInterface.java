/*
 * Declares diagram calls addressed by a MiningDiagramPath with no session id; initDiagram returns
 * a String, the type MiningDiagramFlexInterface takes as its session id. Every call declares
 * MiningDiagramExceptionHolder.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;

/**
 * The calls that the Flex client makes on the endpoint MiningDiagramServiceInterfaceFlexEndpoint.
 */
public interface MiningDiagramServiceFlexInterface
{
	/**
	 * addDiagram and getDiagramInfo both return DiagramMetadata.
	 */
	com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata addDiagram(MiningDiagramPath miningDiagramPath) throws MiningDiagramExceptionHolder;

	/**
	 * Returns an EnterpriseMinerStatus, while renameDiagram below returns nothing.
	 */
	com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus deleteDiagram(MiningDiagramPath miningDiagramPath) throws MiningDiagramExceptionHolder;

	void renameDiagram(MiningDiagramPath miningDiagramPath, String diagramName) throws MiningDiagramExceptionHolder;

	String initDiagram(MiningDiagramPath miningDiagramPath, boolean trueOrFalse) throws MiningDiagramExceptionHolder;

	com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata getDiagramInfo(MiningDiagramPath miningDiagramPath) throws MiningDiagramExceptionHolder;
}
