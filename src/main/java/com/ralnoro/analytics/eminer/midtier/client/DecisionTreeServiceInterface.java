/*
 * Declares a factory that returns the DecisionTreeInterface session for a given DecisionTreePath,
 * failing with DecisionTreeExceptionHolder.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.miningproject.DecisionTreePath;

public interface DecisionTreeServiceInterface {

    DecisionTreeInterface getDecisionTreeService(final DecisionTreePath decisionTreePath) throws DecisionTreeExceptionHolder;

}
