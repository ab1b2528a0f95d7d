package com.ralnoro.analytics.eminer.visuals;

/**
 * Callback for the DialogLauncher associated with the DialogCell.
 * 
 */
public interface DialogLauncherCallback {
    /**
     * Displays modal dialog. Implementor must handle any editor specific
     * details like setting values and adding listeners for events.
     */
    public void showDialog();

    /**
     * Called on a button press. The implementor decides whether showDialog() follows.
     */
    public void preperformShowDialog();
}
