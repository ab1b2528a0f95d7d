/*
 * Supplies the interactive training content for one node by sending the workspace request
 * getInteractiveTrainingContent for that node id. The ToolResultSet base class does the rest.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.results.ToolResultSet;

import org.apache.log4j.Logger;

class InteractiveTrainingResultSet extends ToolResultSet {

    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");

    InteractiveTrainingResultSet(MiningWorkspace ws, String node) throws Exception {
        super(ws, node);
    }

    /**
     * @see ToolResultSet#fetchResults
     */
    protected String fetchResults(MiningWorkspace ws, String nodeid) throws Exception {

        // The request is sent with no extra argument, and the reply string is returned unchanged.
        String s = ws.doRequest( nodeid, "getInteractiveTrainingContent", null);
        logger.debug("Interactive Content: " + s);
        return s;
    }
}
