/*
 * Content provider for interactive training that keeps one InteractiveTrainingResultSet per node
 * id in the inherited results map. The first request for a node builds its result set, and later
 * requests reuse it.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.results.InteractiveResultsContentProvider;
import com.ralnoro.analytics.eminer.visuals.results.ToolResultSet;

public class InteractiveTrainingResultsContentProvider extends InteractiveResultsContentProvider {

    public InteractiveTrainingResultsContentProvider(MiningWorkspace ws) {
        super(ws);
    }

    /**
     * If building the result set throws, the error is passed to ExceptionHandler and null is
     * returned. Nothing is cached then, so the next call tries again.
     */
    protected ToolResultSet getToolResultSet(String nodeid) {
        // reuse the result set already fetched for this node
        if (results.containsKey(nodeid))
            return (ToolResultSet) results.get(nodeid);
        try {
            InteractiveTrainingResultSet resultset = new InteractiveTrainingResultSet(m_workspace, nodeid);
            results.put(nodeid, resultset);
            return resultset;
        } catch (Throwable e) {
            ExceptionHandler.handle(e);
            return null;
        }
    }
}
