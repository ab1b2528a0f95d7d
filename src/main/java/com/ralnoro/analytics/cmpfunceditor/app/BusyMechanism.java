/*
 * Contract for toggling busy state, its root pane, and a forced release.
 */
package com.ralnoro.analytics.cmpfunceditor.app;

import javax.swing.RootPaneContainer;

public interface BusyMechanism 
{
    public void setBusy(boolean busy);
    public RootPaneContainer getRootPaneContainer();
    public void backdoorUnfreeze();
}
