/*
 * Builds a runnable simulation from a model and an experiment, either loaded from files or passed
 * in, and runs it from the command line. The file-based constructor loads the model and then loads
 * or defaults the experiment. It then checks each factor of the experiment's design matrix against
 * the model's factor anchors and normalises the stored point values. When a design result file is
 * given, it also registers this simulation with DOEService and fills its factor map. simulate
 * hands the model to the experiment before starting the batch run, and main parses the flags, runs
 * the simulation and can export the design matrix to a data set file.
 */
package com.ralnoro.analytics.simulation;

import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.DesignMatrix;
import com.ralnoro.analytics.simulation.designexperiment.Factor;
import com.ralnoro.analytics.simulation.designexperiment.FactorAnchor;
import com.ralnoro.analytics.simulation.designexperiment.FactorDescription;
import com.ralnoro.analytics.simulation.designexperiment.FactorType;
import com.ralnoro.analytics.simulation.designexperiment.FactorValueType;
import com.ralnoro.analytics.simulation.persistence.ExperimentReader;
import com.ralnoro.analytics.simulation.persistence.SimModelReader;
import com.ralnoro.analytics.simulation.utility.DataSetDriver;
import com.ralnoro.sg.datamodel.DataModel;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public final class Simulation {
  
  public final SimModel getSimModel() {
    
    return _model;
  }
  
  private final void setSimModel(SimModel model) {
    
    _model = model;
  }
  
  public final Experiment getExperiment() {
    
    return _experiment;
  }
  
  /**
   * A null experiment is replaced by one named "default", so getExperiment returns a non-null
   * experiment once any constructor has finished.
   */
  private final void setExperiment(Experiment experiment) {
    
    if (experiment == null) {
      
      // create a default experiment
      _experiment = new Experiment("default", null);
      return;
    }
    
    _experiment = experiment;
  }
  
  
  public Simulation(
      File simModelFile) throws IOException {
    
    // This resolves to the (File, File) constructor because the first argument is a File, so
    // neither an experiment file nor a design result file is used.
    this(simModelFile, null);
  }
  
  @SuppressWarnings("unchecked")
  public Simulation(
        File       simModelFile,
        File       experimentFile,
        File       designResultFile) throws IOException {
    
    if (simModelFile == null) {
      
      throw new IllegalArgumentException(
              "null SimModel file location");
    }
    
    // The model must be loaded before the design matrix checks below, because they look up factor
    // anchors on _model.
    setSimModel( new SimModelReader()
                    .loadSimModel(simModelFile));
    
    Experiment experiment = null;
    
    if (experimentFile != null) {
      
      experiment = new ExperimentReader()
                          .loadExperiment(experimentFile);
    }
    
    setExperiment(experiment);
    
    // design matrix
    
    try {
      
      // A design matrix with no factors skips all factor validation and registration.
      DesignMatrix dm = getExperiment().getDesignMatrix();
      if (dm.getFactorCount() > 0) {
        
        Map<String, Object>  anchorMap = 
                    DOEService.getFactorMap(_model);
        
        // Anchors are looked up by factor name, so a model that exposes none cannot serve any
        // factor and the experiment is rejected.
        if (anchorMap == null 
                || anchorMap.isEmpty()) {
          
          throw new SimException(
              "can't find factor anchors for "
                  + "the current model");
        }
        
        Map<String, Object>  factorMap = null;
        // Only a run with a design result file registers this simulation with DOEService and gets
        // a factor map; otherwise factorMap stays null and no Factor objects are created.
        if (designResultFile != null) {
        
          DOEService.register(this);
          factorMap = DOEService.getFactorMap(this);
        }
        
        FactorAnchor fa = null;
        String[] factorNames = dm.getFactors();
        for (int i = 0; i < factorNames.length; i ++) {
                  
          fa = (FactorAnchor) anchorMap.get(factorNames[i]);
          if (fa == null) {

            throw new SimException(
                  "can't find anchor for factor '"
                          + factorNames[i]
                          + "'");
          }

          // The factor's type, label, role, levels and default come from the FactorDescription
          // annotation on the anchor's setter method, not from the experiment file.
          FactorDescription fd = 
              fa.getSetter().getAnnotation(
                      FactorDescription.class);

          if (fd == null) {

            throw new SimException(
                    "can't find factor definition for factor '"
                            + factorNames[i]
                            + "'");
          }

          for (int j = 0; j < dm.getPointCount(); j ++) {

            Object oldValue = 
              dm.getPoint(j).getFactorValue(factorNames[i]);
            Object value = 
              DOEService.validateFactorValue(
                      fd.type(), factorNames[i], oldValue);
            // This is a reference comparison, so a point is rewritten only when validation
            // returned a different object from the one stored.
            if (value != oldValue) {
              
              dm.getPoint(j).setFactorValue(factorNames[i], value);
            }
          }
          
          // register the factors with the service
          if (factorMap != null) {
            
            FactorType factorType = new FactorType(factorNames[i]);
            Factor factor = new Factor(factorType.getName(), factorType);
            factorMap.put(factor.getName(), factor);
            
            factorType.setLabel(fd.label());
            factorType.setRoleType(fd.role());
            factorType.setValueType(fd.type());
            factorType.setValueLevels(fd.valueLevels());
            // An empty annotation default means "no default" for non-TEXT factors and is stored as
            // null; for a TEXT factor the empty string is kept as a real value.
            Object defaultValue = fd.defaultValue();
            if (defaultValue.equals("") 
                    && fd.type() != FactorValueType.TEXT) {
            
              defaultValue = null;
            }
            factorType.setDefaultValue(defaultValue);
          }
        }
      }
    } catch (Exception ex) {
      
      // Any failure in the design matrix checks, including the SimException cases above, reaches
      // the caller as an IOException that carries the original message.
      throw new IOException("invalid experiment:  " 
                                      + ex.getMessage());
    }
  }

  public Simulation(
        File       simModelFile,
        File       experimentFile) throws IOException {
    
    this(simModelFile, experimentFile, null);
  }
  
  public Simulation(
        SimModel simModel) {
    
    this(simModel, null);
  }
  
  public Simulation(
        SimModel   simModel,
        Experiment experiment) {
    
    if (simModel == null) {
      
      throw new IllegalArgumentException(
              "null SimModel");
    }

    setSimModel(simModel);
    setExperiment(experiment);
  }

  public void simulate() {

    // The model is given to the experiment right before batchStart, so the run always uses this
    // simulation's model.
    getExperiment().setModel(getSimModel());
    getExperiment().batchStart();
  }
  
  /**
   * Simulation main
   * 
   * Usage:  java -classpath SASSimulation.jar
   *           com.ralnoro.analytics.simulation.Simulation
   *           -m ModelFile -e ExperimentFile
   *           [-d DesignResultFile]
   *         [] - optional argument
   *         
   * @param args  Supported string arguments are:
   *              -m ModelFile
   *              -e ExperimentFile
   *              -d DesignResultFile
   */
  public static void main(String[] args) {

    File modelFile = null;
    File ExperimentFile = null;
    File DesignResultFile = null;
    boolean errored = false;

    // read command arguments
    for (int i = 0; !errored && i < args.length; i ++) {

      // Each flag starts as an error, which is cleared only for -m, -e or -d followed by a value,
      // so an unknown flag or a trailing flag stops the loop. For example, {"-m", "a", "-x"}
      // leaves errored true at "-x", and the usage is printed.
      errored = true;
      
      if (args[i].equalsIgnoreCase("-m")) {

        i ++;
        if (i < args.length) {

          modelFile = new File(args[i]);
          errored = false;
        }
      } else if (args[i].equalsIgnoreCase("-e")) {

        i ++;
        if (i < args.length) {

          ExperimentFile = new File(args[i]);
          errored = false;
        }
      } else if (args[i].equalsIgnoreCase("-d")) {

        i ++;
        if (i < args.length) {

          DesignResultFile = new File(args[i]);
          errored = false;
        }
      }

      if (!errored) {

        // This echoes the accepted flag and its value; at this point i points at the value.
        System.out.println(args[i - 1] + " " + args[i]);
      }
    }

    // start the simulator
    if (!errored && modelFile != null) {

      // Only -m is checked as required; without -e the default experiment runs, and -d adds the
      // export below.
      try {
        
        Simulation s = new Simulation(
                modelFile, ExperimentFile, DesignResultFile);
        System.out.println("simulation started");
        s.simulate();
        System.out.println("simulation completed");

        if (DesignResultFile != null) {

          // The export runs after simulate has finished and is passed this simulation; its result
          // is written to the -d file.
          DataModel dataModel = s.getExperiment()
                                  .getDesignMatrix()
                                  .exportToDataModel(s);
          DataSetDriver.writeDataSet(DesignResultFile, dataModel);
          System.out.println("simulation design result saved");
        }
      } catch (Exception ex) {

        ex.printStackTrace();
        System.out.println("Error:  " + ex.getMessage());
      }

    } else {                      // Print the usage

      // This is reached for any parse error or a missing -m flag.
      System.out.print(
              "Usage:  java -classpath SASSimulation.jar");
      System.out.print(
              " com.ralnoro.analytics.simulation.Simulation");
      System.out.print(
              " -m ModelFile -e ExperimentFile");
      System.out.print(
              " [-d DesignResultFile]");
      System.out.println();

    }
  }

  /**
   * Both fields are written only through the private setters during construction.
   */
  private SimModel _model;
  private Experiment _experiment;
}
