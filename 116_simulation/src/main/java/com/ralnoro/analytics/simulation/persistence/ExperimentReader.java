/*
 * Loads an Experiment by parsing a file into a DesignMatrix. The experiment is named after the
 * file with everything from the last dot removed, so runs.v2.csv becomes runs.v2. Any failure,
 * parse errors included, is rethrown as an IOException that names the file.
 */
package com.ralnoro.analytics.simulation.persistence;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.designexperiment.DesignMatrix;

import java.io.File;
import java.io.IOException;

public class ExperimentReader {
    public ExperimentReader() {
    }

    public Experiment loadExperiment(File file) throws IOException {
        String name = file.getName();
        try {
            DesignMatrix designMatrix = new DesignMatrix(file);
            if (name.lastIndexOf(".") >= 0)
                name = name.substring(0, name.lastIndexOf("."));
            return new Experiment(name, null, designMatrix);
        }
        catch (Exception ex) {
            throw new IOException("can't open experiment file for \"" + file + "\"", ex);
        }
    }
}
