package com.ralnoro.analytics.spkviewer.visuals.util;

/**
 * The viewer's background worker: construct() runs on its own thread, finished() on the event thread.
 */
public abstract class SPKSwingWorker extends com.ralnoro.analytics.eminer.visuals.common.SwingWorker {
}
