/*
 * Stand-in for the platform's com.ralnoro.graphics.applets.statgraph.StatGraphParser (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.applets.statgraph;

public class StatGraphParser
{
    public StatGraphParser() {}
    public StatGraphParser(java.io.InputStream dataStream, java.io.InputStream graphStream) {}
    public <T> T getGraphComponents() { return null; }
    // ---- members used by the warranty graphs
    public int getGraphCount() { return 0; }
    public String getGraphName(int index) { return null; }
    public StatGraphPanel getGraphComponent(String name) { return null; }
}
