/*
 * Exposes mining diagram operations through a Flex-facing interface by forwarding each call to an
 * injected MiningDiagramServiceInterface. Most methods return the delegate's result unchanged and
 * let MiningDiagramExceptionHolder propagate. initDiagram works differently: it returns a stateful
 * service id read from StatefulServiceResultIdHolder after the delegate call. It also stores in
 * the session, keyed by that id, the cluster node URI that StickyRandomPolicy reports.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramServiceFlexInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;
import com.ralnoro.svcs.cluster.balance.StickyRandomPolicy;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceResultIdHolder;

public class MiningDiagramServiceInterfaceFlexEndpoint implements MiningDiagramServiceFlexInterface { 
	/**
	 * Must be set through setService before any method runs; every method dereferences it, so an
	 * unset field fails with NullPointerException.
	 */
	private MiningDiagramServiceInterface service;    
		
	public void setService(MiningDiagramServiceInterface service) {
		this.service = service;
	}
	public com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata addDiagram (MiningDiagramPath miningDiagramPath ) throws MiningDiagramExceptionHolder  {
		com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata retArg = service.addDiagram(miningDiagramPath);
		
		return retArg;
	}
	public com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus deleteDiagram (MiningDiagramPath miningDiagramPath ) throws MiningDiagramExceptionHolder  {
		com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus retArg = service.deleteDiagram(miningDiagramPath);
		
		return retArg;
	}
	public void renameDiagram (MiningDiagramPath miningDiagramPath, String diagramName  ) throws MiningDiagramExceptionHolder  {
		service.renameDiagram(miningDiagramPath, diagramName);
		
		
	}
	public String initDiagram (MiningDiagramPath miningDiagramPath, boolean trueOrFalse  ) throws MiningDiagramExceptionHolder  {
		// Cleared first so that no id left by an earlier call is still held while the delegate
		// runs.
		StatefulServiceIdHolder.clear();
    	// The delegate's own return value is ignored; the caller receives the id read on the next
    	// line instead.
    	service.initDiagram(miningDiagramPath, trueOrFalse);
		String retArgId = StatefulServiceResultIdHolder.getId();
		// Cleared after reading so this id does not remain in the holder for the next call.
		StatefulServiceResultIdHolder.clear();
		// remember the chosen cluster node so later calls on this stateful id go to the same node
		java.net.URI uri = StickyRandomPolicy.getRandomChoice();
		// With no recorded choice nothing is stored in the session, but the id is still returned.
		if (uri != null) {
            com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils.putObjectInSession( retArgId, uri.toString());
        }
		return retArgId;
	}
	public com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata getDiagramInfo (MiningDiagramPath miningDiagramPath ) throws MiningDiagramExceptionHolder  {
		com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata retArg = service.getDiagramInfo(miningDiagramPath);
		
		return retArg;
	}
}
