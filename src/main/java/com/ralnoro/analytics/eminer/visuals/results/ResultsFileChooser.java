package com.ralnoro.analytics.eminer.visuals.results;

/**
 * The results' file chooser: the viewer's own one (a file chooser whose dialog opens at a fixed place).
 */
public class ResultsFileChooser extends com.ralnoro.analytics.spkviewer.visuals.results.ResultsFileChooser {
}
