/*
 * Carries four boolean flags, all false after the no-argument constructor, that tell a node during
 * a run what downstream work is pending and whether the run is a campaign or a communication-node
 * execution. The copy constructor lets a caller derive a context and change flags without touching
 * the original.
 */
package com.ralnoro.analytics.crm.flow;

/**
 * Context for a node run: tells whether downstream nodes need to execute and
 * whether a communication node should only perform count statistics.
 */
public class NodeRunContext {
    private boolean _downstreamNodeIsExecuting;
    private boolean _downstreamProcessNodeIsExecuting;
    private boolean _isCampaignExecution;
    private boolean _isCommNodeExecution;

    public NodeRunContext() {
        _downstreamNodeIsExecuting = false;
        _downstreamProcessNodeIsExecuting = false;
        _isCampaignExecution = false;
        _isCommNodeExecution = false;
    }

    /**
     * Copies each flag field by field, so later setters on the copy leave the source unchanged; a
     * null source throws NullPointerException.
     */
    public NodeRunContext(NodeRunContext runContext) {
        _downstreamNodeIsExecuting = runContext._downstreamNodeIsExecuting;
        _downstreamProcessNodeIsExecuting = runContext._downstreamProcessNodeIsExecuting;
        _isCampaignExecution = runContext._isCampaignExecution;
        _isCommNodeExecution = runContext._isCommNodeExecution;
    }

    public void setDownstreamNodeIsExecuting(boolean isExec) {
        _downstreamNodeIsExecuting = isExec;
    }

    public void setDownstreamProcessNodeIsExecuting(boolean isExec) {
        _downstreamProcessNodeIsExecuting = isExec;
    }

    public void setCampaignExection(boolean isExec) {
        _isCampaignExecution = isExec;
    }

    public void setCommNodeExection(boolean isExec) {
        _isCommNodeExecution = isExec;
    }

    /**
     * Returns the downstream-process flag, not the general downstream flag.
     */
    public boolean exportNodeNeedsToExecute() {
        return _downstreamProcessNodeIsExecuting;
    }

    public boolean processNodeNeedsToExecute() {
        return _downstreamNodeIsExecuting;
    }

    /**
     * True only when a downstream node runs and the run is neither a campaign nor a comm-node
     * execution: downstream true, campaign false, comm false gives true, and setting campaign true
     * turns it false.
     */
    public boolean commNodeNeedsToRunCountsOnly() {
        return _downstreamNodeIsExecuting && !_isCampaignExecution && !_isCommNodeExecution;
    }

    public boolean isCampaignExecution() {
        return _isCampaignExecution;
    }

    public boolean isCommNodeExecution() {
        return _isCommNodeExecution;
    }

}
