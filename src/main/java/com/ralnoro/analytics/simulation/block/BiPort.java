package com.ralnoro.analytics.simulation.block;

/**
 * This interface allows bi-directional message ports to be supported
 */
public interface BiPort extends InPort, OutPort {
	/**
	 * Reported by getFlowDir; the port implements both InPort and OutPort, so this gives its
	 * current direction.
	 */
	public enum FlowDirection { In, Out };
	
	/**
	 * @return One of In, Out
	 */
    FlowDirection getFlowDir();
    
    /**
     * Sets initial primary usage direction
     * @param usage Initial primary usage (InPort or OutPort, not both)
     */
    void setPrimaryUsage(Port.PrimaryUsage usage);
}
