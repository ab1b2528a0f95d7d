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
import com.ralnoro.analytics.simulation.utility.SimUtilities;
import com.ralnoro.sg.datamodel.DataModel;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Class for executing a simulation. A simulation model will be executed by
 * iterating through the design points in a given experiment.
 * 
 */
public final class Simulation {
    private SimModel _model;
    private Experiment _experiment;

    /**
     * The bundle is loaded once when the class initialises, and every user-facing message comes
     * from it.
     */
    private static ResourceBundle _myResources = ResourceBundle
            .getBundle("com.ralnoro.analytics.simulation.Simulation"); //$NON-NLS-1$

    /**
     * Create a new simulation using a simulation model file.
     * 
     * The simulation environment is created according to the default
     * experiment.
     * 
     * @param simModelFile
     *            The path to simulation model file.
     * 
     * @throws IOException
     *             If an I/O error occurs.
     */
    public Simulation(File simModelFile) throws IOException {
        // This passes a null experiment file, so the default experiment is used and no design
        // factors are checked.
        this(simModelFile, null);
    }

    /**
     * Create a new simulation using a simulation model and experiment file. If
     * a designe result file is to be generated, the design experiment must have
     * design factors defined.
     * 
     * @param simModelFile
     *            The path to the simulation model file.
     * @param experimentFile
     *            The path to the experiment file.
     * @param designResultFile
     *            The path to the design point result data file.
     * 
     * @throws IOException
     *             If an I/O error occurs or the experiment is invalid.
     */
    public Simulation(File simModelFile, File experimentFile, File designResultFile)
            throws IOException {
        // A null model file is rejected before anything is read. It raises
        // IllegalArgumentException rather than IOException.
        if (simModelFile == null) {
            throw new IllegalArgumentException(_myResources
                    .getString("NullSimModelFile.error.message")); //$NON-NLS-1$
        }

        setSimModel(new SimModelReader().loadSimModel(simModelFile));
        Experiment experiment = null;
        if (experimentFile != null) {
            experiment = new ExperimentReader().loadExperiment(experimentFile);
        }
        setExperiment(experiment);

        // Check and make sure the simulation model contains the anchor
        // defition for all of the factors used by the experiment.
        try {
            // The experiment is never null here because setExperiment substitutes a default one,
            // so only the design matrix it returns is dereferenced.
            DesignMatrix dm = _experiment.getDesignMatrix();
            // With no design factors, the anchor check is skipped entirely, and a model without
            // factor anchors is then accepted.
            if (dm.getFactorCount() > 0) {
                Map<String, Object> anchorMap = DOEService.getFactorMap(_model);
                // Once any factor is used, the model must declare at least one anchor. A null or
                // empty map fails before the per-factor lookups.
                if (anchorMap == null || anchorMap.isEmpty()) {
                    throw new SimException(_myResources
                            .getString("NoFactorAnchors.error.message")); //$NON-NLS-1$
                }
                Map<String, Object> factorMap = null;
                if (designResultFile != null) {
                    // Factor types are built only when a design result file is requested. Without
                    // one, factorMap stays null and the block at the end of the loop is skipped.
                    DOEService.register(this);
                    factorMap = DOEService.getFactorMap(this);
                }
                FactorAnchor fa = null;
                String[] factorNames = dm.getFactors();
                for (int i = 0; i < factorNames.length; i++) {
                    fa = (FactorAnchor) anchorMap.get(factorNames[i]);
                    if (fa == null) {
                        String msgPattern = _myResources
                                .getString("FindFactorAnchor.error.message.fmt"); //$NON-NLS-1$
                        throw new SimException(SimUtilities.formatString(
                                msgPattern, factorNames[i]));
                    }
                    // The factor definition comes from the annotation on the anchor's setter
                    // method, so a setter without that annotation makes the factor unusable.
                    FactorDescription fd = fa.getSetter()
                            .getAnnotation(FactorDescription.class);

                    if (fd == null) {
                        String msgPattern = _myResources
                                .getString("FindFactorDefinition.error.message.fmt"); //$NON-NLS-1$
                        throw new SimException(SimUtilities.formatString(
                                msgPattern, factorNames[i]));
                    }

                    // Validate the value of the factore
                    for (int j = 0; j < dm.getPointCount(); j++) {
                        Object oldValue = dm.getPoint(j).getFactorValue(factorNames[i]);
                        Object value = DOEService.validateFactorValue(fd.type(),
                                factorNames[i], oldValue);
                        // This is a reference comparison, so the point is rewritten only when the
                        // validator returned a different object.
                        if (value != oldValue) {
                            dm.getPoint(j).setFactorValue(factorNames[i], value);
                        }
                    }

                    if (factorMap != null) {
                        FactorType factorType = new FactorType(factorNames[i]);
                        Factor factor = new Factor(factorType.getName(),
                                factorType);
                        factorMap.put(factor.getName(), factor);
                        factorType.setLabel(fd.label());
                        factorType.setRoleType(fd.role());
                        factorType.setValueType(fd.type());
                        factorType.setValueLevels(fd.valueLevels());
                        Object defaultValue = fd.defaultValue();
                        // Annotation elements cannot be null, so an empty default stands for "no
                        // default" on non-text factors. For TEXT factors the empty string is kept
                        // as a real value.
                        if (defaultValue.equals("") //$NON-NLS-1$
                                && fd.type() != FactorValueType.TEXT) {
                            defaultValue = null;
                        }
                        factorType.setDefaultValue(defaultValue);
                    }
                }
            }
        } catch (Exception ex) {
            String msgPattern = _myResources
                    .getString("Invalid.experiment.error.message.fmt"); //$NON-NLS-1$
            throw new IOException(SimUtilities.formatString(msgPattern,
                    ex.getMessage()));
        }
    }

    /**
     * Create a new simulation using a simulation model and experiment file.
     * 
     * @param simModelFile
     *            The path to simulation model file.
     * @param experimentFile
     *            The path to experiment file.
     * 
     * @throws IOException
     *             If an I/O error occurs.
     */
    public Simulation(File simModelFile, File experimentFile)
            throws IOException {
        // No design result file is given, so factor anchors are validated but no factor types are
        // registered.
        this(simModelFile, experimentFile, null);
    }

    /**
     * Create a new simulation using a given simulation model.
     * 
     * The simulation environment is created according to the default
     * experiment.
     * 
     * @param simModel
     *            The simulation model.
     */
    public Simulation(SimModel simModel) {
        this(simModel, null);
    }

    /**
     * Create a new simulation using a given simulation model and experiment
     * 
     * @param simModel
     *            The simulation model.
     * @param experiment
     *            The experiment (Design of experiment).
     */
    public Simulation(SimModel simModel, Experiment experiment) {
        if (simModel == null) {
            throw new IllegalArgumentException(_myResources
                    .getString("NullSimModel.error.message")); //$NON-NLS-1$
        }

        setSimModel(simModel);
        setExperiment(experiment);
    }

    /**
     * Return the simulation model for simulate the design points.
     * 
     * @return The simulation model
     */
    public SimModel getSimModel() {
        return _model;
    }

    /**
     * Set a simulation model to be used to simulate the design points.
     * 
     * @param model
     *            The Simulation model.
     */
    private void setSimModel(SimModel model) {
        _model = model;
    }

    /**
     * Return the experiment environment to be used to simulate design points.
     * 
     * @return The experimen environment
     */
    public Experiment getExperiment() {
        return _experiment;
    }

    /**
     * Set the experiment environment to be used to simulate design points. A
     * default experiment is set if a null experiment is passed in.
     * 
     * @param experiment
     *            The experiment environment
     */
    private void setExperiment(Experiment experiment) {
        if (experiment == null) {
            // A null experiment is replaced so that later code can always call methods on
            // _experiment.
            _experiment = new Experiment("default", null); //$NON-NLS-1$
        } else {
            _experiment = experiment;
        }
    }

    /**
     * Execute the simulation by running through all of the design points. The
     * batchStart method in the experiment class is used to run through the
     * design points.
     */
    public void simulate() {
        // The model must be attached before batchStart, because the experiment runs the design
        // points against it.
        getExperiment().setModel(getSimModel());
        getExperiment().batchStart();
    }

    /**
     * Run simulation application to execute a simulation.
     * 
     * @param args
     *            The options for running the application.
     */
    public static void main(String[] args) {
        File modelFile = null;
        File experimentFile = null;
        File designResultFile = null;
        boolean errored = false;
        // Each option clears the error flag only when it is followed by a value. An unknown option
        // or a trailing flag stops parsing and falls through to the usage text.
        for (int i = 0; !errored && i < args.length; i++) {
            errored = true;
            if (args[i].equalsIgnoreCase("-m")) { //$NON-NLS-1$
                // Simulation model file
                i++;
                if (i < args.length) {
                    modelFile = new File(args[i]);
                    errored = false;
                }
            } else if (args[i].equalsIgnoreCase("-e")) { //$NON-NLS-1$
                // Experiment file
                i++;
                if (i < args.length) {
                    experimentFile = new File(args[i]);
                    errored = false;
                }
            } else if (args[i].equalsIgnoreCase("-d")) { //$NON-NLS-1$
                // Design result file
                i++;
                if (i < args.length) {
                    designResultFile = new File(args[i]);
                    errored = false;
                }
            }
            if (!errored) {
                // The index has already moved past the flag, so args[i - 1] is the flag and
                // args[i] is its value. For example, "-m a.xml" prints "-m a.xml".
                System.out.println(args[i - 1] + " " + args[i]); //$NON-NLS-1$
            }
        }

        // Only the model file is required. Without -e the default experiment is used, and without
        // -d no result file is written.
        if (!errored && modelFile != null) {
            try {
                // Create the simualtion object the simulation model and
                // experiment.
                Simulation simulation = new Simulation(modelFile,
                        experimentFile, designResultFile);

                System.out.println(_myResources
                        .getString("SimulationStart.message")); //$NON-NLS-1$
                simulation.simulate();
                System.out.println(_myResources
                        .getString("SimulationCompleted.message")); //$NON-NLS-1$

                // If a design matrix result file is specified, then save the
                // design matrix to a data model and save the data model to a
                // file.
                if (designResultFile != null) {
                    // The design matrix is exported only after simulate() has run. The same
                    // simulation instance that was registered during construction is passed in.
                    DataModel dataModel = simulation.getExperiment()
                            .getDesignMatrix().exportToDataModel(simulation);
                    DataSetDriver.writeDataSet(designResultFile, dataModel);
                    System.out.println(_myResources
                            .getString("SimulationResultSaved.message")); //$NON-NLS-1$
                }
            } catch (Exception ex) {
                // Errors are reported on the console and main returns normally instead of
                // rethrowing.
                ex.printStackTrace();
                String msgPattern = _myResources
                        .getString("SimulationError.message.fmt"); //$NON-NLS-1$
                System.out
                        .println(SimUtilities.formatString(msgPattern, ex.getMessage()));
            }
        } else {
            String msgPattern = _myResources
                    .getString("SimulationUsage.message.fmt"); //$NON-NLS-1$
            System.out.print(SimUtilities.formatString(msgPattern,
                    "java -classpath SASSimulation.jar")); //$NON-NLS-1$
            System.out.print(" com.ralnoro.analytics.simulation.Simulation"); //$NON-NLS-1$
            System.out.print(" -m ModelFile -e ExperimentFile"); //$NON-NLS-1$
            System.out.print(" [-d DesignResultFile]"); //$NON-NLS-1$
            System.out.println();
        }
    }
}
