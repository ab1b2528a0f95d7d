package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.miningproject.DecisionTreePath;

/**
 * The calls that the Flex client makes on the endpoint DecisionTreeServiceInterfaceFlexEndpoint.
 */
public interface DecisionTreeServiceFlexInterface
{
	String getDecisionTreeService(DecisionTreePath decisionTreePath) throws DecisionTreeExceptionHolder;
}
