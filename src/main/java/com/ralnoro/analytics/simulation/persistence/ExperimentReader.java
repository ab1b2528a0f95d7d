package com.ralnoro.analytics.simulation.persistence;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.designexperiment.DesignMatrix;

import java.io.File;
import java.io.IOException;

public class ExperimentReader
    {
    public ExperimentReader() { super(); }

    /**
     * Loads a saved experiment file
     * @param file File to load the experiment from
     * @return An experiment object
     * @throws IOException if the experiment file cannot be opened
     */
    public Experiment loadExperiment(File file) throws IOException
        {
        // Named from the file as passed, not the one findRealFile resolves.
        String experimentName = file.getName();
        Experiment experiment = null;
        try
            {
            DesignMatrix design = new DesignMatrix(SimContext.findRealFile(file));
            // Drops the last extension: run1.exp.xml gives run1.exp. A name without a dot is kept.
            if (experimentName.lastIndexOf(".") >= 0)
                experimentName = experimentName.substring(0, experimentName.lastIndexOf("."));
            experiment = new Experiment(experimentName, null, design);
            }
        catch(Exception ex)
            {
            throw new IOException("can't open experiment file for \"" + file + "\"", ex);
            }
        return experiment;
        }
    }
