package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of a batch simulation on the design server: its job state, whether it failed, how many
 * transactions it has and has completed, and how often each node of its flows ran.
 */
public class SimulationStatusType implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected BatchJobStateType state;
    protected boolean error;
    protected long totalTransactions;
    protected long completedTransactions;
    protected List<NodeCount> nodeCounts;

    public BatchJobStateType getState() {
        return state;
    }

    public void setState(BatchJobStateType value) {
        this.state = value;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean value) {
        this.error = value;
    }

    public long getTotalTransactions() {
        return totalTransactions;
    }

    public void setTotalTransactions(long value) {
        this.totalTransactions = value;
    }

    public long getCompletedTransactions() {
        return completedTransactions;
    }

    public void setCompletedTransactions(long value) {
        this.completedTransactions = value;
    }

    public List<NodeCount> getNodeCounts() {
        if (nodeCounts == null) {
            nodeCounts = new ArrayList<NodeCount>();
        }
        return nodeCounts;
    }

    /**
     * How often a node ran in a simulation: the node's name (flow name, a separator, node name) and
     * its count.
     */
    public static class NodeCount implements java.io.Serializable {

        private static final long serialVersionUID = 1L;

        protected java.lang.String name;
        protected long count;

        public java.lang.String getName() {
            return name;
        }

        public void setName(java.lang.String value) {
            this.name = value;
        }

        public long getCount() {
            return count;
        }

        public void setCount(long value) {
            this.count = value;
        }
    }
}
