package com.ralnoro.analytics.simulation;

import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.DesignMatrix;
import com.ralnoro.analytics.simulation.designexperiment.FactorAnchor;
import com.ralnoro.analytics.simulation.designexperiment.FactorDescription;
import com.ralnoro.analytics.simulation.persistence.ExperimentReader;
import com.ralnoro.analytics.simulation.persistence.SimModelReader;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * <p>
 * Title:  Simulation class
 * </p>
 * <p>
 * Description:  the Simulation class acts as a wrapper for a simulation model
 * and/or experiment which may be defined separately.
 * </p>
 *
 */
public final class Simulation
{
    
    /**
     * Never null after construction: setExperiment() replaces null with a default experiment.
     */
    private SimModel _model;
    private Experiment _experiment;

    /**
     * ctor
     * @param simModelFile File
     * @throws java.io.IOException in case of problems loading the model
     */
    public Simulation(File simModelFile)
        throws IOException
    {
        this(simModelFile, null);
    }

    /**
     * ctor
     * @param simModelFile File
     * @param experimentFile File the experiment file, may be null
     * @throws java.io.IOException in case of problems loading the model or the experiment
     */
    public Simulation(File simModelFile,
                      File experimentFile)
        throws IOException
    {
        // Only the model file is required; a null experiment file yields the default experiment.
        if (simModelFile == null)
            throw new IllegalArgumentException("null SimModel file location");
        setSimModel(new SimModelReader().loadSimModel(simModelFile));
        Experiment experiment = null;
        if (experimentFile != null)
            experiment = new ExperimentReader().loadExperiment(experimentFile);
        setExperiment(experiment);
        // validate design matrix factor associated to our simulation model
        try {
            // Validation uses the loaded experiment, so the default experiment is never validated.
            // A null design matrix would throw on the next line and surface as an IOException.
            DesignMatrix dm = (experiment != null) ? experiment.getDesignMatrix() : null;
            if (experiment != null && dm.getFactorCount() > 0) {
                // validate data types
                Map<String, Object> anchorMap = DOEService.getFactorMap(_model);
                // Factor names must match the keys of the anchor map exactly.
                if ( (anchorMap == null) || anchorMap.isEmpty())
                    throw new SimException("can't find factor anchors for the current model");
                FactorAnchor fa = null;
                String[] factorNames = dm.getFactors();
                for (int i = 0; i < factorNames.length; i++) {
                    // locate anchor based on name
                    fa = (FactorAnchor) anchorMap.get(factorNames[i]);
                    if (fa == null)
                        throw new SimException("can't find anchor for factor '" +
                                               factorNames[i] + "'");
                    // get factor definition annotation
                    FactorDescription fd = (FactorDescription) fa.getSetter().
                        getAnnotation(
                        FactorDescription.class);
                    if (fd == null)
                        throw new SimException("can't find factor definition for factor '" +
                                               factorNames[i] + "'");
                    // upgrade data types
                    for (int j = 0; j < dm.getPointCount(); j++ ) {
                        Object oldValue = dm.getPoint(j).getFactorValue(
                            factorNames[i]);
                        // The value is written back only when a different object comes back; the
                        // check is by reference, not equals().
                        Object value = DOEService.validateFactorValue(fd.type(),
                            factorNames[i], oldValue);
                        // update the factor value
                        if (value != oldValue)
                            dm.getPoint(j).setFactorValue(factorNames[i], value);
                    }
                }
            }
        }
        catch (Exception ex) {
            // Every failure in this block becomes an IOException that carries only the message;
            // the original exception is not chained.
            throw new IOException("invalid experiment:  " + ex.getMessage());
        }
    }

    /**
     * ctor
     * @param simModel SimModel
     */
    public Simulation(SimModel simModel)
    {
        this(simModel, null);
    }

    /**
     * ctor
     * @param simModel SimModel
     * @param experiment Experiment
     */
    public Simulation(SimModel simModel,
                      Experiment experiment)
    {
        if (simModel == null)
            throw new IllegalArgumentException("null SimModel");
        setSimModel(simModel);
        setExperiment(experiment);
    }

    /**
     * @return SimModel
     */
    public SimModel getSimModel()
    {
        return _model;
    }

    private void setSimModel(SimModel model)
    {
        _model = model;
    }

    /**
     * @return Experiment
     */
    public Experiment getExperiment()
    {
        return _experiment;
    }

    private void setExperiment(Experiment experiment)
    {
        // The default experiment is named "default" and gets null as its second argument.
        if (experiment == null)
            _experiment = new Experiment("default", null);
        else
            _experiment = experiment;
    }
    
    /**
     * Submit our simulation for execution.
     */
    public void simulate()
    {
        // The model is attached on every call, just before batchStart().
        getExperiment().setModel(getSimModel());
    	getExperiment().batchStart();
    }
    
    
    /**
     * Test driver method.
     * @param args String[] : "-m" followed by the simulation model xml file location,
     * optionally "-e" followed by the experiment xml file location
     */
    public static void main(String[] args)
    {
        File modelFile = null;
        File ExperimentFile = null;
        boolean errored = false;
        // Flags are case-insensitive. A later flag overrides an earlier one, and unknown arguments
        // are ignored but echoed.
        for (int i = 0; i < args.length; i++ ) {
            if (args[i].equalsIgnoreCase("-m")) {
                // A flag at the end with no value sets errored and stops parsing.
                if ( ++i >= args.length){
                	errored = true;
                	break;
                }
                modelFile = new File(args[i]);
            }
            else if (args[i].equalsIgnoreCase("-e")) {
                if ( ++i >= args.length){
                	errored = true;
                	break;
                }
                ExperimentFile = new File(args[i]);
            }
            // After a flag this prints its value, because i has already been advanced.
            System.out.println(args[i]);  
        }
        // check usage 
        if (errored || modelFile == null){
        	System.out.println("Usage:  java -classpath SASSimulation.jar Simulation " +
        				"-m ModelXmlFile "+
        				"-e ExperimentXmlFile");
        	return;
        }
        // Failures are printed, not rethrown, so main returns normally.
        try {
             Simulation s = new Simulation(modelFile, ExperimentFile);
             System.out.println("simulation started");
             s.simulate();
             System.out.println("simulation completed");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Error:  " + ex.getMessage());
              
        }
    }

    
    
}
