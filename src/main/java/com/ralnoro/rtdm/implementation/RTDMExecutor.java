/*
 * Declares the engine's execution entry points: running an event, a whole flow, a flow's fault
 * path for a given exception, a single node within a flow, a transition, and an activity call. It
 * also gives access to the object factory, creates XML contexts and releases resources. Only the
 * transition overload reports a result, as a boolean.
 */
package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.rtdm.implementation.engine.ActivityCallContext;
import com.ralnoro.rtdm.implementation.engine.EventExecutionContext;
import com.ralnoro.rtdm.implementation.engine.FaultPath;
import com.ralnoro.rtdm.implementation.engine.FlowExecutionContext;
import com.ralnoro.rtdm.implementation.engine.Node;
import com.ralnoro.rtdm.implementation.engine.Transition;
import com.ralnoro.rtdm.implementation.event.XMLContext;

public interface RTDMExecutor {
	RTDMObjectFactory getRTDMObjectFactory();
	XMLContext createXmlContext();
	
	void execute(EventExecutionContext eventContext) throws RTDMException;
	void execute(FlowExecutionContext flowContext) throws RTDMException;
	void execute(FlowExecutionContext flowContext, FaultPath faultPath, Exception ex) throws RTDMException;
	void execute(FlowExecutionContext flowContext, Node node) throws RTDMException;
	boolean execute(FlowExecutionContext flowContext, Transition t) throws RTDMException;
	void execute(ActivityCallContext activityCallContext) throws RTDMException;
	
	void release();
}
