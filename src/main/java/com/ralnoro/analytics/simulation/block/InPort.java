/*
 * Contract for an input port: it checks and keeps its connected output sources and exchanges
 * messages with them.
 */
package com.ralnoro.analytics.simulation.block;

public interface InPort extends Port
{
	boolean isConnectableFrom(OutPort source);

	void addSource(OutPort s);
	
	int getSourcesCount();
	OutPort getSource(Object id);
	OutPort getSource(int index);
	
	boolean removeSource(OutPort s);
	
	boolean replaceSource(OutPort oldSource, OutPort newSource);
	
	boolean fireMessageUpstream(Message message);
	boolean upstreamMessageReceived(Message msg);
}
