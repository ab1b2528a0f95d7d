// Stand-in for the platform's decision services monitor web service client (com.ralnoro.dcsv.monitor.common.jaxb.SystemStatisticsType; outside code that cannot be
// had here): only the members that the suite's callers use; no monitor service is reached here.
package com.ralnoro.dcsv.monitor.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/** The monitor's statistics: how often each node of the deployed flows ran. */
public class SystemStatisticsType implements java.io.Serializable
{
    private List<NodeCount> nodeCounts = new ArrayList<NodeCount>();

    public List<NodeCount> getNodeCounts() { return nodeCounts; }

    /** The number of runs of one node (named flow name, separator, node name). */
    public static class NodeCount implements java.io.Serializable
    {
        private String name;
        private Long count;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public Long getCount() { return count; }
        public void setCount(Long count) { this.count = count; }
    }
}
