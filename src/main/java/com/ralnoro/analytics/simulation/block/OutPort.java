/*
 * Contract for an output port: it checks and keeps its connected input targets and exchanges
 * messages with them.
 */
package com.ralnoro.analytics.simulation.block;

public interface OutPort extends Port
{
	boolean isConnectableTo(InPort target);
	
	void addTarget(InPort t);

	int getTargetsCount();
	InPort getTarget(Object id);
	InPort getTarget(int index);
	
	boolean removeTarget(InPort t);
	boolean replaceTarget(InPort oldTarget, InPort newTarget);

	boolean fireMessageDownstream(Message message);
	boolean downstreamMessageReceived(Message message);
}
