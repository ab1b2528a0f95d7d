package com.ralnoro.analytics.spkviewer.visuals.results;

import java.awt.Window;

/**
 * This interface should be implemented if a result view
 * exhibits its own GUI.  These GUI elements will not be 
 * managed by the viewer that instantiated this object.
 */
public interface ExternalResultView {
    /**
     * Gets the Window associated with the external view.
     */
    public Window getWindow();
}
