package com.ralnoro.analytics.simulation;

import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.DesignMatrix;
import com.ralnoro.analytics.simulation.designexperiment.Factor;
import com.ralnoro.analytics.simulation.designexperiment.FactorAnchor;
import com.ralnoro.analytics.simulation.designexperiment.FactorDescription;
import com.ralnoro.analytics.simulation.designexperiment.FactorType;
import com.ralnoro.analytics.simulation.designexperiment.FactorValueType;
import com.ralnoro.analytics.simulation.persistence.BasicModelReader;
import com.ralnoro.analytics.simulation.persistence.ExperimentReader;
import com.ralnoro.analytics.simulation.utility.DataSetDriver;
import com.ralnoro.analytics.simulation.utility.SimUtilities;
import com.ralnoro.sg.datamodel.DataModel;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * The main class for the simulation.
 */
public final class Simulation {
  private SimModel _model;
  private Experiment _experiment;
  private static ResourceBundle _myResources = ResourceBundle.getBundle("com.ralnoro.analytics.simulation.Simulation");

  /**
   * Creates a simulation.
   *
   * @param simModelFile the simulation model file.
   * @throws IOException if the model file cannot be opened or it has a failure of loading contents.
   */
  public Simulation(File simModelFile) throws IOException {
    this(simModelFile, null);
  }

  /**
   * Creates a simulation.
   *
   * @param simModelFile       the simulation model file.
   * @param experimentFile     the simulation experiment file.
   * @param designResultFile   the file to save the resulting design matrix, including factors and responses.
   * @throws IOException if the model or experiment file cannot be opened or it has a failure of loading contents.
   */
  public Simulation(File simModelFile, File experimentFile, File designResultFile) throws IOException {
    if (simModelFile == null) {
      throw new IllegalArgumentException(_myResources.getString("NullSimModelFile.error.message"));
    }

    // The model loads before the experiment, so a bad model file fails first with its own
    // IOException.
    setSimModel(new BasicModelReader().loadSimModel(simModelFile));

    Experiment experiment = null;

    if (experimentFile != null) {
      experiment = new ExperimentReader().loadExperiment(experimentFile);
    }

    // A null experiment file yields a default experiment, so getExperiment is non-null from here
    // on.
    setExperiment(experiment);

    // Any failure below, including SimException, becomes an IOException. Only the original message
    // is kept, formatted into the text; the cause is not attached.
    try {
      DesignMatrix dm = getExperiment().getDesignMatrix();

      // With no factors, validation and DOEService registration are both skipped.
      if (dm.getFactorCount() > 0) {
        // Every factor in the design matrix must name an anchor in this model's factor map, or
        // construction fails.
        Map<String, Object> anchorMap = DOEService.getFactorMap(_model);
        if (anchorMap == null || anchorMap.isEmpty()) {
          throw new SimException(_myResources.getString("NoFactorAnchors.error.message"));
        }

        Map<String, Object> factorMap = null;

        // The factor map filled below is what exportToDataModel(s) reads in main when -d is given.
        if (designResultFile != null) {
          // Register this simulation so the DOE service keeps a factor map for it
          DOEService.register(this);

          // Get factors for exporting result to a data set
          factorMap = DOEService.getFactorMap(this);
        }

        // Validate all the factors in the design matrix
        FactorAnchor fa = null;
        FactorDescription fd = null;

        String[] factorNames = dm.getFactors();

        for (int i = 0; i < factorNames.length; i++) {
          fa = (FactorAnchor)anchorMap.get(factorNames[i]);
          if (fa == null) {
            String msgPattern = _myResources.getString("FindFactorAnchor.error.message.fmt");
            throw new SimException(SimUtilities.formatString(msgPattern, factorNames[i]));
          }

          // The anchor's setter must carry FactorDescription. Its type drives value validation for
          // every design point.
          fd = fa.getSetter().getAnnotation(FactorDescription.class);

          if (fd == null) {
            String msgPattern = _myResources.getString("FindFactorDefinition.error.message.fmt");
            throw new SimException(SimUtilities.formatString(msgPattern, factorNames[i]));
          }

          for (int j = 0; j < dm.getPointCount(); j++) {
            Object oldValue = dm.getPoint(j).getFactorValue(factorNames[i]);
            Object value = DOEService.validateFactorValue(fd.type(), factorNames[i], oldValue);
            // Reference comparison: a point is rewritten only when the validator returned a
            // different object.
            if (value != oldValue) {
              dm.getPoint(j).setFactorValue(factorNames[i], value);
            }
          }

          if (factorMap != null) {
            // Record the factor definition for exporting the results

            FactorType factorType = new FactorType(factorNames[i]);
            Factor factor = new Factor(factorType.getName(), factorType);
            factorMap.put(factor.getName(), factor);

            factorType.setLabel(fd.label());
            factorType.setRoleType(fd.role());
            factorType.setValueType(fd.type());
            factorType.setValueLevels(fd.valueLevels());
            Object defaultValue = fd.defaultValue();
            // An empty annotation default means no default, except for TEXT factors, where "" is a
            // legitimate value.
            if (defaultValue.equals("") && fd.type() != FactorValueType.TEXT) {
              defaultValue = null;
            }
            factorType.setDefaultValue(defaultValue);
          }
        }
      }
    } catch (Exception ex) {
      String msgPattern = _myResources.getString("Invalid.experiment.error.message.fmt");
      throw new IOException(SimUtilities.formatString(msgPattern, ex.getMessage()));
    }
  }

  /**
   * Creates a simulation.
   *
   * @param simModelFile   the simulation model file.
   * @param experimentFile the simulation experiment file.
   * @throws IOException if the model or experiment file cannot be opened or it has a failure of loading contents.
   */
  public Simulation(File simModelFile, File experimentFile) throws IOException {
    this(simModelFile, experimentFile, null);
  }

  /**
   * Creates a simulation.
   *
   * @param simModel the simulation model.
   */
  public Simulation(SimModel simModel) {
    this(simModel, null);
  }

  /**
   * Creates a simulation.
   *
   * @param simModel   the simulation model.
   * @param experiment the simulation experiment.
   */
  public Simulation(SimModel simModel, Experiment experiment) {
    if (simModel == null) {
      throw new IllegalArgumentException(_myResources.getString("NullSimModel.error.message"));
    }

    setSimModel(simModel);
    setExperiment(experiment);
  }

  /**
   * Gets the simulation model used for this simulation.
   *
   * @return the simulation model.
   */
  public SimModel getSimModel() {
    return _model;
  }

  /**
   * Sets a simulation model for this simulation instance.
   *
   * @param model the simulation model.
   */
  private void setSimModel(SimModel model) {
    _model = model;
  }

  /**
   * Gets the experiment used for this simulation.
   *
   * @return the experiment object for this simulation.
   */
  public Experiment getExperiment() {
    return _experiment;
  }

  /**
   * Sets an experiment for this simulation.
   *
   * @param experiment the simulation experiment.
   */
  private void setExperiment(Experiment experiment) {
    if (experiment == null) {
      // Used when no experiment was supplied, so simulate always has an experiment to run.
      _experiment = new Experiment("default", null);
    } else {
      _experiment = experiment;
    }
  }

  /**
   * Starts the simulation.
   */
  public void simulate() {
    // The model is attached to the experiment only at run time, just before batchStart.
    getExperiment().setModel(getSimModel());
    getExperiment().batchStart();
  }

  /**
   * Starts a simulation use the command line.
   *
   * @param args the launch argument of the simulation.
   *             "java -classpath SASSimulation.jar com.ralnoro.analytics.simulation.Simulation -m modelFileName -e experimentFileName"
   */
  public static void main(String args[]) {
    File modelFile = null;
    File experimentFile = null;
    File designResultFile = null;
    File resultDir = null;
    boolean errored = false;

    // Each pass sets errored and clears it only for a known flag followed by a value. Example: "-m
    // a.xml -x" stops at "-x" and prints usage.
    for (int i = 0; (!errored) && (i < args.length); i++) {
      errored = true;

      if (args[i].equalsIgnoreCase("-m")) {
        i++;
        if (i < args.length) {
          modelFile = new File(args[i]);
          errored = false;
        }
      } else if (args[i].equalsIgnoreCase("-e")) {
        i++;
        if (i < args.length) {
          experimentFile = new File(args[i]);
          errored = false;
        }
      } else if (args[i].equalsIgnoreCase("-r")) {
        i++;
        if (i < args.length) {
          resultDir = new File(args[i]);
          errored = false;
        }
      } else if (args[i].equalsIgnoreCase("-d")) {
        i++;
        if (i < args.length) {
          designResultFile = new File(args[i]);
          errored = false;
        }
      }

      if (!errored) {
        // Echoes each accepted option and its value.
        System.out.println(args[i - 1] + " " + args[i]);
      }
    }

    // Only -m is required. Without -e, the constructor supplies a default experiment.
    if ((!errored) && (modelFile != null)) {
      try {
        Simulation s = new Simulation(modelFile, experimentFile, designResultFile);

        if (resultDir != null) {
          // Applied after construction but before simulate, so the run uses this folder.
          s.getExperiment().setResultDirectory(resultDir);
        }

        System.out.println(_myResources.getString("SimulationStart.message"));
        s.simulate();
        System.out.println(_myResources.getString("SimulationCompleted.message"));

        if (designResultFile != null) {
          // Exported after the run, from the design matrix and the factors recorded during
          // construction.
          DataModel dataModel = s.getExperiment().getDesignMatrix().exportToDataModel(s);
          DataSetDriver.writeDataSet(designResultFile, dataModel);
          System.out.println(_myResources.getString("SimulationResultSaved.message"));
        }
      } catch (Exception ex) {
        // Failures are reported on the console only; main still returns normally.
        ex.printStackTrace();
        String msgPattern = _myResources.getString("SimulationError.message.fmt");
        System.out.println(SimUtilities.formatString(msgPattern, ex.getMessage()));
      }
    } else {
      String msgPattern = _myResources.getString("SimulationUsage.message.fmt");
      System.out.print(SimUtilities.formatString(msgPattern, "java -classpath SASSimulation.jar"));
      System.out.print(" com.ralnoro.analytics.simulation.Simulation");
      System.out.print(" -m ModelFile -e ExperimentFile");
      System.out.print(" [-r ResultOutputFolder]");
      System.out.print(" [-d DesignResultFile]");
      System.out.println();
    }
  }
}
