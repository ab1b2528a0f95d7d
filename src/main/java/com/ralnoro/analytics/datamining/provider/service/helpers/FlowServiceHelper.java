package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.flows.representations.Flow;
import com.ralnoro.analytics.flows.representations.FlowConnection;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.jobexecution.representations.Job;

/**
 * Contract for calls to the Flow Service: creating connections, creating, updating and running
 * flows, and removing components.
 */
public interface FlowServiceHelper{
	
	/**
	 * This is the value of the rel attribute in Flows Api 
	 * that tells you the URL to use when creating flows.
	 */
	String REL_CREATE_FLOWS = "createFlow";
	
	/**
	 * Name of the argument that carries the flow id when running a flow.
	 */
	String ANALYTICS_FLOW_JOB_FLOW_ID_ARGUMENT = "flowId";
	
	/**
	 * Create a flow connection by sending Analytics Components to the Flow Service
	 * @param upstreamComponent upstream Analytics Component
	 * @param downstreamComponent downstream Analytics Component
	 * @return FlowConnection Flow Service response to createFlowConnection call
	 */
	FlowConnection createFlowConnection(AnalyticsComponent upstreamComponent, AnalyticsComponent downstreamComponent)
			throws ServerErrorException;
	
	/**
	 * Create a flow connection by sending links to the Flow Service. 
	 * @param upstreamLink link of the upstream component
	 * @param downstreamLink link of the downstream component
	 * @return FlowConnection Flow Service response to createFlowConnection call
	 */
	FlowConnection createFlowConnection(Link upstreamLink, Link downstreamLink)
			throws ServerErrorException;
	
	/**
	 * Returns a Flow object rather than the argument, so callers should use the returned value.
	 */
	Flow createFlow(Flow flow) throws ServerErrorException;
	
	Flow updateFlow(Flow flow) throws ServerErrorException;
	
	/**
	 * The returned Api holds the links, including the one whose rel is REL_CREATE_FLOWS.
	 */
	Api getFlowRootApi() throws ServerErrorException;
	
	Job runFlow(Flow flow, String runName, String runDescription) throws ServerErrorException;
	
	/**
	 * Same as the three-argument runFlow, plus one component passed as newNodeToScore.
	 */
	Job runFlow(Flow flow, String runName, String runDescription, AnalyticsComponent newNodeToScore)
			throws ServerErrorException;

	/**
	 * Takes the same newNodeToScore component type that the four-argument runFlow accepts.
	 */
	Flow removeComponentFromFlow(Flow flow, AnalyticsComponent newNodeToScore)
			throws ServerErrorException;
}
