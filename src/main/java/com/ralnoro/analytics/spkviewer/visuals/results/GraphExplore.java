/*
 * External result view whose getWindow returns null; init stores the first required result key,
 * and term clears references before the parent's cleanup.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import java.awt.Window;

class GraphExplore extends ToolResultView implements ExternalResultView {
    private String m_key;
    protected String [] testarr;

    public Window getWindow() {
        return null;
    }

    public void init() throws ResultViewException, Exception {
        super.init();

        m_key = this.getRequiredResultKeys()[0];
    }

    public void term() {
        m_contentProvider = null;
        testarr = null;
        super.term();
    }

}
